/*
 * Builds a temporary file of order-type receipts for one branch and one month that are in status C
 * with submit branch "xxx". execute reads the branch and month from the message and calls
 * loadFile. loadFile creates the temp file and fills it from the orctrl@receipt control file.
 * execute then returns the temp file's name so the caller can read the rows. The temp file is held
 * in the tmp field, which only loadFile sets.
 */
package rte.bl.insuredocument.receipt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadSubmitXXXFile implements Task{
	TempMasicFile tmp;
	Mrecord rc;
	String yyyymm,branch;
	public Result execute (Object inMessage) {
		// The message must be an Object[] with branch at index 0 and yyyymm at index 1, although
		// the error text lists only branch.
		if(!(inMessage instanceof Object[])) return new Result("Invalid Parameter  : Object [] {branch}",-1) ;
			Object m[] = (Object[])inMessage;
			branch	= (String)m[0];
			yyyymm = (String)m[1];
			try{
				System.out.println(" ----- >>> Status X1 ");
				System.out.println(" ----- >>> Status X2 ");
				System.out.println(" ----- >>> Status X3 ");
			
				loadFile(rc,"C",branch,"O",yyyymm);//status,branch,type policy,period
				System.out.println(" ----- >>> Status X4 ");
				
				System.out.println("tmpName"+tmp.name());
		} catch(Exception e){
      	System.out.println(" e.getMessage () = " + e.getMessage ());
				// Any failure while loading returns code 2 with the exception message; success
				// returns the temp file name with code 0.
				return new Result(e.getMessage(),2);
			}
			return new Result(tmp.name(), 0);
		 			
	} /*end execute*/
	private void loadFile(Mrecord rc,String status,String branch,String typeOfPol,String period) throws Exception{
		System.out.println(" --------- >>> S4.1 ");
		
		// Widths pair by position with fileField, e.g. rpNo 12, policyNo 8, premium 9, flagForBook
		// 1.
		int   fileLength[]={12,8,1,1,8,1,9,6,6,1};
		String fileField[]={"rpNo","policyNo","typeOfPol","currentStatus","cancelDate","originalStatus","premium","statusDate","payPeriod","flagForBook"};
		tmp = new TempMasicFile("insureapp",fileField,fileLength);
		// The key is rpNo plus typeOfPol; every row gets the same typeOfPol, so rows differ only
		// by rpNo.
		tmp.keyField(false,false,new String[] {"rpNo","typeOfPol"});
		tmp.buildTemp();
		
		// The finally below closes the control file even when building a row throws.
		Mrecord ctrl = CFile.opens("orctrl@receipt");
		try{
		ctrl.start(3);
		
		// Reads index 3 starting from the key status + "xxx" and moves forward until next() runs
		// out or the return below ends the scan.
		for(boolean trmode = ctrl.great(status+"xxx");trmode;trmode = ctrl.next()){
			 // Receipt numbers starting with A, B or C are skipped, and the first three characters
			 // of rpNo must equal the branch.
			 if ("ABC".indexOf(ctrl.get("rpNo").charAt(0)) >=0 ) continue;
			 if (!branch.equals(ctrl.get("rpNo").substring(0,3))) continue;
 			System.out.println (" -------------S4.2 "); 
			 // The first record whose currentStatus differs from status or whose submitBranch is
			 // not "xxx" ends the whole load, not just this record.
			 if (ctrl.get("currentStatus").compareTo (status)!= 0 || 
			 	   ctrl.get("submitBranch").compareTo ("xxx") != 0 ) return;
			
			 System.out.println (" -------------S4.3 "+ctrl.get ("sysDate")); 
			 System.out.println (" -------------S4.4 "+period); 
			 
			 // Only records whose sysDate starts with period (its first six characters, year and
			 // month) are copied.
			 if (ctrl.get ("sysDate").substring (0,6).compareTo (period) == 0) {		 
					System.out.println (" ------ >>> 0 rc.rpNo " + ctrl.get  ("rpNo"));	 		
			 		tmp.set ("rpNo",ctrl.get ("rpNo"));
			 		System.out.println (" ------ >>. 1 ");	  
			 		tmp.set ("policyNo",ctrl.get ("policyNo"));
			 		System.out.println (" ------ >>. 2 ");						
			 		tmp.set ("typeOfPol",typeOfPol);
			 		System.out.println (" ------ >>.  3");	  		
			 		tmp.set ("currentStatus",ctrl.get("currentStatus"));
			 		System.out.println (" ------ >>.  4");	  		
			 		// cancelDate keeps the full sysDate, while statusDate keeps only its first six
			 		// characters.
			 		tmp.set ("cancelDate",ctrl.get ("sysDate"));
			 		System.out.println (" ------ >>.  5");	  		
			 		tmp.set ("originalStatus",ctrl.get("originalStatus"));
			 		System.out.println (" ------ >>.  6");	  		
			 		tmp.set ("premium",ctrl.get("premium"));
			 		System.out.println (" ------ >>.  7");	  		
			 		tmp.set ("payPeriod",ctrl.get("payPeriod"));
			 		System.out.println (" ------ >>.  8");	  		
			 		tmp.set ("statusDate",ctrl.get ("sysDate").substring(0,6));
			 		// flagForBook is blank on every new row.
			 		tmp.set ("flagForBook"," ");	
			 		System.out.println (" ------ >>.  9");	  		
			 		tmp.insert ();
			 		System.out.println (" ------ >>.  10");	  		
			 }//end if endPeriod
			 
			 System.out.println (" ------------ End -------------- "); 
			}//trmode
		} finally {
			ctrl.close();
		}
		
		
	}
}
