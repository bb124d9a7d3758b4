package utility.scan;

import java.io.File;

import manit.Masic;

/**
 * Whether a policy's papers have been scanned: the scanned images are files in the folder of the
 * setting scan.image.root whose names start with the policy number.
 */
public class CheckScanImage {

	public static boolean checkImage(String policyNo) {
		String root = Masic.setting("scan.image.root");
		String[] names = root == null ? null : new File(root).list();
		if (names == null || policyNo == null || policyNo.trim().length() == 0)
			return false;
		for (String n : names)
			if (n.startsWith(policyNo.trim()))
				return true;
		return false;
	}
}
