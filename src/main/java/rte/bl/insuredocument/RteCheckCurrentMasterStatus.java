package rte.bl.insuredocument;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

/**----Check curent ORDMAST and Universail Master status .----*/
public class RteCheckCurrentMasterStatus implements Task {
public RteCheckCurrentMasterStatus() {
super();
}
/**
 * obj must be a String[] with the policy key first. Without a match the result stays
 * {"I","00000000"}.
 */
public Result execute(Object obj)  {
   String Key				=	((String[])obj)[0];

   String[]	result	= new String[]{"I","00000000"};
   try{
 	Mrecord  fnew      = Masic.opens("ordmast@mstpolicy"); 
 	if(fnew.equal(Key)) {
 	// An empty policyStatus1 also keeps the default, since "I".indexOf("") is 0.
 	if("I".indexOf(fnew.get("policyStatus1"))<0) { 
 		result[0]  = fnew.get("policyStatus1");  result[1]  = fnew.get("policyStatusDate1");	  
       }
	}
	else           //universallife
	{  fnew.close();
	   fnew = Masic.opens("universallife@universal");   
	   if(fnew.equal(Key)) {
		  if("I".indexOf(fnew.get("policyStatus1"))<0) {
		   result[0]  = fnew.get("policyStatus1");  result[1]  = fnew.get("policyStatusDate1");	 
		  }
	   	}
	}
	fnew.close();
   }catch(Exception e) { return new Result(e.getMessage(),1); }
   return new Result(result,0);
	
}

}
