// Stand-in for the manit platform: a message to the user.
package manit;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Msg {

	/** Shows the text over a window; with no window (a task on the server) it goes to the log. */
	public static void msg(Component parent, String text, int width, int kind) {
		if (parent == null || java.awt.GraphicsEnvironment.isHeadless())
			System.out.println(text);
		else
			JOptionPane.showMessageDialog(parent, text);
	}
}
