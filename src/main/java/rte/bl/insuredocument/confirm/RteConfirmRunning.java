/*
 * Hands out or stores a six-character running number kept in the first record of the confirm_runno
 * file. execute opens that file, then either reads the stored value and writes back a new one,
 * when the caller passes 000000, or overwrites the stored value with the caller's number. A
 * missing parameter array returns -1 and any failure returns code 2.
 */
package rte.bl.insuredocument.confirm;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteConfirmRunning implements Task
{
    Mrecord running;
    
    public RteConfirmRunning()
    {
    }

    public Result execute(Object obj)
    {
	if(!(obj instanceof Object[]))
	{ 
	    return new Result("Invalid Parameter  : Object [] {running}", -1);
	}
	
	Object[] param  = (Object[])obj;
	String runNo = (String)param[0];
	try
	{
	    openFile();
	    // 000000 means "issue the next number"; any other value is stored as given and returned
	    // unchanged.
	    if (runNo.compareTo("000000") == 0)
	    {	
		 runNo = getRunning();
	    }else 
	    {
		 updateRunning(runNo); 
	    }
	}
	catch(Exception e)
	{
	    return new Result(e.getMessage(), 2);
	}
	return new Result(runNo, 0);
    }
    
    public void openFile() throws Exception
    {
      running = CFile.opens("confirm_runno@insuredocument");
    }
    
    public String getRunning() throws Exception
    {	
	String runNo = "";	  
	if(running.first())
	{  
	    runNo = running.get("runNo");     
	    // The caller receives the value read before the update, and the M.inc result, set to
	    // length 6, is left for the next call.
	    running.set("runNo", M.setlen(M.inc(runNo), 6));      
	    running.update();
	    System.out.println("-------------------------get -----------------running...................."+runNo);
	    return runNo;
	}
	return "000000";
    }   
     
    private void updateRunning(String runNo)
    {     
        // A file without a first record cannot be updated, so this throws instead of inserting
        // one.
        if (!running.first())
            throw new RuntimeException("can not update runno");
	running.set("runNo",runNo );
	if (!running.update())
	{
	    System.out.println("can not update runno");
	    throw new RuntimeException("can not update runno");
	}
    }
}
