/*
 * Takes a Vector of policy numbers and returns a Vector of three-string arrays (policy number,
 * policyStatus1, invalid) for those found in ordmast; numbers not found are left out. A non-Vector
 * argument gives code -1, an exception gives code 1 with its message, and ordmast is closed in
 * every case.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;
import utility.cfile.CFile;

public class RteCheckInvalid implements Task{
public RteCheckInvalid() {
	super();
}
 /**-----
 * @return manit.rte.Result
 * @param obj java.lang.Object
 */
public Result execute(Object obj){
	System.out.println(" =========  RteCancelForm ========");
	if(!(obj instanceof Vector)) return  new Result("Invalid Parameter  : Vector  ",-1);
    Vector  result = new Vector();
	Mrecord ordmast = null;
	try{       
		ordmast = Masic.opens("ordmast@mstpolicy");
		Vector	vIn  	= (Vector) obj;
		for(int j=0;j<vIn.size();j++) {
			String polNo = (String)vIn.elementAt(j);
			if(ordmast.equal(polNo)) { result.addElement(new String[]{polNo,ordmast.get("policyStatus1"),ordmast.get("invalid") });
	  			  				 }
		}
	}catch(Exception e) { return new Result(e.getMessage(),1); }
	finally { CFile.close(ordmast); }
	
	return new Result(result,0);
} 
}
