/*
 * Looks up whether a policy has an unreceived entry for a job code and holds the result in public
 * fields exposed by getters.
 */
package rte.bl.insuredocument.warehouse;

import manit.Mrecord;

import utility.cfile.CFile;

public class RteIsUnReceived {

	public boolean isUnReceived = false;
	public String sysDate = "";
	public String remark = "";

	public RteIsUnReceived(String jobCode, String policyNo) throws Exception {
		boolean sf;
		Mrecord fUnReceived = CFile.opens("unreceive@warehouse");
		// The key is policy plus job code, and rows are read while the policy matches. The last
		// row with the job code sets the flag, the date and the trimmed remark.
		sf = fUnReceived.equal(policyNo + jobCode);
		while (sf) {
			if (policyNo.compareTo(fUnReceived.get("policyNo")) == 0) {
				if (jobCode.compareTo(fUnReceived.get("jobCode")) == 0) {
					isUnReceived = true;
					sysDate = fUnReceived.get("sysDate");
					remark = fUnReceived.get("remark").trim();
				}
				sf = fUnReceived.next();
			} else {
				sf = false;
			}
		}
	}

	public boolean isUnReceived() throws Exception {
		return isUnReceived;
	}

	public String getUnReceivedDate() throws Exception {
		return sysDate;
	}

	public String getRemark() throws Exception {
		return remark;
	}
}
