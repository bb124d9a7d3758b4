/*
 * Registers a receipt range for a branch. One receiptrange row holds branch, start, end and taking
 * date. Then one receiptdetail row is added per number in the range, with status N and zero-filled
 * or blank policy, premium, pay date, name, book and transfer fields. The expected Object[] is
 * {branch, startReceiptNo, endReceiptNo, takingDate}, read before the try; any exception while
 * opening or inserting returns code 2 with its message.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteInsertTrpRange  implements Task {
    TempMasicFile tmp;
    Mrecord range, detail;
    String branch,startReceiptNo,endReceiptNo,takingDate;
    public Result execute(Object obj) {
       if (!(obj instanceof Object[]))
          return new Result("Invalid Parameter  : Object [] {branch}",-1);

        Object[] para = (Object[]) obj;
        branch = (String) para[0];
        startReceiptNo = (String) para[1];
        endReceiptNo = (String) para[2];
        takingDate = (String) para[3];
        try {
          range = CFile.opens("receiptrange@insuredocument");
          detail = CFile.opens("receiptdetail@insuredocument");
          // Both records are put on key 0 before insertFile starts inserting.
          range.start(0);
          detail.start(0);
          insertFile(branch,startReceiptNo,endReceiptNo,takingDate);
        } catch (Exception e) {
          return new Result(e.getMessage(),2);
        }
        return new Result("", 0);
    }

    private void insertFile(String branchNo,String receiptNo,String endNo,String date) throws Exception {
     range.set("branch",branchNo);
     range.set("startReceiptNo",receiptNo);
     range.set("endReceiptNo",endNo);
     range.set("takingDate",date);
     range.set("reserve","0");
     range.insert();
     
     // receiptNo is the loop cursor and advances through M.inc until it sorts after endNo. Start
     // and end must share a width for this string order to follow numeric order; if the start is
     // already past the end, only the range row is written.
     while(receiptNo.compareTo(endNo) <= 0){
     	detail.set("receiptNo",receiptNo);
     	detail.set("policyNo","00000000");
     	detail.set("ownerBranch",branchNo);
     	detail.set("submitBranch","000");
     	detail.set("premium","000000000");
     	detail.set("payDate","00000000");
     	detail.set("receiptStatus","N");
     	// statusDate is read from the clock for each detail row rather than once per range.
     	detail.set("statusDate",DateInfo.sysDate());
     	detail.set("preNameCode","000000");
     	detail.set("firstName","");
     	detail.set("lastName","");
     	detail.set("bookNo","000000");
     	detail.set("transfer","");
     	detail.insert();
     	
     	receiptNo = M.inc(receiptNo);
     }
    }

}
