/*
 * Checks the alteration report for one month's transaction file, run locally through FileMaker.
 * The arguments after the four fixed ones are the month, a transaction type and a branch. The
 * result is the status digit followed by the records, each a policy number, print date, register
 * number and six flags. Every blank in the stream becomes a dot, so a set flag shows as X and an
 * unset one as '.'.
 */
package rte.bl.service.alterate;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import manit.MasicInputStream;
import manit.Mrecord;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;

class Report1Test {

	/** Runs the report through FileMaker: its status and its records (policyNo, printDate, registerNo, six flags), blanks as dots. */
	static String report(String... args) throws Exception {
		Mrecord st = CFile.openbuild("reportstatus@serviceapp");
		PublicRte.setRemote(false);
		String s = (String) PublicRte.getResult("blservice", "rte.FileMaker", Stream.concat(
				Stream.of("false", "serviceapp", "rte.bl.service.alterate.Report1", "rptservice"), Stream.of(args)).toArray()).value();
		// Waits with no time limit until st.equal(s) answers true for the returned stream name.
		while (!st.equal(s))
			Thread.sleep(20);
		return st.get("status") + new String(new MasicInputStream(s).readAllBytes()).replace(' ', '.');
	}

	@Test
	void alterationsOfABranchOrOfAllButBranchTransactions() throws Exception {
		freshRoot();
		// Shared prefix of every row: equal old and new values of the date, premium and sex
		// fields, with cancelFlag N. Each row appends its own pairs after this prefix.
		String r = "printDate=25570301;registerNo=000001;cancelFlag=N;oldEffectiveDate=25560101;newEffectiveDate=25560101;oldLifePremium=900;newLifePremium=900;oldSex=M;newSex=M;";
		file("alitrn255703@srvservice", r + "policyNo=00000001;submitBranch=101;transactionType=A;newEffectiveDate=25560201;newLifePremium=800",
				r + "policyNo=00000002;submitBranch=101;transactionType=B;newSex=F;newLifePremium=1000",
				r + "policyNo=00000003;submitBranch=101;transactionType=A;cancelFlag=C",
				r + "policyNo=00000004;submitBranch=102;transactionType=A;newBirthDate=25200101;newEffectiveDate=25560301");
		// flags: effectiveDate birthDate lifPremium effPrem sex incPremium
		String d = "25570301000001";
		// Branch 101 with type B gives policies 1 and 2. Policy 3 is cancelled (C) and is not
		// listed. Policy 1 sets only the fourth flag, and policy 2 sets the sex and
		// premium-increase flags.
		assertEquals("100000001" + d + "...X..00000002" + d + "....XX", report("255703", "B", "101"));
		// Type A with a blank branch gives policies 1 and 4. Policy 4 changed its birth and
		// effective dates.
		assertEquals("100000001" + d + "...X..00000004" + d + "XX....", report("255703", "A", ""));
		assertEquals("2", report("255703", "B", "109"));
		assertEquals("9", report("255709", "B", "101"));
		// With the branch argument left out, the expected status is "8".
		assertEquals("8", report("255703", "B"));
	}
}
