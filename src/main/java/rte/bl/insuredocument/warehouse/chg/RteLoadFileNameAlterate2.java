/*
 * Builds a temporary keyed file of the year's non-cancelled alteration transactions of one
 * transaction type, and enriches each row with an endowment year and change-history data. execute
 * passes five parameters to loadAlterateReport4, which fills the tempFile field. The method scans
 * the whole transaction file. For each match it asks CalculateChgEndownment for blife and asks
 * GetCHG for a history record that supplies curBox and putOnDate. The temp file's name is returned
 * with code 0. Any exception comes back as its message with code 2.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadFileNameAlterate2 implements Task {
	
	TempMasicFile tempFile;
	/**
	 * Expects {year, policyType, transactionType, parm3, parm4} as an Object[]. parm3 and parm4
	 * are passed unchanged to the GetCHG lookup.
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
			loadAlterateReport4(policyType,year,(String) parms[2],(String) parms[3],(String) parms[4]);
			return new Result(tempFile.name(), 0) ;
		} catch (Exception ex) {
			return new Result(ex.getMessage(),2) ;
		}
				
	}
	
	public void loadAlterateReport4(String policyType,String year,String policyBox2,String parm3,String parm4) throws Exception {
		String[] fieldName = new String[] {
			"registerNo","printDate","policyNo","submitBranch","documentNo",
			"blife","status","curBox","bind","putOnDate","his"
		};
		// Two more columns follow the shared layout: putOnDate with width 8 and his with width 1.
		int[] lenField = new int[] {
			6,8,8,4,5,2,1,7,2,8,1 
		};
	   	tempFile = new TempMasicFile("insureapp",fieldName,lenField);
		tempFile.keyField(true,false,new String[] {"registerNo","printDate","policyNo"});
		tempFile.buildTemp();
		System.out.println(" ---- >> build TempFile success ");
		String policyTypeTmp = policyType.toLowerCase();
		System.out.println("policyType = "+policyTypeTmp);
		String documentNo = "";
		// chgRec is read only right after findRecord2 returns true, so it reflects the policy just
		// looked up.
		GetCHG chgRecord = new GetCHG();
		CalculateChgEndownment endownYear = new CalculateChgEndownment();
		// policy types starting with 'o' or 'w' read the "alotrn" file, all others "alitrn"
		String INDOFlag;
		if ((policyTypeTmp.charAt(0) == 'o') || (policyTypeTmp.charAt(0) == 'w')) {
			INDOFlag = "o";
		} else {
			INDOFlag = "i";
		}
		// "o" or "w" as the first letter selects "alotrn", anything else "alitrn". Below status 2
		// the load stops before opening.
		if (Masic.fileStatus("al"+INDOFlag+"trn"+year+"@srvservice") <2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"alitrn");
		Mrecord altTrn= CFile.opens("al"+INDOFlag+"trn"+year+"@srvservice");
		boolean resPNS = altTrn.first();
		while (resPNS) {
				if (altTrn.get("cancelFlag").charAt(0) != 'C') { 
					if (policyBox2.trim().equals(altTrn.get("transactionType").trim())) {
						System.out.println("policyNo  = "+altTrn.get("policyNo")+" registerNo. : "+altTrn.get("registerNo")) ;
						tempFile.set("registerNo",altTrn.get("registerNo"));
						tempFile.set("printDate",altTrn.get("printDate"));
						tempFile.set("policyNo",altTrn.get("policyNo"));
						tempFile.set("submitBranch",altTrn.get("submitBranch"));
						if (altTrn.get("documentNo").trim().equals(""))
							tempFile.set("documentNo",M.clears('0',5));
						else
							tempFile.set("documentNo",altTrn.get("documentNo"));
						// The endowment year is computed against today's system date. A "*" result
						// is stored as "0" in blife.
						String endYear = endownYear.getEndowYear(altTrn.get("policyNo"),DateInfo.sysDate());
						if (endYear.equals("*")) 
							endYear ="0";
						tempFile.set("blife",endYear);
						tempFile.set("status","");
						tempFile.set("bind",""); 
						// The lookup uses the policy number, year, lowercased policy type, the
						// fixed code "A3", and the two pass-through parameters.
						if (chgRecord.findRecord2(altTrn.get("policyNo"),year,policyTypeTmp,"A3",parm3,parm4)) {
							// When the history status is "-", that "-" is stored as curBox in
							// place of the record's curBox.
							if (chgRecord.chgRec.get("status").equals("-")) {
								tempFile.set("curBox",chgRecord.chgRec.get("status"));
							} else {
								tempFile.set("curBox",chgRecord.chgRec.get("curBox"));
							}							
                    		tempFile.set("putOnDate",chgRecord.chgRec.get("putOnDate"));
                    		tempFile.set("his","1");
                    	} else {
                    		tempFile.set("curBox",M.setlen("0",7));
                    		tempFile.set("putOnDate",M.setlen("0",8));
                    		tempFile.set("his","0");
                    	}
						tempFile.insert();
					} 
				}
				// Advances the full-file scan, and false after the last record ends the loop.
				resPNS = altTrn.next();
		}
		if (altTrn != null) altTrn.close();
		System.out.println(" tmp.fileSize() = "+tempFile.fileSize());
	}


}
