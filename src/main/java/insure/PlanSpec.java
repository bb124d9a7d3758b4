package insure;

import manit.Masic;
import manit.Mrecord;

/**
 * The terms of insurance plans, kept in planspec@mstplan: one record a plan code with its name,
 * how long it covers and is paid in years and, for a plan that runs to an age of the insured,
 * that age.
 */
public class PlanSpec {

	String plan = "", name = "", endowmentYear = "", endowmentAge = "", payYear = "", payAge = "";

	/** The plan of the code; a code not on file gives a plan whose terms are empty. */
	public static TLPlan getPlan(String planCode) {
		TLPlan p = new TLPlan();
		Mrecord specs = Masic.opens("planspec@mstplan");
		if (specs == null || planCode == null)
			return p;
		specs.set("plan", planCode.trim());
		if (specs.equal(specs.get("plan"))) {
			p.plan = specs.get("plan").trim();
			p.name = specs.get("name").trim();
			p.endowmentYear = specs.get("endowmentYear").trim();
			p.endowmentAge = specs.get("endowmentAge").trim();
			p.payYear = specs.get("payYear").trim();
			p.payAge = specs.get("payAge").trim();
		}
		return p;
	}
}
