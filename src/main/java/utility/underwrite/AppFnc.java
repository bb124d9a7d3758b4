package utility.underwrite;

import manit.Masic;
import manit.Mrecord;

/** Facts about applications and their plans. */
public class AppFnc {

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
