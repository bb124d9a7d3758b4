package utility.underwrite;

import manit.Masic;
import manit.Mrecord;

/** Underwriting regions. */
public class UNW {

	/** The main branch of a region (region@commontable); a region not listed is its own main branch. */
	public static String getMainBranch(String region) {
		Mrecord regions = Masic.opens("region@commontable");
		if (regions == null || !regions.equal(region))
			return region;
		return regions.get("mainBranch").trim();
	}
}
