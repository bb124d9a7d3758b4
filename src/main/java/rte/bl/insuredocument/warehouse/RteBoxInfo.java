/*
 * Reads box and borrow data for display: a box's admin number and status, and the borrow detail of
 * a policy and job together with its remark rows.
 */
package rte.bl.insuredocument.warehouse;

import java.util.Vector;

import manit.Mrecord;

import utility.cfile.CFile;

public class RteBoxInfo {
	/**
	 * Shared by every caller and written only when getAdminBox finds a box, so after a miss it
	 * still holds the status from the last box that was found.
	 */
	public static String statusBox = "";
	
	public static String getAdminBox(String jobCode , String runNo) throws
			Exception {
		System.out.println(" MMMM : " + jobCode + ": " + runNo);
		// Returned unchanged when no box has the key jobCode + runNo.
		String stringbox = "0000000";
		Mrecord fbox = CFile.opens("box@warehouse");
		boolean isFind= fbox.equal(jobCode + runNo);
		System.out.println("  ss isfind = " + isFind);
		if (isFind) {
			System.out.println(fbox.get("adminNo"));
			stringbox = fbox.get("adminNo").trim();
			statusBox = fbox.get("status");
		}
		System.out.println(" adminBox = " + stringbox);
		System.out.println(" statusBox = " + statusBox);
		return stringbox;
	}
	
	public static Object [] getBorrowDetail(String policyNo , String jobCode) throws Exception {
		// Slots: bDate, borrower, userID, fRemark, remarks Vector; all stay "" when the first
		// borrow row of the policy is not for this job.
		Object [] detail= {"","","","",""};
		Mrecord	fborrow = CFile.opens("borrow@warehouse");
		if (fborrow.equal(policyNo) && jobCode.compareTo(fborrow.get("jobCode")) == 0 ) {
			detail[0] = fborrow.get("bDate");
			detail[1] = fborrow.get("borrower");
			detail[2] = fborrow.get("userID");
			detail[3] = fborrow.get("fRemark");
			//--------------------- Get Remark from remark@warehouse
			if ((fborrow.get("fRemark")).compareTo("1") == 0) {
				detail[4] = getRemark(fborrow.get("policyNo"),jobCode);
			}
		}
		return detail;
	}
	
	
	public static Vector getRemark(String policyNo , String jobCode) throws Exception {
		Vector vremark = new Vector();
		Mrecord fremark = CFile.opens("remark@warehouse");
		
		boolean isFind = fremark.equalGreat(policyNo);
		
		while(isFind) {
			if (policyNo.compareTo(fremark.get("policyNo")) != 0) break;
			if (jobCode.compareTo(fremark.get("jobCode")) == 0) { // found
				// Each entry is ordered {seqNo, remark, sysDate}, which differs from the {sysDate,
				// remark} order that RteBorrow writes.
				vremark.add(new String[]{fremark.get("seqNo"),fremark.get("remark").trim(),fremark.get("sysDate")});
			}
			isFind = fremark.next();
		}
		return vremark;
	}
}
