/*
 * Exercises the insure-document tasks and reports in this JVM. Each test starts from a fresh data
 * root, seeds files with file(), and calls either a task through PublicRte or a report through
 * FileMaker. Tasks answer a Result whose status and value are checked directly. Reports write a
 * stream and record their status in reportstatus; their rows are read back into a temp file built
 * from a "name:width" spec. The helpers turn files and rows into compact strings such as "a|b;" or
 * "a,b c,d", so each expectation fits on one line.
 */
package rte.bl.insuredocument;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Vector;

import layout.insuredocument.*;
import manit.M;
import manit.Masic;
import manit.MasicInputStream;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.mis.MisDBFnc;
import utility.rteutility.PublicRte;
import utility.support.Assemble;
import utility.support.DateInfo;

public class InsureDocumentTest {

	/**
	 * Every test starts with an empty root and local mode, so files and the remote switch left by
	 * an earlier test cannot leak in.
	 */
	@BeforeEach
	void root() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
	}

	/**
	 * The group is always blinsuredocument and the class is taken from this package. param is
	 * passed unchanged, so a test can send a Vector, an Object[] or a bare String to check how a
	 * task treats a wrong argument shape.
	 */
	static Result task(String cls, Object param) {
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument." + cls, param);
	}

	/** Runs the report through FileMaker as a client does; reads its rows back in the report's layout "f:w,f:w" and shows the fields named. */
	static String report(String cls, String layout, String show, String... args) throws Exception {
		// The report must reach status 1 before its rows are read. A spec such as
		// "docCode:2,docName:50" is split into the names {docCode, docName} and the widths {2, 50}
		// of the temp file that receives the stream.
		String stream = fileMaker("insureapp", "insureapp", cls, args);
		assertEquals("1", status(stream));
		String[] l = layout.split(",");
		TempMasicFile t = new TempMasicFile("insureapp", Arrays.stream(l).map(x -> x.split(":")[0]).toArray(String[]::new),
				Arrays.stream(l).mapToInt(x -> Integer.parseInt(x.split(":")[1])).toArray());
		// The temp file is built before the stream is assembled into it.
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream(stream), t);
		return rows(t, show.split(","));
	}

	/** Runs the report of this folder through FileMaker, as a client does; the stream's name. */
	static String fileMaker(String appserv, String db, String cls, String... args) {
		// The first four slots are the flag "false", the application server, the full report class
		// and the database; the report's own arguments follow. Two report arguments therefore give
		// an array of six.
		Object[] p = new Object[4 + args.length];
		System.arraycopy(new Object[] {"false", appserv, "rte.bl.insuredocument." + cls, db}, 0, p, 0, 4);
		System.arraycopy(args, 0, p, 4, args.length);
		return (String) PublicRte.getResult("blservice", "rte.FileMaker", p).value();
	}

	/** The status the report wrote in reportstatus@appserv for its stream. */
	static String status(String appserv, String stream) throws Exception {
		// openbuild is used so that the status file exists even before any report has written to
		// it. The loop waits up to 200 × 20 ms for the stream's key to appear, then reads the
		// status field of the record.
		Mrecord st = CFile.openbuild("reportstatus@" + appserv);
		for (int i = 0; i < 200 && !st.equal(stream); i++)
			Thread.sleep(20);
		return st.get("status");
	}

	/**
	 * Status of a report run on the insureapp server.
	 */
	static String status(String stream) throws Exception {
		return status("insureapp", stream);
	}

	/**
	 * Runs a report and answers only its status, for cases where a code such as 2 or 8 is the
	 * result under test.
	 */
	static String reportStatus(String cls, String... args) throws Exception {
		return status(fileMaker("insureapp", "insureapp", cls, args));
	}

	/**
	 * Wraps the arguments in the Vector shape that the maintenance tasks take.
	 */
	static Vector<Object> vec(Object... o) {
		return new Vector<>(Arrays.asList(o));
	}

	/** A record of the layout with the fields given as "f=v;f=v", as bytes the screens send. */
	static byte[] rec(Record r, String fields) {
		// Each "f=v" pair is split at its first '='. Fields not named keep whatever r held before,
		// which is why callers pass a fresh copy(). Reusing one record, as the rate record does
		// when only its price changes, keeps the earlier fields.
		for (String pair : fields.split(";"))
			r.set(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		return r.getBytes();
	}

	/** The rows of a file or of String[]s, each field trimmed: "a|b;c|d;". */
	static String rows(Mrecord t, String... f) {
		// Walks the file in key order from first(). Fields are joined with '|' and each record
		// ends with ';', so two records give "a1|b1;a2|b2;" and an empty file gives "".
		StringBuilder b = new StringBuilder();
		for (boolean ok = t.first(); ok; ok = t.next()) {
			for (int i = 0; i < f.length; i++)
				b.append(t.get(f[i]).trim()).append(i == f.length - 1 ? ";" : "|");
		}
		return b.toString();
	}

	static String all(String file, String... f) throws Exception {
		// Opens a stored file by name and renders the named fields with rows.
		return rows(CFile.opens(file), f);
	}

	static String rows(Iterable<?> v) {
		// Each element must be a String[]. Null entries print as "null" and the others are
		// trimmed, so {"01 ", "X"} becomes "01|X;".
		StringBuilder b = new StringBuilder();
		for (Object o : v)
			b.append(String.join("|", Arrays.stream((String[]) o).map(x -> x == null ? "null" : x.trim()).toArray(String[]::new))).append(';');
		return b.toString();
	}

	@Test
	void mTestClosesRangesFullyUsed() throws Exception {
		// Three stock ranges are seeded: two with status R whose currentNo has reached lastNo, and
		// one with status W.
		file("stockdepart@insuredocument", "statusStock=R;deptCode=123;docCode=01;startNo=5;lastNo=5;currentNo=5",
				"statusStock=R;deptCode=123;docCode=01;startNo=1;lastNo=9;currentNo=9",
				"statusStock=W;deptCode=124;docCode=01;startNo=7;lastNo=7;currentNo=7");
		// out captures what main prints so that the printed range can be checked.
		String printed = out(() -> MTest.main(new String[0]));
		assertTrue(printed.contains("startNo : 5"), printed);
		Mrecord f = CFile.opens("stockdepart@insuredocument");
		StringBuilder status = new StringBuilder();
		for (boolean ok = f.first(); ok; ok = f.next())
			status.append(f.get("statusStock"));
		// Read in key order, the statuses give C, R, W. Exactly one R range has been closed to C,
		// the other R range and the W range are unchanged, and the printout names startNo 5.
		assertEquals("CRW", status.toString());
	}

	@Test
	void mTestRemapsTwoDepartmentsAndReopensStock() throws Exception {
		file("stockdepart@insuredocument", "statusStock=C;deptCode=1420;docCode=01;startNo=1", "statusStock=W;deptCode=6210;docCode=01;startNo=2",
				"statusStock=S;deptCode=123;docCode=01;startNo=3");
		// updateStockDepart is called directly instead of through main. Read in key order, every
		// record comes back R, with codes 002, 123 and 799. The two seeded codes 1420 and 6210 are
		// no longer on file; 123 keeps its code.
		new MTest().updateStockDepart();
		Mrecord f = CFile.opens("stockdepart@insuredocument");
		StringBuilder b = new StringBuilder();
		for (boolean ok = f.first(); ok; ok = f.next())
			b.append(f.get("statusStock")).append(f.get("deptCode").trim()).append(' ');
		assertEquals("R002 R123 R799 ", b.toString());
	}

	@Test
	void tstSplitsRemainderIntoBooks() throws Exception {
		// With arguments 100 and 250 the printout counts 250, then 150, and lists three ranges,
		// the last one short (201-250). With 50 nothing is split and one start/last pair is
		// printed. With 200 the ranges end exactly at 200.
		assertEquals(" unitRem is less than numSheet \n num = 250\n num = 150\n i = 0 1-100\n i = 1 101-200\n i = 2 201-250\n",
				out(() -> tst.main(new String[] {"100", "250", "1", "250"})));
		assertEquals(" startNo : 1\n lastNo\t : 50\n", out(() -> tst.main(new String[] {"100", "50", "1", "50"})));
		assertEquals(" unitRem is less than numSheet \n num = 200\n num = 100\n i = 0 1-100\n i = 1 101-200\n", out(() -> tst.main(new String[] {"100", "200", "1", "200"})));
	}

	@Test
	void maintainAgentDepartmentDocumentAndBudget() throws Exception {
		file("agentPrintery@insuredocument", "agentCode=01;agentName=A;agentStatus=Y");
		// The maintenance tasks answer a Vector whose first element reports success. S of the new
		// code 02 gives TRUE.
		Vector<?> v = (Vector<?>) task("RteMaintainAgent", vec("S", "02", "B", "Y")).value();
		assertEquals(Boolean.TRUE, v.get(0));
		// S of the existing code 01 is refused with FALSE, and a message String comes in the
		// second slot.
		v = (Vector<?>) task("RteMaintainAgent", vec("S", "01", "C", "Y")).value();
		assertEquals(Boolean.FALSE, v.get(0));
		assertTrue(v.get(1) instanceof String);
		// U rewrites the name and status of 01 in place, so the file ends as 01|AA|N followed by
		// the new 02.
		task("RteMaintainAgent", vec("U", "01", "AA", "N"));
		assertEquals("01|AA|N;02|B|Y;", all("agentPrintery@insuredocument", "agentCode", "agentName", "agentStatus"));

		file("depart@insuredocument", "deptCode=123;deptName=X;deptStatus=A");
		// Department: S adds 456, U of the unknown code 999 answers FALSE, and D removes 123, so
		// only 456 remains.
		assertEquals(Boolean.TRUE, ((Vector<?>) task("RteMaintainDepartment", vec("S", "456", "Y", "A")).value()).get(0));
		assertEquals(Boolean.FALSE, ((Vector<?>) task("RteMaintainDepartment", vec("U", "999", "Z", "A")).value()).get(0));
		task("RteMaintainDepartment", vec("D", "123", "", ""));
		assertEquals("456|Y;", all("depart@insuredocument", "deptCode", "deptName"));

		// RteMaintainBudget answers an Object[] whose fifth element is today's system date.
		Object[] b = (Object[]) task("RteMaintainBudget", new Object[] {"S", "2026", "100000", "U01"}).value();
		assertEquals(DateInfo.sysDate(), b[4]);
		// A second S for the same year replaces the amount, so F of 2026 reads 250000. F of a year
		// with no record answers a one-element array, and a bare String in place of the array ends
		// in status -1.
		task("RteMaintainBudget", new Object[] {"S", "2026", "250000", "U02"});
		b = (Object[]) task("RteMaintainBudget", new Object[] {"F", "2026"}).value();
		assertEquals("250000", ((String) b[2]).trim());
		assertEquals(1, ((Object[]) task("RteMaintainBudget", new Object[] {"F", "2025"}).value()).length);
		assertEquals(-1, task("RteMaintainBudget", "S").status());
	}

	@Test
	void maintainDocumentsWithDepartmentsAndStock() throws Exception {
		file("document@insuredocument", "docCode=01;docName=Receipt;minimumAmount=5");
		assertEquals(Boolean.TRUE, ((Vector<?>) task("RteMaintainDocument", vec("S", "02", "Form", "9", "A", "R")).value()).get(0));
		assertEquals(Boolean.FALSE, ((Vector<?>) task("RteMaintainDocument", vec("D", "07", "", "", "", "")).value()).get(0));
		file("departstatistic@insuredocument", "deptCode=123;docCode=03;lotAmount=1;status=A");
		// Rtemp builds an ad hoc layout from names and widths, matching the department rows the
		// screen sends; each row is filled on its own copy().
		Record d = new utility.cfile.Rtemp(new String[] {"deptCode", "deptName", "minimumAmount", "lotAmount", "docStatus", "flag"}, new int[] {4, 50, 10, 10, 1, 1});
		Vector<Object> depts = vec(rec(d.copy(), "deptCode=123;minimumAmount=10;lotAmount=100;docStatus=A"), rec(d.copy(), "deptCode=4567;lotAmount=50;docStatus=A"));
		file("stockdocument@insuredocument");
		Vector<Object> stock = vec(rec(new Rstockdocument(), "docCode=03;reciveDate=20260101;startNo=000000000001;lastNo=000000000100;status=N"));
		// RteMaintainDoc takes three parts: the document fields, the department rows and the stock
		// rows. Saving document 03 writes the document, one departstatistic row per department
		// with the lotAmount sent, and the single stock range.
		Result res = task("RteMaintainDoc", new Object[] {vec("S", "03", "Card", "5", "A", "R", "0"), depts, stock});
		assertEquals(0, res.status(), "" + res.value());
		assertEquals(Boolean.TRUE, ((Vector<?>) res.value()).get(0));
		assertEquals("01|Receipt;02|Form;03|Card;", all("document@insuredocument", "docCode", "docName"));
		assertEquals("123|03|100;4567|03|50;", all("departstatistic@insuredocument", "deptCode", "docCode", "lotAmount"));
		assertEquals("03|000000000001|N;", all("stockdocument@insuredocument", "docCode", "startNo", "status"));
		// The search joins the statistic of department 123 with its document: code, name, minimum
		// 10, lot 100 and status A.
		assertEquals("03|Card|10|100|A;", rows((Vector<?>) task("RteSearchDeptstatistic", "123").value()));
		file("stockdocument@insuredocument", "docCode=03;reciveDate=20260101;startNo=000000000001;lastNo=000000000100;status=N",
				"docCode=03;reciveDate=20260101;startNo=000000000101;lastNo=000000000200;status=N");
		// Rows flagged D remove matching stock ranges. The range 101..200 is on file and goes,
		// while 201..300 dated the next day matches nothing, so only 1..100 remains.
		stock = vec(rec(new Rstockdocument(), "docCode=03;reciveDate=20260101;startNo=000000000101;lastNo=000000000200;flag=D"),
				rec(new Rstockdocument(), "docCode=03;reciveDate=20260102;startNo=000000000201;lastNo=000000000300;flag=D"));
		task("RteMaintainDoc", new Object[] {vec("S", "03", "Card", "5", "A", "R", "0"), new Vector<>(), stock});
		assertEquals("03|000000000001;", all("stockdocument@insuredocument", "docCode", "startNo"));
		// Two rows for department 12 in one call leave a single record carrying the later lot
		// amount, 70, and the other departments are unchanged.
		task("RteMaintainDoc", new Object[] {vec("S", "03", "Card", "5", "A", "R", "0"), vec(rec(d.copy(), "deptCode=12;lotAmount=60;docStatus=A"), rec(d.copy(), "deptCode=12;lotAmount=70;docStatus=A")), new Vector<>()});
		assertEquals("12|03|70;123|03|100;4567|03|50;", all("departstatistic@insuredocument", "deptCode", "docCode", "lotAmount"));
	}

	@Test
	void maintainDepartWritesStatisticsAndCancels() throws Exception {
		file("depart@insuredocument");
		file("departstatistic@insuredocument");
		file("publisherdetail@insuredocument", "agentCode=01;docCode=05;unitRem=200");
		Vector<Object> dep = vec(rec(new Rdepart(), "deptCode=777;deptName=Sales;deptStatus=A"));
		Vector<Object> st = vec(rec(new Rdepartstatistic(), "deptCode=777;docCode=05;lotAmount=200;status=A"),
				rec(new Rdepartstatistic(), "deptCode=777;docCode=06;lotAmount=300;status=A"));
		// RteMaintainDepart takes a mode, the department rows and their statistic rows.
		Result res = task("RteMaintainDepart", new Object[] {"S", dep, st});
		assertEquals(0, res.status(), "" + res.value());
		Object[] r = (Object[]) res.value();
		// The answer is an Object[]: TRUE first and the two statistic rows in the third slot.
		// lowerdepart ends with only the doc 05 row, the one with a publisherdetail record whose
		// unitRem of 200 equals its lot.
		assertEquals(Boolean.TRUE, r[0]);
		assertEquals(2, ((Vector<?>) r[2]).size());
		assertEquals("777|05|200;", all("lowerdepart@insuredocument", "deptCode", "docCode", "lotAmount"));
		// D does not remove anything: the department and every one of its statistic rows are
		// marked C.
		r = (Object[]) task("RteMaintainDepart", new Object[] {"D", dep, new Vector<>()}).value();
		assertEquals("777|Sales|C;", all("depart@insuredocument", "deptCode", "deptName", "deptStatus"));
		assertEquals("C;C;", all("departstatistic@insuredocument", "status"));
		// F with nothing after the mode answers status 1.
		assertEquals(1, task("RteMaintainDepart", new Object[] {"F"}).status());
		dep = vec(rec(new Rdepart(), "deptCode=12;deptName=Two;deptStatus=A"));
		// Saving department 12 twice for doc 05 updates the same row, so its lot is the second
		// value, 200, and no duplicate appears.
		task("RteMaintainDepart", new Object[] {"S", dep, vec(rec(new Rdepartstatistic(), "deptCode=12;docCode=05;lotAmount=100;status=A"))});
		task("RteMaintainDepart", new Object[] {"S", dep, vec(rec(new Rdepartstatistic(), "deptCode=12;docCode=05;lotAmount=200;status=A"))});
		assertEquals("12|05|200;777|05|200;777|06|300;", all("departstatistic@insuredocument", "deptCode", "docCode", "lotAmount"));
	}

	@Test
	void searchDepartAndBranchByCodeLength() throws Exception {
		file("depart@unwtable", "code=123;departName=A", "code=4567;departName=B", "code=12;departName=C");
		// "7" returns the four- and three-character codes, 4567 before 123. "2" returns the
		// two-character code, "5" finds nothing and answers 1, and an Integer in place of the
		// String is refused with -1.
		assertEquals("4567|B|;123|A|;", rows((Vector<?>) task("SearchDepart", "7").value()));
		assertEquals("12|C|;", rows((Vector<?>) task("SearchDepart", "2").value()));
		assertEquals(1, task("SearchDepart", "5").status());
		assertEquals(-1, task("SearchDepart", 7).status());
		file("brafile@commontable", "branch=001;code=001;departName=One", "branch=002;code=0002;departName=Two");
		// SearchAllBranch with "7" returns branch 001 only; the branch whose code has four
		// characters is left out.
		assertEquals("001|One|;", rows((Vector<?>) task("SearchAllBranch", "7").value()));
	}

	@Test
	void maintainAddressSavesAndFinds() throws Exception {
		Vector<Object> a = vec(rec(new Raddress(), "branchCode=001;branchName=Main;province=BKK;postcode=10100"));
		// A second S of branch 001 replaces the first record, so F finds one row holding Main2.
		task("RteMaintainAddress", new Object[] {"S", a});
		task("RteMaintainAddress", new Object[] {"S", vec(rec(new Raddress(), "branchCode=001;branchName=Main2;province=BKK"))});
		Vector<?> f = (Vector<?>) ((Object[]) task("RteMaintainAddress", new Object[] {"F", "001"}).value())[0];
		Record r = new Raddress();
		r.putBytes((byte[]) f.get(0));
		assertEquals("Main2", r.get("branchName").trim());
		// F of a branch not on file answers an empty Vector in the first slot, and a bare String
		// is refused with -1.
		assertEquals(0, ((Vector<?>) ((Object[]) task("RteMaintainAddress", new Object[] {"F", "009"}).value())[0]).size());
		assertEquals(-1, task("RteMaintainAddress", "F").status());
	}

	@Test
	void maintainPublisherAndTransferAgent() throws Exception {
		file("agentpublisher@insuredocument", "agentCode=01;agentName=P1");
		file("document@insuredocument", "docCode=05;docName=Receipt");
		Vector<Object> pub = vec(rec(new Ragentpublisher(), "agentCode=02;agentName=P2;agentStatus=A"));
		Vector<Object> docs = vec(rec(new RpublisherFile(), "agentCode=02;docCode=06;price=3"), rec(new RpublisherFile(), "agentCode=02;docCode=05;price=2"));
		// The third slot holds the price rows, joined with document names and ordered by docCode.
		// Document 05 gets its name, while 06, which has no document record, gets an empty name.
		Object[] r = (Object[]) task("RteMaintainPublisher", new Object[] {"S", pub, docs}).value();
		assertEquals(Boolean.TRUE, r[0]);
		StringBuilder lines = new StringBuilder();
		for (Object b : (Vector<?>) r[2]) {
			Record x = new RpublisherFile();
			x.putBytes((byte[]) b);
			lines.append(x.get("docCode")).append(x.get("docName").trim()).append(x.get("price").trim()).append(';');
		}
		assertEquals("05Receipt2;063;", lines.toString());
		// D of publisher 01 marks it C instead of removing it. F of the unknown code 09 answers
		// FALSE in the first slot.
		task("RteMaintainPublisher", new Object[] {"D", vec(rec(new Ragentpublisher(), "agentCode=01")), null});
		assertEquals("01|C;02|A;", all("agentpublisher@insuredocument", "agentCode", "agentStatus"));
		assertEquals(Boolean.FALSE, ((Object[]) task("RteMaintainPublisher", new Object[] {"F", vec(rec(new Ragentpublisher(), "agentCode=09")), null}).value())[0]);

		// The rate record takes the stored layout of ratetransfer, so rec fills it using that
		// file's own field names.
		Record rate = new Record(manit.Masic.layout("ratetransfer@insuredocument"));
		rec(rate, "agentCode=01;rateCode=1;areaCode=10;provinceCode=20;sizeCode=S;price=50");
		// One call writes the agent, its area and its rate. The agent row is passed as a String[]
		// of code, name, address and status.
		assertEquals(Boolean.TRUE, task("RteMaintainTransferRate", new Object[] {"", new String[] {"01", "Post", "addr", "A"},
				vec(rec(new Rareatransfer(), "agentCode=01;areaCode=10;provinceCode=20;provinceName=BKK;status=A")), vec(rate)}).value());
		assertEquals("01|Post;", all("transferagent@insuredocument", "agentCode", "agentName"));
		assertEquals("01|10|20|BKK;", all("areatransfer@insuredocument", "agentCode", "areaCode", "provinceCode", "provinceName"));
		assertEquals("01|S|50;", all("ratetransfer@insuredocument", "agentCode", "sizeCode", "price"));
		rec(rate, "price=60");
		// A second call with no areas and the same rate key, now priced 60, updates the rate in
		// place rather than adding one.
		assertEquals(Boolean.TRUE, task("RteMaintainTransferRate", new Object[] {"", new String[] {"01", "Post", "addr", "A"}, new Vector<>(), vec(rate)}).value());
		assertEquals("01|S|60;", all("ratetransfer@insuredocument", "agentCode", "sizeCode", "price"));
	}

	@Test
	void purchaseOrdersAndRunningRanges() throws Exception {
		file("document@insuredocument", "docCode=05;docName=Receipt");
		file("agentpublisher@insuredocument", "agentCode=01;agentName=P1");
		Vector<Object> po = vec(rec(new Rorderdocument(), "orderNo=20260001;docCode=05;agentCode=01;orderAmount=1000;status=P"),
				rec(new Rorderdocument(), "orderNo=20260002;docCode=05;agentCode=01;orderAmount=500;status=P"));
		// Saving the two orders of 2026 answers TRUE in the first slot.
		assertEquals(Boolean.TRUE, ((Object[]) task("RteMaintainPO", new Object[] {"S", "2026", po}).value())[0]);
		// D with a date cancels order 20260002, which is later stored with status C.
		task("RteMaintainPO", new Object[] {"D", "20261231", vec("20260002")});
		// R for doc 05 and year 2026 returns only the open order, in the second slot, filled in
		// with the document and publisher names.
		Object[] r = (Object[]) task("RteMaintainPO", new Object[] {"R", "05", vec("2026")}).value();
		Vector<?> left = (Vector<?>) r[1];
		assertEquals(1, left.size());
		Record o = new Rorderdocument();
		o.putBytes((byte[]) left.get(0));
		assertEquals("20260001|Receipt|P1", o.get("orderNo").trim() + "|" + o.get("docName").trim() + "|" + o.get("agentName").trim());
		// In orderdocument2026 the order numbers are stored without the year, as 0001 and 0002.
		assertEquals("0001|P;0002|C;", all("orderdocument2026@insuredocument", "orderNo", "status"));

		// G hands out running receipt ranges per document in request order, as twelve-digit
		// numbers.
		Vector<?> a = (Vector<?>) ((Object[]) task("RteMaintainRunningRp", new Object[] {"G", "2026", "05", vec("202600000001", "100")}).value())[0];
		Vector<?> b = (Vector<?>) ((Object[]) task("RteMaintainRunningRp", new Object[] {"G", "2026", "05", vec("202600000002", "50")}).value())[0];
		// The first request of 100 gets 1..100, and the next request of 50 continues at 101..150.
		assertEquals("000000000001-000000000100", ((String[]) a.get(0))[2] + "-" + ((String[]) a.get(0))[3]);
		assertEquals("000000000101-000000000150", ((String[]) b.get(0))[2] + "-" + ((String[]) b.get(0))[3]);
		// S with an empty count marks the running record of order 202600000001 as N and leaves the
		// other at P. A two-character year answers status 1, and both stored records carry alpha
		// A.
		Vector<?> s = (Vector<?>) ((Object[]) task("RteMaintainRunningRp", new Object[] {"S", "2026", "05", vec("202600000001", "")}).value())[0];
		assertEquals(Boolean.TRUE, s.get(0));
		assertEquals("202600000001|N;202600000002|P;", all("rprunning2026@insuredocument", "orderNo", "status"));
		assertEquals(1, task("RteMaintainRunningRp", new Object[] {"G", "20", "05", vec("x", "1")}).status());
		assertEquals("A;A;", all("rprunning2026@insuredocument", "alpha"));
	}

	@Test
	void masterForWarningTriesEachMaster() throws Exception {
		file("ordmast@mstpolicy", "policyNo=10000001;nameID=N1;payPeriod=202601;mode=1");
		file("whlmast@mstpolicy", "policyNo=20000001;nameID=N9;payPeriod=202602;mode=4");
		file("universallife@universal");
		file("name@mstperson", "nameID=N1;firstName=Somchai;lastName=Dee");
		// ordmast is searched first: the policy's name comes from name@mstperson, its pay period
		// is 202601 and its kind is O.
		String[] w = (String[]) task("RteMasterForWarning", new Object[] {"10000001"}).value();
		assertEquals("Somchai Dee |202601|O", w[0].replaceAll(" +", " ") + "|" + w[1] + "|" + w[5]);
		// The second policy is found in whlmast. It has no name record, so its name is blank and
		// its kind is W. A policy in neither master answers status 2.
		w = (String[]) task("RteMasterForWarning", new Object[] {"20000001"}).value();
		assertEquals("|202602|W", w[0] + "|" + w[1] + "|" + w[5]);
		assertEquals(2, task("RteMasterForWarning", new Object[] {"30000001"}).status());
	}

	@Test
	void changeLettersOfABranchAndDate() throws Exception {
		file("agentchangeletter@insuredocument", "policyNo=1;sendDate=20260105;sendType=N;branch=001;policyName=A;cause=2",
				"policyNo=22222222;sendDate=20260105;sendType=C;branch=001;policyName=B;cause=3",
				"policyNo=3;sendDate=20260105;sendType=N;branch=001;policyName=C;cause=2",
				"policyNo=4;sendDate=20260106;sendType=N;branch=001;policyName=D;cause=1");
		// The branch is passed padded to four characters, together with the send date.
		String[] p = {"001 ", "20260105"};
		// Detail rows keep the plain policy number for send type N and add " ( C )" for type C.
		// The record dated the next day is left out.
		assertEquals("1|A|2;22222222( C )|B|3;3|C|2;", rows((Vector<?>) task("RteReportDetailLetter", p).value()));
		// The summary is an array of seven counts: the two N letters of cause 2 land in slot 1,
		// and the C letter is not counted.
		assertEquals("[0, 2, 0, 0, 0, 0, 0]", Arrays.toString((int[]) ((Vector<?>) task("RteReportSumChangeLetter", p).value()).get(0)));
		// A branch with no letters on that date answers status 1.
		assertEquals(1, task("RteReportDetailLetter", new String[] {"002 ", "20260105"}).status());
	}

	@Test
	void agentDocumentAndTransferReports() throws Exception {
		file("printerydetail@insuredocument", "agentCode=01;docCode=05;price=3;status=A", "agentCode=01;docCode=06;price=4;status=A", "agentCode=02;docCode=05;price=9");
		file("document@insuredocument", "docCode=05;docName=Receipt");
		// Only agent 01's two price rows are listed, with the document name joined in.
		assertEquals("05|Receipt|3;06|Receipt|4;", report("SearchAgentDocumentsByFile", "docCode:2,docName:50,price:10,unitRem:4,unitAmount:1,status:1", "docCode,docName,price", "01"));
		file("transferagent@insuredocument", "agentCode=01;agentName=Post;status=A", "agentCode=02;agentName=Bus;status=A");
		file("areatransfer@insuredocument", "agentCode=01;areaCode=10;provinceCode=20;provinceName=BKK");
		file("ratetransfer@insuredocument", "agentCode=01;rateCode=1;areaCode=10;provinceCode=20;sizeCode=S;price=50",
				"agentCode=01;rateCode=2;areaCode=10;provinceCode=20;sizeCode=L;price=80", "agentCode=01;rateCode=1;areaCode=11;provinceCode=20;sizeCode=S;price=70");
		// With "00" every agent is listed in the short agent layout.
		assertEquals("01|Post;02|Bus;", report("SearchAgentTransferByFile", "agentCode:2,agentName:80,agentAddress:200,status:1", "agentCode,agentName", "00"));
		// With an agent code, its rates are joined to its area record (area 10, province 20). The
		// rate of area 11, which has no area record, is left out.
		assertEquals("Post|10|BKK|1|S|50;Post|10|BKK|2|L|80;", report("SearchAgentTransferByFile",
				"agentCode:2,agentName:80,agentAddress:200,agentStatus:1,areaCode:2,provinceCode:2,rateCode:1,maximumweight:11,price:11,provinceName:80,status:1,sizeCode:2",
				"agentName,areaCode,provinceName,rateCode,sizeCode,price", "01"));
	}

	@Test
	void departmentReports() throws Exception {
		file("depart@insuredocument", "deptCode=0000;deptName=HQ", "deptCode=123;deptName=East", "deptCode=4567;deptName=West");
		file("departstatistic@insuredocument", "deptCode=123;docCode=05;minimumAmount=10;lotAmount=100;status=A");
		// For doc 05, department 0000 is skipped and every other department is listed. 123, which
		// has a statistic, shows its amounts with flag 1; 4567 shows zeros, status N and flag 0.
		assertEquals("123|East|10|100|A|1;4567|West|0|0|N|0;", report("SearchDepartSpectDocByFile", "deptCode:4,deptName:50,minimumAmount:10,lotAmount:10,docStatus:1,flag:1",
				"deptCode,deptName,minimumAmount,lotAmount,docStatus,flag", "05"));
		file("damageddocument@insuredocument", "deptCode=123;docCode=05;cancelDate=20260110;startNo=1;lastNo=5;canceluserID=U1",
				"deptCode=4567;docCode=05;cancelDate=20260120;startNo=7;lastNo=9", "deptCode=123;docCode=05;cancelDate=20260301;startNo=9;lastNo=9");
		file("document@insuredocument", "docCode=05;docName=Receipt");
		file("stockdocument@insuredocument");
		String cancelled = "deptCode:4,deptName:50,cancelDate:8,docCode:3,docName:50,startNo:12,lastNo:12,userID:7,approvedDate:8,approvedUser:8,typeOfDoc:1,flag:1";
		// Damaged documents dated between the two dates are listed with department and document
		// names and flag D. The record dated outside the range is dropped.
		assertEquals("East|20260110|Receipt|1|5|U1|D;West|20260120|Receipt|7|9||D;",
				report("SearchCancelDateByFile", cancelled, "deptName,cancelDate,docName,startNo,lastNo,userID,flag", "20260101", "20260131"));
		file("cancelform@insuredocument", "deptCode=4567;docCode=05;cancelDate=20260111;startNo=3;status=D", "deptCode=4567;docCode=05;cancelDate=20260112;startNo=6;status=A",
				"deptCode=123;docCode=05;cancelDate=20250111;startNo=3;status=D");
		// Only cancel forms with status D dated on or after the argument are listed. The A form
		// and the form from the year before are dropped.
		assertEquals("4567|West|20260111|3;", report("SearchForCancelFormByFile", cancelled, "deptCode,deptName,cancelDate,startNo", "20260101"));
		file("stockdepart@insuredocument", "statusStock=R;deptCode=123;docCode=05;startNo=000000000001;lastNo=000000000100;sendDate=20260101",
				"statusStock=T;deptCode=123;docCode=05;startNo=000000000101;lastNo=000000000200;sendDate=20260102",
				"statusStock=R;deptCode=4567;docCode=05;startNo=000000000201;lastNo=000000000300;sendDate=20260103");
		String stock = "deptCode:4,docCode:2,deptName:50,docName:50,sendDate:8,receivedDate:8,startNo:12,lastNo:12,currentNo:12,currentDate:8,statusStock:1,userID:7";
		// With the padded department, every range of 123 is listed whatever its status.
		assertEquals("123|East|Receipt|000000000001|R;123|East|Receipt|000000000101|T;", report("SearchHistoryDistributeDocByFile", stock, "deptCode,deptName,docName,startNo,statusStock", "123 "));
		// Receipt 250 lies in the R range 201..300 of 4567, so that range is found. For 150, which
		// lies in the T range, no rows come back.
		assertEquals("4567|West|000000000201;", report("SearchRpNoByFile", stock, "deptCode,deptName,startNo", "05", "", "000000000250"));
		assertEquals("", report("SearchRpNoByFile", stock, "deptCode", "05", "", "000000000150"));
	}

	@Test
	void scanImageCommandAndPolicyScanReports() throws Exception {
		file("ordmast@mstpolicy", "policyNo=10000001;nameID=N1;policyStatus1=A", "policyNo=10000002;nameID=N2;policyStatus1=D",
				"policyNo=10000003;nameID=N3;policyStatus1=B", "policyNo=10000004;nameID=N4;policyStatus1=A");
		file("name@mstperson", "nameID=N1;firstName=Somchai;lastName=Dee", "nameID=N3;firstName=Suda;lastName=Sri");
		file("imagepolicy@insuredocument", "policyNo=10000003;name=old;policyStatus1=A");
		java.nio.file.Path images = java.nio.file.Files.createDirectories(java.nio.file.Paths.get(System.getProperty("masic.root"), "images"));
		java.nio.file.Files.createFile(images.resolve("10000004_1.tif"));
		// The child JVM gets the same classpath and root so that it sees the seeded files; the
		// image root points at the directory holding the single image file. It must exit with 0.
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "-Dmasic.root=" + System.getProperty("masic.root"),
				"-Dscan.image.root=" + images, "rte.bl.insuredocument.ScanImagePolicy", "10000001", "10000004").inheritIO().start();
		assertEquals(0, p.waitFor());
		// imagepolicy ends with 10000001 added and 10000003 renamed from its old name, with their
		// status codes. 10000002 and 10000004 are not stored.
		assertEquals("10000001|Somchai Dee|A;10000003|Suda Sri|B;", all("imagepolicy@insuredocument", "policyNo", "name", "policyStatus1").replaceAll(" +", " "));
		String scan = "policyNo:8,name:100,policyStatus:1";
		// The range 10000002..10000003 returns the stored 10000003, and a single argument ends in
		// status 8.
		assertEquals("10000003|B;", report("RtePolicyScan", scan, "policyNo,policyStatus", "10000002", "10000003"));
		assertEquals("8", reportStatus("RtePolicyScan", "10000002"));
		file("indmast@mstpolicy", "policyNo=50000001;nameID=N1;policyStatus1=A", "policyNo=50000002;policyStatus1=S");
		assertEquals("50000001|A;", report("RtePolicyScan1", scan, "policyNo,policyStatus", "I", "50000001", "50000009"));
		assertTrue(CFile.opens("imagepolicy@insuredocument").equal("50000001"));
		assertEquals("2", reportStatus("RtePolicyScan1", "I", "60000001", "60000009"));
	}

	@Test
	void packingSavedAndSentByRegion() throws Exception {
		file("transferagent@insuredocument", "agentCode=01", "agentCode=02");
		// G answers 03 while agents 01 and 02 are on file.
		assertEquals("03", task("RtePackingRp", new Object[] {"G", ""}).value());
		file("portbook@cunderwrite", "branch=123;isRegionBranch=Y", "branch=4567;isRegionBranch=N");
		file("stockdepart@insuredocument", "statusStock=W;deptCode=123;docCode=05;startNo=000000000001;lastNo=000000000100;sendDate=20260101",
				"statusStock=W;deptCode=4567;docCode=05;startNo=000000000101;lastNo=000000000200;sendDate=20260101");
		Vector<Object> packs = vec(rec(new Rpacking(), "deptCode=123;docCode=05;startNo=000000000001;lastNo=000000000100;distributeDate=20260101;packDate=20260105;status=P"),
				rec(new Rpacking(), "deptCode=4567;docCode=05;startNo=000000000101;lastNo=000000000200;distributeDate=20260101;packDate=20260105;status=P"));
		Vector<Object> costs = vec(rec(new RpackingExpense(), "deptCode=123;packDate=20260105;price=40;status=P"),
				rec(new RpackingExpense(), "deptCode=4567;packDate=20260105;price=60;status=P"));
		// S saves the two packs and their costs.
		assertEquals(Boolean.TRUE, task("RtePackingRp", new Object[] {"S", "", packs, costs}).value());
		// U with "00" and the pack date acts on region branch 123 only. It gets S, plus today's
		// sendDate in packing, in packing, packingexpense and stockdepart, while 4567 stays P and
		// W.
		assertEquals(Boolean.TRUE, task("RtePackingRp", new Object[] {"U", "00", "20260105"}).value());
		String today = DateInfo.sysDate();
		assertEquals("123|S|" + today + ";4567|P|;", all("packing@insuredocument", "deptCode", "status", "sendDate"));
		assertEquals("123|S;4567|P;", all("packingexpense@insuredocument", "deptCode", "status"));
		assertEquals("S|123;W|4567;", all("stockdepart@insuredocument", "statusStock", "deptCode"));
		// A String in place of the pack Vector answers status 1.
		assertEquals(1, task("RtePackingRp", new Object[] {"S", "", "x", costs}).status());
	}

	@Test
	void sendReceiptsByMail() throws Exception {
		// With no agents on file, G answers 01.
		assertEquals("01", task("RteSendRpByMail", new Object[] {"G", ""}).value());
		file("portbook@cunderwrite", "branch=123;isRegionBranch=Y");
		file("stockdepart@insuredocument", "statusStock=W;deptCode=456;docCode=05;startNo=000000000101;lastNo=000000000200;sendDate=20260101");
		file("packingexpense@insuredocument", "deptCode=456;packDate=20260105;status=P", "deptCode=123;packDate=20260105;status=P");
		Vector<Object> packs = vec(rec(new Rpacking(), "deptCode=456;docCode=05;startNo=000000000101;lastNo=000000000200;distributeDate=20260101;packDate=20260105"),
				rec(new Rpacking(), "deptCode=123;docCode=05;startNo=000000000001;lastNo=000000000100;distributeDate=20260101;packDate=20260105"));
		// S marks both packs S but moves only the stock range of 456, the department that is not a
		// region branch, to S.
		assertEquals(Boolean.TRUE, task("RteSendRpByMail", new Object[] {"S", "", packs, null}).value());
		assertEquals("S|456;", all("stockdepart@insuredocument", "statusStock", "deptCode"));
		assertEquals("123|S;456|S;", all("packing@insuredocument", "deptCode", "status"));
		// U with "01" marks the expense rows of 456 as S and leaves region branch 123 at P.
		assertEquals(Boolean.TRUE, task("RteSendRpByMail", new Object[] {"U", "01", "20260105"}).value());
		assertEquals("123|P;456|S;", all("packingexpense@insuredocument", "deptCode", "status"));
		file("stockdepart@insuredocument", "statusStock=W;deptCode=789;docCode=04;startNo=000000000001;lastNo=000000000050",
				"statusStock=W;deptCode=789;docCode=05;startNo=000000000001;lastNo=000000000100");
		// When a department holds W ranges of two documents, only the range of the document packed
		// (05) moves to S.
		task("RteSendRpByMail", new Object[] {"S", "", vec(rec(new Rpacking(), "deptCode=789;docCode=05;startNo=000000000001;lastNo=000000000100;packDate=20260106")), null});
		assertEquals("S|05;W|04;", all("stockdepart@insuredocument", "statusStock", "docCode"));
		file("packing@insuredocument", "deptCode=456;docCode=05;startNo=000000000101;distributeDate=20260101;packDate=20260107;status=P",
				"deptCode=789;docCode=05;startNo=000000000001;distributeDate=20260101;packDate=20260107;status=P");
		file("packingexpense@insuredocument", "deptCode=456;packDate=20260107;status=P");
		file("stockdepart@insuredocument", "statusStock=W;deptCode=789;docCode=05;startNo=000000000001;sendDate=20260101");
		// Every packing row on this date is still P, and U answers TRUE but leaves the W range of
		// 789 unchanged.
		assertEquals(Boolean.TRUE, task("RteSendRpByMail", new Object[] {"U", "01", "20260107"}).value());
		assertEquals("W|789;", all("stockdepart@insuredocument", "statusStock", "deptCode"));
	}

	@Test
	void sendAndTransferDepartmentStock() throws Exception {
		file("depart@insuredocument", "deptCode=1234;deptStatus=O", "deptCode=4567;deptStatus=A");
		file("document@insuredocument", "docCode=05;typeOfdoc=R");
		file("stockdepart@insuredocument");
		file("stockdocument@insuredocument", "status=N;docCode=05;startNo=000000000001;lastNo=000000000500;orderDate=20251201");
		file("reservedstock@insuredocument", "docCode=05;startNo=000000000900;lastNo=000000000950");
		Vector<Object> v = vec(rec(new Rstockdepart(), "statusStock=W;deptCode=1234;docCode=05;startNo=000000000001;lastNo=000000000100;originstartNo=000000000001;orderDate=20251201;sendDate=20260101;file=s"),
				rec(new Rstockdepart(), "statusStock=W;deptCode=4567;docCode=05;startNo=000000000900;lastNo=000000000950;originstartNo=000000000900;sendDate=20260101;file=r"));
		// Each row carries a file marker, s or r. The range of 1234 marked s is stored as S, and
		// the range of 4567 marked r stays W.
		assertEquals(0, task("RteSendDocument", new Object[] {"0000", v}).status());
		assertEquals("S|1234|000000000001;W|4567|000000000900;", all("stockdepart@insuredocument", "statusStock", "deptCode", "currentNo"));
		// The stock document's currentNo moves to 101, just past the 100 numbers sent, and the
		// reserve is emptied.
		assertEquals("N|000000000101;", all("stockdocument@insuredocument", "status", "currentNo"));
		assertEquals("", all("reservedstock@insuredocument", "docCode"));

		Vector<Object> t = vec(rec(new RstockDepart(), "statusStock=W;deptCode=4567;docCode=05;startNo=000000000900;sendDate=20260101"),
				rec(new RstockDepart(), "statusStock=W;deptCode=1234;docCode=05;startNo=000000000900;lastNo=000000000950;sendDate=20260102"));
		// The 900 range of 4567 moves to 1234: the old record becomes T and a new W record appears
		// for 1234.
		assertEquals(Boolean.TRUE, task("RteTransferDocument", new Object[] {t}).value());
		assertEquals("S|1234;T|4567;W|1234;", all("stockdepart@insuredocument", "statusStock", "deptCode"));
		// Repeating the same transfer answers FALSE.
		assertEquals(Boolean.FALSE, task("RteTransferDocument", new Object[] {t}).value());
	}

	@Test
	void saveInForcePoliciesIntoBoxes() throws Exception {
		String today = DateInfo.sysDate();
		file("app2026@warehouse", "policyNo=10000001;branch=1230;sysDate=20260105;curBox=B000001;periodic=202601;regionCode=001");
		// Each row is a policy, a new box, a date and a kind.
		Vector<Object> rows = vec(new String[] {"10000001", "B000009", "20260105", "O"}, new String[] {"10000002", "B000009", "20260105", "I"});
		assertEquals("SAVE SUCCESS", task("RteSaveInForceIntoBox", new Object[] {rows}).value());
		// The existing policy keeps its former box in oldBox, and the policy that was not on file
		// is inserted with oldBox 0000000. Both get today's putOnDate.
		assertEquals("10000002|0000000|B000009|" + today + ";10000001|B000001|B000009|" + today + ";",
				all("app2026@warehouse", "policyNo", "oldBox", "curBox", "putOnDate"));
		// A row dated in a year that has no app file answers status 2.
		assertEquals(2, task("RteSaveInForceIntoBox", new Object[] {vec((Object) new String[] {"10000003", "B1", "20240105", "O"})}).status());
	}

	@Test
	void receiptsMarkedNotReportedAreLogged() throws Exception {
		file("orctrl@receipt", "rpNo=R1;policyNo=10000001;currentStatus=N;payPeriod=202601;premium=500");
		file("wrctrl@receipt", "rpNo=R2;policyNo=10000002;currentStatus=N;payPeriod=202602");
		file("irctrl@receipt", "rpNo=R3;policyNo=10000003;currentStatus=L");
		file("trpctrl@receipt");
		file("xrpchg@cbranch");
		// Receipt numbers are padded to twelve characters and each row names the receipt, its
		// policy and its kind.
		Vector<Object> v = vec(new String[] {"R1          ", "10000001", "O"}, new String[] {"R2          ", "10000002", "O"}, new String[] {"R3          ", "10000003", "I"});
		assertEquals(0, task("RteUpdateNotReportUCRP", new Object[] {v}).status());
		assertEquals("L;", all("orctrl@receipt", "currentStatus"));
		assertEquals("L|" + DateInfo.sysDate() + ";", all("wrctrl@receipt", "currentStatus", "sysDate"));
		// Both N receipts become L; R2 is marked O but is found in wrctrl. Each change is logged
		// in xrpchg with its old and new status, and pay period 202601 is logged as 20260100. R3,
		// already L, leaves no log line.
		assertEquals("O|R1|N|L|20260100;O|R2|N|L|20260200;", all("xrpchg@cbranch", "typeOfReceipt", "rpNo", "oldStatus", "newStatus", "payPeriod"));
	}

	@Test
	void purchaseOrderReports() throws Exception {
		String year = DateInfo.sysDate().substring(0, 4);
		file("document@insuredocument", "docCode=05;docName=Receipt");
		file("stockdocument@insuredocument");
		file("agentpublisher@insuredocument", "agentCode=01;agentName=P1");
		file("publisherdetail@insuredocument");
		file("budget@insuredocument", "yyyy=" + year + ";budgetAmount=1000");
		file("orderdocument" + (Integer.parseInt(year) - 1) + "@insuredocument");
		file("orderdocument" + year + "@insuredocument", "orderNo=0001;docCode=05;agentCode=01;orderDate=" + year + "0110;status=P;totalPay=300",
				"orderNo=0002;docCode=05;agentCode=01;orderDate=" + year + "0115;status=C;totalPay=100",
				"orderNo=0003;docCode=05;agentCode=01;orderDate=" + year + "0120;status=T;totalPay=50",
				"orderNo=0004;docCode=05;agentCode=01;orderDate=" + year + "0301;status=P;totalPay=200");
		// Only P orders within the dates are listed, under order numbers that now carry the year.
		// The budget balance falls as they are paid: 1000 − 300 = 700 after 0001, then 700 − 200 =
		// 500 after 0004. The C and T orders are neither listed nor deducted.
		assertEquals(year + "0001|Receipt|P1|700;" + year + "0004|Receipt|P1|500;", report("SearchPrintPOByFile",
				"orderDate:8,orderNo:9,docCode:2,docName:50,agentCode:2,agentName:100,price:13,orderAmount:10,totalPay:14,budgetBalance:14",
				"orderNo,docName,agentName,budgetBalance", year + "0101", year + "1231"));
		String po = "orderNo:9,docCode:2,docName:50,agentCode:2,agentName:100,orderDate:8,orderAmount:10,dueDate:8,reciveDate:8,status:1,weigth:15,price:13,vat:2,vatAmount:14,totalPay:14,sysDate:8,userID:7";
		// Orders are listed for today's date in the order layout; only the cancelled one is left
		// out.
		assertEquals(year + "0001|P;" + year + "0003|T;" + year + "0004|P;", report("SearchLoadOrderPONowByFile", po, "orderNo,status", DateInfo.sysDate()));
	}

	@Test
	void stockDocumentReportByStatus() throws Exception {
		file("stockdocument@insuredocument", "docCode=05;reciveDate=20260101;startNo=1;status=N", "docCode=05;reciveDate=20260201;startNo=501;status=C",
				"docCode=06;reciveDate=20260101;startNo=1;status=N");
		String layout = "docCode:3,agentcode:2,orderDate:8,reciveDate:8,startNo:12,lastNo:12,currentNo:12,currentDate:8,status:1,flag:1,userID:7";
		// Status 0 lists every range of the document, and N lists only the N ones.
		assertEquals("05|20260101|N;05|20260201|C;", report("SearchStockDocumentByFile", layout, "docCode,reciveDate,status", "05", "0"));
		assertEquals("05|20260101|N;", report("SearchStockDocumentByFile", layout, "docCode,reciveDate,status", "05", "N"));
		String year = DateInfo.sysDate().substring(0, 4);
		file("document@insuredocument", "docCode=05;minimumAmount=10", "docCode=06;minimumAmount=10");
		file("stockdocument@insuredocument");
		file("agentpublisher@insuredocument");
		file("publisherdetail@insuredocument", "agentCode=01;docCode=05;price=100");
		file("orderdocument" + (Integer.parseInt(year) - 1) + "@insuredocument");
		file("orderdocument" + year + "@insuredocument", "orderNo=0001;docCode=05;agentCode=01;status=P", "orderNo=0002;docCode=06;agentCode=02;status=P");
		String stock = "docCode:2,docName:50,remain:10,reciveDate:8,lastPONO:9,byUserID:7,agentCode:2,agentName:100,lotAmount:10,unitRem:4,unitAmount:4,lotAgentAmount:10,statusAgent:1,price:13,statusLastPONO:2,orderDate:8,vat:2,totalPay:14,weigth:15,dueDate:8,flag:1";
		// With "00" the list gives two rows for each document here. The price is 100 from
		// publisherdetail for 05 and 0 for 06, which has no detail.
		assertEquals("05|100;05|100;06|0;06|0;", report("SearchStockDocumentByFile", stock, "docCode,price", "00", "", "0"));
		file("stockdocument@insuredocument", "status=R;docCode=05;startNo=1;orderDate=25680110", "status=W;docCode=05;startNo=1;orderDate=25680210");
		// Of the R and W ranges, the orderDate of the R range is returned.
		assertEquals("25680110", new SearchStockDocumentByFile().getLastRecivedPoNo("05"));
	}

	@Test
	void salesByNameAndDepositNo() throws Exception {
		file("name@sales", "nameID=N1;salesID=S1;firstName=Somchai;lastName=Dee", "nameID=N2;salesID=S2;firstName=Somsak;lastName=Ray",
				"nameID=N3;salesID=S3;firstName=Suda;lastName=Sri");
		file("person@sales", "salesID=S1;nameID=N1;branchCode=001;depositNo=00011;highStrid=B01", "salesID=S2;nameID=N2;branchCode=001;depositNo=00012",
				"salesID=S3;nameID=N3;branchCode=002;depositNo=00011");
		file("oldname@sales");
		file("oldperson@sales", "salesID=S9;branchCode=001;depositNo=00099");
		file("struct@sales", "strid=B01;positionName=Unit head");
		String layout = "personID:8,preName:30,firstName:50,lastName:100,branch:3,salesID:10,positionName:100,depositNo:5";
		// The first-name prefix matches both people of that prefix, and the position comes from
		// struct through highStrid. A second argument narrows the match by last-name prefix.
		assertEquals("Somchai|Dee|S1|Unit head;Somsak|Ray|S2|;", report("SearchSaleNameByFile", layout, "firstName,lastName,salesID,positionName", "Som"));
		assertEquals("Somsak|Ray|S2|;", report("SearchSaleNameByFile", layout, "firstName,lastName,salesID,positionName", "Som", "R"));
		// A blank deposit number lists every number of branch 001, and a given number lists just
		// that person.
		assertEquals("00011|S1;00012|S2;", report("SearchSaleByDepsoitNo", layout, "depositNo,salesID", "001", " "));
		assertEquals("00012|Somsak;", report("SearchSaleByDepsoitNo", layout, "depositNo,firstName", "001", "00012"));
		file("name@sales", "nameID=N9;salesID=S9;firstName=Somporn;lastName=Kaew");
		// A person found only in oldperson, with a name in name@sales, is still listed.
		assertEquals("Somporn|Kaew|S9;", report("SearchSaleNameByFile", layout, "firstName,lastName,salesID", "Somp"));
	}

	@Test
	void salesStructureOfAName() throws Exception {
		file("name@sales", "nameID=N1;salesID=S1;firstName=Somchai;lastName=Dee", "nameID=N2;salesID=S2;firstName=Anan", "nameID=N3;salesID=S3;firstName=Wit");
		file("person@sales", "salesID=S1;nameID=N1;branchCode=001;highStrid=A01", "salesID=S2;nameID=N2", "salesID=S3;nameID=N3");
		file("oldname@sales");
		file("oldperson@sales");
		file("str6901@sales", "strid=A01;parentStrid=B01;salesID=S1", "strid=B01;parentStrid=G01;salesID=S2", "strid=G01;parentStrid=N;salesID=S3");
		String layout = "personID:8,preName:30,firstName:50,lastName:100,branch:3,salesID:10,positionName:100,depositNo:5,bSalesID:10,bName:50,dSalesID:10,dName:50,gSalesID:10,gName:50,lSalesID:10,lName:50,highStrid:10";
		// The structure is followed up from the person's highStrid in str6901: parent B01 fills
		// the b columns and its parent G01 the g columns, while dSalesID stays empty.
		assertEquals("Somchai|S2|Anan|S3|Wit|;", report("SearchSaleStructNameByFile", layout, "firstName,bSalesID,bName,gSalesID,gName,dSalesID", "Somc", "", "", "6901"));
	}

	@Test
	void receiptBalanceAndUsedSummaries() throws Exception {
		file("depart@insuredocument", "deptCode=1234;deptName=East");
		file("document@insuredocument", "docCode=05;docName=Receipt;typeOfdoc=R", "docCode=06;docName=Form;typeOfdoc=G");
		file("publisherdetail@insuredocument", "agentCode=01;docCode=05;price=2");
		file("stockdepart@insuredocument", "statusStock=R;deptCode=1234;docCode=05;startNo=000000000001;lastNo=000000000100;currentNo=000000000040",
				"statusStock=R;deptCode=1234;docCode=05;startNo=000000000101;lastNo=000000000200;currentNo=000000000000",
				"statusStock=R;deptCode=1234;docCode=06;startNo=000000000001;lastNo=000000000050;currentNo=7",
				"statusStock=C;deptCode=1234;docCode=05;startNo=000000000301;lastNo=000000000350;receiveDate=20260101;currentDate=20260110");
		// For 05 the remaining count is 100 − 40 = 60 in 1..100 plus 200 − 101 = 99 in the unused
		// 101..200, giving 159, and at price 2 that is 318.00. The G document reports its
		// currentNo, 7, at 0.00, and the C range is not counted.
		assertEquals("1234|05|East|159|318.00;1234|06|East|7|0.00;", report("SearchSumaryRpBalance", "deptCode:4,docCode:2,docName:50,deptName:50,balanceAmount:12,totalPay:14",
				"deptCode,docCode,deptName,balanceAmount,totalPay", DateInfo.sysDate()));
		String used = "currentDate:8,deptCode:4,deptName:50,docCode:2,docName:50,typeOfdoc:1,amount:12,totalPay:14";
		// In that month each range gets a row: 50 at 100.00 for the C range closed in it, 40 at
		// 80.00 for the used range, 0 for the unused range, and 7 for the G document.
		assertEquals("1234|Receipt|50|100.00;1234|Receipt|40|80.00;1234|Receipt|0|0.00;1234|Form|7|0.00;", report("SearchSumaryRpUsed", used, "deptCode,docName,amount,totalPay", "20260101", "20260131"));
		// In the following month the three open ranges still appear, and the C range closed in
		// January does not.
		assertEquals("1234;1234;1234;", report("SearchSumaryRpUsed", used, "deptCode", "20260201", "20260228"));
	}

	@Test
	void departmentsToDistributeTo() throws Exception {
		file("stockdocument@insuredocument");
		file("agentpublisher@insuredocument");
		file("depart@insuredocument", "deptCode=1234;deptName=East", "deptCode=4567;deptName=West");
		file("document@insuredocument", "docCode=05;docName=Receipt;typeOfdoc=R");
		file("departstatistic@insuredocument", "deptCode=1234;docCode=05;minimumAmount=100;lotAmount=500;status=A",
				"deptCode=4567;docCode=05;minimumAmount=100;lotAmount=500;status=A");
		file("stockdepart@insuredocument", "statusStock=R;deptCode=1234;docCode=05;startNo=000000000001;lastNo=000000000050;currentNo=000000000021;sendDate=20260101;receiveDate=20260102",
				"statusStock=R;deptCode=4567;docCode=05;startNo=000000000101;lastNo=000000000200;currentNo=000000000101;sendDate=20260103;receiveDate=20260104",
				"statusStock=W;deptCode=4567;docCode=05;startNo=000000000201;lastNo=000000000300;sendDate=20260105");
		String layout = "deptCode:4,docCode:2,docName:50,deptName:50,minimumAmount:10,balanceAmount:10,lotAmount:10,typeOfDoc:1,lastSendDate:8,reciveLastDate:8,statusStock:1";
		// The balance counts from currentNo through lastNo: 50 − 21 + 1 = 30 for 1234 and 200 −
		// 101 + 1 = 100 for 4567, each with the dates of its last send and receipt.
		assertEquals("1234|East|30|20260101|20260102;4567|West|100|20260103|20260104;", report("SearchDeptForDistributeByFile", layout, "deptCode,deptName,balanceAmount,lastSendDate,reciveLastDate"));
		// With department and document given, the W range of 4567, 201..300, is listed with a
		// balance of 100.
		assertEquals("4567|Receipt|100|W;", report("SearchDeptForDistributeByFile", layout, "deptCode,docName,balanceAmount,statusStock", "4567", "05"));
		file("trprange@receipt", "deptCode=4567;used=U;currentTrp=000000000001;endTrp=000000000010",
				"deptCode=4567;used=U;currentTrp=000000000051;endTrp=000000000100", "deptCode=4568;used=U;currentTrp=000000000001;endTrp=000000000005");
		// For document 04 the balance comes from trprange instead: (10 − 1 + 1) + (100 − 51 + 1) =
		// 60 for 4567, and the range of 4568 is not counted.
		assertEquals("4567|60;", report("SearchDeptForDistributeByFile", layout, "deptCode,balanceAmount", "4567", "04"));
	}

	@Test
	void sendListsOfPacking() throws Exception {
		file("portbook@cunderwrite", "branch=1234;isRegionBranch=Y");
		file("transferagent@insuredocument", "agentCode=01;agentName=Post");
		file("packingexpense@insuredocument", "deptCode=1234;packDate=20260105;numPack=2;totalPrice=80;status=S;sendDate=20260106;agentCode=01",
				"deptCode=4567;packDate=20260105;numPack=3;totalPrice=90;status=S;sendDate=20260107;agentCode=01",
				"deptCode=7890;packDate=20260105;numPack=1;totalPrice=30;status=P;sendDate=20260107;agentCode=01");
		String byDate = "packDate:8,deptCode:4,numPack:2,boxSize:1,weight:12,price:12,totalPrice:12,status:1";
		// By date, "00" lists only region branch 1234, and "01" lists the others, including the P
		// row.
		assertEquals("1234|2|80;", report("SearchSendListForReport", byDate, "deptCode,numPack,totalPrice", "00", "20260105"));
		assertEquals("4567|3|90;7890|1|30;", report("SearchSendListForReport", byDate, "deptCode,numPack,totalPrice", "01", "20260105"));
		String sent = "agentCode:2,agentName:100,numPack:4,boxSize:2,weight:12,specialPrice:12,totalPrice:12,sendDate:8";
		// With an agent, a date range and status S, the sent row of 4567 is listed under the
		// agent's name; the sent row of region branch 1234 is not.
		assertEquals("Post|3|20260107;", report("SearchSendListForReport", sent, "agentName,numPack,sendDate", "01", "20260101", "20260131", "S"));
		file("branchaddress@insuredocument");
		// The variant adds address columns; with branchaddress empty, the province stays blank.
		assertEquals("1234|80|;", report("SearchSendListForReportTest", byDate + ",amphur:50,province:50", "deptCode,totalPrice,province", "00", "20260105"));
	}

	@Test
	void waitingStockToPack() throws Exception {
		file("depart@insuredocument", "deptCode=1234;deptName=East");
		file("document@insuredocument", "docCode=05;docName=Receipt;typeOfdoc=R", "docCode=06;docName=Form;typeOfdoc=G");
		file("agentpublisher@insuredocument", "agentCode=01");
		file("publisherdetail@insuredocument", "agentCode=01;docCode=05;unitRem=100;unitAmount=5");
		file("stockdepart@insuredocument", "statusStock=W;deptCode=1234;docCode=05;startNo=000000000001;lastNo=000000000100;sendDate=20260101",
				"statusStock=W;deptCode=1234;docCode=06;startNo=000000000001;lastNo=000000000050;sendDate=20260102",
				"statusStock=R;deptCode=1234;docCode=05;startNo=000000000201;lastNo=000000000300;sendDate=20260101");
		file("packing@insuredocument", "deptCode=1234;docCode=05;startNo=000000000001;sendDate=20260101");
		// With "00", only the W range of doc 06 is listed: the 05 range already has a packing row,
		// and the R range is not waiting.
		assertEquals("1234|06|East|20260102;", report("SearchForPackingByFile", "deptCode:4,docCode:2,deptName:100,sendDate:8,typeOfdoc:1", "deptCode,docCode,deptName,sendDate", "00"));
		// With a department given, both of its W ranges are listed.
		assertEquals("05|Receipt|000000000001;06|Form|000000000001;", report("SearchForPackingByFile",
				"deptCode:4,docCode:2,docName:50,typeOfdoc:1,startNo:12,lastNo:12,sendDate:8,status:1,userID:7,currentNo:12,unitRem:4,unitAmount:4,deptName:50", "docCode,docName,startNo", "1234"));
	}

	@Test
	void packingReportOfDepartments() throws Exception {
		file("depart@insuredocument", "deptCode=1234;deptName=East", "deptCode=4567;deptName=West");
		file("document@insuredocument", "docCode=05;docName=Receipt;typeOfdoc=R");
		file("agentpublisher@insuredocument", "agentCode=01");
		file("publisherdetail@insuredocument", "agentCode=01;docCode=05;unitRem=100;unitAmount=5");
		file("stockdepart@insuredocument", "statusStock=W;deptCode=1234;docCode=05;startNo=000000000001;sendDate=20260101",
				"statusStock=W;deptCode=4567;docCode=05;startNo=000000000101;sendDate=20260101",
				"statusStock=W;deptCode=4567;docCode=06;startNo=000000000201;sendDate=20260101");
		String layout = "deptCode:4,docCode:2,docName:50,typeOfdoc:1,startNo:12,lastNo:12,sendDate:8,status:1,userID:7,currentNo:12,unitRem:4,unitAmount:4,deptName:50";
		// Every W range of departments 1234 to 4567 is listed. Doc 05 shows unitRem 100 from
		// publisherdetail, and 06, which has no detail, shows 0.
		assertEquals("1234|05|East|100;4567|05|West|100;4567|06|West|0;", report("SearchReportPackingByFile", layout, "deptCode,docCode,deptName,unitRem", "1234", "4567"));
	}

	@Test
	void unpaidCollectionReportByMarketLine() throws Exception {
		file("person@sales");
		file("irctrl@receipt");
		file("wrctrl@receipt");
		file("trpctrl@receipt", "rpNo=T2;currentStatus=N;requestDate=20260105");
		file("orctrl@receipt", "rpNo=O1;currentStatus=N;requestDate=20260105");
		file("str6901@sales", "strid=L600;salesID=D1;parentStrid=O01", "strid=L100;salesID=D2;parentStrid=N1", "strid=N1;parentStrid=O01", "strid=O01;salesID=X1");
		file("name@sales");
		file("oldname@sales");
		file("oldperson@sales");
		file("uc256901@cbranch", "salesID=A1;departSalesID=D1", "salesID=A2;departSalesID=D2");
		file("ucdetail256901@cbranch", "salesID=A1;rpNo=O1;receiptFlag=O;currentStatus=N;payDate=00000000;requestDate=20260105;premium=100",
				"salesID=A1;rpNo=O2;receiptFlag=O;currentStatus=P;payDate=20260110;premium=50",
				"salesID=A1;rpNo=T1;receiptFlag=T;currentStatus=N;payDate=00000000;requestDate=20260105",
				"salesID=A1;rpNo=T2;receiptFlag=T;currentStatus=N;payDate=00000000;requestDate=20260105",
				"salesID=A2;rpNo=O3;receiptFlag=O;currentStatus=P;payDate=20260110;premium=70");
		Result r = task("RteReportUCRP", new Object[] {"2569", "Y"});
		assertEquals(0, r.status(), "" + r.value());
		// The regex strips the zeros that lead a numeric column, so "|000000150" compares as
		// "|150".
		assertEquals("256901|2|1|150|50;", all((String) r.value(), "month", "trp", "ctrp", "premium", "cpremium").replaceAll("\\|0+(\\d)", "|$1"));
		r = task("RteReportUCRP", new Object[] {"2569", "N"});
		// Flag N gives a different yearly sum from the same files: 70 paid out of 70.
		assertEquals("256901|0|0|70|70;", all((String) r.value(), "month", "trp", "ctrp", "premium", "cpremium").replaceAll("\\|0+(\\d)", "|$1"));
		r = task("RteReportUCRP", new Object[] {"256901"});
		// A single month argument groups by ocode: both salesmen roll up under O01.
		assertEquals("O01|2|2|220;", all((String) r.value(), "ocode", "ucCount", "trpCount", "premium").replaceAll("\\|0+(\\d)", "|$1"));
		// A bare String is refused with -1.
		assertEquals(-1, task("RteReportUCRP", "2569").status());
	}


	@Test
	void cancelFormInsertsDamagedAndDeletesWhenNotD() throws Exception {
		file("damageddocument@insuredocument", "deptCode=12;docCode=01;cancelDate=25680101;startNo=5;lastNo=6;status=D");
		Vector v = new Vector();
		v.addElement(rec(new Rdamaged().copy(), "deptCode=12;docCode=01;cancelDate=25680101;startNo=5;status=X"));
		v.addElement(rec(new Rdamaged().copy(), "deptCode=13;docCode=02;cancelDate=25680102;startNo=7;lastNo=9;status=D"));
		// A row whose status is not D deletes the matching damaged record, and a D row is
		// inserted.
		Result r = task("RteCancelForm", new Object[] {v});
		assertEquals(0, r.status());
		assertEquals(Boolean.TRUE, r.value());
		Mrecord f = CFile.opens("damageddocument@insuredocument");
		// The key is deptCode padded to four characters, then docCode and cancelDate, as in "13
		// 0225680102".
		assertFalse(f.equal("12  0125680101"));
		assertTrue(f.equal("13  0225680102"));
		assertEquals("9", f.get("lastNo").trim());
		assertEquals(-1, task("RteCancelForm", "x").status());
	}

	@Test
	void typeSettingErrorStopsAtRepeatedKey() throws Exception {
		Vector v = new Vector();
		v.addElement(rec(new Rtyerr().copy(), "policyNo=00000001;errorDate=25680101;errorCode=A1"));
		v.addElement(rec(new Rtyerr().copy(), "policyNo=00000002;errorDate=25680101;errorCode=A1"));
		// Mode 1 inserts both errors. The rows are wrapped as a Vector inside an Object[] after
		// the mode and the user.
		assertEquals(Boolean.TRUE, task("RteInsertTypeSettingError", new Object[] {1, "U1", new Object[] {v}}).value());
		assertEquals(2, CFile.opens("typesettingerror@insuredocument").fileSize());
		// The same rows again answer status 1 because the key is already on file, and mode 2
		// answers FALSE.
		assertEquals(1, task("RteInsertTypeSettingError", new Object[] {1, "U1", new Object[] {v}}).status());
		assertEquals(Boolean.FALSE, task("RteInsertTypeSettingError", new Object[] {2, "U1", new Object[] {v}}).value());
	}

	@Test
	void masterStatusFallsBackToUniversalLife() throws Exception {
		file("ordmast@mstpolicy", "policyNo=00000001;policyStatus1=L;policyStatusDate1=25680105",
				"policyNo=00000002;policyStatus1=I;policyStatusDate1=25680106");
		file("universallife@universal", "policyNo=00000003;policyStatus1=S;policyStatusDate1=25680107");
		assertArrayEquals(new String[] {"L", "25680105"}, (String[]) task("RteCheckCurrentMasterStatus", new String[] {"00000001"}).value());
		assertArrayEquals(new String[] {"I", "00000000"}, (String[]) task("RteCheckCurrentMasterStatus", new String[] {"00000002"}).value());
		assertArrayEquals(new String[] {"S", "25680107"}, (String[]) task("RteCheckCurrentMasterStatus", new String[] {"00000003"}).value());
	}

	@Test
	void insuredNameFromMasterThenName() throws Exception {
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1");
		file("whlmast@mstpolicy", "policyNo=00000002;nameID=N2");
		file("indmast@mstpolicy");
		file("name@mstperson", "nameID=N1;preName=X;firstName=Ann;lastName=Lee", "nameID=N2;firstName=Bob;lastName=Ray");
		// The name joins the prefix to the first name with no space, then adds the last name. A
		// policy not found answers an empty string.
		assertEquals("XAnn Lee", task("RteGetInsuredName", new Object[] {"00000001"}).value());
		assertEquals("Bob Ray", task("RteGetInsuredName", new Object[] {"00000002"}).value());
		assertEquals("", task("RteGetInsuredName", new Object[] {"00000003"}).value());
	}

	@Test
	void loadReceiptTalliesCancelledByType() throws Exception {
		file("checkcrp01256803@insuredocument", "rpNo=R1;typeOfPol=O;currentStatus=C;cancelDate=25680301",
				"rpNo=R2;typeOfPol=I;currentStatus=Z", "rpNo=R3;typeOfPol=W;currentStatus=Z", "rpNo=R4;typeOfPol=O;currentStatus=N");
		file("orctrl@receipt", "rpNo=R1;policyNo=00000001");
		file("irctrl@receipt", "rpNo=R2;policyNo=00000002");
		file("wrctrl@receipt");
		// The answer has at least ten slots: vectors at 0, 3 and 5, and counts at 6 to 9.
		Object[] v = (Object[]) task("RteLoadReceipt", new Object[] {"01", "256803"}).value();
		assertEquals(1, ((Vector) v[0]).size());
		assertEquals(1, ((Vector) v[3]).size());
		assertEquals(0, ((Vector) v[5]).size());
		// In that month R1 (O, C) and R2 (I, Z) make the counts 1 1 0 1.
		assertEquals("1 1 0 1", v[6] + " " + v[7] + " " + v[8] + " " + v[9]);
		file("checkcrp01256804@insuredocument", "rpNo=R1;typeOfPol=O;currentStatus=C", "rpNo=R5;typeOfPol=O;currentStatus=Z");
		v = (Object[]) task("RteLoadReceipt", new Object[] {"01", "256804"}).value();
		// In the next month the counts read 1 1 0 0, and the vectors in slots 0 and 3 are of equal
		// size.
		assertEquals("1 1 0 0", v[6] + " " + v[7] + " " + v[8] + " " + v[9]);
		assertEquals(((Vector) v[3]).size(), ((Vector) v[0]).size());
		assertEquals(-1, task("RteLoadReceipt", "01").status());
	}

	/**
	 * Stored UC master and trp files, plus two ten-digit sale IDs, shared by the UCRP tests below.
	 */
	static final String UC = "olducrp@insuredocument", UCT = "olductrp@insuredocument", S1 = "0000000001", S2 = "0000000002";

	/** Runs the report through FileMaker with stream file rptinsure; answers its status when not 1, else the rows read back "a,b c,d". */
	static String rpt(String cls, String spec, String fields, String... args) throws Exception {
		// The spec here is space-separated, e.g. "trp:12 status:1", which gives the names {trp,
		// status} and the widths {12, 1}.
		String[] f = spec.split(" ");
		int[] w = new int[f.length];
		for (int i = 0; i < f.length; i++) {
			w[i] = Integer.parseInt(f[i].substring(f[i].indexOf(':') + 1));
			f[i] = f[i].substring(0, f[i].indexOf(':'));
		}
		String stream = fileMaker("appserv", "rptinsure", cls, args), status = status("appserv", stream);
		// Any status other than 1 is returned as the whole answer, which lets a test expect "2" or
		// "9".
		if (status.charAt(0) != '1')
			return status;
		TempMasicFile t = new TempMasicFile("rptinsure", f, w);
		// The first field of the spec is set as the key of the temp file.
		t.keyField(true, false, new String[] {f[0]});
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream(stream), t);
		return cols(t, fields);
	}

	static String cols(Mrecord f, String fields) {
		// Joins the named fields of each record with commas and ends each record with a space,
		// then trims. Records (T1, Y) and (T2, Y) give "T1,Y T2,Y", and an empty file gives "".
		StringBuilder b = new StringBuilder();
		for (boolean ok = f.first(); ok; ok = f.next()) {
			for (String field : fields.split(" "))
				b.append(f.get(field).trim()).append(',');
			b.setCharAt(b.length() - 1, ' ');
		}
		return b.toString().trim();
	}

	static Vector masters(String... monthSale) {
		// Splits each "month + saleID" string after six characters into a {month, saleID} pair.
		Vector v = new Vector();
		for (String m : monthSale)
			v.addElement(new String[] {m.substring(0, 6), m.substring(6)});
		return v;
	}

	void ucrp() throws Exception {
		// Two masters of the same month in branches 001 and 002, and three trp rows, two of them
		// for S1.
		file(UC, "month=256801;saleID=" + S1 + ";branch=001;ucAmount=5;balanceAmount=7;departSalesID=D1",
				"month=256801;saleID=" + S2 + ";branch=002;ucAmount=6;balanceAmount=8;departSalesID=D2");
		file(UCT, "month=256801;saleID=" + S1 + ";trp=T1;status=Y", "month=256801;saleID=" + S1 + ";trp=T2;status=Y",
				"month=256801;saleID=" + S2 + ";trp=T3;status=Y");
	}

	@Test
	void clearOldUcrpSavesNewMonthOverOld() throws Exception {
		ucrp();
		Mrecord m = CFile.opens(UC), d = CFile.opens(UCT);
		m.set(' ');
		for (String kv : ("month=256802;saleID=" + S1 + ";branch=001;balanceAmount=9").split(";"))
			m.set(kv.split("=")[0], kv.split("=")[1]);
		Vector vm = new Vector(), vd = new Vector();
		vm.addElement(m.copy().getBytes());
		d.set(' ');
		d.set("month", "256802");
		d.set("saleID", S1);
		d.set("trp", "T9");
		vd.addElement(d.copy().getBytes());
		// Mode N for branch 001 and the new month zeroes the S1 balance of the old month and adds
		// the new master with balance 9. The S2 master keeps 8.
		assertEquals(0, task("RteClearOldUCRP", new Object[] {"N", "001", "256802", S1, vm, vd, "256801"}).status());
		assertEquals("256801,000000000 256801,8 256802,9", cols(CFile.opens(UC), "month balanceAmount"));
		// The new trp row T9 is added with a blank status, and the three old rows are kept.
		assertEquals("T1,Y T2,Y T3,Y T9,", cols(CFile.opens(UCT), "trp status"));
		// An unknown mode answers status 2.
		assertEquals(2, task("RteClearOldUCRP", new Object[] {"X", "001", "", "", vm, vd, ""}).status());
	}

	@Test
	void clearBranchNotUpdateKeepsOtherBranch() throws Exception {
		ucrp();
		// Branch 001 zeroes the amounts of S1 and drops its trp rows, leaving S2 of branch 002 and
		// T3.
		assertEquals(0, task("RteClearBranchNotUpdate", new Object[] {"001", masters("256801" + S1, "256801" + S2)}).status());
		assertEquals("0,0 6,8", cols(CFile.opens(UC), "ucAmount balanceAmount"));
		assertEquals("T3", cols(CFile.opens(UCT), "trp"));
		// A branch with no master answers 2.
		assertEquals(2, task("RteClearBranchNotUpdate", new Object[] {"003", masters("256801" + S1)}).status());
	}

	@Test
	void clearAllBranchesOncePerDay() throws Exception {
		ucrp();
		// The first call zeroes every balance and sets every trp status to N.
		assertEquals(0, task("RteClearAllBranchNotUpdate", new Object[] {new Vector()}).status());
		assertEquals("000000000 000000000", cols(CFile.opens(UC), "balanceAmount"));
		assertEquals("N N N", cols(CFile.opens(UCT), "status"));
		// A second call on the same day answers 2.
		assertEquals(2, task("RteClearAllBranchNotUpdate", new Object[] {new Vector()}).status());
	}

	@Test
	void loadTrpListsMastersOrDetailsOfBranch() throws Exception {
		ucrp();
		// With only the branch, the masters of 001 are listed.
		assertEquals("256801," + S1 + ",7,D1", rpt("RteLoadTrp",
				"month:6 strID:10 saleID:10 branch:3 departSalesID:10 regionSalesID:10 divisionSalesID:10 unitSalesID:10 ucAmount:9 balanceAmount:9 requestDate:8",
				"month saleID balanceAmount departSalesID", "001"));
		// With "Trp" before the branch, the trp rows of that branch are listed instead.
		assertEquals("T1 T2", rpt("RteLoadTrp", "month:6 saleID:10 trp:12 requestDate:8 status:1", "trp", "Trp", "001"));
	}

	@Test
	void branchNotUpdateLeavesThisMonthOut() throws Exception {
		ucrp();
		Mrecord m = CFile.opens(UC);
		// Switches to the key on which month + saleID is found, so that the S2 master can be
		// stamped with today's sysDate.
		m.start(1);
		assertTrue(m.equal("256801" + S2));
		m.set("sysDate", utility.support.DateInfo.sysDate());
		m.update();
		file("person@sales");
		file("name@sales");
		// Once S2 carries today's date, the Branch listing shows only S1 of branch 001.
		assertEquals("001," + S1, rpt("RteLoadBranchNotUpdate", "month:6 saleID:10 branch:3 ucAmount:9 balanceAmount:9 requestDate:8 sysDate:8 flagUpdate:1 personID:8 name:200",
				"branch saleID", "Branch"));
		// The trp listing takes branches as a comma list and returns all three rows.
		assertEquals("T1 T2 T3", rpt("RteLoadBranchNotUpdate", "month:6 saleID:10 trp:12 requestDate:8 status:1", "trp", "002,001"));
		assertEquals("256801,002,8", rpt("RteLoadUCRPBranch",
				"month:6 strID:10 saleID:10 branch:3 departSalesID:10 regionSalesID:10 divisionSalesID:10 unitSalesID:10 ucAmount:9 balanceAmount:9 requestDate:8 sysDate:8 flagUpdate:1",
				"month branch balanceAmount", "002"));
	}

	@Test
	void agentRateForAreaAndProvince() throws Exception {
		file("transferagent@insuredocument", "agentCode=01;status=N", "agentCode=02;status=C");
		file("areatransfer@insuredocument", "agentCode=01;areaCode=01;provinceCode=10;status=N", "agentCode=02;areaCode=01;provinceCode=10;status=N");
		file("ratetransfer@insuredocument", "agentCode=01;areaCode=01;provinceCode=10;rateCode=1;sizeCode=S;price=20",
				"agentCode=01;areaCode=01;provinceCode=10;rateCode=2;sizeCode=M;price=30", "agentCode=01;areaCode=01;provinceCode=11;rateCode=1;price=40",
				"agentCode=01;areaCode=02;provinceCode=10;rateCode=1;price=50");
		String spec = "agentCode:4 areaCode:2 provinceCode:2 rateCode:1 sizeCode:2 maximumweight:11 price:11";
		// Agent 01's rates for area 01 and province 10 are the two listed; the other area and the
		// other province are excluded.
		assertEquals("1,S,20 2,M,30", rpt("GetAgentRateByFile", spec, "rateCode sizeCode price", "01", "01", "10"));
		// Agent 02, whose status is C, yields no rows.
		assertEquals("", rpt("GetAgentRateByFile", spec, "rateCode", "02", "01", "10"));
	}

	@Test
	void renewalLetterJoinsNameAndAddressUpToCount() throws Exception {
		file("temp_renewalcampaign@insuredocument", "campaignType=R;policyNo=00000001;running=1;zipCode=30000",
				"campaignType=R;policyNo=00000002;running=2", "campaignType=R;policyNo=00000003;running=3", "campaignType=S;policyNo=00000001;running=4");
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1;contactAddressID=A1");
		file("name@mstperson", "nameID=N1;firstName=Ann;lastName=Lee");
		file("address@mstpolicy", "addressID=A1;address=1 Road;tumbon=T1");
		String spec = "running:5 campaignType:1 policyNo:8 name:100 ownerBranch:3 dueDate:8 policyStatusDate1:8 calculateDate:8 firstPayPeriod:4 lastPayPeriod:4 "
				+ "totalPremium:9 totalInterest:7 startIntDate:8 toIntDate:8 totalPremChgEff:9 saDate:8 eaDate:8 seDate:8 eeDate:8 uDate:8 sPaidDate:8 ePaidDate:8 address:128 tumbon:5 zipCode:5";
		// From policy 00000000 with count 5, the R letters are listed and the S letter is skipped.
		// Policy 1 joins its first name, padded to 30, with its last name, and adds its address; 2
		// and 3 have no master and print blank.
		assertEquals("1," + String.format("%-30s", "Ann") + " Lee,1 Road,30000 2,,, 3,,,", rpt("RenewalCampLetter", spec, "running name address zipCode", "R", "00000000", "5"));
		// Starting at 00000002 with count 1 gives running 2 only.
		assertEquals("2", rpt("RenewalCampLetter", spec, "running", "R", "00000002", "1"));
	}

	@Test
	void checkInvalidListsPoliciesNotCoveredByWarning() throws Exception {
		file("ordmast@mstpolicy", "policyNo=00000001;payPeriod=256805;policyStatus1=L;invalid=Y", "policyNo=00000002;payPeriod=256805;policyStatus1=I",
				"policyNo=00000003;payPeriod=256801;policyStatus1=I");
		file("warn_warnopol07@receipt", "policyNo=00000002;dueDate=25680401;payPeriod=256804", "policyNo=00000003;dueDate=25680401;payPeriod=256804");
		Vector in = new Vector();
		for (String p : new String[] {"07", "00000001", "00000002", "00000003", "00000009"})
			in.addElement(p);
		// subList(1, 5) drops the leading "07" for this variant, which returns a row for each of
		// the three policies on file, with 00000002 second.
		Vector all = (Vector) task("RteCheckInvalid", new Vector(in.subList(1, 5))).value();
		assertEquals("00000002 I", ((String[]) all.elementAt(1))[0] + " " + ((String[]) all.elementAt(1))[1]);
		assertEquals(3, all.size());
		// The two later variants take the list with its leading "07". They return only 00000001
		// (L, invalid Y) and 00000003.
		for (String task : new String[] {"RteCheckInvalid2", "RteCheckInvalid3"}) {
			Vector out = (Vector) task(task, in).value();
			assertEquals(2, out.size());
			assertArrayEquals(new String[] {"00000001", "L", "Y"}, (String[]) out.elementAt(0));
			assertEquals("00000003", ((String[]) out.elementAt(1))[0]);
		}
	}

	@Test
	void loadStockReceivesOrderedLots() throws Exception {
		file("orderdocument2568@insuredocument", "orderNo=00001;docCode=01;status=O");
		file("rprunning2568@insuredocument", "docCode=01;orderNo=256800001;status=W");
		file("stockdocument@insuredocument");
		RteLoadStockDocument job = new RteLoadStockDocument();
		Vector v = new Vector();
		for (String o : new String[] {"256800001", "256800002"}) {
			// buildResultTempMasicFile gives a record in the layout the task reads back.
			Mrecord r = job.buildResultTempMasicFile();
			r.set(' ');
			for (String kv : ("orderNo=" + o + ";docCode=01;agentCode=A1;orderDate=25680110;startNo=1;lastNo=100;status=N").split(";"))
				r.set(kv.split("=")[0], kv.split("=")[1]);
			v.addElement(r.copy().getBytes());
		}
		assertEquals(Boolean.TRUE, task("RteLoadStockDocument", new Object[] {v}).value());
		String today = utility.support.DateInfo.sysDate();
		// The order becomes R with today's receive date. Stock gets one N range, and the running
		// record of the order becomes N with today's date.
		assertEquals("R," + today, cols(CFile.opens("orderdocument2568@insuredocument"), "status reciveDate"));
		assertEquals("N,01,A1,1,100", cols(CFile.opens("stockdocument@insuredocument"), "status docCode agentcode startNo lastNo"));
		assertEquals("N," + today, cols(CFile.opens("rprunning2568@insuredocument"), "status statusDate"));
		// An empty list answers FALSE.
		assertEquals(Boolean.FALSE, task("RteLoadStockDocument", new Object[] {new Vector()}).value());
	}

	@Test
	void warnLoadersCountLettersAlreadyPrinted() throws Exception {
		// Each entry is a loader, a letter kind and a mode.
		String[][] jobs = {{"RteLoadWarnToPrint", "o", "D"}, {"RteLoadWarnToPrint", "b", "B"}, {"RteLoadWarnToPrintByBenefit", "p", "Q"},
				{"RteLoadWarnToPrintForTest", "o", "D"}, {"RteLoadWarnToPrintSpecial", "b", "B"}, {"RteLoadWarnULToPrint", "u", "D"},
				{"RteLoadWarnRDToPrint", "rd", "r"}, {"RteLoadGIOToPrint", "gc", "g"}};
		for (String[] j : jobs) {
			// The root is renewed for each loader, so each one starts from the same three letters.
			freshRoot();
			file("warn_warn" + j[1] + "pol256805@receipt", "policyNo=00000001;dueDate=25680501;flagSendTo=0", "policyNo=00000002;dueDate=25680501;flagSendTo=1",
					"policyNo=00000003;dueDate=25680501;flagSendTo=5");
			file("warn_rideroffer256805@receipt");
			file("market_rideroffer256805@receipt");
			file("warn_giocancer256805@receipt");
			file("gio_market_rideroffer256805@receipt");
			Result r = task(j[0], new Object[] {"256805", j[2]});
			assertEquals(0, r.status(), j[0] + " " + r.value());
			// Every loader answers {total, flagged}: three letters, two of which carry a non-zero
			// flagSendTo.
			assertArrayEquals(new String[] {"3", "2"}, (String[]) r.value(), j[0]);
		}
		// A bare String is refused with -1.
		assertEquals(-1, task("RteLoadWarnToPrint", "256805").status());
	}

	@Test
	void testGioClearsFlagsAndListsOffers() throws Exception {
		file("warn_warngcpol256009@receipt", "policyNo=00000001;dueDate=25600901;flagSendTo=1", "policyNo=00000002;dueDate=25600901;flagSendTo=5");
		// With no argument, TestGIO clears flagSendTo of the gc letters to 0.
		out(() -> TestGIO.main(new String[0]));
		assertEquals("0 0", cols(CFile.opens("warn_warngcpol256009@receipt"), "flagSendTo"));
		// The month name is made unique with nanoTime, so the text file under /tmp cannot clash
		// with another run.
		String month = "t" + System.nanoTime();
		file("gio_market_rideroffer" + month + "@receipt", "policyNo=00000001;planCode=P1;effectiveDate=25600101", "policyNo=00000002;planCode=P2");
		java.io.File txt = new java.io.File("/tmp/GIO_MARKET" + month + ".txt");
		try {
			out(() -> TestGIO.main(new String[] {month}));
			java.util.List<String> lines = java.nio.file.Files.readAllLines(txt.toPath(), manit.Masic.CHARSET);
			// The file holds a header line and one colon-separated line per offer, numbered from
			// 1. It is deleted afterward even if an assertion fails.
			assertEquals(3, lines.size());
			assertTrue(lines.get(1).startsWith("1:") && lines.get(1).contains(":00000001:P1  :"), lines.get(1));
			assertTrue(lines.get(2).startsWith("2:") && lines.get(2).contains(":00000002:P2  :"), lines.get(2));
		}
		finally {
			txt.delete();
		}
	}

	@Test
	void responseLettersPageFromRunningWithRiderTotals() throws Exception {
		file("warn_factoryrunning256805@newwarn", "running=000001;policyNo=00000001;locationFlag=1", "running=000002;policyNo=00000002;locationFlag=1",
				"running=000003;policyNo=00000003;locationFlag=1", "running=000004;policyNo=00000004;locationFlag=2");
		file("warn_nameord256805@receipt", "policyNo=00000002;firstName=Ann");
		file("warn_rideroffer256805@receipt", "policyNo=00000002;payPeriod=256805;riderType=A;riderSum=100000;riderPremium=150",
				"policyNo=00000002;payPeriod=256805;riderType=B;riderSum=50000;riderPremium=250");
		String spec = "running:6 policyNo:8 preName:20 firstName:30 lastName:30 sum:9 premium:8";
		// From running 000001 with location 1 and count 5, the rows are 000002 and 000003. The two
		// riders of 00000002 add their premiums, 150 + 250 = 400, and 00000003 has no riders, so
		// its premium is 0.
		assertEquals("000002,Ann,50000,400 000003,,,0", rpt("RteLoadRespToPrint", spec, "running firstName sum premium", "256805", "1", "000001", "5"));
		// Location 2 ends in status 2, and a count that is not a number ends in status 9.
		assertEquals("2", rpt("RteLoadRespToPrint", spec, "running", "256805", "2", "000004", "5"));
		assertEquals("9", rpt("RteLoadRespToPrint", spec, "running", "256805", "1", "000001", "x"));
	}

	@Test
	void ucDetailOfTwelveMonthsFromMonthlyAndOldFiles() throws Exception {
		file("struct@sales", "strid=L001;positionName=Head");
		file("uc256804@cbranch", "strID=L001;salesID=" + S1 + ";branch=001");
		file("ucdetail256804@cbranch", "salesID=" + S1 + ";rpNo=R1;premium=100;currentStatus=U;payDate=00000000;requestDate=25680401",
				"salesID=" + S1 + ";rpNo=R2;premium=200;currentStatus=P;payDate=25680410", "salesID=" + S2 + ";rpNo=R3;premium=300");
		file("trpctrl@receipt", "rpNo=R1;requestDate=25680401;currentStatus=U");
		String spec = "sysMonth:6 rpNo:12 policyNo:8 payPeriod:6 premium:9 receiptFlag:1 currentStatus:1 balanceAmount:9 positionName:100 rpStatus:1 branch:3";
		String f = "sysMonth rpNo balanceAmount positionName rpStatus";
		// Month 256805 reads ucdetail of 256804. R1 is unpaid and in trpctrl, so it keeps its
		// premium 100 as its balance, with status U. R2 is paid, so it shows 0 and N. The row of
		// S2 is excluded.
		assertEquals("256804,R1,100,Head,U 256804,R2,0,Head,N", rpt("RteLoadUCDetail", spec, f, "001", S1, "P1", "256805"));
		file(UC, "month=255202;saleID=" + S1 + ";strID=L001;branch=001;ucAmount=5;balanceAmount=7");
		file(UCT, "month=255202;saleID=" + S1 + ";trp=T1;status=Y");
		// For 255203 the data of 255202 comes from the old UC files: the master row first, then
		// its trp row with status Y.
		assertEquals("255202,,7,Head, 255202,T1,7,Head,Y", rpt("RteLoadUCDetail", spec, f, "001", S1, "P1", "255203"));
	}

	@Test
	void khathatongDetailByLineHeadPerMonth() throws Exception {
		file("person@sales");
		file("oldname@sales");
		file("name@sales");
		file("struct@sales", "strid=L001;salesID=" + S1);
		file("uc256801@cbranch", "strID=U1;salesID=00000011;departSalesID=" + S1 + ";unitSalesID=00000012", "strID=U2;salesID=00000013;departSalesID=" + S2);
		file("uc256802@cbranch", "strID=U3;salesID=00000014;departSalesID=" + S1);
		file(UC, "month=256803;saleID=00000015;strID=U4;departSalesID=" + S1, "month=256812;saleID=00000016;strID=U5;departSalesID=" + S1);
		// For 256801..256803 and line L001 (sales S1), the rows are UC members whose departSalesID
		// is S1. They come from the monthly uc files for the first two months and from olducrp for
		// 256803, which also holds a later month that is not listed.
		Vector v = (Vector) task("RteDetailOfKhathatong", new Object[] {"256801", "256803", "L", "L001"}).value();
		// The answer holds field names, widths and a temp file name, which are used to reopen the
		// rows. Each ucName is a padded sales ID with its strID in parentheses.
		assertEquals("256801,00000011   (U1        ),00000012 256802,00000014   (U3        ), 256803,00000015   (U4        ),",
				cols(Masic.opent((String) v.elementAt(2), new TempMasicFile("rptinsure", (String[]) v.elementAt(0), (int[]) v.elementAt(1)).layout()), "month ucName uName"));
		// A start before the files here answers 1.
		assertEquals(1, task("RteDetailOfKhathatong", new Object[] {"255112", "256803", "L", "L001"}).status());
	}

	@Test
	void khathatongPrizeMarksLineHeadsWithOpenUc() throws Exception {
		for (String f : new String[] {"person@sales", "name@sales", "oldperson@sales", "oldname@sales", UC})
			file(f);
		file("str6803@sales", "strid=L5011;salesID=" + S1 + ";parentStrid=N2010", "strid=L0021;salesID=" + S2 + ";parentStrid=N1020",
				"strid=L003C;salesID=0000000003;parentStrid=N1020");
		file("uc256801@cbranch", "strID=U1;salesID=00000011;departSalesID=" + S1);
		Vector v = (Vector) task("RteKhathatongPrize", new Object[] {"256801", "256803", "L"}).value();
		// Line heads of str6803 get a running number and a percent. L5011, which has an open UC
		// member, shows <100, and L0021, which has none, shows 100. L003C is not listed.
		assertEquals("1,L5011,<100,N2010 2,L0021,100,N1020",
				cols(Masic.opent((String) v.elementAt(2), new TempMasicFile("rptinsure", (String[]) v.elementAt(0), (int[]) v.elementAt(1)).layout()), "metro nstrid percent oname"));
		// A bare String is refused with -1.
		assertEquals(-1, task("RteKhathatongPrize", "256801").status());
	}

	static String n12(int n) {
		// Twelve-digit zero-padded number, the form startNo and lastNo take, e.g. 50 →
		// 000000000050.
		return String.format("%012d", n);
	}

	@Test
	void stockDocumentTakesRangesNotHeldByDepartment() throws Exception {
		file("document@insuredocument", "docCode=01;typeOfdoc=R");
		file("reservedstock@insuredocument", "docCode=01;startNo=" + n12(1) + ";lastNo=" + n12(50) + ";reservedDate=25680101");
		file("stockdepart@insuredocument", "statusStock=R;deptCode=0123;docCode=01;startNo=" + n12(3000) + ";lastNo=" + n12(3099));
		file("stockdocument@insuredocument", "status=R;docCode=01;startNo=" + n12(1000) + ";lastNo=" + n12(1099) + ";currentNo=" + n12(1049) + ";reciveDate=25680105",
				"status=R;docCode=01;startNo=" + n12(2000) + ";lastNo=" + n12(2099) + ";currentNo=" + n12(0) + ";reciveDate=25680106",
				"status=R;docCode=01;startNo=" + n12(3000) + ";lastNo=" + n12(3099) + ";currentNo=" + n12(0) + ";reciveDate=25680101");
		Vector need = new Vector();
		need.addElement(new String[] {"01", "70"});
		// Asking 70 of document 01 for department 0123 gives two stock rows. First come the 50
		// numbers after current 1049, 1050..1099, then 20 from 2000. The range 3000..3099, which
		// the department already holds, is passed over.
		Vector got = (Vector) task("RteGetStockDocument", new Object[] {"0123", need}).value();
		StringBuilder b = new StringBuilder();
		Record r = new RteGetStockDocument().buildStockFile().copy();
		for (Object o : got) {
			r.putBytes((byte[]) o);
			b.append(M.ctoi(r.get("startNo")) + "-" + M.ctoi(r.get("lastNo")) + r.get("file") + " ");
		}
		assertEquals("1050-1099s 2000-2019s", b.toString().trim());
		file("reservedstock@insuredocument", "docCode=01;startNo=" + n12(1) + ";lastNo=" + n12(50) + ";reservedDate=25680101",
				"docCode=01;startNo=" + n12(101) + ";lastNo=" + n12(120) + ";reservedDate=25680102");
		need.set(0, new String[] {"01", "20"});
		got = (Vector) task("RteGetStockDocument", new Object[] {"0123", need}).value();
		assertEquals(1, got.size());
		r.putBytes((byte[]) got.get(0));
		// With a reserve of exactly 20 on file, the request of 20 is met by it, and the row is
		// marked r instead of s.
		assertEquals("101-120r", M.ctoi(r.get("startNo")) + "-" + M.ctoi(r.get("lastNo")) + r.get("file"));
		// A bare String is refused with -1.
		assertEquals(-1, task("RteGetStockDocument", "0123").status());
	}

	@Test
	void insureDocumentListsAndNextCodes() throws Exception {
		file("document@insuredocument", "docCode=00;docName=Seed", "docCode=01;docName=Receipt;typeOfdoc=R;lotAmount=50", "docCode=02;docName=Form;typeOfdoc=W");
		file("depart@insuredocument");
		file("agentpublisher@insuredocument", "agentCode=01;agentName=Print One;agentStatus=A", "agentCode=02;agentName=Print Two;agentStatus=C");
		Vector docs = (Vector) task("RteInsureDocument", new Object[] {1}).value();
		// Mode 1 lists the documents other than 00 as six-string rows.
		assertEquals(2, docs.size());
		assertArrayEquals(new String[] {"01", "Receipt", "", "", "R", "50"}, (String[]) docs.elementAt(0));
		// Modes 0 and 5 answer the next document code, 03, after 02.
		assertEquals("03", task("RteInsureDocument", new Object[] {0}).value());
		assertEquals("03", task("RteInsureDocument", new Object[] {5}).value());
		// Mode 3 lists both publishers, and mode 2 with no departments answers a Vector whose
		// first element is null.
		assertEquals(2, ((Vector) task("RteInsureDocument", new Object[] {3}).value()).size());
		assertNull(((Vector) task("RteInsureDocument", new Object[] {2}).value()).elementAt(0));
		String yyyy = utility.support.DateInfo.sysDate().substring(0, 4);
		file("orderdocument" + yyyy + "@insuredocument", "orderNo=00007");
		// Mode 6 answers the year followed by the next order number: 00007 + 1 = 00008.
		assertEquals(yyyy + "00008", task("RteInsureDocument", new Object[] {6}).value());
		freshRoot();
		file("document@insuredocument");
		file("depart@insuredocument");
		// With an empty document file, mode 1 answers 1.
		assertEquals(1, task("RteInsureDocument", new Object[] {1}).status());
	}

	@Test
	void stockDocCarvesUnitsAndReservesHeldRanges() throws Exception {
		file("document@insuredocument", "docCode=01;typeOfdoc=R", "docCode=02;typeOfdoc=W");
		file("publisherdetail@insuredocument", "agentCode=01;docCode=01;unitRem=50", "agentCode=01;docCode=02;unitRem=10");
		file("reservedstock@insuredocument");
		file("stockdepart@insuredocument", "statusStock=R;deptCode=0123;docCode=01;startNo=" + n12(1001) + ";lastNo=" + n12(1050) + ";receiveDate=25680102");
		file("stockdocument@insuredocument", "status=N;docCode=01;startNo=" + n12(1001) + ";lastNo=" + n12(1100) + ";currentNo=" + n12(0) + ";reciveDate=25680105",
				"status=N;docCode=02;currentNo=25;reciveDate=25680106", "status=N;docCode=03;currentNo=5");
		Vector need = new Vector();
		need.addElement(new String[] {"01", "50"});
		need.addElement(new String[] {"02", "30"});
		Vector got = (Vector) task("RteGetStockDoc", new Object[] {"0123", need}).value();
		StringBuilder b = new StringBuilder();
		Record r = new RteGetStockDoc().buildStockFile().copy();
		for (Object o : got) {
			r.putBytes((byte[]) o);
			b.append(r.get("docCode") + ":" + M.ctoi(r.get("startNo")) + "-" + M.ctoi(r.get("lastNo")) + "/" + M.ctoi(r.get("currentNo")) + " ");
		}
		// For 50 of document 01, the document gets 1051..1100. The W document 02 is given as two
		// rows of 10 with no numbers.
		assertEquals("01:1051-1100/0 02:0-0/10 02:0-0/10", b.toString().trim());
		// The department's range 1001..1050 is moved into the reserve with its receive date.
		assertEquals("01," + n12(1001) + ",25680102", cols(CFile.opens("reservedstock@insuredocument"), "docCode startNo reservedDate"));
	}

	/** The month's warning letters of one kind (o, b, p, u, rd, gc) and the files the loaders read. */
	static void warnData(String kind) throws Exception {
		// Fields shared by all four letters; each letter appends its own fields after these, and a
		// later flagSendTo overrides the shared 0.
		String w = "dueDate=25680501;plan=P001;branch=001;mode=1;payPeriod=256805;month=05;flag=A;flagSendTo=0;";
		// Policies 1 and 3 are of type 1, 2 is of type 2, and 4 is already flagged 1. Masters
		// exist for 1 and 2 only.
		file("warn_warn" + kind + "pol256805@receipt", w + "policyNo=00000001;typeOfPol=1;premium=2000;tot_money=100", w + "policyNo=00000002;typeOfPol=2;premium=500",
				w + "policyNo=00000003;typeOfPol=1;premium=2000", w + "policyNo=00000004;typeOfPol=1;premium=2000;flagSendTo=1");
		file("ordmast@mstpolicy", "policyNo=00000001;policyStatus1=I", "policyNo=00000002;policyStatus1=I");
		file("warn_nameord256805@receipt", "policyNo=00000001;firstName=Ann;lastName=Lee");
		file("warn_address256805@receipt", "policyNo=00000001;address=1 Road;zipCode=30000");
		// Only policy 1 has a bank account, a bank name and an auto-transfer; payer rows exist for
		// 1 and 2 with different relations.
		file("viaaccount@fnapaybank", "policyNo=00000001;bankCode=002;status=Y");
		file("bankinfo@fnapaybank", "bankCode=002;bankName=Bank Two");
		file("bttransferperm@srvservice", "operationType=0;policyNo=00000001;fromSystem=B;transferType=1;bankCode=004;bankAccount=123");
		for (String f : new String[] {"whlmast@mstpolicy", "warn_warnpoltemp@newwarn", "warn_paddress@newwarn", "warn_pnameord@newwarn", "warn_npolicyerr@newwarn",
				"warn_paybankpolicy@newwarn", "warn_payer@newwarn", "warn_warnpolmast2568@newwarn", "paybanktype@fnapaybank", "bankpolicy@fnapaybank",
				"creditpolicy@fnapaybank", "warn_paycreditpolicy@newwarn", "pswarn_letter256805@srvservice", "mailpolicy@insuredocument",
				"plantype@mstplan", "universallife@universal", "warn_rideroffer256805@receipt", "market_rideroffer256805@receipt", "warn_rideroffer@newwarn",
				"warn_giocancer256805@receipt", "gio_market_rideroffer256805@receipt", "warn_giocancer@newwarn"})
			file(f);
		file("payer@mstperson", "policyNo=00000001;relation=1", "policyNo=00000002;relation=2");
	}

	@Test
	void warnToPrintLoadsLettersWithBankAndErrors() throws Exception {
		warnData("o");
		assertEquals(0, task("RteLoadWarnToPrint", new Object[] {"256805", "L", "5"}).status());
		// With mode L and 5, policies 1 and 2 are each written with running 00001 in their own
		// type group, 3 and 2.
		assertEquals("2,00001,00000002,00000000 3,00001,00000001,00000000", cols(CFile.opens("warn_warnpoltemp@newwarn"), "typeOfPol running policyNo printDate"));
		// 00000003, which has no master, goes to npolicyerr and to the year's master list with a
		// print date.
		assertEquals("00000003,25680500", cols(CFile.opens("warn_warnpolmast2568@newwarn"), "policyNo printDate"));
		assertEquals("00000003", cols(CFile.opens("warn_npolicyerr@newwarn"), "policyNo"));
		assertEquals("00000001,Bank Two", cols(CFile.opens("warn_paybankpolicy@newwarn"), "policyNo bankName"));
		assertEquals("00000001,T,004", cols(CFile.opens("warn_paycondautotransfer@newwarn"), "policyNo typeTransfer toBankCode"));
		assertEquals("00000001", cols(CFile.opens("warn_pnameord@newwarn"), "policyNo"));
		// Every letter is flagged 1 afterward, including the one already at 1.
		assertEquals("1 1 1 1", cols(CFile.opens("warn_warnopol256805@receipt"), "flagSendTo"));
		// Only the relation 1 payer of 00000001 is written.
		assertEquals("00000001,25680501,1", cols(CFile.opens("warn_payer@newwarn"), "policyNo printDate payer"));
	}

	@Test
	void warnToPrintLeavesMailServiceLettersOut() throws Exception {
		warnData("o");
		file("mailpolicy@insuredocument", "policyNo=00000003;mailStatus=I;useMail=Y", "policyNo=00000004;mailStatus=I;useMail=Y");
		assertEquals(0, task("RteLoadWarnToPrint", new Object[] {"256805", "L", "5"}).status());
		// Letters of policies on the mail service (status I, use Y) are left out of the temp file.
		assertEquals("2,00001,00000002 3,00001,00000001", cols(CFile.opens("warn_warnpoltemp@newwarn"), "typeOfPol running policyNo"));
		freshRoot();
		warnData("o");
		file("mailpolicy@insuredocument", "policyNo=00000004;mailStatus=I;useMail=Y");
		// With mode LX, all four flags still become 1.
		assertEquals(0, task("RteLoadWarnToPrint", new Object[] {"256805", "LX", "5"}).status());
		assertEquals("1 1 1 1", cols(CFile.opens("warn_warnopol256805@receipt"), "flagSendTo"));
	}

	@Test
	void otherWarnLoadersLoadTheirLetters() throws Exception {
		// Each row gives the loader, the letter kind, the mode, the expected temp rows, the
		// expected master list and the expected flags.
		String[][] jobs = {{"RteLoadWarnToPrintForTest", "o", "L", "1,00001,00000001 2,00001,00000002", "00000003", "1 1 1 1"},
				{"RteLoadWarnToPrintByBenefit", "o", "L", "1,00001,00000001", "", "0 0 1 1"},
				{"RteLoadWarnULToPrint", "u", "L", "1,00001,00000001 1,00003,00000003 2,00002,00000002", "", "1 1 1 1"},
				{"RteLoadWarnRDToPrint", "rd", "R", "1,00001,00000001 1,00002,00000003 2,00001,00000002", "", "1 1 1 1"}, {"RteLoadGIOToPrint", "gc", "G", "1,00001,00000001 1,00002,00000003 2,00001,00000002", "", "1 1 1 1"}};
		for (String[] j : jobs) {
			freshRoot();
			warnData(j[1]);
			// The gc loader reads its rider offers from the giocancer file, and the others from
			// the rideroffer file.
			String rider = j[1].equals("gc") ? "warn_giocancer256805@receipt" : "warn_rideroffer256805@receipt";
			file(rider, "policyNo=00000001;payPeriod=256805;riderType=A1;riderSum=100000;riderPremium=150",
					"policyNo=00000002;payPeriod=256805;riderType=A1;riderSum=50000;riderPremium=90",
					"policyNo=00000003;payPeriod=256805;riderType=A1;riderSum=50000;riderPremium=90");
			Result r = task(j[0], new Object[] {"256805", j[2], "9"});
			assertEquals(0, r.status(), j[0] + " " + r.value());
			assertEquals(j[3], cols(CFile.opens("warn_warnpoltemp@newwarn"), "typeOfPol running policyNo"), j[0]);
			assertEquals(j[4], cols(CFile.opens("warn_warnpolmast2568@newwarn"), "policyNo"), j[0]);
			assertEquals(j[5], cols(CFile.opens("warn_warn" + j[1] + "pol256805@receipt"), "flagSendTo"), j[0]);
			assertEquals("00000001,1", cols(CFile.opens("warn_payer@newwarn"), "policyNo payer"), j[0]);
		}
	}

	@Test
	void rdLoadGoesOnFromTheRunningNumbersAlreadyLoaded() throws Exception {
		warnData("rd");
		file("warn_rideroffer256805@receipt", "policyNo=00000001;payPeriod=256805;riderType=A1;riderPremium=150",
				"policyNo=00000002;payPeriod=256805;riderType=A1;riderPremium=90", "policyNo=00000003;payPeriod=256805;riderType=A1;riderPremium=90");
		file("warn_warnpoltemp@newwarn", "typeOfPol=1;running=00002;policyNo=00000091", "typeOfPol=2;running=00001;policyNo=00000092");
		Result r = task("RteLoadWarnRDToPrint", new Object[] {"256805", "R", "9"});
		assertEquals(0, r.status(), "" + r.value());
		// Running numbers continue within each type from those already in the temp file. Type 1
		// had 00002 and adds 00003 and 00004, and type 2 had 00001 and adds 00002.
		assertEquals("1,00002 1,00003 1,00004 2,00001 2,00002", cols(CFile.opens("warn_warnpoltemp@newwarn"), "typeOfPol running"));
	}

	@Test
	void specialReloadsSentLettersOfKoratAddresses() throws Exception {
		warnData("o");
		// A normal load runs first, and the payer file is then emptied so that only the special
		// loader refills it.
		task("RteLoadWarnToPrint", new Object[] {"256805", "L", "5"});
		file("warn_payer@newwarn");
		assertEquals(0, task("RteLoadWarnToPrintSpecial", new Object[] {"256805", "L", "5"}).status());
		assertEquals("00000001,1", cols(CFile.opens("warn_payer@newwarn"), "policyNo payer"));
		// The special loader reloads 00000001 under type 1 and resets its flag to 0; the other
		// three letters stay flagged 1.
		assertEquals("1,00001,00000001 2,00001,00000002 3,00001,00000001", cols(CFile.opens("warn_warnpoltemp@newwarn"), "typeOfPol running policyNo"));
		assertEquals("0,00000001 1,00000002 1,00000003 1,00000004", cols(CFile.opens("warn_warnopol256805@receipt"), "flagSendTo policyNo"));
	}

	@Test
	void saleStructureOfNamesInBranch() throws Exception {
		file("name@sales", "nameID=N1;salesID=00000001;firstName=Somchai;lastName=Dee", "nameID=N2;salesID=00000002;firstName=Somsak;lastName=Lee",
				"nameID=N3;salesID=00000003;firstName=Ann;lastName=Ray");
		file("person@sales", "salesID=00000001;nameID=N1;branchCode=001;highStrid=L001;personID=P1", "salesID=00000002;nameID=N2;branchCode=002",
				"salesID=00000003;nameID=N3;branchCode=001");
		file("oldname@sales");
		file("oldperson@sales");
		file("struct@sales", "strid=L001;positionName=Head");
		file("str6805@sales", "strid=L001;salesID=00000001;parentStrid=D001", "strid=D001;salesID=00000009;parentStrid=N001");
		String spec = "personID:8 preName:30 firstName:50 lastName:100 branch:3 salesID:10 positionName:100 depositNo:5 bSalesID:10 bName:50 dSalesID:10 dName:50 "
				+ "gSalesID:10 gName:50 lSalesID:10 lName:50 highStrid:10";
		// Searching by name prefix, branch 001 and 6805 finds 00000001. Its line head in str6805
		// is itself, and its parent D001 gives dSalesID 00000009.
		assertEquals("Somchai,P1,Head,00000001,00000009", rpt("RteGetSaleStrucYYMM", spec, "firstName personID positionName lSalesID dSalesID", "Som", "", "001", "6805"));
	}

	@Test
	void stockBalanceOfADocument() throws Exception {
		file("document@insuredocument", "docCode=05;typeOfdoc=R", "docCode=06;typeOfdoc=G");
		file("stockdocument@insuredocument", "status=N;docCode=05;startNo=000000000001;lastNo=000000000100;currentNo=000000000041",
				"status=N;docCode=05;startNo=000000000101;lastNo=000000000200;currentNo=000000000000", "status=C;docCode=05;startNo=000000000301;lastNo=000000000400",
				"status=N;docCode=06;currentNo=000000000007");
		// B counts from currentNo through lastNo: 100 − 41 + 1 = 60 in the used range, plus all
		// 100 of the unused 101..200, gives 160; the C range is not counted. The G document
		// answers its currentNo, 7.
		assertEquals("160", task("RteGetStockRp", new Object[] {"B", "05"}).value());
		assertEquals("7", task("RteGetStockRp", new Object[] {"B", "06"}).value());
		// Mode X answers a null value, and an empty mode answers status 1.
		assertNull(task("RteGetStockRp", new Object[] {"X", "05"}).value());
		assertEquals(1, task("RteGetStockRp", new Object[] {"", "05"}).status());
		file("stockdocument@insuredocument", "status=N;docCode=05;startNo=000000000001;lastNo=000000000100;currentNo=000000000041",
				"status=R;docCode=05;startNo=000000000501;lastNo=000000000550;currentNo=000000000000", "status=R;docCode=06;currentNo=000000000003");
		// Ranges with status R count as well: 60 + (550 − 501 + 1) = 110.
		assertEquals("110", task("RteGetStockRp", new Object[] {"B", "05"}).value());
		assertEquals("3", task("RteGetStockRp", new Object[] {"B", "06"}).value());
	}

	@Test
	void ucrpSumsOfLineHeadsPerMonth() throws Exception {
		// m is "25" followed by the last two digits of the current year, so that the monthly file
		// names follow today's date.
		String m = "25" + DateInfo.sysDate().substring(2, 4);
		file("oldperson@sales");
		file("oldname@sales");
		file("person@sales", "salesID=" + S1 + ";nameID=N1", "salesID=" + S2 + ";nameID=N2");
		file("name@sales", "nameID=N1;firstName=Ann", "nameID=N2;firstName=Bob");
		file("struct@sales", "strid=L6001;salesID=" + S1, "strid=L1001;salesID=" + S2, "strid=N1001;salesID=0000000003");
		file("uc" + m + "01@cbranch", "salesID=00000011;departSalesID=" + S1, "salesID=00000012;departSalesID=" + S2, "salesID=00000013;departSalesID=0000000009");
		file("ucdetail" + m + "01@cbranch", "salesID=00000011;rpNo=R1;receiptFlag=O;premium=100", "salesID=00000011;rpNo=R2;receiptFlag=T;premium=50",
				"salesID=00000012;rpNo=R3;receiptFlag=I;premium=70");
		file(UC, "month=" + m + "02;saleID=00000014;departSalesID=" + S1 + ";ucAmount=30");
		file(UCT, "month=" + m + "02;saleID=00000014;trp=T1");
		Result r = task("RteGetSumUCRPByFai", new Object[] {"A", m + "01", m + "02", "O"});
		// Each line head gets one row per month, taken from the monthly files and then from the
		// old UC files. A month with nothing for a head shows a sum of zeros.
		assertEquals("L1001|Bob|70;L1001|Bob|0000000000;L6001|Ann|100;L6001|Ann|30;", all((String) r.value(), "lcode", "lname", "sum").replaceAll(" +", ""));
		r = task("RteGetSumUCRPByFai", new Object[] {"M", m + "01", m + "02", "T"});
		// Mode M with T gives one count per month for L6001.
		assertEquals("L6001|1;L6001|1;", all((String) r.value(), "lcode", "sum"));
		// A bare String is refused with -1.
		assertEquals(-1, task("RteGetSumUCRPByFai", "x").status());
		r = task("RteGetSumUCRPByFai", new Object[] {"A", m + "02", m + "02", "O"});
		// With both months the same, only that month's rows appear.
		assertEquals("L1001|0000000000;L6001|30;", all((String) r.value(), "lcode", "sum").replaceAll(" +", ""));
	}

	@Test
	void departmentStatisticsAddedChangedDropped() throws Exception {
		file("document@insuredocument");
		file("departstatistic@insuredocument", "deptCode=1234;docCode=07;lotAmount=5;status=A");
		Record d = new Rtemp(new String[] {"docCode", "docName", "minimumAmount", "lotAmount", "docStatus"}, new int[] {2, 50, 10, 10, 1});
		assertEquals(Boolean.TRUE, task("RteDepartstatistic", vec("1234", "N", rec(d.copy(), "docCode=05;lotAmount=100;docStatus=A"), rec(d.copy(), "docCode=06;lotAmount=50;docStatus=A"))).value());
		// N adds 05 and 06, U updates 05 and leaves out 09, which is not on file, and D removes
		// 07.
		task("RteDepartstatistic", vec("1234", "U", rec(d.copy(), "docCode=05;minimumAmount=20;lotAmount=200;docStatus=C"), rec(d.copy(), "docCode=09;lotAmount=9")));
		task("RteDepartstatistic", vec("1234", "D", rec(d.copy(), "docCode=07")));
		assertEquals("05|20|200|C;06||50|A;", all("departstatistic@insuredocument", "docCode", "minimumAmount", "lotAmount", "status"));
		// An empty mode answers 1.
		assertEquals(1, task("RteDepartstatistic", vec("1234", "")).status());
	}

	@Test
	void publishersOfADocument() throws Exception {
		file("agentpublisher@insuredocument", "agentCode=01;agentName=P1;agentStatus=A", "agentCode=02;agentName=P2;agentStatus=C", "agentCode=03;agentName=P3;agentStatus=A");
		file("publisherdetail@insuredocument", "agentCode=01;docCode=05;price=3", "agentCode=01;docCode=06;price=4", "agentCode=02;docCode=05;price=9",
				"agentCode=03;docCode=05;price=5");
		StringBuilder b = new StringBuilder();
		Record x = new RteLoadPublisherByDocCode().buildTempPublisher();
		for (Object o : (Vector<?>) task("RteLoadPublisherByDocCode", new Object[] {"1", "05"}).value()) {
			x.putBytes((byte[]) o);
			b.append(x.get("agentName").trim()).append(x.get("price").trim()).append(';');
		}
		// Mode 1 for doc 05 lists only the active publishers: P2, with status C, is left out. Each
		// listed row carries the price from publisherdetail.
		assertEquals("P13;P35;", b.toString());
		// A bare String is refused with -1.
		assertEquals(-1, task("RteLoadPublisherByDocCode", "05").status());
	}

	@Test
	void policyScanLogsInForcePoliciesAndListsByDate() throws Exception {
		String today = DateInfo.sysDate();
		// Dates are built from the current year, so effective and birth dates keep the same
		// distance from today.
		int y = Integer.parseInt(today.substring(0, 4));
		file("planspec@mstplan", "plan=P001;endowmentYear=20");
		for (String f : new String[] {"universallife@universal", "indmast@mstpolicy", "whlmast@mstpolicy", "nbapplication@cbranch"})
			file(f);
		file("person@mstperson", "personID=1;birthDate=" + (y - 30) + "0101");
		file("name@mstperson", "nameID=N1;firstName=Ann;lastName=Lee;personID=1");
		file("ordmast@mstpolicy", "policyNo=20000001;nameID=N1;planCode=P001;effectiveDate=" + (y - 15) + "0101;insuredAge=25;policyStatus1=I",
				"policyNo=20000002;planCode=P001;effectiveDate=" + today + ";policyStatus1=I", "policyNo=20000003;policyStatus1=L");
		file("imagepolicy@insuredocument", "policyNo=10000001;name=Bob;policyStatus1=I", "policyNo=10000002;policyStatus1=L");
		String scan = "policyNo:8,name:100,policyStatus:1,life:3,his:1", show = "policyNo,name,life,his";
		// The first scan lists the two in-force policies with his 0 and logs them in imagepolicy
		// with today's runDate; the L policy is left out.
		assertEquals("20000001|Ann Lee|20|0;20000002||30|0;", report("RtePolicyScan2", scan, show, "O", "20000001", "20000009").replaceAll(" +", " "));
		assertEquals("10000001|;10000002|;20000001|" + today + ";20000002|" + today + ";", all("imagepolicy@insuredocument", "policyNo", "runDate"));
		// Over a wider range they come back with his 1, and 10000001, known only from imagepolicy,
		// is listed with life "*". The L entry of imagepolicy is left out.
		assertEquals("10000001|Bob|*|0;20000001|Ann Lee|20|1;20000002||30|1;", report("RtePolicyScan2", scan, show, "O", "10000001", "20000009").replaceAll(" +", " "));
		// A range with no policies ends in status 2.
		assertEquals("2", reportStatus("RtePolicyScan2", "O", "30000001", "30000009"));
		// RtePolicySelectDateScan with today's date and an empty last argument lists 10000001 and
		// 20000001; with only three arguments it ends in status 8.
		assertEquals("10000001|*;20000001|20;", report("RtePolicySelectDateScan", "policyNo:8,name:100,policyStatus:1,life:3", "policyNo,life", "O", today, "20000001", ""));
		assertEquals("8", reportStatus("RtePolicySelectDateScan", "O", today, "20000001"));
		file("forcepolicy@insuredocument", "policyNo=10000001;searchDate=" + today + ";policyStatus=I", "policyNo=10000002;searchDate=99991231;policyStatus=I");
		// Once forcepolicy has entries, only the policy searched today is listed.
		assertEquals("10000001;", report("RtePolicySelectDateScan", "policyNo:8,name:100,policyStatus:1,life:3", "policyNo", "O", today, "20000001", ""));
	}

	@Test
	void prepareDataGIOWritesWarningLettersOfOrdinaryPolicies() throws Exception {
		file("gio_market_rideroffer256008@receipt", "policyNo=00000101", "policyNo=00000102", "policyNo=00000199");
		file("ordmast@mstpolicy", "policyNo=00000100;dueDate=25680801", "policyNo=00000101;nameID=N1;contactAddressID=A1;planCode=P001;dueDate=25680815;lifePremium=12500;insuredAge=35",
				"policyNo=00000102;nameID=N2;planCode=P002;dueDate=25680820;lifePremium=800;insuredAge=40");
		file("name@mstperson", "nameID=N1;firstName=Somchai", "nameID=N2;firstName=Ann");
		file("address@mstperson", "addressID=A1;zipCode=10500");
		file("planspec@mstplan", "plan=P001;endowmentYear=20;payYear=10", "plan=P002;endowmentAge=60;payAge=55");
		// Running it twice must leave one letter per policy. Only offers with an ordmast record
		// are written, so 00000199 is not.
		PrepareDataGIO.main(new String[] {"256008"});
		PrepareDataGIO.main(new String[] {"256008"});
		// Premium is padded to nine digits, 12500 → 000012500, and the month comes from the due
		// date. For P002 the years come from ages: 60 − 40 = 20 insured and 55 − 40 = 15 paid.
		assertEquals("0|00000101|25680815|000012500|08|20|10;0|00000102|25680820|000000800|08|20|15;",
				all("warn_warnopol256008@receipt", "flagSendTo", "policyNo", "dueDate", "premium", "month", "insureYear", "payYear"));
		assertEquals("00000101|Somchai;00000102|Ann;", all("warn_nameord256008@receipt", "policyNo", "firstName"));
		// Only the policy whose address record exists gets an address row.
		assertEquals("00000101|10500;", all("warn_address256008@receipt", "policyNo", "zipCode"));
	}

	/**
	 * This year and last year taken from the system date, last year computed with subnum.
	 */
	static final String MIS_YEAR = DateInfo.sysDate().substring(0, 4), MIS_LAST = M.subnum(MIS_YEAR, "1");

	/** Runs the report through FileMaker; its status, then its rows read back in the layout spec ("f:w ..."), picked fields trimmed. */
	static String misReport(String cls, String spec, String pick, String... args) throws Exception {
		// Unlike rpt, the answer holds the status followed by the rows, e.g. "1;a|b;c|d", and the
		// spec is parsed by Layout.parse.
		String stream = fileMaker("appserv", "rptinsure", cls, args);
		StringBuilder b = new StringBuilder(status("appserv", stream));
		if (b.charAt(0) != '1')
			return b.toString();
		TempMasicFile t = new TempMasicFile("rptinsure", manit.Layout.parse(spec));
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream(stream), t);
		for (boolean ok = t.first(); ok; ok = t.next()) {
			b.append(';');
			for (String f : pick.split(","))
				b.append(t.get(f).trim()).append(f.equals(pick.substring(pick.lastIndexOf(',') + 1)) ? "" : "|");
		}
		return b.toString();
	}

	/** Rider-offer responses of last year and this year in the MIS database, with their masters and change files. */
	public static void responses() throws Exception {
		try (Connection c = MisDBFnc.getConnMIS()) {
			// The schema script is read from the classpath. Comment lines are removed and each
			// non-blank statement between semicolons is run.
			String sql = new String(InsureDocumentTest.class.getResourceAsStream("/mis-campaign.sql").readAllBytes(), StandardCharsets.UTF_8);
			for (String s : sql.replaceAll("(?m)^--.*$", "").split(";"))
				if (!s.isBlank())
					c.createStatement().execute(s);
			for (String y : new String[] {MIS_LAST, MIS_YEAR}) {
				// A year's table is copied from riderresponse2568 only when the script does not
				// create it, and both years' tables are emptied before the rows go in.
				if (!sql.contains("riderresponse" + y))
					c.createStatement().execute("CREATE TABLE IF NOT EXISTS riderresponse" + y + " LIKE riderresponse2568");
				c.createStatement().execute("DELETE FROM riderresponse" + y);
			}
			// One response last year and three this year, each a year, a submit time and a policy.
			// The first name is "Name" plus the policy's last digit.
			String[][] rows = {{MIS_LAST, MIS_LAST + "1205103000", "20000001"}, {MIS_YEAR, MIS_YEAR + "0105093000", "20000002"}, {MIS_YEAR, MIS_YEAR + "0110080000", "20000003"},
					{MIS_YEAR, MIS_YEAR + "0301080000", "20000004"}};
			for (String[] r : rows) {
				PreparedStatement ps = c.prepareStatement("insert into riderresponse" + r[0] + " (submitDate, policyNo, preName, firstName, lastName) values (?, ?, ?, ?, ?)");
				ps.setString(1, r[1]);
				ps.setString(2, r[2]);
				ps.setString(3, "Mr");
				ps.setString(4, "Name" + r[2].substring(7));
				ps.setString(5, "Dee");
				ps.executeUpdate();
			}
		}
		// The three masters share plan, age, name and an effective date taken from MIS_YEAR by
		// subnum.
		String e = ";planCode=P1;insuredAge=30;nameID=N1;effectiveDate=" + M.subnum(MIS_YEAR, "5") + "0101";
		file("ordmast@mstpolicy", "policyNo=20000001" + e, "policyNo=20000002" + e, "policyNo=20000003" + e);
		for (String f : new String[] {"indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "name@mstperson", "person@mstperson", "chg" + MIS_LAST + "@warehouse"})
			file(f);
		file("planspec@mstplan", "plan=P1;endowmentYear=20");
		// 20000002 has one change record and 20000003 has two; last year's change file is empty.
		file("chg" + MIS_YEAR + "@warehouse", "policyNo=20000002;periodic=" + MIS_YEAR + "0105;hcode=A6;curBox=5700001;putOnDate=" + MIS_YEAR + "0107;status=1",
				"policyNo=20000003;periodic=" + MIS_YEAR + "0110;hcode=A6;curBox=5700002;putOnDate=" + MIS_YEAR + "0111;status=-", "policyNo=20000003;periodic=" + MIS_YEAR + "0110;hcode=A1;curBox=5700003");
	}

	@Test
	void responsesOfBothYearsWithTheirChangeRecord() throws Exception {
		responses();
		String spec = "keyTime:14 policyNo:8 preName:20 firstName:30 lastName:30 submitDate:8 blife:2 curBox:7 putOnDate:8 his:1";
		// The arguments pick the months of responses, so the March response of 20000004 is out.
		// 20000001 has no change record and shows box 0000000 and his 0, while the others show his
		// 1.
		assertEquals("1;20000001|Name1|" + MIS_LAST + "1205|0000000|0;20000002|Name2|" + MIS_YEAR + "0105|5700001|1;20000003|Name3|" + MIS_YEAR + "0110|-|1",
				misReport("RteLoadResponse", spec, "policyNo,firstName,submitDate,curBox,his", MIS_YEAR + "02", MIS_LAST + "12", MIS_YEAR + "02", "", "N"));
	}

	@Test
	void inForcePoliciesOfARangeWithTheirBoxOfBranch1230() throws Exception {
		file("forcepolicy@insuredocument", "policyNo=20000001;searchDate=" + MIS_YEAR + "0105;policyType=O;life=25", "policyNo=20000001;searchDate=" + MIS_YEAR + "0201;policyType=O",
				"policyNo=20000002;searchDate=" + MIS_YEAR + "0105;policyType=I;life=30", "policyNo=20000003;searchDate=" + MIS_YEAR + "0105;policyType=O;life=35");
		file("app" + MIS_YEAR + "@warehouse", "policyNo=20000001;branch=1230;sysDate=" + MIS_YEAR + "0105;curBox=5700001", "policyNo=20000002;branch=1150;sysDate=" + MIS_YEAR + "0105;curBox=5700002");
		// The second search of 20000001 does not add a row. 20000001 is joined to its box in
		// branch 1230 with his 1, 20000002 in branch 1150 shows zeros, and 20000003 lies outside
		// the range.
		assertEquals("1;20000001|O|25|1|5700001;20000002|I|30|0|0000000", misReport("RteLoadinForcePolicy", "policyNo:8 policyType:1 life:3 his:1 curBox:7 date:8",
				"policyNo,policyType,life,his,curBox", "20000000", "20000002"));
		// A single argument ends in status 8.
		assertEquals("8", misReport("RteLoadinForcePolicy", "policyNo:8", "policyNo", "20000000"));
	}
}
