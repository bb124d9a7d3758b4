package utility.mail;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

/** A message read from a PostBox, kept whole after the box is closed. */
public class GMessage extends MimeMessage {

	GMessage(MimeMessage source) throws Exception {
		super(source);
	}

	/** The attached files, also those of a message that this one carries (a returned mail). */
	public List getAttachFile() throws Exception {
		List<GAttachFile> files = new ArrayList<>();
		collect(this, files);
		return files;
	}

	private static void collect(Part p, List<GAttachFile> files) throws Exception {
		Object c = p.getContent();
		if (c instanceof Multipart) {
			Multipart mp = (Multipart) c;
			for (int i = 0; i < mp.getCount(); i++)
				collect(mp.getBodyPart(i), files);
		} else if (c instanceof Part) {
			collect((Part) c, files);
		} else if (p.getFileName() != null) {
			files.add(new GAttachFile(p.getFileName(), p.getInputStream().readAllBytes()));
		}
	}
}
