/*
 * Tests the insured-document mail tasks against an in-process GreenMail server offering SMTP, POP3
 * and IMAP on dynamic ports. Those ports are published as system properties before any task runs.
 * Each test starts from a fresh data root and empty mailboxes, writes the records a task reads
 * with file(...), runs the task locally by class name, and checks its status, value, the mail
 * received per domain and the fields left in the files. Returned mail is simulated by delivering
 * multipart messages that quote a failed address into a mailbox before the task runs. SEND, this
 * year's mailsend file, is where the send tasks log each mail.
 */
package rte.bl.insuredocument.mail;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.*;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.*;

import manit.Mrecord;
import manit.rte.Result;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

class MailTest {

	static GreenMail server;
	static GreenMailUser box, autoBox;
	/**
	 * YEAR is the first four characters of the system date, so SEND names the current year's send
	 * log.
	 */
	static final String YEAR = DateInfo.sysDate().substring(0, 4), SEND = "mailsend" + YEAR + "@insuredocument";

	@BeforeAll
	static void start() {
		// These properties must be set before any task first runs; the three mail ports come from
		// the server, since dynamicPort picks free ones.
		System.setProperty("manit.home", "target/classes");
		System.setProperty("mail.bounce.wait", "0");
		server = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3_IMAP));
		server.start();
		System.setProperty("mail.smtp.port", "" + server.getSmtp().getPort());
		System.setProperty("mail.pop3.port", "" + server.getPop3().getPort());
		System.setProperty("mail.imap.port", "" + server.getImap().getPort());
		// box receives the returned mail for the tester, resend and reader tests; autoBox receives
		// it for RteSendMailAuto.
		box = server.setUser("document@localhost", "document", "document");
		autoBox = server.setUser("document@insurer.example", "document@insurer.example", "document");
		PublicRte.setRemote(false);
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		// The server lives for the whole class, so purging keeps one test's mail and bounces out
		// of the next test's per-domain counts.
		server.purgeEmailFromAllMailboxes();
		// Branch 001 is the one every warning below names; its name BKK must appear on the
		// no-premium letter.
		file("brafile@commontable", "branch=001;branchName=BKK;phoneNo=021234567");
	}

	static Result run(String task, Object param) {
		return PublicRte.getResult("blinsuredocument", "rte.bl.insuredocument.mail." + task, param);
	}

	/**
	 * Returns one field of every record in file order, space-joined; an empty file gives "".
	 */
	static String col(String fullName, String field) throws Exception {
		StringBuilder b = new StringBuilder();
		Mrecord f = CFile.opens(fullName);
		for (boolean ok = f.first(); ok; ok = f.next())
			b.append(f.get(field).trim()).append(' ');
		return b.toString().trim();
	}

	/** Field j of row i of a task's Vector of String[], trimmed. */
	static String at(Object v, int i, int j) {
		return ((String[]) ((Vector) v).get(i))[j].trim();
	}

	/** A warning of policy p due on d: premium 12,500, branch 001. */
	static String warn(String p, String d, String more) {
		// more is appended after the fixed fields, and the tests use it to add fields or give a
		// field a different value.
		return "policyNo=" + p + ";dueDate=" + d + ";plan=N215;branch=001;typeOfPol=1;mode=1;payPeriod=562511;premium=000012500"
				+ ";money=000001000;tot_money=000002000;year=02;divYear=00;flag=P;loan=00000000;int_loan=0000000"
				+ ";effectiveDate=25500101;insureYear=06;payYear=06" + more;
	}

	static String pdfText(String path, int pages) throws Exception {
		// Loads the generated PDF, asserts its page count, and extracts all its text for contains
		// checks.
		try (PDDocument d = PDDocument.load(new File(path))) {
			assertEquals(pages, d.getNumberOfPages());
			return new PDFTextStripper().getText(d);
		}
	}

	/** What the send jobs read besides the warnings and the mail policies. */
	static void sendFiles(String month, String... policies) throws Exception {
		// Creates empty bank-payment and master files plus the month's name file, then gives each
		// listed policy an address with zip 10500.
		for (String f : new String[] {"paybanktype", "bankpolicy", "bankinfo", "creditpolicy"})
			file(f + "@fnapaybank");
		file("name@mstperson", "nameID=N1;personID=P1;preName=Mr;firstName=Somchai;lastName=Jaidee");
		file("person@mstperson", "personID=P1");
		file("ordmast@mstpolicy");
		file("warn_nameord" + month + "@receipt");
		Mrecord a = file("warn_address" + month + "@receipt");
		for (String p : policies) {
			a.set("policyNo", p);
			a.set("zipCode", "10500");
			a.insert();
		}
	}

	/** A returned mail: a text naming the address, and the attachment when given. */
	static void bounce(GreenMailUser to, String subject, String address, String attach) throws Exception {
		// A null session is enough because the message is only built and handed to deliver, never
		// sent through a transport.
		MimeMessage m = new MimeMessage((javax.mail.Session) null);
		m.setRecipients(Message.RecipientType.TO, to.getEmail());
		m.setSubject(subject);
		MimeMultipart mp = new MimeMultipart();
		MimeBodyPart t = new MimeBodyPart();
		t.setText("Delivery to the following recipient failed: <" + address + ">");
		mp.addBodyPart(t);
		// When attach is given, a second part carries that file name, as in the returned-letter
		// case of the automatic sender.
		if (attach != null) {
			MimeBodyPart a = new MimeBodyPart();
			a.setContent("%PDF", "text/plain");
			a.setFileName(attach);
			mp.addBodyPart(a);
		}
		m.setContent(mp);
		m.saveChanges();
		to.deliver(m);
	}

	/** A mail whose first part is itself multipart, as an HTML mail with a plain alternative. */
	static void nested(GreenMailUser to) throws Exception {
		MimeBodyPart t = new MimeBodyPart(), first = new MimeBodyPart();
		t.setText("Hello <c@x.th>");
		// The only text sits inside an alternative multipart inside the outer multipart. The
		// reader tests show that the address in it never reaches a collected list.
		first.setContent(new MimeMultipart("alternative", t));
		MimeMessage m = new MimeMessage((javax.mail.Session) null);
		m.setRecipients(Message.RecipientType.TO, to.getEmail());
		m.setContent(new MimeMultipart(first));
		m.saveChanges();
		to.deliver(m);
	}

	@Test
	void warningLetterPdfShowsPolicyNameAmountAndPaymentLine() throws Exception {
		manit.Record w = file("warn_warnopol255611@receipt", warn("71000001", "25561115", "")).copy();
		String pdf = new GenWarnPrintingPDF(w, "Somchai Jaidee", new String[] {"1 Road", "Bangrak"}, new String[] {"", "", ""}).getFileName();
		// A regular premium warning comes out as two pages.
		String text = pdfText(pdf, 2);
		// Counts rectangle operators in page 0's content stream. More than 100 is taken as the
		// bars of the payment barcode, which the text extractor cannot see.
		try (PDDocument d = PDDocument.load(new File(pdf))) { // the payment barcode: one rectangle a bar
			assertTrue(new String(d.getPage(0).getContents().readAllBytes(), "ISO-8859-1").split(" re\n").length > 100);
		}
		// Premium 000012500 must print as 12,500.00, and the long digit run is the expected
		// payment line.
		assertTrue(text.contains("71000001") && text.contains("Somchai Jaidee") && text.contains("12,500.00")
				&& text.contains("010755500010401001749000001562511255612161250000"), text);
		// Blanking the plan code on the same record makes the constructor throw.
		w.set("plan", ""); // a warning without a plan code
		assertThrows(Exception.class, () -> new GenWarnPrintingPDF(w, "Somchai Jaidee", new String[] {"1 Road", "Bangrak"}, new String[] {"", "", ""}));
	}

	@Test
	void pensionAndNoPremiumLettersHaveOnePage() throws Exception {
		// Two letters vary the warning: typeOfPol 7 with flag M, and typeOfPol 8 with flag D and
		// dividend fields. Each must fit on one page.
		Mrecord f = file("warn_warnopol255611@receipt", warn("71000003", "25561115", ";typeOfPol=7;flag=M"),
				warn("71000004", "25561115", ";typeOfPol=8;flag=D;divYear=03;divMoney=000000500;divTot=000000900"));
		f.start(1);
		// Positions the file on the policy so that copy() takes that warning's values.
		f.equal("71000003");
		String pension = pdfText(new GenWarnPrintingPDF(f.copy(), "A B", new String[] {"x", "y"}, null).getFileName(), 1);
		f.equal("71000004");
		String noPremium = pdfText(new GenWarnPrintingPDF(f.copy(), "C D", new String[] {"x", "y"}, null).getFileName(), 1);
		// 2,000.00 is tot_money 000002000, and 900.00 on the other letter is divTot 000000900.
		assertTrue(pension.contains("71000003") && pension.contains("2,000.00") && pension.contains("A B"), pension);
		assertTrue(noPremium.contains("71000004") && noPremium.contains("900.00") && noPremium.contains("BKK"), noPremium);
	}

	@Test
	void runSendMailMailsEachWarningOfThePolicyAndLogsIt() throws Exception {
		// The policy has two warnings in the month, so two mails go out and two Y rows are logged.
		// PDF names are smlw, policy, two-digit year and a six-digit running number, and runmail
		// keeps the last running number used.
		sendFiles("255711", "71000002");
		file("ordmast@mstpolicy", "policyNo=71000002;nameID=N1", "policyNo=71000006;nameID=N1");
		file("mailpolicy@insuredocument");
		file("warn_warnopol255711@receipt", warn("71000002", "25571128", ""), warn("71000002", "25571228", ""), warn("71000009", "25571128", ""),
				warn("71000006", "25571128", ""));
		assertEquals(0, run("RteRunSendMail", new String[] {"71000002", "a@x.th"}).status());
		assertEquals(2, server.getReceivedMessagesForDomain("x.th").length);
		String yy = YEAR.substring(2);
		assertEquals("Y Y", col(SEND, "sendStatus"));
		assertEquals("smlw71000002" + yy + "000001.pdf@insuredocument smlw71000002" + yy + "000002.pdf@insuredocument", col(SEND, "pdfname"));
		assertEquals(yy + "000002", col("runmail@insuredocument", "running"));
		// The letter is also copied under the data root as insuredocument/<pdf name>.
		File copy = new File(System.getProperty("masic.root"), "insuredocument/smlw71000002" + yy + "000001.pdf");
		assertTrue(new String(Files.readAllBytes(copy.toPath())).startsWith("%PDF"));
		// a policy in none of the month's warning files: the next file to look in is missing
		assertEquals("file can't open : warn_warnbpol255711@receipt", run("RteRunSendMail", new String[] {"71000005", "a@x.th"}).value());
		// The address file is replaced by one without a zip code, and the job still returns 0 and
		// sends.
		file("warn_address255711@receipt", "policyNo=71000006;address=1 Road"); // an address without a zip code
		assertEquals(0, run("RteRunSendMail", new String[] {"71000006", "b@x.th"}).status());
		assertEquals("71000002 71000002 71000006", col(SEND, "policyNo"));
		// Port 1 makes delivery fail. The job still returns 0 but logs the row as N, which gives
		// the final Y Y Y N.
		System.setProperty("mail.smtp.port", "1"); // no mail server there
		try {
			assertEquals(0, run("RteRunSendMail", new String[] {"71000006", "b@x.th"}).status());
		}
		finally {
			System.setProperty("mail.smtp.port", "" + server.getSmtp().getPort());
		}
		assertEquals("Y Y Y N", col(SEND, "sendStatus"));
	}

	@Test
	void sendMailAutoMailsLettersDueInAWeekAndMarksReturnedOnes() throws Exception {
		// due is a week ahead, and month is its first six characters, so the warning and address
		// files match the due month.
		String due = DateInfo.nextDay(DateInfo.sysDate(), 7), month = due.substring(0, 6);
		sendFiles(month, "71000011", "71000012", "71000013");
		// 71000011 lacks a zip code, 71000013 is due 30 days later, and 71000014 has useMail N;
		// only 71000011 and 71000012 are mailed.
		file("warn_address" + month + "@receipt", "policyNo=71000011;address=1 Road", "policyNo=71000012;zipCode=10500"); // 71000011 without a zip code
		file("ordmast@mstpolicy", "policyNo=71000011;dueDate=" + due, "policyNo=71000012;dueDate=" + due,
				"policyNo=71000013;dueDate=" + DateInfo.nextDay(due, 30));
		file("mailpolicy@insuredocument", "policyNo=71000011;e-mail=a@x.th;useMail=Y", "policyNo=71000012;e-mail=b@x.th;useMail=Y",
				"policyNo=71000013;e-mail=c@x.th;useMail=Y", "policyNo=71000014;e-mail=d@x.th;useMail=N");
		file("warn_warnopol" + month + "@receipt", warn("71000011", due, ""), warn("71000012", due, ""), warn("71000013", due, ""),
				warn("71000014", due, ""));
		// The bounce names 71000012's letter and is delivered before the run, so the same run
		// marks that row N.
		bounce(autoBox, "Delivery Status Notification (Failure)", "b@x.th", "71000012.pdf");
		assertEquals(0, run("RteSendMailAuto", null).status());
		assertEquals(2, server.getReceivedMessagesForDomain("x.th").length);
		assertEquals("71000011 71000012 Y N", col(SEND, "policyNo") + " " + col(SEND, "sendStatus"));
	}

	@Test
	void testSendMailByPolMailsTheTesterAndMarksTheBouncedAddress() throws Exception {
		String due = DateInfo.nextDay(DateInfo.sysDate(), 7), month = due.substring(0, 6);
		sendFiles(month, "71000021", "71000022");
		// Only 71000021 has useMail Y and the tester's address, so exactly one mail reaches that
		// domain. The bounce naming the tester turns its row to N.
		file("mailpolicy@insuredocument", "policyNo=71000021;e-mail=tester@insurer.example;useMail=Y",
				"policyNo=71000022;e-mail=tester@insurer.example;useMail=N", "policyNo=71000023;e-mail=other@x.th;useMail=Y");
		file("warn_warnopol" + month + "@receipt", warn("71000021", due, ""), warn("71000022", due, ""), warn("71000023", due, ""));
		bounce(box, "Undelivered", "tester@insurer.example", null);
		nested(box);
		assertEquals(0, run("RteTestSendMailByPol", null).status());
		assertEquals(1, server.getReceivedMessagesForDomain("insurer.example").length);
		assertEquals("71000021 N", col(SEND, "policyNo") + " " + col(SEND, "sendStatus"));
	}

	@Test
	void resendMailSendsQueuedLettersAndSetsReturnedBackToN() throws Exception {
		// Three queued rows with status N and an old send date. 71000031 sends and stays Y,
		// 71000032 sends but bounces back to N, and 71000033 has no PDF. All three send dates
		// become today.
		file(SEND, "policyNo=71000031;e-mail=a@x.th;sendStatus=N;sendDate=25000101;pdfname=smlw71000031",
				"policyNo=71000032;e-mail=b@x.th;sendStatus=N;sendDate=25000101;pdfname=smlw71000032",
				"policyNo=71000033;e-mail=c@x.th;sendStatus=N;sendDate=25000101;pdfname=smlw71000033");
		new File("/tmp/71000033.pdf").delete();
		for (String p : new String[] {"71000031", "71000032"})
			Files.write(new File("/tmp/" + p + ".pdf").toPath(), "%PDF".getBytes());
		Mrecord f = CFile.opens(SEND);
		Vector data = new Vector();
		for (boolean ok = f.first(); ok; ok = f.next())
			data.add(new String[] {f.get("policyNo"), "", f.get("e-mail"), f.get("pdfname")});
		bounce(box, "Undelivered", "b@x.th", null);
		nested(box);
		assertEquals(0, run("RteResendMail", new Object[] {YEAR, data}).status());
		assertEquals(2, server.getReceivedMessagesForDomain("x.th").length);
		assertEquals("Y N N", col(SEND, "sendStatus"));
		String today = DateInfo.sysDate();
		assertEquals(today + " " + today + " " + today, col(SEND, "sendDate"));
	}

	@Test
	void bounceReadersCollectTheReturnedAddresses() throws Exception {
		bounce(box, "Undelivered", "a@x.th", null);
		bounce(box, "Undelivered", "no address", null);
		nested(box);
		// The IMAP reader exposes unrMail directly and the POP reader through getUnrMail. Both
		// collect only the one quoted address: the bounce without an address and the nested mail
		// add nothing.
		RteTestGetResultEmail imap = new RteTestGetResultEmail();
		assertEquals(0, imap.execute("").status());
		assertEquals("[a@x.th]", imap.unrMail.toString());
		RteGetResultSendMail pop = new RteGetResultSendMail();
		assertEquals(0, pop.execute("").status());
		assertEquals("[a@x.th]", pop.getUnrMail().toString());
		// A wrong POP password gives -1; it is cleared in finally so later tests can still log in.
		System.setProperty("mail.password", "wrong");
		try {
			assertEquals(-1, new RteGetResultSendMail().execute("").status());
		}
		finally {
			System.clearProperty("mail.password");
		}
	}

	@Test
	void insertIServiceRegistersPoliciesAndSearchDetailReadsThemBack() throws Exception {
		file("iservicewarn@insuredocument");
		file("iservicedetail@insuredocument");
		file("mailpolicy@insuredocument");
		Vector pols = new Vector();
		pols.add(new String[] {"71000041", "1"});
		pols.add(new String[] {"71000042", "2"});
		String id = "3100100000001";
		// The second registration repeats the ID with a new address and no policies. The single
		// iservicewarn row then holds the new address and rightReward 3, and both policies stay in
		// mailpolicy with mailStatus 3 and useMail Y.
		assertEquals(0, run("RteInsertIService", new Object[] {id, "Mr", "Somchai", "Jaidee", "a@x.th", "0812345678", "5", null, pols}).status());
		assertEquals(0, run("RteInsertIService", new Object[] {id, "Mr", "Somchai", "Jaidee", "b@x.th", "0899999999", "2", null, new Vector()}).status());
		assertEquals("3 b@x.th", col("iservicewarn@insuredocument", "rightReward") + " " + col("iservicewarn@insuredocument", "email"));
		assertEquals("3 3 Y Y", col("mailpolicy@insuredocument", "mailStatus") + " " + col("mailpolicy@insuredocument", "useMail"));
		// A String ID returns an Object[]: person rows with the address in field 5, then policy
		// rows. A String[] parameter is refused with -1.
		Object[] d = (Object[]) run("RteSearchDetail", id).value();
		assertEquals("b@x.th 71000042", at(d[0], 0, 5) + " " + at(d[1], 1, 0));
		assertEquals(-1, run("RteSearchDetail", new String[] {id}).status());
	}

	@Test
	void insertMailDataRetiresTheOldAddressAndQueuesAMail() throws Exception {
		file("mailpolicy@insuredocument", "policyNo=71000051;e-mail=old@x.th;useMail=Y");
		file("mailsend2569@insuredocument");
		// Index 4 is the new address, index 13 a due date whose first four characters choose the
		// mailsend year file, and index 14 the old address, whose row is set to N. Pointing index
		// 13 at a year with no file returns the open-failure message.
		String[] p = {"71000051", "Mr", "Somchai", "Jaidee", "new@x.th", "1", "0812345678", "9001234", "1", "000012500", "1",
				"smlw71000051", "562511", "25691201", "old@x.th"};
		assertEquals(0, run("RteInsertMailData", p).status());
		assertEquals("old@x.th new@x.th N Y", col("mailpolicy@insuredocument", "e-mail") + " " + col("mailpolicy@insuredocument", "useMail"));
		assertEquals("new@x.th N", col("mailsend2569@insuredocument", "e-mail") + " " + col("mailsend2569@insuredocument", "sendStatus"));
		p[13] = "25701201";
		p[14] = "new@x.th";
		assertEquals("Cant Not Open mailsend2570@insuredocument", run("RteInsertMailData", p).value());
	}

	@Test
	void cancelProcessSearchesAndCancelsAnAddress() throws Exception {
		file("mailpolicy@insuredocument", "policyNo=71000061;firstName=Somchai;e-mail=a@x.th;useMail=Y",
				"policyNo=71000062;firstName=Suda;e-mail=a@x.th;useMail=Y");
		// S with ALL lists every row, and S with a policy lists that one with the first name in
		// field 1. C takes a code and {policy, address} pairs and marks those rows C.
		Vector all = (Vector) run("RteCancelProcess", new Object[] {"S", "ALL"}).value();
		assertEquals(2, all.size());
		assertEquals("Suda", at(run("RteCancelProcess", new Object[] {"S", "71000062"}).value(), 0, 1));
		Vector cancel = new Vector();
		cancel.add(new String[] {"71000062", ((String[]) all.get(1))[2]});
		assertEquals(0, run("RteCancelProcess", new Object[] {"C", "9001234", cancel}).status());
		assertEquals("Y C", col("mailpolicy@insuredocument", "useMail"));
	}

	/** Policy 71000071 ordinary (mode 0), 71000072 whole life (mode 4), 71000073 in no master file. */
	static void masters() throws Exception {
		file("ordmast@mstpolicy", "policyNo=71000071;nameID=N1;mode=0;planCode=N215");
		file("indmast@mstpolicy");
		// 71000073 appears only in mailpolicy, so the removal job below drops it.
		file("whlmast@mstpolicy", "policyNo=71000072;nameID=N2;mode=4");
		file("universallife@universal");
		file("name@mstperson", "nameID=N1;personID=P1;preName=Mr;firstName=Somchai;lastName=Jaidee",
				"nameID=N2;preName=Mrs;firstName=Somsri;lastName=Jaidee", "nameID=N3;firstName=Somsak;lastName=Jaidee");
		file("person@mstperson", "personID=P1;referenceID=3100100000001;birthDate=25200101");
		file("mailpolicy@insuredocument", "policyNo=71000071;e-mail=a@x.th;mailStatus=1", "policyNo=71000072;e-mail=b@x.th;mailStatus=3",
				"policyNo=71000073;e-mail=c@x.th;mailStatus=1");
	}

	@Test
	void searchJobsFindPoliciesInTheMasterFilesAndRemoveTheRest() throws Exception {
		masters();
		file("beneficiary@mstperson", "policyType=O;policyNo=71000071;firstName=Suda", "policyType=O;policyNo=71000072;firstName=Other");
		file("iservicedetail@insuredocument", "idNo=1;policyNo=71000071", "idNo=1;policyNo=71000073");
		// The task takes a mailStatus and an optional policy and returns a built file's name.
		// Status 1 finds 71000071 with mode 1 and status 3 finds 71000072 with mode 2. An unknown
		// policy gives -1.
		String t = (String) run("RteSearchCheckEmail", new String[] {"1", ""}).value();
		assertEquals("1 71000071", col(t, "mode") + " " + col(t, "policyNo"));
		t = (String) run("RteSearchCheckEmail", new String[] {"3", ""}).value();
		assertEquals("2 71000072", col(t, "mode") + " " + col(t, "policyNo"));
		assertEquals(-1, run("RteSearchCheckEmail", new String[] {"2", "71000079"}).status());
		// Type o returns the reference ID, birth date, plan and beneficiary rows of the policy.
		Object[] d = (Object[]) ((Vector) run("RteSearchData", new String[] {"o", "71000071"}).value()).get(0);
		assertEquals("3100100000001 25200101 N215 Suda", ((String) d[0]).trim() + " " + d[1] + " " + d[2] + " " + at(d[3], 0, 0));
		Object p = run("RteSearchFirstDetail", new String[] {"1", "71000072"}).value();
		assertEquals("w 71000072 Mrs Somsri", at(p, 0, 0) + " " + at(p, 0, 1) + " " + at(p, 0, 2) + " " + at(p, 0, 3));
		Object n = run("RteSearchFirstDetail", new String[] {"2", "Som", "Jai"}).value();
		assertEquals("o71000071 o w71000072", at(n, 0, 0) + at(n, 0, 1) + " " + at(n, 1, 0) + at(n, 1, 1) + " " + at(n, 2, 0) + at(n, 2, 1));
		assertEquals(-1, run("RteSearchFirstDetail", new String[] {"1", "71000079"}).status());
		// Rows for policies found in no master file are removed from both iservicedetail and
		// mailpolicy.
		RteRemoveDeletedData.main(new String[0]);
		assertEquals("71000071 71000071 71000072", col("iservicedetail@insuredocument", "policyNo") + " " + col("mailpolicy@insuredocument", "policyNo"));
	}

	@Test
	void getSearchDataJoinsSendsWithTheirPolicies() throws Exception {
		file("mailpolicy@insuredocument", "policyNo=71000081;e-mail=a@x.th;firstName=Somchai;lastName=Aaa", "policyNo=71000082;e-mail=old@x.th",
				"policyNo=71000082;e-mail=b@x.th;firstName=Somchai;lastName=Jaidee"); // 71000082 moved from old@x.th to b@x.th
		file("mailsend2569@insuredocument", "policyNo=71000081;e-mail=a@x.th;sendDate=25690105;sendStatus=Y",
				"policyNo=71000082;e-mail=b@x.th;sendDate=25690210;sendStatus=N", "policyNo=71000081;e-mail=a@x.th;sendDate=25690301;sendStatus=N");
		// Mode 3 keeps sends between the two dates, so 71000081's later send is left out. Mode 2
		// matches name prefixes and mode 4 an address prefix. A year with no file returns a
		// message.
		Object r = run("RteGetSearchData", new String[] {"3", "2569", "25690101", "25690228"}).value();
		assertEquals("71000081 71000082 2", at(r, 0, 0) + " " + at(r, 1, 0) + " " + ((Vector) r).size());
		assertEquals(2, ((Vector) run("RteGetSearchData", new String[] {"5", "2569", "", ""}).value()).size());
		Vector n = (Vector) run("RteGetSearchData", new String[] {"2", "2569", "Som", "Jai"}).value();
		assertEquals("71000082 1 71000082", at(n, 0, 0) + " " + n.size() + " " + at(run("RteGetSearchData", new String[] {"4", "2569", "b@", ""}).value(), 0, 0));
		assertEquals("can not open file mailsend2570@insuredocument", run("RteGetSearchData", new String[] {"1", "2570", "", ""}).value());
	}

	@Test
	void getDataToPrtCountsSendsByMonthAndRegion() throws Exception {
		file("mailpolicy@insuredocument", "policyNo=71000091;e-mail=a@x.th", "policyNo=71000092;e-mail=b@x.th");
		file("mailsend2569@insuredocument", "policyNo=71000091;e-mail=a@x.th;sendDate=25690105;sendStatus=Y;regionCode=1;premium=000001000",
				"policyNo=71000092;e-mail=b@x.th;sendDate=25690120;sendStatus=N;regionCode=2;premium=000002000",
				"policyNo=71000091;e-mail=a@x.th;sendDate=25690210;sendStatus=Y;regionCode=2;premium=000000500");
		// One row per month from start to end: the month, then count and premium pairs, ending
		// with the month total of 2 mails and 1000 + 2000 = 3000.
		Vector m = (Vector) run("RteGetDataToPrt", new String[] {"1", "256901", "256902"}).value();
		assertEquals("[256901, 1, 1000, 0, 0, 0, 0, 1, 2000, 1, 1000, 1, 2000, 2, 3000]", java.util.Arrays.toString((String[]) m.get(0)));
		assertEquals("256902 1 500", at(m, 1, 0) + " " + at(m, 1, 5) + " " + at(m, 1, 6));
		// Mode 2 lists sends in the date range; row 1 is the later send with its date in field 5.
		Object sent = run("RteGetDataToPrt", new String[] {"2", "25690101", "25691231"}).value();
		assertEquals("71000091 25690210", at(sent, 1, 0) + " " + at(sent, 1, 5));
		assertEquals(-1, run("RteGetDataToPrt", new String[] {"3", "25680101", "25691231"}).status());
	}

	@Test
	void printDueDatePrintsTheWarningsOfEachMailPolicy() throws Exception {
		file("mailpolicy@insuredocument", "policyNo=71000101", "policyNo=71000102");
		file("warn_warnopol255611@receipt", warn("71000101", "25561101", ""), warn("71000101", "25561201", ""), warn("71000103", "25561101", ""));
		// Only warnings of policies in mailpolicy are printed, in file order. 71000102 has none,
		// and 71000103 is not in mailpolicy.
		assertEquals("policyNo : 71000101, dueDate : 25561101\npolicyNo : 71000101, dueDate : 25561201\n", out(() -> RtePrintDueDate.main(new String[0])));
		assertEquals("", out(() -> GetPayBank.main(new String[0])));
	}
}
