/*
 * Records a received fax like RteChangeTempFaxIn, but the faxinprocess rows also include
 * caller-supplied detail lines. saveFile assigns the running number, inserts the faxin row and the
 * process rows, sets the branchtofax entry to status Y, and deletes the matching tempfaxin rows.
 * execute stores the detail Vector in vprocess before saveFile reads it.
 */
package rte.bl.insuredocument.faxin;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

public class RteMatchWarnHeader implements Task {

	Mrecord faxFile;
	Mrecord inProcessFile;
	Mrecord branchFile;
	Mrecord tempFile;
	
	/**
	 * Holds the running number computed at the start of saveFile, so every faxin and faxinprocess
	 * row from one call uses the same value.
	 */
	String running;
	/**
	 * Replaced in each execute by element 11 of the input, and holds the extra detail lines as
	 * Strings.
	 */
	Vector vprocess   = new Vector();
	

	
	/**
	 * openFile has to run before saveFile, and tempfaxin has to be on key 1 for the sender-number
	 * scan.
	 */
	private void openFile(String pYear)throws Exception{
		faxFile = CFile.openbuild("faxin"+pYear+"@insuredocument");
		inProcessFile = CFile.openbuild("faxinprocess"+pYear+"@insuredocument");
		branchFile = CFile.openbuild("branchtofax"+pYear+"@insuredocument");
		tempFile = CFile.opens("tempfaxin@insuredocument");
		tempFile.start(1);
	}
	
	
	boolean saveFile(	String pForWork,
					 	String pRefno,
					 	String pDate,
					 	String pTime,
					 	String pToFaxNo,
						String pFromFaxNo,
					 	String pNoPiece,
					 	String pFileName, 
					 	String pUserID,	
						String pBranch
				 ) throws Exception{
		
		int i=1;
					
						
		//check running 
		String seqNo = "01";
		// The two leading digits must match characters 2–3 of the system date for the count to
		// continue with M.addnum. Otherwise, or when the file is empty, the count restarts at that
		// prefix plus "0001".
		if(inProcessFile.last()){
			if(inProcessFile.get("running").substring(0,2).compareTo(DateInfo.sysDate().substring(2,4)) == 0){
				running = M.addnum(inProcessFile.get("running"), "1");			
			}else running = DateInfo.sysDate().substring(2,4)+"0001";
		}else running = DateInfo.sysDate().substring(2,4)+"0001";				
		
		faxFile.set("forWork", 				pForWork);
		faxFile.set("referenceNo", 			pRefno);
		faxFile.set("receiveDate", 			pDate);
		faxFile.set("receiveTime",  			pTime);
		faxFile.set("toFaxNo",	 				pToFaxNo);
		faxFile.set("fromFaxNo",				pFromFaxNo);
		faxFile.set("pageCount", 	 		pNoPiece);
		faxFile.set("fileName",  				pFileName);
		faxFile.set("userID",						pUserID);								 		 	
		faxFile.set("branch",  					pBranch);
		faxFile.set("receiveStatus",			"Y");
		faxFile.set("running",					running);
		
		// The faxin row is written before any process or branchtofax work, so a later exception
		// leaves it in place.
		if(!faxFile.insert()) throw new Exception("save in faxIn#### fail!!! iserror ="+faxFile.lastError());
		System.out.println("bingo...........insert Faxin success........");
		
	//inProcessFile
		if(vprocess.size() <= 0){
		
				inProcessFile.set("running" , running);
				inProcessFile.set("seqNo"	, seqNo);
				inProcessFile.set("detail"	, M.stou("\u00c3\u00d1\u00ba FAX."));
						
				if (!inProcessFile.insert()) throw new Exception("save in faxInProcess fail!!! iserror ="+inProcessFile.lastError());
		}else{
			// The fixed first row keeps seqNo "01". Each detail line then gets the value of M.inc
			// applied to the previous seqNo, one per vprocess element in order.
			String se = "01";
			inProcessFile.set("running" , running);
			inProcessFile.set("seqNo"	, se);
			inProcessFile.set("detail"	, M.stou("\u00c3\u00d1\u00ba FAX."));
					
			if (!inProcessFile.insert()) throw new Exception("save in faxInProcess fail!!! iserror ="+inProcessFile.lastError());
		for(int k=0;k<vprocess.size();k++){
				// Each element must be a String, and a different type throws ClassCastException,
				// which ends in -1.
				String element = (String)vprocess.elementAt(k);
			se = M.inc(se);
			
			inProcessFile.set("running" , running);
			inProcessFile.set("seqNo"	, se);
			inProcessFile.set("detail"	, element);
					
			if (!inProcessFile.insert()) throw new Exception("save in faxInProcess fail!!! iserror ="+inProcessFile.lastError());
			
		}
		
		}	
		
		
 		// Starts as false, so a missing branchtofax entry throws after the faxin and process rows
 		// were already inserted.
 		boolean nready = false;
		String key = "N" + pForWork + TextUtility.fillString(pBranch, 4, false)+ pRefno;
		if(branchFile.equal(key)){
			Record record = branchFile.copy();
			Record oldRecord = branchFile.copy();
			record.set("status", "Y");
			record.set("receiveFaxUser", pUserID);
			record.set("receiveFaxDate", DateInfo.sysDate());
			
						
			// The status change is done by delete and reinsert. On a failed reinsert the untouched
			// copy is inserted again, and the method then throws.
			if(branchFile.delete()){
				branchFile.putBytes(record.getBytes());
				if(!branchFile.insert()){
					branchFile.putBytes(oldRecord.getBytes());
					branchFile.insert();
					nready = false;
				}
				else nready = true;
			}
		}
		if(!nready) throw new Exception("update branchtofax  fail!!! key  =" + key);  
		System.out.println("update in branchtofax success !!!");
			
		// Deletes only the tempfaxin rows from this sender whose receive date, time and file name
		// all match, and stops at the first row from a different sender.
		boolean temp = tempFile.equal(pFromFaxNo);
		while(temp && pFromFaxNo.compareTo(tempFile.get("fromFaxNo") )==0){
			if(tempFile.get("receiveDate").equals(pDate)
			   && tempFile.get("receiveTime").equals(pTime)
			   && pFileName.compareTo(tempFile.get("fileName")) == 0){
			   	if(!tempFile.delete()) throw new Exception("Delete tempfaxin fail !!! iserror = "+tempFile.lastError());
				System.out.println("delete in temp file success !!!");
			  } 
			 temp = tempFile.next();
		}
										  				
		return nready;

	}
	
	
	/**
	 * Expects an Object array of 12 entries: eleven Strings in the same order as
	 * RteChangeTempFaxIn, then a Vector of detail lines. A wrong type or a short array gives -1.
	 */
	public Result execute(Object pInput) {
			
			try {
				Object[] file = (Object[])pInput;
				String pYear    = (String)file[0];
				String pForWork = (String)file[1];
				String pRefNo   = (String)file[2];
				String pDate    = (String)file[3];
				String pTime    = (String)file[4];
				String pToFaxNo = (String)file[5];
				String pFromFaxNo= (String)file[6];
				String pNoPiece  = (String)file[7];
				String pFileName = (String)file[8];
				String pUserID   = (String)file[9];
				String pBranch   = (String)file[10];	
				vprocess		 = (Vector)file[11];		
				openFile(pYear);
				if(!saveFile(
						pForWork,	
						pRefNo,
						pDate,
						pTime,
						pToFaxNo,
					 	pFromFaxNo,
					 	pNoPiece,
					 	pFileName, 
					 	pUserID,	
					 	pBranch)) return new Result("save fail!!!" , -2 );
				return new Result("save success",0);

				
			}catch(Exception e){
				System.out.println("Error Exception RteFindChequeDetail : " + e.getMessage());
				e.printStackTrace(System.out);
				return new Result(e.getMessage(),-1);
			}	
			
		
	}
}
