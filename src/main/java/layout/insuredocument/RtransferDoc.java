package layout.insuredocument;

/** A transfer of a document range between departments, transferdocs@insuredocument. */
public class RtransferDoc extends manit.Record {
	public RtransferDoc() {
		super("transferdocs@insuredocument");
	}
}
