/*
 * Closes a box by setting its status to "X" and stamping its status and close dates; execute
 * passes param[1] as the lookup key and returns the update result.
 */
package rte.bl.insuredocument.warehouse;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteCloseBox implements Task {
	public Result execute(Object sparam){
		if(!(sparam instanceof String []))
			return new Result("Invalid Parameter  : String [] ",-1);
		boolean bresult = false;
		try {
			int a = 1;
			System.out.println(" --- This RteCloseBox()  --- ");
			Object []param = (Object [])sparam;
			bresult = closeBox((String )param[0],(String)param[1]);
		}
		 catch (Exception x) {
			return new Result (x.getMessage(),1);
		}
		// bresult stays true when no box matched, because closeBox updates nothing then.
		return new Result (new Boolean(bresult) , 0);
	} 
	public boolean closeBox(String policyNo, String jobCode) throws Exception {
		boolean result = true;
		Mrecord fbox = CFile.opens("box@warehouse");
		if (fbox.equal(jobCode)) {
			fbox.set("status", "X");
			fbox.set("statusDate" , DateInfo.sysDate());
			fbox.set("closeDate" , DateInfo.sysDate());
			result = fbox.update();
		}
		return result;
	}
}
