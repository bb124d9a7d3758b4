package layout.insuredocument.warehouse;

/** A trp@warehouse record with the insured's name, plan code and admin box, as the load and search screens list it. */
public class Rtmptrp extends manit.Record {

	public Rtmptrp() {
		super("tmptrp@warehouse");
	}
}
