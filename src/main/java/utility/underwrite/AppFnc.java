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
}
