// Stand-in for the manit platform: the layout of a Masic record, its fixed-width fields and its keys.
package manit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Layout implements java.io.Serializable {

	final String[] names;
	final int[] widths;
	final char[] types;
	final Map<String, Integer> offsets = new LinkedHashMap<>();
	final List<String[]> keys = new ArrayList<>();
	final List<Boolean> unique = new ArrayList<>();
	final int size;

	public Layout(String[] names, char[] types, int[] widths) {
		this.names = names.clone();
		this.widths = widths.clone();
		this.types = types == null ? new char[names.length] : types.clone();
		int at = 0;
		for (int i = 0; i < names.length; i++) {
			offsets.put(names[i], at);
			at += widths[i];
		}
		size = at;
	}

	public Layout(String[] names, int[] widths) {
		this(names, null, widths);
	}

	/** Adds key number keys().size(); unique keys refuse a second record with the same value. */
	public void addKey(boolean isUnique, String[] fields) {
		for (String f : fields)
			field(f);
		keys.add(fields.clone());
		unique.add(isUnique);
	}

	public String[] fieldName() {
		return names.clone();
	}

	public int length(String field) {
		return widths[field(field)];
	}

	int field(String name) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return i;
		throw new IllegalArgumentException("no field " + name);
	}

	int offset(String name) {
		Integer at = offsets.get(name);
		if (at == null)
			throw new IllegalArgumentException("no field " + name);
		return at;
	}

	/** The key value of a record: its key fields joined as they are stored. */
	String key(int k, byte[] rec) {
		StringBuilder b = new StringBuilder();
		for (String f : keys.get(k))
			b.append(new String(rec, offset(f), length(f), Masic.CHARSET));
		return b.toString();
	}

	/** The layout as one line: "name:width[:type] … key=f1,f2 dup=f3". */
	public String spec() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			b.append(i == 0 ? "" : " ").append(escape(names[i])).append(':').append(widths[i]);
			if (types[i] != 0)
				b.append(':').append(types[i]);
		}
		for (int k = 0; k < keys.size(); k++)
			b.append(unique.get(k) ? " key=" : " dup=").append(escape(String.join(",", keys.get(k))));
		return b.toString();
	}

	/** A field name as the spec writes it: a blank as %20, so that names are kept as they are. */
	private static String escape(String name) {
		return name.replace("%", "%25").replace(" ", "%20");
	}

	private static String unescape(String name) {
		return name.replace("%20", " ").replace("%25", "%");
	}

	public static Layout parse(String spec) {
		List<String> n = new ArrayList<>();
		List<Integer> w = new ArrayList<>();
		StringBuilder t = new StringBuilder();
		List<String> keySpecs = new ArrayList<>();
		for (String part : spec.trim().split("\\s+")) {
			if (part.startsWith("key=") || part.startsWith("dup=")) {
				keySpecs.add(part);
				continue;
			}
			String[] p = part.split(":");
			n.add(unescape(p[0]));
			w.add(Integer.parseInt(p[1]));
			t.append(p.length > 2 ? p[2].charAt(0) : (char) 0);
		}
		int[] widths = new int[w.size()];
		for (int i = 0; i < widths.length; i++)
			widths[i] = w.get(i);
		Layout l = new Layout(n.toArray(new String[0]), t.toString().toCharArray(), widths);
		for (String k : keySpecs)
			l.addKey(k.startsWith("key="), unescape(k.substring(4)).split(","));
		return l;
	}
}
