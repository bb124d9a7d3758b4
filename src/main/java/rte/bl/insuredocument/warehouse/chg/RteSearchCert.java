/*
 * Builds a temporary file of change-document records that carry a certificate, filtered by the
 * department list derived from the given department and by user, and either by one period (flag
 * "1") or by a date range (flag "2"). The period search reads the warehouse file for the year
 * taken from the period, while the range search reads one yearly file after another from the start
 * year on. Each kept row gets its endowment year from getMortgageEndowYear, while curBox,
 * putOnDate and his always get the fixed values zeros, zeros and "0", because no change record is
 * looked up. The argument layout differs from RteSearchBook2: from comes before userID, and there
 * is no book number.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.insuredocument.DocsInfo;
import utility.support.AccDateInfo;

public class RteSearchCert implements Task {

	TempMasicFile tmp;
	String flag, periodic, from, startDate, lastDate, userID, blife;
	GetCHG getRec = new GetCHG();
	CalculateChgEndownment pol = new CalculateChgEndownment();

	public Result execute(Object task) {
		if (!(task instanceof String[]))
			return new Result("Invalid Parameter  : String [] ", -1);

		try {
			// Order is flag, periodic, startDate, lastDate, from, userID; a missing element throws
			// and comes back as code 2.
			String[] args = (String[]) task;
			flag = args[0];

			periodic = args[1];

			startDate = args[2];
			lastDate = args[3];
			from = args[4];
			userID = args[5];


			System.out.println("periodic : " + periodic + " startDate : "
					+ startDate + " lastDate : " + lastDate + " from : " + from
					+ " userID : " + userID);

			if (flag.equals("1")) {
				System.out.println("periodic :" + periodic + " from :" + from
						+ " userID :" + userID);
				doSearch(periodic, from, userID);

			} else if (flag.equals("2")) {
				System.out.println(" startDate : " + startDate
						+ " lastDate : " + lastDate + " from : " + from
						+ " userID : " + userID);
				doSearch(startDate, lastDate, from, userID);

			}
			return new Result(tmp.name(), 0);

		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}

	public void doSearch(String periodic, String from, String userID)
			throws Exception {

		String[] fields = { "userID", "from", "policyNo", "bookNo", "bookDate",
				"periodic", "blife", "curBox", "putOnDate", "his", "cert" };

		int[] lens = { 7, 4, 8, 6, 8, 4, 2, 7, 8, 1, 4 };

		tmp = new TempMasicFile("insureapp", fields, lens);

		// Only one key is declared here, on user then policy.
		tmp.keyField(true, false, new String[] { "userID", "policyNo" });
		tmp.buildTemp();
		System.out.println(" ---- >> build TempFile success ");

		System.out
				.println("docschg" + periodic.substring(0, 4) + "@warehouse");
		// The year in the file name is the first four characters of periodic.
		Mrecord mrecord = CFile.opens("docschg" + periodic.substring(0, 4)
				+ "@warehouse");
		try {
		// Swaps the two-character groups at positions 6 and 4, e.g. "abcdefgh" gives "ghef", to
		// match the four-character periodic field.
		String des = periodic.substring(6, 8) + periodic.substring(4, 6);
		boolean iseof;

		String[] f = DocsInfo.getAllNewDept(from);

		for (String fr : f) {

			// The loop below reads only the run of records whose from equals fr and whose periodic
			// equals des, stopping at the first one that differs.
			iseof = mrecord.equalGreat(fr + des);

			while (iseof && mrecord.get("from").equals(fr)
					&& mrecord.get("periodic").equals(des)) {

				// "0000000" means every user; any other value keeps only records with that exact
				// userId.
				if (userID.equals("0000000")) {
					// Only records whose cert is not blank are copied.
					if (!mrecord.get("cert").trim().equals("")) {
						tmp.set("userID", mrecord.get("userId"));
						tmp.set("from", mrecord.get("from"));
						tmp.set("policyNo", mrecord.get("policyNo"));
						tmp.set("bookNo", mrecord.get("bookNo"));
						tmp.set("bookDate", mrecord.get("bookDate"));
						tmp.set("periodic", mrecord.get("periodic"));
						tmp.set("cert", mrecord.get("cert"));
						blife = pol.getMortgageEndowYear(mrecord.get("cert"),
								mrecord.get("policyNo"));
						tmp.set("blife", blife);
						// Rows always get zero-filled curBox and putOnDate and his "0", because no
						// change record is looked up.
						tmp.set("curBox", (M.setlen("0", 7)));
						tmp.set("putOnDate", (M.setlen("0", 8)));
						tmp.set("his", "0");

						if (mrecord.get("cert").trim().equals("")) {
							tmp.set("cert", "");
						} else {
							tmp.set("cert", mrecord.get("cert"));
						}

						tmp.insert();

						System.out.println("userID :" + tmp.get("userID"));
						System.out.println("blife :" + blife);

					}
				} else {

					if (mrecord.get("userId").equals(userID)) {

						if (!mrecord.get("cert").trim().equals("")) {

							tmp.set("userID", mrecord.get("userId"));
							tmp.set("from", mrecord.get("from"));
							tmp.set("policyNo", mrecord.get("policyNo"));
							tmp.set("bookNo", mrecord.get("bookNo"));
							tmp.set("bookDate", mrecord.get("bookDate"));
							tmp.set("periodic", mrecord.get("periodic"));
							tmp.set("cert", mrecord.get("cert"));
							blife = pol.getMortgageEndowYear(mrecord.get("cert"),
									mrecord.get("policyNo"));
							tmp.set("blife", blife);
							tmp.set("curBox", (M.setlen("0", 7)));
							tmp.set("putOnDate", (M.setlen("0", 8)));
							tmp.set("his", "0");
							if (mrecord.get("cert").trim().equals("")) {
								tmp.set("cert", "");
							} else {
								tmp.set("cert", mrecord.get("cert"));
							}
							tmp.insert();
						}
					}

				}

				// Advances to the next record; end of file or a change of department or period
				// ends the loop.
				iseof = mrecord.next();
			}// while
			System.out.println("end from : " + fr);
		}// for

		System.out.println(" tmp.fileSize() = " + tmp.fileSize());
		} finally {
		if (mrecord != null)
			mrecord.close();
		}
	}

	public void doSearch(String startDate, String lastDate, String from,
			String userID) throws Exception {

		String[] fields = { "userID", "from", "policyNo", "bookNo", "bookDate",
				"periodic", "blife", "curBox", "putOnDate", "his", "cert" };

		int[] lens = { 7, 4, 8, 6, 8, 4, 2, 7, 8, 1, 4 };

		tmp = new TempMasicFile("insureapp", fields, lens);

		tmp.keyField(true, false, new String[] { "userID", "policyNo" });

		tmp.buildTemp();
		System.out.println(" ---- >> build TempFile success ");

		// Each year's file from the start year to the last year is read; a later year without a
		// file ends the walk.
		String year = startDate.substring(0, 4);
		do {
		// The first year's file is opened without an existence check; only later years are checked
		// in the loop condition.
		Mrecord mrecord = CFile.opens("docschg" + year
				+ "@warehouse");
		try {

		String periodic = "", des = "";
		boolean iseof;

		String[] f = DocsInfo.getAllNewDept(from);

		for (String fr : f) {

			// Records are read for as long as from equals fr, so the whole department is scanned
			// and the date test below does the filtering.
			iseof = mrecord.great(fr);

			while (iseof && mrecord.get("from").equals(fr)) {
				System.out.println("FROM :" + mrecord.get("from"));

				// the date compared with the range depends on the department
				String accDate;
				// The test uses the from argument rather than fr, so every department in the list
				// is compared on the same date field.
				if (from.equals("1110") || from.equals("1120")
						|| from.equals("1130") || from.equals("1140")
						|| from.equals("1160") || from.equals("1180")
						|| from.equals("1710")) {
					accDate = mrecord.get("printDate");

				} else if (from.equals("1610") || from.equals("1310")
						|| from.equals("1330") || from.equals("1620")
						|| from.equals("1317") || from.equals("1311")
						|| from.equals("1312") || from.equals("1313")
						|| from.equals("1314") || from.equals("1315")) {

					accDate = mrecord.get("bookDate");

				} else {
					accDate = mrecord.get("sysDate");
				}

				System.out.println("DATE :" + accDate);
				// The value returned here is only printed.
				String books = AccDateInfo.checkAccDate(accDate);
				System.out.println("accDate>>" + books);

				// Inclusive range: a date equal to startDate or to lastDate is kept.
				int t = M.cmps(accDate, startDate);
				int w = M.cmps(accDate, lastDate);
				if ((t >= 0) && (w <= 0)) {
					if (userID.equals("0000000")) {
						if (!mrecord.get("cert").trim().equals("")) {
							tmp.set("userID", mrecord.get("userId"));
							tmp.set("from", mrecord.get("from"));
							tmp.set("policyNo", mrecord.get("policyNo"));
							tmp.set("bookNo", mrecord.get("bookNo"));
							tmp.set("bookDate", mrecord.get("bookDate"));
							tmp.set("periodic", mrecord.get("periodic"));
							tmp.set("cert", mrecord.get("cert"));
							blife = pol.getMortgageEndowYear(mrecord.get("cert"),
									mrecord.get("policyNo"));
							tmp.set("blife", blife);
							tmp.set("curBox", (M.setlen("0", 7)));
							tmp.set("putOnDate", (M.setlen("0", 8)));
							tmp.set("his", "0");

							if (mrecord.get("cert").trim().equals("")) {
								tmp.set("cert", "");
							} else {
								tmp.set("cert", mrecord.get("cert"));
							}
							tmp.insert();
						}
					} else {

						if (mrecord.get("userId").equals(userID)) {

							if (!mrecord.get("cert").trim().equals("")) {

								tmp.set("userID", mrecord.get("userId"));
								tmp.set("from", mrecord.get("from"));
								tmp.set("policyNo", mrecord.get("policyNo"));
								tmp.set("bookNo", mrecord.get("bookNo"));
								tmp.set("bookDate", mrecord.get("bookDate"));
								tmp.set("periodic", mrecord.get("periodic"));
								tmp.set("cert", mrecord.get("cert"));
								blife = pol.getMortgageEndowYear(mrecord.get("cert"),
										mrecord.get("policyNo"));
								tmp.set("blife", blife);
								tmp.set("curBox", (M.setlen("0", 7)));
								tmp.set("putOnDate", (M.setlen("0", 8)));
								tmp.set("his", "0");
								if (mrecord.get("cert").trim().equals("")) {
									tmp.set("cert", "");
								} else {
									tmp.set("cert", mrecord.get("cert"));
								}
								tmp.insert();
							}
						}

					}
				} // if
				iseof = mrecord.next();

			} // while
			System.out.println("end from : " + fr);

		}// for

		} finally {
		if (mrecord != null)
			mrecord.close();
		}
		// The next year is read only while it is no later than the year of lastDate and its
		// docschg file exists; tmp keeps collecting rows across years.
		year = M.inc(year);
		} while (M.cmps(year, lastDate.substring(0, 4)) <= 0 && CFile.isFileExist("docschg" + year + "@warehouse"));
		System.out.println(" tmp.fileSize() = " + tmp.fileSize());
	}
}
