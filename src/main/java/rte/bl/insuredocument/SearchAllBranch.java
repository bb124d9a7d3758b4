/*
 * Task that returns branch rows from brafile as a Vector of String[3] holding code, departName and
 * reserve. execute parses its String input as a number. 7 asks for the combined list built by
 * getDepart(), and any other number keeps rows whose trimmed branch field has that many
 * characters. The Result code is 0 when rows were found, 1 when none were, and -1 with the
 * exception message on any error.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchAllBranch implements Task {

	/**
	 * Each getDepart call reopens this field and closes it after a successful scan, so concurrent
	 * execute calls on one instance would share it.
	 */
	Mrecord fileDepart;

	public Result execute(Object work) {

		Result r = null;
		String depart = null;
		Vector vBranch = null;
		
		try{
			// Non-String input becomes an exception and, through the catch below, a -1 result.
			if (!(work instanceof String)) {
				throw new Exception(M.stou("\u00be\u00d2\u00c3\u00d2\u00c1\u00d4\u00e0\u00b5\u00cd\u00c3\u00ec\u00b7\u00d5\u00e8\u00ca\u00e8\u00a7\u00c1\u00d2\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
			}
			
			depart = (String)work;
			System.out.println(" str = " + depart);
			// 7 selects the combined list, any other value is the branch code length
			int lenDept = M.ctoi(depart);
			if(lenDept == 7){
				vBranch = getDepart();
			}else{
				vBranch = getDepart(lenDept);
			}
		}catch(Exception e){
			return new Result(e.getMessage(), -1);
		}
		
		// vBranch is not null here, because both getDepart versions either return a Vector or
		// throw into the catch above.
		if (vBranch.size() != 0) {
			r = new Result(vBranch, 0);
		} else {
			r = new Result(vBranch, 1);
		}
		return r;
	}
	
	Vector getDepart(int branchNo) throws Exception {
		Vector vData = new Vector();

		fileDepart = CFile.opens("brafile@commontable");
		// A file that cannot be opened, or that reports lastError other than 0, raises an
		// exception instead of returning an empty list.
		if (null != fileDepart && fileDepart.lastError() == 0) {
			boolean okConfig = fileDepart.first();
			while (okConfig == true) {
				// For example, branchNo 3 keeps a row whose branch is "123 " after trimming, and
				// drops "1234".
				if(fileDepart.get("branch").trim().length() == branchNo)
					vData.addElement(LoadDepart(fileDepart.copy()));
				
				okConfig = fileDepart.next();
			}
			fileDepart.close();
		} else {
			throw new Exception(M
					.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00bb\u00d4\u00b4\u00e4\u00bf\u00c5\u00ec\u00e4\u00b4\u00e9\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));
		}
		return vData;
	}

	Vector getDepart() throws Exception {
		Vector vData = new Vector();

		fileDepart = CFile.opens("brafile@commontable");
		System.out.println(" can openfile sucess !!! ");
		if (null != fileDepart && fileDepart.lastError() == 0) {
			boolean okConfig = fileDepart.first();
			while (okConfig == true) {
				// The first pass collects rows whose trimmed branch is 4 characters long.
				if(fileDepart.get("branch").trim().length() == 4)
					vData.addElement(LoadDepart(fileDepart.copy()));
				okConfig = fileDepart.next();
			}

			// first() rewinds for a second pass that adds rows whose trimmed code is 3 characters
			// long. A row that meets both tests appears twice, once from each pass.
			okConfig = fileDepart.first();
			while (okConfig == true) {
				if(fileDepart.get("code").trim().length() == 3)
					vData.addElement(LoadDepart(fileDepart.copy()));
				okConfig = fileDepart.next();
			}
			
			fileDepart.close();
			System.out.println(" vData.size() = " + vData.size());
		} else {
			throw new Exception(M
					.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00bb\u00d4\u00b4\u00e4\u00bf\u00c5\u00ec\u00e4\u00b4\u00e9\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));
		}
		return vData;
	}

	String[] LoadDepart(Record prn) throws Exception {
		String[] branch = new String[3];
		branch[0] = prn.get("code");
		branch[1] = prn.get("departName");
		branch[2] = prn.get("reserve");
		// Only a missing code is an error. departName and reserve may be null in the returned
		// array.
		if (null == branch[0])
			throw new Exception("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00b9\u00e0\u00c3\u00a4\u00cd\u00c3\u00ec\u00b4\u00b9\u00d5\u00e9");
		return branch;
	}

}
