package rte.bl.insuredocument.stockrp;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import manit.MasicInputStream;
import manit.rte.Result;
import rte.bl.branch.TempMasicFile;
import utility.rteutility.PublicRte;
import utility.support.Assemble;

class StockRpTest {

	static Result run(String task, Object p) {
		PublicRte.setRemote(false);
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.stockrp." + task, p);
	}

	/** The ranges that GetBranchStockDocByFile lists for department 101, documents 04 and 09. */
	static String ranges() throws Exception {
		Vector<String> dept = new Vector<>(), doc = new Vector<>();
		dept.add("101");
		doc.add("04");
		doc.add("09");
		Result r = run("GetBranchStockDocByFile", new Object[] {"0001230", dept, doc});
		assertEquals(0, r.status(), r.value().toString());
		TempMasicFile t = new TempMasicFile("rptinsure", new String[] {"deptCode", "docCode", "sstartNo", "slastNo", "startNo", "lastNo", "location"},
				new int[] {4, 2, 12, 12, 12, 12, 1});
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream((String) r.value()), t);
		StringBuilder b = new StringBuilder();
		for (boolean ok = t.first(); ok; ok = t.next())
			b.append(t.get("docCode")).append(t.get("location")).append(':').append(Long.parseLong(t.get("startNo"))).append('-')
					.append(Long.parseLong(t.get("lastNo"))).append(' ');
		return b.toString().trim();
	}

	@Test
	void listsStockAndPrinterRangesThenDestroysThem() throws Exception {
		freshRoot();
		String n = "000000000";
		file("stockdepart@insuredocument", "statusStock=R;deptCode=101;docCode=04;startNo=" + n + "001;lastNo=" + n + "100;currentNo=" + n + "050",
				"statusStock=R;deptCode=101;docCode=09;startNo=" + n + "201;lastNo=" + n + "300;currentNo=" + n + "250",
				"statusStock=D;deptCode=101;docCode=04;startNo=" + n + "501;lastNo=" + n + "600",
				"statusStock=R;deptCode=102;docCode=04;startNo=" + n + "701;lastNo=" + n + "800");
		file("receiptform@cbranch", "printer=1;deptCode=101;docCode=04;startNo=" + n + "101;lastNo=" + n + "200;startPrintNo=" + n + "120;lastPrintNo=" + n + "200",
				"printer=2;deptCode=101;docCode=04;startNo=" + n + "301;lastNo=" + n + "400;startPrintNo=999999999999;lastPrintNo=" + n + "400");
		assertEquals("04S:50-100 041:120-200 09S:201-250", ranges());
		Vector<String[]> v = new Vector<>();
		v.add(new String[] {"101", "04", n + "001", "S"});
		v.add(new String[] {"101", "04", n + "120", "1"});
		assertEquals(0, run("RteDestroyDoc", new Object[] {v}).status());
		assertEquals("09S:201-250", ranges());
		v.set(0, new String[] {"101", "04", n + "130", "1"});
		Result r = run("RteDestroyDoc", new Object[] {v});
		assertEquals(1, r.status());
		assertTrue(r.value().toString().endsWith("printer : 1"));
		assertEquals(-1, run("RteDestroyDoc", v).status());
	}
}
