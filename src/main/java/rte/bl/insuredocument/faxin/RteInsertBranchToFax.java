/*
 * Adds a new branchtofax row for the current year with status N, recording who sent the fax and
 * when. The other faxin tasks later find this row by the same key, set its status to Y or C, and
 * stamp who received it.
 */
package rte.bl.insuredocument.faxin;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

public class RteInsertBranchToFax implements Task{
	
	
	Mrecord faxFile;
	
	/**
	 * The file is opened once for the year at construction. If the open throws, the error is only
	 * printed and faxFile stays null, so execute then fails inside its try and returns -1.
	 */
	public RteInsertBranchToFax(){
	try{
		String pYear = DateInfo.sysDate().substring(0,4);
		faxFile = CFile.openbuild("branchtofax"+pYear+"@insuredocument");
		}catch(Exception e){
		e.printStackTrace();
		System.out.println(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9"));
		
		}
	}
	
	public Result execute(Object pInput){
		
				
				try{
					String [] input = (String[])pInput;
					// Expects a String array of branch, header, reference number, fax date and
					// user ID.
					String pBranch   = input [0];
					String pFroceTyp = input [1];
					String pRefNo	 = input [2];
					String pDate 	 = input [3];
					String pUserID   = input [4];
					
					// The branch is stored fitted to four characters, matching the key layout
					// other tasks build with TextUtility.fillString(pBranch, 4, false).
					pBranch  = TextUtility.fillString(pBranch,4,false);
					
				
					faxFile.set("header" , pFroceTyp);
					faxFile.set("branch" , pBranch);
					faxFile.set("referenceNo" , pRefNo);
					faxFile.set("faxDate" , pDate);
					faxFile.set("faxUser" , pUserID);
					// A new row starts as not received, with zero-filled receiver and receive-date
					// fields until another task stamps them.
					faxFile.set("status" , "N");
					faxFile.set("receiveFaxUser" , "0000000");
					faxFile.set("receiveFaxDate" , "00000000");
			 		
					// Code 0 means the row was inserted, and 2 means the insert failed, for
					// example on a key that already exists.
					if (faxFile.insert()) return new Result(" Insert File Success !! ",0);
					else return new Result("InsertFail : faxin : ",2);
				}catch(Exception e) {
					return new Result(e.getMessage(),-1);                  
                }
	}
	/**
	 * Only builds an instance, which opens this year's file.
	 */
	public static void main(String [] args){
		new RteInsertBranchToFax();
	}
}
