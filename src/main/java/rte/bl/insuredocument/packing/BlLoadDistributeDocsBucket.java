/*
 * Copies each distribution record with status "D" from one year's distributedoc file into a
 * temporary report file and hands it to the report runtime. makeReport reads the usual remote
 * flag, server and file name from arg[0..2], and arg[3] names the year file. Each row keeps date,
 * part, branch, document type and code, the start, current and last numbers, and the sheet count,
 * keyed on date, part, branch, document and start number.
 */
package rte.bl.insuredocument.packing;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class BlLoadDistributeDocsBucket implements InterfaceRpt{

  public void makeReport(String arg[]) throws Exception{
    String appSev = null, fileName = null;
    System.out.println(" ========== Packing systemp - Start BlLoadDistributeDocsBucket ================ ");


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

    // arg[3] is appended unchanged to "distributedoc", so it must be exactly the year part of the
    // file name.
    TempMasicFile temp = startLoadDistributeBucket(arg[3]);

    System.out.println("End startSearch process! ");
    RteRpt.recToTemp(temp,fileName);
    System.out.println("write temp --> complete");

    // update status
    RteRpt.insertReportStatus(appSev,fileName,1);

  }




  public TempMasicFile startLoadDistributeBucket(String listYear)throws Exception{
    String fName[] = { "distributeDate","part","branchCode","typeOfDoc",
                       "docCode","startNo","currentNo","lastNo","specSheet"
                     };
    // Widths by position: date 8, part 3, branch 3, type 1, document 2, the three numbers 12 each,
    // specSheet 7.
    int fSize[] = {8,3,3,1,2,12,12,12,7};
    String syskey = "insureapp";
    TempMasicFile tmf = new TempMasicFile(syskey,fName,fSize);
    // Five fields make up the key, so one document range is identified by date, part, branch,
    // document and start number together.
    tmf.keyField(false,false,new String[]{"distributeDate","part","branchCode","docCode","startNo"});
    tmf.buildTemp();

    System.out.println(" Can bulid TempMasicFile Success !!");

    Mrecord dd = CFile.opens("distributedoc"+listYear+"@insuredocument");
    // Records are read through index 1.
    dd.start(1);
    // walk the records with status "D" only
    for(boolean modd = dd.equalGreat("D"); modd && "D".compareTo(dd.get("status"))==0; modd = dd.next()){
          tmf.set("distributeDate",dd.get("distributeDate"));
          tmf.set("part",dd.get("part"));
          tmf.set("branchCode",dd.get("branchCode"));
          tmf.set("typeOfDoc",dd.get("typeOfDoc"));
          tmf.set("docCode",dd.get("docCode"));
	  tmf.set("startNo",dd.get("startNo"));
          tmf.set("currentNo",dd.get("currentNo"));
	  tmf.set("lastNo",dd.get("lastNo"));
	  // specSheet passes through M.setlen with length 7, the declared width of that field; the
	  // other fields are copied as read.
	  tmf.set("specSheet",M.setlen(dd.get("specSheet"),7));
          tmf.insert();

    }
    return tmf;
  }

}
