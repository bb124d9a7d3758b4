/*
 * Turns pending smart-card requests into a card row in smrtcard and a letter row in submitletter,
 * reading newsmrtcard first and smrtcardtmp second. execute opens every file into fields that
 * loadData and findRunning share, then calls loadData once per request file. loadData checks each
 * pending request against history, the policy master, exclusions, address, name and bank-payment
 * files. It then stamps the request as loaded, stamps it 99999999 to skip it, or leaves it
 * pending. The field i counts cards made across both request files against the caller's load
 * limit.
 */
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

public class LoadPrintSmrtCard implements Task {

	/**
	 * type and mode filter requests and load caps the number of cards; pol holds the current
	 * policy number for logging, policyNo the reformatted number put into ref1, and flag records
	 * whether the request was found in history.
	 */
	String type, mode, load, policyNo, flag, pol, last;
            /**
             * Set to 1 when the premium is collected by credit card or bank, which excludes the
             * policy; reset to 0 for each request that reaches the bank check.
             */
            int payPremiumByBank;
	/**
	 * Cards made plus one, never reset, so both loadData calls share one limit. With load "3", two
	 * cards from newsmrtcard leave i at 3, so smrtcardtmp can add one more before i reaches 4 and
	 * its loop breaks.
	 */
	int i = 1;
             String cardRunning = "000000";
	
             String letterRunning = "000000";
             /**
              * Created in execute; if it is still null, find_QR_Code's NullPointerException is
              * caught and the grid becomes 000000.
              */
             Random generator;  

	/**
	 * Handles opened by execute and shared by loadData and findRunning; each stays null until
	 * execute runs, so loadData needs execute to have opened them first.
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
	 * Expects a String[] of type, mode and load. A wrong argument type, a short array or any
	 * exception thrown while loading becomes a Result with the message and code 1. Code 0 is
	 * returned only after both files finish.
	 */
	public Result execute(Object arg) {
		try {
                                   System.out.println("  ============= LoadPrintSmrtCard =============== ");
                                   if (!(arg instanceof String[]))   throw new Exception("Invalid Parameter!!");
                                   String [] param = (String []) arg;
                                   type = param[0]; mode = param[1]; load = param[2]; 
                                   generator = new Random();			
                                   System.out.println ("LOAD -----> "+load);	
                                   System.out.println ("type : " + type + ", mode : " + mode);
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
System.out.println("++++++++++++++++++++++++1");
				// newsmrtcard is loaded first, so with a small load its requests take the cards
				// before any from smrtcardtmp.
				loadData(newRecord);
System.out.println("++++++++++++++++++++++++2");
				loadData(tmpRecord);
System.out.println("++++++++++++++++++++++++3");
				return new Result("Load Success", 0);
		} catch (Exception e) {
				return new Result (e.getMessage(), 1);
		}
	}


	/**
	 * A pending request ends in one of three ways: stamped with a date (already in history, or a
	 * card was made), stamped 99999999 in both date fields (excluded), or left at 00000000 when
	 * the filters or the master lookup fail. In the last case the loop's step moves to the next
	 * record.
	 */
	public void loadData(Mrecord newRecord) throws Exception{
		newRecord.start(1);
		// Read once, so every card made in this pass carries the same loaded date; the history
		// branch below reads DateInfo.sysDate() again instead.
		String sysDate = DateInfo.sysDate();
                   System.out.println("load data < file size > "+newRecord.fileSize());
                   System.out.println("boolean ------- "+newRecord.great("00000000"));
		// A pass that rewrites the record's loadedCardDate rereads the first record; one that leaves
		// it pending steps forward. The loop stops at the first record whose date is not 00000000.
		for( boolean bare = newRecord.first(); bare ;  bare = newRecord.get("loadedCardDate").equals("00000000") ? newRecord.next() : newRecord.first()){
                            System.out.println("--------- loadData : "+newRecord.get("policyNo"));
			 if ( newRecord.get("loadedCardDate").equals("00000000") ){
                                         System.out.println("i "+i);
                                         pol = newRecord.get("policyNo");				
				// With load "2", requests are handled while i is 1 or 2 and the loop breaks once
				// two cards exist. A non-numeric load throws NumberFormatException here, ending
				// the run with code 1.
				if ( i <= Integer.parseInt(load) ){		
					flag = "B";
					
					// hisFile is positioned with great, and only a record with the same policyNo
					// counts as a match, so a neighbouring policy is not treated as a hit.
					if ( hisFile.great(newRecord.get("policyNo")) ){
						if ( hisFile.get("policyNo").equals(newRecord.get("policyNo")) ){
								System.out.println( "policyNo AAAAAAAAAAAAA : " + pol );
								flag = "A";
						} else {
								System.out.println( "policyNo BBBBBBBBBBBBB : " + pol );
								flag = "B";
						}
					} 

					// A history match only stamps loadedCardDate; no card or letter is written and
					// i does not change.
					if ( flag.equals("A") ){
						newRecord.set("loadedCardDate", DateInfo.sysDate());									
						newRecord.update();	
					} else {
                                         // Mode T accepts any request mode and type; any other
                                         // mode needs both fields to equal the parameters.
                                         // master.equal also positions master on the policy that
                                         // every check below reads. A request with no master
                                         // record stays pending.
                                         if ( (mode.equals("T") || ((newRecord.get("mode").equals(mode) && newRecord.get("typeOfPolicy").equals(type))) ) && (master.equal(newRecord.get("policyNo")))  ){
                                                 System.out.println("check status : " +master.get("policyStatus1"));
                                                 if ( (master.get("policyStatus1").equals("I") ) ){
                                                   if (master.get("policyStatus2").equals("B")) {
                                                           newRecord.set("loadedCardDate", "99999999");									
                                                           newRecord.set("loadedPaperDate", "99999999");	
                                                           newRecord.update();		                                       			
                                                   } else if ( !PlanType.isPAPlan( master.get("planCode")) && !PlanType.isDMPlan( master.get("planCode")) ) {														
                                                           // Pension plans whose policyStatus2 is P or S are
                                                           // excluded.
                                                           if ( PlanType.isPensionPlan( master.get("planCode")) && ("PS".indexOf(master.get("policyStatus2")) >= 0 ) ){
                                                                                   newRecord.set("loadedCardDate", "99999999");									
                                                                                   newRecord.set("loadedPaperDate", "99999999");	
                                                                                   newRecord.update();		                                       	
                                                           } else if ( exclusive.great(master.get("policyNo")) && exclusive.get("policyNo").equals(master.get("policyNo")) ){
                                                                                   newRecord.set("loadedCardDate", "99999999");									
                                                                                   newRecord.set("loadedPaperDate", "99999999");	
                                                                                   newRecord.update();
                                                           } else if ( !addr.equal(master.get("contactAddressID")) ){
                                                                                   newRecord.set("loadedCardDate", "99999999");									
                                                                                   newRecord.set("loadedPaperDate", "99999999");	
                                                                                   newRecord.update();
                                                           } else if ( !name.equal(master.get("nameID")) ){
                                                                                   newRecord.set("loadedCardDate", "99999999");									
                                                                                   newRecord.set("loadedPaperDate", "99999999");	
                                                                                   newRecord.update();
                                                           } else {
                                                                                                   payPremiumByBank = 0;
                                                                                                   // A paybanktype key of policyNo+A counts as bank
                                                                                                   // payment only if creditpolicy holds the policy. A
                                                                                                   // key of policyNo+Y needs a bankpolicy record whose
                                                                                                   // bankCode exists in bankinfo. The A key is tried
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
                                                                                                   if ( payPremiumByBank == 1 ){
                                                                                                           newRecord.set("loadedCardDate", "99999999");									
                                                                                                           newRecord.set("loadedPaperDate", "99999999");	
                                                                                                           newRecord.update();
                                                                                                   } else {					
                                                                                                            // Both numbers are taken before any insert, per
                                                                                                            // type, mode and area, each from its own file, so
                                                                                                            // card and letter numbers advance independently.
                                                                                                            cardRunning =   findRunning(smrtWarn, newRecord.get("typeOfPolicy"), newRecord.get("mode"), newRecord.get("area"));  
                                                                                                            letterRunning =   findRunning(smrtLetter, newRecord.get("typeOfPolicy"), newRecord.get("mode"), newRecord.get("area"));  
                                                                                                            String fullName = Prename.getAbb(name.get("preName")) + name.get("firstName") + " " + name.get("lastName");
                                                                                                            // The contact address and tumbon fields are split
                                                                                                            // into the letter's two address lines.
                                                                                                            String [] temp = AddressFnc.format2LineAddress(true, addr.get("address"), addr.get("tumbon")); 

                                                                                                            // Keeps the first character, replaces the second
                                                                                                            // with its decimal character code, and appends
                                                                                                            // characters 2 to 7. For A1234567 this gives "A" +
                                                                                                            // 49 + "234567" = A49234567. A number shorter than
                                                                                                            // eight characters throws and ends the run.
                                                                                                            policyNo = newRecord.get("policyNo").substring(0, 1) + (int) (newRecord.get("policyNo").charAt(1)) + newRecord.get("policyNo").substring(2, 8);
                                                                                                            System.out.println("B4 insert policyStatus1 : " + master.get("policyStatus1"));
                                                                                                            smrtWarn.set("sysDate",  newRecord.get("sysDate"));
                                                                                                            smrtWarn.set("typeOfPolicy", newRecord.get("typeOfPolicy"));
                                                                                                            smrtWarn.set("mode", newRecord.get("mode"));
                                                                                                            smrtWarn.set("area", newRecord.get("area"));
                                                                                                            smrtWarn.set("policyNo", newRecord.get("policyNo"));
                                                                                                            smrtWarn.set("preName", name.get("preName"));
                                                                                                            smrtWarn.set("firstName", name.get("firstName") );
                                                                                                            smrtWarn.set("lastName", name.get("lastName"));
                                                                                                            smrtWarn.set("grunning", cardRunning);
                                                                                                            smrtWarn.set("grid", find_QR_Code());
                                                                                                            // ref1 joins the master's branch and the reformatted
                                                                                                            // number; grid comes from find_QR_Code and does not
                                                                                                            // depend on the policy.
                                                                                                            smrtWarn.set("ref1",  (master.get("branch") + policyNo)     );  
                                                                                                            smrtWarn.set("ref2", "9999.amt.000");
                                                                                                            // The card row starts with print date 00000000 and a
                                                                                                            // blank user, the same unset date value loadData
                                                                                                            // uses for requests.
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
										
                                                                                                            // Stamping both dates with this pass's sysDate takes
                                                                                                            // the request out of the pending set once the update
                                                                                                            // is written.
                                                                                                            newRecord.set("loadedCardDate", sysDate);	
                                                                                                            newRecord.set("loadedPaperDate", sysDate);	
								
                                                                                                            // The order is card, then letter, then request, and
                                                                                                            // each failure throws. So a request is marked loaded
                                                                                                            // only after both rows exist, and an error here also
                                                                                                            // skips smrtcardtmp.
                                                                                                            if (!smrtWarn.insert())   throw new Exception("Error :"+smrtWarn.lastError());														
                                                                                                            if (!smrtLetter.insert())   throw new Exception("Error :"+smrtLetter.lastError());														
                                                                                                            if (!newRecord.update())   throw new Exception("Error :"+newRecord.lastError());																							
                                                                                                            // Only a card that was made raises i; exclusions and
                                                                                                            // history matches do not count toward load.
                                                                                                            i++;
                                                                                                           System.out.println("insert >>>>>>>>>>>>>>>>>> complete : "+pol);
                                                                                                   }	//end payPremiumByBank					
                                                           }

                                                   } else { // plan isPA and PlanType.isDMPlan
                                                           newRecord.set("loadedCardDate", "99999999");									
                                                           newRecord.set("loadedPaperDate", "99999999");	
                                                           newRecord.update();		
                                                   }
                                           } else { // policyStatus1 is not "I"
                                                   newRecord.set("loadedCardDate", "99999999");									
                                                   newRecord.set("loadedPaperDate", "99999999");	
                                                   newRecord.update();		
                                           }
                                   } // End Check -> (master.equal(newRecord.get(policyNo)))
					}		
				} else {
					// The cap has been reached, so the remaining requests in this file stay
					// pending for a later run.
					break;
				}
			 } else {
				// This record is already loaded or excluded, so nothing pending remains after it in
				// key order.
				break;
			 }
	   }
	}
                       
                    
            /**
             * Calls equalLess with type+mode+area followed by 999999. If the record found has the
             * same type, mode and area, the result is M.inc of its grunning. If the record belongs
             * to another group, or equalLess fails, the group starts at 000001.
             */
            private String findRunning(Mrecord fileHandler, String type, String mode, String area) throws Exception{ 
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
			}	//end find_running
                    
                   /**
                    * Draws a number from 0 to 998 998 … specifically 0 to 999998 from generator
                    * and sets it to six characters with M.setlen; any exception gives 000000.
                    */
                   private String find_QR_Code(){
                        try {
                            int i = generator.nextInt(999999);	
                            return M.setlen(""+i,6);	
                        } catch (Exception e){
                            return "000000";
                        }
		}


	}	//end
