package rte.bl.insuredocument;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import layout.insuredocument.Rdamaged;
import layout.insuredocument.Rtyerr;
import manit.M;
import manit.Masic;
import manit.MasicInputStream;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.support.Assemble;
import utility.rteutility.PublicRte;

class InsureDocumentPart2Test {

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
	}

	static Result run(String task, Object param) {
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument." + task, param);
	}

	static byte[] rec(Record r, String row) {
		for (String pair : row.split(";"))
			r.set(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		return r.getBytes();
	}

	@Test
	void cancelFormInsertsDamagedAndDeletesWhenNotD() throws Exception {
		file("damageddocument@insuredocument", "deptCode=12;docCode=01;cancelDate=25680101;startNo=5;lastNo=6;status=D");
		Vector v = new Vector();
		v.addElement(rec(new Rdamaged().copy(), "deptCode=12;docCode=01;cancelDate=25680101;startNo=5;status=X"));
		v.addElement(rec(new Rdamaged().copy(), "deptCode=13;docCode=02;cancelDate=25680102;startNo=7;lastNo=9;status=D"));
		Result r = run("RteCancelForm", new Object[] {v});
		assertEquals(0, r.status());
		assertEquals(Boolean.TRUE, r.value());
		Mrecord f = CFile.opens("damageddocument@insuredocument");
		assertFalse(f.equal("12  0125680101"));
		assertTrue(f.equal("13  0225680102"));
		assertEquals("9", f.get("lastNo").trim());
		assertEquals(-1, run("RteCancelForm", "x").status());
	}

	@Test
	void typeSettingErrorStopsAtRepeatedKey() throws Exception {
		Vector v = new Vector();
		v.addElement(rec(new Rtyerr().copy(), "policyNo=00000001;errorDate=25680101;errorCode=A1"));
		v.addElement(rec(new Rtyerr().copy(), "policyNo=00000002;errorDate=25680101;errorCode=A1"));
		Result r = run("RteInsertTypeSettingError", new Object[] {1, "U1", new Object[] {v}});
		assertEquals(Boolean.TRUE, r.value());
		assertEquals(2, CFile.opens("typesettingerror@insuredocument").fileSize());
		assertEquals(1, run("RteInsertTypeSettingError", new Object[] {1, "U1", new Object[] {v}}).status());
		assertEquals(Boolean.FALSE, run("RteInsertTypeSettingError", new Object[] {2, "U1", new Object[] {v}}).value());
	}

	@Test
	void masterStatusFallsBackToUniversalLife() throws Exception {
		file("ordmast@mstpolicy", "policyNo=00000001;policyStatus1=L;policyStatusDate1=25680105",
				"policyNo=00000002;policyStatus1=I;policyStatusDate1=25680106");
		file("universallife@universal", "policyNo=00000003;policyStatus1=S;policyStatusDate1=25680107");
		assertArrayEquals(new String[] {"L", "25680105"}, (String[]) run("RteCheckCurrentMasterStatus", new String[] {"00000001"}).value());
		assertArrayEquals(new String[] {"I", "00000000"}, (String[]) run("RteCheckCurrentMasterStatus", new String[] {"00000002"}).value());
		assertArrayEquals(new String[] {"S", "25680107"}, (String[]) run("RteCheckCurrentMasterStatus", new String[] {"00000003"}).value());
	}

	@Test
	void insuredNameFromMasterThenName() throws Exception {
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1");
		file("whlmast@mstpolicy", "policyNo=00000002;nameID=N2");
		file("indmast@mstpolicy");
		file("name@mstperson", "nameID=N1;preName=X;firstName=Ann;lastName=Lee", "nameID=N2;firstName=Bob;lastName=Ray");
		assertEquals("XAnn Lee", run("RteGetInsuredName", new Object[] {"00000001"}).value());
		assertEquals("Bob Ray", run("RteGetInsuredName", new Object[] {"00000002"}).value());
		assertEquals("", run("RteGetInsuredName", new Object[] {"00000003"}).value());
	}

	@Test
	void loadReceiptTalliesCancelledByType() throws Exception {
		file("checkcrp01256803@insuredocument", "rpNo=R1;typeOfPol=O;currentStatus=C;cancelDate=25680301",
				"rpNo=R2;typeOfPol=I;currentStatus=Z", "rpNo=R3;typeOfPol=W;currentStatus=Z", "rpNo=R4;typeOfPol=O;currentStatus=N");
		file("orctrl@receipt", "rpNo=R1;policyNo=00000001");
		file("irctrl@receipt", "rpNo=R2;policyNo=00000002");
		file("wrctrl@receipt");
		Object[] v = (Object[]) run("RteLoadReceipt", new Object[] {"01", "256803"}).value();
		assertEquals(1, ((Vector) v[0]).size());
		assertEquals(1, ((Vector) v[3]).size());
		assertEquals(0, ((Vector) v[5]).size());
		assertEquals("1 1 0 1", v[6] + " " + v[7] + " " + v[8] + " " + v[9]);
		assertEquals(-1, run("RteLoadReceipt", "01").status());
	}

	static final String UC = "olducrp@insuredocument", UCT = "olductrp@insuredocument", S1 = "0000000001", S2 = "0000000002";

	/** Runs the report through FileMaker as the client does; answers its status and the rows read back. */
	static String report(String cls, String spec, String fields, String... args) throws Exception {
		String[] f = spec.split(" ");
		int[] w = new int[f.length];
		for (int i = 0; i < f.length; i++) {
			w[i] = Integer.parseInt(f[i].substring(f[i].indexOf(':') + 1));
			f[i] = f[i].substring(0, f[i].indexOf(':'));
		}
		Object[] p = new Object[args.length + 4];
		System.arraycopy(new Object[] {"false", "appserv", "rte.bl.insuredocument." + cls, "rptinsure"}, 0, p, 0, 4);
		System.arraycopy(args, 0, p, 4, args.length);
		String stream = (String) PublicRte.getResult("blservice", "rte.FileMaker", p).value();
		Mrecord st = CFile.openbuild("reportstatus@appserv");
		for (int i = 0; i < 200 && !st.equal(stream); i++)
			Thread.sleep(25);
		if (st.get("status").charAt(0) != '1')
			return st.get("status");
		TempMasicFile t = new TempMasicFile("rptinsure", f, w);
		t.keyField(true, false, new String[] {f[0]});
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream(stream), t);
		return rows(t, fields);
	}

	static String rows(Mrecord f, String fields) {
		StringBuilder b = new StringBuilder();
		for (boolean ok = f.first(); ok; ok = f.next()) {
			for (String field : fields.split(" "))
				b.append(f.get(field).trim()).append(',');
			b.setCharAt(b.length() - 1, ' ');
		}
		return b.toString().trim();
	}

	static Vector masters(String... monthSale) {
		Vector v = new Vector();
		for (String m : monthSale)
			v.addElement(new String[] {m.substring(0, 6), m.substring(6)});
		return v;
	}

	void ucrp() throws Exception {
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
		assertEquals(0, run("RteClearOldUCRP", new Object[] {"N", "001", "256802", S1, vm, vd, "256801"}).status());
		assertEquals("256801,000000000 256801,8 256802,9", rows(CFile.opens(UC), "month balanceAmount"));
		assertEquals("T1,Y T2,Y T3,Y T9,", rows(CFile.opens(UCT), "trp status"));
		assertEquals(2, run("RteClearOldUCRP", new Object[] {"X", "001", "", "", vm, vd, ""}).status());
	}

	@Test
	void clearBranchNotUpdateKeepsOtherBranch() throws Exception {
		ucrp();
		assertEquals(0, run("RteClearBranchNotUpdate", new Object[] {"001", masters("256801" + S1, "256801" + S2)}).status());
		assertEquals("0,0 6,8", rows(CFile.opens(UC), "ucAmount balanceAmount"));
		assertEquals("T3", rows(CFile.opens(UCT), "trp"));
		assertEquals(2, run("RteClearBranchNotUpdate", new Object[] {"003", masters("256801" + S1)}).status());
	}

	@Test
	void clearAllBranchesOncePerDay() throws Exception {
		ucrp();
		assertEquals(0, run("RteClearAllBranchNotUpdate", new Object[] {new Vector()}).status());
		assertEquals("000000000 000000000", rows(CFile.opens(UC), "balanceAmount"));
		assertEquals("N N N", rows(CFile.opens(UCT), "status"));
		assertEquals(2, run("RteClearAllBranchNotUpdate", new Object[] {new Vector()}).status());
	}

	@Test
	void loadTrpListsMastersOrDetailsOfBranch() throws Exception {
		ucrp();
		assertEquals("256801," + S1 + ",7,D1", report("RteLoadTrp",
				"month:6 strID:10 saleID:10 branch:3 departSalesID:10 regionSalesID:10 divisionSalesID:10 unitSalesID:10 ucAmount:9 balanceAmount:9 requestDate:8",
				"month saleID balanceAmount departSalesID", "001"));
		assertEquals("T1 T2", report("RteLoadTrp", "month:6 saleID:10 trp:12 requestDate:8 status:1", "trp", "Trp", "001"));
	}

	@Test
	void branchNotUpdateLeavesThisMonthOut() throws Exception {
		ucrp();
		Mrecord m = CFile.opens(UC);
		m.start(1);
		assertTrue(m.equal("256801" + S2));
		m.set("sysDate", utility.support.DateInfo.sysDate());
		m.update();
		file("person@sales");
		file("name@sales");
		assertEquals("001," + S1, report("RteLoadBranchNotUpdate", "month:6 saleID:10 branch:3 ucAmount:9 balanceAmount:9 requestDate:8 sysDate:8 flagUpdate:1 personID:8 name:200",
				"branch saleID", "Branch"));
		assertEquals("T1 T2 T3", report("RteLoadBranchNotUpdate", "month:6 saleID:10 trp:12 requestDate:8 status:1", "trp", "002,001"));
		assertEquals("256801,002,8", report("RteLoadUCRPBranch",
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
		assertEquals("1,S,20 2,M,30", report("GetAgentRateByFile", spec, "rateCode sizeCode price", "01", "01", "10"));
		assertEquals("", report("GetAgentRateByFile", spec, "rateCode", "02", "01", "10"));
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
		assertEquals("1," + String.format("%-30s", "Ann") + " Lee,1 Road,30000 2,,, 3,,,", report("RenewalCampLetter", spec, "running name address zipCode", "R", "00000000", "5"));
		assertEquals("2", report("RenewalCampLetter", spec, "running", "R", "00000002", "1"));
	}

	@Test
	void checkInvalidListsPoliciesNotCoveredByWarning() throws Exception {
		file("ordmast@mstpolicy", "policyNo=00000001;payPeriod=256805;policyStatus1=L;invalid=Y", "policyNo=00000002;payPeriod=256805;policyStatus1=I",
				"policyNo=00000003;payPeriod=256801;policyStatus1=I");
		file("warn_warnopol07@receipt", "policyNo=00000002;dueDate=25680401;payPeriod=256804", "policyNo=00000003;dueDate=25680401;payPeriod=256804");
		Vector in = new Vector();
		for (String p : new String[] {"07", "00000001", "00000002", "00000003", "00000009"})
			in.addElement(p);
		Vector all = (Vector) run("RteCheckInvalid", new Vector(in.subList(1, 5))).value();
		assertEquals("00000002 I", ((String[]) all.elementAt(1))[0] + " " + ((String[]) all.elementAt(1))[1]);
		assertEquals(3, all.size());
		for (String task : new String[] {"RteCheckInvalid2", "RteCheckInvalid3"}) {
			Vector out = (Vector) run(task, in).value();
			assertEquals(2, out.size());
			assertArrayEquals(new String[] {"00000001", "L", "Y"}, (String[]) out.elementAt(0));
			assertEquals("00000003", ((String[]) out.elementAt(1))[0]);
		}
	}

	@Test
	void deleteReceiptFlagsEveryRecord() throws Exception {
		Mrecord t = Masic.create(Masic.tempName("insureapp"), new Rtemp(new String[] {"rpNo", "policyNo", "typeOfPol", "currentStatus", "cancelDate", "orig    inalStatus", "premium", "statusDate", "payPeriod",
				"flagForBook"}, new int[] {12, 8, 1, 1, 8, 1, 9, 6, 6, 1}).layout());
		for (String rp : new String[] {"R1", "R2"}) {
			t.set(' ');
			t.set("rpNo", rp);
			t.insert();
		}
		assertEquals(Boolean.TRUE, run("RteDeleteReceipt", new Object[] {t.name()}).value());
		assertEquals("1 1", rows(Masic.opent(t.name(), t.layout()), "flagForBook"));
	}

	@Test
	void loadStockReceivesOrderedLots() throws Exception {
		file("orderdocument2568@insuredocument", "orderNo=00001;docCode=01;status=O");
		file("rprunning2568@insuredocument", "docCode=01;orderNo=256800001;status=W");
		file("stockdocument@insuredocument");
		RteLoadStockDocument job = new RteLoadStockDocument();
		Vector v = new Vector();
		for (String o : new String[] {"256800001", "256800002"}) {
			Mrecord r = job.buildResultTempMasicFile();
			r.set(' ');
			for (String kv : ("orderNo=" + o + ";docCode=01;agentCode=A1;orderDate=25680110;startNo=1;lastNo=100;status=N").split(";"))
				r.set(kv.split("=")[0], kv.split("=")[1]);
			v.addElement(r.copy().getBytes());
		}
		assertEquals(Boolean.TRUE, run("RteLoadStockDocument", new Object[] {v}).value());
		String today = utility.support.DateInfo.sysDate();
		assertEquals("R," + today, rows(CFile.opens("orderdocument2568@insuredocument"), "status reciveDate"));
		assertEquals("N,01,A1,1,100", rows(CFile.opens("stockdocument@insuredocument"), "status docCode agentcode startNo lastNo"));
		assertEquals("N," + today, rows(CFile.opens("rprunning2568@insuredocument"), "status statusDate"));
		assertEquals(Boolean.FALSE, run("RteLoadStockDocument", new Object[] {new Vector()}).value());
	}

	@Test
	void warnLoadersCountLettersAlreadyPrinted() throws Exception {
		String[][] jobs = {{"RteLoadWarnToPrint", "o", "D"}, {"RteLoadWarnToPrint", "b", "B"}, {"RteLoadWarnToPrintByBenefit", "p", "Q"},
				{"RteLoadWarnToPrintForTest", "o", "D"}, {"RteLoadWarnToPrintSpecial", "b", "B"}, {"RteLoadWarnULToPrint", "u", "D"},
				{"RteLoadWarnRDToPrint", "rd", "r"}, {"RteLoadGIOToPrint", "gc", "g"}};
		for (String[] j : jobs) {
			freshRoot();
			file("warn_warn" + j[1] + "pol256805@receipt", "policyNo=00000001;dueDate=25680501;flagSendTo=0", "policyNo=00000002;dueDate=25680501;flagSendTo=1",
					"policyNo=00000003;dueDate=25680501;flagSendTo=5");
			file("warn_rideroffer256805@receipt");
			file("market_rideroffer256805@receipt");
			file("warn_giocancer256805@receipt");
			file("gio_market_rideroffer256805@receipt");
			Result r = run(j[0], new Object[] {"256805", j[2]});
			assertEquals(0, r.status(), j[0] + " " + r.value());
			assertArrayEquals(new String[] {"3", "2"}, (String[]) r.value(), j[0]);
		}
		assertEquals(-1, run("RteLoadWarnToPrint", "256805").status());
	}

	@Test
	void testGioClearsFlagsAndListsOffers() throws Exception {
		file("warn_warngcpol256009@receipt", "policyNo=00000001;dueDate=25600901;flagSendTo=1", "policyNo=00000002;dueDate=25600901;flagSendTo=5");
		out(() -> TestGIO.main(new String[0]));
		assertEquals("0 0", rows(CFile.opens("warn_warngcpol256009@receipt"), "flagSendTo"));
		String month = "t" + System.nanoTime();
		file("gio_market_rideroffer" + month + "@receipt", "policyNo=00000001;planCode=P1;effectiveDate=25600101", "policyNo=00000002;planCode=P2");
		java.io.File txt = new java.io.File("/tmp/GIO_MARKET" + month + ".txt");
		try {
			out(() -> TestGIO.main(new String[] {month}));
			java.util.List<String> lines = java.nio.file.Files.readAllLines(txt.toPath(), manit.Masic.CHARSET);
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
		assertEquals("000002,Ann,50000,400 000003,,,0", report("RteLoadRespToPrint", spec, "running firstName sum premium", "256805", "1", "000001", "5"));
		assertEquals("2", report("RteLoadRespToPrint", spec, "running", "256805", "2", "000004", "5"));
		assertEquals("9", report("RteLoadRespToPrint", spec, "running", "256805", "1", "000001", "x"));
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
		assertEquals("256804,R1,100,Head,U 256804,R2,0,Head,N", report("RteLoadUCDetail", spec, f, "001", S1, "P1", "256805"));
		file(UC, "month=255202;saleID=" + S1 + ";strID=L001;branch=001;ucAmount=5;balanceAmount=7");
		file(UCT, "month=255202;saleID=" + S1 + ";trp=T1;status=Y");
		assertEquals("255202,,7,Head, 255202,T1,7,Head,Y", report("RteLoadUCDetail", spec, f, "001", S1, "P1", "255203"));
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
		Vector v = (Vector) run("RteDetailOfKhathatong", new Object[] {"256801", "256803", "L", "L001"}).value();
		assertEquals("256801,00000011   (U1        ),00000012 256802,00000014   (U3        ), 256803,00000015   (U4        ),",
				rows(Masic.opent((String) v.elementAt(2), new TempMasicFile("rptinsure", (String[]) v.elementAt(0), (int[]) v.elementAt(1)).layout()), "month ucName uName"));
		assertEquals(1, run("RteDetailOfKhathatong", new Object[] {"255112", "256803", "L", "L001"}).status());
	}

	@Test
	void khathatongPrizeMarksLineHeadsWithOpenUc() throws Exception {
		for (String f : new String[] {"person@sales", "name@sales", "oldperson@sales", "oldname@sales", UC})
			file(f);
		file("str6803@sales", "strid=L5011;salesID=" + S1 + ";parentStrid=N2010", "strid=L0021;salesID=" + S2 + ";parentStrid=N1020",
				"strid=L003C;salesID=0000000003;parentStrid=N1020");
		file("uc256801@cbranch", "strID=U1;salesID=00000011;departSalesID=" + S1);
		Vector v = (Vector) run("RteKhathatongPrize", new Object[] {"256801", "256803", "L"}).value();
		assertEquals("1,L5011,<100,N2010 2,L0021,100,N1020",
				rows(Masic.opent((String) v.elementAt(2), new TempMasicFile("rptinsure", (String[]) v.elementAt(0), (int[]) v.elementAt(1)).layout()), "metro nstrid percent oname"));
		assertEquals(-1, run("RteKhathatongPrize", "256801").status());
	}

	static String n12(int n) {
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
		Vector got = (Vector) run("RteGetStockDocument", new Object[] {"0123", need}).value();
		StringBuilder b = new StringBuilder();
		Record r = new RteGetStockDocument().buildStockFile().copy();
		for (Object o : got) {
			r.putBytes((byte[]) o);
			b.append(M.ctoi(r.get("startNo")) + "-" + M.ctoi(r.get("lastNo")) + r.get("file") + " ");
		}
		assertEquals("1050-1099s 2000-2019s", b.toString().trim());
		assertEquals(-1, run("RteGetStockDocument", "0123").status());
	}

	@Test
	void insureDocumentListsAndNextCodes() throws Exception {
		file("document@insuredocument", "docCode=00;docName=Seed", "docCode=01;docName=Receipt;typeOfdoc=R;lotAmount=50", "docCode=02;docName=Form;typeOfdoc=W");
		file("depart@insuredocument");
		file("agentpublisher@insuredocument", "agentCode=01;agentName=Print One;agentStatus=A", "agentCode=02;agentName=Print Two;agentStatus=C");
		Vector docs = (Vector) run("RteInsureDocument", new Object[] {1}).value();
		assertEquals(2, docs.size());
		assertArrayEquals(new String[] {"01", "Receipt", "", "", "R", "50"}, (String[]) docs.elementAt(0));
		assertEquals("03", run("RteInsureDocument", new Object[] {0}).value());
		assertEquals("03", run("RteInsureDocument", new Object[] {5}).value());
		assertEquals(2, ((Vector) run("RteInsureDocument", new Object[] {3}).value()).size());
		assertNull(((Vector) run("RteInsureDocument", new Object[] {2}).value()).elementAt(0));
		String yyyy = utility.support.DateInfo.sysDate().substring(0, 4);
		file("orderdocument" + yyyy + "@insuredocument", "orderNo=00007");
		assertEquals(yyyy + "00008", run("RteInsureDocument", new Object[] {6}).value());
		freshRoot();
		file("document@insuredocument");
		file("depart@insuredocument");
		assertEquals(1, run("RteInsureDocument", new Object[] {1}).status());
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
		Vector got = (Vector) run("RteGetStockDoc", new Object[] {"0123", need}).value();
		StringBuilder b = new StringBuilder();
		Record r = new RteGetStockDoc().buildStockFile().copy();
		for (Object o : got) {
			r.putBytes((byte[]) o);
			b.append(r.get("docCode") + ":" + M.ctoi(r.get("startNo")) + "-" + M.ctoi(r.get("lastNo")) + "/" + M.ctoi(r.get("currentNo")) + " ");
		}
		assertEquals("01:1051-1100/0 02:0-0/10 02:0-0/10 02:0-0/10", b.toString().trim());
		assertEquals("01," + n12(1001) + ",25680102", rows(CFile.opens("reservedstock@insuredocument"), "docCode startNo reservedDate"));
	}

	/** The month's warning letters of one kind (o, b, p, u, rd, gc) and the files the loaders read. */
	static void warnData(String kind) throws Exception {
		String w = "dueDate=25680501;plan=P001;branch=001;mode=1;payPeriod=256805;month=05;flag=A;flagSendTo=0;";
		file("warn_warn" + kind + "pol256805@receipt", w + "policyNo=00000001;typeOfPol=1;premium=2000;tot_money=100", w + "policyNo=00000002;typeOfPol=2;premium=500",
				w + "policyNo=00000003;typeOfPol=1;premium=2000", w + "policyNo=00000004;typeOfPol=1;premium=2000;flagSendTo=1");
		file("ordmast@mstpolicy", "policyNo=00000001;policyStatus1=I", "policyNo=00000002;policyStatus1=I");
		file("warn_nameord256805@receipt", "policyNo=00000001;firstName=Ann;lastName=Lee");
		file("warn_address256805@receipt", "policyNo=00000001;address=1 Road;zipCode=30000");
		file("viaaccount@fnapaybank", "policyNo=00000001;bankCode=002;status=Y");
		file("bankinfo@fnapaybank", "bankCode=002;bankName=Bank Two");
		file("bttransferperm@srvservice", "operationType=0;policyNo=00000001;fromSystem=B;transferType=1;bankCode=004;bankAccount=123");
		for (String f : new String[] {"whlmast@mstpolicy", "warn_warnpoltemp@newwarn", "warn_paddress@newwarn", "warn_pnameord@newwarn", "warn_npolicyerr@newwarn",
				"warn_paybankpolicy@newwarn", "warn_payer@newwarn", "warn_warnpolmast2568@newwarn", "paybanktype@fnapaybank", "bankpolicy@fnapaybank",
				"creditpolicy@fnapaybank", "warn_paycreditpolicy@newwarn", "payer@mstperson", "pswarn_letter256805@srvservice", "mailpolicy@insuredocument",
				"plantype@mstplan", "universallife@universal", "warn_rideroffer256805@receipt", "market_rideroffer256805@receipt", "warn_rideroffer@newwarn",
				"warn_giocancer256805@receipt", "gio_market_rideroffer256805@receipt", "warn_giocancer@newwarn"})
			file(f);
	}

	@Test
	void warnToPrintLoadsLettersWithBankAndErrors() throws Exception {
		warnData("o");
		assertEquals(0, run("RteLoadWarnToPrint", new Object[] {"256805", "L", "5"}).status());
		assertEquals("2,00001,00000002,00000000 3,00001,00000001,00000000", rows(CFile.opens("warn_warnpoltemp@newwarn"), "typeOfPol running policyNo printDate"));
		assertEquals("00000003,25680500", rows(CFile.opens("warn_warnpolmast2568@newwarn"), "policyNo printDate"));
		assertEquals("00000003", rows(CFile.opens("warn_npolicyerr@newwarn"), "policyNo"));
		assertEquals("00000001,Bank Two", rows(CFile.opens("warn_paybankpolicy@newwarn"), "policyNo bankName"));
		assertEquals("00000001,T,004", rows(CFile.opens("warn_paycondautotransfer@newwarn"), "policyNo typeTransfer toBankCode"));
		assertEquals("00000001", rows(CFile.opens("warn_pnameord@newwarn"), "policyNo"));
		assertEquals("1 1 1 1", rows(CFile.opens("warn_warnopol256805@receipt"), "flagSendTo"));
	}

	@Test
	void otherWarnLoadersLoadTheirLetters() throws Exception {
		String[][] jobs = {{"RteLoadWarnToPrintForTest", "o", "L", "1,00001,00000001 2,00001,00000002", "00000003", "1 1 1 1"},
				{"RteLoadWarnToPrintByBenefit", "o", "L", "1,00001,00000001", "", "0 0 1 1"},
				{"RteLoadWarnULToPrint", "u", "L", "1,00001,00000001 1,00003,00000003 2,00002,00000002", "", "1 1 1 1"},
				{"RteLoadWarnRDToPrint", "rd", "R", "1,00001,00000001 1,00002,00000003 2,00001,00000002", "", "1 1 1 1"}, {"RteLoadGIOToPrint", "gc", "G", "1,00001,00000001 1,00002,00000003 2,00001,00000002", "", "1 1 1 1"}};
		for (String[] j : jobs) {
			freshRoot();
			warnData(j[1]);
			String rider = j[1].equals("gc") ? "warn_giocancer256805@receipt" : "warn_rideroffer256805@receipt";
			file(rider, "policyNo=00000001;payPeriod=256805;riderType=A1;riderSum=100000;riderPremium=150",
					"policyNo=00000002;payPeriod=256805;riderType=A1;riderSum=50000;riderPremium=90",
					"policyNo=00000003;payPeriod=256805;riderType=A1;riderSum=50000;riderPremium=90");
			Result r = run(j[0], new Object[] {"256805", j[2], "3"});
			assertEquals(0, r.status(), j[0] + " " + r.value());
			assertEquals(j[3], rows(CFile.opens("warn_warnpoltemp@newwarn"), "typeOfPol running policyNo"), j[0]);
			assertEquals(j[4], rows(CFile.opens("warn_warnpolmast2568@newwarn"), "policyNo"), j[0]);
			assertEquals(j[5], rows(CFile.opens("warn_warn" + j[1] + "pol256805@receipt"), "flagSendTo"), j[0]);
		}
	}

	@Test
	void specialReloadsSentLettersOfKoratAddresses() throws Exception {
		warnData("o");
		run("RteLoadWarnToPrint", new Object[] {"256805", "L", "5"});
		Result r = run("RteLoadWarnToPrintSpecial", new Object[] {"256805", "L", "5"});
		assertEquals(0, r.status());
		assertEquals("1,00001,00000001 2,00001,00000002 3,00001,00000001", rows(CFile.opens("warn_warnpoltemp@newwarn"), "typeOfPol running policyNo"));
		assertEquals("0,00000001 1,00000002 1,00000003 1,00000004", rows(CFile.opens("warn_warnopol256805@receipt"), "flagSendTo policyNo"));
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
		assertEquals("Somchai,P1,Head,00000001,00000009", report("RteGetSaleStrucYYMM", spec, "firstName personID positionName lSalesID dSalesID", "Som", "", "001", "6805"));
	}
}
