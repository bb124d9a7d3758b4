/*
 * Runs the borrow, return and remark work for warehouse documents: execute picks one operation
 * from a code string in param[0] and wraps its boolean outcome in a Result. The borrow, remark and
 * yearly app files are all keyed by policyNo, and every scan walks the records from that key and
 * stops at the first record with another policyNo. Borrowing marks the app record with status "1"
 * and writes a borrow row plus numbered remarks. Returning clears that status, can move the
 * document to a new box, and copies borrow and remark rows into per-year history files before
 * deleting them.
 */
package rte.bl.insuredocument.warehouse;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteBorrow implements Task {
	/**
	 * Result code -1 means the argument was not an Object array, 0 carries the Boolean from the
	 * chosen operation, and 2 carries the message of any exception thrown. An unknown code gives
	 * Boolean false with code 0.
	 */
	public Result execute(Object sparam){
			try{	
				if(!(sparam instanceof Object []))
					return new Result("Invalid Parameter  :  Object []",-1);
				
				Object []param = (Object [])sparam;
				System.out.println(" -- >> " + "R> "+ 2 + " sparam[0] : " + param[0].toString());
				if(param[0].toString().compareTo("DEL")==0 ){
					// For "DEL", param[1] is the policyNo and param[2] is the submit date, whose
					// first four characters pick the yearly app file.
					return new Result (new Boolean(borrowDelete(param[1].toString(),param[2].toString())),0);
				}
				else if (param[0].toString().compareTo("UPD")==0 ){
					// For "UPD", param[3] is a Vector of String[]{sysDate, remark}; an empty
					// Vector removes every remark of that policy and job.
					return new Result (new Boolean(borrowUpdateRemark(param[1].toString(),param[2].toString(),(Vector)param[3])),0);
				}
				else if (param[0].toString().compareTo("RTU")==0 ){
					return new Result (new Boolean(returnDocument(param)),0);
				}
				else if (param[0].toString().compareTo("NEW")==0 ){
					return new Result (new Boolean(newBorrow(param)),0);
				}
				else return new Result (new Boolean(false),0);
			}
			catch(Exception e){
				return new Result(e.getMessage(),2);
			}
	}
	/** This use to get information to delete Insure Application */
	private boolean borrowDelete(String policyNo, String submitDate)throws Exception{
		System.out.println(" policyNo = " + policyNo + " submitDate = " + submitDate);
		// Only the single year file named by the submit date is searched here, unlike markFile and
		// returnDocument, which walk through several year files.
		Mrecord fapp = CFile.opens("app" + submitDate.substring(0, 4) + "@warehouse");
		fapp.start(4);
		boolean isFind = fapp.equal(policyNo);
		 
		while (isFind) {
			if (policyNo.compareTo(fapp.get("policyNo")) != 0)
				break;
			// A row is reset only when its sysDate equals the given submit date and it is still
			// marked borrowed; other rows of the same policy are left untouched.
			if (submitDate.compareTo(fapp.get("sysDate")) == 0 && fapp.get("status").trim().compareTo("1") == 0) {// found = 1
				fapp.set("status", "");
				fapp.set("statusDate", DateInfo.sysDate());
				// A failed update returns false at once, so the borrow and remark rows are not
				// touched.
				if (!fapp.update()) {
					return false;
				}
			}
			isFind = fapp.next();
		}
		System.out.println(" ---- >>> 1 ");
		boolean result = true;
		Mrecord fborrow = CFile.opens("borrow@warehouse");
		Mrecord fremark = CFile.opens("remark@warehouse");
		isFind = fborrow.equalGreat(policyNo);
		while (isFind) {
			if (policyNo.compareTo(fborrow.get("policyNo")) != 0)
				break;
			// Only APP borrow rows that carry remarks (fRemark "1") are removed; an APP row
			// without remarks stays in the borrow file.
			if ("APP".compareTo(fborrow.get("jobCode")) == 0 && fborrow.get("fRemark").trim().compareTo("1") == 0) {
				//Now Start Delete Remark in that Year
				//if document in that year do not have borrow ,then remark will not have
				boolean isFind2 = fremark.equalGreat(policyNo);
				while (isFind2) {
					if (policyNo.compareTo(fremark.get("policyNo")) != 0)
						break;
					if ("APP".compareTo(fremark.get("jobCode")) == 0) {
						result = fremark.delete(); // delete the remark
					}
					isFind2 = fremark.next();
				}// end while for delete remark
				// result holds only the outcome of the last remark delete, so the borrow row is
				// dropped when that last delete succeeded, even if an earlier one failed.
				if (result) { // when delete remark then delete borrow
					fborrow.delete();
				} // end Delete Remark 
			}// end if compare loan 
			isFind = fborrow.next();
		}
		return true;
	}
	
	/**
	 * Marks every borrow row of this policy and job as having remarks and then replaces the remark
	 * rows with vremark. fRemark is set to "1" even when vremark is empty and all remarks are then
	 * deleted.
	 */
	boolean borrowUpdateRemark(String policyNo , String jobCode , Vector vremark) throws
		java.lang.Exception {
		boolean result = true;
		//Update fRemark = 1
		Mrecord fborrow = CFile.opens("borrow@warehouse");
		boolean isFind = fborrow.equal(policyNo);
		while(isFind) {
			if (policyNo.compareTo(fborrow.get("policyNo")) != 0) break;
			if (jobCode.compareTo(fborrow.get("jobCode")) == 0) {
				fborrow.set("fRemark", "1");
				result = fborrow.update();
			}
			isFind = fborrow.next();
		}
		// result reflects only the last borrow update, so remarks change when that last update
		// succeeded or when no row matched.
		if (result) {
			if (vremark.size() == 0) {
				//---------------- Remove Case --------
				deleteRemark(policyNo, jobCode);
			}
			else {
				//---------------- Update remark and insert Case -----
				updateRemark(policyNo, jobCode, vremark);
			}
		}
		return true;
	}
	public boolean deleteRemark(String policyNo , String jobCode) throws Exception
  {
    Mrecord fRemark = CFile.opens("remark@warehouse");
    boolean isFind = fRemark.equalGreat(policyNo);
    while (isFind) {
         
        if (policyNo.
            compareTo(fRemark.get("policyNo")) != 0) {
          break;
        }
        if (jobCode.
          compareTo(fRemark.get("jobCode")) == 0) {
          fRemark.delete();
        }
      isFind = fRemark.next();
    }
    return true;
  }
  public boolean updateRemark(String policyNo, String jobCode, Vector vremark) throws
      Exception {
		//add new remark
		int SIZE = vremark.size();
		String[] remark = null;
		Mrecord fremark = CFile.opens("remark@warehouse");
		// Old remarks are removed first so the new ones can be numbered again from 1 without
		// clashing with earlier seqNo values.
		if (deleteRemark(policyNo,jobCode)) {
		for (int i = 0; i < SIZE; i++) {
			remark = (String[]) vremark.elementAt(i);
			//----------- start Insert
			fremark.set("policyNo", policyNo);
			fremark.set("jobCode", jobCode);
			// seqNo is the one-based position in vremark, so three remarks are stored as "1", "2"
			// and "3".
			fremark.set("seqNo", "" + (i + 1));
			fremark.set("sysDate", remark[0]);
			fremark.set("remark", remark[1]);
			fremark.insert();
		} //End for
		} // end if
		return false;
  }
  //---------------------- new borrow-----------------------------------------
  public boolean newBorrow(Object []param) throws Exception {
		String policyNo = param[1].toString();
		String jobCode = param[2].toString();
		String boxNo = param[4].toString();
		System.out.println(" policyNo = " + policyNo);
		// detail holds {borrower, userID, Vector of String[]{sysDate, remark}}.
		Object []detail = (Object [])param[3]; // [3] = Document Detail
		Vector vremark = (Vector)detail[2];
		
		// The borrow row is written only when markFile succeeds; for a job other than APP markFile
		// returns true without touching any file.
		if(markFile(policyNo,jobCode,DateInfo.sysDate())) {
			Mrecord fborrow = CFile.openbuild("borrow@warehouse");
			Mrecord fremark = CFile.openbuild("remark@warehouse");
			fborrow.set("policyNo",policyNo);
			fborrow.set("jobCode",jobCode);
			fborrow.set("bDate",DateInfo.sysDate());
			fborrow.set("borrower",detail[0].toString());
			fborrow.set("userID",detail[1].toString());
			if (vremark.size() == 0) fborrow.set("fRemark","");
			else fborrow.set("fRemark","1");
			// Remarks are inserted only when the borrow row itself was inserted.
			if (fborrow.insert()) {
			//----------------- Add Remark loan -------------------------------------	
				for (int i = 0; i <vremark.size(); i++) {
					String []aremark = (String [])vremark.elementAt(i);
					fremark.set("policyNo", policyNo);
					fremark.set("jobCode", jobCode);
					fremark.set("seqNo", "" + (i + 1));
					fremark.set("sysDate", aremark[0]);
					fremark.set("remark", aremark[1]);
					fremark.insert();
				} //End for
			}
			fremark.close();
			fborrow.close();
		}
		return true;
	} 
	
	/**
	 * For APP, the search starts at the year of submitDate and stops at the first year file that
	 * holds the policy, so only that one record gets status "1". If no year file holds the policy,
	 * the result stays true.
	 */
	public boolean markFile(String policyNo, String jobCode, String submitDate) throws Exception{
		 boolean result = true;
		 if (jobCode.equals("APP")){
			 String year = submitDate.substring(0, 4);
			 Mrecord fapp = null;
			 // search backwards year by year while the yearly file exists
			 while(CFile.isFileExist("app" + year + "@warehouse")){
				 fapp = CFile.opens("app" + year + "@warehouse");
				 fapp.start(4);
				 if(fapp.equal(policyNo)){
					 fapp.set("status", "1");
					 fapp.set("statusDate", DateInfo.sysDate());
					  result = fapp.update();
					  fapp.close();
					  return result;
				 }
				 // The loop ends at the first year for which no app file exists.
				 year = M.subnum(year, "1");
			 }
		}
		return result;
	 }
	
	public boolean returnDocument(Object [] param) throws Exception{
		System.out.println(" inner return Document ");
		String policyNo = param[1].toString();
		System.out.println(" policyNo = " + policyNo);
		String jobCode = param[2].toString();
		System.out.println("jobCode  = " + jobCode);
		Vector vRemark = (Vector)param[3];
		String newBox = param[4].toString(); // get new box 
		System.out.println(" vRemark.size() = " + vRemark.size());
		// The year files are searched backwards from the current year while they exist.
		String submitDate = DateInfo.sysDate();
		String year = submitDate.substring(0, 4);
		System.out.println(" policyNo = " + policyNo + " submitDate = " + submitDate + " new Box = " + newBox);
		boolean isFind = false;
		// Every existing year file is visited, not just the first match, so a policy marked
		// borrowed in more than one year is reset in each.
		while (CFile.isFileExist("app" + year + "@warehouse")) {
		Mrecord fapp = CFile.opens("app" + year + "@warehouse");
		fapp.start(4);
		isFind = fapp.equal(policyNo);
		 
		while (isFind) {
			if (policyNo.compareTo(fapp.get("policyNo")) != 0)
				break;
			if (fapp.get("status").trim().compareTo("1") == 0) {// means found = 1
				fapp.set("status", "");
				fapp.set("statusDate", DateInfo.sysDate());
				
				// When the document comes back into a different box, the previous box is kept in
				// oldBox; returning to the same box leaves oldBox as it was.
				if (!fapp.get("curBox").equals(newBox)) {
					fapp.set("oldBox",fapp.get("curBox"));
					fapp.set("curBox",newBox);
				}
				// A failed update stops the return before any borrow row is moved to history.
				if (!fapp.update()) {
					fapp.close();
					return false;
				}
			}
			isFind = fapp.next();
		}
		fapp.close();
		year = M.subnum(year, "1");
		}
		// When Return Document we will record Data to hisborrow , hisremark file
		Mrecord fborrow = CFile.opens("borrow@warehouse");
		Mrecord fremark = null;
		isFind = fborrow.equalGreat(policyNo);
		while (isFind) {
			if (policyNo.compareTo(fborrow.get("policyNo")) != 0)
				break;
			// Every borrow row of this job is moved to history.
			if (jobCode.compareTo(fborrow.get("jobCode")) == 0) {
				// The history file is named by the current year, so a borrow made in one year and
				// returned in the next lands in the later year's file.
				Mrecord fhisborrow = CFile.openbuild("hisborrow" + DateInfo.sysDate().substring(0,4) +"@warehouse");
				fhisborrow.set("policyNo", fborrow.get("policyNo").toString());
				fhisborrow.set("jobCode", fborrow.get("jobCode").toString());
				fhisborrow.set("bDate", fborrow.get("bDate").toString());
				fhisborrow.set("borrower", fborrow.get("borrower").toString());
				fhisborrow.set("userID", fborrow.get("userID").toString());
				fhisborrow.set("fRemark", fborrow.get("fRemark").toString());
				// The live borrow row is deleted only after its copy was inserted.
				if (fhisborrow.insert()) {
					fborrow.delete();
				} 
				//-------------- Now is time to add Remark when we found that remark or delete --------
				if ((fhisborrow.get("fRemark")).compareTo("1") == 0) {
					moveRemark(policyNo,jobCode);
				}
			} //end if   
			isFind = fborrow.next();
		} // end while
		return true;
	}
	public boolean moveRemark(String policyNo, String jobCode) throws Exception {
		Mrecord fremark = null;
		//----------------- add Remark if ther are exist ----------------------
		fremark = CFile.opens("remark@warehouse");
		// Like the borrow history, the remark history file is named by the current year.
		Mrecord fhisremark = CFile.openbuild("hisremark" + DateInfo.sysDate().substring(0,4) +"@warehouse");
		// now find all remark matching with policyNo		
		boolean isFindRemark = fremark.equalGreat(policyNo);
		while (isFindRemark) {
			if (policyNo.compareTo(fremark.get("policyNo")) != 0)
				break;
			if (jobCode.compareTo(fremark.get("jobCode")) == 0) {
				fhisremark.set("policyNo",fremark.get("policyNo").toString());
				fhisremark.set("jobCode",fremark.get("jobCode").toString());
				fhisremark.set("seqNo",fremark.get("seqNo").toString());
				fhisremark.set("sysDate",fremark.get("sysDate").toString());
				fhisremark.set("remark",fremark.get("remark").toString());
				// A remark is deleted only after its history copy was inserted, so a failed insert
				// leaves it in the remark file.
				if(fhisremark.insert()) fremark.delete();
			}
			isFindRemark = fremark.next();
		}
		
		return true;
	}
}
