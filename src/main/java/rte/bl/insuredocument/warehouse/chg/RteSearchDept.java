/*
 * Lists warehouse document-change rows for one from value, either all of them or only one user's,
 * into a fresh temp file. For each policy it adds an endowment-year figure and the current box and
 * put-on date from a related change record. execute reads a six-element parameter array and, based
 * on its flag, calls a single-date or a date-range doSearch; both write the same ten-column layout
 * and leave the result in the shared tmp field. The helpers pol and getRec are created once per
 * instance and reused for every row, and getRec.chgRec is read right after each findRecordA1 call
 * that returns true.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import service.service.MasterInfo;

import utility.cfile.CFile;
import utility.support.AccDateInfo;

public class RteSearchDept implements Task  {
	/**
	 * Replaced by each doSearch; execute returns its name, so a search has to run first.
	 */
	TempMasicFile tmp;
	String flag,periodic,from,startDate,lastDate,userID;
	/**
	 * Holds the endowment year of the row last written by the single-date search.
	 */
	String blife ;
	GetCHG getRec = new GetCHG();
	CalculateChgEndownment pol = new CalculateChgEndownment();
	
	public Result execute(Object obj){
	 if(obj instanceof String[] == false ){
	   return new Result("Invalid Parameter  : String [] ",-1);
	 }
	 try{
	   // Layout: {flag, date, startDate, lastDate, from, userID}. All six are read before the flag
	   // is checked, so a shorter array throws and returns code 2 even in mode 1.
	   String Rec[] = (String[])obj;
	   flag = Rec[0];
	   periodic = Rec[1];
	   startDate = Rec[2];
	   lastDate = Rec[3];
	   from = Rec[4];
	   userID = Rec[5];
	   
	   System.out.println("periodic : " + periodic +" startDate : " + startDate 
                                            + " lastDate : " + lastDate 
                                            + " from : " + from 
                                            + " userID : " + userID);
	   if(flag.equals("1")){
		 System.out.println("periodic :" + periodic +
		                    " from :" + from       + 
		                    " userID :" + userID );
	     // The value at index 1 is passed as a full date. doSearch takes its year, month and day
	     // by position, so it needs at least eight characters.
	     doSearch(periodic,from,userID);
	   }else if(flag.equals("2")){
	     System.out.println(" startDate : " + startDate +
	                        " lastDate : " + lastDate   +
	                        " from : " + from  + 
	                        " userID : " + userID);
	     doSearch(startDate,lastDate,from,userID);
	   }
	   return new Result(tmp.name(),0); 
	 }catch (Exception ex){
	 return new Result(ex.getMessage(),2);
	  }
	}
	
	
	
	
	public void doSearch(String date , String from ,String userID)throws Exception{
	String field[] = {"userID","from","policyNo","bookNo","bookDate","periodic","blife","curBox","putOnDate","his"};
    // Widths by position: userID 7, from 4, policyNo 8, bookNo 6, bookDate 8, periodic 4, blife 2,
    // curBox 7, putOnDate 8, his 1.
    int	lens[] =  { 7,4,8,6,8,4,2,7,8,1 };
	//open Temp
    tmp = new TempMasicFile("insureapp",field,lens);
    // Temp rows are keyed by userID then policyNo.
    tmp.keyField(true,false,new String[]{"userID","policyNo"});//primary key
    
    tmp.buildTemp();
     // open record.
    System.out.println(" ---- >> build TempFile success ");
    System.out.println("docschg"+date.substring(0,4)+"@warehouse");
    Mrecord mr = CFile.opens("docschg"+date.substring(0,4)+"@warehouse");
    try {
    // Period is day then month: YYYYMMDD gives DDMM, the form that is compared against each row's
    // periodic column.
    String Period = date.substring(6,8) + date.substring(4,6);
    
    // Only logged; the loop below seeks again on the same key.
    System.out.println(mr.equalGreat(from+Period));
    System.out.println("period is . " + Period);
    // The scan stops at the first row whose from or periodic differs, so it depends on the index
    // keeping those rows together.
    for(boolean f = mr.equalGreat(from+Period);f && mr.get("from").equals(from) && mr.get("periodic").equals(Period);f = mr.next()){
       
        // A userID of seven zeros keeps every row; any other value keeps only rows whose userId
        // equals it. Both branches write the same columns.
        if (userID.equals("0000000")){
          String PolicyT = MasterInfo.findPolicyType(mr.get("policyNo"));
          tmp.set("userID"   , mr.get("userId"));
          tmp.set("from"     , mr.get("from"));
          tmp.set("policyNo" , mr.get("policyNo"));
          tmp.set("bookNo"   , mr.get("bookNo"));
          tmp.set("bookDate" , mr.get("bookDate"));
          tmp.set("periodic" , mr.get("periodic"));
          blife = pol.getEndowYear(mr.get("policyNo"),date);
          // A "*" from getEndowYear is stored as "0", which fits the 2-wide blife column.
          if(blife.equals("*")) blife = "0";
          tmp.set("blife" , blife); 
          // The change record for this policy and date is looked up with code A7. When it is
          // found, curBox takes its status if that status is "-", and otherwise takes its curBox.
          if(getRec.findRecordA1(mr.get("policyNo"),date,PolicyT,"A7")){
            if(getRec.chgRec.get("status").equals("-")){
              tmp.set("curBox"    , getRec.chgRec.get("status"));
            }else {
              tmp.set("curBox"    , getRec.chgRec.get("curBox"));
            }  
            tmp.set("putOnDate" , getRec.chgRec.get("putOnDate"));
            tmp.set("his"       , "1");//have change in docschg
          }else {
            // With no change record, curBox and putOnDate are filled through M.setlen at widths 7
            // and 8, the same as their column lengths.
            tmp.set("curBox"    , M.setlen("0",7));
            tmp.set("putOnDate" , M.setlen("0",8));
            tmp.set("his"       , "0");//don't have change in docschg 
          }  
          tmp.insert();
          System.out.println("userID :" + tmp.get("userID"));
          System.out.println("blife :" + blife);
          
        }else if(mr.get("userId").equals(userID)){
          String PolicyType = MasterInfo.findPolicyType(mr.get("policyNo"));
          tmp.set("userID"   , mr.get("userId"));
          tmp.set("from"     , mr.get("from"));
          tmp.set("policyNo" , mr.get("policyNo"));
          tmp.set("bookNo"   , mr.get("bookNo"));
          tmp.set("bookDate" , mr.get("bookDate"));
          tmp.set("periodic" , mr.get("periodic"));
          blife = pol.getEndowYear(mr.get("policyNo"),date);
          if(blife.equals("*")) blife = "0";
          tmp.set("blife" , blife);
          if(getRec.findRecordA1(mr.get("policyNo"),date,PolicyType,"A7")){
           if(getRec.chgRec.get("status").equals("-")){
             tmp.set("curBox"    , getRec.chgRec.get("status"));
           }else {
             tmp.set("curBox"    , getRec.chgRec.get("curBox"));
           }  
            tmp.set("putOnDate" , getRec.chgRec.get("putOnDate"));
            tmp.set("his"       , "1");//have change in docschg
          }else {
            tmp.set("curBox"    , M.setlen("0",7));
            tmp.set("putOnDate" , M.setlen("0",8));
            tmp.set("his"       , "0");//don't have change in docschg 
          }  
          tmp.insert();
        }
    }
    
  // Logged inside the try, before the finally closes the source file.
  System.out.println(" tmp.fileSize() = " + tmp.fileSize());
    } finally {
 // Closed even when a lookup or insert throws.
 if(mr != null) mr.close();
    }
  
    
}
	public void doSearch(String startDate , String lastDate , String from , String userID)throws Exception{
	String field[] = {"userID","from","policyNo","bookNo","bookDate","periodic","blife","curBox","putOnDate","his"};
    int lens[] =  { 7,4,8,6,8,4,2,7,8,1 };

    //open Temp
    tmp = new TempMasicFile("insureapp",field,lens);
    tmp.keyField(true,false,new String[]{"userID","policyNo"});//primary key
    tmp.buildTemp();
    // open record.
    
    System.out.println(" ---- >> build TempFile success ");
    // Each year's file from the start year to the last year is read; a later year without a
    // file ends the walk.
    String year = startDate.substring(0,4);
    // The first year's file is opened without checking that it exists; the while condition checks
    // only later years.
    do {
    Mrecord mr = CFile.opens("docschg"+year+"@warehouse");
    try {
    // This date is taken from each row's own sysDate, and that row's endowment year uses it.
    String date;
    
    // mr.get("from").equals(from) : compair key.
    for(boolean f = mr.great(from);f && mr.get("from").equals(from);f = mr.next()){
          
        // Rows for this from are filtered by sysDate here, and both bounds count as inside the
        // range.
        if(M.cmps(mr.get("sysDate"),startDate) >= 0 && 
               M.cmps(mr.get("sysDate"),lastDate) <= 0){
            date = AccDateInfo.checkAccDate(mr.get("sysDate"));
            
            
        if (userID.equals("0000000")){
          String PolicyT = MasterInfo.findPolicyType(mr.get("policyNo"));
          tmp.set("userID"   , mr.get("userId"));
          tmp.set("from"     , mr.get("from"));
          tmp.set("policyNo" , mr.get("policyNo"));
          tmp.set("bookNo"   , mr.get("bookNo"));
          tmp.set("bookDate" , mr.get("bookDate"));
          tmp.set("periodic" , mr.get("periodic"));
          String endowYear = pol.getEndowYear(mr.get("policyNo"),date);
          if(endowYear.equals("*")) endowYear = "0";
          tmp.set("blife" , endowYear); 
          // The change lookup passes startDate for every row, while blife above uses the row's own
          // date, so all rows in the range are matched against the same change date.
          if(getRec.findRecordA1(mr.get("policyNo"),startDate,PolicyT,"A7")){
            if(getRec.chgRec.get("status").equals("-")){
              tmp.set("curBox"    , getRec.chgRec.get("status"));
            }else {
              tmp.set("curBox"    , getRec.chgRec.get("curBox"));
            }  
            tmp.set("putOnDate" , getRec.chgRec.get("putOnDate"));
            tmp.set("his"       , "1");//have change in docschg
          }else {
            tmp.set("curBox"    , M.setlen("0",7));
            tmp.set("putOnDate" , M.setlen("0",8));
            tmp.set("his"       , "0");//don't have change in docschg 
          }  
          tmp.insert();
          
        }else if(mr.get("userId").equals(userID)){
          String PolicyType = MasterInfo.findPolicyType(mr.get("policyNo"));
          tmp.set("userID"   , mr.get("userId"));
          tmp.set("from"     , mr.get("from"));
          tmp.set("policyNo" , mr.get("policyNo"));
          tmp.set("bookNo"   , mr.get("bookNo"));
          tmp.set("bookDate" , mr.get("bookDate"));
          tmp.set("periodic" , mr.get("periodic"));
          String endowYear = pol.getEndowYear(mr.get("policyNo"),date);
          if(endowYear.equals("*")) endowYear = "0";
          tmp.set("blife" , endowYear);
         // Same as above: startDate, not the row's date, is used to find the change record.
         if(getRec.findRecordA1(mr.get("policyNo"),startDate,PolicyType,"A7")){
          if(getRec.chgRec.get("status").equals("-")){
            tmp.set("curBox"    , getRec.chgRec.get("status"));
          }else {
            tmp.set("curBox"    , getRec.chgRec.get("curBox"));
          }  
            tmp.set("putOnDate" , getRec.chgRec.get("putOnDate"));
            tmp.set("his"       , "1");//have change in docschg
          }else {
            tmp.set("curBox"    , M.setlen("0",7));
            tmp.set("putOnDate" , M.setlen("0",8));
            tmp.set("his"       , "0");//don't have change in docschg 
          }  
          tmp.insert();
        }
      }
    }
    } finally {
   // Each year's file is closed before the next year's file is opened.
   if(mr != null) mr.close();
    }
    year = M.inc(year);
    } while(M.cmps(year,lastDate.substring(0,4)) <= 0 && CFile.isFileExist("docschg"+year+"@warehouse"));
 // Reports the total row count across all years that were read.
 System.out.println(" tmp.fileSize() = " + tmp.fileSize());
	}
}
