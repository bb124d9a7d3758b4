/*
 * Builds a dated work file of receipt-control records for a half-month period, adding insured
 * names and booking request data, then copies the unchecked rows of a branch range into a
 * temporary file and returns its name. execute reads five string parameters and, when strBuild
 * starts with 'Y', builds and fills the work file through loadFile. loadFile scans the two
 * receipt-control files date by date and hands each match to writeToFile. execute then calls
 * loadFileToTemp. The shared Mrecord fields are opened in execute and must be open before the
 * other methods run.
 */
package rte.bl.insuredocument.warehouse.trp;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadHQX implements Task {
	
	TempMasicFile tmp;
	Mrecord trp;
	Mrecord histrp;
	Mrecord fee;
	Mrecord book;
	Mrecord hqxtrp;
	String yyyymmdd;
	String strBuild;
	String status;
	String sBranch;
	String eBranch;
	
	
	public Result execute(Object d) {
		System.out.println("------------------------ RteLoadHQX 25/03/2558----------------------");
		if(! (d instanceof Object [])) return new Result("Invalid Parameter  : Object [] {branch}", -1);
		String [] params = (String [])d;
		strBuild = params[0];
		yyyymmdd = params[1];
		status = params[2];
		sBranch	= params[3];
		eBranch	= params[4];
		System.out.println("------------------------------------------------------*1");
		try {
			if(strBuild.charAt(0) == 'Y'){
				System.out.println("Y***"+strBuild);
				// The file name drops the first two date characters, so "20150315" gives
				// "hqxtrp150315@insuredocument"; the same name is opened below whether or not it
				// was just built.
				CFile.build("hqxtrp"+yyyymmdd.substring(2)+"@insuredocument");
			}
			hqxtrp	=CFile.opens("hqxtrp"+yyyymmdd.substring(2)+"@insuredocument");
			System.out.println("size check"+hqxtrp.fileSize());
//				table TRP
			trp			= CFile.opens("trpctrl@receipt");
//				file histrp
			histrp		= CFile.opens("histrpctrl@receipt");
//				file book 
			book		=CFile.opens("confirm_bookforlosetrp@insuredocument");
			
			String oday="";
			// The period start depends on the end day: "20150315" starts at "20150301", and any
			// other end day, such as "20150331", starts at "20150316"; every date up to and
			// including yyyymmdd is loaded.
			if(yyyymmdd.substring(6).compareTo("15") ==0){
					oday=yyyymmdd.substring(0,6)+"01";
			} else {
					oday=yyyymmdd.substring(0,6)+"16";
			} 
			if(strBuild.charAt(0) == 'Y'){
					// Each character of status is a separate status code, so "AB" loads every date
					// for A and then every date for B.
					for(int j=0;j<status.length();j++) {
						String tstatus = status.substring(j,j+1);
						System.out.println("tstatus---->"+tstatus );
						String ychk=oday;
						while(ychk.compareTo(yyyymmdd) <= 0)  {
							loadFile(tstatus,ychk);
							ychk=M.nextdate(ychk,1);
					  }
				} 	
			}

			System.out.println("size check***"+hqxtrp.fileSize());
				
				// Reuses the work file's layout so raw record bytes can be copied across, and
				// declares two keys: branch plus rpNo, and rpNo alone.
				tmp = new TempMasicFile("insureapp",hqxtrp.layout());
				tmp.keyField(false,false,new String [] {"branch","rpNo"});
				tmp.keyField(false,false,new String [] {"rpNo"});
			    tmp.buildTemp();
				loadFileToTemp();
				
				
				System.out.println("tmpName" + tmp.name());
				return new Result(tmp.name(),0);
				
				
		
		}catch(Exception e) {
			// Code 2 carries the exception message, while success returns the temp file name with
			// code 0.
			return new Result(e.getMessage(),2);
		}
			
		
	}
	private void loadFileToTemp() throws Exception {
		String branch;
		System.out.println("start branch : "+sBranch+", end branch : "+eBranch);
		
		boolean found = hqxtrp.first();
		
		while(found) {
			
			branch = hqxtrp.get("branch");
			
			// A row is kept only when its branch lies in the inclusive range sBranch..eBranch and
			// alreadyCheck starts with a space, which writeToFile sets on every row it writes.
			if(M.cmps(branch,sBranch)>=0 && M.cmps(branch,eBranch)<=0 && hqxtrp.get("alreadyCheck").charAt(0) == ' ' ) { tmp.putBytes(hqxtrp.getBytes()); tmp.insert(); }
			
		found = hqxtrp.next();
		}
		
	}
	
	/**
	 * Searches ordmast, whlmast and indmast in that order and uses the first that holds policyNo.
	 * Returns three empty strings when no file holds it or its nameID has no name record,
	 * otherwise the trimmed prefix, first and last name.
	 */
	private String[] getName(String policyNo) throws Exception {
		Mrecord polmast = null;
		String [] vName = new String[] {"","",""};
	
		
		polmast = CFile.opens("ordmast@mstpolicy");
		
		
		if (!polmast.equal(policyNo)) {
			
			polmast = CFile.opens("whlmast@mstpolicy");
			
			if (!polmast.equal(policyNo)) {
			
				polmast = CFile.opens("indmast@mstpolicy");
				
				if (!polmast.equal(policyNo))
					polmast = null;
			
			}
		}
		
		if (polmast == null) return vName;
		
		Mrecord namfil = CFile.opens("name@mstperson");
		
		if(namfil.equal(polmast.get("nameID"))) {
			
			vName[0] = namfil.get("preName").trim();
			vName[1] = namfil.get("firstName").trim();
			vName[2] = namfil.get("lastName").trim();
			
			return vName;
			
			
		} else { return vName; }
		
		
		
		
	}

	private void writeToFile(Record c) throws Exception {
		
		String keyBook;
		
		String [] name = getName(c.get("policyNo"));
		System.out.println("----METHOD--WRITE------------------");
		hqxtrp.set("branch", c.get("branch"));
		hqxtrp.set("rpNo", c.get("rpNo"));
		hqxtrp.set("policyNo", c.get("policyNo"));
		hqxtrp.set("currentStatus", c.get("currentStatus"));
		hqxtrp.set("statusDate", c.get("statusDate"));
		hqxtrp.set("premium", c.get("premium"));
		hqxtrp.set("preNameCode", name[0]);
		hqxtrp.set("firstName", name[1]);
		hqxtrp.set("lastName", name[2]);
		
		// The booking key joins rpNo, policyNo and branch in that order; when no booking matches,
		// the three request fields are zero-filled.
		keyBook =c.get("rpNo") + c.get("policyNo") + c.get("branch");
		
		if(book.equal(keyBook)) {
			
			hqxtrp.set("requestID", book.get("requestID"));
			hqxtrp.set("requestPosition", book.get("requestPosition"));
			hqxtrp.set("bookToInsured", book.get("bookToInsured"));
			
		} else {
			
			hqxtrp.set("requestID", "0000000000");
			hqxtrp.set("requestPosition", "0000000000");
			hqxtrp.set("bookToInsured", "00000000000000000000");
		}
		
		
		hqxtrp.set("alreadyCheck", " ");
		hqxtrp.set("reserved", "0");
		
		hqxtrp.insert();
		
		
		
		
	}
	private void loadFile(String status,String todate) throws Exception {
		System.out.println("LOADFILE");
	
		// equalGreat positions at the first key at or past status+todate, and the loop stops at
		// the first record whose currentStatus+statusDate differs from that pair.
		trp.start(4);
		int n=0;
		boolean found = trp.equalGreat(status+todate);
		while(found && (status+todate).compareTo(trp.get("currentStatus")+trp.get("statusDate")) == 0) {
			++n;
			// The counter runs across both files and pauses 100 ms after every 1500 records.
			if((n % 1500) ==0) Thread.sleep(100);
			writeToFile(trp.copy());
			found = trp.next();
		}
		// The history file is scanned the same way, so rows from both files land in the work file.
		System.out.println("LOAFFILE : HISTRP");
		histrp.start(4);
		found = histrp.equalGreat(status+todate);
		while(found && (status+todate).compareTo(histrp.get("currentStatus")+histrp.get("statusDate")) == 0) {
			++n;
			if((n % 1500) ==0) Thread.sleep(100);
			writeToFile(histrp.copy());
			found = histrp.next();
		}
	}

}
