/*
 * Runs the RteClearDataTestApp command-line tool against a fresh test file root and checks its
 * results: the "app" command given the previous year prunes stored applications, and the "rcp"
 * command prints the next receipt box number.
 */
package rte.bl.insuredocument.warehouse.prepare;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import manit.Mrecord;
import utility.cfile.CFile;
import utility.support.DateInfo;

class PrepareTest {

	static final String YEAR = DateInfo.sysDate().substring(0, 4);

	@BeforeEach
	void root() throws Exception {
		// Every test starts from an empty file root, so records written by one test cannot affect
		// another.
		freshRoot();
	}

	@Test
	void clearsTestApplicationsOutsideTheKeptRangeThatAreInNoBox() throws Exception {
		String prev = Integer.toString(Integer.parseInt(YEAR) - 1);
		file("app" + prev + "@warehouse", "policyNo=00000001;regionCode=001;curBox=0000000", "policyNo=80122005;regionCode=001;curBox=0000000",
				"policyNo=00000002;regionCode=001;curBox=5600001");
		file("app" + YEAR + "@warehouse", "policyNo=00000003;regionCode=001");
		RteClearDataTestApp.main(new String[] {"app", prev});
		StringBuilder b = new StringBuilder();
		for (String y : new String[] {prev, YEAR}) {
			Mrecord app = CFile.opens("app" + y + "@warehouse");
			for (boolean ok = app.first(); ok; ok = app.next())
				b.append(app.get("policyNo")).append(' ');
		}
		// Lists what survives in both files, in iteration order: 00000001 and 00000003 are gone.
		assertEquals("00000002 80122005 ", b.toString());
	}

	@Test
	void printsTheNextReceiptBoxNumber() throws Exception {
		String yy = YEAR.substring(2);
		assertEquals("RCP" + yy + "00001", rcpAnswer());
		// With no box record the answer is run 00001; once run 41 is recorded it becomes 00042.
		file("box@warehouse", "jobCode=RCP;runNo=" + yy + "00041");
		assertEquals("RCP" + yy + "00042", rcpAnswer());
	}

	/** The box number that the rcp command prints after "ANS :". */
	static String rcpAnswer() throws Exception {
		// The regex keeps only the non-blank text right after "ANS :" in the captured output.
		return out(() -> RteClearDataTestApp.main(new String[] {"rcp"})).replaceAll("(?s).*ANS :(\\S*).*", "$1");
	}
}
