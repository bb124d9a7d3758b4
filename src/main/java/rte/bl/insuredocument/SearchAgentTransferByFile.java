/*
 * Report job listing transfer agents. If arg[3] is "00", startSearch copies every transferagent
 * record into a temp file. Any other arg[3] is taken as one agent code, and seartSearch joins that
 * agent's area rows with the rate rows for each area and province, giving one temp row per rate.
 * makeReport then writes the chosen temp file under arg[2] and records status 1 against arg[1].
 * Both searches close their source files in finally blocks, so they are released even when a read
 * fails.
 */
package rte.bl.insuredocument;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchAgentTransferByFile implements InterfaceRpt {

	public void makeReport(String arg[]) throws Exception {
		
		System.out.println(" ========== SearchAgentTransferByFile ================ ");
		
		if(arg[0].compareTo("false") == 0)
			PublicRte.setRemote(false);
		else
			PublicRte.setRemote(true);
		
		// init all property
		String appserv =  arg[1];
		
		System.out.println(" appserv = " + arg[1]);
		
		String filename = arg[2];
		System.out.println(" filename = " + arg[2]);
		
		System.out.println(" args = " + arg.length);
		
		for (int i=0; i<arg.length; i++) {
			System.out.println(" --->>> args["+i+"]= "+ arg[i]);
		}
		
		TempMasicFile tmpFile = null; 
		// "00" selects the full agent list. Any other value must be an existing agentCode, or the
		// report comes out empty.
		if("00".compareTo(arg[3]) == 0){
			tmpFile = startSearch();
		}else{
			tmpFile = seartSearch(arg[3]);
		}
		
		System.out.println("End startSearch process! ");
		
		RteRpt.recToTemp(tmpFile, filename);
		System.out.println("write temp --> complete");
		
		RteRpt.insertReportStatus(appserv, filename, 1);   // update status for display report

		System.out.println(" === End SearchAgentTransferByFile === tmpFile.fileSize() " + tmpFile.fileSize());
	}
	
	public TempMasicFile startSearch() throws Exception {
		
		String[] field = new String[] {"agentCode","agentName","agentAddress","status"};
		int[] size     = new int[] {2,80,200,1};
		
		TempMasicFile tmpFile = new TempMasicFile("insureapp", field, size);
		tmpFile.keyField(true,true,new String[] {"agentCode"});
		tmpFile.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");
		
		Mrecord transferFile = CFile.opens("transferagent@insuredocument");
		try {
		
		// first and next walk the whole file in key order, adding one temp row per agent.
		boolean ok = transferFile.first();
		while(ok == true){
			tmpFile.set("agentCode", transferFile.get("agentCode"));
			tmpFile.set("agentName", transferFile.get("agentName").trim());
			tmpFile.set("agentAddress", transferFile.get("address").trim());
			tmpFile.set("status", transferFile.get("status").trim());
			tmpFile.insert();
			
			ok = transferFile.next();
		}
		} finally {
			transferFile.close();
		}
		
		return tmpFile;
	}
	
	public TempMasicFile seartSearch(String agentCode) throws Exception {
		
		String[] field = new String[] {"agentCode","agentName","agentAddress","agentStatus","areaCode","provinceCode",
										   "rateCode","maximumweight","price","provinceName","status","sizeCode"};
		// The widths line up by position with the twelve field names above. For example, areaCode
		// and provinceCode each take 2 characters and rateCode takes 1.
		int[] size     = new int[] {    2,     80,     200,            1,        2,            2,
									    1,    11,   11,            80,          1,         2};
		
		TempMasicFile tmpFile = new TempMasicFile("insureapp", field, size);
		// Rows are keyed by rate, area, province and size, so the temp file sorts them in that
		// order rather than in read order.
		tmpFile.keyField(true,true,new String[] {"rateCode","areaCode","provinceCode","sizeCode"});
		tmpFile.buildTemp();
		
		Mrecord transferFile = CFile.opens("transferagent@insuredocument");
		Mrecord areaFile = null;
		Mrecord rateFile = null;
		try {
		areaFile = CFile.opens("areatransfer@insuredocument");
		rateFile = CFile.opens("ratetransfer@insuredocument");
		
		// rateFile is switched to index 1 before searching. The inner loop's area-plus-province
		// comparison assumes this index orders rate records by areaCode, then provinceCode.
		rateFile.start(1);
		
		// An agent code with no transferagent record yields an empty temp file rather than an
		// error.
		if(transferFile.equal(agentCode)){
			
			boolean okArea = areaFile.equalGreat(agentCode);
			while(okArea == true && agentCode.compareTo((String)areaFile.get("agentCode")) == 0){
				// The search key is the two codes joined together. For example, areaCode "01" with
				// provinceCode "10" gives "0110", and the inner loop keeps reading while a rate
				// record's own pair joins to the same "0110".
				String tmpArea = areaFile.get("areaCode") + "" + areaFile.get("provinceCode");
				boolean okRate = rateFile.equalGreat(tmpArea);
				while(okRate == true && tmpArea.compareTo(rateFile.get("areaCode") + "" + rateFile.get("provinceCode")) == 0){
						tmpFile.set("agentCode", transferFile.get("agentCode"));
						tmpFile.set("agentName", transferFile.get("agentName"));
						tmpFile.set("agentAddress", transferFile.get("address"));
						tmpFile.set("agentStatus", transferFile.get("status"));
						tmpFile.set("areaCode", areaFile.get("areaCode"));
						tmpFile.set("provinceCode", areaFile.get("provinceCode"));
						tmpFile.set("provinceName", areaFile.get("provinceName"));
						tmpFile.set("rateCode", rateFile.get("rateCode"));
						tmpFile.set("maximumweight", rateFile.get("maximumweight"));
						tmpFile.set("price", rateFile.get("price"));
						tmpFile.set("status", rateFile.get("status"));
						tmpFile.set("sizeCode", rateFile.get("sizeCode"));
						tmpFile.insert();
					
					okRate = rateFile.next();
				}
				// The outer loop moves to the agent's next area row and stops at the first row
				// belonging to another agent.
				okArea = areaFile.next();
			}
			
		}
		} finally {
			CFile.close(rateFile, areaFile, transferFile);
		}
		return tmpFile;
	}
	
}
