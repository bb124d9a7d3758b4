/*
 * Runs MasterFile over empty and filled yearly card files and expects a new-prefixed copy of each
 * one, keeping every row but blanking its bind field; an empty year gives an empty copy.
 */
package rte.bl.insuredocument.warehouse.reformatWarehouse;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import org.junit.jupiter.api.Test;

import manit.Mrecord;
import utility.cfile.CFile;

class ReformatWarehouseTest {

	@Test
	void masterFileCopiesEachYearsCardsWithoutTheirBind() throws Exception {
		freshRoot();
		for (String y : new String[] {"2550", "2551", "2553"})
			file("chg" + y + "@warehouse");
		file("chg2554@warehouse", "policyNo=00000001;hcode=01;curBox=5400001;bind=7", "policyNo=00000002;hcode=02;curBox=5400001;bind=7");
		MasterFile.main(new String[0]);
		Mrecord n = CFile.opens("newchg2554@warehouse");
		assertEquals(2, n.fileSize());
		assertTrue(n.first());
		// bind was 7 in the source and reads back blank.
		assertEquals("00000001|5400001|", n.get("policyNo") + "|" + n.get("curBox") + "|" + n.get("bind").trim());
		assertEquals(0, CFile.opens("newchg2550@warehouse").fileSize());
	}
}
