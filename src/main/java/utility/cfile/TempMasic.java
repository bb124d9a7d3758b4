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

	/** Callers call it outside any try (RtePolicyScan), so a failure comes as an unchecked exception. */
	public void buildTemp(String db) {
		String name = Masic.tempName(db);
		Mrecord created = Masic.create(name, layout);
		if (created == null)
			throw new IllegalStateException("can't build temp file in " + db);
		try {
			created.close();
			attach(name);
		}
		catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The open file itself. */
	public Mrecord file() {
		return this;
	}
}
