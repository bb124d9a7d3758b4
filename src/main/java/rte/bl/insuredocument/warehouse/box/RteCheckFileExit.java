/*
 * Runs as a Task whose params[0] picks a mode: "0" checks the warehouse file named by params[1],
 * and "1" builds a scan file through ScanBox for list params[1] and box params[2]. Both modes
 * return {Boolean, date}. Code -1 means the input is not an array, 2 carries an exception message,
 * and 1 means any other mode.
 */
package rte.bl.insuredocument.warehouse.box;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteCheckFileExit   implements  Task {

	public Result execute(Object paramIn)  {
		if(  !(paramIn instanceof Object[] )    )
			return  new Result("Invalid Parameter  :  Object []" ,-1);
		try{
			System.out.println("  ============= RteCheckFileExit =============== ");
			Object[] params = (Object[])paramIn;

	 		if(params[0].toString().equals("0"))
				return new Result(checkFileExit(params[0].toString(),params[1].toString()), 0);
   	 		if(params[0].toString().equals("1"))
				return new Result(scanProcess(params[1].toString(),params[2].toString()), 0);
		}catch(  Exception ex ){
			return new Result(ex.getMessage(), 2);
		}
		return new Result(null,1);
	}

	/**
	 * Returns true only for an existing file with a first record and a nonzero size, paired with
	 * that record's transactionDate. Otherwise it returns false with "00000000".
	 */
	public Object[] checkFileExit(String msgRet,String chkTRP   )throws Exception {
		boolean foundFile ;
		if( (foundFile = CFile.isFileExist(chkTRP+ "@warehouse")) ){
			Mrecord trpFile = CFile.opens(chkTRP+ "@warehouse");
			boolean trpStatus = trpFile.first() ;
			if( trpStatus &&  (trpFile.fileSize() > 0) )
				return  new Object[]{ new Boolean(foundFile),trpFile.get("transactionDate")};
		}
	return  new Object[]{ new Boolean(false),"00000000"};
	}

	/**
	 * welldone is false both when no yearly list file exists and when ScanBox caught an exception.
	 */
	public Object[] scanProcess(String jobcode,String boxNo )throws Exception {
		if(  new ScanBox(jobcode,boxNo).welldone )
			return  new Object[]{ new Boolean(true),DateInfo.sysDate()};
		else
			return  new Object[]{ new Boolean(false) ,"00000000"};
	}
}
