/*
 * Runs as a task that dispatches on the first letter of a command in an Object[] argument: 'G'
 * returns the next agent code, 'S' writes packing and packing-expense rows from byte arrays, and
 * 'U' marks one packDate's packing rows as sent. The 'U' path walks the packing rows for that date
 * and keeps those in the caller's branch group. Each kept row, and the expense rows with its date
 * and department, get today's sendDate and status "S". The matching stockdepart record is then
 * moved from "W" to "S". execute wraps each outcome in a Result with a code.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import layout.insuredocument.Rpacking;
import layout.insuredocument.RpackingExpense;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.insuredocument.PackingInfo;
import utility.support.DateInfo;

public class RtePackingRp implements Task {
    /**
     * As a field this is not reset per call, so a command letter other than G, S or U returns
     * whatever an earlier call on this instance left here, or null on the first call.
     */
    Object result = null;

    public Result execute(Object obj) {
        System.out.println(" ========= RtePackingRp ========");
        System.out.println(" Date : " + DateInfo.sysDate());

        if (!(obj instanceof Object[]))
            return new Result("Invalid Parameter  : Object [] ", -1);

        // Any exception in the try block ends as a Result with this code and the exception
        // message, including a bad cast or index from a malformed argument array or an empty
        // command string; success returns code 0.
        int exc = 1;
        try {
            Object[] temp = (Object[]) obj;
            String command = (String) temp[0];
            // temp[1] is the branch; 'U' passes it again with the packDate in temp[2], while 'S'
            // expects the packing and expense Vectors in temp[2] and temp[3].
            String wBranch = (String) temp[1];

            char ch = command.charAt(0);
            System.out.println(" ch = " + ch);
            switch (ch) {
                case 'G':
                    result = generateAgentCode();
                    break;
                case 'S':
                    if (saveProcess((Vector) temp[2], (Vector) temp[3]))
                        result = new Boolean(true);
                    else
                        result = new Boolean(false);
                    break;
                case 'U':
                    if (updateProcess((String) temp[1], (String) temp[2]))
                        result = new Boolean(true);
                    else
                        result = new Boolean(false);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            return new Result(e.getMessage(), exc);
        }
        return new Result(result, 0);
    }

    /**
     * Takes the trimmed agentCode of the record last() positions on, or "00" when last() finds
     * none, and returns it passed through M.inc and M.setlen with length 2.
     */
    public String generateAgentCode() throws Exception {
        String max = "00";
        String nextNo = "";
        Mrecord WcFile = null;

        WcFile = CFile.openbuild("transferagent@insuredocument");
        if (WcFile.last())
            max = (WcFile.get("agentCode")).trim();

        nextNo = M.setlen(M.inc(max), 2);
        System.out.println(" ....getnerateAgentCode = " + nextNo);
        return nextNo;
    }

    /**
     * Inserts every packing row, then the expense rows. ok is true only if every packing insert
     * succeeded, so an empty vPacking returns false and writes no expenses. A failed expense
     * insert also makes the method return false.
     */
    public boolean saveProcess(Vector vPacking, Vector vExpense)
            throws Exception {
        System.out.println(" ................ SaveProcess ");
        boolean ok = false;
        Mrecord packRec = null;
        Record pRec = null;
        Mrecord packExRec = null;
        Record exRec = null;

        packRec = CFile.openbuild("packing@insuredocument");
        packExRec = CFile.openbuild("packingexpense@insuredocument");

        // Each element must be a byte array laid out as an Rpacking record; a fresh copy is filled
        // per element, while the reused packing record gets all twelve fields overwritten before
        // each insert.
        for (int i = 0; i < vPacking.size(); i++) {
            System.out.println(" ---->>> vPacking.elementAt" + i);
            pRec = null;
            pRec = (new Rpacking()).copy();
            pRec.putBytes((byte[]) vPacking.elementAt(i));
            System.out.println(" ... canputBytes success ! ");
            System.out.println(" ------------------------- >>.deptCode "
                    + pRec.get("deptCode"));
            System.out.println(" ------------------------- >>.docCode  "
                    + pRec.get("docCode"));
            packRec.set("deptCode", pRec.get("deptCode"));
            packRec.set("docCode", pRec.get("docCode"));
            packRec.set("typeOfdoc", pRec.get("typeOfdoc"));
            packRec.set("lotAmount", pRec.get("lotAmount"));
            packRec.set("startNo", pRec.get("startNo"));
            packRec.set("lastNo", pRec.get("lastNo"));
            packRec.set("currentNo", pRec.get("currentNo"));
            packRec.set("status", pRec.get("status"));
            packRec.set("distributeDate", pRec.get("distributeDate"));
            packRec.set("packDate", pRec.get("packDate"));
            packRec.set("sendDate", pRec.get("sendDate"));
            packRec.set("userID", pRec.get("userID"));
            // insert() runs before ok is read, so every row is still attempted after a failure;
            // inserts giving true, false, true leave ok as true, false, false.
            ok = packRec.insert() && (i == 0 || ok);
        }

        System.out.println(" ok = " + ok);
        // Expenses are written only when every packing insert succeeded.
        if (ok) {
            // Each element is a byte array laid out as an RpackingExpense record; all fourteen
            // fields are copied into the reused record, and later inserts still run after one
            // fails.
            for (int i = 0; i < vExpense.size(); i++) {
                exRec = null;
                exRec = (new RpackingExpense()).copy();
                exRec.putBytes((byte[]) vExpense.elementAt(i));
                System.out.println(" ... vExpense canputBytes success !");

                packExRec.set("deptCode", exRec.get("deptCode"));
                packExRec.set("distributeDate", exRec.get("distributeDate"));
                packExRec.set("packDate", exRec.get("packDate"));
                packExRec.set("sendDate", exRec.get("sendDate"));
                packExRec.set("agentCode", exRec.get("agentCode"));
                packExRec.set("areaCode", exRec.get("areaCode"));
                packExRec.set("provinceCode", exRec.get("provinceCode"));
                packExRec.set("numPack", exRec.get("numPack"));
                packExRec.set("boxSize", exRec.get("boxSize"));
                packExRec.set("price", exRec.get("price"));
                packExRec.set("specialPrice", exRec.get("specialPrice"));
                packExRec.set("weight", exRec.get("weight"));
                packExRec.set("totalPrice", exRec.get("totalPrice"));
                packExRec.set("status", exRec.get("status"));
                if (!packExRec.insert())
                    ok = false;
            }
        }

        System.out.println(" ok = " + ok);
        System.out.println(" ---------------------------------->>> After Insert () ok "
                + ok);
        return ok;
    }

    public boolean updateProcess(String wBranch, String packDate)
            throws Exception {
        boolean okup = false;
        boolean okFind = false;
        Mrecord packRec = null;
        Mrecord packEx = null;

        packRec = CFile.opens("packing@insuredocument");
        packEx = CFile.opens("packingexpense@insuredocument");

        System.out.println(" packDate : " + packDate);
        // After key 2 is selected, equalGreat(packDate) gives the starting row, and the loop ends
        // at the first row whose packDate differs or when next() fails.
        packRec.start(2);
        okFind = packRec.equalGreat(packDate);
        System.out.println(" okFind : " + okFind);
        while (okFind && (packDate.compareTo(packRec.get("packDate")) == 0)) {
            System.out.println("---------------------- >>> branch " + wBranch
                    + " branch : " + packRec.get("deptCode"));
            // branch "00" handles region branches only, any other branch the rest
            if (wBranch.compareTo("00") == 0) {
                // Skipped rows are advanced past before continue, so they are neither stamped nor
                // counted; with wBranch "00" a non-region dept is skipped, with "05" a region dept
                // is.
                if (!(PackingInfo.isRegionBranch((packRec.get("deptCode"))
                        .trim()))) {
                    okFind = packRec.next();
                    continue;
                }
            } else {
                System.out.println(" --------------- >>> branch " + wBranch);
                if ((PackingInfo.isRegionBranch((packRec.get("deptCode"))
                        .trim()))) {
                    okFind = packRec.next();
                    continue;
                }
            }
            // The packing row is stamped and saved first; its expense and stock records are
            // touched only when this update succeeds.
            packRec.set("sendDate", DateInfo.sysDate());
            packRec.set("status", "S");
            System.out.println(" ssssssssssssssss ");
            if (packRec.update()) {
                System.out
                        .println(" ...canupdte packRec.update Success !!! "
                                + packDate);
                String wDept = (packRec.get("deptCode")).trim();
                // The expense scan restarts from key 1 for every kept packing row, so all expense
                // rows of the date are walked again and only those whose trimmed deptCode equals
                // wDept are stamped.
                packEx.start(1);
                boolean okEqual = packEx.equal(packDate);
                boolean okDept = false;
                System.out.println(" .... ok equal : " + okEqual);
                while (okEqual
                        && (packDate.compareTo(packEx.get("packDate")) == 0)) {
                    System.out
                            .println("  ============= packEx.get(deptCode) - "
                                    + packEx.get("deptCode"));
                    System.out.println(" result : "
                            + ((packRec.get("deptCode"))
                                    .compareTo(packEx.get("deptCode")) != 0));
                    if (wDept.compareTo((packEx.get("deptCode").trim())) == 0) {
                        packEx.set("sendDate", DateInfo.sysDate());
                        packEx.set("status", "S");
                        // okDept is overwritten per matching expense row, so after the loop it
                        // reflects only the last match; updates giving true then false leave the
                        // stock record untouched.
                        okDept = packEx.update();
                        okup = okup || okDept;
                        System.out.println(" ============ flagUpdte : " + okDept);
                    }
                    okEqual = packEx.next();
                }
                // okDept holds this row's expense update result. okup is true once any expense
                // row has been updated, and that is what the method returns.
                if (okDept) {
                    updateStockDepart("W", wDept, packRec.get("docCode"),
                            packRec.get("startNo"),
                            packRec.get("distributeDate"));
                }
            }
            okFind = packRec.next();
        }
        return okup;
    }

    /**
     * Builds the stockdepart key by plain concatenation, so each part must already have its stored
     * width; e.g. "W", dept "123", then docCode, startNo and distDate give "W123 " followed by
     * those three values.
     */
    public boolean updateStockDepart(String key, String wDept, String docCode,
            String startNo, String distDate) throws Exception {

        System.out
                .println(" ................... innner updateStockDepart ! deptCode : "
                        + wDept + " docCode : " + docCode);
        String wkey;
        boolean okEqual = false;
        int len = 1;
        Mrecord stockDept;

        // pad short department codes by one space to match the key layout
        if (wDept.length() < 4)
            wDept = wDept + " ";
        wkey = key + wDept + docCode + startNo + distDate;
        System.out.println(" key " + wkey);
        stockDept = CFile.opens("stockdepart@insuredocument");
        okEqual = stockDept.equal(wkey);
        // Only an existing record whose trimmed statusStock is "W" is moved to "S" with today's
        // sendDate; a missing record or any other status writes nothing.
        if (okEqual
                && (stockDept.get("statusStock")).trim().compareTo("W") == 0) {
            stockDept.set("sendDate", DateInfo.sysDate());
            stockDept.set("statusStock", "S");
            okEqual = stockDept.update();
        } else
            okEqual = false;
        System.out
                .println(" ................... innner updateStockDepart ! "
                        + okEqual);
        // True is returned on every path, so the stock outcome shows only in the log line above.
        return true;
    }
}
