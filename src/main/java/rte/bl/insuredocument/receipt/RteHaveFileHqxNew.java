/*
 * Reports whether the file "hqxtrp" + yyyymmdd without its first two characters +
 * "@insuredocument" exists, and returns a Boolean with code 0. Only para[0] is read, and the name
 * carries no branch. A non-array argument gives code -1, and an exception during the check gives
 * code 1.
 */
package rte.bl.insuredocument.receipt;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteHaveFileHqxNew  implements Task {
	Mrecord fhqx;
   String yyyymmdd;
   public Result execute(Object obj) {
		if (!(obj instanceof Object[])) {
		  return new Result("Invalid Parameter  : Object [] {yyyymm,branch}",
							-1);
		}
		boolean b=false;
		Object[] para = (Object[]) obj;
		yyyymmdd = (String) para[0];
     try {
      	System.out.println("**yyyymmdd**"+yyyymmdd);
      	// The name is built again on the next line for the status print, so both copies must stay
      	// identical. A null yyyymmdd, or one shorter than two characters, throws here and returns
      	// code 1.
      	b=CFile.isFileExist("hqxtrp"+yyyymmdd.substring(2)+"@insuredocument");
			System.out.println(" STATUS="+Masic.fileStatus("hqxtrp"+yyyymmdd.substring(2)+"@insuredocument"));      	
			System.out.println(" b = "+b);
			if (b)     	
				return new Result(new Boolean(true), 0);
			else
				return new Result(new Boolean(false), 0);				     
		} catch (Exception e) {
		 return new Result(e.getMessage(),1);
		} 	}
}
