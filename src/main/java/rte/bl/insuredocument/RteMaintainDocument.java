/*
 * Maintains a document master row alone, with no department or stock data. execute reads an action
 * letter and five strings directly from a Vector parameter, opens the document table and calls
 * startMaintain. The reply Vector holds the success flag, then the record bytes on success or
 * strMsg on failure.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteMaintainDocument implements Task {
	Mrecord mtDocRec;
	String strMsg = "";
	Vector vec;

	@Override
	public Result execute(Object param) {
		System.out.println(" ========= MainTainDocument ========");
		if (!(param instanceof Object))
			return new Result("Invalid Parameter  : Object [] ", -1);
		System.out.println("---------> stup 1");
		System.out.println("---------> stup 3");
		// The cast and the element reads sit outside the try, so a non-Vector or a short Vector
		// throws out of execute instead of returning a Result.
		Vector v = (Vector) param;
		char c = ((String) v.elementAt(0)).charAt(0);
		System.out.println("---------> stup 4 c = " + c);
		// Only five strings are read, so no lotAmount value is available to startMaintain here.
		String[] data = { (String) v.elementAt(1),
				(String) v.elementAt(2), (String) v.elementAt(3),
				(String) v.elementAt(4), (String) v.elementAt(5)};
		System.out.println("---------> stup 5  ");

		try {
			mtDocRec = CFile.opens("document@insuredocument");
			System.out.println("rte c = " + c);
			vec = new Vector();
			boolean ok = startMaintain(c, data);
			System.out.println(" BUG1113 ");
			vec.addElement(new Boolean(ok));
			if (ok)
				vec.addElement(mtDocRec.copy().getBytes());
			else {
				System.out.println("strMsg = " + strMsg);
				vec.addElement(strMsg);
			}
			System.out.println("Befor RTE RETURN STARTMAINTAIN");
			return new Result(vec, 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}

	/**
	 * Handles S, D and U with the same lookup-then-write pattern as RteMaintainDoc. Any other
	 * letter returns false without setting strMsg.
	 */
	public boolean startMaintain(char c, String[] ddata) throws Exception {
		boolean result = false;
		String key = ddata[0];
				System.out.println("key in startMaintain = "+key);	
		switch (c) {
		case 'S':
			if ( !mtDocRec.equal(key) ) {
				mtDocRec.set("docCode", ddata[0]);
				mtDocRec.set("docName", ddata[1]);
				mtDocRec.set("minimumAmount", ddata[2]);
				mtDocRec.set("docStatus", ddata[3]);
				mtDocRec.set("typeOfdoc", ddata[4]);
				result = mtDocRec.insert();
			}else{
				mtDocRec.set("docCode", ddata[0]);
				mtDocRec.set("docName", ddata[1]);
				mtDocRec.set("minimumAmount", ddata[2]);
				mtDocRec.set("docStatus", ddata[3]);
				mtDocRec.set("typeOfdoc", ddata[4]);
				result = mtDocRec.update();
			}
			break;
		case 'D':
			if (mtDocRec.equal(key)) {
				result = mtDocRec.delete();
			} else
				strMsg = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Delete");
			break;
		// U keeps docCode and lotAmount and rewrites only the other four fields of an existing
		// row.
		case 'U':
			if (mtDocRec.equal(key)) {
				mtDocRec.set("docName", ddata[1]);
				mtDocRec.set("minimumAmount", ddata[2]);
				mtDocRec.set("docStatus", ddata[3]);
				mtDocRec.set("typeOfdoc", ddata[4]);
				result = mtDocRec.update();
			} else
				strMsg = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Update");
			break;
		}
		System.out.println("result lasttime = " + result);
		return result;
	}
}
