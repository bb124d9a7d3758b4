/*
 * Adds a subtitle row whose hcode follows the code of the last row in subtitle@warehouse. The
 * parameter is a String[] whose first element is the description. The Result holds the insert's
 * Boolean with code 0, or an exception message with code 1.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSaveSubTitle implements Task {
	/**
	 * Because fsuccess is a field, it keeps its value between calls on the same instance until the
	 * next insert sets it.
	 */
	boolean fsuccess = true;
	public Result execute (Object parameter)
	{

		if (!(parameter instanceof String []))
		{
			
			return new Result("Invalid Parameter  : String [] ", -1);
		}

		try {
			System.out.println(" --- This RteSaveSubTitle ()  --- ");
			String [] param = (String[])parameter;
			String description = param[0];


		  	Mrecord subTitle =  CFile.opens("subtitle@warehouse");
			boolean sf = subTitle.last();
			System.out.println(" sf = " + sf);
           	String hcode = subTitle.get("hcode");
        	// next code follows the last one, starting at 01
        	if( hcode.trim().length() == 0)
        	{
		 		hcode = "01";    		    
			}
		 	else{ 	 
		 		// M.addnum adds one to the last code and M.setlen fits the result to two
		 		// characters.
		 		hcode = M.setlen(M.addnum(hcode,"1"),2) ; 
		 	}

			subTitle.set("hcode",hcode);
			subTitle.set("description",description);
			fsuccess = subTitle.insert();
			System.out.println(" fsuccess : " + fsuccess);
	      }catch(Exception e){
			return new Result(e.getMessage(),1);	
		}

	return new Result(new Boolean(fsuccess),0);

	}

}
