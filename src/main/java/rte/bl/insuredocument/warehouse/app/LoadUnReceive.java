/*
 * Builds a temporary report file of unreceived policy records for a report runner. makeReport
 * reads a mode from its arguments and fills a TempMasicFile either for one policy number or for
 * one region and period, then hands it to RteRpt to write under the given file name and record the
 * report status. Both loaders read the unreceive file and, for each record, call getAppFile to
 * look up the matching record in that year's app file for region, branch or status. Each loader
 * builds its own temp file through buildTempMasicFile, and makeReport closes it after writing.
 */
package rte.bl.insuredocument.warehouse.app;

import branch.bucket.TempMasicFile;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;

public class LoadUnReceive implements InterfaceRpt {

	public LoadUnReceive() throws Exception {
		System.out.println(" ----------------- LoadUnReceive -------------- ");
	}

	/**
	 * args hold the program id, server name, output file name and mode, then the mode's own
	 * arguments: mode "1" needs args[4] as a policy number, and mode "2" needs args[4] as a region
	 * code and args[5] as a period.
	 */
	public void makeReport(String[] args) throws Exception {
		System.out.println(" ----------------- LoadUnReceive -------------- ");
		TempMasicFile tp;
		System.out.println("args === " + args.length);
		String programId = args[0];
		String appesrv = args[1];
		System.out.println("appesrv = " + appesrv);
		String filename = args[2];
		System.out.println("filename = " + filename);
		for (int a = 3; a < args.length; a++) {
			System.out.println(" args[" + a + "] = " + args[a]);
		}

		if (args[3].trim().compareTo("1") == 0)
			tp = getPolicyNoUnReceive(args[4]);
		else if (args[3].trim().compareTo("2") == 0)
			tp = loadPolicyUnReceive(args[4], args[5]);
		else
			tp = null;

		System.out.println("End startSearch process!  " + tp.fileSize());

		// --------------- write file temp
		RteRpt.recToTemp(tp, filename);
		System.out.println("write temp --> complete");
		// The status row is written only after recToTemp has returned, so it follows the written
		// temp file.
		RteRpt.insertReportStatus(appesrv, filename, 1);
		System.out.println("write status report --> complete");
		tp.close();

	}

	public TempMasicFile buildTempMasicFile() throws Exception {
		String[] fld    = {"periodic", "regionCode", "branch", "policyNo", "status", "sysDate", "remark"};

		// Widths pair with fld by position: periodic 6, regionCode 3, branch 4, policyNo 8, status
		// 1, sysDate 8, remark 150.
		int[] flen               = {6, 3, 4, 8,
									   1, 8, 150};
		                            
		TempMasicFile tp = new TempMasicFile("insureapp", fld, flen);
		// Rows are keyed by periodic, then policyNo.
		tp.keyField(false, false,
					new String[] {"periodic", "policyNo"});
		tp.buildTemp();
		return tp;
	}


	public TempMasicFile getPolicyNoUnReceive(String policyNo) throws Exception {
		System.out.println(" --- >> policyNo = " + policyNo);

		TempMasicFile     tp  = buildTempMasicFile();
		Mrecord              f   = CFile.opens("unreceive@warehouse");

		String[]          app = new String[3];
		boolean           isfind;

		// The search key is the policy number followed by "APP". The loop then runs while the
		// record's policyNo still matches, so each period of that policy gives one row.
		isfind = f.equal(policyNo + "APP");
		System.out.println( " --- >>> isfind Policy = " + policyNo + " isfind = " + isfind);
		            
		while (isfind && policyNo.equals(f.get("policyNo"))) {
			// Status, region and branch come from the app file, not the unreceive record; when no
			// app record matches, all three are empty strings.
			app = getAppFile(f.get("periodic"), policyNo);
			tp.set("periodic",   f.get("periodic"));
			tp.set("policyNo",   f.get("policyNo"));
			tp.set("status",     app[0]);
			tp.set("regionCode",   app[1]);
			tp.set("branch",     app[2]);
			tp.set("sysDate",    f.get("sysDate"));
			tp.set("remark",     f.get("remark").trim());
			tp.insert();
			isfind = f.next();
		}
		System.out.println(" tp.fileSize() =" + tp.fileSize());
		f.close();
		return tp;
	};


	/**
	 * The year is the first four characters of per, so per "255301" opens "app2553@warehouse".
	 * Index 4 is read from the first policyNo not below pol for as long as policyNo equals pol.
	 * The first record with the same periodic and status "-" is returned; otherwise the result is
	 * three empty strings.
	 */
	public String[] getAppFile(String per, String pol) throws Exception {
		String[] app = {"", "", ""};
		Mrecord f = CFile.opens("app" + per.substring(0, 4) + "@warehouse");
		f.start(4);
		boolean isfind  =  f.equalGreat(pol);
		while (isfind && f.get("policyNo").compareTo(pol) == 0) {
			if (per.compareTo(f.get("periodic")) == 0) {
				if (f.get("status").compareTo("-") == 0) {
					app[0] = f.get("status");
					app[1] = f.get("regionCode");
					app[2] = f.get("branch");
					break;
				}
			}
			isfind = f.next();
		}
		f.close();
		return app;
	}

	public TempMasicFile loadPolicyUnReceive(String regionCode, String per) throws Exception {
		System.out.print (" regionCode = " + regionCode + " - " + per);
		TempMasicFile     tp  = buildTempMasicFile();
		Mrecord              f   = CFile.opens("unreceive@warehouse");
		String[]          app = new String[3];
		boolean           isfind;
		f.start(1);
		// Index 1 is searched by period followed by region. The loop stops at the first record
		// whose trimmed regionCode differs.
		isfind = f.equal(per + regionCode);
		while (isfind && f.get("regionCode").trim().equals(regionCode)) {
			app = getAppFile(f.get("periodic"), f.get("policyNo"));
			tp.set("periodic",   f.get("periodic"));
			tp.set("policyNo",   f.get("policyNo"));
			// In this mode the status is fixed to "-", and only the branch is taken from the app
			// lookup.
			tp.set("status",     "-");
			tp.set("regionCode",   f.get("regionCode"));
			tp.set("branch",     app[2]);
			tp.set("sysDate",    f.get("sysDate"));
			tp.set("remark",     f.get("remark").trim());
			tp.insert();
			isfind = f.next();
		}
		f.close();
		return tp;
	}

}
