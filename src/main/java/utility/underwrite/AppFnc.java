package utility.underwrite;

import manit.Masic;
import manit.Mrecord;

/** What underwriting tells from an application's numbers. */
public class AppFnc {

	/**
	 * True when the policy number lies in one of the ranges that head office issues, kept in
	 * hqrange@cunderwrite as {startPolicy, endPolicy}; false when the file is missing.
	 */
	public static boolean hqPolicyNo(String policyNo) {
		Mrecord range = Masic.opens("hqrange@cunderwrite");
		if (range == null || policyNo == null)
			return false;
		return range.equalLess(policyNo) && range.get("endPolicy").compareTo(policyNo) >= 0;
	}
}
