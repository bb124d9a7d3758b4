package rte.bl.inventory;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * Enters a department's request for inventory items into request@inventory and issues it a
 * request number, and each item an admin number that the department keeps it under.
 */
public class InsInput implements Task {

	/**
	 * param: Object[15] {forwardPage, reportPage, infoUserDepartment, selectOffice, expireDate,
	 * requestDate, sysDate, department, type, fromBranch, fromDepartment, infoRequestDepartment,
	 * Vector of String[] {inventoryNo}, userID, password}. Answers String[] {requestNo, adminNo of
	 * the first item} with status 0; -1 for a bad parameter, 1 for a request without items, 2
	 * with the message when the file can't be written.
	 */
	public Result execute(Object param) {
		if (!(param instanceof Object[]) || ((Object[]) param).length != 15 || !(((Object[]) param)[12] instanceof Vector))
			return new Result("Invalid Parameter  : Object [15]", -1);
		Object[] p = (Object[]) param;
		Vector items = (Vector) p[12];
		if (items.size() == 0)
			return new Result("no inventory in the request", 1);
		try {
			Mrecord request = CFile.openbuild("request@inventory");
			String requestNo = request.last() ? M.setlen(M.inc(request.get("requestNo")), 10) : M.setlen("1", 10);
			request.start(1);
			String adminNo = request.last() ? request.get("adminNo") : M.setlen("0", 10);
			request.start(0);
			String first = null;
			for (int i = 0; i < items.size(); i++) {
				adminNo = M.setlen(M.inc(adminNo), 10);
				request.set(' ');
				request.set("requestNo", requestNo);
				request.set("adminNo", adminNo);
				request.set("inventoryNo", ((String[]) items.elementAt(i))[0]);
				request.set("department", (String) p[7]);
				request.set("requestDate", (String) p[5]);
				request.set("expireDate", (String) p[4]);
				request.set("sysDate", (String) p[6]);
				request.set("userID", (String) p[13]);
				if (!request.insert())
					return new Result("request@inventory : " + request.lastError(), 2);
				if (first == null)
					first = adminNo;
			}
			return new Result(new String[] {requestNo, first}, 0);
		}
		catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}
}
