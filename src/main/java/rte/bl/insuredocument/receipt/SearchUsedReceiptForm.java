/*
 * Builds a report of used receipt forms for one branch, document code and print-date range.
 * makeReport reads the arguments and calls startSearch, which creates the temp file and fills it
 * from the usedreceiptform file. makeReport then hands the temp file to RteRpt under the given
 * file name, records status 1 for the app server and closes it, so it relies on startSearch
 * running first.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class SearchUsedReceiptForm implements InterfaceRpt   {

	boolean remote = false;
	
	TempMasicFile temp;
	
	String branch = "";
	Mrecord cancel, use;
	
	public SearchUsedReceiptForm() throws Exception {
		System.out.println(" ============ SearchUsedReceiptForm ============ ");
		
		cancel = CFile.opens("cancelform@insuredocument"); 
		use = CFile.opens("usedreceiptform@cbranch"); 
	}
	
	/**
	 * args[1] is the app server, args[2] the report file name, args[3] the branch, args[4] the
	 * document code, and args[5] and args[6] the first and last print dates; args[0] is not read
	 * here.
	 */
	public void makeReport(String[] args) throws Exception 	{
		System.out.println("args === " + args.length);
		
		String appServer = args[1];
		System.out.println("appesrv = " + appServer);
		
		String fileName = args[2];
		System.out.println("filename = " + fileName);
			
		String branch = args[3];
		System.out.println("  === branch = " + branch);
		
		String docCode = args[4];
		System.out.println("  === docCode = " + docCode);
				
		String startDate = args[5];
		System.out.println("  === startDate = " + startDate);
		
		String lastDate = args[6];
		System.out.println("  === lastDate = " + lastDate);
		

		startSearch(branch, docCode, startDate, lastDate);
		System.out.println("End startSearch process! ===size=> " + temp.fileSize());  
		
		//Target
		RteRpt.recToTemp(temp, fileName);
		System.out.println("write temp --> complete");
		
		RteRpt.insertReportStatus(appServer, fileName, 1);
		System.out.println("write status report --> complete");
		
		temp.close();

		
	}
	
	public void startSearch(String branch, String docCode, String startDate, String lastDate) throws Exception {
		
		String[] fields = {"printDate", "docCode", "startNo", "lastNo"};
		int[] lengths = {8,2, 12, 12}; 
		
		temp = new TempMasicFile("insureapp", fields, lengths);
		
		
		
		
		temp.keyField(true, false, new String[]{"printDate"});
		
		temp.buildTemp();
		System.out.println("can buildTemp !!!");
		
		
		String blank = "";
		
		if(branch.length() == 3) blank = " ";
		
		String b = branch;
		System.out.println("33333333333333");
		
		String[] users = new String[4];
		users[0] = "1";
		users[1] = "2";
		users[2] = "3";
		users[3] = "4";
		
		
		System.out.println("44444444444444444--------->"+users.length);
		// The scan runs once for each printer "1" to "4". With start date S, the seek key for
		// printer "2" is "2" followed by S, so the cursor lands on that printer's first record
		// dated S or later.
		for(int i = 0; i < users.length; i++) {
			
			// key is printer followed by the first date of the range
			String key = users[i]+startDate;
			
			System.out.println("55555555555555--->"+key+"------------"+use);
			
			boolean have = use.equalGreat(key);
			
			while(have && users[i].compareTo(use.get("printer")) == 0) {
				
				System.out.println("getDate---> "+use.get("printDate"));
				
				
				if(M.cmps(startDate, use.get("printDate")) <= 0) {
				
					// Within one printer, records follow in key order by date, so the first date
					// past lastDate ends that printer's pass instead of only being skipped.
					if(M.cmps(lastDate, use.get("printDate")) < 0) break;
					
					
					// The record's deptCode is trimmed before the comparison, but the branch
					// argument is compared exactly as given.
					if(M.cmps(b, use.get("deptCode").trim()) ==0) {
						if(docCode.compareTo(use.get("docCode")) == 0) {
							
							temp.set("printDate", use.get("printDate"));
							temp.set("docCode", use.get("docCode"));
							temp.set("startNo", use.get("startPrintNo"));
							temp.set("lastNo", use.get("lastPrintNo"));
							
							temp.insert();
						}
					}
				}
				
				have = use.next();
				
			}
			
		}
		

	}
	
}
