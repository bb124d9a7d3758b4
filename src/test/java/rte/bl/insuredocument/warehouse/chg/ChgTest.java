/*
 * Tests the change-document (chg) warehouse tasks: saving document images into the yearly chg
 * file, marking and clearing unreceived entries, moving rows between boxes, searching the booked
 * documents in docschg files, and reports built through rte.FileMaker. Each test starts with
 * freshRoot and seeds only the files it reads, and masters() supplies empty policy masters plus
 * plan P1 so that lookups which find nothing can still run. task() calls a task in process.
 * report() runs a FileMaker report, waits on reportstatus@insureapp, copies the stream into a temp
 * file, and prints the chosen fields with rows() as "a|b;c|d;".
 */
package rte.bl.insuredocument.warehouse.chg;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import layout.insuredocument.warehouse.RRChg;
import layout.insuredocument.warehouse.Rchg;
import layout.insuredocument.warehouse.Rchggrl;
import manit.M;
import manit.MasicInputStream;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import rte.bl.insuredocument.TempMasicFile;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.rteutility.PublicRte;
import utility.support.Assemble;
import utility.support.DateInfo;

class ChgTest {

	/**
	 * DDMM takes characters 6-7 of the yyyymmdd date and then characters 4-5, so the day comes
	 * before the month.
	 */
	static final String TODAY = DateInfo.sysDate(), YEAR = TODAY.substring(0, 4), DDMM = TODAY.substring(6, 8) + TODAY.substring(4, 6);
	/** A policy of plan P1 (20 years) taken five years ago at 30. */
	static final String EFF = ";planCode=P1;insuredAge=30;effectiveDate=" + M.subnum(YEAR, "5") + "0101";

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
	}

	static Result task(String cls, Object param) {
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.warehouse.chg." + cls, param);
	}

	/**
	 * Prints every record from first() to the end, with fields split by '|' and no bar after the
	 * last field, and each row ends with ';'.
	 */
	static String rows(Mrecord t, String... f) {
		StringBuilder b = new StringBuilder();
		for (boolean ok = t.first(); ok; ok = t.next()) {
			for (String x : f)
				b.append(t.get(x).trim()).append(x == f[f.length - 1] ? "" : "|");
			b.append(';');
		}
		return b.toString();
	}

	static String all(String file, String... f) throws Exception {
		// A name without '@' is opened in the insureapp store, which is where the temp files named
		// by the search tasks are looked up.
		return rows(CFile.opens(file.contains("@") ? file : file + "@insureapp"), f);
	}

	/** A task's String[] or Vector of String[], each field trimmed: "a|b;c|d;". */
	static String join(Object v) {
		StringBuilder b = new StringBuilder();
		// A Vector is walked row by row; any other value is taken as a single String[] row.
		for (Object r : v instanceof Vector ? (Vector<?>) v : Arrays.asList(v))
			b.append(String.join("|", Arrays.stream((String[]) r).map(String::trim).toArray(String[]::new))).append(';');
		return b.toString();
	}

	@SafeVarargs
	static <T> Vector<T> vec(T... o) {
		return new Vector<>(Arrays.asList(o));
	}

	static Vector<String[]> recs(String[]... r) {
		return new Vector<>(Arrays.asList(r));
	}

	/** Record images as the screens send them. */
	static Vector<byte[]> images(Record blank, String... rows) {
		Vector<byte[]> v = new Vector<>();
		for (String row : rows) {
			// Each image starts from a copy of the blank, so fields that the row does not name
			// keep the blank's values; each pair is split at its first '='.
			Record r = blank.copy();
			for (String pair : row.split(";"))
				r.set(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			v.add(r.getBytes());
		}
		return v;
	}

	/** Empty masters, so a policy known to none of them gets blife "*", and plan P1. */
	static void masters() throws Exception {
		// Plan P1 gets an endowment of 20 years, which the endowment and year figures below rely
		// on.
		file("planspec@mstplan", "plan=P1;endowmentYear=20");
		for (String m : new String[] {"universallife@universal", "ordmast@mstpolicy", "indmast@mstpolicy", "whlmast@mstpolicy",
				"nbapplication@cbranch", "name@mstperson", "person@mstperson"})
			file(m);
	}
	@Test
	void saveChgThenFindAndMarkUnreceived() throws Exception {
		// There are two images of policy 00000001 with the same print date, one with code A7 in
		// box 5600001 and one with code A5 in box 5600002.
		Vector<byte[]> v = images(new Rchg(), "from=1110;printDate=" + TODAY + ";hcode=A7;policyNo=00000001;curBox=5600001",
				"from=1110;printDate=" + TODAY + ";hcode=A5;policyNo=00000001;curBox=5600002");
		assertEquals(true, task("RteSaveChg", new Object[] {YEAR, v}).value());
		GetCHG g = new GetCHG();
		// Looking up code A5 finds the second image, and chgRec then holds its box number.
		assertTrue(g.findRecordA1("00000001", TODAY, "O", "A5"));
		assertEquals("5600002", g.chgRec.get("curBox"));
		// A policy with no chg row answers false and leaves chgRec's box blank.
		assertFalse(g.findRecordA1("00000002", TODAY, "O", "A5"));
		assertEquals("", g.chgRec.get("curBox").trim());
		// the A7 row of the same period is marked not received; a policy not there is added
		v = images(new RRChg(), "hcode=A7;periodic=" + TODAY + ";policyNo=00000001",
				"from=1610;hcode=A1;policyNo=00000009;curBox=5600003");
		// The expected result leaves the A5 row untouched, sets status '-' on the A7 row, and adds
		// a new A1 row for policy 00000009.
		assertEquals(true, task("RteInsertUnReceiveCHG", new Object[] {YEAR, v}).value());
		assertEquals("A5|;A7|-;A1|;", all("chg" + YEAR + "@warehouse", "hcode", "status"));
		// the second form marks only entries not yet in a box
		v = images(new RRChg(), "hcode=A5;periodic=" + TODAY + ";policyNo=00000001");
		// The A5 row of policy 00000001 is already in box 5600002, so this call answers status 2.
		assertEquals(2, task("RteInsertUnReceiveCHG2", new Object[] {YEAR, v}).status());
		// Saves an unboxed A9 row for policy 00000007 so that the next call has an entry to mark.
		assertEquals(true, task("RteSaveChg", new Object[] {YEAR, images(new Rchg(), "from=1310;hcode=A9;policyNo=00000007")}).value());
		v = images(new RRChg(), "hcode=A9;periodic=" + TODAY + ";policyNo=00000007", "from=1310;hcode=A1;policyNo=00000008");
		assertEquals(true, task("RteInsertUnReceiveCHG2", new Object[] {YEAR, v}).value());
		assertEquals("A5|;A7|-;A1|;A9|-;A1|;", all("chg" + YEAR + "@warehouse", "hcode", "status"));
		// A null image vector answers status 1, and a bare String in place of the argument array
		// answers -1.
		assertEquals(1, task("RteSaveChg", new Object[] {YEAR, null}).status());
		assertEquals(-1, task("RteSaveChg", "x").status());
	}

	@Test
	void unreceivedEntryAddedThoughAnotherPolicyFollows() throws Exception {
		// Seeds two A7 rows of the same period, one for policy 00000001 and one for policy
		// 00000002.
		file("chg" + YEAR + "@warehouse", "from=1110;hcode=A7;periodic=" + TODAY + ";policyNo=00000001", "from=1110;hcode=A7;periodic=" + TODAY + ";policyNo=00000002");
		assertEquals(true, task("RteInsertUnReceiveCHG", new Object[] {YEAR, images(new RRChg(), "from=1110;hcode=A5;periodic=" + TODAY + ";policyNo=00000001")}).value());
		assertEquals(true, task("RteInsertUnReceiveCHG2", new Object[] {YEAR, images(new RRChg(), "from=1110;hcode=A3;periodic=" + TODAY + ";policyNo=00000001")}).value());
		// Each form adds its new row for policy 00000001, and both A7 rows are kept.
		assertEquals("A3|00000001;A5|00000001;A7|00000001;A7|00000002;", all("chg" + YEAR + "@warehouse", "hcode", "policyNo"));
	}

	@Test
	void saveGroupLifeAndLoadByCertificate() throws Exception {
		file("subtitle@warehouse", "hcode=A7;description=other");
		file("box@warehouse");
		file("unreceive@warehouse", "policyNo=00000001;jobCode=CHG");
		file("borrow@warehouse");
		// The row ends with "curBox=" so each use appends its box number; replace() changes the
		// certificate from 0002 to 0003.
		String row = "from=1110;printDate=" + TODAY + ";hcode=A7;policyNo=00000001;cert=0002;curBox=";
		assertEquals(true, task("RteSaveChgGRL", new Object[] {YEAR, images(new Rchggrl(), row + "5600001", row.replace("0002", "0003") + "5600001")}).value());
		// the same certificate again in another box moves it there
		assertEquals(true, task("RteSaveChgGRL", new Object[] {YEAR, images(new Rchggrl(), row + "5600009")}).value());
		// Twenty field names are paired with twenty widths by position, and a mismatch would
		// misread the stream. hText "other" comes from the A7 subtitle, and the certificate is now
		// listed in box 5600009.
		assertEquals("00000001|0002|A7|other|5600009|1|;", report("RteLoadPolicyNoChgGRL",
				"from,branch,printDate,hCode,bookNo,bookDate,periodic,oldBox,curBox,putOnDate,status,statusDate,fR,fB,hText,adminBox,bStatus,storeYear,policyNo,cert",
				"4,4,8,2,6,8,8,7,7,8,1,8,1,1,150,7,1,3,8,4", "policyNo,cert,hCode,hText,curBox,fR,fB", "00000001", "0002"));
	}

	@Test
	void subtitlesFromDocumentKinds() throws Exception {
		file("subtitle@warehouse");
		// Descriptions are expected to receive the codes 01 and 02 in the order they are saved.
		assertEquals(true, task("RteSaveSubTitle", new String[] {"kept"}).value());
		assertEquals(true, task("RteSaveSubTitle", new String[] {"lent"}).value());
		assertEquals("01|kept;02|lent;", all("subtitle@warehouse", "hcode", "description"));
		// The first run adds codes A1 to A9 after the existing ones; the second run fails with
		// status 1 at A1, which is already present.
		assertEquals("Insert Success", task("BlUpdateSubTitle", "x").value());
		assertEquals("01;02;A1;A2;A3;A4;A5;A6;A7;A8;A9;", all("subtitle@warehouse", "hcode"));
		Result again = task("BlUpdateSubTitle", "x");
		assertEquals(1, again.status());
		assertEquals("can't insert hcode : A1", again.value());
		// Of the three rows, only the one with certificate 0002 is expected to go; the blank
		// certificate and 12AB are kept.
		file("docschg2556@warehouse", "policyNo=00000001;cert=0002", "policyNo=00000002", "policyNo=00000003;cert=12AB");
		assertEquals("Delete Success", task("RteCheckData", "").value());
		assertEquals("00000002;00000003;", all("docschg2556@warehouse", "policyNo"));
	}

	@Test
	void insertDocumentsAndReportTheDay() throws Exception {
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N2");
		file("person@mstperson");
		file("cert@mortgage", "planCode=0002;policyNo=00000002;statCer=A;nameID=N1");
		file("name@mstperson", "nameID=N1;firstName=SOMSRI;lastName=DEE", "nameID=N2;firstName=MALI;lastName=JAI");
		Vector<String[]> rows = new Vector<>();
		// Each row has thirteen fields. The second row carries certificate 0002, which links
		// policy 00000002 through cert@mortgage to name N1, and the third row belongs to branch
		// 1120.
		rows.add(new String[] {"000001", TODAY, "00000001", "", "docs", "rmk", "err", DDMM, "0000001", "1110", TODAY, TODAY, ""});
		rows.add(new String[] {"000001", TODAY, "00000002", "", "docs", "rmk", "err", DDMM, "0000001", "1110", TODAY, TODAY, "0002"});
		rows.add(new String[] {"000002", TODAY, "00000003", "", "docs", "rmk", "err", DDMM, "0000001", "1120", TODAY, TODAY, ""});
		assertEquals(0, task("RteInsertData", new Object[] {rows, YEAR}).status());
		// Mode "1" takes a single date. The ordmast name comes back with its first name padded to
		// 30 characters, while the name found through the certificate is unpadded; policy 00000003
		// of branch 1120 is not listed.
		Result r = task("RteSearchReport", new String[] {TODAY, "1110", "1"});
		assertEquals("00000001|" + String.format("%-30s", "MALI") + "   JAI|;00000002|SOMSRI   DEE|0002;", all((String) r.value(), "policyNo", "policyName", "cert"));
		// Leaving out the mode argument answers status 2.
		assertEquals(2, task("RteSearchReport", new String[] {TODAY, "1110"}).status());
		// a policy that no master holds gets the placeholder name
		assertEquals(0, task("RteInsertData", new Object[] {recs(new String[] {"000003", TODAY, "00000004", "", "docs", "rmk", "err", DDMM, "0000001", "1130", TODAY, TODAY, ""}), YEAR}).status());
		assertEquals("00000004|xxxxx - xxxxxxxxxx;", all((String) task("RteSearchReport", new String[] {TODAY, "1130", "1"}).value(), "policyNo", "policyName"));
		// Mode "2" takes a start and an end date in place of the single date.
		assertEquals("00000004|xxxxx - xxxxxxxxxx;", all((String) task("RteSearchReport", new String[] {TODAY, TODAY, "1130", "2"}).value(), "policyNo", "policyName"));
	}

	@Test
	void unreceivedChangesClearedAndBoxesMoved() throws Exception {
		file("chg" + YEAR + "@warehouse", "from=1110;printDate=" + TODAY + ";hcode=A7;policyNo=00000001;status=-;curBox=5600001",
				"from=1110;printDate=" + TODAY + ";hcode=A5;policyNo=00000002;status=-;curBox=5600001");
		// Each row carries the policy, job, region, a blank, two dates, the remark and the
		// document code; both chg rows already have status '-'.
		assertEquals(true, task("RteSaveUnReceive", new Object[] {recs(new String[] {"00000001", "CHG", "001", "", TODAY, TODAY, "late", "A7"},
				new String[] {"00000002", "CHG", "001", "", TODAY, TODAY, "late", "A5"})}).value());
		// After this clear, only policy 00000002 is left in the unreceive file.
		assertEquals(true, task("RteClearUnReceive", new Object[] {recs(new String[] {"1110", "00000001", TODAY, "A7"})}).value());
		assertEquals("00000002;", all("unreceive@warehouse", "policyNo"));
		// a record that is no longer unreceived makes the call false, though a later one clears
		assertEquals(false, task("RteClearUnReceive", new Object[] {recs(new String[] {"1110", "00000001", TODAY, "A7"}, new String[] {"1110", "00000002", TODAY, "A5"})}).value());
		// The V2 form takes the year first. The expected chg rows show blank status on both rows,
		// with policy 00000002's box reset to 0000000 and policy 00000001 still in box 5600001.
		assertEquals(true, task("RteClearUnReceiveV2", new Object[] {YEAR, recs(new String[] {"1110", "00000002", TODAY, "A5"})}).value());
		assertEquals("00000002||0000000;00000001||5600001;", all("chg" + YEAR + "@warehouse", "policyNo", "status", "curBox"));
		// A policy with no chg row answers status 1.
		assertEquals(1, task("RteClearUnReceiveV2", new Object[] {YEAR, recs(new String[] {"1110", "00000009", TODAY, "A5"})}).status());
		// A temp record of eight fields whose widths are matched by position; periodic and blife
		// stay blank.
		Rtemp r = new Rtemp(new String[] {"from", "printDate", "hcode", "policyNo", "periodic", "curBox", "blife", "year"}, new int[] {4, 8, 2, 8, 8, 7, 2, 4});
		r.set("from", "1110"); r.set("printDate", TODAY); r.set("hcode", "A7"); r.set("policyNo", "00000001"); r.set("curBox", "5600077"); r.set("year", YEAR);
		// The manual save is expected to move policy 00000001's A7 row to box 5600077 and answer
		// "SUCCESS".
		assertEquals("SUCCESS", task("RteSaveInsertManual", vec(r.getBytes())).value());
		assertEquals("00000002|0000000;00000001|5600077;", all("chg" + YEAR + "@warehouse", "policyNo", "curBox"));
	}

	@Test
	void endowmentRangeOfAPolicy() throws Exception {
		masters();
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1" + EFF);
		// The ordmast row gives insured age 30, and a policy known to no master answers "0".
		assertEquals("30", task("RteFindAge", new String[] {"00000001", TODAY}).value());
		assertEquals("0", task("RteFindAge", new String[] {"00000002", TODAY}).value());
		// applications: insured for 15 years, and one whose monthly application row is missing
		file("nbapplication@cbranch", "policyNo=00000003;yymm=5601", "policyNo=00000004;yymm=5601");
		file("appln5601@cunderwrite", "policyNo=00000003;insureYear=15");
		// The policy with an application row answers "30", and the one without its monthly row
		// answers "0".
		assertEquals("30;0", task("RteFindAge", new String[] {"00000003", TODAY}).value() + ";" + task("RteFindAge", new String[] {"00000004", TODAY}).value());
		// A bare String in place of the argument array answers -1.
		assertEquals(-1, task("RteFindAge", "00000001").status());
		file("name@mstperson", "nameID=N1;preName=X;firstName=MALI;lastName=JAI");
		// The name is built from preName, a space, firstName padded to 30 characters, three spaces
		// and lastName.
		assertEquals("X " + String.format("%-30s", "MALI") + "   JAI", task("RteDocSCh", "00000001").value());
		file("brafile@commontable", "branch=001");
		assertEquals(true, task("RteCheckBranch", "001").value());
		assertEquals(false, task("RteCheckBranch", "002").value());
		file("chg" + YEAR + "01@warehouse");
		// Mode "0" answers whether a chg file with the given yyyymm suffix exists.
		assertEquals(true, task("RteCheckFileExist", new Object[] {"0", YEAR + "01"}).value());
		assertEquals(false, task("RteCheckFileExist", new Object[] {"0", YEAR + "02"}).value());
	}

	@Test
	void bookedDocumentsDatesAndMortgageTerm() throws Exception {
		// The arguments are branch, book number, year, date, and rows of policy and document name.
		assertEquals(true, task("RteInsertFile", new Object[] {"1310", "000007", YEAR, TODAY, recs(new String[] {"00000001", "docs"}, new String[] {"00000002", "docs"})}).value());
		Mrecord d = CFile.opens("docschg" + YEAR + "@warehouse");
		d.first();
		String periodic = d.get("periodic");
		// The periodic stored for these rows is the four characters of today's date that start at
		// index 2.
		assertEquals(TODAY.substring(2, 6), periodic);
		// The row is found by policy, date, branch, book and periodic, and its print date is
		// replaced.
		assertEquals("Update success", task("RteUpdateDate", new String[] {"25000101", "00000002", TODAY, "1310", "000007", periodic}).value());
		assertEquals("00000001|" + TODAY + ";00000002|25000101;", all("docschg" + YEAR + "@warehouse", "policyNo", "printDate"));
		d.first();
		// Gives the first docschg row certificate 0002, which matches the plan code of the
		// cert@mortgage row created next.
		d.set("cert", "0002");
		d.update();
		file("cert@mortgage", "planCode=0002;policyNo=00000001;loan_term=15");
		// A policy with a mortgage row answers "30", and one without a row answers an empty
		// string.
		assertEquals("30", task("RteGetMortgageYear", new String[] {"00000001", YEAR}).value());
		assertEquals("", task("RteGetMortgageYear", new String[] {"00000009", YEAR}).value());
	}

	@Test
	void boxesOfTheOldYears() throws Exception {
		masters();
		file("subtitle@warehouse", "hcode=A7;description=other");
		for (String y : new String[] {"2552", "2553", "2554", "2555", "2556"})
			file("chg" + y + "@warehouse");
		String row = "from=1110;printDate=25530101;hcode=A7;policyNo=0000000";
		assertEquals(true, task("RteSaveChg2", new Object[] {"2553", images(new Rchg(), row + "1;curBox=5600001", row + "2;curBox=5600001")}).value());
		// Saving policy 00000002 again with another box moves it to box 5600002.
		assertEquals(true, task("RteSaveChg2", new Object[] {"2553", images(new Rchg(), row + "2;curBox=5600002")}).value());
		// Takes a two-digit year, branch, date, code, policy and target box, and answers an empty
		// string when the move succeeds.
		assertEquals("", task("RteSaveMoveBoxChg", recs(new String[] {"53", "1110", "25530101", "A7", "00000001", "5600002"})).value());
		Result r = task("RteGetDataByBoxNo", "5600002");
		// Both policies are now in box 5600002, with the subtitle text of code A7 and year 53.
		assertEquals("00000001|*|other|53;00000002|*|other|53;", all((String) r.value(), "policyNo", "blife", "subthai", "year"));
		// With year 57 the move fails with status -1.
		assertEquals(-1, task("RteSaveMoveBoxChg", recs(new String[] {"57", "1110", "25530101", "A7", "00000001", "5600002"})).status());
		r = task("RteLoadClearRiderOffer", new Object[] {"N", "2553"});
		assertEquals("00000001;00000002;", all((String) r.value(), "policyNo"));
	}

	@Test
	void preparedChangesFoundFromBoardAndDeposits() throws Exception {
		masters();
		// Prepares two CHG rows under key 2404; policy 00000003 is not among them.
		assertEquals(true, task("RtePrepareFile", new Object[] {0, "CHG", "2404", recs(new String[] {"", "00000001", "A8", "2404", "000", TODAY, "", TODAY},
				new String[] {"", "00000002", "A9", "000", "000", TODAY, "", TODAY})}).value());
		Result r = task("RteGetFromBOD", new Object[] {TODAY, vec("00000001", "00000003")});
		// his is 1 for the prepared policy 00000001 and 0 for 00000003, which was not prepared;
		// policy 00000002 was not asked for.
		assertEquals("00000001|0|0000000|1;00000003|0|0000000|0;", all((String) r.value(), "policyNo", "blife", "curBox", "his"));
		file("brafile@commontable", "branch=000", "branch=001");
		file("paycmast@srvservice", "refNo=1;policyNo=00000002;branch=000;inputDate=" + TODAY + ";code=A;status=N;nameID=N1",
				"refNo=2;policyNo=00000004;branch=001;inputDate=" + TODAY + ";code=A;status=N", "refNo=3;policyNo=00000005;branch=001;inputDate=" + TODAY + ";code=B;status=N");
		file("name@mstperson", "nameID=N1;firstName=MALI;lastName=JAI");
		// With branch "000" only reference 1 is listed, with its name and his 1.
		r = task("RteGetDepositPaycmast", new Object[] {TODAY, "000", "", "a"});
		assertEquals("1|00000002|MALI JAI|000|1;", all((String) r.value(), "refNo", "policyNo", "name", "department", "his"));
		// Mode "B" with range 000-002 lists references 1 and 2 from two branches; reference 3,
		// whose code is B, is left out.
		r = task("RteGetDepositPaycmast", new Object[] {TODAY, "B", "000-002", "a"});
		assertEquals("1|00000002|000|0;2|00000004|001|0;", all((String) r.value(), "refNo", "policyNo", "department", "his"));
		// Mode "B" with a single branch in place of a range answers status 2.
		assertEquals(2, task("RteGetDepositPaycmast", new Object[] {TODAY, "B", "000", "a"}).status());
	}

	@Test
	void policyDetailAndChangesPutIntoABox() throws Exception {
		masters();
		file("whlmast@mstpolicy", "policyNo=00000001;branch=001;nameID=N1;policyStatus1=A" + EFF);
		file("name@mstperson", "nameID=N1;preName=X;firstName=MALI;lastName=JAI");
		// With a date the row carries branch, type W from whlmast, plan, status, name parts and
		// 30; without a date, the second call gives the padded full name.
		assertEquals("001|W|P1|A|X MALI|JAI|30;", join(task("RteGetPolicyNo", new String[] {"00000001", TODAY}).value()));
		assertEquals("001|W|X " + String.format("%-30s", "MALI") + " JAI;", join(task("RteGetPolicyNo", new String[] {"00000001"}).value()));
		file("chg" + YEAR + "@warehouse", "from=1110;printDate=" + TODAY + ";hcode=A7;policyNo=00000001;curBox=5600001",
				"from=1120;printDate=" + TODAY + ";hcode=A7;policyNo=00000001;curBox=0000000");
		// The rows are keyed by branch, date, policy and code, and the target carries the job code
		// in front of the box. Only branch 1110's row moves, its old box is kept in oldBox, and
		// the bind value B1 is stored.
		assertEquals(true, task("RteSaveIntoBoxChg", new Object[] {recs(new String[] {"1110", TODAY, "00000001", "A7", "CHG5600009"}), "1", "B1"}).value());
		assertEquals("1110|5600001|5600009|B1;1120||0000000|;", all("chg" + YEAR + "@warehouse", "from", "oldBox", "curBox", "bind"));
		// With a blank branch in mode "2", both rows of the policy move to box 5600010. The first
		// row's oldBox becomes 5600009, and the second row's oldBox stays blank.
		assertEquals(true, task("RteSaveIntoBoxChg", new Object[] {recs(new String[] {"", TODAY, "00000001", "A7", "CHG5600010"}), "2", "B2"}).value());
		assertEquals("5600009|5600010;|5600010;", all("chg" + YEAR + "@warehouse", "oldBox", "curBox"));
	}

	@Test
	void alterationsOfABranchWithTheirBoxes() throws Exception {
		masters();
		// The whole date is used as the suffix of the alteration file names.
		String ym = TODAY;
		file("chg" + YEAR + "@warehouse", "from=1110;hcode=A3;periodic=" + ym + ";policyNo=00000001;curBox=5600001");
		file("alitrn" + ym + "@srvservice", "policyNo=00000001;submitBranch=001;oldSex=M;newSex=F;oldLifePremium=000000100;newLifePremium=000000200",
				"policyNo=00000002;submitBranch=001;cancelFlag=C", "policyNo=00000003;submitBranch=002;oldBirthDate=25000101");
		file("brafile@commontable", "branch=001", "branch=002");
		// Mode 0 covers branches 001 to 003. Policy 00000002 has cancelFlag C and is not listed;
		// policy 00000001 is marked for sex and premium and has box 5600001 with his 1, while
		// policy 00000003 is marked for birth date and has no box.
		String name = (String) task("BLLoadData", new Object[] {0, ym, "I", "B", "001", "003"}).value();
		assertEquals("001|00000001|X||X|5600001|1;002|00000003||X||0000000|0;", all(name, "submitBranch", "policyNo", "sex", "birthDate", "incPremium", "curBox", "his"));
		// Kind "A" finds none of these rows.
		assertEquals("", all((String) task("RteLoadFileNameBranchAlterate2", new Object[] {ym, "I", "A", "001"}).value(), "policyNo"));
		file("alotrn" + ym + "@srvservice", "policyType=O;policyNo=00000001;submitBranch=001;inputDate=" + TODAY + ";oldMode=1;newMode=2");
		file("alrider" + ym + "@srvservice", "policyNo=00000001;inputDate=" + TODAY + ";riderCode=R1;oldSum=000001000;newSum=000000000",
				"policyNo=00000001;inputDate=" + TODAY + ";riderCode=R2;oldSum=000000000;newSum=000005000");
		// The one ordinary policy is expected to be marked for mode, cancel and increase, with
		// decrease blank, and to sit in box 5600001.
		name = (String) task("RteLoadFileNameBranchOrd2Alterate2", new Object[] {ym, "o", "B", "001"}).value();
		assertEquals("00000001|X|X||X|5600001;", all(name, "policyNo", "mode", "cancel", "decrease", "increase", "curBox"));
		// A month of 13 answers status 2.
		assertEquals(2, task("RteLoadFileNameBranchOrd2Alterate2", new Object[] {YEAR + "1301", "o", "B", "001"}).status());
		name = (String) task("BLLoadData", new Object[] {1, ym, "o", "B", "001", "002"}).value();
		assertEquals("00000001|X|X;", all(name, "policyNo", "mode", "cancel"));
	}

	@Test
	void reportsOfAPolicyABoxAndTheUnreceived() throws Exception {
		String last = M.subnum(YEAR, "1");
		file("subtitle@warehouse", "hcode=A7;description=other");
		file("box@warehouse", "jobCode=CHG;runNo=5600001;adminNo=0000042;status=O");
		file("unreceive@warehouse", "policyNo=00000002;jobCode=CHG;regionCode=001;printDate=" + TODAY + ";reserve=A7;remark=late", "policyNo=00000003;jobCode=APP");
		file("borrow@warehouse", "policyNo=00000001;jobCode=CHG");
		file("chg" + YEAR + "@warehouse", "from=1110;printDate=" + TODAY + ";hcode=A7;policyNo=00000001;curBox=5600001",
				"from=1120;printDate=" + TODAY + ";hcode=A7;policyNo=00000002;curBox=5600001;bookNo=000009",
				"from=1130;printDate=" + TODAY + ";hcode=A7;policyNo=00000004;status=-");
		file("chg" + last + "@warehouse", "from=1110;printDate=" + last + "0101;hcode=B1;policyNo=00000001;curBox=5600002");
		// Rows from both chg years are listed. The A7 row gets subtitle text "other" and admin
		// number 0000042 from box 5600001, while the B1 row gets no text and admin box 0000000.
		assertEquals("1110|A7|other|0000042||1;1110|B1||0000000||1;", report("RteLoadPolicyNoChg",
				"from,branch,printDate,hCode,bookNo,bookDate,periodic,policyNo,oldBox,curBox,putOnDate,status,statusDate,fR,fB,hText,adminBox,bStatus,bind",
				"4,4,8,2,6,8,8,8,7,7,8,1,8,1,1,150,7,1,2", "from,hCode,hText,adminBox,fR,fB", "00000001"));
		String f = "branch,policyNo,jobCode,printDate,sysDate,remark,hCode,hText,bookNo";
		// Both the row with a remark in the unreceive file and the row with status '-' are listed.
		assertEquals("1120|00000002|late|other|000009;1130|00000004||other|;", report("BlLoadCHGUnreceive", f, "4,8,3,8,8,150,2,150,6", "branch,policyNo,remark,hText,bookNo"));
		// Only the row with status '-' is listed.
		assertEquals("1130|00000004|A7;", report("RteLoadChgUnReceive", "branch,policyNo,printDate,putOnDate,hcode,hText,bookNo", "4,8,8,8,2,150,6", "branch,policyNo,hcode", "x", YEAR));
		file("ordmast@mstpolicy", "policyNo=00000001;planCode=P1;policyStatus1=A;effectiveDate=" + M.subnum(YEAR, "5") + "0101", "policyNo=00000002;planCode=P1;effectiveDate=" + YEAR + "0101");
		file("planspec@mstplan", "plan=P1;endowmentYear=20");
		file("name@mstperson");
		// Both policies of box 5600001 show plan P1's endowment of 20 years; their bYear values
		// differ (16 and 21) and track their different effective dates.
		assertEquals("00000001|P1|20|A|16|other;00000002|P1|20||21|other;", report("RteLoadPolicyInBoxNo",
				"policyNo,planCode,pEndownYear,policyStatus,sysDate,status,statusDate,periodic,branch,hcode,hText,bYear,bind",
				"8,4,2,1,8,1,8,8,3,2,150,2,2", "policyNo,planCode,pEndownYear,policyStatus,bYear,hText", "5600001"));
	}

	@Test
	void searchesOfTheBookedDocuments() throws Exception {
		masters();
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1" + EFF,
				"policyNo=00000002" + EFF);
		file("name@mstperson", "nameID=N1;firstName=MALI;lastName=JAI");
		file("chg" + YEAR + "@warehouse", "from=1110;hcode=A7;periodic=" + TODAY + ";policyNo=00000001;curBox=5600001");
		file("cert@mortgage", "planCode=0002;policyNo=00000003;loan_term=15");
		// The suffix shared by the booked rows: periodic in day-month form, today's dates, book
		// 000007 and user 0000001.
		String row = ";periodic=" + DDMM + ";sysDate=" + TODAY + ";printDate=" + TODAY + ";bookDate=" + TODAY + ";bookNo=000007;userId=0000001";
		file("docschg" + YEAR + "@warehouse", "from=1110;policyNo=00000001" + row, "from=1110;policyNo=00000002" + row.replace("0000001", "0000002"),
				"from=1311;policyNo=00000003;cert=0002" + row, "from=1120;policyNo=00000004" + row, "from=1140;policyNo=00000009" + row);
		// all is the user value that matches every user. b is e with policy 00000002's last field
		// blank: e ends "0000000|0;", dropping its last two characters and adding ';' gives
		// "0000000|;".
		String all = "0000000", x = "", e = "00000001|0000001|30|5600001|1;00000002|0000002|30|0000000|0;", b = e.substring(0, e.length() - 2) + ";";
		// Each entry gives the expected rows, then the task, then its arguments. Rows with "1"
		// take one date and rows with "2" take a start and an end date.
		String[][] calls = {
			{b, "RteSearchBook", "1", TODAY, x, x, all, "1110", "000007" + YEAR, x, "N"},
			{b, "RteSearchBook1", "1", TODAY, x, x, all, "1110", "000007" + YEAR, x, "N"},
			{b, "RteSearchBook2", "1", TODAY, x, x, all, "1110", "000007" + YEAR, x, "N"},
			{"00000003|0000001|30|0000000|0;", "RteSearchCert", "1", TODAY, x, x, "1310", all},
			{"00000001|0000001|MALI                             JAI;00000002|0000002|;", "RteSearchData", TODAY, "1110", "1"},
			{e, "RteSearchDept", "1", TODAY, x, x, "1110", all},
			{e, "RteSearchDeptOther", "1", TODAY, x, x, "1110", all},
			{"00000001|0000001;00000002|0000002;", "RteSearchGroupDoc", TODAY, "1110", all, "1"},
			{e, "RteSearchOther", "1", TODAY, x, x, "1110", all},
			{e, "RteSearchOther2", "1", TODAY, x, x, "1110", all, "A7", "N"},
			{e, "RteSearchOther3", "1", TODAY, x, x, "1110", all, "1", "N"},
			{e, "RteSearchOtherDept", "1", TODAY, x, x, "1110", all},
			{e, "RteSearchBook", "2", x, TODAY, TODAY, all, "1110", "000007" + YEAR, x, "N"},
			{"00000003|0000001|30|0000000|0;", "RteSearchCert", "2", x, TODAY, TODAY, "1310", all},
			{"00000001|0000001|MALI                             JAI;00000002|0000002|;", "RteSearchData", TODAY, TODAY, "1110", "2"},
			{e, "RteSearchDept", "2", x, TODAY, TODAY, "1110", all},
			{e, "RteSearchDeptOther", "2", x, TODAY, TODAY, "1110", all},
			{"00000001|0000001;00000002|0000002;", "RteSearchGroupDoc", TODAY, TODAY, "1110", all, "2"},
			{e, "RteSearchOther", "2", x, TODAY, TODAY, "1110", all},
			{e, "RteSearchOther2", "2", x, TODAY, TODAY, "1110", all, "A7", "N"},
			{e, "RteSearchOther3", "2", x, TODAY, TODAY, "1110", all, "1", "N"},
			{e, "RteSearchOtherDept", "2", x, TODAY, TODAY, "1110", all},
			{e.substring(e.indexOf(';') + 1), "RteSearchOther", "1", TODAY, x, x, "1110", "0000002"},
		};
		for (String[] c : calls) {
			Mrecord t = CFile.opens((String) task(c[1], Arrays.copyOfRange(c, 2, c.length)).value());
			// Shows only those of the listed fields that the returned temp file has, kept in the
			// listed order.
			assertEquals(c[0], rows(t, Arrays.stream(new String[] {"policyNo", "userID", "blife", "curBox", "his", "policyName"})
					.filter(Arrays.asList(t.layout().fieldName())::contains).toArray(String[]::new)), c[1]);
		}
		// Mode "3" answers status 2.
		assertEquals(2, task("RteSearchData", new String[] {TODAY, "1110", "3", "3"}).status());
		// a policy that no master holds gets the placeholder name
		assertEquals("00000009|xxxxx - xxxxxxxxxx;", all((String) task("RteSearchData", new String[] {TODAY, "1140", "1"}).value(), "policyNo", "policyName"));
		assertEquals("00000009|xxxxx - xxxxxxxxxx;", all((String) task("RteSearchData", new String[] {TODAY, TODAY, "1140", "2"}).value(), "policyNo", "policyName"));
	}

	@Test
	void rangeSearchesCountTheEndowmentAtTheDocumentsDate() throws Exception {
		masters();
		// old names the year of the chg and docschg files and of the search range below.
		String old = M.subnum(YEAR, "10");
		file("ordmast@mstpolicy", "policyNo=00000001;planCode=P1;insuredAge=30;effectiveDate=" + M.subnum(YEAR, "15") + "0101");
		file("chg" + old + "@warehouse");
		file("chg" + YEAR + "@warehouse");
		file("docschg" + old + "@warehouse", "from=1110;policyNo=00000001;periodic=0101;sysDate=" + old + "0101;userId=0000001");
		for (String c : new String[] {"RteSearchDept", "RteSearchOtherDept", "RteSearchDeptOther"})
			assertEquals("30;", all((String) task(c, new String[] {"2", "", old + "0101", old + "1231", "1110", "0000000"}).value(), "blife"), c);
	}

	@Test
	void rangeSearchesReadEachYearOfTheRange() throws Exception {
		masters();
		String last = M.subnum(YEAR, "1");
		file("ordmast@mstpolicy", "policyNo=00000001" + EFF, "policyNo=00000002" + EFF);
		file("chg" + last + "@warehouse");
		file("chg" + YEAR + "@warehouse");
		file("cert@mortgage");
		// s and e bound a range that crosses the year end, d and n are one document date on each
		// side of it, and all matches every user.
		String s = last + "1215", e = YEAR + "0115", all = "0000000", x = "", d = last + "1231", n = YEAR + "0102";
		file("docschg" + last + "@warehouse", "from=1110;policyNo=00000001;periodic=3112;sysDate=" + d + ";printDate=" + d + ";userId=0000001",
				"from=1310;policyNo=00000003;cert=0002;periodic=3112;bookDate=" + d + ";userId=0000001");
		file("docschg" + YEAR + "@warehouse", "from=1110;policyNo=00000002;periodic=0201;sysDate=" + n + ";printDate=" + n + ";userId=0000001",
				"from=1310;policyNo=00000004;cert=0002;periodic=0201;bookDate=" + n + ";userId=0000001");
		String[][] calls = {
			{"RteSearchOtherDept", "2", x, s, e, "1110", all},
			{"RteSearchReport", s, e, "1110", "2"},
			{"RteSearchData", s, e, "1110", "2"},
			{"RteSearchDept", "2", x, s, e, "1110", all},
			{"RteSearchDeptOther", "2", x, s, e, "1110", all},
			{"RteSearchGroupDoc", s, e, "1110", all, "2"},
			{"RteSearchOther", "2", x, s, e, "1110", all},
			{"RteSearchOther2", "2", x, s, e, "1110", all, "A7", "N"},
			{"RteSearchOther3", "2", x, s, e, "1110", all, "1", "N"},
		};
		for (String[] c : calls)
			assertEquals("00000001;00000002;", all((String) task(c[0], Arrays.copyOfRange(c, 1, c.length)).value(), "policyNo"), c[0]);
		assertEquals("00000003;00000004;", all((String) task("RteSearchCert", new String[] {"2", x, s, e, "1310", all}).value(), "policyNo"));
	}

	@Test
	void otherClaimAndSupportDocumentsThenManualEntry() throws Exception {
		// The book data joins branch, book number and year with '/'.
		String data = "1610/000007/" + YEAR;
		assertEquals(0, task("RteInsertOther", new Object[] {recs(new String[] {"docs", "00000001"}), data, TODAY}).status());
		// The second form takes branch, date, user and document kind in place of the joined book
		// data.
		assertEquals(0, task("RteInsertOther", new Object[] {recs(new String[] {"00000002"}), "1710", TODAY, "0000009", "I"}).status());
		assertEquals(0, task("RteInsertClaimAndSup", new Object[] {recs(new String[] {"00000002"}, new String[] {"00000003"}), "1710", TODAY, "0000009", "S"}).status());
		assertEquals(0, task("RteInsertClaimAndSup", new Object[] {recs(new String[] {"docs", "00000001"}), data, TODAY}).status());
		assertEquals("00000001|1610|000007|;00000001|1610|000007|;00000002|1710||I;00000003|1710||S;",
				all("docschg" + YEAR + "@warehouse", "policyNo", "from", "bookNo", "docsName").replaceAll("\\|(;|$)", "|$1"));
		// Too few arguments answer status 1.
		assertEquals(1, task("RteInsertOther", new Object[] {recs(new String[] {"00000002"}), "1710"}).status());
		Mrecord d = CFile.opens("docschg" + YEAR + "@warehouse");
		d.start(1);
		d.equal("00000003");
		d.set("cert", "0002");
		d.update();
		file("chg" + YEAR + "@warehouse", "from=1110;printDate=" + TODAY + ";hcode=A7;policyNo=00000003;periodic=" + TODAY + ";curBox=5600001");
		// Looked up by certificate and policy, the result holds the docschg row of branch 1710 and
		// the chg row in box 5600001.
		Result r = task("RteGetInsertManual", new String[] {"0002", "00000003"});
		assertEquals("1710||0000000;1110|A7|5600001;", all((String) r.value(), "from", "hcode", "curBox"));
	}

	@Test
	void closedPoliciesOfTheDay() throws Exception {
		masters();
		file("ordmast@mstpolicy", "policyNo=00000001" + EFF, "policyNo=00000002" + EFF);
		file("chg" + YEAR + "@warehouse", "from=1110;hcode=A4;periodic=" + TODAY + ";policyNo=00000001;curBox=5600001");
		file("uetran" + TODAY + "@srvservice", "policyNo=00000001;submitBranch=001;ownerBranch=002;registerNo=000001",
				"policyNo=00000002;submitBranch=001;registerNo=000002", "policyNo=00000003;submitBranch=001;cancelFlag=C", "policyNo=00000004;submitBranch=009");
		Result r = task("RteReportClose", new Object[] {1, "", "001", TODAY, "", "N"});
		// The cancelled policy and the one from branch 009 are not listed; policy 00000001 has
		// owner branch 002 and box 5600001.
		assertEquals("00000001|002|30|5600001|1;00000002||30|0000000|0;", all((String) r.value(), "policyNo", "ownerBranch", "blife", "curBox", "his"));
		// With a date that has no uetran file, the call answers status 2.
		assertEquals(2, task("RteReportClose", new Object[] {1, "", "001", YEAR + "0101", "", "N"}).status());
	}

	@Test
	void filesOfADepartmentAndAPolicy() throws Exception {
		file("subtitle@warehouse", "hcode=A7;description=other");
		file("ordmast@mstpolicy", "policyNo=00000001;planCode=P1;policyStatus1=A;effectiveDate=" + M.subnum(YEAR, "5") + "0101");
		file("planspec@mstplan", "plan=P1;endowmentYear=20");
		file("indmast@mstpolicy");
		file("whlmast@mstpolicy");
		String row = "printDate=" + TODAY + ";hcode=A7;curBox=5600001;policyNo=";
		// The row with status '-' (policy 00000003) never shows in the results below.
		file("chg" + YEAR + "@warehouse", "from=111;" + row + "00000001", "from=111;" + row + "00000002", "from=111;status=-;" + row + "00000003",
				"from=1120;" + row + "00000001");
		String f = "from,policyNo,hcode,pEndowYear,bYear,policyStatus,effectiveDate,hText,curBox,status", w = "4,8,2,2,2,1,8,150,7,1";
		// Mode "0" lists the subtitles.
		assertEquals("A7|other;", report("BlLoadFiles", "hcode,describe", "2,200", "hcode,describe", "0"));
		// Mode "1" takes branch and date. Policy 00000002, which has no master, keeps only its
		// subtitle text.
		assertEquals("00000001|20|16|A|other;00000002||||other;", report("BlLoadFiles", f, w, "policyNo,pEndowYear,bYear,policyStatus,hText", "1", "111", TODAY));
		// Mode "2" takes date, policy and code, and lists the policy's rows from both branches.
		assertEquals("111|00000001;1120|00000001;", report("BlLoadFiles", f, w, "from,policyNo", "2", TODAY, "00000001", "A7"));
	}

	@Test
	void loanRequestsAndDuplicatePolicies() throws Exception {
		file("lnrqsti123@srvservice", "policyNo=00000001;registerNo=000001;submitBranch=001", "policyNo=00000002;registerNo=000002;submitBranch=005",
				"policyNo=00000003;registerNo=000003;submitBranch=002");
		// Kind "I" with branches 001 to 002 leaves out the request from branch 005.
		assertEquals("000001|001|00000001;000003|002|00000003;", report("BlLoadLoanContract", "registerNo,branch,policyNo", "8,4,8", "registerNo,branch,policyNo", "123", "I", "001", "002"));
		// A file suffix with no request file makes the report status "9".
		assertEquals("9", status(run("BlLoadLoanContract", "124", "I", "001", "002")));
		masters();
		file("duppolicy@unwduplicatedpolicy", "policyNo=00000001;registerNo=1;typeOfPolicy=O;userNo=0000001;preName=X;firstName=MALI;lastName=JAI",
				"policyNo=00000002;typeOfPolicy=O;userNo=0000002", "policyNo=00000003;typeOfPolicy=I", "policyNo=00000004;typeOfPolicy=O");
		file("duppolicyletter@unwduplicatedpolicy", "policyNo=00000002;dupPolicyStatus=9", "policyNo=00000004;dupPolicyStatus=1");
		file("duppolicyprintdate@srvservice", "tabian=00000001;printDate=" + TODAY, "tabian=00000002;printDate=" + TODAY, "tabian=00000003;printDate=" + TODAY,
				"tabian=00000004;printDate=" + TODAY, "tabian=00000005;printDate=" + TODAY, "tabian=00000006;printDate=25000101");
		file("chg" + YEAR + "@warehouse", "from=1210;hcode=A2;periodic=" + TODAY + ";policyNo=00000002;status=-");
		String name = String.format("%-30s", "X") + String.format("%-30s", "MALI") + " JAI";
		// Only the two expected rows come back: policy 00000001, with its name, and policy
		// 00000002, with a blank name.
		assertEquals("00000001|" + name.trim() + ";00000002|;", report("GetDupForSendToInsureDocument", "registerNo,policyNo,name", "9,8,80", "policyNo,name", "S", "0000000", TODAY, "OW"));
		// For user 0000002 only policy 00000002 is listed, with box '-', his 1 and blife '*'.
		assertEquals("00000002|-|1|*;", report("RteGetPolicyCompensate", "registerNo,policyNo,name,inputDate,department,blife,curBox,putOnDate,his", "9,8,80,8,4,2,7,8,1",
				"policyNo,curBox,his,blife", "S", "0000002", TODAY, "O", "", "N"));
	}

	@Test
	void nameChangesOfTheDay() throws Exception {
		masters();
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1" + EFF, "policyNo=00000002;nameID=N2" + EFF);
		file("name@mstperson", "nameID=N1;preName=X;firstName=MALI;lastName=JAI", "nameID=N2;firstName=DAENG");
		file("brafile@commontable", "branch=001", "branch=002");
		file("chg" + YEAR + "@warehouse", "from=1210;hcode=A5;periodic=" + TODAY + ";policyNo=00000001;curBox=5600001");
		file("alnmbn" + TODAY + "@srvservice", "policyType=O;policyNo=00000001;submitBranch=001;transactionType=N;changeName=Y;changePercent=Y",
				"policyType=O;policyNo=00000002;submitBranch=002;transactionType=N", "policyType=O;policyNo=00000003;submitBranch=001;transactionType=N;cancelFlag=C",
				"policyType=I;policyNo=00000004;submitBranch=001;transactionType=N");
		String f = "policyNo,preName,firstName,lastName,registerNo,personType,remark,printDate,submitBranch,blife,curBox,putOnDate,his", w = "8,30,30,30,6,1,7,8,3,2,7,8,1";
		// The remark carries four Y/N flags separated by commas; policy 00000001 has Y first and
		// last.
		String e = "00000001|MALI|Y,N,N,Y|5600001|1;00000002|DAENG|N,N,N,N|0000000|0;";
		assertEquals(e, report("BlGetPolicyChangeName", f, w, "policyNo,firstName,remark,curBox,his", "x", "1210", TODAY, "O", "N", "", "N"));
		// The layout changes order, and with branch 001 in place of 1210 only policy 00000001,
		// submitted at 001, is listed.
		assertEquals(e.substring(0, e.indexOf(';') + 1), report("BlGetPolicyChangeName", f.replace("printDate,submitBranch,blife", "blife,submitBranch,printDate"),
				"8,30,30,30,6,1,7,2,3,8,7,8,1", "policyNo,firstName,remark,curBox,his", "x", "001", TODAY, "O", "N", "", "N"));
		// Covers the branch range 001 to 003 and gives the same rows as the first call.
		assertEquals(e, report("RteBraGetPolicyChangeName", "policyNo,preName,firstName,lastName,registerNo,personType,remark,blife,branch,printDate,submitBranch,curBox,putOnDate,his",
				"8,30,30,30,6,1,7,2,4,8,3,7,8,1", "policyNo,firstName,remark,curBox,his", "A2", "001", "003", TODAY, "O", "N"));
		// a type in lower case, and a policy without a master after one with a name
		file("alnmbn" + TODAY + "@srvservice", "policyType=O;policyNo=00000002;submitBranch=001;transactionType=N", "policyType=O;policyNo=00000005;submitBranch=001;transactionType=N");
		// The type is given in lower case, and policy 00000005 with no master still has a row with
		// a blank name.
		assertEquals("00000002|DAENG;00000005|;", report("BlGetPolicyChangeName", f, w, "policyNo,firstName", "x", "1210", TODAY, "o", "N", "", "N"));
		assertEquals("00000002|DAENG;00000005|;", report("RteBraGetPolicyChangeName", "policyNo,preName,firstName,lastName,registerNo,personType,remark,blife,branch,printDate,submitBranch,curBox,putOnDate,his",
				"8,30,30,30,6,1,7,2,4,8,3,7,8,1", "policyNo,firstName", "A2", "001", "001", TODAY, "o", "N"));
	}

	/** Masters, names, alterations and delegate/irrevocable registers of one day; that day. */
	static String serviceFiles() throws Exception {
		masters();
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1" + EFF, "policyNo=00000002;nameID=N2" + EFF);
		file("name@mstperson", "nameID=N1;preName=X;firstName=MALI;lastName=JAI", "nameID=N2;firstName=DAENG");
		// Policy 00000002's transfer row is cancelled.
		file("uetran001@srvservice", "policyNo=00000001;submitBranch=002;ownerBranch=003;registerNo=000001", "policyNo=00000002;submitBranch=002;cancelFlag=C");
		// d is the day whose alteration files are created; row is the common tail of the register
		// rows and ends one digit short of a policy number.
		String d = YEAR + "0115", row = ";printDate=" + YEAR + "0110;policyType=O;policyNo=0000000";
		file("delegatemast@srvservice", "registerNo=000011" + row + "1", "registerNo=000012;printDate=" + YEAR + "0120;policyType=O;policyNo=00000002");
		file("irrevocablemast@srvservice", "registerNo=000021" + row + "1", "registerNo=000022" + row + "2");
		file("alnmbn" + d + "@srvservice", "policyType=O;policyNo=00000001;submitBranch=001;transactionType=N;changeSign=Y");
		file("alitrn" + d + "@srvservice", "policyNo=00000001;submitBranch=001;oldSex=M;newSex=F");
		return d;
	}

	@Test
	void serviceDocumentsByCode() throws Exception {
		String d = serviceFiles();
		// Code "12" lists only the transfer of policy 00000001, with owner branch 003 and register
		// 000001.
		assertEquals("00000001|003|000001;", report("BlLoadServiceDocs", "policyNo,ownerBranch,registerNo,inputDate", "8,3,6,8", "policyNo,ownerBranch,registerNo", "12", "", "001", "002"));
		// Code "A1" shows '/' where a delegate or irrevocable register exists and its number;
		// policy 00000002 has no delegate entry, so its delegate number is 000000.
		assertEquals("00000001|/|000011|/|000021;00000002||000000|/|000022;", report("BlLoadServiceDocs", "policyNo,name,delegate,deNo,irrevocable,irNo", "8,50,1,6,1,6",
				"policyNo,delegate,deNo,irrevocable,irNo", "A1", d, "O"));
		// Code "A2" lists name changes; the sign change gives the flags N,Y,N,N.
		assertEquals("00000001|MALI|N,Y,N,N;", report("BlLoadServiceDocs", "policyNo,preName,firstName,lastName,registerNo,personType,remark", "8,30,30,30,6,1,7",
				"policyNo,firstName,remark", "A2", "1210", d, "O", "N"));
		file("alnmbn" + d + "@srvservice", "policyType=O;policyNo=00000002;submitBranch=001;transactionType=N", "policyType=O;policyNo=00000003;submitBranch=001;transactionType=N");
		assertEquals("00000002|DAENG;00000003|;", report("BlLoadServiceDocs", "policyNo,preName,firstName,lastName,registerNo,personType,remark", "8,30,30,30,6,1,7",
				"policyNo,firstName", "A2", "1210", d, "o", "N"));
		assertEquals("00000001|X;", report("BlLoadServiceDocs", "policyNo,printDate,registerNo,effectiveDate,birthDate,lifPremium,effPrem,sex,incPremium", "8,8,6,1,1,1,1,1,1",
				"policyNo,sex", "A3", "001", d, "I", "B"));
		file("alotrn" + d + "@srvservice", "policyType=O;policyNo=00000001;submitBranch=001;transactionType=F;oldMode=1", "policyType=W;policyNo=00000002;submitBranch=001;transactionType=B;oldMode=1");
		file("alrider" + d + "@srvservice");
		// Type W and type B pick the whole-life row of policy 00000002.
		assertEquals("00000002|X;", report("BlLoadServiceDocs", "policyNo,printDate,registerNo,effectiveDate,mode,birthDate,lifPremium,occupationType,cancel,decrease,increase", "8,8,6,1,1,1,1,1,1,1,1",
				"policyNo,mode", "A3", "001", d, "W", "B"));
	}

	@Test
	void serviceDocumentsByCodeWithBoxes() throws Exception {
		String d = serviceFiles();
		file("chg" + YEAR + "@warehouse", "from=1210;hcode=A1;periodic=" + d + ";policyNo=00000001;curBox=5600001");
		assertEquals("00000001|003|000001;", report("BlLoadServiceDocsV2", "policyNo,ownerBranch,registerNo,inputDate", "8,3,6,8", "policyNo,ownerBranch,registerNo", "12", "", "001", "002"));
		// The V2 report adds blife, curBox and his; policy 00000001 has a chg row in box 5600001
		// and policy 00000002 has none.
		assertEquals("00000001|000011|000021|5600001|1;00000002|000000|000022|0000000|0;", report("BlLoadServiceDocsV2",
				"policyNo,name,delegate,deNo,irrevocable,irNo,blife,submitBranch,dePrintDate,irPrintDate,curBox,putOnDate,his", "8,70,1,6,1,6,2,3,8,8,7,8,1",
				"policyNo,deNo,irNo,curBox,his", "A1", d, "O", "", "N"));
		assertEquals("00000001|MALI|N,Y,N,N|20;", report("BlLoadServiceDocsV2", "policyNo,preName,firstName,lastName,registerNo,personType,remark,printDate,submitBranch,blife",
				"8,30,30,30,6,1,7,8,3,2", "policyNo,firstName,remark,blife", "A2", "1210", d, "O", "N"));
		file("alnmbn" + d + "@srvservice", "policyType=O;policyNo=00000002;submitBranch=001;transactionType=N", "policyType=O;policyNo=00000003;submitBranch=001;transactionType=N");
		assertEquals("00000002|DAENG;00000003|;", report("BlLoadServiceDocsV2", "policyNo,preName,firstName,lastName,registerNo,personType,remark,printDate,submitBranch,blife",
				"8,30,30,30,6,1,7,8,3,2", "policyNo,firstName", "A2", "1210", d, "O", "N"));
		assertEquals("00000001|X;", report("BlLoadServiceDocsV2", "policyNo,printDate,registerNo,effectiveDate,birthDate,lifPremium,effPrem,sex,incPremium", "8,8,6,1,1,1,1,1,1",
				"policyNo,sex", "A3", "001", d, "I", "B"));
		file("alotrn" + d + "@srvservice", "policyType=O;policyNo=00000001;submitBranch=001;transactionType=F;oldMode=1",
				"policyType=W;policyNo=00000002;submitBranch=001;transactionType=B;oldMode=1", "policyType=W;policyNo=00000003;submitBranch=002;transactionType=F;oldMode=1");
		file("alrider" + d + "@srvservice");
		String f = "policyNo,printDate,registerNo,effectiveDate,mode,birthDate,lifPremium,occupationType,cancel,decrease,increase", w = "8,8,6,1,1,1,1,1,1,1,1";
		assertEquals("00000002|X;", report("BlLoadServiceDocsV2", f, w, "policyNo,mode", "A3", "001", d, "W", "B"));
		// Type A finds policy 00000003, whose transaction type is F.
		assertEquals("00000003|X;", report("BlLoadServiceDocsV2", f, w, "policyNo,mode", "A3", "001", d, "W", "A"));
	}

	@Test
	void alterationsOfAMonth() throws Exception {
		masters();
		String d = TODAY;
		file("chg" + YEAR + "@warehouse", "from=1110;hcode=A3;periodic=" + d + ";policyNo=00000001;curBox=5600001");
		file("alitrn" + d + "@srvservice", "policyNo=00000001;submitBranch=001;transactionType=B;oldSex=M;newSex=F", "policyNo=00000002;submitBranch=002;transactionType=B;oldBirthDate=25000101");
		file("alotrn" + d + "@srvservice", "policyType=O;policyNo=00000001;submitBranch=001;transactionType=B;inputDate=" + d + ";oldMode=1;newMode=2;refund=000000100;ownerBranch=009",
				"policyType=W;policyNo=00000002;submitBranch=001;transactionType=B;oldBirthDate=1", "policyType=O;policyNo=00000003;submitBranch=002;transactionType=F;oldMode=1",
				"policyType=W;policyNo=00000004;submitBranch=002;transactionType=H;oldMode=1");
		file("alrider" + d + "@srvservice", "policyNo=00000001;inputDate=" + d + ";riderCode=R1;oldSum=000001000;newSum=000000000");
		// Each entry gives the expected rows, then the task and its arguments; the type letter is
		// given in lower case.
		String[][] calls = {
			{"00000001|1|0000000;00000002|1|0000000;", "RteLoadFileNameAlterate", d, "i", "B"},
			{"00000001|0|5600001|1;00000002|0|0000000|0;", "RteLoadFileNameAlterate2", d, "i", "B", "", "N"},
			{"00000001|X||1|0000000;", "RteLoadFileNameBranchAlterate", d, "I", "B", "001"},
			{"00000001||X|X|1|0000000;", "RteLoadFileNameBranchOrd2Alterate", d, "o", "B", "001"},
			{"00000003||X||1|0000000;", "RteLoadFileNameBranchOrd2Alterate", d, "o", "A", "001"},
			{"00000001|000000100|009|1|0000000;00000002|||1|0000000;", "RteLoadFileNameBranchOrdAlterate", d, "o", "B"},
			{"00000002|X|||1|0000000;", "RteLoadFileNameBranchWhlAlterate", d, "w", "B", "001"},
			{"00000004||X||1|0000000;", "RteLoadFileNameBranchWhlAlterate", d, "w", "A", "001"},
			{"00000002|X|||0|0000000|0;", "RteLoadFileNameBranchWhlAlterate2", d, "w", "B", "001"},
		};
		for (String[] c : calls) {
			Mrecord t = CFile.opens((String) task(c[1], Arrays.copyOfRange(c, 2, c.length)).value());
			assertEquals(c[0], rows(t, Arrays.stream(new String[] {"policyNo", "sex", "birthDate", "mode", "cancel", "refund", "ownerBranch", "blife", "curBox", "his"})
					.filter(n -> Arrays.asList(t.layout().fieldName()).contains(n)).toArray(String[]::new)), c[1]);
		}
		// A month of 13 answers status 2.
		assertEquals(2, task("RteLoadFileNameBranchWhlAlterate2", new Object[] {YEAR + "1301", "w", "B", "001"}).status());
	}

	@Test
	void commands() throws Exception {
		masters();
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1" + EFF);
		// This plan P1 replaces the default one, with endowment year 30 and endowment age 40.
		file("planspec@mstplan", "plan=P1;endowmentYear=30;endowmentAge=40");
		file("name@mstperson", "nameID=N1;personID=P1");
		file("person@mstperson", "personID=P1;birthDate=" + M.subnum(YEAR, "30") + TODAY.substring(4));
		// The printed text is expected to hold " ANS = 20" for this policy and date.
		assertTrue(out(() -> CalculateChgEndownment.main(new String[] {"00000001", TODAY})).contains(" ANS = 20"));
		assertTrue(out(() -> rte.bl.insuredocument.warehouse.app.RtePolicyInfoV2.main(new String[] {"00000001", TODAY})).contains(" result = 030"));
		file("chg" + YEAR + "@warehouse", "from=1110;hcode=A7;periodic=" + TODAY + ";policyNo=00000001;curBox=5600001");
		// The last printed line carries the policy, code, date and box of the found row.
		assertTrue(out(() -> GetCHG.main(new String[] {"00000001", TODAY, "O", "A7"})).endsWith("00000001 A7 " + TODAY + " 5600001\n"));
		file("olddocschg2556@warehouse", "from=1110;policyNo=00000001;docsName=a  ", "from=1120;policyNo=00000002");
		file("docschg2556@warehouse");
		// The rows of the old docschg file are expected to be copied into the empty new one.
		ReformatCHG.main(new String[0]);
		assertEquals("1110|00000001|a;1120|00000002|;", all("docschg2556@warehouse", "from", "policyNo", "docsName"));
	}

	/** Asks FileMaker for the report as LoadResponse does; the stream's name. */
	static String run(String cls, String... args) {
		// The first four parameters are the fixed FileMaker arguments, and the report's own
		// arguments follow them.
		Object[] p = new Object[4 + args.length];
		System.arraycopy(new Object[] {"false", "insureapp", "rte.bl.insuredocument.warehouse.chg." + cls, "insureapp"}, 0, p, 0, 4);
		System.arraycopy(args, 0, p, 4, args.length);
		return (String) PublicRte.getResult("blservice", "rte.FileMaker", p).value();
	}

	/** The status that reportstatus@insureapp comes to hold for the stream. */
	static String status(String stream) throws Exception {
		Mrecord st = CFile.openbuild("reportstatus@insureapp");
		// Polls at most 200 times at 20 ms each, about four seconds, until the stream's status
		// record appears, then returns its status field.
		for (int i = 0; i < 200 && !st.equal(stream); i++)
			Thread.sleep(20);
		return st.get("status");
	}

	/** Runs the report and reads its rows back. */
	static String report(String cls, String fields, String lengths, String show, String... args) throws Exception {
		String stream = run(cls, args);
		assertEquals("1", status(stream));
		String[] f = fields.split(",");
		// Widths are parsed from the comma list and paired with the field names by position.
		TempMasicFile t = new TempMasicFile("insureapp", f, Arrays.stream(lengths.split(",")).mapToInt(Integer::parseInt).toArray());
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream(stream), t);
		return rows(t, show.split(","));
	}


	@Test
	void loadResponseReadsTheResponseReportBack() throws Exception {
		// Creates the files that InsureDocumentTest.responses() sets up before the response report
		// is loaded.
		rte.bl.insuredocument.InsureDocumentTest.responses();
		String last = M.subnum(YEAR, "1");
		// The preemptive 20-second timeout fails the test instead of letting a stuck load hang it.
		String out = assertTimeoutPreemptively(java.time.Duration.ofSeconds(20), () -> out(() -> new LoadResponse().getResponseRideroffer(YEAR + "02", last + "12", YEAR + "02")));
		// The output is expected to hold three numbered lines, each with a policy number and its
		// date, in this order.
		assertTrue(out.contains("1policyNo :20000001 " + last + "1205\n2policyNo :20000002 " + YEAR + "0105\n3policyNo :20000003 " + YEAR + "0110\n"), out);
	}
}
