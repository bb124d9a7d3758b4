package layout.insuredocument.warehouse;

/** A record of the yearly temporary-receipt warehouse file trp<yyyy>@warehouse. */
public class Rtrp extends manit.Record {

	public Rtrp() {
		super("trp@warehouse");
	}
}
