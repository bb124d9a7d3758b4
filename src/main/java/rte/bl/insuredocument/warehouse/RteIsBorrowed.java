/*
 * Checks whether a policy's document for a job code is borrowed and keeps the answer in public
 * fields read by the getters. The constructor does all the file work: it scans the current borrow
 * file, may fall back to yearly history files, and records in year which history year it reached.
 * getRearmk later uses fRemark and year to choose between the current and the history remark file.
 */
package rte.bl.insuredocument.warehouse;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteIsBorrowed {

	public boolean isBorrowed = false;
	public String sysDate = "";
	public String fRemark = "";
	/**
	 * Stays empty unless the history search runs. It then holds the year of the matching hisborrow
	 * file, or the first year whose file is missing when no history file matched.
	 */
	String year = "";

	public RteIsBorrowed(String jobCode, String policyNo) throws Exception {
		boolean sf;
		Mrecord fBorrow = CFile.opens("borrow@warehouse");
		sf = fBorrow.equal(policyNo);
		// The loop leaves by break, with sf still true, when a row for another policy is reached.
		// It leaves with sf false when no record matched or next() ran out. The last row with the
		// job code sets the fields.
		while (sf) {
			if (policyNo.compareTo(fBorrow.get("policyNo")) == 0) {
				if (jobCode.compareTo(fBorrow.get("jobCode")) == 0) {
					isBorrowed = true;
					sysDate = fBorrow.get("bDate");
					fRemark = fBorrow.get("fRemark").trim();
				}
				sf = fBorrow.next();
			} else {
				break;
			}
		}
		fBorrow.close();

		// History is searched only when sf is false, going back one year at a time from the
		// current year. Its first match replaces the fields and stops the search, and history rows
		// are matched by policy number only.
		if (!sf) { // Go To History Borrow

			year = DateInfo.sysDate().substring(0, 4);
			while (CFile.isFileExist("hisborrow" + year + "@warehouse")) {
				Mrecord fBorrow_History = CFile.opens("hisborrow" + year + "@warehouse");
				sf = fBorrow_History.equal(policyNo);
				if (sf) {
					isBorrowed = true;
					sysDate = fBorrow_History.get("bDate");
					fRemark = fBorrow_History.get("fRemark").trim();
					fBorrow_History.close();
					break;
				} else {
					fBorrow_History.close();
					year = M.subnum(year, "1");
				}
			}
		}
		System.out.println(" isBorrow = " + isBorrowed);
	}

	public boolean isBorrowed() throws Exception {
		System.out.println(" isBorrow() = " + isBorrowed);
		return isBorrowed;
	}

	public String getBorrowedDate() throws Exception {
		return sysDate;
	}

	public String isHaveRemark() throws Exception {
		return fRemark;
	}

	public Vector getRearmk(String jobCode, String policyNo) throws Exception {

		Vector vRemark = new Vector();
		boolean sf;
		// Remarks are read only when the flag is exactly "1"; any other value returns an empty
		// Vector.
		if (fRemark.compareTo("1") != 0) {
			return vRemark;
		} else {
			// An empty or current year reads remark@warehouse, and any other year reads hisremark
			// of that year. Rows are three strings {seqNo, sysDate, remark}.
			if (year.length() == 0 || year.compareTo(DateInfo.sysDate().substring(0, 4)) == 0) {
				Mrecord remark = CFile.opens("remark@warehouse");
				sf = remark.equalGreat(policyNo + jobCode);
				while (sf) {
					if (policyNo.compareTo(remark.get("policyNo")) == 0) {
						if (jobCode.compareTo(remark.get("jobCode")) == 0) {
							String[] arItemRemark = new String[3];
							arItemRemark[0] = remark.get("seqNo");
							arItemRemark[1] = remark.get("sysDate");
							arItemRemark[2] = remark.get("remark").trim();
							vRemark.add(arItemRemark);
						}
						sf = remark.next();
					} else {
						sf = false;
					}
				}
				remark.close();
			} else {
				Mrecord remark = CFile.opens("hisremark" + year + "@warehouse");
				sf = remark.equalGreat(policyNo + jobCode);
				while (sf) {
					if (policyNo.compareTo(remark.get("policyNo")) == 0) {
						if (jobCode.compareTo(remark.get("jobCode")) == 0) {
							String[] arItemRemark = new String[3];
							arItemRemark[0] = remark.get("seqNo");
							arItemRemark[1] = remark.get("sysDate");
							arItemRemark[2] = remark.get("remark").trim();
							vRemark.add(arItemRemark);
						}
						sf = remark.next();
					} else {
						sf = false;
					}
				}
				remark.close();
			}
		}
		return vRemark;
	}
}
