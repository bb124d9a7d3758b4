/*
 * Opens a named temporary file with a fixed ten-field layout, sets flagForBook on each of its
 * records, and returns the outcome as a Boolean in the Result.
 */
package rte.bl.insuredocument;

import manit.Layout;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.Rtemp;

/**
** Marks every record of the given temp file with flagForBook = "1"
*/
public class RteDeleteReceipt implements Task 
{

	Mrecord 	tmp;


	/**
	 * Widths pair by index with field and total 53 bytes per record, so both arrays must keep the
	 * same length and order.
	 */
	int	  len[]		= {12,8,1,1,8,1,9,6,6,1};

	String  field[]	= {"rpNo","policyNo","typeOfPol","currentStatus","cancelDate","orig    inalStatus","premium","statusDate",
												"payPeriod","flagForBook"};

	Layout lay;
	String fileName;
	
	public Result execute(Object obj)
	{
		boolean ok;
		
		if (!(obj instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] {fileName}" ,-1);

		fileName  = (String)((Object[])obj)[0];

		
		try
		{
			lay = new Rtemp(field,len).layout();
			tmp = Masic.opent(fileName , lay);
			
			ok  = DelData(tmp);
		}
		catch(Exception e)
		{
			return new Result(e.getMessage(),2);
		}

		return new Result(new Boolean(ok),0) ;

	}

	/**
	 * Walks the file from first to last. ok is the last update's result, so an empty file returns
	 * false, and any error reaches execute as result code 2.
	 */
	private boolean DelData(Mrecord tmp) throws Exception 
	{
		boolean ok = false;

		boolean found = false;

		found = tmp.first();
	
		while (found)				
		{
				tmp.set("flagForBook","1");
				ok = tmp.update();
				found = tmp.next();		
		}
		return ok;
	
	}




	
}
