/*
 * Loads one of three warehouse lists into a temp file picked by args[3], then copies it to the
 * report file and records the status. Mode "0" copies the subtitle table. Mode "1" lists open CHG
 * items for one branch and print date. Mode "2" lists the CHG items of one policy for a print date
 * and hcode. Both CHG loaders first insert rows with placeholder policy values. A second pass then
 * fills status, effective date, endowment year and bYear through getPolicyNoDetail, which searches
 * three policy master files in turn, and calbYear.
 */
package rte.bl.insuredocument.warehouse.chg;

import insure.PlanSpec;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlLoadFiles implements InterfaceRpt
{

	/**
	 * Holds the finished temp file for makeReport; loadSubTitleFile assigns it directly, while the
	 * two CHG loaders return theirs and makeReport stores it.
	 */
	TempMasicFile tmpFile;

	public BlLoadFiles()
		throws Exception
	{
		System.out.println(" ------------------ BlLoadFiles -------------- ");
	}

	public void makeReport(String args[])
		throws Exception
	{
		System.out.println("args === " + args.length);
		String userCode = args[0];
		String appServer = args[1];
		System.out.println("appesrv = " + appServer);
		String fileName = args[2];
		System.out.println("filename = " + fileName);
		for(int i = 3; i < args.length; i++)
			System.out.println(" args[" + i + "] = " + args[i]);

		// For mode "1", args[4] is the branch and args[5] the print date. For mode "2", args[4] is
		// the print date, args[5] the policy number and args[6] the hcode.
		if(args[3].trim().compareTo("0") == 0)
			loadSubTitleFile();
		else
		if(args[3].trim().compareTo("1") == 0)
			tmpFile = loadCHGFile(args[4], args[5]);
		else
		if(args[3].trim().compareTo("2") == 0)
			tmpFile = loadPolicyNo(args[4], args[5], args[6]);
		System.out.println("End startSearch process!  " + tmpFile.fileSize());
		RteRpt.recToTemp(tmpFile, fileName);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appServer, fileName, 1);
		System.out.println("write status report --> complete");
		tmpFile.close();
	}

	void loadSubTitleFile()
		throws Exception
	{
		System.out.println(" -- loadSubTitleFile ");
		String colName[] = {
			"hcode", "describe"
		};
		int colSize[] = {
			2, 200
		};
		tmpFile = new TempMasicFile("insureapp", colName, colSize);
		tmpFile.keyField(false, false, new String[] {
			"hcode"
		});
		tmpFile.buildTemp();
		System.out.println(" ---- Can build TempMasicFile success before loading subtitle@warehouse ");
		// Every subtitle row is copied as it is, with description stored under the "describe"
		// column.
		Mrecord subtitle = CFile.openbuild("subtitle@warehouse");
		for(boolean isf = subtitle.first(); isf; isf = subtitle.next())
		{
			tmpFile.set("hcode", subtitle.get("hcode"));
			tmpFile.set("describe", subtitle.get("description"));
			tmpFile.insert();
		}

	}

	/**
	 * Keeps only rows of the given branch and print date whose status is blank. The first four
	 * characters of printDate pick the yearly CHG file, which is searched on its current key from
	 * branch plus date.
	 */
	TempMasicFile loadCHGFile(String dcont, String printDate)
		throws Exception
	{
		System.out.println(" -- loadCHGFile ---");
		String colName[] = {
			"from", "policyNo", "hcode", "pEndowYear", "bYear", "policyStatus", "effectiveDate", "hText", "curBox", "status"
		};
		int colSize[] = {
			4, 8, 2, 2, 2, 1, 8, 150, 
			7, 1
		};
		TempMasicFile tmp = new TempMasicFile("insureapp", colName, colSize);
		tmp.keyField(true, false, new String[] {
			"from", "policyNo"
		});
		tmp.keyField(true, true, new String[] {
			"policyNo", "bYear"
		});
		tmp.buildTemp();
		System.out.println(" -- buildTemp -- ");
		Mrecord chgf = CFile.opens("chg" + printDate.substring(0, 4) + "@warehouse");
		boolean isf;
		// a three-character branch is padded to fill the four-character key
		if(dcont.length() == 3)
			isf = chgf.equalGreat(dcont + " " + printDate);
		else
			isf = chgf.equalGreat(dcont + printDate);
		System.out.println(" isfind : " + isf + " branch = " + dcont + " " + dcont.length() + " chgf.get(from) = " + chgf.get("from"));
		System.out.println(" dcont = " + dcont.equals(chgf.get("from").trim()));
		for(; isf; isf = chgf.next())
		{
			// The branch is compared after trimming, so the padded three-character key still
			// matches; the first row of another branch ends the scan.
			if(!dcont.equals(chgf.get("from").trim()))
				break;
			if(!printDate.equals(chgf.get("printDate")) || chgf.get("status").trim().length() != 0)
				continue;
			tmp.set("from", chgf.get("from"));
			tmp.set("policyNo", chgf.get("policyNo"));
			tmp.set("hcode", chgf.get("hcode"));
			tmp.set("hText", getSubtitle(chgf.get("hcode")));
			tmp.set("curBox", chgf.get("curBox"));
			tmp.set("status", chgf.get("status"));
			// Placeholder values keep the policy columns filled until the second pass below
			// overwrites them.
			tmp.set("pEndowYear", "00");
			tmp.set("bYear", "00");
			tmp.set("policyStatus", "");
			tmp.set("effectiveDate", "00000000");
			tmp.insert();
		}

		System.out.println(" tmp.fileSize() = " + tmp.fileSize());
		isf = tmp.first();
		String policy = "";
		String policyStatus = "";
		String effectiveDate = "0000000";
		String pEndowYear = "00";
		String bYear = "00";
		for(; isf; isf = tmp.next())
		{
			// Policy details are read once for each run of consecutive rows with the same
			// policyNo; a policy that shows up again later, after other policies, is read again.
			if(!policy.equals(tmp.get("policyNo")))
			{
				policy = tmp.get("policyNo");
				String detail[] = getPolicyNoDetail(policy);
				policyStatus = detail[0];
				effectiveDate = detail[1];
				pEndowYear = detail[2];
				bYear = detail[3];
			}
			tmp.set("pEndowYear", pEndowYear);
			tmp.set("bYear", bYear);
			tmp.set("policyStatus", policyStatus);
			tmp.set("effectiveDate", effectiveDate);
			tmp.update();
		}

		return tmp;
	}

	/**
	 * Unlike loadCHGFile, the scan here uses key 4 by policy number and drops only status "-".
	 * Rows must also match printDate and hcode exactly, so other non-blank statuses are kept.
	 */
	public TempMasicFile loadPolicyNo(String printDate, String policynum, String hcode)
		throws Exception
	{
		System.out.println(" -- loadPolicyNo ---");
		String colName[] = {
			"from", "policyNo", "hcode", "pEndowYear", "bYear", "policyStatus", "effectiveDate", "hText", "curBox", "status"
		};
		int colSize[] = {
			4, 8, 2, 2, 2, 1, 8, 150, 
			7, 1
		};
		TempMasicFile tmp = new TempMasicFile("insureapp", colName, colSize);
		tmp.keyField(true, false, new String[] {
			"from", "policyNo"
		});
		tmp.keyField(true, true, new String[] {
			"policyNo", "bYear"
		});
		tmp.buildTemp();
		System.out.println(" -- buildTemp -- ");
		Mrecord chgf = CFile.opens("chg" + printDate.substring(0, 4) + "@warehouse");
		chgf.start(4);
		for(boolean isf = chgf.equalGreat(policynum); isf; isf = chgf.next())
		{
			// The stored policyNo is trimmed before it is compared, and the first row for another
			// policy ends the scan.
			if(!policynum.equals(chgf.get("policyNo").trim()))
				break;
			if(!printDate.equals(chgf.get("printDate")) || !hcode.equals(chgf.get("hcode")) || chgf.get("status").equals("-"))
				continue;
			tmp.set("from", chgf.get("from"));
			tmp.set("policyNo", chgf.get("policyNo"));
			tmp.set("hcode", chgf.get("hcode"));
			tmp.set("hText", getSubtitle(chgf.get("hcode")));
			tmp.set("curBox", chgf.get("curBox"));
			tmp.set("status", chgf.get("status"));
			tmp.set("pEndowYear", "00");
			tmp.set("bYear", "00");
			tmp.set("policyStatus", "");
			tmp.set("effectiveDate", "00000000");
			tmp.insert();
		}

		System.out.println(" tmp.fileSize() = " + tmp.fileSize());
		boolean isf = tmp.first();
		String policy = "";
		String policyStatus = "";
		String effectiveDate = "0000000";
		String pEndowYear = "00";
		String bYear = "00";
		for(; isf; isf = tmp.next())
		{
			if(!policy.equals(tmp.get("policyNo")))
			{
				policy = tmp.get("policyNo");
				String detail[] = getPolicyNoDetail(policy);
				policyStatus = detail[0];
				effectiveDate = detail[1];
				pEndowYear = detail[2];
				bYear = detail[3];
			}
			tmp.set("pEndowYear", pEndowYear);
			tmp.set("bYear", bYear);
			tmp.set("policyStatus", policyStatus);
			tmp.set("effectiveDate", effectiveDate);
			tmp.update();
		}

		return tmp;
	}

	/**
	 * Returns {policyStatus, effectiveDate, pEndowmentYear, bYear}. The three policy master files
	 * are tried in the order ordmast, indmast, whlmast, and the first exact match wins. All four
	 * values are empty strings when none of the files holds the policy.
	 */
	public String[] getPolicyNoDetail(String policyNo)
		throws Exception
	{
		String planCode = "";
		String policyStatus = "";
		String effectiveDate = "";
		String pEndowmentYear = "";
		String bYear = "";
		Mrecord pol = CFile.opens("ordmast@mstpolicy");
		if(pol.equal(policyNo))
		{
			planCode = pol.get("planCode");
			policyStatus = pol.get("policyStatus1");
			effectiveDate = pol.get("effectiveDate");
			pEndowmentYear = PlanSpec.getPlan(planCode).pEndowmentYear();
			bYear = calbYear(policyNo, pEndowmentYear, effectiveDate);
		} else
		{
			pol = CFile.opens("indmast@mstpolicy");
			if(pol.equal(policyNo))
			{
				planCode = pol.get("planCode");
				policyStatus = pol.get("policyStatus1");
				effectiveDate = pol.get("effectiveDate");
				pEndowmentYear = PlanSpec.getPlan(planCode).pEndowmentYear();
				bYear = calbYear(policyNo, pEndowmentYear, effectiveDate);
			} else
			{
				pol = CFile.opens("whlmast@mstpolicy");
				if(pol.equal(policyNo))
				{
					planCode = pol.get("planCode");
					policyStatus = pol.get("policyStatus1");
					effectiveDate = pol.get("effectiveDate");
					pEndowmentYear = PlanSpec.getPlan(planCode).pEndowmentYear();
					bYear = calbYear(policyNo, pEndowmentYear, effectiveDate);
				}
			}
		}
		// Only the file opened last is closed here, which is the one that matched or whlmast when
		// no file matched.
		pol.close();
		String data[] = {
			policyStatus, effectiveDate, pEndowmentYear, bYear
		};
		return data;
	}

	/**
	 * Takes the first four characters of the system date and of effDate as years. It passes them
	 * with pEndownYear through M.subnum, M.addnum and M.setlen, and the length 2 matches the
	 * 2-character bYear column.
	 */
	public String calbYear(String policyNo, String pEndownYear, String effDate)
		throws Exception
	{
		System.out.println(" policyNo = " + policyNo);
		String sysDate = DateInfo.sysDate();
		String sysYear = sysDate.substring(0, 4);
		String effYear = effDate.substring(0, 4);
		String pYear = M.subnum(sysYear, effYear);
		System.out.println(" pEndownYear = " + pEndownYear);
		System.out.println(" pYear = " + pYear);
		String ybyear = M.addnum(M.subnum(pEndownYear, pYear), "1");
		String Byear = M.setlen(ybyear, 2);
		return Byear;
	}

	public String getSubtitle(String hcode)
		throws Exception
	{
		Mrecord subtitle = CFile.opens("subtitle@warehouse");
		if(subtitle.equal(hcode))
			return subtitle.get("description").trim();
		else
			return "";
	}

}
