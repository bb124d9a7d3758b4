/*
 * Records a received fax across the year's files. It gives the fax the next running number,
 * inserts a faxin row, inserts a faxinprocess row with seqNo 01, sets the branchtofax entry to
 * status Y, and deletes the matching tempfaxin rows. The running field carries the number from the
 * faxin insert to the faxinprocess insert. Any failed step throws, and execute turns that into
 * code -1.
 */
package rte.bl.insuredocument.faxin;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

public class RteChangeTempFaxIn implements Task {
	
	Mrecord faxFile;
	Mrecord inProcessFile;
	Mrecord branchFile;
	Mrecord tempFile;
	
	/**
	 * Set by saveFile before either insert, so the faxin and faxinprocess rows share the same
	 * running number.
	 */
	String running;
	
	
	
	
		/**
		 * The year-suffixed files are opened with openbuild, and tempfaxin is opened with opens
		 * and switched to key 1 for the sender-number lookup.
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
			// The first two characters of the running number hold a two-digit year, taken from
			// characters 2–3 of the system date. If the last faxinprocess row has the same prefix,
			// that value is advanced with M.addnum. An empty file or a different prefix restarts
			// the count at the prefix plus "0001", for example "31" gives "310001".
			if(inProcessFile.last()){
				if(inProcessFile.get("running").substring(0,2).compareTo(DateInfo.sysDate().substring(2,4)) == 0){
					running = M.addnum(inProcessFile.get("running"), "1");			
				}else running = DateInfo.sysDate().substring(2,4)+"0001";
			}else running = DateInfo.sysDate().substring(2,4)+"0001";				
			
			faxFile.set("forWork", 				pForWork);
			faxFile.set("referenceNo", 			pRefno);
			faxFile.set("receiveDate", 			pDate);
			faxFile.set("receiveTime",  		pTime);
			faxFile.set("toFaxNo",	 			pToFaxNo);
			faxFile.set("fromFaxNo",			pFromFaxNo);
			faxFile.set("pageCount", 	 		pNoPiece);
			faxFile.set("fileName",  			pFileName);
			faxFile.set("userID",				pUserID);								 		 	
			faxFile.set("branch",  				pBranch);
			faxFile.set("receiveStatus",		"Y");
			faxFile.set("running",				running);
			
			// faxin is written first. An exception from this point on leaves the rows already
			// inserted in place, because nothing rolls them back.
			if(!faxFile.insert()) throw new Exception("save in faxIn#### fail!!! iserror ="+faxFile.lastError());
			System.out.println("bingo...........insert Faxin success........");
			
			//inProcessFile
					inProcessFile.set("running" , running);
					inProcessFile.set("seqNo"	, seqNo);
					inProcessFile.set("detail"	, M.stou("\u00c3\u00d1\u00ba FAX."));
							
					// Writes one process line under the new running number with the fixed seqNo
					// "01".
					if (!inProcessFile.insert()) throw new Exception("save in faxInProcess fail!!! iserror ="+inProcessFile.lastError());
					System.out.println("bingo...........insert Faxin process    success........");
					
			 		// Starts as false, so a missing branchtofax entry throws below even though the
			 		// faxin and faxinprocess rows were already written.
			 		boolean lready = false;
					String key = "N" + pForWork + TextUtility.fillString(pBranch, 4, false)+ pRefno;
					if(branchFile.equal(key)){
						Record record = branchFile.copy();
						Record oldRecord = branchFile.copy();
						record.set("status", "Y");
						record.set("receiveFaxUser", pUserID);
						record.set("receiveFaxDate", DateInfo.sysDate());
						
									
						// The row is updated by delete and reinsert. When the reinsert of the
						// changed row fails, the saved oldRecord bytes are inserted again.
						if(branchFile.delete()){
							branchFile.putBytes(record.getBytes());
							if(!branchFile.insert()){
								branchFile.putBytes(oldRecord.getBytes());
								branchFile.insert();
								lready = false;
							}
							else lready = true;
						}
					}
					if(!lready) throw new Exception("update branchtofax  fail!!! key  =" + key);  
					System.out.println("update in branchtofax success !!!");
						
					// Scans tempfaxin from the first row with this sender number. It deletes each
					// row that matches date, time and file name and stops at the first row with a
					// different sender.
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
													  				
					return lready;
					
						
		

				
	}
	
	
	/**
	 * Expects a String array of 11 entries in the order year, work type, reference, date, time,
	 * receiving fax number, sender fax number, page count, file name, user and branch. A short
	 * array or a wrong type throws and gives -1.
	 */
	public Result execute(Object pInput) {

try {
		String[] input = (String[])pInput;
				String pYear = input[0];
				String pForWork = input[1];
				String pRefNo = input[2];
				String pDate = input[3];
				String pTime = input[4];
				String pToFaxNo = input[5];
				String pFromFaxNo = input[6];
				String pNoPiece = input[7];
				String pFileName = input[8];
				String pUserID = input[9];		
				String pBranch = input[10];
				
		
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
