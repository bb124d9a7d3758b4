package utility.sales;

import manit.Masic;
import manit.Mrecord;

/** The position held at a place (strid) of the sales structure, struct@sales. */
public class StridPos {

	/** The position name of the strid, trimmed; "" when the structure has no such strid. */
	public static String getDetail(String strid) {
		Mrecord struct = Masic.opens("struct@sales");
		if (struct == null || strid == null || strid.trim().length() == 0)
			return "";
		struct.set("strid", strid.trim());
		if (!struct.equal(struct.get("strid")))
			return "";
		return struct.get("positionName").trim();
	}
}
