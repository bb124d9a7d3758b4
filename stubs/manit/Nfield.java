// Stand-in for the manit platform: a number field, right-aligned, taking digits and at most the given
// number of decimals.
package manit;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class Nfield extends JTextField {

	public Nfield(int decimals) {
		setHorizontalAlignment(RIGHT);
		String pattern = decimals > 0 ? "-?[0-9,]*(\\.[0-9]{0," + decimals + "})?" : "-?[0-9,]*";
		((AbstractDocument) getDocument()).setDocumentFilter(new Accept(pattern, Integer.MAX_VALUE));
	}

	/** Lets a change through only when the field's whole text still matches the pattern and fits the length. */
	static class Accept extends DocumentFilter {
		private final String pattern;
		private final int length;

		Accept(String pattern, int length) {
			this.pattern = pattern;
			this.length = length;
		}

		public void replace(FilterBypass fb, int offset, int n, String text, AttributeSet a) throws BadLocationException {
			String now = fb.getDocument().getText(0, fb.getDocument().getLength());
			String next = now.substring(0, offset) + (text == null ? "" : text) + now.substring(offset + n);
			if (next.length() <= length && next.matches(pattern))
				super.replace(fb, offset, n, text, a);
		}

		public void insertString(FilterBypass fb, int offset, String text, AttributeSet a) throws BadLocationException {
			replace(fb, offset, 0, text, a);
		}
	}
}
