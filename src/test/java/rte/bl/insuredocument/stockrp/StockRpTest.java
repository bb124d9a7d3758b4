/*
 * Lists a department's stock and printer number ranges, then destroys them, checking each step
 * through ranges(), which decodes the fixed-width stream GetBranchStockDocByFile returns.
 */
package rte.bl.insuredocument.stockrp;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import manit.MasicInputStream;
import manit.rte.Result;
import utility.rteutility.PublicRte;

class StockRpTest {

	static Result run(String task, Object p) {
		PublicRte.setRemote(false);
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.stockrp." + task, p);
	}

	/**
	 * Twelve-digit zero-padded number, matching the width of startNo, lastNo and currentNo.
	 */
	static String n(int i) {
		return String.format("%012d", i);
	}

	/** The ranges listed for department 101, documents 04 and 09: docCode, location, startNo-lastNo. */
	static String ranges() throws Exception {
		Vector<String> dept = new Vector<>(java.util.List.of("101")), doc = new Vector<>(java.util.List.of("04", "09"));
		String b = new String(new MasicInputStream((String) run("GetBranchStockDocByFile", new Object[] {"", dept, doc}).value()).readAllBytes()), s = "";
		// Each 55-character record holds docCode at 4-6, the start at 30-42, the last number at
		// 42-54 and a source flag at 54 ("S" or a printer number). It is rendered as e.g.
		// "04S:50-100".
		for (int i = 0; i < b.length(); i += 55)
			s += b.substring(i + 4, i + 6) + b.charAt(i + 54) + ":" + Long.parseLong(b.substring(i + 30, i + 42)) + "-" + Long.parseLong(b.substring(i + 42, i + 54)) + " ";
		return s.trim();
	}

	@Test
	void listsStockAndPrinterRangesThenDestroysThem() throws Exception {
		freshRoot();
		// The stock range is listed from currentNo 50, so "04S:50-100". The "D" row, department
		// 102, and printer 2 with start 999999999999 do not appear.
		file("stockdepart@insuredocument", "statusStock=R;deptCode=101;docCode=04;startNo=" + n(1) + ";lastNo=" + n(100) + ";currentNo=" + n(50),
				"statusStock=R;deptCode=101;docCode=09;startNo=" + n(201) + ";lastNo=" + n(300) + ";currentNo=" + n(250),
				"statusStock=D;deptCode=101;docCode=04;startNo=" + n(501), "statusStock=R;deptCode=102;docCode=04;startNo=" + n(701));
		file("receiptform@cbranch", "printer=1;deptCode=101;docCode=04;startNo=" + n(101) + ";startPrintNo=" + n(120) + ";lastPrintNo=" + n(200),
				"printer=2;deptCode=101;docCode=04;startNo=" + n(301) + ";startPrintNo=999999999999;lastPrintNo=" + n(400));
		assertEquals("04S:50-100 041:120-200 09S:201-250", ranges());
		Vector<String[]> v = new Vector<>();
		v.add(new String[] {"101", "04", n(1), "S"});
		v.add(new String[] {"101", "04", n(120), "1"});
		assertEquals(0, run("RteDestroyDoc", new Object[] {v}).status());
		assertEquals("09S:201-250", ranges());
		// Printer 1's range is keyed by 120, so naming 130 gives status 1 with a message ending in
		// "printer : 1".
		v.set(0, new String[] {"101", "04", n(130), "1"});
		Result r = run("RteDestroyDoc", new Object[] {v});
		assertEquals(1, r.status());
		assertTrue(r.value().toString().endsWith("printer : 1"));
		// Passing the vector directly instead of inside an Object[] gives status -1.
		assertEquals(-1, run("RteDestroyDoc", v).status());
	}

	@Test
	void destroyInStockKeepsTheRangeWhenItsDestroyedRowIsTaken() throws Exception {
		freshRoot();
		// A "D" row already exists for docCode 04 at startNo 1, so destroying that range returns 1
		// and the listing keeps it.
		file("stockdepart@insuredocument", "statusStock=R;deptCode=101;docCode=04;startNo=" + n(1) + ";lastNo=" + n(100) + ";currentNo=" + n(50), "statusStock=D;deptCode=101;docCode=04;startNo=" + n(1));
		file("receiptform@cbranch");
		Vector<String[]> v = new Vector<>();
		v.add(new String[] {"101", "04", n(1), "S"});
		assertEquals(1, run("RteDestroyDoc", new Object[] {v}).status());
		assertEquals("04S:50-100", ranges());
	}
}
