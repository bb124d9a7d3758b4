package service.service;

import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

/** The master records of a policy, whichever master file holds it. */
public class MasterInfo {

	/** Policy type letter and master file, searched in this order. */
	private static final String[][] MASTER = {
		{"O", "ordmast@mstpolicy"}, {"I", "indmast@mstpolicy"}, {"W", "whlmast@mstpolicy"}, {"U", "universallife@universal"} };

	/** O ordinary, I industrial, W whole life, U universal life; "" when no master file holds it. */
	public static String findPolicyType(String policyNo) throws Exception {
		for (String[] m : MASTER)
			if (CFile.isFileExist(m[1]) && CFile.opens(m[1]).equal(policyNo))
				return m[0];
		return "";
	}

	/**
	 * {master record, person record, name record} of the policy; the name comes through the
	 * master's nameID, the person through the name's personID (null when that is missing).
	 */
	public static Record[] searchMasterInfo(String type, String policyNo) throws Exception {
		for (String[] m : MASTER) {
			if (!m[0].equals(type))
				continue;
			Mrecord mst = CFile.opens(m[1]);
			if (!mst.equal(policyNo))
				break;
			Mrecord name = CFile.opens("name@mstperson");
			if (!name.equal(mst.get("nameID")))
				throw new Exception("no name " + mst.get("nameID") + " of policy " + policyNo);
			Mrecord person = CFile.opens("person@mstperson");
			return new Record[] {mst.copy(), person.equal(name.get("personID")) ? person.copy() : null, name.copy()};
		}
		throw new Exception("no master record of policy " + policyNo);
	}
}
