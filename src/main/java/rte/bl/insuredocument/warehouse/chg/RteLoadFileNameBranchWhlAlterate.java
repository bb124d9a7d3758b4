/*
 * Builds a keyed temporary work file listing policy alterations for one branch or one policy type,
 * and returns that file's name in a Result. execute reads four string parameters, creates the
 * empty temp file into the shared tempFile field, then has loadAlterateReport10 fill it.
 * loadAlterateReport10 scans a transaction file and, for each transaction that passes the filters,
 * compares old and new values on it and on its matching rider records. It marks each detected
 * change with "X" in a one-character flag column. Both record files are opened per call and closed
 * in finally blocks, rider file first.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;
import rte.bl.insuredocument.warehouse.RtePolicyInfo;

import utility.cfile.CFile;

public class RteLoadFileNameBranchWhlAlterate implements Task
{
	/**
	 * Set by execute before loadAlterateReport10 runs; calling loadAlterateReport10 on its own
	 * leaves it null and the first set call fails.
	 */
	TempMasicFile tempFile;
		
	/**
	 * Expects an Object[] of at least four Strings: appServer, policyType, filename, branch.
	 * Returns the temp file name with code 0, -1 for a non-array argument, and the exception
	 * message with code 2 for any failure, including short arrays or empty strings.
	 */
	public Result execute(Object src)
	{
		if  (!(src instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] ",-1);	
		
		try{
			    Object []obj = (Object [])src;
				String appServer = (String)obj[0];
				String policyType= (String) obj[1];
				System.out.println(" --- >> RteLoadFileNameBranchWhlAlterate policyType  is. "+policyType);
				String filename = (String)obj[2];  
				String branch = (String) obj[3];		
				
				tempFile = buildTempWHL();
				loadAlterateReport10(policyType,appServer,filename,branch);
						
				// Only the temp file's name goes back to the caller.
				return new Result(tempFile.name(),0);
				
		}catch(Exception e){
				return new Result(e.getMessage(),2);
		}
	}
	
	/**
	 * Field names and widths are paired by position, so both arrays must stay the same length and
	 * order.
	 */
	public TempMasicFile buildTempWHL() throws Exception
	{
		Mrecord epf = null;
		String [] fname={"policyNo","printDate","registerNo","effectiveDate","mode","birthDate","lifPremium","occupationType",
			"cancel","decrease","increase","status","curBox","blife","bind"};
		int [] size = {8,8,6,1,1,1,1,1,1,1,1,1,7,2,2};
			
		TempMasicFile file = new TempMasicFile("insureapp",fname,size); 
		// Rows are keyed by policyNo then printDate.
		file.keyField(true,false, new String [] {"policyNo","printDate"});
		file.buildTemp();	
		System.out.println(" ---- >> build TempFile success ");
		return file;
	}
	
	/**
	 * Chooses between two scans by the first character of filename: "B" scans one branch, anything
	 * else scans one policy type. Each kept transaction writes exactly one temp row.
	 */
	public void loadAlterateReport10(String policyType,String appServer,String filename,String branch)throws Exception
	{
		System.out.println("policyType = "+policyType.toLowerCase());
		String ipolicyType = "";
		String iappServer = "";
		String ibranch = "";
		
		// Policy types starting with "o" or "w", in either case, read the "o" transaction file;
		// every other type reads the "i" file. An empty policyType throws here.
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
		// Upper-cased because it is matched against the policyType field of the records.
		policyType = policyType.toUpperCase();	
		
		/* Load Policy File */
		String fx = "al"+ipolicyType+"trn"+iappServer+"@srvservice"; /*alotrn2010@srvservice */
		String fly = "alrider"+iappServer+"@srvservice";				
		// A file status below 2 is treated as unavailable and stops the load with an exception
		// naming the missing file.
		if(Masic.fileStatus(fx)<2)
			 throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"al"+ipolicyType+"trn");							
		Mrecord aot= CFile.opens(fx); 
		// Nested try blocks make sure the transaction file is closed even when the rider file is
		// missing or fails to open.
		try {
		// Rider File 
		if(Masic.fileStatus(fly)<2)
			 throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"alrider");							
		Mrecord ahy = CFile.opens(fly); 
		try {
		boolean got;
		if((filename.charAt(0))=='B')
      {
      	  // Switches to key index 1 before seeking by branch, so the seek and the loop walk that
      	  // index.
      	  aot.start(1);
      	  got=aot.great(branch);
			  // The scan stops at the first record whose trimmed submitBranch differs from branch,
			  // so a branch key with extra spaces finds nothing.
			  while(got&&(branch.equals(aot.get("submitBranch").trim())))
			  {
			      // Skips cancelled transactions and those whose type begins with "M", then keeps
			      // only the requested policy type.
			      if ((aot.get("cancelFlag").charAt(0)!='C') && (aot.get("transactionType").charAt(0)!='M'))
			      {
			      		if (aot.get("policyType").equals(policyType))
			      		{
			      		
			      		// Resets the record with spaces so flags set for the previous policy do
			      		// not carry into this row.
			      		tempFile.set(' ');
			      		tempFile.set("policyNo",aot.get("policyNo"));
			      		tempFile.set("printDate",aot.get("printDate"));
			      		tempFile.set("registerNo",aot.get("registerNo"));
			      		// Each of these tests compares an old and new field pair; any difference
			      		// sets that column to "X" and otherwise it stays blank.
			      		if(!aot.get("oldEffectiveDate").equals(aot.get("newEffectiveDate")))
			      				tempFile.set("effectiveDate","X");
			      		if(!aot.get("oldMode").equals(aot.get("newMode")))
			      				  tempFile.set("mode","X");
			      		if(!aot.get("oldBirthDate").equals(aot.get("newBirthDate")))
			      				  tempFile.set("birthDate","X");			      		  
			      		// The life premium column is flagged only when M.cmps ranks the old sum
			      		// above the new one.
			      		if(M.cmps(aot.get("oldSum"),aot.get("newSum"))>0)
			      			  	tempFile.set("lifPremium","X");
			      		if(!aot.get("oldOccupationType").equals(aot.get("newOccupationType")))
			      			tempFile.set("occupationType","X");
			      			 
			      		// Riders share the transaction's policyNo plus inputDate key; the loop
			      		// stops at the first rider with another key.
			      		boolean gotr=ahy.great(aot.get("policyNo")+aot.get("inputDate"));
			      		
			      		while(gotr)
			      		{
			      			if((ahy.get("policyNo")+ahy.get("inputDate")).equals(aot.get("policyNo")+aot.get("inputDate")))
			      			{
			      				// The checks run in order and only the first that holds applies to
			      				// a rider, but different riders can set different flags on the
			      				// same row.
			      				if (M.itis(ahy.get("newSum"),'0') && !(M.itis(ahy.get("oldSum"),'0')))
			      					  tempFile.set("cancel","X");
			      				else
			      				if ((ahy.get("newSum").compareTo(ahy.get("oldSum")))<0)      					            
			      					  tempFile.set("decrease","X");
			      				else
			      				if (ahy.get("oldSum").equals(M.clears('0',9)) && !M.itis(ahy.get("newSum"),'0'))
			      						tempFile.set("increase","X");
			      			    // The cursor only advances inside the matching branch; a
			      			    // non-matching rider leaves the loop through break.
			      			    gotr=ahy.next();
			      			}
			      			else break;		      				
			      		} // gotr 	      		   
	        		      			System.out.println("9");
	       			      		// A remaining-life value that M.cmps puts at or below "0" is
	       			      		// stored as "1".
	       			      		String remain = RtePolicyInfo.remainLife(aot.get("policyNo"));
	        			      	if(M.cmps(remain,"0")<=0)								   
	        					    tempFile.set("blife","1");
	        					else
	        						tempFile.set("blife",remain);													
				      		
			      		tempFile.set("status","");
			      		// Seven zeros fill the seven-character curBox column.
			      		tempFile.set("curBox","0000000");
			      		tempFile.set("bind","");			      			   	
			      		tempFile.insert();			      		
			      		
			      		} // if policyType
			      } // if cancelFlag
			      // Advanced for every record, kept or skipped, so the loop always moves forward.
			      got=aot.next(); 
			 } // while branch
		} // if branch
		else
		{	
		// Without a start call this seek uses the file's default key, positioned by policy type.
		got=aot.great(policyType);
		while(got&&(aot.get("policyType").equals(policyType)))
		{
			// A transaction type is accepted when it occurs inside the string "FH", e.g. "F" or
			// "H".
			if ((aot.get("cancelFlag").charAt(0)!='C') && "FH".indexOf(aot.get("transactionType"))!=-1)
			{				
				tempFile.set(' ');
				tempFile.set("policyNo",aot.get("policyNo"));
	      		tempFile.set("printDate",aot.get("printDate"));
	      		tempFile.set("registerNo",aot.get("registerNo"));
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
	      				// Here the increase test accepts an old sum for which M.itis holds with
	      				// '0', rather than a match against M.clears('0',9).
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
	      			
	      			String remain = RtePolicyInfo.remainLife(aot.get("policyNo"));
			      	if(M.cmps(remain,"0")<=0)								   
					    tempFile.set("blife","1");
					else
						tempFile.set("blife",remain);									      			
								
					  tempFile.set("status","");
	      			  tempFile.set("curBox","0000000");
	      			  tempFile.set("bind","");			      			   	
	      			  tempFile.insert();	
									      
			}
			// Moves to the next transaction whether or not a row was written.
			got=aot.next();
		}  
	
		}
		} finally {
			// Rider file closes before the transaction file's outer finally runs.
			ahy.close();
		}
		} finally {
			aot.close();
		}
	} //loadReport
	
	
}// class
