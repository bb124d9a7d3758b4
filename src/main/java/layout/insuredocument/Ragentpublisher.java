package layout.insuredocument;

/** A publisher of documents, agentpublisher@insuredocument. */
public class Ragentpublisher extends manit.Record {
	public Ragentpublisher() {
		super("agentpublisher@insuredocument");
	}
}
