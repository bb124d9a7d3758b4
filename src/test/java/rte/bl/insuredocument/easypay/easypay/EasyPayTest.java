/*
 * Drives the EasyPay smart-card tasks in this process. Each test seeds only the files its task
 * reads, calls the task by name through run(), and checks the returned status or value, or the
 * files afterwards. Most checks read the card file HIS in key 1 order through all(), which joins
 * one trimmed field per record. ORD1 and ORD2 are base policy records that tests copy with
 * replace() to vary the number, plan, mode or status. The @BeforeEach method gives every test an
 * empty root, so a file a task opens must be created in that test.
 */
package rte.bl.insuredocument.easypay.easypay;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.time.Duration;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

class EasyPayTest {

	/**
	 * HIS is the card file seeded by his() and inspected by most tests.
	 */
	static final String P = "rte.bl.insuredocument.easypay.easypay.", HIS = "hissmrtcard@newservice";
	static final String TODAY = DateInfo.sysDate();

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
	}

	/**
	 * param is passed as the task's only argument; tasks that take several values receive an array
	 * or a Vector.
	 */
	static Result run(String task, Object param) {
		return PublicRte.getResult("blinsuredocument", P + task, param);
	}

	/** The values of a field over a file in key k order, trimmed, joined by spaces. */
	static String all(String fullName, int k, String field) throws Exception {
		StringBuilder b = new StringBuilder();
		Mrecord f = CFile.opens(fullName);
		// The key chosen changes the order. The same policy's entries come out as "1 2 01" under
		// key 0 in the insert test.
		f.start(k);
		for (boolean ok = f.first(); ok; ok = f.next())
			b.append(f.get(field).trim()).append(' ');
		return b.toString().trim();
	}

	static String words(Object o) {
		// Collapses runs of spaces, so padded name fields compare as "MR.SOMCHAI DEE".
		return ((String) o).trim().replaceAll(" +", " ");
	}

	/** The insureds of ORD1 and ORD2: their names, persons and addresses, and the title abbreviations. */
	static void persons() throws Exception {
		file("prename@mstperson", "preName=001;abbName=MR.", "preName=002;abbName=MS.");
		// N2's first and last names are long, and the name-length tasks are expected to route
		// policy 10000002 to smrtcardtmp.
		file("name@mstperson", "nameID=N1;personID=P1;preName=001;firstName=SOMCHAI;lastName=DEE",
				"nameID=N2;personID=P2;preName=002;firstName=SUDARATTANAPORN;lastName=CHAROENSUKSAWAT");
		file("person@mstperson", "personID=P1;birthDate=25200101;referenceID=3100000000001", "personID=P2;birthDate=25300101;referenceID=3100000000002");
		file("address@mstperson", "addressID=A1;address=1 MOO 2;tumbon=BANG KHEN;zipCode=10220", "addressID=A2;address=9 ROAD;tumbon=MUANG;zipCode=40130");
	}

	static final String ORD1 = "policyNo=10000001;planCode=L20;branch=011;nameID=N1;contactAddressID=A1;mode=1;sum=100000;lifePremium=5000;insuredAge=30;effectiveDate=25600301;dueDate=25680301;policyStatus1=I;policyStatus2= ";
	static final String ORD2 = "policyNo=10000002;planCode=L20;branch=022;nameID=N2;contactAddressID=A2;mode=1;sum=200000;lifePremium=8000;insuredAge=40;effectiveDate=25600301;dueDate=25680301;policyStatus1=I;policyStatus2= ";

	/**
	 * Defaults come first and more is appended. The tests pass actionCode=C in more and then
	 * expect C, so a repeated field takes its later value.
	 */
	static String his(String pol, String seq, String more) {
		return "policyNo=" + pol + ";seqNo=" + seq + ";typeOfPolicy=O;mode=1;area=1;preName=001;firstName=SOMCHAI;lastName=DEE;actionCode=F;returnDate=00000000;" + more;
	}

	@Test
	void checkLongNameMovesOnlyLongNamesToTemp() throws Exception {
		persons();
		file("ordmast@mstpolicy", ORD1, ORD2);
		file("smrtcard@newservice", "policyNo=10000001;typeOfPolicy=O;loadedCardDate=00000000", "policyNo=10000002;typeOfPolicy=O;loadedCardDate=00000000");
		file("smrtcardtmp@newservice");
		// Type "O" processes the cards. The second call shows that an empty type returns status 1.
		assertEquals(0, run("CheckLongName", "O").status());
		assertEquals("10000001", all("smrtcard@newservice", 0, "policyNo"));
		assertEquals("10000002", all("smrtcardtmp@newservice", 0, "policyNo"));
		assertEquals(1, run("CheckLongName", "").status());
	}

	@Test
	void scanSmrtNewSplitsRequestsByNameLength() throws Exception {
		persons();
		file("ordmast@mstpolicy", ORD1, ORD2);
		file("smrtcard@newservice", "policyNo=10000001;mode=1", "policyNo=10000002;mode=1", "policyNo=10000009;mode=1");
		file("newsmrtcard@newservice");
		file("smrtcardtmp@newservice");
		// 10000009 has no ordmast record, and it appears in neither output file.
		assertEquals(0, run("ScanSmrtNew", "").status());
		// The new request carries the person's referenceID as idNo.
		assertEquals("3100000000001", all("newsmrtcard@newservice", 0, "idNo"));
		assertEquals("10000002", all("smrtcardtmp@newservice", 0, "policyNo"));
	}

	@Test
	void clearTempEasyPayArchivesCardsAndLettersThenEmptiesThem() throws Exception {
		file(HIS);
		file("smrtcard@newwarn", "typeOfPolicy=O;mode=1;area=1;grunning=000001;policyNo=10000001;grid=123456;printedCardDate=25680101",
				"typeOfPolicy=O;mode=1;area=1;grunning=000002;policyNo=10000002;grid=654321;printedCardDate=25680102");
		file("submitletter@newwarn", "typeOfPolicy=O;mode=1;area=1;grunning=000001;policyNo=10000002;address1=9 ROAD;zipCode=40130;printedPaperDate=25680105");
		// Both newwarn cards are copied to HIS. Only 10000002 has a letter, so only its entry gets
		// printPaperDate 25680105; the other stays at zero. Both source files are left empty.
		assertEquals(0, run("ClearTempEasyPay", "1").status());
		assertEquals("123456 654321", all(HIS, 1, "qrid"));
		assertEquals("00000000 25680105", all(HIS, 1, "printPaperDate"));
		assertEquals(0, CFile.opens("smrtcard@newwarn").fileSize());
		assertEquals(0, CFile.opens("submitletter@newwarn").fileSize());
	}

	@Test
	void easyPayByUnderWriteWritesFirstCardWithAreaFromZip() throws Exception {
		file(HIS);
		String[] p = {"O", "1", "12345678", "001", "A", "B", "1 ROAD", "MUANG", "40130", "012", "9004414"};
		Result r = run("EasyPayByUnderWrite", p);
		assertEquals(0, r.status());
		Mrecord h = CFile.opens(HIS);
		assertTrue(h.first());
		assertEquals(r.value(), h.get("qrid"));
		// As the first card of the policy it gets seqNo 01; for zip 40130 the expected area is 2.
		assertEquals("2 01 012150345678", h.get("area") + " " + h.get("seqNo") + " " + h.get("ref1").trim());
		// A single-element array returns -1.
		assertEquals(-1, run("EasyPayByUnderWrite", new String[] {"O"}).status());
	}

	@Test
	void easyPayByUnderwriteCancelsActiveCardsAndAddsNextSeq() throws Exception {
		file(HIS, his("12345678", "01", "actionCode=C"), his("12345678", "02", ""));
		String[] p = {"O", "1", "12345678", "001", "A", "B", "1 ROAD", "MUANG", "10130", "012", "9004414"};
		// The latest entry, 02, is active, so it is cancelled and 03 is added with action F.
		assertEquals(0, run("EasyPayByUnderwrite", p).status());
		assertEquals("C C F", all(HIS, 1, "actionCode"));
		assertEquals("01 02 03", all(HIS, 1, "seqNo"));
		file(HIS, his("12345678", "01", ""), his("12345678", "02", "actionCode=C"));
		// Here 02 is already cancelled, and 03 is still added after it.
		assertEquals(0, run("EasyPayByUnderwrite", p).status());
		assertEquals("01 02 03", all(HIS, 1, "seqNo"));
		file(HIS, his("12345678", "01", "actionCode=C"));
		// The only entry, 01, is cancelled, so the new entry becomes 02 with action F.
		assertEquals(0, run("EasyPayByUnderwrite", p).status());
		assertEquals("C F", all(HIS, 1, "actionCode"));
	}

	@Test
	void hisEasyPayGivesEveryEntryOfThePolicy() throws Exception {
		file(HIS, his("10000001", "01", ""), his("10000001", "02", ""), his("10000002", "01", ""));
		Vector v = (Vector) run("HisEasyPay", "10000001").value();
		// Only the two entries of 10000001 come back; each record's first eight bytes hold the
		// policy number.
		assertEquals(2, v.size());
		assertEquals("10000001", new String((byte[]) v.get(1), 0, 8));
		// An unknown policy gives an empty vector rather than an error status.
		assertEquals(0, ((Vector) run("HisEasyPay", "10000009").value()).size());
	}

	@Test
	void rteEasyPayFindsLatestAndReprintsIt() throws Exception {
		file(HIS, his("10000001", "01", ""), his("10000001", "02", ""));
		byte[] last = (byte[]) run("RteEasyPay", new Object[] {"F", "10000001"}).value();
		// "F" returns the highest seqNo of the policy; bytes 8 to 10 of the record hold the seqNo.
		assertEquals("02", new String(last, 8, 2));
		layout.insuredocument.Rhissmrtcard r = new layout.insuredocument.Rhissmrtcard();
		r.setRecord(last);
		r.set("seqNo", "03");
		r.set("actionBranch", "011");
		// "S" saves the edited record as 03. The previous latest entry, 02, is expected to become
		// R, so the actions read F R F.
		assertEquals(0, run("RteEasyPay", new Object[] {"S", r.getBytes(), "T"}).status());
		assertEquals("F R F", all(HIS, 1, "actionCode"));
		assertEquals(-1, run("RteEasyPay", new Object[] {"F", "10000009"}).status());
	}

	@Test
	void rtePremNewCardCancelsAndNumbersTheNewCard() throws Exception {
		file(HIS, his("10000001", "01", ""), his("10000002", "01", ""));
		byte[] b = (byte[]) run("RtePremNewCard", new Object[] {"F", "10000001"}).value();
		// Saving the found 01 cancels it and adds 02. The 10000002 entry keeps F, which gives "C F
		// F" in key 1 order.
		byte[] n = (byte[]) run("RtePremNewCard", new Object[] {"S", b, "U1"}).value();
		assertEquals("02", new String(n, 8, 2));
		assertEquals("C F F", all(HIS, 1, "actionCode"));
		file(HIS, his("10000001", "01", ""), his("10000001", "02", "actionCode=C"));
		// With 02 already cancelled, the next number is 03, not 02.
		n = (byte[]) run("RtePremNewCard", new Object[] {"S", b, "U1"}).value();
		assertEquals("01 02 03", all(HIS, 1, "seqNo"));
		assertEquals("03", new String(n, 8, 2));
	}

	@Test
	void saveBranchPrintedInsertsThenChargesTheCard() throws Exception {
		layout.insuredocument.Rhissmrtcard r = new layout.insuredocument.Rhissmrtcard();
		r.set("policyNo", "10000001");
		r.set("seqNo", "01");
		// "C" writes a charged-card row to insuredcard. "P" then stores receipt RP0001 and today's
		// date against policy and seq.
		assertEquals(0, run("RteSaveBranchPrinted", new Object[] {"C", r.getBytes(), "C", "U1", "LOST", "011"}).status());
		assertEquals(0, run("RteSaveBranchPrinted", new Object[] {"P", new String[] {"10000001", "01", "RP0001"}}).status());
		assertEquals("RP0001", all("insuredcard@newservice", 0, "chargeRpNo"));
		assertEquals(TODAY, all("insuredcard@newservice", 0, "printRpDate"));
		// "P" for a card that is not in insuredcard returns -1.
		assertEquals(-1, run("RteSaveBranchPrinted", new Object[] {"P", new String[] {"10000009", "01", "X"}}).status());
	}

	@Test
	void deleteRemovesOnlyTheCardsNamed() throws Exception {
		file(HIS, his("10000001", "01", "qrid=111111"), his("10000001", "02", "qrid=222222"), his("10000002", "01", "qrid=111111"));
		Vector v = new Vector();
		v.add(new String[] {"10000001", "111111"});
		// Each pair is policy and qrid. Only 10000001/111111 is removed, and 10000002 keeps the
		// same qrid.
		assertEquals(0, run("RteDelete", v).status());
		assertEquals("222222 111111", all(HIS, 1, "qrid"));
	}

	@Test
	void findBranchReadsTheMasterOfTheType() throws Exception {
		file("ordmast@mstpolicy", ORD1);
		file("indmast@mstpolicy", ORD2);
		assertEquals("011", run("RteFindBranch", new String[] {"O", "10000001"}).value());
		// The lowercase type "i" still selects indmast.
		assertEquals("022", run("RteFindBranch", new String[] {"i", "10000002"}).value());
		// A policy missing from that type's master gives an empty string; a bare string argument
		// gives -1.
		assertEquals("", run("RteFindBranch", new String[] {"O", "10000002"}).value());
		assertEquals(-1, run("RteFindBranch", "O").status());
	}

	@Test
	void getNameAndPresentNameOfACard() throws Exception {
		persons();
		file("ordmast@mstpolicy", ORD1);
		file("indmast@mstpolicy");
		file("whlmast@mstpolicy");
		file("universallife@universal");
		file(HIS, his("10000001", "01", "qrid=111111"), his("10000009", "01", "qrid=999999;preName=002;firstName=OLD"));
		assertEquals("MR.SOMCHAI DEE", words(run("RteGetName", new String[] {"10000001", "111111"}).value()));
		assertEquals("MR.SOMCHAI DEE", words(run("RteGetPresentName", new String[] {"10000001", "111111"}).value()));
		// 10000009 is in no master file, so its present name is built from the card's own preName
		// 002 and firstName OLD.
		assertEquals("MS.OLD DEE", words(run("RteGetPresentName", new String[] {"10000009", "999999"}).value()));
	}

	@Test
	void printedDetailGivesChargeAndReason() throws Exception {
		file("insuredcard@newservice", "policyNo=10000001;seqNo=01;charge=C;reason=LOST");
		Vector v = (Vector) run("RteGetPrintedDetail", new String[] {"10000001", "01"}).value();
		// Each element is a String array of charge and reason. A seq missing from insuredcard
		// returns -1.
		assertEquals("C LOST", ((String[]) v.get(0))[0] + " " + ((String[]) v.get(0))[1].trim());
		assertEquals(-1, run("RteGetPrintedDetail", new String[] {"10000001", "02"}).status());
	}

	@Test
	void requestSmrtCardListsTheBranchCardsOfTheDay() throws Exception {
		persons();
		file("ordmast@mstpolicy", ORD1, ORD2);
		file("universallife@universal");
		file(HIS, his("10000001", "01", "usrIDPrintCard=U1"));
		file("insuredcard@newservice", "policyNo=10000001;seqNo=01;branch=011;printCardDate=25680105",
				"policyNo=10000002;seqNo=01;branch=011;printCardDate=25680105", "policyNo=10000002;seqNo=02;branch=022;printCardDate=25680105",
				"policyNo=10000001;seqNo=02;branch=011;printCardDate=25680106");
		Result r = run("RteGetRequestSmrtCard", new String[] {"25680105", "011"});
		// The value is the name of a temp file. Only the branch 011 cards printed on 25680105
		// appear, and user comes from the card's usrIDPrintCard.
		assertEquals("10000002 10000001", all((String) r.value(), 0, "policyNo"));
		assertEquals("U1", all((String) r.value(), 0, "user"));
	}

	@Test
	void searchReceiptListsChargedCardsWithoutReceipt() throws Exception {
		file(HIS, his("10000001", "01", "usrIDPrintCard=U1"), his("10000002", "01", "usrIDPrintCard=U2"));
		file("insuredcard@newservice", "policyNo=10000001;seqNo=01;branch=011;charge=C;printCardDate=25680105;printRpDate=00000000",
				"policyNo=10000002;seqNo=01;branch=011;charge=C;printCardDate=25680106;printRpDate=25680107",
				"policyNo=10000003;seqNo=01;branch=022;charge=C;printCardDate=25680106;printRpDate=00000000");
		String t = (String) run("RteGetSearchReceipt", "011").value();
		// Only charged cards of branch 011 whose printRpDate is still zero are listed.
		assertEquals("10000001", all(t, 0, "policyNo"));
		assertEquals("U1", all(t, 0, "userID"));
	}

	@Test
	void submitCardIsSavedListedAndMarkedPrinted() throws Exception {
		persons();
		file("ordmast@mstpolicy", ORD1, ORD2);
		file("universallife@universal");
		file("insuredcard@newservice");
		assertEquals(0, run("RteSaveSubmitCard", new String[] {"I", "10000001", "01", "011", "U1"}).status());
		assertEquals(0, run("RteSaveSubmitCard", new String[] {"I", "10000002", "01", "011", "U2"}).status());
		// "U" with only policy and seq is run after the two "I" inserts, and an unknown policy
		// returns -1.
		assertEquals(0, run("RteSaveSubmitCard", new String[] {"U", "10000002", "01"}).status());
		// Mode "0" lists by branch and mode "1" by policy.
		assertEquals("10000001", all((String) run("RteGetSmrtCardSubmit", new String[] {"0", "011"}).value(), 0, "policyNo"));
		assertEquals("U2", all((String) run("RteGetSmrtCardSubmit", new String[] {"1", "10000002"}).value(), 0, "userID"));
		assertEquals(0, run("RteUpdatePrintSubmit", new String[] {"10000001", "01"}).status());
		// Both submit rows end with today's print date.
		assertEquals(TODAY + " " + TODAY, all("submitcard@newservice", 0, "printSubmitDate"));
		assertEquals(-1, run("RteSaveSubmitCard", new String[] {"U", "10000009", "01"}).status());
	}

	@Test
	void userMatchingStampsTheCheckerOnEveryEntry() throws Exception {
		file(HIS, his("10000001", "01", ""), his("10000001", "02", ""), his("10000002", "01", ""));
		Vector ctrl = new Vector(), mtc = new Vector();
		ctrl.add(new String[] {"x", "10000001"});
		mtc.add(new String[] {"x", "10000009"});
		// ctrl names 10000001, so both its entries get U9. The mtc policy 10000009 matches
		// nothing, and the call still returns 0.
		assertEquals(0, run("RteUpdateUserMatching", new Object[] {"U9", ctrl, mtc}).status());
		assertEquals("U9 U9", all(HIS, 1, "usrIDCheck"));
	}

	@Test
	void missingAddressIsReadAndUpdated() throws Exception {
		file(HIS, his("10000001", "01", ""), his("10000001", "02", "address1=9 ROAD"));
		Vector v = (Vector) run("RteMissingAddress", "10000001").value();
		// Element 2 of the row holds the address and element 5 the seqNo of the entry that has an
		// address.
		assertEquals("9 ROAD 02", ((String[]) v.get(0))[2].trim() + " " + ((String[]) v.get(0))[5]);
		// A policy with no entries returns status 2.
		assertEquals(2, run("RteMissingAddress", "10000009").status());
		assertEquals(0, run("UpdateMissingAddress", new String[] {"S", "10000001", "02", "A1", "U1"}).status());
		assertEquals("A1", all(HIS, 1, "returnCode"));
		// Only entry 02 gets a return code and today's returnDate, so entry 01 stays at zero.
		assertEquals("00000000 " + TODAY, all(HIS, 1, "returnDate"));
	}

	@Test
	void checkTakafulByPlanGroup() throws Exception {
		file("plantype@mstplan", "plan=T10;planGroup=ISLAM");
		file("ordmast@mstpolicy", ORD1);
		file("indmast@mstpolicy", ORD2.replace("L20", "T10"));
		file("whlmast@mstpolicy");
		// Policy 10000002 is in indmast on plan T10, which plantype puts in group ISLAM.
		assertEquals(Boolean.TRUE, run("RteCheckTakaful", "10000002").value());
		assertEquals(Boolean.FALSE, run("RteCheckTakaful", "10000001").value());
	}

	@Test
	void statusIBAndDataPAReadTheRiders() throws Exception {
		file("ordmast@mstpolicy", ORD1);
		file("rider@mstpolicy", "policyNo=10000001;riderType=ME;riderSum=50000;riderStatusDate=25600101", "policyNo=10000002;riderType=\u00a4;riderStatusDate=25600101");
		String[] pa = (String[]) run("RteGetDataPA", "10000001").value();
		// The first value is the rider sum and the second is the policy's dueDate.
		assertEquals("50000 25680301", pa[0].trim() + " " + pa[1]);
		// A policy with no rider gives "0" and a zero date.
		assertEquals("0 00000000", String.join(" ", (String[]) run("RteGetDataPA", "10000009").value()));
		assertEquals("FALSE", run("RteGetStatusIB", new String[] {"10000001", "25680101"}).value());
		assertEquals("TRUE", run("RteGetStatusIB", new String[] {"10000002", "25680101"}).value());
	}

	@Test
	void loadTasksMakeCardsAndLettersForPendingRequests() throws Exception {
		for (String task : new String[] {"LoadSmrtCard", "LoadSmrtCard2", "LoadPrintSmrtCard"}) {
			// Each task starts from its own fresh root, so all three are checked against the same
			// seed.
			freshRoot();
			persons();
			// The three masters are 10000001 as is, 10000003 with policyStatus1 L, and 10000004 on
			// plan P10 with policyStatus2 P.
			file("ordmast@mstpolicy", ORD1, ORD2.replace("10000002", "10000003").replace("=I;", "=L;"), ORD1.replace("10000001", "10000004").replace("L20", "P10").replace("policyStatus2= ", "policyStatus2=P"));
			file("plantype@mstplan", "plan=P10;planGroup=PENSION");
			file(HIS, his("10000002", "01", ""));
			// 10000000 is of another mode and 10000009 not in ordmast: both stay pending for their own run
			file("newsmrtcard@newservice", "policyNo=10000000;typeOfPolicy=O;mode=2;area=1;loadedCardDate=00000000",
					"policyNo=10000001;typeOfPolicy=O;mode=1;area=1;loadedCardDate=00000000;sysDate=25680101",
					"policyNo=10000002;typeOfPolicy=O;mode=1;area=1;loadedCardDate=00000000", "policyNo=10000003;typeOfPolicy=O;mode=1;area=2;loadedCardDate=00000000",
					"policyNo=10000004;typeOfPolicy=O;mode=1;area=1;loadedCardDate=00000000", "policyNo=10000009;typeOfPolicy=O;mode=1;area=1;loadedCardDate=00000000");
			file("smrtcardtmp@newservice");
			file("smrtcard@newwarn", "typeOfPolicy=O;mode=1;area=1;grunning=000005;policyNo=10000000");
			file("submitletter@newwarn");
			for (String f : new String[] {"exclusive@mstpolicy", "paybanktype@fnapaybank", "bankpolicy@fnapaybank", "creditpolicy@fnapaybank", "bankinfo@fnapaybank"})
				file(f);
			// The arguments are type, mode and "10". The task must finish within 20 seconds.
			assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(20), () -> run(task, new String[] {"O", "1", "10"})).status(), task);
			// The card file starts at running 000005, so one new card is expected, numbered
			// 000006.
			assertEquals("000005 000006", all("smrtcard@newwarn", 0, "grunning"), task);
			assertEquals("10000001 1 MOO 2 011", all("submitletter@newwarn", 0, "policyNo") + " " + all("submitletter@newwarn", 0, "address1") + " " + all("submitletter@newwarn", 0, "branch"), task);
			// The zero at each end matches the two requests left pending. Today's date goes to
			// 10000001 and 10000002, and 99999999 to 10000003 and 10000004.
			assertEquals("00000000 " + TODAY + " " + TODAY + " 99999999 99999999 00000000", all("newsmrtcard@newservice", 0, "loadedCardDate"), task);
		}
		// A lone type argument returns status 1.
		assertEquals(1, run("LoadSmrtCard", "O").status());
	}

	@Test
	void processSmrtCardCountsLoadedLettersAndPending() throws Exception {
		file("newsmrtcard@newservice", "policyNo=10000001;loadedCardDate=00000000", "policyNo=10000002;loadedCardDate=99999999");
		file("smrtcardtmp@newservice", "policyNo=10000003;loadedCardDate=25680101");
		file("submitletter@newwarn", "grunning=000001;policyNo=10000003");
		// The three counts expected are "2", "1" and "1".
		assertArrayEquals(new String[] {"2", "1", "1"}, (String[]) run("ProcessSmrtCard", null).value());
	}

	@Test
	void faceSheetsCountCardsByModeAndArea() throws Exception {
		file("smrtcard@newwarn", "typeOfPolicy=O;mode=0;area=1;grunning=000001", "typeOfPolicy=O;mode=0;area=2;grunning=000001",
				"typeOfPolicy=O;mode=4;area=2;grunning=000001", "typeOfPolicy=I;mode=0;area=1;grunning=000001");
		String want = "1 1 0 0 0 0 0 1 1 0";
		assertEquals(want, String.join(" ", (String[]) ((Vector) run("RteFaceSheet", "").value()).get(0)));
		assertEquals(want, String.join(" ", (String[]) ((Vector) run("RteFaceSheet2", "").value()).get(0)));
		// Rebuilding the card file empties it, and the face sheet then returns status 2.
		CFile.build("smrtcard@newwarn");
		assertEquals(2, run("RteFaceSheet", "").status());
	}

	@Test
	void loadPremGivesRunningRangesOfEachArea() throws Exception {
		file("smrtcard@newwarn", "typeOfPolicy=O;mode=1;area=1;grunning=000001;printedCardDate=25680101",
				"typeOfPolicy=O;mode=1;area=1;grunning=000002;printedCardDate=00000000", "typeOfPolicy=O;mode=1;area=1;grunning=000003;printedCardDate=00000000",
				"typeOfPolicy=O;mode=1;area=2;grunning=000001;printedCardDate=25680101");
		// Area 1 has printed card 000001 and unprinted cards up to 000003. Area 2 has only 000001,
		// which is already printed.
		assertArrayEquals(new String[] {"000001", "000001", "000003", "000002"}, (String[]) run("RteLoadPrem", new String[] {"O", "1", "card"}).value());
	}

	@Test
	void insertHisCardAddsACardForThePolicyAndGivesItsBranch() throws Exception {
		file("ordmast@mstpolicy", ORD1);
		file(HIS, his("10000002", "01", ""));
		String[] d = {"O", "1", "1", "10000001", "000007", "1 ROAD", "MUANG", "10220", "001", "A", "B", "R1", "R2", "25680105", "U1", "123456"};
		// The value is the branch of the policy's ordmast record. The card is stored with the
		// given qrid and print date.
		assertEquals("011", run("RteInsertHisCard", d).value());
		Mrecord h = CFile.opens(HIS);
		assertTrue(h.equal("10000001"));
		assertEquals("123456 25680105", h.get("qrid") + " " + h.get("printCardDate"));
		assertEquals(0, run("RteInsertHisCard", d).status());
		// A second call for the same policy adds another entry, read back in key 0 order.
		assertEquals("1 2 01", all(HIS, 0, "seqNo"));
		file(HIS);
		assertEquals("011", run("RteInsertHisCard", d).value());
		assertEquals("10000001", all(HIS, 0, "policyNo"));
		// A bare string argument returns -1.
		assertEquals(-1, run("RteInsertHisCard", "x").status());
	}

	@Test
	void sendBackAndManageCardListReturnedCards() throws Exception {
		file("plantype@mstplan");
		for (String f : new String[] {"ordmast@mstpolicy", "indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal"})
			file(f);
		file(HIS, his("10000001", "01", "returnDate=25680110;returnCode=A1;actionCode=R"), his("10000002", "01", "returnDate=25680115;returnCode=A2"),
				his("10000003", "01", "returnDate=25680301"));
		Vector v = (Vector) run("RteBeSendBack", new String[] {"25680101", "25680131"}).value();
		// Only the two returnDates inside January are listed, and element 1 of each row is the
		// policy.
		assertEquals(2, v.size());
		assertEquals("10000002", ((String[]) v.get(1))[1]);
		assertEquals(2, run("RteBeSendBack", new String[] {"25690101", "25690131"}).status());
		assertEquals("10000001", ((String[]) ((Vector) run("RteManageCard", new String[] {"25680101:25680131", "date1"}).value()).get(0))[1]);
		assertEquals("10000002", ((String[]) ((Vector) run("RteManageCard", new String[] {"10000002", "pol"}).value()).get(0))[1]);
		// Mode "date2" with a single date returns status 1.
		assertEquals(1, run("RteManageCard", new String[] {"25680101", "date2"}).status());
	}

	/**
	 * 10000005 is in exclusive and 10000004 has pay type A and a credit record. Plan L20 has a
	 * 20-year term, and T10 is ISLAM with endowment age 60.
	 */
	static void payFiles() throws Exception {
		file("exclusive@mstpolicy", "policyNo=10000005;excludeDate=25600101");
		file("paybanktype@fnapaybank", "policyNo=10000004;payType=A");
		file("creditpolicy@fnapaybank", "policyNo=10000004");
		file("bankpolicy@fnapaybank");
		file("bankinfo@fnapaybank");
		file("plantype@mstplan", "plan=T10;planGroup=ISLAM");
		file("planspec@mstplan", "plan=L20;name=LIFE 20;endowmentYear=20;payYear=20", "plan=T10;name=TAKAFUL;endowmentAge=60;payYear=10");
	}

	/**
	 * The five policies are 10000001, 10000002, 10000003 in mode 2, and 10000004 and 10000005,
	 * which differ only through payFiles.
	 */
	static final String[] ORDS = {ORD1, ORD2, ORD1.replace("10000001", "10000003").replace("mode=1", "mode=2"),
			ORD1.replace("10000001", "10000004"), ORD1.replace("10000001", "10000005")};

	@Test
	void scanTasksPickPoliciesThatGetACard() throws Exception {
		persons();
		payFiles();
		file("ordmast@mstpolicy", ORDS);
		file(HIS, his("10000002", "01", ""));
		file("smrtcard@newservice");
		file("newsmrtcard@newservice");
		assertEquals(0, run("ScanData", new String[] {"O", "1"}).status());
		// Only 10000001 and 10000002 are picked for mode 1, with areas 1 and 2.
		assertEquals("10000001 10000002", all("smrtcard@newservice", 0, "policyNo"));
		assertEquals("1 2", all("smrtcard@newservice", 0, "area"));
		assertEquals(0, run("ScanDataNew", new String[] {"O", "1"}).status());
		// ScanDataNew leaves out 10000002, which already has an entry in HIS.
		assertEquals("10000001", all("newsmrtcard@newservice", 0, "policyNo"));
		assertEquals(1, run("ScanData", "O").status());
	}

	@Test
	void scanDataTakafulCardsIslamicPoliciesBeforeMaturity() throws Exception {
		persons();
		payFiles();
		file("ordmast@mstpolicy", ORD1.replace("L20", "T10"), ORD2.replace("L20", "T10").replace("effectiveDate=25600301", "effectiveDate=25300301"),
				ORD1.replace("10000001", "10000003"));
		file(HIS);
		file("newsmrtcard@newservice");
		// Only 10000001 is a T10 policy kept. The other T10 policy starts 30 years earlier, and
		// 10000003 stays on plan L20.
		assertEquals(0, run("ScanDataTakaful", new String[0]).status());
		assertEquals("10000001 3100000000001 " + TODAY, all("newsmrtcard@newservice", 0, "policyNo") + " " + all("newsmrtcard@newservice", 0, "idNo") + " " + all("newsmrtcard@newservice", 0, "sysDate"));
	}

	@Test
	void rptCheckFinalListsCardsThatNeedAttention() throws Exception {
		persons();
		payFiles();
		// Moving a date three months ahead back by 20 years, L20's term, makes 10000004 end its
		// term within the next three months.
		String near = DateInfo.nextMonth(TODAY, 3);
		String eff = M.subnum(near.substring(0, 4), "20") + near.substring(4);
		file("ordmast@mstpolicy", ORD1.replace("=I;", "=L;"), ORD2.replace("policyStatus2= ", "policyStatus2=B"), ORD1.replace("10000001", "10000003"),
				ORD1.replace("10000001", "10000004").replace("25600301", eff), ORD1.replace("10000001", "10000005"));
		file(HIS, his("10000003", "01", ""));
		String card = "typeOfPolicy=O;mode=1;area=1;preName=001;firstName=A;lastName=B;grunning=00000";
		file("smrtcard@newwarn", card + "1;policyNo=10000001", card + "2;policyNo=10000002", card + "3;policyNo=10000003", card + "4;policyNo=10000004", card + "5;policyNo=10000005");
		// Expected are 10000001 (status L), 10000002 (status B), 10000003 (which already has a
		// card) and 10000004 (maturing). 10000005 meets none of these.
		assertEquals("10000001 10000002 10000003 10000004", all((String) run("RptCheckFinal", new Object[] {"EASYBAY"}).value(), 0, "policyNo"));
		assertEquals(1, run("RptCheckFinal", new Object[] {"OTHER"}).status());
	}

	static String row(Result r, int i) {
		// Joins the String array at index i of the result vector.
		return String.join(" ", (String[]) ((Vector) r.value()).get(i)).trim();
	}

	@Test
	void printedCardCountsByDayAndMonth() throws Exception {
		file(HIS, his("10000001", "01", "printCardDate=25680105"), his("10000002", "01", "printCardDate=25680105"),
				his("10000003", "02", "printCardDate=25680106;mode=0"), his("10000004", "01", "printCardDate=25680210;typeOfPolicy=I"));
		assertEquals("25680106 1 2 0 0 0 0 O", row(run("RteSearchDateLength", new String[] {"D", "25680105", "25680131"}), 0));
		assertEquals("256801 1 2 0 0 0 0 O", row(run("RteSearchDateLength", new String[] {"M", "256801", "256801"}), 0));
		assertEquals("256802 0 0 0 0 1 1 I", row(run("RteSearchDateLength", new String[] {"M", "256801", "256802"}), 1));
		assertEquals("25680105 0 2 0 0 0 1 O", row(run("RteSearchDateLength2", new String[] {"D", "25680105", "25680131"}), 0));
		Result sum = run("SummaryPrintedCard", new String[] {"D", "25680101", "25680228"});
		// Rows 0 and 2 are checked, taken from the range that spans two months.
		assertEquals("25680105 0 2 0 0 0 1 O|25680210 0 0 0 0 1 1 I", row(sum, 0) + "|" + row(sum, 2));
		// Lists cards printed in month 02 of 2568, of which only 10000003 is expected.
		assertEquals("10000003", all((String) run("RteSearchPrintingDetail", new String[] {"2568", "02"}).value(), 0, "policyNo"));
		file(HIS, his("10000001", "01", "printCardDate=25680105"), his("10000002", "01", "printCardDate=25680105;mode=0"));
		assertEquals("25680105 1 1 0 0 0 1 O", row(run("RteSearchDateLength2", new String[] {"D", "25680105", "25680131"}), 0));
		file(HIS, his("10000001", "01", "printCardDate=25680105"), his("10000002", "01", "printCardDate=25680106;mode=9"));
		assertEquals("25680105 0 1 0 0 0 9 O", row(run("RteSearchDateLength", new String[] {"D", "25680104", "25680131"}), 0));
		assertEquals("25680105 0 1 0 0 0 1 O", row(run("RteSearchDateLength2", new String[] {"D", "25680104", "25680131"}), 0));
		assertEquals(2, run("RteSearchDateLength", new String[] {"D", "25680106", "25680131"}).status());
	}

	@Test
	void statBraCardCountsChargesByMonth() throws Exception {
		file("insuredcard@newservice", "policyNo=10000001;seqNo=01;branch=011;charge=C;printCardDate=25680105",
				"policyNo=10000002;seqNo=01;branch=011;charge=N;printCardDate=25680106", "policyNo=10000003;seqNo=01;branch=022;charge=Y;printCardDate=25680107",
				"policyNo=10000004;seqNo=01;branch=011;charge=C;printCardDate=25680301");
		Result all = run("RteStatBraCard", new String[] {"A", "1", "2", "2568", ""});
		// Mode "A" is expected to give one row for month 01.
		assertEquals(1, ((Vector) all.value()).size());
		assertEquals("01 1 1 1", row(all, 0));
		Result bra = run("RteStatBraCard", new String[] {"B", "1", "3", "2568", "011"});
		// Branch 011 over months 1 to 3 gives one row per month that has cards, here months 01 and
		// 03.
		assertEquals("01 1 1 0|03 0 1 0", row(bra, 0) + "|" + row(bra, 1));
	}

	@Test
	void statUsedCardSumsPaymentsByCardAndMode() throws Exception {
		file("orctrl@receipt", "rpNo=R1;policyNo=10000001;payPeriod=256801;mode=1;currentStatus=P;printedDate=25680105",
				"rpNo=R2;policyNo=10000002;payPeriod=256801;mode=0;currentStatus=B;printedDate=25680106");
		file("orctrl2568@receipt", "rpNo=R3;policyNo=10000003;payPeriod=256712;mode=4");
		file("tlverify@receipt", "policyNo=10000001;payPeriod=256801;rpNo=R1;premium=5000;reference2=25680100009999;bankCode=CTS;status=N;submitDate=25680110",
				"policyNo=10000002;payPeriod=256801;rpNo=R2;premium=800;reference2=25680100009999;bankCode=000;status=N;submitDate=25680111",
				"policyNo=10000003;payPeriod=256712;rpNo=R3;premium=300;reference2=25671200009999;bankCode=CTS;status=N;submitDate=25680112");
		assertEquals("256801 1 800 1 5000 0 0 1 300 0 0", row(run("RteStatUsedCard", new String[] {"25680101", "256801", "all", ""}), 0));
		// The "counter" option is expected to leave out the first pair of counts.
		assertEquals("256801 0 0 1 5000 0 0 1 300 0 0", row(run("RteStatUsedCard", new String[] {"25680101", "256801", "counter", ""}), 0));
		assertEquals("256801 1 800 1 5000 2 5800 0 0", row(run("RteStatUsedCard", new String[] {"256801", "256801"}), 0));
		// An extra receipt for a policy that has no tlverify row, with status P or C, must not
		// change the totals.
		for (String last : new String[] {"P", "C"}) {
			file("orctrl@receipt", "rpNo=R1;policyNo=10000001;payPeriod=256801;mode=1;currentStatus=P;printedDate=25680105",
					"rpNo=R2;policyNo=10000002;payPeriod=256801;mode=0;currentStatus=B;printedDate=25680106", "rpNo=R4;policyNo=10000009;payPeriod=256801;currentStatus=" + last + ";printedDate=25680107");
			assertEquals("256801 1 800 1 5000 2 5800 0 0", row(run("RteStatUsedCard", new String[] {"256801", "256801"}), 0), last);
		}
		// A bare string argument returns -1.
		assertEquals(-1, run("RteStatUsedCard", "x").status());
	}

	@Test
	void writeDataExportsCardsWithTheirPlans() throws Exception {
		payFiles();
		file("ordmast@mstpolicy", ORD1);
		file("smrtcard@newservice", "policyNo=10000001;typeOfPolicy=O;mode=1");
		assertEquals(0, run("WriteData", "").status());
		// The file is read as ISO-8859-1 and deleted before the assertion, so a failure leaves
		// nothing behind.
		java.io.File f = new java.io.File("/tmp/smartcard1_" + TODAY + ".txt");
		String text = new String(java.nio.file.Files.readAllBytes(f.toPath()), "ISO-8859-1");
		f.delete();
		assertTrue(text.contains("10000001:LIFE 20:O:1:I:"), text);
	}

	@Test
	void dataSmtcardGivesPolicyAndPremiumsDue() throws Exception {
		persons();
		payFiles();
		// Moving the due date 13 months back leaves premiums outstanding.
		String due = DateInfo.nextMonth(TODAY, -13);
		file("ordmast@mstpolicy", ORD1.replace("25680301", due), ORD2.replace("=I;", "=L;"));
		file("rider@mstpolicy", "policyNo=10000001;riderType=ME;riderPremium=300;extraPremium=50");
		file(HIS, his("10000001", "01", "qrid=111111"), his("10000002", "01", "qrid=222222"));
		Vector v = (Vector) run("RteGetDataSmtcard", "10000001111111").value();
		assertEquals("MR.SOMCHAI DEE 10000001 LIFE 20 100000 " + TODAY + " NO", String.join(" ", (String[]) v.get(0)).replaceAll(" +", " "));
		Object[] pay = (Object[]) v.get(1);
		// One period is 5000 premium + 300 rider + 50 extra = 5350, so two periods total 10700.
		assertEquals(due + " 10700", pay[0] + " " + pay[1]);
		// The last four columns of the second row are 350 for rider plus extra, 5000, 0 and the
		// 5350 total.
		assertEquals("350 5000 0 5350", String.join(" ", ((String[]) ((Vector) pay[3]).get(1))).substring(15).trim());
		// The argument is the policy followed by the qrid. A qrid with no card gives 3, and the
		// lapsed 10000002 gives 1.
		assertEquals(3, run("RteGetDataSmtcard", "10000001999999").status());
		assertEquals(1, run("RteGetDataSmtcard", "10000002222222").status());
	}

	@Test
	void searchReturnBranchRecordsTheReturnThenBooksIt() throws Exception {
		persons();
		payFiles();
		file("ordmast@mstpolicy", ORD1.replace("branch=011", "branch=011;salesID=S000001"));
		for (String f : new String[] {"indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "returnbranchsmrtcard@newservice"})
			file(f);
		file(HIS, his("10000001", "01", "usrIDPrintCard=E1"), his("10000002", "01", ""));
		file("employee@srvpayroll", "employeeID=E1;branch=0011");
		file("brafile@commontable", "branch=011;branchName=BANGKHEN");
		file("name@sales", "salesID=S000001;preName=002;firstName=AGENT;lastName=ONE");
		file("booksmrtcard@newservice", "bookNo=0000000100");
		// "S" is expected to return the insured's name, the branch and the branch name, and to
		// mark the card R.
		String[] b = (String[]) run("RteSearchReturnBranch", new String[] {"S", "10000001", "U1"}).value();
		assertEquals("MR.SOMCHAI DEE|011|BANGKHEN", words(b[0]) + "|" + b[1] + "|" + b[2]);
		assertEquals("R F", all(HIS, 1, "actionCode"));
		Vector v = (Vector) run("RteSearchReturnBranch", new String[] {"B", "000", "999"}).value();
		// "B" books pending returns between branches 000 and 999 under the next book number,
		// 0000000100 + 1 = 0000000101.
		assertEquals("10000001 MR.SOMCHAI DEE MS.AGENT ONE 011 0000000101", words(String.join(" ", (String[]) v.get(0))));
		assertEquals("0000000101", all("returnbranchsmrtcard@newservice", 0, "bookNo"));
		assertEquals("0000000101", all(HIS, 1, "actionReferenceBook"));
		// With nothing left pending, a second booking returns 2.
		assertEquals(2, run("RteSearchReturnBranch", new String[] {"B", "000", "999"}).status());
		file(HIS, his("10000001", "01", "usrIDPrintCard=E1"));
		file("returnbranchsmrtcard@newservice");
		run("RteSearchReturnBranch", new String[] {"S", "10000001", "U1"});
		run("RteSearchReturnBranch", new String[] {"B", "000", "999"});
		// The counter is left at 0000000101, so the next booking takes 0000000102.
		assertEquals("0000000102", all(HIS, 1, "actionReferenceBook"));
		assertEquals(1, run("RteSearchReturnBranch", new String[] {"S", "10000002", "U1"}).status());
	}
}
