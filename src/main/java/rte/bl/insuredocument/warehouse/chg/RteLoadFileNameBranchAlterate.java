/*
 * Lists one branch's non-cancelled alteration transactions in a temporary file keyed by policy
 * number. Each row carries "X" markers for what changed between the old and new values. execute
 * first builds the file through buildTempIND, stores it in tempFile, and then calls
 * loadAlterateReport1. That method walks index 1 of the year's "alitrn" file from the requested
 * branch while the branch matches. The scan runs only when the transaction type starts with 'B';
 * otherwise the file stays empty, yet its name is still returned with code 0. Exceptions become
 * their message with code 2.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;
import rte.bl.insuredocument.warehouse.RtePolicyInfo;

import utility.cfile.CFile;

public class RteLoadFileNameBranchAlterate implements Task {
	
	TempMasicFile tempFile;
	/**
	 * Expects {year, policyType, transactionType, submitBranch} as an Object[]. A non-array
	 * argument returns code -1 before any file is built.
	 */
	public Result execute(Object arg) {
		if (! (arg instanceof Object[])) {
			return new Result("Invalid Parameter  : Object [] ",-1);
		}
		try {
			Object[] parms = (Object[])arg;
			String year = (String) parms[0];
			String policyType = (String) parms[1];
			System.out.println(" --- >> RteLoadFileNameAlterate policyType  is. "+policyType);
			String transactionType = (String) parms[2] ;
			String submitBranch = (String)parms[3] ;
			tempFile = buildTempIND();
			loadAlterateReport1(policyType,year,transactionType,submitBranch);
			return new Result(tempFile.name(), 0) ;
		} catch (Exception ex) {
			return new Result(ex.getMessage(),2) ;
		}
				
	}
	
	public TempMasicFile buildTempIND() throws Exception  {
	   	Object term = null;				  
	   	String[] fieldName = new String[] {
	   			"policyNo","printDate","registerNo","effectiveDate","birthDate",
	   			"lifPremium","effPrem","sex","incPremium","blife","status","curBox","bind"
	   		};							   	
	   	// Each change marker (effectiveDate through incPremium) is one character wide and holds
	   	// "X" when set.
	   	int[] lenField = new int[] {
			 8,8,6,1,1,1,1,1,1,2,1,7,2
	   	};	   
	   	TempMasicFile tmpFile  = new TempMasicFile("insureapp",fieldName,lenField);
				// The key is policyNo alone, unlike the transaction-type loaders that key on
				// registerNo, printDate and policyNo.
				tmpFile.keyField(true,false,new String[] {"policyNo"});
				tmpFile.buildTemp(); 
		System.out.println(" ---- >> build TempFile success ");
		return tmpFile;
	}


	
	/**
	 * tempFile must already hold a file built by buildTempIND, which execute ensures by calling it
	 * first.
	 */
	public void loadAlterateReport1(String policyType,String year,String transactionType,String submitBranch) throws Exception {

		String policyTypeTmp = policyType.toLowerCase();
		System.out.println("policyType = "+policyTypeTmp);
		String documentNo = "";
		String INDOFlag;
		if ((policyTypeTmp.charAt(0) == 'o') || (policyTypeTmp.charAt(0) == 'w')) {
			INDOFlag = "o";
		} else {
			INDOFlag = "i";
		}
		// A status below 2 on the year's "alitrn" file raises an exception before the open.
		if (Masic.fileStatus("alitrn"+year+"@srvservice") <2)
				throw new Exception(M.stou("\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00d4\u00b4\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd : ")+"alitrn");
		Mrecord altTrn= CFile.opens("alitrn"+year+"@srvservice");

		System.out.println(" transactionTye = "+transactionType);
		System.out.println(" submitBranch   = "+submitBranch);
		// Only a transaction type starting with 'B' triggers the branch scan, and an empty
		// transactionType throws here.
		if (transactionType.charAt(0) == 'B') {
			// walk the submitBranch index from the requested branch onward
			altTrn.start(1) ;
			boolean resPNS = altTrn.great(submitBranch) ;
			// Stops at the end of the index or at the first record whose trimmed submitBranch
			// differs from the requested one, so only the contiguous run for that branch is read.
			while ((resPNS) && (submitBranch.equals(altTrn.get("submitBranch").trim()))) {
					if (altTrn.get("cancelFlag").charAt(0) != 'C') { 
						System.out.println("policyNo  = "+altTrn.get("policyNo")+" registerNo. : "+altTrn.get("registerNo")) ;
						tempFile.set("registerNo",altTrn.get("registerNo"));
						tempFile.set("printDate",altTrn.get("printDate"));
						tempFile.set("policyNo",altTrn.get("policyNo"));

						// A changed effective date together with a falling premium (old ranks
						// above new in M.cmps) marks only effPrem. Otherwise a date change alone
						// marks effectiveDate, and a premium drop alone marks lifPremium. For
						// example, equal dates with old "1200" and new "1000" mark lifPremium.
						if ((!altTrn.get("oldEffectiveDate").equals(altTrn.get("newEffectiveDate"))) &&
							(M.cmps(altTrn.get("oldLifePremium"),altTrn.get("newLifePremium")) >0)) {
							tempFile.set("effPrem","X");
						} else {
							if (!altTrn.get("oldEffectiveDate").equals(altTrn.get("newEffectiveDate")))
								tempFile.set("effectiveDate","X");
							else if (M.cmps(altTrn.get("oldLifePremium"),altTrn.get("newLifePremium")) >0)
								tempFile.set("lifPremium","X");
						}
						// A rise in premium is flagged separately in incPremium, independent of
						// the date check above.
						if (M.cmps(altTrn.get("oldLifePremium"),altTrn.get("newLifePremium")) <0)  
							tempFile.set("incPremium","X");
						// Sex and birth date are marked on any difference between the old and new
						// values.
						if (!altTrn.get("oldSex").equals(altTrn.get("newSex")))
							tempFile.set("sex","X");
						if (!altTrn.get("oldBirthDate").equals(altTrn.get("newBirthDate")))
							tempFile.set("birthDate","X");
						// Remaining life at or below "0" by M.cmps is stored as blife "1",
						// otherwise as returned.
						String lifeCons = RtePolicyInfo.remainLife(altTrn.get("policyNo"));
						if (M.cmps(lifeCons,"0") <= 0) {
							tempFile.set("blife","1");
						} else {
							tempFile.set("blife",lifeCons);                
						}
						// status and bind start blank and curBox as seven zeros for every row.
						tempFile.set("status","");
						tempFile.set("curBox","0000000");
						tempFile.set("bind",""); 
						tempFile.insert();
					}
				// Moves along index 1, and the loop condition rechecks both the result and the
				// branch.
				resPNS = altTrn.next();
			}
		}
		if (altTrn != null) altTrn.close();
		System.out.println(" tmp.fileSize() = "+tempFile.fileSize());
	}


}
