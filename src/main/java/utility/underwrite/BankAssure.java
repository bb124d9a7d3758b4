package utility.underwrite;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

/** Plans sold through the partner banks (bancassurance), bankplan@mstplan. */
public class BankAssure {

	/** Bank code of CIMB Thai. */
	public static final String CIMB = "022";

	/** The plan codes that the branch sells for the bank; none when the file lacks them. */
	public static String[] planCode(String branch, String bankCode) {
		Vector plans = new Vector();
		Mrecord bankplan = Masic.opens("bankplan@mstplan");
		if (bankplan != null) {
			bankplan.set("branch", branch);
			bankplan.set("bankCode", bankCode);
			String key = bankplan.get("branch") + bankplan.get("bankCode");
			for (boolean ok = bankplan.equal(key); ok && (bankplan.get("branch") + bankplan.get("bankCode")).equals(key); ok = bankplan.next())
				plans.addElement(bankplan.get("plan").trim());
		}
		String[] codes = new String[plans.size()];
		plans.copyInto(codes);
		return codes;
	}
}
