package utility.cfile;

import manit.Masic;
import manit.Mrecord;

/** The branches of brafile@commontable. */
public class Brafile {

	/** The branch's name, trimmed; "" when the branch is not in the file. */
	public static String getBranchName(String branch) {
		Mrecord bra = Masic.opens("brafile@commontable");
		try {
			if (bra == null || branch == null || branch.trim().length() == 0)
				return "";
			bra.set("branch", branch.trim());
			return bra.equal(bra.get("branch")) ? bra.get("branchName").trim() : "";
		} finally {
			CFile.close(bra);
		}
	}
}
