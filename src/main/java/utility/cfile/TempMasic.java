package utility.cfile;

import manit.Layout;
import manit.Masic;
import manit.Mrecord;

/** A temp file with typed fields and keys, built under a new name in a temp db. */
public class TempMasic extends Mrecord {

	public TempMasic(String[] fields, char[] types, int[] lengths) {
		super(new Layout(fields, types, lengths));
	}

	/** Keys are counted as setKey adds them, in order from 0. */
	public void setNoOfKey(int n) {
	}

	/** Adds key k; records with equal keys are all kept. */
	public void setKey(int k, String[] fields) {
		layout.addKey(false, fields);
	}

	/** Builds the file under a new name in db; a db that can't be written throws IllegalStateException. */
	public void buildTemp(String db) {
		String name = Masic.tempName(db);
		try {
			if (Masic.create(name, layout) == null)
				throw new java.io.IOException("can't build temp file in " + db);
			attach(name);
		}
		catch (java.io.IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** The open file itself. */
	public Mrecord file() {
		return this;
	}
}
