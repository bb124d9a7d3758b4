/*
 * Runs a task that searches one book of change documents in a yearly docschg warehouse file and
 * writes matching rows into a newly built temporary file, whose name is returned as the task
 * result. execute reads nine string parameters and, by flag, calls either the period search or the
 * book-date-range search. Each search rebuilds the temp layout, opens the file for the book's year
 * and walks the records for one from and book number. It copies rows with a blank cert, for every
 * user or for one userId, adding the endowment year and the box data found through GetCHG. In the
 * period search, the passed period value is also the date for the endowment year and the change
 * lookup. Fields such as tmp, bookno and policyType are overwritten by every search on the
 * instance.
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

public class RteSearchBook1 implements Task {
	/**
	 * Temp file built by the latest doSearch call; execute returns its name, so it is null until a
	 * search has run on this instance.
	 */
	TempMasicFile tmp;

	String from;
	String bookNo;
	/**
	 * Characters 6 to 9 of the bookNo parameter; they are appended to "docschg" to choose the
	 * warehouse file.
	 */
	String bookYear;
	String data;
	/**
	 * First six characters of the bookNo parameter; the scan ends once a record's bookNo differs
	 * from it.
	 */
	String bookno;
	/**
	 * Endowment year of the current record; "*" is stored as "0".
	 */
	String blife;

	String flag;
	String periodic;
	String startDate;
	String lastDate;
	String userID;
	/**
	 * Policy type of the current record from MasterInfo, passed to the GetCHG lookup.
	 */
	String policyType;

	CalculateChgEndownment pol = new CalculateChgEndownment();
	/**
	 * After a successful find call, getRec exposes the matched record through chgRec, which the
	 * search reads immediately.
	 */
	GetCHG getRec = new GetCHG();	   
   
	/**
	 * Expects nine strings: flag, period, start date, last date, user code, from, book number plus
	 * year, and two bag values for GetCHG. A non-String[] argument gives code -1. Any exception,
	 * including a short array, gives its message with code 2. Success gives the temp file name
	 * with code 0.
	 */
	public Result execute(Object obj) {		
		if (!(obj instanceof String[]))
    	return new Result("Invalid Parameter  : String [] "
				,-1);
		try{
			String[] s=(String[])obj;
			flag = s[0];
			periodic = s[1];
			startDate = s[2];
			lastDate = s[3];
			userID = s[4];
			from = s[5];
			bookNo = s[6];
			String baghead = s[7];
			String baga6 = s[8];
			// Flag "1" runs the period search and "2" the date-range search. Any other value runs
			// neither, so tmp.name() reports the previous temp file, or fails with code 2 when
			// none exists.
			if(flag.equals("1")){
				System.out.println("periodic :" + periodic + " from :" + from
						+ " userID :" + userID);
				doSearch(periodic, userID, from, bookNo, baghead,baga6);
				}
			else if(flag.equals("2")){
                System.out.println(" startDate : " + startDate
                        + " lastDate : " + lastDate + " from : " + from
                        + " userID : " + userID);
                doSearch(startDate, lastDate,  userID, from, bookNo, baghead,baga6);    
            }
            return new Result(tmp.name(), 0);                      		   
		}catch(Exception e) {
			return new Result(e.getMessage(), 2);		
		    }
   }	
	/**
	 * startDate receives the period value from execute. It supplies the periodic filter, the
	 * endowment-year date and the change-lookup date, and needs at least eight characters;
	 * bookNoYear needs at least ten.
	 */
	public void doSearch(String startDate, String userID, String from, String bookNoYear, String baghead, String bagA6) throws Exception {
		this.bookYear = bookNoYear.substring(6, 10);
		String[] ary = {"userID", "from", "policyNo", "bookNo", 
						"bookDate", "periodic", "blife", "curBox", 
						"putOnDate", "his", "cert"};
		// Widths line up with the names in ary. The leading-zero literals are octal in Java and
		// equal their decimal values only because each digit is below 8.
		int[] length = {07, 04, 8, 06, 
		                8, 04, 02, 07, 
						8, 01, 04};
		tmp = new TempMasicFile("insureapp", ary, length);
		// Both keys are declared before buildTemp creates the file: user with policy, and
		// endowment year with policy.
		tmp.keyField(true, false, new String[] {"userID","policyNo"});
        tmp.keyField(true, false, new String[] {"blife","policyNo"});
        tmp.buildTemp();
        System.out.println(" ---- >> build TempFile success ");
        

		Mrecord mrecord;
		mrecord = CFile.opens("docschg" + bookYear + "@warehouse");
		// The try begins right after the open, so the finally block closes the file even if
		// printing, positioning or an insert throws.
		try {
		System.out.println("docschg" + bookYear + "@warehouse");
		mrecord.start(3);
		System.out
				.println("****************************************");
		bookno = bookNoYear.substring(0, 6);
		
		System.out.println("from : " + from);
		System.out.println("bookno : " + bookno);
		// This printed equal already positions the cursor; the repeated equal below gives moreData
		// the value the loop starts from.
		System.out.println(mrecord.equal(from + bookno));
		// Characters 6–7 followed by characters 4–5 of the period value form the four-character
		// key compared with periodic. For "ABCD1234" this yields "3412".
		String peridate = startDate.substring(6,8) + startDate.substring(4,6);
		boolean moreData = mrecord.equal(from + bookno);
 	// The scan starts at the record located by from+bookno and stops at the first record with a
 	// different from or bookNo, or when next finds nothing more.
 	while (moreData && mrecord.get("from").equals(from) 
			   && mrecord.get("bookNo").equals(bookno)) {
			    	if(mrecord.get("periodic").equals(peridate) ){	
			    	    // "0000000" selects the records of every user
			    	    if(userID.equals("0000000")){
			    	    	// Records with any cert value are skipped.
			    	    	if(mrecord.get("cert").trim().equals("")){
			                    tmp.set("userID", mrecord.get("userId"));
			                    tmp.set("from", mrecord.get("from"));
			                    tmp.set("policyNo", mrecord.get("policyNo"));
			                    policyType = MasterInfo.findPolicyType(mrecord.get("policyNo"));
			                    tmp.set("bookNo", mrecord.get("bookNo"));
			                    tmp.set("bookDate", mrecord.get("bookDate"));
			                    tmp.set("periodic", mrecord.get("periodic"));
			                    // The endowment year is computed against the period value passed
			                    // in rather than the system date; "*" becomes "0" so that marker
			                    // never reaches the blife field.
			                    blife = pol.getEndowYear(mrecord.get("policyNo"),startDate);
			                    if(blife.equals("*"))blife="0";			                    
			                    tmp.set("blife", blife);
			                    // The all-user case looks up the A7 change record without bag
			                    // values. On a hit, curBox is the status when status is "-",
			                    // otherwise the change record's curBox, and his is "1".
			                    if(getRec.findRecordA1(mrecord.get("policyNo"),startDate,policyType,"A7") == true){
			    	                    	if(getRec.chgRec.get("status").equals("-")){
			    	                    		tmp.set("curBox", getRec.chgRec.get("status")); 
			    	                    	}else{
			    	                    		tmp.set("curBox", getRec.chgRec.get("curBox"));
			    	                    	}
			    	                    tmp.set("putOnDate", getRec.chgRec.get("putOnDate")); 
			    	                    tmp.set("his", "1");		    	                
			        		    }//end if
			                    else {   
			                    	 // Without a change record, curBox and putOnDate take M.setlen
			                    	 // of "0" at their field widths, and his is left blank here.
			                    	 tmp.set("curBox", M.setlen("0", 7));
			                    	 tmp.set("putOnDate", M.setlen("0", 8));
					                 tmp.set("his", "");		                                
			                    }//end else			
			                    if(mrecord.get("cert").trim().equals("")){
			        			     tmp.set("cert", "");
			        		    }else{
			                         tmp.set("cert", mrecord.get("cert"));
			        		    }	                    
			                    // Every one of the eleven fields is assigned before the insert, so
			                    // no value left from an earlier record reaches this row.
			                    tmp.insert();	               
			    	   }				    	    			
				   }			    	    	
			    	    else{	
			    	    // A specific user code restricts the copy to that userId. The lookup then
			    	    // goes through findRecord2 with the bag values, and a miss stores "0" in
			    	    // his.
			    	    if(mrecord.get("userId").equals(userID)){
			    	    	if(mrecord.get("cert").trim().equals("")){
                       		MasterInfo.findPolicyType(mrecord.get("policyNo"));
	                    	tmp.set("userID", mrecord.get("userId"));
			                tmp.set("from", mrecord.get("from"));
			                tmp.set("policyNo", mrecord.get("policyNo"));
					        String userPolicyType = MasterInfo.findPolicyType(mrecord.get("policyNo"));
			                tmp.set("bookNo", mrecord.get("bookNo"));
			                tmp.set("bookDate", mrecord.get("bookDate"));
			                tmp.set("periodic", mrecord.get("periodic"));	
			                blife = pol.getEndowYear(mrecord.get("policyNo"),startDate);		                
		                	if(blife.equals("*"))blife="0";
		                	tmp.set("blife", blife);
			    	        if(getRec.findRecord2(mrecord.get("policyNo"),startDate,userPolicyType,"A7",baghead,bagA6) == true){
	    	                    	if(getRec.chgRec.get("status").equals("-")){
	    	                    		tmp.set("curBox", getRec.chgRec.get("status")); 
	    	                    	}else{
	    	                    		tmp.set("curBox", getRec.chgRec.get("curBox"));
	    	                    	}
	    	                    tmp.set("putOnDate", getRec.chgRec.get("putOnDate")); 
	    	                    tmp.set("his", "1");		
			    	        }//end if
	                    	else {	
	                    	 tmp.set("curBox", M.setlen("0", 7));
	                    	 tmp.set("putOnDate", M.setlen("0", 8));
			                 tmp.set("his", "0");	
	                    	}//end else
			    	        if(mrecord.get("cert").trim().equals("")){
			    			     tmp.set("cert", "");
			    		    }else{
	                             tmp.set("cert", mrecord.get("cert"));
			    		    }			                		                    
	                        tmp.insert();
			    	    	}//end if cert
			    	   }//end if userId
			       }//end else
               }//end if peridate				    			    
			   // The cursor advances after every record, whether or not it passed the filters, so
			   // the loop always moves on.
			   moreData = mrecord.next();			
	    }//end while
		} finally {
 		if (mrecord != null) {
			mrecord.close();
		}
		}
		// The row count is printed after the file is closed and counts every insert of this scan.
		System.out.println( " tmp.fileSize() = " + tmp.fileSize());
		}


/**
 * The date-range search filters on bookDate between start and last instead of the period. Both
 * user cases call findRecord2 with the bag values, and a miss stores "0" in his.
 */
public void doSearch(String start, String last,  String userID, String from, String bookNoYear, String baghead, String bagA6) throws Exception {		
		this.bookYear = bookNoYear.substring(6, 10);
		String[] ary = {"userID", "from", "policyNo", "bookNo", 
                        "bookDate", "periodic", "blife", "curBox", 
                        "putOnDate", "his", "cert"};
        int[] length = {07, 04, 8, 06, 
                        8, 04, 02, 07, 
                        8, 01, 04};
		tmp = new TempMasicFile("insureapp", ary, length);
		tmp.keyField(true, false, new String[] {"userID","policyNo"});
        tmp.keyField(true, false, new String[] {"blife","policyNo"});
        tmp.buildTemp();
        System.out.println(" ---- >> build TempFile success ");
        

		Mrecord mrecord;
		mrecord = CFile.opens("docschg" + bookYear + "@warehouse");
		try {
		System.out.println("docschg" + bookYear + "@warehouse");
		mrecord.start(3);
		System.out
				.println("****************************************");
		bookno = bookNoYear.substring(0, 6);
		
		System.out.println("from : " + from);
		System.out.println("bookno : " + bookno);
		System.out.println(mrecord.equal(from + bookno));
		// sysDate comes from the record where the printed equal call left the cursor, passed
		// through AccDateInfo.checkAccDate. It is read once and used for the endowment year of
		// every matching record.
		String sysDate = AccDateInfo.checkAccDate(mrecord.get("sysDate"));
		boolean moreData = mrecord.equal(from + bookno);
 	while (moreData && mrecord.get("from").equals(from) 
			&& mrecord.get("bookNo").equals(bookno)) {
			    	if(M.cmps(mrecord.get("bookDate"),start) >= 0 
					    && M.cmps(mrecord.get("bookDate"),last) <= 0 ){
			    	  // "0000000" selects the records of every user
			    	  if(userID.equals("0000000")){
			    		    if(mrecord.get("cert").trim().equals("")){
			                    tmp.set("userID", mrecord.get("userId"));
			                    tmp.set("from", mrecord.get("from"));
			                    tmp.set("policyNo", mrecord.get("policyNo"));
			                    policyType = MasterInfo.findPolicyType(mrecord.get("policyNo"));
			                    tmp.set("bookNo", mrecord.get("bookNo"));
			                    tmp.set("bookDate", mrecord.get("bookDate"));
			                    tmp.set("periodic", mrecord.get("periodic"));    
			                    blife = pol.getEndowYear(mrecord.get("policyNo"),sysDate);
			                    if(blife.equals("*"))blife="0";			                
			                    tmp.set("blife", blife);		                    
			                    // The lookup date is start for every record, not the record's own
			                    // bookDate.
			                    if(getRec.findRecord2(mrecord.get("policyNo"),start,policyType,"A7",baghead,bagA6) == true){
	    	                    	if(getRec.chgRec.get("status").equals("-")){
	    	                    		tmp.set("curBox", getRec.chgRec.get("status")); 
	    	                    	}else{
	    	                    		tmp.set("curBox", getRec.chgRec.get("curBox"));
	    	                    	}
	    	                    tmp.set("putOnDate", getRec.chgRec.get("putOnDate")); 
	    	                    tmp.set("his", "1");	
	                    	}//end if
	                    	else {	
	                    	 tmp.set("curBox", M.setlen("0", 7));
	                    	 tmp.set("putOnDate", M.setlen("0", 8));
			                 tmp.set("his", "0");	
	                    	}//end else		                    
	                        if(mrecord.get("cert").trim().equals("")){
			    			     tmp.set("cert", "");
			    		    }else{
	                             tmp.set("cert", mrecord.get("cert"));
			    		    }	
	                        tmp.insert();	
			    		    }//end if cert
			            }//end userID
			    	else{		    		    			    	    
			    	    	// Only the requested user's records pass; the policy type is stored in
			    	    	// the shared policyType field before the lookup.
			    	    	if(mrecord.get("userId").equals(userID)){	
			    	    		if(mrecord.get("cert").trim().equals("")){
	                    		tmp.set("userID", mrecord.get("userId"));
	        	                tmp.set("from", mrecord.get("from"));
	        	                tmp.set("policyNo", mrecord.get("policyNo"));
	        			        policyType = MasterInfo.findPolicyType(mrecord.get("policyNo"));
	        	                tmp.set("bookNo", mrecord.get("bookNo"));
	        	                tmp.set("bookDate", mrecord.get("bookDate"));
	        	                tmp.set("periodic", mrecord.get("periodic"));	
	        	                blife = pol.getEndowYear(mrecord.get("policyNo"),sysDate);		                
	                        	if(blife.equals("*"))blife="0";
	                        	tmp.set("blife", blife);
	                        	if(getRec.findRecord2(mrecord.get("policyNo"),start,policyType,"A7",baghead,bagA6) == true){
		    	                    	if(getRec.chgRec.get("status").equals("-")){
		    	                    		tmp.set("curBox", getRec.chgRec.get("status")); 
		    	                    	}else{
		    	                    		tmp.set("curBox", getRec.chgRec.get("curBox"));
		    	                    	}
		    	                    tmp.set("putOnDate", getRec.chgRec.get("putOnDate")); 
		    	                    tmp.set("his", "1");			                    
	                            	}//end if
		                    	else {	
		                    	 tmp.set("curBox", M.setlen("0", 7));
		                    	 tmp.set("putOnDate", M.setlen("0", 8));
				                 tmp.set("his", "0");	
		                    	}//end else				                    
		                        if(mrecord.get("cert").trim().equals("")){
				    			     tmp.set("cert", "");
				    		    }else{
		                             tmp.set("cert", mrecord.get("cert"));
				    		    }	
		                        tmp.insert();	
				    		    }//end if cert
				    	   }//end userID			    	    	
			    	
			    	}//end else userID
			        }//end if date
			  // next moves to the following record; the loop test then checks from and bookNo
			  // again.
			  moreData = mrecord.next();
		   }//end while
		} finally {
		// The file is released whether the scan ends normally or throws; an exception still
		// reaches execute as a code-2 result.
		if (mrecord != null) {
			mrecord.close();
		}
		}
	 }// end doSearch
}
