/*
 * Takes a policy number and a date as a two-element String array and returns the endowment year
 * from CalculateChgEndownment with status 0, reporting a "*" result as "0".
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.rte.Result;
import manit.rte.Task;

public class RteFindAge implements Task {
	
	String policyNo,date;

	@Override
	public Result execute(Object input) {
		// Input that is not a String array gets status -1. A too-short array or a failed
		// calculation is caught and gets status 2 with the exception message.
		if( !(input instanceof String[]) ){
			return new Result("Invalid Parameter  : String [] ",-1);
		}
		try{
			String arg[] = (String[])input;
			policyNo = arg[0];
			date = arg[1];
			String rtn = doSearch();
			return new Result(rtn,0);
		}
		catch (Exception e) {
			return new Result(e.getMessage(),2);
		}
	}

	public String doSearch() throws Exception {
		String rtn = new CalculateChgEndownment().getEndowYear(policyNo,date);
		if( rtn.equals("*") ){
			rtn = "0";
		}
		return rtn;
	}

}
