/*
 * Lists receipts in status B, P or E whose status date falls in the half-month ending at a given
 * date, for a range of branches. execute builds a temp file keyed by branch and rpNo. It then
 * calls startSearch once per status and day, and each call appends matching receipts from
 * trpctrl@receipt. The caller gets the temp file's name. The temp file and the control file are
 * fields shared by execute and startSearch.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteSearchCheckTrp implements Task{
	TempMasicFile tmp;
	Mrecord trp;
	String period,startBranch,lastBranch;
	
	public Result execute(Object inMessage){
		if(!(inMessage instanceof Object[])) return new Result ("Invalid Parameter  : Object [] {branch}", -1);
		Object []m = (Object[])inMessage;
		// period is an eight-character yyyymmdd; startBranch and lastBranch bound the branches
		// inclusively.
		period			= (String)m[0];
		startBranch = (String)m[1];
		lastBranch  = (String)m[2];
		try{
			trp = CFile.opens("trpctrl@receipt");
			trp.start(4);
			String[] fileField = {"branch","rpNo"};			 
		  int[] fileLength   = {3,12};
			tmp = new TempMasicFile("insureapp",fileField,fileLength);
			tmp.keyField(false,false,new String[]{"branch","rpNo"});
			tmp.buildTemp();
			//add only "B P E"
			String status= "BPE";
			String startDate = "";
      
        // A period ending in "15" covers days 01 to 15 of its month; any other ending starts at
        // day 16. For example, a period ending "31" is scanned from day 16 to day 31.
        if(period.substring(6).compareTo("15")==0)
			   startDate = period.substring(0,6)+"01";				 
      else 
	     startDate = period.substring(0,6)+"16";
        
			for(int i=0;i<status.length();i++){
				String tstatus = status.substring(i,i+1);
				System.out.println("tstatus---->"+tstatus);
				String searchDate = startDate;
				// Advances one day at a time with M.nextdate until the date passes period, so each
				// status is searched day by day.
				while(searchDate.compareTo(period)<=0){
					startSearch(searchDate,tstatus,startBranch,lastBranch);
          searchDate = M.nextdate(searchDate,1);
				} //while				
			}//each status
			System.out.println("tmpName"+tmp.name());
		return new Result(tmp.name(),0);
		}catch(Exception e){
      // Any failure returns code 2; rows already inserted stay in the temp file.
      return new Result(e.getMessage(),2);
		}			
	} /*end execute*/
	
	/**
	 * Appends receipts with the given status and statusDate, from startBranch up to lastBranch.
	 */
	public void startSearch(String startDate,String status,String startBranch,String lastBranch) throws Exception{
		//search
			System.out.println("startDate---->"+startDate+"startBranch--->"+startBranch+"lastBranch---------->"+lastBranch);
			// Index 4 is keyed by currentStatus, statusDate and branch, so the scan starts at the
			// first record of startBranch or later on that day.
			boolean trmode = trp.equalGreat(status+startDate+startBranch);
			// Stops once the status or the day changes.
			while(trmode&&(status+startDate).compareTo(trp.get("currentStatus")+trp.get("statusDate"))==0){
				System.out.println("start--->"+startBranch+"last---------->"+lastBranch);
				// Ends the day's scan at the first branch above lastBranch.
				if(trp.get("branch").compareTo(lastBranch)>0)break;
				System.out.println("-------------->"+trp.get("policyNo"));
				if(M.numeric(trp.get("policyNo"))){
					tmp.set("branch",trp.get("branch"));
					tmp.set("rpNo",trp.get("rpNo"));
					tmp.insert();
				}//for policyNo filed must be numeric
				trmode = trp.next();
			} // while search & insert
	}
}
