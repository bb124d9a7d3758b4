/*
 * Writes an answer onto an existing book-control record. It takes status, key and reference from
 * the parameter array and stores them, with the system date, in whichever yearly control file
 * holds the key. The result is a one-element array holding whether a record was updated.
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

public class BlRteSaveAnsBook extends Mrte {
	public BlRteSaveAnsBook() {
	}
	public boolean paramOK(Object p) {
		return CheckParam.checkObjectArray(p,
				0);
	}
	public Object result(Object p) throws Exception{

		System.out.println("  --->> Start BlRteSaveAnsBook... ");
		Object[] obj = saveAnsBook((Object[]) p);
		System.out.println("  --->> Exit BlRteSaveAnsBook... ");
		return obj;
	}
	public Object[] saveAnsBook(Object[] pp) throws Exception{
		String strRecordStatus = pp[0].toString();
		String bookNo = pp[1].toString();
		String refNo = pp[2].toString();
		// The parameter order is status, book key, reference, but updateBookCtrl takes the key
		// first.
		return new Object[] {new Boolean(updateBookCtrl(bookNo,strRecordStatus,refNo))};
	}

	/**
	 * The search starts at the current year and moves back one year only while the key is missing
	 * and the earlier file exists. For example, if the key is absent this year but present last
	 * year, last year's file is updated. No match anywhere returns false, while a failed update
	 * throws an AppException naming the year.
	 */
	public boolean updateBookCtrl(String key,String recordStatus,String refNo) throws Exception{
		String year=DateInfo.sysDate().substring(0,4);
		Mrecord ftctrlbook =CFile.opens("bookctrl"+year+"@insuredocument");
		// a book of an earlier year is in that year's file, as the wait list walks them
		while(!ftctrlbook.equal(key) && CFile.isFileExist("bookctrl"+M.dec(year)+"@insuredocument"))
			ftctrlbook =CFile.opens("bookctrl"+(year=M.dec(year))+"@insuredocument");
		
		boolean fResult = false;
		if(ftctrlbook.equal(key)){
			ftctrlbook.set("recordStatus",recordStatus);
			ftctrlbook.set("sysDate",DateInfo.sysDate());
			ftctrlbook.set("linker",refNo);
			fResult = ftctrlbook.update();
			if(!fResult) throw new AppException("BlRteSaveAnsBook :"+BranchMsg.UpdateFail+" bookctrl"+year+" file");
			fResult = true;
		}
		return fResult;
	}
}
