package utility.underwrite.rpttemp;

import manit.Layout;

/**
 * The rows of the periodic application report: one run of consecutive policy numbers, whether
 * they are head-office policies, how many, and their sums and premiums. Rows are kept in order of
 * their first policy number.
 */
public class TmpRptApplication extends Layout {

	public TmpRptApplication() {
		super(new String[] {"hq", "firstPolicy", "lastPolicy", "count", "sum", "premium"}, new int[] {1, 8, 8, 5, 13, 13});
		addKey(false, new String[] {"firstPolicy"});
	}
}
