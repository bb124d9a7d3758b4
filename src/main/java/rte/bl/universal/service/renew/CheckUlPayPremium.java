package rte.bl.universal.service.renew;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;
import utility.support.DateInfo;

/**
 * Task of the universal-life service module: the premiums of a universal-life policy to be paid
 * up to a date. Parameter String[] {policyType, policyNo, date, interest flag, purpose}, as
 * CheckPayPremium.
 * <p>
 * Result 0 carries a Vector: [0] String[] {policyType, policyNo, planCode, mode, dueDate}; [1] one
 * String[] {dueDate, payPeriod, mode, "0", "0", "0", planned premium, riders' premium} a period
 * from the master's due date up to the date (at least one); [2] the riders, one String[]
 * {payPeriod, "", "", text} a period, text being the riders' premium in 9 digits then their extra
 * premium in 6; [3] the documents to enclose. Result 1: the policy is not in universallife@universal.
 */
public class CheckUlPayPremium implements Task {

	public Result execute(Object param) {
		try {
			String[] p = (String[]) param;
			String policyNo = p[1], date = p[2];
			Mrecord mast = Masic.opens("universallife@universal");
			if (mast == null || !mast.equal(policyNo))
				return new Result("no policy " + policyNo, 1);
			String mode = mast.get("mode"), due = mast.get("dueDate");
			Vector premiumList = new Vector(), riderList = new Vector();
			String[] rider = rte.bl.service.renew.CheckPayPremium.riders(policyNo);
			do {
				String period = due.substring(0, 6);
				premiumList.add(new String[] {due, period, mode, "0", "0", "0", mast.get("lifePremium"), M.addnum(rider[0], rider[1])});
				riderList.add(new String[] {period, "", "", M.setlen(rider[0], 9) + M.setlen(rider[1], 6)});
				due = DateInfo.nextMonth(due, rte.bl.service.renew.CheckPayPremium.months(mode));
			} while (M.cmps(due, date) <= 0);
			Vector data = new Vector();
			data.add(new String[] {p[0], policyNo, mast.get("planCode"), mode, mast.get("dueDate")});
			data.add(premiumList);
			data.add(riderList);
			data.add(new Vector());
			return new Result(data, 0);
		}
		catch (Exception e) {
			return new Result(e.toString(), 1);
		}
	}
}
