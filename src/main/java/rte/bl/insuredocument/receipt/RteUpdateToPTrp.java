/*
 * Copies alreadyCheck flags from a caller's temp file back onto the monthly ptrp file. Parameters
 * are {fileName, branch, yyyymm}. Branch "999" is used as given, and any other branch is replaced
 * by UNW.getMainBranch. The result is code 0, or 2 with the exception message.
 */
package rte.bl.insuredocument.receipt;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.underwrite.UNW;

public class RteUpdateToPTrp implements Task 
{
    Mrecord tmp;
    Mrecord ptr;

    public RteUpdateToPTrp ()
    {

    }

    public  Result execute (Object obj)
    {
        Object [] p ;
        if(!(obj instanceof Object[])) 
        return new Result("Invalid Parameter  : Object [] {fileName,branch,yyyymm}",-1);

        p = (Object [])obj;
        String fileName = (String)p[0],
        branch   =  (String)p[1],
        yyyymm   =  (String)p[2],
        mainbr = branch;

        if(branch.compareTo("999") != 0)   mainbr = UNW.getMainBranch(branch);
        // Both fields are reset so that, when opening fails, finally closes null instead of a
        // handle left by an earlier call.
        ptr = null;
        tmp = null;
        try
        {
            // ptr is opened first because tmp is opened with ptr's layout, so the temp file must
            // share that record layout.
            ptr = CFile.opens("ptrp"+yyyymm+mainbr+"@insuredocument");
            tmp = Masic.opent(fileName,ptr.layout());
            for(boolean has = tmp.first();has;has = tmp.next())
            {
                // Rows whose flag starts with '0' are skipped. Rows with no matching rpNo in ptr
                // are ignored, and update's return value is not checked.
                if(tmp.get("alreadyCheck").charAt(0) != '0')
                {
                    if(ptr.equal(tmp.get("rpNo")))
                    {
                        ptr.set("alreadyCheck",tmp.get("alreadyCheck"));
                        ptr.update();
                    }
                }
            }
        }catch(Exception e)
        {
            return new Result(e.getMessage(),2);
        }
        finally
        {
            CFile.close(tmp, ptr);
        }
        return new Result("",0);
    }
}
