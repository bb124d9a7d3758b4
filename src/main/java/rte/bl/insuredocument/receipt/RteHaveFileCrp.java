/*
 * Reports whether the check file for a branch and month exists in insuredocument, its name being
 * "checkcrp", then branch, then yyyymm. The Result holds Boolean true or false with code 0, or the
 * exception message with code 1, for instance when the array holds fewer than two elements.
 */
package rte.bl.insuredocument.receipt;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteHaveFileCrp implements Task{
	Mrecord fcrp;
	String yyyymm, branch;
	public RteHaveFileCrp(){
	}
	public Result execute(Object obj){
		if(!(obj instanceof Object[])) 
			return new Result("Invalid Parameter  : Object [] {yyyymm,branch}",-1);
		Object[] parameter = (Object[])obj;
		yyyymm = (String) parameter[0];
		branch = (String) parameter[1];
		try{
			System.out.println("branch+yyyymm"+branch+"***"+yyyymm);
			boolean fileExist = CFile.isFileExist("checkcrp"+branch+yyyymm+"@insuredocument");
			System.out.println(" STATUS="+Masic.fileStatus("checkcrp"+branch+yyyymm+"@insuredocument"));
			System.out.println(" b = "+fileExist);
			if(fileExist){
				return new Result(new Boolean(true),0);
			}
		}catch(Exception e ){		
			return new Result(e.getMessage(),1);
		}
		return new Result(new Boolean(false),0);
	}
}
