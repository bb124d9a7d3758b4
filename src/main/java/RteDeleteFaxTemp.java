/*
 * Deletes each tempfaxin record for which M.cmps of receiveDate against the fixed cutoff is
 * negative, and prints faxNo whenever delete() returns false.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteDeleteFaxTemp {

	public RteDeleteFaxTemp() {
		try {
			Mrecord fax = CFile.opens("tempfaxin@insuredocument");
			for (boolean b = fax.first(); b; b = fax.next()) {
				if (M.cmps(fax.get("receiveDate"),"25560508") < 0) {
					if (!fax.delete()) System.out.println("delete fail !!! at "+fax.get("faxNo"));
				}
			}
		}
		catch (Exception ex) {System.out.println(ex.getMessage());}
	}

	public static void main(String[] args) {
		new RteDeleteFaxTemp();
	}
}
