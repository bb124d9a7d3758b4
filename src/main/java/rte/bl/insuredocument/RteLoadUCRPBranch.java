/*
 * Builds a temporary keyed file for one branch from the insuredocument collection files and passes
 * it to the report writer. makeReport sets remote mode and chooses the search by args[3]. A branch
 * code copies each olducrp record of that branch, including sysDate, into a thirteen-field temp
 * file whose flagUpdate is left blank. The word "Trp" instead copies the olductrp receipt rows
 * belonging to the olducrp records of the branch in args[4] into a five-field file.
 * RteRpt.recToTemp then writes the result under the given filename and, once that returns, the
 * report status is recorded as 1.
 */
package rte.bl.insuredocument;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

/** หัวเเละท้าย Temp Report  Class UCRP อย่างเดียว
 * @see rte.RteRpt.recToTemp 
 */ 
public  class RteLoadUCRPBranch implements InterfaceRpt{
    /**
     * These four fields are neither read nor assigned here; the search methods use their own
     * branch parameter.
     */
    String branch = "",
           salesID = "",
           personID = "",
           MMYYYY = "";
/**
 * @param args  00 = false
 *              01 = insureapp
 *              02 = RTE filename 
 *              03 = Branch OR Trp
 *              04 = Branch (when 03 = Trp)
 * @throws Exception
 */
    public void makeReport(String[] args) throws Exception{

        System.out.println(" ========== RteLoadUCRPBranch ================ ");

        // Any value other than the exact "false" turns remote mode on.
        if(args[0].compareTo("false")==0)
            PublicRte.setRemote(false);
        else PublicRte.setRemote(true);

        String appServ = args[1];
        System.out.println(" appserv = "+ args[1]);
        String filename = args[2];
        System.out.println(" filename = "+ args[2]);

        System.out.println(" args = "+ args.length);
        for(int i=0 ;i<args.length; i++)
            System.out.println(" --->>> args["+i+"]= "+ args[i]);

        TempMasicFile tmp;
        // A case-sensitive exact match on "Trp"; in that case args[4] must be present or the array
        // access throws.
        if("Trp".compareTo(args[3])!=0)
            tmp = startSearchOlducrp(args[3]); // for olducrp
        else tmp = startSearchTrp(args[4]); // for olductrp
                
        System.out.println("End startSearch process! ");

        // Writing the temp data comes first, so status 1 is recorded only for a report whose data
        // was written; an exception skips the status insert.
        RteRpt.recToTemp(tmp,filename);
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appServ,filename,1);

    }
   /** 
    * @return TempMasicFile
    * @throws Exception
    * @see RteRpt.recToTemp
    */
    private TempMasicFile buildTempMaster() throws Exception {
        String[] fn =  {"month",
                        "strID",
                        "saleID",
                        "branch",
                        "departSalesID",
                        "regionSalesID",
                        "divisionSalesID",
                        "unitSalesID",
                        "ucAmount",
                        "balanceAmount",
                        "requestDate",
                        "sysDate",
                        "flagUpdate"};
        // Widths line up one to one with fn, thirteen fields and 104 characters in all; the last
        // two cover sysDate and the one-character flagUpdate.
        int[] ln    =  {6,
                        10,
                        10,
                        3,
                        10,
                        10,
                        10,
                        10,
                        9,
                        9,
                        8,
                        8,
                        1};
         TempMasicFile tmp = new TempMasicFile("insureapp",fn,ln);
         // Keyed on month then saleID, like the other temp files built in this package.
         tmp.keyField(true,true, new String[]{"month","saleID"});
         tmp.buildTemp();
         System.out.println(" can BuildTempMasic Success !!! ");
          return tmp;

    }
    /** 
     * @param branch
     * @return TempMasicFile
     * @throws Exception
     */    
    public TempMasicFile startSearchOlducrp(String branch) throws Exception {

        /*
         * Start buildTempFile
         */
         TempMasicFile tmp = buildTempMaster();
        Mrecord olducrp = CFile.opens("olducrp@insuredocument");
        /*
         * Search and insert Data to the temp file
         */
         boolean okdata = olducrp.first();
         // Scans olducrp from the first record to the end, keeping only records of the requested
         // branch.
         while(okdata){

            // Exact text comparison, so the argument must match the stored branch value character
            // for character.
            if(olducrp.get("branch").compareTo(branch)==0){
            tmp.set("month",olducrp.get("month"));
            tmp.set("strID",olducrp.get("strID"));
            tmp.set("saleID",olducrp.get("saleID"));
            tmp.set("branch",olducrp.get("branch"));
            tmp.set("departSalesID",olducrp.get("departSalesID"));
            tmp.set("regionSalesID",olducrp.get("regionSalesID"));
            tmp.set("divisionSalesID",olducrp.get("divisionSalesID"));
            tmp.set("unitSalesID",olducrp.get("unitSalesID"));
            tmp.set("ucAmount",olducrp.get("ucAmount"));
            tmp.set("balanceAmount",olducrp.get("balanceAmount"));
            tmp.set("requestDate",olducrp.get("requestDate"));
            tmp.set("sysDate",olducrp.get("sysDate"));
            // flagUpdate is always written blank here; only sysDate is copied from the source.
            tmp.set("flagUpdate","");
            tmp.insert();
            }
            okdata = olducrp.next();
         }


      return tmp;

   }
   /** 
    * @return TempMasicFile
    * @throws Exception
    * @see RteRpt.recToTemp
    */

    private TempMasicFile buildTempRp() throws Exception {
        // Five fields with widths 6, 10, 12, 8 and 1, kept parallel with ln.
        String[] fn =  {"month",
                        "saleID",
                        "trp",
                        "requestDate",
                        "status"};

        int[] ln    =  {6,
                        10,
                        12,
                        8,
                        1};
         TempMasicFile tmp = new TempMasicFile("insureapp",fn,ln);
         tmp.keyField(true,true, new String[]{"month","saleID"});
         tmp.buildTemp();
         System.out.println(" can BuildTempMasic Success !!! ");
          return tmp;

    }
  /** 
   * @param branch
   * @return TempMasicFile
   * @throws Exception
   */  

    public TempMasicFile startSearchTrp(String branch) throws Exception {

        /*
         * Start buildTempFile
         */
         TempMasicFile tmp = buildTempRp();

        Mrecord olducrp = CFile.opens("olducrp@insuredocument");
        Mrecord olductrp = CFile.opens("olductrp@insuredocument");

         boolean okdata = olducrp.first();
         boolean okfind = false;
         while(okdata){

            if(olducrp.get("branch").compareTo(branch)==0){
                // Positions olductrp at the first key not below this record's month followed by
                // its saleID, then walks forward from there.
                okfind = olductrp.equalGreat(olducrp.get("month")+olducrp.get("saleID"));
                System.out.println(" okfind -- >> "+ okfind);
                // walk olductrp while still in the month of the olducrp record
                while(okfind &&  
                    olductrp.get("month").compareTo(olducrp.get("month"))==0){
                   // The walk covers the whole month, so this check keeps only rows of the current
                   // olducrp salesperson.
                   if(olducrp.get("saleID").compareTo(olductrp.get("saleID"))==0){
                        tmp.set("month",olductrp.get("month"));
                        tmp.set("saleID",olductrp.get("saleID"));
                        tmp.set("trp",olductrp.get("trp"));
                        tmp.set("requestDate",olductrp.get("requestDate"));
                        tmp.set("status",olductrp.get("status"));
                        tmp.insert();
                   }
                   // A false result at the end of the file stops the inner loop; the outer scan
                   // then moves to the next olducrp record.
                   okfind = olductrp.next();
                }  

            }
            okdata = olducrp.next();
         }

        // Logs the row count before the file is returned for writing.
        System.out.println(" tmp.fileSize() : "+tmp.fileSize());
      return tmp;

   }   
}
