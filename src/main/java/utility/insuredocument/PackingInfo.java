package utility.insuredocument;

import manit.Mrecord;
import utility.cfile.CFile;

/** Facts about the departments that documents are packed for. */
public class PackingInfo {

	/** True when portbook@cunderwrite flags the branch as a region branch (isRegionBranch "Y"). */
	public static boolean isRegionBranch(String branch) throws Exception {
		if (branch == null || branch.trim().length() == 0 || !CFile.isFileExist("portbook@cunderwrite"))
			return false;
		Mrecord port = CFile.opens("portbook@cunderwrite");
		return port.equal(branch.trim()) && port.get("branch").trim().equals(branch.trim())
				&& port.get("isRegionBranch").equals("Y");
	}
}
