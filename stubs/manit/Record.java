// Stand-in for the manit platform: one record's bytes with its Layout.
package manit;

import java.util.Arrays;

public class Record implements java.io.Serializable {

	protected Layout layout;
	protected byte[] data;

	public Record(Layout layout) {
		this.layout = layout;
		this.data = new byte[layout.size];
		Arrays.fill(data, (byte) ' ');
	}

	/** A record of the layout that the dictionary gives for a file name such as "trp@warehouse". */
	protected Record(String fileName) {
		this(Masic.layout(fileName));
	}

	public Layout layout() {
		return layout;
	}

	/** The field as stored: padded on the right with spaces to its width. */
	public String get(String field) {
		return new String(data, layout.offset(field), layout.length(field), Masic.CHARSET);
	}

	/**
	 * Stores the value left-aligned, cut or padded with spaces to the field's width, in the data's
	 * charset: TIS-620 text as it is, Unicode Thai as its TIS-620 bytes.
	 */
	public void set(String field, String value) {
		int at = layout.offset(field), width = layout.length(field);
		byte[] v = M.utos(value == null ? "" : value);
		for (int i = 0; i < width; i++)
			data[at + i] = i < v.length ? v[i] : (byte) ' ';
	}

	/** Fills the whole record with one character. */
	public void set(char c) {
		Arrays.fill(data, (byte) c);
	}

	public byte[] getBytes() {
		return data.clone();
	}

	/** Takes the bytes of a record of the same length; a shorter array fills the front only. */
	public void putBytes(byte[] bytes) {
		System.arraycopy(bytes, 0, data, 0, Math.min(bytes.length, data.length));
	}

	/** Takes the bytes of a record of this layout, as putBytes. */
	public void setRecord(byte[] bytes) {
		putBytes(bytes);
	}

	public Record copy() {
		Record r = new Record(layout);
		r.data = data.clone();
		return r;
	}
}
