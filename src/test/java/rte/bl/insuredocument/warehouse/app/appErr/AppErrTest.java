/*
 * Tests the application-error tools against a current-year app file seeded with four rows: two
 * rows of policy 30000001 in different periods, an unboxed row of 30000002 and a boxed row of
 * 30000003. The duplicate check writes a list, and the duplicate report reads that list to write
 * its group files. The box maintenance writes old and new box lists, and the insert tool reads a
 * line in the same layout back into the app file. The period deletion runs as a task, and every
 * file named in OUT is deleted after each test.
 */
package rte.bl.insuredocument.warehouse.app.appErr;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import manit.Mrecord;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

class AppErrTest {

	/**
	 * YEAR is the first four characters of the system date; it is used both in the file names and
	 * in the period and date fields of the seeded rows.
	 */
	static final String YEAR = DateInfo.sysDate().substring(0, 4), APP = "app" + YEAR + "@warehouse";
	/**
	 * Tests pick these by position, so the order must hold: OUT[0] is the duplicate list that
	 * RteCheckDupPolNo takes as its argument, and OUT[1] to OUT[4] are the files that report
	 * writes.
	 */
	static final String[] OUT = {"DUP" + YEAR + ".txt", "dup" + YEAR + "user.txt", "allData" + YEAR + ".txt", "delPol" + YEAR + ".txt",
			"delNoCur" + YEAR + ".txt", "oldappF001.txt", "newappF001.txt", "old.txt"};

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
		// Every record shares these fields and then appends its own periodic, policyNo and curBox;
		// a curBox of 0000000 marks a row that sits in no box.
		String row = "hq=Y;regionCode=001;branch=1150;policyType=O;sysDate=" + YEAR + "0105;printDate=" + YEAR + "0103;";
		file(APP, row + "periodic=" + YEAR + "01;policyNo=30000001;curBox=0000000", row + "periodic=" + YEAR + "02;policyNo=30000001;curBox=5800001",
				row + "periodic=" + YEAR + "01;policyNo=30000002;curBox=0000000", row + "periodic=" + YEAR + "01;policyNo=30000003;curBox=5800002");
	}

	@AfterEach
	void clean() {
		for (String f : OUT)
			new File(f).delete();
	}

	/**
	 * ISO-8859-1 maps each byte to one char, so the "\r\n" line ends and padded fields compare
	 * exactly as written.
	 */
	static String read(String f) throws Exception {
		return new String(Files.readAllBytes(new File(f).toPath()), "ISO-8859-1");
	}

	@Test
	void duplicatesAreListedThenReportedByCurBox() throws Exception {
		// The range covers every seeded policy, but only 30000001 has two rows, so the list holds
		// that one number alone.
		RteCheckDupAppFile.main(new String[] {YEAR, "30000001", "30000009"});
		assertEquals("30000001\r\n", read(OUT[0]));
		RteCheckDupPolNo.main(new String[] {OUT[0]});
		// The two records differ in periodic, so the group is written out whole, none is marked for deletion.
		assertEquals(read(OUT[2]), read(OUT[1]));
		assertTrue(read(OUT[1]).matches("(Y:" + YEAR + "0[12]:001:1150:O:.*:30000001:.*\r\n){2}"), read(OUT[1]));
		// The concatenation is empty only if both deletion lists are empty.
		assertEquals("", read(OUT[3]) + read(OUT[4]));
	}

	@Test
	void maintainBoxNoListsOldAndNewBoxesAndInsertNewAppReadsThem() throws Exception {
		file("oldapp" + YEAR + "@warehouse", "regionCode=001;periodic=" + YEAR + "01;policyNo=30000003;curBox=5800009",
				"regionCode=001;periodic=" + YEAR + "01;policyNo=30000002;curBox=0000000", "regionCode=002;policyNo=30000001;curBox=5800008");
		RteMaintainBoxNo.main(new String[] {"001"});
		assertTrue(read(OUT[5]).matches(YEAR + ": :" + YEAR + "01:001:.*:30000003: *:5800009:.*:1\r\n"), read(OUT[5]));
		assertTrue(read(OUT[6]).startsWith(YEAR + ":Y:" + YEAR + "01:001:1150:O:"), read(OUT[6]));
		// One line in the same colon-separated layout as the new box list, naming policy 30000002
		// with box 5800009.
		Files.write(new File(OUT[7]).toPath(), (YEAR + ":Y:" + YEAR + "01:001:1150:O:1:2:30000002:0:5800009:0::0:1\r\n").getBytes());
		assertTrue(out(() -> RteInsertNewApp.main(new String[] {OUT[7]})).contains("B4 DELETE DATA IN APP"));
		assertEquals(4, CFile.opens(APP).fileSize());
		Mrecord app = CFile.opens(APP);
		app.start(4);
		assertEquals("1 5800009", app.equal("30000002") ? app.get("printDate").trim() + " " + app.get("curBox") : "");
	}

	@Test
	void deletePolPeriodDeletesTheMatchingUnboxedPolicies() throws Exception {
		String yy = YEAR.substring(2);
		// Three period-01 rows fall in the range 30000001 to 30000003, and the test expects 2 of
		// the 4 records to remain.
		assertEquals("DELETE SUCCESS !!", PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.warehouse.app.appErr.RteDeletePolPeriod",
				new String[] {yy, YEAR + "01", "30000001", "30000003", YEAR + "0105", YEAR + "0103"}).value());
		assertEquals(2, CFile.opens(APP).fileSize());
		// Blank arguments make the task fail with status -1.
		assertEquals(-1, PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.warehouse.app.appErr.RteDeletePolPeriod",
				new String[] {"00", "", "", "", "", ""}).status());
	}
}
