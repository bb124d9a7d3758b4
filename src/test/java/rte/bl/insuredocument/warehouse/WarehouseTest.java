/*
 * Exercises the warehouse tasks for boxes, borrowing, subtitles, policy lookups, regions, jobs,
 * application reports and rider offers, calling each through PublicRte on a root that is rebuilt
 * before every test. Input files are written with TestFiles.file from semicolon-separated
 * field=value rows, and results are flattened into "a|b;c|d;" strings so one assertion can compare
 * a whole table. Report classes go through FileMaker: the test polls reportstatus for the stream's
 * record and then assembles the stream into a temporary file of the given field layout. Many file
 * names carry YEAR, taken from today's sysDate, so the files and the expected values follow the
 * running date.
 */
package rte.bl.insuredocument.warehouse;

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

class WarehouseTest {

	static final String TODAY = DateInfo.sysDate(), YEAR = TODAY.substring(0, 4);

	@BeforeEach
	void root() throws Exception {
		// The root and the remote flag are reset before every test, so each test must write all
		// the files it reads.
		freshRoot();
		PublicRte.setRemote(false);
	}

	/**
	 * Prefixes the warehouse package to the class name and passes param unchanged. Callers pass a
	 * String[], an Object[] or a bare String; the bare String is used to check the error status
	 * for a wrong parameter type.
	 */
	static Result task(String cls, Object param) {
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.warehouse." + cls, param);
	}

	/** Runs the report through FileMaker and reads its rows back, each field trimmed and joined by '|'. */
	static String report(String cls, String fields, String lengths, String... args) throws Exception {
		// The first four FileMaker arguments are fixed and the report's own arguments follow them,
		// so two args give a six-element array.
		Object[] p = new Object[4 + args.length];
		System.arraycopy(new Object[] {"false", "insureapp", "rte.bl.insuredocument.warehouse." + cls, "insureapp"}, 0, p, 0, 4);
		System.arraycopy(args, 0, p, 4, args.length);
		String stream = (String) PublicRte.getResult("blservice", "rte.FileMaker", p).value();
		Mrecord st = CFile.openbuild("reportstatus@insureapp");
		// Polls up to 200 times at 20 ms, about four seconds, for the reportstatus record keyed by
		// the stream name; the next line then requires status "1".
		for (int i = 0; i < 200 && !st.equal(stream); i++)
			Thread.sleep(20);
		assertEquals("1", st.get("status"));
		String[] f = fields.split(",");
		// Field names and lengths are paired by position from the two comma lists, for example
		// "hcode,describe" with "2,200", before Assemble fills the file from the stream.
		TempMasicFile t = new TempMasicFile("insureapp", f, Arrays.stream(lengths.split(",")).mapToInt(Integer::parseInt).toArray());
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream(stream), t);
		return rows(t, f);
	}

	static String rows(Mrecord t, String... f) {
		StringBuilder b = new StringBuilder();
		// Fields are trimmed and separated by '|', with no separator after the last name in f, and
		// each record ends with ';'. An empty file gives an empty string.
		for (boolean ok = t.first(); ok; ok = t.next()) {
			for (String x : f)
				b.append(t.get(x).trim()).append(x == f[f.length - 1] ? "" : "|");
			b.append(';');
		}
		return b.toString();
	}

	static String all(String file, String... f) throws Exception {
		return rows(CFile.opens(file), f);
	}

	static Vector<Object> vec(Object... o) {
		return new Vector<>(Arrays.asList(o));
	}

	/** A task's String[] or Vector of String[], each field trimmed: "a|b;c|d;". */
	static String join(Object v) {
		StringBuilder b = new StringBuilder();
		// A Vector is treated as a list of rows and anything else as a single row, so a lone
		// String[] result gives one "a|b;" entry. Every row must be a String[].
		for (Object r : v instanceof Vector ? (Vector<?>) v : Arrays.asList(v))
			b.append(String.join("|", Arrays.stream((String[]) r).map(String::trim).toArray(String[]::new))).append(';');
		return b.toString();
	}

	void boxes() throws Exception {
		// Three APP boxes and one CHG box. APP 5600001 is open and holds two policies, 5600002 is
		// marked X, and 5600003 is open with one policy and no admin number; this is why the
		// reports count 2 and 1.
		file("box@warehouse", "jobCode=APP;runNo=5600001;adminNo=0000000007;status=O;slife=05;elife=10",
				"jobCode=APP;runNo=5600002;status=X;adminNo=0000000007;slife=05;elife=05", "jobCode=APP;runNo=5600003;status=O",
				"jobCode=CHG;runNo=5600001;status=O");
		file("app" + YEAR + "@warehouse", "policyNo=00000001;regionCode=001;curBox=5600001", "policyNo=00000002;regionCode=001;curBox=5600001",
				"policyNo=00000003;regionCode=001;curBox=5600003");
	}

	@Test
	void boxReportsListOpenBoxesAndBoxesOfAnAdminNumber() throws Exception {
		boxes();
		// Only open APP boxes are listed. The admin number appears as 0000000 because the layout
		// gives adminNo seven characters.
		assertEquals("APP|5600001|0000000||05|10|O||||2;APP|5600003|||||O||||1;", report("BlLoadBOX",
				"jobCode,runNo,adminNo,boxDate,slife,elife,status,statusDate,closeDate,moveDate,numSheet", "3,7,7,8,2,2,1,8,8,8,7", "OPEN", "APP"));
		// By admin number, both boxes of 0000000007 come back whatever their status, each with the
		// job code joined to the run number.
		assertEquals("APP5600001|05|05|10||||O|;APP5600002|05|05|05||||X|;",
				report("RteLoadAdminBox", "boxNo,life,slife,elife,openDate,closeDate,moveDate,status,statusDate", "10,2,2,2,8,8,8,1,8", "1", "0000000007"));
	}

	@Test
	void subtitlesAreReportedAndNumbered() throws Exception {
		// Before subtitle@warehouse exists the save gives status 1. Once the file is made, the
		// saves are numbered 01 and 02 in the order they are called.
		assertEquals(1, task("RteSaveSubTitle", new String[] {"A"}).status());
		file("subtitle@warehouse");
		task("RteSaveSubTitle", new String[] {"A"});
		task("RteSaveSubTitle", new String[] {"B"});
		assertEquals("01|A;02|B;", report("BlLoadFiles", "hcode,describe", "2,200", "0"));
	}

	@Test
	void borrowMarksTheFileAndReturnMovesItToHistory() throws Exception {
		file("app" + YEAR + "@warehouse", "policyNo=00000001;regionCode=001;curBox=5600001");
		file("app2553@warehouse", "policyNo=00000001;regionCode=001;curBox=5600001;status=1");
		file("borrow@warehouse");
		file("remark@warehouse");
		// The detail is the borrower, the user and a Vector of date-and-remark pairs. Each pair
		// becomes a numbered remark, and fRemark is set to 1.
		Object[] detail = {"SOMSRI", "U000001", vec(new String[] {"25560101", "lent"}, new String[] {"25560102", "late"})};
		// NEW marks the current year's record with status 1, even though app2553 also holds the
		// policy.
		assertEquals(true, task("RteBorrow", new Object[] {"NEW", "00000001", "APP", detail, YEAR + "0101"}).value());
		assertEquals("1;", all("app" + YEAR + "@warehouse", "status"));
		assertEquals("00000001|APP|SOMSRI|1;", all("borrow@warehouse", "policyNo", "jobCode", "borrower", "fRemark"));
		assertEquals("1|lent;2|late;", all("remark@warehouse", "seqNo", "remark"));
		// RTU returns the file into box 5600009. The borrow and its remarks leave the live files
		// for this year's history files, the previous box is kept in oldBox, and the status is
		// cleared.
		assertEquals(true, task("RteBorrow", new Object[] {"RTU", "00000001", "APP", vec(), "5600009"}).value());
		assertEquals("", all("borrow@warehouse", "policyNo") + all("remark@warehouse", "policyNo"));
		assertEquals("5600001|5600009|;", all("app" + YEAR + "@warehouse", "oldBox", "curBox", "status"));
		assertEquals("00000001|SOMSRI;", all("hisborrow" + YEAR + "@warehouse", "policyNo", "borrower"));
		assertEquals("1|lent;2|late;", all("hisremark" + YEAR + "@warehouse", "seqNo", "remark"));
		// An unknown action gives false, while a bare String in place of an array gives status -1.
		assertEquals(false, task("RteBorrow", new Object[] {"XXX"}).value());
		assertEquals(-1, task("RteBorrow", "NEW").status());
	}

	@Test
	void borrowWithoutRemarksIsMarkedAndReturnedInAnEarlierYearsFile() throws Exception {
		// Here the policy is only in last year's app file. Borrowing and returning must therefore
		// find it there, while the history still goes to this year's files.
		String last = String.valueOf(Integer.parseInt(YEAR) - 1);
		file("app" + YEAR + "@warehouse", "policyNo=00000002;regionCode=001;curBox=5600001");
		file("app" + last + "@warehouse", "policyNo=00000001;regionCode=001;curBox=5600001");
		file("borrow@warehouse");
		file("remark@warehouse");
		assertEquals(true, task("RteBorrow", new Object[] {"NEW", "00000001", "APP", new Object[] {"SOMSRI", "U000001", vec()}, "5600001"}).value());
		assertEquals("1;", all("app" + last + "@warehouse", "status"));
		assertEquals(true, task("RteBorrow", new Object[] {"RTU", "00000001", "APP", vec(), "5600009"}).value());
		assertEquals("5600001|5600009|;", all("app" + last + "@warehouse", "oldBox", "curBox", "status"));
		assertEquals("", all("borrow@warehouse", "policyNo"));
		assertEquals("00000001|SOMSRI;", all("hisborrow" + YEAR + "@warehouse", "policyNo", "borrower"));
	}

	@Test
	void boxesAreClosedReadAndReopened() throws Exception {
		boxes();
		assertEquals(true, task("RteCloseBox", new String[] {"00000001", "CHG"}).value());
		// Passing "x" as the first argument gives status -1.
		assertEquals(-1, task("RteCloseBox", new Object[] {"x", "CHG"}).status());
		// Mode 1 looks a box up by job and run number and gives its full record; an unknown run
		// number gives "false" as the first element. Mode 0 takes the joined box number and gives
		// a short form.
		assertEquals("APP|5600002|0000000007||05|05|X|||;", join(task("RteGetBox", new String[] {"1", "APP", "5600002"}).value()));
		assertEquals("false", ((String[]) task("RteGetBox", new String[] {"1", "APP", "5609999"}).value())[0]);
		assertEquals("APP5600002|05|05|0;", join(task("RteGetBox", new String[] {"0", "APP", "APP5600002"}).value()));
		assertEquals("O;O;O;X;", all("box@warehouse", "status"));
		// Every APP box comes back with its count of policies in app<YEAR>: two, none and one.
		assertEquals("5600001||05|10|2;5600002||05|05|0;5600003||||1;", join(task("RteGetOBox", new String[] {"APP"}).value()));
	}

	@Test
	void policyDetailNameAndRemainingLife() throws Exception {
		// The effective date is five years back, so an ordinary policy on the 20-year plan is
		// expected to end its row with 20 and 16.
		file("ordmast@mstpolicy", "policyNo=00000001;branch=010;planCode=P020;policyStatus1=A;nameID=N1;effectiveDate=" + (Integer.parseInt(YEAR) - 5) + "0101");
		file("indmast@mstpolicy", "policyNo=00000002;branch=020;planCode=A090;nameID=N1");
		file("whlmast@mstpolicy");
		file("universallife@universal");
		file("name@mstperson", "nameID=N1;preName=1;firstName=SOMCHAI;lastName=DEE;personID=P1");
		// The birth date is exactly 40 years before today, so plan A090, which ends at age 90,
		// shows 50 years of life.
		file("person@mstperson", "personID=P1;birthDate=" + (Integer.parseInt(YEAR) - 40) + DateInfo.sysDate().substring(4));
		file("prename@mstperson", "preName=1;abbName=MR.");
		file("planspec@mstplan", "plan=P020;endowmentYear=20", "plan=A090;endowmentAge=90");
		assertEquals("010|O|P020|A|MR. SOMCHAI|DEE|20|16;", join(task("RteGetPolicyNo", new String[] {"00000001"}).value()));
		// With a second argument, only the branch, the type and a padded full name come back.
		assertEquals("020|I|MR. SOMCHAI                        DEE;", join(task("RteGetPolicyNo", new String[] {"00000002", "x"}).value()));
		assertEquals(2, task("RteGetPolicyNo", new String[] {"00000009"}).status());
		assertTrue(out(() -> RtePolicyInfo.main(new String[] {"00000001"})).contains("blife :20"));
		assertTrue(out(() -> RtePolicyInfo.main(new String[] {"00000002"})).contains("blife :50"));
	}

	@Test
	void regionBranchAndRegionCodeComeFromPortbook() throws Exception {
		file("portbook@cunderwrite", "branch=0010;regionCode=001;isRegionBranch=Y", "branch=0020;regionCode=002;isRegionBranch=N");
		// Only branches flagged isRegionBranch=Y are listed, each with its region code.
		assertEquals("0010|001;", join(task("RteGetRegionBranch", new Object[0]).value()));
		assertEquals("002", task("RteGetRegionCode", "0020").value());
		// A branch missing from portbook gives status 2, with the NOT_IN_PORTBOOK constant as the
		// value.
		Result r = task("RteGetRegionCode", "0099");
		assertEquals(2, r.status());
		assertEquals(RteGetRegionCode.NOT_IN_PORTBOOK, r.value());
	}

	@Test
	void remarksOfBorrowsAndUnreceivedFiles() throws Exception {
		file("borrow@warehouse", "policyNo=00000001;jobCode=APP;borrower=SOMSRI;fRemark=1");
		file("remark@warehouse", "policyNo=00000001;jobCode=APP;seqNo=1;remark=now", "policyNo=00000001;jobCode=CHG;seqNo=1;remark=no");
		file("hisborrow" + YEAR + "@warehouse", "policyNo=00000001;jobCode=APP;borrower=DAENG;bDate=" + TODAY);
		file("hisremark" + YEAR + "@warehouse", "policyNo=00000001;jobCode=APP;seqNo=1;remark=old", "policyNo=00000001;jobCode=CHG;seqNo=1;remark=no");
		// For job APP, both the current borrow and this year's history come back, the current one
		// first; the CHG remarks are left out.
		assertEquals("1||SOMSRI|now;1||old|DAENG;", join(task("RteGetRemarkBorrow", new Object[] {"APP", "00000001"}).value()));
		assertEquals("APP|1|now;", report("RteLoadRemark", "jobCode,seqNo,remark", "3,2,200", "B", "00000001", "APP"));
		assertEquals("CHG|1|no;", report("RteLoadRemark", "jobCode,seqNo,remark", "3,2,200", "B", "00000001", "CHG"));
		file("unreceive@warehouse", "policyNo=00000001;jobCode=APP;periodic=" + YEAR + "01;remark=lost", "policyNo=00000001;jobCode=CHG;remark=no");
		file("app" + YEAR + "@warehouse", "policyNo=00000001;periodic=" + YEAR + "01;regionCode=007");
		// The unreceived remark of job APP comes with region 007, taken from the policy's app
		// record for that periodic.
		assertEquals("1||007|lost;", join(task("RteGetRemarkUnReceived", new Object[] {"APP", "00000001"}).value()));
	}

	@Test
	void autoAdminBoxGetsAnAdminNumberFromInventory() throws Exception {
		boxes();
		// Each request row is a run number, a date and an inventory number. Admin numbers are
		// handed out in row order as 0000000001 and then 0000000002.
		Vector<Object> req = vec(new String[] {"5600001", TODAY, "INV1"}, new String[] {"5600003", TODAY, "INV2"});
		assertEquals("APP5600001|0000000001|0000000001;APP5600003|0000000002|0000000002;", join(task("RteInsertAutoAdminBox", new Object[] {"0100", "APP", req, "U000001", "pw"}).value()));
		assertEquals("0000000001;0000000007;0000000002;;", all("box@warehouse", "adminNo"));
		// Both inventory requests are expected to expire 30 days after today, as computed by
		// DateInfo.nextDay.
		String exp = DateInfo.nextDay(TODAY, 30);
		assertEquals("INV1|" + exp + ";INV2|" + exp + ";", all("request@inventory", "inventoryNo", "expireDate"));
		// A parameter without the request Vector gives status 2.
		assertEquals(2, task("RteInsertAutoAdminBox", new Object[] {"0100", "APP"}).status());
	}

	@Test
	void loadJobListsTheJobs() throws Exception {
		file("job@warehouse", "jobCode=APP;description=applications", "jobCode=CHG;description=changes");
		assertEquals("APP|applications|;CHG|changes|;", join(task("RteLoadJob", new Object[0]).value()));
		// Once job@warehouse is removed, the task gives status 2.
		manit.Masic.remove("job@warehouse");
		assertEquals(2, task("RteLoadJob", new Object[0]).status());
	}

	@Test
	void applicationReportsMergeRunsOfConsecutivePolicies() throws Exception {
		file("nbapplication@cbranch", "applicationNo=A1;policyNo=00000001;approveLocation=H", "applicationNo=A2;policyNo=00000002;approveLocation=H", "applicationNo=A3;policyNo=00000003;approveLocation=H", "applicationNo=A5;policyNo=00000005");
		// Every daily row shares region 987, type R, branch 0010, lifeSum 100 and premium 10. Each
		// row then adds its day and policy number and may override the branch or type.
		String d = "regionCode=987;policyType=R;branch=0010;lifeSum=100;totalPremium=10;policyDate=";
		file("daily" + YEAR + "03@cunderwrite", d + "11;policyNo=00000001", d + "11;policyNo=00000002", d + "12;policyNo=00000003;rpNo=C1",
				d + "12;policyNo=00000005", d + "13;policyNo=00000006;branch=0020", d + "11;policyNo=00000009;policyType=P");
		String name = (String) task("RteRptApplication", new String[] {"987", "R", YEAR + "0311", YEAR + "0313"}).value();
		// 00000001 and 00000002 merge into one HQ run, and 00000005 and 00000006 form a non-HQ run
		// even though their branches differ. Each run sums 100 per policy; 00000003 and the type-P
		// policy 00000009 do not appear.
		assertEquals("Y|00000001|00000002|2|200;N|00000005|00000006|2|200;", all(name, "hq", "firstPolicy", "lastPolicy", "count", "sum"));
		assertEquals(-1, task("RteRptApplication", new String[] {"987"}).status());
		// The periodic report over days 11 to 12 sums premiums of 10 each, so its second run holds
		// only 00000005.
		name = (String) task("RtePeriodicApplication", new String[] {"987", "R", YEAR + "0311", YEAR + "0312"}).value();
		assertEquals("Y|00000001|00000002|2|20;N|00000005|00000005|1|10;", all(name, "hq", "firstPolicy", "lastPolicy", "count", "premium"));
	}

	@Test
	void riderOffersAreSavedAsChgCards() throws Exception {
		file("chg" + YEAR + "@warehouse", "policyNo=00000001;curBox=5600001;hcode=01");
		Vector<Object> v = vec(new String[] {"02", YEAR + "01", "00000001", "7", "5600002"}, new String[] {"03", YEAR + "01", "00000002", "8", "5600002"});
		// Clearing keeps 00000001's hcode 01 while moving it to box 5600002, and adds 00000002
		// with hcode 03.
		assertEquals(true, task("RteSaveClearRiderOffer", new Object[] {YEAR, v}).value());
		assertEquals("00000001|01|5600002;00000002|03|5600002;", all("chg" + YEAR + "@warehouse", "policyNo", "hcode", "curBox"));
		assertEquals(true, task("RteSaveRiderOffer", new Object[] {YEAR + "01", v}).value());
		// RteSaveRiderOffer adds both rows again, so the file grows from two records to four.
		assertEquals(4, CFile.opens("chg" + YEAR + "@warehouse").fileSize());
		// Period "2400" gives status 1.
		assertEquals(1, task("RteSaveRiderOffer", new Object[] {"2400", v}).status());
	}
}
