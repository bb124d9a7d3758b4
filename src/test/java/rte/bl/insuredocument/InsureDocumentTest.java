package rte.bl.insuredocument;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import manit.Mrecord;
import utility.cfile.CFile;

class InsureDocumentTest {

	@BeforeEach
	void root() throws Exception {
		freshRoot();
	}

	@Test
	void mTestClosesRangesFullyUsed() throws Exception {
		file("stockdepart@insuredocument", "statusStock=R;deptCode=123;docCode=01;startNo=5;lastNo=5;currentNo=5",
				"statusStock=R;deptCode=123;docCode=01;startNo=1;lastNo=9;currentNo=9",
				"statusStock=W;deptCode=124;docCode=01;startNo=7;lastNo=7;currentNo=7");
		String printed = out(() -> MTest.main(new String[0]));
		assertTrue(printed.contains("startNo : 5"), printed);
		Mrecord f = CFile.opens("stockdepart@insuredocument");
		StringBuilder status = new StringBuilder();
		for (boolean ok = f.first(); ok; ok = f.next())
			status.append(f.get("statusStock"));
		assertEquals("CRW", status.toString());
	}

	@Test
	void tstSplitsRemainderIntoBooks() throws Exception {
		assertEquals(" unitRem is less than numSheet \n num = 250\n num = 150\n i = 0 1-100\n i = 1 101-200\n i = 2 201-250\n",
				out(() -> tst.main(new String[] {"100", "250", "1", "250"})));
		assertEquals(" startNo : 1\n lastNo\t : 50\n", out(() -> tst.main(new String[] {"100", "50", "1", "50"})));
	}
}
