/*
 * Runs as a Task that lists one branch's policies from a day's uetran file, together with whether
 * a closing chg record exists. With params[0] equal to 1, execute builds a temp file from the
 * RRClose layout, and loadClose then scans the uetran file for accDate. loadClose adds one row per
 * non-cancelled policy with its endowment value and the curBox and putOnDate of a matching A4 chg
 * record. execute returns the temp file name with code 0, or the exception message with code 2.
 */
package rte.bl.insuredocument.warehouse.chg;

import layout.insuredocument.warehouse.RRClose;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;
import rte.bl.insuredocument.warehouse.app.RtePolicyInfoV2;

import service.service.MasterInfo;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteReportClose implements Task {
    /**
     * Set only by buildCloseMSTemp and read by loadClose and execute, so execute needs an earlier
     * ctrl 1 build on this instance before it can return a name.
     */
    TempMasicFile tmp;
    public RteReportClose() {
    }
    public Result execute(Object args) {
        System.out.println(" ------- >> " + "START RteReportClose Last Modify : 2556/05/30"
                + " << -----------");
        if (!(args instanceof Object[]))
            return new Result("Invalid Parameter  : Object [] {periodic, userID}", -1);
        try {
            Object[] params = (Object[]) args;
            int ctrl = ((Integer) params[0]).intValue();
            switch (ctrl) {
                case 0:
                    break;
                case 1: //
                    String wtp = "B";
                    // params[2] to params[5] are the branch, the uetran date suffix and the two
                    // filters passed on to findRecord2.
                    String brh_nm = (String) params[2];
                    String accDate = (String) params[3];
                    String filter1 = (String) params[4];
                    String filter2 = (String) params[5];
                    buildCloseMSTemp();
                    loadClose(wtp, brh_nm, accDate, filter1, filter2);
                    break;
            }
            return new Result(tmp.name(), 0);
        } catch (Exception ex) {
            return new Result(ex.getMessage(), 2);
        }
    }
    /**
     * Replaces tmp with a new temp file each time, so every ctrl 1 call fills an empty file and
     * must run before loadClose.
     */
    public void buildCloseMSTemp() throws Exception {
        RRClose rrc = new RRClose();
        tmp = new TempMasicFile("insureapp", rrc.layout());
        tmp.keyField(false, false, new String[] { "policyNo" });
        tmp.buildTemp();
        System.out.println(" build CloseMsTemp ");
    }
    public void loadClose(String wtype, String brh, String accDate, String filter1, String filter2)
            throws Exception {
        GetCHG chg = new GetCHG();
        CalculateChgEndownment dwr = new CalculateChgEndownment();
        RtePolicyInfoV2 addr = new RtePolicyInfoV2();
        System.out.println(" accDate :" + accDate);
        Mrecord ue = null;
        // A fileStatus below 2 stops the scan with an exception before the file is opened.
        if ((Masic.fileStatus("uetran" + accDate + "@srvservice")) < 2)
            throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")
                    + "uetran");
        ue = CFile.opens("uetran" + accDate + "@srvservice");
        System.out.println("open uetran file " + accDate + " OK...........");
        if (!ue.start(1))
            throw new Exception(ue.name() + " can't change key1 error=" + ue.lastError());
        // The loop keeps only records whose submitBranch equals brh, and it stops at the first
        // record of another branch.
        boolean fl = ue.great(brh);
        while ((fl) && (ue.get("submitBranch").compareTo(brh) == 0)) {
            // Records with cancelFlag "C" are skipped but still advance the scan.
            if (!(ue.get("cancelFlag").compareTo("C") == 0)) {
                String acct = MasterInfo.findPolicyType(ue.get("policyNo"));
                String ln = dwr.getEndowYear(ue.get("policyNo"), DateInfo.sysDate());
                // A "*" result from getEndowYear is stored as "0" in blife.
                if (ln.equals("*"))
                    ln = "0";
                tmp.set("policyNo", ue.get("policyNo"));
                tmp.set("ownerBranch", ue.get("ownerBranch"));
                tmp.set("registerNo", ue.get("registerNo"));
                tmp.set("inputDate", ue.get("inputDate"));
                tmp.set("blife", ln);
                tmp.set("status", "");
                // ดูว่ามีปิดแล้วหรือยัง
                if (chg.findRecord2(ue.get("policyNo"), accDate, acct, "A4", filter1, filter2)) {
                    // When the found record's status is "-", that "-" goes into curBox instead of
                    // the box number; his "1" marks that a record was found.
                    if (chg.chgRec.get("status").equals("-"))
                        tmp.set("curBox", chg.chgRec.get("status"));
                    else
                        tmp.set("curBox", chg.chgRec.get("curBox"));
                    tmp.set("putOnDate", chg.chgRec.get("putOnDate"));
                    tmp.set("his", "1");
                } else {
                    tmp.set("curBox", M.setlen("0", 7));
                    tmp.set("putOnDate", M.setlen("0", 8));
                    // his "0" marks that no matching chg record was found.
                    tmp.set("his", "0");
                }
                tmp.insert();
            }
            fl = ue.next();
        }
        if (ue != null)
            ue.close();
    }
}
