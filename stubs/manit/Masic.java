// Stand-in for the manit platform: the Masic store. A file name@db lives at <data root>/<db>/<name>;
// the data root and the other settings come from insuredocument.properties, each key overridable
// by a -D system property of the same name. Layouts come from the dictionary layouts.txt.
package manit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public class Masic {

	/** The data is one byte a character (TIS-620); Java strings hold those bytes as \u0000-\u00ff. */
	public static final Charset CHARSET = StandardCharsets.ISO_8859_1;

	private static final Properties SETTINGS = new Properties();
	private static final List<String[]> DICTIONARY = new ArrayList<>();
	private static final AtomicInteger TEMPS = new AtomicInteger();

	static {
		try (InputStream in = Masic.class.getResourceAsStream("/insuredocument.properties")) {
			if (in != null)
				SETTINGS.load(in);
			try (InputStream d = Masic.class.getResourceAsStream("/layouts.txt")) {
				if (d != null)
					for (String line : new String(d.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
						line = line.trim();
						if (line.isEmpty() || line.startsWith("#"))
							continue;
						int sp = line.indexOf(' ');
						DICTIONARY.add(new String[] {line.substring(0, sp), line.substring(sp + 1)});
					}
			}
		}
		catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** A setting: the -D system property of that name, else insuredocument.properties. */
	public static String setting(String key) {
		return System.getProperty(key, SETTINGS.getProperty(key));
	}

	static File path(String fullName) {
		int at = fullName.lastIndexOf('@');
		if (at < 0)
			throw new IllegalArgumentException("no @db in " + fullName);
		return new File(new File(setting("masic.root"), fullName.substring(at + 1)), fullName.substring(0, at));
	}

	/**
	 * The dictionary's layout for a file. An entry names a file (name@db) or a pattern in which
	 * '*' stands for any run of characters; an exact name wins, then the longest pattern.
	 */
	public static Layout layout(String fullName) {
		String best = null;
		int bestLength = -1;
		for (String[] e : DICTIONARY) {
			if (e[0].equals(fullName))
				return Layout.parse(e[1]);
			String regex = ("\\Q" + e[0] + "\\E").replace("*", "\\E.*\\Q");
			if (fullName.matches(regex) && e[0].length() > bestLength) {
				best = e[1];
				bestLength = e[0].length();
			}
		}
		if (best == null)
			throw new IllegalArgumentException("no layout for " + fullName);
		return Layout.parse(best);
	}

	/** Opens a file with the layout it was built with; null when it is missing or unreadable. */
	public static Mrecord opens(String fullName) {
		return opent(fullName, new Layout(new String[0], new int[0]));
	}

	/** Opens a file; the layout it was built with, which it carries, is the one that counts. */
	public static Mrecord opent(String fullName, Layout layout) {
		try {
			Mrecord m = new Mrecord(layout);
			m.attach(fullName);
			return m;
		}
		catch (IOException | RuntimeException e) {
			return null;
		}
	}

	/** 0 when the file is missing, 2 when it is there, 3 when it holds records. */
	public static int fileStatus(String fullName) {
		if (!path(fullName).isFile())
			return 0;
		Mrecord m = opens(fullName);
		return m != null && m.fileSize() > 0 ? 3 : 2;
	}

	/** Creates the file empty, with its dictionary layout, and opens it. */
	public static Mrecord build(String fullName) {
		return create(fullName, layout(fullName));
	}

	/** Creates the file empty with the given layout and opens it; null when it cannot be written. */
	public static Mrecord create(String fullName, Layout layout) {
		try {
			MasicFile.get(path(fullName)).create(layout);
			Mrecord m = new Mrecord(layout);
			m.attach(fullName);
			return m;
		}
		catch (IOException e) {
			return null;
		}
	}

	/** A new file name in db that no other file of any process holds. */
	public static String tempName(String db) {
		return "t" + ProcessHandle.current().pid() + "x" + TEMPS.incrementAndGet() + "x" + System.nanoTime() % 100000 + "@" + db;
	}

	/** The file of a named stream, its folder made. */
	static File stream(String name) {
		File p = path(name);
		p.getParentFile().mkdirs();
		return p;
	}

	/** Deletes every record of the file; a stream is emptied. */
	public static boolean purge(String fullName) {
		try {
			MasicFile f = MasicFile.get(path(fullName));
			synchronized (f) {
				try {
					f.refresh();
				}
				catch (RuntimeException notRecords) {
					java.nio.file.Files.write(f.path.toPath(), new byte[0]);
					return true;
				}
				f.rows.clear();
				f.save();
			}
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}

	/** Deletes the file itself. */
	public static boolean remove(String fullName) {
		File p = path(fullName);
		MasicFile.forget(p);
		return p.delete();
	}

	/** The server's date and time as yyyymmddhhmmss, the year in the Buddhist era. */
	public static String time(String db) {
		LocalDateTime t = LocalDateTime.now();
		return String.format("%04d%02d%02d%02d%02d%02d", t.getYear() + 543, t.getMonthValue(), t.getDayOfMonth(),
				t.getHour(), t.getMinute(), t.getSecond());
	}
}
