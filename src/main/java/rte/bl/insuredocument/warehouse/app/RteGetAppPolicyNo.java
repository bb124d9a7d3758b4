/*
 * Looks up one policy number across the yearly app warehouse files, newest year first, and returns
 * a fixed fourteen-slot array that describes it. getPolicyApp fills the slots from the app record,
 * takes plan and name details from RtePolicyInfo and the admin box from RteBoxInfo, and then adds
 * a remark chosen by status. For status "-", unReceive supplies that remark by reading
 * unreceive@warehouse. execute wraps the array with code 0, or the exception message with code 2.
 */
package rte.bl.insuredocument.warehouse.app;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.warehouse.RteBoxInfo;
import rte.bl.insuredocument.warehouse.RtePolicyInfo;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetAppPolicyNo implements Task {

	public Result execute(Object obj) {
		if (!(obj instanceof Object[]))
			return (new Result("Invalid Parameter  :  Object []", -1));
		try {
			System.out.println("  ============= RteGetAppPolicyNo  =============== ");
			Object[] v = (Object[]) obj;
			String policyNo = (String) v[0];
			System.out.println(" policyNo = " + policyNo);
			return (new Result(getPolicyApp(policyNo), 0));

		} catch (Exception e) {
			return (new Result(e.getMessage(), 2));
		}

	} // execute

	public Object[] getPolicyApp(String policyNo) throws Exception {
		// Each slot starts out holding its own field name. If no yearly file has the policy, the
		// caller gets these labels back unchanged, and slot 13 keeps "remark" unless the status is
		// "1" or "-".
		Object[] str = { "policyNo", "planCode", "pEndowYear", "firstName", "lastName", "submitDate", "boxNo", "adminBox",
				"periodic", "branch", "regionCode", "status", "statusDate", "remark" };

		// walk back year by year while an app file for that year exists
		String yy = DateInfo.sysDate().substring(0, 4);
		// Starts at the current year and steps back with M.dec until a yearly file is missing.
		// The search stops at the first (newest) year that holds a match.
		while (CFile.isFileExist("app" + yy + "@warehouse")) {
			Mrecord appf = CFile.opens("app" + yy + "@warehouse");
			appf.start(4);
			System.out.println(" AAAAAAAAA 1 ");
			boolean have = appf.equal(policyNo);
			System.out.println(" AAAAAAAAA 2  " + have);
			// The found record's policyNo is compared again, so only an exact match fills the
			// array; the break then stops the year walk at that match.
			if (have && policyNo.compareTo(appf.get("policyNo")) == 0) {
				str[0] = appf.get("policyNo");
				System.out.println("  -- 0");
				String[] s = RtePolicyInfo.getDetail(appf.get("policyNo"));
				System.out.println("  -- 1");
				str[1] = s[1]; // planCode
				str[2] = s[2]; // pEndowYear 
				str[3] = s[3]; // firstName
				str[4] = s[4]; // lastName 
				str[5] = appf.get("sysDate"); // submitDate
				str[6] = appf.get("curBox"); // boxNo 
				System.out.println("  -- 2");
				str[7] = RteBoxInfo.getAdminBox("APP", appf.get("curBox")); // adminBox
				System.out.println("  -- 4");
				str[8] = appf.get("periodic");
				str[9] = appf.get("branch");
				str[10] = appf.get("regionCode");
				System.out.println(" Borrow = " + appf.get("status").trim());
				str[11] = appf.get("status").trim();
				str[12] = appf.get("statusDate").trim();
				if (appf.get("status").compareTo("1") == 0)
					str[13] = RteBoxInfo.getBorrowDetail(appf.get("policyNo"), "APP");
				else if (appf.get("status").compareTo("-") == 0)
					str[13] = unReceive(appf.get("policyNo"), "APP");
				break;
			} // if
			yy = M.dec(yy);
		} // while
		return str;
	} // getPolicyApp

	/**
	 * Collects one String[] of printDate, trimmed remark and sysDate for each unreceive record
	 * keyed policyNo plus "APP". It walks forward with next() while both policyNo and jobCode
	 * still match, and returns an empty Vector when there is no such record.
	 */
	public Vector unReceive(String policyNo, String jobCode) throws Exception {
		Vector ret = new Vector();
		String preDate = "0";
		Mrecord unreceive = CFile.opens("unreceive@warehouse");
		boolean have = unreceive.equal(policyNo + "APP");
		while (have && unreceive.get("policyNo").compareTo(policyNo) == 0
				&& unreceive.get("jobCode").compareTo("APP") == 0) {
			ret.add(new String[] { unreceive.get("printDate"), unreceive.get("remark").trim(),
					unreceive.get("sysDate") });
			have = unreceive.next();
		}
		return ret;
	} // unReceive
} // class
