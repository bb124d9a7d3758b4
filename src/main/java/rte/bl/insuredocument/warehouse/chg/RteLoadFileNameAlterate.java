/*
 * Builds a temporary keyed file of the year's non-cancelled alteration transactions that have one
 * given transaction type, and returns that file's name. execute unpacks the arguments and calls
 * loadAlterateReport4. That method creates the file in the tempFile field, scans every record of
 * the transaction file, and inserts one row per match. execute then reports tempFile's name with
 * code 0. Any exception is turned into a result carrying its message with code 2.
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

public class RteLoadFileNameAlterate implements Task {
	
	/**
	 * Assigned inside loadAlterateReport4; execute reads its name only after that call returns.
	 */
	TempMasicFile tempFile;
	/**
	 * Expects {year, policyType, transactionType} as an Object[], and any other argument returns
	 * code -1 before any file is touched. A short array or a non-String element throws inside the
	 * try and comes back as code 2.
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
			loadAlterateReport4(policyType,year,(String) parms[2]);
			return new Result(tempFile.name(), 0) ;
		} catch (Exception ex) {
			return new Result(ex.getMessage(),2) ;
		}
				
	}
	
	public void loadAlterateReport4(String policyType,String year,String policyBox2) throws Exception {
		String[] fieldName = new String[] {
			"registerNo","printDate","policyNo","submitBranch","documentNo",
			"blife","status","curBox","bind"
		};
		// Widths pair with fieldName by position, so registerNo is 6 characters, printDate 8,
		// curBox 7 and bind 2.
		int[] lenField = new int[] {
			6,8,8,4,5,2,1,7,2
		};
	   	tempFile = new TempMasicFile("insureapp",fieldName,lenField);
		tempFile.keyField(true,false,new String[] {"registerNo","printDate","policyNo"});
		tempFile.buildTemp();
		System.out.println(" ---- >> build TempFile success ");
		String policyTypeTmp = policyType.toLowerCase();
		System.out.println("policyType = "+policyTypeTmp);
		String documentNo = "";
		// policy types starting with 'o' or 'w' read the "alotrn" file, all others "alitrn"
		String INDOFlag;
		if ((policyTypeTmp.charAt(0) == 'o') || (policyTypeTmp.charAt(0) == 'w')) {
			INDOFlag = "o";
		} else {
			INDOFlag = "i";
		}
		// The file name is "al", then the flag, then "trn", the year and "@srvservice". For policy
		// type "Ord" that gives "alotrn" plus the year. A status below 2 aborts the load before
		// any open.
		if (Masic.fileStatus("al"+INDOFlag+"trn"+year+"@srvservice") <2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"alitrn");
		Mrecord altTrn= CFile.opens("al"+INDOFlag+"trn"+year+"@srvservice");
		boolean resPNS = altTrn.first();
		while (resPNS) {
				if (altTrn.get("cancelFlag").charAt(0) != 'C') { 
					// Both sides are trimmed, so padding in the stored transactionType does not
					// prevent a match.
					if (policyBox2.trim().equals(altTrn.get("transactionType").trim())) {
						System.out.println("policyNo  = "+altTrn.get("policyNo")+" registerNo. : "+altTrn.get("registerNo")) ;
						tempFile.set("registerNo",altTrn.get("registerNo"));
						tempFile.set("printDate",altTrn.get("printDate"));
						tempFile.set("policyNo",altTrn.get("policyNo"));
						tempFile.set("submitBranch",altTrn.get("submitBranch"));
						// A blank documentNo is replaced with M.clears('0',5) instead of being
						// stored blank.
						if (altTrn.get("documentNo").trim().equals(""))
							tempFile.set("documentNo",M.clears('0',5));
						else
							tempFile.set("documentNo",altTrn.get("documentNo"));
						String lifeCons = RtePolicyInfo.remainLife(altTrn.get("policyNo"));
						// If M.cmps ranks the remaining-life value at or below "0", blife becomes
						// "1". Otherwise the value is stored as returned, so "0" is stored as "1"
						// and "5" stays "5".
						if (M.cmps(lifeCons,"0") <= 0) {
							tempFile.set("blife","1");
						} else {            
							tempFile.set("blife",lifeCons);
						}   
						// Every inserted row starts with blank status and bind, and curBox set to
						// seven zeros.
						tempFile.set("status","");
						tempFile.set("curBox","0000000");
						tempFile.set("bind",""); 
						tempFile.insert();
					} 
				}
				// next() returning false ends the scan after the last record.
				resPNS = altTrn.next();
		}
		if (altTrn != null) altTrn.close();
		System.out.println(" tmp.fileSize() = "+tempFile.fileSize());
	}


}
