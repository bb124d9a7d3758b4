/*
 * Builds a report of approved stationery requests from the yearly askstationery files, driven by
 * makeReport's argument array. With four arguments, getSummary totals one month's requests per
 * item code; with a user ID as well, startSearch runs once per month in a range and keeps one row
 * per request date, user and code. Both paths look up each request's code in the shared stationery
 * file for its detail text, skip cancelled rows and write into the shared asktmp table, which
 * makeReport then copies to the report file before recording the report status.
 */
package rte.bl.insuredocument.stationery;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class GetReportAskStationery implements InterfaceRpt{
   TempMasicFile asktmp;
   /**
    * Opened in makeReport and left open across every search call for code lookups; it is closed
    * only after all searching ends.
    */
   Mrecord stationery;
   
  public GetReportAskStationery(){}
  public void makeReport(String[] args) throws Exception{
    System.out.println(
      " ========== GetAskStationery  ================ "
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

    stationery = CFile.opens("stationery@insuredocument");
    
    String mtmp= args[3];
    // Exactly four arguments gives the per-code summary; any other count reads args[4] as the user
    // ID.
    if(args.length == 4){
      String[] fields = {"code","detail","toAsk"};
      int[] sizes = {30,200,10};
      this.asktmp = new TempMasicFile("rptservice",fields,sizes);        
      this.asktmp.keyField(false,false,new String[]{"code"});
      this.asktmp.buildTemp();
      this.getSummary(mtmp);
    }else{
      String usrid = args[4];  
      String[] fields = {"userID","month","code","detail","toAsk"};
      int[] sizes = {7,8,30,200,10};
      this.asktmp = new TempMasicFile("rptservice",fields,sizes);        
      this.asktmp.keyField(false,false,new String[]{"month","userID","code"});
      this.asktmp.buildTemp();
    
      String smont= mtmp,emont=mtmp;
      
      System.out.println("month----------------------"+mtmp);    
      // Month "000000" runs from a fixed start month up to the current month, taken as the system
      // date's first six characters.
      if(mtmp.compareTo("000000") == 0){
        smont = "255410";
        emont = DateInfo.sysDate().substring(0,6);
      }
      System.out.println("smont --- "+smont+"========="+emont);
      
      // Months compare as six-character text; the loop stops after emont or at the first month for
      // which startSearch returns false.
      while(smont.compareTo(emont) <= 0 ){        
        
        if( !this.startSearch(smont,usrid)){
          break;
        }
        smont = DateInfo.nextMonth(smont).substring(0,6);
      } 
    }
    stationery.close();
    System.out.println("End startSearch process! ");
    RteRpt.recToTemp(asktmp,filename);
    System.out.println("write temp --> complete");
    RteRpt.insertReportStatus(appserv,filename,1);
  }
  boolean startSearch(String month , String usrid) throws Exception{
    // Each year has its own file, named from the month's first four characters; a status below 2
    // returns false and ends makeReport's month loop.
    if(Masic.fileStatus("askstationery"+month.substring(0,4)+"@insuredocument") < 2){
      return false;
    } else {
      System.out.println(" Can bulid TempMasicFile Success !!");
    }
    Mrecord asktobuy = CFile.opens("askstationery"+month.substring(0,4)+"@insuredocument");
    
    boolean found;
         
    asktobuy.start(1);  
    // Positions on index 1 after the month string; the loop stops at the first record whose
    // toAskDate does not start with that month.
    found = asktobuy.great(month);
  
    while(found){
      if(!(month.compareTo(asktobuy.get("toAskDate").substring(0,6)) ==0)){
        break;
      }
      // Rows with receiveUserID "XXXXXXX", the marker RequestStationery.cancel writes, are
      // skipped; user ID "0000000" takes every user.
      if(!(asktobuy.get("receiveUserID").compareTo("XXXXXXX") == 0) ){    
       if( 
        (usrid.compareTo("0000000") == 0 ) ||
        (usrid.compareTo(asktobuy.get("userID")) == 0 )   
        ){
        if(this.stationery.equal(asktobuy.get("code"))){
           // The probe joins toAskDate, userID and code in the temp key's order (month, userID,
           // code), so the month column holds the full request date; a match adds toAsk to that
           // row, otherwise a new row is inserted.
           if(this.asktmp.equal(asktobuy.get("toAskDate")+asktobuy.get("userID")+asktobuy.get("code"))){
              this.asktmp.set("toAsk",M.addnum(this.asktmp.get("toAsk"),asktobuy.get("toAsk")));
              this.asktmp.update();
           } else{
              this.asktmp.set("code",asktobuy.get("code"));
              this.asktmp.set("detail",this.stationery.get("detail"));
              this.asktmp.set("userID",asktobuy.get("userID"));
              this.asktmp.set("month",asktobuy.get("toAskDate"));   
              this.asktmp.set("toAsk",asktobuy.get("toAsk"));   
              this.asktmp.insert();
           }
        }  
       }    
      }
      found = asktobuy.next();    
    }
    System.out.println("TempMasicFile size = "+this.asktmp.fileSize()); 
    asktobuy.close();
    return true;
  }
  private void getSummary(String month) throws Exception{
    Mrecord asktobuy = CFile.opens("askstationery"+month.substring(0,4)+"@insuredocument");
    
    boolean found;
         
    asktobuy.start(1);  
    found = asktobuy.great(month);
  
    while(found){
      if(!(month.compareTo(asktobuy.get("toAskDate").substring(0,6)) ==0)){
        break;
      }      
      if(!(asktobuy.get("receiveUserID").compareTo("XXXXXXX") == 0) ){    
        if(this.stationery.equal(asktobuy.get("code"))){
           // Keyed by code alone, so requests from every user and date in the month merge into one
           // total per code; unlike startSearch, the file status is not checked first.
           if(this.asktmp.equal(asktobuy.get("code"))){
              this.asktmp.set("toAsk",M.addnum(this.asktmp.get("toAsk"),asktobuy.get("toAsk")));
              this.asktmp.update();
           } else{
              this.asktmp.set("code",asktobuy.get("code"));
              this.asktmp.set("detail",this.stationery.get("detail"));
              this.asktmp.set("toAsk",asktobuy.get("toAsk"));
              this.asktmp.insert();
           }
        } 
      }
      found = asktobuy.next();  
    }
    asktobuy.close();
  }
}
