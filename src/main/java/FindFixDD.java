/*
 * Prints the policyNo of each record in the receipt file named from args[0] whose plan's first
 * four characters PlanType.isFixDD accepts.
 */
import insure.PlanType;

import manit.Masic;
import manit.Mrecord;

public class FindFixDD {

	public static void main(String[] args) {
		Mrecord file = Masic.opens("warn_warnopol" + args[0] + "@receipt");
		for (boolean b = file.first(); b; b = file.next()) {
			if (PlanType.isFixDD(file.get("plan").substring(0,4))) {
				System.out.println(file.get("policyNo"));
			}
		}
	}
}
