package insure;

import manit.M;

/** Dates of a policy. Dates are Buddhist-era yyyymmdd. */
public class Insure {

	/**
	 * The date the policy matures: the effective date moved on by the plan's endowment years for
	 * the insured (TLPlan.endowmentYear, which already counts a plan that runs to an age from the
	 * insured's age at entry), e.g. "25600301" and "20" give "25800301".
	 */
	public static String matureDate(String effectiveDate, String endowmentYear, String planCode, String birthDate) {
		String eff = effectiveDate.trim();
		return M.setlen(M.addnum(eff.substring(0, 4), endowmentYear), 4) + eff.substring(4);
	}
}
