/*
 * Tests the complain searches, each given a month such as 255603 inside an Object[] and returning
 * the name of a file that rows() reads back in order. Setup seeds four complaints, three in 255603
 * and one in 255604, each with its own process steps. Each search can then be checked by which
 * steps and remarks it selects.
 */
package rte.bl.insuredocument.complain;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import manit.Mrecord;
import manit.rte.Result;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;

class ComplainTest {

	@BeforeEach
	void data() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
		// Complaint 00000003 has status 9 and still appears in the not-proof list; remark 2
		// separates proof from remark 1.
		file("complain@insuredocument",
				"status=1;policyNo=00000001;complainDate=25560305;branch=002;remark=1;premium=000001000;saleName=S1",
				"status=1;policyNo=00000002;complainDate=25560310;branch=001;remark=2;premium=000002000;saleName=S2",
				"status=9;policyNo=00000003;complainDate=25560331;branch=003;remark=1;premium=000003000;saleName=S3",
				"status=1;policyNo=00000004;complainDate=25560401;branch=001;remark=1;premium=000004000;saleName=S4");
		file("complainprocess@insuredocument",
				"policyNo=00000001;complainDate=25560305;process=01", "policyNo=00000001;complainDate=25560305;process=09",
				"policyNo=00000002;complainDate=25560310;process=03;remark=owed", "policyNo=00000002;complainDate=25560310;process=05",
				"policyNo=00000003;complainDate=25560331;process=04", "policyNo=00000004;complainDate=25560401;process=09");
	}

	static String rows(Result r, String field) throws Exception {
		assertEquals(0, r.status(), String.valueOf(r.value()));
		StringBuilder b = new StringBuilder();
		Mrecord t = CFile.opens((String) r.value());
		for (boolean ok = t.first(); ok; ok = t.next())
			b.append(t.get(field).trim()).append(' ');
		return b.toString().trim();
	}

	static Result run(String task, String month) {
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.complain." + task, new Object[] {month});
	}

	@Test
	void followPremiumListsComplaintsOfTheMonthWithStep09() throws Exception {
		assertEquals("00000001", rows(run("SearchFollowPremium", "255603"), "policyNo"));
	}

	@Test
	void proofAndNotProofSplitTheMonthByRemarkInBranchOrder() throws Exception {
		assertEquals("00000002", rows(run("SearchProof", "255603"), "policyNo"));
		assertEquals("00000001 00000003", rows(run("SearchNotProof", "255603"), "policyNo"));
	}

	@Test
	void sendPartProcessTakesStep04Or05() throws Exception {
		// Branches 001 and 003 come from complaints 00000002 and 00000003, which have steps 05 and
		// 04.
		assertEquals("001 003", rows(run("SearchSendPartProcess", "255603"), "branch"));
	}

	@Test
	void sumDebtCarriesTheRemarkOfStep03() throws Exception {
		assertEquals("owed", rows(run("SearchSumDebt", "255603"), "remark"));
		// A month with no complaints gives an empty result file rather than an error.
		assertEquals("", rows(run("SearchSumDebt", "255605"), "remark"));
	}

	@Test
	void missingComplainFileAndBadParameter() throws Exception {
		manit.Masic.remove("complain@insuredocument");
		assertEquals(2, run("SearchProof", "255603").status());
		// A bare String in place of the Object[] parameter ends in -1, against 2 for the missing
		// file above.
		assertEquals(-1, PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.complain.SearchProof", "255603").status());
	}
}
