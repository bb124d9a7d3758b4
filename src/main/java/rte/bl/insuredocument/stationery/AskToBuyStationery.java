/*
 * Saves one purchase-request row per entry into tobuystationerytemp. Element 0 of the MyVector is
 * the user ID, element 1 the request date, and each later String[] gives the code at index 0 and
 * the quantity at index 2.
 */
package rte.bl.insuredocument.stationery;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.MyVector;

public class AskToBuyStationery implements Task  
{
	public AskToBuyStationery(){ }
	
	public Result execute(Object pbData) {
		try {
			MyVector v = (MyVector)pbData;
			
			String userID = (String)v.get(0);
			String toBuyDate = (String)v.get(1);
			
			Mrecord f = CFile.opens("tobuystationerytemp@insuredocument");
			
			for(int i = 2, n = v.size(); i<n; i++) {
				String[] temp = (String[])v.get(i);
				
				f.set("code", temp[0]);
				f.set("toBuy", temp[2]);
				f.set("userID", userID);
				f.set("toBuyDate", toBuyDate);
				
				// A failed insert closes the file and throws, which returns code -1; rows inserted
				// before it stay.
				if(!f.insert()) {
					int err = f.lastError();
					f.close();
					throw new Exception("insert tobuystationerytemp error : " + err);
				}
			}
			
			f.close();
			
			return new Result("insert..ok", 0);
		}
		catch(Exception e)  {
			return new Result(e.getMessage(), -1);
		}
	}

}
