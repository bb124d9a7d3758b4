package layout.insuredocument.warehouse;

/** A record of rcp@warehouse: receipts of the rcp files. */
public class Rcrp extends manit.Record {

	public Rcrp() {
		super("rcp@warehouse");
	}
}
