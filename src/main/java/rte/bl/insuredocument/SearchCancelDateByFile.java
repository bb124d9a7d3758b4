/*
 * Report job listing damaged-document records whose cancelDate lies between arg[3] and arg[4]
 * inclusive. startSearch reads damageddocument in date order, adds department names from depart
 * and document names and types from document, and flags each row "D" in a temp file keyed by
 * cancelDate and deptCode. makeReport then writes that file under arg[2] and records status 1
 * against arg[1] so the report can be shown.
 */
package rte.bl.insuredocument;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchCancelDateByFile implements InterfaceRpt {
	
	public void makeReport(String arg[]) throws Exception {
		
		System.out.println(" ========== SearchCancelDateByFile ================ ");
		
		if(arg[0].compareTo("false") == 0)
			PublicRte.setRemote(false);
		else
			PublicRte.setRemote(true);
		
		// init all property
		String appserv =  arg[1];
		
		System.out.println(" appserv = " + arg[1]);
		
		String filename = arg[2];
		System.out.println(" filename = " + arg[2]);
		
		System.out.println(" args = " + arg.length);
		
		for (int i=0; i<arg.length; i++) {
			System.out.println(" --->>> args["+i+"]= "+ arg[i]);
		}
		
		TempMasicFile tmpFile = startSearch(arg[3],arg[4]);
		System.out.println("End startSearch process! ");
		
		RteRpt.recToTemp(tmpFile, filename);
		System.out.println("write temp --> complete tmpFile.fileSize() " + tmpFile.fileSize());
		
		System.out.println(" ========== Exit SearchCancelDateByFile ================ ");
		
		RteRpt.insertReportStatus(appserv, filename, 1);   // update status for display report
	}
	
	public TempMasicFile startSearch(String startDate, String endDate) throws Exception {
		
		System.out.println(" startDate :  " + startDate);
		System.out.println(" endDate   :  " + endDate);
		
		String[] field = new String[] {"deptCode","deptName","cancelDate","docCode","docName","startNo","lastNo","userID","approvedDate","approvedUser","typeOfDoc","flag"};
		// The widths line up by position with the twelve field names above. For example, deptCode
		// takes 4, cancelDate 8 and each document number 12.
		int[] size     = new int[] {       4,       50,     8,     3,   50,      12,    12,    7,    8,    8,  1,    1};
		
		TempMasicFile tmpFile = new TempMasicFile("insureapp", field, size);
		tmpFile.keyField(true,true,new String[] {"cancelDate","deptCode"});
		tmpFile.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");
		
		Mrecord damagedFile = CFile.opens("damageddocument@insuredocument");
		Mrecord documentFile = CFile.opens("document@insuredocument");
		Mrecord departFile = CFile.opens("depart@insuredocument");
		
		// Index 1 is selected so that equalGreat(startDate) seeks by cancelDate. The loop below
		// relies on that ascending order to stop at the first date past endDate.
		damagedFile.start(1);
		
		boolean ok = damagedFile.equalGreat(startDate);
		// Dates are compared as strings, so both bounds must use the stored cancelDate format. A
		// bound shorter than the stored value sorts below any longer value that starts with it.
		while(ok == true && damagedFile.get("cancelDate").compareTo(startDate) >= 0 && damagedFile.get("cancelDate").compareTo(endDate) <= 0){
			
			tmpFile.set("deptCode", damagedFile.get("deptCode"));
			// A missing department or document record writes empty strings, so names from the
			// previous row do not carry over.
			if(departFile.equal(damagedFile.get("deptCode"))){
				tmpFile.set("deptName", departFile.get("deptName").trim());
			}else{
				tmpFile.set("deptName", "");
			}
			
			tmpFile.set("cancelDate", damagedFile.get("cancelDate"));
			tmpFile.set("docCode", damagedFile.get("docCode"));
			
			if(documentFile.equal(damagedFile.get("docCode"))){
				tmpFile.set("docName", documentFile.get("docName").trim());
				tmpFile.set("typeOfDoc", documentFile.get("typeOfdoc").trim());
			}else{
				tmpFile.set("docName", "");
				tmpFile.set("typeOfDoc", "");
			}
			
			tmpFile.set("startNo", damagedFile.get("startNo").trim());
			tmpFile.set("lastNo", damagedFile.get("lastNo").trim());
			// The cancelling user comes from canceluserID, and the approval date comes from the
			// record's statusDate.
			tmpFile.set("userID", damagedFile.get("canceluserID"));
			tmpFile.set("approvedDate", damagedFile.get("statusDate"));
			tmpFile.set("approvedUser", damagedFile.get("approvedUser"));
			tmpFile.set("flag", "D");
			tmpFile.insert();
			
			ok = damagedFile.next();
		}
		
		// All three source files are closed here, after the scan completes and before the temp
		// file is returned.
		damagedFile.close();
		documentFile.close();
		departFile.close();
		return tmpFile;
	}
}
