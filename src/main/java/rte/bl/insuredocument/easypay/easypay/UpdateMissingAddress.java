/*
 * Records the outcome of a card return on one card history row. execute takes status, policy
 * number, sequence number, code and user ID from a String array, opens the history file on key 1
 * and calls saveData. saveData finds the row by policy number plus sequence number and stores the
 * user ID. For status "S" it also sets the code and today's date, and for "C" it clears both.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class UpdateMissingAddress implements Task{
		
	Mrecord hisFile;
	String status , policyNo , seqNo , code , userID;
	
	public Result execute(Object obj){
		
		try {
			System.out.println("  ============= UpdateMissingAddress =============== ");
			
			// A non-array argument returns -1; failures caught below return 1.
			if( !(obj instanceof String[]) )
				return new Result("Invalid Parameter  : String [] ",-1);
			
			String[] str = (String[])obj;			
			
			status = str[0];
			policyNo = str[1];
			seqNo = str[2];
			code = str[3];
			userID = str[4];
			
			System.out.println("--------------- Rte userID : "+userID);
				
			if(!CFile.isFileExist("hissmrtcard@newservice"))
				throw new Exception("error!!! can't open \"hissmrtcard@newservice\""); 
			
			hisFile = CFile.opens("hissmrtcard@newservice");
			
			hisFile.start(1);
			
			saveData();
			
			return new Result("",0);
			
		} catch (Exception e) {
			return new Result(e.getMessage(),1);
		}
	}
	
	public void saveData() throws Exception{
		
		System.out.println("pol" + policyNo + " seq" + seqNo + " code" + code +" userID" +userID);	
		// The lookup key is a plain concatenation, so the field checks below confirm that policy
		// number and sequence number each match on their own.
		if(hisFile.equal(policyNo+seqNo)){
			if(hisFile.get("policyNo").equals(policyNo) && hisFile.get("seqNo").equals(seqNo)) {
				
				hisFile.set("usrIDReturn",userID);
				
				// Any other status still saves usrIDReturn and leaves the return fields as they
				// were.
				if(status.equals("S")){
					hisFile.set("returnCode",code);
					hisFile.set("returnDate",DateInfo.sysDate());
				}
				else if(status.equals("C")){
					hisFile.set("returnCode","");
					hisFile.set("returnDate","");
				}
				
				// When no row matches, nothing is written and execute still reports success.
				if( !hisFile.update() )
					throw new Exception("Error :"+ hisFile.lastError());
			}
		}
	}
}
