package utility.service;

import manit.Masic;
import manit.Mrecord;

/** The banks that collect premiums by account debit, bankinfo@fnapaybank. */
public class UtilityPayBank {

	/** The standard name of the bank, trimmed; "" for a bank code that the file lacks. */
	public static String getStdBankName(String bankCode) {
		Mrecord bank = Masic.opens("bankinfo@fnapaybank");
		if (bank == null || bankCode == null || !bank.equal(bankCode))
			return "";
		return bank.get("bankName").trim();
	}
}
