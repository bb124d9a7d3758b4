package insure;

import manit.Masic;
import manit.Mrecord;

/**
 * Tells which group a plan code belongs to. The groups are kept in plantype@mstplan, one record
 * for each plan code and group.
 */
public class PlanType {

	static final String FIX_DD = "FIXDD", ISLAM = "ISLAM", GRATEFUL = "GRATEFUL";

	/** True when the plan is in the group; the code is taken as the file's 4-character plan field. */
	static boolean inGroup(String plan, String group) {
		Mrecord types = Masic.opens("plantype@mstplan");
		if (types == null || plan == null)
			return false;
		types.set("plan", plan.trim());
		types.set("planGroup", group);
		return types.equal(types.get("plan") + types.get("planGroup"));
	}

	/** A plan whose premium is collected on a fixed direct-debit day. */
	public static boolean isFixDD(String plan) {
		return inGroup(plan, FIX_DD);
	}

	/** A plan run on Islamic terms (takaful). */
	public static boolean isIslamPlan(String plan) {
		return inGroup(plan, ISLAM);
	}

	/** A plan of the grateful group. */
	public static boolean isGratefulPlan(String plan) {
		return inGroup(plan, GRATEFUL);
	}
}
