package rte.bl.insuredocument.stationery;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import manit.Layout;
import manit.M;
import manit.MasicInputStream;
import manit.Mrecord;
import manit.rte.Result;
import rte.bl.insuredocument.TempMasicFile;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.Assemble;
import utility.support.DateInfo;
import utility.support.MyVector;

class StationeryTest {

	static final String P = "rte.bl.insuredocument.stationery.";
	static final String YEAR = DateInfo.sysDate().substring(0, 4), TODAY = DateInfo.sysDate();

	@BeforeEach
	void data() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
		file("stationery@insuredocument", "code=A1;type=A;detail=Pen;minimum=5;balance=10", "code=B2;type=B;detail=Ink;minimum=5;balance=20",
				"code=C3;type=C;detail=Clip;minimum=9;balance=1");
		file("askstationerytemp@insuredocument", "code=A1;userID=U000001;toAskDate=25560105;toAsk=3;approveDate=00000000",
				"code=A1;userID=U000002;toAskDate=25560106;toAsk=4;approveDate=25560107", "code=B2;userID=U000001;toAskDate=25560105;toAsk=2;approveDate=00000000");
		file("tobuystationerytemp@insuredocument", "code=A1;userID=U000001;toBuyDate=25560105;toBuy=2");
		file("tobuystationery" + YEAR + "@insuredocument", "code=A1;userID=U000001;toBuyDate=25560101;toBuy=5;receiveDate=00000000",
				"code=A1;userID=U000001;toBuyDate=25560102;toBuy=8;receiveDate=25560103");
	}

	static Result task(String cls, Object param) {
		return PublicRte.getResult("blinsuredocument", P + cls, param);
	}

	static MyVector vec(Object... items) {
		MyVector v = new MyVector();
		v.addAll(java.util.Arrays.asList(items));
		return v;
	}

	static String c30(String code) {
		return String.format("%-30s", code);
	}

	static String all(String fullName, String... fields) throws Exception {
		return rows(CFile.opens(fullName), fields);
	}

	static String rows(Mrecord f, String... fields) {
		StringBuilder b = new StringBuilder();
		for (boolean ok = f.first(); ok; ok = f.next()) {
			for (String field : fields)
				b.append(f.get(field).trim()).append(field == fields[fields.length - 1] ? "" : ",");
			b.append(' ');
		}
		return b.toString().trim();
	}

	/** Runs the report through FileMaker as a client does and reads its stream back. */
	static String report(String cls, String layout, String fields, String... args) throws Exception {
		Object[] p = new Object[4 + args.length];
		System.arraycopy(new String[] {"false", "serviceapp", P + cls, "rptservice"}, 0, p, 0, 4);
		System.arraycopy(args, 0, p, 4, args.length);
		Result r = PublicRte.getClientResult("blservice", "rte.FileMaker", p);
		assertEquals(0, r.status(), String.valueOf(r.value()));
		Mrecord st = CFile.opens("reportstatus@serviceapp");
		for (int i = 0; i < 200 && !st.equal((String) r.value()); i++)
			Thread.sleep(50);
		assertEquals("1", st.get("status"));
		TempMasicFile tmp = new TempMasicFile("rptservice", Layout.parse(layout));
		tmp.buildTemp();
		new Assemble().getFile(new MasicInputStream((String) r.value()), tmp);
		return rows(tmp, fields.split(" "));
	}

	@Test
	void askToBuyAddsEachRowToTheTempFile() throws Exception {
		MyVector v = vec("U000003", "25560110", new String[] {"B2", "Ink", "6"}, new String[] {"C3", "Clip", "7"});
		assertEquals("insert..ok", task("AskToBuyStationery", v).value());
		assertEquals("A1,25560105,2 B2,25560110,6 C3,25560110,7", all("tobuystationerytemp@insuredocument", "code", "toBuyDate", "toBuy"));
	}

	@Test
	void approveThenReceiveToBuyMovesTheRequestAndAddsToBalance() throws Exception {
		MyVector rows = vec(new String[][] {{c30("A1"), "25560105"}});
		assertEquals(0, task("ForApproveToBuy", new Object[] {"S", "B000001", rows}).status());
		assertEquals("", all("tobuystationerytemp@insuredocument", "code"));
		rows = vec(new String[][] {{c30("A1"), "2", "R000001", "25560105"}});
		assertEquals(0, task("ForApproveToBuy", new Object[] {"R", rows}).status());
		assertEquals("25560101,00000000 25560102,25560103 25560105," + TODAY,
				all("tobuystationery" + YEAR + "@insuredocument", "toBuyDate", "receiveDate"));
		assertEquals("12 20 1", all("stationery@insuredocument", "balance"));
	}

	@Test
	void requestSaveApproveReceiveAndCancel() throws Exception {
		MyVector v = vec("U000009", "25560201", new String[] {"C3", "Clip", "1"});
		assertEquals(0, task("RequestStationery", new Object[] {"S", v}).status());
		v = vec(new String[][] {{"A1", "U000001", "25560105", "3", "B000001"}});
		assertEquals(0, task("RequestStationery", new Object[] {"A", v}).status());
		assertEquals("7 20 1", all("stationery@insuredocument", "balance"));
		v = vec(new String[][] {{"A1", "U000001", "25560105"}});
		assertEquals(0, task("RequestStationery", new Object[] {"R", v}).status());
		file("askstationery" + YEAR + "@insuredocument");
		v = vec(new String[][] {{"B2", "U000001", "25560105"}});
		assertEquals(0, task("RequestStationery", new Object[] {"C", v}).status());
		assertEquals("A1,U000002 C3,U000009", all("askstationerytemp@insuredocument", "code", "userID"));
		assertEquals("A1," + TODAY + ",U000001", all("askstationery2556@insuredocument", "code", "receiveDate", "receiveUserID"));
		assertTrue(all("askstationery" + YEAR + "@insuredocument", "code", "receiveDate").endsWith("B2,XXXXXXXX"));
	}

	@Test
	void approvingMoreThanTheBalanceIsRefused() throws Exception {
		MyVector v = vec(new String[][] {{"A1", "U000001", "25560105", "11", "B000001"}});
		Result r = task("RequestStationery", new Object[] {"A", v});
		assertEquals(-1, r.status());
		assertEquals(M.stou("\u00c2\u00cd\u00b4\u00a4\u00a7\u00e0\u00cb\u00c5\u00d7\u00cd\u00e4\u00c1\u00e8\u00be\u00cd\u00a1\u00d1\u00ba \u00c2\u00cd\u00b4\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00e0\u00ba\u00d4\u00a1"), r.value());
		assertEquals("10 20 1", all("stationery@insuredocument", "balance"));
		assertEquals("00000000 25560107 00000000", all("askstationerytemp@insuredocument", "approveDate"));
	}

	@Test
	void saveAndDeleteKeepTheOldRecordInHistory() throws Exception {
		file("hisstationery@insuredocument");
		task("RteSaveDataStationery", new Object[] {new String[] {"A", "A1", "Pencil", "3", "0", "15"}, "U000001"});
		assertEquals(0, task("RteDeleteDataStationery", new Object[] {"U000002", "B2"}).status());
		assertEquals("A1,Pencil,15 C3,Clip,1", all("stationery@insuredocument", "code", "detail", "balance"));
		assertEquals("A1,Pen,U000001," + TODAY + " B2,Ink,U000002," + TODAY, all("hisstationery@insuredocument", "code", "detail", "userID", "modifyDate"));
	}

	@Test
	void searchEmployeeListsTheDepartmentWithTitles() throws Exception {
		file("tlorganize@srvpayroll", "group=01;department=02;division=03;work=04", "group=01;department=05;division=01;work=01");
		file("employee@srvpayroll", "employeeID=E000001;nameID=N1;department=01020304", "employeeID=E000002;nameID=N2;department=01020304",
				"employeeID=E000003;nameID=N3;department=01050101");
		file("name@srvpayroll", "nameID=N1;preNameCode=001;firstName=Somchai;lastName=Dee", "nameID=N2;preNameCode=000000;firstName=Suda;lastName=Ngam");
		file("prename@mstperson", "preNameCode=001;abbName=Mr.");
		Vector<?> v = (Vector<?>) task("RteSearchEmployeeByDepartment", new Object[] {"02"}).value();
		assertEquals(2, v.size());
		assertArrayEquals(new String[] {"E000001", "Mr." + c30("Somchai") + " " + c30("Dee")}, (String[]) v.get(0));
		assertEquals("Suda", ((String[]) v.get(1))[1].trim().substring(0, 4));
	}

	@Test
	void checkAllListsLowStockOfTheTypesWithReservedAndPending() throws Exception {
		assertEquals("A1,7,7", report("CheckAllStationery", "code:30 type:1 detail:200 minimum:5 balance:5 reserved:5 toBuy:5", "code reserved toBuy", "AB"));
	}

	@Test
	void getAllCopiesTheTypes() throws Exception {
		assertEquals("A1,Pen C3,Clip", report("GetAllStationery", "code:30 type:1 detail:200 minimum:5 toBuy:5 balance:5", "code detail", "AC"));
	}

	@Test
	void getAskListsWaitingApprovedAndOneUsersRequests() throws Exception {
		String l = "code:30 detail:200 userID:7 toAskDate:8 toAsk:5";
		assertEquals("A1,U000001 B2,U000001", report("GetAskStationery", l, "code userID", "T"));
		assertEquals("A1,U000002,25560107", report("GetAskStationery", l + " approveDate:8", "code userID approveDate", "N"));
		assertEquals("0,A1,3 0,B2,2", report("GetAskStationery", "status:1 code:30 detail:200 toAskDate:8 toAsk:5", "status code toAsk", "TU000001"));
	}

	@Test
	void getReportAskSumsTheMonthLeavingOutCancelled() throws Exception {
		file("askstationery2556@insuredocument", "code=A1;userID=U000001;toAskDate=25560105;toAsk=3", "code=A1;userID=U000002;toAskDate=25560120;toAsk=4",
				"code=B2;userID=U000001;toAskDate=25560105;toAsk=2;receiveUserID=XXXXXXX", "code=B2;userID=U000001;toAskDate=25560205;toAsk=9");
		assertEquals("A1,7", report("GetReportAskStationery", "code:30 detail:200 toAsk:10", "code toAsk", "255601"));
		assertEquals("25560105,A1,3", report("GetReportAskStationery", "userID:7 month:8 code:30 detail:200 toAsk:10", "month code toAsk", "255601", "U000001"));
	}

	@Test
	void getToBuyListsTempOrNotYetReceived() throws Exception {
		String l = "type:1 code:30 detail:200 toBuy:5 toBuyDate:8 userID:7";
		assertEquals("A1,2,25560105", report("GetToBuyStationery", l, "code toBuy toBuyDate", "T"));
		assertEquals("A1,5,25560101", report("GetToBuyStationery", l, "code toBuy toBuyDate", "Y"));
	}
}
