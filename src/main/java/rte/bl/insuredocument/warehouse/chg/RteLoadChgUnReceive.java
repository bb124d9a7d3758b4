/*
 * Produces a report of chg<yyyy>@warehouse entries still marked as not received, and records
 * status 1 for the report file on the app server. makeReport takes the server and report file name
 * from args[1] and args[2] and the year from args[4]. loadUnreceive then builds and fills tmpFile,
 * which makeReport copies to the report file and closes afterwards. loadUnreceive must therefore
 * run before tmpFile is used.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

// loads entries whose hcode contains "A" and whose status or curBox is '-'
public class RteLoadChgUnReceive implements InterfaceRpt
{
	TempMasicFile tmpFile;
	
	public RteLoadChgUnReceive() throws Exception
	{
		System.out.println(" ------------------  RteLoadChgUnReceive  -------------- ");
	}

	public void makeReport(String[] args) throws Exception
	{
		System.out.println("args === "+args.length);
		String authen   = args[0];
		String appesrv  = args[1];
		String fileName =  args[2];
		
		System.out.println("appesrv = "+appesrv);
		System.out.println("filename = "+fileName);
		
		for(int i=3;i<args.length;i++)
			System.out.println(" args["+i+"] = "+args[i]);
		
		// args[3] is only printed. Fewer than five arguments throw here, before any temp file is
		// built.
		loadUnreceive(args[4]);
		
		System.out.println("End startSearch process!  "+tmpFile.fileSize());
		RteRpt.recToTemp(tmpFile,fileName);
		System.out.println("write temp --> complete");
		
		RteRpt.insertReportStatus(appesrv,fileName,1); 	
		System.out.println("write status report --> complete");
		
		tmpFile.close();
	}

	///////////////////////////////////////////////////////// local function  -------------------------------------/////////////////////////////////////////////////////////////////////
	
	void loadUnreceive(String yyyy) throws Exception
	{
		System.out.println(" -- loadUnreceive --- ");
	
		String [] field = {"branch","policyNo","printDate","putOnDate","hcode","hText","bookNo"};
		// Sizes pair with field names by position, so hcode is 2 characters and hText 150.
		int [] size = {4,8,8,8,2,150,6};
		tmpFile = new TempMasicFile("insureapp",field,size);
		tmpFile.keyField(true,true,new String[]{"branch","policyNo"});
		tmpFile.keyField(true,false,new String[]{"printDate","policyNo"});
		tmpFile.buildTemp();
		
		System.out.println(" -- >. canbuild File ");
		Mrecord mre = CFile.opens("chg"+yyyy+"@warehouse");
		
		// The scan starts at the first index-2 entry at or after yyyy0101, for example "25560101"
		// for "2556". With no end check, it then runs to the end of the file.
		String key = yyyy + "0101";
		mre.start(2);
		boolean ok = mre.equalGreat(key);
		while(ok)
		{
			System.out.println(" policyNo : "+mre.get("policyNo"));
			
			if( (mre.get("hcode").indexOf("A") >= 0) && 
				(  ( mre.get("status").equals("-")) || (mre.get("curBox").equals("-")) )  )
			{
				tmpFile.set("policyNo",mre.get("policyNo"));
				tmpFile.set("printDate",mre.get("printDate"));
				tmpFile.set("putOnDate",mre.get("putOnDate"));				
				tmpFile.set("hcode",mre.get("hcode"));
				// The report's branch column is filled from the row's from field.
				tmpFile.set("branch",mre.get("from"));	
				tmpFile.set("bookNo",mre.get("bookNo"));
				
				tmpFile.set("hText",getSubtitle(mre.get("hcode")));
				tmpFile.insert();
				System.out.println("policyNo in tmp : "+mre.get("policyNo"));
			}		
			ok = mre.next();
		} 
	
		System.out.println(" --- >>> tmpFile.size() = "+tmpFile.fileSize());
		
	}

	public String getSubtitle(String key) throws Exception
	{
		// The subtitle file is opened and closed again for each qualifying row. A key with no
		// entry gives an empty description.
		Mrecord msub = CFile.opens("subtitle@warehouse");
		try {
		if(msub.equal(key))
			return msub.get("description").trim();
		else
			return "";
		} finally {
			msub.close();
		}
	}

}
