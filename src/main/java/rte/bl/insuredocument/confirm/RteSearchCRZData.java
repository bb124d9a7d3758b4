/*
 * Counts and totals receipts for one status and month across the irctrl, orctrl and wrctrl receipt
 * control files. getData walks each file on index 4 from the first key at or after status plus
 * month. It stops at the first record whose currentStatus plus the first six characters of sysDate
 * differ, or at the end, and stores the count and summed premium in its row of data.
 */
package rte.bl.insuredocument.confirm;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchCRZData implements Task
{
    
     /**
      * Rows 0, 1 and 2 hold the irctrl, orctrl and wrctrl results; column 0 is the count and
      * column 1 the premium total.
      */
     String[][] data = new String[3][2];
   
    public RteSearchCRZData()
    {
    }

    public Result execute(Object obj)
    {
       if(!(obj instanceof Object[]))
	{ 
	  return new Result("Invalid Parameter  : Object [] {month,status}", -1);
	}
	Object[] os = (Object[])obj;
	try
	{
	    String month = (String)os[0];
	    String status = (String)os[1];
	    Mrecord irc = CFile.opens("irctrl@receipt");
	    Mrecord orc = CFile.opens("orctrl@receipt");
	    Mrecord wrc = CFile.opens("wrctrl@receipt");
	    getData(irc,status,month,0);
	    getData(orc,status,month,1);
	    getData(wrc,status,month,2);
	    System.out.println("data ------------->"+data[0]+"     "+data[1]+"         "+data[2]);
	    return new Result(data, 0);
	}
	catch(Exception e)
	{
	    return new Result(e.getMessage(), 2);
	}
    }
    
    private void getData(Mrecord rctrl,String status,String month,int block)
    {
       int count = 0;
       // With no matching record the loop never runs and the total stays 0000000.
       String prem = "0000000";
       rctrl.start(4);
       rctrl.equalGreat(status+month);
    
       // count and sum receipts whose status and month match
       while((status+month).compareTo(rctrl.get("currentStatus") + rctrl.get("sysDate").substring(0,6)) == 0)
       {
	   count +=1;
           prem = M.addnum(prem, rctrl.get("premium"));
	   if (!rctrl.next())
	       break;
       }
	   data[block][0] =  M.itoc(count);
	   data[block][1] =  prem;
       
    }
}
