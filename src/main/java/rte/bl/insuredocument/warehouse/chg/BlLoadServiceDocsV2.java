/*
 * Builds the data for several policy-document reports. makeReport reads the report code in arg[3]
 * and calls one loader. That loader scans server-side Masic record files and copies the selected
 * fields into a new TempMasicFile keyed on policyNo. makeReport then writes that temp to the named
 * output with RteRpt.recToTemp and records status 1 for the app server. Each loader checks a
 * source with Masic.fileStatus before opening it, filters records by branch, policy type, cancel
 * flag or transaction code, and closes its sources in finally. It returns the temp still open, and
 * makeReport closes it in its own finally.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Calendar;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;
import rte.bl.insuredocument.warehouse.RtePolicyInfo;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

/**
 * Keeps no fields, so the loaders share no state. Each call builds its own TempMasicFile and
 * source handles, and one makeReport call runs exactly one loader.
 */
public class BlLoadServiceDocsV2 implements InterfaceRpt {
    public BlLoadServiceDocsV2()
            throws Exception {
        System.out.println(" ------------------ BlLoadServiceDocsV2 -------------- ");
    }


    /**
     * Reads arg[1] as the app server for the status row, arg[2] as the output file name and arg[3]
     * as the report code. Code 12 indexes up to arg[6], so it needs seven entries. A1, A2 and A3
     * index up to arg[7], so they need eight. A shorter array throws
     * ArrayIndexOutOfBoundsException in the branch that reads past its end.
     */
    public void makeReport(String[] arg)
            throws Exception {
        System.out.println("args === " + arg.length);
        String curDir = arg[0];
        String appServer = arg[1];
        System.out.println("appesrv = " + appServer);

        String fileName = arg[2];

        System.out.println("filename = " + fileName);
        for (int i = 3; i < arg.length; i++) {
            System.out.println(" args[" + i + "] = " + arg[i]);
        }

        TempMasicFile temp = null;

        // Code 12 passes arg[4], arg[5] and arg[6] as the transactionType, userID and submitBranch
        // of loadPolicyClose. The code is trimmed first, so a padded code such as "12 " still
        // matches.
        if (arg[3].trim().compareTo("12") == 0) {
            temp = loadPolicyClose(arg[4], arg[5], arg[6]);
        } else if (arg[3].trim().compareTo("A1") == 0) {
            // Code A1 passes arg[4] through arg[7] in order as accDate, policyType,
            // transactionType and userID.
            temp = loadPolicyDeAndIrDetail(arg[4], arg[5], arg[6], arg[7]);
        } else if (arg[3].trim().equals("A2")) {
            // For A2, arg[4] is a branch code. Exactly 1210 selects loadReportChg4H, which scans
            // the whole alias file and takes no branch. 000 and every other value reach
            // loadReportChg4 with arg[4] as the branch to scan. In all cases arg[5] to arg[7] are
            // transactionType, policyType and userID.
            if (arg[4].equals("1210")) {
                temp = loadReportChg4H(arg[5], arg[6], arg[7]);
            } else if (arg[4].equals("000")) {
                System.out.println(" rte : " + arg[4]);
                temp = loadReportChg4(arg[4], arg[5], arg[6], arg[7]);
            } else {
                System.out.println(" rte : " + arg[4]);
                temp = loadReportChg4(arg[4], arg[5], arg[6], arg[7]);
            }
        } else if (arg[3].trim().equals("A3")) {
            System.out.println("  --- A3 policyType = " + arg[6]);
            if (arg[6].equals("I")) {
                temp = loadReportMasterI(arg[5], arg[7], arg[4]);
            } else if (arg[6].equals("O") || arg[6].equals("W")) {
                temp = loadReportMasterOrd(arg[5], arg[7], arg[4], arg[6]);
            }
        }

        System.out.println("End startSearch process!  " + temp.fileSize());
        // The status row for appServer and fileName is written with 1 only after recToTemp
        // returns, so a failed write records no status. The finally closes temp whether or not
        // either call throws, which is why each loader hands back an open temp.
        try {
            RteRpt.recToTemp(temp, fileName);
            System.out.println("write temp --> complete");
            RteRpt.insertReportStatus(appServer, fileName, 1);
            System.out.println("write status report --> complete");
        } finally {
            temp.close();
        }
    }


    /**
     * Collects the uncancelled rows for one submitBranch from the per-user uetran file into a temp
     * of policyNo, ownerBranch, registerNo and inputDate, sized 8, 3, 6 and 8.
     */
    public TempMasicFile loadPolicyClose(String transactionType, String userID, String submitBranch)
            throws Exception {
        String[] keys = {"policyNo", "ownerBranch", "registerNo", "inputDate"};
        int[] fsizes = {8, 3, 6, 8};
        TempMasicFile tmp = new TempMasicFile("insureapp", keys, fsizes);
        String[] keyFields = {"policyNo"};

        // The other loaders pass true as the first keyField argument; this temp is keyed on
        // policyNo with false.
        tmp.keyField(false, false, keyFields);
        tmp.buildTemp();

        System.out.println(" --- >>> tmp = " + tmp.fileSize());
        //-------------------------------------------------------------------------------------------------------
        // Mrecord ---------------------------------------------------------------------
        Mrecord file = null;
        try {
            System.out.println("PrepareData========================");


            Calendar c = Calendar.getInstance();
            long start = c.getTimeInMillis();


            // A fileStatus result below 2 aborts before the open. The exception text is a fixed
            // message from M.stou followed by the bare name uetran, without the user suffix.
            if (Masic.fileStatus("uetran" + userID + "@srvservice") < 2) {
                throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "uetran");
            }

            file = CFile.opens("uetran" + userID + "@srvservice");

            System.out.println("open uetran file " + userID + " OK...........");
            System.out.println("file.fileSize() " + file.fileSize());
            // Key 1 must be active before great(submitBranch), because the scan below positions by
            // branch. A failed switch aborts with the file's name and lastError.
            if (!file.start(1)) {
                throw new Exception(file.name() + " can't change key1 error=" + file.lastError());
            }

            // The loop starts where great(submitBranch) leaves the cursor. It stops when great or
            // next returns false, or at the first record whose submitBranch differs, so it reads
            // one run of that branch in key-1 order. An empty run yields an empty temp.
            boolean result = file.great(submitBranch);
            while (result && file.get("submitBranch").compareTo(submitBranch) == 0) {
                // Only a cancelFlag of exactly C is skipped; any other value, blank included, is
                // copied.
                if (file.get("cancelFlag").compareTo("C") != 0) {
                    tmp.set("policyNo", file.get("policyNo"));
                    tmp.set("ownerBranch", file.get("ownerBranch"));
                    tmp.set("registerNo", file.get("registerNo"));
                    tmp.set("inputDate", file.get("inputDate"));
                    tmp.insert();
                }
                result = file.next();
            }

        } catch (Exception e) {
            // Any failure is rethrown as a plain Exception carrying only the message, so
            // makeReport sees neither the original type nor its stack trace. The finally still
            // closes the source.
            throw new Exception(e.getMessage());
        } finally {
            if (file != null) file.close();
        }
        return tmp;
    }


    /**
     * For one policy type and one half-month, lists each policy whose delegate or irrevocable
     * document was printed in that window. Each row carries the holder name, the document numbers
     * and print dates, the GetCHG history columns and the endowment year.
     */
    TempMasicFile loadPolicyDeAndIrDetail(String accDate, String policyType, String transactionType, String userID)
            throws Exception {
        System.out.println(" in loadPolicyDE ()  ");

        System.out.println(" Test ----------------------------------------------------555  ");

        String[] keys = {"policyNo", "name", "delegate", "deNo", "irrevocable", "irNo", "blife", "submitBranch",
                         "dePrintDate", "irPrintDate", "curBox", "putOnDate", "his"};
        // Widths pair with keys by position; for example name gets 70 and curBox 7. The zero
        // fillers set below use the same lengths: 7 for curBox and 8 for each date column.
        int[] fsizes = {8, 70, 1, 6, 1, 6, 2, 3, 8, 8, 7, 8, 1};


        TempMasicFile tmp = new TempMasicFile("insureapp", keys, fsizes);
        String[] keyFields = {"policyNo"};

        tmp.keyField(true, false, keyFields);
        tmp.buildTemp();
        System.out.println(" rte canbuild ()  ");

        Mrecord dFile = null;
        Mrecord iFile = null;
        Mrecord pFile = null;
        Mrecord mFile = null;
        // This try has no catch, so exceptions reach the caller with their original type. The
        // finally closes whichever of the four sources were opened before a failure.
        try {


        //-------------------------------------------------------------------------------------------------------
        // delegates file ---------------------------------------------------------------------

        if (Masic.fileStatus("delegatemast@srvservice") < 2) {
            // Sources are checked and opened one after another. A fileStatus below 2 on a later
            // file therefore throws after the earlier ones are open, and the finally closes those.
            throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "delegatemast");
        }

        dFile = CFile.opens("delegatemast@srvservice");
        System.out.println("open delegatemast file  OK...........");
        //-------------------------------------------------------------------------------------------------------
        // revocable file ---------------------------------------------------------------------

        if (Masic.fileStatus("irrevocablemast@srvservice") < 2) {
            throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "irrevocablemast");
        }

        iFile = CFile.opens("irrevocablemast@srvservice");
        System.out.println("open irrevocablemast file  OK...........");


        // Name -------
        String name_file = "name@mstperson";
        // name_file is reused for the policy master below, so after that block it names the master
        // file, not the person file.
        if (Masic.fileStatus(name_file) < 2) {
            throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + name_file);
        }
        pFile = CFile.opens(name_file);
        System.out.println("open " + name_file + " file  OK...........");

//mstpolicy -------

        CalculateChgEndownment calEndownment = new CalculateChgEndownment();
        //Indmast

        if (policyType.charAt(0) == 'I') {
            name_file = "indmast@mstpolicy";
            if (Masic.fileStatus(name_file) < 2) {
                throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + name_file);
            }
            mFile = CFile.opens(name_file);
            System.out.println("open " + name_file + " file  OK...........");
        } else if (policyType.charAt(0) == 'O') {
            name_file = "ordmast@mstpolicy";
            if (Masic.fileStatus(name_file) < 2) {
                throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + name_file);
            }
            mFile = CFile.opens(name_file);
            System.out.println("open " + name_file + " file  OK...........");
        } else {
            name_file = "whlmast@mstpolicy";
            if (Masic.fileStatus(name_file) < 2) {
                throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + name_file);
            }
            mFile = CFile.opens(name_file);
            System.out.println("open " + name_file + " file  OK...........");
        }

        // print date range: days 01-15 or 16-31 of the month in accDate
        String printBG = "";
        String printED = "";

        // accDate is read as eight characters whose last two choose the half. When substring(6) is
        // exactly 15, the window runs from the first six characters plus 01 to the same prefix
        // plus 15. Any other tail, such as 30 or 31, gives prefix plus 16 to prefix plus 31. A
        // longer accDate never yields 15 there, so it always gets the second half.
        if (accDate.substring(6).equals("15")) {
            printBG = accDate.substring(0, 6) + "01";

            printED = accDate.substring(0, 6) + "15";
        } else {

            printBG = accDate.substring(0, 6) + "16";

            printED = accDate.substring(0, 6) + "31";
        }

        // One GetCHG instance serves both passes. Its chgRec is read only after findRecord2
        // returns true.
        GetCHG record = new GetCHG();

        System.out.println("policyType  " + policyType);
        //Delegates printing report ============================
        boolean result = dFile.great(policyType + "");
        // The delegate scan starts at great(policyType) and runs while the first character of each
        // record's policyType matches the argument's first character.
        while (result && dFile.get("policyType").charAt(0) == policyType.charAt(0)) {
            // The window is inclusive at both ends: a printDate is kept when M.cmps against
            // printED is zero or less and M.cmps against printBG is zero or more. Rows outside the
            // window leave tmp untouched.
            if ((M.cmps(dFile.get("printDate"), printED) <= 0) && (M.cmps(dFile.get("printDate"), printBG) >= 0)) {
                System.out.println("sssssss " + dFile.get("policyNo") + dFile.get("printDate") + " " + printBG + " " +
                                   printED);
                tmp.set("policyNo", dFile.get("policyNo"));
                System.out.println(" ### dFile.policyNo : " + dFile.get("policyNo") + " accDate :" + accDate +
                                   " policyType :" + policyType);

                // findRecord2 is called with report code A1 plus the transaction and user. On a
                // hit, his is 1 and curBox takes chgRec's curBox, except that a status of "-" is
                // copied into curBox instead. On a miss, curBox and putOnDate get the zero fillers
                // and his is 0.
                if (record.findRecord2(dFile.get("policyNo"), accDate, policyType, "A1", transactionType, userID)) {
                    if (record.chgRec.get("status").equals("-")) {
                        tmp.set("curBox", record.chgRec.get("status"));
                    } else {
                        tmp.set("curBox", record.chgRec.get("curBox"));
                    }
                    tmp.set("putOnDate", record.chgRec.get("putOnDate"));
                    tmp.set("his", "1");
                } else {
                    tmp.set("curBox", M.setlen("0", 7));
                    tmp.set("putOnDate", M.setlen("0", 8));
                    tmp.set("his", "0");
                }

                // Name -------
                String name = "";
                System.out.println("----------------------------- new_stub");
                // Both lookups must hit. The master found by policyNo supplies nameID, which must
                // then be found in the person file; the && skips the person lookup when the master
                // misses. Otherwise name stays empty and the row is still inserted.
                if (mFile.equal(dFile.get("policyNo")) && pFile.equal(mFile.get("nameID"))) {
                    // The Prename.getAbb prefix is added only when preName is not blank and
                    // M.itis(preName, '0') is false. firstName, two spaces and lastName are then
                    // appended, so without a prefix the name starts at firstName.
                    if (!pFile.get("preName").trim().equals("") && !M.itis(pFile.get("preName"), '0')) {
                        name = Prename.getAbb(pFile.get("preName"));
                    }
                    name += pFile.get("firstName") + "  " + pFile.get("lastName");
                }

                System.out.println("name length --- > " + name.length());

                tmp.set("name", name);
                // The slash marks a row taken from a delegate record; deNo and dePrintDate come
                // from that same record.
                tmp.set("delegate", "/");
                tmp.set("deNo", dFile.get("registerNo"));
                tmp.set("dePrintDate", dFile.get("printDate"));

                // The irrevocable file is probed with policyType followed by policyNo, not with
                // policyNo alone. A delegate row therefore gets irrevocable columns whenever such
                // a record exists, whatever its print date. On a miss, irrevocable is blank and
                // irNo and irPrintDate get fillers of 6 and 8.
                if (iFile.equal(dFile.get("policyType") + dFile.get("policyNo"))) {
                    tmp.set("irrevocable", "/");
                    tmp.set("irNo", iFile.get("registerNo"));
                    tmp.set("irPrintDate", iFile.get("printDate"));

                } else {
                    tmp.set("irrevocable", "");
                    tmp.set("irNo", M.clears('0', 6));
                    tmp.set("irPrintDate", M.setlen("0", 8));
                }
                tmp.set("submitBranch", dFile.get("submitBranch"));
                // Check EndownMent
                String xEndow_year = calEndownment.getEndowYear(dFile.get("policyNo"), DateInfo.sysDate());
                if (xEndow_year.equals("*")) {
                    xEndow_year = "0";
                }
                tmp.set("blife", xEndow_year);
                tmp.insert();
            }
            result = dFile.next();
        }

        //Irrevocable printing report ============================
        result = iFile.great(policyType + "");
        while (result && iFile.get("policyType").charAt(0) == policyType.charAt(0)) {

            // This pass must run after the delegate pass. tmp.equal on policyNo skips any policy
            // already inserted from a delegate record, so a policy with both documents appears
            // once, as a delegate row carrying its irrevocable data.
            if (!tmp.equal(iFile.get("policyNo"))) {
                System.out.println("sssssss " + iFile.get("policyNo") + iFile.get("printDate") + " " + printBG + " " +
                                   printED);

                // The same inclusive window applies to the irrevocable printDate. Rows outside it,
                // and rows already in tmp, add nothing.
                if ((M.cmps(iFile.get("printDate"), printED) <= 0) &&
                    (M.cmps(iFile.get("printDate"), printBG) >= 0)) {
                    tmp.set("policyNo", iFile.get("policyNo"));
                    System.out.println(" ### dFile.policyNo : " + dFile.get("policyNo") + " accDate :" + accDate +
                                       " policyType :" + policyType);

                    if (record.findRecord2(iFile.get("policyNo"), accDate, policyType, "A1", transactionType, userID)) {
                        if (record.chgRec.get("status").equals("-")) {
                            tmp.set("curBox", record.chgRec.get("status"));
                        } else {
                            tmp.set("curBox", record.chgRec.get("curBox"));
                        }
                        tmp.set("putOnDate", record.chgRec.get("putOnDate"));
                        tmp.set("his", "1");
                    } else {
                        tmp.set("curBox", M.setlen("0", 7));
                        tmp.set("putOnDate", M.setlen("0", 8));
                        tmp.set("his", "0");
                    }

                    // Name -------
                    String name = "";

                    if (mFile.equal(iFile.get("policyNo")) && pFile.equal(mFile.get("nameID"))) {
                        if (!pFile.get("preName").trim().equals("") && !M.itis(pFile.get("preName"), '0')) {
                            name = Prename.getAbb(pFile.get("preName"));
                        }
                        name += pFile.get("firstName") + "  " + pFile.get("lastName");
                    }

                    System.out.println("name length2 --- > " + name.length());

                    tmp.set("name", name);
                    // Irrevocable-only rows clear the delegate mark and fill deNo and dePrintDate
                    // with fillers of 6 and 8. These mirror what the delegate pass writes when
                    // irrevocable data is missing.
                    tmp.set("delegate", "");
                    tmp.set("deNo", M.clears('0', 6));
                    tmp.set("dePrintDate", M.setlen("0", 8));
                    tmp.set("irrevocable", "/");
                    tmp.set("irNo", iFile.get("registerNo"));
                    tmp.set("irPrintDate", iFile.get("printDate"));
                    tmp.set("submitBranch", iFile.get("submitBranch"));

                    System.out.println("irrevocable = " + tmp.get("irrevocable") + ", irNo = " + tmp.get("irNo"));

                    // Check EndownMent
                    String xEndow_year = calEndownment.getEndowYear(iFile.get("policyNo"), DateInfo.sysDate());
                    if (xEndow_year.equals("*")) {
                        xEndow_year = "0";
                    }
                    tmp.set("blife", xEndow_year);
                    tmp.insert();
                }
            }
            result = iFile.next();
        }


        //-------------------------------------------------------------------------------------------------------

        } finally {
        if (dFile != null) dFile.close();

        if (iFile != null) iFile.close();

        if (pFile != null) pFile.close();

        if (mFile != null) mFile.close();
        }
        return tmp;
    }


    /**
     * Lists uncancelled alias records of one policy type and one transaction code across all
     * branches. Each row has the holder name, register data, blife and a four-flag change remark.
     * The parameters act differently from their names: transactionType picks the alias file
     * suffix, and userID is matched against each record's transactionType field.
     */
    public TempMasicFile loadReportChg4H(String transactionType, String policyType, String userID)
            throws Exception {

        System.out.println(" inner method : loadReportChg4H : accDate = " + transactionType + " policyType = " +
                           policyType + " transactionType = " + userID);

        String[] keys = {"policyNo", "preName", "firstName", "lastName", "registerNo", "personType", "remark",
                         "printDate", "submitBranch", "blife"};
        // remark is 7 wide, which fits four one-character flags joined by three commas.
        int[] fsizes = {8, 30, 30, 30, 6, 1, 7, 8, 3, 2};
        TempMasicFile tmp = new TempMasicFile("insureapp", keys, fsizes);
        String[] keyFields = {"policyNo"};

        tmp.keyField(true, false, keyFields);
        tmp.buildTemp();

        System.out.println("  --- >> can build Temp ");

        Mrecord file = null; //alias
        Mrecord master = null; //master
        Mrecord name = null; // mstperson

        String nameID = "";
        String preName = "";
        String firstName = "";
        String lastName = "";
        String element = " ";

        try {

            String fileName = "";
            if (policyType.trim().equalsIgnoreCase("O")) {
                fileName = "ord";
            } else if (policyType.trim().equalsIgnoreCase("I")) {
                fileName = "ind";
            } else {
                fileName = "whl";
            }

            // The upper-casing comes after the prefix choice, so that a lower-case o or i from the
            // caller can still equal the records' policyType in the test below. Surrounding spaces
            // are kept here and removed only by the trim in that test.
            policyType = policyType.toUpperCase();
            //=================================================================================================
            // Alias file======================================================================================

            if (Masic.fileStatus("alnmbn" + transactionType + "@srvservice") < 2) {
                throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "alnmbn");
            }

            file = CFile.opens("alnmbn" + transactionType + "@srvservice");
            // start(1) switches the alias file to key 1, so first() and next() below walk it in
            // that key's order.
            file.start(1);
            System.out.println("1");

            //=================================================================================================
            // Master file======================================================================================

            if (Masic.fileStatus(fileName + "mast@mstpolicy") < 2) {
                throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "master");
            }

            master = CFile.opens(fileName + "mast@mstpolicy");
            System.out.println("2");

            //=================================================================================================
            // Name file======================================================================================

            if (Masic.fileStatus("name@mstperson") < 2) {
                throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "name");
            }

            name = CFile.opens("name@mstperson");
            System.out.println("3");


            //=================================================================================================
            // scan all alias records, keeping the requested policy type

            boolean resultFileAlias = file.first();

            // Unlike loadReportChg4, this walks the whole alias file from first() with no branch
            // bound, so records from every branch reach the filters.
            while (resultFileAlias) {
                System.out.println("3.1 = " + policyType);
                // The filters nest. The record's policyType must equal the trimmed, upper-cased
                // argument. Then cancelFlag must not be C. Then the record's transactionType must
                // equal the trimmed userID.
                if (policyType.trim().equals(file.get("policyType"))) {
                    System.out.println("3.2");
                    if (!"C".equals(file.get("cancelFlag"))) {
                        System.out.println("4");
                        if (userID.trim().equals(file.get("transactionType"))) {
                            // The name parts are reset for each matching record, so a failed
                            // master or person lookup leaves blanks instead of the previous
                            // record's name.
                            nameID = "";
                            preName = "";
                            firstName = "";
                            lastName = "";

                            // nameID stays empty when the policy is not in the master, and the
                            // empty check then skips the person lookup.
                            if (master.equal(file.get("policyNo"))) {
                                nameID = master.get("nameID");
                            }

                            System.out.println("5");
                            if (!nameID.equals("") && name.equal(nameID)) {
                                System.out.println("6");
                                preName = Prename.getAbb(name.get("preName"));
                                // A null from Prename.getAbb is stored as an empty string.
                                if (preName == null) {
                                    preName = "";
                                }
                                firstName = name.get("firstName");
                                lastName = name.get("lastName");
                            }

                            tmp.set(element.charAt(0));
                            System.out.println("7");
                            tmp.set("policyNo", file.get("policyNo"));
                            tmp.set("preName", preName);
                            tmp.set("firstName", firstName);
                            tmp.set("lastName", lastName);
                            tmp.set("registerNo", file.get("registerNo"));
                            tmp.set("personType", file.get("personType"));
                            tmp.set("printDate", file.get("printDate"));
                            tmp.set("submitBranch", file.get("submitBranch"));
                            // The value from RtePolicyInfo.remainLife is replaced with 1 whenever
                            // M.cmps of it against "0" is zero or less.
                            String blife = RtePolicyInfo.remainLife(file.get("policyNo"));
                            if (M.cmps(blife, "0") <= 0) {
                                blife = "1";
                            }
                            tmp.set("blife", blife);
                            //---------------------------------------------------------
                            String changeName = "N";
                            String changeSign = "N";
                            String changeBenefit = "N";
                            String changePercent = "N";

                            if (!file.get("changeName").trim().equals("")) {
                                changeName = file.get("changeName");
                            }
                            if (!file.get("changeSign").trim().equals("")) {
                                changeSign = file.get("changeSign");
                            }
                            if (!file.get("changeBenefit").trim().equals("")) {
                                changeBenefit = file.get("changeBenefit");
                            }
                            if (!file.get("changePercent").trim().equals("")) {
                                changePercent = file.get("changePercent");
                            }

                            tmp.set("remark",
                                    changeName + "," + changeSign + "," + changeBenefit + "," + changePercent);
                            //---------------------------------------------------------

                            tmp.insert();
                            System.out.println("8");
                        }
                    }
                }
                resultFileAlias = file.next();
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        } finally {
            if (file != null) {
                file.close();
            }
            if (master != null) {
                master.close();
            }
            if (name != null) {
                name.close();
            }
        }
        return tmp;
    }


    /**
     * Builds the same rows as loadReportChg4H for a single submitBranch. The column order differs:
     * blife and submitBranch come before printDate, which is last.
     */
    public TempMasicFile loadReportChg4(String branch, String transactionType, String policyType, String userID)
            throws Exception {

        System.out.println(" inner method : loadReportChg4 : accDate = " + transactionType + " policyType = " +
                           policyType + " transactionType = " + userID);

        String[] keys = {"policyNo", "preName", "firstName", "lastName", "registerNo", "personType", "remark", "blife",
                         "submitBranch", "printDate"};
        int[] fsizes = {8, 30, 30, 30, 6, 1, 7, 2, 3, 8};
        TempMasicFile tmp = new TempMasicFile("insureapp", keys, fsizes);
        String[] keyFields = {"policyNo"};
        tmp.keyField(true, false, keyFields);
        tmp.buildTemp();

        System.out.println("  --- >> can build Temp ");

        Mrecord file = null; //alias
        Mrecord master = null; //master
        Mrecord name = null; // mstperson
        String nameID = "";
        String preName = "";
        String firstName = "";
        String lastName = "";
        String element = " ";

        try {

            String fileName = "";
            if (policyType.trim().equalsIgnoreCase("O")) {
                fileName = "ord";
            } else if (policyType.trim().equalsIgnoreCase("I")) {
                fileName = "ind";
            } else {
                fileName = "whl";
            }

            policyType = policyType.toUpperCase();
            //=================================================================================================
            // Alias file======================================================================================

            if (Masic.fileStatus("alnmbn" + transactionType + "@srvservice") < 2) {
                throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "alnmbn");
            }

            file = CFile.opens("alnmbn" + transactionType + "@srvservice");
            file.start(1);
            System.out.println("1");

            //=================================================================================================
            // Master file======================================================================================


            if (Masic.fileStatus(fileName + "mast@mstpolicy") < 2) {
                throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "master");
            }

            master = CFile.opens(fileName + "mast@mstpolicy");
            System.out.println("2");

            //=================================================================================================
            // Name file======================================================================================

            if (Masic.fileStatus("name@mstperson") < 2) {
                throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "name");
            }

            name = CFile.opens("name@mstperson");
            System.out.println("3");

            //=================================================================================================
            // loop until branch

            boolean resultFileAlias = file.great(branch);

            // great(branch) is issued after start(1). The loop stops at the first record whose
            // trimmed submitBranch is not branch, so it reads a single run in key-1 order.
            while (resultFileAlias && file.get("submitBranch").trim().equals(branch)) {

                // The record's policyType is compared with the upper-cased argument as it stands,
                // without the trim that loadReportChg4H applies.
                if (policyType.equals(file.get("policyType"))) {
                    if (!"C".equals(file.get("cancelFlag"))) {
                        System.out.println("4");
                        if (userID.trim().equals(file.get("transactionType"))) {
                            // The reset serves the same purpose as in loadReportChg4H: a failed
                            // lookup leaves blanks, not the previous record's name.
                            nameID = "";
                            preName = "";
                            firstName = "";
                            lastName = "";
                            if (master.equal(file.get("policyNo"))) {
                                nameID = master.get("nameID");
                            }

                            System.out.println("5");
                            if (!nameID.equals("") && name.equal(nameID)) {
                                System.out.println("6");
                                preName = Prename.getAbb(name.get("preName"));
                                if (preName == null) {
                                    preName = "";
                                }
                                firstName = name.get("firstName");
                                lastName = name.get("lastName");
                            }

                            tmp.set(element.charAt(0));
                            System.out.println("7");
                            tmp.set("policyNo", file.get("policyNo"));
                            tmp.set("preName", preName);
                            tmp.set("firstName", firstName);
                            tmp.set("lastName", lastName);
                            tmp.set("registerNo", file.get("registerNo"));
                            tmp.set("personType", file.get("personType"));
                            tmp.set("printDate", file.get("printDate"));
                            tmp.set("submitBranch", file.get("submitBranch"));
                            String blife = RtePolicyInfo.remainLife(file.get("policyNo"));
                            if (M.cmps(blife, "0") <= 0) {
                                blife = "1";
                            }
                            tmp.set("blife", blife);
                            //----------------------------------------------------------------------
                            String changeName = "N";
                            String changeSign = "N";
                            String changeBenefit = "N";
                            String changePercent = "N";

                            if (!file.get("changeName").trim().equals("")) {
                                changeName = file.get("changeName");
                            }
                            if (!file.get("changeSign").trim().equals("")) {
                                changeSign = file.get("changeSign");
                            }
                            if (!file.get("changeBenefit").trim().equals("")) {
                                changeBenefit = file.get("changeBenefit");
                            }
                            if (!file.get("changePercent").trim().equals("")) {
                                changePercent = file.get("changePercent");
                            }

                            tmp.set("remark",
                                    changeName + "," + changeSign + "," + changeBenefit + "," + changePercent);
                            //----------------------------------------------------------------------
                            tmp.insert();
                            System.out.println("8");
                        }
                    }
                }
                resultFileAlias = file.next();
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        } finally {
            if (file != null) {
                file.close();
            }
            if (master != null) {
                master.close();
            }
            if (name != null) {
                name.close();
            }
        }
        return tmp;
    }


    /**
     * Lists uncancelled alias records of person type P for one policy type that mark changeName or
     * changeBenefit with Y. Each row carries the raw name parts from the person file.
     */
    public TempMasicFile loadReportChangName(String branch, String transactionType, String policyType, String userID)
            throws Exception {
        System.out.println(" inner method : loadReportChangName : accDate = " + transactionType + " policyType = " +
                           policyType + " transactionType = " + userID);

        String[] keys = {"policyNo", "preName", "firstName", "lastName", "changName", "changBenefit"};
        int[] fsizes = {8, 30, 30, 30, 1, 1};

        TempMasicFile tmp = new TempMasicFile("insureapp", keys, fsizes);
        String[] keyFields = {"policyNo"};
        tmp.keyField(true, false, keyFields);
        tmp.buildTemp();

        System.out.println("  --- >> can build Temp ");

        Mrecord file = null;
        Mrecord name = null;
        Mrecord master = null;

        String element = " ";

        try {
            file = CFile.opens("alnmbn" + transactionType + "@srvservice");
            name = CFile.opens("name@mstperson");
            master = CFile.opens((policyType.charAt(0) == 'I') ? "indmast@mstpolicy" :
                                 ((policyType.charAt(0) == 'O') ? "ordmast@mstpolicy" : "whlmast@mstpolicy"));

            // No start call comes before great(policyType), so the scan uses the file's current
            // key. It stops at the first record whose policyType is not exactly the argument.
            boolean result = file.great(policyType);
            while (result && file.get("policyType").compareTo(policyType) == 0) {

                // A record must have a cancelFlag other than C and a personType of exactly P. Then
                // changeName or changeBenefit must be exactly Y; lower-case or blank values do not
                // count.
                if ((file.get("cancelFlag").compareTo("C") != 0) && "P".equals(file.get("personType"))) {
                    if (("Y".equals(file.get("changeName")) || ("Y".equals(file.get("changeBenefit"))))) {
                        // Both the master and the person lookup must hit, or the record is left
                        // out entirely; the Chg4 loaders instead insert such records with blank
                        // names. preName is copied as stored, without Prename.getAbb.
                        if (master.equal(file.get("policyNo")) && name.equal(master.get("nameID"))) {
                            tmp.set(element.charAt(0));

                            tmp.set("policyNo", file.get("policyNo"));
                            tmp.set("preName", name.get("preName"));
                            tmp.set("firstName", name.get("firstName"));
                            tmp.set("lastName", name.get("lastName"));
                            tmp.set("changName", file.get("changeName"));
                            tmp.set("changBenefit", file.get("changeBenefit"));

                            tmp.insert();
                        }
                    }
                }
                result = file.next();
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        } finally {
            if (file != null) {
                file.close();
            }
            if (name != null) {
                name.close();
            }
            if (master != null) {
                master.close();
            }
        }
        return tmp;
    }

    /**
     * Turns each uncancelled record in the accDate transaction file into one row of X flags,
     * marking which old and new value pairs differ. It covers either one branch or every record
     * whose transactionType does not begin with B.
     */
    public TempMasicFile loadReportMasterI(String accDate, String transactionType, String submitBranch)
            throws Exception {
        String element = " ";

        System.out.println("Make Report1 ======> I " + submitBranch);

        String[] keys = {"policyNo", "printDate", "registerNo", "effectiveDate", "birthDate", "lifPremium", "effPrem",
                         "sex", "incPremium"};
        // Each flag column is one character and is only ever written with X below; a column left
        // unset means no change of that kind.
        int[] fsizes = {8, 8, 6, 1, 1, 1, 1, 1, 1};
        String[] keyFields = {"policyNo"};

        TempMasicFile tmp = new TempMasicFile("insureapp", keys, fsizes);
        String[] keyFields2 = {"policyNo"};
        tmp.keyField(true, false, keyFields2);
        tmp.buildTemp();

        System.out.println(" rte.build file Master I ");
        Mrecord file = null;
        try {
            // The file name embeds accDate (alitrn, then the accDate string, then @srvservice), so
            // each accDate reads its own transaction file.
            if (Masic.fileStatus("alitrn" + accDate + "@srvservice") < 2) {
                throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "alitrn");
            }

            file = CFile.opens("alitrn" + accDate + "@srvservice");
            System.out.println("submitBranch = " + submitBranch + " ,transatactionTuyp = " + transactionType);
            // A transactionType starting with B selects branch mode: key 1, positioned by
            // great(submitBranch) and read while the trimmed submitBranch still matches. Any other
            // first letter scans the whole file from first().
            if (transactionType.charAt(0) == 'B') {
                file.start(1);
                boolean result = file.great(submitBranch);
                while (result && submitBranch.equals(file.get("submitBranch").trim())) {
                    // Branch mode skips only cancelled rows; it does not test the record's own
                    // transactionType.
                    if (file.get("cancelFlag").charAt(0) != 'C') {
                        System.out.println("submitBranch = " + submitBranch + " , " + file.get("submitBranch"));
                        // Calling set with a space must come before the fields for each record,
                        // because the flag columns below are only ever written with X and never
                        // set back.
                        tmp.set(element.charAt(0));

                        tmp.set("policyNo", file.get("policyNo"));
                        System.out.println("policyNo ===  " + file.get("policyNo"));
                        tmp.set("printDate", file.get("printDate"));
                        tmp.set("registerNo", file.get("registerNo"));
                        // The premium flags depend on whether the effective date changed. With a
                        // changed date, a positive M.cmps of old over new life premium sets
                        // effPrem and any other result sets effectiveDate. With the same date, a
                        // positive result sets lifPremium. Separately, a negative result sets
                        // incPremium. So a changed date with a negative result marks effectiveDate
                        // and incPremium, and an unchanged date with a zero result marks neither.
                        if (!file.get("oldEffectiveDate").equals(file.get("newEffectiveDate"))) {
                            if (M.cmps(file.get("oldLifePremium"), file.get("newLifePremium")) > 0) {
                                tmp.set("effPrem", "X");
                            } else {
                                tmp.set("effectiveDate", "X");
                            }
                        } else {
                            if (M.cmps(file.get("oldLifePremium"), file.get("newLifePremium")) > 0) {
                                tmp.set("lifPremium", "X");
                            }
                        }
                        if (M.cmps(file.get("oldLifePremium"), file.get("newLifePremium")) < 0) {
                            tmp.set("incPremium", "X");
                        }

                        // Sex and birth date are flagged whenever the old and new strings differ.
                        if (!file.get("oldSex").equals(file.get("newSex"))) {
                            tmp.set("sex", "X");
                        }
                        if (!file.get("oldBirthDate").equals(file.get("newBirthDate"))) {
                            tmp.set("birthDate", "X");
                        }

                        tmp.insert();
                    }
                    result = file.next();
                }
            } else {
                boolean result = file.first();
                while (result) {
                    System.out.println("transactionType = " + transactionType);
                    // The full scan drops cancelled rows and any whose own transactionType begins
                    // with B. The flag logic after it matches branch mode exactly.
                    if (file.get("cancelFlag").charAt(0) != 'C' && file.get("transactionType").charAt(0) != 'B') {
                        tmp.set(element.charAt(0));

                        tmp.set("policyNo", file.get("policyNo"));
                        tmp.set("printDate", file.get("printDate"));
                        tmp.set("registerNo", file.get("registerNo"));
                        if (!file.get("oldEffectiveDate").equals(file.get("newEffectiveDate"))) {
                            if (M.cmps(file.get("oldLifePremium"), file.get("newLifePremium")) > 0) {
                                tmp.set("effPrem", "X");
                            } else {
                                tmp.set("effectiveDate", "X");
                            }
                        } else {
                            if (M.cmps(file.get("oldLifePremium"), file.get("newLifePremium")) > 0) {
                                tmp.set("lifPremium", "X");
                            }
                        }
                        if (M.cmps(file.get("oldLifePremium"), file.get("newLifePremium")) < 0) {
                            tmp.set("incPremium", "X");
                        }

                        if (!file.get("oldSex").equals(file.get("newSex"))) {
                            tmp.set("sex", "X");
                        }
                        if (!file.get("oldBirthDate").equals(file.get("newBirthDate"))) {
                            tmp.set("birthDate", "X");
                        }

                        tmp.insert();
                    }
                    result = file.next();
                }
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        } finally {
            if (file != null) {
                file.close();
            }
        }
        return tmp;
    }

    /**
     * Flags field and rider changes for each uncancelled O- or W-type transaction of accDate.
     */
    public TempMasicFile loadReportMasterOrd(String accDate, String transactionType, String submitBranch, String policyType)
            throws Exception {
        String element = " ";

        System.out.println("Make Report1 ======> O " + submitBranch);

        String[] keys = {"policyNo", "printDate", "registerNo", "effectiveDate", "mode", "birthDate", "lifPremium",
                         "occupationType", "cancel", "decrease", "increase"};
        // Each change column is one character and only ever receives X. cancel, decrease and
        // increase come from the rider rows, the rest from the transaction row.
        int[] fsizes = {8, 8, 6, 1, 1, 1, 1, 1, 1, 1, 1};
        TempMasicFile tmp = new TempMasicFile("insureapp", keys, fsizes);
        // The key pairs policyNo with printDate, so transactions of one policy that carry
        // different print dates form separate keys.
        String[] keyFields2 = {"policyNo", "printDate"};
        tmp.keyField(true, false, keyFields2);
        tmp.buildTemp();

        System.out.println(" rte.build file Master O ");
        Mrecord file = null;
        Mrecord file2 = null;

        try {
            String type = "";
            // O and W read the o-type transaction file, and any other type reads the i-type file.
            // The name is al, then the letter, trn, and accDate.
            if (policyType.charAt(0) == 'O' || policyType.charAt(0) == 'W') {
                type = "o";
            } else {
                type = "i";
            }

            System.out.println(" -- .>> transactionType = " + transactionType.charAt(0));

            if (Masic.fileStatus("al" + type + "trn" + accDate + "@srvservice") < 2) {
                throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "al" + type + "trn");
            }

            file = CFile.opens("al" + type + "trn" + accDate + "@srvservice");

            // The rider file for the same accDate is opened before either scan and probed once per
            // kept transaction row.
            if (Masic.fileStatus("alrider" + accDate + "@srvservice") < 2) {
                throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "alrider");
            }

            file2 = CFile.opens("alrider" + accDate + "@srvservice");

            // B restricts the scan to submitBranch through key 1. Other values scan every record
            // of policyType.
            if (transactionType.charAt(0) == 'B') {
                file.start(1);
                boolean result = file.great(submitBranch);
                while (result && submitBranch.equals(file.get("submitBranch").trim())) {
                    // Branch mode drops cancelled records and those with transactionType M, and
                    // keeps only records of policyType.
                    if (file.get("cancelFlag").charAt(0) != 'C' && file.get("transactionType").charAt(0) != 'M' &&
                        file.get("policyType").equals(policyType)) {
                        tmp.set(element.charAt(0));

                        tmp.set("policyNo", file.get("policyNo"));
                        tmp.set("printDate", file.get("printDate"));
                        tmp.set("registerNo", file.get("registerNo"));
                        // Effective date, mode, birth date and occupation type are flagged on any
                        // string difference. lifPremium is flagged when M.cmps of oldSum over
                        // newSum is positive.
                        if (!file.get("oldEffectiveDate").equals(file.get("newEffectiveDate"))) {
                            tmp.set("effectiveDate", "X");
                        }

                        if (!file.get("oldMode").equals(file.get("newMode"))) {
                            tmp.set("mode", "X");
                        }

                        if (!file.get("oldBirthDate").equals(file.get("newBirthDate"))) {
                            tmp.set("birthDate", "X");
                        }
                        if (M.cmps(file.get("oldSum"), file.get("newSum")) > 0) {
                            tmp.set("lifPremium", "X");
                        }

                        if (!file.get("oldOccupationType").equals(file.get("newOccupationType"))) {
                            tmp.set("occupationType", "X");
                        }
                        // The rider rows for this transaction are found by policyNo concatenated
                        // with inputDate and read while that pair still matches. Flags accumulate
                        // over all of them, so one rider marked cancel and another marked decrease
                        // set both columns.
                        boolean result2 = file2.great(file.get("policyNo") + file.get("inputDate"));
                        while (result2 && (file2.get("policyNo") + file2.get("inputDate")).equals((file.get("policyNo") +
                                file.get("inputDate")))) {
                            // Each rider sets at most one flag, taking the first case that
                            // matches. M.itis true on newSum and false on oldSum marks cancel.
                            // Otherwise, newSum ordering below oldSum by String.compareTo marks
                            // decrease; that order follows numeric order only for digit strings of
                            // equal width, e.g. 000050000 below 000100000. Otherwise, oldSum equal
                            // to M.clears('0', 9) with M.itis false on newSum marks increase.
                            if (M.itis(file2.get("newSum"), '0') && !M.itis(file2.get("oldSum"), '0')) {
                                tmp.set("cancel", "X");
                            } else if (file2.get("newSum").compareTo(file2.get("oldSum")) < 0) {
                                tmp.set("decrease", "X");
                            } else if (file2.get("oldSum").equals(M.clears('0', 9)) &&
                                       !M.itis(file2.get("newSum"), '0')) {
                                tmp.set("increase", "X");
                            }
                            result2 = file2.next();
                        }
                        System.out.println("9");
                        tmp.insert();
                    }
                    result = file.next();
                }
            } else {
                // Outside branch mode the scan starts at great(policyType) on the file's current
                // key. It runs while the record's policyType equals the argument.
                boolean result = file.great(policyType);
                while (result && file.get("policyType").equals(policyType)) {
                    // Only uncancelled rows whose transactionType occurs inside the string FH are
                    // kept. F, H and FH pass, and so does an empty value, because indexOf of an
                    // empty string is 0.
                    if (file.get("cancelFlag").charAt(0) != 'C' &&
                        "FH".indexOf(file.get("transactionType")) != -1) {
                        tmp.set(element.charAt(0));

                        tmp.set("policyNo", file.get("policyNo"));
                        tmp.set("printDate", file.get("printDate"));
                        tmp.set("registerNo", file.get("registerNo"));
                        if (!file.get("oldEffectiveDate").equals(file.get("newEffectiveDate"))) {
                            tmp.set("effectiveDate", "X");
                        }

                        if (!file.get("oldMode").equals(file.get("newMode"))) {
                            tmp.set("mode", "X");
                        }

                        if (!file.get("oldBirthDate").equals(file.get("newBirthDate"))) {
                            tmp.set("birthDate", "X");
                        }
                        if (M.cmps(file.get("oldSum"), file.get("newSum")) > 0) {
                            tmp.set("lifPremium", "X");
                        }

                        if (!file.get("oldOccupationType").equals(file.get("newOccupationType"))) {
                            tmp.set("occupationType", "X");
                        }
                        boolean result2 = file2.great(file.get("policyNo") + file.get("inputDate"));
                        while (result2 && (file2.get("policyNo") + file2.get("inputDate")).equals((file.get("policyNo") +
                                file.get("inputDate")))) {
                            if (M.itis(file2.get("newSum"), '0') && !M.itis(file2.get("oldSum"), '0')) {
                                tmp.set("cancel", "X");
                            } else if (file2.get("newSum").compareTo(file2.get("oldSum")) < 0) {
                                tmp.set("decrease", "X");
                            } else if (!M.itis(file2.get("newSum"), '0') && M.itis(file2.get("oldSum"), '0')) {
                                tmp.set("increase", "X");
                            }
                            result2 = file2.next();
                        }
                        tmp.insert();
                    }
                    result = file.next();
                }
            }
        } catch (Exception e) {
            // As in the other loaders, the failure is rethrown as a plain Exception with only its
            // message, and the finally closes both sources.
            throw new Exception(e.getMessage());
        } finally {
            if (file != null) {
                file.close();
            }

            if (file2 != null) {
                file2.close();
            }
        }
        return tmp;

    }


}
