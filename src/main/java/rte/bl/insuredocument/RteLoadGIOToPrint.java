/*
 * Loads pending notice records for one month into print files, or reports how many are pending
 * versus already sent. execute receives an Object[] of month, action and, for the 'G' action, a
 * record limit. 'G' opens the source and print files, seeds the running counters from existing
 * print records, then processes warn entries one at a time. For each entry it copies the fields,
 * the name, the address, the rider offers, an optional transfer row and an optional payer row, and
 * appends a factory running number. Finally it flags the entry as sent. 'g' only counts. The
 * record handles and counters are instance fields shared by these methods, so genOldWarnRec must
 * run before the loop that calls getRunning.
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

public class RteLoadGIOToPrint  implements Task {

	String month = "";
	
	/**
	 * Record handles opened in execute; the 'g' path opens only warn, rideroffer and marketrider,
	 * so the rest stay null there.
	 */
	Mrecord warn;
	Mrecord rideroffer;
	Mrecord address;
	Mrecord name;
	Mrecord pwarn;
	Mrecord prider;
    Mrecord mastwarn;
    Mrecord policyerr;
    Mrecord paybankpol;
    Mrecord pname;
    Mrecord paddress;
    Mrecord ordmast;
    Mrecord creditpol;
    Mrecord paycreditpol;
    Mrecord warn_payer;
    Mrecord payer;
    Mrecord bankpol;
    Mrecord policyremark;
    Mrecord bankinfo;
    Mrecord marketrider;
    Mrecord factoryrunning;
    Mrecord bttransfer;
    Mrecord pbttransfer;

	public RteLoadGIOToPrint() {
    }

     /**
      * Returns code 0 with ara on success, 2 with the exception message when any step throws, and
      * -1 when obj is not an Object[]. For 'G', or for any action other than 'g', both ara entries
      * are still null.
      */
     public Result execute(Object obj){
         System.out.println("<<<zen>>> RteLoadGIOToPrint ... execute()");
         if (obj instanceof Object[]){
             Object sObj[] = (Object[]) obj;
     		month = (String)sObj[0];
             String action = (String)sObj[1];
             System.out.println("RteLoadGIOToPrint ... month\t: "+month);
             System.out.println("RteLoadGIOToPrint ... action: "+action);
         String[] ara = new String[2];
             try {
                warn = CFile.opens("warn_warngcpol"+month+"@receipt");
                rideroffer = CFile.opens("warn_giocancer"+month+"@receipt");
             marketrider = CFile.opens("gio_market_rideroffer"+month+"@receipt");
             System.out.println("warn \t\t: "+warn.name());
             System.out.println("rideroffer \t: "+rideroffer.name());
             System.out.println("marketrider : "+marketrider.name());
                // An empty action string makes charAt(0) throw inside the try, so it comes back as
                // code 2 rather than -1.
                if(action.charAt(0)=='G') {
                	bttransfer = CFile.opens("bttransferperm@srvservice");
                	pbttransfer = CFile.openbuild("warn_paycondautotransfer@newwarn");
                	// sObj[2] is read only on this path, so a two-element array is enough for 'g'
                	// but causes an exception here.
                	String no_warn = (String)sObj[2];
             ordmast = CFile.opens("ordmast@mstpolicy");
                    address = CFile.opens("warn_address"+month+"@receipt");
                    name = CFile.opens("warn_nameord"+month+"@receipt");
                    pwarn = CFile.opens("warn_warnpoltemp@newwarn");
                    paddress = CFile.opens("warn_paddress@newwarn");
                    pname = CFile.opens("warn_pnameord@newwarn");
                    prider = CFile.opens("warn_giocancer@newwarn");
                    policyerr = CFile.opens("warn_npolicyerr@newwarn");
                    paybankpol = CFile.opens("warn_paybankpolicy@newwarn");
                    warn_payer = CFile.opens("warn_payer@newwarn");
                    // The master file name uses only the first four characters of month, so months
                    // sharing that prefix share one file.
                    mastwarn = CFile.opens("warn_warnpolmast"+month.substring(0,4)+"@newwarn");
                    policyremark = CFile.opens("paybanktype@fnapaybank");
                    bankpol = CFile.opens("bankpolicy@fnapaybank");
                    bankinfo = CFile.opens("bankinfo@fnapaybank");
                    creditpol = CFile.opens("creditpolicy@fnapaybank");
                    paycreditpol = CFile.opens("warn_paycreditpolicy@newwarn");
                    payer = CFile.opens("payer@mstperson"); 
                    factoryrunning = CFile.openbuild("warn_factoryrunning"+month+"@newwarn");
               loadToPrint(no_warn);
               System.out.println("********* after loadToPrint()");
             }
         else if((action.charAt(0)=='g')) {
                    // ara[0] is the total warn record count and ara[1] is the count of records at
                    // or after key "1", which loadToPrint moves entries toward by setting
                    // flagSendTo to "1".
                    ara[0] = M.ltoc(warn.fileSize());
                    ara[1] = countAlreadyPrint();
                    System.out.println("bl, str[0] : "+ara[0]);
                    System.out.println("bl, str[1] : "+ara[1]);
                }
             }catch (Exception e) {
                 return new Result(e.getMessage(), 2);
             }
             return new Result(ara, 0); 

         } else return new Result("Invalid Parameter : Object[] {String rpNo}", -1);
     }

     private String getPayer(String policyNo) {
         // Returns the relation when a payer record exists and its relation is contained in "13".
         // Otherwise it returns a single space.
         if(payer.equal(policyNo)&& "13".indexOf(payer.get("relation"))>=0) return payer.get("relation");
         else return " ";
     }
     
     /**
      * Counts from the first key at or after "1" to the end of the file, so every record keyed "1"
      * or higher is included.
      */
     private String countAlreadyPrint() {
     	System.out.println("RteLoadGIOToPrint ... countAlreadyPrint()");
     	String number = "";
     	int count = 0;
     	for(boolean ok=warn.equalGreat("1"); ok; ok = warn.next()){
			count++;
		}
		number = M.itoc(count);
     	return(number);
     }
     
     /**
      * One counter per slot, but getRunning only selects slots 0 and 1 and genOldWarnRec only
      * seeds those two.
      */
     String[] start = {"00000", "00000", "00000", "00000"};
     String[] fieldname;
     String sysdate;
     private String getRunning(String type) {
 		System.out.println("getRunning(), type: "+type);
    	int index = 0;
    	// A typeOfPol starting with '2' uses slot 1; '1' and every other leading character fall
    	// through to slot 0.
    	if(type.charAt(0)=='1') {
    		index = 0; 
    	} else if(type.charAt(0)=='2') {
    		index = 1; 
    	}
    	System.out.println("BEFORE: start[index]: "+start[index]);
    	// The new value is derived from the stored slot value and written back, so each call for
    	// the same type continues from the previous one within this run.
    	start[index] = M.setlen(M.inc(start[index]),5);
    	System.out.println("AFTER : start[index]: "+start[index]);

     	return start[index];
     }
     
     private void loadToPrint(String strNumWarn) throws Exception {
     	System.out.println("loadToPrint()");
         int no_warn = M.ctoi(strNumWarn);
          int okCheck = 0;
          System.out.println("RteLoadGIOToPrint no_warn : ........................... "+no_warn);
          sysdate = DateInfo.sysDate();
     	// Must run before the loop so the counters continue from the running values already in the
     	// print file instead of restarting at "00000".
     	genOldWarnRec();
          // Each pass seeks again from "0" instead of calling next(). The loop ends when no record
          // is found, when the first record found no longer has flagSendTo '0', or when the quota
          // is used up.
          for (boolean ok=warn.equalGreat("0"); ok; ok=warn.equalGreat("0")){
          System.out.println("<<<<<<<<<<<<<<<<<<<<<< in loop "+warn.name());
          System.out.println("<<<<<<<<<<<<<<<<<<<<<< warn.policyNo :"+warn.get("policyNo"));
          if(warn.get("flagSendTo").charAt(0)!='0') break;
        // check avalid
        if(okCheck!=2&&no_warn--<=0) break;

            System.out.println("warn. policyNo ..... : "+warn.get("policyNo"));
            pwarn.set('0');

            fieldname = pwarn.layout().fieldName();

          boolean completeRider = false;
          // Copies each field of pwarn's layout from warn under the same name, except the last
          // field, which is not copied, and index 1, which gets a fresh running number. When index
          // 1 is reached, only field 0 has been copied, so getRunning sees whatever typeOfPol
          // pwarn holds at that moment.
          for(int iName=0; iName<fieldname.length; iName++){
                 if(iName==fieldname.length-1||iName==1){
                	 if(iName==1) pwarn.set(fieldname[iName], getRunning(pwarn.get("typeOfPol")));
                 }else pwarn.set(fieldname[iName], warn.get(fieldname[iName]));
             }
           // A missing name or address is only logged; the entry is still written without it.
           if(!moveName(pwarn.get("policyNo"))) System.out.println("Move Name Error-------------"+pwarn.get("policyNo"));
          if(!moveAddress(pwarn.get("policyNo"))) System.out.println("Move Address Error-------------"+pwarn.get("policyNo"));
          // The transfer row is considered when flag occurs in "APD" and either tot_money or
          // divTot compares above "0". An empty flag also passes indexOf.
          if("APD".indexOf(warn.get("flag"))>=0&&(M.cmps(warn.get("tot_money"), "0")>0 || M.cmps(warn.get("divTot"), "0")>0))
           inBTTransfer(warn.get("policyNo"),warn.get("dueDate"),warn.get("year"),warn.get("divYear"),warn.get("branch"));
          System.out.println("bingo...................----..");

            pwarn.set("zipCode","25"+warn.get("month"));
            
            System.out.println("bingo...................---- 1");
          if(!completeRider && okCheck!=2) {
        	  System.out.println("bingo...................---- 1.1");
        	  pwarn.set("printDate","00000000");
          // Found only when positioning succeeds and the record there has exactly this
          // policyNo+payPeriod. Otherwise the run aborts with a message naming the policy and
          // period.
          boolean found = rideroffer.great(pwarn.get("policyNo")+pwarn.get("payPeriod"))&&(pwarn.get("policyNo")+pwarn.get("payPeriod")).compareTo(rideroffer.get("policyNo")+rideroffer.get("payPeriod"))==0;
          if(!found) throw new Exception(M.stou("\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25 rideroffer \u0e02\u0e2d\u0e07 \u0e01\u0e23\u0e21\u0e18\u0e23\u0e23\u0e21\u0e4c ")+pwarn.get("policyNo")+"  "+pwarn.get("payPeriod"));
        	String riderPremium = "0";
        	// Copies every rideroffer record for this policy and period into prider. Any prider
        	// record with the same policy, period and riderType is deleted first, so rerunning a
        	// policy replaces its riders rather than duplicating them.
        	while (found&&(pwarn.get("policyNo")+pwarn.get("payPeriod")).compareTo(rideroffer.get("policyNo")+rideroffer.get("payPeriod"))==0) {
        		// check have old(same riderType) then delete
        		if(prider.equal(warn.get("policyNo")+pwarn.get("payPeriod")+rideroffer.get("riderType"))) {
        			prider.delete();
        		}
        		riderPremium = M.addnum(riderPremium, rideroffer.get("riderPremium"));
        		prider.putBytes(rideroffer.getBytes());
	            prider.insert();
	            System.out.println("after insert prider bingo...................---- 1.1*");
	            found = rideroffer.next();
	            
            }
      		
            System.out.println("<<<------------------------->>");
            System.out.println("*<<<------------------------->>* before insert "+pwarn.name()+", "+pwarn.get("policyNo"));

            System.out.println("*<<<------------------------->>* typeOfPol:"+pwarn.get("typeOfPol")+", running:"+pwarn.get("running")+", printDate:"+pwarn.get("printDate"));
            // A failed insert throws out to execute, which returns code 2. Entries already flagged
            // earlier in this run keep their updates.
            if(!pwarn.insert()) throw new Exception("Write "+pwarn.name()+" Failed  iserror ="+pwarn.lastError());
            System.out.println("**<<<------------------------->>**");
            // Factory running numbers are sequential across the file. The next one is derived from
            // the last record's running and padded to six characters, and "000001" is used when
            // the file is empty. locationFlag is "1" when typeOfPol occurs in "1357ac" and "2"
            // otherwise.
            if(factoryrunning.last()) {
            	System.out.println("***<<<------------------------->>***");
            	factoryrunning.set("running", M.setlen(M.inc(factoryrunning.get("running")), 6));
            	factoryrunning.set("policyNo", pwarn.get("policyNo"));
            	// check FLAG
            	if("1357ac".indexOf(pwarn.get("typeOfPol"))>=0) factoryrunning.set("locationFlag", "1");
            	else factoryrunning.set("locationFlag", "2");
            	if(!factoryrunning.insert()) throw new Exception("insert  factoryrunning Failed  iserror ="+factoryrunning.lastError());
            } else {
            	System.out.println("****<<<------------------------->>****");
            	factoryrunning.set("running", "000001");
            	factoryrunning.set("policyNo", pwarn.get("policyNo"));
            	// check FLAG
            	if("1357ac".indexOf(pwarn.get("typeOfPol"))>=0) factoryrunning.set("locationFlag", "1");
            	else factoryrunning.set("locationFlag", "2");
            	if(!factoryrunning.insert()) throw new Exception("insert  factoryrunning Failed  iserror ="+factoryrunning.lastError());
            }
            System.out.println("bingo...................---- 1.1***");

          } else {
        	  System.out.println("bingo...................---- 1.2");
        	  pwarn.set("printDate", month+"00");
        	  for(int iName=0; iName<fieldname.length; iName++){
        		  if(iName!=1) mastwarn.set(fieldname[iName], pwarn.get(fieldname[iName]));
        		  else continue;
        	  }
		      if(okCheck==2){
				  policyerr.set("printDate", DateInfo.sysDate());
				  policyerr.set("branch",pwarn.get("branch"));
				  policyerr.set("policyNo",pwarn.get("policyNo"));
				  policyerr.set("status","1");
				  policyerr.set("statusDate",polstatusDate);
				  policyerr.insert();
			  }
		      mastwarn.insert();
          }//else completeRider
          // The payer row for policyNo+dueDate is replaced, with dueDate stored as printDate. It
          // is written only when getPayer returns a non-blank relation.
          String payer = getPayer(warn.get("policyNo"));
          // getPayer returns " " when nothing qualifies, and an empty relation also passes its
          // indexOf test. Both trim to empty, so no row is written in either case.
          if(payer.trim().length()>0) {
        	  if(warn_payer.equal(warn.get("policyNo")+warn.get("dueDate"))) warn_payer.delete();
        	  warn_payer.set("policyNo",warn.get("policyNo"));
        	  warn_payer.set("printDate",warn.get("dueDate"));
        	  warn_payer.set("payer",payer);
        	  warn_payer.insert();
          }
          // Setting flagSendTo to "1" is what lets the next equalGreat("0") move past this entry.
          warn.set("flagSendTo", "1");
          warn.update();
          System.out.println("||||| after update warn");
          }
  }
     
     /**
      * Runs only when bttransfer was opened. Any existing row for policyNo+dueDate is deleted
      * first, so a policy that no longer qualifies loses its old row.
      */
     private void inBTTransfer(String policyNo,String dueDate,String year,String divYear,String branch) {
    	 if(bttransfer!=null) {
    		 if(pbttransfer.equal(policyNo+dueDate)) pbttransfer.delete();
    		 // Needs a bttransfer record keyed exactly "0"+policyNo whose fromSystem is neither
    		 // "U" nor empty, since "U".indexOf("") is 0.
    		 if(bttransfer.equalGreat("0"+policyNo)
    			&& ("0"+policyNo).compareTo(bttransfer.get("operationType")+bttransfer.get("policyNo"))==0
    	 	    && "U".indexOf(bttransfer.get("fromSystem"))<0) {
    			 // Skips the row when fromSystem is "A" and branch is 804, 805, 806 or 799.
    			 if (!( "A".indexOf(bttransfer.get("fromSystem")) >= 0 && (
						 branch.compareTo("804") == 0 || branch.compareTo("805") == 0
						 || branch.compareTo("806") == 0 || branch.compareTo("799") == 0 ))){
		    		 pbttransfer.set(' ');
	    	   		 pbttransfer.set("policyNo", policyNo);
	    	   		 pbttransfer.set("dueDate", dueDate);
	    	   		 // transferType maps as follows: '1' or '4' gives T and copies the bank code
	    	   		 // and account; '2' gives A for fromSystem "A", otherwise C; '3' gives P; '5'
	    	   		 // gives D. Any other type returns without inserting.
	    	   		 if(bttransfer.get("transferType").charAt(0)=='1'||bttransfer.get("transferType").charAt(0)=='4') {
	    	   			 pbttransfer.set("typeTransfer", "T");
	    	   			 pbttransfer.set("toBankCode", bttransfer.get("bankCode"));
	    	   			 pbttransfer.set("toAccount", bttransfer.get("bankAccount"));
	    	   		 } else if(bttransfer.get("transferType").charAt(0)=='2') {
	    	   			 if("A".indexOf(bttransfer.get("fromSystem"))>=0) {
	    	   				 pbttransfer.set("typeTransfer", "A");
	    	   			 } else {
	    	   				 pbttransfer.set("typeTransfer", "C");
	    	   			 }
	    	   		 } else if(bttransfer.get("transferType").charAt(0)=='3') {
	    	   			 pbttransfer.set("typeTransfer", "P");
	    	   		 } else if(bttransfer.get("transferType").charAt(0)=='5') {
	    	   			 pbttransfer.set("typeTransfer", "D");
	    	   		 } else return;
	    	   		 pbttransfer.insert();
    			 }
    		 }
    	 }
     }
     
     String polstatus = " ";
  	String polstatusDate = "00000000";
  	 private boolean chkMaster(String policyNo ) {
  	   polstatus = " ";
  	   polstatusDate = "00000000";
  	   
  	   if(ordmast.equal(policyNo)){
  	   if (ordmast.get("invalid").charAt(0) == 'Y'){
  		polstatus = "?";
  		polstatusDate = "";
  		return true;
  	} else if("IBF".indexOf(ordmast.get("policyStatus1")) >=0) return false;
  	   polstatus = ordmast.get("policyStatus1");
  	   polstatusDate = ordmast.get("policyStatusDate1");
  	   }
  	   return true;
     }
     
     /**
      * Replaces any existing pname row for the policy. preName and firstName are joined with no
      * space between them, and lastName is added after a single space.
      */
     public boolean moveName(String policyNo) {
    	   if(name.equal(policyNo)){
    		   if(pname.equal(policyNo)) pname.delete();
    		   pname.set("policyNo", policyNo);
    		   pname.set("name", name.get("preName")+name.get("firstName")+" "+name.get("lastName"));
    		   pname.insert();
    		   return true;
    	   }
    	   else return false;
       }

      /**
       * Replaces any existing paddress row. Only the first two lines returned by
       * AddressFnc.format2LineAddress are stored.
       */
      public boolean moveAddress(String policyNo) {
    	   if(address.equal(policyNo)){
    		   if(paddress.equal(policyNo)) paddress.delete();
    		   paddress.set("policyNo", policyNo);
    		   String addr[] = AddressFnc.format2LineAddress(false,
    					address.get("address"),
    					address.get("tumbon"),
    					address.get("zipCode"));
    		   paddress.set("address1",addr[0]);
    		   paddress.set("address2",addr[1]);
        	   paddress.insert();
        	   return true;
    	   }
    	   else return false;
       }
     
     
     String getType(String typeOfPol,String planCode,String failCashType) {
       if("157".indexOf(typeOfPol)>=0) {
    	   if(PlanType.isCreditShortPayPlan(planCode)) return "3";
           return "1";
       }
       if("268".indexOf(typeOfPol)>=0) {
    	   if(PlanType.isCreditShortPayPlan(planCode)) return "4";
           return "2";
       }
       if("a".indexOf(typeOfPol)>=0) return "5";
       if("b".indexOf(typeOfPol)>=0) return "6";
       if("c".indexOf(typeOfPol)>=0) return "7";
       if("d".indexOf(typeOfPol)>=0) return "8";
       return typeOfPol;
     }
     
     int bankPolicy(String policyNo,String dueDate,int okCheck) throws Exception{
          if(paybankpol.equal(policyNo+dueDate)) paybankpol.delete();
          if(paycreditpol.equal(policyNo+dueDate)) paycreditpol.delete();
          System.out.println("before qual bankpolicy---------"+policyNo);
          if(policyremark.equal(policyNo+"Y")){
        	  if(bankpol.equal(policyNo)){
        		  System.out.println("equal bankpolicy---------"+policyNo);
            	   if(okCheck==1) return 2;
               if(bankinfo.equal(bankpol.get("bankCode"))){ 
                   if(paybankpol.equal(policyNo+dueDate)) paybankpol.delete();
                   paybankpol.set("policyNo",policyNo);
                   paybankpol.set("dueDate", dueDate);
                   paybankpol.set("bankCode",bankpol.get("bankCode"));
                   paybankpol.set("bankName",bankinfo.get("bankName"));
                   paybankpol.insert();
                  return 1;
               }}
           } else if(policyremark.equal(policyNo+"A")){
               if(creditpol.equal(policyNo)){
                   paycreditpol.set("policyNo",policyNo);
        paycreditpol.set("dueDate",dueDate);
           paycreditpol.set("payCreditDate",dueDate);
                   paycreditpol.insert();
                   return 1;
               }
           }
           return 0;
     }
     
     /**
      * For each type "1" and "2", positions pwarn just below type+"99999". The record there sets
      * the counter only when its typeOfPol equals that type, so a file with no such records leaves
      * the counter at "00000".
      */
     private void genOldWarnRec() {
    	 System.out.println("genOldWarnRec()");
    	 String[] warnGClife = {"1", "2"};
    	 for(int i=0; i<warnGClife.length; i++) {
    		 if(pwarn.less(warnGClife[i]+"99999")&&pwarn.get("typeOfPol").compareTo(warnGClife[i])==0) {
    			 start[i] = pwarn.get("running");
    		 }
    	 }
    	 for(int i=0; i<start.length; i++) {
    		 System.out.println(i+" : "+start[i]);
    	 }
     }
    
    /**
     * Runs only the 'g' count path for a fixed month; the Result is not printed.
     */
    public static void main(String[] as) {
    	System.out.println("RteLoadGIOToPrint .... main");
    	RteLoadGIOToPrint rcm = new RteLoadGIOToPrint();
    	rcm.execute(new Object[] {"256008", "g"});
    }
}
