/*
 * Builds receipt, branch, sales and payroll files in a fresh root, then runs the status-J receipt
 * report through PublicRte and checks the rows it returns. Each row is a String[] whose fields are
 * joined by '|', with runs of spaces squeezed to one, so the expected text does not depend on
 * field padding.
 */
package rte.bl.insuredocument.ucrp;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import manit.rte.Result;
import utility.rteutility.PublicRte;

class UcrpTest {

	@Test
	void statusJReceiptsSinceMarch2557WithSaleAndUserNames() throws Exception {
		freshRoot();
		String rp = "submitBranch=101;premium=1200;currentStatus=J;";
		// Of the three order-control receipts only the first is expected in the report. The second
		// has a February request date, and the replace of "=J" gives the third status N.
		file("orctrl@receipt", rp + "rpNo=101000000001;policyNo=00000001;payPeriod=0501;requestDate=25570310;sysDate=25570312;userID=0000001",
				rp + "rpNo=101000000003;payPeriod=0502;requestDate=25570210;sysDate=25570228",
				rp.replace("=J", "=N") + "rpNo=101000000004;payPeriod=0503;requestDate=25570310;sysDate=25570312");
		file("irctrl@receipt", rp + "rpNo=101000000002;policyNo=00000002;payPeriod=255703;requestDate=25570320;sysDate=25570320;userID=0000009");
		file("wrctrl@receipt");
		file("ask255703@cbranch", "branch=101;rpNo=101000000001;askSaleID=S1;requestDate=25570310",
				"branch=101;rpNo=101000000002;askSaleID=S2;requestDate=25570320");
		file("ask255704@cbranch");
		file("prename@mstperson", "preName=000001;abbName=Mr.");
		// The report looks the name up by the sales ID itself, as the name ID of a salesperson.
		file("name@sales", "nameID=S1;preName=000001;firstName=Sak;lastName=Ngam");
		file("oldname@sales", "nameID=S2;firstName=Old;lastName=One");
		file("employee@srvpayroll", "employeeID=0000001;nameID=E1");
		file("name@srvpayroll", "nameID=E1;preNameCode=000001;firstName=Anan;lastName=Suk");
		PublicRte.setRemote(false);
		Result r = PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.ucrp.RteReportStatusJ", new Object[] {"STATUSJ"});
		StringBuilder b = new StringBuilder();
		for (Object row : (Vector<?>) r.value())
			b.append(String.join("|", (String[]) row).replaceAll(" +", " ")).append('\n');
		// The second row comes from irctrl and has an empty user column, because userID 0000009
		// has no employee record. Its pay period 255703 is shown as 03/2557, while 0501 on the
		// first row becomes 05/01.
		assertEquals("101|101000000001|00000001|05/01|1200 |Mr.Sak Ngam |25570310|Mr.Anan Suk|25570312\n"
				+ "101|101000000002|00000002|03/2557|1200 |Old One |25570320||25570320\n", b.toString());
		// Any argument other than STATUSJ gives an empty string value, and a null parameter gives
		// status 1.
		assertEquals("", PublicRte.getResult("", "rte.bl.insuredocument.ucrp.RteReportStatusJ", new Object[] {"OTHER"}).value());
		assertEquals(1, PublicRte.getResult("", "rte.bl.insuredocument.ucrp.RteReportStatusJ", null).status());
	}
}
