/*
 * Opens, closes and looks up warehouse boxes kept in "box@warehouse", together with their owner
 * links in "linkbox@warehouse". execute dispatches on arData[0]. "findBoxNo" and "owner" return a
 * String array and a Vector, while "open", "close" and "find" return a String in a code 0 Result.
 * Opening derives the next run number for a job code, inserts the box with status "O", and then
 * links it to a user. Closing sets the status to "X", and "find" returns the user's first open box
 * whose number starts with "TRP". A wrong parameter type gives code -1, and any exception gives
 * code 2 with its message.
 */
package rte.bl.insuredocument.warehouse.trp;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteTRPBoxV2 implements Task {
	public Result execute(Object param) {
		
		if (!(param instanceof Object[])) {
			return new Result("Invalid Parameter  :  Object []", -1);
		}
		
		try {
			
			System.out.println ("  ============= /c/rte/bl/insuredocument/warehouse/trp/RteTRPBoxV2 =============== ");
			
			Object[] arData = (Object[]) param;
			System.out.println (" jobCode : " + arData[1].toString() + " for : " + arData [0].toString());
			String task = arData[0].toString();
			
			// Task names that match none of the branches return this default with code 0.
			String boxNo = "0000000000";
			if (task.equals("findBoxNo")) {
				return new Result(getArrayBoxInfo(arData[1].toString()), 0);
			}
			else if (task.equals("owner")) {
				String userId = arData[1].toString();
				String[] arStatus = (String[]) arData[2];
				return new Result(getOwnerBox(arData[1].toString(), arStatus), 0);
			}
			if (task.compareTo("open")==0) { // Open Box
				boxNo = getBoxNo(arData[1].toString(),arData[2].toString(),arData[3].toString(),arData[4].toString());
			}
			else if (task.equals("close")) { // close Box
				boxNo = closeBox(arData[1].toString(),arData[2].toString(),arData[3].toString());	
			}
			else if (task.equals("find")) {
				boxNo = findByUserID(arData[1].toString());	
			}
			return new Result(boxNo, 0);
		}
		catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}
	
	/**
	 * The key is "TRP" + boxNo, so callers pass the bare number. The result is {boxNo, userId,
	 * trimmed status}. A missing box yields {"0000000", "0000000", ""}, and a box without a link
	 * keeps userId "0000000".
	 */
	public String[] getArrayBoxInfo(String boxNo) throws Exception {
		String position 	= "";		
		String userId 		= "0000000";
		Mrecord bf = CFile.opens("box@warehouse");
		if (bf.equal("TRP" + boxNo)) {
			position 		= bf.get("status");
			position 		= position.trim();
			//--
			bf = CFile.opens("linkbox@warehouse");
			if (bf.equal("TRP" + boxNo)) {
				userId 		= bf.get("userID");
			}
		}
		else {
			boxNo 			= "0000000";
			userId 			= "0000000";
		}
		String sta[] = {boxNo, userId, position};
		return sta;
	}
	
	/**
	 * Returns the full new box number, which is jobCode, then characters 2–3 of sysDate(), then a
	 * five-digit run. It continues from the last stored run of the same year and restarts at 00001
	 * otherwise, for example "TRP2400001" when those characters are "24".
	 */
	public String getBoxNo (String jobCode,String slife,String elife,String userId) throws Exception {
		boolean isfind;
		System.out.println (" --- >>. jobCode = " + jobCode);
		String ans = jobCode;
		String runNo = "00001";
		Mrecord bf = CFile.openbuild("box@warehouse");
		// The record is positioned at the first key not before jobCode. The loop leaves runNo
		// holding the last run stored under this jobCode in key order.
		isfind = bf.equalGreat(jobCode);
		System.out.println(" isfind = " + isfind + " bf.get(runNo) = " + bf.get("runNo"));
		if (isfind && jobCode.equals(bf.get("jobCode"))) { // not create
			while(isfind && jobCode.equals(bf.get("jobCode"))) {
				runNo = bf.get("runNo");
				isfind = bf.next();
			}
			System.out.println(" runnnnn no = " + runNo);
			System.out.println(" con  = " + (DateInfo.sysDate().substring(2,4).compareTo(runNo.substring(0,2))!= 0));
			// A stored run from another year leaves ans as the bare jobCode, which triggers the
			// restart below.
			if (DateInfo.sysDate().substring(2,4).compareTo(runNo.substring(0,2))!= 0) isfind = false;
			else ans = ans + M.addnum(runNo,"1");
		}	
		if (ans.length() == jobCode.length()) {
			ans = ans + DateInfo.sysDate().substring(2,4) + "00001";
		}
		System.out.println (" Ans = " + ans);
		//----------
		boolean con1 = true; 
		if (ans.trim().length() > 3) {
		    bf.set("jobCode",jobCode);
		    // The seven characters after a three-character job code become runNo, for example
		    // "2400001". Only a three-character jobCode lines this window up with the year and
		    // run.
		    bf.set("runNo",ans.substring(3,10));
		    bf.set("adminNo","");
			bf.set("boxDate",DateInfo.sysDate());
			bf.set("slife",slife);
			bf.set("elife",elife);
			bf.set("status","O");
			bf.set("statusDate",DateInfo.sysDate());
			bf.set("closeDate","00000000");
			bf.set("moveDate","00000000");
			// The box must be inserted before its link is created. If the box insert fails, the
			// method throws and the link is never written.
			con1 = bf.insert();
			//--
			if (con1) {
				Mrecord bc = CFile.openbuild("linkbox@warehouse");
				// Joining jobCode and runNo gives the same full number that findByUserID and
				// closeBox use as the box key.
				bc.set("boxNo",bf.get("jobCode") + bf.get("runNo"));
				bc.set("userID",userId);
				bc.set("sysDate", DateInfo.sysDate());
				
				bc.insert();
			}
			else throw new Exception("Cannot insert box " + ans);
		}
		
		return ans;
	}
	
	/**
	 * Expects the full box key. The method returns "true" only when the box exists and the update
	 * to "X" with today's dates succeeds.
	 */
	public String closeBox(String jobCode,String boxNo,String userId) throws Exception {
		System.out.println (" closeBox = " + boxNo);
		String ans  = "false";
		Mrecord bf = CFile.opens("box@warehouse");
		boolean isfind = bf.equal(boxNo);
		System.out.println (" isfind =" + isfind);
		if (isfind) {
			bf.set("status","X");
			bf.set("statusDate", DateInfo.sysDate());
			bf.set("closeDate",DateInfo.sysDate());
			if (bf.update()) ans = "true"; 
		}
		return ans;
	}
	
	/**
	 * Walks the user's links and returns the first one whose number starts with "TRP" and whose
	 * box exists with status "O". Otherwise it returns "0000000", which is also the result when
	 * the link file is missing.
	 */
	public String findByUserID(String userID) throws Exception {
		
		System.out.println(" findByUserID :" + userID);
		String boxNo 		= "0000000";
		if (CFile.isFileExist("linkbox@warehouse")) {
			String boxOpen 	= "00000000";
			Mrecord bf = CFile.opens("linkbox@warehouse");
			Mrecord bc = CFile.opens("box@warehouse");
			//--
			bf.start(1); // sort by user id
			boolean isfind = bf.equal(userID);
			System.out.println(" isfind : " + bf.get("userID"));
			while (isfind && userID.equals(bf.get("userID"))) { // find box by userID 
				String linkBoxNo = bf.get("boxNo");
				// A link number shorter than three characters throws here, and execute reports
				// that as code 2.
				String job = linkBoxNo.substring(0,3);
				System.out.println ("job -------------- > " + job);
				if (job.equals("TRP")) {
					System.out.println("------------- boxNo : " + linkBoxNo);
					boolean isOpen = bc.equal(linkBoxNo); // check this boxNo is open
					System.out.println(" isOpen =" + isOpen + ", " + linkBoxNo);
					if (isOpen && bc.get("status").equals("O")) {
						// boxNo is assigned only on a match, so a rejected candidate never leaks
						// into the result.
						boxNo = linkBoxNo;
						break;
					}
				}
				isfind = bf.next();
			}
		}
		System.out.println (" -- lllll :  " + boxNo);
		return boxNo;
	}
	
	/**
	 * Returns a {jobCode, runNo, boxDate, status, statusDate} row for each linked box of the user
	 * whose status is in arStatus. The Vector is empty when either file is missing.
	 */
	public Vector getOwnerBox(String userId, String[] arStatus) throws Exception {
		
		System.out.println (" -- getOwnerBox :" + userId + " arStatus.length :" + arStatus.length);
		
		Vector vBox = new Vector();
		
		if (!CFile.isFileExist("linkbox@warehouse") || !CFile.isFileExist("box@warehouse")) return vBox;
		Mrecord bf = CFile.opens("linkbox@warehouse");
		Mrecord bc = CFile.opens("box@warehouse");
		bf.start(1);
		//--
		boolean isfind = bf.equal(userId);
		while (isfind && bf.get("userID").compareTo(userId)==0) {
			if (bc.equal(bf.get("boxNo"))) {
				// Each matching entry adds a row, so a status repeated in arStatus duplicates the
				// box.
				for (int i=0;i<arStatus.length;i++) {
					if (arStatus[i].equals(bc.get("status")) ) {
						String[] sta = {"","","","",""};
						sta[0] = bc.get("jobCode");
						sta[1] = bc.get("runNo");
						sta[2] = bc.get("boxDate");
						sta[3] = bc.get("status");
						sta[4] = bc.get("statusDate");
						vBox.add(sta);
						
					}
				}
			}
			isfind = bf.next();
		}
				
		System.out.println (" -- >> vBox.size()" + vBox.size());
		return vBox;
	}
}
