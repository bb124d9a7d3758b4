/*
 * Builds a temporary report file of book-control records that are waiting for approval and hands
 * it to the report runtime. makeReport takes the user code, report key and share name from the
 * argument array and builds the temp file. When the criteria argument is "1", it fills the file by
 * scanning the yearly control files from the current year backward. The rows are then copied to
 * the share name and a status row is written under the report key before the temp file is closed.
 * buildTempMasicFile must run before loadWaitApprove, because the loader inserts into the shared
 * tmp field.
 */
package rte.bl.insuredocument.book;

import insuredocument.bucket.TempMasicFile;

import layout.insuredocument.book.Rbookctrl;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlLoadWaitBookFile implements InterfaceRpt {
	/**
	 * Shared by buildTempMasicFile, loadWaitApprove and makeReport, and null until
	 * buildTempMasicFile runs.
	 */
	TempMasicFile tmp;
	public BlLoadWaitBookFile() throws Exception {
		System.out.println(" ------------------ BlLoadWaitBookFile -------------- ");
	}
	public void makeReport(String[] ref) throws Exception {
		String strUserCode =ref[0];
		String ReportKey =ref[1];
		String randShareName =ref[2];
		for (int i = 0; i < ref.length; i++) {
			System.out.println(" args["+i+"] = "+ref[i]);
		}
		buildTempMasicFile();
		// Only criteria "1" loads rows; any other value still writes an empty report and its
		// status. ref needs at least four entries, and seven when the criteria is "1".
		if(ref[3].trim().compareTo("1")==0){
			//criteria 1
			loadWaitApprove(ref[4], ref[5],ref[6]);
		}
		System.out.println("End startSearch process!  "+tmp.fileSize());

		RteRpt.recToTemp(tmp, randShareName);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(ReportKey, randShareName, 1);
		System.out.println("write status report --> complete");

		tmp.close();
	}
	public void buildTempMasicFile() throws Exception{
		tmp = new TempMasicFile("insureapp", new Rbookctrl().layout());
		tmp.keyField(false, false,new String[]{"formSection","transactionDate","bookNo"});
		tmp.keyField(true, true,new String[]{"recordStatus","formSection","transactionDate"});
		tmp.buildTemp();
	}
	public void loadWaitApprove(String formSection,String bookNo,String tranDate) throws Exception{

		String year=DateInfo.sysDate().substring(0,4);
		System.out.println("  ---- >>> year :"+year);

		// walk back year by year while a control file for that year exists
		while(CFile.isFileExist("bookctrl"+year+"@insuredocument")){
			Mrecord fBookCtrl = CFile.opens("bookctrl"+year+"@insuredocument");
			// The loop stops at the first record whose recordStatus is not "W", so it depends on
			// key 2 grouping records by status, with "W" rows starting at equalGreat("W").
			fBookCtrl.start(2);
			boolean conTinue = fBookCtrl.equalGreat("W");
			while(conTinue && fBookCtrl.get("recordStatus").equals("W")) {
				System.out.println(" ----------- ... >>>  1 :");
				// A bookNo of "0000000" matches every book, and formSection must match exactly.
				// The record's transactionDate must compare equal to or after tranDate, because
				// M.cmps(tranDate, date) <= 0 keeps it.
				if((bookNo.equals("0000000") || bookNo.equals(fBookCtrl.get("bookNo"))) && formSection.equals(fBookCtrl.get("formSection")) && M.cmps(tranDate,fBookCtrl.get("transactionDate"))<=0){
					tmp.insert(fBookCtrl.copy());
				}
				conTinue = fBookCtrl.next();
			}
			year = M.dec(year);
			System.out.println(" ---- >>> AF year : "+year);
		}
		System.out.println(" Exit loadBook tmp.fileSize() = "+tmp.fileSize());
	}
}
