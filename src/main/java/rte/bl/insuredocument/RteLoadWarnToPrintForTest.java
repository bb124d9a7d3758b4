/*
 * Moves one month's pending warning records into print staging files and a yearly master, or, in
 * mode 'D', reports the warning file's size and how many records sit at or above key "1". execute
 * opens the record files into fields that every helper shares, so the helpers work only after
 * execute has opened them in mode 'L'. loadToPrint takes each unsent warning and decides its print
 * type from premium, bank or credit payment and plan. It then either numbers the warning with a
 * per-type running counter for printing, or files it into the master with an error entry. Name,
 * address and payer details are copied alongside, and each handled warning is flagged as sent.
 */
package rte.bl.insuredocument;

import insure.PlanType;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadWarnToPrintForTest  implements Task {

	/**
	 * Every handle is opened in execute, but mode 'D' opens only warn, so the other helpers need
	 * mode 'L'.
	 */
	Mrecord warn, address, name, pwarn, mastwarn, policyerr, paybankpol ;
	Mrecord pname, paddress, ordmast, whlmast, creditpol, paycreditpol, warn_payer, payer;
	Mrecord bankpol, policyremark, bankinfo;
	String month;

	/**
	 * p[0] is the month used in file names and must have at least four characters for the yearly
	 * master, p[1] is the mode, and p[2] is the print count for mode 'L'. Returns code -1 for a
	 * non-array argument, 2 with the exception message on any failure, else 0; in mode 'L' the
	 * result array stays empty.
	 */
	public Result execute(Object object) {
		if (!(object instanceof Object[])) {
			return new Result("Invalid Parameter  : Object [] {String rpNo}", -1);
		}
		Object p[] = (Object[]) object;
		month = (String) p[0];
		String mode = (String) p[1];
		String result[] = new String[2];
		try {
			System.out.println("month---------------------------------"+month);
			warn = CFile.opens("warn_warnopol" + month+"@receipt");
			if (mode.charAt(0)=='L') {
				String printNo	= (String)p[2];
				ordmast					= CFile.opens("ordmast@mstpolicy");		
				whlmast					= CFile.opens("whlmast@mstpolicy");		
				address			= CFile.opens("warn_address" + month+"@receipt"); 
				name 			= CFile.opens("warn_nameord" + month+"@receipt");
				pwarn					= CFile.opens("warn_warnpoltemp@newwarn"); 
				paddress	 			= CFile.opens("warn_paddress@newwarn"); 	
				pname 				= CFile.opens("warn_pnameord@newwarn");
				policyerr 		= CFile.opens("warn_npolicyerr@newwarn");
				paybankpol 		= CFile.opens("warn_paybankpolicy@newwarn");
				warn_payer 		= CFile.opens("warn_payer@newwarn");
				mastwarn 			= CFile.opens("warn_warnpolmast" + month.substring(0,4)+"@newwarn");
				policyremark 	= CFile.opens("paybanktype@fnapaybank");
				bankpol 			= CFile.opens("bankpolicy@fnapaybank");
				bankinfo 			= CFile.opens("bankinfo@fnapaybank");
				creditpol   	= CFile.opens("creditpolicy@fnapaybank");
				paycreditpol 	= CFile.opens("warn_paycreditpolicy@newwarn");
				payer					= CFile.opens("payer@mstperson");
				
				loadToPrint(printNo);
			} else if (mode.charAt(0)=='D') {
				result[0] = M.ltoc(warn.fileSize());
				result[1] = countAlreadyPrint();
			}
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}		

		return new Result(result, 0);
	}
	private String getPayer(String policyNo){
		// Only a relation found in "13", such as "1" or "3", is returned; otherwise a single
		// space, which the caller treats as no payer.
		if (payer.equal(policyNo) && ("13".indexOf(payer.get("relation"))>=0)) return payer.get("relation");
		return " ";
	}

	private String countAlreadyPrint(){
		int ret = 0;
		// Counts from the first key at or above "1" through the end of the file.
		for (boolean c=warn.equalGreat("1") ; c; c=warn.next()) ret++;
		return M.itoc(ret);
	}
	private String getRunning(String type) {
		// Types "1" to "8" map to slots 0 to 7, and a type outside that range throws; for example,
		// type "3" with start[2] at "00041" becomes "00042".
		start[M.ctoi(type)-1] = M.setlen(M.inc(start[M.ctoi(type)-1]), 5);
		return start[M.ctoi(type)-1];
	}
		
	/**
	 * Last running number per print type, seeded by genOldWarnRec before each load.
	 */
	String[] start={"00000","00000","00000","00000","00000","00000","00000","00000"};	
	
	String[] fieldname;
	private void loadToPrint(String printNo) throws Exception{
		// The staging layout's field order drives the copy: index 1 receives the running number,
		// and the last index is never copied from warn.
		fieldname = pwarn.layout().fieldName();
		int count = M.ctoi(printNo), move=0;
		boolean c;
		int i;
		System.out.println("RteLoadWarnToPrint befor ............................"+count);

		// Counters must be seeded before any getRunning call so that numbering continues from
		// records already in staging.
		genOldWarnRec();
	
		// records held back for a separate print (move == 2) do not use up the print count
		for (c=warn.equalGreat("0"); c && warn.get("flagSendTo").charAt(0) == '0' && (move==2 || count-->0); c=warn.equalGreat("0")) {
			// Each pass re-seeks the first key at or above "0" and stops at the first record whose
			// flag is not '0'; the record buffer is cleared so no field carries over from the last
			// pass.
			pwarn.set('0');
			boolean isDup =false;
			move = 0;
			
			for (i=0; i<fieldname.length; i++) {
				if ((i) != 1 && i != (fieldname.length -1))
					pwarn.set(fieldname[i],	warn.get(fieldname[i]));
				else if (i == 1) {
					// Example: premium "0" with type "5" becomes "c", which getType later maps to
					// "7".
					if (M.cmps(warn.get("premium"), "0")==0) {
						if ("1357a".indexOf(warn.get("typeOfPol"))>=0) pwarn.set("typeOfPol", "c");
						else pwarn.set("typeOfPol", "d");
					} 
					else if (M.cmps(warn.get("premium"),"1000") < 0) {
						if (pwarn.get("typeOfPol").charAt(0)=='7') pwarn.set("typeOfPol", "3");
						else if (pwarn.get("typeOfPol").charAt(0)=='8') pwarn.set("typeOfPol", "4");
					} 
					else {
						// Premiums from "1000" up depend on bankPolicy: 1 means a bank or credit
						// payment row was written, and 2 means a bank policy held back at mode 1.
						move = bankPolicy(warn.get("policyNo"), warn.get("dueDate"), M.ctoi(warn.get("mode")));
						if (move > 0) {
							if (move == 2) {
								// A held-back record with neither money nor divMoney stays at move
								// 2; otherwise it is retyped to c or d and printed as move 1.
								if (M.cmps(warn.get("money"),"0") <= 0 &&
									  M.cmps(warn.get("divMoney"),"0") <= 0 ) { }
								else {
									if ("1357a".indexOf(pwarn.get("typeOfPol"))>=0) pwarn.set("typeOfPol", "c");
									else if ("2468b".indexOf(pwarn.get("typeOfPol"))>=0) pwarn.set("typeOfPol", "d");
									move = 1;
								}
							}
							else {

							if ("1357".indexOf(pwarn.get("typeOfPol"))>=0) pwarn.set("typeOfPol", "3");
							else if ("2468".indexOf(pwarn.get("typeOfPol"))>=0) pwarn.set("typeOfPol", "4");
							}
							
						}
					}

					// getType folds the interim letters and digits into the final types 1 to 8
					// that getRunning needs.
					pwarn.set("typeOfPol", getType(pwarn.get("typeOfPol"), warn.get("plan").substring(0,2), pwarn.get("effectiveDate")));
					
					// When chkMaster returns true, the record goes to the master with an error
					// entry instead of being printed, and it gets no running number.
					if (chkMaster(warn.get("policyNo"))) { 
						isDup = true;
						policyerr.set("printDate", DateInfo.sysDate());
						policyerr.set("branch", warn.get("branch"));
						policyerr.set("policyNo", warn.get("policyNo"));
						policyerr.set("status", polstatus);
						policyerr.set("statusDate", polstatusDate);
						policyerr.insert();	
					}
					else if (move != 2) {
						pwarn.set(fieldname[i], getRunning(pwarn.get("typeOfPol")));
					}

				}
			}
			
			if (!moveName(pwarn.get("policyNo")))
			 	System.out.println("Move Name Error-------------"+pwarn.get("policyNo")); 
			if (!moveAddress(pwarn.get("policyNo")))
			 	System.out.println("Move Address Error-------------"+pwarn.get("policyNo")); 
			// zipCode is filled from the warning's month field with the prefix "25".
			pwarn.set("zipCode", "25"+warn.get("month"));
			
			if (!isDup && move != 2) {
				// to print
				pwarn.set("printDate","00000000");
				// A failed insert aborts the load, and records already flagged stay flagged.
				if (!pwarn.insert()) throw new Exception("Write warntemppol Failed  iserror ="+pwarn.lastError());
			}
			else { //if master update stamp printNo
				// Held-back and error records go to the yearly master stamped with the month plus
				// "00"; index 1 is skipped, so they carry no running number.
				pwarn.set("printDate",month+"00");
			
				for (i=0; i<fieldname.length; i++) {
					if (i != 1) mastwarn.set(fieldname[i], pwarn.get(fieldname[i]));
				}
				if (move == 2) {
					policyerr.set("printDate", DateInfo.sysDate());
					policyerr.set("branch", pwarn.get("branch"));
					policyerr.set("policyNo", pwarn.get("policyNo"));
					policyerr.set("status", "1");
					policyerr.set("statusDate", polstatusDate);
					policyerr.insert();	
				}
				mastwarn.insert();
			}
			String payer = getPayer(warn.get("policyNo"));
			if (payer.trim().length()>0) {
				// Any earlier payer entry for the same policy and due date is replaced.
				if (warn_payer.equal(warn.get("policyNo")+warn.get("dueDate"))) warn_payer.delete();
				
 				warn_payer.set("policyNo",warn.get("policyNo"));
				warn_payer.set("printDate",warn.get("dueDate"));
				warn_payer.set("payer",payer);
				warn_payer.insert();
			}
			
			// Without this update, the re-seek at the top of the loop would return the same record
			// again.
			warn.set("flagSendTo","1");
			warn.update();
		}
	}
	/**
	 * Set by chkMaster and read by loadToPrint right after each call.
	 */
	String polstatus = " ";
	String polstatusDate = "00000000";
	/**
	 * Returns false only when the policy is found in ordmast, or else in whlmast, with a status
	 * listed in "IBFAOJQ". An invalid policy sets status "?", any other status copies status and
	 * date, and a policy in neither file also returns true with the default status.
	 */
	private boolean chkMaster(String policyNo){
		polstatus = " ";
		polstatusDate = "00000000";
		//check master
		if (ordmast.equal(policyNo)) {
			//check master
			if (ordmast.get("invalid").charAt(0) == 'Y') {			
				polstatus = "?";
				polstatusDate = "";
				return true;
			}
			else if ("IBFAOJQ".indexOf(ordmast.get("policyStatus1")) >= 0)
				return false;
			polstatus = ordmast.get("policyStatus1");
			polstatusDate = ordmast.get("policyStatusDate1");
		}else if (whlmast.equal(policyNo)) {
			//check master
			if (whlmast.get("invalid").charAt(0) == 'Y') {			
				polstatus = "?";
				polstatusDate = "";
				return true;
			}
			else if ("IBFAOJQ".indexOf(whlmast.get("policyStatus1")) >= 0)
				return false;
			polstatus = whlmast.get("policyStatus1");
			polstatusDate = whlmast.get("policyStatusDate1");

		}
		return true;
	}
	
	public boolean moveName(String policyNo) {
		// Returns false when the month's name file has no record; otherwise replaces the staging
		// name with preName, firstName, a space and lastName.
		if (name.equal(policyNo)) {
			if (pname.equal(policyNo)) pname.delete();
			pname.set("policyNo", policyNo);
			pname.set("name", name.get("preName") + name.get("firstName") + " " +
								name.get("lastName"));
			pname.insert();
		}
		else return false;
		return true;
	}
	
	public boolean moveAddress(String policyNo) {
		// Follows the same replace pattern as moveName, with the address split into two lines by
		// AddressFnc.
		if (address.equal(policyNo)) {
			if (paddress.equal(policyNo)) paddress.delete();
			paddress.set("policyNo", policyNo);
			String addr[] = AddressFnc.format2LineAddress(false, address.get("address"),
													  																	address.get("tumbon"),
													  																	address.get("zipCode"));
			paddress.set("address1", addr[0]);
			paddress.set("address2", addr[1]);
			paddress.insert();
		}
		else return false;
		return true;		
	}
	
	String getType(String type, String plan,String se){
		// Types 1, 5 and 7 give 3 for credit short-pay plans and 1 otherwise; 2, 6 and 8 give 4 or
		// 2; a to d give 5 to 8; anything else passes through unchanged.
		if ("157".indexOf(type) >= 0) 
			if (PlanType.isCreditShortPayPlan(plan)) return "3";
			else return "1";
		else if ("268".indexOf(type) >= 0) 
			if (PlanType.isCreditShortPayPlan(plan)) return "4";
			else return "2";
		else if ("a".indexOf(type) >= 0) return "5";
		else if ("b".indexOf(type) >= 0) return "6";
		else if ("c".indexOf(type) >= 0) return "7";
		else if ("d".indexOf(type) >= 0) return "8";
		else return type;
	}
	
	int bankPolicy(String policyNo, String date, int mode) throws Exception{
		// Earlier payment rows for this policy and due date are removed first, so a rerun does not
		// leave duplicates.
		if (paybankpol.equal(policyNo+date)) paybankpol.delete();
		if (paycreditpol.equal(policyNo+date)) paycreditpol.delete();
		System.out.println("before qual bankpolicy---------"+policyNo);
		if (bankpol.equal(policyNo)) {
			System.out.println("equal bankpolicy---------"+policyNo);
			// A bank policy with remark "Y" returns 2 at mode 1 without writing a row; otherwise
			// it needs a bankinfo record to return 1. The method returns 0 when no case applies.
			if (policyremark.equal(policyNo+"Y")){
				if(mode==1){ return 2;}
				if (bankinfo.equal(bankpol.get("bankCode"))) {
					if (paybankpol.equal(policyNo+date)) paybankpol.delete();
					paybankpol.set("policyNo", policyNo);
					paybankpol.set("dueDate", date);
					paybankpol.set("bankCode", bankpol.get("bankCode"));
					paybankpol.set("bankName", bankinfo.get("bankName"));
					paybankpol.insert();
					return 1;
				}
			}			
		} else if (creditpol.equal(policyNo)) {
			// When remark "A" exists, a credit policy is written with its due date as
			// payCreditDate.
			if (policyremark.equal(policyNo+"A")) {
				paycreditpol.set("policyNo", policyNo);
				paycreditpol.set("dueDate", date);
				paycreditpol.set("payCreditDate", date);
				paycreditpol.insert();
				return 1;
			}
		}
		return 0;
	}

	private void genOldWarnRec() {
	  String[] type = {"1","2","3","4","5","6","7","8"};
	  for (int i=0; i<type.length; i++) {
		// less on type+"99999" positions the staging file, and the running number found there is
		// used only if that record has the same type; otherwise the counter stays at "00000".
		if (pwarn.less(type[i]+"99999") && pwarn.get("typeOfPol").compareTo(type[i])==0)
			start[i]=pwarn.get("running");
	  }
	}
	public static void main(String[] args) {
		RteLoadWarnToPrintForTest rte = new RteLoadWarnToPrintForTest();

		// Needs three arguments (month, mode and print count), even in mode 'D'.
		rte.execute(new String[]{args[0],args[1],args[2]});
	}

}
