/*
 * Checks the remote task path end to end. A server JVM is started once for the class on a free
 * port and reads the same data root. Each test then switches PublicRte between remote and local
 * calls, and compares the results or inspects the files the server changed. Client and server
 * share the root, so files seeded here are what the server reads, and the server's writes can be
 * read back here.
 */
package rte;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import manit.Mrecord;
import manit.rte.Result;
import manit.Masic;
import utility.cfile.Rtemp;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;

class RteTest {

	/** The server runs in a JVM of its own, on the data root of this class, as it runs for clients. */
	static Process server;

	/**
	 * Gets a free port by binding port 0 and closing that socket at once, then stores it in
	 * rte.port so that client calls in this JVM reach the child. The child runs with this JVM's
	 * own java command and classpath. Its output and errors go to server.log under the data root.
	 */
	@BeforeAll
	static void server() throws Exception {
		freshRoot();
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		System.setProperty("rte.port", Integer.toString(port));
		server = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-cp", System.getProperty("java.class.path"),
				"-Dmasic.root=" + System.getProperty("masic.root"), "-Drte.port=" + port, "manit.rte.RteServer")
				.redirectErrorStream(true).redirectOutput(new java.io.File(System.getProperty("masic.root"), "server.log")).start();
		// Polls up to 200 times, 50 ms apart (about 10 seconds), until a connection is accepted.
		// If the server never listens, the method still returns normally, and the tests then fail
		// on their first remote call.
		for (int i = 0; i < 200; i++)
			try (Socket s = new Socket("localhost", port)) {
				return;
			}
			catch (java.io.IOException e) {
				Thread.sleep(50);
			}
	}

	/**
	 * Ends the child JVM started by server(); the log file stays under the root.
	 */
	@AfterAll
	static void stop() {
		server.destroy();
	}

	/**
	 * Runs the same search once through the server and once in this JVM. The two results must have
	 * the same status and the same rows, element by element. The three files are seeded first so
	 * that both runs read identical data.
	 */
	@Test
	void aTaskCalledThroughTheServerAnswersAsInTheCallersJvm() throws Exception {
		file("tlorganize@srvpayroll", "group=01;department=02;division=03;work=04");
		file("employee@srvpayroll", "employeeID=E000001;nameID=N1;department=01020304", "employeeID=E000002;nameID=N2;department=01020304");
		file("name@srvpayroll", "nameID=N1;firstName=Somchai;lastName=Dee", "nameID=N2;firstName=Suda;lastName=Ngam");
		String task = "rte.bl.insuredocument.stationery.RteSearchEmployeeByDepartment";
		PublicRte.setRemote(true);
		Result remote = PublicRte.getResult("blinsuredocument", task, new Object[] {"02"});
		// The remote switch is static, so it has to be turned off before the local call or that
		// call would also go to the server.
		PublicRte.setRemote(false);
		Result local = PublicRte.getResult("blinsuredocument", task, new Object[] {"02"});
		assertEquals(0, remote.status());
		assertEquals(local.status(), remote.status());
		assertEquals(2, ((Vector<?>) remote.value()).size());
		assertArrayEquals(((Vector<?>) local.value()).toArray(), ((Vector<?>) remote.value()).toArray());
	}

	/**
	 * FileMaker answers status 0 and a stream name at once, and the report runs after that. The
	 * test therefore polls reportstatus for that stream up to 200 times, 50 ms apart, before it
	 * expects status 9. A report class that does not exist is refused at once with -1.
	 */
	@Test
	void aReportThatThrowsIsRecordedAsFailed() throws Exception {
		PublicRte.setRemote(true);
		// No askstationery file for the month's year: the report cannot open it.
		Result r = PublicRte.getClientResult("blservice", "rte.FileMaker",
				new String[] {"false", "serviceapp", "rte.bl.insuredocument.stationery.GetReportAskStationery", "rptservice", "255601"});
		assertEquals(0, r.status());
		Mrecord st = CFile.opens("reportstatus@serviceapp");
		for (int i = 0; i < 200 && !st.equal((String) r.value()); i++)
			Thread.sleep(50);
		assertEquals("9", st.get("status"));
		assertEquals(-1, PublicRte.getClientResult("blservice", "rte.FileMaker", new String[] {"false", "serviceapp", "rte.NoSuchReport", "rptservice"}).status());
	}

	@Test
	void deleteReceiptThroughTheServerFlagsEveryReceiptOfTheClientsTempFile() throws Exception {
		// The task's layout names a field with blanks; the server opens the file by that layout.
		Mrecord t = Masic.create(Masic.tempName("insureapp"), new Rtemp(new String[] {"rpNo", "policyNo", "typeOfPol", "currentStatus", "cancelDate",
				"orig    inalStatus", "premium", "statusDate", "payPeriod", "flagForBook"}, new int[] {12, 8, 1, 1, 8, 1, 9, 6, 6, 1}).layout());
		for (String rp : new String[] {"R1", "R2", "R3"}) {
			// The buffer is reset to blanks before each insert, so fields left from the previous
			// record do not carry over; only rpNo differs between the three records.
			t.set(' ');
			t.set("rpNo", rp);
			t.insert();
		}
		PublicRte.setRemote(true);
		// The server opens the client's temp file by name. Afterwards each of the three records
		// must hold flagForBook 1, which gives "111" when the file is read in key order.
		assertEquals(Boolean.TRUE, PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.RteDeleteReceipt", new Object[] {t.name()}).value());
		StringBuilder flags = new StringBuilder();
		for (boolean ok = t.first(); ok; ok = t.next())
			flags.append(t.get("flagForBook"));
		assertEquals("111", flags.toString());
	}

	/**
	 * In each of 30 rounds the client stores status C with a new book number, and the server then
	 * writes S from the bytes it is sent. Reading the record back must give S, so neither side can
	 * be working from an older copy of the record.
	 */
	@Test
	void theClientAndTheServerEachSeeTheOthersLastChange() throws Exception {
		Mrecord rd = file("receiptdetail@insuredocument", "receiptNo=000000000001;receiptStatus=A;bookNo=000000");
		PublicRte.setRemote(true);
		for (int i = 0; i < 30; i++) {
			rd.equal("000000000001");
			rd.set("bookNo", String.format("%06d", i));
			rd.set("receiptStatus", "C");
			assertTrue(rd.update());
			// current is the image the client just stored; status S is set only in memory and
			// reaches the file through the server.
			byte[] current = rd.getBytes();
			rd.set("receiptStatus", "S");
			assertEquals(0, PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.receipt.RteTempReceiptDetail",
					new Object[] {rd.getBytes(), current, ""}).status());
			assertTrue(rd.equal("000000000001"));
			assertEquals("S", rd.get("receiptStatus"), "round " + i);
		}
	}
}
