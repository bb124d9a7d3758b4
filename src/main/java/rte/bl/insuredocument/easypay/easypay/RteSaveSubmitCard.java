/*
 * Records card submissions in submitcard@newservice and creates the file when it is missing.
 * execute takes a String[] whose first element is "I", to insert a row for {policyNo, seqNo,
 * branch, userID} dated today, or "U", to stamp today's date as printSubmitDate on the row keyed
 * by policyNo+seqNo. The parameters are kept in instance fields that insertData and updateData
 * read. Other types do nothing and answer "SUCCESS"; failures answer -1 with the message.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSaveSubmitCard implements Task {
	
	String type,policyNo,seqNo,branch,userID;
	
	Mrecord submitF;
	
	public Result execute(Object param){
		try{
			
			if(!CFile.isFileExist("submitcard@newservice")){
				CFile.build("submitcard@newservice");
			}
			
			this.submitF = CFile.opens("submitcard@newservice");
			
			String p[] = (String[])param;
			this.type = p[0];
			
			// "I" needs five elements and "U" needs three; a shorter array throws and gives -1.
			if(type.equals("I")){
				 policyNo = p[1];
				 seqNo = p[2];
				 branch = p[3];
				 userID = p[4];
				 
				 insertData();
			}else if(type.equals("U")){
				 policyNo = p[1];
				 seqNo = p[2];
				 
				 updateData();
			}
			
			return new Result("SUCCESS",0);
		}catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
	}
	
	void insertData()throws Exception{
		
		submitF.set(' ');
		submitF.set("policyNo",policyNo);
		submitF.set("seqNo",seqNo);
		submitF.set("branch",branch);
		submitF.set("userID",userID);
		submitF.set("printCardDate",DateInfo.sysDate());
		// printSubmitDate keeps the value from M.setlen("0",8) until a "U" call replaces it.
		submitF.set("printSubmitDate",M.setlen("0",8));
		
		 if(!submitF.insert()) throw new Exception("can't insert : "+policyNo+", " + submitF.lastError());
		return;
	}
	
	void updateData()throws Exception{
		
		// The key is policyNo joined to seqNo, the same two fields insertData writes; a missing
		// row throws.
		if(submitF.equal(policyNo+seqNo)){
			submitF.set("printSubmitDate",DateInfo.sysDate());
			if(!submitF.update()) throw new Exception("can't update : "+policyNo+ " " + seqNo +", " + submitF.lastError());
			return;
		}
		throw new Exception("not found in submit file : "+policyNo+ " "+ seqNo);
	}
	
}
