/*
 * Checks the loan contract report for one month's loan request file over a branch range. It runs
 * locally through FileMaker and asserts the status digit followed by the stream, with runs of
 * spaces squeezed to commas. The last assertion checks that no file starting with "rptcontract" is
 * left in rptservice under the data root.
 */
package rte.bl.service.loan;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import manit.MasicInputStream;
import manit.Mrecord;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;

class ReportSendContractTest {

	/** Runs the report through FileMaker: its status and its stream, spaces squeezed. */
	static String report(String... args) throws Exception {
		Mrecord st = CFile.openbuild("reportstatus@serviceapp");
		PublicRte.setRemote(false);
		String s = (String) PublicRte.getResult("blservice", "rte.FileMaker", Stream.concat(
				Stream.of("false", "serviceapp", "rte.bl.service.loan.ReportSendContract", "rptservice"), Stream.of(args)).toArray()).value();
		while (!st.equal(s))
			Thread.sleep(20);
		return st.get("status") + new String(new MasicInputStream(s).readAllBytes()).replaceAll(" +", ",");
	}

	@Test
	void loanRequestsOfTheBranchRange() throws Exception {
		freshRoot();
		// The rows are inserted out of policy order, yet the expected output lists policy 1 before
		// policy 3.
		file("lnrqsto255703@srvservice", "policyNo=00000003;registerNo=000003;submitBranch=102",
				"policyNo=00000001;registerNo=000001;submitBranch=101", "policyNo=00000005;registerNo=000005;submitBranch=105");
		// Branch 105 lies outside 101 to 102 and is left out. Each record ends in blanks, hence
		// the trailing commas.
		assertEquals("100000001000001101,00000003000003102,", report("255703", "o", "101", "102"));
		assertEquals("2", report("255703", "o", "106", "109"));
		// Month 255704 has no request file, and the expected status is "9".
		assertEquals("9", report("255704", "o", "101", "102"));
		assertEquals("8", report("255703", "o", "101"));
		assertEquals(0, new java.io.File(System.getProperty("masic.root"), "rptservice").list((d, n) -> n.startsWith("rptcontract")).length);
	}
}
