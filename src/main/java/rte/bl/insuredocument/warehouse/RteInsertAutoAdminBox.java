/*
 * Assigns admin numbers to warehouse boxes. execute unpacks department, job code, a Vector of box
 * triples, user ID and serverPasdd, then calls setBoxAdminNo for each box in order. setBoxAdminNo
 * finds the box by job code plus run number and asks requestAdminBoxNo for numbers from the remote
 * inventory task. It stores the second of those numbers on the box record. Results come back as
 * one three-string row per box.
 */
package rte.bl.insuredocument.warehouse;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.insuredocument.Warehouse;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class RteInsertAutoAdminBox implements Task {

	/**
	 * @return Result Parameter : {department} , {JobCode} , {BoxDetail}
	 */
	public Result execute(Object param) {

		System.out.println("  ============= RteInsertAutoAdminBox =============== ");

		if (!(param instanceof Object[])) {
			return new Result("Invalid Parameter  : String []", -1);
		}
		try {
			// Expects five elements, and each Vector item is a String[] of {runNo, requestDate,
			// inventoryNo}. An exception from any box stops the loop, and earlier boxes keep their
			// stored admin numbers. In that case only the error message is returned, with status
			// 2.
			Object[] arParam = (Object[]) param;
			String department = (String) arParam[0];
			String jobCode = (String) arParam[1];
			Vector vBox = (Vector) arParam[2];
			String userID = (String) arParam[3];
			String serverPasdd = (String) arParam[4];

			System.out.println("formDept >> " + department + " jobCode >> " + jobCode + " userID >> " + userID);

			Vector vBoxAdminNo = new Vector();
			for (int i = 0; i < vBox.size(); i++) {
				String[] arBox = (String[]) vBox.elementAt(i);

				String[] arAdminNo = setBoxAdminNo(department, jobCode, arBox[0], arBox[1], arBox[2], userID, serverPasdd);
				vBoxAdminNo.add(arAdminNo);
			}
			return new Result(vBoxAdminNo, 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}

	// ---------------------------------------------------
	// GENERATE ADMIN NO. FOR BOX REQUEST
	// ---------------------------------------------------
	public String[] setBoxAdminNo(String department, String jobCode, String runNo, String requestDate, String inventoryNo, String userID, String serverPasdd)
			throws Exception {

		System.out.println(" =========== Start setBoxAdminNo =========== ");

		boolean sf;
		String arAdminNo[] = new String[3];
		// Slot 0 is always the box key. Slots 1 and 2 stay empty unless the record is found, its
		// runNo matches and the update succeeds.
		arAdminNo[0] = jobCode + runNo;
		arAdminNo[1] = "";
		arAdminNo[2] = "";

		Mrecord fBox = CFile.opens("box@warehouse");
		try {
		sf = fBox.equal(jobCode + runNo);
		if (sf) {

			// The remote request runs as soon as the key matches, before the runNo check. Any
			// failure it throws propagates after the finally closes the box file.
			String[] arAdmin = requestAdminBoxNo(department, requestDate, inventoryNo, userID, serverPasdd);
			System.out.println(" arAdmin[0] = " + arAdmin[0]);
			System.out.println(" arAdmin[1] = " + arAdmin[1]);
			if (fBox.get("runNo").equals(runNo)) {
				fBox.set("adminNo", arAdmin[1]);
				if (fBox.update()) {
					// Slot 1 is read back from the record after the update, and slot 2 takes the
					// first string of the remote reply.
					arAdminNo[1] = fBox.get("adminNo");
					arAdminNo[2] = arAdmin[0];
				}
			}
		}
		} finally {
			fBox.close();
		}

		return arAdminNo;
	}

	// ---------------------------------------------------
	// RequestAdminNo
	// ---------------------------------------------------
	public String[] requestAdminBoxNo(String department, String requestDate, String inventoryNo, String userID, String serverPasdd) throws Exception {

		System.out.println(" =========== Start requestAdminBoxNo =========== ");

		// The expiry date is derived by Warehouse.calExpireDate from the request date and today's
		// date.
		String expireDate = Warehouse.calExpireDate(requestDate, DateInfo.sysDate());
		System.out.println(" >>> calExpireDate <<< : " + expireDate);

		String forwardPage = "searchinventory";
		String reportPage = "inventory";
		String infoUserDepartment = "1";
		String selectOffice = "I";
		String fromBranch = "000";
		String fromDepartment = "0";
		String infoRequestDepartment = "00";

		Vector vBoxNo = new Vector();

		// The single inventory number is wrapped as a one-item Vector of String[], the shape
		// placed at slot 12 of the request.
		vBoxNo.add(new String[] { inventoryNo });

		Object[] request = new Object[15];
		request[0] = forwardPage;
		request[1] = reportPage;
		request[2] = infoUserDepartment;
		request[3] = selectOffice;
		request[4] = expireDate;
		request[5] = requestDate;
		request[6] = DateInfo.sysDate();
		request[7] = department;
		request[8] = "0";
		request[9] = fromBranch;
		request[10] = fromDepartment;
		request[11] = infoRequestDepartment;
		request[12] = vBoxNo;
		request[13] = userID;
		request[14] = serverPasdd;

		Result clientResult = PublicRte.getClientResult("blinventory", "rte.bl.inventory.InsInput", request);
		System.out.println("Request Box No. status = " + clientResult.status());
		// A nonzero status turns the reply value into the exception message. On status 0 the value
		// is cast to String[], and the caller uses its slots 0 and 1.
		if (clientResult.status() == 0) {
		} else {
			throw new Exception((String) clientResult.value());
		}

		return (String[]) clientResult.value();
	}
}
