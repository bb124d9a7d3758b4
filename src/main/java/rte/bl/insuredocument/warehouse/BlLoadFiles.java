/*
 * Loads every record of subtitle@warehouse into a temporary report file of code and description
 * pairs when the mode argument is 0. makeReport reads the server and output file name from args,
 * then copies the temp file to the report file, records status 1 and closes the temp file.
 */
package rte.bl.insuredocument.warehouse;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class BlLoadFiles implements InterfaceRpt
{

    TempMasicFile tmpFile;

    public BlLoadFiles () throws Exception {
       System.out.println(" ------------------ BlLoadFiles -------------- ");
    }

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

        // loadSubTitleFile is the only code here that creates tmpFile, which the steps below use.
        if(args[3].trim().compareTo("0")==0){
			loadSubTitleFile();
        }


        System.out.println("End startSearch process!  "+tmpFile.fileSize());

        RteRpt.recToTemp(tmpFile,fname);
        System.out.println("write temp --> complete");

        RteRpt.insertReportStatus(appserv,fname,1);
		System.out.println("write status report --> complete");

		tmpFile.close();

    }


	void loadSubTitleFile() throws Exception {
		System.out.println(" -- loadSubTitleFile ");

        // hcode is 2 characters and describe 200, paired by position with the lengths below.
        String[] fieldname  = {
							"hcode",
							"describe"};
        int[] fieldlength   = new int[]{
							2,
							200};

        tmpFile = new TempMasicFile("insureapp",fieldname,fieldlength);
        tmpFile.keyField(false,false,new String[] {"hcode"});
        tmpFile.buildTemp();
            
        System.out.println(" ---- Can build TempMasicFile success before loading subtitle@warehouse ");

		Mrecord sub = CFile.openbuild ("subtitle@warehouse");

		// Walks the whole file from first record to last, with no key filter.
		boolean isFind = sub.first();

		while (isFind) {

	        tmpFile.set("hcode",sub.get("hcode"));
	        tmpFile.set("describe",sub.get("describe"));

			tmpFile.insert();
			isFind = sub.next();
		} // while find
	}
}
