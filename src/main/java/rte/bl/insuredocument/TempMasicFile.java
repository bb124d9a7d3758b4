package rte.bl.insuredocument;

import manit.Layout;
import manit.Masic;
import manit.Mrecord;

/**
 * A temp file built at run time in a temp db (rptservice, insureapp, …) with its own fields and
 * keys, under a new name that is handed to clients.
 */
public class TempMasicFile extends Mrecord {

	private final String db;

	public TempMasicFile(String db, String[] fields, int[] lengths) {
		super(new Layout(fields, lengths));
		this.db = db;
	}

	/** A temp file with the fields of another file's layout; its keys are set with keyField. */
	public TempMasicFile(String db, Layout from) {
		this(db, from.fieldName(), lengths(from));
	}

	private static int[] lengths(Layout from) {
		String[] f = from.fieldName();
		int[] l = new int[f.length];
		for (int i = 0; i < f.length; i++)
			l[i] = from.length(f[i]);
		return l;
	}

	/**
	 * Adds the next key. dup true lets records share its value (a list by code or by user); false
	 * makes it unique, so a second record with the same value is refused (one row a code).
	 */
	public void keyField(boolean dup, boolean descending, String[] fields) {
		layout.addKey(!dup, fields);
	}

	/** Keys are counted as setKey adds them, in order from 0. */
	public void setNoOfKey(int n) {
	}

	public void setKey(int k, boolean dup, boolean descending, String[] fields) {
		keyField(dup, descending, fields);
	}

	/** Creates the file empty under a new name in the temp db and opens it. */
	public void buildTemp() throws Exception {
		String name = Masic.tempName(db);
		Mrecord created = Masic.create(name, layout);
		if (created == null)
			throw new Exception("can't build temp file in " + db);
		created.close();
		attach(name);
	}
}
