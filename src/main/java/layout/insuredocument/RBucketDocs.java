package layout.insuredocument;

/** A document range in the distribution bucket of a year, distributedoc*@insuredocument. */
public class RBucketDocs extends manit.Record {
	public RBucketDocs() {
		super("distributedoc*@insuredocument");
	}
}
