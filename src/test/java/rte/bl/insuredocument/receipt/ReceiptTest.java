/*
 * Integration tests for the receipt tasks. Each test starts from a fresh file root with local RTE
 * calls, seeds fixture files through file() and empty(), and runs a task by name through run() or
 * report(). It then checks results with col(), row() or rows(). report() routes a report class
 * through FileMaker, polls the reportstatus file for the stream's status, and loads the stream
 * into a temp file kept in rpt, which later col(rpt, …) calls read. Several tests chain a Load
 * task's returned temp-file name through mark() into the matching Update task. A few tests set
 * task fields directly and call search methods without the RTE.
 */
package rte.bl.insuredocument.receipt;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import manit.MasicInputStream;
import manit.Mrecord;
import manit.rte.Result;
import rte.bl.insuredocument.TempMasicFile;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.Assemble;
import utility.support.DateInfo;

class ReceiptTest {

	/**
	 * These are the fixture file names used across the tests. R1 to R4 are 12-digit receipt
	 * numbers that sort in order.
	 */
	static final String P = "rte.bl.insuredocument.receipt.", OR = "orctrl@receipt", TRP = "trpctrl@receipt", HT = "histrpctrl@receipt", CF = "cancelform@insuredocument",
			RD = "receiptdetail@insuredocument", FR = "firstrp@insuredocument", OO = "oldordrp@insuredocument", USED = "usedreceiptform@cbranch", TL = "trplettertoinsured@insuredocument",
			R1 = "000000000001", R2 = "000000000002", R3 = "000000000003", R4 = "000000000004";

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
	}

	/**
	 * Runs a receipt-package task on the blinsuredocument service and returns its Result
	 * unchanged.
	 */
	static Result run(String task, Object... param) {
		return PublicRte.getResult("blinsuredocument", P + task, param);
	}

	/** The trimmed values of each field (fields one space apart) in key order, one space apart. */
	static String col(Object f, String fields) throws Exception {
		// A Result must have status 0, with its value as the assertion message. Its value, either
		// an Mrecord or a file name, then replaces f.
		if (f instanceof Result) {
			assertEquals(0, ((Result) f).status(), String.valueOf(((Result) f).value()));
			f = ((Result) f).value();
		}
		Mrecord m = f instanceof Mrecord ? (Mrecord) f : CFile.opens((String) f);
		StringBuilder b = new StringBuilder();
		// The output is field-major: every record's first field, then every record's second field.
		// For example, "rpNo name" over two records gives "R1 R2 nameA nameB".
		for (String field : fields.split(" "))
			for (boolean ok = m.first(); ok; ok = m.next())
				b.append(m.get(field).trim()).append(' ');
		return b.toString().trim();
	}

	static String[] row(Result r, int i) {
		// Takes the i-th String[] of the Vector the task returned.
		return (String[]) ((Vector) r.value()).get(i);
	}

	static String rows(Result r) {
		StringBuilder b = new StringBuilder();
		// Each row's strings are concatenated with no separator, so {"P", "2"} gives "P2", and
		// rows are separated by spaces.
		for (Object e : (Vector) r.value())
			b.append(String.join("", (String[]) e)).append(' ');
		return b.toString().trim();
	}

	/** Sets the field to "1" on the record of rpNo (the first when null) of a temp file. */
	static String mark(Object name, String rpNo, String field) throws Exception {
		Mrecord up = CFile.opens((String) name);
		// When no record matches, nothing is written. The name is still returned, so the result
		// can be passed straight to an Update task.
		if (rpNo == null ? up.first() : up.equal(rpNo)) {
			up.set(field, "1");
			up.update();
		}
		return (String) name;
	}

	static void empty(String... names) throws Exception {
		// Each named file is created with no records.
		for (String n : names)
			file(n);
	}

	static String[] s(String... a) {
		return a;
	}

	/**
	 * Builds a receipt-control fixture line with fixed policy, pay period and premium values.
	 */
	static String rc(String rpNo, String status, String branch, String date) {
		return "rpNo=" + rpNo + ";currentStatus=" + status + ";submitBranch=" + branch + ";sysDate=" + date + ";policyNo=00000001;payPeriod=256901;premium=000001000";
	}

	/**
	 * Builds a temporary-receipt fixture line with fixed policy, premium and submit number.
	 */
	static String tr(String rpNo, String status, String date, String branch) {
		return "rpNo=" + rpNo + ";currentStatus=" + status + ";statusDate=" + date + ";branch=" + branch + ";policyNo=00000001;premium=000000500;submitNo=0010000001";
	}

	/** Runs a report as the client does, reads its stream back into rpt ("field:width …"), answers its status. */
	Mrecord rpt;

	char report(String cls, String spec, String... args) throws Exception {
		// Parses a spec such as "branch:3" into field "branch" and width 3.
		String[] f = spec.split(" ");
		int[] w = new int[f.length];
		for (int i = 0; i < f.length; i++) {
			w[i] = Integer.parseInt(f[i].substring(f[i].indexOf(':') + 1));
			f[i] = f[i].substring(0, f[i].indexOf(':'));
		}
		Object[] p = new Object[args.length + 4];
		// The leading four FileMaker arguments come first, then the report's own arguments.
		System.arraycopy(new Object[] {"false", "appserv", P + cls, "rptinsure"}, 0, p, 0, 4);
		System.arraycopy(args, 0, p, 4, args.length);
		String stream = (String) PublicRte.getResult("blservice", "rte.FileMaker", p).value();
		Mrecord st = CFile.openbuild("reportstatus@appserv");
		// The loop polls up to 200 times at 25 ms, about five seconds, for the status record keyed
		// by the stream name. Unlike the packing test's helper, it does not assert the status.
		for (int i = 0; i < 200 && !st.equal(stream); i++)
			Thread.sleep(25);
		TempMasicFile t = new TempMasicFile("rptinsure", f, w);
		// The temp file is keyed on the first spec field, so col() reads rows in that field's
		// order.
		t.keyField(true, false, new String[] {f[0]});
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream(stream), t);
		rpt = t;
		// Only the status's first character is returned. The tests expect '1' for a month given
		// and '8' when the month argument is missing.
		return st.get("status").charAt(0);
	}

	@Test
	void receiptInquireListsCancelledRangesAndReceiptsByStatus() throws Exception {
		file(CF, "deptCode=001;docCode=01;cancelDate=25690105;startNo=1", "deptCode=001;docCode=01;cancelDate=25681231;startNo=2", "deptCode=002;docCode=01;cancelDate=25690105;startNo=3");
		// Only the dept 001 record cancelled in the queried month matches; the earlier month's
		// record and dept 002 are left out.
		assertEquals('1', report("BlReceiptInquire", "branch:3 rps:12 rpl:12 status:1 statusDate:8", "1", "001", "256901", "01"));
		assertEquals("1", col(rpt, "rps"));
		String y = DateInfo.sysDate().substring(0, 6);
		// A1 and A2 belong to branch 001 of the current month, and A3 belongs to branch 002. Only
		// A1 has a record in the month's ask file, with a later request date than its stored one.
		file(OR, rc("A1", "N", "001", y + "20") + ";requestDate=0", rc("A2", "N", "001", y + "03") + ";requestDate=" + y + "01", rc("A3", "N", "002", y + "03"));
		file("ask" + y + "@cbranch", "branch=001;rpNo=A1;requestDate=" + y + "02");
		report("BlReceiptInquire", "branch:3 rpNo:12 policyNo:8 payPeriod:6 premium:9 currentStatus:1 statusDate:8 oldStatus:1 printDate:8 lastRequestDate:8", "2", "001", "ALL", y, "O");
		// The expected last request dates show A1 taking the ask-file date and A2 keeping its own.
		// A2's status is expected as S although it is stored as N.
		assertEquals("A1 A2 N S " + y + "02 " + y + "01", col(rpt, "rpNo currentStatus lastRequestDate"));
	}

	@Test
	void historyOfStatusChangesNamesSystemAndEmployee() throws Exception {
		String x = "typeOfReceipt=T;rpNo=" + R1 + ";sysDate=2569010";
		// The first two rows are changes to R1 on the 1st and 2nd. The third row, for R2, is not
		// asked for.
		file("xrpchg@cbranch", x + "1;userID=X001230;branch=XXX", x + "2;userID=E000001;branch=001", "typeOfReceipt=T;rpNo=" + R2);
		file("employee@srvpayroll", "employeeID=E000001;nameID=N1;branch=005");
		file("name@srvpayroll", "nameID=N1;preNameCode=01;firstName=Somchai;lastName=Dee");
		file("prename@mstperson", "preName=01;abbName=Mr.");
		file("rpreason@commontable", "code=30;reasonName=Lost");
		report("GetHistoryAboutRpByFile", "changeDate:8 oldStatus:1 newStatus:1 changePerson:80", R1, "00000000", "T");
		// The person text ends with the reason name, the first row's branch, the employee's
		// prefixed name from the payroll files, and the employee's branch.
		assertTrue(col(rpt, "changePerson").endsWith("Lost) (XXX) Mr.Somchai  Dee (005)"), col(rpt, "changePerson"));
	}

	@Test
	void historyOfRequestsNamesSalesAndMarksOtherAskers() throws Exception {
		// m is the ask-file month. It is next month when DateInfo.calDay from the 17th of this
		// month to today is zero or more, and this month otherwise.
		String y = DateInfo.sysDate(), m = (DateInfo.calDay(y.substring(0, 6) + "17", y) >= 0 ? DateInfo.nextMonth(y) : y).substring(0, 6);
		String a = "branch=001;rpNo=" + R1 + ";requestDate=25690101;askSaleID=S2;ownerSaleID=S1";
		file("ask" + m + "@cbranch", a + ";receiptFlag=O", a + ";receiptFlag=I");
		file("person@sales", "salesID=S1;nameID=S1", "salesID=S2;nameID=S2");
		file("name@sales", "nameID=S1;salesID=S1;preName=01;firstName=A;lastName=B", "nameID=S2;salesID=S2;firstName=C;lastName=D");
		// substring(11) drops the 11 characters of "branch=001;".
		file("newrpaskfor@receipt", a.substring(11) + ";typeOfPol=O");
		file("hisnewrpaskfor@receipt");
		report("GetHistoryAboutRpByFile", "reqDate:8 reqName:80 ownerCase:80", R1, "00000000", "O", "001", "1");
		// The asker S2 differs from the owner S1, so S2's name is suffixed with "***". The owner's
		// name keeps the raw prefix code 01, because no prename file is seeded.
		assertEquals("C D*** 01A B", col(rpt, "reqName ownerCase"));
	}

	@Test
	void historyOfRequestsGoesOnPastAMissingMonthAndChecksEachAsker() throws Exception {
		String y = DateInfo.sysDate(), m = (DateInfo.calDay(y.substring(0, 6) + "17", y) >= 0 ? DateInfo.nextMonth(y) : y).substring(0, 6);
		String a = "branch=001;rpNo=" + R1 + ";receiptFlag=O;ownerSaleID=S1;requestDate=2569010";
		// The asks sit in the month before m, and m's own ask file is never created, so the task
		// must read past the missing month.
		file("ask" + DateInfo.previousMonth(m + "01").substring(0, 6) + "@cbranch", a + "1;askSaleID=S2", a + "2;askSaleID=S3");
		empty("name@sales", "hisnewrpaskfor@receipt");
		file("newrpaskfor@receipt", "typeOfPol=O;rpNo=" + R1 + ";ownerSaleID=S1;requestDate=25690102;askSaleID=S3");
		file(OR, "rpNo=" + R1 + ";policyNo=00000009");
		report("GetHistoryAboutRpByFile", "reqDate:8 reqName:80 ownerCase:80", R1, "00000000", "O", "001", "2");
		// With the name file empty, seller IDs stand in for names. Only S3 carries the "***" mark,
		// and the two request dates come back in key order.
		assertEquals("25690101 25690102 S2 S3***", col(rpt, "reqDate reqName"));
	}

	@Test
	void searchCancelFormTakesCancelledAndReturnedInDates() throws Exception {
		String r = "deptCode=001;docCode=01;cancelDate=25690";
		// The test seeds statuses C, N, R and C. The expected "C R" leaves out N and the record
		// dated outside the range.
		file(CF, r + "105;status=C", r + "106;status=N", r + "120;status=R", r + "301;status=C");
		report("SearchCancelForm", "cancelDate:8 docCode:2 startNo:12 lastNo:12 status:1", "001", "01", "25690101", "25690131");
		assertEquals("C R", col(rpt, "status"));
	}

	@Test
	void searchOldReceiptByRangeOfBranchAndByPolicy() throws Exception {
		file(OO, "rpNo=0000001;branch=001;policyNo=P1", "rpNo=0000002;branch=001", "rpNo=0000003;branch=001;policyNo=P1", "rpNo=0000002;branch=002;policyNo=P1");
		String f = "rpNo:7 branch:3 policyNo:8 book_no:6 accDate:6 rpStatus:1 statusDate:6";
		// Mode R searches an rpNo range in one branch. Branch "000" at the next call takes every
		// branch, adding branch 002's 0000002.
		report("SearchOldReceipt", f, "R", "O", "001", "0000001", "0000002");
		assertEquals("0000001 0000002", col(rpt, "rpNo"));
		report("SearchOldReceipt", f, "R", "O", "000", "0000000", "0000002");
		assertEquals("0000001 0000002 0000002", col(rpt, "rpNo"));
		// Mode P searches by policy number, padded to its eight-character width.
		report("SearchOldReceipt", f, "P", "O", "P1      ");
		assertEquals("001 002 001", col(rpt, "branch"));
	}

	@Test
	void searchUsedReceiptFormByPrinterAndDates() throws Exception {
		String r = "deptCode=001;docCode=01;printer=";
		// The expected dates keep printers 1 and 2 of dept 001 doc 01 in the range. They leave out
		// doc 02, the next month, and dept 009.
		file(USED, r + "1;printDate=25690105", r + "1;printDate=25690106;docCode=02", r + "2;printDate=25690110", r + "1;printDate=25690201", "deptCode=009;printer=3;printDate=25690111;docCode=01");
		file(CF);
		report("SearchUsedReceiptForm", "printDate:8 docCode:2 startNo:12 lastNo:12", "001", "01", "25690101", "25690131");
		assertEquals("25690105 25690110", col(rpt, "printDate"));
	}

	@Test
	void printRetLetterCountsLettersAndReturnsByReason() throws Exception {
		file(TL, "rpNo=1;printDate=25690105;reasonCode=01;statusReturn=Y", "rpNo=2;printDate=25690110;reasonCode=01", "rpNo=3;printDate=25690111;reasonCode=03;statusReturn=Y",
				"rpNo=4;printDate=25690201;reasonCode=01");
		assertEquals('1', report("RtePrintRetLetter", "reasonCode:2 total:6 return:6", "256901"));
		// The result has one row per reason in reasonCode order. The first reason has 2 letters
		// with 1 returned, and the third reason has 1 letter with 1 returned. The next-month
		// letter is not counted.
		assertEquals("2 0 1 0 0 0 0 1 0 1 0 0 0 0", col(rpt, "total return"));
		assertEquals('8', report("RtePrintRetLetter", "reasonCode:2 total:6 return:6"));
	}

	/**
	 * Seeds receipt controls: R1 and R2 have status R in the month, R3 has status R in the prior
	 * month, and R4 is cancelled. Only R1 has a book-loss confirmation naming seller S1.
	 */
	void rrpFiles() throws Exception {
		file(OR, rc(R1, "R", "001", "25690110"), rc(R2, "R", "001", "25690111"), rc(R3, "R", "001", "25681210"), rc(R4, "C", "001", "25690110"));
		empty("irctrl@receipt", "wrctrl@receipt", "confirm_feeforloserp@insuredocument");
		file("confirm_bookforloserp@insuredocument", "rpNo=" + R1 + ";policyNo=00000001;requestID=S1");
		file("person@sales", "salesID=S1;nameID=S1");
		file("name@sales", "nameID=S1;salesID=S1;preName=01;firstName=A;lastName=B");
		file("prename@mstperson", "preName=01;abbName=Mr.");
	}

	@Test
	void addFileRRpCopiesReturnedReceiptsOfTheMonth() throws Exception {
		rrpFiles();
		file("checkrrp001256901@insuredocument");
		// R1 gets the seller's prefixed name, and R2 gets a zero-filled name field. The next
		// month's call answers status 2, since its checkrrp file does not exist.
		assertEquals(R1 + " " + R2 + " Mr.A B 0000000000", col(run("RteAddFileRRp", "N", "256901", "001"), "rpNo name"));
		assertEquals(2, run("RteAddFileRRp", "N", "256902", "001").status());
	}

	@Test
	void loadFileRRpBuildsThenUpdateFileRRpTakesTheFlags() throws Exception {
		rrpFiles();
		// Mode Y returns a temp-file name, and R1 is flagged in that file. The update then answers
		// the rows still unflagged (R2) and writes R1's flag into the month's check file.
		String up = mark(run("RteLoadFileRRp", "Y", "256901", "001").value(), R1, "flagForBook");
		assertEquals(R2, col(run("RteUpdateFileRRp", up, "001", "256901"), "rpNo"));
		assertEquals("1", col("checkrrp001256901@insuredocument", "flagForBook"));
	}

	@Test
	void loadFileCrpTakesCancelledOfBranchAndMonthThenUpdateFileCrpFlags() throws Exception {
		// The rows seed one status per receipt: C, C with a letter-prefixed number, Z, branch 002,
		// and a prior-month G. The universal control adds one Y-status receipt.
		file(OR, rc(R1, "C", "001", "25690105"), rc("A00000000002", "C", "001", "25690106"), rc(R3, "Z", "001", "25690107"), rc(R4, "C", "002", "25690107"), rc("5", "G", "001", "25681231"));
		empty("irctrl@receipt", "wrctrl@receipt");
		file("ulrctrl@universal", rc("000000000041", "Y", "001", "25690108"));
		Result r = run("RteLoadFileCrp", "Y", "256901", "001");
		// The load takes R1, R3 and the universal receipt, and leaves out the letter-prefixed
		// number, branch 002 and the prior month. Each statusDate holds only the six-digit month.
		assertEquals(R1 + " " + R3 + " 000000000041 256901 256901 256901", col(r, "rpNo statusDate"));
		// With the first row flagged, the update answers the two rows left.
		assertEquals(R3 + " 000000000041", col(run("RteUpdateFileCrp", mark(r.value(), null, "flagForBook"), "001", "256901"), "rpNo"));
		// The Crp2 variant also takes the letter-prefixed receipt, which comes last in key order.
		assertEquals(R1 + " " + R3 + " 000000000041 A00000000002", col(run("RteLoadFileCrp2", "Y", "256901", "001"), "rpNo"));
	}

	@Test
	void loadSubmitXXXFileTakesBranchReceiptsCancelledWithoutSubmitBranch() throws Exception {
		// The expected single row needs the branch prefix of the rpNo, submit branch "xxx" and the
		// queried month. It also shows that a real submit branch, another prefix and another month
		// each leave a row out.
		file(OR, rc("001000000001", "C", "xxx", "25690105"), rc("002000000001", "C", "xxx", "25690105"), rc("001000000002", "C", "xxx", "25681205"), rc("001000000003", "C", "001", "25690105"));
		assertEquals("001000000001", col(run("RteLoadSubmitXXXFile", "001", "256901"), "rpNo"));
	}

	@Test
	void haveFileTasksTellWhetherTheCheckFilesExist() throws Exception {
		empty("checkcrp001256901@insuredocument", "czrtrp690131001@insuredocument", "hqxtrp690131@insuredocument");
		String[] t = s("Crp", "Czr", "HqxNew", "RRp", "CzrNew", "Hqx");
		// Only the first three check files exist, so only they answer true. Crp and RRp take a
		// month argument because their lowercase names end in "rp"; the others take a day.
		for (int i = 0; i < t.length; i++)
			assertEquals(i < 3, run("RteHaveFile" + t[i], t[i].toLowerCase().endsWith("rp") ? "256901" : "25690131", "001").value(), t[i]);
		// A bare string instead of a parameter array answers -1.
		assertEquals(-1, PublicRte.getResult("blinsuredocument", P + "RteHaveFileCrp", "256901").status());
	}

	void trpFiles() throws Exception {
		file(TRP, tr(R1, "C", "25690120", "001"), tr(R2, "Z", "25690131", "001"), tr(R3, "C", "25690110", "001"), tr(R4, "C", "25690120", "002"));
		file("confirm_bookforlosetrp@insuredocument", "rpNo=" + R1 + ";policyNo=00000001;branch=001;requestID=S1");
		file("confirm_feeforlosetrp@insuredocument", "rpNo=" + R2 + ";policyNo=00000001;branch=001;rpFee=000000000050");
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1");
		empty("whlmast@mstpolicy", "indmast@mstpolicy");
		file("name@mstperson", "nameID=N1;preName=01;firstName=A;lastName=B");
	}

	@Test
	void helpToGenTrpCancelsARangeAndLogsIt() throws Exception {
		file(TRP, "rpNo=" + R1 + ";currentStatus=N");
		file("trptmp@cbranch", "branch=001;rpNo=" + R1, "branch=001;rpNo=" + R3);
		file("xrpchg@cbranch");
		// main() is called directly with branch 001 and the range R1 to R2. R2, which was absent,
		// is added with status C. R1 leaves trptmp, and each change writes a log row under the
		// fixed user X001230.
		RteHelpToGenTrp.main(s("001", R1, R2));
		assertEquals("C C " + R3 + " X001230 X001230", col(TRP, "currentStatus") + " " + col("trptmp@cbranch", "rpNo") + " " + col("xrpchg@cbranch", "userID"));
	}

	@Test
	void czrLoadUpdateAndCheckIntoReceiptDetail() throws Exception {
		trpFiles();
		Result r = run("RteLoadFileCzr", "Y", "25690131", "001", "CZ");
		// R1 and R2 of branch 001 are taken, and R3, dated earlier in the month, is not. R1's
		// requestID comes from the book-loss file and R2's fee from the fee file.
		assertEquals(R1 + " " + R2 + " S1 0000000000 000000000000 000000000050", col(r, "rpNo requestID feeRp"));
		assertEquals(R2, col(run("RteUpdateFileCzr", mark(r.value(), R1, "alreadyCheck"), "001", "25690131"), "rpNo"));
		file(RD, "receiptNo=" + R2);
		// The check fails with status 1 while receiptdetail lacks R1. Once both receipts are
		// present it answers "1" and sets receipt status C.
		assertEquals(1, run("RteUpdateCheckData", "C", "25690131", "001").status());
		file(RD, "receiptNo=" + R1, "receiptNo=" + R2);
		assertEquals("1", run("RteUpdateCheckData", "C", "25690131", "001").value());
		assertEquals("C", col(RD, "receiptStatus"));
		// The New variant takes every branch, so R4 of branch 002 is included. It writes a file
		// whose name carries the date's last six digits.
		assertEquals(R1 + " " + R2 + " " + R4, col(run("RteLoadFileCzrNew", "Y", "25690131", "CZ"), "rpNo"));
		assertEquals("001 001 002", col("czrtrp690131@insuredocument", "branch"));
	}

	@Test
	void hqxLoadTakesInsuredNamesThenUpdateAndCheck() throws Exception {
		trpFiles();
		Result r = run("RteLoadFileHqx", "Y", "25690131", "001", "C");
		// Only R1, of branch 001 with status C, carries the insured's name from the policy and
		// name masters.
		assertEquals(R1 + " 01 A B", col(r, "rpNo preNameCode firstName lastName"));
		// With its only row flagged, the update answers an empty result.
		assertEquals("", col(run("RteUpdateFileHqx", mark(r.value(), null, "alreadyCheck"), "001", "25690131"), "rpNo"));
		file(RD, "receiptNo=" + R1);
		assertEquals("1", run("RteUpdateCheckData", "H", "25690131", "001").value());
		// Check mode H copies the insured's first name and R1's status date into receiptdetail.
		assertEquals("A 25690120", col(RD, "firstName payDate"));
		assertEquals(R1 + " " + R4, col(run("RteLoadFileHqxNew", "Y", "25690131", "C"), "rpNo"));
	}

	@Test
	void ptrpLoadToCheckThenUpdateToPTrpAndCheckData() throws Exception {
		// Region 011's main branch is 001, so the region's data lives in ptrp…001.
		file("region@commontable", "regionCode=011;mainBranch=001");
		empty(TRP, HT);
		String row = ";policyDate=25690105;branch=011;alreadyCheck=";
		file("ptrp256901001@insuredocument", "rpNo=" + R1 + ";typePol=I" + row + "0", "rpNo=" + R2 + row + "1", "rpNo=000090000003" + row + " ");
		Vector v = (Vector) run("RteSearchTRPByStatus", "256901", "011", "P", "N").value();
		// After the temp-file name, the vector holds the counts [1, 0, 1] drawn from the
		// alreadyCheck values 0, 1 and blank. Status C at the next line answers 1.
		assertEquals("[1, 0, 1]", v.subList(1, 4).toString());
		assertEquals(1, run("RteSearchTRPByStatus", "256901", "011", "P", "C").status());
		assertEquals(0, run("RteUpdateToPTrp", mark(v.get(0), R1, "alreadyCheck"), "011", "256901").status());
		// After R1 is marked, both stored 1s show and the blank value trims away.
		assertEquals("1 1", col("ptrp256901001@insuredocument", "alreadyCheck"));
		file(RD, "receiptNo=" + R1, "receiptNo=" + R2);
		// Both receipts in receiptdetail are updated, giving "2", and each takes the policy date
		// as its status date.
		assertEquals("2", run("RteUpdateCheckData", "P", "256901", "011").value());
		assertEquals("25690105 25690105", col(RD, "statusDate"));
	}

	@Test
	void searchTRPByStatusBuildsPtrpRowsFromTheDailyFile() throws Exception {
		file(TRP, tr(R1, "P", "", "001"), tr(R2, "P", "", "001"));
		file(HT, "rpNo=" + R3 + ";policyNo=00000002");
		String d = "policyDate=05;attachment=N;policyType=";
		file("daily256901@cunderwrite", d + "O;policyNo=00000001;yymm=6901;applicationNo=A1", d + "I;regionCode=011;policyNo=00000002", d + "R;policyNo=00000003");
		file("appln6901@cunderwrite", "applicationNo=A1;firstName=A");
		RteSearchTRPByStatus t = new RteSearchTRPByStatus();
		// The files are set on the task's fields, and the daily file's third key is selected,
		// before searchDataByDate runs outside the RTE.
		t.trp = CFile.opens(TRP);
		t.histrp = CFile.opens(HT);
		t.ptrp = CFile.build("ptrp256901000@insuredocument");
		t.region = "000";
		t.daily = CFile.opens("daily256901@cunderwrite");
		t.daily.start(3);
		t.searchDataByDate("N", "25690105", "256901");
		// Region 000 takes all three daily policies. The 011 pass below keeps only R3, whose
		// history policy's daily row carries region 011.
		assertEquals(R1 + " " + R2 + " " + R3 + " A A", col("ptrp256901000@insuredocument", "rpNo firstName"));
		t.ptrp = CFile.build("ptrp256901001@insuredocument");
		t.region = "011";
		t.searchDataByDate("N", "25690105", "256901");
		assertEquals(R3, col("ptrp256901001@insuredocument", "rpNo"));
	}

	@Test
	void searchTRPByStatusMarksRefusedCasesJAndV() throws Exception {
		file(TRP, tr(R1, "P", "", "001"), "rpNo=" + R2 + ";policyNo=00000002");
		file(RD, "receiptNo=" + R2 + ";policyNo=00000002;receiptStatus=P");
		file("trpcancelcase@insuredocument");
		file("refuse@cunderwrite", "tempPolicyNo=00000001;cancelDate=25690105;flag=1;status=A;bookNo=B1", "referenceNo=00000002;cancelDate=25690106;flag=2;bookNo=B2",
				"tempPolicyNo=00000001;cancelDate=25690107;flag=1;status=Q");
		// The task answers status 2 while histrpctrl is missing.
		assertEquals(2, run("RteSearchTRPByStatus", "256901", "999", "V", "N").status());
		file(HT);
		assertArrayEquals(new int[] {1, 1}, (int[]) run("RteSearchTRPByStatus", "256901", "999", "V", "N").value());
		// R2's receipt detail becomes V. Each cancel book is written as the book number padded to
		// eight, a slash, and the cancel date as day.month.year. The third refuse row, with status
		// Q, adds nothing.
		assertEquals("V B1      /05.01.2569 B2      /06.01.2569", col(RD, "receiptStatus") + " " + col("trpcancelcase@insuredocument", "cancelBook"));
	}

	void firstRpFiles() throws Exception {
		// The usages seed receipts for several regions, types, months and cancel files. R1 is
		// already in firstrp with status N.
		String u = "regionCode=001;policyType=O;useDate=2569010";
		file("receiptusage@cunderwrite", u + "5;receiptNo=" + R1 + ";policyNo=80000001", "regionCode=001;policyType=O;useDate=25681220;receiptNo=" + R2 + ";policyNo=10000001",
				"regionCode=001;policyType=P;useDate=25690102;receiptNo=" + R3, u + "6;receiptNo=" + R4);
		file("creceipt@cunderwrite", "regionCode=001;cancelDate=25690115;oldReceipt=" + R1 + ";policyNo=80000001;cancelStatus=O", "oldReceipt=" + R4);
		file("cancelrp@cunderwrite", "regionCode=001;cancelDate=25690205;oldReceipt=" + R2 + ";policyNo=10000001;cancelStatus=P", "regionCode=001;cancelDate=25690105;oldReceipt=" + R3);
		file(FR, "receiptNo=" + R1 + ";status=N");
	}

	@Test
	void loadFirstRpByStatusWritesPaidFirstReceipts() throws Exception {
		firstRpFiles();
		assertArrayEquals(new int[] {1, 0}, (int[]) run("RteLoadFirstRpByStatus", "256901", "001").value());
		// The expected output keeps R1 as N and adds R2 as P, while the counts answer [1, 0].
		assertEquals(R1 + " " + R2 + " N P", col(FR, "receiptNo status"));
		file("nbmarketreceipt@cunderwrite", "rpNo=0000000005;policyNo=91000001;useDate=25690103;totalPremium=900", "rpNo=0000000006;useDate=25690104", "rpNo=0000000007;useDate=25690104",
				"rpNo=0000000008;useDate=25690201");
		file("cnbmarketreceipt@cunderwrite", "oldReceipt=0000000007");
		// Region 801 reads the market receipt files. The cancelled 0000000007 and the next-month
		// receipt are not counted.
		assertArrayEquals(new int[] {1, 1}, (int[]) run("RteLoadFirstRpByStatus", "256901", "801").value());
		assertEquals("000000000 000000900 000000000", col(FR, "premium"));
	}

	@Test
	void loadFirstRpByStatusCBuildsCheckFileThenAlreadyCheckPushesToFirstRp() throws Exception {
		firstRpFiles();
		Vector v = (Vector) run("RteLoadFirstRpByStatusC", "256901", "001", "Y").value();
		// The vector holds the check file's name followed by counts. Mode Y writes statuses O and
		// P into the month's check file.
		assertEquals("[1, 1] " + R1 + " " + R2 + " O P", v.subList(1, 3) + " " + col(v.get(0), "receiptNo") + " " + col("checkfirstrp256901001@insuredocument", "status"));
		// Mode C answers status 1.
		assertEquals(1, run("RteLoadFirstRpByStatusC", "256901", "001", "C").status());
		run("RteUpdateAlreadyCheck", "256901", "001", new Vector(Arrays.asList(R2)));
		// Given a list, only the listed R2 is set as checked.
		assertEquals("0 1", col("checkfirstrp256901001@insuredocument", "alreadyCheck"));
		run("RteUpdateAlreadyCheck", "256901", "001");
		// Without a list, the checked rows are pushed into firstrp: R1 keeps N and R2 is added as
		// P.
		assertEquals(R1 + " " + R2 + " N P", col(FR, "receiptNo status"));
	}

	@Test
	void searchCheckTrpTakesBranchRangeOfHalfMonth() throws Exception {
		file(TRP, tr(R1, "B", "25690103", "001"), tr(R2, "P", "25690110", "002"), tr(R3, "E", "25690105", "003"), "rpNo=4;currentStatus=P;statusDate=25690110;policyNo=T1",
				tr("5", "B", "25690120", "001"));
		// Branches 001 to 002 in the first half of the month give R1 and R2. R3's branch 003, the
		// row without a branch, and the later date are left out.
		assertEquals(R1 + " " + R2, col(run("RteSearchCheckTrp", "25690115", "001", "002"), "rpNo"));
	}

	@Test
	void searchProcessTrpListsUnusedOfBranch() throws Exception {
		file(TRP, tr(R1, "N", "", "001"), tr(R2, "C", "", "001"), tr(R3, "N", "", "002"), tr(R4, "N", "", "001"));
		// R2 is C, R3 is of branch 002, and R4 is past the R1 to R3 range, so only R1 remains.
		assertEquals(R1, col(run("RteSearchProcessTrp", "001", R1, R3), "rpNo"));
	}

	@Test
	void searchTrpCancelSkipsReceiptsAlreadyCancelled() throws Exception {
		file(TRP, tr(R1, "P", "", "001"), tr(R2, "C", "", "001"));
		String c = ";policyNo=00000001;cancelBook=B/1;receiptNo=";
		file("trpcancelcase@insuredocument", "cancelDate=25690105" + c + R1, "cancelDate=25690106" + c + R2, "cancelDate=25690201" + c + R1);
		// R2, already C in the control file, and the next-month case are skipped.
		assertEquals(R1 + " B/1", col(run("RteSearchTrpCancel", "25690101", "25690131", "001"), "rpNo cancelBook"));
	}

	@Test
	void sumaryUseTrpCountsCurrentAndHistoryByStatus() throws Exception {
		file(TRP, tr(R1, "P", "25690105", "001"), tr(R2, "P", "25690205", "001"), tr(R3, "C", "25690106", "001"));
		file(HT, tr(R4, "P", "25690131", "002"));
		// P counts R1 and the history's R4, and leaves out R2 of the next month. The result is P2,
		// C1 and E0.
		assertEquals("P2 C1 E0", rows(run("RteSumaryUseTrp", "256901", "PCE")));
	}

	@Test
	void countTRPByStatusSplitsIndOrdAndTakaful() throws Exception {
		file("daily256901@cunderwrite", "policyNo=00000001;policyDate=05;policyType=O", "policyNo=00000002;policyDate=06;policyType=I", "policyNo=00000003;policyDate=06;policyType=R");
		file(TRP, tr(R1, "P", "", "001"), tr("900000000001", "P", "", "001"), "rpNo=" + R3 + ";policyNo=00000003");
		file(HT, "rpNo=" + R2 + ";policyNo=00000002");
		// Each of the three counts gets one policy, following its daily policy type. R2 reaches
		// its policy through the history file.
		assertEquals("[1, 1, 1]", run("RteCountTRPByStatus", "256901", "P").value().toString());
	}

	void newCaseFiles() throws Exception {
		file(TRP, tr(R1, "P", "25690110", "001"));
		// R2's history record is re-pointed to temp policy T0000002 by replacing its policy
		// number.
		file(HT, tr(R2, "B", "25690105", "001").replace("00000001", "T0000002"), tr(R3, "P", "25690120", "001"));
		file("nbapplication@cbranch", "tempPolicyNo=T0000001;policyNo=00000001;planCode=IND1", "tempPolicyNo=T0000002;planCode=ORD1");
		file("plantype@mstplan", "plan=IND1;planGroup=IND");
		file("nbinsured@cbranch", "tempPolicyNo=T0000001;preName=Mister");
		file(RD, "receiptNo=" + R1 + ";ownerBranch=001;policyNo=00000001;receiptStatus=N");
	}

	@Test
	void useTrpForNewCaseWritesReceiptDetailAndCountsPlans() throws Exception {
		newCaseFiles();
		// The counts [1, 1, 0] come from one IND-group plan and one ORD plan that has no plantype
		// row.
		assertArrayEquals(new int[] {1, 1, 0}, (int[]) run("RteUseTrpForNewCase", "25690115").value());
		// R1's existing detail becomes P, and a second row is added. The prefix text from the
		// insured file appears on one row only.
		assertEquals("P P Mister  001 001", col(RD, "receiptStatus preNameCode submitBranch"));
	}

	@Test
	void countTrpForNewCaseCountsPlansOfADay() throws Exception {
		newCaseFiles();
		RteCountTrpForNewCase t = new RteCountTrpForNewCase();
		t.nbapp = CFile.opens("nbapplication@cbranch");
		for (String[] d : new String[][] {{HT, "25690105", "B"}, {TRP, "25690110", "P"}}) {
			t.trp = CFile.opens(d[0]);
			// Key 4 of each control file is selected, then each day and status pair is searched in
			// turn into the same count array.
			t.trp.start(4);
			t.searchByDate(d[1], d[2]);
		}
		assertArrayEquals(new int[] {1, 1, 0}, t.count);
		assertEquals(-1, PublicRte.getResult("blinsuredocument", P + "RteCountTrpForNewCase", "256901").status());
	}

	@Test
	void editReceiptRpNoSearchesAndUpdatesWithALog() throws Exception {
		file(TRP, tr(R1, "N", "25690101", "001"));
		// The first search element is the policy number. An unknown receipt answers status 1.
		assertEquals("00000001", row(run("RteEditReceiptRpNo", "SEARCH", R1), 0)[0]);
		assertEquals(1, run("RteEditReceiptRpNo", "SEARCH", R2).status());
		run("RteEditReceiptRpNo", "UPDATE", R1, "002", "C", "25690102", "moved", "U1", "00000009");
		run("RteEditReceiptRpNo", "UPDATE", R1, "002", "C", "25690102", "again", "U1", "00000009");
		// The second update overwrites the same fields but adds a second log row, so the sequence
		// goes 01 then 02.
		assertEquals("002 C 00000009 01 02", col(TRP, "branch currentStatus policyNo") + " " + col("edittrpctrl@receipt", "seq"));
	}

	@Test
	void getTrpDetailNamesInsuredAndNumbersLetters() throws Exception {
		file(TRP, tr(R1, "P", "", "001"));
		file(HT, "rpNo=" + R1 + ";policyNo=T0000001");
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1;contactAddressID=AD1");
		empty("whlmast@mstpolicy", "indmast@mstpolicy", "trpbookruning@insuredocument");
		file("name@mstperson", "nameID=N1;preName=01;firstName=A;lastName=B");
		file("address@mstperson", "addressID=AD1;address=1 Road;tumbon=Bangrak;zipCode=10500");
		file("nbinsured@cbranch", "tempPolicyNo=T0000001;preName=02;firstName=C;lastName=D");
		file("nbaddress@cbranch", "tempPolicyNo=T0000001;addressType=I1;address=2 Lane;zipCode=10200");
		file("prename@mstperson", "preName=01;abbName=Mr.");
		Result r = run("RteGetTrpDetail", R1);
		// The first row takes the insured from the policy masters with the prefix name resolved.
		// Its letter number is 0001 because the running file starts empty.
		assertEquals("[Mr.A B, 1 Road, Bangrak 10500, 0001]", Arrays.toString(Arrays.copyOfRange(row(r, 0), 3, 7)));
		// The second row comes from the new-business files. Prefix 02 has no prename row, so the
		// raw code stays, and the letter number is 0002.
		assertEquals("[02C D, 2 Lane, 10200, 0002]", Arrays.toString(Arrays.copyOfRange(row(r, 1), 3, 7)));
	}

	@Test
	void trpLetterIsSavedFoundAndRewritten() throws Exception {
		file(TL);
		Vector in = new Vector(Arrays.asList(s("001", R1, "1", "A B", "1 Road", "", "03 lost", "12"), s("001", R2, "2", "C D", "2 Lane", "", "01", "13")));
		assertEquals(0, run("RteSaveTrpDetail", in).status());
		String y = DateInfo.sysDate();
		String[] r = row(run("RteSearchTrpDetail", R1, ""), 0);
		// Element 7 keeps only the code before the space in "03 lost". Element 11 is the letter
		// count, a slash and the year, and element 9 starts as N.
		assertEquals("03 12/" + y.substring(0, 4) + " N", r[7] + " " + r[11].trim() + " " + r[9]);
		assertEquals(2, ((Vector) run("RteSearchTrpDetail", "", y.substring(0, 6)).value()).size());
		r[9] = "Y";
		// With element 9 set to Y, R1's statusReturn becomes Y and R2's stays N.
		assertEquals(0, run("RteUpdateMessageToInsured", (Object) r).status());
		assertEquals("Y N", col(TL, "statusReturn"));
		r[2] = R3;
		// With element 2 changed to an unsaved receipt, the update answers status 1.
		assertEquals(1, run("RteUpdateMessageToInsured", (Object) r).status());
	}

	@Test
	void checkRecordDocListsRangesPrintedInTheMonth() throws Exception {
		String r = ";docCode=01;deptCode=";
		file(USED, "printer=1;printDate=25690105" + r + "001", "printer=2;printDate=25690131" + r + "001", "printer=1;printDate=25690106" + r + "002", "printer=1;printDate=25690201" + r + "001");
		// Both printers of dept 001 in the month are listed, but dept 002 and the next month are
		// not.
		assertEquals("25690105 25690131", col(run("RteCheckRecordDoc", "256901", "001", "01"), "printDate"));
	}

	@Test
	void checkDateUsedReceiptFormFindsRangeAndItsCancelStatus() throws Exception {
		String r = ";deptCode=001;docCode=01;flagStock=I;";
		file(USED, "printer=1;printDate=25690105;startPrintNo=000000000001;lastPrintNo=000000000050" + r, "printer=2;printDate=25690106;startPrintNo=000000000051;lastPrintNo=000000000100" + r);
		file(CF, "deptCode=001;docCode=01;startNo=000000000055;lastNo=000000000065;status=C");
		for (String branch : s("001", "000"))
			assertEquals("25690106 C", col(run("RteCheckDateUsedReceiptForm", branch, "01", "000000000060"), "printDate status"), branch);
		assertEquals("N", col(run("RteCheckDateUsedReceiptForm", "001", "01", "000000000070"), "status"));
	}

	@Test
	void searchDiffUseFormAndReceiptComparesFormsWithReceiptsOfTheBranch() throws Exception {
		file("brafile@commontable", "branch=001;branchName=Head", "branch=002");
		file("departstatistic@insuredocument", "deptCode=001;docCode=22");
		String p = ";printedDate=2569010";
		file(OR, "rpNo=1;submitBranch=001" + p + "5", "rpNo=2;submitBranch=001" + p + "5", "rpNo=3;submitBranch=001" + p + "4");
		file("irctrl@receipt", "rpNo=4;submitBranch=001" + p + "5");
		file("wrctrl@receipt");
		file(USED, "printer=1;printDate=25690105;deptCode=001;docCode=22;startPrintNo=000000000001;lastPrintNo=000000000006");
		String c = "deptCode=001;docCode=22;cancelDate=25690105;";
		file(CF, c + "startNo=4;lastNo=4;status=C", c + "startNo=5;lastNo=5;status=R", c + "startNo=9;status=N");
		// Form 6 is the printed 1–6. Receipt 3 counts two orctrl receipts and one irctrl receipt
		// printed that day. The cancelled and returned forms count 1 each, and 6 - 3 - 1 - 1 gives
		// the diff of 1.
		assertEquals("Head 6 3 1 1 1", col(run("RteSearchDiffUseFormAndReceipt", "insureapp", "25690105"), "branchName form receipt cform rform diff"));
		// A bad third argument to a branch-service task answers -1.
		assertEquals(-1, PublicRte.getResult("blbranch", "rte.bl.branch.receipt.RteUseRpAndCancelRp", s("001", "25690105", "X")).status());
	}

	@Test
	void insertRangesWriteOneRowPerNumber() throws Exception {
		empty("firstrprange@insuredocument", FR, "receiptrange@insuredocument");
		// Each number from R1 to R3 gets its own row.
		assertEquals(0, run("RteInsertFirstRpRange", "001", R1, R3, "25690105").status());
		assertEquals(R1 + " " + R2 + " " + R3, col(FR, "receiptNo"));
		// The TRP range answers status 2 while receiptdetail is missing. After the file is
		// created, two N rows are written.
		assertEquals(2, run("RteInsertTrpRange", "001", R1, R2, "25690105").status());
		file(RD);
		run("RteInsertTrpRange", "001", R1, R2, "25690105");
		assertEquals("N N", col(RD, "receiptStatus"));
	}

	@Test
	void searchFirstRpAndTrpRangesTakeStockSentInDates() throws Exception {
		String d = ";deptCode=00";
		file("stockdepart@insuredocument", "docCode=04;sendDate=25690105" + d + "1", "docCode=04;sendDate=25690301" + d + "2", "docCode=05;sendDate=25690110" + d + "2", "docCode=04;sendDate=25690105" + d + "3",
				"docCode=07;sendDate=25690120" + d + "1", "docCode=07;sendDate=25680120;startNo=2" + d + "1", "docCode=07;sendDate=25690125" + d + "2");
		// First-receipt ranges come from docs 04 and 05, and TRP ranges from doc 07. Both are
		// limited to depts 001–002 and the date range.
		assertEquals("25690105 25690110", col(run("RteSearchFirstRpRange", "001", "002", "25690101", "25690131"), "sendDate"));
		assertEquals("25690120 25690125", col(run("RteSearchTrpRange", "001", "002", "25690101", "25690131"), "sendDate"));
	}

	@Test
	void editReceiptReadsControlThenCancelledFile() throws Exception {
		file(OR, rc(R1, "P", "001", "25690105"));
		file("corctrl@receipt", rc(R2, "C", "002", "25690106"));
		file("wrctrl@receipt");
		// Element 3 is the status read from orctrl.
		assertEquals("P", row(PublicRte.getResult("", P + "RteEditReceipt", s("O", R1)), 0)[3]);
		// A W lookup not in wrctrl falls through to corctrl, whose submit branch is element 5. A
		// missing receipt at the next line gives an empty vector.
		assertEquals("002", row(PublicRte.getResult("", P + "RteEditReceipt", s("W", R2)), 0)[5]);
		assertEquals("[]", PublicRte.getResult("", P + "RteEditReceipt", s("W", R3)).value().toString());
	}

	@Test
	void editRpRiderSetsPremiumAndSplitsRiderTextThenSearchReadsIt() throws Exception {
		file(OR, rc(R1, "P", "001", "25690105"), rc(R2, "P", "001", "25690105"));
		file("rprider@receipt");
		String text = "x".repeat(123) + "y".repeat(108) + "z".repeat(20);
		// The 251-character text is stored as three rider rows, and the extra premium is written
		// on orctrl.
		assertEquals(0, PublicRte.getResult("", P + "RteEditRpRider", s("O", "00000001", "256901", R1, "", "rprider@receipt", "000002000", "000000100", text)).status());
		assertEquals("000000100 1 2 3", col(OR, "extraPrem") + " " + col("rprider@receipt", "seqNo"));
		// R3 is not in orctrl, so the call answers 0 but adds no rider rows.
		assertEquals(0, PublicRte.getResult("", P + "RteEditRpRider", s("O", "00000001", "256901", R3, "", "rprider@receipt", "000002000", "000000100", "x")).status());
		assertEquals(R1 + " " + R1 + " " + R1, col("rprider@receipt", "rpNo"));
		// The search joins the rows back into the whole text.
		assertEquals(text, ((String[]) PublicRte.getResult("", P + "RteSearchRpRider", s("O", "00000001", "256901", R1, "")).value())[1].trim());
		String[] r = (String[]) PublicRte.getResult("", P + "RteSearchRpRider", s("O", "00000001", "256901", R2, "")).value();
		// For R2, which has no rider, the answer carries its premium from orctrl and orctrl's file
		// name.
		assertEquals(R2 + " 000001000 orctrl@receipt", r[0] + " " + r[2] + " " + r[4]);
	}

	@Test
	void firstRpDetailInsertsUpdatesAndSearches() throws Exception {
		Mrecord f = file(FR, "receiptNo=" + R1 + ";policyNo=00000001", "receiptNo=" + R3 + ";policyNo=00000003");
		f.set(' ');
		f.set("receiptNo", R2);
		byte[] b = f.getBytes();
		// A one-byte old record means an insert, so a second insert of R2 fails with status 1.
		assertEquals(0, run("RteFirstRpDetail", b, new byte[1], "").status());
		assertEquals(1, run("RteFirstRpDetail", b, new byte[1], "").status());
		f.set("policyNo", "00000002");
		// Passing the former bytes as old replaces R2's policy. Reusing the stale old bytes at the
		// next step fails with status 1.
		run("RteFirstRpDetail", f.getBytes(), b, "");
		assertEquals("00000001 00000002 00000003", col(FR, "policyNo"));
		assertEquals(1, run("RteFirstRpDetail", f.getBytes(), b, "").status());
		assertEquals(2, ((Vector) run("RteFirstRpDetail", R1, "r").value()).size());
		assertEquals(1, ((Vector) run("RteFirstRpDetail", "00000003", "P").value()).size());
	}

	@Test
	void tempReceiptDetailSearchesAndReplaces() throws Exception {
		Mrecord f = file(RD, "receiptNo=" + R1 + ";policyNo=00000001", "receiptNo=" + R2 + ";policyNo=00000002", "receiptNo=" + R3 + ";policyNo=00000002");
		f.equal(R2);
		byte[] old = f.getBytes();
		f.set("receiptStatus", "P");
		run("RteTempReceiptDetail", f.getBytes(), old, "");
		assertEquals("P", col(RD, "receiptStatus"));
		// Replacing again with the stale old bytes fails with status 1.
		assertEquals(1, run("RteTempReceiptDetail", f.getBytes(), old, "").status());
		assertEquals(1, ((Vector) run("RteTempReceiptDetail", "00000002", "S").value()).size());
		assertEquals(3, ((Vector) run("RteTempReceiptDetail", "000000000000", "r").value()).size());
	}

	@Test
	void getBranchNameReadsBrafile() throws Exception {
		// The task answers status 2 while brafile is missing.
		assertEquals(2, run("RteGetBranchName", "001").status());
		file("brafile@commontable", "branch=001;branchName=Head", "branch=002;branchName=North");
		assertEquals("North", run("RteGetBranchName", "002").value().toString().trim());
	}

	@Test
	void statOfReasonToCancelCountsByReason() throws Exception {
		file(OR, rc(R1, "C", "001", "25690105") + ";reasonCode=01", rc(R2, "C", "002", "25690105") + ";reasonCode=01", rc(R3, "C", "001", "25690201") + ";reasonCode=03");
		file("wrctrl@receipt", rc(R1, "G", "001", "25690105") + ";reasonCode=00");
		file("corctrl@receipt", rc(R1, "C", "001", "25690106") + ";reasonCode=02", rc(R2, "C", "001", "25690107") + ";reasonCode=02");
		// Each expected count is the number of January records per reason code, counted across
		// orctrl, wrctrl and corctrl. The wrctrl row with status G is reported as "G0". R3, dated
		// in the next month, is left out.
		assertEquals("01 02 G0 0000002 0000002 0000001", col(run("RteStatOfReasonToCancel", "25690101", "25690131", "", "000"), "reason count"));
	}

	@Test
	void updateEditReceiptSetsStatusAndFilesTheBox() throws Exception {
		file(OR, rc(R1, "P", "001", "25690105"));
		file("corctrl@receipt", rc(R2, "Z", "001", "25690105").replace("00000001", "00000002"));
		// The box file is named from the year of the date. Each policy keeps its last box, so
		// policy 1 ends at 5600003. Policy 2 is found in corctrl, and policy 3 is found nowhere,
		// so it answers false.
		assertEquals(true, run("RteUpdateEditReceipt", "O", "00000001", "256901", R1, "C", "25690110", "002", "5600001", "U1").value());
		assertEquals(true, run("RteUpdateEditReceipt", "O", "00000002", "256901", R2, "C", "25690111", "002", "5600002", "U1").value());
		assertEquals(true, run("RteUpdateEditReceipt", "O", "00000001", "256901", R1, "C", "25690112", "002", "5600003", "U1").value());
		assertEquals(false, run("RteUpdateEditReceipt", "O", "00000003", "256901", R3, "C", "25690112", "002", "5600003", "U1").value());
		assertEquals("00000001 00000002 5600003 5600002", col("rcp2569@warehouse", "policyNo curBox"));
	}

	@Test
	void oldReceiptsAreInsertedReplacedDeletedAndTakeNewStatuses() throws Exception {
		Mrecord f = file(OO, "rpNo=0000123;branch=001;rpStatus=N");
		f.set("rpNo", "0000124");
		byte[] b = f.getBytes();
		// A one-byte old record inserts, and the next call replaces it. With a one-byte new record
		// at the end, 0000123 is deleted.
		run("RteUpdateOldReceipt", "O", new byte[1], b);
		f.set("rpStatus", "X");
		run("RteUpdateOldReceipt", "O", b, f.getBytes());
		assertEquals("N X", col(OO, "rpStatus"));
		file(OR, rc("001000000123", "P", "001", "25690105") + ";payDate=25690105", rc("001900000124", "B", "001", "25690105"));
		file("wrctrl@receipt", rc("001000000124", "B", "001", "25690106"));
		// Receipt 001000000123 maps to old 0000123 and takes P. The 124 status comes from wrctrl's
		// B with its six-digit date. The first eight characters of the result are "P1 B1 E0".
		assertEquals("P1 B1 E0", rows(run("RteSearchAndUpdateOldReceipt", "O", "25690101", "25690131")).substring(0, 8));
		assertEquals("P B 690105 690106", col(OO, "rpStatus statusDate"));
		f.equal("0000123");
		run("RteUpdateOldReceipt", "O", f.getBytes(), new byte[1]);
		assertEquals("0000124", col(OO, "rpNo"));
	}

	@Test
	void searchByStatusPolicyCountsPoliciesInRanges() throws Exception {
		file("indmast@mstpolicy", "policyNo=00000001;policyStatus1=I", "policyNo=00000002;policyStatus1=L", "policyNo=00000003;policyStatus1=D", "policyNo=00000004;policyStatus1=A",
				"policyNo=00000009;policyStatus1=I");
		// The row gives the range, then three zero-padded counts. An unknown status, X, answers 1.
		assertEquals("00000001 - 00000004 0000001 0000001 0000001", String.join(" ", row(run("RteSearchByStatusPolicy", "I", s("00000001"), s("00000004")), 0)));
		assertEquals(1, run("RteSearchByStatusPolicy", "X", s("00000001"), s("00000004")).status());
	}
}
