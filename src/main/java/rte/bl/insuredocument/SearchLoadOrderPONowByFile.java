/*
 * Builds a report of purchase orders with status P or T, read from the yearly order files, and
 * writes it to a shared file for an app server. makeReport passes the date in args[3] to
 * startSearch. startSearch opens one orderdocument file per year, from that date's year to the
 * current year, and fills a TempMasicFile from buildTempMasicFile with document and agent names.
 * It prints the docCodes before returning the temp to RteRpt.recToTemp.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class SearchLoadOrderPONowByFile implements InterfaceRpt {
	public SearchLoadOrderPONowByFile(){
	}
	/**
	Searches the open purchase orders and writes the result to the shared temp file
	 */
	public void makeReport(String[] args) throws Exception{
		System.out.println(" ========== Start SearchStockDocumentByFile ================ ");
		// 0 - RemoteUSed 
		// 1 - App server 
		// 2 - File Shared 
		// 3 - date, starting with the year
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
		String key[] = {"orderNo","docCode",
						"docName","agentCode","agentName",
						"orderDate","orderAmount","dueDate",
						"reciveDate","status","weigth",
						"price","vat","vatAmount",
						"totalPay","sysDate","userID"};
		// Widths pair by position with the names, e.g. agentName takes 100 characters and weigth
		// 15.
		int 	len[]= {9,2,				
						50,2,100,
						8,10,8,
						8,1,15,
						13,2,14,
						14,8,7};						
		TempMasicFile tmpFile = new TempMasicFile("insureapp",key,len);
    	String[] 	format 		= {"orderNo","docCode"};	
    	tmpFile.keyField(true,true,format);
    	tmpFile.buildTemp();	
    	return tmpFile;			
	}
	/**
	Lists the orders with status P or T from the year of the given date up to the current year
	 */
	public TempMasicFile startSearch(String keep)throws Exception{
		System.out.println(" ..............innser SearchBy Doc ");		
		TempMasicFile tmpFile = buildTempMasicFile();
		RteStockRpMIS 		rtSt	=	new 		RteStockRpMIS();
		// read Agent 
		Mrecord 	agPu 	= 	CFile.opens("agentpublisher@insuredocument"); // agentpublishers
		CFile.opens("publisherdetail@insuredocument");
		Mrecord 	orDoc 	= 	null;
		String		yyyy	=	keep.substring(0,4);
		// in January and February the previous year is searched too
		if(M.cmps(DateInfo.sysDate().substring(4,6),"02")<=0){
			yyyy 		= 	M.dec(yyyy);
		}
		System.out.println("..start yeart "+yyyy);				
		// Years are compared as strings, so the loop runs through every year up to and including
		// the current one, opening a separate order file for each; a keep year after the current
		// year reads nothing.
		while(M.cmps(yyyy,DateInfo.sysDate().substring(0,4))<=0){
			// order file of this year
			orDoc	=	CFile.opens("orderdocument"+yyyy+"@insuredocument");
			orDoc.start(1);	
			String st = "PT"; // statuses to search
			for(int i=0;i<st.length();i++){
				String	sp 	= 	st.charAt(i)+"";
				System.out.println(" st = "+sp);
				// equalGreat positions on the first order at or after the status letter; the walk
				// then runs to the end of the file, so the status test below is what limits each
				// pass to P or T.
				boolean okPO = orDoc.equalGreat(sp );
				if(okPO){
					System.out.println(" okPO = "+okPO);
					String docCode = orDoc.get("docCode").trim();
					System.out.println(" docCode + "+docCode);
					//------ fetch document.
					rtSt.openDocumentFile(docCode);
					boolean okDoc = rtSt.okDoc;
					
					while(okPO ){
						// Each order has one status, so it is inserted in at most one of the two
						// passes, and orders with status C never are.
						if( "C".compareTo(orDoc.get("status").trim())!=0 &&
							sp.compareTo(orDoc.get("status").trim())==0) {
							System.out.println(" -------------------- >>> stup 1 YYYY = "+yyyy);							
							System.out.println(" orRec.get(roderNO) "+orDoc.get("orderNo"));						
							// The year prefix keeps equal order numbers from different yearly
							// files apart in the temp key.
							tmpFile.set("orderNo",yyyy+orDoc.get("orderNo"));				
							System.out.println(" -------------------- >>> stup 2 orRec"+orDoc.get("docCode"));							
							// The document is looked up again for each order, so docName follows
							// that order's docCode.
							rtSt.openDocumentFile(orDoc.get("docCode"));										
							tmpFile.set("docCode",orDoc.get("docCode"));
							System.out.println(" -------------------- >>> stup 3");									
							tmpFile.set("docName",rtSt.getDocName());
							System.out.println(" -------------------- >>> stup 4");				
							tmpFile.set("agentCode",orDoc.get("agentCode"));
							boolean yes = agPu.equal(orDoc.get("agentCode") );
							System.out.println(" st = "+sp);				
							if(yes){
								tmpFile.set("agentName",agPu.get("agentName"));
							}else{ 
								tmpFile.set("agentName",agPu.get("") );
							}
							tmpFile.set("orderDate",orDoc.get("orderDate") );
							tmpFile.set("orderAmount",orDoc.get("orderAmount"));		
							tmpFile.set("dueDate",orDoc.get("dueDate") );
							tmpFile.set("reciveDate",orDoc.get("reciveDate"));
							tmpFile.set("status",orDoc.get("status"));		
							tmpFile.set("weigth",orDoc.get("weigth") );
							tmpFile.set("price",orDoc.get("price"));
							tmpFile.set("vat",orDoc.get("vat"));
							tmpFile.set("vatAmount",orDoc.get("vatAmount"));
							tmpFile.set("totalPay",orDoc.get("totalPay"));
							tmpFile.set("sysDate",orDoc.get("sysDate"));		
							tmpFile.set("userID",orDoc.get("userID"));		
																					
							tmpFile.insert();							
						}
						okPO 	= 	orDoc.next();				
					}
				}								
			}		
			yyyy=M.inc(yyyy);
			System.out.println(" yyyy = "+yyyy);
		}
		System.out.println(" .............INNer Search by doc New Logic tmpFile.fileSize() = "+tmpFile.fileSize());
		display(tmpFile);
		return tmpFile;									
	}
	/**
	This display record  
	 */	
	public void display(TempMasicFile tmp){
		System.out.println(" display ");		
		// Walks the temp from its first row and prints each docCode to the console.
		for(boolean b = tmp.first();b;b=tmp.next()){
			System.out.println("docCode = "+tmp.get("docCode"));
		}				
	}	

}
