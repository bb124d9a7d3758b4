// Stand-in for the manit platform: a text field.
package manit;

import javax.swing.JTextField;

public class Tfield extends JTextField {
}
