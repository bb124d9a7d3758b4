package insure;

import manit.M;

/** One plan's terms, as PlanSpec.getPlan finds them. */
public class TLPlan extends PlanSpec {

	public String name() {
		return name;
	}

	/** The plan's term in years. */
	public String pEndowmentYear() {
		return endowmentYear;
	}

	/**
	 * Years from the insured's age to the endowment: up to the endowment age for a plan that
	 * endows at an age, otherwise the plan's term.
	 */
	public String endowmentYear(String age) {
		if (M.cmps(endowmentAge, "0") > 0)
			return M.subnum(endowmentAge, age);
		return endowmentYear;
	}
}
