/*
 * Collects every borrow remark for a policy and job code as a Vector of four-string rows. The
 * current borrow file supplies the borrower name, and the current remark file supplies rows paired
 * with it. Yearly history files are then read from this year backward. execute takes an Object[]
 * with the job code first and the policy number second.
 */
package rte.bl.insuredocument.warehouse;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetRemarkBorrow implements Task {

	/**
	 * @return Result Parameter : Object x 2 `{jobCode} and {policyNo}
	 */
	public Result execute(Object param) {
		try {
			if (!(param instanceof Object[])) {
				return new Result("Invalid Parameter  :  Object []", -1);
			}
			Object[] arParam = (Object[]) param;
			// Both elements are turned to text with toString, so a missing or null element ends as
			// status 2.
			return new Result(getRemarkBorrow(arParam[0].toString(), arParam[1].toString()), 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}

	// ---------------------------------------------------
	// GET REMARK BORROW
	// ---------------------------------------------------
	private Vector getRemarkBorrow(String jobCode, String policyNo) throws Exception {

		Vector vRemark = new Vector();
		System.out.println(" jobCode = " + jobCode + " " + " policyNo = " + policyNo);

		String sfBorrow = "";
		boolean sf;

		Mrecord fBorrow = CFile.opens("borrow@warehouse");
		sf = fBorrow.equal(policyNo);
		// Records are read from the policy key onward until the policy changes. If several rows
		// carry the job code, the last one's borrower is kept, and no such row leaves the borrower
		// empty.
		while (sf) {
			if (policyNo.compareTo(fBorrow.get("policyNo")) == 0) {
				if (jobCode.compareTo(fBorrow.get("jobCode")) == 0) {
					sfBorrow = fBorrow.get("borrower");
				}
				sf = fBorrow.next();
			} else {
				sf = false;
			}
		}
		fBorrow.close();

		Mrecord fRemark = CFile.opens("remark@warehouse");
		// equalGreat positions at the first key not below policy plus job code, so the scan starts
		// at the run for that pair and stops at the first row of another policy. Current rows hold
		// {seqNo, sysDate, borrower, remark}.
		sf = fRemark.equalGreat(policyNo + jobCode);
		while (sf) {
			if (policyNo.compareTo(fRemark.get("policyNo")) == 0) {
				if (jobCode.compareTo(fRemark.get("jobCode")) == 0) {
					String[] arItemRemark = new String[4];
					arItemRemark[0] = fRemark.get("seqNo");
					arItemRemark[1] = fRemark.get("sysDate");
					arItemRemark[2] = sfBorrow;
					arItemRemark[3] = fRemark.get("remark").trim();
					vRemark.add(arItemRemark);
				}
				sf = fRemark.next();
			} else
				sf = false;
		}
		fRemark.close();

		// เริ่มค้นหาใน ไฟล์เก่า hisremark
		String year = DateInfo.sysDate().substring(0, 4);
		System.out.println(" df ---- >> year = " + year);
		// Years run back from the current one until a hisborrow file for that year is missing. A
		// year with no record for the policy is skipped by the continue after its own decrement.
		// History borrow rows are matched on policy number only.
		while (CFile.isFileExist("hisborrow" + year + "@warehouse")) {
			String fRemark_File = "hisremark";
			String pYear = "";

			Mrecord fBorrow_History = CFile.opens("hisborrow" + year + "@warehouse");
			System.out.println(" df 2 ---- >>  = " + year);
			if (!fBorrow_History.equal(policyNo)) {
				fBorrow_History.close();
				year = M.subnum(year, "1");
				continue;
			}

			System.out.println(" df 3 ---- >>  = " + year);
			pYear = fBorrow_History.get("bDate").substring(0, 4);
			// The remark history file is chosen by the year of the borrow date, which can differ
			// from the loop's year.
			Mrecord fRemark_History = CFile.opens(fRemark_File + pYear + "@warehouse");

			System.out.println(" df 4 ---- >>  = " + year);
			sf = fRemark_History.equalGreat(policyNo + jobCode);
			System.out.println(" df 5 ---- >> sf = " + sf);
			if (sf) {
				while (sf) {
					// Other job codes are skipped. History rows put the remark at slot 2 and
					// the borrower at slot 3, the reverse of current rows.
					if (policyNo.compareTo(fRemark_History.get("policyNo")) == 0) {
						if (jobCode.compareTo(fRemark_History.get("jobCode")) == 0) {
							String[] arItemRemark = new String[4];
							arItemRemark[0] = fRemark_History.get("seqNo");
							arItemRemark[1] = fRemark_History.get("sysDate");
							arItemRemark[2] = fRemark_History.get("remark").trim();
							arItemRemark[3] = fBorrow_History.get("borrower");
							vRemark.add(arItemRemark);
						}
						sf = fRemark_History.next();
					} else {
						sf = false;
					}
				}
			} else {
				// When no remark rows exist and the borrow row has an empty fRemark flag, a single
				// row is added. It carries the borrow date in place of the remark date and the
				// borrower in slot 3.
				if (!fBorrow_History.get("fRemark").equals("")) {
				} else { // ยืมธรรมดาไม่มีหมายเหตุ
					String[] arItemRemark = new String[4];
					arItemRemark[0] = "";
					arItemRemark[1] = fBorrow_History.get("bDate");
					arItemRemark[2] = "";
					arItemRemark[3] = fBorrow_History.get("borrower");
					vRemark.add(arItemRemark);
				}
			}
			fRemark_History.close();
			fBorrow_History.close();
			year = M.subnum(year, "1");
			System.out.println(" df 6 ---- >> year = " + year);
		}
		System.out.println(" vRemark.size() = " + vRemark.size());
		return vRemark;
	}

} // End of Class : RteGetRemarkBorrow
