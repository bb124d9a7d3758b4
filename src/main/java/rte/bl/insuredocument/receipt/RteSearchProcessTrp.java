/*
 * Lists the trpctrl records for one branch whose receipt numbers lie between two bounds and whose
 * current status begins with 'N', writing each match's number and request date to a temporary
 * table. execute reads the branch and bounds, opens trpctrl on index 0, builds the temp file and
 * runs startSearch. It returns the table name with status 0, or an exception message with status
 * 2.
 */
package rte.bl.insuredocument.receipt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteSearchProcessTrp implements Task{
	TempMasicFile tmp;
	Mrecord trp;
	String period;
	
	String startRp;
	String lastRp;
	String branch;
	
	public Result execute(Object obj) {
		if(!(obj instanceof Object[])) return new Result("Invalid Parameter  : Object [] {branch}" ,-1);
		Object params[] = (Object[]) obj;
		branch = (String)params[0];
		startRp	= (String)params[1];
		lastRp	= (String)params[2];
	
		try {
			trp = CFile.opens("trpctrl@receipt");
			// startSearch relies on index 0 delivering records in rpNo order, since it seeks to
			// startRp and stops at the first number past lastRp.
			trp.start(0);
			
			String field[]		= {"rpNo","requestDate"};
			int fieldlength[] 	= {12,8};
			tmp					= new TempMasicFile("insureapp",field,fieldlength);
			tmp.keyField(false,false,new String[]{"rpNo"});
			tmp.buildTemp();
	
			startSearch(branch,startRp,lastRp);
			System.out.println("tmpName"+tmp.name());
			return new Result(tmp.name(),0);
		}catch (Exception ex) {
			return new Result(ex.getMessage(),2);
		}finally {
			CFile.close(trp);
		}
	}
	
	public void startSearch(String branch,String startRp,String lastRp) throws Exception {
		System.out.println("branch------->"+branch+"startRp---->"+startRp+"lastRp---------->"+lastRp);
		boolean b = trp.equalGreat(startRp);
		while (b) {
			System.out.println("lastRp---------->"+lastRp);
			// Both bounds are inclusive; an rpNo equal to lastRp is still processed.
			if (trp.get("rpNo").compareTo(lastRp) > 0) break;
			// The branch match is exact, with no trimming, so padding in the parameter must match
			// the stored field.
			if (trp.get("branch").compareTo(branch)==0 ) {
				System.out.println("-------------->"+trp.get("currentStatus"));			
				// An empty currentStatus makes charAt throw, which ends the search and returns
				// status 2.
				if (trp.get("currentStatus").charAt(0)=='N') {
				    tmp.set("rpNo",trp.get("rpNo"));
				    tmp.set("requestDate",trp.get("requestDate"));
				    tmp.insert();
				}
			}
			b = trp.next();
		}
	}

}
