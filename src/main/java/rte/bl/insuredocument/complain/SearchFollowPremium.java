/*
 * Collects into a temporary file the complaints of one month whose process history holds a step
 * coded "09", and returns that file's name. execute opens the complain and complainprocess files
 * and builds the temp file. startSearch then walks the month's complaints, canGetMoney checks each
 * one's process rows, and writeTemp copies each match. The cursors and temp file live in fields
 * that execute must set first.
 */
package rte.bl.insuredocument.complain;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class SearchFollowPremium implements Task {

    TempMasicFile tmp;
    Mrecord complain;
    Mrecord process;
    String date;

    public Result execute(Object param) {

        // Check the class of param
        if (!(param instanceof Object[])) {
            return new Result("Invalid Parameter  : Object [] {branch}", -1);
        }

        Object[] parms = (Object[]) param;
        // The first element must be a String month prefix. It is read before the try, so a wrong
        // type or an empty array throws instead of returning a Result.
        this.date = (String) parms[0];

        try {
            //Open mrecord files
            complain = CFile.opens("complain@insuredocument");
            process = CFile.opens("complainprocess@insuredocument");
            complain.start(3);
            process.start(0);

            // Create temporary file
            String[] fieldList
                    = new String[]{"branch", "saleName", "position", "lName", "policyNo", "name", "payPeriod", "rpNo", "premium"};
            // Lengths pair by position with fieldList, so both arrays must keep the same order and
            // count.
            int[] fieldLength = new int[]{3, 60, 30, 60, 8, 80, 15, 25, 9};

            tmp = new TempMasicFile("insureapp", fieldList, fieldLength);
            tmp.keyField(false, false, new String[]{"branch"});
            tmp.buildTemp();

            // search the complains of the month
            startSearch(date);
            System.out.println("tmpName" + tmp.name());
            return new Result(tmp.name(), 0);
        } catch (Exception e) {
            return new Result(e.getMessage(), 2);
        }
    }

    private void startSearch(String date) throws Exception {

        System.out.println("date------->" + date);
        // For date "202405" the scan starts at key "20240501", and the break below stops at the
        // first complainDate string above "20240531". This relies on records arriving in date
        // order.
        for (boolean completed = complain.equalGreat(date + "01"); completed; completed = complain.next()) {
            System.out.println("infor---date------->" + date);
            if (complain.get("complainDate").compareTo(date + "31") > 0) {
                break;
            }
            if (canGetMoney(complain.get("policyNo"), complain.get("complainDate"))) {
                writeTemp();
            }
        }
    }

    private boolean canGetMoney(String policyNo, String complainDate) throws Exception {
        // The loop ends once policyNo+complainDate no longer equals the search key. Returning at
        // the first "09" row means each complaint is written at most once, however many rows
        // match.
        for (boolean completed = process.equalGreat(policyNo + complainDate); completed; completed = process.next()) {
            if ((policyNo + complainDate).compareTo((process.get("policyNo") + process.get("complainDate"))) != 0) {
                break;
            }
            System.out.println("before--process------->" + process.get("process"));
            if (process.get("process").compareTo("09") == 0) {
                System.out.println("after--process------->" + process.get("process") + "---policy---" + policyNo);
                return true;
            }
        }
        return false;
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
