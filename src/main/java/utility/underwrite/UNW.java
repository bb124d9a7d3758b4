package utility.underwrite;

import manit.Masic;
import manit.Mrecord;

/** Underwriting's view of branches. */
public class UNW {

	/**
	 * The main branch that a region or branch code belongs to, as brafile@commontable records it
	 * (mainBranch); a branch that records none, or is not in the file, is its own main branch.
	 */
	public static String getMainBranch(String region) {
		Mrecord bra = Masic.opens("brafile@commontable");
		if (bra != null && bra.equal(region) && bra.get("mainBranch").trim().length() > 0)
			return bra.get("mainBranch").trim();
		return region;
	}
}
