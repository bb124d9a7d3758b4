/*
 * Copies pending records from a monthly warn file into print staging files, numbering each with a
 * per-type running counter, or, for count-only types, reports the warn file's size and how many
 * records sit at key "1" and above. execute picks the warn file by type letter, opens the staging,
 * master and payment files into shared fields, and calls loadToPrint. loadToPrint classifies each
 * flagged record with bankPolicy, getType and chkMaster, then fills name and address through
 * moveName and moveAddress. Each record goes either to the print temp file or to the yearly master
 * with an error entry. genOldWarnRec seeds the counters in start once before the walk.
 */
package rte.bl.insuredocument;

import insure.PlanType;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.insuredocument.PostCode;
import utility.support.DateInfo;

/**
 * เพิ่ม ข้อมูลบิล
 */
public class RteLoadWarnToPrintSpecial implements Task {
		
	/**
	 * Shared by all helpers; only warn is opened for the D/B/Q count types, so the other fields
	 * stay null there.
	 */
	Mrecord warn,address,name;
	Mrecord pwarn,mastwarn,policyerr,paybankpol,pname,paddress,
	ordmast,whlmast,creditpol,paycreditpol,warn_payer,payer,
	bankpol,policyremark,bankinfo;
	
	/**
	 * Used in file names; its first four characters pick the yearly master file, and month+"00"
	 * becomes the printDate of master records.
	 */
	String month;
	
	public Result execute(Object objects) {

		// main passes a String[], which is an Object[], so it passes this check.
		if (!(objects instanceof Object[] )) {
			return new Result("Invalid Parameter  : Object [] {String rpNo}",-1);
		}
		
		Object[] objs = (Object[])objects;
		month		  = (String) objs[0];
		String warn_type = (String) objs[1];
		// Filled only in the count branch, so an L/G/P run returns a Result holding two nulls.
		String retn[] = new String[2];
		
		try{
			System.out.println("month---------------------------------"+month);
			
			// Tests whether warn_type occurs inside "BG" or "PQ": "B"/"G" read warnbpol, "P"/"Q"
			// read warnppol, and "L"/"D" fall to warnopol.
			if ("BG".indexOf(warn_type) >= 0)
				warn = CFile.opens("warn_warnbpol"+month+"@receipt");
			else 
			if ("PQ".indexOf(warn_type) >= 0)
				warn = CFile.opens("warn_warnppol"+month+"@receipt");
			else
				warn = CFile.opens("warn_warnopol"+month+"@receipt");
		
			// objs[2], the limit, is read only on this branch.
			if ( warn_type.charAt(0) == 'L'|| warn_type.charAt(0) == 'G' ||  warn_type.charAt(0) == 'P'  ) {
				
				String limit	  = (String) objs[2];
				
				ordmast   = CFile.opens("ordmast@mstpolicy");
				whlmast   = CFile.opens("whlmast@mstpolicy");
				address   = CFile.opens("warn_address"+month+"@receipt");
				name	  = CFile.opens("warn_nameord"+month+"@receipt");
				pwarn     = CFile.opens("warn_warnpoltemp@newwarn");
				paddress  = CFile.opens("warn_paddress@newwarn");
				pname	  = CFile.opens("warn_pnameord@newwarn");
				policyerr = CFile.opens("warn_npolicyerr@newwarn");
				paybankpol= CFile.opens("warn_paybankpolicy@newwarn");
				warn_payer= CFile.opens("warn_payer@newwarn");
				mastwarn  = CFile.opens("warn_warnpolmast"+month.substring(0,4)+"@newwarn");
				policyremark = CFile.opens("paybanktype@fnapaybank");
				bankpol   = CFile.opens("bankpolicy@fnapaybank");
				bankinfo  = CFile.opens("bankinfo@fnapaybank");
				creditpol = CFile.opens("creditpolicy@fnapaybank");
				paycreditpol = CFile.opens("warn_paycreditpolicy@newwarn");
				payer = CFile.opens("payer@mstperson");
				loadToPrint(limit);
	
			}
			else
			if ( warn_type.charAt(0) == 'D'|| warn_type.charAt(0) == 'B'  ||  warn_type.charAt(0) == 'Q'  ) {
				retn[0] = M.ltoc(warn.fileSize());
				retn[1] = countAlreadyPrint();
			}

		}catch(Exception ex){
			// An exception, including the one thrown when a pwarn insert fails, returns code 2;
			// records handled before it stay written and flagged '0'.
			return new Result(ex.getMessage(),2);
		}
		
		return new Result(retn,0);
	}	
	
	private String getPayer(String policyNo){
		// Only relation "1" or "3" is returned; the blank otherwise makes the caller skip
		// warn_payer.
		if ( payer.equal(policyNo) && "13".indexOf(payer.get("relation"))>=0 )
			return payer.get("relation");
		return " ";
	}
	
	private String countAlreadyPrint(){
		int i = 0;
		for ( boolean f=warn.equalGreat("1");f;f=warn.next() ){
			i++;
		}
		return M.itoc(i);
	}
	
	private  String getRunning(String third){
		// The type digit picks the slot, "1" to start[0] and "8" to start[7], and the new value is
		// stored back so the next call for that type continues from it.
		start[M.ctoi(third)-1] = M.setlen( M.inc(start[M.ctoi(third)-1]) , 5) ;
		return start[M.ctoi(third)-1];
	}
	  
	/**
	 * One five-character counter per type 1 to 8; it starts at "00000" unless genOldWarnRec finds
	 * an earlier record.
	 */
	String start[] = {"00000","00000","00000","00000","00000","00000","00000","00000"};
	String fieldname[];
	private void loadToPrint(String limit)throws Exception{
		
		// The layout order drives the copy: position 1 gets the running number, and the last
		// position is never copied, so it keeps its reset value.
		fieldname = pwarn.layout().fieldName();
		int ctot = M.ctoi(limit);
		int typeSend=0;		  
		System.out.println("RteLoadWarnToPrint befor ............................"+ctot);
		genOldWarnRec();
		warn.start(1);
		// Only records flagged '1' are handled; a finished record is set to '0', so a rerun skips
		// it.
		for ( boolean f=warn.first();f;f=warn.next() ){
			if ( warn.get("flagSendTo").charAt(0) == '1' ){
				// Here typeSend still holds the previous record's value. While it is 2, the limit
				// is not counted down. With a limit of 5, five records pass and the sixth returns.
				if(typeSend!=2)
					if((ctot--)<=0) return;
				// Resets the whole record so no field carries over from the previous policy.
				pwarn.set('0');
				typeSend = 0;
				boolean err = false;
				
				for ( int i=0;i<fieldname.length;i++ ){
					if ( i==1 || i==fieldname.length-1 ){
						 if(i==1){
							 // Zero premium maps to c or d, premium below 1000 maps 7 to 3 and 8
							 // to 4, and anything else is looked up as a bank or credit payer.
							 if(M.cmps(warn.get("premium"),"0")==0){
								  if("1357a".indexOf(warn.get("typeOfPol"))>=0) 		pwarn.set("typeOfPol","c");
								  else  									    	pwarn.set("typeOfPol","d");
							 } else if(M.cmps(warn.get("premium"),"1000")<0){
								  if(pwarn.get("typeOfPol").charAt(0)=='7')    	    pwarn.set("typeOfPol","3");
								  else if(pwarn.get("typeOfPol").charAt(0)=='8')	pwarn.set("typeOfPol","4");
							 } else {
								 // 2 means a "Y"-remark bank policy with mode 1, 1 means a bank or
								 // credit payment row was written, and 0 means neither.
								 typeSend = bankPolicy(warn.get("policyNo"),warn.get("dueDate"),M.ctoi(warn.get("mode")) );
								 if( typeSend > 0 ){
									 if( typeSend == 2 ){
										// A positive money or divMoney turns a mode-1 bank policy
										// into type c/d with typeSend 1, so it is printed and
										// numbered like the rest.
										if( M.cmps(warn.get("money"),"0")>0 || M.cmps(warn.get("divMoney"),"0")>0 ){
										    if ("1357a".indexOf(pwarn.get("typeOfPol"))>=0) 	pwarn.set("typeOfPol","c");
										    else if ("2468b".indexOf(pwarn.get("typeOfPol"))>=0)pwarn.set("typeOfPol","d");
											typeSend = 1;
										}
									 }
									 else {
										if( "1357".indexOf(pwarn.get("typeOfPol"))>=0 )		 pwarn.set("typeOfPol","3");
										else if( "2468".indexOf(pwarn.get("typeOfPol"))>=0 ) pwarn.set("typeOfPol","4");
								     }
								 } 
							 }
							 
							 // Example: "7" with a plan that is not credit-short-pay becomes "1",
							 // and "c" becomes "7".
							 pwarn.set("typeOfPol",getType(pwarn.get("typeOfPol"),warn.get("plan").substring(0,2),pwarn.get("effectiveDate")));//ทำให้อยู่ในรายการประเภทที่ Fix  
							 // When true, the policy's status goes to policyerr, no running number
							 // is given, and the record is routed to the master file below.
							 if ( err = chkMaster(warn.get("policyNo")) ){
								 policyerr.set("printDate",DateInfo.sysDate());
								 policyerr.set("branch",warn.get("branch"));
								 policyerr.set("policyNo",warn.get("policyNo"));
								 policyerr.set("status",polstatus);
								 policyerr.set("statusDate",polstatusDate);
								 policyerr.insert();
							 } else if( typeSend != 2 ){
								 pwarn.set(fieldname[i],getRunning(pwarn.get("typeOfPol")));
							 }
						 }
					} else {
						pwarn.set(fieldname[i],warn.get(fieldname[i]));
					}
				}

				if(!moveName(pwarn.get("policyNo"))) System.out.println("Move Name Error-------------"+pwarn.get("policyNo"));
				// A failed address leaves the record unwritten and still flagged '1', although it
				// has already counted against the limit.
				if(!moveAddress(pwarn.get("policyNo"))) System.out.println("Move Address Error-------------"+pwarn.get("policyNo"));
				else {
					// Runs after moveAddress and replaces zipCode with "25" followed by the warn
					// record's month.
					pwarn.set("zipCode","25"+warn.get("month"));
					if( err || typeSend == 2 ){
						// Errors and mode-1 bank policies go to the yearly master with printDate
						// month+"00"; position 1, the running number, is left out.
						pwarn.set("printDate",month+"00");
						for ( int i=0;i<fieldname.length;i++ )
							if( i != 1 ) mastwarn.set(fieldname[i],pwarn.get(fieldname[i]));
						if( typeSend == 2 ){
							policyerr.set("printDate",DateInfo.sysDate());
							policyerr.set("branch",pwarn.get("branch"));
							policyerr.set("policyNo",pwarn.get("policyNo"));
							// Status "1" is paired with the date chkMaster left for this same
							// record.
							policyerr.set("status","1");
							policyerr.set("statusDate",polstatusDate);
							policyerr.insert();
						}
						mastwarn.insert();
					}  
					else {	
						pwarn.set("printDate","00000000");
						
						if( !pwarn.insert() ) throw new Exception("Write warntemppol Failed  iserror ="+pwarn.lastError());
						System.out.println("<><><><><> pwarn <><><><><>"+new String(pwarn.getBytes()));   
					}
					
					String payer = getPayer(warn.get("policyNo"));
					if( payer.trim().length() > 0 ){
						if( warn_payer.equal(warn.get("policyNo")+warn.get("dueDate")) ) warn_payer.delete();
						warn_payer.set("policyNo",warn.get("policyNo"));
						warn_payer.set("printDate",warn.get("dueDate"));
						warn_payer.set("payer",payer);
						warn_payer.insert();
					}
					warn.set("flagSendTo","0");	
					warn.update();
				}
			}
		}
	}
	
	String polstatus=" ",polstatusDate="00000000";
	/**
	 * Returns false only when ordmast, checked first, or whlmast holds the policy with invalid not
	 * 'Y' and policyStatus1 in "IBFAOJQ". An invalid policy gets status "?"; a policy found in
	 * neither file gives true with " " and "00000000".
	 */
	private boolean chkMaster(String policyNo){
		polstatus     = " ";
		polstatusDate = "00000000";
		if ( ordmast.equal(policyNo) ) {
			if( ordmast.get("invalid").charAt(0) == 'Y' ){
				 polstatus     = "?";
				 polstatusDate = "";	
				 return true;
			}
			else if( "IBFAOJQ".indexOf(ordmast.get("policyStatus1")) >= 0 ) 
				 return false;
			 	 polstatus     = ordmast.get("policyStatus1");
				 polstatusDate = ordmast.get("policyStatusDate1");	
				 
		} else if ( whlmast.equal(policyNo) ){		
			if( whlmast.get("invalid").charAt(0) == 'Y' ){
				 polstatus     = "?";
				 polstatusDate = "";		
				 return true;
			}
			else if( "IBFAOJQ".indexOf(whlmast.get("policyStatus1")) >= 0 ){ 
				 return false;
			 }
			 	 polstatus     = whlmast.get("policyStatus1");
				 polstatusDate = whlmast.get("policyStatusDate1");	
		}
		
		return true;
	}
	
	public boolean moveName(String policyNo){
		if ( name.equal(policyNo) )
		{
				if( pname.equal(policyNo) ) 
					pname.delete();
				pname.set("policyNo",policyNo);
				// Replaces any earlier pname row; the name is preName+firstName, a space, then
				// lastName.
				pname.set("name",name.get("preName")+name.get("firstName")+" "+name.get("lastName"));
				pname.insert();
				return true;
			
			
		}
		return false;
	}
	
	public boolean moveAddress(String policyNo){
		if ( address.equal(policyNo) )
		{
			// A zip code rejected by PostCode.isKorach leaves paddress untouched and returns
			// false.
			if( !PostCode .isKorach(address.get("zipCode")) )return false;

			if( paddress.equal(policyNo) )
			{
				paddress.delete();
			}
				paddress.set("policyNo",policyNo);
				String[] aaaa = AddressFnc.format2LineAddress(false,address.get("address"),address.get("tumbon"),address.get("zipCode"));
				paddress.set("address1",aaaa[0]);
				paddress.set("address2",aaaa[1]);
				
				paddress.insert();
				System.out.println("is korach ---" + new String(paddress.getBytes()));
				return true;

		}
		return false;
	}
	
	String getType(String type_db,String plan,String effectiveDate) {
		
		// 1/5/7 give 3 or 1 and 2/6/8 give 4 or 2, depending on PlanType.isCreditShortPayPlan; a
		// to d give 5 to 8; anything else, such as "3" or "4", comes back unchanged.
		if ( "157".indexOf(type_db) >= 0 ) {
		  	if(PlanType.isCreditShortPayPlan(plan) ) return "3";
		    else 							return "1";
		} else if ( "268".indexOf(type_db) >= 0 ) {
			if(PlanType.isCreditShortPayPlan(plan) ) return "4";
			else 							return "2";
		} else if ( "a".indexOf(type_db) >= 0 )
				return "5";
		else if ( "b".indexOf(type_db) >= 0 )
			    return "6";
		else if ( "c".indexOf(type_db) >= 0 )
			    return "7";
		else if ( "d".indexOf(type_db) >= 0 )
			    return "8";
		else
				return type_db;
	}
	
	int bankPolicy(String policyNo,String dueDate,int mode) throws Exception{
		// Clears payment rows for the same policy and due date first, so a rerun does not
		// duplicate them.
		if( paybankpol.equal(policyNo+dueDate) ) paybankpol.delete();
		if( paycreditpol.equal(policyNo+dueDate) ) paycreditpol.delete();
		
		System.out.println("before qual bankpolicy---------"+policyNo);
		// The "Y" remark is checked before "A", so a policy with a "Y" remark never reaches the
		// credit branch.
		if ( policyremark.equal(policyNo+"Y")  ) {
			if ( bankpol.equal(policyNo) ){
				System.out.println("equal bankpolicy---------"+policyNo);				
				
				// Mode 1 returns 2 before any bank row is written; an unknown bank code falls
				// through to 0.
				if( mode == 1 ) return 2;
				if ( bankinfo.equal(bankpol.get("bankCode")) ) {
					
					if( paybankpol.equal(policyNo+dueDate) ) paybankpol.delete();
					paybankpol.set("policyNo",policyNo);
					paybankpol.set("dueDate",dueDate);
					paybankpol.set("bankCode",bankpol.get("bankCode"));
					paybankpol.set("bankName",bankinfo.get("bankName"));
					paybankpol.insert();
					return 1;
				}
			}
		} else 
			if( policyremark.equal(policyNo+"A")  )
				if ( creditpol.equal(policyNo) ){
				paycreditpol.set("policyNo",policyNo);
				paycreditpol.set("dueDate",dueDate);
				paycreditpol.set("payCreditDate",dueDate);
				paycreditpol.insert();
				return 1;
			
		}
		return 0;
	}
	private void genOldWarnRec(){
		String third[] = {"1","2","3","4","5","6","7","8"};
		
			// For each type, the counter is seeded from the record found by less(type+"99999")
			// only when that record's typeOfPol equals the type.
			for ( int X=0;X<third.length;X++ )
				if( pwarn.less(third[X]+"99999") && pwarn.get("typeOfPol").compareTo(third[X]) == 0 )
					start[X] = pwarn.get("running");
		
	}
	public static void main(String[] args) {
		// Arguments are month, type letter and limit, in that order.
		new RteLoadWarnToPrintSpecial().execute(new String[]{args[0],args[1],args[2]});
	}

}
