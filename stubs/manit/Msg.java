// Stand-in for the manit platform: message boxes.
package manit;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class Msg {

	/** Shows the message over the window; with no screen it is written to the error output. */
	public static void msg(Mframe owner, String text) {
		if (GraphicsEnvironment.isHeadless())
			System.err.println(text);
		else
			JOptionPane.showMessageDialog(owner, text);
	}
}
