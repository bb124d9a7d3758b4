package utility.insuredocument;

import manit.M;

import utility.support.DateInfo;

/** Rules of the warehouse of policy files and boxes. */
public class Warehouse {

	/** Days that a request for warehouse boxes stays open after it is made. */
	static final int REQUEST_DAYS = 30;

	/** The job code of a file prefix, e.g. "app" gives "APP". */
	public static String getCoverstJobCodeCAP(String jobCode) {
		return jobCode.trim().toUpperCase();
	}

	/**
	 * The date a box request expires: REQUEST_DAYS after the request date, or after today when
	 * the request is dated earlier.
	 */
	public static String calExpireDate(String requestDate, String sysDate) {
		String from = M.cmps(requestDate, sysDate) < 0 ? sysDate : requestDate;
		return DateInfo.nextDay(from, REQUEST_DAYS);
	}
}
