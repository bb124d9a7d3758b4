/*
 * Lists every usage record printed in one month for a branch and document code, copying each
 * record's print date, printer and number range into a temporary keyed file. execute reads the
 * month, branch and document code, opens the usage file, builds the temp file and calls
 * startSearch, then returns the temp file's name.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteCheckRecordDoc implements Task {
	
	public manit.rte.Result execute(Object pinput) {
		
		if (!(pinput instanceof Object []))
			return new Result (
				"Invalid Parameter  : Object [] {branch}",
				-1);	
				
		Object [] obj = (Object[]) pinput;
		// Expects Object[] {date, branchCode, docCode}. date is the month prefix to which
		// startSearch appends a two-digit day.
		this.date = (String) obj[0];
		this.branchCode = (String) obj[1];
		this.docCode = (String) obj[2];		
		
		try
		{		
			use  = CFile.opens("usedreceiptform@cbranch");
										
			String fields [] = {"printDate","printer","startNo","endNo"};
			int sizes [] = {8,1,12,12};
			
			tmp  = new TempMasicFile("insureapp", fields, sizes);
			tmp.keyField (true, true,new  String [] {"printDate","printer","startNo"} );		
			tmp.buildTemp();
			System.out.println("can build!!!!!!");
			startSearch();
			
			System.out.println("tmp.name"+tmp.name());
			
			return new Result (tmp.name (), 0);
		
		}
		catch (Exception e)
		{
			return new Result (e.getMessage (), 2);
		}
	}	
	
	/**
	 * For each printer digit "1" to "4", tries every day of the month as a key
	 * printer+date+branch+separator+docCode. It then copies all consecutive usage records whose
	 * rebuilt key matches exactly.
	 */
	public void startSearch() throws Exception{

		String between ="";		
		// A three-character branch code is followed by one space, so the key matches the trimmed
		// deptCode plus the same separator in the loop test.
		if (branchCode.length() == 3) between = " ";
		String digitSpc [] = {"1","2","3","4"};
		String key;
		int j;
		int day = 0;
		for (j=0;j<digitSpc.length;j++) {
			
			int dd = DateInfo.dayOfMonth(this.date);
			// walk every day of the month, padding the day to two digits
			while (day < dd) {
				day++;
				String pDate;
				// Example: day 7 gives "07" and day 12 stays "12", so pDate always ends in two
				// digits.
				if (M.itoc(day).trim().length() == 1) 
					pDate = this.date+"0"+M.itoc(day);
				else
					pDate = this.date+M.itoc(day);
				
					key = digitSpc[j]+pDate+this.branchCode+between+docCode;
					System.out.println("key------>"+key);
					boolean more = use.equalGreat(key);
					while (more && (key.compareTo(use.get("printer")+use.get("printDate")+use.get("deptCode").trim()+between+use.get("docCode"))) == 0) {
						System.out.println("------>"+key);
						tmp.set("printDate", use.get("printDate"));
						tmp.set("printer", use.get("printer"));
						tmp.set("startNo", use.get("startPrintNo"));
						tmp.set("endNo", use.get("lastPrintNo"));
						tmp.insert();						
						more = use.next ();
					}
			}
			// Resets the day counter, so the next printer again starts from day 1.
			day = 0;
		}
		
	}		
	
	Mrecord use;
	TempMasicFile tmp;
	String branchCode,docCode,date;
}
