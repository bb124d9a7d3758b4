package rte.bl.branch.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;
import utility.cfile.CFile;

/**
 * Counts the receipts that a branch printed on one day.
 * input  String [] {branch, date yyyymmdd, branch type}
 * output String [] the count of each receipt control file of the type: I individual (irctrl),
 *        O ordinary (orctrl, wrctrl), B every type (irctrl, orctrl, wrctrl)
 */
public class RteCountPrintReceipt implements Task {

	public Result execute(Object obj) {
		if (!(obj instanceof String[]) || ((String[]) obj).length < 3)
			return new Result("Invalid Parameter  : String [] {branch,date,branchType}", -1);
		String[] p = (String[]) obj;
		String[] files;
		switch (p[2].charAt(0)) {
			case 'I' : files = new String[] {"irctrl@receipt"}; break;
			case 'O' : files = new String[] {"orctrl@receipt", "wrctrl@receipt"}; break;
			case 'B' : files = new String[] {"irctrl@receipt", "orctrl@receipt", "wrctrl@receipt"}; break;
			default  : return new Result("Invalid branch type : " + p[2], -1);
		}
		try {
			String[] count = new String[files.length];
			for (int i = 0; i < files.length; i++)
				count[i] = M.itoc(countPrinted(CFile.opens(files[i]), p[0], p[1]));
			return new Result(count, 0);
		}
		catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}

	private int countPrinted(Mrecord rc, String branch, String date) {
		int n = 0;
		for (boolean b = rc.first(); b; b = rc.next())
			if (date.compareTo(rc.get("printedDate")) == 0 && branch.compareTo(rc.get("submitBranch").trim()) == 0)
				n++;
		return n;
	}
}
