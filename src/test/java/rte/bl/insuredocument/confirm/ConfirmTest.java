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
		assertEquals(0, run("RteCRZData", new Object[] {"C", "25560520", "000001000", "Y", "B"}).status());
		String rp = "confirm_ncrp560520@insuredocument";
		assertEquals("R1 W1", all(rp, "rpNo"));
		assertEquals("000000050 000000000", all(rp, "feeRp"));
		assertEquals("001000000123 001000000000", all(rp, "bookToInsured"));
		assertArrayEquals(new int[] {2, 2}, (int[]) run("RteCRZData", new Object[] {"C", "25560520", "", "", "O"}).value());

		assertEquals(0, run("RteCRZData", new Object[] {"C", "25560520", "25560601", "1", "L"}).status());
		assertArrayEquals(new int[] {2, 1}, (int[]) run("RteCRZData", new Object[] {"C", "25560520", "", "", "O"}).value());
		String book = "confirm_ctempprintbook560601@insureapp";
		assertEquals("000041", all(book, "bookConfirm"));
		assertEquals("Mr.Anan Dee", all(book, "name").replaceAll(" +", " "));
		assertEquals("Bangrak 10500", all(book, "address2"));
		assertEquals("25560110", all(book, "dueDate"));
		assertEquals("Mana Jai", all(book, "requestName").replaceAll(" +", " "));
		assertEquals(2, run("RteCRZData", new Object[] {"C", "25560521", "", "", "O"}).status());
	}

	@Test
	void crzDataForFaxLoadsTheReceiptsAskedForAndDropsItsWorkFile() throws Exception {
		receipts();
		MyVector rps = new MyVector();
		rps.add("I1");
		rps.add("R2");
		rps.add("W1");
		assertEquals(0, run("RteCRZDataForFax", new Object[] {"C", "000000100", rps}).status());
		String book = "confirm_ctempprintbook" + DateInfo.sysDate().substring(4) + "99@insureapp";
		assertEquals("I1 W1", all(book, "rpNo"));
		assertEquals("1 1", all(book, "area"));
		assertEquals("25560301", all(book, "dueDate").split(" ")[0]);
		assertFalse(CFile.isFileExist("confirm_ncrp999999@insuredocument"));
	}

	@Test
	void searchCRZDataCountsAndSumsTheMonthByFile() throws Exception {
		receipts();
		String[][] d = (String[][]) run("RteSearchCRZData", new Object[] {"255605", "C"}).value();
		assertArrayEquals(new String[] {"1", "300"}, d[0]);
		assertArrayEquals(new String[] {"6", "72000"}, d[1]);
		assertArrayEquals(new String[] {"0", "0000000"}, ((String[][]) run("RteSearchCRZData", new Object[] {"255606", "C"}).value())[2]);
	}
}
