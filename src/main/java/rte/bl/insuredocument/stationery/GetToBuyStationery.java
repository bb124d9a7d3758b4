/*
 * Lists stationery purchase orders for a report. makeReport sets local or remote mode from
 * args[0], passes args[3] to startSearch, copies the returned temp table to the report file named
 * by args[2] and records the report status for args[1]. startSearch reads either the to-buy temp
 * file or the current year's to-buy file, looks up each row's code in the stationery file for type
 * and detail, and inserts the result into a temp table keyed by code.
 */
package rte.bl.insuredocument.stationery;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class GetToBuyStationery implements InterfaceRpt{
     
  /**
   * Taken once when the object is created; its first four characters pick the yearly to-buy file.
   */
  String sysDate = DateInfo.sysDate();
 
  public GetToBuyStationery(){}
  public void makeReport(String[] args) throws Exception{
  
  
    System.out.println(
      " ========== GetToBuyStationery  ================ "
    );
     
    if(args[0].compareTo("false") == 0){
      PublicRte.setRemote(false);
    }else{
      PublicRte.setRemote(true);    
    }
    
    String appserv = args[1];  
    System.out.println(" appserv = "+args[1]);
    String filename = args[2];
    System.out.println(" filename = "+args[2]);
    System.out.println(" args = "+args.length);
    TempMasicFile tmp = startSearch(args[3]);
    System.out.println("End startSearch process! ");
    RteRpt.recToTemp(tmp,filename);
    System.out.println("write temp --> complete");
    RteRpt.insertReportStatus(appserv,filename,1);    
  }

  public TempMasicFile startSearch(String mod) throws Exception{
    // start create TempMasicFile here .... 
    
    
    String[] fields = {"type","code","detail","toBuy","toBuyDate","userID"};
    int[] sizes = {1,30,200,5,8,7};
      
    TempMasicFile tmp = new TempMasicFile("rptservice",fields,sizes);        
    tmp.keyField(true,false,new String[]{"code"});
    tmp.buildTemp();
    System.out.println(" Can bulid TempMasicFile Success !!");
    
    Mrecord stationery = CFile.opens("stationery@insuredocument");
    Mrecord tobuystationery = null;
       
    // Mode "T" copies every row of the temp file; any other mode reads the current year's file and
    // keeps only rows whose receiveDate is "00000000", meaning not yet received.
    if(mod.equals("T")){
      tobuystationery = CFile.opens("tobuystationerytemp@insuredocument");
      boolean found = tobuystationery.first();
      
      while(found){
        // Rows whose code is missing from stationery are left out of the report.
        if(stationery.equal(tobuystationery.get("code"))){
          System.out.println("found data");
          tmp.set("type",stationery.get("type"));
          tmp.set("code",tobuystationery.get("code"));
          tmp.set("detail",stationery.get("detail"));
          tmp.set("toBuy",tobuystationery.get("toBuy"));
          tmp.set("toBuyDate",tobuystationery.get("toBuyDate"));
          tmp.set("userID",tobuystationery.get("userID"));
          tmp.insert();
        }
        found =tobuystationery.next();
      }
    }else{
      tobuystationery = CFile.openbuild("tobuystationery"+sysDate.substring(0,4)+"@insuredocument");
      boolean found = tobuystationery.first();
      
      while(found){
        if((tobuystationery.get("receiveDate").equals("00000000"))){
          if(stationery.equal(tobuystationery.get("code"))){
            System.out.println("found data");
            tmp.set("type",stationery.get("type"));
            tmp.set("code",tobuystationery.get("code"));
            tmp.set("detail",stationery.get("detail"));
            tmp.set("toBuy",tobuystationery.get("toBuy"));
            tmp.set("userID",tobuystationery.get("userID"));
            tmp.set("toBuyDate",tobuystationery.get("toBuyDate"));
            tmp.insert();
          }
        }
        found =tobuystationery.next();
      }
      
    }
    
    System.out.println("TempMasicFile size = "+tmp.fileSize());
    tobuystationery.close();
    stationery.close();    
    return tmp;
  }
}
