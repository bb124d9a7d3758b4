// Stand-in for the manit platform: the program's window, a Swing frame.
package manit;

import javax.swing.JFrame;

public class Mframe extends JFrame {

	public Mframe() {
		super();
	}
}
