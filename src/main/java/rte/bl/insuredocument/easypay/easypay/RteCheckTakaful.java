/*
 * Reports whether a policy is on an Islamic plan by looking it up in ordmast, then indmast, then
 * whlmast. Only the first file that holds the policy is checked, so a match there that is not
 * Islamic returns false without trying the others. The answer is Boolean.TRUE or FALSE with code
 * 0. An error, including a non-String argument, returns its message with code -1.
 */
package rte.bl.insuredocument.easypay.easypay;

import insure.PlanType;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCheckTakaful implements Task {
	public Result execute(Object obj) {
		try {
			String policy = (String) obj;
			Mrecord rec1 = CFile.opens("ordmast@mstpolicy");
			Mrecord rec2 = CFile.opens("indmast@mstpolicy");
			Mrecord rec3 = CFile.opens("whlmast@mstpolicy");

			if (rec1.equal(policy)) {
				if (PlanType.isIslamPlan(rec1.get("planCode")))return new Result(Boolean.TRUE, 0);
				} else if (rec2.equal(policy)) {
					if (PlanType.isIslamPlan(rec2.get("planCode")))return new Result(Boolean.TRUE, 0);
			} else if (rec3.equal(policy)) {
				if (PlanType.isIslamPlan(rec3.get("planCode")))	return new Result(Boolean.TRUE, 0);			
			}

			return new Result(Boolean.FALSE, 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}
	}
}
