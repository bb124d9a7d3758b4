/*
 * Tests of command-line programs, each run on a fresh data root that the statically imported
 * helpers set up. A test fills files with records written as field=value lists, runs a program's
 * main, and then checks what it printed (caught by out) or what its files hold afterwards (read
 * back by all).
 */
import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import manit.Mrecord;
import utility.cfile.CFile;

class CommandsTest {

	/**
	 * A new root before each test keeps records written by one test out of the files of the next.
	 */
	@BeforeEach
	void root() throws Exception {
		freshRoot();
	}

	/**
	 * Walks the file from first to next, so values come in the file's key order, each one trimmed
	 * and followed by a single space; the final trim drops the last space, and an empty file gives
	 * "".
	 */
	static String all(String fullName, String field) throws Exception {
		StringBuilder b = new StringBuilder();
		Mrecord f = CFile.opens(fullName);
		for (boolean ok = f.first(); ok; ok = f.next())
			b.append(f.get(field).trim()).append(' ');
		return b.toString().trim();
	}

	@Test
	void clearStationeryZeroesEveryRecord() throws Exception {
		file("stationery@insuredocument", "code=A1;type=A;minimum=5;toBuy=7;balance=9", "code=B2;type=B;minimum=1;toBuy=2;balance=3");
		// Both records had nonzero balance and toBuy, so "0 0" for each field shows that every
		// record was reset, not just the first.
		ClearStationery.main(new String[0]);
		assertEquals("0 0", all("stationery@insuredocument", "balance"));
		assertEquals("0 0", all("stationery@insuredocument", "toBuy"));
	}

	@Test
	void findFixDDPrintsPoliciesOnFixedDebitPlans() throws Exception {
		file("plantype@mstplan", "plan=N215;planGroup=FIXDD");
		file("warn_warnopol2556@receipt", "policyNo=00000001;plan=N215", "policyNo=00000002;plan=L512", "policyNo=00000003;plan=N215");
		// The year argument picks warn_warnopol2556. Policies 1 and 3 are on N215, a FIXDD plan,
		// and are printed one per line; policy 2 is on L512, which is not listed, and is left out.
		assertEquals("00000001\n00000003\n", out(() -> FindFixDD.main(new String[] {"2556"})));
	}

	@Test
	void reverseCreditPolAddsResetRowOnlyForCreditPolicies() throws Exception {
		file("paybanktype@fnapaybank", "policyNo=00000001;payType=A", "policyNo=00000002;payType=B");
		file("creditpolicy@fnapaybank", "policyNo=00000001", "policyNo=00000002");
		file("warn_paycreditpolicy@newwarn");
		file("warn_warnpoltemp@newwarn", "policyNo=00000001;dueDate=25560101;typeOfPol=1;running=00007;printDate=25551201",
				"policyNo=00000002;dueDate=25560101;typeOfPol=1;running=00008;printDate=25551201", "policyNo=00000001;dueDate=25560201;typeOfPol=2;running=00009;printDate=25551201");
		String printed = out(() -> ReverseCreditPol.main(new String[0]));
		// Both policies are credit policies, but only the rows of policy 1 (payType A) are copied.
		assertTrue(printed.startsWith("1    00007  00000001"), printed);
		// Each qualifying row gets its copy, the scan going on past the rows it adds.
		assertEquals("1 1 2 3 4", all("warn_warnpoltemp@newwarn", "typeOfPol"));
		// The two added rows have a zeroed printDate, and their due dates are the ones written to
		// warn_paycreditpolicy.
		assertEquals("25551201 25551201 25551201 00000000 00000000", all("warn_warnpoltemp@newwarn", "printDate"));
		assertEquals("25560101 25560201", all("warn_paycreditpolicy@newwarn", "dueDate"));
	}

	@Test
	void checkDupYearPrintsPoliciesInBothYearsWithinRange() throws Exception {
		file("app2555@warehouse", "policyNo=00000001;curBox=5500001;regionCode=001", "policyNo=00000002;curBox=5500002;regionCode=001", "policyNo=00000009;curBox=5500003;regionCode=001");
		file("app2556@warehouse", "policyNo=00000002;periodic=255602;curBox=5600001;regionCode=001", "policyNo=00000009;curBox=5600002;regionCode=001");
		// With the range 00000001 to 00000005, only policy 2 is in both years' files. Policy 9 is
		// also in both but lies outside the range, and policy 1 is only in 2555.
		assertEquals("policyNo : 00000002, periodic : 255602, curBox56 : 5600001, curBox55 : 5500002\n",
				out(() -> RteCheckDupYear.main(new String[] {"00000001", "00000005"})));
		assertTrue(out(() -> RteCheckDupYear.main(new String[] {"00000005", "00000001"})).contains("policyNo wrong"));
	}

	@Test
	void deleteFaxTempDeletesFaxesBeforeCutoff() throws Exception {
		file("tempfaxin@insuredocument", "faxNo=F1;receiveDate=25560507", "faxNo=F2;receiveDate=25560508", "faxNo=F3;receiveDate=25550101");
		RteDeleteFaxTemp.main(new String[0]);
		// Of the three faxes, only F2, received 25560508, is still there after the run.
		assertEquals("F2", all("tempfaxin@insuredocument", "faxNo"));
	}

	@Test
	void deletePolNoDeletesOnlyTheExactTestRecords() throws Exception {
		String test = "hq=Y;periodic=255602;regionCode=001;branch=1150;policyType=O;sysDate=25560211;curBox=0000000;policyNo=";
		file("app2556@warehouse", test + "00000001", test.replace("hq=Y", "hq=N") + "00000002", test + "00000003", test + "00000009");
		// Only the hq=Y records inside the range are deleted. Policy 2 is kept because of hq=N,
		// and policy 9 because it is outside the range.
		assertEquals("policy no was delete : 00000001\npolicy no was delete : 00000003\n", out(() -> RteDeletePolNo.main(new String[] {"00000001", "00000005"})));
		assertEquals("00000002 00000009", all("app2556@warehouse", "policyNo"));
		manit.Masic.remove("app2556@warehouse");
		// Once the file has been removed, the same command prints a message instead of failing.
		assertTrue(out(() -> RteDeletePolNo.main(new String[] {"1", "2"})).contains("File Not found"));
	}

	@Test
	void deleteTestEmptiesTheLetterFile() throws Exception {
		file("agentchangeletter@insuredocument", "policyNo=00000001;sendDate=25560101", "policyNo=00000002;sendDate=25560101");
		RteDeleteTest.main(new String[0]);
		assertEquals(0, CFile.opens("agentchangeletter@insuredocument").fileSize());
	}

	@Test
	void frmLoadToPrintOpensWithItsPrintTable() throws Exception {
		FrmLoadToPrint frame = new FrmLoadToPrint();
		try {
			assertTrue(frame.isShowing());
			// The pattern match gives -1 when the view is not a JTable, so the assertion fails
			// rather than throwing a ClassCastException.
			assertEquals(8, frame.tbDataToPrint.getViewport().getView() instanceof javax.swing.JTable t ? t.getColumnCount() : -1);
			assertEquals(19, frame.getContentPane().getComponentCount());
		}
		finally {
			frame.dispose();
		}
	}

	@Test
	void deleteTestAOTDeletesBoxesInRangeOnTheDay() throws Exception {
		file("app2557@warehouse", "policyNo=00000001;putOnDate=25570716;curBox=5700001", "policyNo=00000002;putOnDate=25570716;curBox=5700009",
				"policyNo=00000003;putOnDate=25570717;curBox=5700002", "policyNo=00000004;putOnDate=25570716;curBox=5700008;regionCode=002");
		RteDeleteTestAOT.main(new String[0]);
		// Policy 4 is deleted although its region is 002. Policy 2 stays because of its box
		// number, and policy 3 because it was put on another day.
		assertEquals("00000002 00000003", all("app2557@warehouse", "policyNo"));
	}

	@Test
	void crzDataHelpReloadsOnlyTheBookRecordsAfterThe450th() throws Exception {
		for (String f : new String[] {"irctrl@receipt", "orctrl@receipt", "wrctrl@receipt", "confirm_feeforloserp@insuredocument", "confirm_bookforloserp@insuredocument"})
			file(f);
		file("ordmast@mstpolicy", "policyNo=00000001;mode=1;effectiveDate=25550110;payPeriod=0101;policyStatus1=A;lifePremium=000012000;nameID=N1;contactAddressID=A1");
		file("name@mstperson", "nameID=N1;firstName=Anan;lastName=Dee");
		file("address@mstperson", "addressID=A1;address=9 Road;tumbon=Bangrak;zipCode=50000");
		file("telephone@mstperson");
		file("confirm_runno@insuredocument", "runNo=000001");
		// Row 0 has print date 25560602 and the other 451 rows have 25560601, with receipt numbers
		// running from R1000 to R1451.
		String[] rows = new String[452];
		for (int i = 0; i < rows.length; i++)
			rows[i] = "printDate=" + (i == 0 ? "25560602" : "25560601") + ";rpNo=R" + (1000 + i) + ";policyNo=00000001;payPeriod=0201;premium=000012000;mode=1;effectiveDate=25550110";
		file("confirm_ncrp560520@insuredocument", rows);
		CRZData_help.main(new String[] {"c", "25560520", "451", "25560601"});
		assertEquals("R1451", all("confirm_ctempprintbook060100@insureapp", "rpNo"));
		assertEquals("0 25560110", all("confirm_ctempprintbook060100@insureapp", "area") + " " + all("confirm_ctempprintbook060100@insureapp", "dueDate"));
		// The run number starts at 000001 and ends at 000452, and only R1451 lands in the print
		// file.
		assertEquals("000452", all("confirm_runno@insuredocument", "runNo"));
	}
}
