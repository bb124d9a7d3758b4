package insure;

import manit.Masic;
import manit.Mrecord;

/** The plans of planspec@mstplan. */
public class PlanSpec {

	/** The plan with that code; a code that is not in the file throws, naming it. */
	public static TLPlan getPlan(String planCode) throws Exception {
		Mrecord spec = Masic.opens("planspec@mstplan");
		if (spec == null)
			throw new Exception("can't open planspec@mstplan");
		spec.set("planCode", planCode == null ? "" : planCode.trim());
		if (!spec.equal(spec.get("planCode")))
			throw new Exception("no plan " + planCode);
		return new TLPlan(spec.get("planCode"), spec.get("planName"), spec.get("endowmentYear"), spec.get("endowmentAge"),
				spec.get("payYear"), spec.get("payAge"));
	}
}
