package layout.insuredocument.warehouse;

/** A trp@warehouse record followed by the admin box number, as the search screens list it; its leading bytes are a trp record. */
public class RRTmpTrp extends manit.Record {

	public RRTmpTrp() {
		super("rrtmptrp@warehouse");
	}
}
