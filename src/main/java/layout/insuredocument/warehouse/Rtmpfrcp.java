package layout.insuredocument.warehouse;

/** A record of tmpfrcp@warehouse: cancelled receipts of the frp files with their admin box. */
public class Rtmpfrcp extends manit.Record {

	public Rtmpfrcp() {
		super("tmpfrcp@warehouse");
	}
}
