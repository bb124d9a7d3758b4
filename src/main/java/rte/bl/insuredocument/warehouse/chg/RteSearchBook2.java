/*
 * Builds a temporary file of change-document records that have no certificate, taken from one
 * year's warehouse file and filtered by book number, by the department list derived from the given
 * department, by user, and either by one period (flag "1") or by a book-date range (flag "2"). For
 * each kept record it also stores the endowment year and, when GetCHG finds a matching "A7" change
 * record, that record's box or status and put-on date. The fields set in execute and the fields
 * tmp, bookno, blife and policyType are shared with both doSearch methods. execute must let a
 * doSearch build tmp before it reads tmp.name() for the result, which is code 0 on success, -1 for
 * a wrong argument type and 2 with the exception message on any failure.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import service.service.MasterInfo;

import utility.cfile.CFile;
import utility.insuredocument.DocsInfo;
import utility.support.AccDateInfo;
import utility.support.DateInfo;

public class RteSearchBook2 implements Task {
	TempMasicFile tmp;
	String from, bookNo, bookYear, data, bookno, blife, flag, periodic,
			startDate, lastDate, userID, policyType;

	CalculateChgEndownment pol = new CalculateChgEndownment();
	GetCHG getRec = new GetCHG();

	public Result execute(Object task) {
		// Anything but a String array is rejected with code -1 before any field is touched.
		if (!(task instanceof String[]))
			return new Result("Invalid Parameter  : String [] ", -1);

		try {
			// Expected order is flag, periodic, startDate, lastDate, userID, from, bookNo,
			// position, intendTo; a shorter array throws here and is reported through the catch
			// with code 2.
			String[] args = (String[]) task;
			flag = args[0];
			periodic = args[1];
			startDate = args[2];
			lastDate = args[3];
			userID = args[4];
			from = args[5];
			bookNo = args[6];
			String position = args[7], intendTo = args[8];
			if (flag.equals("1")) {
				System.out.println("periodic :" + periodic + " from :" + from
						+ " userID :" + userID);
				doSearch(periodic, userID, from, bookNo, position, intendTo);
			} else if (flag.equals("2")) {
				System.out.println(" startDate : " + startDate
						+ " lastDate : " + lastDate + " from : " + from
						+ " userID : " + userID);
				doSearch(startDate, lastDate, userID, from, bookNo, position,
						intendTo);
			}
			return new Result(tmp.name(), 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}

	public void doSearch(String periodic, String userID, String from,
			String bookNo, String position, String intendTo) throws Exception {

		// Characters 6 to 9 of bookNo give the year that picks the docschg file, and its first six
		// characters are the book number, so bookNo must be at least ten characters long.
		bookYear = bookNo.substring(6, 10);
		String[] fields = { "userID", "from", "policyNo", "bookNo", "bookDate",
				"periodic", "blife", "curBox", "putOnDate", "his", "cert" };
		// Widths pair one to one with the eleven names in fields; curBox is 7 and putOnDate is 8,
		// the same widths as the zero-filled defaults set further down.
		int[] lens = { 7, 4, 8, 6, 8, 4, 2, 7, 8, 1, 4

		};
		tmp = new TempMasicFile("insureapp", fields, lens);
		// Two keys are declared on the temp file, one on user then policy and one on endowment
		// year then policy.
		tmp.keyField(true, false, new String[] { "userID", "policyNo" });
		tmp.keyField(true, false, new String[] { "blife", "policyNo" });
		tmp.buildTemp();
		System.out.println(" ---- >> build TempFile success ");

		// The file is closed in the finally block even when the scan throws.
		Mrecord mrecord = CFile.opens("docschg" + bookYear + "@warehouse");
		System.out.println("docschg" + bookYear + "@warehouse");
		try {

		// The while loop below stops at the first record whose from or bookNo differs, so it
		// depends on the key selected here keeping records grouped by department and then book
		// number.
		mrecord.start(3);
		System.out
				.println("****************************************");

		this.bookno = bookNo.substring(0, 6);
		System.out.println("from : " + from);
		System.out.println("bookno : " + this.bookno);
		// Swaps the two-character groups at positions 6 and 4 into the four-character form held in
		// the records' periodic field, e.g. "abcdefgh" gives "ghef".
		String des = periodic.substring(6, 8) + periodic.substring(4, 6);

		String f[] = DocsInfo.getAllNewDept(from);
		boolean iseof;

		for (String fr : f) {
			// Positions on the first record whose key equals department plus book number; false
			// means there is none, and the while loop is skipped.
			iseof = mrecord.equal(fr + this.bookno);
			while (iseof && mrecord.get("from").equals(fr)
					&& mrecord.get("bookNo").equals(this.bookno)) {

				if (mrecord.get("periodic").equals(des)) {
					// "0000000" means every user; any other value keeps only records whose userId
					// matches it exactly.
					if (userID.equals("0000000")) {
						// Only records with a blank cert are copied.
						if (mrecord.get("cert").trim().equals("")) {
							tmp.set("userID", mrecord.get("userId"));
							tmp.set("from", mrecord.get("from"));
							tmp.set("policyNo", mrecord.get("policyNo"));
							policyType = MasterInfo.findPolicyType(mrecord
									.get("policyNo"));
							tmp.set("bookNo", mrecord.get("bookNo"));
							tmp.set("bookDate", mrecord.get("bookDate"));
							tmp.set("periodic", mrecord.get("periodic"));
							// "*" is turned into "0" so the two-character blife column, which is
							// part of the second key, always gets a value.
							blife = pol.getEndowYear(mrecord.get("policyNo"),
									DateInfo.sysDate());
							if (blife.equals("*"))
								blife = "0";
							tmp.set("blife", blife);

							// On a hit, getRec.chgRec holds the found change record, which the
							// lines below read right away.
							if (getRec.findRecordA1(mrecord.get("policyNo"),
									periodic, policyType, "A7")) {

								// A status of "-" is stored in curBox in place of the box number.
								if (getRec.chgRec.get("status").equals("-")) {
									tmp.set("curBox", getRec.chgRec
											.get("status"));
								} else {
									tmp.set("curBox", getRec.chgRec
											.get("curBox"));
								}
								tmp.set("putOnDate", getRec.chgRec
										.get("putOnDate"));
								tmp.set("his", "1");

							} else {
								// With no change record found, curBox and putOnDate are filled
								// with zeros to their full widths of 7 and 8.
								tmp.set("curBox", (M.setlen("0", 7)));
								tmp.set("putOnDate", (M.setlen("0", 8)));
								tmp.set("his", "");
							}

							if (mrecord.get("cert").trim().equals("")) {
								tmp.set("cert", "");
							} else {
								tmp.set("cert", mrecord.get("cert"));
							}
							// All eleven fields are set before every insert, so no value from the
							// previous row carries over.
							tmp.insert();
						}
					} else {

						if (mrecord.get("userId").equals(userID)) {

							if (mrecord.get("cert").trim().equals("")) {
								MasterInfo.findPolicyType(mrecord
										.get("policyNo"));

								tmp.set("userID", mrecord.get("userId"));
								tmp.set("from", mrecord.get("from"));
								tmp.set("policyNo", mrecord.get("policyNo"));
								String pt = MasterInfo.findPolicyType(mrecord
										.get("policyNo"));
								tmp.set("bookNo", mrecord.get("bookNo"));
								tmp.set("bookDate", mrecord.get("bookDate"));
								tmp.set("periodic", mrecord.get("periodic"));
								blife = pol.getEndowYear(mrecord.get("policyNo"),
										DateInfo.sysDate());
								if (blife.equals("*"))
									blife = "0";
								tmp.set("blife", blife);

								// The user-filtered branch looks the change record up with
								// findRecord2, which also takes position and intendTo.
								if (getRec.findRecord2(
										mrecord.get("policyNo"), periodic, pt,
										"A7", position, intendTo)) {

									if (getRec.chgRec.get("status")
											.equals("-")) {
										tmp.set("curBox",
												getRec.chgRec.get("status"));
									} else {
										tmp.set("curBox", getRec.chgRec
												.get("curBox"));
									}
									tmp.set("putOnDate", getRec.chgRec
											.get("putOnDate"));
									tmp.set("his", "1");

								} else {
									tmp.set("curBox", (M.setlen("0", 7)));
									tmp.set("putOnDate", (M.setlen("0", 8)));
									tmp.set("his", "0");
								}

								if (mrecord.get("cert").trim().equals("")) {
									tmp.set("cert", "");
								} else {
									tmp.set("cert", mrecord.get("cert"));
								}
								tmp.insert();
							}

						}
					}

				}
				// Advances the cursor; the loop ends at end of file or when the department or book
				// number changes.
				iseof = mrecord.next();

			} // while
			System.out.println("new from : " + fr);
		}// for
		} finally {
		if (mrecord != null)
			mrecord.close();
		}
		System.out.println(" tmp.fileSize() = " + tmp.fileSize());
	}

	/**
	 * Same scan as the period version, except that records are kept by bookDate range and
	 * findRecord2 is called with startDate in both user branches.
	 */
	public void doSearch(String startDate, String lastDate, String userID,
			String from, String bookNo, String position, String intendTo)
			throws Exception {

		bookYear = bookNo.substring(6, 10);
		String[] fields = { "userID", "from", "policyNo", "bookNo", "bookDate",
				"periodic", "blife", "curBox", "putOnDate", "his", "cert" };
		int[] lens = { 7, 4, 8, 6, 8, 4, 2, 7, 8, 1, 4

		};
		tmp = new TempMasicFile("insureapp", fields, lens);
		tmp.keyField(true, false, new String[] { "userID", "policyNo" });
		tmp.keyField(true, false, new String[] { "blife", "policyNo" });
		tmp.buildTemp();
		System.out.println(" ---- >> build TempFile success ");

		Mrecord mrecord = CFile.opens("docschg" + bookYear + "@warehouse");
		System.out.println("docschg" + bookYear + "@warehouse");
		try {

		mrecord.start(3);
		System.out
				.println("****************************************");
		this.bookno = bookNo.substring(0, 6);

		System.out.println("from : " + from);
		System.out.println("bookno : " + this.bookno);

		AccDateInfo.checkAccDate(mrecord.get("sysDate"));

		String f[] = DocsInfo.getAllNewDept(from);
		boolean iseof;

		for (String fr : f) {
			iseof = mrecord.equal(fr + this.bookno);
			while (iseof && mrecord.get("from").equals(fr)
					&& mrecord.get("bookNo").equals(this.bookno)) {

				// Both ends of the range are inclusive: a bookDate equal to startDate gives t = 0
				// and one equal to lastDate gives w = 0, and both are kept.
				int t = M.cmps(mrecord.get("bookDate"), startDate);
				int w = M.cmps(mrecord.get("bookDate"), lastDate);
				if (t >= 0 && w <= 0) {

					if (userID.equals("0000000")) {
						if (mrecord.get("cert").trim().equals("")) {
							tmp.set("userID", mrecord.get("userId"));
							tmp.set("from", mrecord.get("from"));
							tmp.set("policyNo", mrecord.get("policyNo"));
							policyType = MasterInfo.findPolicyType(mrecord
									.get("policyNo"));
							tmp.set("bookNo", mrecord.get("bookNo"));
							tmp.set("bookDate", mrecord.get("bookDate"));
							tmp.set("periodic", mrecord.get("periodic"));
							blife = pol.getEndowYear(mrecord.get("policyNo"),
									DateInfo.sysDate());
							if (blife.equals("*"))
								blife = "0";
							tmp.set("blife", blife);

							// Unlike the period version, the all-users branch also uses
							// findRecord2, passing position and intendTo.
							if (getRec.findRecord2(mrecord.get("policyNo"),
									startDate, policyType, "A7", position,
									intendTo)) {

								if (getRec.chgRec.get("status").equals("-")) {
									tmp.set("curBox", getRec.chgRec
											.get("status"));
								} else {
									tmp.set("curBox", getRec.chgRec
											.get("curBox"));
								}
								tmp.set("putOnDate", getRec.chgRec
										.get("putOnDate"));
								tmp.set("his", "1");

							} else {
								tmp.set("curBox", (M.setlen("0", 7)));
								tmp.set("putOnDate", (M.setlen("0", 8)));
								tmp.set("his", "0");
							}

							if (mrecord.get("cert").trim().equals("")) {
								tmp.set("cert", "");
							} else {
								tmp.set("cert", mrecord.get("cert"));
							}
							tmp.insert();
						}
					} else {

						if (mrecord.get("userId").equals(userID)) {

							if (mrecord.get("cert").trim().equals("")) {

								tmp.set("userID", mrecord.get("userId"));
								tmp.set("from", mrecord.get("from"));
								tmp.set("policyNo", mrecord.get("policyNo"));
								policyType = MasterInfo.findPolicyType(mrecord
										.get("policyNo"));
								tmp.set("bookNo", mrecord.get("bookNo"));
								tmp.set("bookDate", mrecord.get("bookDate"));
								tmp.set("periodic", mrecord.get("periodic"));
								blife = pol.getEndowYear(mrecord.get("policyNo"),
										DateInfo.sysDate());
								if (blife.equals("*"))
									blife = "0";
								tmp.set("blife", blife);
								if (getRec.findRecord2(
										mrecord.get("policyNo"), startDate,
										policyType, "A7", position, intendTo)) {

									if (getRec.chgRec.get("status")
											.equals("-")) {
										tmp.set("curBox",
												getRec.chgRec.get("status"));
									} else {
										tmp.set("curBox", getRec.chgRec
												.get("curBox"));
									}
									tmp.set("putOnDate", getRec.chgRec
											.get("putOnDate"));
									tmp.set("his", "1");

								} else {
									tmp.set("curBox", (M.setlen("0", 7)));
									tmp.set("putOnDate", (M.setlen("0", 8)));
									tmp.set("his", "0");
								}

								if (mrecord.get("cert").trim().equals("")) {
									tmp.set("cert", "");
								} else {
									tmp.set("cert", mrecord.get("cert"));
								}
								tmp.insert();
							}
						}

					}// else

				} // if

				// The loop ends at end of file or at the first record outside this department and
				// book number.
				iseof = mrecord.next();

			} // while
			System.out.println("new from : " + fr);
		}// for
		} finally {
		if (mrecord != null)
			mrecord.close();
		}
	}
}
