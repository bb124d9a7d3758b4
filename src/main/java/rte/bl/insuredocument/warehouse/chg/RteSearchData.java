/*
 * Collects warehouse document-change rows for one from value into a fresh temp file, either for
 * the single periodic derived from one date or for a span of sysDate values, and returns the temp
 * file's name. execute finds the flag in the parameter array and picks one of the two doSearch
 * overloads. Each overload rebuilds tmp, walks the yearly docschg warehouse file by index, adds a
 * display name looked up through MasterInfo, and inserts one temp row per match. tmp and data are
 * instance fields, so each search replaces the temp file that execute reports.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import service.service.MasterInfo;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.AccDateInfo;

public class RteSearchData implements Task {
	/**
	 * Built by the most recent doSearch; execute returns its name, so a search has to run before
	 * the Result is made.
	 */
	TempMasicFile tmp;
	/**
	 * Copies of the parameters; data carries the policyName for the row being written.
	 */
	String date , from ,checkStartDate ,checkLastDate ,data;
	public Result execute (Object obj){
	  // Return codes: -1 when the argument is not a String[], 0 with the temp file name on
	  // success, and 2 with the exception message when any step throws.
	  if (obj instanceof String[] == false){
		return new Result ("Invalid Parameter  : String [] ",-1);
	  }
	  try {
	    String[] ar = (String[]) obj;
		
		// The two modes use different layouts: mode 1 is {date, from, "1"} with the flag at index
		// 2, and mode 2 is {start, last, from, "2"} with the flag at index 3.
		if(ar[2].equals("1")) {
		  date = ar[0];
		  from = ar[1];
		  System.out.println("AAAAAAAAAAAAAAAA");
		  System.out.println("date ---->>" + date+" from ---->>" + from);
		  doSearch(date,from);
		}else if(ar[3].equals("2")){
		  checkStartDate = ar[0];
		  checkLastDate = ar[1];
		  from = ar[2]; 
		  System.out.println("BBBBBBBBBBBBBBB");
		  System.out.println("checkStartDate ---->>" + checkStartDate+" checkLastDate ---->> " + 
		                                               checkLastDate +" from ---->>" + from);
		  doSearch(checkStartDate,checkLastDate,from);
		}
		return new Result(tmp.name(),0);
	  }
	  catch (Exception ex) {
		return new Result(ex.getMessage(),2);
	  }
	}
	
	
	public void doSearch (String date ,String from) throws Exception  {
	    String fields[] = {"sysDate","from","policyNo","policyName","bookNo","bookDate","docsStr",
                           "userID","periodic","docsName"};
                
        // Widths match fields by position: sysDate 8, from 4, policyNo 8, policyName 50, bookNo 6,
        // bookDate 8, docsStr 30, userID 7, periodic 4, docsName 50.
        int lens[] = { 8,4,8,50,6,8,30,7,4,50};
        tmp = new TempMasicFile ("insureapp",fields,lens);
        // Rows are keyed by sysDate and policyNo, with a second index on userID, sysDate and
        // policyNo that orders them by user first.
        tmp.keyField(true,false,new String[]{"sysDate","policyNo"});//primary key
        tmp.keyField(true,false,new String[]{"userID","sysDate","policyNo"});//secondary key
        tmp.buildTemp();
         // open record.
         System.out.println(" ---- >> build TempFile success ");
         // The yearly file is chosen from the first four characters of date, so date must hold
         // year, month and day digits in that order, at least eight characters long.
         Mrecord mr = CFile.opens("docschg"+date.substring(0,4)+"@warehouse");
         try {
         System.out.println("docschg"+date.substring(0,4)+"@warehouse");
         // This seek only feeds the log. The loop below seeks again with the periodic key, so the
         // cursor position it leaves does not matter.
         System.out.println(mr.equalGreat(from+date));
         System.out.println("date --------*" + date.substring(6,8) + date.substring(4,6));
         // Periodic is day then month: a date YYYYMMDD yields DDMM, which fits the 4-wide periodic
         // column.
         String  periodic = date.substring(6,8) + date.substring(4,6);
          //boolean equalGreat(String key)  search the key using index file.
         // mr.get("from").equals(from) : compair key.
         for(boolean f = mr.equalGreat(from+periodic);f && mr.get("from").equals(from) && mr.get("periodic").equals(periodic);f = mr.next()){
            System.out.println("sysDate is" + mr.get("sysDate"));
            tmp.set("sysDate"  , mr.get("sysDate"));
            
            tmp.set("policyNo" , mr.get("policyNo"));
             
            tmp.set("from"     , mr.get("from"));
             // check  Policy Type,policy Name
            String PolicyT = MasterInfo.findPolicyType(mr.get("policyNo"));
            // A policy in no master ("") or in more than one ("OW") has no single type and gets
            // the masked placeholder name, as do types outside I, O, W, M.
            if (PolicyT.length() != 1 || "IOWM".indexOf(PolicyT) == -1) {
        	   data = "xxxxx - xxxxxxxxxx";
             }else {
        	   // rec[2] is the record read for preName, firstName and lastName; firstName is not
        	   // trimmed, and three spaces separate it from the trimmed lastName.
        	   Record[] rec = MasterInfo.searchMasterInfo(PolicyT, mr.get("policyNo"));
			   Record rec3 = rec[2];
			   data = Prename.getAbb(rec3.get("preName").trim()) + 
                             		    rec3.get("firstName")+"   "+rec3.get("lastName").trim();

		       }      
		    tmp.set("policyName", data);				
	        tmp.set("bookNo"   , mr.get("bookNo"));
            tmp.set("bookDate" , mr.get("bookDate"));
            tmp.set("docsStr"  , mr.get("docsStr"));
            // The source column is userId and the temp column is userID; the names differ only in
            // case.
            tmp.set("userID"   , mr.get("userId"));
            tmp.set("periodic" , mr.get("periodic"));
            tmp.set("docsName" , mr.get("docsName"));
            tmp.insert();
         }
         } finally {
         // Closed even when a lookup or insert throws, so a failed search does not leave the
         // yearly file open.
         if(mr != null) mr.close();
         }
       System.out.println(" tmp.fileSize() = " + tmp.fileSize());
      
	}
	
	/**
	 * Each yearly file from checkStartDate's year to checkLastDate's year is read, until a year
	 * has no file. Both bounds are inclusive string compares, so sysDate and the bounds must have
	 * the same width.
	 */
	public void doSearch(String checkStartDate,String checkLastDate,String from)throws Exception{
	 String fields[] = {"sysDate","from","policyNo","policyName","bookNo","bookDate","docsStr",
                           "userID","periodic","docsName"};
                
        int lens[] = { 8,4,8,50,6,8,30,7,4,50};
        tmp = new TempMasicFile ("insureapp",fields,lens);
        tmp.keyField(true,false,new String[]{"sysDate","policyNo"});//primary key
        tmp.keyField(true,false,new String[]{"userID","sysDate","policyNo"});//secondary key
        tmp.buildTemp();
         // open record.
         System.out.println(" ---- >> build TempFile success ");
         // The first year's file is opened without an existence check; the while condition checks
         // only later years.
         String year = checkStartDate.substring(0,4);
         do {
         Mrecord mr = CFile.opens("docschg"+year+"@warehouse");
         try {
         String nowDate = AccDateInfo.checkAccDate(checkStartDate);
         String periodic = nowDate.substring(6,8)+nowDate.substring(4,6);
         System.out.println("periodic ======> "+periodic);
          //boolean equalGreat(String key)  search the key using index file.
         // mr.get("from").equals(from) : compair key.
         for(boolean f = mr.equalGreat(from);f && mr.get("from").equals(from);f = mr.next()){
            
            // Every row for this from value in the year's file is read, and only those whose
            // sysDate lies between the bounds are kept. The cost therefore grows with all rows for
            // from, not just those in the range.
            if(M.cmps(mr.get("sysDate"),checkStartDate) >= 0 && 
               M.cmps(mr.get("sysDate"),checkLastDate) <= 0){
             tmp.set("sysDate"  , mr.get("sysDate"));
             tmp.set("policyNo" , mr.get("policyNo"));
             tmp.set("from"     , mr.get("from"));
            // check  Policy Type,policy Name
            String PolicyT = MasterInfo.findPolicyType(mr.get("policyNo"));
            if (PolicyT.length() != 1 || "IOWM".indexOf(PolicyT) == -1) {
        	   data = "xxxxx - xxxxxxxxxx";
             }else {
        	    // Same name lookup as the single-date search: prefix abbreviation, untrimmed first
        	    // name, three spaces, trimmed last name.
        	    Record[] rec = MasterInfo.searchMasterInfo(PolicyT, mr.get("policyNo"));
			    Record rec3 = rec[2];
			    data = Prename.getAbb(rec3.get("preName").trim()) + 
                       rec3.get("firstName")+"   "+rec3.get("lastName").trim();

		       }      
		      System.out.println("111111111111111111111");
		      tmp.set("policyName", data);
	           tmp.set("bookNo"   , mr.get("bookNo"));
               tmp.set("bookDate" , mr.get("bookDate"));
               tmp.set("docsStr"  , mr.get("docsStr"));
               System.out.println("2222222222222222222");
               tmp.set("userID"   , mr.get("userId"));
               tmp.set("periodic" , mr.get("periodic"));
               tmp.set("docsName" , mr.get("docsName"));
               System.out.println("33333333333333333333");
               tmp.insert();
          
            }
         } 
         } finally {
         // Each year's file is closed before the next year's file is opened.
         if(mr != null) mr.close();
         }
         year = M.inc(year);
         } while(M.cmps(year,checkLastDate.substring(0,4)) <= 0 && CFile.isFileExist("docschg"+year+"@warehouse"));
       System.out.println(" tmp.fileSize() = " + tmp.fileSize());
	}
	
	
}
