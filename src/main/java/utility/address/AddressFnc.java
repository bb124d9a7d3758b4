package utility.address;

import manit.M;

/** Addresses as printed on letters. */
public class AddressFnc {

	/**
	 * An address in two lines: the first is the address itself, the second the tumbon (sub-district
	 * and district) followed by the zip code. With unicode the lines are turned from the data's
	 * charset into Unicode.
	 */
	public static String[] format2LineAddress(boolean unicode, String address, String tumbon, String zipCode) {
		String line1 = address.trim();
		String line2 = (tumbon.trim() + " " + zipCode.trim()).trim();
		if (unicode)
			return new String[] {M.stou(line1), M.stou(line2)};
		return new String[] {line1, line2};
	}
}
