package utility.support;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;

/**
 * Dates of the document office. Every date is a Thai Buddhist-era string: yyyymmdd for a day,
 * yyyymm for a month, the year being the Christian year plus 543 ("25560508" is 8 May 2013).
 * Times are hhmmss.
 */
public class DateInfo {

	private static final int BUDDHIST_ERA = 543;

	private DateInfo() {
	}

	/** Today, yyyymmdd. */
	public static String sysDate() {
		return toText(LocalDate.now());
	}

	/** The time now as hhmmss, cut to its first n characters: 6 gives "143005", 4 gives "1430". */
	public static String sysTime(int n) {
		LocalTime t = LocalTime.now();
		String hhmmss = String.format("%02d%02d%02d", t.getHour(), t.getMinute(), t.getSecond());
		return hhmmss.substring(0, Math.max(0, Math.min(n, hhmmss.length())));
	}

	/** The month after, in the form given: "255512" gives "255601", "25560131" gives "25560228". */
	public static String nextMonth(String date) {
		return nextMonth(date, 1);
	}

	/** The month before, in the form given: "256001" gives "255912", "25560331" gives "25560228". */
	public static String previousMonth(String date) {
		return nextMonth(date, -1);
	}

	/**
	 * The date n months on (n may be negative), in the form given. A yyyymm month gives a month;
	 * a yyyymmdd day keeps its day, cut to the last day of a shorter month.
	 */
	public static String nextMonth(String date, int n) {
		String t = date.trim();
		YearMonth ym = month(t).plusMonths(n);
		String yyyymm = String.format("%04d%02d", ym.getYear() + BUDDHIST_ERA, ym.getMonthValue());
		if (t.length() < 8)
			return yyyymm;
		int day = Math.min(Integer.parseInt(t.substring(6, 8)), ym.lengthOfMonth());
		return yyyymm + String.format("%02d", day);
	}

	/** The number of days in the month of a yyyymm or yyyymmdd value, two digits: "28" to "31". */
	public static String daysInMonth(String date) {
		return String.format("%02d", month(date.trim()).lengthOfMonth());
	}

	/** The number of days in the month of a yyyymm or yyyymmdd value, so a month can be walked day by day. */
	public static int dayOfMonth(String date) {
		return month(date.trim()).lengthOfMonth();
	}

	/** The last day of the month of a yyyymm or yyyymmdd value, yyyymmdd: "25570610" gives "25570630". */
	public static String lastDayOfMonth(String date) {
		String t = date.trim();
		return t.substring(0, 6) + daysInMonth(t);
	}

	/** The day n days on (n may be negative), yyyymmdd: "25561231" and 1 give "25570101". */
	public static String nextDay(String date, int n) {
		return toText(toDate(date).plusDays(n));
	}

	/** Days from the first date to the second, negative when the second comes first. */
	public static int calDay(String from, String to) {
		return (int) ChronoUnit.DAYS.between(toDate(from), toDate(to));
	}

	/**
	 * A yyyymmdd date for print. Style 1 is dd/mm/yyyy ("25560508" gives "08/05/2556"); a value
	 * that is not a full date, or another style, is returned as given.
	 */
	public static String formatDate(int style, String date) {
		String t = date.trim();
		if (style != 1 || t.length() < 8)
			return date;
		return t.substring(6, 8) + "/" + t.substring(4, 6) + "/" + t.substring(0, 4);
	}

	private static YearMonth month(String t) {
		int y = Integer.parseInt(t.substring(0, 4)) - BUDDHIST_ERA;
		int m = Integer.parseInt(t.substring(4, 6));
		return YearMonth.of(y, 1).plusMonths(m - 1);
	}

	/** A yyyymmdd value as a date; a day past the month's end runs on into the next month. */
	private static LocalDate toDate(String date) {
		String t = date.trim();
		int d = Integer.parseInt(t.substring(6, 8));
		return month(t).atDay(1).plusDays(d - 1);
	}

	private static String toText(LocalDate d) {
		return String.format("%04d%02d%02d", d.getYear() + BUDDHIST_ERA, d.getMonthValue(), d.getDayOfMonth());
	}
}
