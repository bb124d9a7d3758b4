/*
 * Reports whether the insuredocument file "hqxtrp" + yyyymmdd without its first two characters +
 * branch exists, and returns the answer as a Boolean in a code-0 Result. Only CFile.isFileExist
 * decides that answer; the Masic file status is just printed. A non-array argument gives code -1,
 * and an exception inside the try gives code 1 with its message.
 */
package rte.bl.insuredocument.receipt;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteHaveFileHqx  implements Task {
	Mrecord fhqx;
	
   String yyyymmdd,branch;
   public Result execute(Object obj) {
		if (!(obj instanceof Object[])) {
		  return new Result("Invalid Parameter  : Object [] {yyyymm,branch}",
							-1);
		}
		boolean b=false;
		Object[] para = (Object[]) obj;
		// para[0] and para[1] are read before the try, so a short array or a non-String element
		// throws out of execute instead of coming back as a Result.
		yyyymmdd = (String) para[0];
		branch =  (String) para[1];
      try {
      	System.out.println("branch"+branch+"**yyyymmdd**"+yyyymmdd);
      	// A null yyyymmdd, or one shorter than two characters, throws here inside the try and
      	// returns code 1.
      	b=CFile.isFileExist("hqxtrp"+yyyymmdd.substring(2)+branch+"@insuredocument");
			System.out.println(" STATUS="+Masic.fileStatus("hqxtrp"+yyyymmdd.substring(2)+branch+"@insuredocument"));      	
			System.out.println(" b = "+b);
			if (b)     	
				return new Result(new Boolean(true), 0);
			else
				return new Result(new Boolean(false), 0);				     
		} catch (Exception e) {
		 return new Result(e.getMessage(),1);
		} 	}
}
