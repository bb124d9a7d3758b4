/*
 * Builds a report of forms used per stock record over a date range and writes it out as a report
 * file. makeReport reads the remote flag, application server, output file name, start date and end
 * date from args, and hands the two dates to startSearch. startSearch walks the stock file twice,
 * first over status C and then over status R records. It inserts one temp row per accepted record,
 * holding department and document names, a used count and a price-based total. RteRpt then copies
 * the temp file to the named file and records report status 1.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchSumaryRpUsed implements InterfaceRpt{
	public void makeReport(String[] args) throws Exception{
		 System.out.println(" ========== SearchSumaryRpUsed  ================ ");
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
		
		// args[3] is the start date and args[4] the end date. Both are compared to stored dates as
		// plain strings, so they must use the same fixed-width format as the stored fields.
		tempMf = startSearch(args[3],args[4]);
		System.out.println("End startSearch process! ");
		
		RteRpt.recToTemp(tempMf,fileName);
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appServ,fileName,1);
	}
	
	public TempMasicFile buildTempMasicFile() throws Exception{
		String [] fieldName = {"currentDate","deptCode","deptName","docCode","docName","typeOfdoc","amount","totalPay"};
		int [] lenField = {8,4,50,2,50,1,12,14};
		
		TempMasicFile tempMf = new TempMasicFile("insureapp",fieldName,lenField);
		// startSearch calls insert once for every accepted stock record, without first looking up
		// a row with the same deptCode and docCode.
		tempMf.keyField(true,false,new String [] {"deptCode","docCode"});
		
		tempMf.buildTemp();
		
		return tempMf;
	}
	
	public TempMasicFile startSearch(String startDate,String endDate) throws Exception{
		TempMasicFile tempMf = buildTempMasicFile();
		System.out.println(" canbuild buildTempFile ");
		System.out.println(" startDate :"+startDate);
        Mrecord stockfile	= CFile.opens("stockdepart@insuredocument");
        Mrecord depart		= CFile.opens("depart@insuredocument");
        Mrecord document 	= CFile.opens("document@insuredocument");
        Mrecord docPrice	= CFile.opens("publisherdetail@insuredocument");
        
        boolean okStock,okDoc;
        String stat = "CR";
        // Each pass positions at the first key at or after the status letter. The loop stops at
        // the first record whose status differs from that pass's status letter.
        for(int i=0;i<stat.length();i++){
        	System.out.println(" ================== >> i : "+i);
        	String status = ""+stat.charAt(i);
        	System.out.println(" status : "+status);
	        okStock	= stockfile.equalGreat(status);
	        System.out.println(" ok : "+okStock);
	        while(okStock && status.compareTo(stockfile.get("statusStock").trim())==0){
	        	System.out.println(" ---------- >> statusStock "+stockfile.get("statusStock").trim());
	        	// Records received after endDate are skipped in both passes.
	        	if(stockfile.get("receiveDate").compareTo(endDate)>0){
	        		okStock = stockfile.next();
	        		continue;
	        	}	
	        	// A C record whose currentDate is before startDate is skipped; an R record is kept
	        	// whatever its currentDate.
	        	if(stockfile.get("currentDate").compareTo(startDate)<0){
	        		if("C".compareTo(stockfile.get("statusStock").trim())==0){
	        			okStock = stockfile.next();
	        			continue;
	        		}	
	        	}	
	        	System.out.println(" ----------- >> currentStatusDate "+stockfile.get("currentDate"));
				tempMf.set("currentDate",stockfile.get("currentDate"));
				tempMf.set("deptCode",stockfile.get("deptCode"));
				okDoc = depart.equal(stockfile.get("deptCode"));
				// The name fields are reset to empty when a lookup fails, so values set for the
				// previous record are not carried into this row.
				if(okDoc) tempMf.set("deptName",depart.get("deptName").trim());
				else tempMf.set("deptName","");
				tempMf.set("docCode",stockfile.get("docCode"));
				String price = "0.00";
				// The price lookup key is "01" plus docCode. Without a match the price stays 0.00
				// and totalPay is zero.
				boolean okfind = docPrice.equal("01"+stockfile.get("docCode"));
				if(okfind) price = docPrice.get("price");
				System.out.println(" ------------- >> price : "+price);
				okDoc = document.equal(stockfile.get("docCode"));
				if(okDoc){
					tempMf.set("docName",document.get("docName").trim());
					tempMf.set("typeOfdoc",document.get("typeOfdoc").trim());
				}else{
					tempMf.set("docName","");
					tempMf.set("typeOfdoc","");
				}	
				String amount = "0";
				// A C record counts its whole range inclusively, for example 101..150 gives 50.
				// Otherwise the count runs from startNo to currentNo inclusive, and a zero currentNo
				// means none has been used.
				if(M.cmps("C",stockfile.get("statusStock"))==0){
					amount = M.subnum(stockfile.get("lastNo"),stockfile.get("startNo"));
					amount = M.addnum(amount,"1");
					System.out.println("amoun C : "+amount);
				}else if(M.cmps(stockfile.get("currentNo"),"0")!=0){
					amount = M.subnum(stockfile.get("currentNo"),stockfile.get("startNo"));
					amount = M.addnum(amount,"1");
					System.out.println("amount R : "+amount);					
				}
				
				// The count is passed through M.multiply by 1 with 0 as the last argument, where
				// the totalPay call uses 2.
				amount = M.multiply(amount,"1",0);
					
				tempMf.set("amount",amount);				
				tempMf.set("totalPay",M.multiply(amount,price,2));
				
				tempMf.insert();
		        okStock	= stockfile.next();
	        }
        }
		return tempMf;
	}
}
