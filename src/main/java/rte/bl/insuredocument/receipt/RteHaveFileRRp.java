/*
 * Reports whether "checkrrp" + branch + yyyymm + "@insuredocument" exists, and returns Boolean
 * true or false with code 0. A non-array argument gives code -1, and an exception from the check
 * gives code 1 with its message.
 */
package rte.bl.insuredocument.receipt;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteHaveFileRRp  implements Task {
	Mrecord frrp;
	
   String yyyymm,branch;
   public Result execute(Object obj) {
		if (!(obj instanceof Object[])) {
		  return new Result("Invalid Parameter  : Object [] {yyyymm,branch}",
							-1);
		}
		boolean b=false;
		Object[] para = (Object[]) obj;
		yyyymm = (String) para[0];
		branch =  (String) para[1];
      try {
      	System.out.println("branch+yyyymm"+branch+"***"+yyyymm);
      	// Branch comes before the month here and yyyymm is used whole. The same name is rebuilt on
      	// the next line for logging, so both must change together.
      	b=CFile.isFileExist("checkrrp"+branch+yyyymm+"@insuredocument");
			System.out.println(" STATUS="+Masic.fileStatus("checkrrp"+branch+yyyymm+"@insuredocument"));      	
			System.out.println(" b = "+b);
			if (b)     	
				return new Result(new Boolean(true), 0);
			else
				return new Result(new Boolean(false), 0);				     
		} catch (Exception e) {
		 return new Result(e.getMessage(),1);
		} 
	}
}
