/*
 * Builds, when asked, a half-month czrtrp file from the current and history trp control files. It
 * loads every status code given and every day in the period, adding book and fee confirmations
 * keyed by rpNo+policyNo+branch. It then copies the rows in a branch range whose alreadyCheck is
 * blank into a temporary file with two keys and returns that file's name. execute sets the shared
 * fields and opens every handle before loadFile and loadFileToTemp use them.
 */
package rte.bl.insuredocument.warehouse.trp;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadCZR implements Task{
	TempMasicFile tmp ;
	Mrecord trp;		
	Mrecord histrp;
	Mrecord fee;
	Mrecord book;
	Mrecord czrtrp;
	
	String yyyymmdd;
	String strBuild;
	String status;
	String sBranch;
	String eBranch;
	String fname;
	
	public Result execute(Object p){
		System.out.println("------------------------ RteLoadCZR --------------------------");
		if(!(p instanceof Object[])){
			return new Result("Invalid Parameter  : Object [] {branch}",-1) ;
		}
		String[] param = (String[])p;
		for(int i=0 ; i< param.length ; i++ ){
			System.out.println("parameter[" +i+"] : "+param[i]);
		}
		
		// The five parameters are the build flag, the end date yyyymmdd, a string of status codes,
		// and the start and end branches.
		strBuild = param[0];
		yyyymmdd = param[1];
		status  = param[2];
		sBranch = param[3];
		eBranch = param[4];
		
		try{	
			System.out.println("Y***"+strBuild);
			
			// substring(2) drops the first two characters of the date, so the file name carries
			// the date as yymmdd.
			fname = "czrtrp" +yyyymmdd.substring(2)+ "@insuredocument";
			System.out.println("file name to build : " + fname);
			
			if(strBuild.charAt(0)=='Y'){
				CFile.build(fname);				
			}					
			czrtrp = CFile.opens(fname);
			System.out.println("size check"+czrtrp.fileSize());
			
			trp = CFile.opens("trpctrl@receipt");			
			histrp = CFile.opens("histrpctrl@receipt");			
			fee = CFile.opens("confirm_feeforlosetrp@insuredocument");
			book = CFile.opens("confirm_bookforlosetrp@insuredocument");
			
			String startMo = "";
			
			// An end day of "15" covers day 01 to day 15. Any other end day starts at day 16, so
			// an end day of 30 covers 16 to 30, and an end day below 16 other than 15 loads
			// nothing.
			if(yyyymmdd.substring(6).compareTo("15")==0){
				startMo = yyyymmdd.substring(0,6) + "01";			// first half of the month
			}else{
				startMo = yyyymmdd.substring(0,6) + "16";		// second half of the month
			}			
			if(strBuild.charAt(0) == 'Y'){				
				// Each character of status is a separate status code, so "AB" loads code A for
				// every day and then code B for every day.
				for(int j=0;j< status.length();j++){
					String tstatus = status.substring(j,j+1);
					
					System.out.println("tstatus---->"+tstatus);
					
					String tyyyymmdd = startMo;
					
					while(tyyyymmdd.compareTo(yyyymmdd)<=0){
						loadFile(tstatus,tyyyymmdd);
						
						// The date steps one day at a time until it passes the end date,
						// inclusive.
						tyyyymmdd = M.nextdate(tyyyymmdd, 1);
						
					}	
				}
			}
			System.out.println("size check***"+czrtrp.fileSize());
			
			// The temporary file reuses czrtrp's layout, so loadFileToTemp can copy raw bytes
			// without mapping fields.
			tmp = new TempMasicFile("insureapp",czrtrp.layout()) ;
			
			tmp.keyField(false, false, new String[]{"branch","rpNo"});
			tmp.keyField(false, false, new String[]{"rpNo"});
			tmp.buildTemp();		
			
			
			loadFileToTemp();		// LOAD THE FILE TO TEMP.		
			System.out.println("tmpName"+tmp.name());
			return new Result(tmp.name(),0) ;
			
		}catch(Exception e){
			return new Result(e.getMessage(),2) ;
		}
	}
		
	
	private void loadFileToTemp() throws Exception{			
		System.out.println("start brach : " + sBranch + ", end branch : " + eBranch);
		boolean found = czrtrp.first();
		
		while(found){			
			String branch = czrtrp.get("branch");
			// M.cmps bounds the branch inclusively at both ends.
			if(M.cmps(branch,sBranch)>=0 && M.cmps(branch,eBranch)<=0){
				
				// Only rows whose alreadyCheck is blank are copied. writeToFile always writes a
				// blank, so newly loaded rows qualify.
				if (czrtrp.get("alreadyCheck").charAt(0)==' '){
					tmp.putBytes(czrtrp.getBytes());								
					tmp.insert();
				}
			}
			
			found = czrtrp.next();
		}		
	}
	
	private void writeToFile(Record trp) throws Exception{
		System.out.println("----METHOD--WRITE------------------");	
		czrtrp.set("branch",trp.get("branch"));
		czrtrp.set("rpNo",trp.get("rpNo"));
		czrtrp.set("policyNo",trp.get("policyNo"));
		czrtrp.set("currentStatus",trp.get("currentStatus"));
		czrtrp.set("statusDate",trp.get("statusDate"));
		czrtrp.set("premium",trp.get("premium"));
		
		// Unlike the receipt key in the other loader, this key also appends the branch.
		String key = trp.get("rpNo")+trp.get("policyNo")+trp.get("branch");
		if(book.equal(key)){
			czrtrp.set("requestID",book.get("requestID"));
			czrtrp.set("requestPosition",book.get("requestPosition"));
			czrtrp.set("bookToInsured",book.get("bookToInsured"));
		}else{
			czrtrp.set("requestID","0000000000"); 
			czrtrp.set("requestPosition","0000000000"); 
			czrtrp.set("bookToInsured","00000000000000000000");
		}		
		if(fee.equal(key)){
			czrtrp.set("feeRp",fee.get("rpFee")); 
		}else{
			czrtrp.set("feeRp","000000000000");  
		}		
		
		// reserved is always written as "0" for newly loaded rows.
		czrtrp.set("alreadyCheck"," ");
		czrtrp.set("reserved","0");		
		czrtrp.insert();		
	}
	
	/**
	 * Walks index 4, keyed by currentStatus+statusDate, first in trp and then in histrp, for one
	 * status and day. Each walk stops when that concatenation stops matching. One counter spans
	 * both walks and pauses 200 ms at every 1500th record, for example at the 1500th and 3000th.
	 */
	private void loadFile(String status,String yyyymmdd) throws Exception{
		
		System.out.println("LOADFILE");
		
		trp.start(4);
		boolean found = trp.equalGreat(status+yyyymmdd);
		int i = 0;
		while(found && (status+yyyymmdd).compareTo(trp.get("currentStatus")+trp.get("statusDate"))==0){
			i++;
			if(i%1500 == 0){
				Thread.sleep(200) ;
			}
			// A copy is passed, so writeToFile reads a snapshot of the record rather than the live
			// handle.
			writeToFile(trp.copy());		
			found = trp.next();
		}
		
		System.out.println(" HISTRP LOAD FILE");
		
		histrp.start(4);
		found = histrp.equalGreat(status+yyyymmdd);
		while(found && (status+yyyymmdd).compareTo(histrp.get("currentStatus")+histrp.get("statusDate"))==0){
			i++;
			if(i%1500 == 0){
				Thread.sleep(200) ;
			}
			writeToFile(histrp.copy());		
			found = histrp.next();
		}
		
	}
}
