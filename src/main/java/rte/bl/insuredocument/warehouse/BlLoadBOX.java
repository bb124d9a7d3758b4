/*
 * Produces a report of open boxes for one job code. makeReport reads the server, output file name,
 * mode and job code from args. In OPEN mode, loadBoxOpen fills a temporary file with each box
 * whose status is O and adds a sheet count from countSheet. The temp file is then copied to the
 * report file, a status entry of 1 is recorded and the temp file is closed. countSheet scans
 * yearly sheet files named after the lower-cased job code, from the current year backwards while
 * such a file exists.
 */
package rte.bl.insuredocument.warehouse;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class  BlLoadBOX implements InterfaceRpt
{

    TempMasicFile tmpFile;

    public BlLoadBOX () throws Exception {
       System.out.println(" ------------------ BlLoadBox -------------- ");
    }

    /**
     * args holds the report code, application server, output file name and mode, and in OPEN mode
     * the job code at index 4.
     */
    public void makeReport(String[] args) throws Exception {


        System.out.println("args === "+args.length);

        //position parameter in args[...]
        String reportCode = (String) args[0];
        String appserv = (String)args[1];
        System.out.println("appesrv = "+appserv);
        String fname    = (String)args[2];
        System.out.println("filename = "+fname);

        for(int i=3;i<args.length;i++) {
        	System.out.println(" args["+i+"] = "+args[i]);
        }

        // The temp file used by the steps below is built only in this branch.
        if(args[3].trim().compareTo("OPEN")==0){
			tmpFile = loadBoxOpen (args[4]);
        }

        System.out.println("End startSearch process!  "+tmpFile.fileSize());

        // Order matters: rows are copied out before the status entry is written and before the
        // temp file is closed.
        RteRpt.recToTemp(tmpFile,fname);
        System.out.println("write temp --> complete");

        RteRpt.insertReportStatus(appserv,fname,1);
		System.out.println("write status report --> complete");

		tmpFile.close();

    }


	TempMasicFile loadBoxOpen(String jobCode) throws Exception {

        // Lengths pair with fieldname by position, e.g. jobCode is 3 wide and numSheet 7.
        String[] fieldname  = {"jobCode","runNo","adminNo","boxDate","slife","elife","status","statusDate","closeDate","moveDate","numSheet"};
        int[] fieldlength;
        fieldlength = new int[]{3,7,7,8,2,2,1,8,8,8,7};

        TempMasicFile tmp = new TempMasicFile("insureapp",fieldname,fieldlength);
        tmp.keyField(true,false,new String[] {"jobCode","runNo"});
        tmp.buildTemp();

		Mrecord box = CFile.opens ("box@warehouse");

		box.start(1);
		// The search starts on index 1 at the job code followed by O; the loop ends at the first
		// box with another job code or status.
		boolean isFind = box.equalGreat(jobCode+"O");

		while (isFind && box.get("jobCode").equals(jobCode) && box.get("status").equals("O")) {

	        tmp.set("jobCode",box.get("jobCode"));
	        tmp.set("runNo",box.get("runNo"));
	        tmp.set("adminNo",box.get("adminNo"));
	        tmp.set("boxDate",box.get("boxDate"));
	        tmp.set("slife",box.get("slife"));
	        tmp.set("elife",box.get("elife"));
	        tmp.set("status",box.get("status"));
	        tmp.set("statusDate",box.get("statusDate"));
	        tmp.set("closeDate",box.get("closeDate"));
	        tmp.set("moveDate",box.get("moveDate"));
	        // Stored as the decimal string that countSheet returns.
	        tmp.set("numSheet",countSheet(box.get("runNo"),jobCode));

			tmp.insert();
			isFind = box.next();
		} // while find

		return tmp;
	}

	// counts sheets in the box across the yearly files, going back while a file exists
	String countSheet(String boxNo,String jobCode)throws  Exception {
		int numSheet = 0;
		String jobSheet = jobCode.toLowerCase();
		// Starts at the year in the first four characters of sysDate and goes down one per file;
		// the first missing year ends the scan even if older files exist.
		String year = DateInfo.sysDate().substring(0,4);
		System.out.println("RteLoadBox countSheet (jobCode) : "+jobSheet);
			while(CFile.isFileExist(jobSheet+year+"@warehouse")){

				Mrecord sheet = CFile.opens(jobSheet+year+"@warehouse");

				sheet.start(1);
				boolean isFind = sheet.equal(boxNo);

				// Counts consecutive records from the first whose curBox equals boxNo, so index 1
				// must keep a box's sheets together.
				while (isFind && boxNo.equals(sheet.get("curBox"))) {
					numSheet++;
					isFind = sheet.next();
				} // while find
				year = M.subnum(year,"1");
			}
		return numSheet+"";
	}

}
