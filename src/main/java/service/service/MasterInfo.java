package service.service;

import manit.Masic;
import manit.Mrecord;
import manit.Record;

/**
 * Finds a policy in the masters: I indmast@mstpolicy, O ordmast@mstpolicy, W whlmast@mstpolicy,
 * U universallife@universal.
 */
public class MasterInfo {

	static final String TYPES = "IOWU";
	static final String[] MASTERS = {"indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal"};

	/**
	 * The letters of the masters that hold the policy: one letter as a rule, "" when none does,
	 * and more than one when the number stands in more than one master.
	 */
	public static String findPolicyType(String policyNo) {
		StringBuilder type = new StringBuilder();
		for (int i = 0; i < MASTERS.length; i++)
			if (master(MASTERS[i], policyNo) != null)
				type.append(TYPES.charAt(i));
		return type.toString();
	}

	/**
	 * {master, person, name} of the policy in the master of that type: [0] the master record, [1]
	 * the insured's person@mstperson record, [2] the insured's name@mstperson record. An empty
	 * array when the type is not one letter of a master or the policy is not in it; a person or
	 * name that is missing is a blank record.
	 */
	public static Record[] searchMasterInfo(String policyType, String policyNo) {
		int t = policyType == null || policyType.length() != 1 ? -1 : TYPES.indexOf(policyType.toUpperCase());
		Mrecord mast = t < 0 ? null : master(MASTERS[t], policyNo);
		if (mast == null)
			return new Record[0];
		Mrecord name = Masic.opens("name@mstperson");
		Mrecord person = Masic.opens("person@mstperson");
		Record n = name.equal(mast.get("nameID")) ? name.copy() : blank(name);
		Record p = person.equal(name.get("personID")) && !name.get("personID").trim().isEmpty() ? person.copy() : blank(person);
		return new Record[] {mast.copy(), p, n};
	}

	private static Record blank(Mrecord file) {
		return new Record(file.layout());
	}

	private static Mrecord master(String file, String policyNo) {
		Mrecord mast = Masic.opens(file);
		return mast != null && policyNo != null && policyNo.trim().length() > 0 && mast.equal(policyNo.trim()) ? mast : null;
	}
}
