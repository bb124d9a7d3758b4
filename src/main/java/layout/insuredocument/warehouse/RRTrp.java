package layout.insuredocument.warehouse;

/** A trp@warehouse record as clients send it, byte for byte the layout of the yearly trp file. */
public class RRTrp extends manit.Record {

	public RRTrp() {
		super("trp@warehouse");
	}
}
