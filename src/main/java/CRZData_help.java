/*
 * Builds a confirmation report from receipt control records and turns it into print-book records.
 * buildFile creates the report file, and searchData walks the control files day by day. Each
 * candidate is checked against the policy master with checkMaster, and survivors are written with
 * fee and requester details. openFile and findData count total and unprinted report records.
 * loadDataToPrint walks report records for one printDate, re-runs checkMaster, and fills a
 * temporary print file with name, address, sales person and due date. The status given to the
 * constructor picks search keys and rules, and checkMaster leaves master positioned for
 * loadDataToPrint to read.
 */
import insure.Insure;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import rte.bl.insuredocument.confirm.RteConfirmRunning;

import utility.address.AddressFnc;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class CRZData_help {

    /**
     * Stores the status letter and opens the three receipt control files (I, O, W), the fee and
     * book lookup files, and a sales lookup. These stay open for the object's lifetime and are
     * shared by later calls.
     */
    public CRZData_help(String sts) throws Exception {
        this.status = sts;
        
        inCtrl = CFile.opens("irctrl@receipt");
        outCtrl = CFile.opens("orctrl@receipt");
        whlCtrl = CFile.opens("wrctrl@receipt");
        feeRp = CFile.opens("confirm_feeforloserp@insuredocument");
        bookRp = CFile.opens("confirm_bookforloserp@insuredocument");
        
        salesBranch = new BraSales();

       
    }

    
    /**
     * Returns 2 without touching anything when the report file already has a status above 2 and
     * repair is false. Otherwise it purges and rebuilds the file, fills it, and returns 1.
     */
    public int buildFile(String ncRp,String sDate,String eDate,String submitBranch,boolean repair) throws Exception {
        if (Masic.fileStatus(ncRp) > 2) {
            if(!repair) {
                return (2) ;
            }
        } 
        // Purging before building means a repair run starts from an empty report instead of adding
        // duplicates to old rows.
        Masic.purge(ncRp);
        CFile.build(ncRp);
        confirmRp = CFile.opens(ncRp);
        if ("RZ".indexOf(status.charAt(0)) >= 0)
            searchData("I",inCtrl,sDate,eDate,submitBranch);
        searchData("O",outCtrl,sDate,eDate,submitBranch);
        searchData("W",whlCtrl,sDate,eDate,submitBranch);
        return(1);
    }
     
    public int [] openFile (String ncRp) throws Exception {
        // A file status below 2 is treated as unusable and raises an exception before anything is
        // opened.
        if (Masic.fileStatus(ncRp) < 2)
            throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 \u00b5\u00e9\u00cd\u00a7\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00e8\u00cd\u00b9"));
        confirmRp = CFile.opens(ncRp);
        // The branch string passed on is "25" plus characters 12 and 13 of the file name. For a
        // name built as in main with a one-character arg[0], these are the first two characters
        // after "rp". findData does not read this argument.
        return (findData("25" + ncRp.substring(12,14))); 
           
    }
     
    /**
     * Returns two counts: element 0 is the file's record count and element 1 counts records whose
     * printDate is still "00000000".
     */
    public int [] findData (String branch) throws Exception {
        int [] noOfPrint = {0,0};
        noOfPrint[0] = (int) confirmRp.fileSize();
        // If the last record in key order is unprinted, every record is counted as unprinted
        // without scanning.
        if (  (confirmRp.last()) && (confirmRp.get("printDate").compareTo("00000000") == 0)  )
            noOfPrint[1] = noOfPrint[0];
        else {
            boolean linkOk;
            // Otherwise counting starts at the first key greater than "00000000" and continues
            // while printDate stays "00000000".
            linkOk = confirmRp.great("00000000");
            while ( (linkOk) && (confirmRp.get("printDate").compareTo("00000000") == 0) ){
                noOfPrint [1] = noOfPrint [1] + 1;
                linkOk = confirmRp.next();
            }
        }
        return noOfPrint; 
    }
     
    /**
     * Same as the four-argument form with a blank area, which selects the shorter temporary file
     * name.
     */
    public int loadDataToPrint (String noOfRec,String ncRp,String bookfilePreffix) throws Exception {
        return(loadDataToPrint(noOfRec,ncRp,bookfilePreffix,""));
    }
        
    public int loadDataToPrint (String noOfRec,String ncRp,String bookfilePreffix,String area) throws Exception {
        nameRec = CFile.opens("name@mstperson");
        addressRec = CFile.opens("address@mstperson");
        telephoneRec = CFile.opens("telephone@mstperson");
        
        System.out.println("noOfRec.........."+noOfRec+"   "+bookfilePreffix);
        confirmRp = CFile.opens(ncRp);
        Mrecord shoolStmNo; 
        int run = 0;
        // noOfRec caps how many matching report records are visited. The loop stops once run
        // exceeds this limit.
        int limit = M.ctoi(noOfRec);
        String filePath,fileNName;
        filePath = "confirm_"+status.toLowerCase()+"tempprintbook";
        // Output name is "confirm_" plus the lowercase status plus "tempprintbook" plus a suffix.
        // With prefix "12345678", a blank area gives suffix "345678", while area "00" gives "5678"
        // followed by "00".
        if (area.trim().length() == 0)
            fileNName = filePath + bookfilePreffix.substring(2) + "@insureapp";
        else
            fileNName = filePath + bookfilePreffix.substring(4) + area + "@insureapp";

        
        shoolStmNo = CFile.openbuild(fileNName);

        boolean linkOk ;
        // Starts at the first key at or above the prefix and continues only while printDate equals
        // the prefix exactly.
        linkOk = confirmRp.equalGreat(bookfilePreffix);
        while ( (linkOk) &&(bookfilePreffix.compareTo(confirmRp.get("printDate")) == 0) ) {
            
            System.out.println("bingo....."+bookfilePreffix);
            
            run++;
            if (run > limit)
                break;
            System.out.println(run+"   "+"bingo......."+limit);

                    // A trimmed payPeriod of length 4 marks the record as type O, and anything
                    // else is treated as type I. The W master is therefore never chosen first
                    // here.
                    String paytype="I";
                if (confirmRp.get("payPeriod").trim().length() == 4)
                    paytype = "O";
                System.out.println("bingo.................yoohoo.....................1");
                // checkMaster must run before the fields below, because it leaves master
                // positioned on the policy record that supplies nameID, address, mode,
                // effectiveDate and remark. Only records for which it returns false are written.
                if (!checkMaster(status,paytype,confirmRp.get("policyNo"),confirmRp.get("payPeriod"),confirmRp.get("mode"),confirmRp.get("effectiveDate"),confirmRp.get("premium"))) {
                    System.out.println("bingo......................................2   rpno--------"+confirmRp.get("rpNo"));
                
                    shoolStmNo.set("rpNo",confirmRp.get("rpNo"));
                    shoolStmNo.set("policyNo",confirmRp.get("policyNo"));
                    shoolStmNo.set("premium",confirmRp.get("premium"));
                    shoolStmNo.set("payPeriod",confirmRp.get("payPeriod"));
                    shoolStmNo.set("bookToInsured",confirmRp.get("bookToInsured"));
                    // Each written record gets a fresh running number, because getBookConfirm
                    // opens a new running-number object on every call.
                    shoolStmNo.set("bookConfirm",getBookConfirm());
                    String []salesName=getSaleName(confirmRp.get("requestID"));
                    shoolStmNo.set("requestName",salesName[0]);
                    shoolStmNo.set("requestPosition",salesName[1]);
                    System.out.println("bingo......................................3");
                                // load name
                    shoolStmNo.set("name",getName(master.get("nameID")));
                        // get address
                    String [] address = getAddress(master.get("contactAddressID"));
                    // The area value is written only when an area was requested. It comes from
                    // getArea, so it is "1" or "0", or " " when the address is not found.
                    if (area.trim().length() > 0)
                        shoolStmNo.set("area",address[3]);
                    shoolStmNo.set("address1",address[0]);
                    shoolStmNo.set("address2",address[1]);
                    if (paytype.charAt(0) != 'I'){
                        shoolStmNo.set("mode",master.get("mode"));
                            // get due date
                        shoolStmNo.set("dueDate",Insure.dueDate(master.get("mode"),master.get("effectiveDate"),shoolStmNo.get("payPeriod")));
                    }
                    else {
                        shoolStmNo.set("mode","0");
                        shoolStmNo.set("dueDate",shoolStmNo.get("payPeriod")+"01");
                    }
                    shoolStmNo.set("effectiveDate",master.get("effectiveDate"));
                    shoolStmNo.set("status",status);
                    
                    shoolStmNo.set("remark",master.get("remark"));
                    if (run > 450)
                        shoolStmNo.insert();
                    System.out.println("bingo......................................4");
                }
                linkOk = confirmRp.next();

    }
        return (0);
    }

    /**
     * Returns the prename abbreviation, first name, a space and last name when the ID exists, and
     * an empty string otherwise.
     */
    private String getName(String newNameID) {
        if (nameRec.equal(newNameID))
            return (Prename.getAbb(nameRec.get("preName")) + nameRec.get("firstName") + " " + nameRec.get("lastName"))  ;           
        return "";      
    }
    /**
     * Returns four entries defaulting to " ": two formatted address lines, a phone number, and an
     * area flag. All stay " " when the address ID is not found.
     */
    private String []  getAddress(String newAddressID) {
            String [] address = {" "," "," "," "};
            if (addressRec.equal(newAddressID)) {
                String [] newaddress=AddressFnc.format2LineAddress(false,addressRec.get("address"),addressRec.get("tumbon"),addressRec.get("zipCode"));
                address[0] = newaddress[0];
                address[1] = newaddress[1];
                // mobile number first, then home number
                if (telephoneRec.equal(newAddressID+"M"+"1")) {
                    address[2] = telephoneRec.get("phoneNo");
                }
                else
                    if (telephoneRec.equal(newAddressID+"H"+"1")){
                        address[2] = telephoneRec.get("phoneNo");
                    }
                address[3] = getArea (addressRec.get("zipCode"));
                    
            }
            return(address);    
    }
    
    /**
     * Returns "1" when the first two characters of the zip code are numeric and at most 12,
     * otherwise "0". For example, "10110" gives 10, so "1", while "50000" gives "0".
     */
    private String getArea(String zipCode) {
        if (zipCode.trim().length() == 0)
            return("0");
        if (!M.numeric(zipCode.substring(0,2)))
            return("0");
        if (M.ctoi(zipCode.substring(0,2)) <= 12)
            return("1");
        return("0");
    }
    public String getBookConfirm () throws Exception {
        RteConfirmRunning rteConfirm = new RteConfirmRunning();
        rteConfirm.openFile();
        return(rteConfirm.getRunning());
    }
    /**
     * Returns the sales person's full name and position. Any exception from the lookup yields " "
     * in both entries instead of failing the caller.
     */
    public String []  getSaleName (String saleID)  throws Exception {
        String []rc = new String [2];
        try {
            salesBranch.getBySalesID(saleID);
            rc[0] = salesBranch.getSnRec("preName")+salesBranch.getSnRec("firstName")+" "+salesBranch.getSnRec("lastName");
            rc[1] = salesBranch.getSnRec("positionName");
        }
        catch (Exception e) {
            rc[0] = " ";
            rc[1] = " ";
        }
        return rc;
    }
    /**
     * Scans one control file for each day from sDate through eDate inclusive, comparing dates as
     * strings. It inserts a report record for each control record that passes the filters and
     * checkMaster.
     */
    public void searchData(String type,Mrecord ctrl,String sDate,String eDate,String submitBranch) throws Exception {
        String findKey="";
        // The control file is switched with start(4) before lookups, so the keys below are matched
        // as currentStatus followed by sysDate.
        ctrl.start(4);
        while ( sDate.compareTo(eDate) <= 0) {
            findKey = status + sDate;
            System.out.println("key to search ----->"+findKey);
            boolean linkOk=ctrl.equalGreat(findKey);
            // The inner loop stays on records whose currentStatus plus sysDate equals the status
            // plus the current day, then moves to the next day.
            while ( (linkOk) && (findKey.compareTo(ctrl.get("currentStatus")+ctrl.get("sysDate")) == 0) ){
                    // For status R, submitBranch acts as a branch filter, and records from other
                    // submit branches are skipped.
                    if (status.charAt(0) == 'R')
                        if (submitBranch.compareTo(ctrl.get("submitBranch")) != 0) {
                            linkOk = ctrl.next();
                            continue;
                        }
                    System.out.println("1rpno==========="+ctrl.get("rpNo"));
                    // For other statuses, records are skipped when the policy number starts with 8
                    // or 9 or the time is zero. Reason code "12" is also skipped when the status
                    // is C.
                    if (status.charAt(0) != 'R') {
                        if ( ( ctrl.get("policyNo").charAt(0) == '8') 
                                || (ctrl.get("policyNo").charAt(0) == '9') ) {
                            linkOk = ctrl.next();
                            continue;
                        }
                        
                        if (M.ctoi(ctrl.get("time")) == 0) {
                            linkOk = ctrl.next();
                            continue;
                        }
                        // Here submitBranch is compared with the premium through M.cmps. Records
                        // whose premium compares lower than that value are skipped.
                        if (M.cmps(submitBranch,ctrl.get("premium")) > 0) {
                            linkOk = ctrl.next();
                            continue;
                        }
                        if (ctrl.get("reasonCode").compareTo("12") == 0) {
                            if (status.charAt(0) == 'C') {
                                linkOk = ctrl.next();
                                continue;
                            }
                        }
                    }
                System.out.println("rpno==========="+ctrl.get("rpNo") + "  "+ctrl.get("premium"));
                    // Mode is forced to "0" for type I, so neither checkMaster nor the written
                    // record uses the control file's mode for that type.
                    String mode="0";
                    if (type.charAt(0) != 'I')
                        mode = ctrl.get("mode");
                    System.out.println(ctrl.get("rpNo")+"  "+ctrl.get("policyNo")+"  "+ctrl.get("currentStatus")+"  "+ctrl.get("payPeriod"));
                    if (!checkMaster(ctrl.get("currentStatus"),type,ctrl.get("policyNo"),ctrl.get("payPeriod"),mode,ctrl.get("effectiveDate"),ctrl.get("premium"))) {
                            System.out.println("rpno==========="+ctrl.get("rpNo"));
                            confirmRp.set('0');
                            confirmRp.set("rpNo",ctrl.get("rpNo"));
                            confirmRp.set("policyNo",ctrl.get("policyNo"));
                            confirmRp.set("payPeriod",ctrl.get("payPeriod"));
                            // The premium is stored with M.setlen to length 9.
                            confirmRp.set("premium",M.setlen(ctrl.get("premium"),9));

                            // update rp fee from the confirm fee file
                            if (feeRp.equal(confirmRp.get("rpNo")+confirmRp.get("policyNo")))
                                confirmRp.set("feeRp",feeRp.get("rpFee"));
                            
                            // update salesid,position
                            if (bookRp.equal(confirmRp.get("rpNo")+confirmRp.get("policyNo"))) {
                                confirmRp.set("requestID",bookRp.get("requestID"));
                                confirmRp.set("requestPosition",bookRp.get("requestPosition"));
                                confirmRp.set("bookToInsured",bookRp.get("bookToInsured"));
                            }
                            else {
                                // Without a book entry, bookToInsured becomes the submit branch
                                // followed by nine zeros.
                                confirmRp.set("bookToInsured",ctrl.get("submitBranch")+"000000000");
                                
                            }

                            confirmRp.set("mode",mode);
                            confirmRp.set("effectiveDate",ctrl.get("effectiveDate"));
                            System.out.println("insert to ncrp ------- rpno==========="+ctrl.get("rpNo"));

                            confirmRp.insert();
                    } 
                    linkOk =ctrl.next();
            }
                // Advances one day. The outer loop ends once sDate compares greater than eDate.
                sDate = M.nextdate(sDate,1);
        }
    }
   
    /**
     * Holds the master record chosen by the last checkMaster call, which loadDataToPrint reads
     * right after that call.
     */
    Mrecord master = null;
    /**
     * Returns true to reject a record and false when it passes every check. It opens the master
     * matching the pay type (I, O or W).
     */
    public boolean checkMaster(String currentStatus,String paytype,String policyNo,String payPeriod,String mode,String effectiveDate,String premium) throws Exception {
        if (paytype.charAt(0) == 'I')
            master = CFile.opens("indmast@mstpolicy");
        else 
        if  (paytype.charAt(0) == 'O')             
            master = CFile.opens("ordmast@mstpolicy");
        else 
        if  (paytype.charAt(0) == 'W')                 
            master = CFile.opens("whlmast@mstpolicy");
        System.out.println("policyNO ...................===="+policyNo+"  "+payPeriod+"   "+paytype);
        // For a policy found in that master, a payPeriod at or below the master's payPeriod
        // rejects the record. For example, "0105" against "0106" is rejected, while "0107"
        // continues.
        if (master.equal(policyNo)) {
            System.out.println("policyNo .................===="+policyNo+"  "+payPeriod+master.get("payPeriod"));
            // check payperiod
            if (payPeriod.compareTo(master.get("payPeriod")) <= 0)
                return true;
            System.out.println("pass payperiod ...............policyNo ===="+policyNo+"  "+master.get("policyStatus1"));
            // check currentstatus
            
            if (currentStatus.charAt(0) == 'R') {
                // Status R accepts more policyStatus1 values (the list "AILFJOER") than other
                // statuses, which accept only "AILFJ".
                if ("AILFJOER".indexOf(master.get("policyStatus1")) < 0) 
                    return true;
            }   
            else
                if ("AILFJ".indexOf(master.get("policyStatus1")) < 0) 
                    return true;
           
            // check mode
            if (  (!(currentStatus.charAt(0) == 'R')) && (paytype.charAt(0) != 'I')       ) 
                if (master.get("mode").compareTo(mode) != 0)
                    return true;
                
            // For statuses other than R, a differing effective date rejects the record. For types
            // other than I, the mode and the premium from getPremium must also match.
            System.out.println("pass mode ...............policyNo ===="+effectiveDate+"  "+master.get("effectiveDate"));
                // check effectiveDate
           if (!(currentStatus.charAt(0) == 'R')) 
               if (master.get("effectiveDate").compareTo(effectiveDate) != 0) 
                        return true;
           System.out.println("pass effectiveDate ...............policyNo ====");
           // check premium
           
            if (  ( !(currentStatus.charAt(0) == 'R') ) && (paytype.charAt(0) != 'I')   
                )
                if (M.cmps(premium,this.getPremium(policyNo,payPeriod)) != 0)
                     return true;
    
        }
        else {      
            // A type O policy missing from the O master is looked up again in the W master. It
            // goes through the same payPeriod, status, mode and effective-date checks, but without
            // the premium check. Any other type not found is rejected.
            if (paytype.charAt(0) == 'O') {            
            master = CFile.opens("whlmast@mstpolicy");
            System.out.println("policyNO ===="+policyNo+"  "+payPeriod);
                if (master.equal(policyNo))  {  
                    System.out.println("policyNo ===="+policyNo+"  "+payPeriod+"");
                // check payperiod
                    if (payPeriod.compareTo(master.get("payPeriod")) <= 0)
                      return true;
                // check currentstatus
            
                    if (currentStatus.charAt(0) == 'R') {
                        if ("AILFJOER".indexOf(master.get("policyStatus1")) < 0) 
                           return true;
                    }   
                    else {
                        if ("AILFJ".indexOf(master.get("policyStatus1")) < 0)          
                            return true;
                    }
                // check mode
                    if (!(currentStatus.charAt(0) == 'R')) {
                        if (master.get("mode").compareTo(mode) != 0)
                            return true;
                          
                // check effectiveDate
                        if (master.get("effectiveDate").compareTo(effectiveDate) != 0) 
                            return true;
                    }
            
                }
            }
            else
                return true;
        }
        return false;
        
    }
    /**
     * Runs the master premium rule locally with the policy number and pay period. It returns
     * "000000000" on a non-zero result status, otherwise element 9 of the returned Vector.
     */
    public String getPremium(String policyNo,String payPeriod) {
        PublicRte.setRemote(false);
        Result r =PublicRte.getResult("blmaster","rte.bl.master.RteMasterPremium",new String [] {policyNo,payPeriod});
        System.out.println("result of RteMasterPremium -------"+r.status());
        if (r.status() != 0)
            return ("000000000");
        Vector vprem = ((Vector) r.value());
        System.out.println("vprem.size()==="+vprem.size());
        return(  (String) vprem.elementAt(9));
 
        
    }
    
    public static void main(String []arg) throws Exception {
        
        String ncRp = "confirm_n"+arg[0]+"rp"+arg[1].substring(2)+"@insuredocument";
        new CRZData_help("C").loadDataToPrint(arg[2],ncRp,arg[3],"00");
    }
 
        
    /**
     * A single status letter such as C, R or Z. Its first character chooses the search key, the
     * filters and the checkMaster rules, and it is written into each print record.
     */
    String status="";
    Mrecord outCtrl,inCtrl,whlCtrl;
    Mrecord bookRp,feeRp,confirmRp;
    BraSales salesBranch ; 
    Mrecord nameRec,addressRec,telephoneRec;        
}
