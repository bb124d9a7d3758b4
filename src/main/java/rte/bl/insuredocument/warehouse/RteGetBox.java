/*
 * Looks up boxes in box@warehouse: mode "0" in param[0] returns a summary with a sheet count and
 * reopens a box closed with "X" by setting it to "O", and mode "1" returns every field of the box.
 * Any other mode gives a null result with code 0.
 */
package rte.bl.insuredocument.warehouse;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetBox implements Task{
	public Result execute(Object sparam){
		String []sresult = null;
		if(!(sparam instanceof String []))
			return new Result("Invalid Parameter  : String [] ",-1);
		try {
			
			System.out.println(" --- This RteGetBox()  --- ");
			Object []param = (Object [])sparam;
			if (M.cmps(param[0].toString(),"0") == 0)
				sresult = getBoxDetail((String)param[1],(String)param[2]);
			else
			if (M.cmps(param[0].toString(),"1") == 0)
				sresult = getBox((String)param[1],(String)param[2]);
		}
		 catch (Exception x) {
			return new Result (x.getMessage(),1);
		}
		return new Result (sresult , 0);
	}

	public String [] getBox(String jobCode,String runNo) throws Exception{
		// Until a box is found, the slots hold field-name labels; on a miss only slot 0 is
		// replaced by "false".
		String [] box = new String[]{jobCode,"runNo","adminNo","boxDate","slife","elife","status","statusDate","closeDate","moveDate"};
		Mrecord fbox = CFile.opens("box@warehouse");
		boolean isFind = fbox.equal(jobCode + runNo);
		if (isFind) {
			box[0] = fbox.get("jobCode");
			box[1] = fbox.get("runNo");
			box[2] = fbox.get("adminNo");
			box[3] = fbox.get("boxDate");
			box[4] = fbox.get("slife");
			box[5] = fbox.get("elife");
			box[6] = fbox.get("status");
			box[7] = fbox.get("statusDate");
			box[8] = fbox.get("closeDate");
			box[9] = fbox.get("moveDate");
		}
		else box[0] = "false";
		for (int i = 0; i < box.length; i++) {
			System.out.println("[" + i + "] = " + box[i]);
		}
		return box;
	}
	public String [] getBoxDetail(String jobCode,String runNo) throws Exception{
		String [] detail = null;
		Mrecord fbox = CFile.opens("box@warehouse");
		boolean isFind = fbox.equal(runNo);
		if ( isFind) {
			 // The sheet count uses runNo without its first three characters, so a runNo shorter
			 // than three characters throws and yields Result code 1.
			 detail = new String[] {fbox.get("jobCode") + fbox.get("runNo"),fbox.get("slife"),fbox.get("elife"),getNumSheet(jobCode,runNo.substring(3))};
			// Fetching the detail of a closed box reopens it, so it then appears in the open-box
			// list of RteGetOBox.
			if(fbox.get("status").equals("X")) {
				fbox.set("status","O");
				fbox.set("statusDate",DateInfo.sysDate());
				fbox.update();
			}
		}
		return detail;
	}
	
	public String  getNumSheet(String jobCode , String runNo)throws Exception {
		// Any job code not listed below falls back to the app file.
		String jobAbb = "app";
		
		if (jobCode.compareTo("CHG") == 0)
			jobAbb = "chg";
		else if (jobCode.compareTo("RCP") == 0)
			jobAbb = "rcp";
		else if (jobCode.compareTo("TRP") == 0)
			jobAbb = "trp";
		else if (jobCode.compareTo("AOT") == 0)
			jobAbb = "aot";
				
		System.out.println(" jobAbb = " + jobAbb + " runNo = " + runNo);
		int numSheet = 0;
		int status = 0; 
		Mrecord fsheet = CFile.opens(jobAbb + DateInfo.sysDate().substring(0,4) + "@warehouse");
		// Counts the consecutive records in the current year's file, under index 1, whose curBox
		// equals runNo; the count stops at the first record with another box.
		fsheet.start(1);
		boolean isFindSheet = fsheet.equal(runNo);
		System.out.println(" isfind : " + isFindSheet);
		while (isFindSheet) {
			if (runNo.compareTo(fsheet.get("curBox")) != 0) break;
			numSheet++;
			isFindSheet = fsheet.next();
		}
		return "" + numSheet;
	}
}
