/*
 * Counts receipt records by reasonCode into a temp file keyed on reason, across the orctrl, wrctrl
 * and corctrl files. For each of the status letters C, Z, Y and G, and each date from startDate to
 * lastDate, the three search methods scan their file for that status, date and branch. Each search
 * bumps or inserts a row in the shared temp file. execute must build temp and open the three files
 * before any search runs. The temp file's name is returned.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteStatOfReasonToCancel implements Task {
    Mrecord irc, wrc, orc, circ, corc;
    TempMasicFile temp;
    int[] count;

    public Result execute(Object o) {
        Object[] parameters = (Object[]) o;
        String startDate = (String) parameters[0];
        String lastDate = (String) parameters[1];
        String brindex = (String) parameters[2];
        String branch = (String) parameters[3];
        // The temp row holds status (1 character), reason (2) and a 7-character count. Because it
        // is keyed only on reason, one row accumulates a reason's count over every status and
        // date.
        String[] fname = new String[]{"status", "reason", "count"};
        int[] flen = new int[]{1, 2, 7};
        try {
            temp = new TempMasicFile("rptinsure", fname, flen);
            temp.keyField(false, false, new String[]{"reason"});
            temp.buildTemp();
            orc = CFile.opens("orctrl@receipt");
            corc = CFile.opens("corctrl@receipt");
            wrc = CFile.opens("wrctrl@receipt");
            String abc = "CZYG";
            for (int i = 0; i < abc.length(); i++) {
                // idate advances by M.nextdate(idate, 1) until it compares greater than lastDate.
                // If startDate is already past lastDate, no search runs and the temp file stays
                // empty.
                for (String idate = startDate; idate.compareTo(lastDate) <= 0; idate = M.nextdate(idate, 1)) {
                    searchFromRc(abc.substring(i, i + 1), idate, idate, branch);
                    searchFromWRc(abc.substring(i, i + 1), idate, idate, branch);
                    searchFromCRC(abc.substring(i, i + 1), idate, idate, branch);
                }
            }
        } catch (Exception e) {
            return new Result(e.getMessage(), 1);
        }
        return new Result(temp.name(), 0);
    }

    private void searchFromRc(String status, String fromDate, String toDate,
                              String branch) {
        orc.start(4);
        System.out.println(".........." + status + "  " + fromDate + "   " + toDate);
        // Each call restarts index 4 and positions with great on status + date + branch. The loop
        // runs while the first currentStatus character matches, sysDate is not after toDate, and
        // either branch is "000" (all branches) or equals submitBranch.
        boolean last = orc.great(status + fromDate + branch);
        while (last && status.charAt(0) == orc.get("currentStatus").charAt(0) && toDate.compareTo(orc.get("sysDate")) >= 0 &&
                (branch.compareTo("000") == 0 || branch.compareTo(orc.get("submitBranch")) == 0)) {
            if (orc.get("reasonCode").compareTo("00") == 0)
                System.out.println("reason----------------------> " + status + "     " + orc.get("rpNo"));
            // Every status-G record is tallied under the single reason "G0", whatever reasonCode
            // it carries.
            if (status.charAt(0) == 'G') orc.set("reasonCode", "G0");
            // An existing reason row has its count increased and kept at width 7. A new row starts
            // at "0000001" and takes the current status, so the status column shows the first
            // status that produced that reason.
            if (temp.equal(orc.get("reasonCode"))) {
                temp.set("count", M.setlen(M.inc(temp.get("count")), 7));
                temp.update();
            } else {
                temp.set("reason", orc.get("reasonCode"));
                temp.set("status", status);
                temp.set("count", "0000001");
                temp.insert();
            }
            last = orc.next();
        }
        System.out.println("end .........." + status + "  " + fromDate + "   " + toDate);
    }

    private void searchFromWRc(String status, String fromDate, String toDate,
                               String branch) {
        wrc.start(4);
        System.out.println(".........." + status + "  " + fromDate + "   " + toDate);
        boolean last = wrc.great(status + fromDate + branch);
        while (last && status.charAt(0) == wrc.get("currentStatus").charAt(0) && toDate.compareTo(wrc.get("sysDate")) >= 0 &&
                (branch.compareTo("000") == 0 || branch.compareTo(wrc.get("submitBranch")) == 0)) {
            if (wrc.get("reasonCode").compareTo("00") == 0)
                System.out.println("reason----------------------> " + status + "     " + wrc.get("rpNo"));
            if (status.charAt(0) == 'G') wrc.set("reasonCode", "G0");
            if (temp.equal(wrc.get("reasonCode"))) {
                temp.set("count", M.setlen(M.inc(temp.get("count")), 7));
                temp.update();
            } else {
                temp.set("status", status);
                temp.set("reason", wrc.get("reasonCode"));
                temp.set("count", "0000001");
                temp.insert();
            }

            last = wrc.next();
        }
        System.out.println("end .........." + status + "  " + fromDate + "   " + toDate);
    }

    private void searchFromCRC(String status, String fromDate, String toDate,
                               String branch) {
        // This is the same tally as searchFromRc, but it uses index 3 and skips the "00" reason
        // trace.
        corc.start(3);
        System.out.println("...corc......." + status + "  " + fromDate + "   " + toDate);
        boolean last = corc.great(status + fromDate + branch);
        while (last && status.charAt(0) == corc.get("currentStatus").charAt(0) && toDate.compareTo(corc.get("sysDate")) >= 0 &&
                (branch.compareTo("000") == 0 || branch.compareTo(corc.get("submitBranch")) == 0)) {
            if (status.charAt(0) == 'G') corc.set("reasonCode", "G0");
            if (temp.equal(corc.get("reasonCode"))) {
                temp.set("count", M.setlen(M.inc(temp.get("count")), 7));
                temp.update();
            } else {
                temp.set("status", status);
                temp.set("reason", corc.get("reasonCode"));
                temp.set("count", "0000001");
                temp.insert();
            }
            last = corc.next();
        }
        System.out.println(".....end corc....." + status + "  " + fromDate + "   " + toDate);
    }
}
