package utility.support;

/** Text helpers for the fixed-width keys of the data files. */
public class TextUtility {

	/**
	 * The text brought to exactly len characters: cut when longer, padded with spaces when
	 * shorter, on the right (as fields are stored) or, with left, on the left.
	 */
	public static String fillString(String text, int len, boolean left) {
		if (text == null)
			text = "";
		if (text.length() >= len)
			return text.substring(0, len);
		StringBuilder pad = new StringBuilder();
		for (int i = text.length(); i < len; i++)
			pad.append(' ');
		return left ? pad + text : text + pad;
	}
}
