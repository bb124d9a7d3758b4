package utility.insuredocument;

/**
 * The kinds of change documents kept in the warehouse and the departments that file them.
 */
public class DocsInfo {

	private DocsInfo() {
	}

	/**
	 * {code, description} of each kind of change document; its subtitle code (hcode) is "A"
	 * followed by the code.
	 */
	public static final String[][] doc_string = {
		{"1", "Delegate and irrevocable beneficiary"},
		{"2", "Policy change"},
		{"3", "Master change"},
		{"4", "Policy close"},
		{"5", "Change of name"},
		{"6", "Rider offer response"},
		{"7", "Other documents"},
		{"8", "Board approval"},
		{"9", "Deposit condition pay"},
	};

	/** A department followed by the departments that took over its documents. */
	static final String[][] NEW_DEPT = {
		{"1310", "1311", "1312", "1313", "1314", "1315", "1317"},
	};

	/** The department and every department that now files its documents; the department alone when none does. */
	public static String[] getAllNewDept(String dept) {
		for (String[] d : NEW_DEPT)
			if (d[0].equals(dept))
				return d.clone();
		return new String[] {dept};
	}
}
