/*
 * With exactly two String parameters it calls clearRpByMarketLine; otherwise it calls
 * sumUCByAgentDirector on the first one. It returns the name of the resulting temp file with code
 * 0, or the error message with code 1, and a non-array argument gives -1.
 */
package rte.bl.insuredocument;

import manit.rte.Result;
import manit.rte.Task;

public class RteReportUCRP implements Task{

	public RteReportUCRP(){}
	public Result execute(Object o){
		if (!(o instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] ",-1);
		Object[] o_a = (Object[]) o;
		try{
			UCRPReport ucrp_rp = new UCRPReport();

			TempMasicFile  tf = null;
			
			if(o_a.length ==2)
				tf = ucrp_rp.clearRpByMarketLine((String) o_a[0],(String) o_a[1]);
			else
				tf = ucrp_rp.sumUCByAgentDirector((String) o_a[0]);

			return new Result(tf.name(),0);
		}
		catch (Exception e){
			return new Result(e.getMessage(),1);
		}
	}
}
