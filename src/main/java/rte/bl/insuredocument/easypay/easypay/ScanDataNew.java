/*
 * Selects in-force policies for smart-card issue and records them in newsmrtcard. scanData reads
 * every policy in the master file chosen by the type letter and drops those failing the status,
 * mode, plan and exclusion checks. It also drops those confirmed as paying by credit card or bank.
 * For each remaining policy that has a contact address and no history or existing card record, it
 * inserts a card record. execute takes type and mode from a String[] and returns code 0, or code 1
 * with the error message, and main runs the same scan from command-line arguments.
 */
package rte.bl.insuredocument.easypay.easypay;

public class ScanDataNew  implements manit.rte.Task{
 	/**
 	 * Progress counter printed per policy read; it keeps counting across scans on the same
 	 * instance.
 	 */
 	int i = 1;
	String type;
	String mode;
	int payPremiumByBank;
	public  manit.rte.Result execute(Object obj){
	    try{
	    	System.out.println("  ============= ScanDataNew =============== ");
		if(obj instanceof String[]){
		    String[] keys = (String[])(String[])obj;
		    type = keys[0];
		    mode = keys[1];
		    
		    scanData(type,mode);
		}else
		    throw new Exception("Invalid Parameter!!");
	    return new manit.rte.Result("",0);
	    }catch(Exception e){
		return new manit.rte.Result(e.getMessage(),1);
	    }
	}
	
	public static void main(String args[])
	{
		try{
			new ScanDataNew().scanData(args[0],args[1]);
		}catch(Exception e){
			e.printStackTrace(System.out);
		}
	}
	/**
	 * Returns "1" when the first two characters are digits up to 12 (10110 gives 10, so "1"),
	 * otherwise "2"; codes shorter than two characters, blank or with a non-numeric start also
	 * give "2".
	 */
	private String isMetorZone(String zipCode)
	{
		if(zipCode.length()<2) return "2";
		if(zipCode.trim().length()==0) return "2";
		
		if(!manit.M.numeric(zipCode.substring(0,2))) return "2";
	
		if(manit.M.ctoi(zipCode.substring(0,2)) <=12) return "1";
		else return "2";
	}
	public void scanData(String type, String mode)throws Exception
	{
		manit.Mrecord mrpol = null; // policy record
		switch(type.charAt(0))
		{
			case 'O' : mrpol =
							utility.cfile.CFile.opens("ordmast@mstpolicy");break;
			case 'I' : mrpol = 
			    utility.cfile.CFile.opens("indmast@mstpolicy");break;
			case 'W' : mrpol = 
			    utility.cfile.CFile.opens("whlmast@mstpolicy");break;
			default : mrpol = 
			    utility.cfile.CFile.opens("universallife@universal");
		}		
		manit.Mrecord mrExc = 
		    utility.cfile.CFile.opens("exclusive@mstpolicy");     //exclusive record
		manit.Mrecord mrSmrtCard = 
		    utility.cfile.CFile.opens("newsmrtcard@newservice");    //smart card master record
		manit.Mrecord mrpaytype = 
		    utility.cfile.CFile.opens("paybanktype@fnapaybank");//pay premuim by Bank record
		manit.Mrecord mrbk = 
		    utility.cfile.CFile.opens("bankpolicy@fnapaybank"); //Bank Policy record
		manit.Mrecord mrcrd = 
		    utility.cfile.CFile.opens("creditpolicy@fnapaybank");     //Credit Card Policy record
		manit.Mrecord mrinf = 
		    utility.cfile.CFile.opens("bankinfo@fnapaybank");   //Bank Information Record
		manit.Mrecord mraddr = 
		    utility.cfile.CFile.opens("address@mstperson");  //Address of this policy
		manit.Mrecord mrhis = 
		    utility.cfile.CFile.opens("hissmrtcard@newservice");  //his smart card record
		// These index choices set the keys that the history and card lookups below search by
		// policy number.
		mrSmrtCard.start(3);
		mrhis.start(1);
		String currentDate = utility.support.DateInfo.sysDate();

		for(boolean cn = mrpol.first();cn;cn=mrpol.next()){
		    System.out.println(i);
		    i++;
		    
		    // A policy is kept only if status1 is I, status2 is blank or Q (empty also passes),
		    // its mode matches unless the type is I, and its plan is not Islamic, DM or PA. It
		    // must also not be a pension plan in status P or S, and the exclusive file must hold
		    // no exact entry for it.
		    if(!("I".indexOf(mrpol.get("policyStatus1")) >= 0 &&" Q".indexOf(mrpol.get("policyStatus2")) >= 0 &&	    
			 (type.charAt(0) =='I'|| mrpol.get("mode").equals(mode)) &&//check mode
			 //check is not Shariah plan.
			 !insure.PlanType.isIslamPlan(mrpol.get("planCode")) &&
			 //check is not DM plan
			 !insure.PlanType.isDMPlan(mrpol.get("planCode")) &&
			 //check is not PA Plan
			 !insure.PlanType.isPAPlan(mrpol.get("planCode")) &&
			 //check is not DM plan
			 !insure.PlanType.isDMPlan(mrpol.get("planCode")) &&
			 //check is not Pension plan
			 !(insure.PlanType.isPensionPlan(mrpol.get("planCode")) &&
			   "PS".indexOf(mrpol.get("policyStatus2")) >=0) &&
			 //check is not exclusive record
			 !(mrExc.great(mrpol.get("policyNo")) &&
			    mrExc.get("policyNo").equals(mrpol.get("policyNo"))))) 
			{continue;}

		    // Reset per policy so one bank payer's flag does not carry into the next policy.
		    payPremiumByBank = 0;
		    
		    //check Pay Premium Method is not Bank
		    if(mrpaytype.equal((mrpol.get("policyNo"))+"A")){   //Credit Card
			// Pay type A counts as card payment only when a credit card policy exists; type Y
			// counts only when a bank policy exists and its bank code is found in bank info.
			if(mrcrd.equal(mrpol.get("policyNo")))  //check Credit Card policy
			    payPremiumByBank = 1;
		    }else if(mrpaytype.equal((mrpol.get("policyNo"))+"Y")) //Bank
		    {
			if(mrbk.equal(mrpol.get("policyNo")) &&
			   mrinf.equal(mrbk.get("bankCode")))    //check Bank
			   payPremiumByBank = 1;
		    }
		    // Policies without a confirmed card or bank arrangement, including those with no
		    // pay-type record, go on to the card checks.
		    if(payPremiumByBank != 1){
		       if(mraddr.equal(mrpol.get("contactAddressID"))){ //check Address
			    // great followed by an equality check confirms an exact policy match, so a card
			    // record is inserted only when neither the history nor the card file holds the
			    // policy, and reruns add no duplicates.
			    if( !mrhis.great(mrpol.get("policyNo")) ||//check HISTORY SmartCard record
				!(mrpol.get("policyNo")).equals(mrhis.get("policyNo"))){
			    
				if(!mrSmrtCard.great(mrpol.get("policyNo")) ||//check Master SmartCard record
				   !(mrpol.get("policyNo")).equals(mrSmrtCard.get("policyNo"))){
				    mrSmrtCard.set("sysDate", currentDate);
				    mrSmrtCard.set("typeOfPolicy",this.type);
				    mrSmrtCard.set("area",isMetorZone(mraddr.get("zipCode")));
				    mrSmrtCard.set("mode",mode);
				    mrSmrtCard.set("policyNo",mrpol.get("policyNo"));
				    mrSmrtCard.set("status",mrpol.get("policyStatus1")); 
				    mrSmrtCard.set("loadedCardDate","00000000");
				    mrSmrtCard.set("loadedPaperDate","00000000");
				    System.out.println("area "+isMetorZone(mraddr.get("zipCode"))+" policyNo "+mrpol.get("policyNo"));
				    // A failed insert throws and ends the scan, and execute returns the message
				    // with code 1.
				    if(!mrSmrtCard.insert()){
					throw new Exception("Error :"+mrSmrtCard.lastError());}
				}
			    }
			}
		    }
		}
	}
}
