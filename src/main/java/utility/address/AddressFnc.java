package utility.address;

/**
 * Lays out an address record (address: house and street; tumbon: sub-district, district and
 * province; zipCode) on the two lines of a letter or card.
 */
public class AddressFnc {

	/** The width of a printed address line. */
	static final int LINE = 64;

	/**
	 * Line 1 holds the address and line 2 the tumbon and the zip code. An address longer than a
	 * line runs on to the start of line 2: broken at its last space within the line when
	 * atSpace, else cut at the line's width.
	 */
	public static String[] format2LineAddress(boolean atSpace, String address, String tumbon, String zipCode) {
		String[] lines = format2LineAddress(atSpace, address, tumbon);
		String zip = zipCode == null ? "" : zipCode.trim();
		if (zip.length() > 0)
			lines[1] = (lines[1] + " " + zip).trim();
		return lines;
	}

	/** The same two lines without the zip code, which the caller adds itself. */
	public static String[] format2LineAddress(boolean atSpace, String address, String tumbon) {
		String line1 = address == null ? "" : address.trim();
		String line2 = tumbon == null ? "" : tumbon.trim();
		if (line1.length() > LINE) {
			int cut = atSpace ? line1.lastIndexOf(' ', LINE) : -1;
			if (cut <= 0)
				cut = LINE;
			line2 = (line1.substring(cut).trim() + " " + line2).trim();
			line1 = line1.substring(0, cut).trim();
		}
		return new String[] {line1, line2};
	}

	/** The two lines without breaking a long address. */
	public static String[] format2LineAddress(String address, String tumbon) {
		return new String[] {address == null ? "" : address.trim(), tumbon == null ? "" : tumbon.trim()};
	}

	/** Two lines: the address, then the sub-district with the zip code, without breaking a long address. */
	public static String[] format2LineAddress(String address, String tumbon, String zipCode) {
		return new String[] {address.trim(), (tumbon.trim() + " " + zipCode.trim()).trim()};
	}
}
