/*
 * Builds a report of cancelform records for one branch and document code, from startDate through
 * lastDate, that have status C or R. It writes them into a temp file keyed by cancelDate, passes
 * the file to RteRpt.recToTemp and records report status 1. sArgs holds session id, application
 * server name, output file name, branch, docCode, startDate and lastDate at positions 0 to 6. The
 * cancel file is opened in the constructor.
 */
package rte.bl.insuredocument.receipt;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class SearchCancelForm implements InterfaceRpt
{
	boolean remote = false;
	TempMasicFile temp;
	String branch = "";
	Mrecord cancel;

	public SearchCancelForm () throws Exception
	{
		System.out.println(" ============ SearchCancelForm ============ ");
		cancel = CFile.opens("cancelform@insuredocument");
	}

	public void makeReport (String sArgs[]) throws Exception
	{
		System.out.println("args === "+sArgs.length);
		String sessionid 	= sArgs[0];
	    String appservname	= sArgs[1]; 
		System.out.println("appesrv = "+appservname) ;
		String fileName	= sArgs[2]; 
		System.out.println("filename = "+fileName);

		String	branch		= sArgs[3],
				docCode		= sArgs[4],
				startDate   = sArgs[5],
				lastDate    = sArgs[6];

		System.out.println("  === branch = "+branch);
		System.out.println("  === docCode = "+docCode);
		System.out.println("  === startDate = "+startDate);
		System.out.println("  === lastDate = "+lastDate);

		startSearch(branch,docCode,startDate,lastDate);
		System.out.println("End startSearch process! ===size=> "+ temp.fileSize());

		// startSearch must run first because it creates temp.
		RteRpt.recToTemp(temp,fileName);
		System.out.println("write temp --> complete");

		RteRpt.insertReportStatus(appservname,fileName,1);
		System.out.println("write status report --> complete");

		temp.close();
	}

	public  void startSearch(String branch,String docCode,String startDate,String lastDate)throws Exception
	{
		// f and n are parallel, so each width belongs to the field name at the same index.
		String f[] = new String[]{"cancelDate","docCode","startNo","lastNo","status"};
        int    n[] = new int []{8,2,12,12,1};

		temp = new TempMasicFile("insureapp",f,n);
		temp.keyField(true,false,new String[]{"cancelDate"});
		temp.buildTemp();
		System.out.println("can buildTemp !!!" );

		String space = "";
		// Only a three-character branch is padded with one space before docCode. For example,
		// branch "012" with docCode "AB" gives the key "012 AB" followed by startDate.
		if(branch.length() == 3) space =  " ";

		String  key = branch+space+docCode+startDate;

		for(boolean has = cancel.equalGreat(key);has;has = cancel.next())
			{
				System.out.println("startDate"+startDate);
				System.out.println("lastDate"+lastDate);
				System.out.println("get cancelDate"+cancel.get("cancelDate"));
				
				// Records dated before startDate are skipped. The loop ends at the first record
				// past lastDate or with a docCode or deptCode above the requested one, relying on
				// key order.
				if( cancel.get("cancelDate").compareTo(startDate) >= 0)
				{
					if(cancel.get("cancelDate").compareTo(lastDate) > 0 ||
						cancel.get("docCode").trim().compareTo(docCode) > 0   ||
						cancel.get("deptCode").trim().compareTo(branch) > 0 ) break;
					else 
					{
						// A status of "C" or "R" passes this test. An empty value would also pass,
						// because indexOf("") is 0.
						if("CR".indexOf(cancel.get("status")) >= 0)
						{						
							temp.set("cancelDate",cancel.get("cancelDate"));
							temp.set("docCode"	 ,cancel.get("docCode"));
							temp.set("startNo"    ,cancel.get("startNo"));
							temp.set("lastNo"	 ,cancel.get("lastNo"));
							temp.set("status"	 ,cancel.get("status"));
							temp.insert();
						}
					}
				}
			}		
	}
}
