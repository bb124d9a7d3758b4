/*
 * Lays out a one-page printed notice from a vector of strings whose meaning depends on position.
 * setView appends the caller's values into vc. drawPage reads indexes 0 to 12 from vc, draws a
 * background image, then places each value at a point coordinate converted through getFloat. print
 * draws a page only on every second call, flipping the first flag each time. The vertical offset
 * dy is set from the operating system check in initial and then reassigned to -4 partway through
 * drawPage, so the upper and lower blocks, and later pages, share and depend on that field. Rows
 * in the amount block advance 17 points each, so how many rows appear depends on the amount
 * fields.
 */
package rte.bl.insuredocument.mail;

import java.awt.Font;

import manit.BarCode128;
import manit.M;
import manit.Mview;

import utility.support.MyVector;

public class NoPremiumMview extends Mview {
  Font fnText;
  /**
   * Offset in points subtracted from each y coordinate; initial sets it to 0 or 5, and drawPage
   * later sets it to -4.
   */
  int dy;
	MyVector vc;
	/**
	 * Toggled by print so that drawing happens only on alternate calls.
	 */
	boolean first = true;
	BarCode128 barcode;
  String path = M.classPath("/insuredocument/ewarning/mail/picture");

	public NoPremiumMview() { initial(); }
  
  public void initial() {
    vc = new MyVector();
    dy = 0;
    // When M.match returns false for os.name against "Windows" with length 7, dy becomes 5, so
    // every y below is drawn 5 points smaller, e.g. 215 becomes 210.
    if(!M.match(7 ,System.getProperty("os.name"), 0, "Windows", 0))
      dy = 5;
  }

  public void setView(MyVector vcx) {
    // Appends rather than replaces: vc is never cleared here, so a second call adds after the
    // earlier values and drawPage still reads the first set at indexes 0 to 12.
    for(int i=0;i<vcx.size();i++) vc.addElement(vcx.elementAt(i));
  }

	public void print() {
	  // Call 1 sees first true and draws nothing, call 2 draws, and call 3 skips again; flipping
	  // the flag after the check keeps this alternation.
	  if (!first) drawPage();
    first = !first;
	}
	
	// converts a value in points to centimetres
	public float getFloat(int iv) {
	  // The result string from M.divide is parsed with Float.parseFloat, so a non-numeric result
	  // throws NumberFormatException.
	  return Float.parseFloat(M.divide(M.multiply(Integer.toString(iv),"2.54",2),"72",4));
	}

	void drawPage() {
	  int lk;
    String ss1,ss2,pay;
	  reset();
    setLocation(0.0F,0.15F);
    drawImage(path+"nopremiumbg1.jpg",21.1F,29.7F);
    ss1 = ((String)vc.elementAt(0)).trim();
	  fnText = M.getFont(1);
	  fnText = M.fontSize(fnText,16);
		setFont(fnText);
    setLocation(getFloat(460),getFloat(215-dy));
    // Element 0 must hold at least 8 characters after trimming, or substring throws
    // StringIndexOutOfBoundsException.
    drawText(ss1.substring(0,8));
	  fnText = M.getFont();
	  fnText = M.fontSize(fnText,12);
		setFont(fnText);
    setLocation(getFloat(200),getFloat(116-dy));
    // M.sysdate() must return at least 6 characters; the text from index 6 onward is joined with
    // element 11 inside parentheses.
    drawText("("+M.sysdate().substring(6)+"-"+(String)vc.elementAt(11)+")");
	  fnText = M.fontSize(fnText,14);
		setFont(fnText);
    setLocation(getFloat(230),getFloat(90-dy));
    drawText((String)vc.elementAt(12));
    setLocation(getFloat(70),getFloat(115-dy));
    drawText((String)vc.elementAt(1));
    setLocation(getFloat(70),getFloat(135-dy));
    drawText((String)vc.elementAt(2));
    setLocation(getFloat(70),getFloat(155-dy));
    drawText((String)vc.elementAt(3));
    pay = (String)vc.elementAt(4);
	  fnText = M.fontSize(fnText,13);
		setFont(fnText);
    // From here on the lower block is drawn 4 points lower, so 264 becomes 268; the field keeps -4
    // after this method, so later pages also draw the upper block with -4 instead of the OS
    // offset.
    dy = -4;        
    ss1 = M.stou("\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5  \u00b3  \u00c7\u00d1\u00b9\u00b7\u00d5\u00e8   ")+(String)vc.elementAt(5);
    setLocation(getFloat(49),getFloat(264-dy));
    drawText(ss1);
    // pay must not be empty; a first character of 'P' selects one label for element 6, and any
    // other character selects the other.
    if ((pay.charAt(0)) == 'P'){
      ss1 = M.stou("\u00e0\u00a7\u00d4\u00b9\u00a4\u00d7\u00b9\u00b5\u00d2\u00c1\u00e0\u00a7\u00d7\u00e8\u00cd\u00b9\u00e4\u00a2  \u00bb\u00d5\u00b7\u00d5\u00e8    ")+(String)vc.elementAt(6);
      setLocation(getFloat(82),getFloat(284-dy));
      drawText(ss1);
    }else{
      ss1 = M.stou("\u00e0\u00a7\u00d4\u00b9\u00bb\u00d1\u00b9\u00bc\u00c5  \u00bb\u00d5\u00b7\u00d5\u00e8   ")+(String)vc.elementAt(6);
      setLocation(getFloat(82),getFloat(284-dy));
      drawText(ss1);
    }
    setLocation(getFloat(280),getFloat(284-dy));
    drawText(M.stou("\u00a8\u00d3\u00b9\u00c7\u00b9"));
    ss1 = (String)vc.elementAt(7)+M.stou("  \u00ba\u00d2\u00b7");
    setLocation(getFloat(400),getFloat(284-dy));
    drawText(ss1,1);
    ss1 = (String)vc.elementAt(8);
    ss2 = (String)vc.elementAt(7);
    // lk is the running y of the amount rows and each optional row adds 17; with both rows below
    // and element 9 present, the lines land at 302, 319, 336 and 353.
    lk = 302;
    // The extra rows appear only when M.cmps ranks element 8 above element 7; the difference row
    // also needs element 7 ranked above "0".
    if (M.cmps(ss1,ss2) > 0)
    {
      if (M.cmps(ss2.trim(),"0") > 0)
      {
        // Commas are stripped from both amounts before M.subnum, and the result goes through
        // M.edits before it is drawn.
        ss1 = M.subnum(unedits((String)vc.elementAt(8)),unedits((String)vc.elementAt(7)),2);
        setLocation(getFloat(82),getFloat(lk-dy));
        drawText(M.stou("\u00c2\u00cd\u00b4\u00e0\u00a7\u00d4\u00b9\u00ca\u00d0\u00ca\u00c1"));
        setLocation(getFloat(280),getFloat(lk-dy));
        drawText(M.stou("\u00a8\u00d3\u00b9\u00c7\u00b9"));
        ss2 = (String)M.edits(ss1)+M.stou("  \u00ba\u00d2\u00b7");
        setLocation(getFloat(400),getFloat(lk-dy));
        drawText(ss2,1);
        lk += 17;
      }
      setLocation(getFloat(82),getFloat(lk-dy));
      drawText(M.stou("\u00c3\u00c7\u00c1\u00e0\u00a7\u00d4\u00b9\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9"));
      setLocation(getFloat(280),getFloat(lk-dy));
      drawText(M.stou("\u00a8\u00d3\u00b9\u00c7\u00b9"));
      ss2 = (String)vc.elementAt(8)+M.stou("  \u00ba\u00d2\u00b7");
      setLocation(getFloat(400),getFloat(lk-dy));
      drawText(ss2,1);
      lk += 17;
    }
    ss1 = (String)vc.elementAt(9);
    // Element 9 controls the note and its amount line; element 10 can add a second amount on the
    // same line at x 280, but only inside this branch.
    if (M.cmps(ss1,"0") > 0)
    {
      setLocation(getFloat(82),getFloat(lk-dy));
      drawText(M.stou("\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7\u00cf \u00e3\u00a4\u00c3\u00e8\u00a2\u00cd\u00ca\u00c3\u00d8\u00bb\u00c2\u00cd\u00b4\u00e0\u00a7\u00d4\u00b9\u00a1\u00d9\u00e9\u00b5\u00d2\u00c1\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec \u00be\u00c3\u00e9\u00cd\u00c1\u00b4\u00cd\u00a1\u00e0\u00ba\u00d5\u00e9\u00c2 \u00b4\u00d1\u00a7\u00b9\u00d5\u00e9 (\u00cb\u00d2\u00a1\u00b7\u00e8\u00d2\u00b9\u00e4\u00b4\u00e9\u00a4\u00d7\u00b9\u00e0\u00a7\u00d4\u00b9\u00a1\u00d9\u00e9\u00a1\u00e8\u00cd\u00b9\u00e4\u00b4\u00e9\u00c3\u00d1\u00ba\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00a9\u00ba\u00d1\u00ba\u00b9\u00d5\u00e9\u00b5\u00e9\u00cd\u00a7\u00a2\u00cd\u00cd\u00c0\u00d1\u00c2\u00c1\u00d2 \u00b3 \u00b7\u00d5\u00e8\u00b9\u00d5\u00e9)"));
      lk += 17;
      setLocation(getFloat(82),getFloat(lk-dy));
      drawText(M.stou("\u00e0\u00a7\u00d4\u00b9\u00a1\u00d9\u00e9\u00b5\u00d2\u00c1\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec  \u00a8\u00d3\u00b9\u00c7\u00b9"));
      ss2 = (String)ss1+M.stou("   \u00ba\u00d2\u00b7");
      setLocation(getFloat(250),getFloat(lk-dy));
      drawText(ss2,1);
      ss1 = (String)vc.elementAt(10);
      if (M.cmps(ss1,"0") > 0)
      {
        setLocation(getFloat(280),getFloat(lk-dy));
        ss1 = M.stou("\u00b4\u00cd\u00a1\u00e0\u00ba\u00d5\u00e9\u00c2\u00a4\u00e9\u00d2\u00a7\u00aa\u00d3\u00c3\u00d0       ")+(String)ss1+M.stou("   \u00ba\u00d2\u00b7");
        drawText(ss1);
      }
    }
    savePage();
	}

  // removes all thousands separators (commas)
  public static String unedits(String ss) {
    char c = ',';
    StringBuffer sb;
    int p = ss.indexOf(c);
    while (p >= 0) {
      sb = new StringBuffer(ss);
      sb.deleteCharAt(p);
      ss = new String(sb);
      p = ss.indexOf(c);
    }
    return ss;
  }
}
