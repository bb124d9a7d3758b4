// Stand-in for the manit platform: a field of digits of at most a fixed length.
package manit;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class ISfield extends JTextField {

	public ISfield(int length) {
		super(length);
		((AbstractDocument) getDocument()).setDocumentFilter(new Nfield.Accept("[0-9]*", length));
	}
}
