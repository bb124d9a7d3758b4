/*
 * Summarises the daily application records of one region and policy type over a date range into
 * runs of consecutive policy numbers, and returns the name of the temp file holding them. The
 * first pass walks each day: it opens that month's daily file, reads the records for region, type
 * and day, and writes one row per record with count 1. The second pass merges each row into the
 * previous one when its policy follows that row's lastPolicy. The regionCode, policyType and dd
 * fields carry the current filter from generateReport to recordOK.
 */
package rte.bl.insuredocument.warehouse;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.underwrite.AppFnc;
import utility.underwrite.rpttemp.TmpRptApplication;

public class RtePeriodicApplication extends Mrte {
	String regionCode;
	String policyType;
	String yyyymm;
	String dd;

	public boolean paramOK(Object obj) {
		return CheckParam.checkStringArray(obj, 4);
	}

	/**
	 * The four string parameters, already checked by paramOK, are region code, policy type, from
	 * date and to date. The summary file is closed here and only its name is returned.
	 */
	public Object result(Object obj) throws Exception {
		Mrecord file = null;
		String p[] = (String[]) obj;
		file = this.generateReport(p[0], p[1], p[2], p[3]);
		String temp = file.name();
		file.close();
		return temp;
	}

	private Mrecord generateReport(String regionCode, String policyType, String fromDate, String toDate)
			throws Exception {
		System.out.println("- RteRptApplication " + regionCode + policyType + " " + fromDate + " " + toDate);
		this.regionCode = regionCode;
		this.policyType = policyType;
		Mrecord file = getTempFile();
		// Dates are eight-character strings stepped one day at a time; for "25510311" the monthly
		// file is "daily255103" and dd is "11".
		while (M.cmps(fromDate, toDate) <= 0) {
			yyyymm = fromDate.substring(0, 6);
			dd = fromDate.substring(6);
			Mrecord appln = null;
			try {
				appln = CFile.opens("cunderwrite", "daily" + yyyymm);
				boolean more = appln.equalGreat(regionCode + policyType + dd);
				// Stops at the first record whose region, policy type or policyDate differs from
				// the current day.
				while (more && recordOK(appln.copy())) {
					file.set(' ');
					file.set("hq", (AppFnc.hqPolicyNo(appln.get("policyNo"))) ? "Y" : "N");
					file.set("firstPolicy", appln.get("policyNo"));
					file.set("lastPolicy", appln.get("policyNo"));
					file.set("count", "1");
					// Policy type "P" reports accidentSum and every other type reports lifeSum.
					file.set("sum", (policyType.compareTo("P") == 0) ? appln.get("accidentSum") : appln.get("lifeSum"));
					file.set("premium", appln.get("totalPremium"));
					// A row is skipped only when rpNo contains "C" and the policy is an HQ policy.
					if ((appln.get("rpNo").indexOf("C") < 0) || (file.get("hq").compareTo("Y") != 0))
						CFile.insert(file);
					more = appln.next();
				}
			} catch (Exception e) {
			} finally {
				if (appln != null)
					appln.close();
			}
			fromDate = M.nextdate(fromDate, 1);
		}
		// With at most one row there is nothing to merge, so the unmerged file is returned as is.
		if (file.fileSize() <= 1L)
			return file;
		Mrecord sfile = getTempFile();
		boolean more = file.first();
		while (more) {
			String hq = file.get("hq");
			String policy = file.get("firstPolicy");
			String sum = file.get("sum");
			String premium = file.get("premium");
			System.out.println("POLICY =" + policy);
			// If M.inc of the last summary row's lastPolicy equals this policy, the run is
			// extended: lastPolicy moves forward, count goes up by one, and sum and premium are
			// added in. Otherwise the row starts a new run.
			if (sfile.last()) {
				if (M.inc(sfile.get("lastPolicy")).compareTo(policy) == 0) {
					sfile.set("lastPolicy", policy);
					sfile.set("count", M.inc(sfile.get("count")));
					sfile.set("sum", M.addnum(sfile.get("sum"), sum));
					sfile.set("premium", M.addnum(sfile.get("premium"), premium));
					sfile.update();
				} else
					CFile.insert(sfile, file.copy());
			} else {
				CFile.insert(sfile, file.copy());
			}
			more = file.next();
		}
		file.close();
		return sfile;

	}

	private boolean recordOK(Record app) {
		return M.cmps(app.get("regionCode"), regionCode) == 0 && M.cmps(app.get("policyType"), policyType) == 0
				&& M.cmps(app.get("policyDate"), dd) == 0;
	}

	private Mrecord getTempFile() {
		return CFile.createTemp("rptcunw", new TmpRptApplication());
	}

	/**
	 * Sample run over one region, type "R" and one month of dates.
	 */
	public static void main(String[] args) {
		String argString[] = { "987", "R", "25510311", "25510410" };
		new RtePeriodicApplication().execute(argString);
	}
}
