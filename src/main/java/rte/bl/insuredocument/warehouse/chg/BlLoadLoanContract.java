/*
 * Lists loan requests from one request file that fall within a submitBranch range, writes them to
 * a report temp file and records the report status. makeReport passes args[3] to args[6] as
 * request number, request type and the low and high submitBranch bounds to loadLoanContract. That
 * method builds the temp file, opens the request file named from type and number, and inserts the
 * matching rows. If loading fails, the temp file is closed and the exception is passed on.
 */
package rte.bl.insuredocument.warehouse.chg;

import branch.bucket.TempMasicFile;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;

public class BlLoadLoanContract implements InterfaceRpt
{

	TempMasicFile tmpFile;

	public BlLoadLoanContract()
		throws Exception
	{
		System.out.println(" ------------------ BlLoadLoanContract -------------- ");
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

		// Reset so that the catch below closes only a temp file built during this call.
		tmpFile = null;
		try
		{
			loadLoanContract(args[3], args[4], args[5], args[6]);
		}
		catch(Exception e)
		{
			if(tmpFile != null)
				tmpFile.close();
			throw e;
		}
		System.out.println("End startSearch process!  " + tmpFile.fileSize());
		RteRpt.recToTemp(tmpFile, fileName);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appServer, fileName, 1);
		System.out.println("write status report --> complete");
		tmpFile.close();
	}

	void loadLoanContract(String requestNo, String requestType, String fromNewDoc, String toNewDoc)
		throws Exception
	{
		String colName[] = {
			"registerNo", "branch", "policyNo"
		};
		int colSize[] = {
			8, 4, 8
		};
		tmpFile = new TempMasicFile("insureapp", colName, colSize);
		tmpFile.keyField(false, false, new String[] {
			"registerNo", "branch"
		});
		tmpFile.buildTemp();
		System.out.println(" --- >>> tmpFile.size()");
		// The type letters I, O and W are lower-cased for the file name, and any other value is
		// used as given. For example, type "I" with number "0001" gives lnrqsti0001@srvservice.
		if(requestType.equals("I"))
			requestType = "i";
		else
		if(requestType.equals("O"))
			requestType = "o";
		else
		if(requestType.equals("W"))
			requestType = "w";
		String fileName = "lnrqst" + requestType + requestNo + "@srvservice";
		// A status below 2 from Masic.fileStatus stops the report with an exception whose message
		// ends with the file name.
		if(Masic.fileStatus(fileName) < 2)
			throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + fileName);
		Mrecord mrqst = CFile.opens(fileName);
		System.out.println("open file " + fileName + " OK...........");
		// A request is kept when M.cmps of its submitBranch against fromNewDoc is non-negative and
		// against toNewDoc is non-positive.
		for(boolean isf = mrqst.first(); isf; isf = mrqst.next())
			if(M.cmps(mrqst.get("submitBranch"), fromNewDoc) >= 0 && M.cmps(mrqst.get("submitBranch"), toNewDoc) <= 0)
			{
				tmpFile.set("policyNo", mrqst.get("policyNo"));
				tmpFile.set("registerNo", mrqst.get("registerNo"));
				tmpFile.set("branch", mrqst.get("submitBranch"));
				tmpFile.insert();
			}

		mrqst.close();
	}
}
