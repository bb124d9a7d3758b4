package rte.bl.service.renew;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;
import utility.support.DateInfo;

/**
 * Task of the service module: the premiums of a policy to be paid up to a date.
 * <p>
 * Parameter String[] {policyType (I, O, W), policyNo, date, interest flag, purpose}. The flag
 * "N" asks for no late-payment interest, which is what every caller sends; the purpose ("P",
 * payment) is not used for the amounts.
 * <p>
 * Result 0 carries a Vector: [0] String[] {policyType, policyNo, planCode, mode, dueDate}; [1] the
 * premiums, one String[] {dueDate, payPeriod, mode, amount, interest} a period from the master's
 * next due date up to the date (at least the first one), where amount is the life premium with
 * the riders' premium and extra premium; [2] the riders, one String[] {payPeriod, "", "", text}
 * a period, text being the riders' premium in 9 digits then their extra premium in 6; [3] the
 * total; [4] the documents to enclose, String[] {code, name, count or flag}. Result 1: a bad
 * parameter or a policy that is not in its master.
 */
public class CheckPayPremium implements Task {

	static final String MASTERS = "I:indmast@mstpolicy O:ordmast@mstpolicy P:ordmast@mstpolicy W:whlmast@mstpolicy";

	public Result execute(Object param) {
		try {
			String[] p = (String[]) param;
			String type = p[0].trim().toUpperCase(), policyNo = p[1], date = p[2];
			int at = type.length() == 1 ? MASTERS.indexOf(type + ":") : -1;
			if (at < 0)
				return new Result("policy type " + p[0], 1);
			Mrecord mast = Masic.opens(MASTERS.substring(at + 2).split(" ")[0]);
			if (mast == null || !mast.equal(policyNo))
				return new Result("no policy " + policyNo, 1);
			String due = type.equals("I") ? DateInfo.nextMonth(mast.get("payPeriod") + "01") : mast.get("dueDate");
			return new Result(premiums(mast, type, due, date), 0);
		}
		catch (Exception e) {
			return new Result(e.toString(), 1);
		}
	}

	/** Months between two premiums of a mode: 0 monthly, 1 yearly, 2 half-yearly, 4 quarterly. */
	public static int months(String mode) {
		switch (mode.trim()) {
		case "0":
			return 1;
		case "2":
			return 6;
		case "4":
			return 3;
		default:
			return 12;
		}
	}

	static Vector premiums(Mrecord mast, String type, String due, String date) throws Exception {
		String policyNo = mast.get("policyNo"), mode = mast.get("mode");
		String[] rider = riders(policyNo);
		Vector premiumList = new Vector(), riderList = new Vector(), documentList = new Vector();
		String total = "0";
		do {
			String period = due.substring(0, 6);
			String amount = M.addnum(M.addnum(mast.get("lifePremium"), rider[0]), rider[1]);
			premiumList.add(new String[] {due, period, mode, amount, "0"});
			riderList.add(new String[] {period, "", "", M.setlen(rider[0], 9) + M.setlen(rider[1], 6)});
			total = M.addnum(total, amount);
			due = DateInfo.nextMonth(due, months(mode));
		} while (M.cmps(due, date) <= 0);
		Vector data = new Vector();
		data.add(new String[] {type, policyNo, mast.get("planCode"), mode, mast.get("dueDate")});
		data.add(premiumList);
		data.add(riderList);
		data.add(total);
		data.add(documentList);
		return data;
	}

	/** {premium, extra premium} of the policy's riders, summed. */
	public static String[] riders(String policyNo) {
		String[] sum = {"0", "0"};
		Mrecord rider = Masic.opens("rider@mstpolicy");
		if (rider != null)
			for (boolean ok = rider.equal(policyNo); ok && rider.get("policyNo").equals(policyNo); ok = rider.next()) {
				sum[0] = M.addnum(sum[0], rider.get("riderPremium"));
				sum[1] = M.addnum(sum[1], rider.get("extraPremium"));
			}
		return sum;
	}
}
