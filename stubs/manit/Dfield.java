// Stand-in for the manit platform: a date field, dd/mm/yyyy with the year in the Buddhist era.
package manit;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class Dfield extends JTextField {

	/** With today true the field starts at today's date. */
	public Dfield(boolean today) {
		((AbstractDocument) getDocument()).setDocumentFilter(new Nfield.Accept("[0-9/]*", 10));
		if (today) {
			String d = M.sysdate();
			setText(d.substring(6) + "/" + d.substring(4, 6) + "/" + d.substring(0, 4));
		}
	}
}
