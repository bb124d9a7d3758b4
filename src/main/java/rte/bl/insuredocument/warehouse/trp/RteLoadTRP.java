/*
 * Fills a temporary file with warehouse receipt records chosen in one of five ways and returns its
 * name. execute reads an Integer mode from params[0]. Each case first builds the shared tmp file
 * with a layout and key: policyNo on the Rtmptrp layout for modes 1, 4 and 5, and periodic plus
 * tempRpNo on the Rtrp layout for modes 2 and 3. It then runs one loader that writes into tmp.
 * Mode 1 reads monthly daily files, modes 2 and 4 scan a year file by branch and period, mode 3
 * scans by box, and mode 5 scans by temporary receipt number across consecutive year files.
 */
package rte.bl.insuredocument.warehouse.trp;

import layout.insuredocument.warehouse.Rtmptrp;
import layout.insuredocument.warehouse.Rtrp;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadTRP implements Task{
	
	TempMasicFile tmp;

	public Result execute(Object d){
		if(! (d instanceof Object [])) 
			return new Result("Invalid Parameter  : Object [] {periodic, userID}", -1);
		
		try{
			Object [] params = (Object [])d;
			// The parameters after params[1] depend on the mode: policyType, fromDate, toDate for
			// 1; year, periodic, branch for 2 and 4; year, boxNo for 3; tempRpNo for 5.
			int mode = ((Integer)params[0]).intValue();
			String userID = (String)params[1];
			
			String periodic;
			String branch;
			String year;
			String policyType;
			switch(mode){
			 case 1:
			        policyType = (String)params[2];
			        String fromDate = (String)params[3];
			        String toDate = (String)params[4];
			        
			 	    buildMsTemp();
			 	    loadTempRpBy(userID, policyType, fromDate, toDate);
			 	    break;
			 case 2:
			        year = (String)params[2];
			        periodic = (String)params[3];
			        branch = (String)params[4];
			        
			 	    buildMsTrpTemp();
			 	    loadTempRpByPeriodic(year, periodic, branch);
			        break;
			 case 3:
			     year = (String)params[2];
			     String boxNo = (String)params[3];
			 	 buildMsTrpTemp();
			     loadTempRpByBox(year, boxNo, userID);
			 	 break;
			 case 4:
			        year = (String)params[2];
			        periodic = (String)params[3];
			        branch = (String)params[4];
			        
			 	    buildMsTemp();
			 	    loadInqPeriodic(year, periodic, branch);
			        break;
			 case 5:
				    String tempRpNo = (String)params[2];
				    
			 	    buildMsTemp();
			 	    loadByTempRpNo(tempRpNo);
			 	    
			}
			return new Result(tmp.name(),0);
				
		}catch(Exception e) {
			// Any failure, including a bad cast of a parameter, returns the exception message with
			// code 2.
			return new Result(e.getMessage(),2);
		}		
			
	}
	public void buildMsTemp() throws Exception{
		Rtmptrp ptr = new Rtmptrp();
		
		tmp = new TempMasicFile("insureapp",ptr.layout());
		tmp.keyField(false , false , new String [] {"policyNo"});
		tmp.buildTemp();
		System.out.println(" build MsTemp ");
	}
	
	public void buildMsTrpTemp() throws Exception{
		Rtrp ptr = new Rtrp();	
		tmp = new TempMasicFile("insureapp",ptr.layout());
		tmp.keyField(false , false , new String [] {"periodic", "tempRpNo"});
		tmp.buildTemp();
	      System.out.println(" build MsTemp ");
	}
	
	/**
	 * Walks month by month from fromDate to toDate, both yyyymmdd strings, copying daily entries
	 * that have a non-blank attachment and the requested policyType into tmp. A month whose daily
	 * file is absent is skipped.
	 */
	public void loadTempRpBy(String userID, String policyType, String fromDate, String toDate) throws Exception{
		// For fromDate "20150320" this gives frYYYYMM "201503", frMonth "2015" and frDD "20"; frDD
		// applies only to the first month and is reset to "01" afterwards.
		String frYYYYMM = fromDate.substring(0, 6);
		String toYYYYMM = toDate.substring(0, 6);
		
		String frMonth = frYYYYMM.substring(0, 4);
		
		String frDD = fromDate.substring(6);
		
		Mrecord daily = null;
		
		while(frYYYYMM.compareTo(toYYYYMM) <= 0){ // loop by month
		
		   if(CFile.isFileExist("daily"+frYYYYMM+"@cunderwrite")){
			
			  daily = CFile.opens("daily"+frYYYYMM+"@cunderwrite");
			  daily.start(2);
			  
			  boolean ret = daily.equal(frDD);
			  // Every entry of the earlier months passes; in the final month the scan stops once
			  // policyDate, a day of the month, passes the day of toDate.
			  while(ret && (frYYYYMM.compareTo(toYYYYMM) < 0 || M.cmps(daily.get("policyDate"), toDate.substring(6)) <= 0)){
				  if(daily.get("attachment").trim().length() != 0){
					 
					 if(policyType.compareTo(daily.get("policyType"))==0){
					    
						// periodic and policyDate join the scanned month with the day, so "201503"
						// and "20" give "20150320"; the box numbers start zeroed and the three
						// dates take today's system date.
						tmp.set("periodic",  frYYYYMM + daily.get("policyDate"));
						
						tmp.set("tempRpNo",  daily.get("tempRpNo"));		
						tmp.set("policyNo",  daily.get("policyNo"));		
						tmp.set("typeOfPolicy",  daily.get("policyType"));
						tmp.set("policyDate",  frYYYYMM + daily.get("policyDate"));		
						tmp.set("regionCode",  daily.get("regionCode"));		
						tmp.set("branch",  daily.get("branch"));		
						tmp.set("sysDate", DateInfo.sysDate());		
						tmp.set("oldBox",  "0000000");		
						tmp.set("curBox",  "0000000");	
						tmp.set("putOnDate",  DateInfo.sysDate());		
						tmp.set("status",  "");		
						tmp.set("statusDate", DateInfo.sysDate());		
						tmp.set("userID",  userID);		
						tmp.set("form",  "H");
						tmp.set("insuredName", daily.get("insuredName").trim());		
						tmp.set("planCode",  daily.get("planCode"));
						tmp.set("adminBox",  "0000000");		
							 
					    tmp.insert();
					 }
			       }	
				   
				 ret = daily.next();
			 }

		  }
		// Months below "12" are advanced as a whole; after December the four-character prefix is
		// advanced and the month restarts at "01".
		if(frYYYYMM.substring(4,6).compareTo("12") < 0)
			frYYYYMM = M.inc(frYYYYMM);
		else{
			frMonth = M.inc(frMonth);
			frYYYYMM = frMonth + "01";
		}
		  
		frDD = "01";	
		 
       }//while
	  System.out.println(" --- >>. tmp.fileSize() = " + tmp.fileSize());
	} 
	
	
	public void loadTempRpByPeriodic(String year, String periodic, String branch) throws Exception{
		
		   if(CFile.isFileExist("trp" + year + "@warehouse")){
			  Mrecord trp = CFile.opens("trp"+ year +"@warehouse");
			  
			  // Records match on branch followed by the first six characters of periodic, so the
			  // periodic argument must be that six-character prefix; raw bytes are copied
			  // unchanged into the Rtrp-layout temp file.
			  String key = branch + periodic;
			  
			  boolean ret = trp.equalGreat(key);
			  while(ret && ((branch + periodic).compareTo(trp.get("branch") + trp.get("periodic").substring(0,6)) == 0 )){
				  
				  tmp.putBytes(trp.getBytes());
				  tmp.insert();
				  
				  ret = trp.next();
			    }//while
			  	
		   }//if
		   System.out.println(" tmp.fileSize() :" + tmp.fileSize());
	}
	
	public void loadTempRpByBox(String year, String boxNo, String userID) throws Exception{
		
		   if(CFile.isFileExist("trp" + year + "@warehouse")){
			  Mrecord trp = CFile.opens("trp"+ year +"@warehouse");
			  // Index 1 is read by curBox: the loop takes every record from the first one whose
			  // curBox equals boxNo until curBox changes.
			  trp.start(1);
			  boolean ret = trp.equal(boxNo); 
			  while(ret && (boxNo.compareTo(trp.get("curBox")) == 0 )
			  ){
				   
				  tmp.putBytes(trp.getBytes());
				  tmp.insert();
				  
				  ret = trp.next();
			    }//while
			  	
		   }//if
		   System.out.println(" tmp.fileSize() :" + tmp.fileSize());
	}

	/**
	 * Uses the same selection as loadTempRpByPeriodic but copies fields one by one into the
	 * Rtmptrp layout. It clears insuredName and planCode and adds the admin box number looked up
	 * from curBox.
	 */
	public void loadInqPeriodic(String year, String periodic, String branch) throws Exception{
		System.out.println(" year :" + year + " periodic :" + periodic + " branch :" + branch);
	   if(CFile.isFileExist("trp" + year + "@warehouse")){
		  Mrecord trp = CFile.opens("trp"+ year +"@warehouse");
		  
		  String key = branch + periodic;
		  
		  boolean ret = trp.equalGreat(key);
		  System.out.println(" found :" + ret);
		  
		  while(ret && ((branch + periodic).compareTo(trp.get("branch") + trp.get("periodic").substring(0,6)) == 0 )){
			  String adminNo = getAdminBox(trp.get("curBox"));

			  tmp.set("periodic", trp.get("periodic"));
			  tmp.set("tempRpNo", trp.get("tempRpNo"));
			  tmp.set("statusRp", trp.get("statusRp"));
			  tmp.set("policyNo", trp.get("policyNo"));
			  tmp.set("typeOfPolicy", trp.get("typeOfPolicy"));
			  tmp.set("policyDate", trp.get("policyDate"));
			  tmp.set("regionCode", trp.get("regionCode"));
			  tmp.set("branch", trp.get("branch"));
			  tmp.set("sysDate", trp.get("sysDate"));
			  tmp.set("oldBox", trp.get("oldBox"));
			  tmp.set("curBox", trp.get("curBox"));
			  tmp.set("putOnDate", trp.get("putOnDate"));
			  tmp.set("status", trp.get("status"));
			  tmp.set("statusDate", trp.get("statusDate"));
			  tmp.set("userID", trp.get("userID"));
			  tmp.set("form", trp.get("form"));
			  tmp.set("insuredName", "");
			  tmp.set("planCode", "");
			  tmp.set("adminBox", adminNo);
			  
			  tmp.insert();
			  
			  ret = trp.next();
		  }
	   }
	}
	
	public void loadByTempRpNo(String tempRpNo) throws Exception{
	   // Starts at the year file "trp2553@warehouse" and moves to the next year with M.addnum
	   // until a year file is missing, so a gap in the years ends the search.
	   String year = "2553";
		
	   while(CFile.isFileExist("trp" + year + "@warehouse")){
		  Mrecord trp = CFile.opens("trp"+ year +"@warehouse");
		  // Index 6 is keyed by tempRpNo, and every year's matches are added to the same temp
		  // file.
		  trp.start(6);
		  
		  boolean ret = trp.equal(tempRpNo);
		  System.out.println(" found :" + ret);
		
		  while(ret && tempRpNo.compareTo(trp.get("tempRpNo")) == 0){
			  String adminNo = getAdminBox(trp.get("curBox"));

			  tmp.set("periodic", trp.get("periodic"));
			  tmp.set("tempRpNo", trp.get("tempRpNo"));
			  tmp.set("statusRp", trp.get("statusRp"));
			  tmp.set("policyNo", trp.get("policyNo"));
			  tmp.set("typeOfPolicy", trp.get("typeOfPolicy"));
			  tmp.set("policyDate", trp.get("policyDate"));
			  tmp.set("regionCode", trp.get("regionCode"));
			  tmp.set("branch", trp.get("branch"));
			  tmp.set("sysDate", trp.get("sysDate"));
			  tmp.set("oldBox", trp.get("oldBox"));
			  tmp.set("curBox", trp.get("curBox"));
			  tmp.set("putOnDate", trp.get("putOnDate"));
			  tmp.set("status", trp.get("status"));
			  tmp.set("statusDate", trp.get("statusDate"));
			  tmp.set("userID", trp.get("userID"));
			  tmp.set("form", trp.get("form"));
			  tmp.set("insuredName", "");
			  tmp.set("planCode", "");
			  tmp.set("adminBox", adminNo);
			  
			  tmp.insert();
			  
			  ret = trp.next();
			   
		  }//while
          year = M.addnum(year, "1");
	   }	
	   
	}
	
	/**
	 * Looks up "RCP" followed by curBox in box@warehouse and returns its adminNo, or "0000000000"
	 * when no such box exists; the file is opened on each call.
	 */
	public String getAdminBox(String curBox) throws Exception{
		String adminNo = "0000000000";
		Mrecord box = CFile.opens("box@warehouse");
		if(box.equal("RCP" + curBox))
		adminNo = box.get("adminNo");
		
		return adminNo;
	}
		
}
