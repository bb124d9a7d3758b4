package rte.bl.insuredocument;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Vector;

import layout.insuredocument.*;
import manit.MasicInputStream;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import utility.cfile.CFile;
import rte.bl.insuredocument.TempMasicFile;
import utility.rteutility.PublicRte;
import utility.support.Assemble;
import utility.support.DateInfo;

class InsureDocumentTest {

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
	}

	static Result task(String cls, Object param) {
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument." + cls, param);
	}

	/** Runs the report through FileMaker as a client does; reads its rows back in the report's layout "f:w,f:w" and shows the fields named. */
	static String report(String cls, String layout, String show, String... args) throws Exception {
		Object[] p = new Object[4 + args.length];
		System.arraycopy(new Object[] {"false", "insureapp", "rte.bl.insuredocument." + cls, "insureapp"}, 0, p, 0, 4);
		System.arraycopy(args, 0, p, 4, args.length);
		String stream = (String) PublicRte.getResult("blservice", "rte.FileMaker", p).value();
		assertEquals("1", status(stream));
		String[] l = layout.split(",");
		TempMasicFile t = new TempMasicFile("insureapp", Arrays.stream(l).map(x -> x.split(":")[0]).toArray(String[]::new),
				Arrays.stream(l).mapToInt(x -> Integer.parseInt(x.split(":")[1])).toArray());
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream(stream), t);
		return rows(t, show.split(","));
	}

	/** The status the report wrote in reportstatus@insureapp for its stream. */
	static String status(String stream) throws Exception {
		Mrecord st = CFile.openbuild("reportstatus@insureapp");
		for (int i = 0; i < 200 && !st.equal(stream); i++)
			Thread.sleep(20);
		return st.get("status");
	}

	static String reportStatus(String cls, String... args) throws Exception {
		Object[] p = new Object[4 + args.length];
		System.arraycopy(new Object[] {"false", "insureapp", "rte.bl.insuredocument." + cls, "insureapp"}, 0, p, 0, 4);
		System.arraycopy(args, 0, p, 4, args.length);
		return status((String) PublicRte.getResult("blservice", "rte.FileMaker", p).value());
	}

	static Vector<Object> vec(Object... o) {
		return new Vector<>(Arrays.asList(o));
	}

	/** A record of the layout with the fields given as "f=v;f=v", as bytes the screens send. */
	static byte[] rec(Record r, String fields) {
		for (String pair : fields.split(";"))
			r.set(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		return r.getBytes();
	}

	/** The rows of a file or of String[]s, each field trimmed: "a|b;c|d;". */
	static String rows(Mrecord t, String... f) {
		StringBuilder b = new StringBuilder();
		for (boolean ok = t.first(); ok; ok = t.next()) {
			for (int i = 0; i < f.length; i++)
				b.append(t.get(f[i]).trim()).append(i == f.length - 1 ? ";" : "|");
		}
		return b.toString();
	}

	static String all(String file, String... f) throws Exception {
		return rows(CFile.opens(file), f);
	}

	static String rows(Iterable<?> v) {
		StringBuilder b = new StringBuilder();
		for (Object o : v)
			b.append(String.join("|", Arrays.stream((String[]) o).map(x -> x == null ? "null" : x.trim()).toArray(String[]::new))).append(';');
		return b.toString();
	}

	@Test
	void mTestClosesRangesFullyUsed() throws Exception {
		file("stockdepart@insuredocument", "statusStock=R;deptCode=123;docCode=01;startNo=5;lastNo=5;currentNo=5",
				"statusStock=R;deptCode=123;docCode=01;startNo=1;lastNo=9;currentNo=9",
				"statusStock=W;deptCode=124;docCode=01;startNo=7;lastNo=7;currentNo=7");
		String printed = out(() -> MTest.main(new String[0]));
		assertTrue(printed.contains("startNo : 5"), printed);
		Mrecord f = CFile.opens("stockdepart@insuredocument");
		StringBuilder status = new StringBuilder();
		for (boolean ok = f.first(); ok; ok = f.next())
			status.append(f.get("statusStock"));
		assertEquals("CRW", status.toString());
	}

	@Test
	void tstSplitsRemainderIntoBooks() throws Exception {
		assertEquals(" unitRem is less than numSheet \n num = 250\n num = 150\n i = 0 1-100\n i = 1 101-200\n i = 2 201-250\n",
				out(() -> tst.main(new String[] {"100", "250", "1", "250"})));
		assertEquals(" startNo : 1\n lastNo\t : 50\n", out(() -> tst.main(new String[] {"100", "50", "1", "50"})));
	}

	@Test
	void maintainAgentDepartmentDocumentAndBudget() throws Exception {
		file("agentPrintery@insuredocument", "agentCode=01;agentName=A;agentStatus=Y");
		Vector<?> v = (Vector<?>) task("RteMaintainAgent", vec("S", "02", "B", "Y")).value();
		assertEquals(Boolean.TRUE, v.get(0));
		v = (Vector<?>) task("RteMaintainAgent", vec("S", "01", "C", "Y")).value();
		assertEquals(Boolean.FALSE, v.get(0));
		assertTrue(v.get(1) instanceof String);
		task("RteMaintainAgent", vec("U", "01", "AA", "N"));
		assertEquals("01|AA|N;02|B|Y;", all("agentPrintery@insuredocument", "agentCode", "agentName", "agentStatus"));

		file("depart@insuredocument", "deptCode=123;deptName=X;deptStatus=A");
		assertEquals(Boolean.TRUE, ((Vector<?>) task("RteMaintainDepartment", vec("S", "456", "Y", "A")).value()).get(0));
		assertEquals(Boolean.FALSE, ((Vector<?>) task("RteMaintainDepartment", vec("U", "999", "Z", "A")).value()).get(0));
		task("RteMaintainDepartment", vec("D", "123", "", ""));
		assertEquals("456|Y;", all("depart@insuredocument", "deptCode", "deptName"));

		Object[] b = (Object[]) task("RteMaintainBudget", new Object[] {"S", "2026", "100000", "U01"}).value();
		assertEquals(DateInfo.sysDate(), b[4]);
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
		Record d = new utility.cfile.Rtemp(new String[] {"deptCode", "deptName", "minimumAmount", "lotAmount", "docStatus", "flag"}, new int[] {4, 50, 10, 10, 1, 1});
		Vector<Object> depts = vec(rec(d.copy(), "deptCode=123;minimumAmount=10;lotAmount=100;docStatus=A"), rec(d.copy(), "deptCode=4567;lotAmount=50;docStatus=A"));
		file("stockdocument@insuredocument");
		Vector<Object> stock = vec(rec(new Rstockdocument(), "docCode=03;reciveDate=20260101;startNo=000000000001;lastNo=000000000100;status=N"));
		Result res = task("RteMaintainDoc", new Object[] {vec("S", "03", "Card", "5", "A", "R", "0"), depts, stock});
		assertEquals(0, res.status(), "" + res.value());
		Vector<?> v = (Vector<?>) res.value();
		assertEquals(Boolean.TRUE, v.get(0));
		assertEquals("01|Receipt;02|Form;03|Card;", all("document@insuredocument", "docCode", "docName"));
		assertEquals("123|03|100;4567|03|50;", all("departstatistic@insuredocument", "deptCode", "docCode", "lotAmount"));
		assertEquals("03|000000000001|N;", all("stockdocument@insuredocument", "docCode", "startNo", "status"));
		Vector<?> st = (Vector<?>) task("RteSearchDeptstatistic", "123").value();
		assertEquals("03|Card|10|100|A;", rows(st));
	}

	@Test
	void maintainDepartWritesStatisticsAndCancels() throws Exception {
		file("depart@insuredocument");
		file("departstatistic@insuredocument");
		file("publisherdetail@insuredocument", "agentCode=01;docCode=05;unitRem=200");
		Vector<Object> dep = vec(rec(new Rdepart(), "deptCode=1234;deptName=Sales;deptStatus=A"));
		Vector<Object> st = vec(rec(new Rdepartstatistic(), "deptCode=1234;docCode=05;lotAmount=200;status=A"),
				rec(new Rdepartstatistic(), "deptCode=1234;docCode=06;lotAmount=300;status=A"));
		Result res = task("RteMaintainDepart", new Object[] {"S", dep, st});
		assertEquals(0, res.status(), "" + res.value());
		Object[] r = (Object[]) res.value();
		assertEquals(Boolean.TRUE, r[0]);
		assertEquals(2, ((Vector<?>) r[2]).size());
		assertEquals("1234|05|200;", all("lowerdepart@insuredocument", "deptCode", "docCode", "lotAmount"));
		r = (Object[]) task("RteMaintainDepart", new Object[] {"D", dep, new Vector<>()}).value();
		assertEquals("1234|Sales|C;", all("depart@insuredocument", "deptCode", "deptName", "deptStatus"));
		assertEquals("C;C;", all("departstatistic@insuredocument", "status"));
		assertEquals(1, task("RteMaintainDepart", new Object[] {"F"}).status());
	}

	@Test
	void searchDepartAndBranchByCodeLength() throws Exception {
		file("depart@unwtable", "code=123;departName=A", "code=4567;departName=B", "code=12;departName=C");
		assertEquals("4567|B|;123|A|;", rows((Vector<?>) task("SearchDepart", "7").value()));
		assertEquals("12|C|;", rows((Vector<?>) task("SearchDepart", "2").value()));
		assertEquals(1, task("SearchDepart", "5").status());
		assertEquals(-1, task("SearchDepart", 7).status());
		file("brafile@commontable", "branch=001;code=001;departName=One", "branch=002;code=0002;departName=Two");
		assertEquals("001|One|;", rows((Vector<?>) task("SearchAllBranch", "7").value()));
	}

	@Test
	void maintainAddressSavesAndFinds() throws Exception {
		Vector<Object> a = vec(rec(new Raddress(), "branchCode=001;branchName=Main;province=BKK;postcode=10100"));
		task("RteMaintainAddress", new Object[] {"S", a});
		task("RteMaintainAddress", new Object[] {"S", vec(rec(new Raddress(), "branchCode=001;branchName=Main2;province=BKK"))});
		Vector<?> f = (Vector<?>) ((Object[]) task("RteMaintainAddress", new Object[] {"F", "001"}).value())[0];
		Record r = new Raddress();
		r.putBytes((byte[]) f.get(0));
		assertEquals("Main2", r.get("branchName").trim());
		assertEquals(0, ((Vector<?>) ((Object[]) task("RteMaintainAddress", new Object[] {"F", "009"}).value())[0]).size());
		assertEquals(-1, task("RteMaintainAddress", "F").status());
	}

	@Test
	void maintainPublisherAndTransferAgent() throws Exception {
		file("agentpublisher@insuredocument", "agentCode=01;agentName=P1");
		file("document@insuredocument", "docCode=05;docName=Receipt");
		Vector<Object> pub = vec(rec(new Ragentpublisher(), "agentCode=02;agentName=P2;agentStatus=A"));
		Vector<Object> docs = vec(rec(new RpublisherFile(), "agentCode=02;docCode=06;price=3"), rec(new RpublisherFile(), "agentCode=02;docCode=05;price=2"));
		Object[] r = (Object[]) task("RteMaintainPublisher", new Object[] {"S", pub, docs}).value();
		assertEquals(Boolean.TRUE, r[0]);
		StringBuilder lines = new StringBuilder();
		for (Object b : (Vector<?>) r[2]) {
			Record x = new RpublisherFile();
			x.putBytes((byte[]) b);
			lines.append(x.get("docCode")).append(x.get("docName").trim()).append(x.get("price").trim()).append(';');
		}
		assertEquals("05Receipt2;063;", lines.toString());
		task("RteMaintainPublisher", new Object[] {"D", vec(rec(new Ragentpublisher(), "agentCode=01")), null});
		assertEquals("01|C;02|A;", all("agentpublisher@insuredocument", "agentCode", "agentStatus"));
		assertEquals(Boolean.FALSE, ((Object[]) task("RteMaintainPublisher", new Object[] {"F", vec(rec(new Ragentpublisher(), "agentCode=09")), null}).value())[0]);

		Record rate = new Record(manit.Masic.layout("ratetransfer@insuredocument"));
		rec(rate, "agentCode=01;rateCode=1;areaCode=10;provinceCode=20;sizeCode=S;price=50");
		Object ok = task("RteMaintainTransferRate", new Object[] {"", new String[] {"01", "Post", "addr", "A"},
				vec(rec(new Rareatransfer(), "agentCode=01;areaCode=10;provinceCode=20;provinceName=BKK;status=A")), vec(rate)}).value();
		assertEquals(Boolean.TRUE, ok);
		assertEquals("01|Post;", all("transferagent@insuredocument", "agentCode", "agentName"));
		assertEquals("01|10|20|BKK;", all("areatransfer@insuredocument", "agentCode", "areaCode", "provinceCode", "provinceName"));
		assertEquals("01|S|50;", all("ratetransfer@insuredocument", "agentCode", "sizeCode", "price"));
	}

	@Test
	void purchaseOrdersAndRunningRanges() throws Exception {
		file("document@insuredocument", "docCode=05;docName=Receipt");
		file("agentpublisher@insuredocument", "agentCode=01;agentName=P1");
		Vector<Object> po = vec(rec(new Rorderdocument(), "orderNo=20260001;docCode=05;agentCode=01;orderAmount=1000;status=P"),
				rec(new Rorderdocument(), "orderNo=20260002;docCode=05;agentCode=01;orderAmount=500;status=P"));
		task("RteMaintainPO", new Object[] {"S", "2026", po});
		task("RteMaintainPO", new Object[] {"D", "20261231", vec("20260002")});
		Object[] r = (Object[]) task("RteMaintainPO", new Object[] {"R", "05", vec("2026")}).value();
		Vector<?> left = (Vector<?>) r[1];
		assertEquals(1, left.size());
		Record o = new Rorderdocument();
		o.putBytes((byte[]) left.get(0));
		assertEquals("20260001|Receipt|P1", o.get("orderNo").trim() + "|" + o.get("docName").trim() + "|" + o.get("agentName").trim());
		assertEquals("0001|P;0002|C;", all("orderdocument2026@insuredocument", "orderNo", "status"));

		Vector<?> a = (Vector<?>) ((Object[]) task("RteMaintainRunningRp", new Object[] {"G", "2026", "05", vec("202600000001", "100")}).value())[0];
		Vector<?> b = (Vector<?>) ((Object[]) task("RteMaintainRunningRp", new Object[] {"G", "2026", "05", vec("202600000002", "50")}).value())[0];
		assertEquals("000000000001-000000000100", ((String[]) a.get(0))[2] + "-" + ((String[]) a.get(0))[3]);
		assertEquals("000000000101-000000000150", ((String[]) b.get(0))[2] + "-" + ((String[]) b.get(0))[3]);
		Vector<?> s = (Vector<?>) ((Object[]) task("RteMaintainRunningRp", new Object[] {"S", "2026", "05", vec("202600000001", "")}).value())[0];
		assertEquals(Boolean.TRUE, s.get(0));
		assertEquals("202600000001|N;202600000002|P;", all("rprunning2026@insuredocument", "orderNo", "status"));
		assertEquals(1, task("RteMaintainRunningRp", new Object[] {"G", "20", "05", vec("x", "1")}).status());
	}

	@Test
	void masterForWarningTriesEachMaster() throws Exception {
		file("ordmast@mstpolicy", "policyNo=10000001;nameID=N1;payPeriod=202601;mode=1");
		file("whlmast@mstpolicy", "policyNo=20000001;nameID=N9;payPeriod=202602;mode=4");
		file("universallife@universal");
		file("name@mstperson", "nameID=N1;firstName=Somchai;lastName=Dee");
		String[] w = (String[]) task("RteMasterForWarning", new Object[] {"10000001"}).value();
		assertEquals("Somchai Dee |202601|O", w[0].replaceAll(" +", " ") + "|" + w[1] + "|" + w[5]);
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
		String[] p = {"001 ", "20260105"};
		assertEquals("1|A|2;22222222( C )|B|3;3|C|2;", rows((Vector<?>) task("RteReportDetailLetter", p).value()));
		assertEquals("[0, 2, 0, 0, 0, 0, 0]", Arrays.toString((int[]) ((Vector<?>) task("RteReportSumChangeLetter", p).value()).get(0)));
		assertEquals(1, task("RteReportDetailLetter", new String[] {"002 ", "20260105"}).status());
	}

	@Test
	void agentDocumentAndTransferReports() throws Exception {
		file("printerydetail@insuredocument", "agentCode=01;docCode=05;price=3;status=A", "agentCode=01;docCode=06;price=4;status=A", "agentCode=02;docCode=05;price=9");
		file("document@insuredocument", "docCode=05;docName=Receipt");
		assertEquals("05|Receipt|3;06|Receipt|4;", report("SearchAgentDocumentsByFile", "docCode:2,docName:50,price:10,unitRem:4,unitAmount:1,status:1", "docCode,docName,price", "01"));
		file("transferagent@insuredocument", "agentCode=01;agentName=Post;status=A", "agentCode=02;agentName=Bus;status=A");
		file("areatransfer@insuredocument", "agentCode=01;areaCode=10;provinceCode=20;provinceName=BKK");
		file("ratetransfer@insuredocument", "agentCode=01;rateCode=1;areaCode=10;provinceCode=20;sizeCode=S;price=50",
				"agentCode=01;rateCode=2;areaCode=10;provinceCode=20;sizeCode=L;price=80", "agentCode=01;rateCode=1;areaCode=11;provinceCode=20;sizeCode=S;price=70");
		assertEquals("01|Post;02|Bus;", report("SearchAgentTransferByFile", "agentCode:2,agentName:80,agentAddress:200,status:1", "agentCode,agentName", "00"));
		assertEquals("Post|10|BKK|1|S|50;Post|10|BKK|2|L|80;", report("SearchAgentTransferByFile",
				"agentCode:2,agentName:80,agentAddress:200,agentStatus:1,areaCode:2,provinceCode:2,rateCode:1,maximumweight:11,price:11,provinceName:80,status:1,sizeCode:2",
				"agentName,areaCode,provinceName,rateCode,sizeCode,price", "01"));
	}

	@Test
	void departmentReports() throws Exception {
		file("depart@insuredocument", "deptCode=0000;deptName=HQ", "deptCode=123;deptName=East", "deptCode=4567;deptName=West");
		file("departstatistic@insuredocument", "deptCode=123;docCode=05;minimumAmount=10;lotAmount=100;status=A");
		assertEquals("123|East|10|100|A|1;4567|West|0|0|N|0;", report("SearchDepartSpectDocByFile", "deptCode:4,deptName:50,minimumAmount:10,lotAmount:10,docStatus:1,flag:1",
				"deptCode,deptName,minimumAmount,lotAmount,docStatus,flag", "05"));
		file("damageddocument@insuredocument", "deptCode=123;docCode=05;cancelDate=20260110;startNo=1;lastNo=5;canceluserID=U1",
				"deptCode=4567;docCode=05;cancelDate=20260120;startNo=7;lastNo=9", "deptCode=123;docCode=05;cancelDate=20260301;startNo=9;lastNo=9");
		file("document@insuredocument", "docCode=05;docName=Receipt");
		file("stockdocument@insuredocument");
		String cancelled = "deptCode:4,deptName:50,cancelDate:8,docCode:3,docName:50,startNo:12,lastNo:12,userID:7,approvedDate:8,approvedUser:8,typeOfDoc:1,flag:1";
		assertEquals("East|20260110|Receipt|1|5|U1|D;West|20260120|Receipt|7|9||D;",
				report("SearchCancelDateByFile", cancelled, "deptName,cancelDate,docName,startNo,lastNo,userID,flag", "20260101", "20260131"));
		file("cancelform@insuredocument", "deptCode=4567;docCode=05;cancelDate=20260111;startNo=3;status=D", "deptCode=4567;docCode=05;cancelDate=20260112;startNo=6;status=A",
				"deptCode=123;docCode=05;cancelDate=20250111;startNo=3;status=D");
		assertEquals("4567|West|20260111|3;", report("SearchForCancelFormByFile", cancelled, "deptCode,deptName,cancelDate,startNo", "20260101"));
		file("stockdepart@insuredocument", "statusStock=R;deptCode=123;docCode=05;startNo=000000000001;lastNo=000000000100;sendDate=20260101",
				"statusStock=T;deptCode=123;docCode=05;startNo=000000000101;lastNo=000000000200;sendDate=20260102",
				"statusStock=R;deptCode=4567;docCode=05;startNo=000000000201;lastNo=000000000300;sendDate=20260103");
		String stock = "deptCode:4,docCode:2,deptName:50,docName:50,sendDate:8,receivedDate:8,startNo:12,lastNo:12,currentNo:12,currentDate:8,statusStock:1,userID:7";
		assertEquals("123|East|Receipt|000000000001|R;123|East|Receipt|000000000101|T;", report("SearchHistoryDistributeDocByFile", stock, "deptCode,deptName,docName,startNo,statusStock", "123 "));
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
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "-Dmasic.root=" + System.getProperty("masic.root"),
				"-Dscan.image.root=" + images, "rte.bl.insuredocument.ScanImagePolicy", "10000001", "10000004").inheritIO().start();
		assertEquals(0, p.waitFor());
		assertEquals("10000001|Somchai Dee|A;10000003|Suda Sri|B;", all("imagepolicy@insuredocument", "policyNo", "name", "policyStatus1").replaceAll(" +", " "));
		String scan = "policyNo:8,name:100,policyStatus:1";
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
		assertEquals("03", task("RtePackingRp", new Object[] {"G", ""}).value());
		file("portbook@cunderwrite", "branch=1234;isRegionBranch=Y", "branch=4567;isRegionBranch=N");
		file("stockdepart@insuredocument", "statusStock=W;deptCode=1234;docCode=05;startNo=000000000001;lastNo=000000000100;sendDate=20260101",
				"statusStock=W;deptCode=4567;docCode=05;startNo=000000000101;lastNo=000000000200;sendDate=20260101");
		Vector<Object> packs = vec(rec(new Rpacking(), "deptCode=1234;docCode=05;startNo=000000000001;lastNo=000000000100;distributeDate=20260101;packDate=20260105;status=P"),
				rec(new Rpacking(), "deptCode=4567;docCode=05;startNo=000000000101;lastNo=000000000200;distributeDate=20260101;packDate=20260105;status=P"));
		Vector<Object> costs = vec(rec(new RpackingExpense(), "deptCode=1234;packDate=20260105;price=40;status=P"),
				rec(new RpackingExpense(), "deptCode=4567;packDate=20260105;price=60;status=P"));
		assertEquals(Boolean.TRUE, task("RtePackingRp", new Object[] {"S", "", packs, costs}).value());
		assertEquals(Boolean.TRUE, task("RtePackingRp", new Object[] {"U", "00", "20260105"}).value());
		String today = DateInfo.sysDate();
		assertEquals("1234|S|" + today + ";4567|P|;", all("packing@insuredocument", "deptCode", "status", "sendDate"));
		assertEquals("1234|S;4567|P;", all("packingexpense@insuredocument", "deptCode", "status"));
		assertEquals("S|1234;W|4567;", all("stockdepart@insuredocument", "statusStock", "deptCode"));
		assertEquals(1, task("RtePackingRp", new Object[] {"S", "", "x", costs}).status());
	}

	@Test
	void sendReceiptsByMail() throws Exception {
		assertEquals("01", task("RteSendRpByMail", new Object[] {"G", ""}).value());
		file("portbook@cunderwrite", "branch=123;isRegionBranch=Y");
		file("stockdepart@insuredocument", "statusStock=W;deptCode=4567;docCode=05;startNo=000000000101;lastNo=000000000200;sendDate=20260101");
		file("packingexpense@insuredocument", "deptCode=4567;packDate=20260105;status=P", "deptCode=123;packDate=20260105;status=P");
		Vector<Object> packs = vec(rec(new Rpacking(), "deptCode=4567;docCode=05;startNo=000000000101;lastNo=000000000200;distributeDate=20260101;packDate=20260105"),
				rec(new Rpacking(), "deptCode=123;docCode=05;startNo=000000000001;lastNo=000000000100;distributeDate=20260101;packDate=20260105"));
		assertEquals(Boolean.TRUE, task("RteSendRpByMail", new Object[] {"S", "", packs, null}).value());
		assertEquals("S|4567;", all("stockdepart@insuredocument", "statusStock", "deptCode"));
		assertEquals("123|S;4567|S;", all("packing@insuredocument", "deptCode", "status"));
		assertEquals(Boolean.TRUE, task("RteSendRpByMail", new Object[] {"U", "01", "20260105"}).value());
		assertEquals("123|P;4567|S;", all("packingexpense@insuredocument", "deptCode", "status"));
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
		assertEquals(0, task("RteSendDocument", new Object[] {"0000", v}).status());
		assertEquals("S|1234|000000000001;W|4567|000000000900;", all("stockdepart@insuredocument", "statusStock", "deptCode", "currentNo"));
		assertEquals("N|000000000101;", all("stockdocument@insuredocument", "status", "currentNo"));
		assertEquals("", all("reservedstock@insuredocument", "docCode"));

		Vector<Object> t = vec(rec(new RstockDepart(), "statusStock=W;deptCode=4567;docCode=05;startNo=000000000900;sendDate=20260101"),
				rec(new RstockDepart(), "statusStock=W;deptCode=1234;docCode=05;startNo=000000000900;lastNo=000000000950;sendDate=20260102"));
		assertEquals(Boolean.TRUE, task("RteTransferDocument", new Object[] {t}).value());
		assertEquals("S|1234;T|4567;W|1234;", all("stockdepart@insuredocument", "statusStock", "deptCode"));
		assertEquals(Boolean.FALSE, task("RteTransferDocument", new Object[] {t}).value());
	}

	@Test
	void saveInForcePoliciesIntoBoxes() throws Exception {
		String today = DateInfo.sysDate();
		file("app2026@warehouse", "policyNo=10000001;branch=1230;sysDate=20260105;curBox=B000001;periodic=202601;regionCode=001");
		Vector<Object> rows = vec(new String[] {"10000001", "B000009", "20260105", "O"}, new String[] {"10000002", "B000009", "20260105", "I"});
		assertEquals("SAVE SUCCESS", task("RteSaveInForceIntoBox", new Object[] {rows}).value());
		assertEquals("10000002|0000000|B000009|" + today + ";10000001|B000001|B000009|" + today + ";",
				all("app2026@warehouse", "policyNo", "oldBox", "curBox", "putOnDate"));
		assertEquals(2, task("RteSaveInForceIntoBox", new Object[] {vec((Object) new String[] {"10000003", "B1", "20240105", "O"})}).status());
	}

	@Test
	void receiptsMarkedNotReportedAreLogged() throws Exception {
		file("orctrl@receipt", "rpNo=R1;policyNo=10000001;currentStatus=N;payPeriod=202601;premium=500");
		file("wrctrl@receipt", "rpNo=R2;policyNo=10000002;currentStatus=N;payPeriod=202602");
		file("irctrl@receipt", "rpNo=R3;policyNo=10000003;currentStatus=L");
		file("trpctrl@receipt");
		file("xrpchg@cbranch");
		Vector<Object> v = vec(new String[] {"R1          ", "10000001", "O"}, new String[] {"R2          ", "10000002", "O"}, new String[] {"R3          ", "10000003", "I"});
		assertEquals(0, task("RteUpdateNotReportUCRP", new Object[] {v}).status());
		assertEquals("L;", all("orctrl@receipt", "currentStatus"));
		assertEquals("L|" + DateInfo.sysDate() + ";", all("wrctrl@receipt", "currentStatus", "sysDate"));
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
		assertEquals(year + "0001|Receipt|P1|700;" + year + "0004|Receipt|P1|500;", report("SearchPrintPOByFile",
				"orderDate:8,orderNo:9,docCode:2,docName:50,agentCode:2,agentName:100,price:13,orderAmount:10,totalPay:14,budgetBalance:14",
				"orderNo,docName,agentName,budgetBalance", year + "0101", year + "1231"));
		String po = "orderNo:9,docCode:2,docName:50,agentCode:2,agentName:100,orderDate:8,orderAmount:10,dueDate:8,reciveDate:8,status:1,weigth:15,price:13,vat:2,vatAmount:14,totalPay:14,sysDate:8,userID:7";
		assertEquals(year + "0001|P;" + year + "0003|T;" + year + "0004|P;", report("SearchLoadOrderPONowByFile", po, "orderNo,status", DateInfo.sysDate()));
	}

	@Test
	void stockDocumentReportByStatus() throws Exception {
		file("stockdocument@insuredocument", "docCode=05;reciveDate=20260101;startNo=1;status=N", "docCode=05;reciveDate=20260201;startNo=501;status=C",
				"docCode=06;reciveDate=20260101;startNo=1;status=N");
		String layout = "docCode:3,agentcode:2,orderDate:8,reciveDate:8,startNo:12,lastNo:12,currentNo:12,currentDate:8,status:1,flag:1,userID:7";
		assertEquals("05|20260101|N;05|20260201|C;", report("SearchStockDocumentByFile", layout, "docCode,reciveDate,status", "05", "0"));
		assertEquals("05|20260101|N;", report("SearchStockDocumentByFile", layout, "docCode,reciveDate,status", "05", "N"));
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
		assertEquals("Somchai|Dee|S1|Unit head;Somsak|Ray|S2|;", report("SearchSaleNameByFile", layout, "firstName,lastName,salesID,positionName", "Som"));
		assertEquals("Somsak|Ray|S2|;", report("SearchSaleNameByFile", layout, "firstName,lastName,salesID,positionName", "Som", "R"));
		assertEquals("00011|S1;00012|S2;", report("SearchSaleByDepsoitNo", layout, "depositNo,salesID", "001", " "));
		assertEquals("00012|Somsak;", report("SearchSaleByDepsoitNo", layout, "depositNo,firstName", "001", "00012"));
	}

	@Test
	void salesStructureOfAName() throws Exception {
		file("name@sales", "nameID=N1;salesID=S1;firstName=Somchai;lastName=Dee", "nameID=N2;salesID=S2;firstName=Anan", "nameID=N3;salesID=S3;firstName=Wit");
		file("person@sales", "salesID=S1;nameID=N1;branchCode=001;highStrid=A01", "salesID=S2;nameID=N2", "salesID=S3;nameID=N3");
		file("oldname@sales");
		file("oldperson@sales");
		file("str6901@sales", "strid=A01;parentStrid=B01;salesID=S1", "strid=B01;parentStrid=G01;salesID=S2", "strid=G01;parentStrid=N;salesID=S3");
		String layout = "personID:8,preName:30,firstName:50,lastName:100,branch:3,salesID:10,positionName:100,depositNo:5,bSalesID:10,bName:50,dSalesID:10,dName:50,gSalesID:10,gName:50,lSalesID:10,lName:50,highStrid:10";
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
		assertEquals("1234|05|East|159|318.00;1234|06|East|7|0.00;", report("SearchSumaryRpBalance", "deptCode:4,docCode:2,docName:50,deptName:50,balanceAmount:12,totalPay:14",
				"deptCode,docCode,deptName,balanceAmount,totalPay", DateInfo.sysDate()));
		String used = "currentDate:8,deptCode:4,deptName:50,docCode:2,docName:50,typeOfdoc:1,amount:12,totalPay:14";
		assertEquals("1234|Receipt|50|100.00;", report("SearchSumaryRpUsed", used, "deptCode,docName,amount,totalPay", "20260101", "20260131"));
		assertEquals("", report("SearchSumaryRpUsed", used, "deptCode", "20260201", "20260228"));
	}

	@Test
	void departmentsToDistributeTo() throws Exception {
		file("stockdocument@insuredocument");
		file("agentpublisher@insuredocument");
		file("depart@insuredocument", "deptCode=1234;deptName=East", "deptCode=4567;deptName=West");
		file("document@insuredocument", "docCode=05;docName=Receipt;typeOfdoc=R");
		file("departstatistic@insuredocument", "deptCode=1234;docCode=05;minimumAmount=100;lotAmount=500;status=A",
				"deptCode=4567;docCode=05;minimumAmount=10;lotAmount=500;status=A");
		file("stockdepart@insuredocument", "statusStock=R;deptCode=1234;docCode=05;startNo=000000000001;lastNo=000000000050;currentNo=000000000021;sendDate=20260101;receiveDate=20260102",
				"statusStock=R;deptCode=4567;docCode=05;startNo=000000000101;lastNo=000000000200;currentNo=000000000101;sendDate=20260103;receiveDate=20260104",
				"statusStock=W;deptCode=4567;docCode=05;startNo=000000000201;lastNo=000000000300;sendDate=20260105");
		String layout = "deptCode:4,docCode:2,docName:50,deptName:50,minimumAmount:10,balanceAmount:10,lotAmount:10,typeOfDoc:1,lastSendDate:8,reciveLastDate:8,statusStock:1";
		assertEquals("1234|East|30|20260101|20260102;4567|West|0|20260103|20260104;", report("SearchDeptForDistributeByFile", layout, "deptCode,deptName,balanceAmount,lastSendDate,reciveLastDate"));
		assertEquals("4567|Receipt|0|W;", report("SearchDeptForDistributeByFile", layout, "deptCode,docName,balanceAmount,statusStock", "4567", "05"));
	}

	@Test
	void sendListsOfPacking() throws Exception {
		file("portbook@cunderwrite", "branch=1234;isRegionBranch=Y");
		file("transferagent@insuredocument", "agentCode=01;agentName=Post");
		file("packingexpense@insuredocument", "deptCode=1234;packDate=20260105;numPack=2;totalPrice=80;status=S;sendDate=20260106;agentCode=01",
				"deptCode=4567;packDate=20260105;numPack=3;totalPrice=90;status=S;sendDate=20260107;agentCode=01",
				"deptCode=7890;packDate=20260105;numPack=1;totalPrice=30;status=P;sendDate=20260107;agentCode=01");
		String byDate = "packDate:8,deptCode:4,numPack:2,boxSize:1,weight:12,price:12,totalPrice:12,status:1";
		assertEquals("1234|2|80;", report("SearchSendListForReport", byDate, "deptCode,numPack,totalPrice", "00", "20260105"));
		assertEquals("4567|3|90;7890|1|30;", report("SearchSendListForReport", byDate, "deptCode,numPack,totalPrice", "01", "20260105"));
		String sent = "agentCode:2,agentName:100,numPack:4,boxSize:2,weight:12,specialPrice:12,totalPrice:12,sendDate:8";
		assertEquals("Post|3|20260107;", report("SearchSendListForReport", sent, "agentName,numPack,sendDate", "01", "20260101", "20260131", "S"));
		file("branchaddress@insuredocument");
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
		assertEquals("1234|06|East|20260102;", report("SearchForPackingByFile", "deptCode:4,docCode:2,deptName:100,sendDate:8,typeOfdoc:1", "deptCode,docCode,deptName,sendDate", "00"));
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
		assertEquals("256901|2|1|150|50;", all((String) r.value(), "month", "trp", "ctrp", "premium", "cpremium").replaceAll("\\|0+(\\d)", "|$1"));
		r = task("RteReportUCRP", new Object[] {"2569", "N"});
		assertEquals("256901|0|0|70|70;", all((String) r.value(), "month", "trp", "ctrp", "premium", "cpremium").replaceAll("\\|0+(\\d)", "|$1"));
		r = task("RteReportUCRP", new Object[] {"256901"});
		assertEquals("O01|2|2|220;", all((String) r.value(), "ocode", "ucCount", "trpCount", "premium").replaceAll("\\|0+(\\d)", "|$1"));
		assertEquals(-1, task("RteReportUCRP", "2569").status());
	}

	@Test
	void prepareDataGIOWritesWarningLettersOfOrdinaryPolicies() throws Exception {
		file("gio_market_rideroffer256008@receipt", "policyNo=00000101", "policyNo=00000102", "policyNo=00000199");
		file("ordmast@mstpolicy", "policyNo=00000100;dueDate=25680801", "policyNo=00000101;nameID=N1;contactAddressID=A1;planCode=P001;dueDate=25680815;lifePremium=12500;insuredAge=35",
				"policyNo=00000102;nameID=N2;planCode=P002;dueDate=25680820;lifePremium=800;insuredAge=40");
		file("name@mstperson", "nameID=N1;firstName=Somchai", "nameID=N2;firstName=Ann");
		file("address@mstperson", "addressID=A1;zipCode=10500");
		file("planspec@mstplan", "plan=P001;endowmentYear=20;payYear=10", "plan=P002;endowmentAge=60;payAge=55");
		PrepareDataGIO.main(new String[] {"256008"});
		PrepareDataGIO.main(new String[] {"256008"});
		assertEquals("0|00000101|25680815|000012500|08|20|10;0|00000102|25680820|000000800|08|20|15;",
				all("warn_warnopol256008@receipt", "flagSendTo", "policyNo", "dueDate", "premium", "month", "insureYear", "payYear"));
		assertEquals("00000101|Somchai;00000102|Ann;", all("warn_nameord256008@receipt", "policyNo", "firstName"));
		assertEquals("00000101|10500;", all("warn_address256008@receipt", "policyNo", "zipCode"));
	}
}
