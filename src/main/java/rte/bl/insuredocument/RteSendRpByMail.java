/*
 * Serves one of three actions, chosen by the first letter of obj[0]. G derives the next agent code
 * from the last transferagent record. S inserts packing rows and turns matching stockdepart rows
 * from W to S. U marks the packings of one pack date as sent, together with their expense rows and
 * their stockdepart row. Every action leaves its outcome in the shared result field, which execute
 * returns with code 0.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import layout.insuredocument.Rpacking;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.insuredocument.PackingInfo;
import utility.support.DateInfo;

public class RteSendRpByMail implements Task {
	/**
	 * result is not reset between calls, so a letter other than G, S or U returns the previous
	 * call's value.
	 */
	Object result = null;

	public  RteSendRpByMail () {
	}

	public Result execute(Object bind) 
	{
		System.out.println(" ========= RteSendRpByMail ========");
		System.out.println(" Date : " + DateInfo.sysDate());
		if (! (bind instanceof Object []))
			return new Result("Invalid Parameter  : Object [] ",-1);
		String packDate;
		try {
			Object [] obj = (Object [])bind;
			String methodCall = (String) obj[0];
			// For 'U', obj[1] is passed as the department code and obj[2] as the pack date;
			// packDate itself is not read afterwards.
			packDate = (String)obj[1];	
			// An empty method string throws here and comes back as code 1.
			char ch = methodCall.charAt(0); 
			System.out.println(" ch = " + ch); 
			switch (ch) {
			case 'G' :
				result = generateAgentCode();	
				break;
			case 'S' :
				if (saveProcess( (Vector) obj[2], (Vector) obj[3]))
					result = new Boolean(true);
				else
					result = new Boolean(false);
				break;
			case 'U' :
				if (updateProcess((String)obj[1],(String)obj[2])) 
					result = new Boolean(true);
				else 
					result = new Boolean(false);
				break;
			}
		} 
		catch (Exception e) {
		  return new Result(e.getMessage(),1);
		}
		return new Result(result,0);
	}



	public String generateAgentCode() throws Exception {
		// With no transferagent records, the code starts from "00" before being incremented and
		// set to two characters.
		String agentCode = "00";
		Mrecord transferAgent = CFile.openbuild("transferagent@insuredocument");
		if (transferAgent.last())
			agentCode = transferAgent.get("agentCode").trim();
		agentCode = M.setlen(M.inc(agentCode),2);
		System.out.println(" ....getnerateAgentCode = " + agentCode); 
		return agentCode ;
	}

	/**
	 * Returns the outcome of the last insert only, so an earlier failure is masked, and an empty
	 * vector returns false.
	 */
	public boolean saveProcess(Vector vPacking, Vector vPackEx) throws Exception {
		String key;
		boolean ok=false; 
		System.out.println(" ................ SaveProcess ");
		// open file
		Mrecord packingRec = CFile.openbuild("packing@insuredocument"); 
		// Despite its name, packingEx is a cursor on stockdepart.
		Mrecord packingEx = CFile.opens("stockdepart@insuredocument"); 
		for (int i=0; i<vPacking.size(); i++) {
			System.out.println(" ---->>> vPacking.elementAt" + i ); 
			Rpacking rPack = new Rpacking();
			Record rec = rPack.copy();
			rec.putBytes((byte [])vPacking.elementAt(i));
			System.out.println(" ... canputBytes success ! ");
			System.out.println(" ------------------------- >>.deptCode " + rec.get("deptCode")); 
			System.out.println(" ------------------------- >>.docCode  " + rec.get("docCode")); 
			packingRec.set("deptCode",rec.get("deptCode"));
			packingRec.set("docCode",rec.get("docCode"));
			packingRec.set("typeOfdoc",rec.get("typeOfdoc"));
			packingRec.set("lotAmount",rec.get("lotAmount"));
			packingRec.set("startNo",rec.get("startNo"));
			packingRec.set("lastNo",rec.get("lastNo"));
			packingRec.set("currentNo",rec.get("currentNo"));
			// Status is forced to S and sendDate to the current date, whatever the input record
			// holds.
			packingRec.set("status","S");
			packingRec.set("distributeDate",rec.get("distributeDate"));
			packingRec.set("packDate",rec.get("packDate"));
			packingRec.set("sendDate",DateInfo.sysDate());
			packingRec.set("userID",rec.get("userID"));
			ok = packingRec.insert();
				
			// Update  Status In StockDepart

			if (ok) {
				// equalGreat positions at the first stockdepart key not less than
				// "W"+deptCode+docCode.
				key = "W" + rec.get("deptCode") + rec.get("docCode");
				boolean okFind = packingEx.equalGreat(key);
				System.out.println(" okfind : " + okFind);
				// The scan starts at "W"+deptCode+docCode and stops at the first record whose docCode
				// differs. Only rows with the same startNo, the same lastNo and status W become S.
				while (okFind && (rec.get("docCode").compareTo(packingEx.get("docCode").trim())==0)) {
					if ((rec.get("startNo").compareTo(packingEx.get("startNo"))==0)  &&
						(rec.get("lastNo").compareTo(packingEx.get("lastNo"))==0) &&
						("W".compareTo(packingEx.get("statusStock").trim())==0) ) {
								packingEx.set("statusStock","S");
								packingEx.update();
								System.out.println(" update startNo success () ");
							}	
							okFind = packingEx.next();
					}
			}
				
		}
		System.out.println(" ok = " + ok);
		System.out.println(" ---------------------------------->>> After Insert () ok " + ok );
		return ok;
	}

	/**
	 * A deptCode of "00" selects only packings whose department is a region branch; any other
	 * value selects only non-region ones, and deptCode is not compared otherwise.
	 */
	public boolean updateProcess (String deptCode, String packDate) throws Exception {
		boolean ok=false;
		// open file
		Mrecord packRec = CFile.opens("packing@insuredocument"); 
		Mrecord packEx = CFile.opens("packingexpense@insuredocument"); 
		System.out.println(" packDate : " + packDate);
		packRec.start(2); // 2-date
		// The scan begins at the first packing whose date is not less than packDate and ends at
		// the first row with a different packDate.
		boolean okFind = packRec.equalGreat(packDate);
		System.out.println(" okFind : " + okFind); 
		while (okFind &&(packDate.compareTo(packRec.get("packDate"))==0)) {
			System.out.println("---------------------- >>> branch " + deptCode +
								" branch : " + packRec.get("deptCode"));
			if (deptCode.compareTo("00")==0) {
				if (!PackingInfo.isRegionBranch(packRec.get("deptCode").trim())) {
					okFind = packRec.next();
					continue; 
				}	
			}
			else {
				System.out.println(" --------------- >>> branch " + deptCode); 
				if (PackingInfo.isRegionBranch(packRec.get("deptCode").trim())) {
					okFind = packRec.next();
					continue; 
				}	
			}
			packRec.set("sendDate",DateInfo.sysDate());
			packRec.set("status","S");
			System.out.println(" ssssssssssssssss ");
			if (packRec.update()) {
				System.out.println(" ...canupdte packRec.update Success !!! " + packDate); 
				String deptStk =  packRec.get("deptCode").trim();
				// The expense cursor is switched to key 1 and repositioned on an exact packDate
				// match for every packing. Only rows whose trimmed deptCode equals this packing's
				// department are updated.
				packEx.start(1);
				boolean okFindEx = packEx.equal(packDate);
				boolean okDept = false;
				System.out.println(" .... ok equal : " + okFindEx); 
				while (okFindEx && (packDate.compareTo(packEx.get("packDate"))==0)) {
				  System.out.println("  ============= packEx.get(deptCode) - " + packEx.get("deptCode"));	
				  System.out.println(" result : " + (packRec.get("deptCode").compareTo(packEx.get("deptCode"))!=0));
				  if (deptStk.compareTo(packEx.get("deptCode").trim())==0) {
					packEx.set("sendDate",DateInfo.sysDate());
					packEx.set("status","S");
					okDept = packEx.update ();
					ok = ok || okDept;
					System.out.println(" ============ flagUpdte : " + okDept);
					okFindEx = packEx.next();
				  }	
				  else 
					okFindEx = packEx.next();
				}
				// okDept holds this packing's expense update result. ok is true once any expense
				// row has been updated, and that is what the method returns.
				if (okDept)
					updateStockDepart("W",deptStk,packRec.get("docCode"),
									  packRec.get("startNo"),packRec.get("distributeDate"));
			}
			// Advancing here keeps the scan on index 2 whether or not the update succeeded.
			okFind = packRec.next();	
		}
		return ok;
	}

    /**
     * Builds the key packStatus+deptCode+docCode+startNo+distributionDate and turns a found W row
     * into S with the current sendDate.
     */
    public boolean updateStockDepart(String packStatus, String deptCode, String docCode,
                                     String startNo, String distributionDate) throws Exception {

		boolean okUpdate = false; 
		System.out.println(" ................... innner updateStockDepart ! deptCode : "  + deptCode +
							" docCode : " + docCode) ;
		// Only one space is appended, so "123" becomes "123 " but "12" becomes "12 ", still three
		// characters.
		if (deptCode.length()<4)
			deptCode += " ";
		String key = packStatus + deptCode + docCode + startNo + distributionDate;
		System.out.println(" key " + key); 
		Mrecord stockDepart = CFile.opens("stockdepart@insuredocument");
    	if (stockDepart.equal(key) && stockDepart.get("statusStock").trim().compareTo("W")==0) {
        	stockDepart.set("sendDate",DateInfo.sysDate());
        	stockDepart.set("statusStock","S");
        	okUpdate = stockDepart.update();
    	}
		System.out.println(" ................... innner updateStockDepart ! " + okUpdate ) ;
	
		// Returns true whether or not a row was found or updated; okUpdate is only printed.
		return true;
	}

}
