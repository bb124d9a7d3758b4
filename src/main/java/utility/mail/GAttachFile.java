package utility.mail;

/** A file attached to a GMessage: its name and bytes. */
public class GAttachFile {

	private final String fileName;
	final byte[] data;

	GAttachFile(String fileName, byte[] data) {
		this.fileName = fileName;
		this.data = data;
	}

	public String getFileName() {
		return fileName;
	}
}
