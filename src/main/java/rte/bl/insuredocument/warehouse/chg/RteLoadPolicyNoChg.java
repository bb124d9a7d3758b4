/*
 * Builds a report of the chg records held for one policy number. makeReport takes the app server
 * from args[1], the output file name from args[2] and the policy number from args[3]. loadPolicyNo
 * fills a temp file keyed on policyNo by scanning the yearly chg files from the current year
 * backwards, adding box data, a subtitle text and received and borrowed flags to each matching
 * record. The result is copied to the named file with RteRpt.recToTemp, and status 1 is then
 * recorded for that file.
 */
package rte.bl.insuredocument.warehouse.chg;

import branch.bucket.TempMasicFile;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.warehouse.RteIsBorrowed;
import rte.bl.insuredocument.warehouse.RteIsUnReceived;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadPolicyNoChg implements InterfaceRpt {
    public RteLoadPolicyNoChg() throws Exception {
        System.out.println(" ----------------- " + "RteLoadPolicyNoChg" + " -------------- ");
    }
    public void makeReport(String[] args) throws Exception {
        System.out.println(" ----------------- " + "RteLoadPolicyNoChg" + " -------------- ");
        System.out.println("args === " + args.length);
        String mainRte = args[0];
        String appesrv = args[1];
        System.out.println("appesrv = " + appesrv);
        String filename = args[2];
        System.out.println("filename = " + filename);
        for (int idx = 3; idx < args.length; idx++) {
            System.out.println(" args[" + idx + "] = " + args[idx]);
        }
        // args must hold at least four entries, or this index throws before anything is written.
        TempMasicFile chgf = loadPolicyNo(args[3]);
        
        System.out.println("End startSearch process!  " + chgf.fileSize());
        RteRpt.recToTemp(chgf, filename);
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appesrv, filename, 1);
        System.out.println("write status report --> complete");
        // The temp file is closed only after recToTemp has copied it and the status row has been
        // written.
        chgf.close();
    }
    public TempMasicFile buildTempMasicFile() throws Exception {
        String[] fieldNames = new String[] { "from", "branch", "printDate", "hCode",
                "bookNo", "bookDate", "periodic", "policyNo", "oldBox", "curBox", "putOnDate",
                "status", "statusDate", "fR", "fB", "hText", "adminBox", "bStatus", "bind" };

        // Widths pair by position with fieldNames, 19 of each, so hText gets 150 characters,
        // adminBox 7 and the flags fR, fB and bStatus 1 each.
        int[] recordSize = new int[] { 4, 4, 8, 2, 6, 8, 8, 8, 7, 7, 8, 1, 8, 1, 1, 150, 7, 1, 2
        };
        TempMasicFile tmp = new TempMasicFile("insureapp", fieldNames, recordSize);
        tmp.keyField(true, false, new String[] { "policyNo" });
        tmp.buildTemp();
        return tmp;
    }
    /** 
     * Collects the chg records of the policy from the yearly chg files,
     * starting at the current year and going back while a file exists.
     */
    public TempMasicFile loadPolicyNo(String policyNo) throws Exception {
        TempMasicFile chgf = buildTempMasicFile();
        Mrecord box = CFile.opens("box@warehouse");
        try {
        String nYear = (DateInfo.sysDate()).substring(0, 4);
        // The scan stops at the first year whose file is missing, so a gap in the years ends it,
        // and a missing current-year file loads nothing at all.
        while (CFile.isFileExist("chg" + nYear + "@warehouse")) {
            Mrecord chrc = CFile.opens("chg" + nYear + "@warehouse");
            chrc.start(4);
            // f2 only says that the lookup succeeded; the loop also compares policyNo on every
            // record, so it stops at the first record of another policy.
            boolean f2 = chrc.equal(policyNo);
            while ((f2) && (policyNo.equals(chrc.get("policyNo")))) {
                chgf.set("from", chrc.get("from"));
                chgf.set("branch", chrc.get("branch"));
                chgf.set("printDate", chrc.get("printDate"));
                chgf.set("hCode", chrc.get("hcode"));
                chgf.set("hText", getSubtitle(chrc.get("hcode")));
                chgf.set("bookNo", chrc.get("bookNo"));
                chgf.set("bookDate", chrc.get("bookDate"));
                chgf.set("periodic", chrc.get("periodic"));
                chgf.set("policyNo", chrc.get("policyNo"));
                chgf.set("oldBox", chrc.get("oldBox"));
                chgf.set("curBox", chrc.get("curBox"));
                chgf.set("putOnDate", chrc.get("putOnDate"));
                chgf.set("status", chrc.get("status"));
                chgf.set("statusDate", chrc.get("statusDate"));
                // The box key is the from value followed by curBox, except that any hcode starting
                // with "A" uses "CHG" as the prefix, so hcode A4 with curBox 0000123 looks up
                // "CHG0000123".
                String bxCode = chrc.get("from");
                if ((chrc.get("hcode")).startsWith("A"))
                    bxCode = "CHG";
                System.out.println("in rte from+curbox : " + bxCode + chrc.get("curBox"));
                if (box.equal(bxCode + chrc.get("curBox"))) {
                    chgf.set("adminBox", box.get("adminNo"));
                    chgf.set("bStatus", box.get("status"));
                } else {
                    // When no box matches, the admin number is the seven-character zero value and
                    // the box status is empty.
                    chgf.set("adminBox", "0000000");
                    chgf.set("bStatus", "");
                }
                // fR and fB are "1" when their check holds and empty otherwise; both checks use
                // the "CHG" type and the policy number.
                if ((new RteIsUnReceived("CHG", chrc.get("policyNo"))).isUnReceived())
                    chgf.set("fR", "1");
                else
                    chgf.set("fR", "");
                // -- fB
                RteIsBorrowed brdf = new RteIsBorrowed("CHG", chrc.get("policyNo"));
                System.out.println(" dfffffffffff : " + brdf.isBorrowed());
                if (brdf.isBorrowed())
                    chgf.set("fB", "1");
                else
                    chgf.set("fB", "");
                chgf.set("bind", chrc.get("bind"));
                chgf.insert();
                f2=chrc.next();
            }
            // Each year's file is closed before the next year is tried.
            chrc.close();
            nYear = M.subnum(nYear, "1");
            System.out.println(" year = " + nYear);
        }
        } finally {
            box.close();
        }
        return chgf;
    }
    /**
     * get subtitle
     */
    public String getSubtitle(String hcode) throws Exception {
        // Opens and closes the subtitle file on every call, so once per matched record; an hcode
        // with no entry gives an empty string, and a found description is trimmed.
        String ret;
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
