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
		freshRoot();
		PublicRte.setRemote(false);
	}

	static Result task(String cls, Object param) {
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.warehouse." + cls, param);
	}

	/** Runs the report through FileMaker and reads its rows back, each field trimmed and joined by '|'. */
	static String report(String cls, String fields, String lengths, String... args) throws Exception {
		Object[] p = new Object[4 + args.length];
		System.arraycopy(new Object[] {"false", "insureapp", "rte.bl.insuredocument.warehouse." + cls, "insureapp"}, 0, p, 0, 4);
		System.arraycopy(args, 0, p, 4, args.length);
		String stream = (String) PublicRte.getResult("blservice", "rte.FileMaker", p).value();
		Mrecord st = CFile.openbuild("reportstatus@insureapp");
		for (int i = 0; i < 200 && !st.equal(stream); i++)
			Thread.sleep(20);
		assertEquals("1", st.get("status"));
		String[] f = fields.split(",");
		TempMasicFile t = new TempMasicFile("insureapp", f, Arrays.stream(lengths.split(",")).mapToInt(Integer::parseInt).toArray());
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream(stream), t);
		return rows(t, f);
	}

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
		return rows(CFile.opens(file), f);
	}

	static Vector<Object> vec(Object... o) {
		return new Vector<>(Arrays.asList(o));
	}

	void boxes() throws Exception {
		file("box@warehouse", "jobCode=APP;runNo=5600001;adminNo=0000000007;status=O;slife=05;elife=10",
				"jobCode=APP;runNo=5600002;status=X;adminNo=0000000007;slife=05;elife=05", "jobCode=APP;runNo=5600003;status=O",
				"jobCode=CHG;runNo=5600001;status=O");
		file("app" + YEAR + "@warehouse", "policyNo=00000001;regionCode=001;curBox=5600001", "policyNo=00000002;regionCode=001;curBox=5600001",
				"policyNo=00000003;regionCode=001;curBox=5600003");
	}

	@Test
	void loadBoxReportsOpenBoxesOfTheJobWithTheirSheets() throws Exception {
		boxes();
		assertEquals("APP|5600001|0000000||05|10|O||||2;APP|5600003|||||O||||1;", report("BlLoadBOX",
				"jobCode,runNo,adminNo,boxDate,slife,elife,status,statusDate,closeDate,moveDate,numSheet", "3,7,7,8,2,2,1,8,8,8,7", "OPEN", "APP"));
	}

	@Test
	void loadFilesReportsTheSubtitles() throws Exception {
		file("subtitle@warehouse", "hcode=01;describe=A", "hcode=02;describe=B");
		assertEquals("01|A;02|B;", report("BlLoadFiles", "hcode,describe", "2,200", "0"));
	}

	@Test
	void borrowMarksTheFileAndReturnMovesItToHistory() throws Exception {
		file("app" + YEAR + "@warehouse", "policyNo=00000001;regionCode=001;curBox=5600001");
		file("app2553@warehouse", "policyNo=00000001;regionCode=001;curBox=5600001;status=1");
		file("borrow@warehouse");
		file("remark@warehouse");
		Object[] detail = {"SOMSRI", "U000001", vec(new String[] {"25560101", "lent"}, new String[] {"25560102", "late"})};
		assertEquals(true, task("RteBorrow", new Object[] {"NEW", "00000001", "APP", detail, YEAR + "0101"}).value());
		assertEquals("1", all("app" + YEAR + "@warehouse", "status").substring(0, 1));
		assertEquals("00000001|APP|SOMSRI|1;", all("borrow@warehouse", "policyNo", "jobCode", "borrower", "fRemark"));
		assertEquals("1|lent;2|late;", all("remark@warehouse", "seqNo", "remark"));
		assertEquals(true, task("RteBorrow", new Object[] {"RTU", "00000001", "APP", vec(), "5600009"}).value());
		assertEquals("", all("borrow@warehouse", "policyNo"));
		assertEquals("5600001|5600009|;", all("app2553@warehouse", "oldBox", "curBox", "status"));
		assertEquals("00000001|SOMSRI;", all("hisborrow" + YEAR + "@warehouse", "policyNo", "borrower"));
		assertEquals("1|lent;2|late;", all("hisremark" + YEAR + "@warehouse", "seqNo", "remark"));
		assertEquals(false, task("RteBorrow", new Object[] {"XXX"}).value());
		assertEquals(-1, task("RteBorrow", "NEW").status());
	}

	@Test
	void closeBoxClosesTheFirstBoxOfTheJob() throws Exception {
		boxes();
		assertEquals(true, task("RteCloseBox", new String[] {"00000001", "CHG"}).value());
		assertEquals("O;X;O;X;", all("box@warehouse", "status"));
		assertEquals(-1, task("RteCloseBox", new Object[] {"x", "CHG"}).status());
	}

	@Test
	void getBoxAnswersTheBoxAndReopensAClosedOne() throws Exception {
		boxes();
		assertEquals("APP", ((String[]) task("RteGetBox", new String[] {"1", "APP", "5600002"}).value())[0]);
		assertEquals("false", ((String[]) task("RteGetBox", new String[] {"1", "APP", "5609999"}).value())[0]);
		String[] d = (String[]) task("RteGetBox", new String[] {"0", "APP", "APP5600001"}).value();
		assertEquals("[APP5600001, 05, 10, 2]", Arrays.toString(d));
		task("RteGetBox", new String[] {"0", "APP", "APP5600002"});
		assertEquals("O;O;O;O;", all("box@warehouse", "status"));
	}

	@Test
	void getOBoxListsOpenBoxesWithSheets() throws Exception {
		boxes();
		Vector<?> v = (Vector<?>) task("RteGetOBox", new String[] {"APP"}).value();
		assertEquals(2, v.size());
		assertEquals("5600001 2", ((String[]) v.get(0))[0] + " " + ((String[]) v.get(0))[4]);
	}

	void policies() throws Exception {
		file("ordmast@mstpolicy", "policyNo=00000001;branch=0010;planCode=P020;policyStatus1=A;nameID=N1;effectiveDate=" + (Integer.parseInt(YEAR) - 5) + "0101");
		file("indmast@mstpolicy", "policyNo=00000002;branch=0020;planCode=P020;nameID=N2;effectiveDate=" + YEAR + "0101");
		file("whlmast@mstpolicy");
		file("universallife@universal");
		file("name@mstperson", "nameID=N1;preName=1;firstName=SOMCHAI;lastName=DEE;personID=P1");
		file("person@mstperson", "personID=P1;birthDate=" + (Integer.parseInt(YEAR) - 40) + "0101");
		file("prename@mstperson", "preName=1;abb=MR.");
		file("planspec@mstplan", "plan=P020;endowmentYear=20", "plan=A090;endowmentAge=90");
	}

	@Test
	void getPolicyNoAnswersDetailOrInsuredName() throws Exception {
		policies();
		String[] d = (String[]) task("RteGetPolicyNo", new String[] {"00000001"}).value();
		assertEquals("0010|O|P020|A|MR. SOMCHAI|DEE|20|16", String.join("|", d).replaceAll(" +\\|", "|"));
		assertEquals("0020|I|", String.join("|", (String[]) task("RteGetPolicyNo", new String[] {"00000002", "x"}).value()).substring(0, 7));
		assertEquals(2, task("RteGetPolicyNo", new String[] {"00000009"}).status());
	}

	@Test
	void policyInfoPrintsRemainingLife() throws Exception {
		policies();
		assertTrue(out(() -> RtePolicyInfo.main(new String[] {"00000001"})).contains("blife :20"));
		Mrecord o = CFile.opens("ordmast@mstpolicy");
		o.first();
		o.set("planCode", "A090");
		o.update();
		assertTrue(out(() -> RtePolicyInfo.main(new String[] {"00000001"})).contains("blife :50"));
	}

	@Test
	void regionBranchAndRegionCodeComeFromPortbook() throws Exception {
		file("portbook@cunderwrite", "branch=0010;regionCode=001;isRegionBranch=Y", "branch=0020;regionCode=002;isRegionBranch=N");
		Vector<?> v = (Vector<?>) task("RteGetRegionBranch", new Object[0]).value();
		assertEquals("0010", ((String[]) v.get(0))[0]);
		assertEquals(1, v.size());
		assertEquals("002", task("RteGetRegionCode", "0020").value());
		Result r = task("RteGetRegionCode", "0099");
		assertEquals(2, r.status());
		assertEquals(RteGetRegionCode.NOT_IN_PORTBOOK, r.value());
	}

	@Test
	void remarkBorrowJoinsCurrentAndHistoryRemarks() throws Exception {
		file("borrow@warehouse", "policyNo=00000001;jobCode=APP;borrower=SOMSRI;fRemark=1");
		file("remark@warehouse", "policyNo=00000001;jobCode=APP;seqNo=1;remark=now", "policyNo=00000001;jobCode=CHG;seqNo=1;remark=no");
		file("hisborrow" + YEAR + "@warehouse", "policyNo=00000001;jobCode=APP;borrower=DAENG;bDate=" + TODAY);
		file("hisremark" + YEAR + "@warehouse", "policyNo=00000001;jobCode=APP;seqNo=1;remark=old");
		Vector<?> v = (Vector<?>) task("RteGetRemarkBorrow", new Object[] {"APP", "00000001"}).value();
		assertEquals("1 |SOMSRI|now", String.join("|", Arrays.copyOfRange((String[]) v.get(0), 0, 1)) + "|"
				+ ((String[]) v.get(0))[2].trim() + "|" + ((String[]) v.get(0))[3]);
		assertEquals("old|DAENG", ((String[]) v.get(1))[2] + "|" + ((String[]) v.get(1))[3].trim());
		assertEquals(2, v.size());
	}

	@Test
	void remarkUnReceivedTellsTheRegionOfTheApplication() throws Exception {
		file("unreceive@warehouse", "policyNo=00000001;jobCode=APP;periodic=" + YEAR + "01;remark=lost", "policyNo=00000001;jobCode=CHG;remark=no");
		file("app" + YEAR + "@warehouse", "policyNo=00000001;periodic=" + YEAR + "01;regionCode=007");
		Vector<?> v = (Vector<?>) task("RteGetRemarkUnReceived", new Object[] {"APP", "00000001"}).value();
		assertEquals(1, v.size());
		assertEquals("1|007|lost", String.join("|", (String[]) v.get(0)).replaceAll("\\|[^|]*\\|007", "|007"));
	}

	@Test
	void autoAdminBoxGetsAnAdminNumberFromInventory() throws Exception {
		boxes();
		Vector<Object> req = vec(new String[] {"5600001", TODAY, "INV1"}, new String[] {"5600003", TODAY, "INV2"});
		Vector<?> v = (Vector<?>) task("RteInsertAutoAdminBox", new Object[] {"0100", "APP", req, "U000001", "pw"}).value();
		assertEquals("APP5600003|0000000002|0000000002", String.join("|", (String[]) v.get(1)));
		assertEquals("0000000001;0000000007;0000000002;;", all("box@warehouse", "adminNo"));
		String exp = DateInfo.nextDay(TODAY, 30);
		assertEquals("0000000001|INV1|" + exp + ";0000000002|INV2|" + exp + ";", all("request@inventory", "requestNo", "inventoryNo", "expireDate"));
		assertEquals(2, task("RteInsertAutoAdminBox", new Object[] {"0100", "APP"}).status());
	}

	@Test
	void loadAdminBoxReportsTheBoxesOfAnAdminNumber() throws Exception {
		boxes();
		assertEquals("APP5600001|05|05|10||||O|;APP5600002|05|05|05||||X|;",
				report("RteLoadAdminBox", "boxNo,life,slife,elife,openDate,closeDate,moveDate,status,statusDate", "10,2,2,2,8,8,8,1,8", "1", "0000000007"));
	}

	@Test
	void loadJobListsTheJobs() throws Exception {
		file("job@warehouse", "jobCode=APP;description=applications", "jobCode=CHG;description=changes");
		Vector<?> v = (Vector<?>) task("RteLoadJob", new Object[0]).value();
		assertEquals("CHG applications", ((String[]) v.get(1))[0] + " " + ((String[]) v.get(0))[1]);
		manit.Masic.remove("job@warehouse");
		assertEquals(2, task("RteLoadJob", new Object[0]).status());
	}

	@Test
	void loadRemarkReportsTheRemarksOfABorrow() throws Exception {
		file("remark@warehouse", "policyNo=00000001;jobCode=APP;seqNo=2;remark=b", "policyNo=00000001;jobCode=APP;seqNo=1;remark=a", "policyNo=00000002;jobCode=APP;seqNo=1;remark=c");
		assertEquals("APP|1|a;APP|2|b;", report("RteLoadRemark", "jobCode,seqNo,remark,sysDate", "3,2,200,8", "B", "00000001", "APP").replace("|;", ";"));
	}

	void daily() throws Exception {
		file("hqrange@cunderwrite", "startPolicy=00000001;endPolicy=00000003");
		String d = "regionCode=987;policyType=R;branch=0010;lifeSum=100;totalPremium=10;policyDate=";
		file("daily" + YEAR + "03@cunderwrite", d + "11;policyNo=00000001", d + "11;policyNo=00000002", d + "12;policyNo=00000003;rpNo=C1",
				d + "12;policyNo=00000005", d + "13;policyNo=00000006;branch=0020", d + "11;policyNo=00000009;policyType=P");
	}

	@Test
	void rptApplicationMergesRunsOfConsecutivePolicies() throws Exception {
		daily();
		String name = (String) task("RteRptApplication", new String[] {"987", "R", YEAR + "0311", YEAR + "0313"}).value();
		assertEquals("Y|00000001|00000002|2|200;N|00000005|00000006|2|200;", all(name, "hq", "firstPolicy", "lastPolicy", "count", "sum"));
		assertEquals(-1, task("RteRptApplication", new String[] {"987"}).status());
	}

	@Test
	void periodicApplicationMergesRunsOfConsecutivePolicies() throws Exception {
		daily();
		String name = (String) task("RtePeriodicApplication", new String[] {"987", "R", YEAR + "0311", YEAR + "0312"}).value();
		assertEquals("Y|00000001|00000002|2|20;N|00000005|00000005|1|10;", all(name, "hq", "firstPolicy", "lastPolicy", "count", "premium"));
	}

	@Test
	void riderOffersAreSavedAsChgCards() throws Exception {
		file("chg" + YEAR + "@warehouse", "policyNo=00000001;curBox=5600001;hcode=01");
		Vector<Object> v = vec(new String[] {"02", YEAR + "01", "00000001", "7", "5600002"}, new String[] {"03", YEAR + "01", "00000002", "8", "5600002"});
		assertEquals(true, task("RteSaveClearRiderOffer", new Object[] {YEAR, v}).value());
		assertEquals("00000001|01|5600002;00000002|03|5600002;", all("chg" + YEAR + "@warehouse", "policyNo", "hcode", "curBox"));
		assertEquals(true, task("RteSaveRiderOffer", new Object[] {YEAR + "01", v}).value());
		assertEquals(4, CFile.opens("chg" + YEAR + "@warehouse").fileSize());
		assertEquals(1, task("RteSaveRiderOffer", new Object[] {"2400", v}).status());
	}

	@Test
	void saveSubTitleNumbersTheNextCode() throws Exception {
		assertEquals(1, task("RteSaveSubTitle", new String[] {"A"}).status());
		file("subtitle@warehouse");
		task("RteSaveSubTitle", new String[] {"A"});
		task("RteSaveSubTitle", new String[] {"B"});
		assertEquals("01|A;02|B;", all("subtitle@warehouse", "hcode", "describe"));
	}
}
