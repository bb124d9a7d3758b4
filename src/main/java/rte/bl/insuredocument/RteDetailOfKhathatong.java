/*
 * Builds a temporary report file for one structure id over an inclusive range of six-character
 * month strings, in one of two layouts chosen by the first character of the mode argument. In mode
 * 'S' it walks the struct@sales children of that id and writes one row for each, holding a name, a
 * position label and a percent flag. In mode 'L' it takes the salesID of the given struct and,
 * month by month, copies every uc record whose departSalesID equals it, then adds the matching
 * olducrp@insuredocument records in range. The person, name and oldname handles are opened in
 * execute and shared by the name helpers, so those helpers depend on execute having run first.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class RteDetailOfKhathatong implements Task {

	// ตัวแปร สำหรับ result ของ task
	Object result = null;

	/**
	 * Months are compared as text, so both bounds must share one fixed-width format; both ends are
	 * inclusive.
	 */
	String startMonth = "";
	String endMonth = "";
	String BY = "";

	/**
	 * Structure id whose children (mode 'S') or whose own salesID (mode 'L') drives the report.
	 */
	String strid;


	// ใช้สำหรับสร้างข้อมูล
	TempMasicFile temp;
	
	Mrecord person;
	Mrecord sname;
	Mrecord osname;

	/**
	 * Expects Object[]{startMonth, endMonth, mode, strid}. Returns code -1 for a non-array
	 * parameter and 1 with the exception message on any failure, including an empty mode string.
	 * Otherwise it returns code 0; a mode other than 'S' or 'L' gives an empty vector.
	 */
	public Result execute(Object par) {

		// ตรวจสอบตัวแปร parameter ที่ส่งจากท่า rte
		if (!(par instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] ", -1);

		try {
			// กำหนดค่า parameter ตัวแปร
			Object arg[] = (Object[]) par;

			startMonth = (String) arg[0];
			endMonth = (String) arg[1];
			
			BY = (String) arg[2];
			strid = (String) arg[3];
			
			// A start month below the fixed lower bound throws, which the catch below turns into
			// result code 1 carrying the message.
			if (startMonth.compareTo("255201") < 0 )  throw new Exception(M.stou("\u00e0\u00b4\u00d7\u00cd\u00b9\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7")); 
			
			// These three handles stay open for the whole task and are reused by getSaleName and
			// getNameByID.
			person = (Mrecord)CFile.opens("person@sales");
			sname = (Mrecord)CFile.opens("name@sales");
			osname = (Mrecord)CFile.opens("oldname@sales");
			
			Vector outParam = new Vector();
			
			if (BY.charAt(0) == 'S')	{
				getBySai();
				
				// The caller receives, in order, the column names, the column widths and the temp
				// file name.
				outParam.addElement(field);
				outParam.addElement(len);
				outParam.addElement(temp.name());
				
			} 
			else if (BY.charAt(0) == 'L')	{
				getByFai();
				
				outParam.addElement(ffield);
				outParam.addElement(flen);
				outParam.addElement(temp.name());
			}
			
			return new Result(outParam, 0);

		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}

	// field ของไฟล์ temp //
	String[] field = {"lcode", "lname", "lposition", "percent"};
	/**
	 * Widths pair by index with field, so the two arrays must keep the same length and order.
	 */
	int[] len =     {   10,       80,       50,          6  };
	// ข้อมูล แบบ Sale
	private void getBySai() throws Exception {
		
		System.out.println("in detial....." + strid + " " + BY + " " + startMonth + "  " + endMonth);
		
		temp = new TempMasicFile("rptinsure",field,len);
		temp.keyField(false,false,new String[]{"lcode"});
		temp.buildTemp();
		
		// ดูแล ลำดับสายงาน//
		Mrecord str = (Mrecord)CFile.opens("struct@sales");
		// The loop below stops at the first record whose parentStrid differs, so it treats index 2
		// as ordered by parentStrid and starts at the first key at or after strid.
		str.start(2);
		boolean find = str.equalGreat(strid);
		
		while (find && strid.compareTo(str.get("parentStrid")) == 0 ){
			
			// Children with 'C' at position 4 of their strid are left out of the report.
			if (str.get("strid").charAt(4) != 'C' )	{
				temp.set("lcode" , str.get("strid")); //strid
				temp.set("lname"  ,  getSaleName(temp.get("lcode")));
				temp.set("lposition" , positionName(temp.get("lcode")));
				// The percent column only flags "<100" or "100" (see getPercentFai).
				temp.set("percent"	 , getPercentFai(str.get("salesID")) );
				
				temp.insert();
			}

			find =  str.next(); 
		}
	}
	
	//ban fai
	// field ของไฟล์ temp //
	String[] ffield = {"month", "ucName", "uName", "dName", "gName"};
	/**
	 * Widths pair by index with ffield; month is six characters wide and is the key.
	 */
	int[] flen =     { 6,      100,            80,          80,       80  };
	
	private void getByFai() throws Exception {
		
		temp = new TempMasicFile("rptinsure",ffield,flen);
		temp.keyField(true,true,new String[]{"month"});
		temp.buildTemp();
		
		String mm = startMonth;
		
		// When strid is not in struct@sales, this all-zero default stays the key, so only records
		// carrying that departSalesID are copied.
		String salesID = "0000000000";
		Mrecord struct = (Mrecord) CFile.opens("struct@sales");
		
		if (struct.equal(strid))	{
			salesID = (String) struct.get("salesID");
		}
		
		
		while (mm.compareTo(endMonth) <= 0)	{
			
			// A month whose uc file has a status below 2 is skipped, but the month still advances
			// so the loop ends.
			if (Masic.fileStatus("uc" + mm + "@cbranch") < 2) {
				mm = DateInfo.nextMonth(mm);
				continue;
			}
			
			Mrecord uc = (Mrecord) CFile.opens("uc" + mm + "@cbranch");
			uc.start(1);
			
			// Index 1 is positioned at the first key at or after salesID, and the loop stops at
			// the first record whose departSalesID differs.
			boolean find = uc.equalGreat(salesID);
			
			while (find && salesID.compareTo(uc.get("departSalesID")) == 0 )	{
				
				temp.set("month", mm);
				// The first column shows the resolved name followed by the record's strID in
				// parentheses.
				temp.set("ucName", getNameByID(uc.get("salesID")) + " (" + uc.get("strID") + ")");
				temp.set("uName",  getNameByID(uc.get("unitSalesID")));
				temp.set("dName",  getNameByID(uc.get("divisionSalesID")));
				temp.set("gName",  getNameByID(uc.get("regionSalesID")));
				
				temp.insert();
				
				find = uc.next();
			}
			
			mm = DateInfo.nextMonth(mm);
		}
		
		// After the monthly files, one more file is scanned by departSalesID. Only records whose
		// month falls inside the inclusive range are kept.
		Mrecord olduc = (Mrecord) CFile.opens("olducrp@insuredocument");
		olduc.start(3);	// key departSalesID;
		
		boolean find = olduc.equalGreat(salesID);
		
		while (find && salesID.compareTo(olduc.get("departSalesID")) == 0)	{
			
			if (startMonth.compareTo(olduc.get("month")) <= 0 && endMonth.compareTo(olduc.get("month")) >= 0) {
				
				temp.set("month", olduc.get("month"));
				temp.set("ucName", getNameByID(olduc.get("saleID")) + " (" + olduc.get("strID") + ")");
				temp.set("uName",  getNameByID(olduc.get("unitSalesID")));
				temp.set("dName",  getNameByID(olduc.get("divisionSalesID")));
				temp.set("gName",  getNameByID(olduc.get("regionSalesID")));
				
				temp.insert();
			}
			
			find = olduc.next();
		}
		
	}
	
	/**
	 * Returns "<100" when everUnclear finds the sales id in any checked month, and "100"
	 * otherwise; no ratio is computed.
	 */
	public String getPercentFai(String salesID) throws Exception	{
		if (everUnclear(salesID) )	{
			return "<100";
		}
			
		return "100";
	}

	/**
	 * Counts the records under salesID on index 2, and how many of them everUnclear flags, using M
	 * string arithmetic. It then divides the clear count, with "00" appended, by the total; for
	 * example, 4 children with 1 flagged gives 3, and 300 divided by 4 is 75.
	 */
	public String getPercent(String salesID) throws Exception	{
		
		Mrecord str = (Mrecord) CFile.opens("struct@sales");
		str.start(2);
		boolean find = str.equal(salesID);
		
		String total = "00000";
		String unclear = "00000";
		while (find && salesID.compareTo(str.get("parentStrid")) == 0)	{
			total = M.inc(total);
			
			if (everUnclear(str.get("salesID")))	{
				unclear = M.inc(unclear);
			}
			
			find = str.next();
		}
		
		String clear = M.subnum(total,unclear);
		
		String percent = M.divide(clear + "00", total, 2);
		
		return percent;
	}
	
	
	/**
	 * Returns true on the first month in range whose uc file holds a record with this
	 * departSalesID. Failing that, it returns true on the first olducrp record for the id whose
	 * month lies in range, and false when neither is found.
	 */
	private boolean everUnclear(String salesID) throws Exception	{

		String mm = startMonth;
		while (mm.compareTo(endMonth) <=0 )	{
			// Months before the fixed cutoff are skipped in the uc scan only; the olducrp scan
			// below still covers them.
			if (mm.compareTo("255204") < 0 )	{
				mm = DateInfo.nextMonth(mm);	// for fix uc before 255204
				continue;
			}
			
			if (Masic.fileStatus("uc" + mm + "@cbranch") < 2) {
				mm = DateInfo.nextMonth(mm);
				continue;
			}
			
			Mrecord uc = (Mrecord) CFile.opens("uc" + mm + "@cbranch");
			uc.start(1);
			
			boolean find = uc.equalGreat(salesID);
			
			// Only the first record at or after the key is checked, which is enough to show that
			// this month has at least one record for the id.
			if (find && salesID.compareTo(uc.get("departSalesID")) == 0) {
				System.out.println(salesID + "      " + mm );
				return true;
			}
			
			mm = DateInfo.nextMonth(mm);
		}
		
		Mrecord olduc = (Mrecord) CFile.opens("olducrp@insuredocument");
		
		olduc.start(3);	// key departSalesID;
		
		boolean find = olduc.equalGreat(salesID);
		
		while (find && salesID.compareTo(olduc.get("departSalesID")) == 0)	{
			
			if (startMonth.compareTo(olduc.get("month")) <= 0 && endMonth.compareTo(olduc.get("month")) >= 0) {
				
				System.out.println(salesID + "      " + olduc.get("month") + "   " + olduc.get("strID"));
				
				return true;
			}
			
			find = olduc.next();
		}
		
		
		return false;
	}
	
	
	/**
	 * The first character picks a prefix, which stays empty for letters other than N, O and L. For
	 * N and O, character 1 picks one of two words, and characters 2-3 minus 10 give the number, so
	 * "N215" yields 5. Other codes read characters 1-3 as a number: 500 or more uses the first
	 * word with the value minus 500 ("L512" gives 12), and anything lower uses the second word.
	 * The code needs at least four characters.
	 */
	private String positionName(String code) {
	
		String firstGroup = "";

		if (code.charAt(0) == 'N') {
			firstGroup = M.stou("\u00bc\u00a8\u00a1.\u00ca\u00d2\u00c2\u00cf ");
		} else if (code.charAt(0) == 'O') {
			firstGroup = M.stou("\u00bc\u00cd.\u00bd\u00e8\u00d2\u00c2\u00cf ");
		} else if (code.charAt(0) == 'L') {
			firstGroup = M.stou("\u00bc\u00a8\u00a1.\u00bd\u00e8\u00d2\u00c2\u00cf ");
		}

		String midGroup = "";

		if ("NO".indexOf(code.charAt(0)) >= 0) {
		
			if (code.charAt(1) == '2') {
	
				midGroup = firstGroup + M.stou("\u00b9\u00a4\u00c3\u00cb\u00c5\u00c7\u00a7 ");
			
			} else {
			
				midGroup = firstGroup + M.stou("\u00c0\u00d9\u00c1\u00d4\u00c0\u00d2\u00a4 ");
			
			}
		
			midGroup += M.subnum(code.substring(2, 4), "10");
		
		} else if (M.ctoi(code.substring(1, 4)) >= 500) {
		
			midGroup = firstGroup + M.stou("\u00b9\u00a4\u00c3\u00cb\u00c5\u00c7\u00a7 ");
		
			midGroup += M.subnum(code.substring(1, 4), "500");
			
		} else {
	
			midGroup = firstGroup + M.stou("\u00c0\u00d9\u00c1\u00d4\u00c0\u00d2\u00a4 ");
	
			midGroup += M.edits(code.substring(1, 4));
		
		}
	
		return midGroup;
	}
	
	/**
	 * Tries name@sales, then oldname@sales, on index 1, and builds prefix abbreviation, first name
	 * and last name from the first hit. It returns the id unchanged when neither file holds it.
	 */
	private String getNameByID(String id) throws Exception	{
		
		String name = id;

		sname.start(1);
		
		if (sname.equal(id))	{
			
			name = Prename.getAbb(sname.get("preName")) + sname.get("firstName") + " " + 
					sname.get("lastName");
		}
		else {
			
			osname.start(1);
			if (osname.equal(id))	{
				name = Prename.getAbb(osname.get("preName")) + osname.get("firstName") + " " + 
						osname.get("lastName");
			}

			
		}
		
		return name;
	}
	
	private String getSaleName(String saleID) throws Exception {

		// When character 4 is 'Y', the struct id is first mapped to its salesID and person is
		// searched on index 0. Otherwise person is searched on index 5 with the id as given. The
		// fallback name is always the id as passed in.
		sname.start(0);
		String name = saleID;

		if (saleID.charAt(4) != 'Y')	{
			person.start(5);
		}
		else 	{
			
			Mrecord str = (Mrecord)CFile.opens("struct@sales");
			if (str.equal(saleID))	{
				saleID = (String) str.get("salesID");
			}
			
			person.start(0);	// key by salesID
		}

		if (person.equal(saleID)) {

			if (sname.equal(person.get("nameID"))) {
				name = Prename.getAbb(sname.get("preName")) + sname.get("firstName") + " " + 
						sname.get("lastName");
			}
			
			// The suffix is added whenever the searched id is ten characters after trimming, even
			// if no name record was found.
			if (saleID.trim().length() == 10 ) {
				name += M.stou(" (\u00c3\u00a1.)");
			}
		}
		

		return name;
	}

}
