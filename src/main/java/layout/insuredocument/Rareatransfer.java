package layout.insuredocument;

/** An area that a transport agent serves, areatransfer@insuredocument. */
public class Rareatransfer extends manit.Record {
	public Rareatransfer() {
		super("areatransfer@insuredocument");
	}
}
