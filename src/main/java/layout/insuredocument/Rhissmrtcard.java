package layout.insuredocument;

/** A record of the easy-pay card history, hissmrtcard@newservice. */
public class Rhissmrtcard extends manit.Record {
	public Rhissmrtcard() {
		super("hissmrtcard@newservice");
	}
}
