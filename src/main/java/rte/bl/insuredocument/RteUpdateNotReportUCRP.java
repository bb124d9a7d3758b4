/*
 * Sets receipts listed by the caller to status "L" and logs each change. execute expects an
 * Object[] whose first element is a Vector of String arrays holding receipt number, policy number
 * and type letter. It picks the receipt control file from the type's first character and hands it
 * to updateStatus. updateStatus looks for the matching policy among records with that receipt
 * number, then calls insertXrcchg to add a history row to xrpchg before it overwrites the record.
 * An exception ends the loop and returns code 1, and records already updated stay changed.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteUpdateNotReportUCRP implements Task {

	public Result execute(Object work) {

		// Anything other than an array is rejected with code -1 before any file is opened.
		if (!(work instanceof Object[]))
			return new Result("Invalid Parameter " + " : Object [] ",
					-1);

		Object itemBuff[] = (Object[]) work;
		try {
			Vector vecRp = (Vector) itemBuff[0];
			System.out
					.println("vecrp..........................."
							+ vecRp.size());

			Mrecord fileRPO = CFile.opens("orctrl@receipt");
			Mrecord fileRPW = CFile.opens("wrctrl@receipt");
			Mrecord fileRPI = CFile.opens("irctrl@receipt");
			Mrecord fileRPT = CFile.opens("trpctrl@receipt");
			Mrecord xrpchgFile = CFile.opens("xrpchg@cbranch");

			for (int i = 0; i < vecRp.size(); i++) {
				// Each element must be a String[] with at least three entries. An empty type
				// string throws at charAt and ends the whole run with code 1. Type letters other
				// than I, W, T and O are skipped without any message.
				String str[] = (String[]) vecRp.elementAt(i);

				if (str[2].charAt(0) == 'I') {
					updateStatus(fileRPI, str, xrpchgFile);
				} else if (str[2].charAt(0) == 'W') {
					updateStatus(fileRPW, str, xrpchgFile);
				} else if (str[2].charAt(0) == 'T') {
					updateStatus(fileRPT, str, xrpchgFile);
				} else if (str[2].charAt(0) == 'O') {
					// receipts of type O not found in the O file are looked up in the W file
					if (updateStatus(fileRPO, str, xrpchgFile) == false) {
						updateStatus(fileRPW, str, xrpchgFile);
					}
				}
			} // end for
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
		return new Result("", 0);
	}

	private boolean updateStatus(Mrecord file, String Str[],
			Mrecord xrpchgFile) throws Exception {
		System.out.println("str......1............." + Str[0] + "  " + Str[1]
				+ "  " + Str[2]);
		// equal positions on the first record keyed by the receipt number. The loop then steps
		// forward while rpNo still matches, because several policies can share one receipt number.
		boolean okfile = file.equal(Str[0]);
		while (okfile == true && Str[0].compareTo(file.get("rpNo")) == 0) {
			System.out.println("str.......2............" + Str[0] + "  " + Str[1]
					+ "  " + Str[2] + "  " + file.get("policyNo"));
			if (Str[1].compareTo(file.get("policyNo")) == 0) {
				System.out.println("str........3..........." + Str[0] + "  " + Str[1]
						+ "  " + Str[2]);
				// The history row is written before file.set, so copy() still carries the old
				// currentStatus. Done the other way round, old and new would both be "L" and
				// insertXrcchg would skip the row.
				insertXrcchg(xrpchgFile, Str[2].charAt(0),
						file.copy(), "L", DateInfo.sysDate(), M.systime(),
						"0001230");
				file.set("currentStatus", "L");
				// T receipts keep the change date in statusDate, and the other types keep it in
				// sysDate.
				if (Str[2].charAt(0) == 'T') {
					file.set("statusDate", DateInfo.sysDate());
				} else {
					file.set("sysDate", DateInfo.sysDate());
				}

				file.update();
				// Only the first record matching both receipt and policy is changed. Returning
				// false makes the O branch of execute retry against the W file.
				return true;
			} else {
				okfile = file.next();
			}
		}// end while
		return false;
	}

	public void insertXrcchg(Mrecord xrpchgFile, char rpType,
			Record rpFile, String newStatus, String sysdate, String sysTime, String updUserId)
			throws Exception {

		String oldStatus = rpFile.get("currentStatus");
		// When the record is already at the new status, no history row is written, though the
		// caller still rewrites the record.
		if (newStatus.charAt(0) == oldStatus.charAt(0))
			return;

		xrpchgFile.set("sysDate", sysdate);
		xrpchgFile.set("sysTime", sysTime);
		xrpchgFile.set("rpNo", (String) rpFile.get("rpNo"));
		xrpchgFile.set("policyNo", (String) rpFile.get("policyNo"));
		xrpchgFile.set("premium", M.setlen(rpFile.get("premium"),9));
		
		xrpchgFile.set("oldStatus", (String) rpFile.get("currentStatus"));
		xrpchgFile.set("newStatus", newStatus);
		xrpchgFile.set("userID", updUserId);

		if (rpType == 'I') {
			xrpchgFile.set("typeOfReceipt", "I");
			xrpchgFile.set("payPeriod", (String) rpFile.get("payPeriod"));
			xrpchgFile.set("branch", "000");
		} else if (rpType == 'W') {
			xrpchgFile.set("typeOfReceipt", "W");
			xrpchgFile.set("payPeriod", (String) rpFile.get("payPeriod") + "00");
			xrpchgFile.set("branch", "000");
		} else if (rpType == 'O') {
			xrpchgFile.set("typeOfReceipt", "O");
			xrpchgFile.set("payPeriod", (String) rpFile.get("payPeriod") + "00");
			xrpchgFile.set("branch", "000");
		} else if (rpType == 'T') {
			xrpchgFile.set("payPeriod", "000000");
			xrpchgFile.set("typeOfReceipt", "T");
			xrpchgFile.set("branch", "000");
		}

		xrpchgFile.insert();
	}
}
