/*
 * Draws a printed mail form onto an Mview. setView copies a vector of string fields plus flags
 * into this object. print() calls drawPage on every second call. drawPage picks a background
 * image, places each field by converting point coordinates with getFloat and shifting them through
 * the overridden setLocation, then saves the page and may add a back page through drawPage2. The
 * fields dy, flagNoCredit, flagTakaful and usebg are shared state that drawPage reads and changes
 * while drawing.
 */
package rte.bl.insuredocument.mail;

import insure.PlanType;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import manit.BarCode128;
import manit.M;
import manit.Mview;
import manit.Vfont;

import utility.support.DateInfo;
import utility.support.MyVector;

/**
 * Printable view that draws the mail form pages from the values passed in
 * with setView. <br>
 * 
 */
public class WarnViewO extends Mview {

	/**
	 * Both bar fonts are set by initial: Vfont 'C' and 'A' by default, or the same caller font in
	 * both. drawPage switches to them just before it draws element 21.
	 */
	Vfont fnBar;
	Vfont fnBar1;
	Font fnText;
	/**
	 * Vertical offset in points, subtracted from most row positions in drawPage. drawPage moves it
	 * in steps of 3 and does not reset it at the start, so its value on exit carries into the next
	 * page. Starting from -12 with a non-zero element 6, it ends a page at -9.
	 */
	int dy = 0;
	/**
	 * Horizontal offset that setLocation adds for non-takaful pages. This class never assigns it,
	 * so those pages get no x shift from it.
	 */
	float dx = 0;
	MyVector vc;
	Image tlpic;
	String bankName = "";
	String payBankDate = "";
	String payCreditDate = "";
	/**
	 * Background file names from usebg are joined to this prefix by plain string concatenation.
	 */
	String path = M.classPath("/insuredocument/ewarning/mail/picture");

	/**
	 * Leaves flagNoCredit false, so the no-credit branch of drawPage is not forced by this
	 * constructor.
	 */
	public WarnViewO() {
		initial();
	}

	public WarnViewO(Image tlpic) {
		this.tlpic = tlpic;
		initial();
		// This assignment sticks because field initializers, including flagNoCredit = false, run
		// before any constructor body.
		flagNoCredit = true;
	}

	/**
	 * Stores the bank name and pay date that drawPage prints in its bank branch when bankName is
	 * not blank.
	 */
	public WarnViewO(String bankName, String payBankDate) {

		this.bankName = bankName;
		this.payBankDate = payBankDate;
		initial();
		flagNoCredit = true;
	}

	public WarnViewO(String payCreditDate) {

		this.payCreditDate = payCreditDate;
		initial();
		flagNoCredit = true;
	}
    /**
     * Constructor for WarnViewO.
     */
    public WarnViewO(Vfont vfont) {
        super();
        // Unlike the other Vfont constructor, this one leaves flagNoCredit false.
        initial(vfont);
    }

	public WarnViewO(Image tlpic, Vfont vfont) {
		this.tlpic = tlpic;
		initial(vfont);
		flagNoCredit = true;
	}

	/**
	 * Extra vertical offset added by setLocation to every position. The background call passes
	 * 1.2f - dyy, so dyy cancels there and only drawn fields move.
	 */
	float dyy = 0f;
	public void setDYY(float y) { dyy = y; }
    /**
     * user defined initializer method, instead of constructor
     */
    public void initial(Vfont t14) {
        fnBar = t14;
        fnBar1 = t14;
        vc = new MyVector();
        dy =-12;
        if (!M.match(7, System.getProperty("os.name"), 0, "Windows", 0))
            dy = -12;
    } 
        
	public void initial() {
		fnBar = new Vfont('C');
		fnBar1 = new Vfont('A');
		vc = new MyVector();
		dy = -12;
		if (!M.match(7, System.getProperty("os.name"), 0, "Windows", 0))
			dy = -12;
	}

	/**
	 * Once set true by a constructor, by setView or by drawPage, nothing in this class sets it
	 * back to false.
	 */
	boolean flagNoCredit = false;

	/**
	 * Holds the isBroker argument of setView. When true it hides the label at the top and may hide
	 * element 15.
	 */
	boolean flagpa = false;
	String flagPolicy = "";
	/**
	 * Keeps the current txtForFax, attn and bank fields. Only the vector, flagDP, the broker flag
	 * and the policy code change.
	 */
	public void setView(MyVector vc, char flagDP, boolean isBroker, String policy) {
        // This replaces this.vc with a copy of the given values.
        this.vc = new MyVector();
        for(int i=0; i<vc.size(); i++)
            this.vc.addElement(vc.elementAt(i));
        this.flagDP = flagDP;
		this.flagpa = isBroker;
		this.flagPolicy = policy;
	}

	String txtForFax = "";
	String attn = "";
	public void setView(MyVector vc, char flagDP, boolean isBroker, 
			String policy, String[] b, String txtForFax, String attn) {
		this.txtForFax = txtForFax;
		this.attn = attn;
		// b must have at least three non-null entries: bank name, bank pay date and credit pay
		// date, in that order.
		bankName = b[0];
		payBankDate = b[1];
		payCreditDate = b[2];
		// A non-blank bank name or credit date turns the no-credit layout on. Blank values leave
		// any earlier true value unchanged.
		if (b[0].trim().length() > 0 || b[2].trim().length() > 0)
			flagNoCredit = true;
		this.vc = new MyVector();
		for (int k = 0; k < vc.size(); k++)
			this.vc.addElement(vc.elementAt(k));
		this.flagDP = flagDP;
		flagpa = isBroker;
		flagPolicy = policy;
	}

	/**
	 * Starts true, so the first print() call only flips it. Pages are drawn on calls 2, 4, 6 and
	 * so on.
	 */
	boolean flag = true;
	BarCode128 barcode;
	char flagDP;
	String barcodePolicy;

	public void print() {
		// only every second call draws the page
		if (!flag) {
			drawPage();
		}
		flag = !flag;
	}

	/**
	 * Multiplies n by 2.54 and divides by 72, which converts points to centimetres. For example,
	 * 438 gives 1112.52 / 72, about 15.45.
	 */
	public float getFloat(int n) {
		return Float.parseFloat(M.divide(M.multiply(Integer.toString(n),
				"2.54", 2), "72", 4));
	}

	@Override
	public void setLocation(float cm, float in) {
		if (flagTakaful) super.setLocation(0.15f+cm, -0.55f+in+dyy);
		else super.setLocation(cm + dx, -0.55f + in + dyy);
	}
	String taxid = "0107555000104";
	boolean flagTakaful = false;
	/**
	 * drawPage uses index 0 (general), 1 (takaful) or 2 (policy not in the list) as the front
	 * image. drawPage2 uses index 3.
	 */
	String bgfile3[] = {
			"general_form_fg.jpg",
			"takaful_bg.jpg",
			"shplan_form_fg.jpg",
			"general_form_bg.jpg",
			"takaful_payment.jpg",
			"shplan_form_bg.jpg"
	};
	boolean pcl = false;
	String[] usebg;

	/**
	 * vc needs at least 34 elements, 37 when flagDP is 'A'. Element 0 needs at least 8 characters
	 * after trimming, element 1 at least 8 and element 8 at least 2. Otherwise a substring or
	 * elementAt call throws.
	 */
	public void drawPage() {
		int h = 12;
		reset();
		String str = (String) vc.elementAt(0);
		// The leading space is tested before trimming. This flag is set again on every page.
		flagTakaful = str.charAt(0) == ' ';
		// With the override, y becomes 1.2 - dyy - 0.55 + dyy = 0.65 cm whatever dyy is.
		setLocation(0.3f, 1.2f-dyy);
		usebg = bgfile3;
		pcl = true;
		// A policy code that does not occur inside "1256" gets the plan background and also forces
		// the no-credit layout for this and later pages.
		if ("1256".indexOf(flagPolicy) < 0) {
			flagNoCredit = true;
			drawImage(path+usebg[2],20.4f,29.3f);
		} else {
			if (flagTakaful) {
				setLocation(0.3f, 1.2f-dyy);
				drawImage(path+usebg[1],20.4f,29.3f);
			} else {
				drawImage(path+usebg[0],20.4f,29.3f);
				System.out.println("path === "+path+usebg[0]);
			}
		}
		
		
		System.out.println("test.......................................");

		// ----------------- build barcode --------------------------------------------//
		String ss = str.trim();
		// The barcode uses the first eight characters of the trimmed element 0, which the policy
		// number line below also draws.
		barcode = new BarCode128('A', ss.substring(0,8));
		barcodePolicy = barcode.getText();

		// --------------- ATTN ----------------------//
		if (attn.trim().length() > 0) {
			fnText = M.getFont();
			fnText = M.fontSize(fnText, 14);
			setFont(fnText);
			// With dy at -12, the y value is getFloat(37), about 1.31 cm.
			setLocation(getFloat(438), getFloat(25-dy));
			drawText("ATTN : "+attn);
		}
		// --------------- draw policy no. ----------------------//

		fnText = M.getFont(1);
		fnText = M.fontSize(fnText, 16);
		setFont(fnText);
		if (flagTakaful) {
			setLocation(getFloat(438), getFloat(84 - dy));
			// The two leading spaces push the takaful policy number right, since takaful pages
			// share x 438 with other pages.
			drawText("  "+ss.substring(0,8));
		} else {
			setLocation(getFloat(438), getFloat(84 - dy));
			drawText(ss.substring(0,8));
		}
		
		fnText = M.getFont();
		fnText = M.fontSize(fnText, 12);
		setFont(fnText);
		if (!flagpa) {
			setLocation(getFloat(500), getFloat(100-dy));
			// Only non-broker pages draw this label followed by the fourth-last element.
			drawText(M.stou("\u00c7\u00d1\u00b9\u00e0\u00c3\u00d4\u00e8\u00c1 ")+(String) vc.elementAt(vc.size() - 4));
		}
		// Only the part of element 1 after its eighth character is drawn.
		String sendstr = ((String) vc.elementAt(1)).substring(8);
		String sp = ((String) vc.elementAt(1)).substring(0,8); 
		setLocation(getFloat(422), getFloat(100-dy));
		drawText(sendstr);
		setLocation(getFloat(440), getFloat(116-dy));
		drawText((String) vc.elementAt(2));
		// Takaful pages draw elements 3 and 4 further left, at x 412 and 512 instead of 436 and
		// 516.
		if (!flagTakaful) {
			setLocation(getFloat(436), getFloat(134-dy));
			drawText((String) vc.elementAt(3));
			setLocation(getFloat(516), getFloat(134-dy));
			drawText((String) vc.elementAt(4));
		} else {
			setLocation(getFloat(412), getFloat(134-dy));
			drawText((String) vc.elementAt(3));
			setLocation(getFloat(512), getFloat(134-dy));
			drawText((String) vc.elementAt(4));
		}

		setLocation(getFloat(200), getFloat(105-dy));
		drawText((String) vc.elementAt(5));

		fnText = M.fontSize(fnText, 14);
		setFont(fnText);
		// This raise stays in effect only when element 6 is all zeros. Otherwise the next step
		// takes it back.
		dy += 3;
		System.out.println("--------------------------------");
		// an all-zero value at index 6 skips this whole section
		if (!((String) vc.elementAt(6)).equals("000000000")) {
			// Takes back the raise above, so the row at y 174 uses the same offset as the rows
			// before it.
			dy -= 3;
			setLocation(getFloat(336), getFloat(174-dy));
			drawText((String) vc.elementAt(6));
			setLocation(getFloat(392), getFloat(174-dy));
			drawText((String) vc.elementAt(7));
			setLocation(getFloat(422), getFloat(174-dy));
			drawText(((String) vc.elementAt(8)).substring(0, 2));
			setLocation(getFloat(476), getFloat(174-dy));
			drawText((String) vc.elementAt(9));
			dy += 3;
			System.out.println("FlagNoCredit : "+flagNoCredit);
			// When no-credit is off, this draws the payment slip fields: element 11, the policy
			// number, element 6, element 12 and element 9.
			if (!flagNoCredit) {
				setLocation(getFloat(60), getFloat(334-dy));
				drawText((String) vc.elementAt(11));
				setLocation(getFloat(290), getFloat(334-dy));
				drawText(ss.substring(0,8));
				setLocation(getFloat(455), getFloat(334-dy));
				drawText((String) vc.elementAt(6));

				setLocation(getFloat(60), getFloat(349-dy));
				drawText((String) vc.elementAt(12));

				setLocation(getFloat(405), getFloat(494-dy));
				drawText((String) vc.elementAt(9));

			} 
			else {

				if (bankName.trim().length() > 0) {
					h = 12;
					Font f = M.fontSize(M.getFont(1), 14);
					Font ff = M.fontSize(M.getFont(), 14);
					setFont(ff);
					// The rows in this branch use fixed y values without dy, so the dy steps do
					// not move them. h shifts each x by 12 points.
					setLocation(getFloat(90+h), getFloat(320)); // text
					String s = "\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7 \u00cf \u00a8\u00d0\u00b7\u00d3\u00a1\u00d2\u00c3\u00cb\u00d1\u00a1\u00e0\u00a7\u00d4\u00b9\u00a8\u00d2\u00a1\u00ba\u00d1\u00ad\u00aa\u00d5 ";
					drawText(M.stou(s));
					setFont(f);
					setLocation(getFloat(230+h), getFloat(320)); // text
					drawText(bankName);
					setFont(ff);
					setLocation(getFloat(410+h), getFloat(320)); // text
					s = "\u00e3\u00b9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ";
					drawText(M.stou(s));
					setFont(f);
					setLocation(getFloat(450+h), getFloat(320)); // text
					drawText(payBankDate);

					setFont(ff);
					setLocation(getFloat(50+h), getFloat(340)); // text
					s = "\u00a2\u00cd\u00e3\u00cb\u00e9\u00b7\u00e8\u00d2\u00b9\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00c2\u00cd\u00b4\u00e0\u00a7\u00d4\u00b9\u00e3\u00b9\u00ba\u00d1\u00ad\u00aa\u00d5\u00be\u00c3\u00e9\u00cd\u00c1\u00b9\u00d3\u00e0\u00a7\u00d4\u00b9\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00aa\u00d3\u00c3\u00d0\u00b9\u00d3\u00e0\u00a2\u00e9\u00d2\u00ba\u00d1\u00ad\u00aa\u00d5\u00e0\u00a7\u00d4\u00b9\u00bd\u00d2\u00a1\u00a2\u00cd\u00a7\u00b7\u00e8\u00d2\u00b9\u00a1\u00e8\u00cd\u00b9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8";
					drawText(M.stou(s));
				
					setFont(f);
					setLocation(getFloat(417+h), getFloat(340)); // text
					drawText(payBankDate);
					setFont(ff);
					setLocation(getFloat(473+h), getFloat(340)); // text
					s = "\u00e0\u00be\u00d7\u00e8\u00cd\u00e0\u00bb\u00e7\u00b9";
					drawText(M.stou(s));

					setLocation(getFloat(50+h), getFloat(360)); // text
					s = "\u00a1\u00d2\u00c3\u00c3\u00d1\u00a1\u00c9\u00d2\u00ca\u00d4\u00b7\u00b8\u00d4\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00b5\u00d2\u00c1\u00e0\u00a7\u00d7\u00e8\u00cd\u00b9\u00e4\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec \u00cb\u00d2\u00a1\u00b7\u00e8\u00d2\u00b9\u00c1\u00d5\u00a2\u00e9\u00cd\u00ca\u00a7\u00ca\u00d1\u00c2\u00bb\u00c3\u00d0\u00a1\u00d2\u00c3\u00e3\u00b4\u00e2\u00bb\u00c3\u00b4\u00b5\u00d4\u00b4\u00b5\u00e8\u00cd\u00c1\u00d2\u00c2\u00d1\u00a7\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7 \u00e4\u00b7\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00aa\u00d5\u00c7\u00d4\u00b5 \u00a8\u00d3\u00a1\u00d1\u00b4 (\u00c1\u00cb\u00d2\u00aa\u00b9)";
					drawText(M.stou(s));
			
					setLocation(getFloat(50+h), getFloat(380)); // text
					s = "\u00cb\u00c1\u00d2\u00c2\u00e0\u00c5\u00a2 (02) 247-0247 \u00b5\u00e8\u00cd 3446-9  \u00e3\u00b9\u00e0\u00c7\u00c5\u00d2\u00b7\u00d3\u00a1\u00d2\u00c3";
					drawText(M.stou(s));
						
					// The notice is drawn in blue, and the colour is set back to black so that
					// later text stays black.
					setColor(Color.blue);
					int s2 = 330;
					int jx = 150;
					s = "\u00cb\u00e9\u00d2\u00c1\u00b9\u00d3\u00ca\u00e8\u00c7\u00b9\u00b9\u00d5\u00e9\u00e4\u00bb\u00e3\u00aa\u00e9";
					// rotateText ignores its first int, so s2 has no effect. 150 becomes the x
					// position and 700 the y position.
					rotateText(M.stou(s),M.fontSize(M.getFont(1),50),s2,jx,700);
					setColor(Color.black);
					System.out.println("debug 2.5");
										
				} else if (payCreditDate.trim().length() == 8) {
					System.out.println("debug 2.6");
					h = 12;
					Font f = M.fontSize(M.getFont(1), 14);
					Font ff = M.fontSize(M.getFont(), 14);
					setFont(ff);
					setLocation(getFloat(90+h), getFloat(320)); // text
					String s = 
					"\u00b5\u00d2\u00c1\u00b7\u00d5\u00e8\u00b7\u00e8\u00d2\u00b9\u00e4\u00b4\u00e9\u00e1\u00a8\u00e9\u00a7\u00a4\u00c7\u00d2\u00c1\u00bb\u00c3\u00d0\u00ca\u00a7\u00a4\u00ec\u00e3\u00cb\u00e9\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7 \u00cf \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00c3\u00d5\u00c2\u00a1\u00e0\u00a1\u00e7\u00ba\u00e0\u00a7\u00d4\u00b9\u00a8\u00d2\u00a1\u00ba\u00d1\u00b5\u00c3\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00cd\u00d1\u00b5\u00e2\u00b9\u00c1\u00d1\u00b5\u00d4\u00e0\u00be\u00d7\u00e8\u00cd\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00b9\u00d1\u00e9\u00b9 ";
					drawText(M.stou(s));
					
					setLocation(getFloat(50+h), getFloat(340)); // text
					// Element 6 and the credit date, as formatted by DateInfo.formatDate, are
					// joined into one line between fixed text pieces.
					drawText(M.stou("\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7 \u00cf \u00a8\u00d0\u00a2\u00cd\u00e0\u00c3\u00d5\u00c2\u00a1\u00e0\u00a1\u00e7\u00ba\u00e0\u00a7\u00d4\u00b9\u00a8\u00d2\u00a1\u00ba\u00d1\u00b5\u00c3\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00a2\u00cd\u00a7\u00b7\u00e8\u00d2\u00b9 \u00a8\u00d3\u00b9\u00c7\u00b9\u00e0\u00a7\u00d4\u00b9  ")
							+ (String) vc.elementAt(6)
							+ M.stou("  \u00ba\u00d2\u00b7  \u00e3\u00b9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ")
							+ DateInfo.formatDate(1, payCreditDate));

					setLocation(getFloat(90+h), getFloat(360)); // text
					s = "\u00cb\u00d2\u00a1\u00b7\u00e8\u00d2\u00b9\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00ca\u00cd\u00ba\u00b6\u00d2\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00be\u00d4\u00e8\u00c1\u00e0\u00b5\u00d4\u00c1 \u00cb\u00c3\u00d7\u00cd \u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00e1\u00bb\u00c5\u00a7\u00e0\u00a1\u00d5\u00e8\u00c2\u00c7\u00a1\u00d1\u00ba\u00a1\u00d2\u00c3\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00b4\u00e9\u00c7\u00c2\u00ba\u00d1\u00b5\u00c3\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5 \u00e2\u00bb\u00c3\u00b4 ";
					drawText(M.stou(s));
				
					setLocation(getFloat(50+h), getFloat(380)); // text
					s = "\u00b5\u00d4\u00b4\u00b5\u00e8\u00cd\u00ca\u00e8\u00c7\u00b9\u00a1\u00d2\u00c3\u00e0\u00a7\u00d4\u00b9 \u00e2\u00b7\u00c3. (02) 247-0247 \u00e0\u00ba\u00cd\u00c3\u00ec\u00b5\u00e8\u00cd 3446-3449 \u00cb\u00c3\u00d7\u00cd (02) 2469924 \u00e3\u00b9\u00c7\u00d1\u00b9\u00e1\u00c5\u00d0\u00e0\u00c7\u00c5\u00d2\u00b7\u00d3\u00a1\u00d2\u00c3\u00a2\u00cd\u00a7\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7 \u00cf";
					drawText(M.stou(s));
				
					setFont(f);
					setLocation(getFloat(50+h), getFloat(410)); // text
					s = ("\u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8 : ");
					drawText(M.stou(s));

					setFont(ff);
					setLocation(getFloat(100+h), getFloat(410)); // text
					s = "\u00cb\u00d2\u00a1\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8\u00b7\u00d5\u00e8\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7 \u00cf \u00a8\u00d0\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00c3\u00d5\u00c2\u00a1\u00e0\u00a1\u00e7\u00ba\u00a4\u00e8\u00d2\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00a8\u00d2\u00a1\u00ba\u00d1\u00b5\u00c3\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00cd\u00d1\u00b5\u00e2\u00b9\u00c1\u00d1\u00b5\u00d4\u00a2\u00e9\u00d2\u00a7\u00b5\u00e9\u00b9 \u00b5\u00c3\u00a7\u00a1\u00d1\u00ba\u00c7\u00d1\u00b9\u00e0\u00ca\u00d2\u00c3\u00ec , \u00cd\u00d2\u00b7\u00d4\u00b5\u00c2\u00ec";
				drawText(M.stou(s));
				
				setLocation(getFloat(50+h), getFloat(430)); // text
				s = "\u00cb\u00c3\u00d7\u00cd\u00c7\u00d1\u00b9\u00cb\u00c2\u00d8\u00b4\u00b9\u00d1\u00a1\u00a2\u00d1\u00b5\u00c4\u00a1\u00c9\u00ec \u00ba\u00c3\u00d4\u00c9\u00d1\u00b7 \u00cf \u00a8\u00d0\u00a2\u00cd\u00e0\u00c5\u00d7\u00e8\u00cd\u00b9\u00a1\u00d2\u00c3\u00e0\u00c3\u00d5\u00c2\u00a1\u00e0\u00a1\u00e7\u00ba\u00a4\u00e8\u00d2\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00a8\u00d2\u00a1\u00ba\u00d1\u00b5\u00c3\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00a2\u00cd\u00a7\u00b7\u00e8\u00d2\u00b9\u00e3\u00b9\u00c7\u00d1\u00b9\u00b7\u00d3\u00a1\u00d2\u00c3\u00b6\u00d1\u00b4\u00e4\u00bb";
				drawText(M.stou(s));
				
				setColor(Color.blue);
				int s2 = 330;
				int jx = 150;
				s = "\u00cb\u00e9\u00d2\u00c1\u00b9\u00d3\u00ca\u00e8\u00c7\u00b9\u00b9\u00d5\u00e9\u00e4\u00bb\u00e3\u00aa\u00e9";
				rotateText(M.stou(s),M.fontSize(M.getFont(1),50),s2,jx,700);
				setColor(Color.black);
				System.out.println("debug 2.7");
									
			} else {
					// This is reached when no-credit is on but there is neither a bank name nor an
					// 8-character credit date.
					System.out.println("debug 2.8");
					Font ff = M.fontSize(M.getFont(1), 16);
					setLocation(getFloat(160), getFloat(334-dy)); // text
					setFont(ff);
					drawText(M.stou("\"\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00b9\u00d5\u00e9\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00aa\u00d3\u00c3\u00d0\u00a4\u00e8\u00d2\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00b4\u00e9\u00c7\u00c2\u00ba\u00d1\u00b5\u00c3\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00e4\u00b4\u00e9\""));
					System.out.println("debug 2.9");
				}

			}

			fnText = M.fontSize(fnText, 14);
			setFont(fnText);
			
			dy += 3;
			// The lower slip is drawn only when both the bank name and the credit date are blank.
			if (bankName.trim().length() == 0 && payCreditDate.trim().length() == 0) {
				dy += 3;
				
				setLocation(getFloat(415), getFloat(585-dy));
				drawText((String) vc.elementAt(10));

				setLocation(getFloat(125), getFloat(740-dy));
				drawText((String) vc.elementAt(12));

				setLocation(getFloat(476), getFloat(740-dy));
				drawText((String) vc.elementAt(6));

				fnText = M.fontSize(fnText, 12);
				setFont(fnText);
				setLocation(getFloat(460), getFloat(637-dy));
				drawText((String) vc.elementAt(11));

				setLocation(getFloat(500), getFloat(648-dy));
				drawText((String) vc.elementAt(14));

				setLocation(getFloat(485), getFloat(659-dy));
				// Joins element 7, element 8 and element 10 reordered by unFormatDate into one
				// string.
				drawText(((String) vc.elementAt(7))
						+ (String) vc.elementAt(8) + unFormatDate((String) vc.elementAt(10))); 
																			  
		
				
				dy -= 3;
				if (flagpa) {
					
					// For brokers, element 15 is drawn only when PlanType rejects both the
					// 2-character and the trimmed 4-character prefix of element 2. Element 2
					// therefore needs at least 4 characters.
					if ( !PlanType.isGratefulPlan(((String) vc.elementAt(2)).substring(0, 2)) &&
						 !PlanType.isFixDD(((String) vc.elementAt(2)).substring(0, 4).trim()) )	{
						setLocation(getFloat(68), getFloat(230-dy));
						drawText((String) vc.elementAt(15));

					}

				} else {
					setLocation(getFloat(68), getFloat(230-dy));
					drawText((String) vc.elementAt(15));
				}
				setLocation(getFloat(45), getFloat(220-dy));
				drawText((String) vc.elementAt(16));

				
				setLocation(getFloat(260), getFloat(682-dy));
				drawText((String) vc.elementAt(29));
				setLocation(getFloat(260), getFloat(697-dy));
				drawText((String) vc.elementAt(30));

				fnText = M.fontSize(fnText, 10);
				setFont(fnText);
				
				String s = "\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba\u00b8\u00b9\u00d2\u00a4\u00d2\u00c3 ,\u00a8\u00d8\u00b4\u00ba\u00c3\u00d4\u00a1\u00d2\u00c3\u00c3\u00d1\u00ba\u00aa\u00d3\u00c3\u00d0 (\u00e0\u00a4\u00d2\u00b9\u00ec\u00e0\u00b5\u00cd\u00c3\u00ec\u00e0\u00ab\u00cd\u00c7\u00d4\u00ca \u00e4\u00c1\u00e8\u00e0\u00a1\u00d4\u00b9 30,000 \u00ba\u00d2\u00b7)";
				setLocation(getFloat(205), getFloat(780)); // text
				drawText(M.stou(s));
				
				setFont(fnBar);
				setFont(fnBar1);
				
				// Takaful pages place element 21 at (340, 820) instead of (205, 810).
				if (!flagTakaful) {
					setLocation(getFloat(205), getFloat(810));
					drawText((String) vc.elementAt(21));
				} else {
					setLocation(getFloat(340), getFloat(820));
					drawText((String) vc.elementAt(21));
				}

				fnText = M.fontSize(fnText, 10);
				setFont(fnText);
				if (dyy > 0f) setLocation(getFloat(205), getFloat(807));
				else setLocation(getFloat(205), getFloat(807)); // text
				drawText((String) vc.elementAt(24));
			}

		}

		System.out.println("debug 4 ------------------" + (String) vc.elementAt(11));
		fnText = M.getFont();
		fnText = M.fontSize(fnText, 14);
		setFont(fnText);

		// From here on, every page draws these fields, whichever branches ran above.
		setLocation(getFloat(68), getFloat(122-dy));
		drawText((String) vc.elementAt(11));

		setLocation(getFloat(68), getFloat(142-dy));
		drawText((String) vc.elementAt(25));

		setLocation(getFloat(68), getFloat(162-dy));
		drawText((String) vc.elementAt(26));
		// The last two elements of vc are drawn with dy lowered by 3 from its value at this point.
		dy -= 3;
		setLocation(getFloat(15), getFloat(193-dy));
		drawText((String) vc.elementAt(vc.size() - 2));
		setLocation(getFloat(15), getFloat(213-dy));
		drawText((String) vc.elementAt(vc.size() - 1));
		System.out.println("debug 6");
		// Takaful pages skip elements 9, 27 and 28.
		if (!flagTakaful) {
			setLocation(getFloat(473), getFloat(197-dy));
			drawText((String) vc.elementAt(9));
	
			setLocation(getFloat(314), getFloat(245-dy));
			drawText((String) vc.elementAt(27));
			setLocation(getFloat(372), getFloat(245-dy));
			drawText((String) vc.elementAt(28));
			System.out.println("debug 5");
		}
		
		// 'A' draws elements 31 to 36 in two rows. 'P' and 'D' draw a dash line at different x
		// positions, then elements 31 to 33. Any other flag except a space draws none of these.
		if ("ADP".indexOf(flagDP) >= 0) {

			if (flagDP == 'A') {
				setLocation(getFloat(417), getFloat(238-dy));
				drawText((String) vc.elementAt(31));
				setLocation(getFloat(444), getFloat(238-dy));
				drawText((String) vc.elementAt(32));
				setLocation(getFloat(501), getFloat(238-dy));
				drawText((String) vc.elementAt(33));

				setLocation(getFloat(417), getFloat(244-dy));
				drawText((String) vc.elementAt(34));
				setLocation(getFloat(444), getFloat(244-dy));
				drawText((String) vc.elementAt(35));
				setLocation(getFloat(501), getFloat(244-dy));
				drawText((String) vc.elementAt(36));
			} else {
				if (flagDP == 'P') {
					setLocation(getFloat(434), getFloat(213-dy));
					drawText("----------");
				} else if (flagDP == 'D') {
					setLocation(getFloat(470), getFloat(213-dy));
					drawText("---------------------");
				}

				setLocation(getFloat(417), getFloat(245-dy));
				drawText((String) vc.elementAt(31));
				setLocation(getFloat(444), getFloat(245-dy));
				drawText((String) vc.elementAt(32));
				setLocation(getFloat(501), getFloat(245-dy));
				drawText((String) vc.elementAt(33));

			}
		} else if (flagDP == ' ') {
			// The space flag draws the same three elements as 'P' and 'D', but places the third at
			// x 490 instead of 501.
			setLocation(getFloat(417), getFloat(245-dy));
			drawText((String) vc.elementAt(31));
			setLocation(getFloat(444), getFloat(245-dy));
			drawText((String) vc.elementAt(32));
			setLocation(getFloat(490), getFloat(245-dy));
			drawText((String) vc.elementAt(33));
		}

		// The front page is saved before any back page is started, and reset() clears the view
		// between the two pages.
		savePage();

		// A back page is added unless the trimmed txtForFax is exactly "OT". After the first
		// setView form it is empty, so the back page is drawn.
		if (txtForFax.trim().compareTo("OT") != 0) {
			reset();
			drawPage2();
		}
		System.out.println("debug 7");
	}

	/**
	 * Relies on drawPage having set usebg, which is null until drawPage first runs. The same 0.65
	 * cm placement applies as on the front page.
	 */
	public void drawPage2() {
		System.out.println("drawPage2");
		setLocation(0.3f, 1.2f - dyy);
		drawImage(path+usebg[3], 20.4f, 29.3f);
		savePage();
	}

	/**
	 * Only a value whose trimmed length is 10 is changed. "AB/CD/EFGH" becomes "EFGHCDAB". Any
	 * other value is returned unchanged.
	 */
	public String unFormatDate(String s) {
		if (s.trim().length() == 10)
			s = s.substring(6) + s.substring(3, 5) + s.substring(0, 2);
		return s;
	}

	/**
	 * Draws s unrotated, with font f, at the point position (x, y). jx is not read.
	 */
	public void rotateText(String s, Font f, int jx, int x, int y) {
		setFont(f);
		setLocation(getFloat(x), getFloat(y));
		drawText(s);
	}


}
