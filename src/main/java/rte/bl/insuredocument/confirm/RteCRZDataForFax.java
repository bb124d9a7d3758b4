/*
 * Builds a confirmation file from a premium value and a vector of dates, using CRZData. The period
 * is fixed at "99999999", so the file name always ends in "999999" for the given status.
 */
package rte.bl.insuredocument.confirm;

import manit.rte.Result;
import manit.rte.Task;

import utility.support.MyVector;

public class RteCRZDataForFax implements Task {
	
	public RteCRZDataForFax() {}
	
	public Result execute (Object parameter)
	{
		if (! (parameter instanceof Object []))
			return new Result ("Invalid Parameter  : Object [] {status, period," +
			"premium,confirm,action}", -1);
		Object [] paras = (Object []) parameter;
		
		try
		{
			// Parameter order: status, premium, then a MyVector of dates.
			String status = (String) paras[0];			
			
			String period = "99999999";	
			String premium = (String) paras[1];		
			MyVector vdate = (MyVector) paras[2];				
			
			CRZData crzdata = new CRZData(status);						
			String fname = "confirm_n" + status.toLowerCase() + "rp" + 
					period.substring(2) + "@insuredocument";			
			
			crzdata.buildFile(fname, premium,vdate);		
		}//try
		catch (Exception e)
		{
			return new Result (e.getMessage(), 2);
		}	
		return new Result ("", 0);
	}//execute
}//class
