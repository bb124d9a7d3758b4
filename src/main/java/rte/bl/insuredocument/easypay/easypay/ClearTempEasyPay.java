/*
 * Moves the pending smart-card entries from the newwarn files into the hissmrtcard@newservice
 * history, then calls CFile.build on both newwarn files. The first pass writes one history entry
 * for each smrtcard@newwarn record, with seqNo "01" and with the paper, check, return and action
 * fields blank or "00000000". The second pass fills the address and paper-print fields of those
 * entries from submitletter@newwarn. The passes must run in this order, because the second pass
 * finds its rows by policy number plus "01".
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class ClearTempEasyPay implements Task{

    public Result execute(Object parameter) {
        try{
            String md;

            // A non-String parameter fails this cast and comes back with status 1.
            md = (String)parameter;

            clearTempCard();

            return new Result(M.stou("success"),0);
        } catch(Exception e)
        {
            return new Result(e.getMessage(),1);
        }
    }

    public void clearTempCard()throws Exception
    {
        Mrecord warnFile, smrtcardFile,hissFile;
        boolean crt,ccrt;

        // The variable names do not match the files: warnFile reads smrtcard@newwarn and
        // smrtcardFile reads submitletter@newwarn.
        warnFile = Masic.opens("smrtcard@newwarn");
        smrtcardFile = Masic.opens("submitletter@newwarn");
        hissFile = Masic.opens("hissmrtcard@newservice");
        // Key 1 is selected once, before both passes; the second pass looks rows up by the policy
        // number with "01" appended.
        hissFile.start(1);

      //------------------------------------------------------
        crt = warnFile.first();
        while (crt)
        {
            hissFile.set("sysDate",warnFile.get("sysDate"));
            hissFile.set("typeOfPolicy",warnFile.get("typeOfPolicy"));
            hissFile.set("area",warnFile.get("area"));
            hissFile.set("mode",warnFile.get("mode"));
            hissFile.set("policyNo",warnFile.get("policyNo"));
            hissFile.set("seqNo","01");
            hissFile.set("grunning",warnFile.get("grunning"));
            hissFile.set("preName",warnFile.get("preName"));
            hissFile.set("firstName",warnFile.get("firstName"));
            hissFile.set("lastName",warnFile.get("lastName"));
            hissFile.set("qrid",warnFile.get("grid"));
            hissFile.set("ref1",warnFile.get("ref1"));
            hissFile.set("ref2",warnFile.get("ref2"));
            // The source field names differ from the history names here: printedCardDate becomes
            // printCardDate and userIDPrintCard becomes usrIDPrintCard.
            hissFile.set("printCardDate",warnFile.get("printedCardDate"));
            hissFile.set("usrIDPrintCard",warnFile.get("userIDPrintCard"));
            hissFile.set("address1","");
            hissFile.set("address2","");
            hissFile.set("zipCode","");
            // These dates start as "00000000"; the paper-print date and the address fields are
            // overwritten by the second pass only when a letter exists for the policy.
            hissFile.set("printPaperDate","00000000");
            hissFile.set("usrIDPrintPaper","");
            hissFile.set("checkDate","00000000");
            hissFile.set("usrIDCheck","");
            hissFile.set("sendType","L");
            hissFile.set("returnCode","");
            hissFile.set("returnDate","00000000");
            hissFile.set("usrIDReturn","");
            hissFile.set("actionCode","F");
            hissFile.set("requestDate","00000000");
            hissFile.set("actionBranch","");
            hissFile.set("actionDate","00000000");
            hissFile.set("actionReferenceBook","");
            // A failed insert is only logged with its policy number, and the loop goes on.
            if(!hissFile.insert())
                System.out.println("Has in hiss file "+warnFile.get("policyNo"));

            crt = warnFile.next();

        }

        ccrt = smrtcardFile.first();
        while (ccrt)
        {
            // A letter with no matching "01" history entry is skipped, while a failed update stops
            // the run with the file's last error.
            if(hissFile.equal(smrtcardFile.get("policyNo")+"01"))
            {
                hissFile.set("address1",smrtcardFile.get("address1"));
                hissFile.set("address2",smrtcardFile.get("address2"));
                hissFile.set("zipCode",smrtcardFile.get("zipCode"));
                hissFile.set("printPaperDate",smrtcardFile.get("printedPaperDate"));
                hissFile.set("usrIDPrintPaper",smrtcardFile.get("userIDPrintPaper"));
                if(!hissFile.update())
                    throw new Exception("update file hissmrtcard@newservice error "+hissFile.lastError());
            }

            ccrt = smrtcardFile.next();
        }

        // The build calls run only after both passes have read their files, and any exception
        // thrown earlier skips them.
        CFile.build("submitletter@newwarn");
        CFile.build("smrtcard@newwarn");
    }
//----------------------------------------------------------------------------//

    public static void main(String args[])
    {
        try
        {
            new ClearTempEasyPay().clearTempCard();
        } catch (Exception err)
        {
            err.printStackTrace(System.out);
        }
    }

}
