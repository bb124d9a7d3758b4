package utility.underwrite;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

/** The master records of a policy, for a caller named by title. */
public class NewTransactionClient {

	/** The ordmast records of the policy. */
	public static Vector searchOrdByPolicy(String title, String policyNo) {
		return search("ordmast@mstpolicy", policyNo);
	}

	/** The indmast records of the policy. */
	public static Vector searchIndByPolicy(String title, String policyNo) {
		return search("indmast@mstpolicy", policyNo);
	}

	static Vector search(String master, String policyNo) {
		Vector found = new Vector();
		Mrecord mast = Masic.opens(master);
		for (boolean ok = mast != null && mast.equal(policyNo); ok && mast.get("policyNo").equals(policyNo); ok = mast.next())
			found.addElement(mast.copy());
		return found;
	}
}
