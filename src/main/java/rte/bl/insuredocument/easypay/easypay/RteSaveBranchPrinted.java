/*
 * Keeps the insuredcard@newservice file of branch card prints and creates the file when it does
 * not exist. execute takes an Object[] whose first element picks the action. "C" writes a new row
 * from a hissmrtcard record plus charge, granted ID, reason and branch. "P" later fills in the
 * receipt number and receipt date of a row already written. Any other flag does nothing and still
 * answers "Success" with code 0; an exception answers -1 with its message.
 */
package rte.bl.insuredocument.easypay.easypay;

import layout.insuredocument.Rhissmrtcard;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSaveBranchPrinted implements Task {
	
	Mrecord braCard;
	Rhissmrtcard record;
	
	public Result execute(Object param){
		
		try{
			
			System.out.println(" >------------- RteSaveBranchPrinted -------------<");
			
			
			if(!CFile.isFileExist("insuredcard@newservice")){
				CFile.build("insuredcard@newservice");
			}
			
			this.braCard = CFile.opens("insuredcard@newservice");
			Object[] p = (Object[])param;
        	
        	String flg = (String)p[0];
        	
        	// For "C", p must hold {flag, record bytes, charge, grantedID, reason, branch}; a
        	// shorter array or other types throw and give -1.
        	if(flg.equals("C")){
        		byte[] b = (byte[])p[1];
	        	String charge = (String)p[2];
	        	String grantedID = (String)p[3];
	        	String reason = (String)p[4];
	        	String branch = (String)p[5];

	        	this.record = new Rhissmrtcard();
				record.setRecord(b);
				insertRecord(charge,grantedID,reason,branch);
	        	
        	}else if(flg.equals("P")){
        		String update[] = (String[])p[1];
        		updateRecord(update);
        	}
			return new Result("Success",0);
		}catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
	}
	
	void insertRecord(String charge,String grId,String reason,String branch)throws Exception{
		braCard.set(' ');
		
		// policyNo and seqNo are copied from the hissmrtcard record, so updateRecord can later
		// find the row by the key policyNo+seqNo.
		braCard.set("policyNo",record.get("policyNo"));
		braCard.set("seqNo",record.get("seqNo"));
		braCard.set("branch",branch);
		braCard.set("reason",reason);
		
		braCard.set("grantedID",grId);
		// chargeRpNo and printRpDate start as "00000000" and are replaced only by a "P" call.
		braCard.set("chargeRpNo","00000000");
		
		braCard.set("printCardDate",DateInfo.sysDate());
		
		braCard.set("printRpDate","00000000");
		braCard.set("charge",charge);
		
		// A failed insert becomes an exception, so execute answers -1 rather than "Success".
		if(!braCard.insert()) throw new Exception("Can't Insert Data insuredcard policyNo : " + record.get("policyNo"));	
	}
	
	/**
	 * update holds {policyNo, seqNo, rpNo}. The row is looked up by the first two joined, so
	 * "P001" and "01" give the key "P00101".
	 */
	void updateRecord(String update[])throws Exception{
		
		System.out.println("In update record !!!!");
		System.out.println("policyNo : " + update[0] + " , seqNo : " + update[1] + " , rpNo : " + update[2]);
		
		if(braCard.equal(update[0]+update[1])){
			braCard.set("chargeRpNo",update[2]);
			braCard.set("printRpDate",DateInfo.sysDate());
			if(!braCard.update()) throw new Exception("Can't update data policyNo : " + update[0]);
		}else{
			// When no row has that key, the call fails and execute answers -1.
			throw new Exception("don't have file policyNo : " + update[0] +", seqNo : " + update[1]);
		}		
	}
}
