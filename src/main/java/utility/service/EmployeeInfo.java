package utility.service;

import manit.Mrecord;
import utility.cfile.CFile;
import utility.prename.Prename;

/** Employees of the head office, from the payroll files. */
public class EmployeeInfo {

	/** Title, first and last name of the employee with this user ID; "" for an unknown one. */
	public static String getUserName(String userID) throws Exception {
		Mrecord employee = CFile.opens("employee@srvpayroll");
		Mrecord name = CFile.opens("name@srvpayroll");
		if (!employee.equal(userID) || !name.equal(employee.get("nameID")))
			return "";
		return Prename.getAbb(name.get("preNameCode")) + name.get("firstName").trim() + " " + name.get("lastName").trim();
	}
}
