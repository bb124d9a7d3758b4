/*
 * Puts chg rows into a box. The parameter is Object[] {Vector of String[], by, bind}. Each entry
 * is routed to one of two updateCurBoxFile overloads, one matching with the from field and one
 * without it. Each overload opens the year file chosen from printDate and walks the rows of one
 * policy. Matching rows get the new curBox, and the previous box moves to oldBox. The Result holds
 * a Boolean with code 0, or an exception message with code 2.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Puts chg records into a box.
 */
public class RteSaveIntoBoxChg implements Task {

	public Result execute(Object obj) {
		if (!(obj instanceof Object[]))
			return new Result("Invalid Parameter  :  Object []",-1);

		try {
			System.out.println("  ============= RteSaveIntoBoxChg =============== ");
			Object[] param = (Object[]) obj;
			Vector v = (Vector) param[0];
			String by = (String) param[1]; // "2" matches without the from field
			String bind = (String) param[2];
			System.out.println(" by :" + by + " bind :" + bind);
			boolean f = updateCurBoxChgFile(v, by, bind);
			return new Result(new Boolean(f), 0);

		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}
	/**
	 * update chg to current box(Box)
	 */
	public boolean updateCurBoxChgFile(Vector v, String by, String bind) throws Exception {
		boolean f = true;
		// f is overwritten for each entry, so the result is that of the last entry only. An empty
		// vector gives true.
		for (int i = 0; i < v.size(); i++) {
			// Each entry is laid out as {from, printDate, policyNo, hcode, curBox}. The print
			// labels ar[3] as hcod.
			String[] ar = (String[]) v.elementAt(i);
			System.out.println(" -- >> ar[0] = " + ar[0] + " ar[1] = " + ar[1] + " ar[2] = " + ar[2] + " hcod = " + ar[3] );
			if(by.equals("2"))
				f = updateCurBoxFile(ar[1], ar[2], ar[3], ar[4], bind);
			else
				f = updateCurBoxFile(ar[0],ar[1], ar[2], ar[3], ar[4], bind);
		}
		return f;
	}
	/**
	 * update information curBox in chg file
	 */
	public boolean updateCurBoxFile( 	String from,
										String printDate,
										String policyNo,
										String hcode,
										String curBox,
										String bind )
				throws Exception {
		boolean f = true;

		// The year file comes from the first four characters of printDate. For example, "25550101"
		// opens chg2555@warehouse.
		Mrecord chg = CFile.opens("chg" + printDate.substring(0, 4) + "@warehouse");

		chg.start(4);
		boolean found = chg.equal(policyNo);

		// Rows of the policy that differ in from, printDate or hcode are skipped. from is compared
		// with the trimmed field, while printDate and hcode must match exactly.
		while (found && policyNo.compareTo(chg.get("policyNo")) == 0) {
			System.out.println(" -- >> 1 ");
			if (!(from.equals(chg.get("from").trim())))
			{
				found = chg.next();
				continue;
			}
			if (!(printDate.equals(chg.get("printDate"))))
			{
				found = chg.next();
				continue;
			}
			System.out.println(" -- >> 2 ");
			if (!(hcode.equals(chg.get("hcode"))))
			{
				found = chg.next();
				continue;
			}
			
			// The current box is copied to oldBox unless it equals "0000000". That value therefore
			// never replaces oldBox.
			if(!(chg.get("curBox").equals("0000000"))) chg.set("oldBox",chg.get("curBox"));
			// The first three characters of the given box are dropped. For example, "ABC1234567"
			// is stored as "1234567".
			chg.set("curBox", curBox.substring(3));
			chg.set("putOnDate", DateInfo.sysDate());
			chg.set("bind", bind);
			// f reflects only the last matching update. When no row matches, true is returned.
			f = chg.update();
			
			found = chg.next();
		}
		chg.close();
		return f;
	}
	
	/**
	 * Same walk as the six-argument overload, except from is not checked, so rows of any from are
	 * updated.
	 */
	public boolean updateCurBoxFile( 	String printDate,
										String policyNo,
										String hcode,
										String curBox,
										String bind )
				throws Exception {
		boolean f = true;

		Mrecord chg = CFile.opens("chg" + printDate.substring(0, 4) + "@warehouse");

		chg.start(4);
		boolean found = chg.equal(policyNo);

		while (found && policyNo.compareTo(chg.get("policyNo")) == 0) {
			System.out.println(" -- >> 1 ");
			if (!(printDate.equals(chg.get("printDate"))))
			{
				found = chg.next();
				continue;
			}
			if (!(hcode.equals(chg.get("hcode"))))
			{
				found = chg.next();
				continue;
			}
			System.out.println(" -- >> 2 ");
			if(!(chg.get("curBox").equals("0000000"))) chg.set("oldBox",chg.get("curBox"));
			chg.set("curBox", curBox.substring(3));
			chg.set("putOnDate", DateInfo.sysDate());
			chg.set("bind", bind);
			f = chg.update();
			found = chg.next();
		}
		chg.close();
		return f;
	}	
}
