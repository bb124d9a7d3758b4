/*
 * Answers "TRUE" or "FALSE" as text: given {policyNo, date}, it scans the policy's rider records
 * and reports TRUE when any rider whose converted type occurs in a fixed code string has a status
 * date before the given date.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetStatusIB implements Task{

	@Override
	public Result execute(Object data) 
	{
		try{
			
			String []st = (String []) data;
			String policyNo = st[0];
			String date = st[1];
			String stt = "";
			
			Mrecord rider = CFile.opens("rider@mstpolicy");
			boolean found = false;
			for(boolean b = rider.great(policyNo); b && rider.get("policyNo").equals(policyNo); b = rider.next()){
				
				if(M.stou("\u00a4\u00ba").indexOf(M.stou(rider.get("riderType").trim()))>=0){
					System.out.println(" check year : "+date+", : "+rider.get("riderStatusDate"));
					// Dates compare as strings, so both must share one fixed-width format.
					if(M.cmps(rider.get("riderStatusDate"), date)<0){
						found = true;
					}
				}
			}
			
			if(found)
				stt = "TRUE";
			else
				stt = "FALSE";
			
			return new Result(stt, 0);
		}catch(Exception e){
			return new Result(e.getMessage(), -1);
		}
	}

}
