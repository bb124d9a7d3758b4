package utility.address;

/** Formats a stored address for letters and lists. */
public class AddressFnc {

	/** The address as two lines: the house and street part, then the sub-district part. */
	public static String[] format2LineAddress(String address, String tumbon) {
		return new String[] { address == null ? "" : address.trim(), tumbon == null ? "" : tumbon.trim() };
	}
}
