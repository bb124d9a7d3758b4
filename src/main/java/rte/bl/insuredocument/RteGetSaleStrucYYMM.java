/*
 * Searches sales staff by first name, last name and branch, and writes each match, with its sales
 * structure chain, into a temporary report file. makeReport reads the remote flag, the application
 * server, the output file name and four search arguments from args. It runs startSearch, copies
 * the temp into the named report file and records status 1. startSearch scans name@sales with
 * person@sales, and only when that finds nothing does it repeat the scan over oldname@sales with
 * oldperson@sales. For each match, getStrucSales climbs the str<type>@sales structure upward to
 * fill the L, D, G and B columns.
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

public class  RteGetSaleStrucYYMM implements InterfaceRpt	{
	
	public void makeReport(String[] args) throws Exception{

		System.out.println(" ========== RteGetSaleStrucYYMM ================ ");
		// Any first argument other than exactly "false" turns remote mode on; at least seven
		// arguments are read.
		if(args[0].compareTo("false") == 0)	PublicRte.setRemote(false);
		else PublicRte.setRemote(true);
		String appServ = args[1];
		System.out.println(" appserv = " + args[1]);
		String fileName = args[2];
		System.out.println(" filename = " + args[2]);
		System.out.println(" args = " + args.length);
		for(int i=0 ; i<args.length ; i++)System.out.println(" --->>> args[" + i + "]= " + args[i]);

		//Call service
		TempMasicFile tmp = startSearch(args[3], args[4], args[5], args[6]);// String firstName, String lastName, String branch, String type 
		System.out.println("End startSearch process! "); 
		RteRpt.recToTemp(tmp,fileName);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appServ, fileName, 1);
		
		System.out.println(" tmp.fileSize() : " + tmp.fileSize());

	}	

	/**
	 * Defines the seventeen-column layout shared by both search passes, with widths paired by
	 * index with names and rows keyed on firstName.
	 */
	public TempMasicFile buildTempMasicFile() throws Exception{		
		String[] key ={"personID", "preName", "firstName", "lastName", "branch", "salesID", "positionName", "depositNo", 
				"bSalesID", "bName", "dSalesID", "dName", "gSalesID", "gName", "lSalesID", "lName", "highStrid"}; 
		int[] len ={8, 30, 50, 100, 3, 10, 100, 5, 
				10, 50, 10, 50, 10, 50, 10, 50, 10};

		TempMasicFile tmp = new TempMasicFile("insureapp",key,len);
        tmp.keyField(true,true,new String[]{"firstName"}); 
		tmp.buildTemp();
		
		return tmp;
	}

	/**
	 * Passes an empty last name to the four-argument search.
	 */
	public TempMasicFile startSearch(String firstName, String branch, String type) throws Exception{
		return startSearch(firstName, "", branch, type);
	}
	
	public TempMasicFile startSearch(String firstName, String lastName, String branch, String type) throws Exception{		

		TempMasicFile tmp = buildTempMasicFile();
		System.out.println(" canbuild buildTempFile ");
		//----- search from name@sales
		Mrecord name = (Mrecord)CFile.opens("name@sales");
		Mrecord person = (Mrecord)CFile.opens("person@sales");
		person.start(0); 
		
		name.start(2);
		int lenFirst = firstName.length();
		int lenLast = lastName.length(); 
		int cnt = 0;
		boolean op;
		// A first name longer than two characters must match a key exactly to start the scan. One
		// or two characters start at the first key at or after it, so short input acts as a
		// prefix.
		if(firstName.length()>2) op = name.equal(firstName);
		else {
			op = name.equalGreat(firstName);
		}
		 	// The scan runs while the record's first name sorts at or after the input, and the
		 	// prefix check below ends it at the first record that no longer starts with the input.
		 	while(op && firstName.compareTo(name.get("firstName").trim()) <= 0) {
		 		// A stored first name shorter than the input skips the prefix check. Such a record
		 		// is passed over if its last name is longer than the input's, and otherwise falls
		 		// through to the last-name test.
		 		if(name.get("firstName").length() >= lenFirst){
		 			if(M.cmps(firstName,name.get("firstName").substring(0,lenFirst)) != 0) break;
		 		}
		 		else if(name.get("lastName").length() > lenLast) {				 			
		 			op = name.next();
		 			continue;
		 		}
		 			System.out.println(" firstName : " + name.get("firstName").trim());	
		 			if(M.match(lenLast, lastName, 0, name.get("lastName"), 0)){
		 			// A row is written only when person holds the name's salesID on index 0 and
		 			// its branchCode equals the requested branch exactly.
		 			if(person.equal(name.get("salesID")) && branch.compareTo(person.get("branchCode")) == 0){
						System.out.println(" brancode : " + person.get("branchCode"));	 			
						//----- insert
		 				tmp.set("personID", person.get("personID"));
		 				tmp.set("branch", person.get("branchCode"));
		 				tmp.set("salesID", person.get("salesID"));
		 				tmp.set("highStrid", person.get("highStrid"));
		 				tmp.set("positionName", getPositionAtSaleID(person.get("highStrid").trim())); //highStrid
		 				String preName = Prename.getAbb(name.get("preName"));
		 				System.out.println(" preName : " + preName);
		 				tmp.set("preName", preName);
		 				tmp.set("firstName", name.get("firstName").trim());
		 				tmp.set("lastName", name.get("lastName").trim());
		 				tmp.set("depositNo", person.get("depositNo"));
		 				Vector vtmp = getStrucSales(person.get("salesID"), type);
		 				for(int j=0; j<vtmp.size(); j++){
		 					String[] dtmp = (String[])vtmp.elementAt(j);
			 				// Each chain entry is {strid, salesID, name}. The first letter of
			 				// strid picks the column, other letters are ignored, and a later entry
			 				// with the same letter overwrites an earlier one.
			 				char posit = dtmp[0].charAt(0);
		 					String salesID = dtmp[1];
			 				String saleName = dtmp[2];
			 				switch(posit){
			 					case 'L': tmp.set("lSalesID", salesID); tmp.set("lName", saleName); break;
			 					case 'D': tmp.set("dSalesID", salesID); tmp.set("dName", saleName); break;
			 					case 'G': tmp.set("gSalesID", salesID); tmp.set("gName", saleName); break;
			 					case 'B': tmp.set("bSalesID", salesID); tmp.set("bName", saleName); break;
			 				}
		 				}
		 				tmp.insert();
		 			}
		 		}
			op = name.next();
		}
			// The old-sales pass runs only when this pass inserted nothing, and its result
			// replaces the empty temp.
			if(tmp.fileSize()==0){ 
				
				tmp = searchOldSales(firstName, lastName, branch, type);// String firstName, String lastName, String branch, String type 
				return tmp;
			}
			else return tmp;
	} 
	
	/**
	 * Repeats the startSearch scan over oldname@sales and oldperson@sales. Here a failed prefix
	 * check returns the temp at once, and there is no further fallback.
	 */
	public TempMasicFile searchOldSales(String firstName, String lastName, String branch, String type) throws Exception{

		TempMasicFile tmp = buildTempMasicFile();
		System.out.println(" canbuild buildTempFile ");
		//----- search from oldname@sales
		Mrecord oname = (Mrecord)CFile.opens("oldname@sales");
		Mrecord operson = (Mrecord)CFile.opens("oldperson@sales");
		operson.start(0); 
		
		oname.start(2);
		int lenFirst = firstName.length();
		int lenLast = lastName.length(); 
		int cnt = 0;
		boolean op;
		if(firstName.length()>2) op = oname.equal(firstName);
		else {
			op = oname.equalGreat(firstName);
		}
		 	while(op && firstName.compareTo(oname.get("firstName").trim()) <= 0) {
		 		if(oname.get("firstName").length() >= lenFirst){
		 			if(M.cmps(firstName,oname.get("firstName").substring(0,lenFirst)) != 0) return tmp;
		 		}
		 		else if(oname.get("lastName").length() > lenLast) {				 			
		 			op = oname.next();
		 			continue;
		 		}
		 			System.out.println(" firstName : " + oname.get("firstName").trim());	
		 			if(M.match(lenLast, lastName, 0, oname.get("lastName"), 0)){
		 			if(operson.equal(oname.get("salesID")) && branch.compareTo(operson.get("branchCode")) == 0){
						System.out.println(" brancode : " + operson.get("branchCode"));	 			
						//----- insert
		 				tmp.set("personID", operson.get("personID"));
		 				tmp.set("branch", operson.get("branchCode"));
		 				tmp.set("salesID", operson.get("salesID"));
		 				tmp.set("highStrid", operson.get("highStrid"));
		 				tmp.set("positionName", getPositionAtSaleID(operson.get("highStrid").trim())); //highStrid
		 				String preName = Prename.getAbb(oname.get("preName"));
		 				System.out.println(" preName : " + preName);
		 				tmp.set("preName", preName);
		 				tmp.set("firstName", oname.get("firstName").trim());
		 				tmp.set("lastName", oname.get("lastName").trim());
		 				tmp.set("depositNo", operson.get("depositNo"));
		 				Vector vtmp = getStrucSales(operson.get("salesID"), type);
		 				for(int j=0; j<vtmp.size(); j++){
		 					String[] dtmp = (String[])vtmp.elementAt(j);
			 				char posit = dtmp[0].charAt(0);
		 					String salesID = dtmp[1];
			 				String saleName = dtmp[2];
			 				switch(posit){
			 					case 'L': tmp.set("lSalesID", salesID); tmp.set("lName", saleName); break;
			 					case 'D': tmp.set("dSalesID", salesID); tmp.set("dName", saleName); break;
			 					case 'G': tmp.set("gSalesID", salesID); tmp.set("gName", saleName); break;
			 					case 'B': tmp.set("bSalesID", salesID); tmp.set("bName", saleName); break;
			 				}
		 				}
		 				tmp.insert();
		 			}
		 		}
			op = oname.next();
		}
			return tmp;
	}
	
	/**
	 * Position text comes from StridPos.getDetail applied to the person's trimmed highStrid.
	 */
	public String getPositionAtSaleID(String salesID) throws Exception{
		System.out.println(" salesID : " + salesID);
		return StridPos.getDetail(salesID);
	}
	
	/**
	 * Starts at the record for salesID on index 1, then re-seeks index 0 at each parentStrid,
	 * collecting entries from the person's own node upward. It returns an empty vector when
	 * salesID has no record and stops early when a parent is missing.
	 */
	private Vector getStrucSales(String salesID, String type) throws Exception{
		Vector vtmp = new Vector();
		Mrecord struc = (Mrecord) CFile.opens("str"+type+"@sales");
		Mrecord struc1 = (Mrecord) CFile.opens("str"+type+"@sales");
		struc.start(1); // key=salesID
		struc1.start(0); // key=strid

		String keyLast = "A";
		
		boolean op = true;
		if(struc.equal(salesID)){
		    while(op){
		    	String[] a = {"","",""};
		    	a[0] = struc.get("strid");
		    	a[1] = struc.get("salesID");
		    	a[2] = getName(struc.get("salesID"));
		    	vtmp.addElement(a); 
		    	String parentID = struc.get("parentStrid");
		    	// The walk ends after adding the node whose parentStrid begins with 'N', so that
		    	// node is included.
		    	if(struc.get("parentStrid").charAt(0)=='N') return vtmp;
		    	struc.start(0);
		    	op = struc.equal(parentID); 
		    	System.out.println(" ok : " + op);
		    }
		}
		return vtmp;
	}
	
	/**
	 * Returns only the prefix abbreviation and first name. The old files are tried only when
	 * person lacks saleID; if person has it but its nameID is not in name@sales, the result is
	 * empty.
	 */
	private String getName(String saleID) throws Exception{
		System.out.println(" saleID : " + saleID);
		String name = "";
		Mrecord person = (Mrecord)CFile.opens("person@sales");
		Mrecord nameSale = (Mrecord)CFile.opens("name@sales");
		if(person.equal(saleID)){ 
			if(nameSale.equal(person.get("nameID"))){ 
		 		String preName = Prename.getAbb(nameSale.get("preName"));
		 		name = preName + " " + nameSale.get("firstName").trim();
			}
		}
		else {
			Mrecord opers = (Mrecord)CFile.opens("oldperson@sales");
			Mrecord oname = (Mrecord)CFile.opens("oldname@sales");
			if(opers.equal(saleID) && oname.equal(opers.get("nameID"))){
		 		String preName = Prename.getAbb(oname.get("preName"));
		 		name = preName + " " + oname.get("firstName").trim();				
			}
		}
		System.out.println(" saleName : " + name);
		return name;
	}
}
