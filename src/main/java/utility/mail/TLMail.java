package utility.mail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/** A mail to send with PostMan: sender, subject, receivers (addresses), a text and attached files. */
public class TLMail {

	final String sender;
	final String subject;
	final Vector receivers;
	String content = "";
	final List<String> files = new ArrayList<>();

	public TLMail(String sender, String subject, Vector receivers) {
		this.sender = sender;
		this.subject = subject;
		this.receivers = receivers;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** Attaches a file by its path; a file that is not there fails here. */
	public void attachFile(String path) throws Exception {
		if (!new File(path).isFile())
			throw new Exception("no file to attach : " + path);
		files.add(path);
	}

	/** The mail as a MIME message in UTF-8: the text, then each file under its own name. */
	MimeMessage message(Session session) throws Exception {
		MimeMessage m = new MimeMessage(session);
		m.setFrom(new InternetAddress(sender));
		for (Object r : receivers)
			m.addRecipient(Message.RecipientType.TO, new InternetAddress(r.toString().trim()));
		m.setSubject(subject, "UTF-8");
		MimeMultipart body = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText(content, "UTF-8");
		body.addBodyPart(text);
		for (String f : files) {
			MimeBodyPart a = new MimeBodyPart();
			a.attachFile(f);
			body.addBodyPart(a);
		}
		m.setContent(body);
		return m;
	}
}
