/*
 * Creates new card records for policies on Islamic plans whose policyStatus1 is "I". scanData
 * walks every policy in the order master and skips any policy that already has a row in the card
 * history file. For the rest it looks up the insured's person record for birth date and ID number
 * and computes a maturity date. It inserts a row into the new card file only when today is on or
 * before six months before maturity and the contact address is found. execute checks for a String
 * array argument and runs the scan, and main runs the scan directly.
 */
package rte.bl.insuredocument.easypay.easypay;

import insure.Insure;
import insure.PlanSpec;
import insure.PlanType;
import insure.TLPlan;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class ScanDataTakaful implements Task{
	
	/**
	 * Bumped and printed after each inserted card; because it starts at 1, the first insert prints
	 * 2.
	 */
	int i = 1;
	int payPremiumByBank;

	public Result execute(Object obj){
		try {
			System.out.println("  ============= ScanDataTakaful =============== ");
			// A non-array argument reaches the catch below and comes back as a Result with code 1.
			if( !(obj instanceof String[]) )
				throw new Exception("Invalid Parameter!!");

			String[] str = (String[])(String[])obj;
			
			scanData();
							
			return new Result("",0);
		}
		catch(Exception ex) {
			return new Result(ex.getMessage(),1);
		}
	}
	
	public static void main(String[] args) {
		try {
			new ScanDataTakaful().scanData();
		}
		catch( Exception e ) {
			e.printStackTrace(System.out);
		}
	}
	
	// "1" when the first two digits of the zip code are 12 or below, otherwise "2"
	private String isMetorZone(String zipcode) {
		if(zipcode.length() < 2)
			return "2";
		else if(zipcode.trim().length() == 0)
			return "2";
		else if(!M.numeric(zipcode.substring(0, 2)))
			return "2";
		else if(M.ctoi(zipcode.substring(0, 2)) <= 12)
			return "1";
		else
			return "2";
	}
	
	public void scanData() throws Exception {
		
		Mrecord ord = CFile.opens("ordmast@mstpolicy");
		Mrecord smrtCardHis = CFile.opens("hissmrtcard@newservice");
		Mrecord smrtCard = CFile.opens("newsmrtcard@newservice");
		Mrecord person = CFile.opens("person@mstperson");
		Mrecord name = CFile.opens("name@mstperson");
		Mrecord address = CFile.opens("address@mstperson");
		// Selects key 1 of the history file, which the great() search below uses with the policy
		// number as a prefix.
		smrtCardHis.start(1);
		
		String sysDate = DateInfo.sysDate();
				
		for( boolean found1 = ord.first(); found1; found1 = ord.next() ){
			
			String policyNo = ord.get("policyNo");
			String planCode = ord.get("planCode");
						
			if(ord.get("policyStatus1").equals("I")){
				
				System.out.println("----------- policyNo : "+policyNo);
				
				if(PlanType.isIslamPlan(planCode)) {
					
					boolean found = false;
										
					// great() positions on the first history key after the bare policy number;
					// since key 1 is policy number plus sequence number, the field comparison
					// decides whether that row belongs to this policy or to a later one.
					if(smrtCardHis.great(policyNo)){
						if(smrtCardHis.get("policyNo").equals(policyNo))
							found = true;
					}
					
					if(found == false) {						
						
						String effDate = ord.get("effectiveDate");
						String issueAge = ord.get("insuredAge");
						String nameID = ord.get("nameID");
						String idNo = "";
						
						TLPlan plan = PlanSpec.getPlan(planCode);
						String personID = "";
						
						// If the name or person lookup misses, personID, birthDate and idNo stay
						// empty strings and are passed on as such.
						if(name.equal(nameID))
							personID = name.get("personID");
						
						String birthDate = "";
						
						if(person.equal(personID)) {
							birthDate = person.get("birthDate");
							idNo = person.get("referenceID");
						}
						
						String endowmentYear = plan.endowmentYear(issueAge);
						String matureDate = Insure.matureDate(effDate, endowmentYear, planCode, birthDate);
						// Cut-off six months before maturity, moved back with nextMonth; the next
						// test keeps the policy while today's date compares at or below it.
						String expDate = DateInfo.nextMonth(matureDate,-6);
						
						if(M.cmps(DateInfo.sysDate(),expDate) <= 0) {
							
							// A policy whose contactAddressID has no address record is skipped
							// without any output.
							if(address.equal(ord.get("contactAddressID"))) {
								
								smrtCard.set("sysDate", sysDate);
								smrtCard.set("idNo", idNo);
								smrtCard.set("mode", ord.get("mode"));
								smrtCard.set("typeOfPolicy", "O");
								smrtCard.set("area", isMetorZone(address.get("zipCode")));
								smrtCard.set("policyNo", ord.get("policyNo"));
								smrtCard.set("status", ord.get("policyStatus1"));
								smrtCard.set("loadedCardDate", "00000000");
								smrtCard.set("loadedPaperDate", "00000000");
								
								System.out.println("area " + isMetorZone(address.get("zipCode"))+ " policyNo " + ord.get("policyNo"));
								
								// A failed insert throws and ends the scan, and rows inserted
								// before it remain in the file.
								if( !smrtCard.insert() )
									throw new Exception("Error :"+smrtCard.lastError());
								
								i++;
								System.out.println(i);
							}
						}
					}
				}
			}
		}		
	}
}
