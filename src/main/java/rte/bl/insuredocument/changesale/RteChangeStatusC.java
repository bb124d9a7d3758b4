/*
 * Collects letter records for one branch whose old and new department names match the request and
 * whose sendType is not "C", copying policyNo, bookNo, sendDate and policyName into a newly built
 * temporary file. execute unpacks the arguments into fields, builds the temp file with createTemp,
 * then fills it with searchData, so createTemp has to run first. The Result carries the temp
 * file's name with code 0, or the exception message with code -1.
 */
package rte.bl.insuredocument.changesale;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.service.TempMasicFile;

import utility.cfile.CFile;

public class RteChangeStatusC implements Task {

	Mrecord agentFile;
	TempMasicFile tempFile = null;
	String branch, date, oldDeptName, newDeptName;

	public Result execute(Object args) {
		try {
			// args must be a String array of at least four entries: branch, date, old department
			// name, new department name. A shorter array throws, and the catch returns code -1.
			branch = ((String[]) args)[0];
			date = ((String[]) args)[1];
			oldDeptName = ((String[]) args)[2];
			newDeptName = ((String[]) args)[3];
			
			tempFile = createTemp();
			searchData();

			return new Result(tempFile.name(), 0);

		} catch (Exception e) {
			return new Result("Error in change status : " + e.getMessage(), -1);
		}
	}

	void searchData() throws Exception {
		// The scan cannot run without the letter file, so a missing file ends the task here with
		// code -1.
		if (!CFile.isFileExist("agentchangeletter@insuredocument")) throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 agentchangeletter@insuredocument \u00e4\u00b4\u00e9"));
		agentFile = CFile.opens("agentchangeletter@insuredocument");

	
		// Key 1 leads with branch: the scan starts at the first key after branch and stops as soon
		// as the branch field changes.
		agentFile.start(1);
		for (boolean find = agentFile.great(branch); 
				find && agentFile.get("branch").equals(branch); 
				find = agentFile.next()) {
			if (agentFile.get("oldDeptName").equals(oldDeptName)
					&& agentFile.get("newDeptName").equals(newDeptName)
					&& !agentFile.get("sendType").equals("C")) {
				// "00000000" acts as a wildcard that copies every matching record. Any other value
				// keeps only records whose sendDate equals it exactly.
				if (date.equals("00000000")) {
					tempFile.set("policyNo", agentFile.get("policyNo"));
					tempFile.set("bookNo", agentFile.get("bookNo"));
					tempFile.set("sendDate", agentFile.get("sendDate"));
					tempFile.set("policyName", agentFile.get("policyName"));
					tempFile.insert();
				} else {
					if (agentFile.get("sendDate").equals(date)) {
						tempFile.set("policyNo", agentFile.get("policyNo"));
						tempFile.set("bookNo", agentFile.get("bookNo"));
						tempFile.set("sendDate", agentFile.get("sendDate"));
						tempFile.set("policyName", agentFile.get("policyName"));
						tempFile.insert();
					}
				}

			}
		}
		
		System.out.println("Rte : temp file size = " + tempFile.fileSize());

	}

	public TempMasicFile createTemp() throws Exception {
		System.out.println("create temp file !!! ");
		String[] uniAry = { "policyNo", "bookNo", "sendDate", "policyName" };
		// Widths pair with uniAry by index: policyNo 8, bookNo 6, sendDate 8, policyName 70.
		int[] uniAryL = { 8, 6, 8, 70 };
		String[] groupKey = { "policyNo", "bookNo", "sendDate" };

		TempMasicFile tmp = new TempMasicFile("rptservice", uniAry, uniAryL);
		// The temp file's key is built from policyNo, bookNo and sendDate.
		tmp.keyField(false, false, groupKey);
		tmp.buildTemp();

		return tmp;
	}

}
