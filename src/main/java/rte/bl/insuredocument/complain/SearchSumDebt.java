/*
 * Collects into a temporary file the complaints of one month whose process history holds a step
 * coded "03", and returns that file's name. Each row stores branch, sale and premium details plus
 * that step's remark. execute opens complain and complainprocess and builds the six-field temp
 * file. startSearch walks the month, canGetMoney finds the step, and writeTemp copies fields from
 * both cursors.
 */
package rte.bl.insuredocument.complain;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class SearchSumDebt implements Task {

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
        this.date = (String) parms[0];

        try {
            //Open mrecord files
            complain = CFile.opens("complain@insuredocument");
            process = CFile.opens("complainprocess@insuredocument");
            complain.start(3);
            process.start(0);

            // Create temporary file
            String[] fieldList
                    = new String[]{"branch", "saleName", "position", "lName", "premium", "remark"};
            // Six lengths paired by position with fieldList, giving remark 100 characters.
            int[] fieldLength = new int[]{3, 60, 30, 60, 9, 100};

            tmp = new TempMasicFile("insureapp", fieldList, fieldLength);
            tmp.keyField(false, false, new String[]{"branch"});
            tmp.buildTemp();

            // search the complains of the month
            startSearch(date);
            System.out.println("tmpName" + tmp.name());
            return new Result(tmp.name(), 0);
        } catch (Exception e) {
            // A failure anywhere in opening, building or scanning returns code 2 with the
            // exception message.
            return new Result(e.getMessage(), 2);
        }
    }

    private void startSearch(String date) throws Exception {

        System.out.println("date------->" + date);
        // Runs from key date+"01" until complainDate passes date+"31", for example "20240501"
        // through "20240531".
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
        for (boolean completed = process.equalGreat(policyNo + complainDate); completed; completed = process.next()) {
            if ((policyNo + complainDate).compareTo((process.get("policyNo") + process.get("complainDate"))) != 0) {
                break;
            }
            System.out.println("before--process------->" + process.get("process"));
            // Returning here without calling next leaves process on the "03" row, which writeTemp
            // relies on to read its remark.
            if (process.get("process").compareTo("03") == 0) {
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
        tmp.set("premium", complain.get("premium"));
        // remark comes from the process cursor, not the complaint. This must therefore run right
        // after canGetMoney returns true and before process moves.
        tmp.set("remark", process.get("remark"));

        tmp.insert();
    }
}
