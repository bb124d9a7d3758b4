package rte.bl.insuredocument.easypay.easypay;

/**
 * Writes one smrtcard record per eligible policy of the chosen type that does not pay by bank or
 * credit card.
 */
public class ScanData  implements manit.rte.Task{
 	/**
 	 * Progress counter printed per policy. It is never reset, so it keeps counting across calls on
 	 * one instance.
 	 */
 	int i = 1;
	String type;
	String mode;
	int payPremiumByBank;
	public  manit.rte.Result execute(Object obj){
	    try{
	    	System.out.println("  ============= ScanData =============== ");
		if(obj instanceof String[]){
		    String[] keys = (String[])obj;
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
			new ScanData().scanData(args[0],args[1]);
		}catch(Exception e){
			e.printStackTrace(System.out);
		}
	}
	/**
	 * Returns "1" when the first two characters are digits up to 12, and "2" otherwise, including
	 * short or blank codes. For example, "10500" gives "1" and "50000" gives "2".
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
		    utility.cfile.CFile.opens("smrtcard@newservice");    //smart card master record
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
		String currentDate = utility.support.DateInfo.sysDate();
                
		for(boolean cn = mrpol.first();cn;cn=mrpol.next()){//1. read each policy record
			System.out.println(i);
		    i++;
		    if(!("I".indexOf(mrpol.get("policyStatus1")) >= 0 &&
			 " Q".indexOf(mrpol.get("policyStatus2")) >= 0 &&	    
			 (type.charAt(0) =='I'|| //Individual don't scan mode
			  mrpol.get("mode").equals(mode)) && //check mode
			 //2. check is not Shariah plan.
			 !insure.PlanType.isIslamPlan(mrpol.get("planCode")) &&
			 //3. check is not DM plan
			 !insure.PlanType.isDMPlan(mrpol.get("planCode")) &&
			 //4. check is not PA Plan
			 !insure.PlanType.isPAPlan(mrpol.get("planCode")) &&
			 //5. check is not DM plan
			 !insure.PlanType.isDMPlan(mrpol.get("planCode")) &&
			 //6. check is not Pension plan
			 !(insure.PlanType.isPensionPlan(mrpol.get("planCode")) &&
			   "PS".indexOf(mrpol.get("policyStatus2")) >=0) &&
			 //7. check is not exclusive record
			 !(mrExc.great(mrpol.get("policyNo")) &&
			    mrExc.get("policyNo").equals(mrpol.get("policyNo"))))) 
			continue;

		    payPremiumByBank = 0;
		    
		    // Bank payment needs a paybanktype entry with suffix A plus a creditpolicy record, or
		    // suffix Y plus a bankpolicy record whose bank exists in bankinfo. A type entry
		    // without its matching record still gets a card record.
		    if(mrpaytype.equal(mrpol.get("policyNo")+"A")){   //Credit Card
			if(mrcrd.equal(mrpol.get("policyNo")))  //check Credit Card policy
			    payPremiumByBank = 1;
		    }else if(mrpaytype.equal(mrpol.get("policyNo")+"Y")) //Bank
		    {
			if(mrbk.equal(mrpol.get("policyNo")) &&  //check Bank policy
			   mrinf.equal(mrbk.get("bankCode")))    //check Bank
			   payPremiumByBank = 1;
		    }
		    //8. check payPremius Method is not Bank
		    if(payPremiumByBank != 1){
			// Policies without a contact address record are skipped without notice.
			if(mraddr.equal(mrpol.get("contactAddressID"))){
			    mrSmrtCard.set("sysDate", currentDate);
			    mrSmrtCard.set("typeOfPolicy",this.type);
			    mrSmrtCard.set("area",isMetorZone(mraddr.get("zipCode")));
			    mrSmrtCard.set("mode",mode);
			    mrSmrtCard.set("policyNo",mrpol.get("policyNo"));
			    mrSmrtCard.set("status",mrpol.get("policyStatus1")); 
			    mrSmrtCard.set("loadedCardDate","00000000");
			    mrSmrtCard.set("loadedPaperDate","00000000");
			    System.out.println("area "+isMetorZone(mraddr.get("zipCode"))+" policyNo "+mrpol.get("policyNo"));
			    // Any insert failure ends the whole scan with the file's last error.
			    if(!mrSmrtCard.insert())
				throw new Exception("Error :"+mrSmrtCard.lastError());					    
			}
		    }
		}//end for	
	}
}
