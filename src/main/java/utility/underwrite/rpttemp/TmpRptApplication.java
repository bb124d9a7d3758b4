package utility.underwrite.rpttemp;

import manit.Layout;
import manit.Record;

/**
 * The rows of the periodic application report: one run of consecutive policy numbers, whether
 * they are head-office policies, how many, and their sums and premiums. Rows are kept in order of
 * their first policy number.
 */
public class TmpRptApplication extends Record {

	public TmpRptApplication() {
		super(rows());
	}

	static Layout rows() {
		Layout l = new Layout(new String[] {"hq", "firstPolicy", "lastPolicy", "count", "sum", "premium"}, new int[] {1, 8, 8, 5, 13, 13});
		l.addKey(false, new String[] {"firstPolicy"});
		return l;
	}
}
