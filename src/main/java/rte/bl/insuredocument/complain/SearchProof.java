/*
 * Collects into a temporary file the complaints of one month whose remark is "2", and returns that
 * file's name. It mirrors SearchNotProof except for the remark value tested. execute opens
 * complain and builds the temp file, startSearch scans the month, and writeTemp copies each match.
 */
package rte.bl.insuredocument.complain;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class SearchProof implements Task {

    TempMasicFile tmp;
    Mrecord complain;
    String date;

    public Result execute(Object param) {

        // Check the class of param
        if (!(param instanceof Object[])) {
            return new Result("Invalid Parameter  : Object [] {branch}", -1);
        }

        Object[] parms = (Object[]) param;
        this.date = (String) parms[0];

        try {
            //Open mrecord files
            complain = CFile.opens("complain@insuredocument");
            complain.start(3);

            // Create temporary file
            String[] fieldList
                    = new String[]{"branch", "saleName", "position", "lName", "policyNo", "name", "payPeriod", "rpNo", "premium"};
            // Nine lengths, paired by position with the nine names in fieldList.
            int[] fieldLength = new int[]{3, 60, 30, 60, 8, 80, 15, 25, 9};

            tmp = new TempMasicFile("insureapp", fieldList, fieldLength);
            tmp.keyField(false, false, new String[]{"branch"});
            tmp.buildTemp();

            // start search proof complain
            startSearch(date);
            System.out.println("tmpName" + tmp.name());
            return new Result(tmp.name(), 0);
        } catch (Exception e) {
            // Code 2 carries the exception message, code 0 above carries the temp name, and -1
            // marks a non-array parameter.
            return new Result(e.getMessage(), 2);
        }
    }

    private void startSearch(String date) throws Exception {

        System.out.println("date------->" + date);
        // The starting key date+"01" and the stop bound date+"31" cover every day of any month.
        // For "202402", "20240229" is kept and "20240301" ends the loop.
        for (boolean completed = complain.equalGreat(date + "01"); completed; completed = complain.next()) {
            System.out.println("infor---date------->" + date);
            if (complain.get("complainDate").compareTo(date + "31") > 0) {
                break;
            }
            if (complain.get("remark").compareTo("2") == 0) {
                writeTemp();
            }
        }
    }

    private void writeTemp() throws Exception {
        tmp.set("branch", complain.get("branch"));
        tmp.set("saleName", complain.get("saleName"));
        tmp.set("position", complain.get("position"));
        tmp.set("lName", complain.get("lName"));
        tmp.set("policyNo", complain.get("policyNo"));
        tmp.set("name", complain.get("name"));
        tmp.set("payPeriod", complain.get("payPeriod"));
        tmp.set("rpNo", complain.get("rpNo"));
        tmp.set("premium", complain.get("premium"));

        tmp.insert();
    }
}
