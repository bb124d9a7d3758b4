package utility.underwrite;

import manit.Masic;
import manit.Mrecord;

/** Facts about a policy's application. */
public class AppFnc {

	/** True when the policy's application was approved at head office (approveLocation H). */
	public static boolean hqPolicyNo(String policyNo) {
		Mrecord nb = Masic.opens("nbapplication@cbranch");
		if (nb == null)
			return false;
		nb.start(3);
		return nb.equal(policyNo) && nb.get("approveLocation").equals("H");
	}

	/**
	 * The type of a plan: 'I' for an industrial plan (a plan of group IND in plantype@mstplan),
	 * 'O' for every other (ordinary) plan.
	 */
	public static char whichPlanType(String planCode) {
		Mrecord types = Masic.opens("plantype@mstplan");
		if (types == null)
			return 'O';
		types.set("plan", planCode.trim());
		types.set("planGroup", "IND");
		return types.equal(types.get("plan") + types.get("planGroup")) ? 'I' : 'O';
	}
}
