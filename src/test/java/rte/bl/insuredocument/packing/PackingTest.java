/*
 * Integration tests for the packing tasks. Each test starts from a fresh file root seeded in
 * data(), then runs report classes through the FileMaker service or calls RteUpdateDistDocsBucket
 * directly. It compares the files they read or write with expected strings flattened by rows().
 * report() needs the reportstatus file created in setup, because it polls that file for the
 * stream's status before reading the stream into a temp file. The yearly distribute-doc file is
 * named from the current year, so the fixtures and expectations follow the clock.
 */
package rte.bl.insuredocument.packing;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.*;

import org.junit.jupiter.api.*;

import layout.insuredocument.*;
import manit.*;
import manit.rte.Result;
import rte.bl.insuredocument.TempMasicFile;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.*;

class PackingTest {

	/**
	 * D is the file-location suffix. Y is the first four characters of the system date and picks
	 * the yearly distributedoc file. P prefixes the task class names.
	 */
	static final String D = "@insuredocument", TODAY = DateInfo.sysDate(), Y = TODAY.substring(0, 4), P = "rte.bl.insuredocument.packing.";

	static String n(int i) {
		// Zero-pads to the 12-digit number fields; for example, n(301) gives "000000000301".
		return String.format("%012d", i);
	}

	/**
	 * Records are joined by spaces and fields by commas, in the file's key order.
	 */
	static String rows(Mrecord f, String fields) {
		StringJoiner b = new StringJoiner(" ");
		for (boolean ok = f.first(); ok; ok = f.next()) {
			StringJoiner r = new StringJoiner(",");
			// A trimmed value of exactly 12 digits is printed as its long value, so "000000000301"
			// becomes "301". Other values are only trimmed, so " Post " becomes "Post".
			for (String field : fields.split(" "))
				r.add(f.get(field).trim().matches("\\d{12}") ? "" + Long.parseLong(f.get(field)) : f.get(field).trim());
			b.add(r.toString());
		}
		return b.toString();
	}

	/** Runs a report through FileMaker and reads its stream back into a temp file of the given fields. */
	static String report(String cls, String layout, String fields, String... args) throws Exception {
		PublicRte.setRemote(false);
		// These are the four leading FileMaker arguments; the report's own arguments are appended
		// after them.
		String[] p = {"false", "insureapp", P + cls, "insureapp"};
		Result r = PublicRte.getResult("blservice", "rte.FileMaker", java.util.stream.Stream.concat(Arrays.stream(p), Arrays.stream(args)).toArray(String[]::new));
		Mrecord rs = CFile.opens("reportstatus@insureapp");
		// The result value is the stream name that keys the status record. The loop polls up to
		// 200 times at 50 ms, about ten seconds in all, and the status must then be "1", with the
		// class name as the assertion message.
		for (int i = 0; i < 200 && !rs.equal((String) r.value()); i++)
			Thread.sleep(50);
		assertEquals("1", rs.get("status"), cls);
		TempMasicFile tmp = new TempMasicFile("insureapp", Layout.parse(layout));
		tmp.buildTemp();
		// Assemble fills the temp file, built from the "field:width" layout, with the stream's
		// records.
		new Assemble().getFile(new MasicInputStream((String) r.value()), tmp);
		return rows(tmp, fields);
	}

	@BeforeEach
	void data() throws Exception {
		freshRoot();
		file("reportstatus@insureapp");
		file("document" + D, "docCode=01;docName=Receipt;typeOfdoc=R", "docCode=02;docName=Letter;typeOfdoc=G");
		file("publisherdetail" + D, "agentCode=01;docCode=01;unitRem=25");
		// All four distribute records share a 1–100 range of 100 sheets. Branch 102 doc 01 starts
		// at 301, and the last record alone has status S.
		String d = "distributeDate=" + TODAY + ";part=MID;specSheet=100;lastNo=" + n(100) + ";currentNo=" + n(100) + ";startNo=" + n(1) + ";";
		file("distributedoc" + Y + D, d + "status=D;branchCode=101;docCode=01;typeOfDoc=R", d + "status=D;branchCode=101;docCode=02;typeOfDoc=G",
				d + "status=D;branchCode=102;docCode=01;typeOfDoc=R;startNo=" + n(301), d + "status=S;branchCode=102;docCode=02;typeOfDoc=G");
	}

	@Test
	void loadsListsForPacking() throws Exception {
		file("transferagent" + D, "agentCode=02;agentName= Post ;status=A", "agentCode=01;agentName=Bus;address=Depot;status=A");
		// Dept 1011 has a four-digit code and no status. It is absent from the expected
		// BlLoadBraAll rows.
		file("depart" + D, "deptCode=101;deptName=One;deptStatus=Y", "deptCode=1011;deptName=Unit", "deptCode=102;deptName=Two;deptStatus=N");
		file("ratetransfer" + D, "rateCode=1;agentCode=01;provinceCode=10;areaCode=05;price=40", "rateCode=2;agentCode=01;provinceCode=10;areaCode=06;price=60",
				"rateCode=1;agentCode=01;provinceCode=20;areaCode=05;price=90", "rateCode=1;agentCode=02;provinceCode=10;areaCode=05;price=50");
		assertEquals("01,Bus,Depot 02,Post,", report("BlLoadAgentTransportor", "agentCode:2 agentName:80 address:200 status:1", "agentCode agentName address"));
		assertEquals("101,One,Y 102,Two,N", report("BlLoadBraAll", "branchCode:3 branchName:50 status:1", "branchCode branchName status"));
		assertEquals("01,Receipt 02,Letter", report("BlLoadDocument", "docCode:2 docName:50 typeOfDoc:1", "docCode docName"));
		// Only agent 01 and province 10 match, giving two areas. Agent 09 at the next line matches
		// nothing and yields an empty string.
		assertEquals("05,10,40 06,10,60", report("BlLoadRateAgent", "agentCode:2 provinceCode:2 rateCode:1 areaCode:2 sizeCode:2 maximumweight:14 price:14 status:1", "areaCode provinceCode price", "01", "10"));
		assertEquals("", report("BlLoadRateAgent", "agentCode:2 provinceCode:2 rateCode:1 areaCode:2 sizeCode:2 maximumweight:14 price:14 status:1", "areaCode provinceCode price", "09", "10"));
	}

	@Test
	void loadsBucketsAndPacksThem() throws Exception {
		// The S-status record of branch 102 doc 02 is not in the result. The three D-status
		// records come back with their start numbers, 1, 1 and 301.
		assertEquals(TODAY + ",101,01,1 " + TODAY + ",101,02,1 " + TODAY + ",102,01,301", report("BlLoadDistributeDocsBucket", "distributeDate:8 part:3 branchCode:3 typeOfDoc:1 docCode:2 startNo:12 currentNo:12 lastNo:12 specSheet:7", "distributeDate branchCode docCode startNo", Y));
		// unitRem 4 for doc 01 matches its 100 sheets split into bundles of the publisher's 25,
		// which the four stock rows below confirm. Doc 02 has no publisher detail, so it gets 0.
		assertEquals("01,Receipt,4 02,Letter,0", report("BlLoadBucketByDocCode", "docCode:2 docName:50 typeOfDoc:1 startNo:12 lastNo:12 specSheet:7 unitRem:4", "docCode docName unitRem", "101", TODAY));
		Mrecord dd = CFile.opens("distributedoc" + Y + D);
		Vector<byte[]> v = new Vector<>();
		// Only branch 101 records are sent. Each one's raw bytes are copied into an RBucketDocs
		// record, and puserID is set on it.
		for (boolean ok = dd.first(); ok; ok = dd.next())
			if (dd.get("branchCode").startsWith("101")) {
				manit.Record r = new RBucketDocs().copy();
				r.putBytes(dd.getBytes());
				r.set("puserID", "U1");
				v.add(r.getBytes());
			}
		// Mode 1 fails with status 1 while the stockdepart file is missing. The same call succeeds
		// once the file is created.
		Result r = PublicRte.getResult("blinsuredocument", P + "RteUpdateDistDocsBucket", new Object[] {1, TODAY, "101", "U1", v});
		assertEquals(1, r.status());
		file("stockdepart" + D);
		r = PublicRte.getResult("blinsuredocument", P + "RteUpdateDistDocsBucket", new Object[] {1, TODAY, "101", "U1", v});
		assertEquals(true, r.value());
		// Doc 01 becomes four 25-sheet rows: 1–25, 26–50, 51–75 and 76–100. Doc 02 has no unit and
		// becomes one row with start 0, current 100 and last 0.
		assertEquals("S,101,01,1,1,25,U1 S,101,01,26,26,50,U1 S,101,01,51,51,75,U1 S,101,01,76,76,100,U1 S,101,02,0,100,0,U1",
				rows(CFile.opens("stockdepart" + D), "statusStock deptCode docCode startNo currentNo lastNo userID"));
		manit.Record k = new RPackingInfo().copy();
		// The record is blanked first, so fields not set below hold spaces.
		k.set(' ');
		for (String[] f : new String[][] {{"docCode", "01"}, {"startNo", n(301)}, {"part", "MID"}, {"branchCode", "102"}, {"unitRem", "3"}, {"status", "F"}, {"lotNo", "L1"}})
			k.set(f[0], f[1]);
		Vector<byte[]> free = new Vector<>(List.of(k.getBytes()));
		k.set("startNo", n(999));
		// A copy with start number 999, which matches no distribute record, is placed first. The
		// expected results show only the 301 entry taking effect.
		free.add(0, k.getBytes());
		r = PublicRte.getResult("blinsuredocument", P + "RteUpdateDistDocsBucket", new Object[] {2, TODAY, "U2", free});
		assertEquals(true, r.value());
		// Branch 102 doc 01 becomes W, with user U2 and a zero send date. The S-status branch 102
		// doc 02 keeps an empty user and send date.
		assertEquals("101,01,S,U1," + TODAY + " 101,02,S,U1," + TODAY + " 102,01,W,U2,00000000 102,02,S,,", rows(CFile.opens("distributedoc" + Y + D), "branchCode docCode status puserID sendDate"));
		assertEquals("L1," + TODAY + ",102,01,301,0", rows(CFile.opens("packinglot" + Y + D), "lotNo distributeDate branchCode docCode startNo chargeLinker"));
		// Mode 3 answers status 0. A bare string instead of a parameter array answers -1.
		assertEquals(0, PublicRte.getResult("blinsuredocument", P + "RteUpdateDistDocsBucket", new Object[] {3}).status());
		assertEquals(-1, PublicRte.getResult("blinsuredocument", P + "RteUpdateDistDocsBucket", "x").status());
	}
}
