// Stand-in for the manit platform: the borders of screens.
package manit;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class Mborder {

	/** An etched line, lit from above. */
	public static Border hiEtch() {
		return BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
	}
}
