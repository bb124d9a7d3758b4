// Stand-in for the manit platform: writes the pages of a print view as a PDF document (Apache PDFBox).
package manit.pdf;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import manit.BarCode128;
import manit.Masic;
import manit.Mview;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Text is set in the font file of the setting pdf.font (a TrueType font with Thai letters), or in
 * Helvetica when there is none. The barcode data given with setBarCode are printed, in order, as
 * Code 128 bars in place of the view's barcode-font texts of each page; a barcode-font text with
 * no data left prints its own symbols.
 */
public class Mpdf {

	private final OutputStream out;
	private PDRectangle size = PDRectangle.A4;
	private Vector<?> barcodes = new Vector<>();

	public Mpdf(OutputStream out) {
		this.out = out;
	}

	/** The page size in inches. */
	public void setPageSize(double width, double height) {
		size = new PDRectangle((float) (width * 72), (float) (height * 72));
	}

	public void setBarCode(Vector<?> data) {
		barcodes = data;
	}

	/** Writes pages from to last of the view and closes the stream. */
	public void render(Mview view, int from, int last) throws IOException {
		try (PDDocument doc = new PDDocument(); OutputStream o = out) {
			PDFont font = font(doc);
			Map<Character, Boolean> shown = new HashMap<>();
			for (int p = from; p <= last; p++) {
				PDPage page = new PDPage(size);
				doc.addPage(page);
				float top = size.getHeight();
				int barcode = 0;
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					for (Mview.Item it : view.page(p)) {
						if (it.image != null) {
							if (new File(it.image).isFile())
								cs.drawImage(PDImageXObject.createFromFile(it.image, doc), it.x * Mview.CM,
										top - (it.y + it.height) * Mview.CM, it.width * Mview.CM, it.height * Mview.CM);
						} else if (it.bars) {
							String symbols = barcode < barcodes.size() ? symbols(barcodes.get(barcode).toString()) : it.text;
							barcode++;
							cs.setNonStrokingColor(java.awt.Color.BLACK);
							for (int[] b : Mview.bars(symbols))
								cs.addRect((it.x + b[0] * Mview.MODULE) * Mview.CM, top - it.y * Mview.CM,
										b[1] * Mview.MODULE * Mview.CM, Mview.BAR_HEIGHT * Mview.CM);
							cs.fill();
						} else {
							String s = printable(font, it.text, shown);
							if (s.isEmpty())
								continue;
							float fs = it.font.getSize2D();
							float w = it.align == 1 ? font.getStringWidth(s) / 1000 * fs : 0;
							cs.setNonStrokingColor(it.color);
							cs.beginText();
							cs.setFont(font, fs);
							cs.newLineAtOffset(it.x * Mview.CM - w, top - it.y * Mview.CM);
							cs.showText(s);
							cs.endText();
						}
					}
				}
			}
			doc.save(o);
		}
	}

	/** Code 128 symbols for barcode data: control characters in code set A, the rest in set B. */
	static String symbols(String data) {
		BarCode128 b = null;
		for (int i = 0; i < data.length();) {
			boolean control = data.charAt(i) < 32;
			int j = i;
			while (j < data.length() && (data.charAt(j) < 32) == control)
				j++;
			char set = control ? 'A' : 'B';
			if (b == null)
				b = new BarCode128(set, data.substring(i, j));
			else
				b.append(set, data.substring(i, j));
			i = j;
		}
		return b == null ? "" : b.getText();
	}

	private static PDFont font(PDDocument doc) throws IOException {
		String f = Masic.setting("pdf.font");
		if (f != null && new File(f).isFile())
			return PDType0Font.load(doc, new File(f));
		return PDType1Font.HELVETICA;
	}

	/** The text without the characters that the font cannot show. */
	private static String printable(PDFont font, String s, Map<Character, Boolean> shown) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			Boolean ok = shown.get(c);
			if (ok == null) {
				try {
					ok = c >= 32 && font.encode(String.valueOf(c)).length > 0;
				}
				catch (IOException | IllegalArgumentException e) {
					ok = false;
				}
				shown.put(c, ok);
			}
			if (ok)
				b.append(c);
		}
		return b.toString();
	}
}
