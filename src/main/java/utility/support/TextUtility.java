package utility.support;

/** Helpers on the text of fixed-width fields. */
public class TextUtility {

	/**
	 * The text filled with spaces up to len characters, on the left when left is true and on the
	 * right (as a stored field is) otherwise; a longer text is cut to len.
	 */
	public static String fillString(String text, int len, boolean left) {
		if (text == null)
			text = "";
		if (text.length() >= len)
			return text.substring(0, len);
		StringBuilder fill = new StringBuilder();
		for (int i = text.length(); i < len; i++)
			fill.append(' ');
		return left ? fill + text : text + fill;
	}
}
