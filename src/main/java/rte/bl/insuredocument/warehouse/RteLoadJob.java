/*
 * Task that returns every record of the job file as a Vector of string triples (jobCode, trimmed
 * description, trimmed reserve) in a Result with code 0. A parameter that is not an Object array
 * gives code -1, and any exception gives code 2 with its message.
 */
package rte.bl.insuredocument.warehouse;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadJob implements Task {
	public Result execute(Object param){
	    if( !( param instanceof Object[] ) )
	    	return new Result("Invalid Parameter  : Object []", -1);
	    try{
System.out.println("  ============= RteLoadJob ========= "+DateInfo.sysDate());
			 Object objs[] = (Object[])param;
			 Vector candidate = null;
			 candidate = getLoadJob();
			 return new Result(candidate, 0);
		}catch(Exception e){ return new Result(e.getMessage(), 2); }
	}

	Vector getLoadJob() throws Exception {
		Vector dates = new Vector();
		Mrecord job = CFile.opens("job@warehouse");
		try{
			boolean lock = job.first();
			while( lock ){
				dates.add(new String[] {job.get("jobCode"),job.get("description").trim(),job.get("reserve").trim()});
				lock = job.next();
			}
		}finally{
			job.close();
		}
		return dates;
	}
}
