/*
 * Tests the AOT warehouse tasks against files rebuilt before every test. These hold three policies
 * of periodic YEAR01 in aot<YEAR>@warehouse and one of YEAR02, ordinary masters, a closed box, a
 * borrow and two unreceived remarks. Reports run through FileMaker and are read back into a
 * temporary file of the given layout, and only the picked fields are compared. Other tasks are
 * called through PublicRte, and the arrays or Vectors they return are inspected directly.
 */
package rte.bl.insuredocument.warehouse.aot;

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

class AotTest {

	/**
	 * PER is January of the current year and AOT is the current year's file, so the input files
	 * and the expected values follow today's date.
	 */
	static final String TODAY = DateInfo.sysDate(), YEAR = TODAY.substring(0, 4), PER = YEAR + "01", AOT = "aot" + YEAR + "@warehouse";

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
		String row = "hq=Y;periodic=" + PER + ";sysDate=" + YEAR + "0105;branch=1230;policyType=O;";
		// 20000001 and 20000002 share box 5700001 in region 001, 20000003 is in region 002 and box
		// 5700002, and 20000004 belongs to the next periodic. 20000001 also has a borrow row and
		// 20000002 an unreceived remark.
		file(AOT, row + "policyNo=20000001;regionCode=001;curBox=5700001;status=1", row + "policyNo=20000002;regionCode=001;curBox=5700001;status=-",
				row + "policyNo=20000003;regionCode=002;curBox=5700002", "periodic=" + YEAR + "02;regionCode=001;policyType=O;policyNo=20000004");
		file("ordmast@mstpolicy", "policyNo=20000001;planCode=P001;nameID=N1;policyStatus1=A", "policyNo=20000002;planCode=P001;nameID=N1;policyStatus1=B");
		file("indmast@mstpolicy");
		file("whlmast@mstpolicy");
		file("universallife@universal");
		file("name@mstperson", "nameID=N1;firstName=Somchai;lastName=Dee");
		file("planspec@mstplan", "plan=P001;endowmentYear=20");
		file("box@warehouse", "jobCode=AOT;runNo=5700001;adminNo=0000009;status=C");
		file("borrow@warehouse", "policyNo=20000001;jobCode=AOT;borrower=Law");
		file("unreceive@warehouse", "policyNo=20000002;jobCode=AOT;periodic=" + PER + ";sysDate=" + TODAY + ";remark=no form",
				"policyNo=20000002;jobCode=APP;periodic=" + PER + ";remark=other");
	}

	static Result task(String cls, Object param) {
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.warehouse.aot." + cls, param);
	}

	/** Runs the report through FileMaker, reads its rows back in its layout and gives the picked fields, trimmed and joined by '|'. */
	static String report(String cls, String fields, int[] lengths, String pick, String... args) throws Exception {
		Object[] p = new Object[4 + args.length];
		System.arraycopy(new Object[] {"false", "insureapp", "rte.bl.insuredocument.warehouse.aot." + cls, "insureapp"}, 0, p, 0, 4);
		System.arraycopy(args, 0, p, 4, args.length);
		String stream = (String) PublicRte.getResult("blservice", "rte.FileMaker", p).value();
		Mrecord st = CFile.openbuild("reportstatus@insureapp");
		// Waits up to about four seconds for the stream's record in reportstatus; status "1" is
		// required before the stream is read.
		for (int i = 0; i < 200 && !st.equal(stream); i++)
			Thread.sleep(20);
		assertEquals("1", st.get("status"));
		// Names and lengths pair by position. A name may repeat, as putOnDate does in the
		// LoadAotInfo layout, and the picked list chooses which fields are compared.
		TempMasicFile t = new TempMasicFile("insureapp", fields.split(","), lengths);
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream(stream), t);
		return all(t, pick.split(","));
	}

	static String all(Mrecord t, String... f) {
		StringBuilder b = new StringBuilder();
		for (boolean ok = t.first(); ok; ok = t.next())
			b.append(String.join("|", Arrays.stream(f).map(x -> t.get(x).trim()).toArray(String[]::new))).append(';');
		return b.toString();
	}

	@Test
	void loadAotInfoListsTheRegionsPeriodic() throws Exception {
		// Only the region-001 rows of periodic PER come back, because 20000004 is in the next
		// month. Branch 1230 is cut to 123 by its three-character length.
		assertEquals("20000001|001|123|5700001;20000002|001|123|5700001;", report("LoadAotInfo",
				"policyNo,regionCode,branch,sysDate,status,statusDate,putOnDate,policyType,putOnDate,curBox", new int[] {8, 3, 3, 8, 1, 8, 8, 1, 8, 7},
				"policyNo,regionCode,branch,curBox", "0", "001", PER));
	}

	@Test
	void policyInBoxAndPolicyReports() throws Exception {
		// Both policies of box 5700001 come with plan P001, endowment year 20 and their status
		// from the ordinary master.
		assertEquals("20000001|P001|20|A;20000002|P001|20|B;", report("RteLoadPolicyInBoxNo",
				"policyNo,planCode,pEndownYear,policyStatus,sysDate,status,statusDate,periodic,branch", new int[] {8, 4, 3, 1, 8, 1, 8, 6, 4},
				"policyNo,planCode,pEndownYear,policyStatus", "5700001"));
		String f = "policyNo,firstName,lastName,policyType,planCode,pEndownYear,policyStatus,regionCode,branch,sysDate,status,statusDate,curBox,adminBox,statusBox,flagReceive,flagBorrow";
		int[] l = {8, 100, 100, 1, 4, 3, 1, 3, 4, 8, 1, 8, 10, 7, 1, 1, 1};
		// 20000001 carries the closed box's admin number and status C. Its receive flag is blank
		// and its borrow flag is 1.
		assertEquals("20000001|Somchai|0000009|C||1;", report("RteLoadPolicyNo", f, l, "policyNo,firstName,adminBox,statusBox,flagReceive,flagBorrow", "20000001"));
		// 20000003's box is not in box@warehouse, so the admin box shows zeros and the box status
		// and receive flag are blank.
		assertEquals("20000003|0000000||;", report("RteLoadPolicyNo", f, l, "policyNo,adminBox,statusBox,flagReceive", "20000003"));
	}

	@Test
	void getAotPolicyNoGathersTheBorrowAndUnreceivedDetails() throws Exception {
		// Last year's file also holds 20000001, in a different box.
		file("aot" + (Integer.parseInt(YEAR) - 1) + "@warehouse", "policyNo=20000001;regionCode=001;curBox=5700002");
		Object[] r = (Object[]) task("RteGetAotPolicyNo", new Object[] {"20000001"}).value();
		// For a borrowed policy, element 13 is an Object[] with the borrower at index 1.
		assertEquals("[20000001, P001, 20, 0000009, 1, Law]", Arrays.asList(r[0], r[1], r[2], r[7], r[11], ((Object[]) r[13])[1].toString().trim()).toString());
		r = (Object[]) task("RteGetAotPolicyNo", new Object[] {"20000002"}).value();
		// For an unreceived policy, element 13 is instead a Vector of String[] remarks.
		assertEquals("no form", ((String[]) ((Vector<?>) r[13]).get(0))[1]);
		assertEquals(-1, task("RteGetAotPolicyNo", "20000001").status());
	}

	@Test
	void remarkUnReceivedOfOneJob() throws Exception {
		Vector<?> v = (Vector<?>) task("RteGetRemarkUnReceived", new Object[] {"AOT", "20000002"}).value();
		// Only the AOT remark of 20000002 comes back, as sequence, sysDate, region and remark; the
		// APP remark is left out.
		assertEquals("[1, " + TODAY + ", 001, no form]", Arrays.toString((String[]) v.get(0)));
		assertEquals(1, v.size());
		assertEquals(-1, task("RteGetRemarkUnReceived", "AOT").status());
	}

	@Test
	void saveInForceMovesABookedPolicyOrAddsIt() throws Exception {
		// Each row is policy, box, date and type. 20000001 is already in the file and is moved,
		// while 20000005 is new and is added.
		Vector<String[]> v = new Vector<>(Arrays.asList(new String[] {"20000001", "5700009", YEAR + "0105", "O"}, new String[] {"20000005", "5700009", YEAR + "0201", "I"}));
		assertEquals("SAVE SUCCESS", task("RteSaveInForceIntoBoxAOT", new Object[] {v}).value());
		Mrecord a = CFile.opens(AOT);
		// Switches the record to key 4, which the following equal calls use to look up a bare
		// policy number.
		a.start(4);
		assertTrue(a.equal("20000001"));
		assertEquals("5700001|5700009|" + TODAY, String.join("|", a.get("oldBox"), a.get("curBox"), a.get("putOnDate")));
		assertTrue(a.equal("20000005"));
		// The added record takes hq Y, periodic YEAR02 from its 0201 date, branch 1230, and the
		// row's type and box.
		assertEquals("Y|" + YEAR + "02|1230|I|5700009", String.join("|", a.get("hq"), a.get("periodic"), a.get("branch"), a.get("policyType"), a.get("curBox")));
		// A date of 25000105 in the first row makes the task give status 2.
		v.set(0, new String[] {"20000001", "5700009", "25000105", "O"});
		assertEquals(2, task("RteSaveInForceIntoBoxAOT", new Object[] {v}).status());
	}

	@Test
	void inForcePolicyTakesTheFirstRowOfEachPolicyWithItsBoxFromBranch1230() throws Exception {
		// 20000001 has two search rows and only the first, of type O, is used. 20000009 lies
		// outside the range 20000001 to 20000005.
		file("forcepolicy@insuredocument", "policyNo=20000001;searchDate=" + YEAR + "0105;policyType=O", "policyNo=20000001;searchDate=" + YEAR + "0106;policyType=X",
				"policyNo=20000002;searchDate=" + YEAR + "0104;policyType=O", "policyNo=20000009;searchDate=" + YEAR + "0105;policyType=O");
		file("person@mstperson");
		String e = ";planCode=P001;nameID=N1;effectiveDate=" + (Integer.parseInt(YEAR) - 5) + "0101";
		file("ordmast@mstpolicy", "policyNo=20000001" + e, "policyNo=20000002" + e);
		// Both policies get life 30. 20000001 has his 1 and box 5700001, while 20000002 has his 0
		// and a zero box.
		assertEquals("20000001|O|30|1|5700001;20000002|O|30|0|0000000;", report("RteLoadinForcePolicyAOT", "policyNo,policyType,life,his,curBox,date",
				new int[] {8, 1, 3, 1, 7, 8}, "policyNo,policyType,life,his,curBox", "20000001", "20000005"));
	}
}
