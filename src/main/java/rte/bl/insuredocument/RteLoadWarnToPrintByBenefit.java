/*
 * Moves a month's unprinted warning records into a print work file and numbers each printable
 * record within its print type. execute picks the month's warn file by run type. For L, G and P
 * runs it opens the other record handles into shared fields and calls loadToPrint. For D, B and Q
 * runs it only returns the record count and a count from key "1" upward. loadToPrint seeds
 * per-type counters with genOldWarnRec, then takes each record flagged '0'. It derives a print
 * type, checks bank payment and policy status, copies name, address and payer, and flags the
 * record "1".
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

public class RteLoadWarnToPrintByBenefit implements Task {
	/**
	 * Apart from warn, these handles are opened only on the L, G and P branch of execute, so
	 * loadToPrint and its helpers rely on that branch having run.
	 */
	Mrecord warn,address,name,pwarn,mastwarn,policyerr,paybankpol,pname,paddress;
	Mrecord ordmast,whlmast,creditpol,paycreditpol;
	Mrecord warn_payer;
	Mrecord payer;
	Mrecord bankpol;
	Mrecord policyremark;
	Mrecord bankinfo;
	String month;
	
	public Result execute(Object param) {
		if( ! (param instanceof Object[]) )
		  return new Result("Invalid Parameter  : Object [] {String rpNo}",-1);  
		Object[] o = (Object[]) param;
		// month needs at least four characters, because the yearly mastwarn file name takes its
		// first four.
		month = (String) o[0];
		String typeOfRun = (String) o[1];
		// Both entries stay null on L, G and P runs.
		String[] ret = new String[2];
		try{
			System.out.println("month---------------------------------"+month);
			// Run type B or G reads the bpol file, P or Q reads the ppol file, and any other run
			// type reads the opol file.
			if("BG".indexOf(typeOfRun) >= 0)
				warn  = CFile.opens("warn_warnbpol"+month+"@receipt");	
    	else if("PQ".indexOf(typeOfRun) >= 0)
    		warn	= CFile.opens("warn_warnppol"+month+"@receipt");
    	else
    		warn	= CFile.opens("warn_warnopol"+month+"@receipt");
			
			if(typeOfRun.charAt(0)=='L' || typeOfRun.charAt(0)=='G' || typeOfRun.charAt(0)=='P'){
				// o[2] is the maximum number of records to move and is read only on this branch.
				String qtyOfRecord = (String) o[2];
			
				ordmast		= CFile.opens("ordmast@mstpolicy");	
				whlmast		= CFile.opens("whlmast@mstpolicy");
				address   = CFile.opens("warn_address"+month+"@receipt");	
				name	   	= CFile.opens("warn_nameord"+month+"@receipt");
				pwarn			= CFile.opens("warn_warnpoltemp@newwarn");
				paddress  = CFile.opens("warn_paddress@newwarn");
				pname			= CFile.opens("warn_pnameord@newwarn");
				policyerr=CFile.opens("warn_npolicyerr@newwarn");
				paybankpol=CFile.opens("warn_paybankpolicy@newwarn");
				warn_payer=CFile.opens("warn_payer@newwarn");
				mastwarn  = CFile.opens("warn_warnpolmast"+ month.substring(0,4)+"@newwarn");
				policyremark=CFile.opens("paybanktype@fnapaybank");
				bankpol=CFile.opens("bankpolicy@fnapaybank");
				bankinfo=CFile.opens("bankinfo@fnapaybank");
				creditpol=CFile.opens("creditpolicy@fnapaybank");	
				paycreditpol = CFile.opens("warn_paycreditpolicy@newwarn");
				payer = CFile.opens("payer@mstperson");
				loadToPrint(qtyOfRecord);
			}else if(typeOfRun.charAt(0)=='D' || typeOfRun.charAt(0)=='B' ||typeOfRun.charAt(0)=='Q'){
				ret[0] = M.ltoc(warn.fileSize());
				ret[1] = countAlreadyPrint();
			}
		}catch(Exception e){
			// Any failure, including a failed pwarn insert, returns code 2 with the exception
			// message.
			return new Result(e.getMessage(),2);
		}
		return new Result(ret,0);
	}

	private String getPayer(String policyNo) {
		// Returns a space, which the caller trims to empty, unless the payer file has the policy
		// and its relation is found in "13".
		if (payer.equal(policyNo) && "13".indexOf(payer.get("relation")) >= 0)
			return payer.get("relation");
		else
			return " ";

	}

	private String countAlreadyPrint() {
		int count = 0; 
		for(boolean b = warn.equalGreat("1");b;b=warn.next()) count++;
		return M.itoc(count);
	}
	
	/**
	 * typeOfPol must be "1" to "8", since it selects start[0] to start[7]. The counter is advanced
	 * with M.inc, held to five characters by M.setlen, stored back and returned.
	 */
	private String getRunning(String typeOfPol) {
		start[M.ctoi(typeOfPol)-1] = M.setlen(M.inc(start[M.ctoi(typeOfPol)-1]),5);
		return start[M.ctoi(typeOfPol)-1];
	}
	/**
	 * One running counter for each print type 1 to 8.
	 */
	String[] start = new String[]{"00000","00000","00000","00000","00000","00000","00000","00000"};
	String[] fieldname;
	private void loadToPrint(String qtyOfRecord) throws Exception {
		fieldname = pwarn.layout().fieldName();
		int limit = M.ctoi(qtyOfRecord);
		int qtyOfPrint = 0;
		// With limit 3 the check passes for i = 0, 1 and 2 and breaks at i = 3. Records later
		// skipped for zero totals or a missing address still count.
		int i = 0;
		int bankPolCase = 0;
		System.out.println("RteLoadWarnToPrint befor ............................"+limit );
		// Must run before the loop so that numbering continues after rows already in pwarn.
		genOldWarnRec();
		
		warn.start(1);
		for(boolean b = warn.first();b;b=warn.next()){
			if(warn.get("flagSendTo").charAt(0)!='0') continue;
			// Here bankPolCase still holds the previous record's value. While it is 2, this check
			// is skipped and i is not counted, so a bank-debit record does not use up the limit.
			if(bankPolCase != 2 && (limit-i++) <= 0) break;
			pwarn.set('0');
			bankPolCase = 0;
			
			int caseError=0;
			
			// When tot_money and divTot are both "0" the record is neither copied nor flagged, so
			// it stays '0' and is met again next run.
			if(M.cmps(warn.get("tot_money"),"0")==0 && M.cmps(warn.get("divTot"),"0")==0) 
				;
			else{
				for(int j=0;j<fieldname.length;j++){
					// Position 1 gets a running number below instead of a copy, and the last field
					// is never copied.
					if(j!=1 && j!=fieldname.length-1)
						pwarn.set(fieldname[j],warn.get(fieldname[j]));
					else if(j==1 ){
							// Zero premium sends types 1, 3, 5, 7 and a to "c" and the others to
							// "d", which getType turns into "7" and "8".
							if(M.cmps(warn.get("premium"),"0")==0){
								if("1357a".indexOf(warn.get("typeOfPol"))>=0)
									pwarn.set("typeOfPol","c");
								else pwarn.set("typeOfPol","d");
							} else if(M.cmps(warn.get("premium"),"1000")<0){
								if(pwarn.get("typeOfPol").charAt(0)=='7')
									pwarn.set("typeOfPol","3");
								else if(pwarn.get("typeOfPol").charAt(0)=='8')
									pwarn.set("typeOfPol","4");	
							}else{
								// bankPolicy returns 2 for a mode 1 bank debit, 1 after writing a
								// payment row, and 0 otherwise.
								bankPolCase = bankPolicy(warn.get("policyNo"),warn.get("dueDate"),M.ctoi(warn.get("mode")));
							    if(bankPolCase > 0){
							    	if(bankPolCase ==2){
							    	 // A bank-debit record that still carries money or divMoney
							    	 // prints as type c or d and is then handled as case 1.
							    	 if(M.cmps(warn.get("money"),"0") > 0 || M.cmps(warn.get("divMoney"),"0") > 0){
							    	 	if("1357a".indexOf(pwarn.get("typeOfPol")) >=0 )
							    	 		pwarn.set("typeOfPol","c");
							    	 	else if("2468b".indexOf(pwarn.get("typeOfPol")) >=0 )
							    	 		pwarn.set("typeOfPol","d");
							    	 	bankPolCase = 1;
							    	 }
							    	}else{
								    	if("1357".indexOf(pwarn.get("typeOfPol")) >=0 )
							    	 	pwarn.set("typeOfPol","3");
						    	 		else if("2468".indexOf(pwarn.get("typeOfPol")) >=0 )
						    	 		pwarn.set("typeOfPol","4");
						    	 	}
								}
							}
							// Example: type "5" on a credit short pay plan becomes "3", type "a"
							// becomes "5", and "3" stays "3".
							pwarn.set("typeOfPol",getType(pwarn.get("typeOfPol"),warn.get("plan").substring(0,2),pwarn.get("effectiveDate")));
							// A policy that fails chkMaster is logged with the polstatus and
							// polstatusDate that chkMaster left, and it gets no running number.
							if(chkMaster(warn.get("policyNo"))){
									caseError =1;
									policyerr.set("printDate",DateInfo.sysDate());
									policyerr.set("branch",warn.get("branch"));
									policyerr.set("policyNo",warn.get("policyNo"));
									policyerr.set("status",polstatus);
									policyerr.set("statusDate",polstatusDate);
									policyerr.insert();
							}else if(bankPolCase != 2)
								pwarn.set(fieldname[j],getRunning(pwarn.get("typeOfPol"))); 
					} 
				}
				if(!moveName(pwarn.get("policyNo")))
					System.out.println("Move Name Error-------------"+pwarn.get("policyNo"));
					
				// Without an address nothing is written and the flag stays '0', so the record is
				// retried; a missing name only prints a message.
				if(!moveAddress(pwarn.get("policyNo")))
					System.out.println("Move Address Error-------------"+pwarn.get("policyNo"));
				else{
					
					pwarn.set("zipCode","25"+warn.get("month"));
					// Error and bank-debit records go to mastwarn instead of pwarn, without
					// position 1.
					if(caseError !=0|| bankPolCase ==2){
						pwarn.set("printDate",month+"00");
						for(int j=0;j<fieldname.length;j++){
						  if(j!=1)	
						  	mastwarn.set(fieldname[j],pwarn.get(fieldname[j]));
						}
						if(bankPolCase ==2){
							// polstatusDate here comes from this record's own chkMaster call.
							policyerr.set("printDate",DateInfo.sysDate());
							policyerr.set("branch",pwarn.get("branch"));
							policyerr.set("policyNo",pwarn.get("policyNo"));
							policyerr.set("status","1");
							policyerr.set("statusDate",polstatusDate);
							policyerr.insert();
						}
						mastwarn.insert();
					}else{
						pwarn.set("printDate","00000000");
						// Throwing here ends the run, and records handled earlier stay flagged
						// "1".
						if(!pwarn.insert())
							 throw new Exception("Write warntemppol Failed  iserror =" + pwarn.lastError());
						System.out.println("<><><><><> pwarn <><><><><>"+ new String(pwarn.getBytes()));
					} 
					String payer = getPayer(warn.get("policyNo"));  
					if (payer.trim().length() > 0) {
						if (warn_payer.equal(warn.get("policyNo")+warn.get("dueDate")))
							warn_payer.delete();
						warn_payer.set("policyNo", warn.get("policyNo"));
						warn_payer.set("printDate", warn.get("dueDate"));
						warn_payer.set("payer", payer);
						warn_payer.insert();
					}
					// The loop only takes records flagged '0', so this keeps the record out of
					// later runs.
					warn.set("flagSendTo","1");
					warn.update();	
				}
			}
		}
		
	}
	/**
	 * Results of chkMaster, read when loadToPrint logs a policy error.
	 */
	String polstatus=" ";
	String polstatusDate="00000000";
	/**
	 * Returns false only when ordmast, or failing that whlmast, has the policy, it is not marked
	 * invalid, and its policyStatus1 is in IBFAOJQ. An invalid policy gives "?" with an empty
	 * date. A policy in neither file returns true with " " and "00000000".
	 */
	private boolean chkMaster(String policyNo) {
		polstatus=" ";
		polstatusDate="00000000";
		if(ordmast.equal(policyNo)){	
			if(ordmast.get("invalid").charAt(0)=='Y'){
				polstatus="?";
				polstatusDate="";
				return true;
			}else if("IBFAOJQ".indexOf(ordmast.get("policyStatus1")) >=0 )
				return false;
			else{
				polstatus=ordmast.get("policyStatus1");
				polstatusDate=ordmast.get("policyStatusDate1");
			}
		}else if(whlmast.equal(policyNo)){
			if(whlmast.get("invalid").charAt(0)=='Y'){
				polstatus="?";
				polstatusDate="";
				return true;
			}else if("IBFAOJQ".indexOf(whlmast.get("policyStatus1")) >=0 )
				return false;
			else{
				polstatus=whlmast.get("policyStatus1");
				polstatusDate=whlmast.get("policyStatusDate1");
			}	
		}
		return true;
	}
	
	/**
	 * Replaces any pname row with preName and firstName joined, a space, then lastName.
	 */
	public boolean moveName(String policyNo) {
		if(name.equal(policyNo)) {
			if(pname.equal(policyNo))
				pname.delete();
			pname.set("policyNo", policyNo);
			pname.set("name", name.get("preName")+name.get("firstName")+" "+name.get("lastName"));
			pname.insert();
			return true;
	  }else return false;
	}
	
	public boolean moveAddress(String policyNo) {
		if(address.equal(policyNo)) {
			if(paddress.equal(policyNo))
				paddress.delete();
			paddress.set("policyNo", policyNo);
			
			// AddressFnc.format2LineAddress splits address, tumbon and zipCode into the two stored
			// lines.
			String[] lines = AddressFnc.format2LineAddress(false,address.get("address"),address.get("tumbon"),address.get("zipCode"));
			paddress.set("address1",lines[0] );
			paddress.set("address2",lines[1] );
			
			paddress.insert();
		return true;
	} else return false;
  }
	
	/**
	 * Types 1, 5 and 7 map to 1, and 2, 6 and 8 map to 2, or to 3 and 4 on a credit short pay
	 * plan. Types a to d map to 5 to 8, and anything else is returned unchanged.
	 */
	String getType(String typeOfPol, String plan,String effectiveDate) {
		if("157".indexOf(typeOfPol) >=0 )
			if(PlanType.isCreditShortPayPlan(plan)) return("3");
			else return("1");
		else if("268".indexOf(typeOfPol) >=0 )
		  if(PlanType.isCreditShortPayPlan(plan)) return("4");
		  else	return("2");
		else if("a".indexOf(typeOfPol) >=0 )
		  return("5");
		else if("b".indexOf(typeOfPol) >=0 )
		  return("6");
		else if("c".indexOf(typeOfPol) >=0 )
		  return("7");
		else if("d".indexOf(typeOfPol) >=0 )
		  return("8");
		else
			return(typeOfPol);

	}
	
	int bankPolicy(String policyNo,String dueDate,int mode) throws Exception{
		// Deleting the rows for policyNo plus dueDate first means a rerun re-creates them rather
		// than keeping old ones.
		if (paybankpol.equal(policyNo+dueDate)) 
			paybankpol.delete();
	  if (paycreditpol.equal(policyNo+dueDate))
			paycreditpol.delete();  
		System.out.println("before qual bankpolicy---------"+policyNo); 
	  if (policyremark.equal(policyNo+"Y")) {
	  	if (bankpol.equal(policyNo)) {
	  		System.out.println("equal bankpolicy---------"+policyNo);
	  		// Mode 1 returns 2 without writing a row; other modes write paybankpol only when
	  		// bankinfo has the bank code.
	  		if(mode==1)
  				return 2;
  			else if (bankinfo.equal(bankpol.get("bankCode"))) {
  				if (paybankpol.equal(policyNo+dueDate))
  					paybankpol.delete();
	  	  	paybankpol.set("policyNo",policyNo);
		  	  paybankpol.set("dueDate",dueDate);
			  	paybankpol.set("bankCode",bankpol.get("bankCode"));
			  	paybankpol.set("bankName",bankinfo.get("bankName"));
			  	paybankpol.insert();
			  	return 1;
			  }
		  }  
	  }else if (policyremark.equal(policyNo+"A")) {
	  	if (creditpol.equal(policyNo)) {
					paycreditpol.set("policyNo",policyNo);
	  	  	paycreditpol.set("dueDate",dueDate);
		  		paycreditpol.set("payCreditDate",dueDate);
			  	paycreditpol.insert();
			  	return 1;
		  }	
	  }
	  return 0;
 }
 private void genOldWarnRec(){
		String[] warnType = new String[]{"1","2","3","4","5","6","7","8"};
		for(int i=0;i<warnType.length;i++){
			// Seeds a counter from the row that less finds below type plus "99999" when that row
			// has the same typeOfPol. Example: running "00041" for type 2 sets start[1], and
			// getRunning continues after it.
			if(pwarn.less(warnType[i]+"99999")&& pwarn.get("typeOfPol").compareTo(warnType[i]) == 0){
				start[i] = pwarn.get("running");
			}
		}
	}
  public static void main(String [] args) {
    RteLoadWarnToPrintByBenefit task = new RteLoadWarnToPrintByBenefit();
    // A String array passes the Object[] check in execute; three arguments are needed.
    task.execute(new String[]{args[0],args[1],args[2]});
  }

}
