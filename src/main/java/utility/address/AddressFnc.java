package utility.address;

/** Addresses laid out for letters. */
public class AddressFnc {

	/** Two lines: the house address, then the sub-district with the zip code. */
	public static String[] format2LineAddress(String address, String tumbon, String zipCode) {
		return new String[] {address.trim(), (tumbon.trim() + " " + zipCode.trim()).trim()};
	}
}
