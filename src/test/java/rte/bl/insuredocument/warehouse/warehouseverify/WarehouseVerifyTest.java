/*
 * Checks the warehouse verification reports and box-list jobs. Reports run through the FileMaker
 * service and are read back from their output stream, while the box-list jobs run through main and
 * their text files are compared. report(...) waits on the report's status record before it reads
 * anything, so each assertion works on a finished run.
 */
package rte.bl.insuredocument.warehouse.warehouseverify;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import manit.MasicInputStream;
import manit.Mrecord;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import rte.bl.insuredocument.TempMasicFile;
import utility.support.Assemble;

class WarehouseVerifyTest {

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
	}

	/** Runs the report through FileMaker and reads its rows back, each field trimmed and joined by '|'. */
	static String report(String cls, String fields, int[] lengths, String... args) throws Exception {
		Object[] p = new Object[4 + args.length];
		// FileMaker takes four leading settings, including the report class, ahead of the report's
		// own arguments.
		System.arraycopy(new Object[] {"false", "insureapp", "rte.bl.insuredocument.warehouse.warehouseverify." + cls, "insureapp"}, 0, p, 0, 4);
		System.arraycopy(args, 0, p, 4, args.length);
		String stream = (String) PublicRte.getResult("blservice", "rte.FileMaker", p).value();
		Mrecord st = CFile.openbuild("reportstatus@insureapp");
		// Polls up to 200 times at 20 ms each, about four seconds in all, until reportstatus holds
		// a record keyed by the returned stream name.
		for (int i = 0; i < 200 && !st.equal(stream); i++)
			Thread.sleep(20);
		assertEquals("1", st.get("status"));
		String[] f = fields.split(",");
		// The temp file gets one field per name with the matching length, so fields and lengths
		// must agree in count and order.
		TempMasicFile t = new TempMasicFile("insureapp", f, lengths);
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream(stream), t);
		StringBuilder b = new StringBuilder();
		for (boolean ok = t.first(); ok; ok = t.next())
			b.append(String.join("|", Arrays.stream(f).map(x -> t.get(x).trim()).toArray(String[]::new))).append(';');
		return b.toString();
	}

	@Test
	void scanBoxReportsOneBoxOrAllBoxesOfTheJob() throws Exception {
		file("box@warehouse", "jobCode=APP;runNo=5600001;status=O", "jobCode=APP;runNo=5600002;status=X", "jobCode=CHG;runNo=5600001;status=O");
		String f = "jobCode,runNo,adminNo,boxDate,slife,elife,status,statusDate,closeDate,moveDate";
		int[] l = {3, 7, 10, 8, 2, 2, 1, 8, 8, 8};
		assertEquals("APP|5600002|||||X|||;", report("BlRteScanBox", f, l, "BOX", "APP", "5600002"));
		// Both APP boxes are expected here; split drops the trailing empty piece, so two rows give
		// a length of two.
		assertEquals(2, report("BlRteScanBox", f, l, "BOX", "APP", "0000000").split(";").length);
		assertEquals("", report("BlRteScanBox", f, l, "SCAN", "APP", "5600002"));
	}

	@Test
	void verifyDocListsTheCardsOfTheBoxBoundToTheAdminNumber() throws Exception {
		file("chg2556@warehouse", "policyNo=00000001;curBox=5600001;bind=7;hcode=01;periodic=255601", "policyNo=00000001;curBox=5600001;bind=8;hcode=02",
				"policyNo=00000002;curBox=5600001;bind=7;hcode=03", "policyNo=00000003;curBox=5600002;bind=7;hcode=04");
		file("box@warehouse");
		file("linkbox@warehouse");
		file("ordmast@mstpolicy", "policyNo=00000001");
		file("indmast@mstpolicy");
		file("whlmast@mstpolicy");
		file("universallife@universal", "policyNo=00000002");
		// Only the cards of box 5600001 with bind 7 are expected, since policy 1's second card has
		// bind 8. Policy 2, which is found in the universal-life file, is typed U.
		assertEquals("00000001|255601|01||O||;00000002||03||U||;", report("RptVerifyDoc", "policyNo,periodic,hcode,from,policyType,status,putOnDate",
				new int[] {8, 8, 2, 4, 1, 1, 8}, "2556", "5600001", "0000000007", "00000001/00000002/00000003"));
	}

	static final String TRP = "periodic=2560;statusRp=A;branch=001;curBox=";

	@Test
	void boxListsOfATrpFileAreWrittenAsText() throws Exception {
		file("trp2560@warehouse", TRP + "6000025;policyNo=00000001", TRP + "6000025;policyNo=00000002;statusRp=B", TRP + "6000026;policyNo=00000003");
		File out = Files.createTempDirectory("out").resolve("list").toFile();
		// Writes the box's rows to the given path plus .txt, one CRLF-ended line per row.
		RteDeleteFromBoxNo.main(new String[] {"trp", "2560", "6000025", out.getPath()});
		String text = new String(Files.readAllBytes(new File(out.getPath() + ".txt").toPath()));
		assertEquals(2, text.split("\r\n").length);
		assertTrue(text.startsWith("2560    :   :001:"), text);
		// A second run for another box replaces the file rather than adding to it.
		RteDeleteFromBoxNo.main(new String[] {"trp", "2560", "6000026", out.getPath()});
		assertEquals(1, new String(Files.readAllBytes(new File(out.getPath() + ".txt").toPath())).split("\r\n").length);
		// RteDelByStatusAndBox works on a text file in the working directory whose name is built
		// from year, status and box, so the test writes it there and deletes it afterwards.
		File f = new File("2560B6000025.txt");
		try {
			Files.write(f.toPath(), text.getBytes());
			RteDelByStatusAndBox.main(new String[] {"trp", "2560", "6000025", "B", "2560"});
			assertTrue(new String(Files.readAllBytes(f.toPath())).contains(":00000002:"));
			// Only the status-B row, policy 2, is expected to remain.
			assertEquals(1, new String(Files.readAllBytes(f.toPath())).split("\r\n").length);
		}
		finally {
			f.delete();
		}
	}
}
