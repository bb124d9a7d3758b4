/*
 * Inserts one row per vector entry into the yearly docschg<year>@warehouse file, in one of two
 * shapes chosen by the parameter count. A three-element array carries {docsStr, policyNo} entries,
 * a packed data string and a book date. Any other length carries {policyNo} entries plus from,
 * print date, user ID and document name. Each shape goes to its own doInsert overload, and both
 * overloads set the same twelve fields, blanking the ones their path does not supply. Result code
 * 0 means every row went in, while code 1 carries the exception message.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteInsertOther implements Task {
	String policyNo;
	String docstr;
	String data;
	String bookDate;
	
	String from;
	String printDate;
	String userID;
	String docsName;
	public Result execute(Object obj) {
		try{
			System.out.println("  ============= RteInsertOther =============== ");	
			if(!(obj instanceof Object[])) throw new Exception("Invalid Parameter!!");
			Object[] param = (Object[])obj;
			System.out.println("param length >> "+param.length);
			
			// Exactly three parameters select the book path. Any other length falls to the print
			// path, where an array shorter than five makes the index throw and the call return
			// code 1.
			if(param.length == 3){	
				Vector vc = (Vector)param[0];
				for(int i=0;i<vc.size();i++){
					String[] strTmp = (String[])vc.elementAt(i);
					docstr = strTmp[0];
					policyNo = strTmp[1];
					System.out.println("docstr>>"+docstr+" policyNo>>"+policyNo);
				}				
				data = (String)param[1];
				bookDate = (String)param[2];		
				System.out.println("data>> "+data+" bookDate>> "+bookDate);
				doInsert(vc,data,bookDate);
				
			}else{
				System.out.println("bbbbbbbbbbbbb");
				Vector vc = (Vector)param[0];
				for(int i=0;i<vc.size();i++){
					String[] strTmp = (String[])vc.elementAt(i);
					policyNo = strTmp[0];
					System.out.println(" policyNo>>"+policyNo);
				}				
				from = (String)param[1];
				printDate = (String)param[2];		
				userID = (String)param[3];
				docsName = (String)param[4];
				System.out.println("from>> "+from+" printDate>> "+printDate+" userID>> "+userID
									+" docsName>> "+docsName);
				doInsert(vc,from,printDate,userID,docsName);
				
			}
			
			
			return new Result("",0);
		}catch(Exception e){			
			return new Result(e.getMessage(),1);
		}
	}
	
	// data holds branch (0-4), book number (5-11) and year (12-16)
	public void doInsert(Vector vc, String data, String bookDate)throws Exception{
		System.out.println("  ------- StartInsertClaim -------  ");
			
		// A data string shorter than 16 characters makes substring throw before any file is
		// opened.
		String year = data.substring(12,16);
		Mrecord mre = CFile.openbuild("docschg"+year+"@warehouse");
		System.out.println("year>> "+year);
		System.out.println("vClaim.size"+vc.size());
		for(int i=0;i<vc.size();i++){
			String[] strTmp = (String[])vc.elementAt(i);
			mre.set("docsStr",strTmp[0]); //docstr,
			mre.set("policyNo",strTmp[1]); //policy,
			// substring(0,4) takes four characters and substring(5,11) takes six, so the character
			// at index 4 is never stored.
			System.out.println("from>> "+data.substring(0,4)+" bookNo>> "+data.substring(5,11));
			mre.set("from",data.substring(0,4)); //branch,
			mre.set("bookNo",data.substring(5,11)); //bookno,
			mre.set("bookDate",bookDate);
			mre.set("periodic","");
			mre.set("sysDate","");
			mre.set("docType","");			
			mre.set("printDate", "");
			mre.set("userId", "");
			mre.set("docsName", "");
			mre.set("remark", "");
			// A failed insert stops the loop. Rows inserted for earlier entries stay, and execute
			// returns code 1 with the lastError text.
			if(!mre.insert()) throw new Exception("Cannot Insert"+mre.lastError());
		}
			
	}
	
	
	public void doInsert(Vector vc, String from, String printDate,String userID,String docsName)throws Exception{
		System.out.println("  ------- StartInsert -------  ");
		System.out.println("year >> "+printDate.substring(0,4));
		// The year is the first four characters of printDate. main passes "25560520", which opens
		// docschg2556@warehouse.
		Mrecord mre = CFile.openbuild("docschg"+printDate.substring(0,4)+"@warehouse");
		System.out.println("vData.size"+vc.size());
		for(int i=0;i<vc.size();i++){
			String[] data = (String [])vc.elementAt(i);
			
			// Only element 0 of each entry is read, so entries on this path need just the policy
			// number.
			mre.set("policyNo", data[0]);
			mre.set("from",from);
			mre.set("printDate", printDate);
			mre.set("userId", userID);
			mre.set("docsName", docsName);
			mre.set("bookNo", "");
			mre.set("docsStr", "");
			mre.set("bookDate", "");
			mre.set("periodic", "");
			mre.set("sysDate", "");
			mre.set("docType", "");
			mre.set("remark", "");
			
			
			if(!mre.insert()) throw new Exception("Cannot Insert"+mre.lastError());
		}		
	}

	
	/**
	 * main builds the one-element entries "20000000" and "20000001" and passes five parameters,
	 * which runs the print path.
	 */
	public static void main(String[] args) {
		RteInsertOther ri = new RteInsertOther();
		Vector vc = new Vector();
		for(int i=0;i<2;i++)
			vc.add(new String []{"2000000"+i+""});
	   ri.execute(new Object[]{vc,"1710","25560520","9004908","I"});
	}

}
