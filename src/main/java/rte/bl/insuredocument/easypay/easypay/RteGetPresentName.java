/*
 * Resolves the current insured name for a policy. The policy number is tried in turn on four
 * policy master files, and the first hit supplies a name ID that is looked up in the person name
 * file. If no master holds the policy, getHisName falls back to the card history file and matches
 * the running value against qrid. Errors come back as the exception message with status -1.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteGetPresentName implements Task{

	@Override
	public Result execute(Object data) 
	{
		
		
		System.out.println("-------> RteGetPresentName <-------");
		
		String [] st = (String [])(String [])data;
		String policyNo = st[0];
		String running = st[1];
		
		
		
        
        
        try{
        	Mrecord ordF = CFile.opens("ordmast@mstpolicy");
        	Mrecord nameF = CFile.opens("name@mstperson");
        	String nameID = "";
        	String name = "";
        	
        	
        	// policy ordmast
        	if(ordF.equal(policyNo))
        		nameID = ordF.get("nameID");
        	else{
        		
        		
        		// policy indmast
        		Mrecord indF = CFile.opens("indmast@mstpolicy");
        		if(indF.equal(policyNo)){
        			nameID = indF.get("nameID");
        		}else{
        			
        			
        			// policy whlmast
        			Mrecord whlF= CFile.opens("whlmast@mstpolicy");
        			if(whlF.equal(policyNo)){
        				nameID = whlF.get("nameID");
        			}else{
        				
        				
        				// policy uni
        				Mrecord uniF = CFile.opens("universallife@universal");
        				if(uniF.equal(policyNo)){
        					nameID = uniF.get("nameID");
        				}
        				
        				// policy isn't uni log in HIssService
        				else{
        					name = getHisName(policyNo,running);
        				}
        			}
        		}
        	}
        	System.out.println("name id : "+nameID);
        	// The empty-ID guard keeps a name taken from the history file from being overwritten;
        	// a master hit whose ID is absent from the name file yields an empty name.
        	if(!nameID.equals("") && nameF.equal(nameID)){
        		name = Prename.getAbb(nameF.get("preName"))+nameF.get("firstName") +" "+ nameF.get("lastName");
        	}
			return new Result(name, 0);
        }catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
	}
	
	/**
	 * Same scan as the standalone history lookup: it reads the policy's records in key order, the
	 * last qrid match wins, and it returns an empty string when none matches.
	 */
	String getHisName(String policyNo, String running) throws Exception{
		
		Mrecord hissF = CFile.opens("hissmrtcard@newservice");
		hissF.start(1);
		String name = "";
		System.out.println("------------- policyNo : "+policyNo+", running : "+ running);
		
		for(boolean b = hissF.great(policyNo);b && hissF.get("policyNo").equals(policyNo); b= hissF.next()){
			
			System.out.println("policyNo : "+policyNo+", running : "+ running);
			if(hissF.get("qrid").equals(running)){
				name = Prename.getAbb(hissF.get("preName")) +hissF.get("firstName") + " " + hissF.get("lastName");
			}
		}
		
		
		return name;
	}
}
