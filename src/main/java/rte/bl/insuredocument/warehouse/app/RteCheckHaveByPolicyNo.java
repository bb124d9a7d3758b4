/*
 * Reports whether a policy number exists in the master file chosen by a type letter. O, I, N, U
 * and L select ordmast, indmast, whlmast, universallife and unitlink. A lookup gives a Boolean
 * with code 0; an exception gives its message with code -1.
 */
package rte.bl.insuredocument.warehouse.app;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCheckHaveByPolicyNo implements Task{
	/**
	 * Holds the file opened by the most recent call to execute.
	 */
	Mrecord master ;
	public RteCheckHaveByPolicyNo() {
	}

	public Result execute(Object db) {
		try{
                        String[] str = (String[]) db;
			String type=str[0];
			String policyNo=str[1];

			switch(type){
				case "O":
					master  = CFile.opens("ordmast@mstpolicy");
				break;
				case "I":
					master  = CFile.opens("indmast@mstpolicy");
				break;
				case "N":
					master  = CFile.opens("whlmast@mstpolicy");
				break;
				case "U":
					master = CFile.opens("universallife@universal");
				break;
				case "L":
					master = CFile.opens("unitlink@unitlink");
				break;
			}

			if(master.equal(policyNo))
				return new Result(Boolean.TRUE, 0);
			else
				return new Result(Boolean.FALSE, 0);
		}catch (Exception e){
			System.out.println("RteCheckHaveByPolicyNo : error "+e.getMessage());
			return new Result(e.getMessage(),-1);

		}
	}



}
