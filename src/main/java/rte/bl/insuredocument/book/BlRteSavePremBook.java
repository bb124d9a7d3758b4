/*
 * Inserts a new book-control record for the premium flow into the given year's control file, using
 * eight positional parameters. It differs from the plain save in three fields: the status is "W",
 * the refNo comes from RteCtrlBook.getLinkNumberPrem, and userID is seven zeros. Those values put
 * the record on BlLoadWaitBookFile's wait list, unlocked for BlRteBookVerify to claim.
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

public class BlRteSavePremBook extends Mrte {

	public BlRteSavePremBook() {

	}

	public boolean paramOK(Object p) {
		return CheckParam
				.checkObjectArray(p, 0);
	}
	public Object result(Object p) throws Exception{
		
		System.out.println("  --->> Start BlRteSavePremBook... ");
		Object[] obj = saveCtrlPremBook((Object[]) p);
		System.out.println("  --->> Exit BlRteSavePremBook... ");
		return obj;
	}
	public Object[] saveCtrlPremBook(Object[] p) throws Exception{
		int i =0;
		// The refNo parameter is read for position only; the stored refNo is generated at the set
		// below.
		String refNo = p[i++].toString();
		String transactionType = p[i++].toString();
		String year = p[i++].toString();
		String fileName = p[i++].toString();
		String userType = p[i++].toString();
		String bookNo = p[i++].toString();
		String toSection = p[i++].toString();
		String formSection = p[i++].toString();
		
		Mrecord ftCtrlLine = CFile.openbuild("bookctrl"+year+"@insuredocument");
				
		ftCtrlLine.set("refNo",RteCtrlBook.getLinkNumberPrem(transactionType,year));
		ftCtrlLine.set("recordStatus","W");//Waiting Approve
		ftCtrlLine.set("fileName",fileName);
		ftCtrlLine.set("transactionType",transactionType);
		ftCtrlLine.set("transactionDate",DateInfo.sysDate());
		ftCtrlLine.set("userType",userType);
		ftCtrlLine.set("bookNo",bookNo);
		ftCtrlLine.set("toSection",toSection);
		ftCtrlLine.set("formSection",formSection);
		// Seven zeros is the free value that BlRteBookVerify requires before it lets a user claim
		// the record.
		ftCtrlLine.set("userID",M.setlen("0",7));
		ftCtrlLine.set("sysDate",DateInfo.sysDate());
		ftCtrlLine.set("linker",M.setlen("0",17));
		// A failed insert throws with the file's last error, so callers only ever see {true}.
		if(!ftCtrlLine.insert()){
			throw new AppException("BlRteSavePremBook:"+BranchMsg.InsertFail+":bookctrl"+year+"@insuredocument :"+ftCtrlLine.lastError());
		}
		return new Object[] {new Boolean(true)};

	       	}
}
