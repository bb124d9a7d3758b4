package utility.support;

import manit.Masic;
import manit.Mrecord;

/** Names of the codes of receipt status changes. */
public class StatusInfo {

	/** The name of a reason code of a status change (rpreason@commontable); an unknown code is given back. */
	public static String reasonCodeName(String code) {
		Mrecord reason = Masic.opens("rpreason@commontable");
		if (reason != null && reason.equal(code))
			return reason.get("reasonName").trim();
		return code;
	}
}
