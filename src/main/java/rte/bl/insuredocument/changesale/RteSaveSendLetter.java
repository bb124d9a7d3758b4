/*
 * Appends one letter record to agentchangeletter@insuredocument from a twelve-element String
 * array, stamping sendDate with today's sysDate rather than a caller value. It returns "Success"
 * with code 0, or a message with code -1 when the insert is refused or anything throws, such as a
 * shorter array.
 */
package rte.bl.insuredocument.changesale;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSaveSendLetter implements Task {

	Mrecord lettFile;
	
	public Result execute(Object args){
		try{
			
			// Order: policyNo, name, address, branch, user, deptDate, sendType, old and new
			// department names, cause, remark, bookNo. Index 5 fills deptDate, not sendDate.
			String[] arg = (String[]) args;
			String policyNo = arg[0];
			String name = arg[1];
			String add = arg[2];
			String branch = arg[3];
			String user = arg[4];
			String depDate = arg[5];
			String type = arg[6];
			String oldDeptName = arg[7];
			String newDeptName = arg[8];
			String cause = arg[9];
			String remark = arg[10];
			String book = arg[11];
			
			lettFile = CFile.opens("agentchangeletter@insuredocument");
			lettFile.set("policyNo", policyNo);
			lettFile.set("policyName", name);
			lettFile.set("address", add);
			lettFile.set("branch", branch);
			lettFile.set("userID", user);
			lettFile.set("sendDate", DateInfo.sysDate());
			lettFile.set("deptDate", depDate);
			// RteChangeStatusC later scans these records by branch, and it leaves out records
			// whose sendType is "C".
			lettFile.set("sendType", type);
			lettFile.set("oldDeptName", oldDeptName);
			lettFile.set("newDeptName", newDeptName);
			lettFile.set("cause", cause);
			lettFile.set("remark", remark);
			lettFile.set("bookNo", book);
			
			// A failed insert is logged and returned with code -1.
			if(!lettFile.insert()) {
				System.out.println("can't insert : " + policyNo);
				return new Result("can't insert : " + policyNo, -1);
			}
			
			return new Result("Success", 0);
		}catch (Exception e) {
			System.out.println("ERROR !!! " + e.getMessage());
			return new Result(e.getMessage(), -1);
		}
	}
}
