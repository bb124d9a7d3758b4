package rte.bl.insuredocument.warehouse.trp;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import layout.insuredocument.warehouse.RRTmpTrp;
import layout.insuredocument.warehouse.RRTrp;
import layout.insuredocument.warehouse.Rtrp;
import manit.Layout;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

class TrpTest {

	static final String TODAY = DateInfo.sysDate(), YEAR = TODAY.substring(0, 4);

	@BeforeEach
	void root() throws Exception {
		freshRoot();
	}

	static Result run(String task, Object param) {
		PublicRte.setRemote(false);
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.warehouse.trp." + task, param);
	}

	/** The field of every record of the file in key order, trimmed, joined by spaces. */
	static String col(Object file, String field) throws Exception {
		StringBuilder b = new StringBuilder();
		Mrecord f = CFile.opens(file.toString());
		for (boolean ok = f.first(); ok; ok = f.next())
			b.append(f.get(field).trim()).append(' ');
		return b.toString().trim();
	}

	static byte[] bytes(Record r, String row) {
		for (String pair : row.split(";"))
			r.set(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		return r.getBytes();
	}

	static Vector<Object> vec(Object... items) {
		return new Vector<>(java.util.Arrays.asList(items));
	}

	static String rp(int n) {
		return String.format("%012d", n);
	}

	static final String TRP = "periodic=25560500;regionCode=001;branch=001;typeOfPolicy=O;userID=U000001;curBox=5600001;";

	@Test
	void trpBoxOpensFindsListsAndClosesBoxes() throws Exception {
		file("box@warehouse");
		String yy = TODAY.substring(2, 4);
		assertEquals("TRP" + yy + "00001", run("RteTRPBox", new Object[] {"open", "TRP", "0", "9", "U000001"}).value());
		assertEquals("TRP" + yy + "00002", run("RteTRPBoxV2", new Object[] {"open", "TRP", "0", "9", "U000001"}).value());
		assertEquals("TRP" + yy + "00001", run("RteTRPBox", new Object[] {"find", "U000001"}).value());
		assertArrayEquals(new String[] {yy + "00002", "U000001", "O"}, (String[]) run("RteTRPBox", new Object[] {"findBoxNo", yy + "00002"}).value());
		assertEquals("true", run("RteTRPBoxV2", new Object[] {"close", "TRP", "TRP" + yy + "00001", "U000001"}).value());
		assertEquals("TRP" + yy + "00002", run("RteTRPBoxV2", new Object[] {"find", "U000001"}).value());
		Vector<?> open = (Vector<?>) run("RteTRPBox", new Object[] {"owner", "U000001", new String[] {"O"}}).value();
		assertEquals(1, open.size());
		assertEquals(-1, run("RteTRPBox", "open").status());
	}

	@Test
	void insertTrpFilesTypeTheirPolicies() throws Exception {
		file("ordmast@mstpolicy", "policyNo=00000001");
		file("indmast@mstpolicy", "policyNo=00000002");
		file("whlmast@mstpolicy");
		file("universallife@universal");
		file("plantype@mstplan", "plan=N215;planGroup=I");
		file("nbapplication@cbranch", "tempPolicyNo=A0000003;planCode=N215");
		String a = TRP + "policyNo=00000001;tempRpNo=" + rp(1), b = TRP + "policyNo=00000002;tempRpNo=" + rp(2);
		assertEquals(true, run("RteInsertTRPFile", new Object[] {"25560501", vec(bytes(new Rtrp(), a), bytes(new Rtrp(), b))}).value());
		assertEquals(false, run("RteInsertTRPFile", new Object[] {"25560501", vec(bytes(new Rtrp(), a))}).value());
		assertEquals("0 I", col("trp2556@warehouse", "typeOfPolicy"));
		Vector<Object> v = vec(bytes(new RRTmpTrp(), TRP + "policyNo=A0000003;tempRpNo=" + rp(3)), bytes(new RRTmpTrp(), b));
		assertEquals(false, run("RteInsertUnReceiveTrp", new Object[] {"25560501", v}).value());
		assertEquals("0 I I", col("trp2556@warehouse", "typeOfPolicy"));
		assertEquals(true, run("RteInsertAddMoreTrpFile", new Object[] {"25570101", "001", vec(bytes(new RRTrp(), a))}).value());
		Mrecord in = Masic.create("in@insureapp", new RRTrp().layout());
		in.insert(new RRTrp() {{ putBytes(bytes(this, b)); }});
		assertEquals(true, run("RteInsertTrpFile", new Object[] {in.name(), "001", "25580101"}).value());
		assertEquals("I", col("trp2558@warehouse", "typeOfPolicy"));
	}
}
