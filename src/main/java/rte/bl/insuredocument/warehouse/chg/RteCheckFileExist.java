/*
 * Task that answers whether chg<yyyymm>@warehouse exists, taking Object[]{operateOld, yyyymm}; the
 * answer is true only when operateOld is "0" and the file exists. A non-array argument gives
 * status -1, an exception status 2.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCheckFileExist implements Task{

	public RteCheckFileExist(){}

	public Result execute( Object o ){
		try{
			if( !( o instanceof Object[] ) ){
				return new Result("Invalid Parameter  : Object [] { yyyymm }", -1);
			}

			Object arr[] = ( Object[] )o;
			String operateOld = (String)arr[0];
			String yyyymm = (String)arr[1];

			if(operateOld.equals("0") && CFile.isFileExist("chg"+yyyymm+"@warehouse")){
				return new Result(new Boolean(true), 0);
			}else{
				return new Result(new Boolean(false), 0);
			}
		}catch(Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}
}
