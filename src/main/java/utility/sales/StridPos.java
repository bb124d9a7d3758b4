package utility.sales;

import manit.Mrecord;
import utility.cfile.CFile;

/** The position of a place (strid) in the sales structure, from struct@sales. */
public class StridPos {

	/** The positionName of the strid, trimmed; "" when the strid or the file is missing. */
	public static String getDetail(String strid) throws Exception {
		if (strid == null || strid.trim().length() == 0 || !CFile.isFileExist("struct@sales"))
			return "";
		Mrecord struct = CFile.opens("struct@sales");
		if (!struct.equal(strid.trim()) || !struct.get("strid").trim().equals(strid.trim()))
			return "";
		return struct.get("positionName").trim();
	}
}
