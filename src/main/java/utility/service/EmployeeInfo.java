package utility.service;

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
	 * {employeeID, nameID, department, branch, "", prefix, firstName, lastName} of the employee,
	 * the prefix abbreviated when abbreviate is true and as stored otherwise. An employee who is
	 * not in the file gives the same array with blank values.
	 */
	public String[] searchEmployeeInfo(String employeeID, boolean abbreviate) {
		String[] info = {employeeID, "", "", "", "", "", "", ""};
		Mrecord emp = Masic.opens("employee@srvpayroll");
		if (emp == null || employeeID == null || !emp.equal(employeeID.trim()) || employeeID.trim().isEmpty())
			return info;
		info[1] = emp.get("nameID");
		info[2] = emp.get("department");
		info[3] = emp.get("branch");
		Mrecord name = Masic.opens("name@srvpayroll");
		if (name != null && name.equal(emp.get("nameID"))) {
			info[5] = abbreviate ? Prename.getAbb(name.get("preNameCode")) : name.get("preNameCode");
			info[6] = name.get("firstName");
			info[7] = name.get("lastName");
		}
		return info;
	}
}
