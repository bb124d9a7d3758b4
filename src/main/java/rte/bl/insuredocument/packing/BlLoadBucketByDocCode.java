/*
 * Lists the documents distributed to one branch on one date, with each document's name, number
 * range and remaining unit count, and hands the list to the report runtime. makeReport reads the
 * usual remote flag, server and file name from arg[0..2], then the branch code from arg[3] and the
 * date from arg[4]. startLoadDistributeBucket reads the yearly distributedoc file, and
 * BlPackingInfo supplies the document name and unit count for each row.
 */
package rte.bl.insuredocument.packing;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

 public class BlLoadBucketByDocCode implements InterfaceRpt{

  public void makeReport(String arg[]) throws Exception{
    String appSev = null, fileName = null;
    System.out.println(" ========== Packing systemp - Start BlLoadBucketByDocCode ================ ");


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

    // This loader needs at least five arguments; fewer throws ArrayIndexOutOfBoundsException
    // before anything is built.
    String branchCode = arg[3]; // branch code
    String dateDes = arg[4]; // date design

    TempMasicFile temp = startLoadDistributeBucket(branchCode,dateDes);

    System.out.println("End startSearch process! ");
    RteRpt.recToTemp(temp,fileName);
    System.out.println("write temp --> complete");

    // update status
    RteRpt.insertReportStatus(appSev,fileName,1);

  }




  public TempMasicFile startLoadDistributeBucket(String branchCode,String dateDes)throws Exception{
    String fName[] = { "docCode","docName","typeOfDoc","startNo",
                       "lastNo","specSheet","unitRem"
                     };
    // Widths by position: docCode 2, docName 50, typeOfDoc 1, startNo and lastNo 12, specSheet 7,
    // unitRem 4.
    int fSize[] = {2,50,1,12,12,7,4};
    String syskey = "insureapp";
    TempMasicFile tmf = new TempMasicFile(syskey,fName,fSize);
    tmf.keyField(true,false,new String[]{"docCode"});
    tmf.buildTemp();

    System.out.println(" Can bulid TempMasicFile Success ");

    // The first four characters of dateDes pick the yearly file, so a date shorter than four
    // characters makes substring throw.
    Mrecord dd = CFile.opens("distributedoc"+dateDes.substring(0,4)+"@insuredocument");
    dd.start(5);
    // equalGreat positions index 5 at the first key not less than date plus branch, and okfind is
    // false if no such key exists.
    boolean okfind = dd.equalGreat(dateDes+branchCode);
    System.out.println(" *----------- >>> okfind : "+okfind);
    // The loop ends at the first record whose distributeDate differs from dateDes; records of
    // other branches on the same date are skipped by the check below.
    for(;okfind && dateDes.compareTo(dd.get("distributeDate"))==0;okfind = dd.next()){
        if(branchCode.compareTo(dd.get("branchCode"))==0){

         tmf.set("docCode",dd.get("docCode"));
         // Two extra file lookups run for each matching record, one for the name and one inside
         // calNumRem for the unit size.
         tmf.set("docName",BlPackingInfo.getdocName(dd.get("docCode")));
         tmf.set("typeOfDoc",dd.get("typeOfDoc"));
         tmf.set("startNo",dd.get("startNo"));
         tmf.set("lastNo",dd.get("lastNo"));
         // unitRem is specSheet divided by the publisher's unit size, or "0" when there is no
         // usable unit size.
         tmf.set("unitRem",BlPackingInfo.calNumRem(dd.get("docCode"),dd.get("specSheet")));
         // specSheet passes through M.setlen with length 7, the declared width of that field.
         tmf.set("specSheet",M.setlen(dd.get("specSheet"),7));

        tmf.insert();
        }

    }
    return tmf;
  }

}
