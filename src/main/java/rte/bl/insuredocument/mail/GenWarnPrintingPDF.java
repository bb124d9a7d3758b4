/*
 * Generates a PDF warning notice for one insurance policy record, and for fax use also keeps the
 * view that was drawn. Each constructor opens the branch table, stores the record and payor data,
 * and runs startPrint at once, so all the work and any failure happen during construction.
 * startPrint picks a view from typeOfPol, then has setView or setViewNoPremium fill the shared
 * vector vc with positional strings and draw a page. It then renders that view to a file under
 * /tmp named after the policy number. setView also fills the barcode fields, which startPrint
 * reads afterwards, so setView must run first.
 */
package rte.bl.insuredocument.mail;

import insure.PlanType;

import java.awt.Font;
import java.io.FileOutputStream;

import manit.BarCode128;
import manit.M;
import manit.Mrecord;
import manit.Mview;
import manit.Record;
import manit.pdf.Mpdf;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.MyVector;

public class GenWarnPrintingPDF {
	/**
	 * The policy record read throughout; setViewNoPremium also writes merged flag and amount
	 * values back into it.
	 */
	Record warn;
	String pname;      // payor name
	String[] paddress; // payor's address
	String[] paybank;
    /**
     * A positional list handed to the views: each index is a fixed slot, so the order of additions
     * and the indexes used by setElementAt must match what the view reads.
     */
    MyVector vc = new MyVector();
	/**
	 * Non-pension types draw with printer; the pension types set only one of noprinter or
	 * pensionview, chosen by the record flag.
	 */
	WarnViewO printer;
	NoPremiumMview noprinter;
	PensionBenefitView pensionview;
	/**
	 * The branch table, looked up by branch code to build the branch name and phone line.
	 */
	Mrecord brafile;
	String policyNo="";
	String pdffile;	
	/**
	 * This is set only in fax mode; otherwise getView returns null.
	 */
	Mview retView;

	public GenWarnPrintingPDF(Record warn,String pname,
				 String[] paddress,String[] paybank) throws Exception {
		brafile = CFile.opens("brafile@commontable");
		this.warn = warn;
		this.pname = pname;
		this.paddress = paddress;
		this.paybank = paybank;
		startPrint();
    }

	boolean forFax=false;
	String txtForFax="";
	BarCode128 barcode;

	/**
	 * In fax mode the first two characters of pname are a code and the rest is the name, so pname
	 * needs at least two characters.
	 */
	public GenWarnPrintingPDF(Record warn,String pname,
				 String[] paddress,String[] paybank,boolean forFax) throws Exception {
		brafile = CFile.opens("brafile@commontable");
		this.warn = warn;
		if(forFax){
		 this.pname = pname.substring(2);
		 txtForFax=pname.substring(0,2);
		}
		else this.pname = pname;
		this.paddress = paddress;
		this.paybank = paybank;
		this.forFax=forFax ;
		startPrint();
    }
	
	public String getFileName(){
	  return pdffile;	
	}

	public Mview getView(){
		return retView;
	}


	public String sysDate() {
	  return DateInfo.sysDate();
	}

    public void startPrint() throws Exception{
		System.out.println("startPrint");
		// Any exception is printed and passed on to the caller.
		try {
			String typePol = warn.get("typeOfPol");
			System.out.println("bingo.......................in gen.............."+typePol);
			if("34gh".indexOf(typePol)>=0) {
				// When paybank[0] is non-blank, the view gets paybank[1] and the account date as
				// dd/mm/yyyy; when only paybank[2] is non-blank, it gets the raw due date.
				if(paybank[0].trim().length()!=0) {
					printer = new WarnViewO (paybank[1],formatDate(getPayBankAccDate(warn.get("dueDate"),paybank[0]),8));
				}
				else if(paybank[2].trim().length()!=0) {
					printer = new WarnViewO (warn.get("dueDate"));
				}
				else {
					printer = new WarnViewO ();
				}
			}else if("78".indexOf(typePol)>=0){
				if(warn.get("flag").charAt(0)=='M') pensionview = new PensionBenefitView ();
				else noprinter =new NoPremiumMview();
			}
			else {
				printer = new WarnViewO ();
			}
			System.out.println("bingo.......................in gen.............."+typePol);
			// The vertical offset applies only to non-fax WarnViewO output.
			if(!forFax&&printer!=null) printer.setDYY(0.1f);
			// Types 1 and 2 with a policy number starting with '8' take the vip layout; the "78"
			// types use the no-premium builder.
			if("12".indexOf(typePol)>=0&&warn.get("policyNo").charAt(0)=='8'){
				setView(true);				
			}
			else if("78".indexOf(typePol)>=0) {   //78 pension
				setViewNoPremium();
			}
			else {
				setView(false);
			}
			System.out.println("forfax<>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+forFax+"  "+txtForFax);
			if(forFax) {
				if("78".indexOf(typePol)>=0){   //78 pension
					if(warn.get("flag").charAt(0)=='M')retView=pensionview;
					else retView=noprinter;
				}else {
					// The codes WC and WG add one more page: two text lines at 14 pt, starting at
					// y 3.0 and stepping 0.70.
					if(txtForFax.compareTo("WC")==0||txtForFax.compareTo("WG")==0) {
					  printer.reset();
					  Font f=M.fontSize(M.getFont(),14);
					  printer.setFont(f);
					  float sy=3.0f;
					  String[] wn={"", ""};
					  for(int kk=0;kk<wn.length;kk++){
						printer.setLocation(3.0f,sy);
						printer.drawText(wn[kk]);
						sy+=.70f;
					  }
					  printer.savePage();
					}
					retView=printer;
				}				
			}
			// The file name depends only on the policy number, so a second run for the same policy
			// replaces the earlier file.
			pdffile="/tmp/"+warn.get("policyNo")+".pdf";
			Mpdf p = new Mpdf(new FileOutputStream(pdffile));
			
			if("78".indexOf(typePol)>=0) {   //78 pension
				if(warn.get("flag").charAt(0)=='M'){
				 p.render(pensionview,0,pensionview.getPageCount()-1);
			    }else{
				 p.render(noprinter,0,noprinter.getPageCount()-1);
			    }
			}
			else {
				// The barcode text comes from barcodeBody, which setView filled; it stays empty
				// when the premium is zero.
				MyVector barcode = new MyVector();
				if(!((String)vc.elementAt(13)).equals(" ")) {
				}
				barcode.add(barcodeBody);
				System.out.println("====================================================================");
				System.out.println("bingo.....gen barcode......."+barcodeTaxLine+"----"+barcodeDueDate+"-----"+barcodeDigits);		
				p.setBarCode(barcode);
				// 8.27 by 11.69 inches is the A4 page size.
				p.setPageSize(8.27,11.69);
				p.render(printer,0,printer.getPageCount()-1);
			}
		}catch(Exception e) {
			System.out.println("Error : "+e.getMessage());
			throw e;
		}
	}

  /**
   * With frm 8, yyyymmdd becomes dd/mm/yyyy, e.g. "25670315" gives "15/03/2567". With 6, the first
   * six characters become mm/yyyy. With 4, they are split as xx/xx. Any other frm returns null.
   */
  private String formatDate(String yymmdd,int frm) {
    String ret = null;
    switch(frm) {
      case 8: ret = yymmdd.substring(6,8) + "/" + yymmdd.substring(4,6) + "/" + yymmdd.substring(0,4); break;
      case 6: ret = yymmdd.substring(4,6) + "/" + yymmdd.substring(0,4); break;
      case 4: ret = yymmdd.substring(0,2) + "/" + yymmdd.substring(2,4); break;
    }
    return ret;
  }

  /**
   * Fills indexes 0 to 28 so setView can set any of them by index; slots 6, 27 and 28 get dash
   * placeholders, so an unset amount prints as a dash.
   */
  void clear_data() {
    vc.removeAllElements();
    for(int i=0; i<=28;i++) {
       if(i==6||i==27||i==28) vc.add("        -    ");
       else vc.add(" ");
    }
  }

  /**
   * Drops leading copies of c, e.g. "000012345" with '0' gives "12345"; a string made only of c
   * gives "".
   */
  private String cutString(String s, char c) {
     int i = 0;
     for (i=0;i<s.length();i++)
       if (s.charAt(i)!=c) break;
     return s.substring(i);
  }

  String taxid = "0107555000104";
  /**
   * Builds vc by appending. For flags other than M the order is: policy number, name, two address
   * lines, flag, due date, year, amount, total, loan, interest, an empty entry, then the branch
   * line. The M path has no empty entry before the branch line.
   */
  private void setViewNoPremium() { 
	if(warn.get("flag").charAt(0)!='M'){   
    System.out.println("bingo........1......_++++");
    vc.removeAllElements();
    vc.addElement(warn.get("policyNo"));
    System.out.println("bingo.........2....._++++");
    vc.addElement(pname);
    System.out.println("bingo..........3...._++++");
    vc.addElement(paddress[0]);
    vc.addElement(paddress[1]);
    System.out.println("bingo..........4...._++++");
    vc.addElement(warn.get("flag"));
    System.out.println("bingo...........5..._++++");
    vc.addElement(formatDate(warn.get("dueDate"),8));
    System.out.println("bingo..........6...._++++");
    String flag = warn.get("flag");
    // Flag D uses the dividend fields and P uses the year fields. Any other flag merges dividend
    // into money and total and sets the record's flag to P, e.g. money 1000 plus divMoney 500
    // gives 1500.
    if (flag.charAt(0)=='D') {
      if (warn.get("divYear").compareTo("00")!=0) {
         vc.addElement(warn.get("divYear"));
         vc.addElement(M.edits(warn.get("divMoney"))+".00");
       } else {
         vc.add("  ");
         vc.add("      -         ");
       }
      vc.add(M.edits(warn.get("divTot"))+".00");
    } else if (flag.charAt(0)=='P') {
          if (warn.get("year").compareTo("00")!=0) {
             vc.add(warn.get("year"));
             vc.add(M.edits(warn.get("money"))+".00");
          } else {
             vc.add("  ");
             vc.add("      -         ");
          }
          vc.add(M.edits(warn.get("tot_money"))+".00");
    } else {    // รวมเงิน
          warn.set("flag","P");
          warn.set("money",M.addnum(warn.get("money"),warn.get("divMoney")));
          warn.set("tot_money",M.addnum(warn.get("tot_money"),warn.get("divTot")));
          vc.add(warn.get("year"));
          vc.add(M.edits(warn.get("money"))+".00");
          vc.add(M.edits(warn.get("tot_money"))+".00");
    }
    System.out.println("loan = "+warn.get("loan")+" int_loan = "+warn.get("int_loan")+" vc size = "+vc.size());
    // A zero loan is passed on as the raw "00000000". A zero or negative interest gives the same
    // marker instead of a formatted amount.
    if (!warn.get("loan").equals("00000000"))//มีเงินกู้
       vc.addElement(M.edits(warn.get("loan"))+".00");
    else
       vc.add("00000000");

    if (warn.get("int_loan").equals("0000000")||warn.get("int_loan").charAt(0)=='-')
       vc.add("00000000");
    else
       vc.addElement(M.edits(warn.get("int_loan"))+".00");
    vc.add("");
	}else{
	 vc.addElement(warn.get("policyNo"));
    vc.addElement(pname);
    vc.addElement(paddress[0]);
    vc.addElement(paddress[1]);
    vc.addElement(warn.get("flag"));
    vc.addElement(formatDate(warn.get("dueDate"),8));   
    String flag = warn.get("flag");
    if (flag.charAt(0)=='M') {
      if (warn.get("year").compareTo("00")!=0) {
         vc.addElement(warn.get("year"));
         vc.addElement(M.edits(warn.get("money"))+".00");
       } else {
         vc.add("  ");
         vc.add("      -         ");
       }
      vc.add(M.edits(warn.get("tot_money"))+".00");
    } else if (flag.charAt(0)=='S') {
          if (warn.get("year").compareTo("00")!=0) {
             vc.add(warn.get("year"));
             vc.add(M.edits(warn.get("money"))+".00");
          } else {
             vc.add("  ");
             vc.add("      -         ");
          }
          vc.add(M.edits(warn.get("tot_money"))+".00");
    } 
    vc.add("00000000");
    vc.add("00000000");
	}
    
    // Branches 805 and 804, and codes not found in brafile, get an empty branch line. Other
    // branches get a prefix, then name and phone, cut before a marker text when it occurs after
    // position 0.
    String brName = "";
    if(warn.get("branch").compareTo("805")!=0&&warn.get("branch").compareTo("804")!=0) {
      if(brafile.equal(warn.get("branch"))) {
        brName = M.stou("\u00ca\u00d2\u00a2\u00d2")+brafile.get("branchName")+" "+brafile.get("phoneNo");
        int i = brName.indexOf(M.stou("\u00e2\u00b7\u00c3\u00ca\u00d2\u00c3"));
        if(i>0) brName = brName.substring(0,i);
      }

    }
    vc.add(brName);
	
	// The flag must select the same view that startPrint created, since the other view field is
	// null.
	if(warn.get("flag").charAt(0)=='M') {
	 pensionview.setView(vc);
	 pensionview.drawPage();
	}
	else {
	  noprinter.setView(vc);
	  noprinter.drawPage();
	}
  }

  MyVector barcodeVtr = new MyVector();

  /**
   * The barcode text is built by setView and read by startPrint for logging and for the PDF
   * barcode.
   */
  String barcodeHeader = "";
  String barcodeTaxLine = "";
  String barcodeDueDate = "";
  StringBuffer barcodeDigits = new StringBuffer();
  StringBuffer barcodeBody = new StringBuffer();

  /**
   * Sets slots 0 to 28 by index after clear_data, then appends further entries from index 29. Here
   * vip means the policy is type 1 or 2 with a number starting with '8'.
   */
  private void setView(boolean vip) throws Exception {
    boolean is_ndplan = false;

    // NC, ND and Islamic plans get slots 0, 2, 3 and 4 padded with leading spaces; the trimmed
    // plan needs at least two characters.
    if (warn.get("plan").trim().substring(0,2).compareTo("NC")==0||
        warn.get("plan").trim().substring(0,2).compareTo("ND")==0) is_ndplan=true;

    if(PlanType.isIslamPlan(warn.get("plan").trim())) is_ndplan=true;

    String brName = "";
    clear_data();
    if(is_ndplan) {
      vc.setElementAt("   "+warn.get("policyNo")+warn.get("branch"),0);
      // Slot 1 is the first eight characters of the zip code, or eight zeros when the trimmed zip
      // is shorter, followed by the unit code.
      if (warn.get("zipCode").trim().length()<8)
        vc.setElementAt("00000000"+warn.get("unitCode"),1);
      else
        vc.setElementAt(warn.get("zipCode").substring(0,8)+warn.get("unitCode"),1);
      vc.setElementAt("       "+warn.get("plan"),2);
      vc.setElementAt("            "+warn.get("insureYear")+"/"+warn.get("payYear")+M.stou(" \u00bb\u00d5"),3);
      vc.setElementAt("       "+warn.get("mode"),4);
    } else {
      vc.setElementAt(warn.get("policyNo")+warn.get("branch"),0);
      if (warn.get("zipCode").trim().length()<8)
        vc.setElementAt("00000000"+warn.get("unitCode"),1);
      else
        vc.setElementAt(warn.get("zipCode").substring(0,8)+warn.get("unitCode"),1);
      vc.setElementAt(warn.get("plan"),2);
      vc.setElementAt(warn.get("insureYear")+"/"+warn.get("payYear")+M.stou(" \u00bb\u00d5"),3);
      vc.setElementAt(warn.get("mode"),4);
    }

    if(brafile.equal(warn.get("branch"))) {
      if(warn.get("branch").compareTo("805")!=0&&warn.get("branch").compareTo("804")!=0) {
        if(brafile.equal(warn.get("branch"))) {
          brName = M.stou("\u00ca\u00d2\u00a2\u00d2")+brafile.get("branchName")+" "+brafile.get("phoneNo");
          int i = brName.indexOf(M.stou("\u00e2\u00b7\u00c3\u00ca\u00d2\u00c3"));
          if(i>0) brName = brName.substring(0,i);
        }
      }
    	vc.setElementAt(brName,5);
    } else {
    	vc.setElementAt(brName,5);
    }

    // Slot 9 holds the due date. Slot 10 holds M.nextdate(dueDate, 31), and that same value is
    // reused for the barcode due part.
    vc.setElementAt(formatDate(warn.get("dueDate"),8),9);
    vc.setElementAt(formatDate(M.nextdate(warn.get("dueDate"),31),8),10);

    // A premium of "000000000" skips every amount, text and barcode slot and leaves zeros in slot
    // 6.
    if (!warn.get("premium").equals("000000000")) {
      vc.setElementAt(M.edits(warn.get("premium"))+".00",6);
      vc.setElementAt(warn.get("payPeriod").substring(0,2),7);
      vc.setElementAt(warn.get("payPeriod").substring(2),8);
      String baht = M.ntot(warn.get("premium"))+M.stou("\u00ba\u00d2\u00b7\u00b6\u00e9\u00c7\u00b9");
      vc.setElementAt(baht,12);
      // ss is the trimmed policy-and-branch text with its second character replaced through M.itoc
      // and cut to eight characters, so it needs at least eight characters.
      String ss = ((String)vc.elementAt(0)).trim();

      char ch =ss.charAt(1);
      ss = ss.substring(0,1)+M.itoc(ch)+ss.substring(2,8);

      // The string comparison works as a number comparison because premium is nine fixed-width
      // digits. Only premiums up to 30000 get slots 13, 18 to 20 and 22. The checked digits split
      // into 24 in code set C and the rest in code set B.
      if (warn.get("premium").compareTo("000030000")<=0) {
        String bcd = M.ckdigit(warn.get("branch")+
                                 ss+
                                 warn.get("payPeriod")+
                                 warn.get("premium").substring(4)+"00");
        vc.setElementAt(bcd,13);
        barcode = new BarCode128('C', bcd.substring(0,24));
        barcode.append('B', bcd.substring(24));
		barcodeDigits.append(bcd.substring(0,24));
		barcodeDigits.append(bcd.substring(24));
        vc.setElementAt(barcode.getText(),20);
        barcode = new BarCode128('C', taxid+"0");
        barcode.append('A', "1");
        barcodeTaxLine=taxid+"01";
        vc.setElementAt(barcode.getText(),18);
        String due = M.nextdate(warn.get("dueDate"),31);
        vc.setElementAt(due,22);
        barcode = new BarCode128('C', due);
        barcodeDueDate=due;
        vc.setElementAt(barcode.getText(),19);
      }
      vc.setElementAt(warn.get("branch")+ss,14);
      // Slot 15 holds the vip year and expandVIP text, or, for other policies, the hpmChange text
      // when it is non-blank.
      if (vip) {
        vc.setElementAt(M.stou("\u00a4\u00c7\u00d2\u00c1\u00a4\u00d8\u00e9\u00c1\u00a4\u00c3\u00cd\u00a7\u00bb\u00d5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b7\u00d5\u00e8  ")+warn.get("year")+M.stou("   \u00a8\u00d3\u00b9\u00c7\u00b9\u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9 ")+M.edits(warn.get("expandVIP"))+M.stou("  \u00ba\u00d2\u00b7"),15);
      } else if (!warn.get("hpmChange").trim().equals("")) {
        vc.setElementAt(M.stou("**\u00bb\u00c3\u00d1\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2 ")+warn.get("hpmChange")+M.stou(" \u00b5\u00d2\u00c1\u00cd\u00d2\u00c2\u00d8"),15);
      }

      String expandVip = "";
      // Slot 16 is filled only for non-vip policies whose pay period ends in "01" and whose
      // expandVIP is non-blank.
      if (!vip&&warn.get("payPeriod").substring(2).compareTo("01")==0) {
        expandVip += warn.get("expandVIP").trim();
        if (!expandVip.equals("")) {
          String msg = M.stou("\u00be\u00d4\u00e0\u00c8\u00c9   \u00ba\u00c3\u00d4\u00c9\u00d1\u00b7\u00e4\u00b4\u00e9\u00e3\u00cb\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4\u00a2\u00c2\u00d2\u00c2\u00e0\u00c7\u00c5\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00ca\u00d8\u00a2\u00c0\u00d2\u00be (")+
                       expandVip+
                       M.stou(") \u00a2\u00cd\u00a7\u00b7\u00e8\u00d2\u00b9 \u00a8\u00b9\u00b6\u00d6\u00a7\u00cd\u00d2\u00c2\u00d8\u00a4\u00c3\u00ba 70 \u00bb\u00d5");
          vc.setElementAt(msg,16);
        }
      }
      vc.setElementAt("",17);
      String due = M.nextdate(warn.get("dueDate"),31);
      // Slot 24 is the plain text of the payment line. Slot 21 and barcodeBody hold the same
      // parts, led by "|" and separated by carriage returns. For example, premium "000012345" ends
      // the line as "1234500".
      vc.setElementAt(taxid+"01"+warn.get("branch")+ss+warn.get("payPeriod")+due+cutString(warn.get("premium"),'0')+"00",24);
      barcode = new BarCode128('B',"|"+taxid.substring(0,1));
      barcode.append('C', taxid.substring(1)+"01");
      barcode.append('A',"\r");
      barcode.append('C', warn.get("branch")+ss);
      barcode.append('A',"\r");
      barcode.append('C', warn.get("payPeriod")+due);
      barcode.append('A',"\r"+cutString(warn.get("premium"),'0')+"00");

	  barcodeBody.append("|");
      barcodeBody.append(taxid+"01");
      barcodeBody.append("\r");
      barcodeBody.append(warn.get("branch")+ss);
      barcodeBody.append("\r");
      barcodeBody.append(warn.get("payPeriod")+due);
      barcodeBody.append("\r"+cutString(warn.get("premium"),'0')+"00");

      vc.setElementAt(barcode.getText(),21);
    } else {
       vc.setElementAt("000000000",6);
    }
    vc.setElementAt(pname,11);
    vc.setElementAt(paddress[0],25);
    vc.setElementAt(paddress[1],26);
    // financial stage
    if (vip) {
      vc.setElementAt("      ",27);
      vc.setElementAt("      ",28);
    }
    else {
        if (!warn.get("loan").equals("00000000"))   // has paid any loan
          vc.setElementAt(M.edits(warn.get("loan"))+".00",27);
        if (!warn.get("int_loan").equals("0000000")) // has paid interest loan
          vc.setElementAt(M.edits(warn.get("int_loan"))+".00",28);
    }
    String flag = warn.get("flag");
    // From index 29 come two blanks, then a dividend triple for flags D and A. Next comes a year
    // triple for P and A, or a dash triple for other flags, so flag A adds both. Vip policies hide
    // the year and amount.
    vc.add("      ");
    vc.add("      ");
    if (flag.charAt(0)=='D'||flag.charAt(0)=='A') {
      if (warn.get("divYear").compareTo("00")!=0) {
          vc.add(warn.get("divYear"));
          vc.add(M.edits(warn.get("divMoney"))+".00");
      } else {
          vc.add("  ");
          vc.add("      -         ");
      }
      vc.add(M.edits(warn.get("divTot"))+".00");
    }
    if (flag.charAt(0)=='P'||flag.charAt(0)=='A') {
      if (warn.get("year").compareTo("00")!=0&&!vip) {
        vc.add(warn.get("year"));
        vc.add(M.edits(warn.get("money"))+".00");
      } else {
        vc.add("  ");
        vc.add("      -         ");
      }
      vc.add(M.edits(warn.get("tot_money"))+".00");
    } else {
      vc.add("  ");
      vc.add("      -         ");
      vc.add("          -  ");
    }

    vc.add("      ");
    vc.add("      ");
    vc.add(formatDate(warn.get("effectiveDate"),8));
    vc.add(" ");
    vc.add("");
    vc.add("");

    String typePol = warn.get("typeOfPol");
    System.out.println("go to set view -----"+typePol+"  vc size == "+vc.size());
	// Flag, vip and type are passed so the view can choose its layout for the slots.
	printer.setView(vc,flag.charAt(0),vip,typePol);
    printer.drawPage();

  }

  /**
   * Returns the pay bank account date for the given due date: the 15th of its month,
   * or the last day of the month when the due day is after the 15th.
   */
  public String getPayBankAccDate(String dueDate,String forPayBank) {
    // M.cmps compares the day part with "15". For example, "25670310" gives "25670315", and
    // "25670220" gives "25670229" because 2567 is the leap year 2024.
    if (M.cmps(dueDate.substring(6),"15")<=0)
      return dueDate.substring(0,6)+"15";
    else
      return dueDate.substring(0,6)+M.itoc(daysOfMonth(dueDate));
  }

  /**
   * Return days in month for specifed date
   * @param thdate input date format=yyyymmdd (Buddhist year)
   * @return If input is February, return 28 or 29, otherwise return 30 or 31
   */
  public int daysOfMonth(String thdate) {
    // Example: 2567 minus 543 is 2024, which is divisible by 4 but not by 100, so February has 29
    // days.
    int i=M.ctoi(thdate.substring(0,4)); int days;
    i-=543;
    switch(M.ctoi(thdate.substring(4,6))) {
      case  2: 	if (((i%4==0)&&(i%100!=0))||(i%400==0))
                  days = 29;
                else
                  days = 28;
                break;
      case  4:
      case  6:
      case  9:
      case 11:  days=30; break;
      default:  days=31;
    }
    return days;
  }

public static void main(String args[]) throws Exception 
{
}
	
}
