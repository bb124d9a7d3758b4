/*
 * Replaces one existing trplettertoinsured record with letter details from a String array passed
 * as the first element of the Object[] parameter. The array is read by position, and data[2] is
 * the rpNo key. The call returns code 0 with an empty message, or code 1 with the exception
 * message.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteUpdateMessageToInsured implements Task 
{
	Mrecord trp;

	public RteUpdateMessageToInsured ()
	{

	}
	
	public Result execute (Object obj)
	{
		if(!(obj instanceof Object[])) 
		return new Result("Invalid Parameter  : Object [] {String rpNo}",-1);
		
		String data[];
		Object o[] = (Object[])obj;
		data = (String[]) o[0];
		try
		{
			trp = CFile.opens("trplettertoinsured@insuredocument");
			
			// A missing key raises an exception with a fixed message that is returned as code 1,
			// so this task never creates a record.
			if(!trp.equal(data[2])) 
	      	throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00e1\u00a1\u00e9\u00e4\u00a2"));
	      
	      	trp.set("rpNo",data[2]);
	      	trp.set("branch",data[1]);
	      	trp.set("printDate",data[0]);
	      	trp.set("policyNo",data[3]);
	      	trp.set("insuredName",data[4]);
	      	trp.set("address1",data[5]);
	      	trp.set("address2",data[6]);
	      	trp.set("bookNo",data[11]);
	      	// reasonCode keeps the first two characters of data[7] and statusReturn the first of
	      	// data[9]. A shorter string makes substring throw, which ends in code 1.
	      	trp.set("reasonCode",data[7].substring(0,2));
	      	trp.set("statusReturn",data[9].substring(0,1));
	      	trp.set("returnDate",data[10]);
	      	trp.set("remark",data[8].trim());

			// The edited buffer is saved in r before the delete and put back before the insert, so
			// the re-inserted record carries the new values.
			Record r =  trp.copy();		
			trp.delete();
			trp.putBytes(r.getBytes());
			trp.insert();	      
		}catch(Exception e)
		{
			e.printStackTrace();
			return new Result( e.getMessage()  ,  1);
		}
		return new Result("" ,  0);
	}
}
