/*
 * Copies stock records with docCode "07" into a new temp file, keeping those whose department
 * falls between startBranch and lastBranch and whose sendDate falls between startDate and
 * lastDate. execute opens stockdepart on index 2 and builds the temp file. It then calls
 * startSearch, which shares the stock and tmp fields, and returns the temp file's name.
 * startSearch depends on execute having set both fields first.
 */
package rte.bl.insuredocument.receipt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteSearchTrpRange implements Task {
    TempMasicFile tmp;
    Mrecord stock;
    String startBranch, lastBranch, startDate, lastDate, branch;

    public Result execute(Object o) {
        if (!(o instanceof Object[])) {
            return new Result("Invalid Parameter  : Object [] {branch}", -1);
        }
        Object[] parameters = (Object[]) o;
        startBranch = (String) parameters[0];
        lastBranch = (String) parameters[1];
        startDate = (String) parameters[2];
        lastDate = (String) parameters[3];

        try {
            stock = CFile.opens("stockdepart@insuredocument");
            stock.start(2);
            String[] fld = {"deptCode", "sendDate", "startNo", "lastNo", "statusStock"};
            int[] len = {4, 8, 12, 12, 1};
            tmp = new TempMasicFile("insureapp", fld, len);
            // The temp key is deptCode, sendDate and startNo.
            tmp.keyField(false, false, new String[]{"deptCode", "sendDate", "startNo"});
            tmp.buildTemp();
            startSearch(
                    startBranch,
                    lastBranch,
                    startDate,
                    lastDate
            );
            System.out.println("tmpName" + tmp.name());
            return new Result(tmp.name(), 0);
        } catch (Exception e) {
            return new Result(e.getMessage(), 2);
        }
    }

    public void startSearch(String startBranch, String lastBranch, String startDate, String lastDate) throws Exception {
        System.out.println("startBranch-->" + startBranch + "lastBranch-->" + lastBranch + "startDate-->" + startDate + "lastDate-->" + lastDate);
        // The scan starts from equalGreat on "07" + startBranch. It continues while docCode stays
        // "07" and next reports another record.
        boolean rs = stock.equalGreat("07" + startBranch);
        while (rs && "07".compareTo(stock.get("docCode")) == 0) {
            System.out.println("lastBranch---------->" + lastBranch);
            // The trimmed deptCode is compared to lastBranch as text. With lastBranch "200", a
            // deptCode of "201" breaks out of the whole scan rather than skipping that one record.
            if (stock.get("deptCode").trim().compareTo(lastBranch) > 0) {
                break;
            }
            // Both date bounds are inclusive and compared as strings, so startDate and lastDate
            // need the same fixed format as sendDate.
            if (stock.get("sendDate").compareTo(startDate) >= 0 && stock.get("sendDate").compareTo(lastDate) <= 0) {
                System.out.println("----------------" + stock.get("sendDate"));
                tmp.set("deptCode", stock.get("deptCode"));
                tmp.set("sendDate", stock.get("sendDate"));
                tmp.set("startNo", stock.get("startNo"));
                tmp.set("lastNo", stock.get("lastNo"));
                tmp.set("statusStock", stock.get("statusStock"));
                tmp.insert();
            }
            rs = stock.next();
        }
    }
}
