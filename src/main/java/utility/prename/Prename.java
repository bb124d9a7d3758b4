package utility.prename;

import manit.Masic;
import manit.Mrecord;

/**
 * The titles of names: a name record keeps its title as a code (preName, preNameCode), and the
 * abbreviation is written in front of the first name when a name is shown.
 */
public class Prename {

	/**
	 * The abbreviation of the title code, from prename@mstperson; "" for a blank or all-zero code
	 * (no title), for a code that the file does not hold, and when the file is missing.
	 */
	public static String getAbb(String code) {
		String c = code == null ? "" : code.trim();
		if (c.replace('0', ' ').trim().length() == 0)
			return "";
		Mrecord f = Masic.opens("prename@mstperson");
		if (f == null)
			return "";
		String abb = f.equal(c) && f.get("preNameCode").trim().equals(c) ? f.get("abbName").trim() : "";
		f.close();
		return abb;
	}
}
