/*
 * Looks up which usage records cover a given receipt-form number, for every branch or for one
 * branch, and writes each hit to a temporary keyed file. execute stores the branch, document code
 * and number in fields, opens the usage and cancel files, builds the temp file and then runs
 * allBranch or ficBranch. Both scans read those fields and the open files, and for each matching
 * range they ask getStatus for a cancel status before calling insertFile. The caller receives the
 * temp file's name.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteCheckDateUsedReceiptForm implements Task {
	
	/**
	 * Expects Object[] {branch, docCode, no}; all three are kept in fields for the scan methods.
	 * Any failure after the cast returns the exception message with code 2.
	 */
	public manit.rte.Result execute(Object pinput) {
		
		if (!(pinput instanceof Object []))
			return new Result (
				"Invalid Parameter  : Object [] {branch}",
				-1);		
				
		Object [] obj = (Object[]) pinput;
		
		branch = (String) obj [0];		
		docCode = (String) obj [1];
		no = (String) obj [2];

		try
		{
			used  = CFile.opens ("usedreceiptform@cbranch");		
			cancel  = CFile.opens ("cancelform@insuredocument");		
			
			String fields [] = {"deptCode","startPrintNo","printDate","status"};
			int sizes [] = {4,12,8,1};
			
			// Temp rows are keyed on deptCode plus startPrintNo, so each hit records which
			// department used the number, when it was printed and its cancel status.
			tmp  = new TempMasicFile ("insureapp", fields, sizes);
			tmp.keyField (true, true,new  String [] {"deptCode","startPrintNo"} );		
			tmp.buildTemp();
			
			System.out.println("can build!!!!!");		
			
			// Branch "000" means every branch: usage index 1 is scanned by stock flag and document
			// code. Any other code scans index 3 by department and printer.
			if (branch.compareTo("000") == 0) 
				allBranch();
			else 
				ficBranch();
				
			return new Result (tmp.name (), 0);
		}
		catch (Exception e)
		{
			return new Result (e.getMessage (), 2);
		}
	}		
	
	public void insertFile(String dept, String startNo, String date, String stu) 
	throws Exception {
				
		tmp.set ("deptCode", dept);		
		tmp.set ("startPrintNo",startNo );		
		tmp.set ("printDate", date );		
		tmp.set ("status",stu );		
		tmp.insert ();
	}
	
	/**
	 * Walks the cancel file backwards from kind+no on index 2 while docCode still equals kind, and
	 * only looks at rows of the given department. The range checks use the field no, not the
	 * parameter. Example: for no 150, a row whose range is 100 to 200 returns its status, and a
	 * row starting at 160 returns "N" at once. If nothing matches, the result is "N".
	 */
	public String getStatus(String kind, String no,String code) throws Exception {	
		
		cancel.start (2);
		boolean more = cancel.equalLess (kind+no);
		while (more && (kind.compareTo(cancel.get ("docCode")) == 0 )) {
			System.out.println("getStatus---->"+cancel.get("status"));
			if (M.cmps(cancel.get("deptCode").trim(),code) == 0) {
				if (M.cmps(cancel.get("startNo"),this.no) > 0) return "N";
				if (M.cmps(cancel.get("lastNo"),this.no) >= 0) {
					System.out.println("--return-->"+cancel.get("status"));
					return cancel.get("status");					
				}
			}		
			more = cancel.previous ();

		}
		return "N";
	}
	
	/**
	 * Runs two backward passes over usage index 1, first for stock flag "I" and then for "O", each
	 * limited to keys that begin with its flag plus docCode.
	 */
	public void allBranch() throws Exception {
		used.start (1);
		key = "I"+docCode+no;
		// Adding twelve 9s to the key puts the cursor on the last record at or below any usage
		// that starts with this number, so the backward walk begins at the nearest range.
		boolean more = used.equalLess (key+"999999999999");
		while (more &&  ("I"+docCode).compareTo(used.get("flagStock") +used.get("docCode")) == 0) {
			if (M.cmps(used.get("startPrintNo"),this.no) <= 0) {
				// Moving backwards, the first range that starts at or before no but ends below it
				// stops the pass, since earlier ranges are not checked.
				if (M.cmps(used.get("lastPrintNo"),this.no) < 0) break;
				System.out.println("3--II-startPrintNo---->"+used.get("startPrintNo"));					
				status = getStatus(used.get("docCode"), this.no, used.get("deptCode").trim());
				insertFile(used.get("deptCode"),this.no,used.get("printDate"),status);
			}
			more = used.previous ();
		}
		
		key = "O"+docCode+no;
		more = used.equalLess (key+"999999999999");
		while (more &&  ("O"+docCode).compareTo(used.get("flagStock") +used.get("docCode")) == 0) {
			if (M.cmps(used.get("startPrintNo"),no) <= 0) {
				// A return here also skips anything still left in the "O" pass, because this is
				// the last loop in the method.
				if (M.cmps(used.get("lastPrintNo"),no) < 0) return;
				System.out.println("3--OO-startPrintNo---->"+used.get("startPrintNo"));					
				
				status = getStatus(used.get("docCode"), no, used.get("deptCode").trim());					
				insertFile(used.get("deptCode"),no,used.get("printDate"),status);
			}
			more = used.previous ();
		}
	}	
	
	/**
	 * Scans usage index 3 forward once for each printer digit "1" to "4". A scan goes from the
	 * last key at or below branch+separator+docCode+printer+no while that prefix still matches.
	 */
	public void ficBranch() throws Exception {			
		used.start (3);
		key = branch;
		String between="";
		// A three-character branch code gets a single space after it. The loop test rebuilds the
		// same prefix from the trimmed deptCode plus that separator, so both sides line up.
		if (key.length() == 3)  between = " ";
		String digitSpc [] = {"1","2","3","4"};
		
		for (int i=0 ;i<digitSpc.length ;i++) {
			key = branch  + between +docCode + digitSpc[i]+no;
			
			boolean more = used.equalLess (key);
			
			while (more &&  (branch+between+docCode+digitSpc[i]).compareTo(used.get("deptCode").trim()+between+used.get("docCode")+used.get("printer") ) == 0) {
				
				System.out.println("  --startPrintNo---->"+used.get("startPrintNo") +"  --lastPrintNo---->"+used.get("lastPrintNo")+ "   --printDate---->"+used.get("printDate"));									
				
				// Moving forward, once a range starts after no, no later range for this printer
				// can hold it. Ranges that end before no are skipped.
				if (M.cmps(used.get("startPrintNo"),this.no) > 0)	break;					
				if (M.cmps(used.get("lastPrintNo"),this.no) < 0)	
					more = used.next ();
				else {
					System.out.println("INSERT----startPrintNo---->"+used.get("startPrintNo") +"  --lastPrintNo---->"+used.get("lastPrintNo")+ "   --printDate---->"+used.get("printDate"));									
					
					status = getStatus(used.get("docCode"), this.no, used.get("deptCode").trim());

					insertFile(used.get("deptCode"),this.no,used.get("printDate"),status);					
					more = used.next ();
				}
			}
		}
		
	}
					
	/**
	 * Shared between execute and the scan methods: used and cancel are opened in execute, and tmp
	 * receives the results.
	 */
	Mrecord used;
	Mrecord cancel;
	TempMasicFile tmp;
	String branch,docCode,no,key,status;
}
