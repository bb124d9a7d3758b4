/*
 * Tests the APP warehouse tasks, reports and command-line programs against files rebuilt before
 * every test. The files hold three policies of periodic YEAR01 in app<YEAR>@warehouse; ordinary,
 * industrial and whole-life masters plus one unit-link policy; persons and plans; a closed box;
 * one borrow with a remark; and one unreceived policy. Tasks run through PublicRte. Reports go
 * through FileMaker, are polled for in reportstatus, assembled into a temporary layout and
 * compared on picked fields. Many tests read app<YEAR>@warehouse afterwards to see which records
 * were updated, inserted, moved or deleted.
 */
package rte.bl.insuredocument.warehouse.app;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.io.File;
import java.nio.file.Files;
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

class AppTest {

	static final String TODAY = DateInfo.sysDate(), YEAR = TODAY.substring(0, 4), PER = YEAR + "01", APP = "app" + YEAR + "@warehouse";

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
		// Every app record starts with this prefix. 10000001 is in box 5600001 with status 1,
		// 10000002 is in the same box with status -, and 10000003 has box 0000000.
		String row = "hq=Y;periodic=" + PER + ";printDate=" + YEAR + "0103;sysDate=" + YEAR + "0105;oldBox=0000000;putOnDate=" + YEAR + "0110;";
		file(APP, row + "policyNo=10000001;regionCode=001;branch=1150;policyType=O;curBox=5600001;status=1",
				row + "policyNo=10000002;regionCode=001;branch=1150;policyType=I;curBox=5600001;status=-",
				row + "policyNo=10000003;regionCode=002;branch=2212;policyType=W;curBox=0000000");
		file("ordmast@mstpolicy", "policyNo=10000001;planCode=P001;nameID=N1;policyStatus1=A");
		file("indmast@mstpolicy", "policyNo=10000002;planCode=P002;nameID=N2;policyStatus1=B");
		file("whlmast@mstpolicy", "policyNo=10000003;planCode=P001;nameID=N1");
		file("universallife@universal");
		file("unitlink@unitlink", "policyNo=10000004;planCode=P001");
		file("name@mstperson", "nameID=N1;firstName=Somchai;lastName=Dee;personID=P1", "nameID=N2;firstName=Suda;lastName=Ngam;personID=P2");
		file("person@mstperson", "personID=P1;birthDate=" + (Integer.parseInt(YEAR) - 30) + "0101;nameID=N1", "personID=P2;birthDate=" + (Integer.parseInt(YEAR) - 40) + "0101;nameID=N2");
		file("planspec@mstplan", "plan=P001;endowmentYear=20", "plan=P002;endowmentAge=60");
		file("box@warehouse", "jobCode=APP;runNo=5600001;adminNo=0000000007;status=C");
		file("borrow@warehouse", "policyNo=10000001;jobCode=APP;bDate=" + TODAY + ";borrower=Law;fRemark=1");
		file("remark@warehouse", "policyNo=10000001;jobCode=APP;seqNo=01;remark=lent");
		file("unreceive@warehouse", "policyNo=10000002;jobCode=APP;periodic=" + PER + ";regionCode=001;sysDate=" + TODAY + ";remark=no form");
	}

	static Result task(String cls, Object param) {
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.warehouse.app." + cls, param);
	}

	/** Runs the report through FileMaker, reads its rows back in its layout and gives the picked fields, trimmed and joined by '|'. */
	static String report(String cls, String fields, int[] lengths, String pick, String... args) throws Exception {
		Object[] p = new Object[4 + args.length];
		System.arraycopy(new Object[] {"false", "insureapp", "rte.bl.insuredocument.warehouse.app." + cls, "insureapp"}, 0, p, 0, 4);
		System.arraycopy(args, 0, p, 4, args.length);
		String stream = (String) PublicRte.getResult("blservice", "rte.FileMaker", p).value();
		Mrecord st = CFile.openbuild("reportstatus@insureapp");
		// The report's stream name is polled for in reportstatus for up to about four seconds, and
		// status "1" is required.
		for (int i = 0; i < 200 && !st.equal(stream); i++)
			Thread.sleep(20);
		assertEquals("1", st.get("status"));
		TempMasicFile t = new TempMasicFile("insureapp", fields.split(","), lengths);
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream(stream), t);
		return all(t, pick.split(","));
	}

	static String all(Mrecord t, String... f) {
		StringBuilder b = new StringBuilder();
		for (boolean ok = t.first(); ok; ok = t.next())
			b.append(String.join("|", Arrays.stream(f).map(x -> t.get(x).trim()).toArray(String[]::new))).append(';');
		return b.toString();
	}

	/**
	 * Wraps String[] rows into the Vector form the load tasks take; no arguments give an empty
	 * Vector.
	 */
	static Vector<Object> rows(String[]... r) {
		return new Vector<>(Arrays.asList(r));
	}

	@Test
	void loadAppInfoListsTheRegionsPeriodic() throws Exception {
		assertEquals("10000001|001|O|5600001;10000002|001|I|5600001;", report("LoadAppInfo",
				"policyNo,regionCode,branch,sysDate,status,statusDate,putOnDate,policyType,putOnDate,curBox", new int[] {8, 3, 3, 8, 1, 8, 8, 1, 8, 7},
				"policyNo,regionCode,policyType,curBox", "0", "001", PER));
	}

	@Test
	void loadPolicyBandsTheEndowmentYears() throws Exception {
		String f = "periodic,policyNo,region,branch,sysDate,printDate,status,pEndowYear,boxNo", p = "policyNo,region,status,pEndowYear,boxNo";
		int[] l = {6, 8, 3, 4, 8, 8, 1, 3, 10};
		// 10000001: 20 years + 10 -> 30; 10000002: to age 60 at 40 -> 20 + 10 -> 30; region 001 takes every region.
		assertEquals("10000001|001|1|30|APP5600001;10000002|001|-|30|APP5600001;10000003|002||30|APP0000000;", report("LoadPolicy", f, l, p, PER, "001", "10000001", "10000009", "1"));
		// For region 002 with a range starting at 10000002, only 10000003 remains.
		assertEquals("10000003|002||30|APP0000000;", report("LoadPolicy", f, l, p, PER, "002", "10000002", "10000009", "1"));
		Mrecord a = CFile.opens(APP);
		// Copies the region-002 record as type L under policy 10000008. LoadPolicyVersion2 then
		// reports it with life 0 and readyMaster *, while 10000003's readyMaster is blank.
		a.equal("002");
		a.set("policyType", "L");
		a.set("policyNo", "10000008");
		a.insert();
		assertEquals("10000003|002||30|APP0000000|;10000008|002||0|APP0000000|*;", report("LoadPolicyVersion2", f + ",readyMaster", new int[] {6, 8, 3, 4, 8, 8, 1, 3, 10, 1}, p + ",readyMaster",
				PER, "002", "10000003", "10000008", "5"));
	}

	@Test
	void loadUnReceiveByPolicyAndByRegion() throws Exception {
		String f = "periodic,regionCode,branch,policyNo,status,sysDate,remark", p = "periodic,regionCode,branch,policyNo,status,remark";
		int[] l = {6, 3, 4, 8, 1, 8, 150};
		String r = PER + "|001|1150|10000002|-|no form;";
		// Mode 1 looks up by policy, and mode 2 by region and periodic. Both find the one
		// unreceived record, and region 002 finds none.
		assertEquals(r, report("LoadUnReceive", f, l, p, "1", "10000002"));
		assertEquals(r, report("LoadUnReceive", f, l, p, "2", "001", PER));
		assertEquals("", report("LoadUnReceive", f, l, p, "2", "002", PER));
	}

	@Test
	void policyInBoxAndPolicyReports() throws Exception {
		// 10000002 is on an age-based plan, so its endowment-year column is blank in this report.
		assertEquals("10000001|P001|20|A|" + PER + ";10000002|P002||B|" + PER + ";", report("RteLoadPolicyInBoxNo",
				"policyNo,planCode,pEndownYear,policyStatus,sysDate,status,statusDate,periodic,branch", new int[] {8, 4, 3, 1, 8, 1, 8, 6, 4},
				"policyNo,planCode,pEndownYear,policyStatus,periodic", "5600001"));
		String f = "policyNo,firstName,lastName,policyType,planCode,pEndownYear,policyStatus,regionCode,branch,sysDate,status,statusDate,curBox,adminBox,statusBox,flagReceive,flagBorrow";
		int[] l = {8, 100, 100, 1, 4, 3, 1, 3, 4, 8, 1, 8, 10, 7, 1, 1, 1};
		// 10000002 has no borrow, so flagBorrow is blank, and its unreceived record sets
		// flagReceive to 1. Its box is closed, and adminBox shows the first seven characters of
		// 0000000007.
		assertEquals("10000002|Suda|I|0000000|C|1|;", report("RteLoadPolicyNo", f, l, "policyNo,firstName,policyType,adminBox,statusBox,flagReceive,flagBorrow", "10000002"));
		// A policy that is not in the file gives no rows.
		assertEquals("", report("RteLoadPolicyNo", f, l, "policyNo", "19999999"));
	}

	@Test
	void getAppPolicyNoGathersTheBorrowAndUnreceivedDetails() throws Exception {
		// Last year's file also holds 10000001 in box 5600002, but index 6 gives the current
		// year's box 5600001.
		file("app" + (Integer.parseInt(YEAR) - 1) + "@warehouse", "policyNo=10000001;regionCode=001;curBox=5600002");
		Object[] r = (Object[]) task("RteGetAppPolicyNo", new Object[] {"10000001"}).value();
		assertEquals("5600001|1", r[6] + "|" + r[11]);
		// For a borrowed policy, element 13 is an Object[] holding the borrow date and the
		// borrower.
		assertEquals("[10000001, P001, 20, " + TODAY + ", Law]", Arrays.asList(r[0], r[1], r[2], ((Object[]) r[13])[0], ((Object[]) r[13])[1].toString().trim()).toString());
		r = (Object[]) task("RteGetAppPolicyNo", new Object[] {"10000002"}).value();
		assertEquals("no form", ((String[]) ((Vector<?>) r[13]).get(0))[1]);
		assertEquals(-1, task("RteGetAppPolicyNo", "10000001").status());
	}

	@Test
	void borrowDeleteClearsTheStatusTheBorrowAndItsRemarks() throws Exception {
		// DEL clears the status of 10000001 and sets its statusDate to today rather than to the
		// date passed; the other records keep empty status dates.
		assertEquals(true, task("RteBorrowAPP", new String[] {"DEL", "10000001", YEAR + "0105"}).value());
		assertEquals("-|;|" + TODAY + ";|;", all(CFile.opens(APP), "status", "statusDate"));
		assertEquals("", all(CFile.opens("borrow@warehouse"), "policyNo") + all(CFile.opens("remark@warehouse"), "policyNo"));
	}

	@Test
	void boxOpensTheNextRunNumberOfTheYear() throws Exception {
		// yy is the third and fourth digits of today's year. Each open takes the next run number
		// after it: APP<yy>00001, then APP<yy>00002.
		String yy = TODAY.substring(2, 4);
		assertEquals("APP" + yy + "00001", task("RteBox", new Object[] {"open", "APP", "05", "10"}).value());
		assertEquals("APP" + yy + "00002", task("RteBox", new Object[] {"open", "APP", "05", "10"}).value());
		assertEquals("0000000000", task("RteBox", new Object[] {"close", "APP"}).value());
	}

	@Test
	void masterChecks() throws Exception {
		// Type L finds 10000004 in unitlink, while type N does not find 10000001.
		assertEquals(true, task("RteCheckHaveByPolicyNo", new String[] {"L", "10000004"}).value());
		assertEquals(false, task("RteCheckHaveByPolicyNo", new String[] {"N", "10000001"}).value());
		assertEquals(true, task("RteCheckMaster", new String[] {"10000004"}).value());
		assertEquals(false, task("RteCheckMaster", new String[] {"10000009"}).value());
		// A type-O range reaching 10000002 gives -2, and 10000002 is in the industrial master. A
		// type-W range reaching 10000004 gives -1, and 10000004 is in no whole-life record.
		assertEquals(0, task("RteCheckPolicy", new String[] {"10000001", "10000001", "O"}).status());
		assertEquals(-2, task("RteCheckPolicy", new String[] {"10000001", "10000002", "O"}).status());
		assertEquals(-1, task("RteCheckPolicy", new String[] {"10000003", "10000004", "W"}).status());
		assertEquals(0, task("RtePolicyCheck", new String[] {"10000004", "10000004", "L"}).status());
		assertEquals(-2, task("RtePolicyCheck", new String[] {"10000002", "10000002", "O"}).status());
		assertEquals(-1, task("RtePolicyCheck", new String[] {"10000005", "10000005", "O"}).status());
	}

	/**
	 * Builds a row of hq, periodic, region, branch 1150, type, date, a blank, the policy number
	 * and the status flag, in the positions the load tasks read.
	 */
	static String[] pol(String region, String type, String policyNo, String flag) {
		return new String[] {"Y", PER, region, "1150", type, YEAR + "0120", "", policyNo, flag};
	}

	@Test
	void loadIntoAppFileUpdatesOrInsertsAndKeepsOneUnreceivedRemark() throws Exception {
		Vector<Object> rem = rows(new String[] {"10000002", "again", "001"}, new String[] {"10000003", "late", "002"});
		// 10000002 is already in the file and is updated, and 10000005 is added. Flag 0 leaves a
		// blank status and flag 1 stores -.
		assertEquals(true, task("RteLoadIntoAppFile", new Object[] {PER, rows(pol("001", "I", "10000002", "0"), pol("003", "O", "10000005", "1")), rem}).value());
		// The same remarks are sent a second time, yet 10000002 keeps its original "no form"
		// remark and 10000003 ends up with a single remark.
		assertEquals(true, task("RteLoadIntoAppFile", new Object[] {PER, rows(), rem}).value());
		assertEquals("10000002|;10000001|1;10000003|;10000005|-;", all(CFile.opens(APP), "policyNo", "status"));
		assertEquals("10000002|no form;10000003|late;", all(CFile.opens("unreceive@warehouse"), "policyNo", "remark"));
		assertEquals(-1, task("RteLoadIntoAppFile", "x").status());
	}

	@Test
	void versionTwoAndInsertReportTheDuplicates() throws Exception {
		Object[] r = (Object[]) task("RteLoadIntoAppFileVersion2", new Object[] {PER, rows(pol("001", "O", "10000001", "0"), pol("001", "O", "10000006", "0")), rows()}).value();
		// Version 2 reports 10000001 as a duplicate, with its current box at index 5 of the row.
		assertEquals("true [10000001, 5600001]", r[0] + " " + Arrays.asList(((String[]) ((Vector<?>) r[1]).get(0))[0], ((String[]) ((Vector<?>) r[1]).get(0))[5]));
		r = (Object[]) task("RteInsertAppFile", new Object[] {PER, rows(pol("001", "O", "10000006", "0"), pol("001", "O", "10000007", "1")), rows()}).value();
		// 10000006, inserted by the previous call, is the one duplicate. Only the new 10000007
		// gets a scanimages row, with an all-zero scan date.
		assertEquals("true 1", r[0] + " " + ((Vector<?>) r[1]).size());
		assertEquals("APP|10000007|" + PER + "|00000000;", all(CFile.opens("scanimages@warehouse"), "jobCode", "policyNo", "periodic", "scanDate"));
	}

	@Test
	void enterIntoAppFileSetsTheRegionOfTheBranch() throws Exception {
		// q takes region 801 and branch 2212, and its master record is added so the policy can be
		// found. p's flag - becomes 10000001's status.
		String[] p = pol("001", "O", "10000001", "-"), q = pol("801", "O", "10000005", "");
		q[3] = "2212";
		file("ordmast@mstpolicy", "policyNo=10000005");
		assertEquals(true, task("RteEnterIntoAppFile", new Object[] {PER, rows(p, q), rows(new String[] {"10000005", "late", "801"})}).value());
		assertEquals("10000002|001|-;10000001|001|-;10000003|002|;10000005|801|;", all(CFile.opens(APP), "policyNo", "regionCode", "status"));
		// A remark for 10000005 is added next to the existing one, giving two.
		assertEquals(2, all(CFile.opens("unreceive@warehouse"), "policyNo").split(";").length);
	}

	@Test
	void loadDupReplacesTheRecordOfAPolicy() throws Exception {
		// 10000001's record is replaced with region 003 and a zero box, and 10000009 does not end
		// up in the file.
		assertEquals(true, task("RteLoadDupIntoAppFile", new Object[] {PER, rows(pol("003", "O", "10000001", "1"), pol("003", "O", "10000009", "1")), rows()}).value());
		assertEquals("10000002|001|5600001;10000003|002|0000000;10000001|003|0000000;", all(CFile.opens(APP), "policyNo", "regionCode", "curBox"));
	}

	@Test
	void receivedAppClearsTheUnreceivedPolicy() throws Exception {
		// The found remark removes the unreceived record and clears 10000002's status from - to
		// blank, while 10000001 keeps status 1.
		assertEquals(true, task("RteReceivedApp", new Object[] {rows(new String[] {"10000002", "found"}), new Vector<>(Arrays.asList("10000002"))}).value());
		assertEquals("", all(CFile.opens("unreceive@warehouse"), "policyNo"));
		assertEquals(";1;;", all(CFile.opens(APP), "status"));
	}

	@Test
	void saveIntoBoxMovesTheBox() throws Exception {
		assertEquals(true, task("RteSaveIntoBox", new Object[] {rows(new String[] {"002", PER, "10000003", "APP5600009"})}).value());
		// The row is region, periodic, policy and prefixed box. The stored curBox drops the APP
		// prefix, oldBox keeps 0000000, and putOnDate is today. The replaceAll drops the rows of
		// the two other policies.
		assertEquals("10000003|0000000|5600009|" + TODAY + ";", all(CFile.opens(APP), "policyNo", "oldBox", "curBox", "putOnDate").replaceAll("1000000[12][^;]*;", ""));
		assertEquals(-1, task("RteSaveIntoBox", "x").status());
	}

	@Test
	void appFileReportsFromOldApp() throws Exception {
		String row = "periodic=" + PER + ";regionCode=003;policyType=O;curBox=5600003;policyNo=";
		file("oldapp" + YEAR + "@warehouse", row + "10000001", row + "10000008", "curBox=5600004;policyNo=10000009");
		// The task gives the name of a file that holds the oldapp rows of box 5600003.
		String old = (String) task("RteRptAppOldFile", new String[] {YEAR, "5600003"}).value();
		assertEquals("10000001|003;10000008|003;", all(CFile.opens(old), "policyNo", "regionCode"));
		String moved = (String) task("RteRptAppFile", new String[] {YEAR, "APP", "5600003"}).value();
		// The returned file has the two policies of box 5600003, and app<YEAR> grows from three
		// records to five.
		assertEquals(2, CFile.opens(moved).fileSize());
		assertEquals(5, CFile.opens(APP).fileSize());
	}

	@Test
	void rptGetPolicyListsTheRangeWithItsEndowmentYear() throws Exception {
		String t = (String) task("RteRptGetPolicy", new String[] {YEAR, "10000002", "10000003"}).value();
		// The range gives 29 for 10000002, where LoadPolicy showed 30, and 30 for 10000003.
		assertEquals("10000002|29;10000003|30;", all(CFile.opens(t), "policyNo", "pEndowYear"));
		assertEquals(-1, task("RteRptGetPolicy", new String[] {YEAR}).status());
	}

	@Test
	void scanImages() throws Exception {
		file("scanimages@warehouse", "jobCode=APP;policyNo=10000001;periodic=" + PER + ";scanDate=00000000", "jobCode=APP;policyNo=10000002;periodic=" + PER + ";scanDate=" + YEAR + "0201");
		// Updating the image of 10000001 gives SUCCESS, while an unknown policy gives status -1.
		assertEquals("SUCCESS", task("RteUpdateImg", new String[] {"app", "10000001"}).value());
		assertEquals(-1, task("RteUpdateImg", new String[] {"app", "10000009"}).status());
		// Searching by today's date finds 10000001 flagged Y.
		Vector<?> v = (Vector<?>) task("RteSearchImgData", new String[] {TODAY}).value();
		assertEquals("[APP, 10000001, Y]", Arrays.toString(new String[] {((String[]) v.get(0))[0], ((String[]) v.get(0))[2], ((String[]) v.get(0))[3]}));
		// For branch 1150, periodic PER and type I, mode S returns 10000002, whose scan date is
		// set, and mode U returns nothing.
		v = (Vector<?>) task("RteGetScanImage", new String[] {"S", "1150", PER, "I"}).value();
		assertEquals("10000002", ((String[]) v.get(0))[0]);
		assertEquals(0, ((Vector<?>) task("RteGetScanImage", new String[] {"U", "1150", PER, "I"}).value()).size());
	}

	@Test
	void commandsDeleteOrReportTheRecordsOfOtherRegions() throws Exception {
		file("daily" + PER + "@cunderwrite", "regionCode=001;policyNo=10000001;branch=001", "regionCode=005;policyNo=10000003;branch=001", "regionCode=001;policyNo=10000002;branch=001");
		file("portbook@cunderwrite", "branch=0009;regionCode=005");
		// The daily file puts 10000003 in region 005; after the run, only 10000002 and 10000001
		// remain.
		RunScanAppYear.main(new String[] {YEAR, "10000001"});
		assertEquals("10000002;10000001;", all(CFile.opens(APP), "policyNo"));
		// the copy in the daily file's branch stays, the one of another region goes
		Mrecord a = CFile.opens(APP);
		// Finds the region-001 type-I record and inserts a copy of it under region 005.
		a.equal("001" + PER + "I");
		a.set("regionCode", "005");
		assertTrue(a.insert());
		// AppDelPolicy removes the region-005 copy, leaving both policies in region 001.
		AppDelPolicy.main(new String[] {YEAR, "001", PER, "I", "10000000", "10000009"});
		assertEquals("001|10000002;001|10000001;", all(CFile.opens(APP), "regionCode", "policyNo"));
		file("oldapp" + YEAR + "@warehouse", "periodic=" + PER + ";regionCode=001;curBox=5600003;policyNo=10000001");
		file("whlmast@mstpolicy", "policyNo=10000001");
		try {
			// MaintainBoxNo and CheckPolicyType write text files to the working directory, and the
			// finally block deletes them whether or not the checks pass.
			MaintainBoxNo.main(new String[] {"001"});
			new CheckPolicyType();
			assertTrue(read("newappF001.txt").contains(YEAR + ":001:1150:" + PER + ":O:10000001:5600001"));
			assertTrue(read("oldappF001.txt").contains(":10000001:5600003:"));
			// With only a type-U policy left, CheckPolicyType writes it to the error file as
			// policy:type followed by a CRLF.
			file(APP, "policyNo=10000005;policyType=U");
			new CheckPolicyType();
			assertEquals("10000005:U\r\n", read("errornotfoundpolicy" + YEAR + ".txt"));
		}
		finally {
			for (String f : new String[] {"newappF001.txt", "oldappF001.txt", "errornotfoundpolicy" + YEAR + ".txt", "errortypenotmatch" + YEAR + ".txt"})
				new File(f).delete();
		}
	}

	static String read(String f) throws Exception {
		// ISO-8859-1 maps each byte to one char, so the text is compared exactly as it was
		// written.
		return new String(Files.readAllBytes(new File(f).toPath()), "ISO-8859-1");
	}

	@Test
	void ccBoxByPolicyRangeOrByRegionGroup() throws Exception {
		// linkbox gives box 5600001 a user ID. 10000003 has no box, so its user ID shows zeros.
		file("linkbox@warehouse", "boxNo=5600001;userID=U000001");
		String f = "jobCode,policyNo,pEndownYear,sysDate,status,statusDate,putOnDate,periodic,regionCode,curBox,branch,userID";
		int[] l = {3, 8, 3, 8, 1, 8, 8, 6, 3, 7, 4, 7};
		// Mode 1 takes a policy range and a periodic, and returns every policy with endowment year
		// 30.
		assertEquals("10000001|30|U000001;10000002|30|U000001;10000003|30|0000000;", report("BlLoadCCBox", f, l, "policyNo,pEndownYear,userID", "1", "10000001", "10000009", PER));
		// Mode 0 takes periodic, type, region and range, and returns only the type-O policy
		// 10000001 in region 001.
		assertEquals("10000001|001|1150;", report("BlLoadCCBox", f, l, "policyNo,regionCode,branch", "0", PER, "O", "001", "10000000", "19999999"));
	}
}
