/*
 * Builds a temp file keyed on cancelDate, typeOfPolicy and rpNo, and fills it with the year's rcp
 * records for one branch and one six-character periodic, then returns its name. Records are
 * limited to the caller's userID unless userID is "9999999", which loads every user's records.
 */
package rte.bl.insuredocument.warehouse.rcp;

import layout.insuredocument.warehouse.Rcrp;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteNewRCPLoad implements Task {
	/**
	 * Assigned by buildMsTemp, which must run before loadByPeriodic, because that method writes
	 * into it.
	 */
	TempMasicFile tmp;
	public Result execute(Object input) {
		if( !(input instanceof Object[] ) )
			return new Result("Invalid Parameter  : Object [] {searhc, year, txtKey, branch, userID}" ,-1);

		try{
			Object []arg = (Object[])input; 
			int search = ((Integer ) arg[0]).intValue();
			System.out.println(" ---> RteRCPLoad start () serach : "+search+"");
			String sstatus ="";
			String typePolicy ="";
			String docCode ="";
			String iuserID = "";
			String year = (String)arg[1];
			System.out.println(year);
			String key = (String) arg[2];
			System.out.println(key);
			String branch = (String) arg[3];
			System.out.println(branch);
			String userID = (String) arg[4];
			System.out.println(userID);

			buildMsTemp();

			loadByPeriodic(year,key,branch,userID);

			System.out.println("tmpName"+tmp.name());
			return new Result( tmp.name(), 0 );
			
		}
		catch (Exception e) {
			return new Result(e.getMessage() ,2);
		}
	}


	public void buildMsTemp() throws Exception{
		Rcrp tmpFile = new Rcrp();
		tmp = new TempMasicFile("insureapp", tmpFile.layout());
		tmp.keyField(false,false,new String[]{"cancelDate","typeOfPolicy","rpNo"});
		tmp.buildTemp();
		System.out.println(" -- build Temp --");
	}

	private void loadByPeriodic(String year, String key, String branch, String userID) throws Exception{
		System.out.println(" 1. LoadByPeriodid :"+year+" "+key+" "+branch+" "+userID);

		Mrecord rcp = CFile.opens("rcp"+year+"@warehouse");

		// Positions on the current key at the first record at or after branch+key, for example
		// "001" followed by "202403".
		boolean found = rcp.equalGreat(branch+key);

		// The scan stops at the first record whose branch or six-character periodic differs.
		// Matching records must therefore be contiguous under this key.
		while( found && rcp.get("branch").equals(branch) && (rcp.get("periodic").substring(0,6)).compareTo(key) == 0 ) {
			// A userID of "9999999" bypasses the per-user filter.
			if(rcp.get("userID").compareTo(userID)==0 || userID.compareTo("9999999")==0){
				tmp.putBytes(rcp.getBytes());
				tmp.insert();
			}
			found = rcp.next();
		}
		System.out.println(" --- >>. tmp.fileSize() = "+tmp.fileSize());
	}	
}
