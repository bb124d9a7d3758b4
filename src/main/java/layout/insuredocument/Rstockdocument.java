package layout.insuredocument;

/** A range of documents received into stock, stockdocument@insuredocument. */
public class Rstockdocument extends manit.Record {
	public Rstockdocument() {
		super("stockdocument@insuredocument");
	}
}
