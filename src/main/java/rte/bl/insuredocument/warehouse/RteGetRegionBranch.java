/*
 * Returns every portbook branch flagged as a region branch, as a Vector of {branch, regionCode}
 * pairs wrapped in a Result.
 */
package rte.bl.insuredocument.warehouse;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetRegionBranch implements Task {

	/**
	 * @return Result Parameter : Object [] ; value is a Vector of String [] {branch , regionCode}
	 *  of the region branches in portbook
	 */
	public Result execute(Object param) {
		// The argument must be an Object[], but its contents are never read.
		if (!(param instanceof Object[]))
			return new Result("Invalid Parameter  : String []", -1);
		try {
			System.out.println("  ============= RteGetRegionBranch =============== ");

			return new Result(getRegionBranch(), 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}

	}

	// ----------------------------------------------------
	// Branch ชนิดพิเศษ
	// ----------------------------------------------------
	public Vector getRegionBranch() throws Exception {

		Vector vResult = new Vector();

		Mrecord objPort;

		objPort = CFile.opens("portbook@cunderwrite");
		boolean ins = objPort.first();
		// Walks the whole portbook file from the first record until next() fails. Only an exact
		// "Y" flag is kept, and no match yields an empty Vector.
		while (ins) {
			if (objPort.get("isRegionBranch").compareTo("Y") == 0) {
				String[] arItem = new String[2];
				arItem[0] = objPort.get("branch");
				arItem[1] = objPort.get("regionCode");
				vResult.add(arItem);
			}
			ins = objPort.next();
		}
		return vResult;

	}
}
