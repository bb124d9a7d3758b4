/*
 * Builds a report of orders dated between two dates, skipping status C and T, with the budget left
 * after each order, and writes it to a shared file for an app server. makeReport passes args[3]
 * and args[4] to startSearch. startSearch reads the budget and the order file of the first date's
 * year and fills a TempMasicFile from buildTempMasicFile. It prints the temp before
 * RteRpt.recToTemp writes it out.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchPrintPOByFile implements InterfaceRpt {
	public SearchPrintPOByFile(){
	}
	/**
	Searches the orders of a date range and writes the result to the shared temp file
	 */
	public void makeReport(String[] args) throws Exception{
		System.out.println(" ========== SearchPrintPOByFile ================ ");
		// 0 - RemoteUSed 
		// 1 - App server 
		// 2 - File Shared 
		// 3 - start date
		// 4 - end date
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
		tmp =startSearch(args[3],args[4]);		
		System.out.println("End startSearch process! ");
		RteRpt.recToTemp(tmp,fileShared);
		System.out.println("write temp --> complete");	
		RteRpt.insertReportStatus(appServ,fileShared,1);
	}
	/**
	Builds the temp file for the report
	 */
	public TempMasicFile buildTempMasicFile()throws Exception{
		String key[] = {"orderDate","orderNo","docCode","docName","agentCode","agentName",
						"price","orderAmount","totalPay","budgetBalance"};
		int 	len[]= {8,	9,	2,	50,		2,		100,
						13,	10,	14,		14};						
		TempMasicFile tmpFile = new TempMasicFile("insureapp",key,len);
    	// Rows are keyed on orderDate then orderNo, so the report lists orders in date order.
    	String[] 	format 		= {"orderDate","orderNo"};	
    	tmpFile.keyField(true,false,format);
    	tmpFile.buildTemp();	
    	return tmpFile;			
	}
	/**
	Lists the orders between date1 and date2 that are not C or T,
	with the budget balance left after each order
	 */
	public TempMasicFile startSearch(String date1,String date2)throws Exception{
		System.out.println(" ..............innser startSearch  ");	
		String year = date1.substring(0,4);
		// With no budget record for the year the running balance starts from "0.00".
		String budgetBalance = "0.00";
		System.out.println(" ..............year = "+year);				
		TempMasicFile tmpFile = buildTempMasicFile();
		RteStockRpMIS 		rtSt	=	new 		RteStockRpMIS();
		// read budget of this year
		Mrecord bu = CFile.opens("budget@insuredocument");
		if(bu.equal(year)){
			budgetBalance = bu.get("budgetAmount");
		}
		System.out.println(" budgetBalance : "+budgetBalance);
		// read Agent 
		Mrecord 	agPu 	= 	CFile.opens("agentpublisher@insuredocument"); // agentpublishers
		CFile.opens("publisherdetail@insuredocument");
		// order file of the year of date1
		Mrecord 	orDoc 	= 	CFile.opens("orderdocument"+year+"@insuredocument");
		boolean 	okPO 	= orDoc.first();
		// The walk starts at the first order and stops at the first one dated after date2, so it
		// relies on the file running in orderDate order; earlier orders are passed over by the
		// date1 test below.
		while(okPO && date2.compareTo( orDoc.get("orderDate") )>=0 ){
			if( orDoc.get("orderDate").compareTo(date1)>=0 && 
				orDoc.get("orderDate").compareTo(date2)<=0){
				if("C".compareTo(orDoc.get("status").trim())!=0 &&
				   "T".compareTo(orDoc.get("status").trim())!=0) {
					tmpFile.set("orderDate", orDoc.get("orderDate") );
					tmpFile.set("orderNo" , year+orDoc.get("orderNo") );
					tmpFile.set("docCode" ,orDoc.get("docCode") );
					rtSt.openDocumentFile(orDoc.get("docCode"));
					
					if(rtSt.okDoc){
						tmpFile.set("docName",rtSt.getDocName());
					}else{
						tmpFile.set("docName","");
					}	
					tmpFile.set("agentCode" ,orDoc.get("agentCode") );						
					boolean yes = agPu.equal(orDoc.get("agentCode") );
					if(yes){
						tmpFile.set("agentName",agPu.get("agentName"));
					}else{ 
						tmpFile.set("agentName","");
					}	
					tmpFile.set("price" ,orDoc.get("price") );										
					tmpFile.set("orderAmount" ,orDoc.get("orderAmount"));					
					tmpFile.set("totalPay" ,orDoc.get("totalPay"));
					System.out.println(" ... .......totalPay = "+tmpFile.get("totalPay"));
					// The balance is reduced in file order, e.g. a budget of 1000.00 with totalPay
					// 300.00 and then 200.00 stores 700.00 and then 500.00.
					budgetBalance = M.subnum(budgetBalance,orDoc.get("totalPay"));
					System.out.println(" ..... budgetBalance = "+budgetBalance);					
					tmpFile.set("budgetBalance" ,budgetBalance);
					tmpFile.insert();
				}					
			}				
			okPO 	= 	orDoc.next();				
		}		
		System.out.println(" .............INNer Search by doc New Logic tmp.fileSize() = "+tmpFile.fileSize());
		display(tmpFile);
		return tmpFile;									
	}
	/**
	This display record  
	 */	
	public void display(TempMasicFile tmp){
		System.out.println(" display ");		
		// Prints the orderDate and orderNo of each temp row to the console, from the first row on.
		for(boolean b = tmp.first();b;b=tmp.next()){
			System.out.println("orderDate  = "+tmp.get("orderDate")+" orderNo = "+tmp.get("orderNo"));
		}				
	}	

}
