// Stand-in for the manit platform: an open Masic file with its record buffer and a cursor on one key.
package manit;

import java.io.File;
import java.util.List;

public class Mrecord extends Record {

	/** lastError() codes: 0 done; the others tell what the last call met. */
	public static final int NOT_FOUND = 1, DUPLICATE = 2, NO_CURRENT = 3, IO = 4, NOT_OPEN = 5;

	protected MasicFile file;
	protected String name;
	private int key;
	private MasicFile.Row current;
	private int error;

	protected Mrecord(Layout layout) {
		super(layout);
	}

	/** Opens the file name@db on this record; the file must exist. */
	protected void attach(String fullName) throws java.io.IOException {
		File p = Masic.path(fullName);
		if (!p.isFile())
			throw new java.io.FileNotFoundException(fullName);
		name = fullName;
		file = MasicFile.get(p);
		file.refresh();
		layout = file.layout;
		data = new byte[layout.size];
		java.util.Arrays.fill(data, (byte) ' ');
	}

	public String name() {
		return name;
	}

	public Record record() {
		return copy();
	}

	public int lastError() {
		return error;
	}

	/** Picks key k for the cursor calls; false when the file has no such key. */
	public boolean start(int k) {
		key = k;
		return k >= 0 && k < Math.max(1, layout.keys.size());
	}

	public boolean start(short k) {
		return start((int) k);
	}

	public long fileSize() {
		synchronized (file) {
			if (!fresh())
				return 0;
			return file.rows.size();
		}
	}

	private boolean fresh() {
		if (file == null) {
			error = NOT_OPEN;
			return false;
		}
		try {
			file.refresh();
			return true;
		}
		catch (java.io.IOException e) {
			error = IO;
			return false;
		}
	}

	private String keyOf(byte[] rec) {
		return layout.keys.isEmpty() ? "" : layout.key(key, rec);
	}

	private boolean land(MasicFile.Row r) {
		if (r == null) {
			error = NOT_FOUND;
			return false;
		}
		current = r;
		data = r.data.clone();
		error = 0;
		return true;
	}

	/** The first row in key order (the last, when mode is below 0) whose key compares with s as mode wants. */
	private MasicFile.Row seek(String s, int mode) {
		List<MasicFile.Row> rows = file.order(key);
		if (mode < 0) {
			for (int i = rows.size() - 1; i >= 0; i--) {
				int c = keyOf(rows.get(i).data).compareTo(s);
				if (c < 0 || (mode == -2 && c == 0))
					return rows.get(i);
			}
			return null;
		}
		for (MasicFile.Row r : rows) {
			String k = keyOf(r.data);
			int c = k.compareTo(s);
			if (mode == 0 && c >= 0)
				return k.startsWith(s) ? r : null;
			if ((mode == 2 && c >= 0) || (mode == 1 && c > 0))
				return r;
		}
		return null;
	}

	private boolean find(String s, int mode) {
		synchronized (file == null ? this : file) {
			return fresh() && land(seek(s, mode));
		}
	}

	/** The first record whose key starts with s. */
	public boolean equal(String s) {
		return find(s, 0);
	}

	/** The first record whose key is s or sorts after it. */
	public boolean equalGreat(String s) {
		return find(s, 2);
	}

	/** The first record whose key sorts after s; a key that only starts with s sorts after it. */
	public boolean great(String s) {
		return find(s, 1);
	}

	/** The last record whose key sorts before s. */
	public boolean less(String s) {
		return find(s, -1);
	}

	/** The last record whose key is s or sorts before it. */
	public boolean equalLess(String s) {
		return find(s, -2);
	}

	public boolean first() {
		synchronized (file == null ? this : file) {
			if (!fresh())
				return false;
			List<MasicFile.Row> rows = file.order(key);
			return land(rows.isEmpty() ? null : rows.get(0));
		}
	}

	public boolean last() {
		synchronized (file == null ? this : file) {
			if (!fresh())
				return false;
			List<MasicFile.Row> rows = file.order(key);
			return land(rows.isEmpty() ? null : rows.get(rows.size() - 1));
		}
	}

	/** Moves on from the current record; one that was deleted still marks the place. */
	public boolean next() {
		return step(1);
	}

	public boolean previous() {
		return step(-1);
	}

	private boolean step(int way) {
		synchronized (file == null ? this : file) {
			if (!fresh())
				return false;
			if (current == null) {
				error = NO_CURRENT;
				return false;
			}
			String k = keyOf(current.data);
			List<MasicFile.Row> rows = file.order(key);
			MasicFile.Row found = null;
			for (MasicFile.Row r : rows) {
				int c = keyOf(r.data).compareTo(k);
				if (c == 0)
					c = Long.compare(r.seq, current.seq);
				if (way > 0 && c > 0) {
					found = r;
					break;
				}
				if (way < 0 && c < 0)
					found = r;
			}
			return land(found);
		}
	}

	/** Adds the buffer as a new record; the cursor stays on the record that was current. */
	public boolean insert() {
		synchronized (file == null ? this : file) {
			if (!fresh())
				return false;
			if (file.clash(data, null) >= 0) {
				error = DUPLICATE;
				return false;
			}
			try {
				// The cursor stays where it was; with no record current (none found yet, or the
				// current one deleted), the new record becomes current.
				boolean stands = located() != null;
				MasicFile.Row r = file.add(data);
				if (!stands)
					current = r;
				error = 0;
				return true;
			}
			catch (java.io.IOException e) {
				error = IO;
				return false;
			}
		}
	}

	/** Inserts the bytes of another record, which then stand in this buffer. */
	public boolean insert(Record r) {
		putBytes(r.getBytes());
		return insert();
	}

	/** Replaces the current record with the buffer. */
	public boolean update() {
		synchronized (file == null ? this : file) {
			if (!fresh())
				return false;
			MasicFile.Row r = located();
			if (r == null)
				return false;
			if (file.clash(data, r) >= 0) {
				error = DUPLICATE;
				return false;
			}
			try {
				file.replace(r, data);
				error = 0;
				return true;
			}
			catch (java.io.IOException e) {
				error = IO;
				return false;
			}
		}
	}

	/** Deletes the current record; next() then goes on from where it stood. */
	public boolean delete() {
		synchronized (file == null ? this : file) {
			if (!fresh())
				return false;
			MasicFile.Row r = located();
			if (r == null)
				return false;
			try {
				file.remove(r);
				error = 0;
				return true;
			}
			catch (java.io.IOException e) {
				error = IO;
				return false;
			}
		}
	}

	/** The current row in the file as it now stands (after a re-read, the row with the same bytes). */
	private MasicFile.Row located() {
		if (current != null && !file.rows.contains(current))
			for (MasicFile.Row r : file.rows)
				if (java.util.Arrays.equals(r.data, current.data))
					current = r;
		if (current == null || !file.rows.contains(current)) {
			error = NO_CURRENT;
			return null;
		}
		return current;
	}

	public void close() {
		current = null;
	}
}
