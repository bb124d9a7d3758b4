package utility.cfile;

import manit.Masic;
import manit.Mrecord;

/** The branches of brafile@commontable. */
public class Brafile {

	/** The branch's name; "" for a branch that is not listed. */
	public static String getBranchName(String branch) {
		Mrecord bra = Masic.opens("brafile@commontable");
		if (bra == null || !bra.equal(branch))
			return "";
		return bra.get("branchName").trim();
	}
}
