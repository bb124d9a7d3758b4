/*
 * Builds a report temp file of CHG items from the warehouse "unreceive" file, then copies it out
 * and records the report status. loadUnreceive creates the temp file and fills it with every
 * unreceive row whose jobCode is CHG. It then walks those rows again and copies branch and bookNo
 * from the yearly CHG file where policy and hcode match. loadMore then appends rows from the
 * current year's CHG file whose status is "-". makeReport calls loadUnreceive and only afterwards
 * reads the shared tmpFile, so the temp file must be built before the copy.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlLoadCHGUnreceive implements InterfaceRpt
{

	/**
	 * Created in loadUnreceive and read, copied and closed in makeReport, so it is null until
	 * loadUnreceive has run.
	 */
	TempMasicFile tmpFile;

	public BlLoadCHGUnreceive()
		throws Exception
	{
		System.out.println(" ------------------ BlLoadCHGUnreceive -------------- ");
	}

	/**
	 * args[1] is the application server and args[2] the output file name; any arguments after
	 * these are only printed. The temp file is closed after recToTemp, because the copy reads it.
	 */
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

		loadUnreceive();
		System.out.println("End startSearch process!  " + tmpFile.fileSize());
		RteRpt.recToTemp(tmpFile, fileName);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appServer, fileName, 1);
		System.out.println("write status report --> complete");
		tmpFile.close();
	}

	void loadUnreceive()
		throws Exception
	{
		System.out.println(" -- loadUnreceive --- ");
		String colName[] = {
			"branch", "policyNo", "jobCode", "printDate", "sysDate", "remark", "hCode", "hText",
			"bookNo"
		};
		// Each width is paired by position with the column name above, so both arrays must keep
		// the same length and order.
		int colSize[] = {
			4, 8, 3, 8, 8, 150, 2, 150, 
			6
		};
		tmpFile = new TempMasicFile("insureapp", colName, colSize);
		tmpFile.keyField(true, true, new String[] {
			"branch", "policyNo"
		});
		tmpFile.keyField(true, false, new String[] {
			"printDate", "policyNo"
		});
		tmpFile.buildTemp();
		System.out.println(" -- >. canbuild File ");
		Mrecord ufile = CFile.opens("unreceive@warehouse");
		// The scan treats key 2 as ordered by jobCode: it seeks the first CHG row and stops at the
		// first row with another job code.
		ufile.start(2);
		boolean isf;
		for(isf = ufile.equalGreat("CHG"); isf; isf = ufile.next())
		{
			if(!ufile.get("jobCode").equals("CHG"))
				break;
			tmpFile.set("branch", ufile.get("regionCode"));
			tmpFile.set("policyNo", ufile.get("policyNo"));
			tmpFile.set("jobCode", ufile.get("jobCode"));
			tmpFile.set("printDate", ufile.get("printDate"));
			tmpFile.set("sysDate", ufile.get("sysDate"));
			tmpFile.set("remark", ufile.get("remark").trim());
			// The unreceive "reserve" field supplies the hcode, and its text comes from the
			// subtitle file, or is empty when the code is not found there.
			tmpFile.set("hCode", ufile.get("reserve"));
			tmpFile.set("hText", getSubtitle(ufile.get("reserve")));
			tmpFile.insert();
		}

		System.out.println(" --- >>> tmpFile.size() = " + tmpFile.fileSize());
		// Second pass walks the temp file by its second key, printDate plus policyNo.
		tmpFile.start(1);
		isf = tmpFile.first();
		String yearPD = "";
		Mrecord mchg = null;
		for(; isf; isf = tmpFile.next())
		{
			// the CHG file is kept per year of the print date
			if(!yearPD.equals(tmpFile.get("printDate")))
			{
				yearPD = tmpFile.get("printDate");
				// The whole printDate is compared, so a new date in the same year reopens the same
				// yearly file; the first four characters of printDate pick the file.
				mchg = CFile.opens("chg" + yearPD.substring(0, 4) + "@warehouse");
				mchg.start(4);
			}
			// Key 4 is used as a policyNo key, so equal positions on the first CHG row of this
			// policy.
			isf = mchg.equal(tmpFile.get("policyNo"));
			System.out.println(" --- >> isf : " + isf);
			for(; isf; isf = mchg.next())
			{
				if(!mchg.get("policyNo").equals(tmpFile.get("policyNo")))
					break;
				// Rows with another hcode are skipped, and the first row that matches fills branch
				// and bookNo and ends the search; a policy with no match keeps the values it was
				// inserted with.
				if(!mchg.get("hcode").equals(tmpFile.get("hCode")))
					continue;
				tmpFile.set("branch", mchg.get("from"));
				tmpFile.set("bookNo", mchg.get("bookNo"));
				tmpFile.update();
				break;
			}

		}

		loadMore();
	}

	public void loadMore()
		throws Exception
	{
		String year = DateInfo.sysDate().substring(0, 4);
		Mrecord mchg = CFile.opens("chg" + year + "@warehouse");
		mchg.start(3);
		// Key 3 is read as ordered by status: the scan seeks "-" and stops at the first row with
		// any other status.
		for(boolean isf = mchg.equalGreat("-"); isf; isf = mchg.next())
		{
			if(!mchg.get("status").equals("-"))
				break;
			tmpFile.set("branch", mchg.get("from"));
			tmpFile.set("policyNo", mchg.get("policyNo"));
			tmpFile.set("jobCode", "CHG");
			tmpFile.set("printDate", mchg.get("printDate"));
			// The CHG "periodic" value fills the sysDate column, and remark and bookNo are left
			// empty.
			tmpFile.set("sysDate", mchg.get("periodic"));
			tmpFile.set("remark", "");
			tmpFile.set("hCode", mchg.get("hcode"));
			tmpFile.set("hText", getSubtitle(mchg.get("hcode")));
			tmpFile.set("bookNo", "");
			tmpFile.insert();
		}

	}

	/**
	 * Opens the subtitle file on each call and returns the trimmed description for an exact hcode
	 * match, or an empty string.
	 */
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
