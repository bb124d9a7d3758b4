package utility.mail;

import java.util.Properties;

import javax.mail.Session;
import javax.mail.Transport;

import manit.Masic;

/** Sends mail through the SMTP server of the settings (mail.host, mail.smtp.port). */
public class PostMan {

	public void sendMail(TLMail mail) throws Exception {
		Properties p = new Properties();
		p.setProperty("mail.smtp.host", Masic.setting("mail.host"));
		p.setProperty("mail.smtp.port", Masic.setting("mail.smtp.port"));
		Session session = Session.getInstance(p, null);
		Transport.send(mail.message(session));
	}
}
