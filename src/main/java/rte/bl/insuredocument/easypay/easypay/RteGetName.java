/*
 * Returns the insured's name from the card history file: given {policyNo, running}, it walks that
 * policy's records and builds abbreviated prefix, first name and last name for the one whose qrid
 * matches running.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteGetName implements Task{

	@Override
	public Result execute(Object data) 
	{
		String []st = (String []) data;
		String policyNo = st[0];
		String running = st[1];
		
		try{
			Mrecord hissF = CFile.opens("hissmrtcard@newservice");
			hissF.start(1);
			String name = "";
			System.out.println("------------- policyNo : "+policyNo+", running : "+ running);
			
			// The scan stops at the first record of another policy; if several records match, the
			// last one wins, and no match leaves an empty name with status 0.
			for(boolean b = hissF.great(policyNo);b && hissF.get("policyNo").equals(policyNo); b= hissF.next()){
				
				System.out.println("policyNo : "+policyNo+", running : "+ running);
				if(hissF.get("qrid").equals(running)){
					name = Prename.getAbb( hissF.get("preName")) +hissF.get("firstName") + " " + hissF.get("lastName");
				}
			}
			return new Result (name, 0) ;
		}catch(Exception e){
			return new Result (e.getMessage(), -1);
		}
	}

}
