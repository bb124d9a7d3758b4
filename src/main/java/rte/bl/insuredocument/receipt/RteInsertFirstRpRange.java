/*
 * Registers a first receipt range for a branch. One firstrprange row records branch, start, end
 * and taking date. Then one firstrp row is added for each number from start to end, with status N
 * and zero-filled policy, premium and pay date. The arguments are Object[] {branch,
 * startReceiptNo, endReceiptNo, takingDate}, and any exception while opening or inserting returns
 * code 2.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteInsertFirstRpRange implements Task {
    TempMasicFile tmp;
    Mrecord range, rp;
    String branch,startReceiptNo,endReceiptNo,takingDate;
    public Result execute(Object obj) {
       if (!(obj instanceof Object[]))
          return new Result
             ("Invalid Parameter  : Object [] {branch}",-1);

        Object[] para = (Object[]) obj;
        // The four elements are read before the try, so a shorter array throws out of execute
        // rather than returning a Result.
        branch = (String) para[0];
        startReceiptNo = (String) para[1];
        endReceiptNo = (String) para[2];
        takingDate = (String) para[3];

        try {
          range = CFile.opens("firstrprange@insuredocument");
          rp = CFile.opens("firstrp@insuredocument");
          // Both files are put on key 0 before insertFile writes to them.
          range.start(0);
          rp.start(0);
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
     
     // Numbers compare as strings, so start and end need equal width with leading zeros. A start
     // that sorts after the end still inserts the range row but adds no firstrp rows.
     while(receiptNo.compareTo(endNo) <= 0){
     	rp.set("receiptNo",receiptNo);
     	rp.set("policyNo","00000000");
     	rp.set("ownerBranch",branchNo);
     	rp.set("ownerCaseBranch","000");
     	rp.set("status","N");
     	// sysDate is read on every pass, not once, so rows of one long run may carry different
     	// status dates.
     	rp.set("statusDate",DateInfo.sysDate());
     	rp.set("name","");
     	rp.set("premium","000000000");
     	rp.set("payDate","00000000");
     	rp.insert();
     	
     	receiptNo = M.inc(receiptNo);
     }
    }

}
