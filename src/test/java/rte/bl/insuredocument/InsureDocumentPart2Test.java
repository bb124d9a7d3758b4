package rte.bl.insuredocument;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import layout.insuredocument.Rdamaged;
import layout.insuredocument.Rtyerr;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;

class InsureDocumentPart2Test {

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
	}

	static Result run(String task, Object param) {
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument." + task, param);
	}

	static byte[] rec(Record r, String row) {
		for (String pair : row.split(";"))
			r.set(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		return r.getBytes();
	}

	@Test
	void cancelFormInsertsDamagedAndDeletesWhenNotD() throws Exception {
		file("damageddocument@insuredocument", "deptCode=12;docCode=01;cancelDate=25680101;startNo=5;lastNo=6;status=D");
		Vector v = new Vector();
		v.addElement(rec(new Rdamaged().copy(), "deptCode=12;docCode=01;cancelDate=25680101;startNo=5;status=X"));
		v.addElement(rec(new Rdamaged().copy(), "deptCode=13;docCode=02;cancelDate=25680102;startNo=7;lastNo=9;status=D"));
		Result r = run("RteCancelForm", new Object[] {v});
		assertEquals(0, r.status());
		assertEquals(Boolean.TRUE, r.value());
		Mrecord f = CFile.opens("damageddocument@insuredocument");
		assertFalse(f.equal("12  0125680101"));
		assertTrue(f.equal("13  0225680102"));
		assertEquals("9", f.get("lastNo").trim());
		assertEquals(-1, run("RteCancelForm", "x").status());
	}

	@Test
	void typeSettingErrorStopsAtRepeatedKey() throws Exception {
		Vector v = new Vector();
		v.addElement(rec(new Rtyerr().copy(), "policyNo=00000001;errorDate=25680101;errorCode=A1"));
		v.addElement(rec(new Rtyerr().copy(), "policyNo=00000002;errorDate=25680101;errorCode=A1"));
		Result r = run("RteInsertTypeSettingError", new Object[] {1, "U1", new Object[] {v}});
		assertEquals(Boolean.TRUE, r.value());
		assertEquals(2, CFile.opens("typesettingerror@insuredocument").fileSize());
		assertEquals(1, run("RteInsertTypeSettingError", new Object[] {1, "U1", new Object[] {v}}).status());
		assertEquals(Boolean.FALSE, run("RteInsertTypeSettingError", new Object[] {2, "U1", new Object[] {v}}).value());
	}

	@Test
	void masterStatusFallsBackToUniversalLife() throws Exception {
		file("ordmast@mstpolicy", "policyNo=00000001;policyStatus1=L;policyStatusDate1=25680105",
				"policyNo=00000002;policyStatus1=I;policyStatusDate1=25680106");
		file("universallife@universal", "policyNo=00000003;policyStatus1=S;policyStatusDate1=25680107");
		assertArrayEquals(new String[] {"L", "25680105"}, (String[]) run("RteCheckCurrentMasterStatus", new String[] {"00000001"}).value());
		assertArrayEquals(new String[] {"I", "00000000"}, (String[]) run("RteCheckCurrentMasterStatus", new String[] {"00000002"}).value());
		assertArrayEquals(new String[] {"S", "25680107"}, (String[]) run("RteCheckCurrentMasterStatus", new String[] {"00000003"}).value());
	}

	@Test
	void checkInvalidListsFoundPolicies() throws Exception {
		file("ordmast@mstpolicy", "policyNo=00000001;policyStatus1=L;invalid=Y", "policyNo=00000002;policyStatus1=I;invalid=N");
		Vector in = new Vector();
		in.addElement("00000002");
		in.addElement("00000009");
		Vector out = (Vector) run("RteCheckInvalid", in).value();
		assertEquals(1, out.size());
		assertArrayEquals(new String[] {"00000002", "I", "N"}, (String[]) out.elementAt(0));
	}

	@Test
	void insuredNameFromMasterThenName() throws Exception {
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1");
		file("whlmast@mstpolicy", "policyNo=00000002;nameID=N2");
		file("indmast@mstpolicy");
		file("name@mstperson", "nameID=N1;preName=X;firstName=Ann;lastName=Lee", "nameID=N2;firstName=Bob;lastName=Ray");
		assertEquals("XAnn Lee", run("RteGetInsuredName", new Object[] {"00000001"}).value());
		assertEquals("Bob Ray", run("RteGetInsuredName", new Object[] {"00000002"}).value());
		assertEquals("", run("RteGetInsuredName", new Object[] {"00000003"}).value());
	}

	@Test
	void loadReceiptTalliesCancelledByType() throws Exception {
		file("checkcrp01256803@insuredocument", "rpNo=R1;typeOfPol=O;currentStatus=C;cancelDate=25680301",
				"rpNo=R2;typeOfPol=I;currentStatus=Z", "rpNo=R3;typeOfPol=W;currentStatus=Z", "rpNo=R4;typeOfPol=O;currentStatus=N");
		file("orctrl@receipt", "rpNo=R1;policyNo=00000001");
		file("irctrl@receipt", "rpNo=R2;policyNo=00000002");
		file("wrctrl@receipt");
		Object[] v = (Object[]) run("RteLoadReceipt", new Object[] {"01", "256803"}).value();
		assertEquals(1, ((Vector) v[0]).size());
		assertEquals(1, ((Vector) v[3]).size());
		assertEquals(0, ((Vector) v[5]).size());
		assertEquals("1 1 0 1", v[6] + " " + v[7] + " " + v[8] + " " + v[9]);
		assertEquals(-1, run("RteLoadReceipt", "01").status());
	}
}
