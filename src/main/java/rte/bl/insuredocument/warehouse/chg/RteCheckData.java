/*
 * Task that purges docschg2556@warehouse of records with a numeric cert, returning status 0 with a
 * success message or status 1 with the error text.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

public class RteCheckData implements Task{
	String policyNo;
	public Result execute(Object o){
		try {
			System.out.println("  ============= RteCheckData =============== ");
			doCheck();
			return new Result("Delete Success",0);
		} catch (Exception e) {
			return new Result(e.getMessage(),1);
		}
	}
	public void doCheck( ) throws Exception{
		Mrecord master = Masic.opens("docschg2556@warehouse");
		// delete every record whose cert is numeric
		for(boolean st = master.first();st;st=master.next()){
			if(M.numeric(master.get("cert"))){
				// A failed delete stops the scan and reports that record's policyNo.
				if(!master.delete())throw new Exception("Error :"+master.get("policyNo"));
			}
		}		
	}
}
