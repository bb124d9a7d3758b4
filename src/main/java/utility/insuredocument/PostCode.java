package utility.insuredocument;

/** Tells the province of an address from its post code. */
public class PostCode {

	/** True for a post code of Nakhon Ratchasima (Korat) province, the codes beginning with 30. */
	public static boolean isKorach(String zipCode) {
		return zipCode != null && zipCode.trim().startsWith("30");
	}
}
