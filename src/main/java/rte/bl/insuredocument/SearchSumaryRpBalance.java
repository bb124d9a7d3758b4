/*
 * Builds a per-department, per-document balance report from stock records whose status is R, and
 * writes it out as a report file. makeReport reads the remote flag, application server and output
 * file name from args. startSearch then fills a keyed temp file by walking the stock file and
 * looking up each record's document type and name, department name and price in three other record
 * files. Rows with the same department and document code are merged by adding their balances and
 * recomputing the total value. After the temp file is filled, RteRpt copies it to the named file
 * and records report status 1.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchSumaryRpBalance implements InterfaceRpt{
	public void makeReport(String[] args) throws Exception{
		System.out.println(" ========== SearchSumaryRpBalance ================ ");
		// Any first argument other than exactly "false" turns remote mode on.
		if(args[0].compareTo("false")==0)
            PublicRte.setRemote(false);
        else PublicRte.setRemote(true);
        
        String appServ = args[1];
		System.out.println(" appserv = "+args[1]);
		
		String fileName = args[2];
		System.out.println(" filename = "+args[2]);
			
		System.out.println(" args = "+args.length);
		
		for(int i=0;i<args.length;i++)
			System.out.println(" --->>> args["+i+"]= "+args[i]);
		
		TempMasicFile tempMf;
		
		// args[3] is passed as the date, but startSearch only prints it, so the result does not
		// depend on it.
		tempMf = startSearch(args[3]);
		System.out.println("End startSearch process! ");
		
		RteRpt.recToTemp(tempMf,fileName);
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appServ,fileName,1);
	}
	
	public TempMasicFile buildTempMasicFile() throws Exception{
		String [] fieldName = {"deptCode","docCode","docName","deptName","balanceAmount","totalPay"};
		
		int [] lenField = {4,2,50,50,12,14};
		
		TempMasicFile tempMf = new TempMasicFile("insureapp",fieldName,lenField);
		// The key is deptCode followed by docCode, the same concatenation startSearch uses to look
		// up rows when merging balances.
		tempMf.keyField(true,false,new String [] {"deptCode","docCode"});
		
		tempMf.buildTemp();
		
		return tempMf;
	}
	
	public TempMasicFile startSearch(String date) throws Exception{
		TempMasicFile tempMf = buildTempMasicFile();
		System.out.println(" canbuild buildTempFile ");
		System.out.println(" date : "+date);
        Mrecord stockfile	= CFile.opens("stockdepart@insuredocument");
        Mrecord depart		= CFile.opens("depart@insuredocument");
        Mrecord document 	= CFile.opens("document@insuredocument");
        Mrecord docPrice	= CFile.opens("publisherdetail@insuredocument");
        
        boolean okStock;
        // Positions at the first key at or after "R". The loop then runs to the end of the file,
        // skipping records of other statuses instead of stopping at them.
        okStock	= stockfile.equalGreat("R");
        System.out.println(" ok : "+okStock);
        
        while(okStock){
        	System.out.println(" ---------- >> statusStock "+stockfile.get("statusStock").trim());
        	// only records with status R are summed; the others are skipped
        	if("R".compareTo(stockfile.get("statusStock").trim())!=0){
        		okStock	= stockfile.next();
        		continue;
        	}
        	
        	boolean okfind;
        	String startNo = "0";
        	String typeOfdoc ="";
        	String docName = "";
        	String currentNo = "0";
	        okfind = document.equal(stockfile.get("docCode"));
        	if(okfind) {
        		typeOfdoc = document.get("typeOfdoc").trim();
        		docName = document.get("docName").trim();
        	}
        	// For document types other than T and R, the stored currentNo is taken as the balance
        	// itself. For T or R types the balance is lastNo minus currentNo, or lastNo minus
        	// startNo when currentNo is all zeros; for example lastNo 150 and currentNo 120 give
        	// 30.
        	if(M.cmps(typeOfdoc,"T")!=0 && M.cmps(typeOfdoc,"R")!=0){
				currentNo = stockfile.get("currentNo");
			}else{
				if(M.cmps(stockfile.get("currentNo"),"000000000000")==0)
					currentNo	= M.subnum(stockfile.get("lastNo"),stockfile.get("startNo"));
				else
					currentNo = M.subnum(stockfile.get("lastNo"),stockfile.get("currentNo"));
			}
			String deptName = "";
			String deptCode = stockfile.get("deptCode").trim();
			// A shorter code gets one trailing space, so a 3-character code reaches the
			// 4-character width used in the temp key.
			if(deptCode.length()<4)
				deptCode = deptCode+" ";
			String price = "0.00";
			
			// The price lookup key is "01" followed by the document code. With no match the price
			// stays 0.00 and totalPay comes out as zero.
			okfind = docPrice.equal("01"+stockfile.get("docCode"));
			if(okfind) price = docPrice.get("price");
				
			String bAmount = "0";
			boolean okFind;
			okFind = tempMf.equal(deptCode+stockfile.get("docCode"));
			System.out.println(" okFind : "+okFind);
			// Two R records for the same department and document with balances 20 and 30 and price
			// 1.50 end as one row with balance 50 and totalPay 75.00. This works because totalPay
			// is recomputed from the merged balance each time.
			if(okFind) {
				bAmount = tempMf.get("balanceAmount");
				
				bAmount = M.addnum(bAmount,currentNo);
				System.out.println(" bAmount : "+bAmount);
				tempMf.set("balanceAmount",bAmount);
				tempMf.set("totalPay",M.multiply(bAmount,price,2));
				
				tempMf.update();
			}else{
	        	bAmount = currentNo;
	        	System.out.println(" balanceAmount : "+currentNo);
				tempMf.set("deptCode",stockfile.get("deptCode"));
				tempMf.set("docCode",stockfile.get("docCode"));
				tempMf.set("docName",docName);
				okfind = depart.equal(stockfile.get("deptCode"));
				if(okfind) deptName = depart.get("deptName");
				tempMf.set("deptName",deptName);
				tempMf.set("balanceAmount",currentNo);
				tempMf.set("totalPay",M.multiply(bAmount,price,2));
				tempMf.insert();
			}	
        	
        	okStock	= stockfile.next();
        }
        display(tempMf);
		return tempMf;
	}
	
	public void display(TempMasicFile tempMf){
		boolean ok;
		
		for(ok = tempMf.first();ok;ok = tempMf.next()){
			System.out.println(" deptCode : "+tempMf.get("deptCode")+" docCode "+tempMf.get("docCode")+" balanceAmount : "+tempMf.get("balanceAmount"));
		}
	}
}
