/*
 * Checks the department statistics report, run locally through the FileMaker service. Each test
 * starts from a fresh data root, writes department rows and document names, and asserts the
 * report's status digit followed by its stream text, with runs of spaces turned into commas. The
 * helper opens the status file before the call and waits for the status record of the returned
 * stream name before it reads that stream.
 */
package rte.bl.insuredoucment;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import org.junit.jupiter.api.Test;

import manit.MasicInputStream;
import manit.Mrecord;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;

class SearchDepartstatisticTest {

	/** Runs the report through FileMaker: its status and its stream, spaces squeezed. */
	static String report(String branch) throws Exception {
		Mrecord st = CFile.openbuild("reportstatus@insureapp");
		PublicRte.setRemote(false);
		manit.rte.Result r = PublicRte.getResult("blservice", "rte.FileMaker",
				new String[] {"false", "insureapp", "rte.bl.insuredoucment.SearchDepartstatistic", "rptinsure", branch});
		assertEquals(0, r.status(), String.valueOf(r.value()));
		String s = (String) r.value();
		// Waits at most 500 times 20 ms, about ten seconds, for st.equal(s) to answer true.
		for (int i = 0; i < 500 && !st.equal(s); i++)
			Thread.sleep(20);
		return st.get("status") + new String(new MasicInputStream(s).readAllBytes()).replaceAll(" +", ",");
	}

	@Test
	void documentsOfOneDepartmentWithNames() throws Exception {
		freshRoot();
		file("departstatistic@insuredocument", "deptCode=101;docCode=04;minimumAmount=10;lotAmount=100;status=A",
				"deptCode=101;docCode=09;minimumAmount=5;lotAmount=50;status=B", "deptCode=102;docCode=04;minimumAmount=1;lotAmount=2;status=C",
				"deptCode=102;docCode=11;minimumAmount=3;lotAmount=4;status=D");
		file("document@insuredocument", "docCode=04;docName=Receipt", "docCode=09;docName=Temp");
		assertEquals("104Receipt,10,100,A09Temp,5,50,B", report("101"));
		// Department 102 has docCode 11, which has no document row, so that row prints no name:
		// "11,3,4,D".
		assertEquals("104Receipt,1,2,C11,3,4,D", report("102"));
		// Department 103 has no rows, and the expected result is status "1" with an empty stream.
		assertEquals("1", report("103"));
	}
}
