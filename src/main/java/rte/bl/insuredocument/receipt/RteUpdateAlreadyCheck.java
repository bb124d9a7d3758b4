/*
 * Maintains the per-month check file named from yyyymm and the main branch of a region. With no
 * receipt list, it copies checked or 'Y'-status entries into firstrp and marks them checked. With
 * a Vector of receipt keys, it only sets alreadyCheck to "1" on those entries. Both paths share
 * the fname built in execute, which must be set before either runs.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.underwrite.UNW;

public class RteUpdateAlreadyCheck implements Task {
    String region, branch, yyyymm, fname;
    Vector vdata;

    public Result execute(Object o) {
        if (!(o instanceof Object[])) {
            return new Result("Invalid Parameter  : Object [] {fileName,branch,yyyymm}", -1);
        }
        Object[] parameters = (Object[]) o;
        // vdata is assigned only when a third parameter is present. Otherwise it keeps its prior
        // value, which is null on a new instance and selects the firstrp path.
        if (parameters.length == 3) {
            vdata = (Vector) parameters[2];

        }
        region = (String) parameters[1];
        branch = UNW.getMainBranch(region);
        yyyymm = (String) parameters[0];
        fname = "checkfirstrp" + yyyymm + branch + "@insuredocument";

        try {

            if (vdata == null) {
                updateCheckToFirstRp();
            } else {
                updateAlreadyCheck();
            }
        } catch (Exception e) {
            return new Result(e.getMessage(), 2);
        }
        return new Result("", 0);
    }

    private void updateCheckToFirstRp() throws Exception {
        Mrecord checkfile = CFile.opens(fname);
        Mrecord firstrp = CFile.opens("firstrp@insuredocument");

        String[] fld = firstrp.layout().fieldName();

        boolean stt = checkfile.first();
        while (stt) {
            System.out.println(checkfile.get("receiptNo") +
                    "     " + checkfile.get("alreadyCheck") +
                    "   " + checkfile.get("status"));
            // Entries already marked '1' are visited again on every run. A firstrp row that
            // already exists is set to status "C" with the check file's statusDate, and otherwise
            // a new row is built.
            if (checkfile.get("alreadyCheck").charAt(0) == '1' ||
                    checkfile.get("status").charAt(0) == 'Y') {
                if (firstrp.equal(checkfile.get("receiptNo"))) {
                    firstrp.set("status", "C");
                    firstrp.set("statusDate", checkfile.get("statusDate"));
                    firstrp.update();
                } else {
                    // Copies every firstrp field except the last one in its layout, taking each by
                    // the same name from the check record.
                    for (int i = 0; i < fld.length - 1; i++) {

                        firstrp.set(fld[i], checkfile.get(fld[i]));

                    }

                    if (firstrp.get("payDate").trim().length() == 0) firstrp.set("payDate", "00000000");
                    firstrp.insert();

                }
                checkfile.set("alreadyCheck", "1");
                checkfile.update();
            }
            stt = checkfile.next();
        }


    }

    private void updateAlreadyCheck() throws Exception {
        Mrecord checkfile = CFile.opens(fname);

        int rst = 0;

        String bino = "";
        for (int i = 0; i < vdata.size(); i++) {
            bino = (String) vdata.elementAt(i);
            // Each element is cast to a String key. Keys not found in the check file are skipped
            // without error.
            rst = checkfile.equal(bino) ? 1 : 0;

            if (rst != 0) {
                checkfile.set("alreadyCheck", "1");
                checkfile.update();
            }

        }
    }
}
