package layout.insuredocument.warehouse;

/** A chg record as the screens send it to be marked not received (chg<yyyy>@warehouse). */
public class RRChg extends manit.Record {

	public RRChg() {
		super("chg@warehouse");
	}
}
