package rte.bl.insuredocument.book;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import layout.insuredocument.book.Rbookctrl;
import manit.MasicInputStream;
import manit.Mrecord;
import manit.rte.Result;
import rte.bl.insuredocument.TempMasicFile;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.Assemble;
import utility.support.DateInfo;

class BookTest {

	static final String Y = DateInfo.sysDate().substring(0, 4), CTRL = "bookctrl" + Y + "@insuredocument";
	static final String Z = "0".repeat(17);

	@BeforeEach
	void data() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
		String r = "transactionType=IN;linker=" + Z + ";refNo=";
		file(CTRL, r + "R1;recordStatus=N;fileName=IN001;transactionDate=" + Y + "0105;bookNo=0000001;toSection=0101;formSection=1230;userID=0000000",
				r + "R2;recordStatus=S;fileName=OUT02;transactionDate=" + Y + "0110;bookNo=0000002;toSection=0101;formSection=1230;userID=U000001",
				r + "R3;recordStatus=W;fileName=XX003;transactionDate=" + Y + "0120;bookNo=0000003;toSection=0101;formSection=1230;userID=0000000",
				r + "R4;recordStatus=N;fileName=IN004;transactionDate=" + Y + "0201;bookNo=0000004;toSection=0202;formSection=0101;userID=U000001");
	}

	static Object run(String task, Object p) {
		Result r = PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.book." + task, p);
		assertEquals(0, r.status(), String.valueOf(r.value()));
		return r.value();
	}

	/** field f of every record of a file, in the order of key k, joined by spaces. */
	static String all(Mrecord m, int k, String f) {
		StringBuilder b = new StringBuilder();
		m.start(k);
		for (boolean ok = m.first(); ok; ok = m.next())
			b.append(m.get(f).trim()).append(' ');
		return b.toString().trim();
	}

	static String ctrl(String f) throws Exception {
		return all(CFile.opens(CTRL), 3, f);
	}

	/** Runs a book report through FileMaker and reads its stream back: the refNo of each record. */
	static String report(String cls, String... args) throws Exception {
		Mrecord st = CFile.openbuild("reportstatus@insureapp");
		String[] p = new String[4 + args.length];
		System.arraycopy(new String[] {"false", "insureapp", "rte.bl.insuredocument.book." + cls, "rptinsure"}, 0, p, 0, 4);
		System.arraycopy(args, 0, p, 4, args.length);
		String stream = (String) PublicRte.getResult("blservice", "rte.FileMaker", p).value();
		while (!st.equal(stream))
			Thread.sleep(20);
		assertEquals("1", st.get("status").trim());
		TempMasicFile t = new TempMasicFile("rptinsure", new Rbookctrl().layout());
		t.keyField(false, false, new String[] {"refNo"});
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream(stream), t);
		return all(t, 0, "refNo");
	}

	@Test
	void saveBookCountsRefNoPerTypeAndPremBookWaits() throws Exception {
		Object[] p = {"", "IN", Y, "IN005", "1", "0000005", "0101", "1230", "U000001"};
		assertEquals(true, ((Object[]) run("BlRteSaveBook", p))[0]);
		run("BlRteSaveBook", p);
		p[1] = "PM";
		assertEquals(true, ((Object[]) run("BlRteSavePremBook", Arrays.copyOf(p, 8)))[0]);
		String yy = Y.substring(2);
		assertEquals("IN" + yy + "0000001 IN" + yy + "0000002 PM" + yy + "0000001 R1 R2 R3 R4", ctrl("refNo"));
		assertEquals("N N W N S W N", ctrl("recordStatus"));
		p[1] = "IN";
		Result r = PublicRte.getResult("", "rte.bl.insuredocument.book.BlRteSavePremBook", Arrays.copyOf(p, 8));
		assertEquals(-1, r.status());
		assertTrue(r.value().toString().contains("insert fail"));
	}

	@Test
	void verifyLocksForOneUserAndClears() throws Exception {
		String key = "1230" + Y + "0105" + "0000001";
		assertArrayEquals(new Object[] {true, "U000009"}, (Object[]) run("BlRteBookVerify", new Object[] {1, Y, key, "U000009"}));
		assertArrayEquals(new Object[] {false, "U000009"}, (Object[]) run("BlRteBookVerify", new Object[] {1, Y, key, "U000008"}));
		assertEquals("G S W N", ctrl("recordStatus"));
		run("BlRteBookVerify", new Object[] {2, Y, key, "U000009"});
		assertEquals("0000000 U000001 0000000 U000001", ctrl("userID"));
	}

	@Test
	void moveApproveAnswerAndBranchStatus() throws Exception {
		run("RteMoveBookNo", new Object[] {1, "1230", "0000002", Y + "0110", "", "U000001", "U000002"});
		run("RteMoveBookNo", new Object[] {1, "1230", "0000001", Y + "0105", "", "U000001", "U000002"});
		assertEquals("0000000 U000002 0000000 U000001", ctrl("userID"));
		Vector<String[]> v = new Vector<>();
		v.add(new String[] {Y + "0120", "img", "0000003", ""});
		run("RteSaveApprovedBook", new Object[] {v, "101"});
		v.set(0, new String[] {"0000004", "img", Y + "0201", "3"});
		assertEquals(true, ((Object[]) run("RteSaveBookBranch", new Object[] {"101", v}))[0]);
		assertEquals(true, ((Object[]) run("BlRteSaveAnsBook", new Object[] {"A", "0000001", "IN99"}))[0]);
		assertEquals(false, ((Object[]) run("BlRteSaveAnsBook", new Object[] {"A", "0000099", "IN99"}))[0]);
		assertEquals("A S S 3", ctrl("recordStatus"));
		assertEquals("IN99", ctrl("linker").substring(0, 4));
	}

	@Test
	void premBookRunningStoredOnlyWhenAsked() throws Exception {
		Object[] p = {"1", "3100000000001", "57", "P", true};
		assertEquals("000001", ((Object[]) run("RtePremBook", p))[0]);
		assertEquals("000002", ((Object[]) run("RtePremBook", p))[0]);
		p[4] = false;
		assertEquals("000003", ((Object[]) run("RtePremBook", p))[0]);
		assertEquals("000003", ((Object[]) run("RtePremBook", p))[0]);
	}

	@Test
	void branchInquireByQuery() throws Exception {
		String[][] q = {{"1", "101", Y, Y + "0101", Y + "0131", "IN"}, {"2", "1230", Y, Y + "0101", Y + "0131", "IN"},
				{"3", "1230", Y, "0000002", "S"}, {"4", "1230", "U000001", Y, "", "", "NS"}};
		String[] want = {"R1 R2", "R1 R2 R3", "R2", "R2 R4"};
		for (int i = 0; i < q.length; i++) {
			Mrecord t = CFile.opens((String) run("RteBranchInquire", q[i]));
			assertEquals(want[i], all(t, 0, "refNo"), q[i][0]);
		}
		assertEquals("", run("RteBranchInquire", new String[] {"9"}));
	}

	@Test
	void bookReports() throws Exception {
		assertEquals("R2", report("BlLoaHisApprovedFile", Y));
		assertEquals("R1 R3", report("BlLoadBookFile", "0", "1230", Y + "0101", "0000000"));
		assertEquals("R2", report("BlLoadBookFile", "1", "1230", "0000002"));
		assertEquals("R2 R4", report("BlLoadBookFile", "2", "U000001", Y));
		assertEquals("R3", report("BlLoadWaitBookFile", "1", "1230", "0000000", ""));
		assertEquals("", report("BlLoadBookFile", "0", "1230", "25000101", "0000000"));
		String b = "transactionDate=" + Y + "0101;formSection=1230;userID=1010001;";
		file("bookctrl101@insuredocument", b + "refNo=B1;fileName=f1;recordStatus=3;linker=B9", b + "refNo=B2;fileName=f2;recordStatus=3;linker=" + Z,
				b + "refNo=B3;fileName=f3;recordStatus=4", b + "refNo=B4;fileName=f4;recordStatus=A;linker=B5",
				b + "refNo=B5;fileName=f5;recordStatus=N", b + "refNo=B9;fileName=f9;recordStatus=1");
		assertEquals("B2 B3", report("BlLoadBookBranchFile", "1", "1230", "101", "ALL"));
		assertEquals("B4 B5", report("BlLoadBookBranchFile", "2", "1230", "101", "ALL"));
	}

	@Test
	void supportClientAndUcFeeNames() throws Exception {
		file("prename@mstperson", "preNameCode=000001;abb=Mr.");
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1");
		file("orctrl@receipt");
		file("wrctrl@receipt", "rpNo=W00000000001;payDate=25560101;premium=1200");
		file("name@mstperson", "nameID=N1;preName=000001;firstName=Somchai;lastName=Dee");
		assertArrayEquals(new String[] {"Mr.", "Somchai", "Dee"}, (String[]) ((Object[]) run("RteSupportCleint", new Object[] {1, "00000001"}))[0]);
		assertEquals("25560101", ((String[]) ((Object[]) run("RteSupportCleint", new Object[] {2, "W00000000001"}))[0])[0]);
		file("name@sales", "salesID=S1;preName=000001;firstName=Sak;lastName=Ngam");
		file("oldname@sales", "salesID=S2;firstName=Old;lastName=One");
		file("ucfeeclearing255601@cbranch", "branch=101;salesID=S1;rpNo=1", "branch=101;salesID=S2;rpNo=2", "branch=102;salesID=S1;rpNo=3");
		Mrecord t = CFile.opens((String) run("RteRptUcFee", new String[] {"101", "255601"}));
		assertEquals("Mr. Sak  Ngam Old  One", all(t, 0, "sName"));
		assertTrue(out(() -> RteDemo.main(new String[] {"255601", "102"})).contains("Mr. Sak  Ngam"));
		assertEquals(-1, PublicRte.getResult("", "rte.bl.insuredocument.book.RteRptUcFee", new String[] {"101", "255699"}).status());
	}
}
