/*
 * Builds a temporary report file for one report request and records that the file was produced.
 * makeReport takes four values from args in order: the remote flag, the report id, the output file
 * name and a selector. It fills a temporary file in one of two ways: with olducrp records whose
 * sysDate prefix differs from today's, or with olductrp rows for the branches listed in the
 * selector. It then writes the file with RteRpt.recToTemp and inserts status 1 for the report id.
 */
package rte.bl.insuredocument;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class RteLoadBranchNotUpdate  implements InterfaceRpt{
    
    String branch = "";
    String salesID = "";
    String personID = "";
    String MMYYYY = "";

    public RteLoadBranchNotUpdate() {
    }



    public void makeReport(String[] args) throws Exception {
        System.out.println(" ========== RteLoadBranchNotUpdate ================ ");
        // Only the exact string "false" turns remote mode off; any other value, including "False"
        // or "", turns it on.
        if(args[0].compareTo("false")==0)
               PublicRte.setRemote(false);       
        else PublicRte.setRemote(true);
       
        String reportId = args[1];          
        System.out.println(" appserv = "+args[1]); 
        String fileName = args[2];
        System.out.println(" filename = "+fileName);
        System.out.println(" args = "+args.length); 
        for(int i =0;i<args.length; i++){
          System.out.println(" --->>> args["+i+"]= "+args[i]);   
        }//for
        

        TempMasicFile tmp = null;
       
        // args[3] must exist. The literal "Branch" selects the full scan; anything else is split
        // on commas into branch codes, e.g. "101,205" becomes {"101","205"}.
        if("Branch".compareTo(args[3])==0){
                tmp = startSearchBranch();
                
        }else{
                tmp = startSearchTrp(args[3].split(",")); 
        
        }

        System.out.println("End startSearch process! ");
        
        // The status row is inserted only after the temp file is written; an exception before this
        // point propagates out and no status is recorded.
        RteRpt.recToTemp(tmp,fileName);
        System.out.println("write temp --> complete");

        RteRpt.insertReportStatus(reportId,fileName,1);
    }
    


    private TempMasicFile buildTempMaster() throws Exception{          
          // Names and lengths are paired by position, so both arrays must keep the same size and
          // order when a field is added.
          String [] fd = new String[]{"month","saleID","branch","ucAmount","balanceAmount","requestDate","sysDate","flagUpdate","personID","name"};
          int [] ln = new int[]{6,10,3,9,9,8,8,1,8,200};
          TempMasicFile tmp = new TempMasicFile("insureapp", fd, ln);
          // The index is built on branch alone.
          tmp.keyField(true,true,new String[]{"branch"});
          tmp.buildTemp();
          System.out.println(" can BuildTempMasic Success !!! ");
          return tmp;                
    }    

    /**
     * Opens person@sales on every call and looks the sale id up by exact key. It returns an empty
     * string when no record matches.
     */
    private String getPersonID(String saleID) throws Exception{
        String personID = "";
        Mrecord csales = CFile.opens("person@sales");
        if(csales.equal(saleID))
            personID = csales.get("personID");
        
        return personID; 
    }

    private String getSaleName(String saleID) throws Exception{
        String shortName = "";
        // Same lookup pattern as getPersonID, but on name@sales; an unknown sale id yields an
        // empty string.
        Mrecord csales = CFile.opens("name@sales");
        if(csales.equal(saleID))
            shortName = Prename.getAbb(csales.get("preName"))+" "+csales.get("firstName")+" "+csales.get("lastName");
        
        return shortName; 
    }

    public TempMasicFile startSearchBranch() throws Exception{     
        TempMasicFile tmp = buildTempMaster();
        Mrecord comast = CFile.opens("olducrp@insuredocument");
        
        // Visits every olducrp record. A record is kept only when the first six characters of its
        // sysDate differ from the first six of today's date, so rows stamped in the current period
        // are skipped.
        for(boolean ok=comast.first(); ok; ok = comast.next()){
                if(DateInfo.sysDate().substring(0,6).compareTo(comast.get("sysDate").substring(0,6)) != 0){
                    tmp.set("month",comast.get("month"));
                    tmp.set("saleID",comast.get("saleID"));
                    tmp.set("branch",comast.get("branch"));
                    tmp.set("ucAmount",comast.get("ucAmount"));
                    tmp.set("balanceAmount",comast.get("balanceAmount"));
                    tmp.set("requestDate",comast.get("requestDate"));
                    tmp.set("sysDate",comast.get("sysDate"));
                    // Each kept record costs two more keyed lookups. An unknown sale id leaves
                    // personID and name empty instead of failing, and flagUpdate is always blank.
                    tmp.set("personID",getPersonID(comast.get("saleID")));
                    tmp.set("flagUpdate","");
                    tmp.set("name",getSaleName(comast.get("saleID")));
                    tmp.insert();
                }
        }
    
        return tmp;        
    }    
    
    private TempMasicFile buildTempRp() throws Exception{          
          String [] fd = new String[]{"month","saleID","trp","requestDate","status"};
          int [] ln = new int[]{6,10,12,8,1};
          TempMasicFile tmp = new TempMasicFile("insureapp", fd, ln);
          // Keyed on month then saleID, the same order as the month+saleID key used to position
          // olductrp below.
          tmp.keyField(true,true,new String[]{"month","saleID"});
          tmp.buildTemp();
          System.out.println(" can BuildTempMasic Success !!! ");
          return tmp;                
    }    

    public TempMasicFile startSearchTrp(String [] branchAr) throws Exception{     
          TempMasicFile tmp = buildTempRp();
          String bId = "";
          boolean okfind;
          Mrecord comast1 = CFile.opens("olducrp@insuredocument");
          Mrecord ucardtrp = CFile.opens("olductrp@insuredocument");
          // The whole olducrp file is rescanned once for each requested branch, so the work grows
          // with branches times records.
          for(int _i=0; _i < branchAr.length;_i++){
              bId = branchAr[_i];
              for(boolean ok=comast1.first(); ok; ok = comast1.next()){
                if(comast1.get("branch").compareTo(bId)==0){
                 // Positions olductrp at the first key not below this row's month+saleID, then
                 // walks forward while the month stays the same. Only rows whose saleID equals the
                 // current sale are copied, but the walk runs on through the rest of that month.
                 okfind = ucardtrp.equalGreat(comast1.get("month")+comast1.get("saleID"));
                 System.out.println(" okfind -- >> "+okfind);
                 while (okfind&&(ucardtrp.get("month").compareTo(comast1.get("month")) == 0)){
                  
                  if(comast1.get("saleID").compareTo(ucardtrp.get("saleID"))==0){
                          tmp.set("month",ucardtrp.get("month"));
                          tmp.set("saleID",ucardtrp.get("saleID"));
                          tmp.set("trp", ucardtrp.get("trp"));
                          tmp.set("requestDate",ucardtrp.get("requestDate")); 
                          tmp.set("status",ucardtrp.get("status"));
                          tmp.insert();
                          }  
                  //if sales are the same                    
                  okfind = ucardtrp.next();
                  }
                }       
            }//for      
          }//for    
          System.out.println(" tmp.fileSize() : "+tmp.fileSize());             
          return tmp;        
    }    

}
