/*
 * Appends rows to unreceive@warehouse. The parameter is Object[] whose first element is a Vector
 * of String[]. Each array fills the eight fields of one row, which is then inserted. The Result
 * holds a Boolean with code 0, or an exception message with code 1.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSaveUnReceive implements Task {

	public Result execute (Object parameter)
	{
		if (!(parameter instanceof Object []))
			return new Result("Invalid Parameter  : Object [] ", -1);

		try {
			System.out.println(" --- This RteSaveUnReceive --- ");
			
			Object [] obj = (Object [])parameter;
			
			System.out.println("  --- >>. 1 param.length = " + obj.length );
			Vector vUR = (Vector)obj[0];

			System.out.println(" vUR.size() = " + vUR.size());
			
			Mrecord unreceive = CFile.openbuild("unreceive@warehouse");
			
			boolean fincrease = true;
			for(int i=0;i< vUR.size();i++) 
			{	
				System.out.println(" inloop " + i);
				
				// Positions 0 to 7 map to policyNo, jobCode, regionCode, periodic, printDate,
				// sysDate, remark and reserve. An array shorter than eight throws
				// ArrayIndexOutOfBoundsException, which ends the loop with code 1.
				String []rSkill = (String[])vUR.elementAt(i);
				
				System.out.println(" -- >> 1");
				// The same record buffer is reused for every row. All eight fields are set each
				// time, so no value carries over from the previous row.
				unreceive.set("policyNo",rSkill[0]);
				System.out.println(" -- >> 2");
				unreceive.set("jobCode",rSkill[1]);
				System.out.println(" -- >> 3");
				unreceive.set("regionCode",rSkill[2]);
				System.out.println(" -- >> 4");
				unreceive.set("periodic",rSkill[3]);
				System.out.println(" -- >> 5");
				unreceive.set("printDate",rSkill[4]);
				System.out.println(" -- >> 6");
				unreceive.set("sysDate",rSkill[5]);
				System.out.println(" -- >> 7");
				unreceive.set("remark",rSkill[6]);
				System.out.println(" -- >> 8");
				unreceive.set("reserve",rSkill[7]);	
				System.out.println(" -- >> 9");
				// insert() comes first in the expression, so it still runs after an earlier
				// failure has made fincrease false.
				fincrease = unreceive.insert() && fincrease;
				System.out.println(" --- ddd finsert = " + fincrease);
			}
			// Returns false if any insert failed; an empty vector gives true.
			return new Result(new Boolean(fincrease),0);
		}catch(Exception e){
			return new Result(e.getMessage(),1);	
		}

	}
}
