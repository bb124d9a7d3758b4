/*
 * Checks the temporary-receipt warehouse tasks by running each one in-process through PublicRte,
 * with one scenario per test on a fresh root. Input rows are written as semicolon-separated
 * field=value pairs, seeded either through file(...) or by packing a layout Record with
 * bytes(...). Results come back as values, as statuses, or as the names of files that col(...)
 * reads one column at a time. Tasks that look up policies, sales or branches need those source
 * files present even when they are empty, so the tests seed all of them. branches() and daily()
 * are fixtures shared by the lost-receipt and status-P tests.
 */
package rte.bl.insuredocument.warehouse.trp;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import layout.insuredocument.warehouse.RRTmpTrp;
import layout.insuredocument.warehouse.RRTrp;
import layout.insuredocument.warehouse.Rtrp;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

class TrpTest {

	static final String TODAY = DateInfo.sysDate(), YEAR = TODAY.substring(0, 4);

	@BeforeEach
	void root() throws Exception {
		freshRoot();
	}

	static Result run(String task, Object param) {
		PublicRte.setRemote(false);
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.warehouse.trp." + task, param);
	}

	/** The field of every record of the file in key order, trimmed, joined by spaces. */
	static String col(Object file, String field) throws Exception {
		StringBuilder b = new StringBuilder();
		Mrecord f = CFile.opens(file.toString());
		for (boolean ok = f.first(); ok; ok = f.next())
			b.append(f.get(field).trim()).append(' ');
		// Only the ends are trimmed, so an empty value in the middle leaves a double space and
		// empty values at either end vanish; rows reading blank, '-', blank come back as just '-'.
		return b.toString().trim();
	}

	/**
	 * Applies each pair in order, so a later pair overwrites an earlier one, which rows built on
	 * the TRP prefix rely on. Each pair must contain '=', and the value is everything after the
	 * first '='.
	 */
	static byte[] bytes(Record r, String row) {
		for (String pair : row.split(";"))
			r.set(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		return r.getBytes();
	}

	static Vector<Object> vec(Object... items) {
		return new Vector<>(java.util.Arrays.asList(items));
	}

	/**
	 * Zero-pads to a twelve-digit receipt number; rp(3) gives 000000000003.
	 */
	static String rp(int n) {
		return String.format("%012d", n);
	}

	static final String TRP = "periodic=25560500;regionCode=001;branch=001;typeOfPolicy=O;userID=U000001;curBox=5600001;";

	@Test
	void trpBoxOpensFindsListsAndClosesBoxes() throws Exception {
		file("box@warehouse");
		String yy = TODAY.substring(2, 4);
		assertEquals("TRP" + yy + "00001", run("RteTRPBox", new Object[] {"open", "TRP", "0", "9", "U000001"}).value());
		// The second box variant is expected to draw from the same counter, so it gives the next
		// run number.
		assertEquals("TRP" + yy + "00002", run("RteTRPBoxV2", new Object[] {"open", "TRP", "0", "9", "U000001"}).value());
		assertEquals("TRP" + yy + "00001", run("RteTRPBox", new Object[] {"find", "U000001"}).value());
		assertArrayEquals(new String[] {yy + "00002", "U000001", "O"}, (String[]) run("RteTRPBox", new Object[] {"findBoxNo", yy + "00002"}).value());
		assertEquals("true", run("RteTRPBoxV2", new Object[] {"close", "TRP", "TRP" + yy + "00001", "U000001"}).value());
		// Closing the first box makes find fall back to the user's other open box.
		assertEquals("TRP" + yy + "00002", run("RteTRPBoxV2", new Object[] {"find", "U000001"}).value());
		assertEquals(1, ((Vector<?>) run("RteTRPBox", new Object[] {"owner", "U000001", new String[] {"O"}}).value()).size());
		run("RteTRPBoxV2", new Object[] {"close", "TRP", "TRP" + yy + "00002", "U000001"});
		assertEquals("0000000", run("RteTRPBox", new Object[] {"find", "U000001"}).value());
		// A call without the mode and its arguments is expected to fail with status -1.
		assertEquals(-1, run("RteTRPBox", "open").status());
	}

	@Test
	void insertTrpFilesTypeTheirPolicies() throws Exception {
		file("ordmast@mstpolicy", "policyNo=00000001");
		file("indmast@mstpolicy", "policyNo=00000002");
		file("whlmast@mstpolicy");
		file("universallife@universal");
		// nbapplication ties the temporary policy A0000003 to plan N215, and plantype puts that
		// plan in group I, so that policy can be typed even though no master file holds it.
		file("plantype@mstplan", "plan=N215;planGroup=I");
		file("nbapplication@cbranch", "tempPolicyNo=A0000003;planCode=N215");
		String a = TRP + "policyNo=00000001;tempRpNo=" + rp(1), b = TRP + "policyNo=00000002;tempRpNo=" + rp(2);
		assertEquals(true, run("RteInsertTRPFile", new Object[] {"25560501", vec(bytes(new Rtrp(), a), bytes(new Rtrp(), b))}).value());
		// A row that reuses an existing temporary receipt number is expected to make the call
		// return false.
		assertEquals(false, run("RteInsertTRPFile", new Object[] {"25560501", vec(bytes(new Rtrp(), TRP + "policyNo=00000003;tempRpNo=" + rp(2)))}).value());
		Vector<Object> v = vec(bytes(new RRTmpTrp(), TRP + "policyNo=A0000003;tempRpNo=" + rp(3)), bytes(new RRTmpTrp(), b));
		// This batch also repeats receipt 2, so false is expected here too, while the year file
		// afterwards is still expected to hold three typed rows.
		assertEquals(false, run("RteInsertUnReceiveTrp", new Object[] {"25560501", v}).value());
		assertEquals("0 I I", col("trp2556@warehouse", "typeOfPolicy"));
		assertEquals(true, run("RteInsertAddMoreTrpFile", new Object[] {"25570101", "001", vec(bytes(new RRTrp(), a))}).value());
		Mrecord in = Masic.create("in@insureapp", new RRTrp().layout());
		// The double-brace subclass fills the new record from row b before it is inserted into the
		// input file.
		in.insert(new RRTrp() {{ putBytes(bytes(this, b)); }});
		// This variant reads its rows from the named file instead of from a vector, and its result
		// lands in the year file that matches its period argument.
		assertEquals(true, run("RteInsertTrpFile", new Object[] {in.name(), "001", "25580101"}).value());
		assertEquals("I", col("trp2558@warehouse", "typeOfPolicy"));
	}

	@Test
	void loadTrpListsByPeriodDailyFileAndTempNumber() throws Exception {
		// The box record supplies the admin number that mode 5 copies onto the receipt found in
		// box 5600001.
		file("box@warehouse", "jobCode=RCP;runNo=5600001;adminNo=A000000001");
		file("trp2553@warehouse", TRP + "policyNo=00000001;tempRpNo=" + rp(1));
		file("trp2554@warehouse", TRP + "policyNo=00000001;tempRpNo=" + rp(1), TRP + "policyNo=00000002;tempRpNo=" + rp(2),
				TRP + "branch=002;policyNo=00000003;tempRpNo=" + rp(3));
		// Mode 2 takes the year, period and branch, so the branch-002 row and the other year's
		// file are expected to be left out.
		Object t = run("RteLoadTRP", new Object[] {2, "U1", "2554", "255605", "001"}).value();
		assertEquals("00000001 00000002", col(t, "policyNo"));
		t = run("RteLoadTRP", new Object[] {5, "U1", rp(1)}).value();
		assertEquals("A000000001", col(t, "adminBox"));
		file("daily255605@cunderwrite", "policyNo=00000004;attachment=H;policyType=O;policyDate=03;tempRpNo=" + rp(4),
				"policyNo=00000005;attachment= ;policyType=O;policyDate=04", "policyNo=00000006;attachment=H;policyType=O;policyDate=20");
		// Mode 1 reads the monthly daily files, and only the first row is expected: the second has
		// a blank attachment and the third falls after the end of the range.
		t = run("RteLoadTRP", new Object[] {1, "U1", "O", "25560503", "25560510"}).value();
		assertEquals("25560503", col(t, "policyDate"));
		file("daily255606@cunderwrite", "policyNo=00000007;attachment=H;policyType=O;policyDate=01");
		// Stretching the end into the next month adds that month's daily file and brings back the
		// row that was past the end before; each two-digit day comes back widened with its file's
		// year and month.
		t = run("RteLoadTRP", new Object[] {1, "U1", "O", "25560503", "25560610"}).value();
		assertEquals("25560503 25560520 25560601", col(t, "policyDate"));
		assertEquals(-1, run("RteLoadTRP", "x").status());
	}

	@Test
	void trpStatusTasksMoveReceiveAndListUnreceived() throws Exception {
		file("trp2556@warehouse", TRP + "policyNo=00000001;status=-;statusRp=C;tempRpNo=" + rp(1), TRP + "policyNo=00000002;status=-;tempRpNo=" + rp(2),
				TRP + "policyNo=00000003;userID=U000009;tempRpNo=" + rp(3));
		// Only the two rows with status '-' are expected; the third belongs to another user and
		// has no status.
		assertEquals("00000001 00000002", col(run("RteLoadTRPUnReceive", new Object[] {"255605", "U1"}).value(), "policyNo"));
		Vector<Object> v = vec(new String[] {"00000001", rp(1)}, new String[] {"00000003", rp(3)});
		// Both moves are asked for, but only the first receipt, owned by U000001, is expected to
		// change box; the U000009 row keeps 5600001.
		assertEquals(true, run("RteMoveTRPBox", new Object[] {"2556", "5600009", v, "U000001"}).value());
		assertEquals("5600009 5600001 5600001", col("trp2556@warehouse", "curBox"));
		// The row array is wrapped in an Object[] that becomes vec's argument array, so the vector
		// holds a single String[] entry.
		v = vec(new Object[] {new String[] {"", "00000001", rp(1), "C", "2556"}});
		assertEquals(true, run("RteTRPReceived", new Object[] {v, "U1"}).value());
		// The received row is expected to get today's date and lose its '-' status, which leaves
		// only the second row's '-' in the column.
		assertEquals(TODAY + " -", col("trp2556@warehouse", "statusDate") + " " + col("trp2556@warehouse", "status"));
		file("trp2560@warehouse", "branch=994;periodic=25600331;curBox=6000025;policyNo=1", "branch=994;periodic=25600331;curBox=6000024;policyNo=2");
		assertEquals("UPDATE SUCCESS", run("ScanUpdateBox", null).value());
		// Only the row in box 6000025 is expected to be renumbered; the other row keeps 6000024.
		assertEquals("6000027 6000024", col("trp2560@warehouse", "curBox"));
	}

	@Test
	void searchInqTrpFindsByNumberBoxPolicyStatusAndPeriod() throws Exception {
		file("box@warehouse", "jobCode=TRP;runNo=5600001;adminNo=A000000001");
		file("trp" + YEAR + "@warehouse", TRP + "periodic=" + YEAR + "0500;policyNo=00000001;statusRp=C;status=-;tempRpNo=" + rp(1),
				TRP + "periodic=" + YEAR + "0500;policyNo=00000002;statusRp=P;curBox=5600002;tempRpNo=" + rp(2));
		// The TRP box record binds box 5600001 to the admin number that mode 1 returns and mode 6
		// matches.
		assertEquals("A000000001", col(run("RteSearchInqTrp", new Object[] {1, "U1", rp(1)}).value(), "adminBox"));
		assertEquals("00000001", col(run("RteSearchInqTrp", new Object[] {2, "U1", "001", YEAR + "0500"}).value(), "policyNo"));
		assertEquals("00000002", col(run("RteSearchInqTrp", new Object[] {4, "U1", "001", YEAR + "05"}).value(), "policyNo"));
		assertEquals("00000001", col(run("RteSearchInqTrp", new Object[] {6, "U1", "A000000001"}).value(), "policyNo"));
		assertEquals("00000002", col(run("RteSearchInqTrp", new Object[] {7, "U1", "00000002"}).value(), "policyNo"));
		assertEquals("00000001", col(run("RteSearchInqTrp", new Object[] {8, "U1"}).value(), "policyNo"));
		// A period with no year file is expected to end with status 2.
		assertEquals(2, run("RteSearchInqTrp", new Object[] {2, "U1", "001", "1999"}).status());
	}

	static void branches() throws Exception {
		file("brafile@commontable", "branch=001;opened=Y;branchName=Branch One;openDate=25400101", "branch=002;opened=N;closedDate=25500101",
				"branch=003;opened=Y;openDate=25400101");
	}

	@Test
	void lostReceiptsAreCollectedThenFiledIntoABox() throws Exception {
		branches();
		String r = "submitBranch=001;currentStatus=R;sysDate=25560510;policyNo=00000001;rpNo=";
		// The replace moves the second receipt back one month, which keeps it out of the period
		// searched below.
		file("irctrl@receipt", r + rp(1), r.replace("25560510", "25560410") + rp(2));
		// String.replace swaps every 001, so receipt 4 gets both branch 003 and policy number
		// 00000003.
		file("orctrl@receipt", r + rp(3), r.replace("001", "003") + rp(4));
		file("wrctrl@receipt");
		file("confirm_bookforloserp@insuredocument", "policyNo=00000001;requestID=S000000001;rpNo=" + rp(1));
		file("confirm_feeforloserp@insuredocument");
		file("name@sales", "nameID=S000000001;firstName=Sommai;lastName=Dee");
		assertEquals(-1, run("RteGetLostReceipt", "x").status());
		// For the period and branches 001 to 003, receipts 1, 3 and 4 are expected; receipt 2 is a
		// month early.
		Object t = run("RteGetLostReceipt", new Object[] {"Y", "255605", "001", "003"}).value();
		assertEquals(rp(1) + " " + rp(3) + " " + rp(4), col(t, "rpNo"));
		// Only receipt 1 has a book confirmation, whose requestID leads to a sales name; the other
		// two rows get ten zeros in that column.
		assertEquals("Sommai Dee 0000000000 0000000000", col(t, "name"));
		assertEquals(true, run("RteCheckFileLostReceipt", new Object[] {"255605", "001", "001"}).value());
		assertEquals(false, run("RteCheckFileLostReceipt", new Object[] {"255604", "001", "003"}).value());
		file("trp2556@warehouse", "branch=001;periodic=255605;typeOfPolicy=O;policyNo=00000001;tempRpNo=" + rp(3) + ";curBox=5600001");
		Mrecord lost = CFile.opens(t.toString());
		Vector<Object> v = new Vector<>();
		for (boolean ok = lost.first(); ok; ok = lost.next())
			v.add(lost.getBytes());
		assertEquals("SUCCESS", run("RteSaveLostReceipt", new Object[] {"255605", "5600009", "U000001", v}).value());
		assertEquals("1 1", col("checkrrp001255605@insuredocument", "flagForBook"));
		// Three rows are expected in the year file, and only the row that was already there,
		// receipt 3, keeps 5600001 as its old box.
		assertEquals("0000000 5600001 0000000", col("trp2556@warehouse", "oldBox"));
	}

	@Test
	void loseTrpIsFilledThenSearchedByBranchAndSalesName() throws Exception {
		String r = "branch=001;currentStatus=R;requestDate=25560503;";
		// Receipt 2 carries a temporary policy and a zero request date, and receipt 4 has status P
		// and no branch.
		file("trpctrl@receipt", r + "statusDate=25560505;policyNo=00000001;rpNo=" + rp(1), r + "statusDate=25560506;requestDate=00000000;policyNo=A0000002;rpNo=" + rp(2),
				r + "statusDate=25560507;policyNo=00000003;rpNo=" + rp(3), "currentStatus=P;statusDate=25560508;rpNo=" + rp(4));
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1;salesID=S1;contactAddressID=AD1", "policyNo=00000003");
		file("indmast@mstpolicy");
		file("whlmast@mstpolicy");
		file("name@mstperson", "nameID=N1;preName=001;firstName=Somchai;lastName=Jai");
		file("address@mstperson", "addressID=AD1;address=9 Road;tumbon=Bangrak;zipCode=10500");
		file("prename@mstperson", "preName=001;abbName=Mr.");
		file("nbapplication@cbranch", "tempPolicyNo=A0000002;policyNo=00000000");
		file("nbperson@cbranch", "tempPolicyNo=A0000002;firstName=Suda");
		file("nbaddress@cbranch", "tempPolicyNo=A0000002;address=1 Lane");
		file("ask255605@cbranch", "branch=001;askSaleID=S1;rpNo=" + rp(1));
		file("person@sales", "salesID=S1;nameID=S1", "salesID=S2;nameID=S2", "salesID=S3;nameID=S3");
		file("name@sales", "nameID=S1;firstName=Sommai", "nameID=S2;firstName=Ann", "nameID=S3;firstName=Bob");
		file("oldperson@sales");
		file("oldname@sales");
		file("struct@sales", "strid=A0001;parentStrid=B0001;salesID=S1;positionName=Agent", "strid=B0001;parentStrid=D0001;salesID=S2", "strid=D0001;salesID=S3");
		String c = ";branch=001;bookToInsured=B1;rpNo=";
		file("confirm_bookforlosetrp@insuredocument", "policyNo=00000001" + c + rp(1), "policyNo=A0000002" + c + rp(2));
		String x = "typeOfReceipt=T;sysDate=2556050";
		// Each history row appends its day digit to the shared prefix: two changes for receipt 1
		// and one for receipt 2 feed the status sequences checked below.
		file("xrpchg@cbranch", x + "1;oldStatus=N;newStatus=P;rpNo=" + rp(1), x + "2;oldStatus=P;newStatus=R;rpNo=" + rp(1), x + "3;oldStatus=N;newStatus=R;rpNo=" + rp(2));
		assertEquals(0, run("InsertLoseTrp", "255605").status());
		String lose = "losetrp255605@insuredocument";
		// The sequence chains the statuses from the history: N to P and then P to R gives NPR for
		// receipt 1, and N to R gives NR for receipt 2.
		assertEquals("NPR NR", col(lose, "sequenceChangeStatus"));
		// The first row lists the sales names found up the struct chain from the asking agent's
		// unit, in '/'-separated slots; the second row has none.
		assertEquals("Ann/Bob//", col(lose, "reuestSalesStruct"));
		// The first row's name is built from the prename abbreviation and padded name parts, and
		// it is followed by the second row's name, taken from the application person file.
		assertTrue(col(lose, "name").matches("Mr\\.Somchai +Jai +Suda.*"));
		assertEquals("9 Road 1 Lane|Bangrak 10500", col(lose, "address1") + "|" + col(lose, "address2"));
		Masic.remove("xrpchg@cbranch");
		// Without the status history file, the task is expected to end with status 2.
		assertEquals(2, run("InsertLoseTrp", "255605").status());
		Object t = run("SearchLoseTrp", new String[] {"insureapp", "1", "255604", "255606", "001", "001"}).value();
		assertEquals(rp(1) + " " + rp(2), col(t, "rpNo"));
		// Mode 2 searches by sales name, and only the ask file links a sales person to receipt 1.
		t = run("SearchLoseTrp", new String[] {"insureapp", "2", "255605", "255605", "Sommai"}).value();
		assertEquals(rp(1), col(t, "rpNo"));
		Vector<?> names = (Vector<?>) run("SearchSaleName", new String[] {"255601", "255612", "Som"}).value();
		assertEquals("Sommai", names.get(0).toString().trim());
	}

	@Test
	void branchNameAndUnusedStockOfClosedBranches() throws Exception {
		branches();
		file("ordmast@mstpolicy", "policyNo=00000001;branch=001");
		file("indmast@mstpolicy", "policyNo=00000002");
		file("whlmast@mstpolicy");
		file("universallife@universal");
		// The branch name comes through the policy's branch in the ordinary master; the second
		// policy has no branch there and gets an empty string.
		assertEquals("Branch One", run("RteGetBranchName", "00000001").value());
		assertEquals("", run("RteGetBranchName", "00000002").value());
		String s = "docCode=07;statusStock=R;sendDate=25560510;startNo=1001;lastNo=1050;currentNo=1020;deptCode=";
		file("stockdepart@insuredocument", s + "002", s + "001", s.replace("R;", "X;") + "004", s.replace("07", "08") + "005", s.replace("1050", "2050") + "006");
		file("trpctrl@receipt", "rpNo=1050;currentStatus=N", "rpNo=2050;currentStatus=P");
		Object t = run("RteCheckNotUseTempRpNo", new String[] {"255605", "255605"}).value();
		// Only closed branch 002 is expected, with num 31, the count from currentNo 1020 to lastNo
		// 1050 inclusive. Branch 001 is open, and the other rows differ in stock status, document
		// code or last number.
		assertEquals("31", col(t, "num"));
		assertEquals("002", col(t, "branch"));
		assertTrue(out(() -> RteCheckNotUseTempRpNo.main(new String[] {"255605", "255605"})).contains("R:002 :25560510"));
	}

	@Test
	void loadCzrAndHqxBuildTheHalfMonthFilesFromReceiptStatuses() throws Exception {
		String r = "branch=001;policyNo=00000001;premium=100;";
		// Receipt 1 is a C in the first half, receipt 2 an H on the cut-off day, receipt 3 a C
		// after the cut-off, and receipt 4 a Z in branch 005, outside the range.
		file("trpctrl@receipt", r + "currentStatus=C;statusDate=25560503;rpNo=" + rp(1), r + "currentStatus=H;statusDate=25560515;rpNo=" + rp(2),
				r + "currentStatus=C;statusDate=25560516;rpNo=" + rp(3), r.replace("001", "005") + "currentStatus=Z;statusDate=25560510;rpNo=" + rp(4));
		file("histrpctrl@receipt", r + "currentStatus=Z;statusDate=25560501;rpNo=" + rp(5));
		file("confirm_feeforlosetrp@insuredocument", "branch=001;policyNo=00000001;rpFee=25;rpNo=" + rp(1));
		file("confirm_bookforlosetrp@insuredocument");
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1");
		file("indmast@mstpolicy");
		file("whlmast@mstpolicy");
		file("name@mstperson", "nameID=N1;firstName=Somchai");
		Object t = run("RteLoadCZR", new String[] {"Y", "25560515", "CZ", "001", "003"}).value();
		// CZ picks receipt 1 and receipt 5, the Z from history; receipt 3 falls after the cut-off
		// and receipt 4 lies outside the branches.
		assertEquals(rp(1) + " " + rp(5), col(t, "rpNo"));
		// The fee of 25 comes from receipt 1's fee confirmation; receipt 5 has none and shows
		// zeros.
		assertEquals("25 000000000000", col(t, "feeRp"));
		t = run("RteLoadHQX", new String[] {"Y", "25560515", "HQX", "001", "001"}).value();
		assertEquals(rp(2), col(t, "rpNo"));
		assertEquals("Somchai", col(t, "firstName"));
		assertEquals(2, run("RteLoadHQX", new String[] {"N", "25560531", "H", "001", "001"}).status());
	}

	static void daily(String yyyymm) throws Exception {
		String d = "attachment= ;policyDate=03;regionCode=001;branch=001;yymm=5605;totalPremium=100;policyType=";
		// Replacing =001 turns both regionCode and branch into 002 for the third policy.
		file("daily" + yyyymm + "@cunderwrite", d + "O;applicationNo=AP1;policyNo=00000001", d + "R;policyNo=00000002", d.replace("=001", "=002") + "O;policyNo=00000003");
		file("appln5605@cunderwrite", "applicationNo=AP1;firstName=Somchai");
		file("trpctrl@receipt", "policyNo=00000001;currentStatus=P;statusDate=25560504;rpNo=" + rp(1));
		file("histrpctrl@receipt", "policyNo=00000001;currentStatus=B;statusDate=25560504;rpNo=" + rp(2), "policyNo=00000003;rpNo=" + rp(3));
	}

	@Test
	void statusPCollectsTheDailyPoliciesReceiptsPerBranch() throws Exception {
		branches();
		daily("255605");
		Vector<?> v = (Vector<?>) run("RteSearchStatusP", new String[] {"25560515", "001", "001", "Y"}).value();
		assertEquals("0 2", v.get(1) + " " + v.get(2));
		// Both receipts of policy 1 are expected: the P one from trpctrl and the B one from the
		// history file.
		assertEquals("P B", col(v.get(0), "rpStatus"));
		// The per-branch file, named from the period and branch, holds both rows, each with the
		// name from the application file.
		assertEquals("Somchai Somchai", col("ptrp255605001@insuredocument", "firstName"));
		assertEquals(1, run("RteSearchStatusP", new String[] {"25560515", "001", "001", "C"}).status());
		run("RteSearchStatusP", new String[] {"25560515", "002", "002", "Y"});
		assertEquals("00000003", col("ptrp255605002@insuredocument", "policyNo"));
		daily("256005");
		v = (Vector<?>) run("RteSearchTRPStatusP", new Object[] {"25600515", "001", "P", "Y", "new"}).value();
		assertEquals("P B", col(v.get(0), "rpStatus"));
		assertEquals(2, run("RteSearchTRPStatusP", new Object[] {"25600515", "001", "N", "Y"}).status());
	}

	@Test
	void statusPbeFilesAreBuiltCheckedAndCopiedToReceiptDetail() throws Exception {
		branches();
		file("nonagent@commontable", "branch=900");
		String t = "branch=001;policyNo=00000001;premium=100;currentStatus=";
		file("trpctrl@receipt", t + "P;statusDate=25560505;submitNo=0010000001;rpNo=" + rp(1), t + "B;statusDate=25560510;submitNo=0010000002;rpNo=" + rp(2),
				t + "N;statusDate=25560505;submitNo=0010000003;rpNo=" + rp(3), t + "P;statusDate=25560505;submitNo=0020000004;rpNo=" + rp(4));
		file("histrpctrl@receipt", t + "E;statusDate=25560506;submitNo=9000000005;rpNo=" + rp(5));
		file("dsubmit@cbranch", "submitNo=0010000001;typeOfPolicy=I;payDate=25560505;rpNo=" + rp(1), "submitNo=0010000002;payDate=25560420;rpNo=" + rp(2));
		file("dsubmit56@cbranch");
		file("uldsubmit@universal");
		file("nbapplication@cbranch");
		// All three variants are expected to give the same counts and statuses on the same data.
		for (String task : new String[] {"RteSearchStatusP2", "RteSearchStatusP3", "RteSearchStatusP_V2"}) {
			Vector<?> v = (Vector<?>) run(task, new String[] {"25560515", "001", "001", "Y"}).value();
			assertEquals("1 1", v.get(1) + " " + v.get(2), task);
			assertEquals(1, run(task, new String[] {"25560515", "001", "001", "C"}).status());
			assertEquals(0, run(task, new String[] {"25560515", "000", "001", "N"}).status(), task);
		}
		Mrecord checked = CFile.opens(((Vector<?>) run("RteSearchStatusP2", new String[] {"25560515", "001", "001", "N"}).value()).get(0).toString());
		checked.first();
		// The first row of the file returned by the N call is marked as checked, and RteUpdatePTrp
		// is then expected to copy that flag into the per-branch file.
		checked.set("alreadyCheck", "1");
		checked.update();
		assertEquals(0, run("RteUpdatePTrp", new String[] {checked.name(), "001", "001", "255605"}).status());
		assertEquals("1 0", col("ptrp255605001@insuredocument", "alreadyCheck"));
		file("receiptdetail@insuredocument");
		// With an empty receiptdetail file, the returned text is expected to end with receipt 1's
		// number.
		assertTrue(run("RteUpdateDataStatusP", new String[] {"001", "001", "255605"}).value().toString().endsWith(rp(1)));
		file("receiptdetail@insuredocument", "receiptNo=" + rp(1), "receiptNo=" + rp(1));
		// The two detail rows for receipt 1 give the count 2, and both get its policy number.
		assertEquals("2", run("RteUpdateDataStatusP", new String[] {"001", "001", "255605"}).value());
		assertEquals("00000001 00000001", col("receiptdetail@insuredocument", "policyNo"));
	}

	@Test
	void testMainComparesTheNamePrefix() throws Exception {
		// main prints its comparisons; the first is expected to be false and a later one true.
		String printed = out(() -> rte.bl.insuredocument.warehouse.trp.Test.main(new String[0]));
		assertTrue(printed.startsWith(" Ans : false :") && printed.contains(" Ans : true :"), printed);
	}

	@Test
	void tmprpPrintsTheAttachedApplicationsOfThePolicy() throws Exception {
		file("ordmast@mstpolicy");
		file("appln5601@cunderwrite", "applicationNo=AP1;policyNo=00560101;policyDate=25560105;attachment=H");
		file("nbapplication@cbranch", "policyNo=00560101;approveLocation=H");
		// tmprp is expected to print the policy number for the attached application found in the
		// monthly application file.
		assertTrue(out(() -> rte.bl.insuredocument.warehouse.trp.Test.tmprp("00560101", "25560131")).contains("policyNo. : 00560101"));
	}
}
