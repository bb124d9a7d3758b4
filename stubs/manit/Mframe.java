// Stand-in for the manit platform: a screen window whose components are placed as their setBounds says.
package manit;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Mframe extends JFrame {

	public Mframe() {
		this("");
	}

	public Mframe(String title) {
		super(title);
		setContentPane(new JPanel(null));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** Adds a component to the window's panel (panel 0, its only one) at the bounds it was given. */
	public void addcom(Component c, int panel) {
		getContentPane().add(c);
	}
}
