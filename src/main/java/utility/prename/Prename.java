package utility.prename;

import manit.Masic;
import manit.Mrecord;

/**
 * Prenames (titles) of persons. Name files keep a prename code; prename@commontable gives its
 * abbreviation as printed before a first name.
 */
public class Prename {

	/** The abbreviation of a prename code; a code that the table does not hold is given back trimmed. */
	public static String getAbb(String code) {
		String c = code == null ? "" : code.trim();
		Mrecord prename = Masic.opens("prename@commontable");
		if (prename == null || c.length() == 0)
			return c;
		prename.set("code", c);
		if (prename.equal(prename.get("code")))
			return prename.get("abb").trim();
		return c;
	}
}
