/*
 * For each warnpoltemp record whose policyNo is found in creditpolicy and whose policyNo plus "A"
 * is found in paybanktype, records the policy and due date in warn_paycreditpolicy. It then prints
 * the row's type, running number and policy number when printDate passes the check, resets
 * printDate, remaps typeOfPol and inserts the changed temp record.
 */
import manit.Mrecord;

import utility.cfile.CFile;

public class ReverseCreditPol {

	public static void main(String[] args) throws Exception {
		Mrecord bankType = CFile.opens("paybanktype@fnapaybank");
		Mrecord warnPolTemp = CFile.opens("warn_warnpoltemp@newwarn");
		Mrecord warnCreditPolicy = CFile.opens("warn_paycreditpolicy@newwarn");
		Mrecord creditPolicy = CFile.opens("creditpolicy@fnapaybank");
		for (boolean b = warnPolTemp.first(); b; b = warnPolTemp.next()) {
			if (creditPolicy.equal(warnPolTemp.get("policyNo")) && bankType.equal(warnPolTemp.get("policyNo") + "A")) {
				warnCreditPolicy.set("policyNo",warnPolTemp.get("policyNo"));
				warnCreditPolicy.set("dueDate",warnPolTemp.get("dueDate"));
				warnCreditPolicy.set("payCreditDate",warnPolTemp.get("dueDate"));
				warnCreditPolicy.insert();
				if (warnPolTemp.get("printDate").compareTo("00000000") >= 0) {
					System.out.println(warnPolTemp.get("typeOfPol")+"    "+warnPolTemp.get("running")+"  "+warnPolTemp.get("policyNo"));
				}
				warnPolTemp.set("printDate","00000000");
				// A typeOfPol value found in "1357", such as "5", becomes "3"; any other value,
				// such as "2", becomes "4".
				if ("1357".indexOf(warnPolTemp.get("typeOfPol")) >= 0) {
					warnPolTemp.set("typeOfPol","3");
				}
				else {
					warnPolTemp.set("typeOfPol","4");
				}
				warnPolTemp.putBytes(warnPolTemp.copy().getBytes());
				warnPolTemp.insert();
			}
		}
	}
}
