package utility.prename;

import manit.Masic;
import manit.Mrecord;

/** Titles of persons: the code kept in the name files, and its abbreviation in prename@mstperson. */
public class Prename {

	/** The abbreviation of a title code, trimmed; "" for a code that is not in the file. */
	public static String getAbb(String preNameCode) {
		Mrecord prename = Masic.opens("prename@mstperson");
		if (prename == null || preNameCode.trim().isEmpty() || !prename.equal(preNameCode.trim()))
			return "";
		return prename.get("abb").trim();
	}
}
