package layout.insuredocument;

/** A packed range of documents for a department, packing@insuredocument. */
public class Rpacking extends manit.Record {
	public Rpacking() {
		super("packing@insuredocument");
	}
}
