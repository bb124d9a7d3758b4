/*
 * Lists the open boxes of one job code, each entry being {runNo, boxDate, slife, elife, sheet
 * count}. It reads box@warehouse under index 1 starting at jobCode + "O" and stops at the first
 * record whose job or status differs, so only adjacent open boxes are listed.
 */
package rte.bl.insuredocument.warehouse;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetOBox implements Task{
	public Result execute(Object sparam){
		Vector vbox = new Vector (); // vector of box insure document. ----> Object []
		if(!(sparam instanceof String []))
			return new Result("Invalid Parameter  : String [] ",-1);
		try {
			System.out.println(" --- This RteGetOBox()  --- ");
			Object []param = (Object [])sparam;
			vbox = getOBox((String)param[0]);
		}
		 catch (Exception x) {
			return new Result (x.getMessage(),1);
		}
		return new Result (vbox , 0);
	} 
	
	public Vector getOBox(String jobCode) throws Exception {
		Vector vbox = new Vector();
		Mrecord fbox = CFile.opens("box@warehouse");
		fbox.start(1);
		boolean isFind = fbox.equal(jobCode + "O");
		System.out.println(" isfind : " + isFind);
		while (isFind) {
			// Both checks are needed because index 1 orders records by job and then status, and
			// the scan must end where either one changes.
			if (jobCode.compareTo(fbox.get("jobCode")) !=0 || "O".compareTo(fbox.get("status")) != 0)
				break;
			vbox.add(new String []{fbox.get("runNo"),fbox.get("boxDate"),fbox.get("slife"),fbox.get("elife"),getNumSheet(fbox.get("jobCode"),fbox.get("runNo"))});
			isFind = fbox.next();
		}
		return vbox;
	}
	
	String getNumSheet(String jobCode , String runNo)throws Exception {
		int numSheet = 0;
		boolean isFindSheet = false;
		Mrecord fsheet = null;
		// Only APP boxes are counted; for any other job fsheet stays null and "0" is returned.
		if (jobCode.compareTo("APP") == 0) {
			fsheet = CFile.opens("app" + DateInfo.sysDate().substring(0,4) + "@warehouse");
			fsheet.start(1);
			isFindSheet = fsheet.equal(runNo);
		}
		if (fsheet == null) return "" + numSheet;
		while (isFindSheet) {
			if (runNo.compareTo(fsheet.get("curBox")) != 0) break;
			numSheet++;
			isFindSheet = fsheet.next();
		}
		return "" + numSheet;
	}
}
