package insure;

import manit.Masic;
import manit.Mrecord;

/**
 * Tells which group a plan code belongs to. The groups are kept in plantype@mstplan, one record
 * for each plan code and group.
 */
public class PlanType {

	static final String FIX_DD = "FIXDD", ISLAM = "ISLAM", DM = "DM", PA = "PA", PENSION = "PENSION", SINGLE = "SINGLE",
			GRATEFUL = "GRATEFUL", CREDIT_SHORT_PAY = "CREDITSHORT", CREDIT_FIRST_YEAR = "CREDITFIRST";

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

	/** A takaful plan, run under Islamic rules. */
	public static boolean isIslamPlan(String plan) {
		return inGroup(plan, ISLAM);
	}

	/** A plan sold by direct marketing. */
	public static boolean isDMPlan(String plan) {
		return inGroup(plan, DM);
	}

	/** A personal accident plan. */
	public static boolean isPAPlan(String plan) {
		return inGroup(plan, PA);
	}

	/** A pension plan. */
	public static boolean isPensionPlan(String plan) {
		return inGroup(plan, PENSION);
	}

	/** A plan paid with one single premium. */
	public static boolean isSinglePremiumPlan(String plan) {
		return inGroup(plan, SINGLE);
	}

	/**
	 * The policy type of a plan ('O' ordinary, 'I' industrial, 'W' whole life, 'U' universal
	 * life), kept as the plan's one-letter group; ' ' for a plan without one.
	 */
	public static char planType(String plan) {
		Mrecord types = Masic.opens("plantype@mstplan");
		if (types == null || plan == null)
			return ' ';
		types.set("plan", plan.trim());
		String code = types.get("plan");
		for (boolean ok = types.equal(code); ok && types.get("plan").equals(code); ok = types.next())
			if (types.get("planGroup").trim().length() == 1)
				return types.get("planGroup").charAt(0);
		return ' ';
	}

	/** A plan that pays a benefit back to the insured while the policy runs. */
	public static boolean isGratefulPlan(String plan) {
		return inGroup(plan, GRATEFUL);
	}

	/** A plan with a short paying term, whose premium is not taken by credit card after the first year. */
	public static boolean isCreditShortPayPlan(String plan) {
		return inGroup(plan, CREDIT_SHORT_PAY);
	}

	/** A plan whose first-year premium may be taken by credit card. */
	public static boolean isCreditFirstYearPlan(String plan) {
		return inGroup(plan, CREDIT_FIRST_YEAR);
	}
}
