/*
 * Exercises the fax-intake tasks end to end. Each task is called by class name through the local
 * task runner, and the test checks the returned Result status and value or the records left in the
 * data files. Before each test a fresh root is built: four temp faxes and two branch fax numbers
 * are saved through the tasks themselves, and two branch-to-fax references are inserted, so every
 * test starts from the same state. Helpers flatten returned Vector rows, or whole files, into
 * space-separated, comma-joined strings so that one assertEquals compares a whole result.
 * Year-named files append Y, the first four characters of today's date.
 */
package rte.bl.insuredocument.faxin;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.*;

import org.junit.jupiter.api.*;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

class FaxinTest {

	/**
	 * D is the suffix on every file name. Y names the per-year files such as faxin + Y + D.
	 */
	static final String D = "@insuredocument", TODAY = DateInfo.sysDate(), Y = TODAY.substring(0, 4);

	static Result task(String cls, Object p) {
		// Forces local execution before each call, so the task class runs in this JVM against the
		// test root.
		PublicRte.setRemote(false);
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.faxin." + cls, p);
	}

	static String pad(String s, int n) {
		// Left-justifies s to n characters; for example pad("R1", 30) is R1 followed by 28 spaces,
		// the fixed width these tasks take.
		return String.format("%-" + n + "s", s);
	}

	static String rows(Object v) {
		StringJoiner j = new StringJoiner(" ");
		// Each row must be a String[]. Fields are trimmed and joined by commas, rows by single
		// spaces, so an empty Vector yields "".
		for (Object r : (Vector<?>) v)
			j.add(String.join(",", Arrays.stream((String[]) r).map(String::trim).toArray(String[]::new)));
		return j.toString();
	}

	static String all(String name, String fields) throws Exception {
		Mrecord f = CFile.opens(name);
		StringJoiner b = new StringJoiner(" ");
		// Walks every record from first to next in file order, reading the space-separated field
		// names and trimming each value.
		for (boolean ok = f.first(); ok; ok = f.next()) {
			StringJoiner r = new StringJoiner(",");
			for (String field : fields.split(" "))
				r.add(f.get(field).trim());
			b.add(r.toString());
		}
		return b.toString();
	}

	@BeforeEach
	void data() throws Exception {
		freshRoot();
		file("tempfaxin" + D);
		file("branchfaxno" + D);
		// Three faxes are dated today and one carries a fixed past date; only the three of today
		// show up in the listings below.
		for (String[] f : new String[][] {{"021", TODAY, "090000", "021110000", "3", "a.tif"}, {"021", TODAY, "100000", "021110000", "1", "b.tif"},
				{"021", TODAY, "110000", "022220000", "2", "c.tif"}, {"021", "25500101", "120000", "021110000", "1", "d.tif"}})
			assertEquals(0, task("RteSaveTempFaxIn", f).status());
		// Branch 0010 owns 021110000, the sender of a.tif, b.tif and d.tif; no fax comes from
		// branch 0020's number.
		assertEquals(0, task("RteInsertBranchFaxIn", new Vector<>(List.of(new String[] {"0010", "021110000"}, new String[] {"0020", "023330000"}))).status());
		// References R1 and R2 are created under header 06 for branch 0010, dated today by user
		// U1.
		for (String ref : new String[] {"R1", "R2"})
			assertEquals(0, task("RteInsertBranchToFax", new String[] {"0010", "06", ref, TODAY, "U1"}).status());
	}

	@Test
	void listsFaxesAndBranches() {
		// Passing an Integer instead of the six-field array gives status 2.
		assertEquals(2, task("RteSaveTempFaxIn", 5).status());
		assertEquals("0010,021110000 0020,023330000", rows(task("RteDataBranchFaxIn", null).value()));
		// c.tif's number matches no branch, so its row carries xxx in place of a branch code.
		assertEquals("0010,a.tif,3," + TODAY + " 0010,b.tif,1," + TODAY + " xxx,c.tif,2," + TODAY, rows(task("RteGetAllReference", null).value()));
		// e.tif comes from a number no branch owns, yet the branch 0010 match below returns it
		// with a fixed label in the branch column. d.tif, though sent from 0010's number, is left
		// out.
		assertEquals(0, task("RteSaveTempFaxIn", new String[] {"021", TODAY, "130000", "000000000", "1", "e.tif"}).status());
		assertEquals("0010,a.tif," + TODAY + ",3,090000,021110000,021 0010,b.tif," + TODAY + ",1,100000,021110000,021 " + M.stou("\u00e4\u00c1\u00e8\u00c3\u00d0\u00ba\u00d8")
				+ ",e.tif," + TODAY + ",1,130000,000000000,021", rows(task("RteMatchPictureFaxIn", new String[] {"0010"}).value()));
		assertEquals("06,R1," + TODAY + ",U1 06,R2," + TODAY + ",U1", rows(task("RteSearchBranchToFax", new String[] {Y, "0010"}).value()));
	}

	@Test
	void receivesMatchesAndDropsFaxes() throws Exception {
		String from = "021110000";
		// Matching a.tif to R1 moves it into the year's faxin file with receive status Y and a
		// running number. It also removes its temp record, sets R1 to Y while R2 stays N, and logs
		// one process row.
		assertEquals(0, task("RteChangeTempFaxIn", new String[] {Y, "06", pad("R1", 30), TODAY, "090000", "021", from, "3", pad("a.tif", 50), "U2", "0010"}).status());
		// The running number is the two-digit year from TODAY plus a four-digit counter, so a
		// TODAY starting 2569 gives 690001.
		String run = TODAY.substring(2, 4) + "0001";
		assertEquals("06,0010,Y,a.tif," + run, all("faxin" + Y + D, "forWork branch receiveStatus fileName running"));
		assertEquals("d.tif b.tif c.tif", all("tempfaxin" + D, "fileName"));
		assertEquals("N,R2 Y,R1", all("branchtofax" + Y + D, "status referenceNo"));
		assertEquals(run + ",\u00c3\u00d1\u00ba FAX.", all("faxinprocess" + Y + D, "running detail"));
		// Reference R3 has no branch-to-fax entry, so the call fails with -1 and a message naming
		// branchtofax.
		Result r = task("RteMatchWarnHeader", new Object[] {Y, "07", pad("R3", 30), TODAY, "100000", "021", from, "1", pad("b.tif", 50), "U2", "0010", new Vector<>(List.of("late"))});
		assertEquals(-1, r.status());
		assertTrue(r.value().toString().contains("branchtofax"));
		// run with its last digit set to 2, as in 690001 becoming 690002. The failed call still
		// took the next running number and left two process rows for it.
		String run2 = run.substring(0, 5) + "2";
		assertEquals(run + ",01 " + run2 + ",01 " + run2 + ",02", all("faxinprocess" + Y + D, "running seqNo"));
		// All-zero dates leave the search unbounded, and it finds the single faxin record of
		// header 06 and branch 0010.
		assertEquals(1, ((Vector<?>) task("RteSearchDetail", new String[] {"06", "0010", "00000000", "00000000"}).value()).size());
		assertEquals(0, task("RteChangeStatusBranch", new String[] {Y, "U3", "06", "0010", pad("R2", 30), "022220000", TODAY, "110000", pad("c.tif", 50)}).status());
		assertEquals("C,R2 Y,R1", all("branchtofax" + Y + D, "status referenceNo"));
	}

	@Test
	void aRefusedRewriteKeepsTheEntry() throws Exception {
		// All four entries share branch 0010 and reference R2. Three differ only in status under
		// header 06, and one sits under header 09, so each task below meets several candidate
		// entries.
		String e = "header=06;branch=0010;referenceNo=R2;status=";
		file("branchtofax" + Y + D, e + "N", e + "C", e + "Y", "status=N;header=09;branch=0010;referenceNo=R2");
		// The four entries in file order, which must be unchanged after each refused call.
		String kept = "C,06 N,06 N,09 Y,06";
		assertEquals(-1, task("RteChangeStatusBranch", new String[] {Y, "U3", "06", "0010", pad("R2", 30), "022220000", TODAY, "110000", pad("c.tif", 50)}).status());
		assertEquals(kept, all("branchtofax" + Y + D, "status header"));
		assertEquals(-1, task("RteChangeTempFaxIn", new String[] {Y, "06", pad("R2", 30), TODAY, "110000", "021", "022220000", "2", pad("c.tif", 50), "U2", "0010"}).status());
		assertEquals(kept, all("branchtofax" + Y + D, "status header"));
		assertEquals(-1, task("RteMoveGeneralHeader", new String[] {Y, "09", "0010", pad("R2", 30)}).status());
		assertEquals(kept, all("branchtofax" + Y + D, "status header"));
		assertEquals(-1, task("RteMatchWarnHeader", new Object[] {Y, "06", pad("R2", 30), TODAY, "110000", "021", "022220000", "2", pad("c.tif", 50), "U2", "0010", new Vector<>()}).status());
		assertEquals(kept, all("branchtofax" + Y + D, "status header"));
	}

	@Test
	void searchDetailKeepsToTheDatesAndEachRowsOwnDetail() throws Exception {
		// Faxes on days 05, 10 and 15 of the year's first month; the search range starts at day
		// 08.
		file("faxin" + Y + D, "forWork=06;running=000001;receiveDate=" + Y + "0105", "forWork=06;running=000002;receiveDate=" + Y + "0110",
				"forWork=06;running=000003;receiveDate=" + Y + "0115");
		file("faxinprocess" + Y + D, "running=000002;seqNo=01;detail=D2");
		StringJoiner j = new StringJoiner(" ");
		// Field 4 is the receive date and field 6 the detail. Only running 000002 has a process
		// row, so the day-15 row must show an empty detail, not D2 carried over.
		for (Object r : (Vector<?>) task("RteSearchDetail", new String[] {"06", "", Y + "0108", Y + "0131"}).value())
			j.add(((String[]) r)[4] + "," + ((String[]) r)[6].trim());
		assertEquals(Y + "0110,D2 " + Y + "0115,", j.toString());
	}

	@Test
	void movesDeletesAndFindsEntries() throws Exception {
		assertEquals(0, task("RteMoveGeneralHeader", new String[] {Y, "09", "0010", pad("R1", 30)}).status());
		assertEquals("06,R2 09,R1", all("branchtofax" + Y + D, "header referenceNo"));
		// The task returns the name of a file it built from the header 06 entries; after the move
		// only R2 is there.
		assertEquals("0010,R2", all((String) task("RteSearchInsureDocDepartment", new String[] {Y, "06"}).value(), "branch referenceNo"));
		assertEquals(0, task("RteDeleteBranchToFax", new String[] {Y, "06", "0010", "R2"}).status());
		assertEquals("09,R1", all("branchtofax" + Y + D, "header referenceNo"));
		// Mode L/02 finds a twelve-character rpNo in the receipt control file. Mode L/01 matches
		// policy P2 plus the book suffix, which excludes A2. An unknown mode returns an empty
		// Vector.
		file("trpctrl@receipt", "rpNo=123456789012;policyNo=P1");
		file("confirm_bookforloserp" + D, "rpNo=A1;policyNo=P2;bookToInsured=01/P2/255512", "rpNo=A2;policyNo=P3;bookToInsured=01/P2/255513");
		assertEquals("123456789012,P1", rows(task("RteSearchAttForFax", new String[] {"L", "02", "123456789012", ""}).value()));
		assertEquals("A1,P2", rows(task("RteSearchAttForFax", new String[] {"L", "01", "P2", "255512"}).value()));
		assertEquals("", rows(task("RteSearchAttForFax", new String[] {"X"}).value()));
	}
}
