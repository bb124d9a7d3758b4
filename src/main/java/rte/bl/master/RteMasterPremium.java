package rte.bl.master;

import java.util.Vector;

import insure.Insure;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * The premium of one pay period of a policy, from the policy masters (ordmast, then whlmast, then
 * indmast of mstpolicy). param: String[] {policyNo, payPeriod}. The value is a Vector of ten
 * strings: policyNo, payPeriod, type (O, W or I: the master it was found in), planCode, mode,
 * effectiveDate, due date of the period, sum, policyStatus1 and the premium of the period (nine
 * digits). Status 0 found, 1 no such policy, 2 a master could not be read, -1 a bad parameter.
 */
public class RteMasterPremium implements Task {

	static final String[][] MASTERS = {{"O", "ordmast@mstpolicy"}, {"W", "whlmast@mstpolicy"}, {"I", "indmast@mstpolicy"}};

	public Result execute(Object param) {
		if (!(param instanceof String[]) || ((String[]) param).length != 2)
			return new Result("Invalid Parameter  : String [] {policyNo, payPeriod}", -1);
		String policyNo = ((String[]) param)[0];
		String payPeriod = ((String[]) param)[1];
		try {
			for (String[] m : MASTERS) {
				Mrecord master = CFile.opens(m[1]);
				if (!master.equal(policyNo))
					continue;
				// An individual policy's period is yyyymm, due on its first day.
				String dueDate = m[0].equals("I") ? payPeriod.trim() + "01"
						: Insure.dueDate(master.get("mode"), master.get("effectiveDate"), payPeriod);
				Vector<String> v = new Vector<String>();
				v.addElement(master.get("policyNo"));
				v.addElement(payPeriod);
				v.addElement(m[0]);
				v.addElement(master.get("planCode"));
				v.addElement(master.get("mode"));
				v.addElement(master.get("effectiveDate"));
				v.addElement(dueDate);
				v.addElement(master.get("sum"));
				v.addElement(master.get("policyStatus1"));
				v.addElement(M.setlen(master.get("lifePremium"), 9));
				return new Result(v, 0);
			}
			return new Result("policy not found : " + policyNo, 1);
		}
		catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}
}
