/*
 * Builds a keyed temporary work file of policy alterations for one branch or one policy type,
 * enriched with warehouse box history, and returns the file name in a Result. execute unpacks four
 * string parameters, creates the empty temp file into the shared tempFile field, and calls
 * loadAlterateReport10 to fill it. For each accepted transaction the loader flags changed fields
 * with "X", checks matching rider records for cancel, decrease or increase, and asks
 * CalculateChgEndownment for an endowment year. It also asks GetCHG for an "A3" change record and
 * copies its box and put-on date. Transaction and rider files are opened per call and closed in
 * nested finally blocks.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadFileNameBranchWhlAlterate2 implements Task
{
	/**
	 * Assigned by execute before loading; loadAlterateReport10 writes every row through it and
	 * fails if it is still null.
	 */
	TempMasicFile tempFile;
		
	/**
	 * Parameters in order are appServer, policyType, filename and branch. Success returns the temp
	 * file name with code 0; a non-array argument gives -1, and any exception gives its message
	 * with code 2.
	 */
	public Result execute(Object src)
	{
		if  (!(src instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] ",-1);	
		
		try{
			    Object []obj = (Object [])src;
				String appServer = (String)obj[0];
				String policyType= (String) obj[1];
				System.out.println(" --- >> RteLoadFileNameBranchWhlAlterate2 policyType  is. "+policyType);
				String filename = (String)obj[2];  
				String branch = (String) obj[3];		
				
				tempFile = buildTempWHL();
				loadAlterateReport10(policyType,appServer,filename,branch);
						
				return new Result(tempFile.name(),0);
				
		}catch(Exception e){
				return new Result(e.getMessage(),2);
		}
	}
	
	/**
	 * The two arrays pair each field with its width by position; submitBranch (4), putOnDate (8)
	 * and his (1) sit at the end.
	 */
	public TempMasicFile buildTempWHL() throws Exception
	{
		Mrecord epf = null;
		String [] fname={"policyNo","printDate","registerNo","effectiveDate","mode","birthDate","lifPremium","occupationType",
			"cancel","decrease","increase","status","curBox","blife","bind","submitBranch","putOnDate","his"};
		int [] size = {8,8,6,1,1,1,1,1,1,1,1,1,7,2,2,4,8,1};
			
		TempMasicFile file = new TempMasicFile("insureapp",fname,size); 
		// Rows sort by submitBranch first, then policyNo and printDate, so output groups by branch
		// in both scan modes.
		file.keyField(true,false, new String [] {"submitBranch","policyNo","printDate"});
		file.buildTemp();	
		System.out.println(" ---- >> build TempFile success ");
		return file;
	}
	
	/**
	 * Filename starting with "B" selects a scan of one branch on key index 1; anything else scans
	 * one policy type on the default key. GetCHG and CalculateChgEndownment are created once and
	 * reused for every row.
	 */
	public void loadAlterateReport10(String policyType,String appServer,String filename,String branch)throws Exception
	{
	    GetCHG chg = new GetCHG();
	    CalculateChgEndownment endow = new CalculateChgEndownment();
		System.out.println("policyType = "+policyType.toLowerCase());
		String ipolicyType = "";
		String iappServer = "";
		String ibranch = "";
		
		// Types starting with "o" or "w", in either case, use the "o" transaction file; all others
		// use "i". An empty policyType throws and is reported through execute as code 2.
		if(policyType.toLowerCase().charAt(0)=='o'||policyType.toLowerCase().charAt(0)=='w')
		{
		   ipolicyType = "o";
		   iappServer = appServer;
		}
		else
		{
		   ipolicyType = "i";
		   iappServer = appServer;
		}	
		// Upper-cased to match the policyType field of the transaction records.
		policyType = policyType.toUpperCase();	
		
		/* Load Policy File */
		String fx = "al"+ipolicyType+"trn"+iappServer+"@srvservice"; /*alotrn2010@srvservice */
		String fly = "alrider"+iappServer+"@srvservice";				
		// The load stops with an exception naming the file when its status is below 2.
		if(Masic.fileStatus(fx)<2)
			 throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"al"+ipolicyType+"trn");							
		Mrecord aot= CFile.opens(fx); 
		// The inner try closes the rider file and this one closes the transaction file, also when
		// the rider file is unavailable.
		try {
		// Rider File 
		if(Masic.fileStatus(fly)<2)
			 throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"alrider");							
		Mrecord ahy = CFile.opens(fly); 
		try {
		boolean got;
		if((filename.charAt(0))=='B')
      {
      	  aot.start(1);
      	  got=aot.great(branch);
			  // The loop ends at the first record whose trimmed submitBranch no longer equals
			  // branch.
			  while(got&&(branch.equals(aot.get("submitBranch").trim())))
			  {
			      // Cancelled transactions, types beginning with "M" and other policy types are
			      // skipped.
			      if ((aot.get("cancelFlag").charAt(0)!='C') && (aot.get("transactionType").charAt(0)!='M'))
			      {
			      		if (aot.get("policyType").equals(policyType))
			      		{
			      		
			      		// Clears the row with spaces so no "X" flags survive from the previous
			      		// policy.
			      		tempFile.set(' ');
			      		tempFile.set("policyNo",aot.get("policyNo"));
			      		tempFile.set("printDate",aot.get("printDate"));
			      		tempFile.set("registerNo",aot.get("registerNo"));
			      		// Copied so the row sorts under its branch in the temp file key.
			      		tempFile.set("submitBranch",aot.get("submitBranch"));
			      		if(!aot.get("oldEffectiveDate").equals(aot.get("newEffectiveDate")))
			      				tempFile.set("effectiveDate","X");
			      		if(!aot.get("oldMode").equals(aot.get("newMode")))
			      				  tempFile.set("mode","X");
			      		if(!aot.get("oldBirthDate").equals(aot.get("newBirthDate")))
			      				  tempFile.set("birthDate","X");			      		  
			      		// Life premium is flagged when M.cmps ranks the old sum above the new sum;
			      		// the other pairs are flagged on any difference.
			      		if(M.cmps(aot.get("oldSum"),aot.get("newSum"))>0)
			      			  	tempFile.set("lifPremium","X");
			      		if(!aot.get("oldOccupationType").equals(aot.get("newOccupationType")))
			      			tempFile.set("occupationType","X");
			      			 
			      		// Reads every rider with the same policyNo plus inputDate as the
			      		// transaction and stops at the first that differs.
			      		boolean gotr=ahy.great(aot.get("policyNo")+aot.get("inputDate"));
			      		
			      		while(gotr)
			      		{
			      			if((ahy.get("policyNo")+ahy.get("inputDate")).equals(aot.get("policyNo")+aot.get("inputDate")))
			      			{
			      				// Per rider only the first matching test sets a flag, but flags
			      				// from several riders add up on one row.
			      				if (M.itis(ahy.get("newSum"),'0') && !(M.itis(ahy.get("oldSum"),'0')))
			      					  tempFile.set("cancel","X");
			      				else
			      				if ((ahy.get("newSum").compareTo(ahy.get("oldSum")))<0)      					            
			      					  tempFile.set("decrease","X");
			      				else
			      				if (ahy.get("oldSum").equals(M.clears('0',9)) && !M.itis(ahy.get("newSum"),'0'))
			      						tempFile.set("increase","X");
			      			    gotr=ahy.next();
			      			}
			      			else break;		      				
			      		} // gotr 	      		   
	          		      System.out.println("9");
	        		      			// A "*" from getEndowYear is stored as "0"; any other value is
	        		      			// stored as returned.
	        		      			String checkEndow = endow.getEndowYear(aot.get("policyNo"),appServer);
	        		      			if(checkEndow.equals("*"))		      			
	        					    tempFile.set("blife",(checkEndow.equals("*")?"0":checkEndow));
	        					else
	        						tempFile.set("blife",checkEndow);													
				      		
			      		tempFile.set("status","");
			      		// The change record is looked up by policy number, server, lower-case
			      		// policy type and "A3". chgRec is read only when the lookup succeeds.
			      		if(chg.findRecordA1(aot.get("policyNo"),appServer,policyType.toLowerCase(),"A3")){
			      		// A status of "-" is copied into curBox in place of the box number.
			      		if(chg.chgRec.get("status").equals("-"))
			      			tempFile.set("curBox",chg.chgRec.get("status"));
			      		else	
			      			tempFile.set("curBox",chg.chgRec.get("curBox"));
			      		tempFile.set("putOnDate",chg.chgRec.get("putOnDate"));
			      		// his is "1" when a change record exists and "0" otherwise.
			      		tempFile.set("his","1");
			      		}
			      		else{
			      		// Lengths 7 and 8 match the curBox and putOnDate widths declared in
			      		// buildTempWHL.
			      		tempFile.set("curBox",M.setlen("0",7));
			      		tempFile.set("putOnDate",M.setlen("0",8));
			      		tempFile.set("his","0");
			      		}
			      		tempFile.set("bind","");			      			   	
			      		tempFile.insert();			      		
			      		
			      		} // if policyType
			      } // if cancelFlag
			      // The cursor advances for every record, whether it was written or skipped.
			      got=aot.next(); 
			 } // while branch
		} // if branch
		else
		{	
		// Type scan seeks on the default key and runs while policyType stays equal.
		got=aot.great(policyType);
		while(got&&(aot.get("policyType").equals(policyType)))
		{
			// Keeps non-cancelled transactions whose type occurs inside "FH", e.g. "F" or "H".
			if ((aot.get("cancelFlag").charAt(0)!='C') && "FH".indexOf(aot.get("transactionType"))!=-1)
			{				
				tempFile.set(' ');
				tempFile.set("policyNo",aot.get("policyNo"));
	      		tempFile.set("printDate",aot.get("printDate"));
	      		tempFile.set("registerNo",aot.get("registerNo"));
	      		tempFile.set("submitBranch",aot.get("submitBranch"));
				if(!aot.get("oldEffectiveDate").equals(aot.get("newEffectiveDate")))
						  tempFile.set("effectiveDate","X");
				if(!aot.get("oldMode").equals(aot.get("newMode")))
					  tempFile.set("mode","X");
				if(!aot.get("oldBirthDate").equals(aot.get("newBirthDate")))
					  tempFile.set("birthDate","X");			      		  
				if(M.cmps(aot.get("oldSum"),aot.get("newSum"))>0)
					   tempFile.set("lifPremium","X");
				if(!aot.get("oldOccupationType").equals(aot.get("newOccupationType")))
					  tempFile.set("occupationType","X");
				
				boolean gotr=ahy.great(aot.get("policyNo")+aot.get("inputDate"));
      		
	      		while(gotr)
	      		{
	      			if((ahy.get("policyNo")+ahy.get("inputDate")).equals(aot.get("policyNo")+aot.get("inputDate")))
	      			{
	      				if (M.itis(ahy.get("newSum"),'0') && !(M.itis(ahy.get("oldSum"),'0')))
	      					  tempFile.set("cancel","X");
	      				else
	      				if ((ahy.get("newSum").compareTo(ahy.get("oldSum")))<0)      					            
	      					  tempFile.set("decrease","X");
	      				else
	      				if (!M.itis(ahy.get("newSum"),'0') && M.itis(ahy.get("oldSum"),'0'))
      						tempFile.set("increase","X");
	      			    gotr=ahy.next();
	      			}
	      			else break;		      				
	      			} // gotr 	      		   
	      			
	      			String checkEndow = endow.getEndowYear(aot.get("policyNo"),appServer);
			      	if(checkEndow.equals("*"))								   
					    tempFile.set("blife",(checkEndow.equals("*")?"0":checkEndow));
					else
						tempFile.set("blife",checkEndow);									      			
	     
					  tempFile.set("status","");
					  // Same "A3" lookup as in the branch scan; without a hit the box, date and
					  // history columns get their default values.
					  if(chg.findRecordA1(aot.get("policyNo"),appServer,policyType.toLowerCase(),"A3")){
					  if(chg.chgRec.get("status").equals("-"))
					  	tempFile.set("curBox",chg.chgRec.get("status"));
					  else
					  	tempFile.set("curBox",chg.chgRec.get("curBox"));
					  tempFile.set("putOnDate",chg.chgRec.get("putOnDate"));
					  tempFile.set("his","1");
	      			  }
	      			  else{
	      			  tempFile.set("curBox",M.setlen("0",7));
	      			  tempFile.set("putOnDate",M.setlen("0",8));
	      			  tempFile.set("his","0");
	      			  }
	      			  tempFile.set("bind","");			      			   	
	      			  tempFile.insert();	
									      
			}
			got=aot.next();
		}  
	
		}
		} finally {
			// Closing the rider file here runs before the outer finally closes the transaction
			// file.
			ahy.close();
		}
		} finally {
			aot.close();
		}
	} //loadReport
	
	
}// class
