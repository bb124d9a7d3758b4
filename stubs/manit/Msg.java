// Stand-in for the manit platform: a message box over a window, which does not hold up the caller;
// without a display the message goes to standard error.
package manit;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class Msg {

	/** Shows the message; type is the message's kind and option its buttons, as the caller's code numbers them. */
	public static void msg(Mframe parent, String text, int type, int option) {
		if (GraphicsEnvironment.isHeadless())
			System.err.println(text);
		else {
			javax.swing.JDialog d = new JOptionPane(text).createDialog(parent, parent == null ? "" : parent.getTitle());
			d.setModal(false);
			d.setVisible(true);
		}
	}

	public static void msg(Mframe parent, String text) {
		msg(parent, text, 0, 0);
	}
}
