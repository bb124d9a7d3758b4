package rte.bl.insuredocument.easypay.easypay;

import insure.PlanType;

import java.util.Random;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class LoadSmrtCard implements Task {

	/**
	 * type and mode must match each request exactly and load caps the number of cards; pol holds
	 * the current policy number for logging, policyNo the reformatted number used in ref1, and
	 * flag whether the request is in history.
	 */
	String type, mode, load, policyNo, flag, pol, last;
             /**
              * Becomes 1 when credit-card or bank collection is found, which excludes the policy;
              * reset to 0 for each request that reaches the bank check.
              */
             int payPremiumByBank;
	/**
	 * Cards made plus one, shared by both loadData calls and never reset. With load "1", one card
	 * from newsmrtcard raises i to 2, so smrtcardtmp breaks at its first pending request.
	 */
	int i = 1;
             String cardRunning = "000000";
	
             String letterRunning = "000000";
             /**
              * Created in execute; find_QR_Code falls back to 000000 if it is null.
              */
             Random generator;  

	/**
	 * Opened in execute and read by loadData and findRunning; each stays null until execute has
	 * run.
	 */
	Mrecord smrtWarn = null;
             Mrecord hisFile = null;
             Mrecord smrtLetter = null;
             Mrecord exclusive = null;
             Mrecord policyremark = null;
             Mrecord bankpol = null;
             Mrecord creditpol = null;
             Mrecord bankinfo = null;
             Mrecord master = null;
             Mrecord addr = null;
             Mrecord name = null;

	/**
	 * Takes a String[] of type, mode and load. A wrong type, a short array or any exception raised
	 * during loading is returned as a Result with the message and code 1, and a full load of both
	 * files returns code 0.
	 */
	public Result execute(Object arg) {
		try {
                                   System.out.println("  ============= LoadSmrtCard =============== ");
                                   if (!(arg instanceof String[])) throw new Exception("Invalid Parameter!!");
                                   String [] param = (String []) arg;
                                   type = param[0]; mode = param[1]; load = param[2]; 
                                   generator = new Random();		
				Mrecord newRecord = CFile.opens("newsmrtcard@newservice");				
				Mrecord tmpRecord = CFile.opens("smrtcardtmp@newservice");				
				smrtWarn = CFile.opens("smrtcard@newwarn");
				hisFile = CFile.opens("hissmrtcard@newservice");
				hisFile.start(1);
				smrtLetter = CFile.opens("submitletter@newwarn");
				exclusive = CFile.opens("exclusive@mstpolicy");
				policyremark = CFile.opens("paybanktype@fnapaybank");
				bankpol = CFile.opens("bankpolicy@fnapaybank");
				creditpol = CFile.opens("creditpolicy@fnapaybank");
				bankinfo = CFile.opens("bankinfo@fnapaybank");
				master = CFile.opens("ordmast@mstpolicy");				
				addr = CFile.opens("address@mstperson");
				name = CFile.opens("name@mstperson");
				// The order matters while the cap is small: newsmrtcard requests get cards before
				// smrtcardtmp requests.
				loadData(newRecord);
				loadData(tmpRecord);
				return new Result("Load Success", 0);
		} catch (Exception e) {
			return new Result (e.getMessage(), 1);
		}
	}


	/**
	 * Each pending request ends stamped with a date (history match or card made), stamped 99999999
	 * in both date fields (excluded), or left at 00000000 when mode, type or the master lookup
	 * fail. A request left pending is stepped past, not retried in this pass.
	 */
	public void loadData(Mrecord newRecord) throws Exception{
		newRecord.start(1);
		// Read once, so every card made in this pass shares one loaded date; the history branch
		// reads DateInfo.sysDate() again.
		String sysDate = DateInfo.sysDate();
		if ( newRecord.last() ) last = newRecord.get("policyNo");
		// great on 00000000 gives the starting record; the loop runs only while the current record
		// is still pending, so it ends at the first one already loaded or excluded, or when no
		// record is found.
		boolean bare = newRecord.great("00000000");		
		while ( bare && newRecord.get("loadedCardDate").equals("00000000") ){
                   System.out.println("i "+i);
                                   pol = newRecord.get("policyNo");				
				// With load "2", requests are handled while i is 1 or 2. A non-numeric load throws
				// NumberFormatException and the run returns code 1.
				if ( i <= Integer.parseInt(load) ){		
					flag = "B";
					
					// Only a history record with the same policyNo counts; great alone can land on
					// the next policy.
					if ( hisFile.great(newRecord.get("policyNo")) ){
						if ( hisFile.get("policyNo").equals(newRecord.get("policyNo")) ){
								System.out.println( "policyNo AAAAAAAAAAAAA : " + pol );
								flag = "A";
						} else {
								System.out.println( "policyNo BBBBBBBBBBBBB : " + pol );
								flag = "B";
						}
					} 

					// A history match stamps only loadedCardDate; no rows are written and i stays
					// the same.
					if ( flag.equals("A") ){
						newRecord.set("loadedCardDate", DateInfo.sysDate());									
						newRecord.update();	
					} else {
                                           // Mode and type must both equal the parameters.
                                           // master.equal also positions master on the policy read
                                           // by every later check, so a request with no master
                                           // record stays pending.
                                           if ( (newRecord.get("mode").equals(mode) && newRecord.get("typeOfPolicy").equals(type) ) && (master.equal(newRecord.get("policyNo")))  ){
                                               if ( "IJ".indexOf(master.get("policyStatus1")) < 0 ){
                                                           newRecord.set("loadedCardDate", "99999999");									
                                                           newRecord.set("loadedPaperDate", "99999999");	
                                                           newRecord.update();		                                       			
                                           }else if ( !PlanType.isIslamPlan( master.get("planCode")) && !PlanType.isDMPlan( master.get("planCode")) ) { // policyStatus1 in "IJ"
                                                        if ( !PlanType.isPAPlan( master.get("planCode")) && !PlanType.isDMPlan( master.get("planCode")) ) {														
                                                                // Pension plans with policyStatus2 P or S are
                                                                // excluded.
                                                                if ( PlanType.isPensionPlan( master.get("planCode")) && ("PS".indexOf(master.get("policyStatus2")) >= 0 ) ){
                                                                                        newRecord.set("loadedCardDate", "99999999");									
                                                                                        newRecord.set("loadedPaperDate", "99999999");	
                                                                                        newRecord.update();		                                       	
                                                                } else if ( exclusive.great(master.get("policyNo")) && exclusive.get("policyNo").equals(master.get("policyNo")) ){ 
                                                                                        newRecord.set("loadedCardDate", "99999999");									
                                                                                        newRecord.set("loadedPaperDate", "99999999");	
                                                                                        newRecord.update();	
                                                                } else if ( !addr.equal(master.get("contactAddressID") ) ){
                                                                                        newRecord.set("loadedCardDate", "99999999");									
                                                                                        newRecord.set("loadedPaperDate", "99999999");	
                                                                                        newRecord.update();	
                                                                } else if ( !name.equal(master.get("nameID")) ){
                                                                                        newRecord.set("loadedCardDate", "99999999");									
                                                                                        newRecord.set("loadedPaperDate", "99999999");	
                                                                                        newRecord.update();	
                                                                } else {
                                                                                                        payPremiumByBank = 0;
                                                                                                        // A policyNo+A record in paybanktype means bank
                                                                                                        // payment only if creditpolicy holds the policy. A
                                                                                                        // policyNo+Y record needs a bankpolicy entry whose
                                                                                                        // bankCode exists in bankinfo. The A key is checked
                                                                                                        // first.
                                                                                                        if ( policyremark.equal(master.get("policyNo")+"A") ){
                                                                                                                if ( creditpol.equal(master.get("policyNo")) ) payPremiumByBank = 1;
                                                                                                        } else if ( policyremark.equal(master.get("policyNo")+"Y") ){
                                                                                                                if ( bankpol.equal(master.get("policyNo")) ){
                                                                                                                        if ( bankinfo.equal(bankpol.get("bankCode")) ){
                                                                                                                                payPremiumByBank = 1;
                                                                                                                        }
                                                                                                                }
                                                                                                                }																
                                                                                                        // Bank-paid policies are excluded; every other
                                                                                                        // request gets a card and a letter.
                                                                                                        if ( payPremiumByBank == 1 ){
                                                                                                                newRecord.set("loadedCardDate", "99999999");									
                                                                                                                newRecord.set("loadedPaperDate", "99999999");	
                                                                                                                newRecord.update();	
                                                                                                        } else { 
                                                                                                                 // Running numbers are taken per type, mode and area
                                                                                                                 // from each target file before inserting, so card
                                                                                                                 // and letter sequences advance separately.
                                                                                                                 cardRunning =   findRunning(smrtWarn, newRecord.get("typeOfPolicy"), newRecord.get("mode"), newRecord.get("area"));  
                                                                                                                 letterRunning =   findRunning(smrtLetter, newRecord.get("typeOfPolicy"), newRecord.get("mode"), newRecord.get("area"));  
                                                                                                                 String fullName = Prename.getAbb(name.get("preName")) + name.get("firstName") + " " + name.get("lastName");
                                                                                                                 // Splits the contact address and tumbon into the
                                                                                                                 // letter's two address lines.
                                                                                                                 String [] temp = AddressFnc.format2LineAddress(true, addr.get("address"), addr.get("tumbon")); 

                                                                                                                 // Keeps the first character, swaps the second for
                                                                                                                 // its decimal character code, and appends characters
                                                                                                                 // 2 to 7. For B2000123 this gives "B" + 50 +
                                                                                                                 // "000123" = B50000123. Fewer than eight characters
                                                                                                                 // throws and ends the run.
                                                                                                                 policyNo = newRecord.get("policyNo").substring(0, 1) + (int) (newRecord.get("policyNo").charAt(1)) + newRecord.get("policyNo").substring(2, 8);
                                                                                                                 smrtWarn.set("sysDate",  newRecord.get("sysDate"));
                                                                                                                 smrtWarn.set("typeOfPolicy", newRecord.get("typeOfPolicy"));
                                                                                                                 smrtWarn.set("mode", newRecord.get("mode"));
                                                                                                                 smrtWarn.set("area", newRecord.get("area"));
                                                                                                                 smrtWarn.set("policyNo", newRecord.get("policyNo"));
                                                                                                                 smrtWarn.set("preName", name.get("preName"));
                                                                                                                 smrtWarn.set("firstName", name.get("firstName") );
                                                                                                                 smrtWarn.set("lastName", name.get("lastName"));
                                                                                                                 smrtWarn.set("grunning", cardRunning);
                                                                                                                 // grid is a random six-character value; ref1 is the
                                                                                                                 // master branch followed by the reformatted number,
                                                                                                                 // and ref2 is a fixed string.
                                                                                                                 smrtWarn.set("grid", find_QR_Code());
                                                                                                                 smrtWarn.set("ref1",  (master.get("branch") + policyNo)     );  
                                                                                                                 smrtWarn.set("ref2", "9999.amt.000");
                                                                                                                 // The card row starts with print date 00000000 and
                                                                                                                 // no print user, the same unset value used for
                                                                                                                 // requests.
                                                                                                                 smrtWarn.set("printedCardDate", "00000000");
                                                                                                                 smrtWarn.set("userIDPrintCard", "");

                                                                                                                smrtLetter.set("typeOfPolicy", newRecord.get("typeOfPolicy"));
                                                                                                                smrtLetter.set("mode", newRecord.get("mode"));
                                                                                                                smrtLetter.set("area", newRecord.get("area"));
                                                                                                                smrtLetter.set("policyNo", newRecord.get("policyNo"));
                                                                                                                smrtLetter.set("grunning", letterRunning);
                                                                                                                smrtLetter.set("preName", name.get("preName"));
                                                                                                                smrtLetter.set("firstName", name.get("firstName") );
                                                                                                                smrtLetter.set("lastName", name.get("lastName"));
                                                                                                                smrtLetter.set("address1", temp[0]);  
                                                                                                                smrtLetter.set("address2", temp[1]);
                                                                                                                smrtLetter.set("zipCode", addr.get("zipCode"));
                                                                                                                smrtLetter.set("printedPaperDate", "00000000");
                                                                                                                smrtLetter.set("userIDPrintPaper", "");
                                                                                                                smrtLetter.set("sysDate", newRecord.get("sysDate"));
                                                                                                                smrtLetter.set("branch", master.get("branch"));                                	
						 																																	
                                                                                                                 // Both dates get this pass's sysDate, which takes
                                                                                                                 // the request out of the pending set once updated.
                                                                                                                 newRecord.set("loadedCardDate", sysDate);	
                                                                                                                 newRecord.set("loadedPaperDate", sysDate);	
								
                                                                                                                 // The order is card, letter, then request, and each
                                                                                                                 // failure throws. The request is marked only after
                                                                                                                 // both rows are in, and an error also skips
                                                                                                                 // smrtcardtmp.
                                                                                                                 if (!smrtWarn.insert())   throw new Exception("Error :"+smrtWarn.lastError());														
                                                                                                                 if (!smrtLetter.insert())   throw new Exception("Error :"+smrtLetter.lastError());														
                                                                                                                 if (!newRecord.update())   throw new Exception("Error :"+newRecord.lastError());																							
                                                                                                                 // Only cards made raise i; exclusions and history
                                                                                                                 // matches do not use up load.
                                                                                                                 i++;
                                                                                                                System.out.println("insert >>>>>>>>>>>>>>>>>> complete : "+pol);
                                                                                                        }																													
                                                                }
                                                        } else { // plan isPA and PlanType.isDMPlan
                                                                newRecord.set("loadedCardDate", "99999999");									
                                                                newRecord.set("loadedPaperDate", "99999999");	
                                                                newRecord.update();		
                                                                }
                                           } else { // Islamic or DM plan
                                                        newRecord.set("loadedCardDate", "99999999");									
                                                        newRecord.set("loadedPaperDate", "99999999");	
                                                        newRecord.update();		
                                           }
                                           }
					}		
				} else {
					// The cap has been reached; the remaining requests stay pending for a later
					// run.
					break;
				}
				// A request whose loadedCardDate was rewritten has left its place in key order, so
				// the search starts again from the first pending one; one left pending is stepped past.
				bare = newRecord.get("loadedCardDate").equals("00000000") ? newRecord.next() : newRecord.great("00000000");
			}	
	}	//end loadData
                    
            /**
             * Calls equalLess with type+mode+area followed by 999999. If the record found has the
             * same type, mode and area, the result is M.inc of its grunning. Otherwise, including
             * when equalLess fails, the group starts at 000001.
             */
            private String findRunning(Mrecord fileHandler, String type, String mode, String area) throws Exception {
                        System.out.println("find running"); 
                        String run = "000001";	
                        if ( fileHandler.equalLess(type+mode+area+"999999") ){
                                System.out.println("11111");			
                                if ( ((fileHandler.get("typeOfPolicy").equals(type) && fileHandler.get("mode").equals(mode)) && fileHandler.get("area").equals(area)) ){
                                run = M.inc(fileHandler.get("grunning"));
                        }
                }
                        System.out.println("create running = " + run);
                        return run;
              } //end find_running
            
            /**
             * Draws 0 to 999998 and sets it to six characters with M.setlen; any exception, such
             * as a null generator, returns 000000.
             */
            private String find_QR_Code() {
                   try {
                           int i = generator.nextInt(999999);	
                           return M.setlen(""+i,6);	
                   } catch (Exception e){
                           return "000000";
                   }
		}

	}	//end
