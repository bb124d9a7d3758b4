/*
 * Builds a report of the chggrl records for one policy and certificate. makeReport takes the app
 * server from args[1], the output file name from args[2], and the policy number and certificate
 * from args[3] and args[4]. loadPolicyNo fills a temp file keyed on both values from the single
 * chggrl file, adding box data, a subtitle, received and borrowed flags, and storeYear to each
 * record. The temp file is then copied to the named file and given status 1 before it is closed.
 */
package rte.bl.insuredocument.warehouse.chg;

import branch.bucket.TempMasicFile;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.warehouse.RteIsBorrowed;
import rte.bl.insuredocument.warehouse.RteIsUnReceived;

import utility.cfile.CFile;

public class RteLoadPolicyNoChgGRL implements InterfaceRpt {
    public RteLoadPolicyNoChgGRL() throws Exception {
        System.out.println(" ----------------- " + "RteLoadPolicyNoChgGRL" + " -------------- ");
    }
    public void makeReport(String[] args) throws Exception {
        System.out.println(" ----------------- " + "RteLoadPolicyNoChgGRL" + " -------------- ");
        System.out.println("args === " + args.length);
        String mainRte = args[0];
        String appesrv = args[1];
        System.out.println("appesrv = " + appesrv);
        String filename = args[2];
        System.out.println("filename = " + filename);
        for (int idx = 3; idx < args.length; idx++) {
            System.out.println(" args[" + idx + "] = " + args[idx]);
        }
        // args needs at least five entries here, or this index throws before any file is read.
        TempMasicFile chgf = loadPolicyNo(args[3], args[4]);
        System.out.println("End startSearch process!  " + chgf.fileSize());
        RteRpt.recToTemp(chgf, filename);
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appesrv, filename, 1);
        System.out.println("write status report --> complete");
        chgf.close();
    }
    public TempMasicFile buildTempMasicFile() throws Exception {
        String[] fieldNames = new String[] { "from", "branch", "printDate", "hCode",
                "bookNo", "bookDate", "periodic", "oldBox", "curBox", "putOnDate", "status",
                "statusDate", "fR", "fB", "hText", "adminBox", "bStatus", "storeYear",
                "policyNo", "cert" };
        // The 20 widths pair by position with fieldNames, so storeYear is 3 characters, policyNo 8
        // and cert 4.
        int[] recordSize = new int[] { 4, 4, 8, 2, 6, 8, 8, 7, 7, 8, 1, 8, 1, 1, 150, 7, 1, 3, 8,
                4 };
        TempMasicFile tmp = new TempMasicFile("insureapp", fieldNames, recordSize);
        tmp.keyField(true, false, new String[] { "policyNo", "cert" });
        tmp.buildTemp();
        return tmp;
    }
    /** 
     * Collects the chggrl records of the given policy and certificate.
     */
    public TempMasicFile loadPolicyNo(String policyNo, String cert) throws Exception {
        TempMasicFile chgf = buildTempMasicFile();
        Mrecord box = CFile.opens("box@warehouse");
        Mrecord chrc = CFile.opens("chggrl@warehouse");
        try {
        chrc.start(4);
        // The lookup key is the plain concatenation, so policyNo "12345678" with cert "0001"
        // searches for "123456780001"; the loop then stops at the first record whose stored
        // policyNo plus cert differs.
        boolean f2 = chrc.equal(policyNo + cert);
        System.out.println(" ------------ >> M 1 " + f2);
        while ((f2) && ((policyNo + cert).equals(chrc.get("policyNo") + chrc.get("cert")))) {
            System.out.println(" ---------------- >L1 ");
            chgf.set("from", chrc.get("from"));
            chgf.set("branch", chrc.get("branch"));
            chgf.set("printDate", chrc.get("printDate"));
            chgf.set("hCode", chrc.get("hcode"));
            chgf.set("hText", getSubtitle(chrc.get("hcode")));
            chgf.set("bookNo", chrc.get("bookNo"));
            chgf.set("bookDate", chrc.get("bookDate"));
            chgf.set("periodic", chrc.get("periodic"));
            chgf.set("policyNo", chrc.get("policyNo"));
            chgf.set("cert", chrc.get("cert"));
            chgf.set("oldBox", chrc.get("oldBox"));
            chgf.set("curBox", chrc.get("curBox"));
            chgf.set("putOnDate", chrc.get("putOnDate"));
            chgf.set("status", chrc.get("status"));
            chgf.set("statusDate", chrc.get("statusDate"));
            // The box key is always from followed by curBox, with no special prefix for any hcode.
            if (box.equal(chrc.get("from") + chrc.get("curBox"))) {
                chgf.set("adminBox", box.get("adminNo"));
                chgf.set("bStatus", box.get("status"));
            } else {
                // With no matching box, adminBox gets seven zeros and bStatus is empty.
                chgf.set("adminBox", "0000000");
                chgf.set("bStatus", "");
            }
            // Only the policy number goes to the received and borrowed checks, so cert cannot
            // change fR or fB.
            if ((new RteIsUnReceived("CHG", chrc.get("policyNo"))).isUnReceived())
                chgf.set("fR", "1");
            else
                chgf.set("fR", "");
            RteIsBorrowed brdf = new RteIsBorrowed("CHG", chrc.get("policyNo"));
            System.out.println(" dfffffffffff : " + brdf.isBorrowed());
            if (brdf.isBorrowed())
                chgf.set("fB", "1");
            else
                chgf.set("fB", "");
            chgf.set("storeYear", chrc.get("storeYear"));
            chgf.insert();
            f2 = chrc.next();
        }
        } finally {
            // Both files are closed even when a lookup or insert throws; the temp file stays open
            // for the caller to close.
            chrc.close();
            box.close();
        }
        return chgf;
    }
    /**
     * get subtitle
     */
    public String getSubtitle(String hcode) throws Exception {
        String ret;
        // Opens and closes the subtitle file once per matched record; an hcode with no entry
        // yields an empty string.
        Mrecord ht = CFile.opens("subtitle@warehouse");
        try {
        if (ht.equal(hcode)) {
            ret = ht.get("description").trim();
        } else {
            ret = "";
        }
        } finally {
            ht.close();
        }
        return ret;
    }
}
