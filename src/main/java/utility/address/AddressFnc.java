package utility.address;

/** Addresses laid out for letters and cards. */
public class AddressFnc {

	/**
	 * The two lines of an address: the house address, then the sub-district line, each trimmed.
	 * The flag is the callers' choice of form for cards (true) or letters (false); both print the
	 * address and the sub-district on a line each.
	 */
	public static String[] format2LineAddress(boolean card, String address, String tumbon) {
		return new String[] {address == null ? "" : address.trim(), tumbon == null ? "" : tumbon.trim()};
	}
}
