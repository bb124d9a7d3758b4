/*
 * Deletes the app2557 records with a fixed putOnDate whose curBox passes the M.cmps checks against
 * minBox and maxBox, printing each policyNo before deleting it.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteDeleteTestAOT {

	Mrecord appF;
    
	public RteDeleteTestAOT() {
		try {
			appF = CFile.opens("app2557@warehouse");
			String pDate = "25570716";
			String minBox = "5700001";
			String maxBox = "5700008";
			appF.start(2);
			// Key 2 is positioned with equal(pDate), and the loop breaks once putOnDate differs,
			// so only that date's records are visited.
			for (boolean b = appF.equal(pDate);b;b = appF.next()) {
				if (!appF.get("putOnDate").equals(pDate)) break;
				if (M.cmps(appF.get("curBox"),minBox) < 0) continue;
				if (M.cmps(appF.get("curBox"),maxBox) > 0) continue;
				System.out.println(" delete policy === > : "+ appF.get("policyNo"));
				appF.delete();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace(System.out);
		}
	}

	public static void main(String[] args) {
		new RteDeleteTestAOT();
	}
}
