package layout.insuredocument;

import manit.Layout;

/** A department's range of documents to transfer as the screen sends it. */
public class RstockDepart extends manit.Record {
	public RstockDepart() {
		super(new Layout(new String[] {"statusStock", "deptCode", "docCode", "reciveDate", "sendDate", "startNo", "lastNo", "currentNo", "currentDate", "userID"},
				new int[] {1, 4, 2, 8, 8, 12, 12, 12, 8, 7}));
	}
}
