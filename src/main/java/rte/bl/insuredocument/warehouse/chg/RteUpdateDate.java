/*
 * Sets printDate on change-document records in the year file named by sysDate. A record is changed
 * only when it is in the from+periodic+sysDate group and its policy and book number match. The
 * arguments come in this order: print date, policy, sysDate, from, book number, periodic. The
 * result is "Update success" with status 0, or status -1 with the exception message, including
 * when the argument is not a String array.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteUpdateDate implements Task
{
	Mrecord docsFile ;

	public Result execute ( Object argu )
	{

		String [] par ;
		try
  		{
  		
  			par = (String []) argu;
  			
  			String sysDatePrint = par[0] ;
  			String policyNo = par[1] ;
  			String sysDate = par[2];
  			String from = par[3];
	 		String bookNo = par[4];
			String periodic = par[5];	
			
	System.out.println(" --- >> RteUpdateDate printDate "+sysDatePrint+" policy "+policyNo+" sysDate "+sysDate+" from "+from+" bookNo "+bookNo+" period "+periodic);

		// ------- open Master File ----------- //
		boolean update = false ;
		int i = 0;
		// The year comes from the first four characters of sysDate, so only that year's file is
		// searched.
		docsFile = CFile.opens("docschg"+sysDate.substring(0,4)+"@warehouse");
		
			// The loop checks the concatenated from, periodic and sysDate on each record, so it
			// stops as soon as the group ends.
			boolean docsFind = docsFile.equal(from+periodic+sysDate);
			
			while ( docsFind && (docsFile.get("from")+docsFile.get("periodic")+docsFile.get("sysDate")).equals(from+periodic+sysDate) )
			
			{  // start update Change 
			
					
					// All matching records in the group are updated, not only the first one.
					if ( (docsFile.get("policyNo")).equals(policyNo) 
								&& (docsFile.get("bookNo")).equals(bookNo) )
					{
						docsFile.set("printDate",sysDatePrint);
						docsFile.update();
						update = true ;
						System.out.println("updateOk is :"+update);

						if ( ! update )
					 		throw new Exception( M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00cd\u00d1\u00be\u00e0\u00b4\u00b5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00c5\u00a7\u00e1\u00bf\u00e9\u00c1\u00e4\u00b4\u00e9") ) ;
																
					}
					
					docsFind = docsFile.next();
					
			}// end while 
		
		
			// Success is reported even when no record matched.
			return new Result("Update success", 0);
			
  		}
  		catch ( Exception e )
  		 {
  		 	return new Result("Error in update change : "+e.getMessage(),-1);
  		 }
	
	} // end method execute	  

}
