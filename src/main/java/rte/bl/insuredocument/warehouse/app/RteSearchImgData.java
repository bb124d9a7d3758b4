/*
 * Lists the scanned-image records for one scan date from scanimages@warehouse. execute checks that
 * the file exists, opens it on key 2 into the shared imgF field and calls searchByDate, which can
 * run only after execute has set imgF. Each matching record becomes a String[] {jobCode, periodic,
 * policyNo, scanStatus, sysDate} in the returned Vector with status 0; any error is returned as
 * its message with status -1.
 */
package rte.bl.insuredocument.warehouse.app;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchImgData implements Task {

    Mrecord imgF;

    public Result execute(Object argument) {
        try {
            System.out.println("----------- RteSearchImgData -----------");
            String scanDate = ((String[]) argument)[0];

            if (!CFile.isFileExist("scanimages@warehouse"))
                throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1 scanimages@warehouse"));
            imgF = CFile.opens("scanimages@warehouse");
            imgF.start(2);

            Vector v = searchByDate(scanDate);


            return new Result(v, 0);
        }// End try
        catch (Exception err) {
            return new Result( err.getMessage(), -1);
        }
    }//execute

    // collects the records after scanDate while their scanDate still matches
    Vector searchByDate (String scanDate) throws Exception {
        Vector v = new Vector();
        String jobCode, periodic, policyNo, scanStatus, sysDate;
        boolean flag = imgF.great(scanDate);

        // The scan stops at the first record with a different scanDate, so it relies on key 2
        // keeping the records of one date together.
        while (flag && imgF.get("scanDate").equals(scanDate)) {
            jobCode = imgF.get("jobCode");
            periodic = imgF.get("periodic");
            policyNo = imgF.get("policyNo");
            scanStatus = imgF.get("scanStatus");
            sysDate = imgF.get("sysDate");
            v.add(new String[] {jobCode, periodic, policyNo, scanStatus, sysDate});
            flag = imgF.next();
        }
        System.out.println("scanDate : " + scanDate + " have data : " + (v.size()));
        return v;
    }

    /**
     * Command-line check: arg[0] is the scan date, and only the status and the number of rows are
     * printed.
     */
    public static void main(String arg[]) {
        RteSearchImgData r = new RteSearchImgData();
        Result res = r.execute(new String[] {arg[0]});
        System.out.println("result status : " + res.status());
        if (res.status() == 0) {
            Vector vec = (Vector) res.value();
            System.out.println(" result value size : " + vec.size());
        }
    }
}
