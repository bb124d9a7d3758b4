/*
 * Tests the box tasks over a box file with three APP boxes and one CHG box, an app file whose four
 * policies sit in two boxes, and policy masters in which policies 1, 2 and 3 each appear in a
 * different master. Direct tasks run through task(), while reports go through rte.FileMaker and
 * come back through report(). report() waits until the report status record for the stream exists,
 * checks for status "1", and then copies the stream into a temp file that all() prints as
 * "a|b;c|d;".
 */
package rte.bl.insuredocument.warehouse.box;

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

class BoxTest {

	/**
	 * YEAR is the first four characters of the system date and names the app file.
	 */
	static final String TODAY = DateInfo.sysDate(), YEAR = TODAY.substring(0, 4);

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
		file("box@warehouse", "jobCode=APP;runNo=5600001;status=X;slife=05;elife=10;adminNo=0000000007", "jobCode=APP;runNo=5600002;status=M;slife=05;elife=10",
				"jobCode=APP;runNo=5600003;status=X;slife=05;elife=05", "jobCode=CHG;runNo=5600001;status=X");
		file("app" + YEAR + "@warehouse", "policyNo=00000001;regionCode=001;curBox=5600001", "policyNo=00000002;regionCode=001;curBox=5600001",
				"policyNo=00000003;regionCode=001;curBox=5600002", "policyNo=00000009;regionCode=001;curBox=5600002");
		file("ordmast@mstpolicy", "policyNo=00000001;policyStatus1=A;policyStatusDate1=25500101");
		file("indmast@mstpolicy", "policyNo=00000002;policyStatus1=B");
		file("whlmast@mstpolicy");
		file("universallife@universal", "policyNo=00000003");
	}

	static Result task(String cls, Object... param) {
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.warehouse.box." + cls, param);
	}

	/** Runs the report through FileMaker and reads its rows back, each field trimmed and joined by '|'. */
	static String report(String cls, String fields, int[] lengths, String... args) throws Exception {
		// The first four parameters are the fixed FileMaker arguments, and the report's own
		// arguments follow them.
		Object[] p = new Object[4 + args.length];
		System.arraycopy(new Object[] {"false", "insureapp", "rte.bl.insuredocument.warehouse.box." + cls, "insureapp"}, 0, p, 0, 4);
		System.arraycopy(args, 0, p, 4, args.length);
		String stream = (String) PublicRte.getResult("blservice", "rte.FileMaker", p).value();
		Mrecord st = CFile.openbuild("reportstatus@insureapp");
		// Polls at most 200 times at 20 ms each, about four seconds, for the stream's status
		// record to appear.
		for (int i = 0; i < 200 && !st.equal(stream); i++)
			Thread.sleep(20);
		assertEquals("1", st.get("status"));
		TempMasicFile t = new TempMasicFile("insureapp", fields.split(","), lengths);
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream(stream), t);
		return all(t, fields.split(","));
	}

	static String all(Mrecord t, String... f) {
		StringBuilder b = new StringBuilder();
		// Walks the records from first() until next() returns false; each row's fields are
		// trimmed, joined by '|', and ended with ';'.
		for (boolean ok = t.first(); ok; ok = t.next())
			b.append(String.join("|", Arrays.stream(f).map(x -> t.get(x).trim()).toArray(String[]::new))).append(';');
		return b.toString();
	}

	/**
	 * Names and widths pair up by position, so boxNo is 7 wide and closeDate is 8.
	 */
	static final String BOXES = "jobCode,boxNo,life,closeDate,adminBox";
	static final int[] BOX_LENGTHS = {3, 7, 2, 8, 7};

	@Test
	void scanBoxListsThePoliciesOfTheBoxWithTheirMasterStatus() throws Exception {
		// Mode "1" takes a job code and a box number, and mode "0" takes a scan file name; an
		// existing file answers [true, today], and a missing one answers [false, 00000000].
		assertEquals("[true, " + TODAY + "]", Arrays.toString((Object[]) task("RteCheckFileExit", "1", "APP", "5600001").value()));
		assertEquals("[true, " + TODAY + "]", Arrays.toString((Object[]) task("RteCheckFileExit", "0", "scanapp5600001").value()));
		assertEquals("[false, 00000000]", Arrays.toString((Object[]) task("RteCheckFileExit", "0", "scanapp5609999").value()));
		// An unknown mode answers status 1.
		assertEquals(1, task("RteCheckFileExit", "9").status());
		// The preemptive 20-second timeout fails the test instead of letting it hang if this
		// lookup never returns.
		assertEquals("[false, 00000000]", Arrays.toString((Object[]) assertTimeoutPreemptively(java.time.Duration.ofSeconds(20), () -> task("RteCheckFileExit", "1", "DOC", "5600001").value())));
		assertEquals("APP|00000001|O|A|25500101|" + TODAY + ";APP|00000002|I|B||" + TODAY + ";", report("BlLoadBoxScan",
				"jobCode,policyNo,typeOfpolicy,policyStatus,policyStatusDate,transactionDate", new int[] {3, 8, 1, 1, 8, 8}, "2", "app5600001"));
	}

	@Test
	void scanBoxCommandWritesTheScanFile() throws Exception {
		ScanBox.main(new String[] {"APP", "5600002"});
		// Box 5600002 holds policies 3 and 9; only policy 3 is in universallife, and it is the
		// only row expected, with type U.
		assertEquals("00000003|U;", all(CFile.opens("scanapp5600002@warehouse"), "policyNo", "typeOfpolicy"));
	}

	@Test
	void boxScanReportListsClosedBoxesFromX() throws Exception {
		// Only the APP boxes with status X are expected; the box with status M and the CHG box are
		// not listed.
		assertEquals("APP|5600001|05||0000000;APP|5600003|05||;", report("BlLoadBoxScan", BOXES, BOX_LENGTHS, "1", "APP"));
	}

	@Test
	void loadBoxReportsOneBoxOrTheBoxesOfAStatus() throws Exception {
		// "BOX" mode takes the job code and box number joined, and "S" mode takes a status; with
		// "X" only 5600003, the X box without an admin number, is expected.
		assertEquals("APP|5600002|10||;", report("RteLoadBox", BOXES, BOX_LENGTHS, "BOX", "APP5600002"));
		assertEquals("APP|5600003|05||;", report("RteLoadBox", BOXES, BOX_LENGTHS, "S", "X", "", "", "APP"));
	}

	@Test
	void saveIntoAdminBoxSetsTheAdminNumbers() throws Exception {
		// The second pair names a box that does not exist, yet the call still answers true and
		// only the existing box gets its number.
		Vector<String[]> v = new Vector<>(Arrays.asList(new String[] {"APP5600002", "0000000009"}, new String[] {"APP5609999", "0000000008"}));
		assertEquals(true, task("RteSaveIntoAdminBox", v).value());
		assertEquals("0000000007;0000000009;;;", all(CFile.opens("box@warehouse"), "adminNo"));
		// A parameter that is not a Vector answers status 2.
		assertEquals(2, task("RteSaveIntoAdminBox", "x").status());
	}

	@Test
	void testCommandTellsAClosedStatus() throws Exception {
		// The two runs are expected to print true for status M and false for status O.
		assertEquals("true\nfalse\n", out(() -> {
			rte.bl.insuredocument.warehouse.box.Test.main(new String[] {"M"});
			rte.bl.insuredocument.warehouse.box.Test.main(new String[] {"O"});
		}));
	}
}
