/*
 * Looks up entries in the trplettertoinsured file, either one record by a 12-character rpNo or
 * every record printed in a given six-character month. It returns them as a Vector of String rows
 * in a fixed column order. The month is only used when rpNo is not exactly 12 characters after
 * trimming.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchTrpDetail implements Task {
    String rpNo;
    String month;

    public Result execute(Object o) {
        if (!(o instanceof Object[])) {
            return new Result("Invalid Parameter  : Object [] {branch}", -1);
        }
        Object[] parameters = (Object[]) o;
        rpNo = (String) parameters[0];
        month = (String) parameters[1];
        Vector vdata = new Vector();

        try {
            Mrecord report = CFile.opens("trplettertoinsured@insuredocument");
            // A trimmed rpNo of exactly 12 characters selects the single-record lookup. Any other
            // length, including blank, falls through to the month scan.
            if (rpNo.trim().length() == 12) {
                if (report.equal(rpNo)) {
                    // Each row is a 12-element String array in fixed order, from 0 printDate
                    // through 11 bookNo. Both branches must fill it the same way because callers
                    // read it by index.
                    String[] data = new String[12];
                    data[0] = report.get("printDate");
                    data[1] = report.get("branch");
                    data[2] = report.get("rpNo");
                    data[3] = report.get("policyNo");
                    data[4] = report.get("insuredName");
                    data[5] = report.get("address1");
                    data[6] = report.get("address2");
                    data[7] = report.get("reasonCode");
                    data[8] = report.get("remark");
                    data[9] = report.get("statusReturn");
                    data[10] = report.get("returnDate");
                    data[11] = report.get("bookNo");
                    vdata.addElement(data);
                }
            } else {
                if (month.trim().length() == 6) {
                    report.start(1);
                    boolean last = report.great(month);
                    // The scan ends at the first record whose printDate prefix differs from month.
                    // It collects only the run of matching records reached after
                    // report.great(month) on index 1. A month that is not six characters long
                    // returns an empty Vector.
                    while (last && month.compareTo(report.get("printDate").substring(0, 6)) == 0) {
                        String[] data = new String[12];
                        data[0] = report.get("printDate");
                        data[1] = report.get("branch");
                        data[2] = report.get("rpNo");
                        data[3] = report.get("policyNo");
                        data[4] = report.get("insuredName");
                        data[5] = report.get("address1");
                        data[6] = report.get("address2");
                        data[7] = report.get("reasonCode");
                        data[8] = report.get("remark");
                        data[9] = report.get("statusReturn");
                        data[10] = report.get("returnDate");
                        data[11] = report.get("bookNo");
                        vdata.addElement(data);
                        last = report.next();
                    }
                }

            }
        } catch (Exception e) {
            return new Result(e.getMessage(), 2);
        }

        return new Result(vdata, 0);
    }
}
