/*
 * Builds a temporary keyed file from the insuredocument collection records of one branch and hands
 * it to the report writer. makeReport sets remote mode from args[0] and chooses the search by
 * args[3]. A branch code copies every matching olducrp record into an eleven-field temp file. The
 * exact word "Trp" instead walks the olducrp records of the branch in args[4] and copies their
 * olductrp receipt rows into a five-field temp file. Either file goes to RteRpt.recToTemp under
 * the given filename, and the report status is recorded as 1 only after that returns.
 */
package rte.bl.insuredocument;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

/** หัวเเละท้าย Temp Report  Class Trp
 * @see rte.RteRpt.recToTemp 
 */ 
public  class RteLoadTrp implements InterfaceRpt{
    /**
     * None of these four fields is read or assigned in this class; both search methods take the
     * branch as a parameter, which shadows the field.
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

        System.out.println(" ========== RteLoadTrp ================ ");

        // Only the exact string "false" turns remote mode off; any other value, including "False"
        // or "no", turns it on.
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
        // The match is exact and case-sensitive, so "trp" is taken as a branch code. When args[3]
        // is "Trp", args[4] must exist or the array access throws before any search starts.
        if("Trp".compareTo(args[3])!=0)
            tmp = startSearchOlducrp(args[3]); // for olducrp
        else tmp = startSearchTrp(args[4]); // for olductrp
                
        System.out.println("End startSearch process! ");

        // The order matters: status 1 is inserted only after the temp data has been written, and
        // an exception from either search or from recToTemp skips the status insert.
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
        // fn and ln are parallel arrays, with ln[i] the width of fn[i] (eleven fields, 95
        // characters in all), so adding or removing a field means changing both in step.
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
                        "requestDate"};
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
                        8};
         TempMasicFile tmp = new TempMasicFile("insureapp",fn,ln);
         // Rows are keyed on month then saleID, matching the olducrp lookup order used elsewhere.
         tmp.keyField(true,true, new String[]{"month","saleID"});
         // buildTemp runs only after the field list and key are set, since both shape the file it
         // creates.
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
         // A full scan from the first record to the end; the branch filter is applied per record,
         // so the cost grows with the whole olducrp file, not with the branch.
         while(okdata){

            // The raw field value is compared, so the branch argument must match the stored text
            // exactly, including any padding.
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
            // Each matching olducrp record becomes exactly one temp row; insert takes the values
            // from the set calls just above.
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
        // Five fields, 37 characters wide in all; ln must stay aligned with fn.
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

         // okfind is recomputed by equalGreat for every matching olducrp record, so its starting
         // value only matters when no record matches.
         boolean okdata = olducrp.first();
         boolean okfind = false;
         while(okdata){

            if(olducrp.get("branch").compareTo(branch)==0){
                // Positions olductrp at the first key not below month plus saleID; for month
                // "255203" and saleID "S001" the key searched is "255203S001".
                okfind = olductrp.equalGreat(olducrp.get("month")+olducrp.get("saleID"));
                System.out.println(" okfind -- >> "+ okfind);
                // walk olductrp while still in the month of the olducrp record
                while(okfind &&  
                    olductrp.get("month").compareTo(olducrp.get("month"))==0){
                   // The inner loop runs to the end of the month rather than stopping at the first
                   // different saleID, so this check drops rows of other salespeople in the same
                   // month.
                   if(olducrp.get("saleID").compareTo(olductrp.get("saleID"))==0){
                        tmp.set("month",olductrp.get("month"));
                        tmp.set("saleID",olductrp.get("saleID"));
                        tmp.set("trp",olductrp.get("trp"));
                        tmp.set("requestDate",olductrp.get("requestDate"));
                        tmp.set("status",olductrp.get("status"));
                        tmp.insert();
                   }
                   // next returns false at the end of the file, which ends the inner loop even
                   // when the month has not changed.
                   okfind = olductrp.next();
                }  

            }
            okdata = olducrp.next();
         }

        // Row count is printed only for the log; the file is returned unchanged.
        System.out.println(" tmp.fileSize() : "+tmp.fileSize());
      return tmp;

   }   
}
