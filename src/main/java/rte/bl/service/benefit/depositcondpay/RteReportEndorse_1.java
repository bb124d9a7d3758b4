package rte.bl.service.benefit.depositcondpay;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

/**
 * The endorsements of deposit conditions of pay (paycmast@srvservice) that a branch took in a
 * period.
 */
public class RteReportEndorse_1 implements Task {

	/**
	 * param String[] {status, period, branch, code}: the endorsements of that status ("N" not yet
	 * endorsed) of the branch whose input date starts with the period and whose code is the code.
	 * Result: Vector of String[] {policyNo, inputDate, insured's name, refNo}, status 0; the
	 * message and status 1 when the file can't be read or the parameter is not four strings.
	 */
	public Result execute(Object param) {
		try {
			if (!(param instanceof String[]) || ((String[]) param).length < 4)
				throw new Exception("Invalid Parameter : String[]{status,period,branch,code}");
			String[] arg = (String[]) param;
			String status = arg[0], period = arg[1].trim(), branch = arg[2].trim(), code = arg[3].trim();
			Mrecord pay = CFile.opens("paycmast@srvservice");
			Mrecord name = CFile.opens("name@mstperson");
			Vector v = new Vector();
			for (boolean f = pay.great(branch); f && pay.get("branch").trim().equals(branch); f = pay.next()) {
				if (!pay.get("inputDate").startsWith(period) || !pay.get("status").trim().equals(status)
						|| !pay.get("code").trim().equals(code))
					continue;
				String insured = "";
				if (name.equal(pay.get("nameID")))
					insured = Prename.getAbb(name.get("preName").trim()) + name.get("firstName").trim() + " "
							+ name.get("lastName").trim();
				v.addElement(new String[] {pay.get("policyNo"), pay.get("inputDate"), insured, pay.get("refNo")});
			}
			return new Result(v, 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}
}
