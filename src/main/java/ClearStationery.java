/*
 * Opens the stationery file and, for every record, sets minimum, toBuy and balance to "0", then
 * writes it back with update().
 */
import manit.Mrecord;

import utility.cfile.CFile;

public class ClearStationery {

	public static void main(String[] args) throws Exception {
		Mrecord outFile = CFile.opens("stationery@insuredocument");
		for (boolean b = outFile.first(); b; b = outFile.next()) {
			outFile.set("minimum","0");
			outFile.set("toBuy","0");
			outFile.set("balance","0");
			outFile.update();
		}
	}
}
