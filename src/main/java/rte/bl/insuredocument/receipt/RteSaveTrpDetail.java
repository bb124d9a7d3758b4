/*
 * Stores one row in trplettertoinsured@insuredocument per printed letter, stamps each with today's
 * date as printDate, and marks it as not yet returned.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSaveTrpDetail implements Task{
	Mrecord trp;
	String sysDate = "";
	public Result execute(Object inMessage){
		if(!(inMessage instanceof Object[])) return new Result ("Invalid Parameter  : Object [] {String rpNo}", -1);
		    
			// Element 0 is a Vector of String[], each with at least 8 entries: branch, rpNo,
			// policyNo, name, two address lines, reason text and book number. This cast runs
			// before the try, so a wrong type is thrown to the caller.
			Vector vTrp = (Vector)((Object [])inMessage)[0];
			sysDate = DateInfo.sysDate ();
			try{
			  trp = CFile.opens ("trplettertoinsured@insuredocument");
			  for(int i=0;i<vTrp.size();i++){
			  	String temp[] = (String[])vTrp.elementAt(i);
			  	trp.set("rpNo",temp[1]);
			  	trp.set("branch",temp[0]);
			  	trp.set("printDate",sysDate);
			  	trp.set("policyNo",temp[2]);
			  	trp.set("insuredName",temp[3]);
			  	trp.set("address1",temp[4]);
			  	trp.set("address2",temp[5]);
			  	// bookNo joins entry 7, a slash and the year (the first four characters of
			  	// sysDate).
			  	trp.set("bookNo",""+temp[7]+"/"+sysDate.substring(0,4));
			  	trp.set("reasonCode",temp[6].substring(0,2));
			  	// "N" and an all-zero returnDate mark the letter as not returned;
			  	// RtePrintRetLetter counts only "Y" as returned.
			  	trp.set("statusReturn","N");
			  	trp.set("returnDate","00000000");
			  	trp.set("remark"," ");
			  	
			  	trp.insert ();
			}//end for
		}catch (Exception e) {
					e.printStackTrace ();
		      // Rows inserted before a failure stay written, and the result code is 1.
		      return new Result(e.getMessage(),1);
    }//end try-catch
   
		return new Result("",0);
	}
}
