/*
 * Looks up a policy and its related person and receipt data. The policy-number constructor probes
 * four master files in a fixed order and keeps the first match in mster, recording its kind in
 * typeOfPolicy. Lookup errors are printed and swallowed, so mster may be null afterward.
 * getInsuredName and openReceiptFile each open their own files and do not use mster.
 */
package rte.bl.insuredocument.book;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.prename.Prename;

class BookPolicyNo {
	Mrecord mster;
	/**
	 * Stays "O" when the policy is found nowhere, even though mster then points at the
	 * universal-life file.
	 */
	String typeOfPolicy = "O";
	String nameID="";
	
	BookPolicyNo(String policyNo) {
		try {
			openMasterFile(policyNo);
		} catch (Exception eRROR) {
			System.out.println(" eRR : " + eRROR.getMessage());
		}
	}
	BookPolicyNo() {
		try {
			System.out.println(" ----- MMM ");
		} catch (Exception eRROR) {
		}
	}	
	

	

	void openMasterFile(String policyNo) throws Exception {
		System.out.println("----- policyNo :" + policyNo);
		mster = CFile.opens("ordmast@mstpolicy");
		System.out.println(" -- >>  1 ");
		// The files are tried as ordmast, whlmast, indmast, then universallife, setting "O", "W",
		// "I" or "U"; the first match wins.
		if(mster.equal(policyNo)){
				typeOfPolicy = "O";
				System.out.println(" -- >>  2 ");
		}else{
			mster = CFile.opens("whlmast@mstpolicy");
			if(mster.equal(policyNo)){
					typeOfPolicy = "W";
			}else{
				mster = CFile.opens("indmast@mstpolicy");
				if(mster.equal(policyNo)){
						typeOfPolicy = "I";
				}else{
					mster = CFile.opens("universallife@universal");
					if(mster.equal(policyNo)){
							typeOfPolicy = "U";
					}
				}
			}
		}
		
		System.out.println(" typeOfPolicy :" + typeOfPolicy);
	}

	/**
	 * The parameter shadows the nameID field. If the name is not found, the default array
	 * {"000001", "", ""} is returned unchanged; otherwise it returns the prename abbreviation with
	 * the trimmed first and last names.
	 */
	public String[] getInsuredName(String nameID) throws Exception {
		String[] name = { "000001", "", "" };
		Mrecord ftname = CFile.opens("name@mstperson");
		if (ftname.equal(nameID)) {
			name[0] = Prename.getAbb(ftname.get("preName").trim());
			name[1] = ftname.get("firstName").trim();
			name[2] = ftname.get("lastName").trim();
		}
		return name;
	}
	/**
	 * Tries four receipt control files in order and reads {payDate, premium} from the first one
	 * holding keyStart. It returns two empty strings when none has it.
	 */
	public String[] openReceiptFile(String keyStart) throws Exception {
		String[] receipt = { "", "" };
		/*
		 * Enquiry value 1) Paid Date Var 1 2) Paid Amount Var 2
		 */
		Mrecord ftReceipt = CFile.opens("orctrl@receipt");
		if(!ftReceipt.equal(keyStart)){
			ftReceipt = CFile.opens("wrctrl@receipt");
			if(!ftReceipt.equal(keyStart)){
				ftReceipt = CFile.opens("irctrl@receipt");
				if(!ftReceipt.equal(keyStart)){
					ftReceipt = CFile.opens("ulrctrl@universal");
					if(!ftReceipt.equal(keyStart)){
						return receipt;
						
					}
				}
			}
		}
		receipt[0] = ftReceipt.get("payDate");
		receipt[1] = ftReceipt.get("premium");
		return receipt;
	}
}
