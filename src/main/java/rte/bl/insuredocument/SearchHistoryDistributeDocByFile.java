/*
 * Builds a report of every stock record of one department, whatever its status, and writes it to a
 * shared file for an app server. makeReport passes args[3] to startSearch, which walks stockdepart
 * from that department code and fills a TempMasicFile made by buildTempMasicFile with document and
 * department names. The result goes to RteRpt.recToTemp before status 1 is recorded.
 */
package rte.bl.insuredocument;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchHistoryDistributeDocByFile implements InterfaceRpt{
	public SearchHistoryDistributeDocByFile(){
	}
	/**
	Searches the stock history of one department and writes the result to the shared temp file
	 */
	public void makeReport(String[] args) throws Exception{
		System.out.println(" ========== SearchOver14DayByFile  ================ ");
		// 0 - RemoteUSed 
		// 1 - App server 
		// 2 - File Shared 
		// 3 - deptCode;		
		if(args[0].compareTo("false")==0)
			PublicRte.setRemote(false);
		else
			PublicRte.setRemote(true);
		String appServ = args[1];
		System.out.println(" appserv = "+args[1]);		
		String fileShared = args[2];
		System.out.println(" filename = "+args[2]);
		
		System.out.println(" args = "+args.length);
		for(int i=0;i<args.length;i++){
			System.out.println(" --->>> args["+i+"]= "+args[i]);
		}	
		TempMasicFile tmp = null;
		
		tmp =startSearch(args[3]);
		
		System.out.println("End startSearch process! ");
		RteRpt.recToTemp(tmp,fileShared);
		System.out.println("write temp --> complete");	
		RteRpt.insertReportStatus(appServ,fileShared,1);
	}
	/**
	Builds the temp file for the report
	 */
	public TempMasicFile buildTempMasicFile()throws Exception{
		String key[] = {"deptCode",	"docCode",	"deptName",	"docName",		"sendDate",
						"receivedDate",	"startNo",	 "lastNo",	"currentNo",	"currentDate",
						"statusStock",	"userID"};						
		int 	len[]= {4,			2,			50,				50	,			8,
						8,				12,			12,				12,				8,
						1,				7};
		TempMasicFile tmpFile = new TempMasicFile("insureapp",key,len);
    	// Rows are keyed on docCode then sendDate; widths pair by position with the field names,
    	// e.g. startNo, lastNo and currentNo each take 12 characters.
    	String[] 	format 		= {"docCode","sendDate"};	
    	tmpFile.keyField(true,false,format);
    	tmpFile.buildTemp();	
    	return tmpFile;			
	}
	/**
	Lists all stock records of the department with docName and deptName
	Return Temp
	 */
	public TempMasicFile startSearch(String deptCode)throws Exception{
		System.out.println(" ----------- startSearch ---deptCode : "+deptCode);		
		TempMasicFile tmpFile = buildTempMasicFile();
		RteStockRpMIS	rtSt	=	new 		RteStockRpMIS();		
		Mrecord 	dStk	=	CFile.opens("stockdepart@insuredocument");
		Mrecord 	dep 	= 	CFile.opens("depart@insuredocument");
		dStk.start(1);
		// The loop compares deptCode with the stored value exactly and untrimmed, so args[3] must
		// carry the same padding as the stock file or the loop ends on its first record.
		boolean	ok = 	dStk.equalGreat(deptCode);	
		System.out.println(" ok = "+ok);		
		while(ok && deptCode.compareTo(dStk.get("deptCode"))==0){
	
			tmpFile.set("docCode",dStk.get("docCode"));
			// RteStockRpMIS looks the document up and sets okDoc; an unknown docCode gives a blank
			// docName, and the row is still inserted.
			rtSt.openDocumentFile(dStk.get("docCode"));
			if(rtSt.okDoc){
				tmpFile.set("docName",rtSt.getDocName());
			}else{
				tmpFile.set("docName","");
			}	
				
			tmpFile.set("deptCode",dStk.get("deptCode"));
			if(dep.equal(dStk.get("deptCode"))){
				tmpFile.set("deptName",dep.get("deptName"));
			}else{
				tmpFile.set("deptName","");
			}
					
			tmpFile.set("sendDate",dStk.get("sendDate"));
			// The stock field receiveDate is stored under the temp name receivedDate.
			tmpFile.set("receivedDate",dStk.get("receiveDate"));
			tmpFile.set("startNo",dStk.get("startNo"));
			tmpFile.set("lastNo",dStk.get("lastNo"));
			tmpFile.set("currentNo",dStk.get("currentNo"));
			tmpFile.set("currentDate",dStk.get("currentDate"));
			tmpFile.set("statusStock",dStk.get("statusStock"));
			tmpFile.set("userID",dStk.get("userID"));
					
			tmpFile.insert();				
			ok = dStk.next();			
		}	
		System.out.println(" ---------- >> search finished "+tmpFile.fileSize());								
		return tmpFile;				
	}
}
