/*
 * Lists one branch's non-cancelled alteration transactions in a temporary file keyed by branch and
 * policy number. Each row carries "X" change markers, an endowment year and change-history data.
 * execute builds the file through buildTempIND into tempFile, then calls loadAlterateReport1. That
 * method walks index 1 of the year's "alitrn" file from the branch onward. For each record it asks
 * CalculateChgEndownment for blife and GetCHG for a history record. The walk runs only for
 * transaction types starting with 'B', and the file name is returned with code 0 even when nothing
 * was inserted. Exceptions return their message with code 2.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadFileNameBranchAlterate2 implements Task {
	
	TempMasicFile tempFile;
	/**
	 * Expects {year, policyType, transactionType, submitBranch} as an Object[]. Any other argument
	 * returns code -1 without building the file.
	 */
	public Result execute(Object arg) {
		if (! (arg instanceof Object[])) {
			return new Result("Invalid Parameter  : Object [] ",-1);
		}
		try {
			Object[] parms = (Object[])arg;
			String year = (String) parms[0];
			String policyType = (String) parms[1];
			System.out.println(" --- >> RteLoadFileNameAlterate2 policyType  is. "+policyType);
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
	   			"lifPremium","effPrem","sex","incPremium","blife","status","curBox","bind","submitBranch","putOnDate","his"
	   		};							   	
	   	// Widths pair with fieldName by position. The three extra columns are submitBranch (4),
	   	// putOnDate (8) and his (1).
	   	int[] lenField = new int[] {
			 8,8,6,1,1,1,1,1,1,2,1,7,2,4,8,1
	   	};	   
	   	TempMasicFile tmpFile  = new TempMasicFile("insureapp",fieldName,lenField);
				// Rows sort by submitBranch first and then policyNo, so the branch value copied
				// into each row forms the leading key part.
				tmpFile.keyField(true,false,new String[] {"submitBranch","policyNo"});
				tmpFile.buildTemp(); 
		System.out.println(" ---- >> build TempFile success ");
		return tmpFile;
	}


	
	/**
	 * Requires tempFile to be built already, which execute does through buildTempIND.
	 */
	public void loadAlterateReport1(String policyType,String year,String transactionType,String submitBranch) throws Exception {

		String policyTypeTmp = policyType.toLowerCase();
		GetCHG chgRecord = new GetCHG();
		CalculateChgEndownment endownYear = new CalculateChgEndownment();
		System.out.println("policyType = "+policyTypeTmp);
		String documentNo = "";
		String INDOFlag;
		if ((policyTypeTmp.equals("o")) || (policyTypeTmp.equals("w"))) {
			INDOFlag = "o";
		} else {
			INDOFlag = "i";
		}
		// A status below 2 on the year's "alitrn" file throws before the open, and execute turns
		// that into code 2.
		if (Masic.fileStatus("alitrn"+year+"@srvservice") <2)
				throw new Exception(M.stou("\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00d4\u00b4\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd : ")+"alitrn");
		Mrecord altTrn= CFile.opens("alitrn"+year+"@srvservice");

		System.out.println(" transactionTye = "+transactionType);
		System.out.println(" submitBranch   = "+submitBranch);
		// Transaction types not starting with 'B' skip the walk entirely, and an empty value
		// throws here.
		if (transactionType.charAt(0) == 'B') {
			// walk the submitBranch index from the requested branch onward
			altTrn.start(1) ;
			boolean resPNS = altTrn.great(submitBranch) ;
			// Reading stops at the index end or at the first record of another branch, since the
			// walk relies on records of one branch being adjacent in index 1.
			while ((resPNS) && (submitBranch.equals(altTrn.get("submitBranch").trim()))) {
					if (altTrn.get("cancelFlag").charAt(0) != 'C') { 
						System.out.println("policyNo  = "+altTrn.get("policyNo")+" registerNo. : "+altTrn.get("registerNo")) ;
						tempFile.set("registerNo",altTrn.get("registerNo"));
						tempFile.set("printDate",altTrn.get("printDate"));
						tempFile.set("policyNo",altTrn.get("policyNo"));
						tempFile.set("submitBranch",altTrn.get("submitBranch"));

						// A date change together with a falling premium marks effPrem. Otherwise a
						// date change alone marks effectiveDate, and a premium drop alone marks
						// lifPremium. For example, differing dates with old "900" and new "900"
						// mark effectiveDate.
						if ((!altTrn.get("oldEffectiveDate").equals(altTrn.get("newEffectiveDate"))) &&
							(M.cmps(altTrn.get("oldLifePremium"),altTrn.get("newLifePremium")) >0)) {
							tempFile.set("effPrem","X");
						} else {
							if (!altTrn.get("oldEffectiveDate").equals(altTrn.get("newEffectiveDate")))
								tempFile.set("effectiveDate","X");
							else if (M.cmps(altTrn.get("oldLifePremium"),altTrn.get("newLifePremium")) >0)
								tempFile.set("lifPremium","X");
						}
						// A premium rise is recorded in incPremium whatever the date check found.
						if (M.cmps(altTrn.get("oldLifePremium"),altTrn.get("newLifePremium")) <0)  
							tempFile.set("incPremium","X");
						if (!altTrn.get("oldSex").equals(altTrn.get("newSex")))
							tempFile.set("sex","X");
						if (!altTrn.get("oldBirthDate").equals(altTrn.get("newBirthDate")))
							tempFile.set("birthDate","X");
						// The endowment year here is computed against the year parameter rather
						// than the system date. A "*" result is stored as "0".
						String endYear = endownYear.getEndowYear(altTrn.get("policyNo"),year);
						if (endYear.equals("*")) 
							endYear ="0";
						tempFile.set("blife",endYear);
						tempFile.set("status","");
						tempFile.set("bind",""); 
                    		// The history lookup uses policy number, year, lowercased policy type
                    		// and the fixed code "A3". chgRec is read only after a true return.
                    		if (chgRecord.findRecordA1(altTrn.get("policyNo"),year,policyTypeTmp,"A3")) {
                    			// A history status of "-" is stored in curBox in place of the
                    			// record's curBox value.
                    			if (chgRecord.chgRec.get("status").equals("-")) {
								tempFile.set("curBox",chgRecord.chgRec.get("status"));
                    			} else {
                    			tempFile.set("curBox",chgRecord.chgRec.get("curBox"));
                    			}
                    			tempFile.set("putOnDate",chgRecord.chgRec.get("putOnDate"));
                    			tempFile.set("his","1");
                    		} else {
                    			// With no history, curBox and putOnDate are padded with M.setlen
                    			// to widths 7 and 8, and his "0" marks the missing record.
                    			tempFile.set("curBox",M.setlen("0",7));
                    			tempFile.set("putOnDate",M.setlen("0",8));
                    			tempFile.set("his","0");
                    		}
						tempFile.insert();
					}
				// Advances along index 1, and the loop condition rechecks that the branch still
				// matches.
				resPNS = altTrn.next();
			}
		}
		if (altTrn != null) altTrn.close();
		System.out.println(" tmp.fileSize() = "+tempFile.fileSize());
	}


}
