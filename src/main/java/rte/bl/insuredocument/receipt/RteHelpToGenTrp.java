/*
 * Sets a run of receipt numbers for one branch to status C in trpctrl. For each number from
 * startRp to endRp, the existing trpctrl row is replaced, the trptmp row keyed by branch + number
 * is removed, and a change row of type T is appended to xrpchg. Numbers advance through M.inc and
 * are compared as strings. main passes three command-line arguments to execute through LocalTask.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class RteHelpToGenTrp  implements Task {
   Mrecord trp, xrpchg, trptmp;
   String sysDate = "";
   
   public Result execute(Object obj) {   
		if (!(obj instanceof Object[])) {
			return new Result("Invalid Parameter  : String [] {String branch,"
					+ "String startRp, String endRp}", -1);
		}
		String[] para = (String[]) obj;
		
		String branch = para[0];
		String startRp = para[1];
		String endRp = para[2]; 
		// Date and time are taken once per call, so every row written in one run carries the same
		// stamp; sysTime keeps what follows the first eight characters of the time string.
		sysDate = DateInfo.sysDate();
		String sysTime = Masic.time("commontable").substring(8);
	
		try {
			trp = CFile.opens("trpctrl@receipt");
			trptmp = CFile.opens("trptmp@cbranch");
			xrpchg = CFile.opens("xrpchg@cbranch");						
			
			String rpNo = startRp;
			// The comparison is lexicographic, so start and end must share a width. With "9" to
			// "10", "9" already sorts after "10" and nothing is written, while "09" to "10" covers
			// both. A start after the end writes nothing and still returns code 0.
			while (rpNo.compareTo(endRp) <= 0) {
				if (trp.equal(rpNo)) trp.delete();
					// Only the delete depends on trp.equal. This step and every later one run for
					// each number, so an existing row is replaced and a missing one is created.
					trp.set('0');
					trp.set("rpNo", rpNo);
					trp.set("requestDate", "00000000");
					trp.set("statusDate", sysDate);
					trp.set("askUserID", "00000");
					trp.set("currentStatus", "C");
					trp.set("originalStatus", "N");
					trp.set("branch", branch);
					trp.set("branchFlag", " ");
					trp.insert();
												
					// Because trptmp is keyed by branch followed by number, only this branch's row
					// for rpNo is removed.
					if (trptmp.equal(branch+rpNo))
						trptmp.delete();
					
					xrpchg.set("sysDate", sysDate);
					xrpchg.set("sysTime", sysTime);
					xrpchg.set("typeOfReceipt", "T");
					xrpchg.set("rpNo", rpNo);
					xrpchg.set("policyNo", "00000000");
					xrpchg.set("premium", "000000000");
					xrpchg.set("payPeriod", "000000");
					xrpchg.set("newStatus", "C");
					xrpchg.set("oldStatus", "N");
					xrpchg.set("branch", "XXX");
					xrpchg.set("userID", "X001230");
					xrpchg.insert();
										
					rpNo = M.inc(rpNo);
			}		
			
		} catch (Exception e) {
			// Any failure returns code 1 with its message, and this method removes none of the
			// rows already written for earlier numbers.
			e.printStackTrace();
			return new Result(e.getMessage(), 1);
		}
		return new Result("", 0);
	}

	public static void main(String[] args) throws Exception {
		// Arguments must come in the order branch, startRp, endRp; fewer than three throw before
		// the task runs.
		String[] parm = new String[3];
		parm[0] = args[0]; 
		parm[1] = args[1];
		parm[2] = args[2];
		

		LocalTask lt = new LocalTask();
		lt.exec("rte.bl.insuredocument.receipt.RteHelpToGenTrp", parm);		
	}
   
}
