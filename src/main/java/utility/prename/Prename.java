package utility.prename;

import manit.Masic;
import manit.Mrecord;

/**
 * Title abbreviations for names in print. Each title (or title code) that has a short form is kept
 * in prename@mstperson with its abbreviation.
 */
public class Prename {

	/**
	 * The abbreviation of a title; a title without one, or with no table, is given back trimmed. A
	 * blank or all-zero title code is no title and gives "".
	 */
	public static String getAbb(String preName) {
		String title = preName == null ? "" : preName.trim();
		if (title.replace('0', ' ').trim().isEmpty())
			return "";
		Mrecord abb = Masic.opens("prename@mstperson");
		if (abb == null)
			return title;
		abb.set("preName", title);
		if (abb.equal(abb.get("preName")))
			return abb.get("abbName").trim();
		return title;
	}
}
