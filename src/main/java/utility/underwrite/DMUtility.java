package utility.underwrite;

import manit.Record;
import service.service.MasterInfo;
import utility.prename.Prename;

/** Helpers for policies sold by direct marketing. */
public class DMUtility {

	/** The insured's name on the policy's master: prefix, first name, a space, last name; "" when not found. */
	public static String getMasterName(String policyNo) {
		Record[] mast = MasterInfo.searchMasterInfo(MasterInfo.findPolicyType(policyNo), policyNo);
		if (mast.length == 0)
			return "";
		return Prename.getAbb(mast[2].get("preName")) + mast[2].get("firstName").trim() + " " + mast[2].get("lastName").trim();
	}
}
