package utility.prename;

import manit.Masic;
import manit.Mrecord;

/** Name prefixes (titles), kept in prename@commontable by code with their short form. */
public class Prename {

	/** The short form of a prefix code; a code that is not listed is given back trimmed. */
	public static String getAbb(String preName) {
		String code = preName == null ? "" : preName.trim();
		Mrecord names = Masic.opens("prename@commontable");
		if (names == null || code.length() == 0)
			return code;
		names.set("preName", code);
		return names.equal(names.get("preName")) ? names.get("abb").trim() : code;
	}
}
