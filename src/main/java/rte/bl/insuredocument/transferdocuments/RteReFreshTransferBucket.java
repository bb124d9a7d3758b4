/*
 * Copies receipt details from the department stock file back onto branch transfer records, run as
 * a Task. execute checks the parameter type, calls reFreshTransferBucket and maps its outcome to a
 * Result code. reFreshTransferBucket walks transferdocs on index 3 from key 00000000 while
 * receiveDate stays 00000000. For each record it looks up the matching stock entry under the
 * prefixes S, R and C, in that order. When that entry's statusStock is R or C, it stamps the
 * transfer with the stock record's receive date, current date and user, and sets status F.
 */
package rte.bl.insuredocument.transferdocuments;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteReFreshTransferBucket implements Task {

    /**
     * Kept on the instance and set by each execute, so it holds the last run's outcome.
     */
    boolean isSuccess = false;

    /**
     * Result codes are -1 for a non-array parameter, 2 with the exception message, 0 when the
     * refresh returns true and 1 when it returns false.
     */
    public Result execute(Object objPara) {

        if (!(objPara instanceof Object[])) {
            return (new Result("Invalid Parameter  : Object []", -1));
        }

        try {

            System.out.println("  ============= RteReFreshTransferBucket=============== ");
            
            isSuccess = reFreshTransferBucket();
            
        } catch (Exception e) {
            return (new Result(e.getMessage(), 2));
        }

        if (isSuccess) {
            return (new Result(new Boolean(isSuccess), 0));
        } else {
            return (new Result(new Boolean(isSuccess), 1));
        }
    }

    public boolean reFreshTransferBucket() throws Exception {
    	
        System.out.println(" ------ :: reFreshTrnsferBucket :: ------- ");

        // Overwritten by every update, so the return value reflects only the last update
        // performed; it stays true when no record qualifies.
        boolean fResult = true;

        Mrecord stockbranch; //Department stock file
        Mrecord transfered; //Branch transfer file

        stockbranch = CFile.opens ("stockdepart@insuredocument");
        transfered = CFile.opens ("transferdocs@insuredocument");

        transfered.start(3);

        boolean isFind = transfered.equalGreat ("00000000");

        // The loop ends at the first record whose receiveDate differs from 00000000, so index 3
        // must keep those records together from the equalGreat position.
        while (isFind && M.cmps ("00000000", transfered.get ("receiveDate")) == 0) {

        	String forBranch = transfered.get("forBranch");
        	String docCode = transfered.get("docCode");
        	String startNo = transfered.get("startNo");
        	String transferDate = transfered.get("transferDate");

            // The stock key is a status letter followed by branch, document code, start number and
            // transfer date; isFind keeps the last lookup's result.
            isFind = stockbranch.equal ("S"+forBranch+docCode+startNo+transferDate);
            System.out.println(" ---------------------->>. isFind S : "+isFind);
            if (!isFind) 
            	isFind = stockbranch.equal ("R"+forBranch+docCode+startNo+transferDate);
            System.out.println(" ---------------------->>. isFind R : "+isFind);
            if (!isFind) 
            	isFind = stockbranch.equal ("C"+forBranch+docCode+startNo+transferDate);
            System.out.println(" ---------------------->>. isFind C : "+isFind);

            
            // An S match passes the lookups but is skipped here unless its trimmed statusStock
            // reads R or C.
            if (isFind && ("R".compareTo(stockbranch.get("statusStock").trim())==0 || 
            			   "C".compareTo(stockbranch.get("statusStock").trim())==0)) {
	
                transfered.set ("receiveDate", stockbranch.get("receiveDate"));
                transfered.set ("status", "F");
                transfered.set ("sysDate", stockbranch.get("currentDate"));
                transfered.set ("userID", stockbranch.get("userID"));

                fResult = transfered.update ();
            }

            // isFind is reused for the cursor, so the loop condition now tests the next transfer
            // record.
            isFind = transfered.next ();
        }
        
        System.out.println(" ------ :: Exit reFreshTrnsferBucket :: ------- fResult "+fResult);
        return fResult;
    }


}
