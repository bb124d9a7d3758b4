/*
 * Report job listing the documents held by one agent. makeReport reads its arguments: arg[0]
 * "false" for local mode, arg[1] the application server, arg[2] the output name and arg[3] the
 * agent code. startSearch copies that agent's printerydetail rows into a TempMasicFile keyed by
 * docCode and adds each document name from the document file. The result is then written by
 * RteRpt.recToTemp, and insertReportStatus marks the report ready with status 1.
 */
package rte.bl.insuredocument;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchAgentDocumentsByFile implements InterfaceRpt {
	
	public void makeReport(String arg[]) throws Exception {
		
		System.out.println(" SearchAgentDocumentsByFile");
		
		// Only the exact text "false" turns remote mode off. Any other value, including "False",
		// turns it on.
		if(arg[0].compareTo("false") == 0)
			PublicRte.setRemote(false);
		else
			PublicRte.setRemote(true);
		
		// init all property
		String appserv =  arg[1];
		
		System.out.println(" appserv = " + arg[1]);
		
		String filename = arg[2];
		System.out.println(" filename = " + arg[2]);
		System.out.println(" filename = " + arg[3]);
		TempMasicFile tmpFile = startSearch(arg[3]);
		System.out.println("End startSearch process! ");
		
		RteRpt.recToTemp(tmpFile, filename);
		System.out.println("write temp --> complete");
		
		RteRpt.insertReportStatus(appserv, filename, 1);   // update status for display report

	}
	
	public TempMasicFile startSearch(String agentCode) throws Exception {
		
		String[] field = new String[] {"docCode","docName","price","unitRem","unitAmount","status"};
		// Each width belongs to the field name at the same position in the array above, so both
		// arrays must change together.
		int[] size     = new int[] {2,50,10,4,1,1};
		
		TempMasicFile tmpFile = new TempMasicFile("insureapp", field, size);
		tmpFile.keyField(false,false,new String[] {"docCode"});
		tmpFile.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");
		
		Mrecord printerFile = CFile.opens("printerydetail@insuredocument");
		Mrecord documentFile = CFile.opens("document@insuredocument");
		
		boolean ok = printerFile.equalGreat(agentCode);
		// The stored agentCode is trimmed before the comparison, so trailing padding does not end
		// the scan early. The argument itself is not trimmed.
		while(ok == true && printerFile.get("agentCode").trim().compareTo(agentCode) == 0){
			tmpFile.set("docCode", printerFile.get("docCode"));
			if(documentFile.equal(printerFile.get("docCode"))){
				tmpFile.set("docName", documentFile.get("docName").trim());
			}
			tmpFile.set("price", printerFile.get("price").trim());
			tmpFile.set("unitRem", printerFile.get("unitRem").trim());
			tmpFile.set("unitAmount", printerFile.get("unitAmount").trim());	
			tmpFile.set("status", printerFile.get("status").trim());
			tmpFile.insert();
			
			// The scan ends at the first record for a different agent or at end of file.
			ok = printerFile.next();
		}
		
		System.out.println(" -------> tempFile.size = " + tmpFile.fileSize());
		
		return tmpFile;
	}

}
