package insure;

import manit.M;

/**
 * The terms of one plan, from planspec@mstplan: its name, and how long it covers and is paid.
 * A term is either a number of years or runs to an age of the insured (endowmentAge, payAge);
 * a plan that runs to an age has its years worked out from the insured's age.
 */
public class TLPlan {

	final String planCode, planName, endowmentYear, endowmentAge, payYear, payAge;

	TLPlan(String planCode, String planName, String endowmentYear, String endowmentAge, String payYear, String payAge) {
		this.planCode = planCode;
		this.planName = planName;
		this.endowmentYear = endowmentYear;
		this.endowmentAge = endowmentAge;
		this.payYear = payYear;
		this.payAge = payAge;
	}

	public String name() {
		return planName.trim();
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
