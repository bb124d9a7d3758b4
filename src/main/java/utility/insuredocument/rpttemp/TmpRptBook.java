package utility.insuredocument.rpttemp;

import manit.Layout;

/** The temp file of the book reports: the fields of a book control record, by book number and date. */
public class TmpRptBook extends Layout {

	public TmpRptBook() {
		super(new String[] {"refNo", "recordStatus", "fileName", "transactionType", "transactionDate", "userType",
				"bookNo", "toSection", "formSection", "userID", "sysDate", "linker"},
				new int[] {17, 1, 30, 8, 8, 1, 7, 4, 4, 7, 8, 17});
		addKey(false, new String[] {"bookNo", "transactionDate"});
	}
}
