/*
 * Deletes rows from iservicedetail and mailpolicy whose policyNo is found in none of the four
 * master files checked by getType. Both files are scanned in full by moveOut. The first exception
 * stops the run and returns code -1 with its message; otherwise the result code is 0.
 */
package rte.bl.insuredocument.mail;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteRemoveDeletedData implements Task {
	Mrecord iserv;
	Mrecord mailF;
	
	public Result execute(Object obj){
		try{
			iserv = CFile.opens("iservicedetail@insuredocument");
			mailF = CFile.opens("mailpolicy@insuredocument");
			 
			moveOut(iserv);
			moveOut(mailF);
		}catch(Exception err){
			return new Result(err.getMessage(),-1);
		}
		return new Result("delete success ",0);
	}
	
	void moveOut(Mrecord file) throws Exception{
		boolean next;
		for(next=file.first();next;next = file.next()){
			String polNo = file.get("policyNo");
			if (!getType(polNo)) {
				System.out.println("--------------- file data : " + polNo);
				file.delete();
			}
		}
	}
	
	/**
	 * Returns true as soon as one file holds the key, checking them in the order shown;
	 * CFile.opens is called for each file it checks on every call.
	 */
	boolean getType(String key) throws Exception{
		if (CFile.opens("ordmast@mstpolicy").equal(key)) return true;
		else if (CFile.opens("indmast@mstpolicy").equal(key)) return true;
		else if (CFile.opens("whlmast@mstpolicy").equal(key)) return true;
		else if (CFile.opens("universallife@universal").equal(key)) return true;
		else return false;
	}
	
	public static void main(String [] args){
		new RteRemoveDeletedData().execute("");
	}
}
