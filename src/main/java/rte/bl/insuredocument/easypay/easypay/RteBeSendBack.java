/*
 * Lists returned cards from the history file whose returnDate lies between two dates. execute
 * takes a String array of start and end date. A wrong argument gets code -1, an empty result a
 * message with code 2, a failure code 1, and otherwise the Vector is returned with code 0.
 * doSearch walks history key 3 from the first key above startDate. It stops at the first record
 * whose returnDate compares above lastDate.
 */
package rte.bl.insuredocument.easypay.easypay;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

public class RteBeSendBack implements Task {
	Vector vResult;
	String startDate, lastDate, flag, status;

	public Result execute(Object obj) {
		String[] arr = null;
		try {
			System.out.println("  ============= RteBeSendBack =============== ");
			if (!(obj instanceof String[]))
				return new Result("Invalid Parameter  : String [] ", -1);

			arr = (String[]) obj;

			startDate = arr[0];
			lastDate = arr[1];

			vResult = doSearch();
			if (vResult.size() == 0) {
				return new Result(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 2);
			} else

				return new Result(vResult, 0);

		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}

	public Vector doSearch() throws Exception {
		System.out.println("startDate " + startDate + " lastDate " + lastDate);
		Vector v = new Vector();

		String[] col;

		Mrecord hisFile = Masic.opens("hissmrtcard@newservice");
		hisFile.start(3);
		boolean found = hisFile.great(startDate);
		while (found && M.cmps(hisFile.get("returnDate"), lastDate) <= 0
				&& M.cmps(hisFile.get("returnDate"), lastDate) <= 0) {
			// Each row is a String array holding the return date, policy number, prename, full
			// name, first address line, second line with zip code, return code, and an empty last
			// column.
			col = new String[8];

			col[0] = hisFile.get("returnDate");
			col[1] = hisFile.get("policyNo");

			col[2] = hisFile.get("preName");
			col[3] = hisFile.get("firstName") + " " + hisFile.get("lastName");
			col[4] = hisFile.get("address1");
			col[5] = hisFile.get("address2") + " " + hisFile.get("zipCode");
			col[6] = hisFile.get("returnCode");
			col[7] = "";

			v.addElement(col);

			found = hisFile.next();

		}
		return v;
	}

}
