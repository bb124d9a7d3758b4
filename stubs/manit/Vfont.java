// Stand-in for the manit platform: a device font of the printer; text drawn in it prints as Code 128 bars.
package manit;

public class Vfont {

	/** The printer's name of the font. */
	final char kind;

	public Vfont(char kind) {
		this.kind = kind;
	}
}
