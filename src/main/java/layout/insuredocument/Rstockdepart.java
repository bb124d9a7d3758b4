package layout.insuredocument;

import manit.Layout;

/** A range of documents sent to a department as the screen sends it: the stock range it was cut from (originstartNo, file) and the range sent. */
public class Rstockdepart extends manit.Record {
	public Rstockdepart() {
		super(new Layout(new String[] {"statusStock", "deptCode", "docCode", "orderDate", "reciveDate", "sendDate", "originstartNo", "startNo", "lastNo", "currentNo", "currentDate", "userID", "file"},
				new int[] {1, 4, 2, 8, 8, 8, 12, 12, 12, 12, 8, 7, 1}));
	}
}
