/*
 * Sets the year's branchtofax entry to status C, stamps who received it and when, and then deletes
 * the matching rows from tempfaxin. execute splits the input array, opens the files with openFile,
 * and then runs saveFile. A failure after the files are open comes back as a Result with code -1
 * and the exception message.
 */
package rte.bl.insuredocument.faxin;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

/**
 * Marks the branchtofax entry for the given year as status C, then removes the matching tempfaxin
 * rows, looked up by fromFaxNo on key 1 as the other tasks do.
 */
public class RteChangeStatusBranch implements Task {

	/**
	 * Opened per call by openFile for the year given in the input; saveFile relies on both being
	 * open and on tempFile using key 1.
	 */
	Mrecord branchFile;
	Mrecord tempFile;
	
	private void openFile(String pYear) throws Exception{
		branchFile = CFile.openbuild("branchtofax"+pYear+"@insuredocument");
		tempFile = CFile.opens("tempfaxin@insuredocument");
		// Key 1 has to be active before saveFile calls tempFile.equal(pFromFaxNo), because that
		// lookup and the next() scan both follow this key.
		tempFile.start(1);
	}
	
	/**
	 * The branchtofax update happens before the tempfaxin cleanup, so the temp rows stay in place
	 * whenever the update throws.
	 */
	boolean saveFile(	
						String pUserID,	
						String pBranch,
						String pRefNo,
					 	String pForWork,
					 	String pFromFaxNo,
					 	String pDate, 
					 	String pTime,
					 	String pFileName 
					 ) throws Exception{
		
		// Starts as true, so a key with no branchtofax entry is not treated as an error and the
		// tempfaxin cleanup still runs.
		boolean lready = true;
		// The key is "N", the work type, the branch fitted to four characters by
		// TextUtility.fillString, and the reference number, the same layout RteInsertBranchToFax
		// writes with status N.
		String key = "N" + pForWork + TextUtility.fillString(pBranch, 4, false)+ pRefNo;
		if(branchFile.equal(key)){
			Record record = branchFile.copy();
			// A second copy keeps the unchanged bytes so that the old row can be put back if the
			// insert of the changed row fails.
			Record original = branchFile.copy();
			record.set("status", "C");
			record.set("receiveFaxUser", pUserID);
			record.set("receiveFaxDate", DateInfo.sysDate());
			
						
			// The record is changed by deleting it and inserting the edited bytes. If that insert
			// fails, the original is reinserted and lready turns false.
			if(branchFile.delete()){
				branchFile.putBytes(record.getBytes());
				if(!branchFile.insert()){
					branchFile.putBytes(original.getBytes());
					branchFile.insert();
					lready = false;
				}
				else lready = true;
			}
		}
		if(!lready) throw new Exception("update branchtofax  fail!!! key  =" + key);  
		System.out.println("update in branchtofax success !!!");
		
		boolean temp = tempFile.equal(pFromFaxNo);
		// Walks forward while the sender number still matches. Only rows whose receive date, time
		// and file name all match are deleted, so other faxes from the same number stay.
		while(temp && pFromFaxNo.compareTo(tempFile.get("fromFaxNo") )==0){
			if(tempFile.get("receiveDate").equals(pDate)
			   && tempFile.get("receiveTime").equals(pTime)
			   && pFileName.compareTo(tempFile.get("fileName")) == 0){
			   	if(!tempFile.delete()) throw new Exception("Delete tempfaxin fail !!! iserror = "+tempFile.lastError());
				System.out.println("delete in temp file success !!!");
			  } 
			 temp = tempFile.next();
		}		

		return lready;
		
	}

	/**
	 * Expects a String array in the order year, user, work type, branch, reference, sender fax
	 * number, date, time, file name. Code 0 means success and -2 means saveFile returned false.
	 */
	public Result execute(Object pInput) {
		try {
				String[] input = (String[])pInput;
						String pYear = input[0];
						String pUserID = input[1];
						String pForWork = input[2];
						String pBranch = input[3];
						String pRefNo = input[4];
						String pFromFaxNo = input[5];
						String pDate = input[6];
						String pTime = input[7];
						String pFileName = input[8];		
						
						
				
				openFile(pYear);
				if(!saveFile(
						pUserID,	
						pBranch,
						pRefNo,
						pForWork,
						pFromFaxNo,
						pDate, 
						pTime,
						pFileName)) return new Result("save fail!!!" , -2 );
				return new Result(" update success !!!",0);

		}catch(Exception e){
			System.out.println("Error Exception RteFindChequeDetail : " + e.getMessage());
			e.printStackTrace(System.out);
			return new Result(e.getMessage(),-1);
		}
	}
}
