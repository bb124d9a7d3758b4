/*
 * Inserts a new book-control record with status "N" into the control file of the given year, built
 * from nine positional parameters. It returns {true} on success, or throws an AppException
 * carrying the file's last error.
 */
package rte.bl.insuredocument.book;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class BlRteSaveBook extends Mrte {

	public BlRteSaveBook() {

	}

	public boolean paramOK(Object p) {
		return CheckParam
				.checkObjectArray(p, 0);
	}
	public Object result(Object p) throws Exception{
		
		System.out.println("  --->> Start BlRteSaveBook... ");
		Object[] obj = saveCtrlBook((Object[]) p);
		System.out.println("  --->> Exit BlRteSaveBook... ");
		return obj;
	}
	public Object[] saveCtrlBook(Object[] p) throws Exception{
		// The parameter order is fixed: refNo, transactionType, year, fileName, userType, bookNo,
		// toSection, formSection, userID.
		int i =0;
		String refNo = p[i++].toString();
		String transactionType = p[i++].toString();
		String year = p[i++].toString();
		String fileName = p[i++].toString();
		String userType = p[i++].toString();
		String bookNo = p[i++].toString();
		String toSection = p[i++].toString();
		String formSection = p[i++].toString();
		String userID = p[i++].toString();
		

		Mrecord ftCtrlLine = CFile.openbuild("bookctrl"+year+"@insuredocument");
				
		// The stored refNo comes from RteCtrlBook.getLinkNumber for this transaction type and
		// year, not from the refNo parameter.
		ftCtrlLine.set("refNo",RteCtrlBook.getLinkNumber(transactionType,year));
		ftCtrlLine.set("recordStatus","N");
		ftCtrlLine.set("fileName",fileName);
		ftCtrlLine.set("transactionType",transactionType);
		// transactionDate and sysDate both take the current system date at insert time.
		ftCtrlLine.set("transactionDate",DateInfo.sysDate());
		ftCtrlLine.set("userType",userType);
		ftCtrlLine.set("bookNo",bookNo);
		ftCtrlLine.set("toSection",toSection);
		ftCtrlLine.set("formSection",formSection);
		// The record starts out held by the calling user, unlike the premium variant, which stores
		// seven zeros.
		ftCtrlLine.set("userID",userID);
		ftCtrlLine.set("sysDate",DateInfo.sysDate());
		// linker starts as seventeen zeros, and BlRteSaveAnsBook later overwrites it with the
		// answer's reference.
		ftCtrlLine.set("linker",M.setlen("0",17));
		if(!ftCtrlLine.insert()){
			System.out.println(" Cann't Insert File ");
			throw new AppException("BlRteSaveBook:"+BranchMsg.InsertFail+":bookctrl"+year+"@insuredocument :"+ftCtrlLine.lastError());
		}
		return new Object[] {new Boolean(true)};

	       	}
}
