/*
 * Builds a temporary report file of branches from the depart file and hands it to the report
 * runtime. makeReport reads arg[0] as the remote flag, arg[1] as the application server and arg[2]
 * as the output file name. startLoadBraAll copies only departments whose trimmed code is three
 * characters or fewer. The result is written with RteRpt.recToTemp before status 1 is recorded.
 */
package rte.bl.insuredocument.packing;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

 public class BlLoadBraAll implements InterfaceRpt{

  public void makeReport(String arg[]) throws Exception{
    String appSev = null, fileName = null;
    System.out.println(" ========== Packing systemp - Start BlLoadBraAll ================ ");


    // Remote mode is off only for the exact string "false"; every other value switches it on.
    if(arg[0].compareTo("false")==0){
      PublicRte.setRemote(false);
    } else {
      PublicRte.setRemote(true);
    }

    appSev = arg[1];
    System.out.println(" appserv = "+arg[1]);

    fileName = arg[2];
    System.out.println(" filename = "+arg[2]);
    System.out.println(" args = "+arg.length);

    for(int i=0;i<arg.length;i++){
      System.out.println(" --->>> args["+i+"]= "+arg[i]);
    }

    TempMasicFile temp = startLoadBraAll();

    System.out.println("End startSearch process! ");
    RteRpt.recToTemp(temp,fileName);
    System.out.println("write temp --> complete");

    // update status
    RteRpt.insertReportStatus(appSev,fileName,1);

  }




  public TempMasicFile startLoadBraAll()throws Exception{
    String fName[] = {"branchCode","branchName","status"};
    // The branchCode width of 3 matches the length filter below, so every code that passes the
    // filter fits the field.
    int fSize[] = {3,50,1};
    String syskey = "insureapp";
    TempMasicFile tmf = new TempMasicFile(syskey,fName,fSize);
    // branchCode is the single key, with true as the first flag.
    tmf.keyField(true,false,new String[]{"branchCode"});
    tmf.buildTemp();

    System.out.println(" Can bulid TempMasicFile Success !!");

    String depCode,depName,depStatus;
 		Mrecord depart = CFile.opens("depart@insuredocument");
    for(boolean dep = depart.first(); dep; dep = depart.next()){
		// only branch-level departments (codes of up to 3 characters)
		if(depart.get("deptCode").trim().length()<=3)
		{
			// The code is trimmed again here because the filter trimmed only its own copy. Codes
			// shorter than three characters, such as "12", pass the filter too, and so does a code
			// that is blank after trimming.
			depCode = depart.get("deptCode").trim();
			depName = depart.get("deptName").trim();
			depStatus = depart.get("deptStatus").trim();

			tmf.set("branchCode",depCode);
			tmf.set("branchName",depName);
			tmf.set("status",depStatus);

			// Departments with longer codes are skipped and produce no row.
			tmf.insert();
		}
	  }
    return tmf;
  }

}
