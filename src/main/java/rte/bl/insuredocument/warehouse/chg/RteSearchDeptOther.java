/*
 * Builds a temporary insureapp file of document-change records for one from code and returns its
 * name. The records come either from a single period or from a sysDate range that spans the yearly
 * docschg files. execute reads the String[] parameters into fields and picks a doSearch by flag.
 * Each doSearch rebuilds tmp, walks the docschg warehouse file in key order from a start key, and
 * stops at the first record of another from (or, in period mode, another period). Every kept
 * record is copied, given an endowment year from CalculateChgEndownment and A7 warehouse details
 * from GetCHG, then inserted into tmp.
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

public class RteSearchDeptOther implements Task{

	/**
	 * Temp file filled by the most recent doSearch; execute returns its name, so a doSearch has to
	 * run before that return.
	 */
	TempMasicFile	tmp;
	/**
	 * blife holds the endowment year of the record being copied; the other fields keep the last
	 * execute parameters.
	 */
	String			flag,periodic,from,startDate,lastDate,userID,blife;
	
	/**
	 * Both helpers are reused for every record; getRec keeps the last found A7 record in chgRec,
	 * which is read right after findRecordA1 returns true.
	 */
	GetCHG getRec		= new GetCHG();
	CalculateChgEndownment pol	= new CalculateChgEndownment();


	/**
	 * Returns code -1 for a non-array argument, 0 with the temp file name on success, and 2 with
	 * the exception message when anything throws, including a params array shorter than six.
	 */
	public Result execute(Object obj){
		
		if(!(obj instanceof String[]))
			return new Result("Invalid Parameter  : String [] "
					, -1);

		try {
			String[] params = (String[]) obj;
			// Positions: 0 flag, 1 periodic, 2 startDate, 3 lastDate, 4 from, 5 userID; all six
			// are read whatever the flag.
			flag = params[0];
			periodic = params[1];
			startDate = params[2];
			lastDate = params[3];
			from = params[4];
			userID = params[5];
			
			System.out.println("periodic : "+periodic+
					" startDate : "+startDate+
					" lastDate : "+lastDate+
					" from : "+from+
					" userID : "+userID);
			

		if(flag.equals("1")) {
			System.out.println("periodic :"+periodic+" from :"+from+" userID :"+userID);
			doSearch(periodic,from,userID);
		}
		else if(flag.equals("2")) {
			System.out.println(" startDate : "+startDate+
								" lastDate : "+lastDate+
								" from : "+from+
								" userID : "+userID);
			doSearch(startDate,lastDate,from,userID);
		}
			
		return new Result(tmp.name(),0);

		} catch(Exception e) {
			return new Result(e.getMessage()
					, 2);
		}
	}

	/**
	 * Period search: keeps records whose periodic equals the code built from pdic, for one from
	 * and one user or, with userID 0000000, for all users. pdic needs at least eight characters,
	 * and its first four pick the year file.
	 */
	public void doSearch(String pdic,String from,String userID) throws Exception {
		
		String[] fName = {"userID","from","policyNo","bookNo","bookDate","periodic","blife","curBox","putOnDate","his"};
		int[] fSize	= {7,4,8,6,8,4,2,7,8,1};
		tmp = new TempMasicFile("insureapp",fName,fSize);
		tmp.keyField(true,false,new String[]{"userID","policyNo"});
		tmp.buildTemp();
		System.out.println(" ---- >> build TempFile success ");

		Mrecord f = CFile.opens("docschg"+pdic.substring(0,4)+"@warehouse");
		try {
		// Takes characters 6–8 then 4–6 of pdic: 20241231 gives 3112, so the scan starts at key
		// from+3112.
		String date = pdic.substring(6,8)+pdic.substring(4,6);
		System.out.println(f.equalGreat(from+date));
		System.out.println("period is . "+date);

		// The loop relies on records being ordered by from and then periodic, so the first record
		// with a different from or periodic ends it.
		for(boolean ok = f.equalGreat(from+date); ok; ok = f.next()){
			if(!f.get("from").equals(from))
				break;
			if(!f.get("periodic").equals(date))
				break;
			
			// "0000000" selects the records of every user
			if(userID.equals("0000000")) {
				String cls = MasterInfo.findPolicyType(f.get("policyNo"));
				tmp.set("userID",f.get("userId"));        	
    	    	tmp.set("from",f.get("from"));
    	    	tmp.set("policyNo",f.get("policyNo"));
    	    	tmp.set("bookNo",f.get("bookNo"));
    	    	tmp.set("bookDate",f.get("bookDate"));
    	    	tmp.set("periodic",f.get("periodic"));
        			
        		// A * result is stored as 0 in the two-character blife field.
        		blife = pol.getEndowYear(f.get("policyNo"),pdic);
        		
        		if(blife.equals("*"))
        			blife = "0";
        		
        		tmp.set("blife",blife);
        		
        		// A found A7 record sets his to 1 and copies its putOnDate; curBox takes the
        		// status itself when status is -, and otherwise the record's curBox. With no A7
        		// record, curBox and putOnDate are zero-filled at widths 7 and 8 and his is 0.
        		if(getRec.findRecordA1(f.get("policyNo"),pdic,cls,"A7")) {
        			if(getRec.chgRec.get("status").equals("-"))
        				tmp.set("curBox",getRec.chgRec.get("status"));
        			else
        				tmp.set("curBox",getRec.chgRec.get("curBox"));
        			tmp.set("putOnDate",getRec.chgRec.get("putOnDate"));
    	    		tmp.set("his","1");
        		}	
        		else {
        			tmp.set("curBox",M.setlen("0",7));
    	    		tmp.set("putOnDate",M.setlen("0",8));
    	    		tmp.set("his","0");	
        		}
        			
        		tmp.insert();
        		System.out.println("userID :"+tmp.get("userID"));
        		System.out.println("blife :"+blife);
			}
				
			else {
				
				// Only records owned by the requested user are copied, with the same steps as the
				// all-users branch.
				if(f.get("userId").equals(userID)) {	
					
					String cls = MasterInfo.findPolicyType(f.get("policyNo"));
					tmp.set("userID",f.get("userId"));        	
    	    		tmp.set("from",f.get("from"));
    	    		tmp.set("policyNo",f.get("policyNo"));
    	    		tmp.set("bookNo",f.get("bookNo"));
    	    		tmp.set("bookDate",f.get("bookDate"));
    	    		tmp.set("periodic",f.get("periodic"));
    	    		
    	    		blife = pol.getEndowYear(f.get("policyNo"),pdic);
            		if(blife.equals("*"))
            			blife = "0";
	    			
	    			tmp.set("blife",blife);
	    			
	    			if(getRec.findRecordA1(f.get("policyNo"),pdic,cls,"A7")) {
	    				if(getRec.chgRec.get("status").equals("-"))
	    				tmp.set("curBox",getRec.chgRec.get("status"));
	    				else
	    				tmp.set("curBox",getRec.chgRec.get("curBox"));
	    	  			tmp.set("putOnDate",getRec.chgRec.get("putOnDate"));
	        	    	tmp.set("his","1");
	    	    	}
	    			else {
        				tmp.set("curBox",M.setlen("0",7));
    	        		tmp.set("putOnDate",M.setlen("0",8));
    	        		tmp.set("his","0");	
        			}
	    			
	    			tmp.insert();
					
					
				}
			}			
		}
		
		System.out.println(" tmp.fileSize() = "+tmp.fileSize());
		} finally {
		if(f != null)
			f.close();
		}
	}



	/**
	 * Range search. Each year's file from the year of s to the year of e is read, until a year has
	 * no file. Every record of this from is read, and those whose sysDate lies between s and e,
	 * both ends included, are kept.
	 */
	public void doSearch(String s,String e,String from,String userID) throws Exception {
		
		String[] fName = {"userID","from","policyNo","bookNo","bookDate","periodic","blife","curBox","putOnDate","his"};
		int[] fSize	= {7,4,8,6,8,4,2,7,8,1};
		tmp = new TempMasicFile("insureapp",fName,fSize);
		tmp.keyField(true,false,new String[]{"userID","policyNo"});
		tmp.buildTemp();
		System.out.println(" ---- >> build TempFile success ");

		// Starts at the year of s: s 20230101 with e 20241231 reads docschg2023, then docschg2024
		// if it exists, and stops once the year passes 2024.
		String year = s.substring(0,4);
		do {
		Mrecord f = CFile.opens("docschg"+year+"@warehouse");
		try {
		// statement is each record's own sysDate and is the date for its getEndowYear call. The
		// A7 lookup uses s instead.
		String statement;

		// Range mode does not narrow by periodic, so every record of this from in the year file is
		// visited and the date test below does the filtering.
		for(boolean ok = f.great(from); ok; ok = f.next()){
			if(!f.get("from").equals(from))
				break;
			// Inclusive bounds: a sysDate equal to s or to e is kept.
			if(M.cmps(f.get("sysDate"),s) >= 0 && M.cmps(f.get("sysDate"),e) <= 0) {
				statement = AccDateInfo.checkAccDate(f.get("sysDate"));

				if(userID.equals("0000000")) {
					String cls = MasterInfo.findPolicyType(f.get("policyNo"));
					tmp.set("userID",f.get("userId"));        	
	    	    	tmp.set("from",f.get("from"));
	    	    	tmp.set("policyNo",f.get("policyNo"));
	    	    	tmp.set("bookNo",f.get("bookNo"));
	    	    	tmp.set("bookDate",f.get("bookDate"));
	    	    	tmp.set("periodic",f.get("periodic"));
	        			
	        		blife = pol.getEndowYear(f.get("policyNo"),statement);
	        		
	        		if(blife.equals("*"))
	        			blife = "0";
	        		
	        		tmp.set("blife",blife);
	        		
	        		// Same A7 handling as the period search: a status of - goes into curBox, and a
	        		// missing record leaves zero-filled fields and his 0.
	        		if(getRec.findRecordA1(f.get("policyNo"),s,cls,"A7")) {
	        			if(getRec.chgRec.get("status").equals("-"))
	        				tmp.set("curBox",getRec.chgRec.get("status"));
	        			else
	        				tmp.set("curBox",getRec.chgRec.get("curBox"));
	        			tmp.set("putOnDate",getRec.chgRec.get("putOnDate"));
	    	    		tmp.set("his","1");
	        		}	
	        		else {
	        			tmp.set("curBox",M.setlen("0",7));
	    	    		tmp.set("putOnDate",M.setlen("0",8));
	    	    		tmp.set("his","0");	
	        		}
	        			
	        		tmp.insert();
	        		
				}
					
				else {
					
					if(f.get("userId").equals(userID)) {

						String cls = MasterInfo.findPolicyType(f.get("policyNo"));
						tmp.set("userID",f.get("userId"));        	
	    	    		tmp.set("from",f.get("from"));
	    	    		tmp.set("policyNo",f.get("policyNo"));
	    	    		tmp.set("bookNo",f.get("bookNo"));
	    	    		tmp.set("bookDate",f.get("bookDate"));
	    	    		tmp.set("periodic",f.get("periodic"));
	    	    		
	    	    		blife = pol.getEndowYear(f.get("policyNo"),statement);
	            		if(blife.equals("*"))
	            			blife = "0";
		    			
		    			tmp.set("blife",blife);
		    			
		    			if(getRec.findRecordA1(f.get("policyNo"),s,cls,"A7")) {
		    				if(getRec.chgRec.get("status").equals("-"))
		    				tmp.set("curBox",getRec.chgRec.get("status"));
		    				else
		    				tmp.set("curBox",getRec.chgRec.get("curBox"));
		    	  			tmp.set("putOnDate",getRec.chgRec.get("putOnDate"));
		        	    	tmp.set("his","1");
		    	    	}
		    			else {
	        				tmp.set("curBox",M.setlen("0",7));
	    	        		tmp.set("putOnDate",M.setlen("0",8));
	    	        		tmp.set("his","0");	
	        			}
		    			
		    			tmp.insert();
						
					}
				}			
		
			}
		}
		
		} finally {
		if(f != null)
			f.close();
		}
		// The loop goes on only while the next year is not past e's year and its file exists, so a
		// year with no file ends the walk even if later years have files.
		year = M.inc(year);
		} while(M.cmps(year,e.substring(0,4)) <= 0 && CFile.isFileExist("docschg"+year+"@warehouse"));
		
		System.out.println(" tmp.fileSize() = "+tmp.fileSize());
	}
}
