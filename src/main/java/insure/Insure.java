package insure;

import manit.M;

import utility.support.DateInfo;

/**
 * Policy date and age rules. Dates are Buddhist-era yyyymmdd strings.
 */
public class Insure {

	/**
	 * The insured's age at a date, in whole years, two digits: the years completed, plus one when
	 * more than six months have passed since the last birthday (the age at the nearest birthday).
	 * A birth date that is not a date gives "00".
	 */
	public static String getAge(String birthDate, String atDate) {
		String b = birthDate == null ? "" : birthDate.trim();
		if (!M.numeric(b) || b.length() < 8 || M.ctoi(b.substring(4, 6)) == 0)
			return "00";
		String at = atDate.trim();
		int months = (M.ctoi(at.substring(0, 4)) - M.ctoi(b.substring(0, 4))) * 12 + M.ctoi(at.substring(4, 6))
				- M.ctoi(b.substring(4, 6));
		if (at.substring(6, 8).compareTo(b.substring(6, 8)) < 0)
			months--;
		if (months < 0)
			return "00";
		int age = months / 12 + (months % 12 > 6 ? 1 : 0);
		return M.setlen(M.itoc(age), 2);
	}

	/** The maturity date: the effective date moved on by the endowment years of the plan. */
	public static String matureDate(String effectiveDate, int endowmentYear, String planCode, String birthDate) {
		return DateInfo.nextMonth(effectiveDate.trim(), endowmentYear * 12);
	}

	public static String matureDate(String effectiveDate, String endowmentYear, String planCode, String birthDate) {
		return matureDate(effectiveDate, M.ctoi(endowmentYear), planCode, birthDate);
	}

	/**
	 * The due date of an ordinary policy's pay period. payPeriod is yy (policy year) followed by nn
	 * (installment of that year, from 01); mode is the installments a year (1 yearly, 2 half-yearly,
	 * 4 quarterly, 0 monthly). The due date is the effective date moved on by the whole years and
	 * installments before it, on the effective day (cut to the month's last day).
	 */
	public static String dueDate(String mode, String effectiveDate, String payPeriod) {
		String p = payPeriod.trim();
		int perYear = M.ctoi(mode) == 0 ? 12 : M.ctoi(mode);
		int months = (M.ctoi(p.substring(0, 2)) - 1) * 12 + (M.ctoi(p.substring(2, 4)) - 1) * (12 / perYear);
		return DateInfo.nextMonth(effectiveDate.trim(), months);
	}
}
