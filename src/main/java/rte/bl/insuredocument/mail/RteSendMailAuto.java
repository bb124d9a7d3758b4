/*
 * Emails warning notices as PDFs for policies due seven days after the system date, logs each
 * send, and afterwards marks bounced sends. execute sets dueDate, and getMail builds one String[]
 * per notice from the mailpolicy and warning files, taking the PDF path from GenWarnPrintingPDF.
 * sendMail mails each notice and calls insertMailSend to copy the PDF and write a log row. After
 * the loop it waits, then calls getNewResultSendMail, which reads the sender's mailbox for failure
 * notices and flips the matching log rows to "N". The send and run records are opened in sendMail
 * before insertMailSend and getNewResultSendMail use them; master is opened in getMail before
 * checkDueDate reads it.
 */
package rte.bl.insuredocument.mail;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.mail.Part;

import manit.M;
import manit.MasicOutputStream;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.mail.GAttachFile;
import utility.mail.GMessage;
import utility.mail.PostBox;
import utility.mail.PostMan;
import utility.mail.TLMail;
import utility.prename.Prename;
import utility.support.DateInfo;

public class RteSendMailAuto implements Task {

	private String popServer = "mail.insurer.example";

	private String sender = "document@insurer.example";

	private String popPass = "YOUR_POP_PASSWORD";

	

	private String subject = M.stou("\u00e3\u00ba\u00e1\u00a8\u00e9\u00a7\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00b6\u00d6\u00a7\u00a1\u00d3\u00cb\u00b9\u00b4\u00aa\u00d3\u00c3\u00d0");

	private String content = M

			.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c0\u00d2\u00c2\u00e3\u00b9\u00e0\u00c7\u00c5\u00d2\u00b7\u00d5\u00e8\u00a1\u00d3\u00cb\u00b9\u00b4 \u00e0\u00be\u00d7\u00e8\u00cd\u00c3\u00d1\u00a1\u00c9\u00d2\u00ca\u00d4\u00b7\u00b8\u00d4\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00b5\u00d2\u00c1\u00e0\u00a7\u00d7\u00e8\u00cd\u00b9\u00e4\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\n\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7 \u00cf \u00a2\u00cd\u00cd\u00c0\u00d1\u00c2\u00cb\u00d2\u00a1\u00b7\u00e8\u00d2\u00b9\u00e4\u00b4\u00e9\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00b4\u00d1\u00a7\u00a1\u00c5\u00e8\u00d2\u00c7\u00e1\u00c5\u00e9\u00c7\n\u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8 : \u00cb\u00d2\u00a1\u00b7\u00e8\u00d2\u00b9\u00c1\u00d5\u00a1\u00d2\u00c3\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00e1\u00bb\u00c5\u00a7\u00cd\u00d5\u00e0\u00c1\u00c5 \u00a1\u00c3\u00d8\u00b3\u00d2\u00e1\u00a8\u00e9\u00a7\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7 \u00cf \u00e0\u00be\u00d7\u00e8\u00cd\u00a1\u00d2\u00c3\u00a8\u00d1\u00b4\u00ca\u00e8\u00a7\u00b7\u00d5\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7\n\u00e2\u00b7\u00c3. 0 2000 0000 \u00b5\u00e8\u00cd 1000");

	

	/**
	 * Send log with one row per attempted mail, opened in sendMail.
	 */
	private Mrecord send;

	/**
	 * Holds the running number used to name each stored PDF copy; only its last row is read and
	 * written.
	 */
	private Mrecord run;

	private Mrecord master;

	/**
	 * Set by DateInfo.nextDay to seven days after the system date; it picks both the warning files
	 * and the rows to mail.
	 */
	String dueDate;



	/**
	 * The argument is ignored; each run works only from the system date.
	 */
	public Result execute(Object arg0) {

		try {

			dueDate = DateInfo.nextDay(DateInfo.sysDate(),7);

			System.out.println("dueDate : " + dueDate);

			sendMail(getMail());

			return new Result("", 0);

		} catch (Exception e) {

			e.printStackTrace(System.out);

			return new Result(e.getMessage(), -1);

		}

	}
	
	
	public void sendMail(Vector vAll)throws Exception{

		

		// The log file name carries the first four characters of the system date, so each distinct
		// value of that prefix gets its own file.
		send = CFile.openbuild("mailsend"

				+ DateInfo.sysDate().substring(0, 4) + "@insuredocument");

		run = CFile.openbuild("runmail@insuredocument"); // keep running

		System.out.println("vector size to send mail : " + vAll.size());

		for (int i = 0; i < vAll.size(); i++) {

			// Row layout from getMail: 0 e-mail, 1 PDF path, 2 policy number, 3 pay period, 4
			// premium, 5 zip code.
			String[] st = (String[]) ((String[]) vAll.elementAt(i));

			

			Vector ve = new Vector();

			System.out.println("receiver : " + st[0]);

			ve.add(st[0]); // receiver

			// A failure for one receiver is logged with status "N" and the loop moves on, so one
			// bad address or attachment does not stop the batch.
			try {

				TLMail mail = new TLMail(sender, subject, ve);

				mail.setContent(content);

				System.out.println("pdfpath : " + st[1]);

				mail.attachFile(st[1]); // pdfPath

				PostMan p = new PostMan();

				p.sendMail(mail);

			} catch (Exception e) {

				e.printStackTrace(System.out);

				System.out.println("error !! : " + e.getMessage());

				// insert not send in send mail file and continue this loop

				insertMailSend(st[2], st[3], st[0], st[4], st[5], st[1], "N"); // policyNo,payperiod,mail,premium,zipCode,PdfPath

				continue;

			}

			

			System.out.println("------------------1 : " + st[0]);

			System.out.println("------------------2 : " + st[1]);

			System.out.println("------------------3 : " + st[2]);

			System.out.println("------------------4 : " + st[3]);

			System.out.println("------------------5 : " + st[4]);

			System.out.println("------------------6 : " + st[5]);

			// Reaching here means only that PostMan.sendMail returned without an exception; later
			// bounces are handled by getNewResultSendMail.
			insertMailSend(st[2], st[3], st[0], st[4], st[5], st[1], "Y"); // policyNo,payperiod,mail,premium,zipCode,PdfPath

		}

		System.out.println("===========In SimpleReceiver===========");

	

		// Waits mail.bounce.wait ms (500000, about 8.3 minutes) before reading the mailbox, so
		// delivery-failure notices can arrive first.
		Thread.sleep(Long.parseLong(manit.Masic.setting("mail.bounce.wait")));

		// Bounce handling reuses the send record opened above, so it has to follow the loop within
		// the same call.
		getNewResultSendMail();

	}

	

	// insrtMailSend(policyNo,payperiod,receiver,premium,zipCode,PdfPath,sendStatus)

	void insertMailSend(String polNo, String payPeriod, String receiver,

			String port, String zipCode, String PdfName, String status)

			throws Exception {

		// get Running Number with year and series number

		String newrun1 = DateInfo.sysDate().substring(2, 4) + "000000";

		// With no running row yet, the base is the two-digit year plus "000000". Otherwise the
		// current two-digit year replaces the first two characters of the last running, so the
		// six-digit serial carries over: a last running "XX000041" gives year + "000041" before
		// M.addnum.
		if (run.last())

			newrun1 = DateInfo.sysDate().substring(2, 4)

					+ run.get("running").substring(2);

		

		String newrun = M.addnum(newrun1, "00000001"); // newrun is next running

		System.out.println("running --------- : " + newrun);

		

		// The copy's name joins "smlw", the policy number and the new running, so two sends of the
		// same policy get distinct files.
		String pathPdfName = "smlw" + polNo + newrun + ".pdf@insuredocument";

		System.out.println("pdf file : " + pathPdfName);

		

		// The PDF is copied into insuredocument before the log row is written; fIn.available() is
		// taken as the whole file size for a single read.
		MasicOutputStream fOut = new MasicOutputStream(pathPdfName);

		FileInputStream fIn = new FileInputStream(PdfName);

		byte fileBytes[] = new byte[fIn.available()];

		fIn.read(fileBytes);

		fIn.close();

		

		fOut.write(fileBytes);

		fOut.close();

		

		send.set("policyNo", polNo);

		send.set("payPeriod", payPeriod);

		send.set("e-mail", receiver);

		send.set("sendStatus", status);

		send.set("sendDate", DateInfo.sysDate());

		send.set("page", "");

		// Fixed user ID for this automatic job.
		send.set("userID", "9009999");

		send.set("premium", port);

		// An empty zip code is logged with an empty regionCode. getRegion throws on any other zip
		// code that is not 5 characters. The PDF copy is already written by then, but no log row is
		// inserted and the running number is not advanced.
		send.set("regionCode", zipCode.trim().length() == 0 ? "" : getRegion(zipCode));

		send.set("pdfname", pathPdfName);

		send.set("remark", "");

		

		if (!send.insert())

			throw new Exception("Can't Insert in SendMail file");

		// The running row is updated in place once it exists and inserted only when the file is
		// empty.
		if (run.last()) {

			run.set("running", newrun);

			if (!run.update())

				throw new Exception("Can't update running number");

		} else {

			run.set("running", newrun);

			if (!run.insert())

				throw new Exception("Can't insert running number");

		}

	}

	Vector getMail() throws Exception {

		Mrecord mailFile = CFile.opens("mailpolicy@insuredocument");

		String s = dueDate.substring(0, 6) + "@receipt";

		Mrecord tWarn = CFile.opens("warn_warnopol" + s);

		Mrecord name = CFile.opens("warn_nameord" + s);

		Mrecord address = CFile.opens("warn_address" + s);

		master = CFile.opens("ordmast@mstpolicy");

		tWarn.start(1);

		Vector v = new Vector();

		boolean got = mailFile.first();

		while (got) {

			String policyNo = mailFile.get("policyNo");

			if (mailFile.get("useMail").equals("Y")) {

				// Falls back from warnopol through warnbpol and warnppol to warnupol until
				// great(policyNo) lands on a row of this policy; warnupol is taken without that
				// check.
				if (!tWarn.great(policyNo)

						|| !tWarn.get("policyNo").equals(policyNo)) {

					tWarn = CFile.opens("warn_warnbpol" + s);

					tWarn.start(1);

					if (!tWarn.great(policyNo)

							|| !tWarn.get("policyNo").equals(policyNo)) {

						tWarn = CFile.opens("warn_warnppol" + s);

						tWarn.start(1);

						if (!tWarn.great(policyNo)

								|| !tWarn.get("policyNo").equals(policyNo)) {

							tWarn = CFile.opens("warn_warnupol" + s);

							tWarn.start(1);

						}

					}

				}

				boolean got2 = tWarn.great(policyNo);

				while (got2 & tWarn.get("policyNo").equals(policyNo)) {

					// A warning row is mailed only when its dueDate equals the target date and
					// checkDueDate passes for the policy.
					if (tWarn.get("dueDate").equals(dueDate) && checkDueDate(policyNo)) {

						Record r = null;

						String name1 = "";

						// A missing name or address leaves name1 empty, the address lines null and
						// the zip code empty; insertMailSend then logs an empty region.
						if (name.equal(mailFile.get("policyNo")))

							name1 = Prename.getAbb(name.get("preName"))

									+ name.get("firstName") + " "

									+ name.get("lastName");

						String[] txt = new String[2];

						String zipCode = "";

						if (address.equal(policyNo)) {

								txt = AddressFnc.format2LineAddress(address.get("address"),

												address.get("tumbon"), address

														.get("zipCode"));

								zipCode = address.get("zipCode");

						}

						System.out.println("true condition !!! ");

						// The copied warning row is passed to GenWarnPrintingPDF together with the
						// name, the address lines and the array from getPayBank.
						r = tWarn.copy();

						String pathPdfFile = new GenWarnPrintingPDF(r, name1,txt, getPayBank(r.get("policyNo"))).getFileName();

						String payPeriod = tWarn.get("payPeriod");

						String premium = tWarn.get("premium");

						System.out.println("pdfname : " + pathPdfFile);

						v.addElement(new String[] { mailFile.get("e-mail"), pathPdfFile, policyNo, payPeriod, premium, zipCode }); // PDFfile, to run mail
					}

					got2 = tWarn.next();

				}

			}

			got = mailFile.next();

		}

		System.out.println("e-mail size : " + v.size());

		return v;

	}

	

	/**
	 * Returns false if any ordmast row, from the one master.equal lands on up to the first row
	 * with another policy number, has a dueDate that M.cmps ranks above the target dueDate.
	 * Returns true when the policy has no such row or no row at all.
	 */
	boolean checkDueDate(String polNo) {

		boolean check = true;

		boolean got = master.equal(polNo);

		while (got && master.get("policyNo").equals(polNo)) {

			if (M.cmps(master.get("dueDate"), dueDate) > 0)

				check = false;

			got = master.next();

		}

		return check;

	}

	

	/**
	 * Returns {bank code, bank name, dueDate}. A paybanktype key of policyNo + "Y" fills the first
	 * two from bankpolicy and bankinfo; a key of policyNo + "A" with a creditpolicy row fills only
	 * the third. Otherwise all three stay empty.
	 */
	private String[] getPayBank(String policyNo) throws Exception {

		// ========== function getPayBank start ==========

		String[] sz = new String[3]; // 0 = bank code 1 = bank name 2 = due date for billy

		sz[0] = ""; // for paybank

		sz[1] = ""; // for paybank

		sz[2] = ""; // for billy

		Mrecord payBankType = CFile.opens("paybanktype@fnapaybank");

		Mrecord bank = CFile.opens("bankpolicy@fnapaybank");

		Mrecord bankName = CFile.opens("bankinfo@fnapaybank");

		Mrecord billyBank = CFile.opens("creditpolicy@fnapaybank");

		if (payBankType.equal(policyNo + "Y")) { // check paybank

			boolean got = bank.equal(policyNo);

			if (got)

				if (bankName.equal(bank.get("bankCode"))) {

					sz[0] = bank.get("bankCode");

					sz[1] = bankName.get("bankName");

				}

		} else if (payBankType.equal(policyNo + "A")) { // check billy bank

			boolean got = billyBank.equal(policyNo);

			if (got)

				sz[2] = dueDate;

		}

		return sz;

		// ========== function getPayBank end ==========

	}

	/**
	 * Returns "1" when M.cmps puts the first two characters at or below "12" and "2" otherwise. A
	 * zip code that is not five characters after trimming, such as "1010", throws.
	 */
	String getRegion(String zipCode) throws Exception {

		String region = "";

		if (zipCode.trim().length() != 5)

			throw new Exception("zipcode error");

		if (M.cmps(zipCode.substring(0, 2), "12") <= 0)

			region = "1";

		else

			region = "2";

		return region;

	}

	

	/**
	 * Reads every message in the sender's mailbox and uses only those whose trimmed subject is
	 * exactly the failure-notice text. Each attachment on those messages whose name is longer than
	 * eight characters contributes its first eight characters as a policy number.
	 */
	void getNewResultSendMail()	throws Exception{//get mail which sand mail fail and change status in sendMailFile

			

		Vector vPol = new Vector();

		

		PostBox b = new PostBox("document@insurer.example");

		GMessage[] meg = b.receiveAllMessage();//get all mail in box

		

		String subject = "Delivery Status Notification (Failure)";

		System.out.println("---------- box of sender size : "+ meg.length);

		for(int i=0;i<meg.length;i++){

			

			if(!subject.equals(meg[i].getSubject().trim()))continue;

				

				List lAttach = meg[i].getAttachFile();

				for (Iterator it = lAttach.iterator(); it.hasNext();) {

					GAttachFile a = (GAttachFile) it.next();

	

					String fileName = a.getFileName();

					if(fileName.length()>8){

						fileName = fileName.substring(0,8);//split .pdf for get only policyNo

						vPol.add(fileName);

					}

					System.out.println("---------------- policyNo not receive sendMail : "+fileName);

				}

		}

		System.out.println("unreceive policy size : "+vPol.size());

		// Only log rows for that policy with today's sendDate are set to "N", so failure notices
		// for earlier days' mail leave older rows unchanged.
		for(int i=0;i<vPol.size();i++){

			String p = (String)vPol.elementAt(i);

			//search in send mail file

			boolean got1 = send.equal(p);

			while(got1 && send.get("policyNo").equals(p)){

				if(send.get("sendDate").equals(DateInfo.sysDate())){

					send.set("sendStatus","N");

					send.update();

					System.out.println("unreceive mail policyNo : "+p);

				}

				got1 = send.next();

			}

		}

	}

	

//	this is for save message to file

	void save(Part part,String attachPathName)throws Exception{

		System.out.println(" ====== save ??? ======");

		FileOutputStream fOut = new FileOutputStream(attachPathName);

		byte temp[] = new byte[part.getInputStream().available()];

		System.out.println(".."+new String(temp));

		fOut.write(temp);

		fOut.close();

		System.out.println("..................");

	}

	

	/**
	 * Runs execute once outside the task runner and prints the message of a failed Result.
	 */
	public static void main(String[] args) throws Exception{
//		 this main for call rte test

		  Result r1 = new RteSendMailAuto().execute(new Object[]{""});

		  if(r1.status()!=0){ System.out.println("Error : "+(String)r1.value()); }

	}


	
	
	
}
