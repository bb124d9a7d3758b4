/*
 * Builds a check file of receipts for one branch and month from three receipt control files, then
 * copies its unflagged rows into a temporary file for the caller. execute reads a build flag, a
 * yyyymm month and a branch. A flag starting with 'Y' recreates the check file and fills it
 * through loadFile, once per control file, tagging the rows I, O or W. Whether or not the file was
 * rebuilt, loadFileToTemp then copies the rows whose flagForBook is blank, adds a sales name from
 * getSaleName, and the temp file's name is returned. The Mrecord fields are shared state, so every
 * file is opened before either loader runs.
 */
package rte.bl.insuredocument.receipt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteLoadFileRRp implements Task{

     TempMasicFile tmp;
     Mrecord orc,irc,wrc,fbook,ffee,checkrrp,fname,fperson;
     /**
      * Paired by position with field below: 15 widths for 15 columns, e.g. rpNo 12, requestID 10,
      * name 60. The zero-filled defaults written in loadFile have the same widths.
      */
     int [] len = {12,8,1,1,8,1,9,6,6,1,10,10,20,12,60};
     String [] field = {"rpNo","policyNo","typeOfPol","currentStatus","cancelDate","originalStatus","premium",
                        "statusDate","payPeriod","flagForBook","requestID","requestPosition",
                        "bookToInsured","feeRp","name"};
     String yyyymm,branch,strBuild,name,nameID;       
   
    public RteLoadFileRRp(){};
    
    /**
     * obj[0] is the build flag, obj[1] the yyyymm month and obj[2] the branch, and all three go
     * into the check file's name. The result is the temp file name with code 0, -1 for a non-array
     * argument, or 2 with the exception message for any failure inside the try. That includes an
     * empty build flag, whose charAt(0) throws.
     */
    public Result execute( Object o){
        if( !( o instanceof Object[] )){
            return new Result("Invalid Parameter  : Object [] {branch}",-1);
        }
        Object [] obj = (Object [])o;
        strBuild = (String)obj[0];
        yyyymm   = (String)obj[1];
        branch   = (String)obj[2];
        try{
             // A 'Y' flag creates a fresh check file; any other flag reuses the existing file for
             // this branch and month as it is.
             if(strBuild.charAt(0) == 'Y'){
                 System.out.println("Y***"+strBuild);
                 CFile.build("checkrrp"+branch+yyyymm+"@insuredocument");
             }   
            checkrrp = CFile.opens("checkrrp"+branch+yyyymm+"@insuredocument");
            System.out.println("size check"+checkrrp.fileSize());
            irc      = CFile.opens("irctrl@receipt");
            orc      = CFile.opens("orctrl@receipt");
            wrc      = CFile.opens("wrctrl@receipt");
            System.out.println("------con1--------");
            fbook   = CFile.opens("confirm_bookforloserp@insuredocument");
            System.out.println("------con2--------");
            ffee    = CFile.opens("confirm_feeforloserp@insuredocument");
            fname   = CFile.opens("name@sales");
            // Filling waits until every lookup file is open, because loadFile reads fbook and ffee
            // for each row. All three passes use status R and write into the same check file.
            if(strBuild.charAt(0) == 'Y'){
                loadFile(irc,"R",branch,"I",yyyymm);
                loadFile(orc,"R",branch,"O",yyyymm);
                loadFile(wrc,"R",branch,"W",yyyymm);
            }
            System.out.println("size check***"+checkrrp.fileSize());
            tmp = new  TempMasicFile("insureapp",field ,len);
            System.out.println("--------------L1");
            // typeOfPol holds the I, O or W tag written by loadFile, so this key keeps apart the
            // same receipt number coming from different control files.
            tmp.keyField(false,false,new String [] {"rpNo","typeOfPol"});
            System.out.println("--------------L2");
            // buildTemp has to follow the key definition and come before loadFileToTemp, which
            // inserts into the temp file.
            tmp.buildTemp();
            System.out.println("---------------L3");
            loadFileToTemp();
            System.out.println("tmpName"+tmp.name());
            return new Result(tmp.name(),0);
        }catch(Exception e) {
            return new Result(e.getMessage(),2);
        }
    }
    /**
     * Looks up the sales person by requestID and joins the prename abbreviation, the first name, a
     * space and the last name, each trimmed. With no match the id itself is returned, e.g. the
     * ten-zero requestID that loadFile writes when no book confirmation exists.
     */
    private String getSaleName(String id){
            if( fname.equal(id)){
              return Prename.getAbb(fname.get("preName").trim())+fname.get("firstName").trim()+" "+fname.get("lastName").trim();
           }else{
              return id;
            }
     }
    private void loadFileToTemp()throws Exception{
         // Scans the whole check file in file order and copies only rows with a blank flagForBook,
         // so rows whose flag has been set are left out when the file is reused without a rebuild.
         for(boolean b = checkrrp.first();b;b = checkrrp.next()){
            if(checkrrp.get("flagForBook").charAt(0) != ' '){
                continue;
             }
             tmp.set("rpNo"             , checkrrp.get("rpNo"));
              tmp.set("policyNo"         , checkrrp.get("policyNo"));
              tmp.set("typeOfPol"        , checkrrp.get("typeOfPol"));
              tmp.set("currentStatus"    , checkrrp.get("currentStatus"));
              tmp.set("cancelDate"       , checkrrp.get("cancelDate"));
              tmp.set("originalStatus"   , checkrrp.get("originalStatus"));
              tmp.set("premium"          , checkrrp.get("premium"));
              tmp.set("statusDate"       , checkrrp.get("statusDate"));
              tmp.set("payPeriod"        , checkrrp.get("payPeriod"));
              tmp.set("flagForBook"      , checkrrp.get("flagForBook"));
              tmp.set("requestID"        , checkrrp.get("requestID"));
              tmp.set("requestPosition"  , checkrrp.get("requestPosition"));
              tmp.set("bookToInsured"    , checkrrp.get("bookToInsured"));
              tmp.set("feeRp"            , checkrrp.get("feeRp"));
              tmp.set("name"             , getSaleName(checkrrp.get("requestID")));
              tmp.insert();
        }
    }
    private void loadFile(Mrecord forc,String status,String sMain,String tpay,String yyyymm)throws Exception{
            // Index 3 has to order records by currentStatus and then submitBranch. The scan starts
            // past the key status+branch and stops at the first record whose status or branch
            // differs.
            forc.start(3);
            String key = status+sMain;
            for(boolean b = forc.great(key); b && forc.get("currentStatus").compareTo(status) == 0  && forc.get("submitBranch").compareTo(sMain) == 0 ;b =forc.next()){
             // only records of the requested month
             if(forc.get("sysDate").substring(0,6).compareTo(yyyymm) != 0){
                 continue;
              }
             
             // Each record from the month becomes one check row. typeOfPol takes the tag passed
             // in, cancelDate takes sysDate, statusDate is zeroed, and flagForBook is set blank so
             // that loadFileToTemp picks the row up.
             checkrrp.set("rpNo"            ,forc.get("rpNo"));
              checkrrp.set("policyNo"        ,forc.get("policyNo"));
              checkrrp.set("typeOfPol"       ,tpay);
              checkrrp.set("currentStatus"   ,forc.get("currentStatus"));
              checkrrp.set("cancelDate"      ,forc.get("sysDate"));
              checkrrp.set("originalStatus"  ,forc.get("originalStatus"));
              checkrrp.set("premium"         ,forc.get("premium"));
              checkrrp.set("statusDate"      ,"000000");
              checkrrp.set("payPeriod"       ,forc.get("payPeriod"));
              checkrrp.set("flagForBook"     ," ");
              // rpNo plus policyNo, as stored in the check row, is the lookup key for both the
              // book and the fee confirmation files.
              String skey = checkrrp.get("rpNo")+checkrrp.get("policyNo");
              
              System.out.println("-----------before-fbook---");
              if(fbook.equal(skey)){
                   checkrrp.set("requestID"       ,fbook.get("requestID"));
                   checkrrp.set("requestPosition" ,fbook.get("requestPosition"));
                   checkrrp.set("bookToInsured"   ,fbook.get("bookToInsured"));
              }else{
                   // Without a book confirmation, the request fields get zero or blank fillers of
                   // their column widths. Likewise, a missing fee confirmation leaves feeRp as
                   // twelve zeros.
                   checkrrp.set("requestID"       ,"0000000000");
                   checkrrp.set("requestPosition" ," ");
                   checkrrp.set("bookToInsured"   ,"00000000000000000000");
              }
              System.out.println("--------after-----fbook---");

              if(ffee.equal(skey)){
                 checkrrp.set("feeRp",ffee.get("rpFee"));
              }else{
                 checkrrp.set("feeRp","000000000000");
              }
              checkrrp.insert();
          }
    }
}
