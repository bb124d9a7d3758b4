/*
 * Copies into a temporary file every record of one year's warehouse receipt file whose status is
 * "-" and whose periodic begins with the given six-character period. Returns the temp file's name
 * with code 0, or the exception message with code 2. The year file is chosen from the first four
 * characters of periodic, and the temp file is keyed by branch, typeOfPolicy and tempRpNo.
 */
package rte.bl.insuredocument.warehouse.trp;

import layout.insuredocument.warehouse.Rtrp;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadTRPUnReceive implements Task {
	
	TempMasicFile tmp;
	
	public Result execute(Object d) {
		if(! (d instanceof Object [])) return new Result("Invalid Parameter  : Object [] {periodic, userID}", -1);
		Object [] params = (Object [])d;
		String periodic = (String)params[0];
		String userID = (String)params[1];
		
		try {
			tmp = new TempMasicFile("insureapp",new Rtrp().layout());
			tmp.keyField(false , false , new String [] {"branch", "typeOfPolicy", "tempRpNo"});
			tmp.buildTemp();
			loadFileToTemp(periodic, userID);
			
			System.out.println("tmpName" + tmp.name());
			return new Result(tmp.name(),0);
			
		
		}catch(Exception e) {
			return new Result(e.getMessage(),2);
		}
			
		
	}
	
	private void loadFileToTemp(String periodic, String userID) throws Exception {
		Mrecord trp = CFile.opens("trp" + periodic.substring(0, 4) + "@warehouse");		

		trp.start(5);		
		
		// Index 5 is read by status: the scan starts at the first "-" key, stops at the first
		// other status, and filters by period inside the loop.
		boolean found = trp.equalGreat("-");
		while(found && trp.get("status").equals("-")) {
			if(M.cmps(trp.get("periodic").substring(0, 6), periodic) == 0){
				tmp.putBytes(trp.getBytes());
				tmp.insert();
			}
			found = trp.next();
		}
		
		
		System.out.println(" --- >>. tmp.fileSize() = " + tmp.fileSize());
		
		
	}

}
