package utility.service;

import manit.M;
import manit.Masic;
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

	/**
	 * An employee by ID: {0 employeeID, 1 nameID, 2 department, 3 branch, 4 prename code,
	 * 5 prename abbreviation, 6 first name, 7 last name}, trimmed. An ID that is not on file gives
	 * the ID as the first name and blanks elsewhere. With unicode the names are turned into Unicode.
	 */
	public String[] searchEmployeeInfo(String employeeID, boolean unicode) {
		String[] info = {employeeID.trim(), "", "", "", "", "", employeeID.trim(), ""};
		Mrecord employee = Masic.opens("employee@srvpayroll");
		if (employee == null || !employee.equal(employeeID.trim()))
			return info;
		info[1] = employee.get("nameID").trim();
		info[2] = employee.get("department").trim();
		info[3] = employee.get("branch").trim();
		Mrecord name = Masic.opens("name@srvpayroll");
		if (name != null && name.equal(employee.get("nameID"))) {
			info[4] = name.get("preNameCode").trim();
			info[5] = Prename.getAbb(info[4]);
			info[6] = name.get("firstName").trim();
			info[7] = name.get("lastName").trim();
		}
		if (unicode)
			for (int i = 5; i < info.length; i++)
				info[i] = M.stou(info[i]);
		return info;
	}
}
