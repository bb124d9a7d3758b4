/*
 * Looks up a branch code in the branch file of commontable and returns its branchName with code 0,
 * or code 2 with the exception message when opening or reading fails.
 */
package rte.bl.insuredocument.receipt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetBranchName implements Task{
	Mrecord fbra;
	String branch;
	String branchName;
	public RteGetBranchName(){
	}
	public Result execute(Object obj){
		if(!(obj instanceof Object[])) 
			return new Result("Invalid Parameter  : Object [] {branch}",-1);
		Object[] parameter = (Object[])obj;
		branch = (String) parameter[0];
		try{
			fbra=CFile.opens("brafile@commontable");
			return getBranchName();
		}catch(Exception e ){		
			return new Result(e.getMessage(),2);
		}
	}
	public Result  getBranchName() throws Exception{
		// With no match branchName keeps its earlier value, null on a new instance.
		if(fbra.equal(branch)){
			System.out.println("22222");
			branchName = fbra.get("branchName");
			System.out.println("33333"+branchName);
		} 
		return new Result(branchName,0);
	}
}
