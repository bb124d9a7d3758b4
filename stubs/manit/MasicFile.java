// Stand-in for the manit platform: one Masic file on disk, shared by every handle of this JVM.
// The file is text in the data's one-byte charset: a first line "#layout <spec>", then one
// fixed-width record a line. Every change is written through, and a change made by another
// process is read again before the next call: the first line ends in " #<version>", new at each save.
package manit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MasicFile {

	private static final Map<String, MasicFile> OPEN = new HashMap<>();

	/** One stored record: its bytes and the order it came in, which breaks ties between equal keys. */
	static final class Row {
		final long seq;
		byte[] data;

		Row(long seq, byte[] data) {
			this.seq = seq;
			this.data = data;
		}
	}

	final File path;
	Layout layout;
	final List<Row> rows = new ArrayList<>();
	private final Map<Integer, List<Row>> sorted = new HashMap<>();
	private static final java.util.concurrent.atomic.AtomicLong SAVES = new java.util.concurrent.atomic.AtomicLong();
	private long seq;
	/** The first line of the file as this JVM last read or wrote it. */
	private String version;

	private MasicFile(File path) {
		this.path = path;
	}

	static synchronized MasicFile get(File path) {
		return OPEN.computeIfAbsent(path.getAbsolutePath(), p -> new MasicFile(path));
	}

	static synchronized void forget(File path) {
		OPEN.remove(path.getAbsolutePath());
	}

	synchronized void create(Layout l) throws IOException {
		path.getParentFile().mkdirs();
		layout = l;
		rows.clear();
		save();
	}

	/**
	 * Reads the file again when it changed on disk since this JVM last read or wrote it: every
	 * save writes a first line that no other save, of any process, writes.
	 */
	synchronized void refresh() throws IOException {
		try (java.io.BufferedReader in = Files.newBufferedReader(path.toPath(), Masic.CHARSET)) {
			String first = in.readLine();
			if (first != null && first.equals(version))
				return;
			layout = Layout.parse(first.substring("#layout".length(), first.lastIndexOf(" #")));
			version = first;
			rows.clear();
			sorted.clear();
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				byte[] b = new byte[layout.size];
				java.util.Arrays.fill(b, (byte) ' ');
				byte[] l = line.getBytes(Masic.CHARSET);
				System.arraycopy(l, 0, b, 0, Math.min(l.length, b.length));
				rows.add(new Row(seq++, b));
			}
		}
	}

	synchronized void save() throws IOException {
		version = "#layout " + layout.spec() + " #" + ProcessHandle.current().pid() + "." + SAVES.incrementAndGet() + "." + System.nanoTime();
		StringBuilder b = new StringBuilder(version).append('\n');
		for (Row r : rows)
			b.append(new String(r.data, Masic.CHARSET)).append('\n');
		File tmp = new File(path.getPath() + ".new");
		Files.write(tmp.toPath(), b.toString().getBytes(Masic.CHARSET));
		Files.move(tmp.toPath(), path.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		sorted.clear();
	}

	/** The rows in the order of key k, equal keys in the order they came in. */
	synchronized List<Row> order(int k) {
		return sorted.computeIfAbsent(k, key -> {
			List<Row> l = new ArrayList<>(rows);
			if (layout.keys.size() > key)
				l.sort((a, b) -> {
					int c = layout.key(key, a.data).compareTo(layout.key(key, b.data));
					return c != 0 ? c : Long.compare(a.seq, b.seq);
				});
			return l;
		});
	}

	/** The first unique key that another row already holds, or -1. */
	synchronized int clash(byte[] data, Row self) {
		for (int k = 0; k < layout.keys.size(); k++) {
			if (!layout.unique.get(k))
				continue;
			String v = layout.key(k, data);
			for (Row r : rows)
				if (r != self && layout.key(k, r.data).equals(v))
					return k;
		}
		return -1;
	}

	synchronized Row add(byte[] data) throws IOException {
		Row r = new Row(seq++, data.clone());
		rows.add(r);
		save();
		return r;
	}

	synchronized void replace(Row r, byte[] data) throws IOException {
		r.data = data.clone();
		save();
	}

	synchronized void remove(Row r) throws IOException {
		rows.remove(r);
		save();
	}
}
