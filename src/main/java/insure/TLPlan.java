package insure;

import manit.M;

/**
 * One plan's terms, as PlanSpec.getPlan finds them. A term is either a number of years or runs to
 * an age of the insured; a plan that runs to an age has its years worked out from the insured's age.
 */
public class TLPlan extends PlanSpec {

	public String name() {
		return name;
	}

	/** The plan's term in years. */
	public String pEndowmentYear() {
		return endowmentYear;
	}

	/** The years from the start of the policy to maturity for an insured of that age, e.g. to age 60 at 35 gives "25". */
	public String endowmentYear(String age) {
		return years(endowmentYear, endowmentAge, age);
	}

	/** The years of premium for an insured of that age. */
	public String payYear(String age) {
		return years(payYear, payAge, age);
	}

	private static String years(String years, String toAge, String age) {
		if (M.ctoi(toAge) > 0)
			return M.itoc(M.ctoi(toAge) - M.ctoi(age));
		return M.itoc(M.ctoi(years));
	}
}
