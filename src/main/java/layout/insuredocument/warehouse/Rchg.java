package layout.insuredocument.warehouse;

/** A record of the yearly chg files (chg<yyyy>@warehouse): the policy documents of changes and their boxes. */
public class Rchg extends manit.Record {

	public Rchg() {
		super("chg@warehouse");
	}
}
