/*
 * Runs the stationery business tasks in-process against fixture files that data() rebuilds before
 * every test, and checks the files or report output they leave. Plain tasks go through task(), and
 * their effect is read back with all(), which flattens a file into space-separated records of
 * comma-joined trimmed fields. Report tasks go through report(), which starts them via FileMaker
 * as a client and waits on the report status record. It then loads the returned stream into a
 * temporary file built from a "name:width" layout and flattens that the same way.
 */
package rte.bl.insuredocument.stationery;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.*;
import java.util.stream.Stream;

import org.junit.jupiter.api.*;

import manit.*;
import manit.rte.Result;
import rte.bl.insuredocument.TempMasicFile;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.*;

class StationeryTest {

	/**
	 * TODAY comes from DateInfo.sysDate() and Y is its first four characters, which name the
	 * per-year files such as "tobuystationery" + Y; P prefixes every task class name and D is the
	 * file suffix.
	 */
	static final String P = "rte.bl.insuredocument.stationery.", D = "@insuredocument", TODAY = DateInfo.sysDate(), Y = TODAY.substring(0, 4);

	@BeforeEach
	void data() throws Exception {
		// Every test starts from these same records, so the balances 10, 20 and 1 of A1, B2 and C3
		// are the baseline for assertions such as "10 20 1".
		freshRoot();
		PublicRte.setRemote(false);
		file("stationery" + D, "code=A1;type=A;detail=Pen;minimum=5;balance=10", "code=B2;type=B;detail=Ink;minimum=5;balance=20", "code=C3;type=C;detail=Clip;balance=1");
		String a = "userID=U1;toAskDate=25560105;approveDate=00000000;code=";
		// U1 has two pending asks (A1×3 and B2×2, approveDate all zeros); U2 has A1×4 already
		// approved on 25560107.
		file("askstationerytemp" + D, a + "A1;toAsk=3", "code=A1;userID=U2;toAskDate=25560106;toAsk=4;approveDate=25560107", a + "B2;toAsk=2");
		file("tobuystationerytemp" + D, "code=A1;toBuyDate=25560105;toBuy=2");
		// The yearly to-buy file holds one unreceived A1×5 (receiveDate zeros) and one A1×8
		// received on 25560103.
		file("tobuystationery" + Y + D, "code=A1;toBuyDate=25560101;toBuy=5;receiveDate=00000000", "code=A1;toBuyDate=25560102;toBuy=8;receiveDate=25560103");
	}

	static Result task(String cls, Object... param) {
		return PublicRte.getResult("blinsuredocument", P + cls, param);
	}

	/**
	 * Each argument becomes one element, so a String[] or String[][] passed in stays a single
	 * element of the vector.
	 */
	static MyVector vec(Object... items) {
		MyVector v = new MyVector();
		v.addAll(Arrays.asList(items));
		return v;
	}

	/**
	 * Walks the records from first() until next() returns false, so an empty file yields "". Empty
	 * fields still leave their comma, as in "A1,2, B2,6,U3" for a record with no userID.
	 */
	static String rows(Mrecord f, String fields) {
		StringJoiner b = new StringJoiner(" ");
		for (boolean ok = f.first(); ok; ok = f.next()) {
			StringJoiner r = new StringJoiner(",");
			for (String field : fields.split(" "))
				r.add(f.get(field).trim());
			b.add(r.toString());
		}
		return b.toString();
	}

	static String all(String name, String fields) throws Exception {
		return rows(CFile.opens(name + D), fields);
	}

	/** Runs the report through FileMaker as a client does and reads its stream back. */
	static String report(String cls, String layout, String fields, String... args) throws Exception {
		String[] p = {"false", "serviceapp", P + cls, "rptservice"};
		Result r = PublicRte.getClientResult("blservice", "rte.FileMaker", Stream.concat(Arrays.stream(p), Arrays.stream(args)).toArray(String[]::new));
		Mrecord st = CFile.opens("reportstatus@serviceapp");
		// Polls up to 200 times at 50 ms, about ten seconds, for the status record keyed by the
		// returned value, and then requires status "1".
		for (int i = 0; i < 200 && !st.equal((String) r.value()); i++)
			Thread.sleep(50);
		assertEquals("1", st.get("status"));
		// The layout widths must match the record the report writes, or the assembled fields
		// shift.
		TempMasicFile tmp = new TempMasicFile("rptservice", Layout.parse(layout));
		tmp.buildTemp();
		new Assemble().getFile(new MasicInputStream((String) r.value()), tmp);
		return rows(tmp, fields);
	}

	@Test
	void askToBuy() throws Exception {
		// This task is called with an empty module name, unlike task(). The new B2 and C3 rows for
		// U3 follow the existing A1 row, which has no userID.
		PublicRte.getResult("", P + "AskToBuyStationery", vec("U3", "25560110", new String[] {"B2", "", "6"}, new String[] {"C3", "", "7"}));
		assertEquals("A1,2, B2,6,U3 C3,7,U3", all("tobuystationerytemp", "code toBuy userID"));
	}

	@Test
	void approveThenReceiveToBuy() throws Exception {
		// Codes are padded to 30 characters, the code width used in the layouts.
		String a1 = String.format("%-30s", "A1");
		task("ForApproveToBuy", "S", "B1", vec(new String[][] {{a1, "25560105"}}));
		assertEquals("", all("tobuystationerytemp", "code"));
		// Receiving A1×2 adds a row dated TODAY and raises A1 from 10 to 12. The older unreceived
		// A1×5 row keeps its zero date.
		task("ForApproveToBuy", "R", vec(new String[][] {{a1, "2", "R1", "25560105"}}));
		assertEquals("00000000 25560103 " + TODAY, all("tobuystationery" + Y, "receiveDate"));
		assertEquals("12 20 1", all("stationery", "balance"));
	}

	@Test
	void receiveTakesEachApprovedRowOnce() throws Exception {
		String d = ";toBuyDate=25560110;receiveDate=", a1 = String.format("%-30s", "A1"), b2 = String.format("%-30s", "B2");
		// This replaces the yearly file with three rows: two unreceived A1 rows and a B2 row whose
		// receiveDate is not zeros.
		file("tobuystationery" + Y + D, "code=A1;userID=U1;toBuy=3" + d + "00000000", "code=A1;userID=U2;toBuy=4" + d + "00000000", "code=B2;userID=U1;toBuy=5" + d + "XXXXXXXX");
		task("ForApproveToBuy", "R", vec(new String[][] {{a1, "3", "R1", "25560110"}, {a1, "4", "R1", "25560110"}, {b2, "5", "R1", "25560110"}}));
		task("ForApproveToBuy", "R", vec(new String[][] {{a1, "3", "R1", "25560110"}}));
		// A1 rises only by 3+4 to 17 even though the A1×3 row is received twice. B2 stays at 20
		// because its row never matched as unreceived.
		assertEquals("17 20 1", all("stationery", "balance"));
		assertEquals(TODAY + " " + TODAY + " XXXXXXXX", all("tobuystationery" + Y, "receiveDate"));
	}

	@Test
	void requestSaveApproveReceiveAndCancel() throws Exception {
		task("RequestStationery", "S", vec("U9", "25560201", new String[] {"C3", "", "1"}));
		// Approving U1's A1×3 takes A1's balance from 10 to 7. UserIDs are padded to the
		// 7-character userID width.
		assertEquals(0, task("RequestStationery", "A", vec(new String[][] {{"A1", "U1     ", "25560105", "3", "B1"}})).status());
		assertEquals("7 20 1", all("stationery", "balance"));
		task("RequestStationery", "R", vec(new String[][] {{"A1", "U1     ", "25560105"}}));
		file("askstationery" + Y + D);
		task("RequestStationery", "C", vec(new String[][] {{"B2", "U1     ", "25560105"}}));
		// The temp file keeps U2's approved A1 and the newly saved C3 for U9. The received A1 and
		// the cancelled B2 are gone from it.
		assertEquals("A1,U2 C3,U9", all("askstationerytemp", "code userID"));
		assertEquals("A1," + TODAY, all("askstationery2556", "code receiveDate"));
		assertEquals("B2,XXXXXXXX", all("askstationery" + Y, "code receiveDate"));
	}

	@Test
	void approvingMoreThanTheBalanceIsRefused() throws Exception {
		// Asking to approve 11 against a balance of 10 returns status -1 and leaves every balance
		// unchanged.
		assertEquals(-1, task("RequestStationery", "A", vec(new String[][] {{"A1", "U1     ", "25560105", "11", "B1"}})).status());
		assertEquals("10 20 1", all("stationery", "balance"));
	}

	@Test
	void saveAndDeleteKeepTheOldRecordInHistory() throws Exception {
		file("hisstationery" + D);
		task("RteSaveDataStationery", new String[] {"A", "A1", "Pencil", "3", "0", "15"}, "U1");
		task("RteDeleteDataStationery", "U2", "B2");
		assertEquals("A1,Pencil C3,Clip", all("stationery", "code detail"));
		// The history holds the records as they were before the change (A1 still "Pen"), each
		// stamped with the user who changed or deleted it.
		assertEquals("A1,Pen,U1 B2,Ink,U2", all("hisstationery", "code detail userID"));
	}

	@Test
	void searchEmployee() throws Exception {
		file("tlorganize@srvpayroll", "group=01;department=02;division=03;work=04", "group=01;department=05");
		// E1 and E2 sit in organisation code 01020304 under department 02. E3 sits under 0105, so
		// only two rows come back.
		file("employee@srvpayroll", "employeeID=E1;nameID=N1;department=01020304", "employeeID=E2;nameID=N2;department=01020304", "employeeID=E3;department=0105");
		file("name@srvpayroll", "nameID=N1;preNameCode=001;firstName=Som;lastName=Dee", "nameID=N2;preNameCode=000000;firstName=Suda");
		file("prename@mstperson", "preName=001;abbName=Mr.");
		Vector<?> v = (Vector<?>) task("RteSearchEmployeeByDepartment", "02").value();
		assertEquals(2, v.size());
		// The name is abbName followed by firstName and lastName, each padded to 30. E2's
		// preNameCode has no prename record.
		assertArrayEquals(new String[] {"E1     ", String.format("Mr.%-30s %-30s", "Som", "Dee")}, (String[]) v.get(0));
		assertEquals("Suda", ((String[]) v.get(1))[1].trim());
	}

	@Test
	void checkAll() throws Exception {
		// Only A1 is listed. Its reserved 7 matches its asks 3+4, and its toBuy 7 matches the
		// pending 2 plus the unreceived 5.
		assertEquals("A1,7,7", report("CheckAllStationery", "code:30 type:1 detail:200 minimum:5 balance:5 reserved:5 toBuy:5", "code reserved toBuy", "AB"));
	}

	@Test
	void getAll() throws Exception {
		// "AC" selects the items of types A and C, so B2 of type B is left out.
		assertEquals("A1 C3", report("GetAllStationery", "code:30 type:1 detail:200 minimum:5 toBuy:5 balance:5", "code", "AC"));
	}

	@Test
	void getAsk() throws Exception {
		String l = "code:30 detail:200 userID:7 toAskDate:8 toAsk:5";
		// "T" lists U1's pending asks and "N" the approved one. "TU1     " adds a 7-wide user and
		// a status column.
		assertEquals("A1,U1 B2,U1", report("GetAskStationery", l, "code userID", "T"));
		assertEquals("A1,25560107", report("GetAskStationery", l + " approveDate:8", "code approveDate", "N"));
		assertEquals("0,A1,3 0,B2,2", report("GetAskStationery", "status:1 code:30 detail:200 toAskDate:8 toAsk:5", "status code toAsk", "TU1     "));
	}

	@Test
	void getReportAskLeavesOutCancelled() throws Exception {
		String a = "userID=U1;toAskDate=25560105;code=";
		// Month 255601 gives A1 3+4=7. Both B2 rows drop out: one carries the cancel mark in
		// receiveUserID and the other is dated in 255602.
		file("askstationery2556" + D, a + "A1;toAsk=3", "code=A1;userID=U2;toAskDate=25560120;toAsk=4", a + "B2;toAsk=2;receiveUserID=XXXXXXX", a + "B2;toAskDate=25560205");
		assertEquals("A1,7", report("GetReportAskStationery", "code:30 detail:200 toAsk:10", "code toAsk", "255601"));
		assertEquals("A1,3", report("GetReportAskStationery", "userID:7 month:8 code:30 detail:200 toAsk:10", "code toAsk", "255601", "U1     "));
	}

	@Test
	void getToBuy() throws Exception {
		String l = "type:1 code:30 detail:200 toBuy:5 toBuyDate:8 userID:7";
		assertEquals("A1,2", report("GetToBuyStationery", l, "code toBuy", "T"));
		// "Y" reads the yearly file, where only the unreceived A1×5 counts; "T" reads the pending
		// temp A1×2.
		assertEquals("A1,5", report("GetToBuyStationery", l, "code toBuy", "Y"));
	}
}
