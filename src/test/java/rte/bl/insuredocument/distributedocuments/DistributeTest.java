/*
 * Checks the document-distribution report tasks and the bucket-insert task against files rebuilt
 * before every test. data() seeds departments, document types, stock ranges, reserved stock and
 * this year's distribution files. report() starts a report class through FileMaker, waits until
 * reportstatus holds the returned key, then reads the report stream into a temp file whose layout
 * is given inline. rows() flattens any file into comma-joined records, so each expectation is one
 * string compared whole. Several expectations depend on today's date, because the yearly
 * distribution files and their distributeDate use it.
 */
package rte.bl.insuredocument.distributedocuments;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.*;
import java.util.stream.Stream;

import org.junit.jupiter.api.*;

import layout.insuredocument.RBucketDocs;
import manit.*;
import manit.rte.Result;
import rte.bl.insuredocument.TempMasicFile;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.*;

class DistributeTest {

	/**
	 * D is the suffix of every file name here. Y is the first four characters of today's date, so
	 * distributedoc and distribute are created under the year the tasks open. P prefixes the task
	 * class names.
	 */
	static final String D = "@insuredocument", TODAY = DateInfo.sysDate(), Y = TODAY.substring(0, 4), P = "rte.bl.insuredocument.distributedocuments.";

	/**
	 * Pads to the twelve digits of the document-number fields, so n(151) gives "000000000151".
	 */
	static String n(int i) {
		return String.format("%012d", i);
	}

	/**
	 * Walks f from first to next, so records come out in the file's current key order. A field
	 * that trims to exactly twelve digits is parsed as a long so leading zeros drop
	 * ("000000000151" becomes "151"). Any other value is only trimmed, so a blank field shows as
	 * nothing between two commas. fields is split on single spaces.
	 */
	static String rows(Mrecord f, String fields) {
		StringJoiner b = new StringJoiner(" ");
		for (boolean ok = f.first(); ok; ok = f.next()) {
			StringJoiner r = new StringJoiner(",");
			for (String field : fields.split(" "))
				r.add(f.get(field).trim().matches("\\d{12}") ? "" + Long.parseLong(f.get(field)) : f.get(field).trim());
			b.add(r.toString());
		}
		return b.toString();
	}

	/** Runs a report through FileMaker and reads its stream back into a temp of the report's fields and widths. */
	static String report(String cls, String layout, String fields, String... args) throws Exception {
		// Runs the task in this process rather than through a remote service.
		PublicRte.setRemote(false);
		// These four values go before the report's own arguments; the third is the fully qualified
		// report class.
		String[] p = {"false", "insureapp", P + cls, "insureapp"};
		Result r = PublicRte.getResult("blservice", "rte.FileMaker", Stream.concat(Arrays.stream(p), Arrays.stream(args)).toArray(String[]::new));
		Mrecord rs = CFile.opens("reportstatus@insureapp");
		// The report can finish after getResult returns, so this polls for the result key up to
		// 200 times at 50 ms, about ten seconds in all.
		for (int i = 0; i < 200 && !rs.equal((String) r.value()); i++)
			Thread.sleep(50);
		// A status other than "1" fails the test, with the class name as the message.
		assertEquals("1", rs.get("status"), cls);
		// The layout string lists name:width pairs, and the widths must match what the report
		// writes, or later fields are read from the wrong offsets.
		TempMasicFile tmp = new TempMasicFile("insureapp", Layout.parse(layout));
		tmp.buildTemp();
		new Assemble().getFile(new MasicInputStream((String) r.value()), tmp);
		return rows(tmp, fields);
	}

	@BeforeEach
	void data() throws Exception {
		// freshRoot empties the file root, and each file() call creates one file from records
		// written as name=value pairs joined by semicolons.
		freshRoot();
		file("reportstatus@insureapp");
		file("partbranch@commontable", "part=HOF;branch=001", "part=CPT;branch=101", "part=MID;branch=102", "part=SOU;branch=103");
		file("document" + D, "docCode=01;docName=Receipt;typeOfdoc=R;minimumAmount=10;lotAmount=100", "docCode=02;docName=Letter;typeOfdoc=G");
		file("depart" + D, "deptCode=001;deptName=HQ", "deptCode=101;deptName=One", "deptCode=102;deptName=Two");
		file("departstatistic" + D, "deptCode=101;docCode=01;minimumAmount=50;lotAmount=100;status=A", "deptCode=101;docCode=02;minimumAmount=5;lotAmount=10;status=A",
				"deptCode=102;docCode=01;minimumAmount=20;lotAmount=100;status=N");
		String s = "sendDate=25560101;receiveDate=25560102;deptCode=";
		file("stockdepart" + D, "statusStock=S;" + s + "101;docCode=01;startNo=" + n(1) + ";currentNo=" + n(1) + ";lastNo=" + n(100),
				"statusStock=R;" + s + "101;docCode=01;startNo=" + n(101) + ";currentNo=" + n(151) + ";lastNo=" + n(200),
				"statusStock=R;" + s + "102;docCode=01;startNo=" + n(201) + ";currentNo=" + n(201) + ";lastNo=" + n(300));
		// docCode 01 has an R range and an N range. The two docCode 02 rows carry no lastNo.
		file("stockdocument" + D, "status=R;docCode=01;startNo=" + n(1001) + ";currentNo=" + n(1001) + ";lastNo=" + n(2000) + ";orderDate=25560101",
				"status=N;docCode=01;startNo=" + n(2001) + ";currentNo=" + n(2001) + ";lastNo=" + n(3000) + ";orderDate=25560102",
				"status=R;docCode=02;startNo=" + n(1) + ";currentNo=" + n(100) + ";orderDate=25560101", "status=R;docCode=02;startNo=" + n(2) + ";currentNo=" + n(100) + ";orderDate=25560101");
		file("reservedstock" + D, "docCode=01;startNo=" + n(5001) + ";currentNo=" + n(5001) + ";lastNo=" + n(5100) + ";status=R");
		file("publisherdetail" + D, "agentCode=01;docCode=01;unitRem=50;unitAmount=1");
		// Distribution rows are dated today, so the history reports bounded to this year find
		// them.
		String d = "distributeDate=" + TODAY + ";specSheet=100;duserID=U1;lotNo=000000000000;sendDate=00000000;receiveDate=00000000;";
		file("distributedoc" + Y + D, d + "part=CPT;status=D;branchCode=101;forBranch=101;docCode=01;typeOfDoc=R;startNo=" + n(1) + ";currentNo=" + n(1) + ";lastNo=" + n(100),
				d + "part=MID;status=D;branchCode=102;forBranch=102;docCode=01;typeOfDoc=R;startNo=" + n(201) + ";currentNo=" + n(201) + ";lastNo=" + n(300));
		file("distribute" + Y + D, d + "branchCode=101;forBranch=101;docCode=01;typeOfDoc=R;status=S;startNo=" + n(7001) + ";lastNo=" + n(7100));
		file("packing" + D);
	}

	static final String HISTORY = "branchCode:3 forBranch:3 docCode:2 typeOfDoc:1 docName:50 specSheet:7 status:1 currentNo:12 startNo:12 lastNo:12 FPacking:1 FSending:1 SReceive:1 duserID:7 distributeDate:8 puserID:7 packingDate:8 buserID:7 receiveDate:8 LotNo:12 byAgent:2 remarkOfBranch:100 transportDate:8 expenses:12";

	@Test
	void reports() throws Exception {
		assertEquals("01,25560101,1,100,1,S", report("BlRteFindBeOutStandingBranch", "docCode:2 deliveryDate:8 startNo:12 lastNo:12 currentNo:12 status:1", "docCode deliveryDate startNo lastNo currentNo status", "101"));
		assertEquals("02,Letter,A,5,10,0000000000,0,1 01,Receipt,A,50,100,50,1,1", report("BlRteFindDistributeforBranch", "docCode:2 docName:50 status:1 mininumAmount:10 lotAmount:10 balanceStockAmount:10 numBeOutStanding:2 numBreakEvenDoc:2", "docCode docName status mininumAmount lotAmount balanceStockAmount numBeOutStanding numBreakEvenDoc", "101"));
		List<String> fl = new ArrayList<>();
		// Only "HOF" yields department rows. The line that checks fl expects empty strings for
		// CPT, REG and XXX.
		for (String c : new String[] {"HOF", "CPT", "REG", "XXX"})
			fl.add(report("BlRteFindListDistributeDocs", "branchCode:4 branchName:50 status:1 numUseDoc:2 numBeOutStanding:2 numBreakEvenDoc:2 numUnPacking:2", "branchCode branchName status numUseDoc numBeOutStanding numBreakEvenDoc numUnPacking", c, "ALL"));
		// Asking for 150 numbers gives two rows: 50 from stockdocument (1001 to 1050) and 100 from
		// reservedstock (5001 to 5100, marked R). 50 + 100 = 150.
		assertEquals("01,1001,1050,D,R,0,150,1001 01,5001,5100,R,R,0,150,5001", report("BlRteGetStockDocument", "docCode:2 startNo:12 lastNo:12 at:1 typeOfDoc:1 fdup:1 specSheet:7 currentNo:12", "docCode startNo lastNo at typeOfDoc fdup specSheet currentNo", "101", "01", "150"));
		String ld = "docCode:2 docName:50 stockDocsBalance:10 stockBranchBalance:10 minimumAmountBranch:10 lotAmount:10 numBeOutStanding:10 typeOfdoc:1 numDiff:10 unitRem:4 unitAmount:4";
		assertEquals("02,Letter,-198,0,5,10,0000000000,G,-000000005,0,0 01,Receipt,2100,50,50,100,100,R,0000000000,50,1", report("BlRteListDocsOfBranch", ld, ld.replaceAll(":[0-9]+", ""), "101"));
		assertEquals("[001,HQ,,0,0,0,0, 101,One,,0,1,0,0, 102,Two,,1,0,0,1, ]", fl.toString());
		// The extra "01" argument limits the list to one document code.
		assertEquals("01,Receipt,2100,0,0,0,100,R,0,50,1", report("BlRteListDocsOfBranch", ld, ld.replaceAll(":[0-9]+", ""), "101", "01"));
		String dh = "branchCode:3 forBranch:3 docCode:2 typeOfDoc:1 distributeDate:8 receiveDate:8 startNo:12 currentNo:12 lastNo:12 specSheet:7 status:1 statusStock:1 lotNo:12 userID:7";
		assertEquals("101,101,01,R," + TODAY + ",00000000,1,1,100,100,D,S,0,U1", report("BlRteLoadDistributeHistory", dh, dh.replaceAll(":[0-9]+", ""), "CPT", "ALL", "AL", Y + "0101", Y + "1231"));
		assertEquals("102,102,01,R," + TODAY + ",00000000,201,201,300,100,D,R,0,U1", report("BlRteLoadDistributeHistory", dh, dh.replaceAll(":[0-9]+", ""), "MID", "102", "01", Y + "0101", Y + "1231"));
		assertEquals("01,Receipt,R,50,100,A 02,Letter,G,5,10,A", report("BlRteLoadDocsOfBranch", "docCode:2 docName:50 typeOfdoc:1 minimumAmount:10 lotAmount:10 status:1", "docCode docName typeOfdoc minimumAmount lotAmount status", "101"));
		String hf = "branchCode docCode docName status startNo lastNo FPacking distributeDate expenses";
		assertEquals("101,01,Receipt,D,1,100,0," + TODAY + ",0.00", report("BlRteLoadHistory", HISTORY, hf, "0", "01", "101"));
		// With mode "1" the row comes from the distribute file (7001 to 7100, status S), and the
		// doc-code argument "x" still returns it.
		assertEquals("101,01,Receipt,S,7001,7100,0," + TODAY + ",0.00", report("BlRteLoadHistory", HISTORY, hf, "1", "x", "101"));
		assertEquals("1001,2000,1001,R,D,50 2001,3000,2001,N,D,50 5001,5100,5001,R,R,50", report("BlRteLoadStockDocumentsAll", "startNo:12 lastNo:12 currentNo:12 status:1 at:1 unitRem:4", "startNo lastNo currentNo status at unitRem", "01"));
	}

	@Test
	void stockDocumentTakesWhatIsLeftOfEachRange() throws Exception {
		// Reserved stock is emptied, so only stockdocument ranges can supply the 150 numbers.
		file("reservedstock" + D);
		file("stockdocument" + D, "status=R;docCode=01;startNo=" + n(1001) + ";currentNo=" + n(1901) + ";lastNo=" + n(2000) + ";orderDate=25560101",
				"status=R;docCode=01;startNo=" + n(3001) + ";currentNo=" + n(3001) + ";lastNo=" + n(3100) + ";orderDate=25560101");
		// The first range has 100 numbers left (1901 to 2000). The next range supplies the other
		// 50 (3001 to 3050), giving 150.
		assertEquals("01,1901,2000,D,0,1901 01,3001,3050,D,0,3001", report("BlRteGetStockDocument", "docCode:2 startNo:12 lastNo:12 at:1 typeOfDoc:1 fdup:1 specSheet:7 currentNo:12", "docCode startNo lastNo at fdup currentNo", "101", "01", "150"));
	}

	@Test
	void cutsStockForBuckets() throws Exception {
		Vector<byte[]> v = new Vector<>();
		// The two buckets are docCode 01 with range 1001 to 1030 and 30 sheets, and docCode 02
		// with zero range bounds and 100 sheets.
		for (String[] b : new String[][] {{"01", "R", "1001", "1030", "30"}, {"02", "G", "0", "0", "100"}}) {
			manit.Record r = new RBucketDocs().copy();
			// Fills the record with spaces first, so fields not set below are blank, not zero
			// bytes.
			r.set(' ');
			for (String[] f : new String[][] {{"branchCode", "103"}, {"part", "SOU"}, {"docCode", b[0]}, {"typeOfDoc", b[1]}, {"startNo", n(Integer.parseInt(b[2]))},
					{"lastNo", n(Integer.parseInt(b[3]))}, {"specSheet", b[4]}, {"status", "D"}, {"distributeDate", TODAY}})
				r.set(f[0], f[1]);
			v.add(r.getBytes());
		}
		PublicRte.setRemote(false);
		// The arguments are 1, branch 103, user U5 and the record vector wrapped in an Object
		// array.
		Result r = PublicRte.getResult("blinsuredocument", P + "RteInsertBucketDocs", new Object[] {1, "103", "U5", new Object[] {v}});
		assertEquals(Boolean.TRUE, r.value());
		// The docCode 01 range advances 30 numbers, from 1001 to 1031. The first docCode 02 row
		// had exactly 100 sheets, so it reaches 0 and gets status C.
		assertEquals("C,02,1,0,U5 N,01,2001,2001, R,01,1001,1031,U5 R,02,2,100,", rows(CFile.opens("stockdocument" + D), "status docCode startNo currentNo userID"));
		assertEquals("101,01,1 102,01,201 103,01,1001 103,02,0", rows(CFile.opens("distributedoc" + Y + D), "branchCode docCode startNo"));
		r = PublicRte.getResult("blinsuredocument", P + "RteInsertBucketDocs", new Object[] {1, "103", "U5", new Object[] {v}});
		// Repeating the same buckets returns status 2.
		assertEquals(2, r.status());
		// A bare vector, without the wrapping array, returns -1.
		assertEquals(-1, PublicRte.getResult("blinsuredocument", P + "RteInsertBucketDocs", v).status());
		file("stockdocument" + D, "status=R;docCode=02;startNo=" + n(1) + ";currentNo=" + n(500), "status=R;docCode=02;startNo=" + n(2) + ";currentNo=" + n(300));
		manit.Record g = new RBucketDocs().copy();
		g.putBytes(v.get(1));
		g.set("branchCode", "104");
		g.set("specSheet", "600");
		PublicRte.getResult("blinsuredocument", P + "RteInsertBucketDocs", new Object[] {1, "104", "U5", new Object[] {new Vector<>(List.of(g.getBytes()))}});
		// 600 sheets of docCode 02: the 500 row closes at 0 and the other 100 come from the second
		// row, so 300 - 100 = 200.
		assertEquals("C,02,1,0 R,02,2,200", rows(CFile.opens("stockdocument" + D), "status docCode startNo currentNo"));
		file("stockdocument" + D, "status=N;docCode=02;startNo=000010680001;orderDate=25521012;currentNo=" + n(10680001));
		// The arguments are branch 104 and the range 10680001 to 10680100.
		BlReformatStockDepart.main(new String[] {"104", n(10680001), n(10680100)});
		// currentNo ends at 10680101, one past the last of the 100 numbers taken.
		assertEquals("N,02,10680001,10680101,1234567", rows(CFile.opens("stockdocument" + D), "status docCode startNo currentNo userID"));
		// The replaceAll drops the rows before the new S row of branch 104.
		assertEquals("S,104,02,10680001,10680001,10680100", rows(CFile.opens("stockdepart" + D), "statusStock deptCode docCode startNo currentNo lastNo").replaceAll(".* S,104", "S,104"));
	}
}
