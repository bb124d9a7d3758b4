/*
 * Tests the confirm tasks: building and loading the confirmation book from receipts, fax loads,
 * monthly counts, complaint filing and processing, confirm record upkeep and reports. receipts()
 * seeds status-C receipts along with the policy masters, permits, fee, book, running number,
 * person and sales files the tasks read. confirmFiles() creates the yearly confirm files empty.
 * Records are built with rec() on an opened file and passed to tasks as raw bytes, then read back
 * through all() or, for report streams, stream(). Tasks take a mode letter, and tests call them in
 * sequence, so later checks rely on files written by earlier calls.
 */
package rte.bl.insuredocument.confirm;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;
import utility.support.MyVector;

class ConfirmTest {

	/**
	 * RP and MAST are field prefixes shared by the receipt and master rows below, which append
	 * their own fields after them.
	 */
	static final String RP = "currentStatus=C;time=101010;submitBranch=001;mode=1;effectiveDate=25550110;payPeriod=0201;";
	static final String MAST = "mode=1;effectiveDate=25550110;payPeriod=0101;policyStatus1=A;nameID=N1;contactAddressID=A1;";

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
	}

	static Result run(String task, Object param) {
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.confirm." + task, param);
	}

	static String all(String fullName, String field) throws Exception {
		StringBuilder b = new StringBuilder();
		Mrecord f = CFile.opens(fullName);
		for (boolean ok = f.first(); ok; ok = f.next())
			b.append(f.get(field).trim()).append(' ');
		return b.toString().trim();
	}

	/** Receipts of status C and the masters they are checked against. */
	void receipts() throws Exception {
		// Receipts vary by date, master status, premium against lifePremium, a missing master (R5,
		// policy 80000001) and a permit row (R6); the half-month build is expected to keep only R1
		// and W1.
		file("ordmast@mstpolicy", MAST + "policyNo=00000001;lifePremium=000012000", MAST + "policyNo=00000002;lifePremium=000010000",
				MAST + "policyNo=00000003;lifePremium=000012000;policyStatus1=E", MAST + "policyNo=00000005;lifePremium=000012000");
		file("whlmast@mstpolicy", MAST + "policyNo=00000004;lifePremium=000005000");
		file("indmast@mstpolicy", MAST.replace("0101", "255501") + "policyNo=00000006");
		file("orctrl@receipt", RP + "rpNo=R1;policyNo=00000001;sysDate=25560518;premium=000012000", RP + "rpNo=R2;policyNo=00000002;sysDate=25560518;premium=000012000",
				RP + "rpNo=R3;policyNo=00000003;sysDate=25560520;premium=000012000", RP + "rpNo=R4;policyNo=00000001;sysDate=25560510;premium=000012000",
				RP + "rpNo=R5;policyNo=80000001;sysDate=25560518;premium=000012000", RP + "rpNo=R6;policyNo=00000005;sysDate=25560519;premium=000012000");
		file("wrctrl@receipt", RP + "rpNo=W1;policyNo=00000004;sysDate=25560520;premium=000005000");
		file("irctrl@receipt", RP.replace("0201", "255603") + "rpNo=I1;policyNo=00000006;sysDate=25560517;premium=000000300");
		file("orepermit@srvservice", "policyNo=00000005;transactionDate=25500101");
		file("wrepermit@srvservice");
		file("irepermit@srvservice");
		file("confirm_feeforloserp@insuredocument", "rpNo=R1;policyNo=00000001;rpFee=000000050");
		file("confirm_bookforloserp@insuredocument", "rpNo=R1;policyNo=00000001;requestID=S0000001;requestPosition=L;bookToInsured=001000000123");
		file("confirm_runno@insuredocument", "runNo=000041");
		file("name@mstperson", "nameID=N1;preName=P1;firstName=Anan;lastName=Dee");
		file("prename@mstperson", "preName=P1;abbName=Mr.");
		file("address@mstperson", "addressID=A1;address=9 Road;tumbon=Bangrak;zipCode=10500");
		file("telephone@mstperson", "addressID=A1;phoneType=H;seq=1;phoneNo=021234567");
		file("person@sales", "salesID=S0000001;nameID=SN1;positionName=Agent");
		file("name@sales", "nameID=SN1;salesID=S0000001;firstName=Mana;lastName=Jai");
	}

	@Test
	void crzDataBuildsTheHalfMonthThenCountsAndLoadsTheBook() throws Exception {
		receipts();
		// Mode B builds the file for 25560520 with amount 000001000 and repair flag Y; the next
		// call passes N instead.
		assertEquals(0, run("RteCRZData", new Object[] {"C", "25560520", "000001000", "Y", "B"}).status());
		String rp = "confirm_ncrp560520@insuredocument";
		assertEquals("R1 W1", all(rp, "rpNo"));
		// R1 takes its fee from confirm_feeforloserp, while W1, with no fee row, gets zeros.
		assertEquals("000000050 000000000", all(rp, "feeRp"));
		// W1 has no book row and gets 001000000000.
		assertEquals("001000000123 001000000000", all(rp, "bookToInsured"));
		// Without repair the file that holds records is kept.
		assertEquals(1, run("RteCRZData", new Object[] {"C", "25560520", "000001000", "N", "B"}).status());
		// Mode O returns two counts, here {2, 2} before loading.
		assertArrayEquals(new int[] {2, 2}, (int[]) run("RteCRZData", new Object[] {"C", "25560520", "", "", "O"}).value());

		// Mode L loads into the print book named by 25560601, after which the second count drops
		// to 1.
		assertEquals(0, run("RteCRZData", new Object[] {"C", "25560520", "25560601", "1", "L"}).status());
		assertArrayEquals(new int[] {2, 1}, (int[]) run("RteCRZData", new Object[] {"C", "25560520", "", "", "O"}).value());
		String book = "confirm_ctempprintbook560601@insureapp";
		// The book number comes from the 000041 stored in confirm_runno.
		assertEquals("000041", all(book, "bookConfirm"));
		assertEquals("Mr.Anan Dee", all(book, "name").replaceAll(" +", " "));
		assertEquals("Bangrak 10500", all(book, "address2"));
		assertEquals("25560110", all(book, "dueDate"));
		assertEquals("Mana Jai", all(book, "requestName").replaceAll(" +", " "));
		// A date with no built file gives status 2.
		assertEquals(2, run("RteCRZData", new Object[] {"C", "25560521", "", "", "O"}).status());
	}

	@Test
	void crzDataForFaxLoadsTheReceiptsAskedForAndDropsItsWorkFile() throws Exception {
		receipts();
		MyVector rps = new MyVector();
		rps.add("I1");
		rps.add("R2");
		rps.add("W1");
		// Only receipts named in the vector are considered, yet R2 is asked for and still absent
		// from the book.
		assertEquals(0, run("RteCRZDataForFax", new Object[] {"C", "000000100", rps}).status());
		// The book name is the system date from character 4 on followed by 99, unlike the
		// date-named book of RteCRZData.
		String book = "confirm_ctempprintbook" + DateInfo.sysDate().substring(4) + "99@insureapp";
		assertEquals("I1 W1", all(book, "rpNo"));
		assertEquals("1 1", all(book, "area"));
		assertEquals("25560301", all(book, "dueDate").split(" ")[0]);
		// The fax run's work file no longer exists once the book is loaded.
		assertFalse(CFile.isFileExist("confirm_ncrp999999@insuredocument"));
	}

	@Test
	void searchCRZDataCountsAndSumsTheMonthByFile() throws Exception {
		receipts();
		String[][] d = (String[][]) run("RteSearchCRZData", new Object[] {"255605", "C"}).value();
		// Each row is {count, sum} for one receipt file: I1 alone gives 1 and 300, and the six
		// orctrl receipts of 12000 give 6 and 72000.
		assertArrayEquals(new String[] {"1", "300"}, d[0]);
		assertArrayEquals(new String[] {"6", "72000"}, d[1]);
		// A month with no receipts gives a count of 0 and a sum of seven zeros.
		assertArrayEquals(new String[] {"0", "0000000"}, ((String[][]) run("RteSearchCRZData", new Object[] {"255606", "C"}).value())[2]);
	}

	static Mrecord rec(String fullName, String row) throws Exception {
		Mrecord f = CFile.opens(fullName);
		// set(' ') blanks the whole buffer before the pairs are set, so unset fields are spaces;
		// the record is not written, and callers use getBytes() or insert().
		f.set(' ');
		for (String pair : row.split(";"))
			f.set(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		return f;
	}

	/**
	 * Wraps the items in a new Vector, the type the tasks take for attachments, process steps and
	 * updates.
	 */
	static Vector<Object> of(Object... items) {
		return new Vector<>(java.util.Arrays.asList(items));
	}

	@Test
	void complaintIsFiledListedFollowedMovedAndDeleted() throws Exception {
		String c = "complain@insuredocument", b = "beforecomplain@insuredocument";
		file(c);
		file(b, "status=1;policyNo=00000002;complainDate=25560302;payPeriod=0301;branch=002");
		file("complainattachment@insuredocument");
		file("complainprocess@insuredocument");
		byte[] buf = rec(c, "status=1;policyNo=00000001;complainDate=25560301;payPeriod=0201;branch=001").getBytes();
		assertEquals(0, run("RteComplainData", new Object[] {"I", buf, of(new String[] {"letter", "1"}, new String[] {"slip", "2"}), "R"}).status());
		assertEquals("letter slip", all("complainattachment@insuredocument", "doc"));
		assertEquals(1, ((Vector<?>) run("RteComplainData", new Object[] {"A", "00000001", "25560301", "P"}).value()).size());
		assertEquals(2, ((Vector<?>) run("RteComplainData", new Object[] {"A", "00000001", "25560301", "A"}).value()).size());
		// The third element picks the listing: R with 0 finds the new complaint, and 0010012556
		// matches under 4 while 0010012555 does not.
		assertEquals(1, CFile.opens((String) run("RteComplainData", new Object[] {"L", "R", "0"}).value()).fileSize());
		assertEquals(1, CFile.opens((String) run("RteComplainData", new Object[] {"L", "0010012556", "4"}).value()).fileSize());
		assertEquals(0, CFile.opens((String) run("RteComplainData", new Object[] {"L", "0010012555", "4"}).value()).fileSize());

		Result pr = run("RteComplainData", new Object[] {"P", of((Object) new String[] {"00000001", "25560301", "09", "paid", "0201"})});
		assertEquals(0, pr.status(), String.valueOf(pr.value()));
		// Step 09 sets the complaint's status to 9, which drops it from the R listing.
		assertEquals("9", all(c, "status"));
		assertEquals(0, CFile.opens((String) run("RteComplainData", new Object[] {"L", "R", "0"}).value()).fileSize());
		// The process file started empty, so step 01 was written by the earlier calls and 09 by
		// this one.
		assertEquals("01 09", all("complainprocess@insuredocument", "process"));

		// Mode D removes the complaint together with its process rows.
		assertEquals(0, run("RteComplainData", new Object[] {"D", buf, "R"}).status());
		assertEquals("", all(c, "policyNo"));
		assertEquals("", all("complainprocess@insuredocument", "process"));
		Mrecord before = CFile.opens(b);
		before.first();
		// Mode C moves the beforecomplain row into the complain file.
		assertEquals(0, run("RteComplainData", new Object[] {"C", before.getBytes()}).status());
		assertEquals("", all(b, "policyNo"));
		assertEquals("00000002", all(c, "policyNo"));
		// Filing again with a null attachment vector ends in status 2.
		assertEquals(2, run("RteComplainData", new Object[] {"I", buf, null, "R"}).status());
	}

	@Test
	void masterNameAndRunningForTheConfirmScreen() throws Exception {
		receipts();
		Vector<?> v = (Vector<?>) run("RteConfirmGetMaster", new Object[] {"00000001", "O"}).value();
		// For a known policy the vector has three entries, the second and third not null; an
		// unknown policy gives status 2.
		assertEquals(3, v.size());
		assertNotNull(v.get(1));
		assertNotNull(v.get(2));
		assertEquals(2, run("RteConfirmGetMaster", new Object[] {"00000009", "O"}).status());
		// Passing 000000 returns the stored 000041 and stores 000042; passing 000100 stores that
		// value as given.
		assertEquals("000041", run("RteConfirmRunning", new Object[] {"000000"}).value());
		assertEquals("000042", all("confirm_runno@insuredocument", "runNo"));
		run("RteConfirmRunning", new Object[] {"000100"});
		assertEquals("000100", all("confirm_runno@insuredocument", "runNo"));
	}

	@Test
	void dataToComplainByPolicyOrReceipt() throws Exception {
		receipts();
		// Mode T with an eight-digit value reads it as a policy and returns the formatted name
		// first.
		String[] p = (String[]) run("RteDataToComplain", new Object[] {"T", "00000006"}).value();
		assertEquals("Mr.Anan Dee", p[0].replaceAll(" +", " ").trim());
		assertTrue(rec("wrctrl@receipt", RP + "rpNo=123456789012;policyNo=00000004;premium=000005000").insert());
		// Mode O with a twelve-digit receipt returns the policy first and the premium fourth; mode
		// T accepts that receipt too.
		String[] r = (String[]) run("RteDataToComplain", new Object[] {"O", "123456789012"}).value();
		assertEquals("00000004", r[0]);
		assertEquals("000005000", r[3]);
		assertEquals("00000004", ((String[]) run("RteDataToComplain", new Object[] {"T", "123456789012"}).value())[0]);
		assertEquals(1, run("RteDataToComplain", new Object[] {"O", "00000009"}).status());
		// An unknown policy gives 1, and a three-character value gives -1.
		assertEquals(-1, run("RteDataToComplain", new Object[] {"O", "123"}).status());
	}

	static final String OC = "nconfirm_oconfirm2556@insuredocument";

	void confirmFiles() throws Exception {
		// Creates each yearly confirm file and beforecomplain with no rows.
		for (String f : new String[] {OC, "nconfirm_iconfirm2556@insuredocument", "confirm_repname2556@insuredocument",
				"confirm_tabianletter2556@insuredocument", "confirm_returnletter2556@insuredocument", "beforecomplain@insuredocument"})
			file(f);
	}

	static Object[] insert(String book, String status, String[] rps, String premium, boolean checkDup) throws Exception {
		// Each record has bookNo2 set to 001 followed by bookNo1, with a fixed policy, premium and
		// sdate.
		byte[] buf = rec(OC, "bookNo1=" + book + ";bookNo2=001" + book + ";policyNo=00000001;typeOfpolicy=O;status=" + status
				+ ";name=Anan;payPeriod=0201;premium=000012000;sdate=25560510;ansType=N").getBytes();
		Object[] p = {buf, "O", rps, "2556", "Rep " + book, premium};
		// With checkDup false the array is copied to seven elements, the last one null; with true
		// the six elements are passed as they are.
		return checkDup ? p : java.util.Arrays.copyOf(p, 7);
	}

	@Test
	void confirmRecordsAreInsertedSearchedUpdatedAndDeleted() throws Exception {
		confirmFiles();
		assertEquals(0, run("RteInsertConfirmData", insert("B0000001", "C", new String[] {"12345601", "12345602"}, "20000", true)).status());
		// Reusing book B0000001 with receipt 12345602 is refused with status 1.
		assertEquals(1, run("RteInsertConfirmData", insert("B0000001", "C", new String[] {"12345602"}, "20000", true)).status());
		assertEquals(0, run("RteInsertConfirmData", insert("B0000002", "C", new String[] {"12345603"}, "12000", false)).status());
		assertEquals("12345601 12345602 12345603", all(OC, "rpNo"));
		// Only B0000001 got a tabianletter row, while each insert added its representative name.
		assertEquals("B0000001", all("confirm_tabianletter2556@insuredocument", "bookNo1"));
		assertEquals("Rep B0000001 Rep B0000002", all("confirm_repname2556@insuredocument", "name"));

		Vector<?> found = (Vector<?>) run("RteSearchConfirmData", new Object[] {"O", "2556", "1", "12345602", "000000000", "S"}).value();
		// Mode 1 searches from receipt 12345602 and finds two records, 12345602 first.
		assertEquals(2, found.size());
		Mrecord r = CFile.opens(OC);
		r.putBytes((byte[]) found.get(0));
		assertEquals("12345602", r.get("rpNo").trim());
		// With a book value and N00000001 the first match is 12345603.
		r.putBytes((byte[]) ((Vector<?>) run("RteSearchConfirmData", new Object[] {"O", "2556", "1", "12345602", "B00000xxx01", "N00000001"}).value()).get(0));
		assertEquals("12345603", r.get("rpNo").trim());
		assertEquals(2, run("RteSearchConfirmData", new Object[] {"O", "2556", "0", "00000009", "000000000", "S"}).status());
		// Mode 0 searches by policy: 00000009 finds nothing (status 2), while 00000000 with N
		// returns policy 00000001.
		r.putBytes((byte[]) ((Vector<?>) run("RteSearchConfirmData", new Object[] {"O", "2556", "0", "00000000", "000000000", "N"}).value()).get(0));
		assertEquals("00000001", r.get("policyNo"));

		r.putBytes((byte[]) found.get(0));
		String rp = r.get("rpNo");
		r.set("ansType", "Y");
		// Mode L rewrites the record with ansType Y and copies it to beforecomplain under branch
		// 001.
		assertEquals(0, run("RteUpdateConfirmData", new Object[] {"O", "2556", rp, "00000001", "B00000xxx01", of(r.getBytes()), "L"}).status());
		assertEquals("N Y N", all(OC, "ansType"));
		assertEquals("001 12345602", all("beforecomplain@insuredocument", "branch") + " " + all("beforecomplain@insuredocument", "rpNo"));
		// Mode D with an empty vector deletes the receipt and the representative row of its book.
		assertEquals(0, run("RteUpdateConfirmData", new Object[] {"O", "2556", rp, "00000001", "B00000xxx01", of(), "D"}).status());
		assertEquals("12345601 12345603", all(OC, "rpNo"));
		assertEquals("Rep B0000002", all("confirm_repname2556@insuredocument", "name"));
	}

	static String stream(Object name) throws Exception {
		try (manit.MasicInputStream in = new manit.MasicInputStream((String) name)) {
			// Reads the whole stream in Masic.CHARSET so fixed-width text compares exactly.
			return new String(in.readAllBytes(), Masic.CHARSET);
		}
	}

	@Test
	void confirmReportsSummaryAnsweredLostNotAnsweredAndLetters() throws Exception {
		confirmFiles();
		receipts();
		for (String f : new String[] {"corctrl@receipt", "circtrl@receipt", "oldname@sales"})
			file(f);
		String row = "typeOfpolicy=O;status=C;policyNo=00000001;name=Anan;premium=000001000;";
		// Three rows have status C, two of them answered and lost, one with a long receipt number;
		// R8 has status Z.
		file(OC, row + "rpNo=R1;bookNo1=B1;bookNo2=001B1;sdate=25560510;ansType=Y;lose=Y;ansDate=25560601",
				row + "rpNo=123456789001-05;bookNo1=B2;bookNo2=002B2;sdate=25560512;ansType=Y;lose=Y;ansDate=25560602",
				row + "rpNo=R9;bookNo1=B3;bookNo2=001B3;sdate=25560515;ansType=N",
				row.replace("status=C", "status=Z") + "rpNo=R8;bookNo1=B4;bookNo2=001B4;sdate=25560515;ansType=N");
		file("confirm_repname2556@insuredocument", "bookNo1=B1;name=Rep One;sdate=25560520");
		file("confirm_tabianletter2556@insuredocument", "sdate=25560510;bookNo1=B1;tabian=C0000", "sdate=25560510;bookNo1=B3;tabian=Z0000");

		String[] sum = (String[]) run("RteReportConfirm", new Object[] {"co", "2556", "C"}).value();
		// sum[0] holds fixed-width summary rows with no separators, and sum[1] holds shorter rows
		// each ended by a space; the expected strings spell out the fields in order.
		assertEquals("255606O" + "00000001" + "05" + "00" + "05" + "000005000" + "0" + "255606O" + "00000001" + "01" + "00" + "01" + "000001000" + "0", stream(sum[0]));
		assertEquals("255605O05 255605O01 255605O01 ", stream(sum[1]));

		String lost = stream(run("RteReportConfirm", new Object[] {"co", "C", "25560101", "25561231"}).value());
		// Four elements give the lost report for the date range, which carries both premiums and
		// the representative's name.
		assertTrue(lost.contains("000001000") && lost.contains("000005000") && lost.contains("Rep One"), lost);

		String notAns = stream(run("RteReportConfirm", new Object[] {"co", "C", "25560101", "25561231", "000"}).value());
		// A fifth element 000 gives the not-answered list, which keeps R9 and leaves out R8 with
		// status Z.
		assertTrue(notAns.startsWith("00100000001Anan") && notAns.contains("R9") && !notAns.contains("R8"), notAns);

		String letters = stream(run("RteReportConfirm", new Object[] {"co", "C", "25560510", "000000500", "L"}).value());
		// The letter listing for 25560510 is expected to be exactly 280 characters.
		assertTrue(letters.startsWith("Anan") && letters.length() == 280, letters);
		// A year with no confirm file gives status 1.
		assertEquals(1, run("RteReportConfirm", new Object[] {"co", "2555", "C"}).status());
	}
}
