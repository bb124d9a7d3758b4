package rte.bl.branch.receipt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;
import utility.cfile.CFile;

/**
 * The receipt forms that a branch used on one day and the forms it cancelled that day.
 * input  String [] {branch, date yyyymmdd, branch type}; the type names the form: I 01, O 02, B 22
 * output Vector of String [] {status, startNo, lastNo}: status U for a range printed
 *        (usedreceiptform@cbranch), C or R for a range cancelled (cancelform@insuredocument)
 */
public class RteUseRpAndCancelRp implements Task {

	public Result execute(Object obj) {
		if (!(obj instanceof String[]) || ((String[]) obj).length < 3)
			return new Result("Invalid Parameter  : String [] {branch,date,branchType}", -1);
		String[] p = (String[]) obj;
		String branch = p[0], date = p[1];
		int t = "IOB".indexOf(p[2].charAt(0));
		if (t < 0)
			return new Result("Invalid branch type : " + p[2], -1);
		String docCode = new String[] {"01", "02", "22"}[t];
		try {
			Vector v = new Vector();
			Mrecord used = CFile.opens("usedreceiptform@cbranch");
			for (boolean b = used.first(); b; b = used.next())
				if (branch.compareTo(used.get("deptCode").trim()) == 0 && docCode.compareTo(used.get("docCode")) == 0
						&& date.compareTo(used.get("printDate")) == 0)
					v.addElement(new String[] {"U", used.get("startPrintNo"), used.get("lastPrintNo")});
			Mrecord cancel = CFile.opens("cancelform@insuredocument");
			for (boolean b = cancel.equal(branch + (branch.length() == 3 ? " " : "") + docCode); b
					&& branch.compareTo(cancel.get("deptCode").trim()) == 0 && docCode.compareTo(cancel.get("docCode")) == 0; b = cancel.next())
				if (date.compareTo(cancel.get("cancelDate")) == 0 && "CR".indexOf(cancel.get("status")) >= 0)
					v.addElement(new String[] {cancel.get("status"), cancel.get("startNo"), cancel.get("lastNo")});
			return new Result(v, 0);
		}
		catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}
}
