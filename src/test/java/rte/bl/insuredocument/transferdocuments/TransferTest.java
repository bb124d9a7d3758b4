/*
 * Moves document-number ranges between branches through the four versions of
 * RteInsertTransferBucket, then checks the split stock records. It refreshes the transfer records
 * once the receiving branch marks a range received and reads the transfer history report. A second
 * test checks the balance report of a part's branches and its per-range detail. Reports are
 * started through FileMaker and waited on via reportstatus, like the stationery reports.
 */
package rte.bl.insuredocument.transferdocuments;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.*;

import org.junit.jupiter.api.*;

import layout.insuredocument.RtransferDoc;
import manit.*;
import manit.rte.Result;
import rte.bl.insuredocument.TempMasicFile;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.*;

class TransferTest {

	static final String D = "@insuredocument", TODAY = DateInfo.sysDate(), P = "rte.bl.insuredocument.transferdocuments.";

	static String n(int i) {
		return String.format("%012d", i);
	}

	static Result task(String cls, Object p) {
		PublicRte.setRemote(false);
		return PublicRte.getResult("blinsuredocument", P + cls, p);
	}

	static String rows(Mrecord f, String fields) {
		StringJoiner b = new StringJoiner(" ");
		for (boolean ok = f.first(); ok; ok = f.next()) {
			StringJoiner r = new StringJoiner(",");
			for (String field : fields.split(" "))
				r.add(f.get(field).trim().replaceFirst("^0+(\\d)", "$1"));
			b.add(r.toString());
		}
		return b.toString();
	}

	/** One transfer of docCode's numbers from..to of branch 101 (stock range 1-100 sent on 25560101) to branch 102. */
	static Vector<byte[]> transfer(String doc, int from, int to) {
		manit.Record r = new RtransferDoc().copy();
		// Blanking the whole record first leaves every field not set below as spaces.
		r.set(' ');
		for (String[] f : new String[][] {{"branchCode", "101"}, {"forBranch", "102"}, {"docCode", doc}, {"startNo", n(from)}, {"currentNo", n(from)},
				{"lastNo", n(to)}, {"transferDate", TODAY}, {"receiveDate", "00000000"}, {"status", "T"}, {"sysDate", TODAY}, {"buserID", "U1"},
				{"oldStartNo", n(1)}, {"oldLastNo", n(100)}, {"oldSendDate", "25560101"}, {"oldReceiveDate", "25560102"}})
			r.set(f[0], f[1]);
		return new Vector<>(List.of(r.getBytes()));
	}

	@Test
	void transfersRefreshesAndReports() throws Exception {
		freshRoot();
		String s = "statusStock=R;deptCode=101;lastNo=" + n(100) + ";sendDate=25560101;receiveDate=25560102;startNo=" + n(1) + ";currentNo=";
		// Branch 101 starts with one range 1-100 for each of documents 01 to 04.
		file("stockdepart" + D, s + n(1) + ";docCode=01", s + n(1) + ";docCode=02", s + n(1) + ";docCode=03", s + n(1) + ";docCode=04");
		file("transferdocs" + D);
		file("document" + D, "docCode=01;typeOfdoc=R");
		String[] v = {"", "V2", "V3", "V4"};
		for (int i = 0; i < 4; i++)
			assertEquals(0, task("RteInsertTransferBucket" + v[i], new Object[] {1, "0" + (i + 1), transfer("0" + (i + 1), 1, 40)}).status(), v[i]);
		assertEquals(-1, task("RteInsertTransferBucketV2", "x").status());
		// Sending document 01's 1-40 again returns status 2.
		assertEquals(2, task("RteInsertTransferBucket", new Object[] {1, "01", transfer("01", 1, 40)}).status());
		Mrecord st = CFile.opens("stockdepart" + D);
		// Each document now has a "T" record of the old 1-100 range with current 41 and an "S"
		// range 1-40 at branch 102. Only documents 01-03 get an "R" remainder 41-100.
		assertEquals("R,101,1,41,41,100 R,101,2,41,41,100 R,101,3,41,41,100 S,102,1,1,1,40 S,102,2,1,1,40 S,102,3,1,1,40 S,102,4,1,1,40 T,101,1,1,41,100 T,101,2,1,41,100 T,101,3,1,41,100 T,101,4,1,41,100",
				rows(st, "statusStock deptCode docCode startNo currentNo lastNo"));
		// The loop body runs at most once, marking branch 102's range of document 01 received by
		// U7 when the key is found.
		for (boolean ok = st.equal("S102 01"); ok; ok = false) {
			st.set("statusStock", "R");
			st.set("receiveDate", TODAY);
			st.set("userID", "U7");
			assertTrue(st.update());
		}
		assertEquals(0, task("RteReFreshTransferBucket", new Object[0]).status());
		// After the refresh only document 01's transfer is "F", carrying the receive date and user
		// from the stock record.
		assertEquals("1,F," + TODAY + ",U7 2,T,0, 3,T,0, 4,T,0,", rows(CFile.opens("transferdocs" + D), "docCode status receiveDate userID"));
		file("reportstatus@insureapp");
		Result r = PublicRte.getResult("blservice", "rte.FileMaker", new String[] {"false", "insureapp", P + "BlRteLoadTransHistory", "insureapp", "", "101", "AL", "25560101", TODAY});
		Mrecord rs = CFile.opens("reportstatus@insureapp");
		for (int i = 0; i < 200 && !rs.equal((String) r.value()); i++)
			Thread.sleep(50);
		assertEquals("1", rs.get("status"));
		TempMasicFile tmp = new TempMasicFile("insureapp", Layout.parse("docCode:2 ownerBranch:3 forBranch:3 transferDate:8 receiveDate:8 specSheet:7 startNo:12 currentNo:12 lastNo:12 huserID:7 ouserID:7 fuserID:7 sysDate:8 currentStatus:1 typeOfDoc:1"));
		tmp.buildTemp();
		new Assemble().getFile(new MasicInputStream((String) r.value()), tmp);
		// Each document shows its transfer to 102 and the owner's 1-100 range with forBranch "-".
		// Only document 01 has typeOfDoc "R", from the document file.
		assertEquals("1,101,102," + TODAY + ",1,40,F,R 1,101,-,0,1,100,T,R 2,101,102,0,1,40,T, 2,101,-,0,1,100,T, 3,101,102,0,1,40,T, 3,101,-,0,1,100,T, 4,101,102,0,1,40,T, 4,101,-,0,1,100,T,",
				rows(tmp, "docCode ownerBranch forBranch receiveDate startNo lastNo currentStatus typeOfDoc"));
	}

	/**
	 * The first four FileMaker arguments are fixed and the caller's arguments follow. A layout
	 * starting "branchCode:3 branchName" is used as given; otherwise the full range layout is
	 * used. Widths are stripped before rows() reads the fields.
	 */
	static String balance(String fields, String... args) throws Exception {
		String[] a = new String[4 + args.length];
		System.arraycopy(new String[] {"false", "insureapp", P + "BlRteFindBalanceDocOfPart", "insureapp"}, 0, a, 0, 4);
		System.arraycopy(args, 0, a, 4, args.length);
		Result r = PublicRte.getResult("blservice", "rte.FileMaker", a);
		Mrecord rs = CFile.openbuild("reportstatus@insureapp");
		for (int i = 0; i < 200 && !rs.equal((String) r.value()); i++)
			Thread.sleep(50);
		assertEquals("1", rs.get("status"));
		String all = fields.startsWith("branchCode:3 branchName") ? fields : "branchCode:3 docCode:2 typeOfDoc:1 startNo:12 currentNo:12 lastNo:12 buserID:7 currentDate:8 "
				+ "numSheet:7 oldStartNo:12 oldCurrentNo:12 oldLastNo:12 oldReceiveDate:8 buserID2:7 balanceSheet:7 oldSendDate:8";
		TempMasicFile tmp = new TempMasicFile("insureapp", Layout.parse(all));
		tmp.buildTemp();
		new Assemble().getFile(new MasicInputStream((String) r.value()), tmp);
		return rows(tmp, fields.replaceAll(":\\d+", ""));
	}

	@Test
	void balanceOfThePartsBranchesAndOfEachRange() throws Exception {
		freshRoot();
		file("partbranch@commontable", "part=HOF;branch=001", "part=CPT;branch=101", "part=MID;branch=102", "part=SOU;branch=103");
		file("depart" + D, "deptCode=101;deptName=One;deptStatus=A", "deptCode=102;deptName=Two;deptStatus=A");
		file("document" + D, "docCode=01;typeOfdoc=R");
		String s = "docCode=01;sendDate=25560101;startNo=";
		file("stockdepart" + D, "statusStock=R;deptCode=101;" + s + n(1) + ";currentNo=" + n(1) + ";lastNo=" + n(100), "statusStock=R;deptCode=101;" + s + n(201) + ";currentNo=" + n(250) + ";lastNo=" + n(300),
				"statusStock=R;deptCode=102;" + s + n(1) + ";currentNo=" + n(100) + ";lastNo=" + n(100), "statusStock=S;deptCode=101;" + s + n(401) + ";currentNo=" + n(401) + ";lastNo=" + n(410));
		file("distributedoc" + TODAY.substring(0, 4) + D, "status=D;docCode=01;branchCode=101;startNo=" + n(501) + ";specSheet=20");
		// For branch 101 the 10 matches the "S" range 401-410, and the 20 matches the distributed
		// specSheet. The 151 matches the remaining sheets of its "R" ranges, 100 + 51.
		assertEquals("101,One,A,10,20,151", balance("branchCode:3 branchName:50 status:1 numBeOutStanding:10 numUnReceive:10 numBalanceSheet:10", "1", "CPT", "01"));
		// numSheet is the count from currentNo to lastNo inclusive: 100-1+1=100 and 300-250+1=51.
		assertEquals("101,1,1,100,100 101,250,250,300,51", balance("branchCode:3 startNo:12 currentNo:12 lastNo:12 numSheet:7", "2", "01", "101", "102"));
	}
}
