/*
 * Runs one confirmation task through CRZData, chosen by the action code: 'B' builds the
 * confirmation file, 'O' opens it and 'L' loads it for printing. The file name comes from the
 * status and the period without its first two characters. A failure returns status 2 with the
 * exception message.
 */
package rte.bl.insuredocument.confirm;

import manit.M;
import manit.rte.Result;
import manit.rte.Task;

public class RteCRZData implements Task{
		
		public RteCRZData() {}
		
		public Result execute (Object parameter)
		{
			if (! (parameter instanceof Object []))
				return new Result ("Invalid Parameter  : Object [] {status, period," +
				"premium,confirm,action}", -1);
			Object [] paras = (Object []) parameter;
			
			try
			{
				String status = (String) paras[0];
				String period = (String)paras[1];
				String premium = (String) paras[2];
				String confirm = (String) paras[3];
				String action = (String) paras[4];				
				
				CRZData crzdata = new CRZData(status);						
				String fname = "confirm_n" + status.toLowerCase() + "rp" + 
						period.substring(2) + "@insuredocument";
				String sdate = period;
				String edate = period;
				
				// For any status except 'R', the range starts at the half month that holds the
				// period. A day of 20 gives day 16 of the same month, and a day of 10 gives day
				// 01.
				if(status.charAt(0) != 'R')
				{
					if(M.ctoi(period.substring(6)) > 15)	
						sdate = period.substring(0,6) + "16";
					else
						sdate = period.substring(0,6) + "01";							
				}							
			
				if(action.charAt(0) == 'B')
				{
					// A buildFile result of 2 is reported as status 1.
					if(crzdata.buildFile(fname,sdate, edate, premium,confirm.charAt(0) == 'Y' ? true : false) == 2)
						return new Result("", 1);
				}
				else if(action.charAt(0) == 'O')
				{
					int t[] = crzdata.openFile(fname);
					return new Result(t,0);
				}
				else if(action.charAt(0) == 'L')	
				{
					String newdate = "";
					// The new date is optional and is read only when a sixth parameter is present.
					if(paras.length == 6)	newdate = (String) paras[5];						
				
					crzdata.loadDataToPrint(confirm, fname, premium,newdate);
					System.out.println("after search...............................");							
				}				
			}//try
			catch (Exception e)
			{
				return new Result (e.getMessage(), 2);
			}	
			return new Result ("", 0);
		}//execute
	}//class
