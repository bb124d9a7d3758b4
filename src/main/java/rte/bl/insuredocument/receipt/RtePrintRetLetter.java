/*
 * Produces a report of letters printed in one month, counted by reason code. makeReport reads its
 * arguments and calls prepareData. prepareData creates a temp file through createTemp, tallies
 * letters from trplettertoinsured@insuredocument, and writes seven summary rows. makeReport then
 * copies these rows to the output stream and records a status code. Because tempFile is a field
 * shared by makeReport and prepareData, the finally block can remove whatever file prepareData
 * built.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class RtePrintRetLetter implements InterfaceRpt{
	TempMasic tempFile;
	String tempName = "";
	String appserv = "", streamName = "";
   
	public void makeReport(String []args) throws Exception{
  for(int i=0;i<args.length;i++)System.out.println("str ["+i+"] = "+args[i]+"");
	try{
		// The arguments are: [0] "true" for remote mode, [1] the app server, [2] the stream name,
		// [3] yyyymm. The first three are read before the length check, so fewer than three
		// arguments throws here and the catch reports status 9.
		PublicRte.setRemote(args[0].compareTo("true") == 0);
		appserv 		= args[1];
		streamName	= args[2];
		
		// A wrong argument count reports status 8 and stops without building data.
		if(args.length!=4){
			RteRpt.insertReportStatus(appserv,streamName,8);
			return;
		}
		System.out.println("ReportRetLetter -> "+appserv+" "+streamName+"args.length = "+args.length);
		System.out.println("YYYYMM : "+args[3]);
		tempFile = prepareData(args[3]);
		tempName = tempFile.name();
		System.out.println("prepare data finish");
		System.out.println("ReportSurPay tempFile.fileSize = "+tempFile.fileSize());
		// Status 1 is reported after the rows are copied to the stream, 2 when the temp file is
		// empty, and 9 on any exception.
		if(tempFile.fileSize()>0){
			RteRpt.recToTemp(tempFile.file(),streamName);
			System.out.println("write record ----complete");
			RteRpt.insertReportStatus(appserv,streamName,1);
			System.out.println("write status report ----complete");
		}else RteRpt.insertReportStatus(appserv,streamName,2);
	}catch(Exception e){
		System.out.println("test=============>"+e.getMessage());
		RteRpt.insertReportStatus(appserv,streamName,9);
	}finally{
		// Once the temp file exists, it is purged and removed on every path, so its rows live only
		// for this run.
		if(tempFile!=null){
			tempName = tempFile.name();
			Masic.purge(tempName);              
			Masic.remove(tempName);             
		} //end if
	}
	}
	
	/**
	 * Counts letters per reason code for yyyymm and returns the filled temp file; it sets the
	 * tempFile field through createTemp before reading.
	 */
	public  TempMasic prepareData(String yyyymm) throws Exception{
 	Mrecord trpLetter = CFile.opens("trplettertoinsured@insuredocument");
 	trpLetter.start(1);
 	tempFile = createTemp();
 	boolean trmode = false;

 	String total[] = {"0","0","0","0","0","0","0"};
	String retLetter[] = {"0","0","0","0","0","0","0"};


	try{
 	// Positions at the first day of the month on index 1.
 	trmode = trpLetter.great(yyyymm+"01");

	// The loop stops at the first record whose printDate is not in yyyymm, so the month's records
	// are expected to come together on index 1.
	while(trmode && trpLetter.get("printDate").substring(0,6).equals(yyyymm)){	 	
		 	System.out.println("Reason Code : "+trpLetter.get("reasonCode")+ 
                                  " Status Return : "+trpLetter.get("statusReturn"));
		 	// reasonCode "01" to "07" maps to slots 0 to 6, e.g. "03" becomes 2. Any other code
		 	// throws ArrayIndexOutOfBoundsException, which makeReport reports as status 9.
		 	int tmpReason = M.ctoi(trpLetter.get("reasonCode"))-1;
			
		 	// Counters are decimal strings added with M.addnum. total counts every letter, and
		 	// retLetter counts only letters whose statusReturn is "Y".
		 	total[tmpReason] = M.addnum(total[tmpReason],"1");
            if(trpLetter.get("statusReturn").equals("Y"))	   
		 	    retLetter[tmpReason] = M.addnum(retLetter[tmpReason],"1");
			trmode = trpLetter.next();
		}//end while		
	}finally{
		trpLetter.close();
	}
 		
		// One row is written per reason, "01" to "07", even when its counts stay "0".
		for(int i=0;i<7;i++){
			tempFile.set("reasonCode",""+"0"+(i+1));
		    tempFile.set("return",retLetter[i]);
		 	tempFile.set("total",total[i]);
		 	tempFile.insert();
		}//end for		
 		return tempFile;
	}
	
	public TempMasic createTemp(){
 	Mrecord surPay  = null;
 	Mrecord mstRider= null;
 	Mrecord tmpCat  = null;
 	Mrecord crud    = null;
 	
	String titemNo[]={"reasonCode","total","return"};
	int  isizeItemNo[]={2,6,6};
	String keys[]={"reasonCode"};
	char typeItem[]={'T','T','T'};		
	
	// Three text fields of widths 2, 6 and 6, keyed on reasonCode alone and built under
	// "rptservice".
	TempMasic tmpSurPayTemp = new TempMasic(titemNo,typeItem,isizeItemNo);
	tmpSurPayTemp.setNoOfKey(1);
	tmpSurPayTemp.setKey(0,keys);
	tmpSurPayTemp.buildTemp("rptservice");
	return tmpSurPayTemp;
	}
	
}
