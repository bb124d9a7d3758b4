/*
 * Deletes the app2556 records within a policyNo range taken from the two arguments that match one
 * fixed set of field values, and prints each policyNo it deletes.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteDeletePolNo {

    public RteDeletePolNo (String pol1, String pol2) {
        Mrecord app2556;
        try {
            if (CFile.isFileExist("app2556@warehouse")) {
                app2556 = CFile.opens("app2556@warehouse");
                app2556.start(4);
                // Uses key 4, starts at equalGreat(pol1) and breaks at the first policyNo for
                // which M.cmps against pol2 is positive.
                for (boolean b = app2556.equalGreat(pol1); b; b = app2556.next()) {
                    if (M.cmps(app2556.get("policyNo"),pol2) > 0) break;
                    // All seven fields must match exactly, including curBox "0000000"; any other
                    // record in the range is left untouched.
                    if (app2556.get("hq").equals("Y") && app2556.get("periodic").equals("255602") && app2556.get("regionCode").equals("001") && app2556.get("branch").equals("1150") && app2556.get("policyType").equals("O") && app2556.get("sysDate").equals("25560211") && app2556.get("curBox").equals("0000000")) {
                        if (app2556.delete()) {
                            System.out.println("policy no was delete : "+app2556.get("policyNo"));
                        }
                    }
                }
            }
            else {
                System.out.println(" ---- >>> Error : File Not found ");
            }
        }
        catch (Exception ex) {System.out.println("ERROR !!! "+ex.getMessage());}
    }

	public static void main(String[] args) {
        new RteDeletePolNo(args[0],args[1]);
	}
}
