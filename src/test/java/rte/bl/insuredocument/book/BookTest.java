/*
 * Exercises the book tasks of the insuredocument layer by calling them by class name through
 * PublicRte against files rebuilt before each test. Each test starts from four rows, R1 to R4, in
 * this year's bookctrl file, built by r(). It calls tasks through run() and checks the control
 * file through all() or ctrl() in key 3 order. Report output is checked through report(), which
 * waits on the report status file and slices the stream. The expected strings therefore depend
 * both on the seeded rows and on the key order each file is read in.
 */
package rte.bl.insuredocument.book;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.Vector;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import manit.MasicInputStream;
import manit.Mrecord;
import manit.rte.Result;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

class BookTest {

	/**
	 * Y is the year part of the system date, so CTRL names the current year's control file; Z,
	 * seventeen zeros, is the linker used when a row spec has no ninth value.
	 */
	static final String Y = DateInfo.sysDate().substring(0, 4), CTRL = "bookctrl" + Y + "@insuredocument", Z = "0".repeat(17);

	/** A bookctrl row from "refNo,status,fileName,mmdd,bookNo,toSection,formSection,userID". */
	static String r(String s) {
		// Splitting keeps inner empty fields, so "B1,3,f1,01,,,1230,101,B9" leaves bookNo and
		// toSection empty, while a spec without a ninth value has v.length 8 and takes Z.
		String[] v = s.split(",");
		// transactionDate is Y followed by the given mmdd, and bookNo is six zeros plus the given
		// digits, so R1 gets Y0105 and book 0000001, the forms the tests later pass back as keys.
		return "refNo=" + v[0] + ";recordStatus=" + v[1] + ";fileName=" + v[2] + ";transactionDate=" + Y + v[3] + ";bookNo=000000" + v[4]
				+ ";toSection=" + v[5] + ";formSection=" + v[6] + ";userID=" + v[7] + ";linker=" + (v.length > 8 ? v[8] : Z);
	}

	@BeforeEach
	void data() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
		// Seeds R1 and R4 with status N, R2 with S held by U000001, and R3 with W; R4 alone has
		// formSection 0101, which the section filters below rely on.
		file(CTRL, r("R1,N,IN001,0105,1,0101,1230,0000000"), r("R2,S,OUT02,0110,2,0101,1230,U000001"), r("R3,W,XX003,0120,3,0101,1230,0000000"),
				r("R4,N,IN004,0201,4,0202,0101,U000001"));
	}

	static Object run(String task, Object... p) {
		Result r = PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.book." + task, p);
		// A nonzero status fails the test with the task's value as the message, so run() is only
		// for calls expected to succeed.
		assertEquals(0, r.status(), String.valueOf(r.value()));
		// A one-element Object[] is unwrapped so tests compare its element directly; longer
		// arrays, such as the two-element answer of BlRteBookVerify, come back whole.
		return r.value() instanceof Object[] && ((Object[]) r.value()).length == 1 ? ((Object[]) r.value())[0] : r.value();
	}

	/** Field f of every record of m in key k order. */
	static String all(Mrecord m, int k, String f) {
		String b = "";
		// start(k) comes before first() so the walk follows key k; an empty file gives an empty
		// string.
		m.start(k);
		for (boolean ok = m.first(); ok; ok = m.next())
			b += " " + m.get(f).trim();
		return b.trim();
	}

	static String ctrl(String f) throws Exception {
		return all(CFile.opens(CTRL), 3, f);
	}

	/** Runs a report through FileMaker; the refNo of each record of its stream. */
	static String report(String cls, String... args) throws Exception {
		Mrecord st = CFile.openbuild("reportstatus@insureapp");
		String s = (String) PublicRte.getResult("blservice", "rte.FileMaker",
				Stream.concat(Stream.of("false", "insureapp", "rte.bl.insuredocument.book." + cls, "rptinsure"), Stream.of(args)).toArray()).value();
		// Polls every 20 ms until the status file has a record equal to the returned stream name,
		// with no time limit, so a report that never finishes hangs the test.
		while (!st.equal(s))
			Thread.sleep(20);
		String b = new String(new MasicInputStream(s).readAllBytes()), refs = "";
		// Each output record is taken as 112 characters with refNo in its first 17, so for two
		// records the loop reads offsets 0 and 112.
		for (int i = 0; i < b.length(); i += 112)
			refs += " " + b.substring(i, i + 17).trim();
		return refs.trim();
	}

	@Test
	void saveBookCountsRefNoPerTypeAndPremBookWaits() throws Exception {
		Object[] p = {"", "IN", Y, "IN005", "1", "0000005", "0101", "1230", "U000001"};
		// Two saves of the same IN parameters both succeed and are numbered IN, the two-digit
		// year, then 0000001 and 0000002, while the PM save counts from 0000001 on its own.
		assertEquals(true, run("BlRteSaveBook", p));
		run("BlRteSaveBook", p);
		p[1] = "PM";
		assertEquals(true, run("BlRteSavePremBook", p));
		String yy = Y.substring(2);
		assertEquals("IN" + yy + "0000001 IN" + yy + "0000002 PM" + yy + "0000001 R1 R2 R3 R4", ctrl("refNo"));
		// In key 3 order the two IN saves have status N and the PM save W, followed by R1 to R4 as
		// seeded.
		assertEquals("N N W N S W N", ctrl("recordStatus"));
		p[1] = "IN";
		// getResult is called directly so the failing status doesn't stop the test; only the
		// "insert fail" text in the value is checked.
		assertTrue(PublicRte.getResult("", "rte.bl.insuredocument.book.BlRteSavePremBook", p).value().toString().contains("insert fail"));
	}

	@Test
	void verifyMoveApproveAnswer() throws Exception {
		// The key joins R1's formSection, transactionDate and bookNo, so verification addresses
		// R1.
		String key = "1230" + Y + "01050000001";
		assertArrayEquals(new Object[] {true, "U000009"}, (Object[]) run("BlRteBookVerify", 1, Y, key, "U000009"));
		// The second answer is false yet still carries U000009, the user recorded by the first
		// call.
		assertArrayEquals(new Object[] {false, "U000009"}, (Object[]) run("BlRteBookVerify", 1, Y, key, "U000008"));
		assertEquals("G S W N", ctrl("recordStatus"));
		run("BlRteBookVerify", 2, Y, key, "U000009");
		run("RteMoveBookNo", 1, "1230", "0000002", Y + "0110", "", "U000001", "U000002");
		run("RteMoveBookNo", 1, "1230", "0000003", Y + "0120", "", "U000001", "U000002");
		// Only R2 moved to U000002; R3 keeps 0000000 because it was not held by U000001, the
		// source user given to the move.
		assertEquals("0000000 U000002 0000000 U000001", ctrl("userID"));
		Vector<String[]> v = new Vector<>();
		v.add(new String[] {Y + "0120", "img", "0000003", ""});
		run("RteSaveApprovedBook", v, "101");
		v.set(0, new String[] {"0000004", "img", Y + "0201", "3"});
		// The branch save takes a different column order from the approved save: bookNo first,
		// date third and the new status 3 fourth.
		assertEquals(true, run("RteSaveBookBranch", "101", v));
		assertEquals(true, run("BlRteSaveAnsBook", "A", "0000001", "IN99"));
		assertEquals(false, run("BlRteSaveAnsBook", "A", "0000099", "IN99"));
		// R1 goes from G to A, R3 from W to S through the approved save, and R4 takes status 3
		// from the branch save.
		assertEquals("A S S 3", ctrl("recordStatus"));
		assertEquals("IN99", ctrl("linker").substring(0, 4));
		// A book found only in the previous year's control file is answered there, as the check on
		// that file's status shows.
		String last = "bookctrl" + (Integer.parseInt(Y) - 1) + "@insuredocument";
		file(last, r("P7,W,XX007,0120,7,0101,1230,0000000"));
		assertEquals(true, run("BlRteSaveAnsBook", "A", "0000007", "IN98"));
		assertEquals("A", all(CFile.opens(last), 3, "recordStatus"));
	}

	@Test
	void premBookRunningStoredOnlyWhenAsked() throws Exception {
		Object[] p = {"1", "3100000000001", "57", "P", true};
		// With the last flag true each call stores its running number; with false the next number
		// is returned but not stored, so both later calls give 000003.
		assertEquals("000001", run("RtePremBook", p));
		assertEquals("000002", run("RtePremBook", p));
		p[4] = false;
		assertEquals("000003", run("RtePremBook", p));
		assertEquals("000003", run("RtePremBook", p));
	}

	@Test
	void inquiriesAndReports() throws Exception {
		// The first element of each row is the inquiry mode; mode 9 yields an empty string rather
		// than the name of a result file.
		String[][] q = {{"1", "101", Y, Y + "0101", Y + "0131", "IN"}, {"2", "1230", Y, Y + "0101", Y + "0131", ""},
				{"3", "1230", Y, "0000002", "S"}, {"4", "1230", "U000001", Y, "", "", "NS"}, {"4", "1230", "0000000", Y, "", "", "W"}, {"9"}};
		String[] want = {"R1 R2", "R1 R2 R3", "R2", "R2 R4", "R3"};
		for (int i = 0; i < want.length; i++)
			assertEquals(want[i], all(CFile.opens((String) run("RteBranchInquire", q[i])), 0, "refNo"));
		assertEquals("", run("RteBranchInquire", q[5]));
		assertEquals("R2", report("BlLoaHisApprovedFile", Y));
		assertEquals("R1 R3", report("BlLoadBookFile", "0", "1230", Y + "0101", "0000000"));
		assertEquals("", report("BlLoadBookFile", "0", "1230", "25000101", "0000000"));
		assertEquals("R2", report("BlLoadBookFile", "1", "1230", "0000002"));
		// This report lists R4 before R2, an order of its own rather than key 3.
		assertEquals("R4 R2", report("BlLoadBookFile", "2", "U000001", Y));
		assertEquals("R3", report("BlLoadWaitBookFile", "1", "1230", "0000000", ""));
		// Both calls come back empty: section 0101 has no W row, and with Y0121 given, R3, dated
		// 0120, is left out.
		assertEquals("", report("BlLoadWaitBookFile", "1", "0101", "0000000", "") + report("BlLoadWaitBookFile", "1", "1230", "0000000", Y + "0121"));
		// These rows give a two-digit mmdd, so transactionDate is Y01; B1 and B4 link to B9 and B5
		// through the ninth value.
		file("bookctrl101@insuredocument", r("B1,3,f1,01,,,1230,101,B9"), r("B2,3,f2,01,,,1230,101"), r("B3,4,f3,01,7,,1230,101"),
				r("B4,A,f4,01,,,1230,101,B5"), r("B5,N,f5,01,5,,1230,101"), r("B9,1,f9,01,,,1230,101"),
				r("B6,3,f6,01,6,,0101,101"), r("B7,A,f7,01,8,1230,0101,101"));
		assertEquals("B2 B6 B3", report("BlLoadBookBranchFile", "1", "1230", "101", "ALL"));
		// Mode 1 expects B2, B6 and B3, mode 2 expects B4, B5 and B7; B1 and B9 appear in neither.
		assertEquals("B4 B5 B7", report("BlLoadBookBranchFile", "2", "1230", "101", "ALL"));
	}

	@Test
	void supportClientAndUcFeeNames() throws Exception {
		file("prename@mstperson", "preName=000001;abbName=Mr.");
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1");
		file("orctrl@receipt");
		file("wrctrl@receipt", "rpNo=W1;payDate=25560101");
		file("name@mstperson", "nameID=N1;preName=000001;firstName=Somchai;lastName=Dee");
		// Mode 1 resolves the policy's name record and returns the prename abbreviation, first
		// name and last name.
		assertArrayEquals(new String[] {"Mr.", "Somchai", "Dee"}, (String[]) run("RteSupportCleint", 1, "00000001"));
		assertEquals("25560101", ((String[]) run("RteSupportCleint", 2, "W1"))[0]);
		file("person@sales", "salesID=S1;nameID=N1");
		file("name@sales", "nameID=N1;preName=000001;firstName=Sak;lastName=Ngam");
		file("oldperson@sales", "salesID=S2;nameID=N2");
		file("oldname@sales", "nameID=N2;firstName=Old;lastName=One");
		file("ucfeeclearing255601@cbranch", "branch=101;salesID=S1;rpNo=1", "branch=101;salesID=S2;rpNo=2", "branch=102;salesID=S1;rpNo=3");
		// Branch 101 gives one name from the current sales files with its prename and one from the
		// old files without one; the row for branch 102 is left out.
		assertEquals("Mr. Sak  Ngam Old  One", all(CFile.opens((String) run("RteRptUcFee", new String[] {"101", "255601"})), 0, "sName"));
		assertTrue(out(() -> RteDemo.main(new String[] {"255601", "102"})).contains("Mr. Sak  Ngam"));
		// A period with no ucfeeclearing file ends in status -1.
		assertEquals(-1, PublicRte.getResult("", "rte.bl.insuredocument.book.RteRptUcFee", new String[] {"101", "255699"}).status());
	}
}
