/*
 * Adds a warehouse subtitle with the next two-character hcode after the last one stored, and
 * returns whether the insert succeeded.
 */
package rte.bl.insuredocument.warehouse;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSaveSubTitle implements Task{
	boolean fsuccess =true;

	public Result execute(Object param){
		if (!(param instanceof String []))
			return new Result("Invalid Parameter  : String [] ",-1);
		try{
			System.out.println(" --- This RteSaveSubTitle ()  --- ");
			Object [] obj = (Object []) param;
			String desc = (String) obj[0];
			Mrecord sub = CFile.opens("subtitle@warehouse");
			boolean sf = sub.last();
			System.out.println(" sf = "+sf);
			String seq = sub.get("hcode");
			String nextSeq ="";
			// A blank hcode starts the sequence at 01; otherwise one is added and the result is
			// sized to two characters, so 07 becomes 08.
			if(seq.trim().length()==0){
				nextSeq="01";
			}else{
				nextSeq = M.setlen(M.addnum(seq,"1"),2);
			}
			sub.set("hcode", nextSeq);
			sub.set("describe", desc);
			fsuccess = sub.insert();
			System.out.println(" fsuccess : "+fsuccess);
		}catch(Exception e){
			return new Result(e.getMessage(),1);
		}
		return new Result(new Boolean(fsuccess),0);
	}
}
