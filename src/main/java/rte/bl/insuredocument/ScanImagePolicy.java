/*
 * Command-line job that walks ordmast policies from args[0] to args[1] inclusive. For each one
 * that CheckScanImage reports as having no scanned image, it inserts or refreshes a row in
 * imagepolicy with the holder's name, policy status and run date. Policies whose policyStatus1 is
 * D, S, X, Z, M or G are passed over. The constructor does all the work and ends the JVM with exit
 * code 0 on success or 99 on any exception.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.scan.CheckScanImage;
import utility.support.DateInfo;

class ScanImagePolicy {

	ScanImagePolicy(String policyNoFrom, String policyNoTo) {		
		try {
			prepareData(policyNoFrom, policyNoTo);
		} catch (Exception e) {
			System.out.println("Error = " + e.getMessage());
			System.exit(99);
		}
		System.exit(0);
	}
	
	private void prepareData(String policyNoFrom, String policyNoTo) throws Exception {

		Mrecord imageFile = CFile.opens("imagepolicy@insuredocument");
		Mrecord ordMastFile = CFile.opens("ordmast@mstpolicy");
		Mrecord nameFile = CFile.opens("name@mstperson");
		
		String agName = "";
		String runDate = DateInfo.sysDate();
		String alPTran = "";
		
		boolean okOrd = ordMastFile.equalGreat(policyNoFrom);
		// equalGreat starts at the first key at or above policyNoFrom, and the loop stops at the
		// first policy that sorts after policyNoTo.
		while(okOrd == true && M.cmps(ordMastFile.get("policyNo"), policyNoTo) <= 0){
			//ข้าม policyStatus1
			if(ordMastFile.get("policyStatus1").equals("D")
					|| ordMastFile.get("policyStatus1").equals("S")
					|| ordMastFile.get("policyStatus1").equals("X")
					|| ordMastFile.get("policyStatus1").equals("Z")
					|| ordMastFile.get("policyStatus1").equals("M")
					|| ordMastFile.get("policyStatus1").equals("G")){
				// The cursor must advance before continue, otherwise the same skipped record would
				// be read again forever.
				okOrd = ordMastFile.next();
				continue;
			}
			System.out.println("policyNo = " + ordMastFile.get("policyNo"));
			if (CheckScanImage.checkImage(ordMastFile.get("policyNo")) == false) {

				// The name is reset for each policy, so a missing name record leaves a blank
				// instead of the previous policy's name.
				agName = " ";
				OlyName:{
					if(nameFile.equal(ordMastFile.get("nameID"))){
						agName = Prename.getAbb(nameFile.get("preName")) + nameFile.get("firstName")
						+ "  " + nameFile.get("lastName");
					}
					
				}
				alPTran = "I";
				// equal also tells insert from update: an existing row for the policy is
				// overwritten in place, and otherwise a new row is inserted.
				if(imageFile.equal((String)ordMastFile.get("policyNo"))){
					alPTran = "U";
				}
				
				imageFile.set("policyNo", (String)ordMastFile.get("policyNo"));
				imageFile.set("name", agName);
				imageFile.set("policyStatus1", (String)ordMastFile.get("policyStatus1"));
				imageFile.set("runDate", runDate);
				
				if(alPTran.equals("U"))
					imageFile.update();
				else
					imageFile.insert();
			} //END if 
			
			okOrd = ordMastFile.next();
		}//end while
	}
	
	public static void main(String args[]){
		
		new ScanImagePolicy(args[0], args[1]);
	
	}
}
