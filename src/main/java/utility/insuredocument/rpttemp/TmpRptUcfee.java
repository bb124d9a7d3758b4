package utility.insuredocument.rpttemp;

import manit.Layout;

/** The temp file of the clearing-fee report: a branch's fee rows with the sales person's name. */
public class TmpRptUcfee extends Layout {

	public TmpRptUcfee() {
		super(new String[] {"branch", "salesID", "sName", "strID", "clearingDate", "rpNo", "clearingFee"},
				new int[] {3, 10, 100, 10, 8, 12, 4});
		addKey(false, new String[] {"salesID"});
	}
}
