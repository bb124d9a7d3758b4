/*
 * Takes a Vector whose first element is a run number and whose remaining elements are policy
 * numbers, and returns the policies found in ordmast that warn_warnopol plus that run number, in
 * the receipt area, does not cover. Each one reported is a three-string array of policy number,
 * policyStatus1 and invalid; both files are closed whatever happens.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;
import utility.cfile.CFile;

public class RteCheckInvalid3 implements Task{
public RteCheckInvalid3() {
	super();
}
 /**-----
 * @return manit.rte.Result
 * @param obj java.lang.Object
 */
public Result execute(Object obj){
	if(!(obj instanceof Vector)) return  new Result("Invalid Parameter  : Vector  ",-1);
    Vector  result = new Vector();
	Mrecord ordmast = null;
	Mrecord warnorder = null;
	try{       
		ordmast = Masic.opens("ordmast@mstpolicy");
		Vector	vIn  	= (Vector) obj;
		String  runNo   = (String) vIn.elementAt(0);
		warnorder = Masic.opens("warn_warnopol"+runNo+"@receipt");
		// Key 1 is selected once, before the loop, for every great lookup.
		warnorder.start(1);
		String policyNo;
		for(int j=1;j<vIn.size();j++) {
			   if(ordmast.equal(policyNo= (String)vIn.elementAt(j))) {
				  // Only the first warning record after policyNo is checked: the policy is skipped
				  // when that record shares the policyNo and its payPeriod string is not greater
				  // than the master's.
				  if(!(warnorder.great(policyNo) && policyNo.compareTo(warnorder.get("policyNo"))==0
				     && warnorder.get("payPeriod").compareTo(ordmast.get("payPeriod"))<=0)
				   ) {   result.addElement(new String[]{policyNo,ordmast.get("policyStatus1"),ordmast.get("invalid") });}
  			  }
		}
    
	}catch(Exception e) { return new Result(e.getMessage(),1); }
	finally {
		CFile.close(warnorder, ordmast);
	}
	 
	return new Result(result,0);
} 
}
