/*
 * Builds a report of sales people whose first name, and optionally last name, begins with the
 * given text. It writes one temp row per matching name record, holding the person's details,
 * position and the B, D, G and L levels of their structure chain for a month. makeReport reads the
 * arguments, calls startSearch, copies the temp rows to the output file and then records report
 * status 1. startSearch scans name@sales with person@sales; only when it inserts nothing does
 * searchOldSales repeat the scan over oldname@sales and oldperson@sales. Both scans call
 * getStrucSales, which walks the monthly str file upward and names each level through getName.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.sales.StridPos;

public class SearchSaleStructNameByFile implements InterfaceRpt {

	/**
	 * print report
	 * @param args
	 */
	public void makeReport(String[] args) throws Exception {
		System.out.println(" ========== SearchSaleStructNameByFile  ================ ");
		// Any first argument other than the exact text "false" turns remote mode on.
		if (args[0].compareTo("false") == 0)
			PublicRte.setRemote(false);
		else
			PublicRte.setRemote(true);

		String appServer = args[1];
		System.out.println(" appserv = " + args[1]);

		String fileName = args[2];
		System.out.println(" filename = " + args[2]);

		System.out.println(" args = " +args.length);
		for (int i=0; i< args.length ; i++){
			System.out.println(" --->>> args[" + i + "]= " + args[i]);
		}

		TempMasicFile tmp = null;

		// With seven arguments, args[4] carries a last name; otherwise args[3..5] are first name,
		// structure code and yymm, and the last name defaults to empty.
		if(args.length == 7)
			tmp = startSearch(args[3], args[4], args[5], args[6]);
		else
			tmp = startSearch(args[3], args[4], args[5]);
		System.out.println("End startSearch process! ");
		// The temp rows are written before the status row is inserted, so status 1 is recorded
		// only after the report data exists; an exception in either call skips the status.
		RteRpt.recToTemp(tmp, fileName);
		System.out.println("write temp --> complete");

		RteRpt.insertReportStatus(appServer, fileName, 1);
		System.out.println(" tmp.fileSize() : " + tmp.fileSize());

	}

	/**
	 * @return TempMasicFile
	 */
	public TempMasicFile buildTempMasicFile() throws Exception{
		// Names and widths pair by position, so both arrays must keep the same length (17) and the
		// same order when a column is added.
		String[] fieldName = new String[]{
									"personID",
									"preName",
									"firstName",
									"lastName",
									"branch",
									"salesID",
									"positionName",
									"depositNo",
									"bSalesID",
									"bName",
									"dSalesID",
									"dName",
									"gSalesID",
									"gName",
									"lSalesID",
									"lName",
									"highStrid"
										};
		int iNo[] = { 8,30,50,100,3,10,100,5,10,50,10,50,10,50,10,50,10};

		TempMasicFile tmp = new TempMasicFile("insureapp", fieldName, iNo);
		tmp.keyField(true, true, new String[] { "firstName" });
		tmp.buildTemp(); // <<-- execute
		return(tmp);
	}

	/**
	 * @param firstName String
	 * @param strucCode String
	 * @param yymm String
	 * @return TempMasicFile
	 */
	public TempMasicFile startSearch(String firstName, String strucCode, String yymm) throws Exception {
		// An empty last name makes lastChars zero in the four-argument search, and that zero is
		// what gets passed to M.match as the count of characters to compare.
		return startSearch(firstName, "", strucCode, yymm);
	}

	/**
	 * @param firstName String
	 * @param lastName String
	 * @param strucCode String
	 * @param yymm String
	 * @return TempMasicFile
	 */
	public TempMasicFile startSearch(String firstName, String lastName, String strucCode, String yymm) throws Exception {
		String branchCode="000";
		TempMasicFile tmp = buildTempMasicFile();
		System.out.println(" canbuild buildTempFile ");

	   	// Judging from the values given to equal below, index 2 of the name file is searched by
	   	// first name and index 0 of the person file by salesID.
	   	Mrecord recFileNameLG = CFile.opens("name@sales");
	   	Mrecord recFilePersonLG = CFile.opens("person@sales");

		recFilePersonLG.start(0);
		recFileNameLG.start(2);

		int firstChars = firstName.length();
		int lastChars = lastName.length();
		boolean okFind = false;
	    // Search text longer than two characters must hit a key through equal; one or two
	    // characters start at the first key at or after the text through equalGreat, so "Ab" still
	    // reaches a name such as "Abcde".
	    if (firstName.length()>2) okFind = recFileNameLG.equal(firstName);
	    else okFind = recFileNameLG.equalGreat(firstName);


	    // The scan stops at the first record that sorts before the text or whose leading
	    // firstChars characters differ. For example, text "Ab" continues over "Abc" and "Abz" and
	    // breaks at "Ac", which passes the loop test but fails the prefix check.
	    while ((okFind) && (firstName.compareTo(recFileNameLG.get("firstName").trim()) <= 0)) {
			if (recFileNameLG.get("firstName").length()>=firstChars) {
				if (M.cmps(firstName,recFileNameLG.get("firstName").substring(0,firstChars)) != 0) break;
			}
			else {
				// A record whose first-name field is shorter than the search text is skipped when
				// its last-name field is longer than the last-name text; otherwise it goes on to
				// the last-name match.
				if (recFileNameLG.get("lastName").length()>lastChars) {
					okFind = recFileNameLG.next();
					continue;
				}
			}

			if (M.match(lastChars,lastName,0,recFileNameLG.get("lastName"),0)) {
				System.out.println(" firstName : "+ recFileNameLG.get("firstName").trim() );

				// Only name records whose salesID is found in the person file produce a row; the
				// rest are passed over without output.
				if (recFilePersonLG.equal(recFileNameLG.get("salesID"))) {
					System.out.println(" brancode : "+ recFilePersonLG.get("branchCode") );

					tmp.set("personID",recFilePersonLG.get("personID"));
					tmp.set("branch",recFilePersonLG.get("branchCode"));
					tmp.set("salesID",recFilePersonLG.get("salesID"));
					tmp.set("highStrid",recFilePersonLG.get("highStrid"));

					// Position text comes from the person's highStrid through StridPos, not from
					// the monthly structure file.
					tmp.set("positionName",getPositionAtSaleID(recFilePersonLG.get("highStrid").trim()));

					String prename = Prename.getAbb(recFileNameLG.get("preName"));
					System.out.println(" preName : "+ prename );
					tmp.set("preName", prename);

					tmp.set("firstName",recFileNameLG.get("firstName").trim());
					tmp.set("lastName",recFileNameLG.get("lastName").trim());
					tmp.set("depositNo",recFilePersonLG.get("depositNo"));

					// The chain lists the person's own structure record first and then each
					// parent. When two levels share a leading letter, the higher one is written
					// last and kept.
					Vector vStrucSale = getStrucSales(recFilePersonLG.get("salesID"),yymm);
					for ( int idx = 0; idx < vStrucSale.size(); idx ++) {
						String[] strSale = (String[])vStrucSale.elementAt(idx);
						// = S A L E / B R / D R / G M B U / L G
						char type=strSale[0].charAt(0);
						String saleID = strSale[1];
						String saleName = strSale[2];
						// Only the leading letter of strid picks a column; records starting with
						// any other letter add nothing to the row.
						switch (type) {
							case 'B':
								tmp.set("bSalesID",saleID);
								tmp.set("bName",saleName);
								break;
							case 'D':
								tmp.set("dSalesID",saleID);
								tmp.set("dName",saleName);
								break;
							case 'G':
								tmp.set("gSalesID",saleID);
								tmp.set("gName",saleName);
								break;
							case 'L':
								tmp.set("lSalesID",saleID);
								tmp.set("lName",saleName);
								break;
						}
					} // for

					tmp.insert();
				}
			} // if
			okFind = recFileNameLG.next();
		}// while

		// The old files are searched only when the current ones give no row, so current and old
		// matches never share one result.
		if(tmp.fileSize() == 0){
			tmp = searchOldSales(firstName, lastName, strucCode, yymm);
			return(tmp);
		}else{
			return(tmp);
		}

	}

	/**
	 * @param firstName String
	 * @param lastName String
	 * @param strucCode String
	 * @param yymm String
	 * @return TempMasicFile
	 */
	public TempMasicFile searchOldSales(String firstName, String lastName, String strucCode, String yymm) throws Exception {
		// Repeats startSearch's scan against oldname@sales and oldperson@sales, but logs each
		// candidate first name before the last-name match and has no further fallback. Structure
		// levels still come from the monthly str file and position from StridPos.
		TempMasicFile tmp = buildTempMasicFile();
		System.out.println(" canbuild buildTempFile ");

	   	Mrecord recFileNameLG = CFile.opens("oldname@sales");
	   	Mrecord recFilePersonLG = CFile.opens("oldperson@sales");

		recFilePersonLG.start(0);
		recFileNameLG.start(2);

		int firstChars = firstName.length();
		int lastChars = lastName.length();
		boolean okFind = false;
	    if (firstName.length()>2) okFind = recFileNameLG.equal(firstName);
	    else okFind = recFileNameLG.equalGreat(firstName);


	    while ((okFind) && (firstName.compareTo(recFileNameLG.get("firstName").trim()) <= 0)) {
			if (recFileNameLG.get("firstName").length()>=firstChars) {
				if (M.cmps(firstName,recFileNameLG.get("firstName").substring(0,firstChars)) != 0) break;
			}
			else {
				if (recFileNameLG.get("lastName").length()>lastChars) {
					okFind = recFileNameLG.next();
					continue;
				}
			}

			System.out.println(" firstName : "+ recFileNameLG.get("firstName").trim() );

			if (M.match(lastChars,lastName,0,recFileNameLG.get("lastName"),0)) {

				if (recFilePersonLG.equal(recFileNameLG.get("salesID"))) {
					System.out.println(" brancode : "+ recFilePersonLG.get("branchCode") );

					tmp.set("personID",recFilePersonLG.get("personID"));
					tmp.set("branch",recFilePersonLG.get("branchCode"));
					tmp.set("salesID",recFilePersonLG.get("salesID"));
					tmp.set("highStrid",recFilePersonLG.get("highStrid"));

					tmp.set("positionName",getPositionAtSaleID(recFilePersonLG.get("highStrid").trim()));

					String prename = Prename.getAbb(recFileNameLG.get("preName"));
					System.out.println(" preName : "+ prename );
					tmp.set("preName", prename);

					tmp.set("firstName",recFileNameLG.get("firstName").trim());
					tmp.set("lastName",recFileNameLG.get("lastName").trim());
					tmp.set("depositNo",recFilePersonLG.get("depositNo"));

					Vector vStrucSale = getStrucSales(recFilePersonLG.get("salesID"),yymm);
					for ( int idx = 0; idx < vStrucSale.size(); idx ++) {
						String[] strSale = (String[])vStrucSale.elementAt(idx);
						// = S A L E / B R / D R / G M B U / L G
						char type=strSale[0].charAt(0);
						String saleID = strSale[1];
						String saleName = strSale[2];
						switch (type) {
							case 'B':
								tmp.set("bSalesID",saleID);
								tmp.set("bName",saleName);
								break;
							case 'D':
								tmp.set("dSalesID",saleID);
								tmp.set("dName",saleName);
								break;
							case 'G':
								tmp.set("gSalesID",saleID);
								tmp.set("gName",saleName);
								break;
							case 'L':
								tmp.set("lSalesID",saleID);
								tmp.set("lName",saleName);
								break;
						}
					} // for

					tmp.insert();
				}
			} // if
			okFind = recFileNameLG.next();
		}// while

		return tmp;
	}
	/**
	 * @param salesID String
	 * @return String
	 */
	public String getPositionAtSaleID(String salesID) throws Exception {
		System.out.println(" salesID : "+ salesID );
		return StridPos.getDetail(salesID) ;
	}

	/**
	 * @param yymm String
	 * @param salesID String
	 * @return String
	 */
	public String getBranchCodeYYMM(String yymm,String salesID ) throws Exception {
		// The monthly file name is built from "str", yymm and "@sales". Index 1 is looked up by
		// salesID, and the extra comparison insists the found record carries exactly that salesID
		// before its branch code is returned; otherwise the method returns "000".
		Mrecord mStr = CFile.opens("str"+yymm+"@sales");
		mStr.start(1);
		if (mStr.equal(salesID) && salesID.compareTo(mStr.get("salesID"))==0)
			return (mStr.get("branchCode"));
		else
			return ("000");
	}

	/**
	 * @param salesID String
	 * @param yymm String
	 * @return Vector
	 */
	private Vector getStrucSales(String salesID , String yymm) throws Exception {
		// Returns one String[3] of strid, salesID and short name per level, from the given salesID
		// upward, and returns an empty Vector when the salesID is not in the month's file.
		Vector vSale = new Vector();
		Mrecord str = CFile.opens("str"+yymm+"@sales");
   		Mrecord upStr = CFile.opens("str"+yymm+"@sales");

		str.start(1); // str@sales.salesID
		upStr.start(0);
		String strid = "A";

		boolean okfind = true;

		if (str.equal(salesID))
			while(okfind){
				String[] ret = {"", "", ""};

				ret[0] = str.get("strid");
				ret[1] = str.get("salesID");
				ret[2] = getName(str.get("salesID"));

				vSale.addElement(ret);

				String parentStrid= str.get("parentStrid");

				// A parent strid starting with N marks the top of the chain. Any other value is
				// looked up by strid, and a failed lookup ends the loop through okfind. An empty
				// parentStrid would make charAt(0) throw.
				if ( str.get("parentStrid").charAt(0) == 'N'){
					break;
				}else{
					// walk up to the parent structure record
	    			str.start(0);
					okfind = str.equal(parentStrid);
					System.out.println(" ok : " + okfind);
	    		}
			} // while

		return vSale;
	}

	/**
	 * @param salesId String
	 * @return String
	 */
	private String getName(String salesId) throws Exception {
		System.out.println(" saleID : " + salesId);
		String saleName = "";
		// The current person and name files are tried first; the old files are consulted only when
		// the person is missing, so a current person without a name record yields "". The result
		// is the prename abbreviation, a space and the trimmed first name, without the last name.
		Mrecord person = CFile.opens("person@sales");
		Mrecord name = CFile.opens("name@sales");
		if (person.equal(salesId)) {
			if (name.equal(person.get("nameID"))) {
				String prename = Prename.getAbb(name.get("preName"));
				saleName = prename + " " + name.get("firstName").trim();
			}
		}else{
			Mrecord oldPerson = CFile.opens("oldperson@sales");
			Mrecord oldName = CFile.opens("oldname@sales");
			if (oldPerson.equal(salesId)) {
				if (oldName.equal(oldPerson.get("nameID"))) {
					String prename = Prename.getAbb(oldName.get("preName"));
					saleName = prename + " " + oldName.get("firstName").trim() ;
				}
			}
		}
		System.out.println(" saleName : " + saleName);
		return (saleName);
	}
} // class
