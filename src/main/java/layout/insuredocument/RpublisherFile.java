package layout.insuredocument;

import manit.Layout;

/** A publisher's line for one document as the screens exchange it: publisherdetail@insuredocument with the document's name. */
public class RpublisherFile extends manit.Record {
	public RpublisherFile() {
		super(new Layout(new String[] {"agentCode", "docCode", "docName", "price", "unitRem", "unitAmount", "lotAmount", "status"},
				new int[] {2, 2, 50, 12, 10, 10, 10, 1}));
	}
}
