/*
 * Moves the records of branch 994 for period 25600331 in the trp2560 warehouse file from box
 * 6000025 to box 6000027, saving the previous box in oldBox. execute runs the update and turns any
 * exception into a Result with code -1 and the exception message.
 */
package rte.bl.insuredocument.warehouse.trp;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class ScanUpdateBox implements Task{
	
	public Result execute(Object input) {
		try{
			return call25600421();
		}catch(Exception ex){
			return new Result(ex.getMessage(),-1);
		}
	
	}
	
	Result call25600421() throws Exception{
		Mrecord trpFile = CFile.opens("trp2560@warehouse");
		try{
		String oldBox = "6000025";
		String periodic = "25600331";
		String branch = "994";
		String newBox = "6000027";
		boolean status = trpFile.great(branch+periodic);
		// The scan stops at the first record whose branch or period differs, so it only reaches
		// records that sit together right after the positioned key.
		while (status && trpFile.get("branch").equals(branch) && (periodic.compareTo(trpFile.get("periodic")) == 0)){
			if(trpFile.get("curBox").equals(oldBox)){
				trpFile.set("curBox", newBox);
				trpFile.set("oldBox", oldBox);
				// A failed update throws, and execute reports that as code -1 carrying the file's
				// last error text.
				if(trpFile.update()==false)
					throw new Exception("can't update : "+trpFile.lastError());
			}
			status = trpFile.next();
		}
		return new Result("UPDATE SUCCESS",0);
		}finally{
			trpFile.close();
		}
	}
	
}
