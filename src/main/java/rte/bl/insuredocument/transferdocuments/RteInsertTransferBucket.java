/*
 * Records a batch of document transfers and moves the matching stock ranges between branches.
 * execute takes an Object[] holding the operation, the document code and, for operation 1, a
 * Vector of serialized transfer records. Each record is inserted into the transferdocs file.
 * transferDocument then marks the source stockdepart row as transferred, splits off any leftover
 * range, and adds a row with status "S" for the receiving branch. The result code is 0 on success,
 * 1 on a false outcome, 2 on an exception and -1 when the parameter is not an array.
 */
package rte.bl.insuredocument.transferdocuments;

import java.util.Vector;

import layout.insuredocument.RtransferDoc;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * isSuccess is assigned only for operation 1, so any other operation keeps its prior value, which
 * is false on a new instance, and returns code 1.
 */
public class RteInsertTransferBucket implements Task {
    boolean isSuccess = false;
    String docCode = "";
    int op = 0;

    public Result execute(Object param) {

        if (param instanceof Object[]) {
            try {
                System.out.println("  ============= RteInsertTransferBucket =============== ");
                Object[] objs = (Object[]) param;

                // A local op is read here; the op field stays 0.
                int op = ((Integer) objs[0]).intValue();
                this.docCode = (String) objs[1];

                switch (op) {
                    case 1: // insert the transfer bucket from input
                        isSuccess = insertBucketTransfer((Vector) objs[2]);
                        break;
                }

            } catch (Exception ee) {
                // Any exception, including a failed transferdocs insert, returns its message with
                // code 2.
                return new Result(ee.getMessage(), 2);
            }

            if (isSuccess)
                return new Result(new Boolean(isSuccess), 0);
            else
                return new Result(new Boolean(isSuccess), 1);

        } else {
            return new Result("Invalid Parameter  : Object []", -1);
        }
    }

    /**
     * Each element is the byte image of an RtransferDoc record. The return value is the outcome of
     * the last element only, and an empty Vector returns false. A failed transferdocs insert
     * throws and stops the batch, and elements before it stay processed.
     */
    public boolean insertBucketTransfer(Vector vResult) throws Exception {
        System.out.println("1.......... Nara_insertBucketTransfer ...... vResult.size() = " + vResult.size());

        boolean okSuccess = false;
        Mrecord transferDoc = CFile.openbuild("transferdocs@insuredocument");
        for (int i = 0; i < vResult.size(); i++) {
            // copy() gives a record with the RtransferDoc layout for putBytes to fill.
            Record record = new RtransferDoc().copy();
            record.putBytes((byte[]) vResult.elementAt(i));
            if (!transferDoc.insert(record))
                throw new Exception(M.stou(
                        " \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00c5\u00a7\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00e2\u00cd\u00b9\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));
            // update the stock records for the transferred range
            okSuccess = transferDocument(record);
            System.out.println("2..........................okSuccess : " + okSuccess);
        }

        return okSuccess;
    }

    /**
     * Finds the source stockdepart row by an exact key built from branchCode, a space pad,
     * docCode, oldStartNo and oldSendDate, trying prefix "R" first and then "T". From there it
     * walks rows of the same branch and code while their status is R or T. A row is taken when the
     * record's startNo, or its currentNo, is not below the row's currentNo and the record's lastNo
     * is not above the row's lastNo. That row's currentNo is then set to newCurrentNo and its
     * status to T.
     */
    public boolean transferDocument(Record record) throws Exception {
        System.out.println(".......... Nara_transferDocument......");
        System.out.println(" .....record : branchCode " + record.get("branchCode") + " docCode = " + record.get("docCode")
                + " oldStartNo = " + record.get("oldStartNo") + " oldCurrentNo = " + record.get("oldCurrentNo")
                + " oldLastNo = " + record.get("oldLastNo"));

        boolean updateOk = false;
        Mrecord stockdp;

        stockdp = CFile.opens("stockdepart@insuredocument");
        // The space after branchCode gives the four-character branch width, since the detail temp
        // stores the code trimmed.
        boolean okfindR = stockdp.equal("R" + record.get("branchCode") + " " + record.get("docCode") + record.get("oldStartNo") + record.get("oldSendDate"));
        System.out.println(" ------------- >>.  okfindR = " + okfindR);

        if (!okfindR) {
            okfindR = stockdp.equal("T" + record.get("branchCode") + " " + record.get("docCode") + record.get("oldStartNo") + record.get("oldSendDate"));
        }
        System.out.println(" ------------- >>.  okfindT = " + okfindR);

        if (okfindR) {
            while ((okfindR && (("R".compareTo(stockdp.get("statusStock")) == 0) || ("T".compareTo(stockdp.get("statusStock")) == 0))) && (record.get("branchCode").trim().compareTo(stockdp.get("deptCode").trim()) == 0) && (record.get("docCode").compareTo(stockdp.get("docCode")) == 0)) {
                System.out.println(" ........... stkD ==>>> startNo : " + stockdp.get("startNo")
                        + " currentNo : " + stockdp.get("currentNo") + "  lastNo : " + stockdp.get("lastNo"));
                System.out.println(" ........... recD ==>>> startNo : " + record.get("startNo")
                        + " currentNo : " + record.get("currentNo") + "  lastNo : " + record.get("lastNo"));
                System.out.println(" condition = " + ((M.cmps(record.get("startNo"), stockdp.get("currentNo"))) >= 0 && (M.cmps(record.get("lastNo"), stockdp.get("lastNo"))) <= 0));

                if ((((M.cmps(record.get("startNo"), stockdp.get("currentNo"))) >= 0 && (M.cmps(record.get("lastNo"), stockdp.get("lastNo"))) <= 0)) || ((M.cmps(record.get("currentNo"), stockdp.get("currentNo"))) >= 0 && (M.cmps(record.get("lastNo"), stockdp.get("lastNo"))) <= 0)) {

                    String oldStatus = stockdp.get("statusStock");
                    String sendDate = stockdp.get("sendDate");

                    // Built from the record's lastNo and "1" with M.addnum, then set to 12
                    // characters, the width of the number fields.
                    String newCurrentNo = M.setlen(M.addnum(record.get("lastNo"), "1"), 12);

                    stockdp.set("currentNo", newCurrentNo);
                    stockdp.set("statusStock", "T");
                    stockdp.set("currentDate", DateInfo.sysDate());
                    updateOk = stockdp.update();
                    System.out.println(" ---- naraBugInsert () = updateOk = " + updateOk);

                    // When sheets remain after the transferred range, a further row with the old
                    // status is added from the number after the record's lastNo to oldLastNo, and
                    // the search ends.
                    if (updateOk && M.cmps(record.get("lastNo"), stockdp.get("lastNo")) < 0) {
                        stockdp.set("deptCode", record.get("branchCode"));
                        stockdp.set("docCode", record.get("docCode"));
                        stockdp.set("sendDate", record.get("oldSendDate"));
                        stockdp.set("receiveDate", record.get("oldReceiveDate"));
                        stockdp.set("startNo", newCurrentNo);
                        stockdp.set("lastNo", record.get("oldLastNo"));
                        stockdp.set("currentNo", newCurrentNo);
                        stockdp.set("currentDate", record.get("sysDate"));
                        stockdp.set("userID", record.get("buserID"));
                        stockdp.set("statusStock", oldStatus);

                        updateOk = stockdp.insert();
                        break;
                    }
                }
                // Without a break the walk continues, so later rows that also meet the condition
                // are updated as well, and updateOk holds the result of the last write.
                okfindR = stockdp.next();
            }
        }

        System.out.println(" ------------ >>> updateOk : " + updateOk);
        // The receiving-branch row is added only when the last stock write succeeded. It is added
        // over the record's startNo to lastNo, with receiveDate "00000000", userID "0000000" and
        // status S.
        if (updateOk) {
            stockdp.set("deptCode", record.get("forBranch"));
            stockdp.set("docCode", record.get("docCode"));
            stockdp.set("sendDate", record.get("transferDate"));
            stockdp.set("receiveDate", "00000000");
            stockdp.set("startNo", record.get("startNo"));
            stockdp.set("lastNo", record.get("lastNo"));
            stockdp.set("currentNo", record.get("currentNo"));
            stockdp.set("currentDate", record.get("sysDate"));
            stockdp.set("userID", "0000000");
            stockdp.set("statusStock", "S");

            updateOk = stockdp.insert();
        }

        return updateOk;
    }
}
