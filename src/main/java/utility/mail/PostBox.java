package utility.mail;

import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

import manit.Masic;

/**
 * A mailbox read by POP3 on the port of the settings (mail.pop3.port). The messages are read
 * whole and left in the box.
 */
public class PostBox {

	final String host, user, password;

	public PostBox(String host, String user, String password) {
		this.host = host;
		this.user = user;
		this.password = password;
	}

	/** The box of an address on the mail server of the settings, with the password of the settings. */
	public PostBox(String address) {
		this(Masic.setting("mail.host"), address, Masic.setting("mail.password"));
	}

	/** Every message in the inbox, oldest first. */
	public GMessage[] receiveAllMessage() throws Exception {
		Session session = Session.getInstance(new Properties(), null);
		Store store = session.getStore("pop3");
		store.connect(host, Integer.parseInt(Masic.setting("mail.pop3.port")), user, password);
		try {
			Folder inbox = store.getFolder("INBOX");
			inbox.open(Folder.READ_ONLY);
			try {
				Message[] m = inbox.getMessages();
				GMessage[] r = new GMessage[m.length];
				for (int i = 0; i < m.length; i++)
					r[i] = new GMessage((MimeMessage) m[i]);
				return r;
			}
			finally {
				inbox.close(false);
			}
		}
		finally {
			store.close();
		}
	}
}
