package utility.support;

/**
 * The accounting date that a job counts a document under.
 */
public class AccDateInfo {

	private AccDateInfo() {
	}

	/**
	 * The date itself when it is a day (yyyymmdd, a month 01-12 and a day of that month); a blank
	 * or unreadable date, as a record read before any seek gives, counts under today.
	 */
	public static String checkAccDate(String date) {
		String d = date == null ? "" : date.trim();
		if (d.length() == 8 && d.chars().allMatch(Character::isDigit)) {
			int month = Integer.parseInt(d.substring(4, 6));
			int day = Integer.parseInt(d.substring(6, 8));
			if (month >= 1 && month <= 12 && day >= 1 && day <= Integer.parseInt(DateInfo.daysInMonth(d)))
				return d;
		}
		return DateInfo.sysDate();
	}
}
