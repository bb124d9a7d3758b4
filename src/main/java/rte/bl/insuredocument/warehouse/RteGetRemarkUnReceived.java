/*
 * Lists the unreceived entries for a job code and policy, each as {"1", date, who, remark}. The
 * who part comes from getWho. Only for job code APP does getWho read the yearly app file named
 * from the entry's periodic value and return that row's region code. Other job codes give an empty
 * string.
 */
package rte.bl.insuredocument.warehouse;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetRemarkUnReceived implements Task {

	/**
	 * @return Result - Parameter : Object x 2 `{jobCode} and {policyNo}
	 */
	public Result execute(Object param) {
		try {
			if (!(param instanceof Object[])) {
				return new Result("Invalid Parameter  :  Object []", -1);
			}
			Object[] arParam = (Object[]) param;
			return new Result(getRemarkUnReceived(arParam[0].toString(), arParam[1].toString()), 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}

	// ---------------------------------------------------
	// GET REMARK UNRECEIVE
	// ---------------------------------------------------
	private Vector getRemarkUnReceived(String jobCode, String policyNo) throws Exception {

		Vector vUnReceived = new Vector();
		System.out.println(" jobCode = " + jobCode + " " + " policyNo = " + policyNo);

		boolean sf;
		Mrecord fUnReceive = CFile.opens("unreceive@warehouse");
		try {
			// The lookup key is policy plus job code. The scan continues while the policy matches
			// and keeps only rows with the same job code. The file is closed in finally even when
			// getWho throws.
			sf = fUnReceive.equal(policyNo + jobCode);
			while (sf) {
				if (policyNo.compareTo(fUnReceive.get("policyNo")) == 0) {
					if (jobCode.compareTo(fUnReceive.get("jobCode")) == 0) {
						String who = "";

						who = getWho(jobCode, policyNo, fUnReceive.get("periodic"));

						String[] arRemark = new String[4];
						// Slot 0 is always the constant "1", not a sequence number.
						arRemark[0] = "1";
						arRemark[1] = fUnReceive.get("sysDate");
						arRemark[2] = who;
						arRemark[3] = fUnReceive.get("remark").trim();
						vUnReceived.add(arRemark);
					}
					sf = fUnReceive.next();
				} else {
					sf = false;
				}
			}
		} finally {
			fUnReceive.close();
		}
		return vUnReceived;
	}

	// ---------------------------------------------------
	// GET WHO
	// ---------------------------------------------------
	public String getWho(String jobCode, String policyNo, String periodic) throws Exception {

		String who = "";
		if (jobCode.compareTo("APP") == 0) {
			who = getApplicationFile(policyNo, periodic);
		}
		return who;
	}

	// ---------------------------------------------------
	// GET Application File
	// ---------------------------------------------------
	private String getApplicationFile(String policyNo, String periodic) throws Exception {

		boolean sf;
		String who = "";

		System.out.println(" periodic = " + periodic);
		// The first four characters of periodic name the yearly file, so periodic needs at least
		// four characters. After start(4) the lookup is by policy number. Among that policy's
		// rows, the last one whose periodic matches gives the region code, or an empty string if
		// none does.
		Mrecord fDepartNo = CFile.opens("app" + periodic.substring(0, 4) + "@warehouse");
		try {
			fDepartNo.start(4);
			sf = fDepartNo.equal(policyNo);
			while (sf) {
				if (policyNo.compareTo(fDepartNo.get("policyNo")) == 0) {
					if (periodic.compareTo(fDepartNo.get("periodic")) == 0) {
						who = fDepartNo.get("regionCode");
					}
					sf = fDepartNo.next();
				} else {
					sf = false;
				}
			}
		} finally {
			fDepartNo.close();
		}
		return who;
	}
}
