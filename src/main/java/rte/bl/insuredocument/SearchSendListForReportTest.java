/*
 * Builds temporary keyed report files from packing-expense records. makeReport reads its settings
 * from the argument array and picks one of three startSearch overloads by argument count. It then
 * copies the returned TempMasicFile to the named output file and records report status 1. Each
 * overload declares parallel field-name and width arrays and builds a temp file keyed on date
 * fields. It positions a cursor at a start key, walks forward until the date leaves range, and
 * filters rows with PackingInfo.isRegionBranch on the trimmed deptCode. It inserts one temp row
 * per kept record, blanking name fields whose lookup finds no match.
 */
package rte.bl.insuredocument;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.insuredocument.PackingInfo;
import utility.rteutility.PublicRte;

public class SearchSendListForReportTest implements InterfaceRpt {

	/**
	 * Reads args[0] ("false" turns remote off, any other value turns it on), args[1] as the server
	 * name for the status entry, args[2] as the output filename, and args[3] onward as search
	 * parameters; fewer than five elements makes the args[4] access throw.
	 */
	public void makeReport(String[] args) throws Exception {
		System.out.println(" ========== SearchSendListForReportTest ================ ");
		if(args[0].compareTo("false") == 0) { PublicRte.setRemote(false); }
		else { PublicRte.setRemote(true); }
		String nfsName = args[1];
		System.out.println(" appserv = "+args[1]);
		String filename = args[2];
		System.out.println(" filename = "+args[2]);
		System.out.println(" args = "+args.length);
		for(int i=0;i<args.length;i++) {System.out.println(" --->>> args["+i+"]= "+args[i]);}
		TempMasicFile tmpFile;
		// Seven or more arguments select the sendDate range search, exactly six the
		// packing/expense join over a packDate range, and five the single-packDate search;
		// arguments beyond the seventh are ignored.
		if(args.length>6) {
			tmpFile = startSearch(args[3], args[4], args[5], args[6]);
		}else if(args.length>5) {
			tmpFile = startSearch(args[3], args[4], args[5]);
		}else{
			tmpFile = startSearch(args[3], args[4]);
		}
		System.out.println("End startSearch process! ");
		// The status entry is written only after the copy returns, so a failed copy leaves no
		// status 1 record.
		RteRpt.recToTemp(tmpFile, filename);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(nfsName, filename, 1);						
	}
	
	/**
	 * With reportType "00" only rows for which isRegionBranch returns true are kept; any other
	 * value keeps only rows for which it returns false.
	 */
	public TempMasicFile startSearch(String reportType, String startDate) throws Exception {
		System.out.println(" INNER branch : "+reportType); 
		System.out.println(" INNER packDate : "+startDate);
		String[] fieldName = {
			"packDate", "deptCode", "numPack", "boxSize", "weight",
			"price",    "totalPrice", "status", "amphur", "province"		
		};
		// Widths match fieldName by index, so both arrays must keep the same length and order.
		int[] fieldSize = {
			8, 4, 2, 1, 12,
			12,  12, 1, 50, 50		
		};
		TempMasicFile tmpFile = new TempMasicFile("insureapp", fieldName, fieldSize); 
		tmpFile.keyField(true, false, new String[] {"packDate", "deptCode"});
		tmpFile.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");

		boolean isOk;  
		Mrecord    packEx  = CFile.opens("packingexpense@insuredocument");
		Mrecord    branchName  = CFile.opens("branchaddress@insuredocument");
		// equal positions on the first record whose key matches startDate; the loop then relies on
		// rows with the same packDate being adjacent in key 1 and stops at the first differing
		// one.
		isOk = packEx.start(1);
		System.out.println(" isok startkey(1) : "+isOk+" - "+packEx.get("packDate"));
		isOk = packEx.equal(startDate);
		
		while(isOk) {		
			if(startDate.compareTo(packEx.get("packDate")) != 0) {
				break;
			}   
			System.out.println(" branch  1  "+packEx.get("deptCode"));
			if(reportType.compareTo("00")==0) {
				System.out.println(" 555555555555555 branch "+reportType);
				if(!PackingInfo.isRegionBranch(packEx.get("deptCode").trim())) { // head office
					isOk = packEx.next();
					continue;
				} 				
			}else {	
				System.out.println(" --------------- >>> branch "+reportType);
				if(PackingInfo.isRegionBranch(packEx.get("deptCode").trim())) { // branch
					isOk = packEx.next();
					continue;
				}			
			}
			
			// Both fields are set on every row, matched or not, so each inserted row carries
			// explicit amphur and province values.
			if(branchName.equal(packEx.get("deptCode").trim())) {
				tmpFile.set("amphur",   branchName.get("amphur").trim());
				tmpFile.set("province", branchName.get("province").trim());	
			}else {
				tmpFile.set("amphur",   "");
				tmpFile.set("province", "");
			}
			tmpFile.set("packDate", packEx.get("packDate"));
			tmpFile.set("deptCode", packEx.get("deptCode"));
			tmpFile.set("numPack",  packEx.get("numPack"));
			tmpFile.set("boxSize",  packEx.get("boxSize"));
			tmpFile.set("weight",   packEx.get("weight"));
			tmpFile.set("price",  packEx.get("price"));
			tmpFile.set("totalPrice", packEx.get("totalPrice"));
			tmpFile.set("status",  packEx.get("status"));
			tmpFile.insert();
			// Every path, including the skips above, advances the cursor; otherwise the loop would
			// revisit the same record forever.
			isOk = packEx.next();
		}
		System.out.println(" ---->> tmpFile.fileSize() = "+tmpFile.fileSize());
		return tmpFile;
	}
	
	/**
	 * Runs a nested scan: for each packing row from the first packDate at or after startDate, it
	 * rescans all expense rows with that packDate and emits one row per exact deptCode match.
	 */
	public TempMasicFile startSearch(String reportType, String startDate, String endDate) throws Exception {
		String[] fieldName = {
			"agentCode", "agentName", "deptCode", "docCode", "docName",
			"typeOfdoc", "numPack", "boxSize", "priceUnit", "specialPrice",
			"totalPrice", "sendDate", "status"			
		};
		int[] fieldSize = {2, 100, 4, 2, 50,
							1,2,1,12,12,
                            12,8,1 };
		TempMasicFile tmpFile = new TempMasicFile("insureapp", fieldName, fieldSize); 
	
		tmpFile.keyField(true, false, new String[] {"sendDate", "deptCode"});
		tmpFile.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");
	
		boolean okFind, isOk;
		Mrecord    packRec = CFile.opens("packing@insuredocument");
		Mrecord    packEx  = CFile.opens("packingexpense@insuredocument");
		Mrecord    agentRec  = CFile.opens("transferagent@insuredocument");
		Mrecord    docRec  = CFile.opens("document@insuredocument");
	
		isOk = packRec.start(2);
		okFind = packRec.equalGreat(startDate);
		String key;
		while(okFind) {		
			
			// Dates are compared as strings, so they must share one fixed-width format; a packDate
			// equal to endDate is still processed, because only a greater value breaks.
			if (packRec.get("packDate").compareTo(endDate) > 0) {
				break;
			}
			System.out.println(" ................ packRec.get(packDate) : "+packRec.get("packDate"));
			// region branches are not included in the report
			if(PackingInfo.isRegionBranch(packRec.get("deptCode").trim()) ){ // branch
				okFind = packRec.next();
				continue;				
			}
			
			// The expense cursor is repositioned for every packing row because the inner loop
			// leaves it past the previous date group.
			isOk = packEx.start(1);
			key = packRec.get("packDate");
			System.out.println(" key : "+key);
			System.out.println(" pacRec(deptCode) : "+packRec.get("deptCode"));
			isOk = packEx.equal(key);
			
			while(isOk) {   
				
				if (key.compareTo(packEx.get("packDate"))!= 0) {
					break;                          
				} 
				System.out.println(" ..................... packRec(deptCode): "+packRec.get("deptCode"));
				System.out.println(" ..................... packEx(deptCode) : "+packEx.get("deptCode"));
				// This comparison uses untrimmed deptCode values, unlike the isRegionBranch test,
				// so padding must match on both records.
				if(packRec.get("deptCode").compareTo(packEx.get("deptCode")) == 0){
					tmpFile.set("agentCode", packEx.get("agentCode")); 
					// When no agent or document record matches, the name fields are set to empty
					// strings rather than left unset.
					if(agentRec.equal(packEx.get("agentCode"))) { 
						tmpFile.set("agentName",     agentRec.get("agentName"));
					}else { 
						tmpFile.set("agentName",    "");
					}
					tmpFile.set("deptCode",      packRec.get("deptCode"));
					tmpFile.set("docCode",       packRec.get("docCode"));
					if(docRec.equal(packRec.get("docCode"))) {
						tmpFile.set("docName",       docRec.get("docName"));
						tmpFile.set("typeOfdoc",     docRec.get("typeOfdoc"));
					}else {
						tmpFile.set("docName",       "");
						tmpFile.set("typeOfdoc",     "");
					}
					tmpFile.set("numPack",       packEx.get("numPack"));
					tmpFile.set("boxSize",       packEx.get("boxSize"));
					tmpFile.set("priceUnit",     packEx.get("price"));
					tmpFile.set("specialPrice",  packEx.get("specialPrice"));
					tmpFile.set("totalPrice",    packEx.get("totalPrice"));
					tmpFile.set("sendDate",      packEx.get("sendDate"));
					tmpFile.set("status",        packEx.get("status"));
					tmpFile.insert();
				}
				isOk = packEx.next();
			}
			okFind = packRec.next();
		}
		return tmpFile;
	}
	
	/**
	 * Walks expense rows on key 2 from the first sendDate at or after startDate through endDate
	 * inclusive, keeping rows for which isRegionBranch returns false and whose trimmed status is
	 * "S"; the reportType and branch values are not read.
	 */
	public TempMasicFile startSearch(String reportType, String startDate, String endDate, String branch) throws Exception {
		System.out.println(" ddddddddddddddddddddddddddddddd ");		
		String[] fieldName = {
				"agentCode",    "agentName",     "numPack", "boxSize", "weight",
			    "specialPrice", "totalPrice",    "sendDate"						
		};
		int[] fieldSize = {
				2, 100, 4, 2, 12,
				12,  12, 8		
		};
		TempMasicFile tmpFile = new TempMasicFile("insureapp", fieldName, fieldSize); 
	
		// Rows are keyed on sendDate alone, so the output is ordered by send date only.
		tmpFile.keyField(true, false, new String[] { "sendDate"});
		tmpFile.buildTemp();
		
		Mrecord    packEx = CFile.opens("packingexpense@insuredocument");
		Mrecord    agentRec = CFile.opens("transferagent@insuredocument");
	
		packEx.start(2);
		boolean okFind = packEx.equalGreat(startDate);
		System.out.println(" okFind : "+okFind);
		System.out.println(" ddddff : "+(packEx.get("sendDate").compareTo(endDate)<=0));
		while(okFind) {
			if (packEx.get("sendDate").compareTo(endDate)> 0) {
				break;                           
			}
			System.out.println(" .................... deptCode : "+packEx.get("deptCode"));
			if(PackingInfo.isRegionBranch(packEx.get("deptCode").trim()) ) { // branch
				okFind = packEx.next();
				continue;
			}
			
			// Rows with any other status, including blank, are skipped but still advance the
			// cursor below.
			if(packEx.get("status").trim().compareTo("S") == 0){   
				tmpFile.set("agentCode",    packEx.get("agentCode")); 
				if(agentRec.equal(packEx.get("agentCode"))) { 
					tmpFile.set("agentName",  agentRec.get("agentName"));
				}else {
					tmpFile.set("agentName",    "");
				}
				tmpFile.set("numPack",      packEx.get("numPack"));
				tmpFile.set("boxSize",      packEx.get("boxSize"));
				tmpFile.set("weight",       packEx.get("weight"));
				tmpFile.set("specialPrice", packEx.get("specialPrice"));
				tmpFile.set("totalPrice",   packEx.get("totalPrice"));
				tmpFile.set("sendDate",     packEx.get("sendDate"));
				tmpFile.insert();
			}
			okFind = packEx.next();
		}
		System.out.println(" tmpFile ....... filesize = "+tmpFile.fileSize());
		return tmpFile;
	}
}
