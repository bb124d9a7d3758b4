/*
 * Gathers up to twelve months of collection detail for one salesperson into a temp file for the
 * report writer. makeReport stores the branch, salesID, personID and start month from args[3] to
 * args[6], then startSearch walks backward one month at a time from the start month. Months from
 * "255204" on are read from the per-month uc and ucdetail files in cbranch, with a balance,
 * position and receipt status computed per row. Earlier months take one summary row from olducrp
 * plus its receipt rows from olductrp. The result goes to RteRpt.recToTemp and the report status
 * is then recorded as 1.
 */
package rte.bl.insuredocument;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.sales.StridPos;
import utility.support.DateInfo;

/** หัวเเละท้าย Temp Report  Class UCDetail 
 * @see rte.RteRpt.recToTemp 
 */ 
public  class RteLoadUCDetail implements InterfaceRpt{
    /**
     * startSearch reads salesID and MMYYYY; branch and personID are assigned in makeReport but not
     * read in this class.
     */
    String branch = "",
           salesID = "",
           personID = "",
           MMYYYY = "";
/**
 * @param args  00 = false
 *              01 = insureapp
 *              02 = RTE filename 
 *              03 = branch
 *              04 = salesID
 *              05 = personID
 *              06 = month (YYYYMM)
 * @throws Exception
 */
    public void makeReport(String[] args) throws Exception{

        System.out.println(" ========== RteLoadUCDetail  ================ ");

        // Only the exact string "false" turns remote mode off; every other value turns it on.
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

        branch = args[3];
        salesID = args[4];
        personID = args[5];
        // Despite the name, MMYYYY is used as year followed by month: startSearch compares it as a
        // six-character string and builds file names from it.
        MMYYYY = args[6];

        // startSearch reads the fields set just above, so they must be assigned before it runs.
        TempMasicFile tmp = startSearch();
        System.out.println("End startSearch process! ");
        RteRpt.recToTemp(tmp,filename);
        System.out.println("write temp --> complete");

        RteRpt.insertReportStatus(appServ,filename,1);

    }
   /** 
    * @return TempMasicFile
    * @throws Exception
    * @see RteRpt.recToTemp
    */
    public TempMasicFile buildTempMasicFile() throws Exception {
        // Eleven fields kept parallel with the widths in ln; positionName gets 100 characters for
        // the text returned by StridPos.getDetail.
        String[] fn =  {"sysMonth",
                        "rpNo",
                        "policyNo",
                        "payPeriod",
                        "premium",
                        "receiptFlag",
                        "currentStatus",
                        "balanceAmount",
                        "positionName",
                        "rpStatus",
                        "branch"};

        int[] ln    =  {6,
                        12,
                        8,
                        6,
                        9,
                        1,
                        1,
                        9,
                        100,
                        1,
                        3};

         TempMasicFile tmp = new TempMasicFile("insureapp",fn,ln);
         // Rows are keyed on sysMonth plus rpNo; the olducrp summary row for a month carries an
         // empty rpNo, while its receipt rows carry the trp number.
         tmp.keyField(true,true, new String[]{"sysMonth","rpNo"});
         tmp.buildTemp();
            
        return tmp;
    
    }
        /** 
         * @return TempMasicFile
         * @throws Exception
         */    
    public TempMasicFile startSearch() throws Exception {
        TempMasicFile tmp = buildTempMasicFile();
        System.out.println(" canbuild buildTempFile ");

         // limit runs from 1 to 12, so exactly twelve months are visited, the start month
         // included, whether or not any of them yields data.
         int limit = 1;
         String  postDate = MMYYYY;

        // go back over the last 12 months
        while(limit<=12) {

            // The substring comparison is printed for the log only; its result is not used.
            System.out.println(" -------------- "+postDate+" ------------- "+postDate.substring(4).compareTo("04"));
            // A plain string compare is enough because both sides are six-character year-month
            // strings, for example "255203" sorts below "255204" and takes the olducrp path below.
            if(postDate.compareTo("255204")>=0) {

                    // The file name is built from the month, for example "uc255205@cbranch"; a
                    // month with no such file adds nothing but still counts toward the twelve.
                    String uccbranch = "uc"+postDate+"@cbranch";

                    if(CFile.isFileExist(uccbranch)) {
                            Mrecord uc = CFile.opens(uccbranch);
                             // Switches uc to key number 2 before the exact lookup by salesID; uc
                             // then stays on the found record and supplies strID and branch for
                             // every detail row of the month.
                             uc.start(2);
                           boolean okdata = uc.equal(salesID);
                           if(okdata) {
                                 /*
                                 * get Master เอา strID ไป get Position
                                */
                               String ducname = "ucdetail"+postDate+"@cbranch";
                                Mrecord ucdetail = CFile.opens(ducname);

                                    ucdetail.start(0);

                            // equalGreat lands on the first key not below salesID, and the loop
                            // keeps going only while the salesID field still equals it, so it
                            // collects every detail row of that salesperson in the month.
                            okdata = ucdetail.equalGreat(salesID);

                            while(okdata&&salesID.compareTo(ucdetail.get("salesID"))==0){

                                    System.out.println(" ------->> **************** month : "+postDate +"  premium : "+ ucdetail.get("premium"));
                                    tmp.set("sysMonth",postDate);
                                    tmp.set("rpNo",ucdetail.get("rpNo"));
                                    tmp.set("policyNo",ucdetail.get("policyNo"));
                                    tmp.set("payPeriod",ucdetail.get("payPeriod"));
                                    tmp.set("premium",ucdetail.get("premium"));
                                    // The balance equals the premium only for an unpaid row,
                                    // meaning a trimmed status of "U" or "D" and payDate
                                    // "00000000". For example, premium 1500 with status "U" and no
                                    // pay date gives a balance of 1500; the same row with a pay
                                    // date gives "0".
                                    if((ucdetail.get("currentStatus").trim().compareTo("U")==0  ||
                                         ucdetail.get("currentStatus").trim().compareTo("D")==0 ) &&
                                         ucdetail.get("payDate").compareTo("00000000")==0){
                                         
                                         tmp.set("balanceAmount",ucdetail.get("premium"));
                                     } else {

                                        tmp.set("balanceAmount","0");
                                     }
                                     tmp.set("receiptFlag",ucdetail.get("receiptFlag"));
                                     tmp.set("currentStatus",ucdetail.get("currentStatus"));
                                    // The position is looked up per detail row from the same uc
                                    // strID, so every row of a month gets the same text.
                                    String positionAtSalesID = getPositionAtSaleID(uc.get("strID"));
                                    tmp.set("positionName",positionAtSalesID);
                                    // Yields "U" or "N" from the trpctrl check in checkTrp.
                                    String rpstatus = checkTrp(ucdetail.get("rpNo"),ucdetail.get("requestDate"));
                                    tmp.set("rpStatus",rpstatus);
                                    tmp.set("branch",uc.get("branch"));
                                    tmp.insert();
                                    // Advancing must come last in the body so that the loop
                                    // condition tests the next record.
                                    okdata = ucdetail.next();
                                    }
                            }
                
                    }
                
            } else {
                Mrecord olducrp = CFile.opens("olducrp@insuredocument");
                Mrecord olductrp = CFile.opens("olductrp@insuredocument");
                // olducrp is switched to key 1 so that the month-plus-salesID string below can be
                // found with an exact match.
                olducrp.start(1);

                System.out.println(" -------- >>> month : "+postDate);
                System.out.println(" -------- >>> salesID : "+salesID);
                // Only an exact match on postDate plus salesID produces rows; otherwise this month
                // contributes nothing.
                boolean okdata = olducrp.equal(postDate+salesID);
                if(okdata){ // prove postDate+salesID
                         System.out.println(" month === "+ olducrp.get("balanceAmount"));	
                      tmp.set("sysMonth",postDate);
                      tmp.set("policyNo","");
                      tmp.set("payPeriod","");
                      // The summary row takes its premium from ucAmount and its balance as stored,
                      // with a fixed status "U" and blank policy, period, flag and rpNo.
                      tmp.set("premium",olducrp.get("ucAmount"));
                      tmp.set("balanceAmount",olducrp.get("balanceAmount"));
                      tmp.set("receiptFlag","");
                      tmp.set("rpNo","");
                      tmp.set("currentStatus","U");
                      tmp.set("positionName",getPositionAtSaleID(olducrp.get("strID")));
                      tmp.set("branch",olducrp.get("branch"));
                      tmp.insert();
                    
                    /* insert rpno from olductrp */
          boolean okfind = olductrp.equalGreat(olducrp.get("month")+olducrp.get("saleID"));
          System.out.println(" okfind -- >> "+ okfind);

            while(okfind &&  
                     olductrp.get("month").compareTo(olducrp.get("month"))==0){

                // Other salespeople's rows in the same month are skipped, but the walk continues
                // to the end of the month.
                if(olductrp.get("saleID").compareTo(olducrp.get("saleID"))==0){
                tmp.set("sysMonth",postDate);
                tmp.set("policyNo","");
                tmp.set("payPeriod","");
                tmp.set("premium","");
                // These receipt rows carry flag "T" and an empty premium, which tells them apart
                // from the summary row, whose flag is blank.
                tmp.set("receiptFlag","T");
                tmp.set("currentStatus","U");
                tmp.set("rpNo",olductrp.get("trp"));
                tmp.set("positionName",getPositionAtSaleID(olducrp.get("strID")));
                tmp.set("rpStatus",olductrp.get("status"));
                tmp.insert();
                }
              okfind = olductrp.next();
                } 
                  /* end insert rpno */
                    
                }
            }
            
        // The step back runs at the end of every iteration on both paths, so the month always
        // moves even when nothing was found.
        postDate =DateInfo.previousMonth(postDate);
                 limit++;
        }

        System.out.println(" tmp.fileSize() : "+tmp.fileSize());
      return tmp;

   }
   /** 
    * @param strID
    * @return String
    * @throws Exception
    */  
    public String getPositionAtSaleID(String strID)  throws Exception{    
        System.out.println(" strID : "+strID);
        // The returned text is stored in positionName, which is 100 characters wide in the temp
        // file.
        return StridPos.getDetail(strID);
    }
    /**
     * @param rpNo
     * @param requestDate
     * @return String
     * @throws Exception
     */
    public String checkTrp(String rpNo,String requestDate)  throws Exception{  
        System.out.println(" checkTrp : "+rpNo);
        // The default is "N". It becomes "U" only when trpctrl has a row for rpNo whose
        // requestDate equals the one given and whose trimmed currentStatus is "U". A missing row
        // or either mismatch leaves "N".
        String status = "N";
        Mrecord trpctrl = CFile.opens("trpctrl@receipt");
        boolean okdata = trpctrl.equal(rpNo);
        if(okdata){
            // These two lines print the failing sides of the test below, for the log only.
            System.out.println("con 1 "+(trpctrl.get("requestDate").compareTo(requestDate)!=0));
            System.out.println(" con 2 "+(trpctrl.get("currentStatus").trim().compareTo("U")!=0));
            if(trpctrl.get("requestDate").compareTo(requestDate)==0&&
                trpctrl.get("currentStatus").trim().compareTo("U")==0)
                status = "U";

            return status;
        }else return status;
    }
}
