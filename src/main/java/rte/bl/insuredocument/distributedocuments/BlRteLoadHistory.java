/*
 * Builds a distribution-history report for one branch. makeReport reads its settings from
 * positional arguments, picks one of three searches by args[3], writes the returned temporary file
 * to the report named in args[2] and then records status 1 for it against the app server in
 * args[1]. Each search creates the same 24-field temporary file keyed on distributeDate and reads
 * a yearly distribution file. It walks the records whose branchCode equals the requested one and
 * inserts one row per accepted record. Each row gets three 0/1 progress flags and a looked-up
 * document name, plus the lot's agent, remark, transport date and expenses when it has a lot
 * number.
 */
package rte.bl.insuredocument.distributedocuments;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * Keeps no fields, so each makeReport call builds and fills its own temporary file.
 */
public class BlRteLoadHistory implements InterfaceRpt {

	public BlRteLoadHistory() {
	}

	public void makeReport(String[] args) throws Exception {

		System.out.println(" ========== Start BlRteLoadHistory ================ ");
		// Only the exact string "false" turns remote mode off; any other value, such as "False",
		// turns it on.
		if (args[0].compareTo("false") == 0) {
			PublicRte.setRemote(false);
		} else {
			PublicRte.setRemote(true);
		}
		String appServ;
		appServ = args[1];
		System.out.println(" appserv = " + args[1]);

		String fileName = args[2];
		System.out.println(" filename = " + args[2]);
		System.out.println(" args = " + args.length);
		int i = 0;
		for (i = 0; i < args.length; i++) {
			System.out.println(" --->>> args[" + i + "]= " + args[i]);
		}
		TempMasicFile tmpHistory = null;

		// args[3] picks the search. "0" reads the distributedoc file with args[4] as docCode and
		// args[5] as branch. "1" reads the distribute file with args[5] as branch. Any other value
		// calls the four-argument overload with args[4] to args[7]. The array therefore needs at
		// least six entries, or eight for the last case, or an ArrayIndexOutOfBoundsException is
		// thrown.
		if (args[3].compareTo("0") == 0) {
			tmpHistory = startSearchHistoryByDocCode(args[4], args[5]);
		} else if (args[3].compareTo("1") == 0) {
			tmpHistory = startSearchHistoryByBranchCode(args[4], args[5]);
		} else
			tmpHistory = startSearchHistoryByBranchCode(args[4], args[5], args[6], args[7]);
		

		// Every branch above assigns tmpHistory, so it is never null here; a search that matched
		// nothing gives an empty file.
		System.out.println("End startSearch process!  tmp.fileSize () " + tmpHistory.fileSize());

		// The report data is written before the status row, so status 1 is recorded only if
		// recToTemp returns without throwing.
		RteRpt.recToTemp(tmpHistory, fileName);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appServ, fileName, 1);

	}

	/**
	 * Builds the temporary file, then fills it from the distributedoc file. With "AL" it takes
	 * every document code of the branch; otherwise it takes only the given code.
	 */
	public TempMasicFile startSearchHistoryByDocCode(String docCode, String branchCode) throws Exception {

		// fieldName and sizeField are parallel: sizeField[i] is the width of fieldName[i], e.g.
		// docName 50 and remarkOfBranch 100. All three search methods declare the same layout, so
		// a change here must be made in each.
		String[] fieldName = { "branchCode", "forBranch", "docCode", "typeOfDoc", "docName", "specSheet", "status",
				"currentNo", "startNo", "lastNo", "FPacking", "FSending", "SReceive", "duserID", "distributeDate",
				"puserID", "packingDate", "buserID", "receiveDate", "LotNo", "byAgent", "remarkOfBranch",
				"transportDate", "expenses" };
		int[] sizeField = { 3, 3, 2, 1, 50, 7, 1, 12, 12, 12, 1, 1, 1, 7, 8, 7, 8, 7, 8, 12, 2, 100, 8, 12 };
		TempMasicFile tmp = new TempMasicFile("insureapp", fieldName, sizeField);
		tmp.keyField(true, false, new String[] { "distributeDate" });
		// buildTemp comes after keyField and before any set or insert, so the key is in place when
		// rows are added.
		tmp.buildTemp();
		System.out.println(" ------- Can bulid TempMasicFile Success !! - searching by docCode : " + docCode);
		if (M.cmps("AL", docCode) == 0) {
			searchAllDocCode(branchCode, tmp);
		} else {
			searchByDocCode(branchCode, docCode, tmp);
		}

		return tmp;
	}

	/**
	 * Copies every record of the branch from the distributedoc file into TmpHistory, whatever its
	 * docCode.
	 */
	public void searchAllDocCode(String branchCode, TempMasicFile TmpHistory) throws Exception {

		// The file name is "distributedoc" plus the first four characters of the system date, so a
		// run only sees the file named for that prefix.
		Mrecord distrec = CFile.opens("distributedoc" + DateInfo.sysDate().substring(0, 4) + "@insuredocument");

		// equal positions on the first record matching branchCode and returns false if there is
		// none, giving no rows. The loop then stops at the first record of another branch, so it
		// relies on the file being ordered by branchCode.
		boolean flag = distrec.equal(branchCode);
		while (flag == true && branchCode.compareTo(distrec.get("branchCode")) == 0) {

			// All 24 fields are set on every pass, including both arms of the lot test, so no
			// value carries over from the previous row.
			TmpHistory.set("branchCode", distrec.get("branchCode"));
			TmpHistory.set("forBranch", distrec.get("forBranch"));
			TmpHistory.set("docCode", distrec.get("docCode"));
			TmpHistory.set("typeOfDoc", distrec.get("typeOfDoc"));
			TmpHistory.set("specSheet", distrec.get("specSheet"));
			TmpHistory.set("status", distrec.get("status"));
			TmpHistory.set("currentNo", distrec.get("currentNo"));
			TmpHistory.set("startNo", distrec.get("startNo"));
			TmpHistory.set("lastNo", distrec.get("lastNo"));
			TmpHistory.set("duserID", distrec.get("duserID"));
			TmpHistory.set("distributeDate", distrec.get("distributeDate"));
			TmpHistory.set("puserID", distrec.get("puserID"));
			TmpHistory.set("packingDate", distrec.get("packingDate"));
			TmpHistory.set("buserID", distrec.get("buserID"));
			TmpHistory.set("receiveDate", distrec.get("receiveDate"));

			// FPacking is "1" for any lotNo that M.cmps does not report equal to "0".
			if (M.cmps(distrec.get("lotNo"), "0") == 0) {
				TmpHistory.set("FPacking", "0");
			} else
				TmpHistory.set("FPacking", "1");

			// FSending comes from sendDate, which is not itself copied into the row; SReceive
			// below follows receiveDate the same way.
			if (M.cmps(distrec.get("sendDate"), "0") == 0) {
				TmpHistory.set("FSending", "0");
			} else
				TmpHistory.set("FSending", "1");

			if (M.cmps(distrec.get("receiveDate"), "0") == 0) {
				TmpHistory.set("SReceive", "0");
			} else
				TmpHistory.set("SReceive", "1");

			TmpHistory.set("docName", StockInfo.getDocumentName(distrec.get("docCode")));
			TmpHistory.set("LotNo", distrec.get("lotNo"));
			// The four PackingInDist lookups run only for a non-"0" lotNo. Without a lot the row
			// gets an empty agent and remark, "00000000" (the 8-character transportDate width) and
			// "0.00" expenses.
			if (M.cmps(distrec.get("lotNo"), "0") != 0) {
				TmpHistory.set("byAgent", PackingInDist.getLotNoByAgent(distrec.get("lotNo")));
				TmpHistory.set("remarkOfBranch", PackingInDist.getRemarkTrans(distrec.get("lotNo")));
				TmpHistory.set("transportDate", PackingInDist.getTransportDate(distrec.get("lotNo")));
				TmpHistory.set("expenses", PackingInDist.getExpenses(distrec.get("lotNo")));
			} else {
				TmpHistory.set("byAgent", "");

				TmpHistory.set("remarkOfBranch", "");
				TmpHistory.set("transportDate", "00000000");
				TmpHistory.set("expenses", "0.00");
			}
			TmpHistory.insert();
			// next returns false at the end of the file, which also ends the loop.
			flag = distrec.next();
		}
	}

	/**
	 * Scans the whole branch range and inserts only records whose docCode equals the requested
	 * code; the rest are stepped over.
	 */
	public void searchByDocCode(String branchCode, String docCode, TempMasicFile tmpHistory) throws Exception {

		Mrecord distrec = CFile.opens("distributedoc" + DateInfo.sysDate().substring(0, 4) + "@insuredocument");

		boolean flag = distrec.equal(branchCode);
		while (flag == true && branchCode.compareTo(distrec.get("branchCode")) == 0) {

			if (docCode.compareTo(distrec.get("docCode")) == 0) {
				tmpHistory.set("branchCode", distrec.get("branchCode"));
				tmpHistory.set("forBranch", distrec.get("forBranch"));
				tmpHistory.set("docCode", distrec.get("docCode"));
				tmpHistory.set("typeOfDoc", distrec.get("typeOfDoc"));
				tmpHistory.set("specSheet", distrec.get("specSheet"));
				tmpHistory.set("status", distrec.get("status"));
				// Only this search passes currentNo, startNo and lastNo through M.setlen with 12,
				// the width declared for them; the other searches copy them unchanged.
				tmpHistory.set("currentNo", M.setlen(distrec.get("currentNo"), 12));
				tmpHistory.set("startNo", M.setlen(distrec.get("startNo"), 12));
				tmpHistory.set("lastNo", M.setlen(distrec.get("lastNo"), 12));
				tmpHistory.set("duserID", distrec.get("duserID"));
				tmpHistory.set("distributeDate", distrec.get("distributeDate"));
				tmpHistory.set("puserID", distrec.get("puserID"));
				tmpHistory.set("packingDate", distrec.get("packingDate"));
				tmpHistory.set("buserID", distrec.get("buserID"));
				tmpHistory.set("receiveDate", distrec.get("receiveDate"));

				if (M.cmps(distrec.get("lotNo"), "0") == 0) {
					tmpHistory.set("FPacking", "0");
				} else
					tmpHistory.set("FPacking", "1");

				if (M.cmps(distrec.get("sendDate"), "0") == 0) {
					tmpHistory.set("FSending", "0");
				} else
					tmpHistory.set("FSending", "1");

				if (M.cmps(distrec.get("receiveDate"), "0") == 0) {
					tmpHistory.set("SReceive", "0");
				} else
					tmpHistory.set("SReceive", "1");

				tmpHistory.set("docName", StockInfo.getDocumentName(distrec.get("docCode")));
				tmpHistory.set("LotNo", distrec.get("lotNo"));
				if (M.cmps(distrec.get("lotNo"), "0") != 0) {
					tmpHistory.set("byAgent", PackingInDist.getLotNoByAgent(distrec.get("lotNo")));
					tmpHistory.set("remarkOfBranch", PackingInDist.getRemarkTrans(distrec.get("lotNo")));
					tmpHistory.set("transportDate", PackingInDist.getTransportDate(distrec.get("lotNo")));
					tmpHistory.set("expenses", PackingInDist.getExpenses(distrec.get("lotNo")));
				} else {
					tmpHistory.set("byAgent", "");

					tmpHistory.set("remarkOfBranch", "");
					tmpHistory.set("transportDate", "00000000");
					tmpHistory.set("expenses", "0.00");
				}
				tmpHistory.insert();
			}
			// The advance sits outside the docCode test, so non-matching records still move the
			// cursor; inside the test, the first non-match would loop forever.
			flag = distrec.next();
		}

	}

	/**
	 * Reads the "distribute" file rather than "distributedoc" and inserts every record of
	 * branchCode, whatever its document code.
	 */
	public TempMasicFile startSearchHistoryByBranchCode(String h1, String branchCode) throws Exception {

		String[] fieldName = { "branchCode", "forBranch", "docCode", "typeOfDoc", "docName", "specSheet", "status",
				"currentNo", "startNo", "lastNo", "FPacking", "FSending", "SReceive", "duserID", "distributeDate",
				"puserID", "packingDate", "buserID", "receiveDate", "LotNo", "byAgent", "remarkOfBranch",
				"transportDate", "expenses" };
		int[] sizeField = { 3, 3, 2, 1, 50, 7, 1, 12, 12, 12, 1, 1, 1, 7, 8, 7, 8, 7, 8, 12, 2, 100, 8, 12 };
		TempMasicFile tmpHistory = new TempMasicFile("insureapp", fieldName, sizeField);
		tmpHistory.keyField(true, false, new String[] { "distributeDate" });
		tmpHistory.buildTemp();
		System.out.println(" ------- Can bulid TempMasicFile Success !! - searching by branchCode : " + branchCode);

		// Same year-prefix naming as the docCode searches, but with the "distribute" prefix, so it
		// reads a different file.
		Mrecord distrec = CFile.opens("distribute" + DateInfo.sysDate().substring(0, 4) + "@insuredocument");

		boolean flag = distrec.equal(branchCode);
		while (flag == true && branchCode.compareTo(distrec.get("branchCode")) == 0) {
			tmpHistory.set("branchCode", distrec.get("branchCode"));
			tmpHistory.set("forBranch", distrec.get("forBranch"));
			tmpHistory.set("docCode", distrec.get("docCode"));
			tmpHistory.set("typeOfDoc", distrec.get("typeOfDoc"));
			tmpHistory.set("specSheet", distrec.get("specSheet"));
			tmpHistory.set("status", distrec.get("status"));
			tmpHistory.set("currentNo", distrec.get("currentNo"));
			tmpHistory.set("startNo", distrec.get("startNo"));
			tmpHistory.set("lastNo", distrec.get("lastNo"));
			tmpHistory.set("duserID", distrec.get("duserID"));
			tmpHistory.set("distributeDate", distrec.get("distributeDate"));
			tmpHistory.set("puserID", distrec.get("puserID"));
			tmpHistory.set("packingDate", distrec.get("packingDate"));
			tmpHistory.set("buserID", distrec.get("buserID"));
			tmpHistory.set("receiveDate", distrec.get("receiveDate"));

			if (M.cmps(distrec.get("lotNo"), "0") == 0) {
				tmpHistory.set("FPacking", "0");
			} else
				tmpHistory.set("FPacking", "1");

			if (M.cmps(distrec.get("sendDate"), "0") == 0) {
				tmpHistory.set("FSending", "0");
			} else
				tmpHistory.set("FSending", "1");

			if (M.cmps(distrec.get("receiveDate"), "0") == 0) {
				tmpHistory.set("SReceive", "0");
			} else
				tmpHistory.set("SReceive", "1");

			tmpHistory.set("docName", StockInfo.getDocumentName(distrec.get("docCode")));
			tmpHistory.set("LotNo", distrec.get("lotNo"));
			if (M.cmps(distrec.get("lotNo"), "0") != 0) {
				tmpHistory.set("byAgent", PackingInDist.getLotNoByAgent(distrec.get("lotNo")));
				tmpHistory.set("remarkOfBranch", PackingInDist.getRemarkTrans(distrec.get("lotNo")));
				tmpHistory.set("transportDate", PackingInDist.getTransportDate(distrec.get("lotNo")));
				tmpHistory.set("expenses", PackingInDist.getExpenses(distrec.get("lotNo")));
			} else {
				tmpHistory.set("byAgent", "");

				tmpHistory.set("remarkOfBranch", "");
				tmpHistory.set("transportDate", "00000000");
				tmpHistory.set("expenses", "0.00");
			}
			tmpHistory.insert();
			flag = distrec.next();
		}
		return tmpHistory;

	}

	/**
	 * Builds the same rows from the same distribute file as the two-argument overload, selecting
	 * records by branchCode alone.
	 */
	public TempMasicFile startSearchHistoryByBranchCode(String h1, String branchCode, String h2, String h3)
			throws Exception {

		String[] fieldName = { "branchCode", "forBranch", "docCode", "typeOfDoc", "docName", "specSheet", "status",
				"currentNo", "startNo", "lastNo", "FPacking", "FSending", "SReceive", "duserID", "distributeDate",
				"puserID", "packingDate", "buserID", "receiveDate", "LotNo", "byAgent", "remarkOfBranch",
				"transportDate", "expenses" };
		int[] sizeField = { 3, 3, 2, 1, 50, 7, 1, 12, 12, 12, 1, 1, 1, 7, 8, 7, 8, 7, 8, 12, 2, 100, 8, 12 };
		TempMasicFile tmpHistory = new TempMasicFile("insureapp", fieldName, sizeField);
		tmpHistory.keyField(true, false, new String[] { "distributeDate" });
		tmpHistory.buildTemp();
		System.out.println(" ------- Can bulid TempMasicFile Success !! - searching by branchCode : " + branchCode);

		Mrecord distrec = CFile.opens("distribute" + DateInfo.sysDate().substring(0, 4) + "@insuredocument");

		boolean flag = distrec.equal(branchCode);
		while (flag == true && branchCode.compareTo(distrec.get("branchCode")) == 0) {
			tmpHistory.set("branchCode", distrec.get("branchCode"));
			tmpHistory.set("forBranch", distrec.get("forBranch"));
			tmpHistory.set("docCode", distrec.get("docCode"));
			tmpHistory.set("typeOfDoc", distrec.get("typeOfDoc"));
			tmpHistory.set("specSheet", distrec.get("specSheet"));
			tmpHistory.set("status", distrec.get("status"));
			tmpHistory.set("currentNo", distrec.get("currentNo"));
			tmpHistory.set("startNo", distrec.get("startNo"));
			tmpHistory.set("lastNo", distrec.get("lastNo"));
			tmpHistory.set("duserID", distrec.get("duserID"));
			tmpHistory.set("distributeDate", distrec.get("distributeDate"));
			tmpHistory.set("puserID", distrec.get("puserID"));
			tmpHistory.set("packingDate", distrec.get("packingDate"));
			tmpHistory.set("buserID", distrec.get("buserID"));
			tmpHistory.set("receiveDate", distrec.get("receiveDate"));

			if (M.cmps(distrec.get("lotNo"), "0") == 0) {
				tmpHistory.set("FPacking", "0");
			} else
				tmpHistory.set("FPacking", "1");

			if (M.cmps(distrec.get("sendDate"), "0") == 0) {
				tmpHistory.set("FSending", "0");
			} else
				tmpHistory.set("FSending", "1");

			if (M.cmps(distrec.get("receiveDate"), "0") == 0) {
				tmpHistory.set("SReceive", "0");
			} else
				tmpHistory.set("SReceive", "1");

			tmpHistory.set("docName", StockInfo.getDocumentName(distrec.get("docCode")));
			tmpHistory.set("LotNo", distrec.get("lotNo"));
			// The lookups run in a different order than in the other searches, but each row still
			// receives the same four values.
			if (M.cmps(distrec.get("lotNo"), "0") != 0) {
				tmpHistory.set("byAgent", PackingInDist.getLotNoByAgent(distrec.get("lotNo")));
				tmpHistory.set("transportDate", PackingInDist.getTransportDate(distrec.get("lotNo")));
				tmpHistory.set("expenses", PackingInDist.getExpenses(distrec.get("lotNo")));
				tmpHistory.set("remarkOfBranch", PackingInDist.getRemarkTrans(distrec.get("lotNo")));
			} else {
				tmpHistory.set("byAgent", "");

				tmpHistory.set("remarkOfBranch", "");
				tmpHistory.set("transportDate", "00000000");
				tmpHistory.set("expenses", "0.00");
			}
			tmpHistory.insert();
			flag = distrec.next();
		}
		return tmpHistory;

	}
}
