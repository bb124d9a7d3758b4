/*
 * Finds the branch for a policy from the daily underwriting files. getRegionCode searches the file
 * for year+month first, then the previous month, then the next, and takes regionCode and branch
 * from the first file that holds the policy. The region is then mapped to a branch through
 * portbook, falling back to the branch argument. It returns {branch, orgBranch}, and orgBranch
 * stays as passed when no daily file holds the policy.
 */
package rte.bl.insuredocument.warehouse.app;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetRegion {

	public static String[] getRegionCode(String year, String month, String policyNo, String branch, String orgBranch) throws Exception {
		//Find File, Region and Branch
		String next="";
		String last="";
		String region="";
		String file = "";
		String v = "";
		//====================Find File=====================

		if (M.cmps(month, "12") == 0) {
			next = M.addnum(year, "1") + "01";
			last = year + M.setlen(M.subnum(month, "1"), 2);
			file = year + month;
		} else if (M.cmps(month, "01") == 0) {
			next = year + M.setlen(M.addnum(month, "1"),2);
			last = M.subnum(year, "1") + "12";
			file = year + month;
		} else {
			next = year + M.setlen(M.addnum(month, "01"),2);
			last = year + M.setlen(M.subnum(month, "1"), 2);
			file = year + month;
		}
		//====================Find File=====================
		Mrecord cunderwrite = CFile.opens("daily"+file + "@cunderwrite");
		cunderwrite.start(1);
		if (cunderwrite.equal(policyNo)) {
			region = cunderwrite.get("regionCode");
			orgBranch = cunderwrite.get("branch");
		} else {
			cunderwrite = CFile.opens("daily"+last + "@cunderwrite");
			if (cunderwrite.equal(policyNo)) {
				region = cunderwrite.get("regionCode");
				orgBranch = cunderwrite.get("branch");

			} else {
				cunderwrite = CFile.opens("daily"+next + "@cunderwrite");
				if (cunderwrite.equal(policyNo)) {
					region = cunderwrite.get("regionCode");
					orgBranch = cunderwrite.get("branch");

				}
			}

		}

		Mrecord rgn2br = CFile.opens( "cunderwrite" , "portbook" );
		rgn2br.start(1);
		// When portbook has no entry for the region, the caller's branch is returned as the first
		// element.
		if( rgn2br.equal( region ) )
			v = rgn2br.get("branch");
		else
			v = branch;
		return new String[] { v, orgBranch };

	}
}
