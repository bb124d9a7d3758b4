/*
 * Builds a temporary report file of the remaining document stock for one document code, writes it
 * under a given file name, and then records the report status. In mode "1" it writes one summary
 * row per branch of a chosen group, with the summed balance and the outstanding and unreceived
 * counts. In mode "2" it lists each in-stock range of the named branches. makeReport must set
 * docCode and typeOfdoc first, because every search and insert method reads those two fields.
 * Three-character branch codes are padded with a space to four before they are used as keys.
 */
package rte.bl.insuredocument.transferdocuments;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;
import rte.bl.insuredocument.StockInfo;

import utility.cfile.CFile;
import utility.insuredocument.Data;

public class BlRteFindBalanceDocOfPart implements InterfaceRpt {
    /**
     * Document code whose stock is searched; every stockdepart key built below ends with it, after
     * "R" and the four-character branch.
     */
    String docCode = "";
    /**
     * Type read from the document file for docCode. "G" and "W" make the balance and range logic
     * use currentNo directly; any other value, including "" for an unknown code, goes through
     * StockInfo.
     */
    String typeOfdoc = "";

    /**
     * Arguments are positional: 0 is remote, 1 the application server, 2 the output file name and
     * 3 the mode. Mode "1" takes the branch group at 4 and the document code at 5. Mode "2" takes
     * the document code at 4 and branch codes from 5 onward, with one detail search for each. The
     * filled temp is copied to the file name and status 1 is recorded for that file on the server.
     */
    public void makeReport(String[] args) throws Exception {
        System.out.println(" ========== Start BlRteFindBalanceDocOfPart ================ ");

        String remote = args[0];
        System.out.println("remote :" + remote);
        String appServer = args[1];
        System.out.println(" appserv = " + args[1]);
        String fileName = args[2];
        System.out.println(" filename = " + args[2]);

        System.out.println(" args = " + args.length);
        for (int i = 0; i < args.length; i++) {
            System.out.println(" --->>> args[" + i + "]= " + args[i]);
        }

        TempMasicFile tmp = null;
        System.out.println(" STEP 1 args[3] : " + args[3]);

        if (M.cmps(args[3], "1") == 0) {
            docCode = args[5];
            System.out.println(" STEP 3 docCode :" + docCode);
            typeOfdoc = getTypeOfDoc(docCode);

            System.out.println(" STEP 4 typeOfdoc : " + args[5]);

            // Trimmed because startSearchMaster matches the group name exactly; for example "HOF "
            // would select no group and leave the temp empty.
            String part = args[4].trim();
            tmp = startSearchMaster(part);
        } else if (M.cmps(args[3], "2") == 0) { //select  document
            docCode = args[4];
            typeOfdoc = getTypeOfDoc(docCode);
            // One detail temp is shared by all listed branches; each startSearchDetail call
            // appends its rows, keyed by branch and lastNo.
            tmp = buildDetailTemp();
            for (int i = 5; i < args.length; i++) {
                System.out.println(" Begin SearchDetail args[" + i + "] = " + args[i]);
                startSearchDetail(args[i], tmp);
            }
        }

        System.out.println("End startSearch process!  tmp.fileSize () " + tmp.fileSize());
        RteRpt.recToTemp(tmp, fileName);
        System.out.println("write temp --> complete");

        // Runs only after recToTemp succeeds; an exception in any earlier step skips it and
        // propagates to the caller.
        RteRpt.insertReportStatus(appServer, fileName, 1);

    }

    /**
     * Reads typeOfdoc from the document file by exact key. When no record matches, "" is returned
     * and the callers take the non-G/W path.
     */
    private String getTypeOfDoc(String desDocCode) throws Exception {
        String typeOfDoc = "";

        Mrecord doc = CFile.opens("document@insuredocument");

        if (doc.equal(desDocCode)) {
            typeOfDoc = doc.get("typeOfdoc").trim();
        }

        return typeOfDoc;
    }

    /**
     * Creates the six-field summary temp keyed on numBalanceSheet and then branchCode. It then
     * fills the temp through one search method chosen by the group name. HOF, CPT and REG select
     * head office, capital and the remaining branches, and the five area names pass the matching
     * Data table to searchAreaREG. Any other name returns the temp empty.
     */
    public TempMasicFile startSearchMaster(String part) throws Exception {
        System.out.println(" ----- >>> part : " + part + " part.length : " + part.length());

        String[] fields = {"branchCode", "branchName", "status", "numBeOutStanding", "numUnReceive", "numBalanceSheet"};
        int[] sizes = {3, 50, 1, 10, 10, 10};
        System.out.println(" --------------- >>> Nara 3 ");

        TempMasicFile tmpMaster = new TempMasicFile("insureapp",
                fields, sizes);
        tmpMaster.keyField(true, false, new String[] {"numBalanceSheet", "branchCode"});
        System.out.println(" --------------- >>> Nara 4 ");

        tmpMaster.buildTemp();
        System.out.println(" ---- >> canbuild tmpMaster Success !!!! ");

        Mrecord depart = CFile.opens("depart@insuredocument");

        if (part.compareTo("HOF") == 0)
            searchHOF(part, tmpMaster);
        else if (part.compareTo("CPT") == 0)
            searchCPT(part, tmpMaster);
        else if (part.compareTo("REG") == 0)
            searchREG(part, tmpMaster);
        else if (part.compareTo("ESN_Code") == 0)
            searchAreaREG(Data.ESN_Code, tmpMaster);
        else if (part.compareTo("NOR_Code") == 0)
            searchAreaREG(Data.NOR_Code, tmpMaster);
        else if (part.compareTo("EST_Code") == 0)
            searchAreaREG(Data.EST_Code, tmpMaster);
        else if (part.compareTo("SOU_Code") == 0)
            searchAreaREG(Data.SOU_Code, tmpMaster);
        else if (part.compareTo("MID_Code") == 0)
            searchAreaREG(Data.MID_Code, tmpMaster);

        return tmpMaster;
    }

    /**
     * Each head-office code gets a row only when its summed balance compares above "0" with
     * M.cmps.
     */
    public void searchHOF(String part, TempMasicFile tmpMaster) throws Exception {
        String[] aCodeHOF = Data.getHOfficeBranch();

        for (int k = 0; k < aCodeHOF.length; k++) {
            System.out.println(" aCodeHOF [" + k + "]= " + aCodeHOF[k]);
            String balanceSheet = isHaveBalanceDoc(aCodeHOF[k]);

            if ((M.cmps(balanceSheet, "0") > 0)) {
                insertTemp(aCodeHOF[k], tmpMaster, balanceSheet);
            }
        }
        System.out.println(" ---------- Finished searchHOF ------------ ");
    }

    /**
     * Same flow as searchHOF, but over the capital branch list.
     */
    public void searchCPT(String part, TempMasicFile tmpMaster) throws Exception {
        System.out.println(" STEP 3. part :" + part);

        String[] aCodeCPT = Data.getCapitalBranch();
        System.out.println(" STEP 4. aCodeCPT.length :" + aCodeCPT.length);

        for (int k = 0; k < aCodeCPT.length; k++) {
            System.out.println(" aCodeCPT [" + k + "]= " + aCodeCPT[k]);
            String balanceSheet = isHaveBalanceDoc(aCodeCPT[k]);

            System.out.println(" balanceSheet : " + balanceSheet);

            if ((M.cmps(balanceSheet, "0") > 0)) {
                insertTemp(aCodeCPT[k], tmpMaster, balanceSheet);
            }
        }
        System.out.println(" ---------- Finished searchCPT ------------ ");
    }

    /**
     * True for a capital-branch or head-office code, so searchREG keeps only the remaining
     * departments.
     */
    public boolean isNotREG(String branchCode) throws Exception {
        if (Data.isCapitalBranch(branchCode)) {
            return true;
        }

        if (Data.isHeadOffic(branchCode)) {
            return true;
        }

        return false;
    }


    /**
     * Walks every depart record from first to last. deptCode is trimmed here and padded again
     * inside isHaveBalanceDoc and insertTemp.
     */
    public void searchREG(String part, TempMasicFile tmpMaster) throws Exception {
        Mrecord depart = CFile.opens("depart@insuredocument");

        for (boolean _okdepart = depart.first(); _okdepart; _okdepart = depart.next()) {

            boolean f = isNotREG(depart.get("deptCode").trim());

            System.out.println(" ------------------>>> f : " + f + " depart.get(deptCode) : " + depart.get("deptCode").trim());

            if (!f) {
                String balanceSheet = isHaveBalanceDoc(depart.get("deptCode").trim());

                if ((M.cmps(balanceSheet, "0") > 0)) {
                    insertTemp(depart.get("deptCode").trim(), tmpMaster, balanceSheet);
                }
            }
        }
    }

    /**
     * Only column 0 of each row is used, as the branch code.
     */
    public void searchAreaREG(String[][] arCode, TempMasicFile tmpMaster) throws Exception {

        for (int i = 0; i < arCode.length; i++) {
            String branchCode = arCode[i][0].trim();
            System.out.println(" ar [" + i + "][0] = " + branchCode);
            String balanceSheet = isHaveBalanceDoc(branchCode);

            if ((M.cmps(balanceSheet, "0") > 0)) {
                insertTemp(branchCode, tmpMaster, balanceSheet);
            }
        }
    }

    /**
     * Returns the summed balance as a string. It sums over consecutive stockdepart rows that start
     * at key "R" + branch + docCode and keep the same docCode and deptCode. The sum starts at "0",
     * so a branch with no matching rows yields "0" and the callers add no row for it.
     */
    public String isHaveBalanceDoc(String branch) throws Exception {
        String numBalanceSheet = "0";
        // Pads, for example, "101" to "101 " so the branch part of the key is four characters wide
        // before docCode.
        if (branch.length() == 3)
            branch = branch + " ";

        //check ทะเบียน
        System.out.println(" STEP 5 : branchCode :" + branch);
        Mrecord stockDP = CFile.opens("stockdepart@insuredocument");
        // The loop below rechecks docCode and deptCode on each record before using it, and stops
        // at the first record where either differs.
        boolean _okfind = stockDP.equalGreat("R" + branch + docCode);
        System.out.println(" ------------------------ >>> isHaveBalanceDoc : " + _okfind);
        System.out.println(" ->> con 1 :" + (docCode.compareTo(stockDP.get("docCode")) == 0));
        System.out.println(" ->> con 2 : " + (branch.trim().compareTo(stockDP.get("deptCode").trim()) == 0));

        while (_okfind && docCode.compareTo(stockDP.get("docCode")) == 0 &&
                branch.trim().compareTo(stockDP.get("deptCode").trim()) == 0) {

            System.out.println(" typeOfdoc :" + typeOfdoc);

            // For types other than G and W, each row adds the sheets left in its range, as given
            // by StockInfo.calBalanceSheet. For G and W, the row's currentNo itself is added.
            if (("G".compareTo(typeOfdoc) != 0) && ("W".compareTo(typeOfdoc) != 0)) {
                System.out.println(" ---- >>> before stockDP.startNo :" + stockDP.get("startNo") + ":" + stockDP.get("currentNo") + ":" + stockDP.get("lastNo"));
                String numSheet = StockInfo.calBalanceSheet(stockDP.get("startNo"), stockDP.get("currentNo"), stockDP.get("lastNo"));
                System.out.println(" numSheet :" + numSheet);

                numBalanceSheet = M.addnum(numBalanceSheet, numSheet);
            } else {
                numBalanceSheet = M.addnum(numBalanceSheet, stockDP.get("currentNo"));
            }

            System.out.println(" --- >>> numBalanceSheet : " + numBalanceSheet);
            _okfind = stockDP.next();
        }

        System.out.println(" --- >>> exit numBalanceSheet :" + numBalanceSheet);
        return numBalanceSheet;
    }

    /**
     * Adds one summary row only when the padded branch is found in depart; otherwise nothing is
     * inserted. The outstanding and unreceived counts come from StockInfo for this branch and
     * docCode, and the balance is the value the caller computed. The code is stored trimmed, so
     * "101 " is written as "101".
     */
    public void insertTemp(String branch, TempMasicFile tmpMaster, String balanceSheet) throws Exception {
        String branchName = "";
        String status = "";
        String numBeOutStanding = "0";
        String numUnReceive = "0";
        String startNo = "0";
        String currendNo = "0";
        String lastNo = "0";

        Mrecord depart = CFile.opens("depart@insuredocument");
        if (branch.length() == 3) {
            branch = branch + " ";
        }
        boolean _okfind = depart.equal(branch);
        System.out.println("_okfind : " + _okfind);
        if (_okfind) {
            branchName = depart.get("deptName").trim();
            status = depart.get("deptStatus").trim();

            numBeOutStanding = StockInfo.checkNumBeOutStanding(branch, docCode);
            System.out.println(" --------------------------------------------------------- >> branchCode : " + branch);
            System.out.println(" --------------------------------------------------------- >> numBeOutStanding : " + numBeOutStanding);
            numUnReceive = StockInfo.checkUnReceive(branch, docCode);
            System.out.println(" --------------------------------------------------------- >> numUnReceive : " + numUnReceive);

            //Keep tmp.
            tmpMaster.set("branchCode", branch.trim());
            tmpMaster.set("branchName", branchName);
            tmpMaster.set("status", status);
            tmpMaster.set("numBeOutStanding", numBeOutStanding);
            tmpMaster.set("numUnReceive", numUnReceive);

            System.out.println(" Nara ****balanceSheet : " + balanceSheet);
            tmpMaster.set("numBalanceSheet", balanceSheet);

            tmpMaster.insert();
        }
        System.out.println(" ----------------- >>> insertTemp : " + tmpMaster.fileSize());
    }

    /**
     * Creates the detail temp keyed on branchCode and then lastNo. The old* fields and buserID
     * keep the source stockdepart values under the same names that
     * RteInsertTransferBucket.transferDocument reads back from a transfer record.
     */
    public TempMasicFile buildDetailTemp() throws Exception {

        String[] fields = {"branchCode", "docCode", "typeOfDoc", "startNo", "currentNo", "lastNo", "buserID",
                "currentDate", "numSheet", "oldStartNo", "oldCurrentNo", "oldLastNo", "oldReceiveDate", "buserID",
                "balanceSheet", "oldSendDate"};

        int[] sizes = {3, 2, 1, 12, 12, 12, 7, 8, 7, 12, 12, 12, 8, 7, 7, 8};

        TempMasicFile tmpDetail = new TempMasicFile("insureapp",
                fields, sizes);
        tmpDetail.keyField(true, false, new String[]{"branchCode", "lastNo"});
        tmpDetail.buildTemp();

        return tmpDetail;
    }

    /**
     * Appends one row per stockdepart record of this branch and docCode, starting from key "R" +
     * branch + docCode. It stops at the first record whose branch or code differs or whose
     * statusStock is not "R".
     */
    public void startSearchDetail(String branch, TempMasicFile tmpDetail) throws Exception {
        if (branch.length() == 3)
            branch = branch + " ";

        Mrecord stockDP = CFile.opens("stockdepart@insuredocument");

        for (boolean found = stockDP.equalGreat("R" + branch + docCode); found && branch.trim().
                compareTo(stockDP.get("deptCode").trim()) == 0 && docCode.compareTo(stockDP.get("docCode")) == 0 &&
                "R".compareTo(stockDP.get("statusStock").trim()) == 0; found = stockDP.next()) {

            System.out.println(" Nara_ branch : " + stockDP.get("deptCode") + " " + stockDP.get("docCode")
                    + " - startNo " + stockDP.get("startNo")
                    + " - currentNo  " + stockDP.get("currentNo"));

            // Default range of three twelve-character zero strings; G and W types fill only
            // currentNo and leave start and last at zeros.
            String[] arRp = {"000000000000", "000000000000", "000000000000"};

            if (("G".compareTo(typeOfdoc) != 0) && ("W".compareTo(typeOfdoc) != 0)) {
                arRp = StockInfo.getRpNoCurrent(stockDP.get("startNo"), stockDP.get("currentNo"), stockDP.get("lastNo"));

            } else {
                arRp[1] = M.setlen(stockDP.get("currentNo"), 12);
            }

            // A row is written only when at least one of the three numbers differs from "0" under
            // M.cmps. A range for which getRpNoCurrent returns all zeros is therefore dropped.
            if ((M.cmps(arRp[0], "0") != 0) || (M.cmps(arRp[1], "0") != 0) || (M.cmps(arRp[2], "0") != 0)) {
                tmpDetail.set("branchCode", branch.trim());
                tmpDetail.set("docCode", docCode);
                tmpDetail.set("typeOfDoc", typeOfdoc);
                tmpDetail.set("startNo", arRp[0]);
                tmpDetail.set("currentNo", arRp[1]);
                tmpDetail.set("lastNo", arRp[2]);
                tmpDetail.set("buserID", stockDP.get("userID"));
                tmpDetail.set("currentDate", stockDP.get("currentDate"));
                // numSheet is computed from the new range, set to length 7 to fit its column, and
                // copied into balanceSheet below.
                String numSheet = M.setlen(StockInfo.calBalanceSheet(arRp[0], arRp[1], arRp[2]), 7);

                System.out.println(" arRp[0] = " + arRp[0]);
                System.out.println(" arRp[1] = " + arRp[1]);
                System.out.println(" arRp[2] = " + arRp[2]);

                System.out.println(" docCode " + docCode + "  ---->> numSheet " + numSheet);
                tmpDetail.set("numSheet", numSheet);
                tmpDetail.set("oldReceiveDate", stockDP.get("receiveDate"));
                // The unchanged stock numbers and dates are kept so that a transfer can later find
                // this exact stockdepart row by oldStartNo and oldSendDate.
                tmpDetail.set("oldStartNo", stockDP.get("startNo"));
                tmpDetail.set("oldCurrentNo", stockDP.get("currentNo"));
                tmpDetail.set("oldLastNo", stockDP.get("lastNo"));
                tmpDetail.set("buserID", stockDP.get("userID"));
                tmpDetail.set("balanceSheet", tmpDetail.get("numSheet"));
                tmpDetail.set("oldSendDate", stockDP.get("sendDate"));

                tmpDetail.insert();
            }
        }
        System.out.println(" tmpDetail.size() : " + tmpDetail.fileSize());
    }

}
