package utility.support;

import manit.Masic;
import manit.Mrecord;

/** Kinds of branch code. */
public class Branch {

	/**
	 * True for a submitting code that is not an agent branch (one listed in nonagent@commontable):
	 * its receipts belong to the branch named on each receipt.
	 */
	public static boolean isNonAgent(String code) {
		Mrecord list = Masic.opens("nonagent@commontable");
		return list != null && code != null && code.trim().length() > 0 && list.equal(code.trim());
	}
}
