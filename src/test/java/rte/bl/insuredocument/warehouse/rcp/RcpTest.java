/*
 * Checks the warehouse receipt tasks by running each one in-process through PublicRte and
 * comparing what it returns or writes against seeded rows. Every test starts from a fresh root,
 * seeds the files its task reads, calls the task by class name through task(...), and turns files
 * back into text with all(...), including the temporary files whose names some tasks return. The
 * receipts() fixture is shared by most tests, so the load, move and receive tests all work on the
 * same three receipts.
 */
package rte.bl.insuredocument.warehouse.rcp;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import layout.insuredocument.warehouse.Rcrp;
import layout.insuredocument.warehouse.Rtmpfrcp;
import manit.Mrecord;
import manit.rte.Result;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

class RcpTest {

	/**
	 * YEAR is the first four characters of the system date and YY is the last two of those, so the
	 * receipt file name and every box number follow the current year.
	 */
	static final String TODAY = DateInfo.sysDate(), YEAR = TODAY.substring(0, 4), YY = TODAY.substring(2, 4), RCP = "rcp" + YEAR + "@warehouse";

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
	}

	static Result task(String cls, Object... param) {
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.warehouse.rcp." + cls, param);
	}

	/**
	 * Walks the file from first() through next(), joining the trimmed values of the named fields
	 * with '|' and ending each record with ';'. Two records read for policyNo and status could
	 * give 00000001|R;00000002|; and an empty file gives an empty string.
	 */
	static String all(String file, String... f) throws Exception {
		StringBuilder b = new StringBuilder();
		Mrecord t = CFile.opens(file);
		for (boolean ok = t.first(); ok; ok = t.next())
			b.append(String.join("|", Arrays.stream(f).map(x -> t.get(x).trim()).toArray(String[]::new))).append(';');
		return b.toString();
	}

	/**
	 * A single array argument has to be cast to Object at the call; otherwise varargs spreads its
	 * elements into separate entries.
	 */
	static Vector<Object> vec(Object... o) {
		return new Vector<>(Arrays.asList(o));
	}

	void receipts() throws Exception {
		String r = "branch=001;typeOfPolicy=O;periodic=" + YEAR + "0115;";
		// The third row sets branch a second time after the shared prefix, and the branch-002 load
		// below expects it under 002; it also sits in the second box and has no status.
		file(RCP, r + "policyNo=00000001;rpNo=100000000001;curBox=" + YY + "00001;userID=U000001;status=-", r + "policyNo=00000002;rpNo=100000000002;curBox=" + YY + "00001;userID=U000002;status=-",
				r + "policyNo=00000003;rpNo=100000000003;curBox=" + YY + "00002;userID=U000001;branch=002");
		file("box@warehouse", "jobCode=RCP;runNo=" + YY + "00001;adminNo=0000000007");
	}

	@Test
	void boxOpensClosesAndFindsTheUsersBoxes() throws Exception {
		String first = (String) task("RteBox", "open", "RCP", "05", "10", "U000001").value();
		assertEquals("RCP" + YY + "00001", first);
		assertEquals("RCP" + YY + "00002", task("RteBox", "open", "RCP", "05", "10", "U000001").value());
		assertEquals(first, task("RteBox", "find", "U000001").value());
		assertEquals("[" + YY + "00001, U000001, O]", Arrays.toString((String[]) task("RteBox", "findBoxNo", YY + "00001").value()));
		assertEquals("true", task("RteBox", "close", "U000001", first, "").value());
		// After the close, the user's lookup is expected to give an empty string, while a user who
		// never had a box gets seven zeros.
		assertEquals("", task("RteBox", "find", "U000001").value());
		assertEquals(1, ((Vector<?>) task("RteBox", "owner", "U000001", new String[] {"X"}).value()).size());
		assertEquals("0000000", task("RteBox", "find", "U000009").value());
		assertEquals(2, task("RteBox", "open").status());
	}

	@Test
	void frpFilesAreEnteredAndFoundOrTakenFromCancelForms() throws Exception {
		file("box@warehouse");
		assertEquals(true, task("RteInsertFRPFile", YEAR + "01", "O", YY + "00001", "U000001", vec((Object) new String[] {"200000000001", "C", TODAY, "001", "D001"})).value());
		Vector<?> v = (Vector<?>) task("RteLoadFRCP", "200000000001", "D001").value();
		Rtmpfrcp r = new Rtmpfrcp();
		r.putBytes((byte[]) v.get(0));
		assertEquals(YY + "00001|C|0000000000", r.get("curBox").trim() + "|" + r.get("status") + "|" + r.get("adminBox"));
		file("cancelform@insuredocument", "docCode=01;startNo=100;lastNo=105;cancelDate=" + TODAY + ";deptCode=0010;status=X");
		// 102 lies inside the cancel form's range of 100 to 105, so a row is expected to be built
		// from the form, carrying its status X and branch 000.
		r.putBytes((byte[]) ((Vector<?>) task("RteLoadFRCP", "102", "01").value()).get(0));
		assertEquals("102|000|X", r.get("rpNo").trim() + "|" + r.get("branch") + "|" + r.get("status"));
		assertEquals(0, ((Vector<?>) task("RteLoadFRCP", "999", "01").value()).size());
	}

	@Test
	void frpLookupEndsWhenNoYearFileExists() throws Exception {
		file("cancelform@insuredocument");
		// assertTimeoutPreemptively stops the lookup after 20 seconds, so a search that keeps
		// stepping through year files without finding one fails the test instead of hanging it.
		assertEquals(0, ((Vector<?>) assertTimeoutPreemptively(java.time.Duration.ofSeconds(20), () -> task("RteLoadFRCP", "1", "01")).value()).size());
	}

	@Test
	void rpFileTakesTheReceiptAndWhoControlsIt() throws Exception {
		file("orctrl@receipt", "rpNo=100000000001;policyNo=00000001;currentStatus=A;userID=CTRL1");
		Rcrp r = new Rcrp();
		r.set("policyNo", "00000001");
		r.set("rpNo", "100000000001");
		r.set("typeOfPolicy", "O");
		r.set("currentStatus", "A");
		r.set("status", "-");
		assertEquals(true, task("RteInsertRPFile1", YEAR + "01", vec(r.getBytes())).value());
		r.set("status", "R");
		// Inserting the same receipt again returns false, yet the file then holds one row with
		// status R and with byWho taken from the orctrl user, so the second call is expected to
		// update rather than add.
		assertEquals(false, task("RteInsertRPFile1", YEAR + "01", vec(r.getBytes())).value());
		assertEquals("00000001|CTRL1|R;", all(RCP, "policyNo", "byWho", "status"));
	}

	@Test
	void unReceivedReceiptsOfAPeriodGoToATemp() throws Exception {
		receipts();
		assertEquals("00000001;00000002;", all((String) task("RteLoadRCPUnReceive", YEAR + "01", "U000001").value(), "policyNo"));
	}

	@Test
	void moveBoxMovesOnlyTheUsersReceipts() throws Exception {
		receipts();
		assertEquals(true, task("RteMoveBox", YEAR, YY + "00009", vec(new String[] {"00000001", "100000000001"}, new String[] {"00000002", "100000000002"}), "U000001").value());
		// In file order, the first receipt now sits in the new box and keeps its former box as
		// oldBox, while the second, owned by another user, stays where it was.
		assertEquals(YY + "00009|" + YY + "00001;" + YY + "00001|;" + YY + "00002|;", all(RCP, "curBox", "oldBox"));
	}

	@Test
	void loadsByPeriodBoxAndAdminBox() throws Exception {
		receipts();
		assertEquals("00000001;", all((String) task("RteNewRCPLoad", 1, YEAR, YEAR + "01", "001", "U000001").value(), "policyNo"));
		assertEquals("00000001;00000002;", all((String) task("RteRCPLoad", 1, YEAR, YEAR + "01", "001", "9999999").value(), "policyNo"));
		assertEquals("00000002;", all((String) task("RteRCPLoad", 2, YEAR, YY + "00001", "U000002").value(), "policyNo"));
		assertEquals("U000001|00000001|0000000007;U000002|00000002|0000000007;",
				all((String) task("RteRCPLoad", 6, "0000000007", "x").value(), "userID", "policyNo", "adminBox"));
		assertEquals("00000003|0000000000;", all((String) task("RteRCPLoad", 3, YEAR + "01", "002", "x").value(), "policyNo", "adminBox"));
	}

	@Test
	void receivedClearsOrMarksTheStatus() throws Exception {
		receipts();
		assertEquals(true, task("RteRCPReceived", YEAR + "01", vec((Object) new String[] {"00000001", "100000000001", "O"}), "U000001").value());
		assertEquals(true, task("RteRCPReceivedMarkR", YEAR + "01", vec((Object) new String[] {"00000002", "100000000002", "O"}), "U000001").value());
		// all gives ;R;; for the three rows, so after the swap the first receipt reads as cleared,
		// the second as R, and the third as untouched.
		assertEquals("|R||", all(RCP, "status").replace(";", "|"));
		assertEquals(2, task("RteRCPReceived", "2400", vec((Object) new String[] {"1", "2", "O"}), "U000001").status());
	}

	@Test
	void runUpdateFileWidensShortBoxNumbers() throws Exception {
		file("rcp2554@warehouse", "policyNo=00000001;curBox=0012", "policyNo=00000002;curBox=5400013");
		RunUpdateFile.main(new String[0]);
		// The four-digit box value is expected to be widened to seven digits, 0012 becoming
		// 5400012, while the value that already has seven digits stays as it is.
		assertEquals("5400012;5400013;", all("rcp2554@warehouse", "curBox"));
	}
}
