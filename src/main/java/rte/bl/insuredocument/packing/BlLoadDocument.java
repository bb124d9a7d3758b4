/*
 * Copies the whole document master file into a temporary report file of document code, name and
 * type, and hands it to the report runtime. makeReport reads arg[0] as the remote flag, arg[1] as
 * the application server and arg[2] as the output file name. It writes the temp file from
 * startLoadDocument with RteRpt.recToTemp and then records status 1.
 */
package rte.bl.insuredocument.packing;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class BlLoadDocument implements InterfaceRpt{

  public void makeReport(String arg[]) throws Exception{
    String appSev = null, fileName = null;
    System.out.println(" ========== Packing systemp - Start BlLoadDocument ================ ");


    // Remote mode is off only for the exact string "false".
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

    TempMasicFile temp = startLoadDocument();

    System.out.println("End startSearch process! ");
    RteRpt.recToTemp(temp,fileName);
    System.out.println("write temp --> complete");

    // update status
    RteRpt.insertReportStatus(appSev,fileName,1);

  }




  public TempMasicFile startLoadDocument()throws Exception{
    String fName[] = {"docCode","docName","typeOfDoc"};
    // Widths by position: docCode 2, docName 50, typeOfDoc 1.
    int fSize[] = {2,50,1};
    String syskey = "insureapp";
    TempMasicFile tmf = new TempMasicFile(syskey,fName,fSize);
    // docCode is the single key, with true as the first flag.
    tmf.keyField(true,false,new String[]{"docCode"});
    tmf.buildTemp();

    System.out.println(" Can bulid TempMasicFile Success !!");

    Mrecord dd = CFile.opens("document@insuredocument");
     // first() and next() visit every record, so an empty document file leaves the temp file
     // empty.
     for(boolean modd = dd.first(); modd; modd = dd.next()){
          tmf.set("docCode",dd.get("docCode"));
          tmf.set("docName",dd.get("docName").trim());
          // The source field is read under the name typeOfdoc, with a lower-case d, and stored in
          // the temp field typeOfDoc.
          tmf.set("typeOfDoc",dd.get("typeOfdoc").trim());

          tmf.insert();

    }
    return tmf;
  }

}
