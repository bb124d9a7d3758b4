/*
 * Tests the changesale tasks by seeding policy, person, sales and branch move files and calling
 * each task by name through PublicRte. run() returns the raw Result so tests can check error
 * statuses. firsts() demands status 0 and reduces a Vector of String rows to their trimmed first
 * columns. policies() sets up one deposit, 000777 at branch 001, whose move file lists four
 * policies that differ by status, status date and salesperson, the cases the move and agent checks
 * filter.
 */
package rte.bl.insuredocument.changesale;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import manit.Mrecord;
import manit.rte.Result;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

class ChangesaleTest {

	/**
	 * LONG_AGO is 1200 days back, more than three 365-day years (1095 days), so a lapse dated then
	 * counts as old.
	 */
	static final String TODAY = DateInfo.sysDate(), LONG_AGO = DateInfo.nextDay(TODAY, -1200);

	@BeforeEach
	void data() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
	}

	static Result run(String task, Object param) {
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.changesale." + task, param);
	}

	static String pad(String s, int n) {
		// Left-justifies s to n characters, so pad("OLD", 100) is OLD followed by 97 spaces.
		return String.format("%-" + n + "s", s);
	}

	/** A name as printed from padded fields, its runs of spaces made one. */
	static String norm(String s) {
		return s.replaceAll(" +", " ").trim();
	}

	static String firsts(Result r) {
		assertEquals(0, r.status(), String.valueOf(r.value()));
		StringBuilder b = new StringBuilder();
		for (Object row : (Vector<?>) r.value())
			b.append(((String[]) row)[0].trim()).append(' ');
		return b.toString().trim();
	}

	void policies() throws Exception {
		// Policy 1 is in force, 2 lapsed LONG_AGO, 3 lapsed today and 4 has status X; only 1 and 3
		// are expected back.
		file("ordmast@mstpolicy", "policyNo=00000001;nameID=N1;contactAddressID=A1;salesID=S0000001;policyStatus1=A",
				"policyNo=00000002;nameID=N1;salesID=S0000001;policyStatus1=L;policyStatusDate1=" + LONG_AGO,
				"policyNo=00000003;nameID=N1;salesID=S0000001;policyStatus1=L;policyStatusDate1=" + TODAY,
				"policyNo=00000004;nameID=N1;salesID=S0000002;policyStatus1=X");
		file("name@mstperson", "nameID=N1;firstName=Anan;lastName=Dee");
		file("address@mstperson", "addressID=A1;address=9 Road;tumbon=Bangrak;zipCode=10500");
		// The name appends characters 2 and 3 of TODAY, so the deposit file follows the system
		// date.
		file("salesincome25" + TODAY.substring(2, 4) + "@cbranch", "branch=001;depositNo=000777;salesID=S0000001");
		file("allmove050@cbranch", "senderBranch=001;senderDepositNo=000777;policyNo=00000001", "senderBranch=001;senderDepositNo=000777;policyNo=00000002",
				"senderBranch=001;senderDepositNo=000777;policyNo=00000003", "senderBranch=001;senderDepositNo=000777;policyNo=00000004");
	}

	@Test
	void checkAllMoveKeepsMovedPoliciesInForceOrLapsedUnderThreeYears() throws Exception {
		policies();
		// Mode 0 lists the whole deposit; mode 1 checks the single policy given in the fifth
		// element.
		Result r = run("RteCheckAllMove", new String[] {"0", "001", "O", "000777", "", "050"});
		assertEquals("00000001 00000003", firsts(r));
		String[] row = (String[]) ((Vector<?>) r.value()).get(0);
		assertTrue(norm(row[1]).endsWith("Anan Dee"));
		assertEquals("9 Road", row[2]);
		assertEquals("Bangrak 10500", row[3]);
		// An unknown deposit gives -2, while a policy filtered out of a known deposit gives -1.
		assertEquals(-2, run("RteCheckAllMove", new String[] {"1", "001", "O", "000999", "00000001", "050"}).status());
		assertEquals(-1, run("RteCheckAllMove", new String[] {"1", "001", "O", "000777", "00000004", "050"}).status());
	}

	@Test
	void policyAgentTakesTheDepositsSalesperson() throws Exception {
		policies();
		assertEquals("00000001 00000003", firsts(run("RtePolicyAgent", new String[] {"0", "001", "O", "000777", "", "050"})));
		// Unlike RteCheckAllMove, the agent task reports the filtered-out policy with -2.
		assertEquals(-2, run("RtePolicyAgent", new String[] {"1", "001", "O", "000777", "00000004", "050"}).status());
	}

	@Test
	void lettersAreSavedSearchedListedAndMarkedSent() throws Exception {
		file("agentchangeletter@insuredocument", "policyNo=00000009;sendDate=25550101;branch=0010;bookNo=B9;oldDeptName=OLD;newDeptName=NEW");
		for (String p : new String[] {"00000001", "00000002"})
			assertEquals("Success", run("RteSaveSendLetter", new String[] {p, "Name " + p, "Addr", "0010", "U1", "25560101", "N", "OLD", "NEW", "1", "", "B" + p.charAt(7)}).value());
		// Saving policy 00000001 a second time fails with -1.
		assertEquals(-1, run("RteSaveSendLetter", new String[] {"00000001", "Name", "Addr", "0010", "U1", "25560101", "N", "OLD", "NEW", "1", "", "B1"}).status());
		Result found = run("RteSearchSendLetter", "00000002");
		assertEquals("00000002", firsts(found));
		// Column 11 holds today's date, not the 25560101 passed in.
		assertEquals(TODAY, ((String[]) ((Vector<?>) found.value()).get(0))[11]);

		String[] list = {"0010", TODAY, pad("OLD", 100), pad("NEW", 100)};
		// Both new letters match the branch, today's date and the padded department names; the
		// seeded 00000009 row does not.
		assertEquals(2, CFile.opens((String) run("RteChangeStatusC", list).value()).fileSize());
		Vector<String[]> sent = new Vector<>();
		sent.add(new String[] {"00000001", "B1"});
		assertEquals(0, run("RteUpdateChange", new Object[] {"0010", sent}).status());
		Mrecord t = CFile.opens((String) run("RteChangeStatusC", list).value());
		assertTrue(t.first());
		assertEquals("00000002", t.get("policyNo"));
		// Marking 00000001 as sent leaves only 00000002 in the list.
		assertEquals(1, t.fileSize());
		sent.add(new String[] {"00000005", "B5"});
		// One unknown policy in the batch makes the update return -1.
		assertEquals(-1, run("RteUpdateChange", new Object[] {"0010", sent}).status());
	}

	@Test
	void saleNameFromCurrentOrOldSalesFiles() throws Exception {
		file("salesincome25" + TODAY.substring(2, 4) + "@cbranch", "branch=001;depositNo=000777;salesID=S0000001", "branch=001;depositNo=000888;salesID=S0000002");
		file("person@sales", "salesID=S0000001;nameID=SN1;mobilePhone=0811");
		file("name@sales", "nameID=SN1;salesID=S0000001;firstName=Mana;lastName=Jai");
		file("oldperson@sales", "salesID=S0000002;nameID=SN2;mobilePhone=0822");
		file("oldname@sales", "nameID=SN2;salesID=S0000002;firstName=Piti;lastName=Sook");
		String[] row = (String[]) ((Vector<?>) run("RteSearchSaleName", new String[] {"001", "000777"}).value()).get(0);
		assertEquals("Mana Jai", norm(row[0]));
		assertEquals("0811", row[1].trim());
		// RteSearchSaleName2 resolves through the old person and name files and returns only the
		// name; an unknown deposit gives -1.
		assertEquals("Piti Sook", norm((String) run("RteSearchSaleName2", new String[] {"001", "000888"}).value()));
		assertEquals(-1, run("RteSearchSaleName2", new String[] {"001", "000999"}).status());
	}

	@Test
	void policyErrorListsLapsesDatedAfterToday() throws Exception {
		file("ordmast@mstpolicy", "policyNo=00000001;policyStatus1=L;policyStatusDate1=" + DateInfo.nextDay(TODAY, 5),
				"policyNo=00000002;policyStatus1=L;policyStatusDate1=" + LONG_AGO, "policyNo=00000003;policyStatus1=A;policyStatusDate1=" + DateInfo.nextDay(TODAY, 5));
		File out = new File("policyNo_O.txt");
		// Filling the output with 200 characters first lets the assertion show the task replaces
		// the file rather than appending to it.
		Files.writeString(out.toPath(), "x".repeat(200));
		try {
			RteGetPolicyError.main(new String[] {"o"});
			// Only policy 1, lapsed with a date after today, is written; the old lapse and the
			// in-force policy with a future date are not.
			assertEquals("policyNo : 00000001, status : L, statusDate : " + DateInfo.nextDay(TODAY, 5) + "\n", Files.readString(out.toPath()));
		}
		finally {
			// The file lives in the working directory, so it is removed even when the assertion
			// fails.
			out.delete();
		}
	}
}
