package layout.insuredocument.warehouse;

/** A record of tmprcp@warehouse: receipts of the rcp files with their admin box. */
public class Rtmprcp extends manit.Record {

	public Rtmprcp() {
		super("tmprcp@warehouse");
	}
}
