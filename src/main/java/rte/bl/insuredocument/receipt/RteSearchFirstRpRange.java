/*
 * Copies stockdepart records for document codes "04" and "05" into a temporary table, keeping only
 * those whose department lies between two branch codes and whose sendDate lies between two dates.
 * execute reads the four bounds, opens stockdepart on index 2, builds the temp file and runs
 * startSearch once for each code. Both searches share the stock cursor and the temp file, so the
 * rows for both codes end up in one table. The table name is returned with status 0, or an
 * exception message with status 2.
 */
package rte.bl.insuredocument.receipt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteSearchFirstRpRange implements Task{
	TempMasicFile tmp;
	Mrecord stock;
	String startBranch;
	String lastBranch;
	String startDate;
	String lastDate;
	String branch;
	
	public Result execute(Object obj) {
		if(!(obj instanceof Object[])) return new Result("Invalid Parameter  : Object [] {branch}" ,-1);
		Object params[] = (Object[]) obj;
		startBranch = (String)params[0];
		lastBranch 	= (String)params[1];
		startDate 	= (String)params[2];
		lastDate 	= (String)params[3];
	
		try {
			stock = CFile.opens("stockdepart@insuredocument");
			// Index 2 must be selected before startSearch, because the seek key docCode plus
			// branch and the stop tests rely on records arriving in that key's order.
			stock.start(2);
			
			String field[]		= {"deptCode","sendDate","startNo","lastNo","statusStock"};
			int fieldlength[] 	= {4,8,12,12,1};
			tmp					= new TempMasicFile("insureapp",field,fieldlength);
			tmp.keyField(false,false,new String[]{"deptCode","sendDate","startNo"});
			tmp.buildTemp();
	
			startSearch(startBranch,lastBranch,startDate,lastDate,"04");
			startSearch(startBranch,lastBranch,startDate,lastDate,"05");
			System.out.println("tmpName"+tmp.name());
			return new Result(tmp.name(),0);
		}catch (Exception ex) {
			return new Result(ex.getMessage(),2);
		}finally {
			CFile.close(stock);
		}
	}
	
	public void startSearch(String startBranch,String lastBranch,String startDate,String lastDate,String docCode) throws Exception {
		System.out.println("startBranch-->"+startBranch+"lastBranch-->"+lastBranch+"startDate-->"+startDate+"lastDate-->"+lastDate);
		// Each call seeks again from its own code, so the second search does not depend on where
		// the first one stopped.
		stock.equalGreat(docCode + startBranch);
		while (docCode.compareTo(stock.get("docCode"))==0) {
			System.out.println("lastBranch---------->"+lastBranch);
			// Records come in branch order within a code, so the first department beyond
			// lastBranch ends the scan for that code.
			if (stock.get("deptCode").trim().compareTo(lastBranch) > 0) break;
			// Both date bounds are inclusive and are compared as strings, so the dates must share
			// one fixed-width format.
			if ((stock.get("sendDate")).compareTo(startDate) >= 0 && (stock.get("sendDate")).compareTo(lastDate) <= 0 ) {
			System.out.println("----------------"+stock.get("sendDate"));
	       		tmp.set("deptCode",stock.get("deptCode"));
	       		tmp.set("sendDate",stock.get("sendDate"));
	       		tmp.set("startNo",stock.get("startNo"));
	       		tmp.set("lastNo",stock.get("lastNo"));
	       		tmp.set("statusStock",stock.get("statusStock"));
	       		tmp.insert();
			}
			if (!stock.next()) break;
		}
	}

}
