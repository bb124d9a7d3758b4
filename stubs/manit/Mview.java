// Stand-in for the manit platform: a print view. A subclass draws text, barcodes and pictures at
// places given in centimetres from the page's top left corner; savePage() ends each page.
package manit;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

public class Mview {

	/** Points (1/72 inch) in a centimetre. */
	public static final float CM = 72f / 2.54f;
	/** Width of one barcode module and height of the bars, in centimetres. */
	public static final float MODULE = 0.025f, BAR_HEIGHT = 1.0f;

	/** One thing drawn: text in a font or in a barcode font (bars), or a picture. */
	public static class Item {
		public final float x, y;
		public final String text, image;
		public final Font font;
		public final boolean bars;
		public final int align;
		public final float width, height;
		public Color color;

		Item(float x, float y, String text, Font font, boolean bars, int align, String image, float width, float height) {
			this.x = x;
			this.y = y;
			this.text = text;
			this.font = font;
			this.bars = bars;
			this.align = align;
			this.image = image;
			this.width = width;
			this.height = height;
		}
	}

	private final List<List<Item>> pages = new ArrayList<>();
	private List<Item> page = new ArrayList<>();
	private float x, y;
	private Font font = M.getFont();
	private boolean barFont;
	private Color color = Color.BLACK;

	/** Clears the page being drawn. */
	public void reset() {
		page = new ArrayList<>();
	}

	public void setLocation(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setFont(Font f) {
		font = f;
		barFont = false;
	}

	/** The colour of the text drawn from now on. */
	public void setColor(Color c) {
		color = c;
	}

	/** Text drawn from now on prints as bars of the barcode font. */
	public void setFont(Vfont f) {
		barFont = true;
	}

	/** Text with its baseline starting at the location; Thai text of the data is shown as Unicode. */
	public void drawText(String s) {
		drawText(s, 0);
	}

	/** align 0 starts the text at the location, 1 ends it there (amounts). */
	public void drawText(String s, int align) {
		Item it = new Item(x, y, barFont ? s : M.stou(s), font, barFont, align, null, 0, 0);
		it.color = color;
		page.add(it);
	}

	/** A picture file with its top left corner at the location, stretched to width by height cm. */
	public void drawImage(String file, float width, float height) {
		page.add(new Item(x, y, null, font, false, 0, file, width, height));
	}

	/** Ends the page; the next drawing starts a new one. */
	public void savePage() {
		pages.add(page);
		page = new ArrayList<>();
	}

	public int getPageCount() {
		return pages.size();
	}

	/** What page p holds, in the order drawn. */
	public List<Item> page(int p) {
		return pages.get(p);
	}

	/** The bars of barcode-font text: left edge and width of each bar, in modules. */
	public static List<int[]> bars(String symbols) {
		List<int[]> r = new ArrayList<>();
		int at = 0;
		for (char c : symbols.toCharArray()) {
			int v = BarCode128.value(c);
			if (v < 0)
				continue;
			String p = BarCode128.PATTERN[v];
			for (int i = 0; i < p.length(); i++) {
				int w = p.charAt(i) - '0';
				if (i % 2 == 0)
					r.add(new int[] {at, w});
				at += w;
			}
		}
		return r;
	}
}
