package utility.cfile;

import java.util.ArrayList;
import java.util.List;

import manit.Layout;
import manit.Record;

/**
 * A temp file held in memory: records of a layout given by field names and widths (or taken from
 * a record), added with add() and read back in the order of key 0 with first()/next().
 */
public class TempFile extends Record {

	private final List<byte[]> rows = new ArrayList<>();
	private String[][] keys = new String[0][];
	private int at = -1;

	public TempFile(String[] fields, int[] lengths) {
		super(new Layout(fields, lengths));
	}

	/** A temp file of the same fields as the record's file. */
	public TempFile(Record rec) {
		super(new Layout(rec.layout().fieldName(), widths(rec.layout())));
	}

	private static int[] widths(Layout l) {
		String[] f = l.fieldName();
		int[] w = new int[f.length];
		for (int i = 0; i < f.length; i++)
			w[i] = l.length(f[i]);
		return w;
	}

	public void setNoOfKey(int n) {
		String[][] k = new String[n][];
		System.arraycopy(keys, 0, k, 0, Math.min(n, keys.length));
		keys = k;
	}

	public void setKey(int k, String[] fields) {
		if (k >= keys.length)
			setNoOfKey(k + 1);
		keys[k] = fields.clone();
	}

	private String keyOf(byte[] rec) {
		if (keys.length == 0 || keys[0] == null)
			return "";
		Record r = new Record(layout);
		r.putBytes(rec);
		StringBuilder s = new StringBuilder();
		for (String f : keys[0])
			s.append(r.get(f));
		return s.toString();
	}

	/** Clears the record buffer for a new record. */
	public void newRecord() {
		set(' ');
	}

	/** Takes the fields of rec that this file has by the same name. */
	public void copyRecord(Record rec) {
		String[] own = layout.fieldName();
		for (String f : rec.layout().fieldName())
			for (String o : own)
				if (o.equals(f))
					set(f, rec.get(f));
	}

	/** The record in the buffer: the one last read, or the one being made. */
	public Record tempRecord() {
		return copy();
	}

	/** Adds the buffer as a record after those with a key not greater than its own. */
	public boolean add() {
		byte[] rec = getBytes();
		String k = keyOf(rec);
		int i = rows.size();
		while (i > 0 && keyOf(rows.get(i - 1)).compareTo(k) > 0)
			i--;
		rows.add(i, rec);
		return true;
	}

	public long fileSize() {
		return rows.size();
	}

	public boolean first() {
		at = -1;
		return next();
	}

	public boolean next() {
		if (at + 1 >= rows.size())
			return false;
		putBytes(rows.get(++at));
		return true;
	}
}
