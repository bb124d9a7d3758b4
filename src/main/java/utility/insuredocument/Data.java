package utility.insuredocument;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

/**
 * The parts of the document office's branch network: the head office (HOF), the capital (CPT) and
 * the five regions (MID, EST, NOR, ESN, SOU). Each department belongs to one part, as listed in
 * partbranch@commontable (part, branch code, branch name). A part's list holds one row
 * {branch code, branch name} a department, in code order.
 */
public class Data {

	public static final String[][] HeadOffice_CODE = isPartCode("HOF");
	public static final String[][] Capital_CODE = isPartCode("CPT");
	public static final String[][] MID_Code = isPartCode("MID");
	public static final String[][] EST_Code = isPartCode("EST");
	public static final String[][] NOR_Code = isPartCode("NOR");
	public static final String[][] ESN_Code = isPartCode("ESN");
	public static final String[][] SOU_Code = isPartCode("SOU");

	/** The regions that together make "REG", in the order the reports list them. */
	static final String[] REGIONS = { "MID", "EST", "NOR", "ESN", "SOU" };

	/** The rows {branch code, branch name} of one part; an unknown part has none. */
	public static String[][] isPartCode(String partCode) {
		Vector<String[]> rows = new Vector<String[]>();
		Mrecord parts = Masic.opens("partbranch@commontable");
		if (parts != null && partCode != null) {
			String part = partCode.trim();
			for (boolean ok = parts.equal(part); ok && parts.get("part").trim().equals(part); ok = parts.next())
				rows.add(new String[] { parts.get("branch").trim(), parts.get("branchName").trim() });
			parts.close();
		}
		return rows.toArray(new String[rows.size()][]);
	}

	/** The rows of all five regions. */
	public static String[][] getAllREG() {
		Vector<String[]> rows = new Vector<String[]>();
		for (int i = 0; i < REGIONS.length; i++) {
			String[][] part = isPartCode(REGIONS[i]);
			for (int j = 0; j < part.length; j++)
				rows.add(part[j]);
		}
		return rows.toArray(new String[rows.size()][]);
	}

	/** The branch codes of the head office. */
	public static String[] getHOfficeBranch() {
		return codes(isPartCode("HOF"));
	}

	/** The branch codes of the capital. */
	public static String[] getCapitalBranch() {
		return codes(isPartCode("CPT"));
	}

	public static boolean isCapitalBranch(String code) {
		return has(getCapitalBranch(), code);
	}

	public static boolean isHeadOffic(String code) {
		return has(getHOfficeBranch(), code);
	}

	static String[] codes(String[][] rows) {
		String[] codes = new String[rows.length];
		for (int i = 0; i < rows.length; i++)
			codes[i] = rows[i][0];
		return codes;
	}

	static boolean has(String[] codes, String code) {
		for (int i = 0; code != null && i < codes.length; i++)
			if (codes[i].equals(code.trim()))
				return true;
		return false;
	}
}
