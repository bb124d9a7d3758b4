package utility.prename;

import manit.M;

/** Titles (prenames) of persons as printed before a name. */
public class Prename {

	/** Long titles and the short forms printed for them: Miss, Master (boy), Miss (girl). */
	private static final String[][] SHORT = {
		{"\u0e19\u0e32\u0e07\u0e2a\u0e32\u0e27", "\u0e19.\u0e2a."},
		{"\u0e40\u0e14\u0e47\u0e01\u0e0a\u0e32\u0e22", "\u0e14.\u0e0a."},
		{"\u0e40\u0e14\u0e47\u0e01\u0e2b\u0e0d\u0e34\u0e07", "\u0e14.\u0e0d."} };

	/** The short form of a title, in Unicode; a title that has none is given back trimmed. */
	public static String getAbb(String preName) {
		String t = M.stou(preName).trim();
		for (String[] s : SHORT)
			if (s[0].equals(t))
				return s[1];
		return t;
	}
}
