/*
 * Task that reports whether a branch code exists in brafile@commontable: execute takes the code as
 * its argument and returns a Boolean with status 0, or the exception message with status -1. main
 * runs it on the first command-line argument.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCheckBranch implements Task{
	Mrecord braFile = null;
	public RteCheckBranch()throws Exception{
		System.out.println("--------RteCheckBranch---------");
	}
	public Result execute(Object o){

		try{
			String branch = (String)o;
			braFile = CFile.opens("brafile@commontable");
			if(braFile.equal(branch)){
				System.out.println("------------------YES---------------------"+Boolean.TRUE);
				return new Result(new Boolean(true), 0);
			}else{
				System.out.println("------------------NO---------------------"+Boolean.FALSE);
				return new Result(new Boolean(false), 0);
			}
		}catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
	}
	public static void main(String[] args) throws Exception{
		RteCheckBranch rcb = new RteCheckBranch();
		rcb.execute(args[0]);
	}
}
