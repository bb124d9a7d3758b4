package utility.prename;

import manit.Masic;
import manit.Mrecord;

/** Titles of persons, kept in prename@mstperson as a code and its abbreviation. */
public class Prename {

	/** The abbreviation of the title code; null when the code is not known. */
	public static String getAbb(String preName) {
		Mrecord titles = Masic.opens("prename@mstperson");
		if (titles == null || preName == null || preName.trim().isEmpty())
			return null;
		titles.set("preName", preName.trim());
		if (!titles.equal(titles.get("preName")))
			return null;
		return titles.get("abb").trim();
	}
}
