/*
 * Takes a policy number and a year as a String array and scans that year's docschg file for the
 * policy. It computes a mortgage endowment year from each matching record's cert and returns the
 * last value computed with status 0. Bad input gives status -1, and other errors give status 2.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetMortgageYear implements Task{
	
	String policyNo,year;
	String age = "";
	String blife = "";
	
	@Override
	public Result execute(Object input) {
		if( !(input instanceof String[]) ){
			return new Result("Invalid Parameter  : String [] ",-1);
		}
		try{
			String arg[] = (String[])input;
			policyNo = arg[0];
			year = arg[1];
			age = doSearch();
			return new Result(age,0);
		}
		catch (Exception e) {
			return new Result(e.getMessage(),2);
		}
	}

	public String doSearch() throws Exception {
		Mrecord docRec = CFile.opens("docschg"+year+"@warehouse");
		docRec.start(1);
		CalculateChgEndownment cp = new CalculateChgEndownment();
		System.out.println("policyNo >>> "+policyNo+" >>> "+year);
		boolean have = docRec.great(policyNo);
		// Each match overwrites blife, so only the last record's result survives. Because blife is
		// a field set only at construction, a reused instance that finds no match returns the
		// previous call's value.
		while(have && docRec.get("policyNo").equals(policyNo)){
			System.out.println("for");
			blife = cp.getMortgageEndowYear(docRec.get("cert"),policyNo);
			have = docRec.next();
		}
		return blife;
	}

}
