// Stand-in for the manit platform's utility class: number strings, Thai text, dates and fonts.
package manit;

import java.awt.Font;
import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the whole program.
 * <p>
 * Number strings come from fixed-width record fields, so every number argument may carry
 * surrounding spaces and leading zeros; a blank argument counts as zero. Dates are Thai
 * Buddhist-era strings yyyymmdd (the year is the Christian year plus 543).
 * <p>
 * Thai text in the data is TIS-620, one byte a character; inside a Java string those bytes are
 * the characters U+0000 to U+00FF. TIS-620 byte 0xA1 to 0xFB is Unicode U+0E01 to U+0E5B, and
 * bytes below 0x80 are ASCII.
 */
public class M {

	private static final Pattern NUMBER = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");

	/** Distance from a TIS-620 Thai byte to its Unicode character. */
	private static final int THAI_SHIFT = 0x0E01 - 0xA1;

	private static final String FONT_FAMILY = "Dialog";

	private static final String[] DIGIT_WORD = {
		"\u0e28\u0e39\u0e19\u0e22\u0e4c", "\u0e2b\u0e19\u0e36\u0e48\u0e07", "\u0e2a\u0e2d\u0e07",
		"\u0e2a\u0e32\u0e21", "\u0e2a\u0e35\u0e48", "\u0e2b\u0e49\u0e32", "\u0e2b\u0e01",
		"\u0e40\u0e08\u0e47\u0e14", "\u0e41\u0e1b\u0e14", "\u0e40\u0e01\u0e49\u0e32" };
	// units, tens, hundreds, thousands, ten thousands, hundred thousands
	private static final String[] PLACE_WORD = {
		"", "\u0e2a\u0e34\u0e1a", "\u0e23\u0e49\u0e2d\u0e22", "\u0e1e\u0e31\u0e19",
		"\u0e2b\u0e21\u0e37\u0e48\u0e19", "\u0e41\u0e2a\u0e19" };
	private static final String MILLION = "\u0e25\u0e49\u0e32\u0e19";
	private static final String TWENTY = "\u0e22\u0e35\u0e48";
	private static final String ONE_AFTER_TENS = "\u0e40\u0e2d\u0e47\u0e14";

	private M() {
	}

	// ---------------------------------------------------------------- number strings

	private static BigDecimal num(String s) {
		String t = s.trim();
		return t.isEmpty() ? BigDecimal.ZERO : new BigDecimal(t);
	}

	private static boolean isNumber(String t) {
		return t.isEmpty() || NUMBER.matcher(t).matches();
	}

	/**
	 * Compares two values and answers -1, 0 or 1. When both are numbers (blank counts as zero)
	 * they are compared by value, so "0005" equals "5"; otherwise, as with policy numbers that
	 * hold letters, the trimmed strings are compared as text.
	 */
	public static int cmps(String a, String b) {
		String x = a.trim();
		String y = b.trim();
		if (isNumber(x) && isNumber(y))
			return num(x).compareTo(num(y));
		return Integer.signum(x.compareTo(y));
	}

	/** a + b, keeping the larger number of decimals of the two, e.g. "1.50" + "1" = "2.50". */
	public static String addnum(String a, String b) {
		return num(a).add(num(b)).toPlainString();
	}

	/** a + b rounded half up to the given number of decimals. */
	public static String addnum(String a, String b, int decimals) {
		return num(a).add(num(b)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}

	/** a - b, keeping the larger number of decimals of the two, e.g. "2553" - "1" = "2552". */
	public static String subnum(String a, String b) {
		return num(a).subtract(num(b)).toPlainString();
	}

	/** a - b rounded half up to the given number of decimals. */
	public static String subnum(String a, String b, int decimals) {
		return num(a).subtract(num(b)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}

	/** a * b rounded half up to the given number of decimals, e.g. "72" * "2.54" to 2 = "182.88". */
	public static String multiply(String a, String b, int decimals) {
		return num(a).multiply(num(b)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * a / b rounded half up to the given number of decimals, e.g. "300" / "4" to 2 = "75.00".
	 * Dividing by zero gives zero, so a percentage of an empty group is "0.00".
	 */
	public static String divide(String a, String b, int decimals) {
		BigDecimal d = num(b);
		if (d.signum() == 0)
			return BigDecimal.ZERO.setScale(decimals).toPlainString();
		return num(a).divide(d, decimals, RoundingMode.HALF_UP).toPlainString();
	}

	/** The value plus one; a counter keeps its width, so "00041" gives "00042" and "99" gives "100". */
	public static String inc(String s) {
		return step(s, 1);
	}

	/** The value minus one, keeping the width: "2560" gives "2559", "256005" gives "256004". */
	public static String dec(String s) {
		return step(s, -1);
	}

	/**
	 * Steps a counter. Plain digit strings keep their width with leading zeros; other numbers are
	 * stepped by value; a code with a letter prefix, such as "A0000099", steps its trailing
	 * digits ("A0000100").
	 */
	private static String step(String s, int by) {
		String t = s.trim();
		if (t.isEmpty())
			return Integer.toString(by);
		if (t.chars().allMatch(Character::isDigit)) {
			BigInteger r = new BigInteger(t).add(BigInteger.valueOf(by));
			return r.signum() < 0 ? r.toString() : zeros(r.toString(), t.length());
		}
		if (NUMBER.matcher(t).matches())
			return num(t).add(BigDecimal.valueOf(by)).toPlainString();
		int k = t.length();
		while (k > 0 && Character.isDigit(t.charAt(k - 1)))
			k--;
		if (k == t.length())
			throw new NumberFormatException("not a counter: " + s);
		return t.substring(0, k) + step(t.substring(k), by);
	}

	private static String zeros(String digits, int width) {
		return digits.length() >= width ? digits : "0".repeat(width - digits.length()) + digits;
	}

	/**
	 * Fits a number string to n characters: leading zeros pad a shorter one ("123" to 6 gives
	 * "000123", "-5" to 4 gives "-005"), and a longer one keeps its rightmost n characters.
	 */
	public static String setlen(String s, int n) {
		String t = s.trim();
		if (t.startsWith("-") && t.length() < n)
			return "-" + zeros(t.substring(1), n - 1);
		if (t.length() >= n)
			return t.substring(t.length() - n);
		return zeros(t, n);
	}

	/** The leading integer of s after spaces, as C's atoi: "07" gives 7, "12.5" gives 12, "" or "ab" give 0. */
	public static int ctoi(String s) {
		String t = s.trim();
		int i = 0;
		boolean negative = false;
		if (i < t.length() && (t.charAt(i) == '-' || t.charAt(i) == '+'))
			negative = t.charAt(i++) == '-';
		int v = 0;
		while (i < t.length() && Character.isDigit(t.charAt(i)))
			v = v * 10 + (t.charAt(i++) - '0');
		return negative ? -v : v;
	}

	/** The decimal text of an int. A char argument gives its character code, so '1' gives "49". */
	public static String itoc(int i) {
		return Integer.toString(i);
	}

	/** The decimal text of a long, such as a file's record count. */
	public static String ltoc(long l) {
		return Long.toString(l);
	}

	/** True when s, without surrounding spaces, is one or more digits and nothing else. */
	public static boolean numeric(String s) {
		String t = s.trim();
		return !t.isEmpty() && t.chars().allMatch(c -> c >= '0' && c <= '9');
	}

	/** True when s is not empty and every character of it is c, e.g. an all-zero sum "000000000". */
	public static boolean itis(String s, char c) {
		if (s.isEmpty())
			return false;
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) != c)
				return false;
		return true;
	}

	/** n copies of c; nothing when n is zero or less. */
	public static String clears(char c, int n) {
		return n <= 0 ? "" : String.valueOf(c).repeat(n);
	}

	/**
	 * A number for print: leading zeros dropped and thousands grouped with commas, decimals kept
	 * as given. "000012500" gives "12,500", "012" gives "12", "1234.50" gives "1,234.50".
	 */
	public static String edits(String s) {
		BigDecimal v = num(s);
		String plain = v.abs().toPlainString();
		int dot = plain.indexOf('.');
		String whole = dot < 0 ? plain : plain.substring(0, dot);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < whole.length(); i++) {
			if (i > 0 && (whole.length() - i) % 3 == 0)
				sb.append(',');
			sb.append(whole.charAt(i));
		}
		if (dot >= 0)
			sb.append(plain.substring(dot));
		return (v.signum() < 0 ? "-" : "") + sb;
	}

	/**
	 * An amount in Thai words (Unicode), whole baht only, as printed on the payment slip before
	 * the word for "baht exactly": "000012500" gives the words for twelve thousand five hundred.
	 */
	public static String ntot(String s) {
		BigInteger v = num(s).abs().toBigInteger();
		if (v.signum() == 0)
			return DIGIT_WORD[0];
		String digits = v.toString();
		StringBuilder sb = new StringBuilder();
		// groups of six digits, each group after the first followed by "million"
		int first = digits.length() % 6 == 0 ? 6 : digits.length() % 6;
		for (int start = 0, end = first; start < digits.length(); start = end, end += 6) {
			String group = digits.substring(start, end);
			boolean higher = start > 0 && !digits.substring(0, start).chars().allMatch(c -> c == '0');
			sb.append(groupWords(group, higher));
			if (end < digits.length() && (sb.length() > 0))
				sb.append(MILLION);
		}
		return sb.toString();
	}

	/** Words for up to six digits; a final one is "et" when any higher digit is not zero. */
	private static String groupWords(String group, boolean higher) {
		StringBuilder sb = new StringBuilder();
		int len = group.length();
		for (int i = 0; i < len; i++) {
			int d = group.charAt(i) - '0';
			int place = len - 1 - i;
			if (d == 0)
				continue;
			if (place == 1) {
				if (d == 2)
					sb.append(TWENTY);
				else if (d != 1)
					sb.append(DIGIT_WORD[d]);
				sb.append(PLACE_WORD[1]);
			} else if (place == 0 && d == 1 && (higher || sb.length() > 0)) {
				sb.append(ONE_AFTER_TENS);
			} else {
				sb.append(DIGIT_WORD[d]).append(PLACE_WORD[place]);
			}
		}
		return sb.toString();
	}

	/** s followed by its check digit (Luhn, modulus 10), as printed under the payment barcode. */
	public static String ckdigit(String s) {
		int sum = 0;
		boolean twice = true;
		for (int i = s.length() - 1; i >= 0; i--) {
			int d = Math.floorMod(s.charAt(i) - '0', 10);
			if (twice) {
				d *= 2;
				if (d > 9)
					d -= 9;
			}
			sum += d;
			twice = !twice;
		}
		return s + (10 - sum % 10) % 10;
	}

	/** True when len characters of a from offA equal those of b from offB; false past either end. */
	public static boolean match(int len, String a, int offA, String b, int offB) {
		return a.regionMatches(offA, b, offB, len);
	}

	// ---------------------------------------------------------------- Thai text

	/** TIS-620 text (bytes as characters U+0000 to U+00FF) to Unicode; Unicode Thai passes unchanged. */
	public static String stou(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append(c >= 0xA1 && c <= 0xFB ? (char) (c + THAI_SHIFT) : c);
		}
		return sb.toString();
	}

	/**
	 * Text to TIS-620 bytes, for writing files: Unicode Thai becomes its TIS-620 byte, characters
	 * up to U+00FF (data already in TIS-620) are written as they are, anything else as '?'.
	 */
	public static byte[] utos(String s) {
		byte[] b = new byte[s.length()];
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c <= 0xFF)
				b[i] = (byte) c;
			else if (c >= 0x0E01 && c <= 0x0E5B)
				b[i] = (byte) (c - THAI_SHIFT);
			else
				b[i] = (byte) '?';
		}
		return b;
	}

	/**
	 * The printed width of Thai text in columns: vowels and tone marks written above or below a
	 * consonant take no column of their own. Spaces count. Works on TIS-620 or Unicode text.
	 */
	public static int ntype3(String s) {
		String u = stou(s);
		int n = 0;
		for (int i = 0; i < u.length(); i++) {
			char c = u.charAt(i);
			boolean mark = c == 0x0E31 || (c >= 0x0E34 && c <= 0x0E3A) || (c >= 0x0E47 && c <= 0x0E4E);
			if (!mark)
				n++;
		}
		return n;
	}

	// ---------------------------------------------------------------- dates

	/** Today in the Buddhist era, yyyymmdd. */
	public static String sysdate() {
		LocalDate d = LocalDate.now();
		return String.format("%04d%02d%02d", d.getYear() + 543, d.getMonthValue(), d.getDayOfMonth());
	}

	/** The time now, hhmmss. */
	public static String systime() {
		LocalTime t = LocalTime.now();
		return String.format("%02d%02d%02d", t.getHour(), t.getMinute(), t.getSecond());
	}

	/** The Buddhist-era date yyyymmdd moved by n days (n may be negative): "25561231", 1 gives "25570101". */
	public static String nextdate(String date, int n) {
		String t = date.trim();
		int y = Integer.parseInt(t.substring(0, 4)) - 543;
		int m = Integer.parseInt(t.substring(4, 6));
		int d = Integer.parseInt(t.substring(6, 8));
		LocalDate r = LocalDate.of(y, 1, 1).plusMonths(m - 1).plusDays(d - 1 + (long) n);
		return String.format("%04d%02d%02d", r.getYear() + 543, r.getMonthValue(), r.getDayOfMonth());
	}

	// ---------------------------------------------------------------- fonts and files

	/** The plain letter font, 12 points, able to show Thai. */
	public static Font getFont() {
		return getFont(Font.PLAIN);
	}

	/** The letter font in a style (Font.PLAIN 0, Font.BOLD 1), 12 points. */
	public static Font getFont(int style) {
		return new Font(FONT_FAMILY, style, 12);
	}

	/** The same font at another point size. */
	public static Font fontSize(Font f, int size) {
		return f.deriveFont((float) size);
	}

	/**
	 * A folder under the program's home (system property manit.home, else the working folder),
	 * ending with a separator so that file names can be appended to it.
	 */
	public static String classPath(String path) {
		String home = System.getProperty("manit.home", System.getProperty("user.dir"));
		return new File(home, path).getPath() + File.separator;
	}
}
