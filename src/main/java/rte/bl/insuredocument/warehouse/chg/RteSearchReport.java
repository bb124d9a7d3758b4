/*
 * Builds a temporary keyed file of change-document records read from a yearly warehouse file, for
 * either one day or a date range, and adds the insured's name to each record. Both search methods
 * fill the shared tmp file and read the shared data field after each name lookup. When a record's
 * cert is blank, the name comes from the master file for its policy type. Otherwise findName calls
 * a remote task and leaves the name in data, so dataOfPolicy must be set before that call. execute
 * returns the temp file's name, or status 2 with the exception message.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import service.service.MasterInfo;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.AccDateInfo;

public class RteSearchReport implements Task
{
	TempMasicFile tmp;
	String date , from ;
	String	checkStartDate , checkLastDate ;
	/**
	 * Insured name for the current record, set by the type branch or by findName and read right
	 * after into policyName.
	 */
	String data ;
	/**
	 * Cert followed by policy number; the only input findName reads.
	 */
	String dataOfPolicy ;
	
	public Result execute ( Object argu )
	{		 
		if ( !(argu instanceof String[]) )
		return new Result("Invalid Parameter  : String [] " , -1);		

		try
		{
			String [] par = (String[]) argu ;
			
			if ( par[2].equals("1") ) { // search one day
				
				   date = par[0];
				   from = par[1];
				   
				   System.out.println("date ---->>"+date+" from ---->>"+from);
				   doSearch(date,from);
				   
			}else if ( par[3].equals("2") ) { // search start day --- stop day
				 
				checkStartDate = par[0];
				checkLastDate = par[1];
				from = par[2];
				
				System.out.println("checkStartDate ---->>"+checkStartDate+" checkLastDate ---->> "+checkLastDate+" from ---->>"+from);
				doSearch(checkStartDate,checkLastDate,from);
			}
			// Status 0 carries the temp file name so the caller can open the report.
			return new Result(tmp.name(), 0) ;
		}
		catch (Exception e)
		{
			return new Result(e.getMessage() ,2)	;
		}
	} 
	

	public void doSearch ( String date , String from ) throws Exception
	{
		
		/*******************
		 *  create file  
		 *******************/
		String [] fieldName = {"sysDate","from","policyNo","policyName","bookNo","bookDate","docsStr","userID","periodic","docsName","cert"}	;
		// Widths match fieldName by position, so policyName holds 50 characters and periodic holds
		// 4.
		int [] fieldSize = {8,4,8,50,6,8,30,7,4,50,4} ;
		
		tmp = new TempMasicFile("insureapp",fieldName,fieldSize);
		
		// Two keys are declared: date then policy, and user then date then policy.
		tmp.keyField(true,false,new String[]{"sysDate","policyNo"});
		tmp.keyField(true,false,new String[]{"userID","sysDate","policyNo"});
		tmp.buildTemp();
		 
		System.out.println(" ---- >> build TempFile success ");
		
		/*****************
		 *  open mast file   
		 *****************/
		
		Mrecord docs = CFile.opens("docschg"+date.substring(0,4)+"@warehouse");
		// The try/finally closes the year file even when a name lookup throws partway through.
		try {
		System.out.println("docschg"+date.substring(0,4)+"@warehouse"+"");
			
		System.out.println("date --------*"+date.substring(6,8)+date.substring(4,6));
		
		// Day digits come before month digits, so a date whose month is 04 and day is 15 gives
		// periodic "1504".
		String periodic = date.substring(6,8)+date.substring(4,6);
		// The scan starts at the first key at or after from+periodic and stops at the first record
		// whose from or periodic differs, so it expects that group's records to sit together in
		// key order.
		boolean dd = docs.equalGreat(from+periodic);
		while(dd && 
				docs.get("from").equals(from) && 
					docs.get("periodic").equals(periodic))
			{
					
				tmp.set("sysDate"			,docs.get("sysDate"));
				tmp.set("policyNo"			,docs.get("policyNo"));
	 	   		tmp.set("from"				,docs.get("from"));
	 	   		
	 	   		if ( docs.get("cert").trim().equals("") )
	 	   		{
	 	   			
	 	   				
	 	   				String type = MasterInfo.findPolicyType(docs.get("policyNo")) ;
				   		// A policy in no master ("") or in more than one ("OW") has no single type.
				   		if ( type.length() != 1 || "IOWM".indexOf(type) == -1 ) // policy type not in I, O, W, M
				   				data = "xxxxx - xxxxxxxxxx" ;
						else {
							// Element 2 of the returned records supplies the insured's preName,
							// firstName and lastName.
							Record[] insureDetail = MasterInfo.searchMasterInfo(type,docs.get("policyNo"));
							Record insuredRec =insureDetail[2] ;
							// Builds the name as the abbreviated prename plus the first name,
							// three spaces and the trimmed last name.
							data = Prename.getAbb(insuredRec.get("preName").trim())+insuredRec.get("firstName")+"   "+insuredRec.get("lastName").trim(); 
						}
	 	   		}else { // certificate given: look up name by cert + policy
					dataOfPolicy =	docs.get("cert")+docs.get("policyNo") ;
					
	   		 		findName();
		   
	 	   	    }
				
				tmp.set("policyName"		,data);
				tmp.set("bookNo"			,docs.get("bookNo"));
				tmp.set("bookDate"			,docs.get("bookDate"));
				tmp.set("docsStr"			,docs.get("docsStr"));
				// The source field is spelled userId and the temp field is spelled userID.
				tmp.set("userID"			,docs.get("userId"));
				tmp.set("periodic"			,docs.get("periodic"));
				tmp.set("docsName"			,docs.get("docsName"));
				tmp.set("cert"				,docs.get("cert").trim());
				tmp.insert();
				
				dd = docs.next() ;
			}
		} finally {
					if ( docs != null ) { docs.close(); docs = null ; }
		}
								 	   	 	   	 	  				
		System.out.println(" tmp.fileSize() = "+tmp.fileSize());
	
	}
	
	
	/** check status of certificate and get insured name **/
	public void findName () throws Exception
	{
	
		 // Sends dataOfPolicy to the RteCheckCertStatus task; a non-zero status throws, which
		 // aborts the whole search and makes execute return status 2.
		 Result res = PublicRte.getResult ( "blinsuredocument",
		"rte.bl.grouplife.mortgage.RteCheckCertStatus",
		 new Object[]{
		 			dataOfPolicy	
		             }) ;
		
		System.out.println("================== RteCheckCertStatus ===============");
		System.out.println("res status ------------> : "+res.status());
		if  ( res.status() != 0 ) {
			
			throw new Exception( M.stou("Error: ") + ((Vector)res.value())  );
			
		}
		// A successful call is expected to return a Vector, and element 1 holds the name.
		Vector ff = (Vector)res.value();
		System.out.println ( "size >>> "+ff.size());
		
		// An empty result gets the fixed placeholder name, as an unknown policy type does.
		if ( ff.size() == 0 ) {
			
			data = "xxxxx - xxxxxxxxxx" ;
			
		}else {
			data = (String)ff.elementAt(1);
		}
	 	   
	    System.out.println("name >>>>> "+data);
		
	}
	
	/*********************************************************************/
	/** method search only start date - stop date**/
	/***********************************************************************/
		
	public void doSearch ( String checkStartDate , String checkLastDate , String from ) throws Exception
	{
		
		/*******************
		 *  create file  
		 *******************/
		String [] fieldName = {"sysDate","from","policyNo","policyName","bookNo","bookDate","docsStr","userID","periodic","docsName","cert"}	;
		int [] fieldSize = {8,4,8,50,6,8,30,7,4,50,4} ;
		
		tmp = new TempMasicFile("insureapp",fieldName,fieldSize);
		
		tmp.keyField(true,false,new String[]{"sysDate","policyNo"});
		tmp.keyField(true,false,new String[]{"userID","sysDate","policyNo"});
		tmp.buildTemp();
		 
		System.out.println(" ---- >> build TempFile success ");
				
		/*****************
		 *  open mast file   
		 *****************/
		
		// Each year's file from the start year to the last year is read; a later year without a
		// file ends the walk.
		String year = checkStartDate.substring(0,4);
		do {
		Mrecord docs = CFile.opens("docschg"+year+"@warehouse");
		try {
				
		String periodic = AccDateInfo.checkAccDate(checkStartDate).substring(6,8)+
								AccDateInfo.checkAccDate(checkStartDate).substring(4,6) ;
		
		System.out.println("periodic ======> "+periodic);
		
		// Positions at the first record for this from and reads on until from changes, so each
		// year file is scanned across all its periodic values.
		boolean dd = docs.equalGreat(from);
		while(dd && docs.get("from").equals(from) )
			{
					
			 if (	M.cmps(docs.get("sysDate")		,checkStartDate) >= 0  && 
			 			M.cmps(docs.get("sysDate")		,checkLastDate) <= 0 ){
					
				tmp.set("sysDate"			,docs.get("sysDate"));
				tmp.set("policyNo"			,docs.get("policyNo"));
	 	   		tmp.set("from"				,docs.get("from"));
	 	   		
	 	   		if (  docs.get("cert").trim().equals("") ){
	 	   			
				   		String type = MasterInfo.findPolicyType(docs.get("policyNo")) ;
				   		if ( type.length() != 1 || "IOWM".indexOf(type) == -1 ) // policy type not in I, O, W, M
							data = "xxxxx - xxxxxxxxxx" ;
						else {
							Record[] insureDetail = MasterInfo.searchMasterInfo(type,docs.get("policyNo"));
							Record insuredRec =insureDetail[2] ;
							data = Prename.getAbb(insuredRec.get("preName").trim())+insuredRec.get("firstName")+"   "+insuredRec.get("lastName").trim(); 
						}
	 	   		}else { // certificate given: look up name by cert + policy
					
					dataOfPolicy =	docs.get("cert")+docs.get("policyNo") ;
					
	   		 		findName();
		   
	 	   	    }
				
				tmp.set("policyName"		,data);
				tmp.set("bookNo"			,docs.get("bookNo"));
				tmp.set("bookDate"			,docs.get("bookDate"));
				tmp.set("docsStr"			,docs.get("docsStr"));
				tmp.set("userID"			,docs.get("userId"));
				tmp.set("periodic"			,docs.get("periodic"));
				tmp.set("docsName"			,docs.get("docsName"));
				tmp.set("cert"				,docs.get("cert").trim());
				tmp.insert();
			 }
				// Advancing sits outside the date test, so a record that fails the test does not
				// stop the loop.
				dd = docs.next() ;
			}
		} finally {
					if ( docs != null ) { docs.close(); docs = null ; }
		}
		year = M.inc(year);
		} while ( M.cmps(year, checkLastDate.substring(0,4)) <= 0 && CFile.isFileExist("docschg"+year+"@warehouse") );
								 	   	 	   	 	  				
		System.out.println(" tmp.fileSize() = "+tmp.fileSize());
		
	}
	
}
