/*
 * Resends PDF documents by e-mail and records the outcome in the yearly mailsend file. execute
 * takes an Object array holding the year and a Vector of String arrays, where element 2 is the
 * address and element 3 the pdf name. It opens mailsend<year> and calls sendMail, which mails each
 * entry with its /tmp PDF attached and stamps the matching row. sendMail then reads the sender's
 * mailbox through getResultSendMail, which collects bounced addresses into unrMail via
 * printMessage, and updateMailSend sets those rows back to sendStatus N. The fields data, sendF
 * and unrMail carry state between these steps, so they must run in that order.
 */
package rte.bl.insuredocument.mail;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.mail.PostBox;
import utility.mail.PostMan;
import utility.mail.TLMail;
import utility.support.DateInfo;

public class RteResendMail implements Task {
	Vector data = new Vector();
	private String sender = "document";
	private String subject = M.stou("\u00e3\u00ba\u00e1\u00a8\u00e9\u00a7\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00b6\u00d6\u00a7\u00a1\u00d3\u00cb\u00b9\u00b4\u00aa\u00d3\u00c3\u00d0");
	private String content = M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c0\u00d2\u00c2\u00e3\u00b9\u00e0\u00c7\u00c5\u00d2\u00b7\u00d5\u00e8\u00a1\u00d3\u00cb\u00b9\u00b4 \u00e0\u00be\u00d7\u00e8\u00cd\u00c3\u00d1\u00a1\u00c9\u00d2\u00ca\u00d4\u00b7\u00b8\u00d4\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00b5\u00d2\u00c1\u00e0\u00a7\u00d7\u00e8\u00cd\u00b9\u00e4\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec");
	Mrecord sendF;
	Vector unrMail;
	
	/**
	 * Host and password for the mailbox read in getResultSendMail, fetched from settings when the
	 * object is built.
	 */
	String popServer = manit.Masic.setting("mail.host");
	String popPass = manit.Masic.setting("mail.password");
	
	public Result execute(Object param) {
		try {
			Object obj[] = (Object[])param;
			String year = (String)obj[0];	
			data = (Vector)obj[1];
			sendF = CFile.opens("mailsend" + year + "@insuredocument");
			// Set before the sendF.equal lookups on the address done in sendMail and
			// updateMailSend.
			sendF.start(1);
			sendMail();
			return new Result("RteResendMail SUCCESS!!!",0);
		}catch(Exception e){
			e.printStackTrace(System.out);
			System.out.println("rte err : " + e.getMessage());
			return new Result(e.getMessage(),-1);
		}
	}
	
	void sendMail() throws Exception{
		String[] vt;
		boolean next;
		for(int i=0;i<data.size();i++){
			vt = (String[])data.elementAt(i);
			Vector v = new Vector();
			System.out.println("receiver : " + vt[2]);
			v.add(vt[2]);
			try{
				TLMail m = new TLMail(sender,subject,v);
				m.setContent(content);
				// Takes characters 4 to 11 of the pdf name, so element 3 needs at least 12
				// characters; e.g. ABCD12345678XY gives /tmp/12345678.pdf.
				String v1 = "/tmp/" + vt[3].substring(4,12) + ".pdf";
				System.out.println("pdfpath : " + v1 );	
				m.attachFile(v1);
				new PostMan().sendMail(m);
			}catch(Exception e){
				e.printStackTrace(System.out);
				System.out.println("111111111111111111111111111111111111111111111111112");
				for(next=sendF.equal(vt[2]);next && sendF.get("e-mail").equals(vt[2]);next = sendF.next()){
					if (sendF.get("pdfname").equals(vt[3])){
						sendF.set("sendDate",DateInfo.sysDate());
						if (!sendF.update())throw new Exception("can't update sendDate at resending");
						break;
					}
				}
				continue;
			}
				System.out.println("sendF & reciever compare : " + sendF.equals(vt[2]));
				System.out.println("sendF : " + vt[2]);
				System.out.println("sendF & reciever compare : " + sendF.equals(vt[2]));
				// Scans rows with this address until the e-mail changes and marks the first one
				// with the same pdf name as sent (Y) with today's date.
				for(next=sendF.equal(vt[2]);next && sendF.get("e-mail").equals(vt[2]);next = sendF.next()){
					System.out.println("111111111111111111111111111111111111111111111111112");
					if (sendF.get("pdfname").equals(vt[3])){
						System.out.println("111111111111111111111111111111111111111111111111113");
						sendF.set("sendDate",DateInfo.sysDate());
						sendF.set("sendStatus","Y");
						if (!sendF.update())throw new Exception("can't update sendDate at resending");
						break;
					}
					 
				}
		}
		// Both run after the whole send loop, so every message receiveAllMessage returns is
		// examined.
		getResultSendMail();
		updateMailSend();
	}
	
	void getResultSendMail() throws Exception{
		PostBox p = new PostBox(popServer,sender,popPass);
		Message[]  m = p.receiveAllMessage();
		
		int num = m.length;
		System.out.println("Inbox mail count =" + num);
		System.out.println(
			"-----------------------------------------------------------------------------\n");
		// unrMail is only created here, so updateMailSend depends on this step having run first or
		// it fails on a null vector.
		unrMail = new Vector();
		for (int i = 0; i < num; i++) {
			System.out.println("[" + i + "]");
			printMessage(m[i]);
			System.out.println(
				"-----------------------------------------------------------------------------\n");
		}
	}
	
	public void printMessage(Message m) throws Exception{
		Part p = m;
		Object content = p.getContent();
		// Only multipart messages can add a bounced address; plain or HTML text messages are only
		// printed line by line.
		if (content instanceof Multipart) {
			System.out.println("==== [Multipart Message] ====");
			Multipart mp = (Multipart) content;
			System.out.println("========== multipart get count =========== : " + mp.getCount());
			String unRec ="";
			if (mp.getCount() > 0){
				Part bodyPart = mp.getBodyPart(0); 
				// only a first body part without disposition is scanned, and only when its content
				// is a String.
				if (bodyPart.getDisposition() == null && bodyPart.getContent() instanceof String body){ 
					int cont = body.indexOf("<") + 1;
					boolean unreceive = false;
					// the bounced address is the first <...> token containing '@'
					for(int i=0;i<body.length();i++){
						if (body.substring(i,i+1).equals("<")) unRec = "";
						else if(body.substring(i,i+1).equals(">") 
							&& unRec.indexOf("@") > 0){ 
								unreceive = true; break;
						}
						else{	
							unRec += body.substring(i,i+1);
						}
					}
					System.out.println(" mail unreceive : "+unRec);
					// If no such token is found, unRec may still hold text, but nothing is added.
					if (unreceive)unrMail.add(unRec);
					return;
				}
			}
		} else {
			String contentType = m.getContentType();
			System.out.println(">>>CONTENT TYPE: " + contentType);
			if (contentType.startsWith("text/plain")
				|| contentType.startsWith("text/html")) {
				InputStream is = p.getInputStream();
				BufferedReader reader =
					new BufferedReader(new InputStreamReader(is));
				try {
					String thisLine = reader.readLine();
					while (thisLine != null) {
						System.out.println(">>" + thisLine);
						thisLine = reader.readLine();
					}
				} finally {
					reader.close();
				}
			}
		}
	}
	
	void updateMailSend() throws Exception{
		String[] vt;
		System.out.println("333333333333333333333333333333333333333333333333333");
		for(int i=0;i<unrMail.size();i++){
			String mailR = (String)unrMail.elementAt(i);
			for(int j=0;j<data.size();j++){
				vt = (String[])data.elementAt(j);
				System.out.println("mailR : " + mailR);
				System.out.println("dataR : " + vt[2]);
				// The bounced address is compared with the trimmed entry, while the sendF lookup
				// below uses the untrimmed value.
				if (mailR.equals(vt[2].trim())){
					// Unlike the loops in sendMail this one has no break, so every row with that
					// address and pdf name is reset to N with today's date.
					for(boolean next=sendF.equal(vt[2]);next && sendF.get("e-mail").equals(vt[2]);next = sendF.next()){
						if (sendF.get("pdfname").equals(vt[3])){
							sendF.set("sendDate",DateInfo.sysDate());
							sendF.set("sendStatus","N");
							if (!sendF.update())throw new Exception("can't update resend after sendmail!!!");
						}
					}
				}
			}
		}
	}
}
