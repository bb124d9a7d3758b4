package utility.prename;

import manit.Masic;
import manit.Mrecord;

/** Name prefixes: the code kept in the name files and the abbreviation printed before a name. */
public class Prename {

	/**
	 * The abbreviation of a prefix code, kept in prename@mstperson. A code that is not there, such
	 * as a prefix already written out in full, is given back as it is, trimmed.
	 */
	public static String getAbb(String preName) {
		if (preName == null)
			return "";
		Mrecord pre = Masic.opens("prename@mstperson");
		if (pre != null && preName.trim().length() > 0) {
			pre.set("preName", preName.trim());
			if (pre.equal(pre.get("preName")))
				return pre.get("abbName").trim();
		}
		return preName.trim();
	}
}
