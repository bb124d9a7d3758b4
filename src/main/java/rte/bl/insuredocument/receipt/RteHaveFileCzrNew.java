/*
 * Same existence check as RteHaveFileCzr, but the file is named from the date alone: "czrtrp" plus
 * yyyymmdd without its first two characters, so a second array element is never read. The Result
 * is a Boolean with code 0, or code 1 with the exception message when the date is too short or the
 * check throws.
 */
package rte.bl.insuredocument.receipt;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteHaveFileCzrNew implements Task{
	Mrecord fczr;
	String yyyymmdd;
	public RteHaveFileCzrNew(){
	}
	public Result execute(Object obj){
		if(!(obj instanceof Object[])) 
			return new Result("Invalid Parameter  : Object [] {yyyymm,branch}",-1);
		Object[] parameter = (Object[])obj;
		yyyymmdd = (String) parameter[0];
		 
		try{
			System.out.println("**yyyymmdd**"+yyyymmdd);
			boolean fileExist = CFile.isFileExist("czrtrp"+yyyymmdd.substring(2)+"@insuredocument");
			System.out.println(" STATUS="+Masic.fileStatus("czrtrp"+yyyymmdd.substring(2)+"@insuredocument"));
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
