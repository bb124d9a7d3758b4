package layout.insuredocument;

/** A branch address record, branchaddress@insuredocument. */
public class Raddress extends manit.Record {
	public Raddress() {
		super("branchaddress@insuredocument");
	}
}
