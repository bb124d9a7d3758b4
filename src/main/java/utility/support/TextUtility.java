package utility.support;

/** Text helpers for building fixed-width keys. */
public class TextUtility {

	/**
	 * The text trimmed and padded with spaces to len characters: on the right when left is false
	 * (the text stays in front, as a stored field), on the left when left is true. A longer text
	 * is cut to len.
	 */
	public static String fillString(String text, int len, boolean left) {
		String s = text == null ? "" : text.trim();
		if (s.length() >= len)
			return s.substring(0, len);
		StringBuilder pad = new StringBuilder();
		for (int i = s.length(); i < len; i++)
			pad.append(' ');
		return left ? pad + s : s + pad;
	}
}
