/*
 * Builds a stock report for one document code. makeReport reads positional arguments and
 * startSearch collects the code's number ranges into a six-field temporary file keyed on startNo.
 * makeReport then writes that file to the report named in args[2] and records status 1 for app
 * server args[1]. Rows come from two passes over stockdocument, one for status R and one for
 * status N, each marked at "D", and from one pass over reservedstock, marked at "R". Every row
 * carries the same unitRem value.
 */
package rte.bl.insuredocument.distributedocuments;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class BlRteLoadStockDocumentsAll implements InterfaceRpt {

	public BlRteLoadStockDocumentsAll() {
	}

	public void makeReport(String args[]) throws Exception {

		System.out.println(" ========== Start BlRteLoadStockDocumentsAll ================ ");

		if (args[0].compareTo("false") == 0)
			PublicRte.setRemote(false);
		else
			PublicRte.setRemote(true);

		String appServ;
		appServ = args[1];
		System.out.println(" appserv = " + args[1]);

		String fileName = args[2];
		System.out.println(" filename = " + args[2]);
		System.out.println(" args = " + args.length);
		int i = 0;
		for (i = 0; i < args.length; i++)
			System.out.println(" --->>> args[" + i + "]= " + args[i]);

		// args[3] is the document code, so the array needs at least four entries.
		TempMasicFile tmp = startSearch(args[3]);

		System.out.println("End startSearch process!  tmp.fileSize () " + tmp.fileSize());

		RteRpt.recToTemp(tmp, fileName);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appServ, fileName, 1);

	}

	public TempMasicFile startSearch(String docCode) throws Exception {

		String[] fieldName = { "startNo", "lastNo", "currentNo", "status", "at", "unitRem" };
		int[] sizeField = { 12, 12, 12, 1, 1, 4 };
		TempMasicFile tmp = new TempMasicFile("insureapp", fieldName, sizeField);
		tmp.keyField(true, false, new String[] { "startNo" });
		tmp.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");

		// Looked up once before the loops and copied unchanged into every row from all three
		// passes.
		String remDoucument = StockInfo.getRemDoucument("01", docCode);

		Mrecord stockDocrec = CFile.opens("stockdocument@insuredocument");

		// Stock keys begin with a one-letter prefix, so the "R" and "N" ranges are read in two
		// passes. Each pass ends at the first record of another status or docCode. Rows from both passes
		// get at "D".
		boolean flag = stockDocrec.equalGreat("R" + docCode);
		while (flag == true && "R".compareTo(stockDocrec.get("status")) == 0 && docCode.compareTo(stockDocrec.get("docCode")) == 0) {

			tmp.set("startNo", stockDocrec.get("startNo"));
			tmp.set("lastNo", stockDocrec.get("lastNo"));
			tmp.set("currentNo", stockDocrec.get("currentNo"));
			tmp.set("status", stockDocrec.get("status"));
			tmp.set("at", "D");
			tmp.set("unitRem", remDoucument);
			tmp.insert();
			flag = stockDocrec.next();
		}

		flag = stockDocrec.equalGreat("N" + docCode);
		while (flag == true && "N".compareTo(stockDocrec.get("status")) == 0 && docCode.compareTo(stockDocrec.get("docCode")) == 0) {

			tmp.set("startNo", stockDocrec.get("startNo"));
			tmp.set("lastNo", stockDocrec.get("lastNo"));
			tmp.set("currentNo", stockDocrec.get("currentNo"));
			tmp.set("status", stockDocrec.get("status"));
			tmp.set("at", "D");
			tmp.set("unitRem", remDoucument);
			tmp.insert();
			flag = stockDocrec.next();
		}

		// equalGreat positions on the first key at or after docCode, and the loop ends at the
		// first record with another docCode or at end of file.
		Mrecord reservedstockrec = CFile.opens("reservedstock@insuredocument");

		flag = reservedstockrec.equalGreat(docCode);
		while (flag == true && docCode.compareTo(reservedstockrec.get("docCode")) == 0) {

			tmp.set("startNo", reservedstockrec.get("startNo"));
			tmp.set("lastNo", reservedstockrec.get("lastNo"));
			tmp.set("currentNo", reservedstockrec.get("currentNo"));
			// Reserved rows are forced to status "R", so only the at value "R" tells them apart
			// from stockdocument rows with status R, which carry at "D".
			tmp.set("status", "R");
			tmp.set("unitRem", remDoucument);
			tmp.set("at", "R");
			tmp.insert();
			flag = reservedstockrec.next();
		}

		return tmp;

	}
}
