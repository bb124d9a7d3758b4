package rte;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.RteServer;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;

class RteTest {

	@BeforeAll
	static void server() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		System.setProperty("rte.port", Integer.toString(port));
		Thread t = new Thread(() -> {
			try {
				RteServer.main(new String[0]);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		});
		t.setDaemon(true);
		t.start();
		for (int i = 0; i < 100; i++)
			try (Socket s = new Socket("localhost", port)) {
				return;
			}
			catch (java.io.IOException e) {
				Thread.sleep(50);
			}
	}

	@Test
	void aTaskCalledThroughTheServerAnswersAsInTheCallersJvm() throws Exception {
		freshRoot();
		file("tlorganize@srvpayroll", "group=01;department=02;division=03;work=04");
		file("employee@srvpayroll", "employeeID=E000001;nameID=N1;department=01020304", "employeeID=E000002;nameID=N2;department=01020304");
		file("name@srvpayroll", "nameID=N1;firstName=Somchai;lastName=Dee", "nameID=N2;firstName=Suda;lastName=Ngam");
		String task = "rte.bl.insuredocument.stationery.RteSearchEmployeeByDepartment";
		PublicRte.setRemote(true);
		Result remote = PublicRte.getResult("blinsuredocument", task, new Object[] {"02"});
		PublicRte.setRemote(false);
		Result local = PublicRte.getResult("blinsuredocument", task, new Object[] {"02"});
		assertEquals(0, remote.status());
		assertEquals(local.status(), remote.status());
		assertEquals(2, ((Vector<?>) remote.value()).size());
		assertArrayEquals(((Vector<?>) local.value()).toArray(), ((Vector<?>) remote.value()).toArray());
	}

	@Test
	void aReportThatThrowsIsRecordedAsFailed() throws Exception {
		freshRoot();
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
}
