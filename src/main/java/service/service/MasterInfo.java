package service.service;

import manit.Masic;
import manit.Mrecord;
import manit.Record;

/**
 * Finds a policy in the policy masters: ordmast (O), indmast (I), whlmast (W) and universallife
 * (U), with the insured's name and contact address.
 */
public class MasterInfo {

	static final String[][] MASTERS = { { "O", "ordmast@mstpolicy" }, { "I", "indmast@mstpolicy" },
			{ "W", "whlmast@mstpolicy" }, { "U", "universallife@universal" } };

	/** The type letter of the master that holds the policy; "" when none does. */
	public static String findPolicyType(String policyNo) {
		for (String[] m : MASTERS) {
			Mrecord mast = Masic.opens(m[1]);
			if (mast != null && mast.equal(policyNo))
				return m[0];
		}
		return "";
	}

	/**
	 * The policy's master record, its contact address and the insured's name record, in that
	 * order; an entry is null when its record is missing.
	 */
	public static Record[] searchMasterInfo(String policyType, String policyNo) {
		Record[] found = new Record[3];
		for (String[] m : MASTERS) {
			Mrecord mast = m[0].equals(policyType) ? Masic.opens(m[1]) : null;
			if (mast == null || !mast.equal(policyNo))
				continue;
			found[0] = mast.copy();
			Mrecord address = Masic.opens("address@mstperson");
			if (address != null && !m[0].equals("U") && address.equal(mast.get("contactAddressID")))
				found[1] = address.copy();
			Mrecord name = Masic.opens("name@mstperson");
			if (name != null && name.equal(mast.get("nameID")))
				found[2] = name.copy();
		}
		return found;
	}
}
