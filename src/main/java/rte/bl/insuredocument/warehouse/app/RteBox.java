/*
 * Issues the next box number for a job code and inserts a new box record with status "O". execute
 * expects an Object[] holding "open", the job code and two life values. Any other job returns
 * "0000000000", a non-array argument returns code -1, and an exception returns its message with
 * code 2.
 */
package rte.bl.insuredocument.warehouse.app;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteBox implements Task {

	public RteBox () {

	}

	public Result execute (Object db)  {
		if (!(db instanceof Object[]))
			return new Result("Invalid Parameter  :  Object []", -1);
		try {
			System.out.println("  ============= RteBox  =============== ");
			Object[] obj = (Object[]) db;
			System.out.println(" jobCode : " + obj[0].toString());
			String jobCode = obj[0].toString();
			String ans = "0000000000";
			if (jobCode.compareTo("open") == 0)
				ans = getBoxNo (obj[1].toString(), obj[2].toString(), obj[3].toString());
			return new Result (ans ,0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}

	/**
	 * runNo is a two-digit year, taken from sysDate characters 2 to 4, followed by a five-digit
	 * sequence. The loop keeps the last runNo stored for the job code. For example, job "ABC" with
	 * last runNo "5300012" in system year 2553 gives "ABC5300013". If the year differs, ans stays
	 * equal to jobCode and the check below appends yy00001.
	 */
	public String getBoxNo (String jobCode, String slife1, String slife2) throws Exception {
		System.out.println(" --- >>. jobCode = " + jobCode);
		String ans = jobCode;
		String runNo = "00001";
		boolean isfind;
		Mrecord bf = CFile.openbuild("box@warehouse");
		isfind     = bf.equalGreat(jobCode);
		System.out.println(" isfind = " + isfind + " bf.get(runNo) = " + bf.get("runNo"));
		if (isfind && jobCode.equals(bf.get("jobCode"))) {
			System.out.println("------------------------------------------1");
			while (isfind && jobCode.equals(bf.get("jobCode"))) {
				runNo = bf.get("runNo");
				isfind = bf.next();
			}
			System.out.println(" runnnnn no = " + runNo);
			if (DateInfo.sysDate().substring(2, 4).compareTo(runNo.substring(0, 2)) != 0)
				isfind = false;
			else
				ans = ans + M.addnum(runNo, "1");
		} else {
			System.out.println("------------------------------------------2");
			ans = ans + DateInfo.sysDate().substring(2, 4) + "00001" ;
		};
		if (ans.length() == jobCode.length()) {
			ans = ans + DateInfo.sysDate().substring(2, 4) + "00001" ;
		}
		System.out.println(" Ans = " + ans);
		// The box record is inserted only when the answer is longer than three characters after
		// trimming; a failed insert throws.
		if (ans.trim().length() > 3) {
			bf.set("jobCode", jobCode);
			// The stored runNo is ans from position 3, which is the year plus sequence when the
			// job code has three characters.
			bf.set("runNo", ans.substring(3));
			bf.set("adminNo", "");
			bf.set("boxDate", DateInfo.sysDate());
			bf.set("slife", slife1);
			bf.set("elife", slife2);
			bf.set("status", "O");
			bf.set("statusDate", DateInfo.sysDate());
			bf.set("closeDate", "00000000");
			bf.set("moveDate", "00000000");
			if (!bf.insert())
				throw new Exception("Cannot insert box " + ans);
		}
		return ans;
	}
}
