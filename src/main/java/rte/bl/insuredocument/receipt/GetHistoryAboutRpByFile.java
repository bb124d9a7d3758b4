/*
 * Builds a date-keyed temporary report about one receipt, in one of two modes chosen by argument
 * count. With exactly six arguments it lists status changes read from xrpchg@cbranch. Otherwise it
 * lists retrieval requests from monthly ask files, plus half-month accounting ask files for type
 * 'T'. makeReport sets the shared fields (BraSales, or xrpchg and EmployeeInfo) before calling the
 * matching search method, which relies on them. It then writes the result to the given directory
 * file and records status 1 for the app server.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.service.EmployeeInfo;
import utility.support.DateInfo;
import utility.support.StatusInfo;

/**
 * Function  : <BR>
 *  - Search name of people who request to retrieve receipt from one branch to another
 *    over the given number of months, by branch and rpNo
 *  - get who edit status of receipt / premium receipt by rpNo, policyNo
 **/
public class GetHistoryAboutRpByFile implements InterfaceRpt {

	Mrecord sales;
	Mrecord xrpchg;
	EmployeeInfo emp;
	BraSales bs; 	
	
	/**
	 * Arguments: 1 is the app server, 2 the output file, 3 rpNo, 4 policyNo and 5 the receipt
	 * flag; request mode also reads 6 (branch) and 7 (month count), so it needs at least eight
	 * entries.
	 */
	public void makeReport(String[] arg) throws Exception {
		
		String asl            = arg[0];  
		String appServ        = arg[1];  
		System.out.println(" appserv = " + arg[1]);
		String directoryFile  = arg[2]; 
		System.out.println(" filename = " + arg[2]);
		System.out.println(" args = " + arg.length);
		
		String rpNo           = arg[3];  // rpNo
		String policyNo       = arg[4];  // policyNo
		String receiptFlag    = arg[5];  // receiptFlag
		String branch = null; 
		String month  = null; 
		TempMasicFile temp;
		
		// 6 parameters: status change history, otherwise: request history
		if (arg.length != 6) {
			branch = arg[6]; // req_branch
			month  = arg[7]; // quantyMonth
			
			sales = CFile.opens("name@sales");
			sales.start(1);
			
			bs = new BraSales();

			temp = startSearch(rpNo, policyNo, branch, receiptFlag, month);
			CFile.close(sales);
			
		} else {
			xrpchg = CFile.opens("xrpchg@cbranch");
			emp    = new EmployeeInfo();
			temp = startSearchChange(rpNo, policyNo, receiptFlag);  
		}
		System.out.println("End startSearch process! ");
		// The report status is recorded only after the temp records have been written to
		// directoryFile.
		RteRpt.recToTemp(temp,directoryFile);
		
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appServ,directoryFile,1);
    }
	
	/**
	 * Holds the branch from the most recent getChangePerson call. It starts as "000" and is shared
	 * across records.
	 */
	String  edit_branch = "000";
	/**
	 * Collects every xrpchg record whose typeOfReceipt+rpNo equals receiptFlag+rpNo into a temp
	 * file keyed on changeDate. Type 'T' keeps them all; other types also require a matching
	 * policyNo.
	 */
	public TempMasicFile startSearchChange(String rpNo, String policyNo, String receiptFlag) throws Exception {
		
		String key [] = {"changeDate"};
		int len [] = {8, 1, 1, 80};			
		String   field [] = {"changeDate", "oldStatus", "newStatus", "changePerson"};
		TempMasicFile tmp = new TempMasicFile("rptinsure", field, len);
		tmp.keyField (true, true, key);
		tmp.buildTemp();
			
		xrpchg.start(1);
		System.out.println("policyNo -----------" + policyNo + "-------------" + rpNo);
		// equalGreat positions at the first key at or after the prefix, and the loop stops at the
		// first record whose type+rpNo differ. For example, flag "O" with rpNo "123" scans key
		// "O123".
		for(boolean b = xrpchg.equalGreat(receiptFlag + rpNo); b && (receiptFlag + rpNo).compareTo(xrpchg.get("typeOfReceipt") + xrpchg.get("rpNo"))==0;b = xrpchg.next()) {
			
			System.out.println("policyNo -----------" + policyNo + "-------------" + xrpchg.get("policyNo"));
			if ((receiptFlag.charAt(0) == 'T') || (policyNo.compareTo(xrpchg.get("policyNo")) == 0 )) {
				tmp.set("changeDate", xrpchg.get("sysDate"));
				tmp.set("oldStatus",  xrpchg.get("oldStatus"));
				tmp.set("newStatus",  xrpchg.get("newStatus"));
				// Users whose ID starts with 'X' or "MCA" are shown with a system description and
				// the record's own branch. Other users are looked up by employee ID; Java
				// evaluates getChangePerson before reading edit_branch, so the branch shown is
				// that employee's.
				if(xrpchg.get("userID").charAt(0) == 'X' || xrpchg.get("userID").substring(0,3).compareTo("MCA") == 0)
					tmp.set("changePerson", getChangeSystem(xrpchg.get("userID")) + " (" + xrpchg.get("branch") + ")");
				else
					tmp.set("changePerson", getChangePerson(xrpchg.get("userID"))  + " (" + edit_branch + ")");
				tmp.insert();
			}
		}
		
		// 'O' receipts also gather the 'W' records for the same rpNo, and here policyNo must
		// always match. The reassignment changes only the local copy of receiptFlag.
		if ((receiptFlag.charAt(0) == 'O')) {
			receiptFlag = "W";
			for(boolean b = xrpchg.equalGreat(receiptFlag + rpNo); b && (receiptFlag + rpNo).compareTo(xrpchg.get("typeOfReceipt") + xrpchg.get("rpNo"))==0;b = xrpchg.next()) {
				System.out.println("policyNo -----------" + policyNo + "-------------" + xrpchg.get("policyNo"));
				if ((policyNo.compareTo(xrpchg.get("policyNo")) == 0 )) {
					tmp.set("changeDate", xrpchg.get("sysDate"));
					tmp.set("oldStatus",  xrpchg.get("oldStatus"));
					tmp.set("newStatus",  xrpchg.get("newStatus"));
					if(xrpchg.get("userID").charAt(0) == 'X' || xrpchg.get("userID").substring(0,3).compareTo("MCA") == 0)
						tmp.set("changePerson", getChangeSystem(xrpchg.get("userID")) + " (" + xrpchg.get("branch") + ")");
					else
						tmp.set("changePerson", getChangePerson(xrpchg.get("userID")) + " (" + edit_branch + ")");
					tmp.insert();
				}
			}
		}	
	   return tmp;
	}

	/**
	 * @return description of a receipt status change made by the system
	 */
	private String getChangeSystem(String userID) {

	    String reasonCode = "";
		String changePerson ="";
		// For 'X' IDs, characters 5–6 (substring(5,7)) are treated as a reason code and resolved
		// by StatusInfo.reasonCodeName.
		if (userID.charAt(0) == 'X') {
			reasonCode = StatusInfo.reasonCodeName(userID.substring(5,7));
			changePerson = M.stou("แก้ไขสถานะจากระบบงาน  (") + reasonCode+ ")";
		}
		else if(userID.substring(0,3).compareTo("MCA") == 0) {
			String reason = "";
			// The rest of the ID from index 5 must equal exactly "M1" or "M2" to get a reason.
			// Otherwise the reason stays empty and only the prefix text is returned.
			if (userID.substring(5).compareTo("M1") == 0 )
				reason = M.stou("ฝ่ายขาย/ผอป. ยกเลิกใบคำขอ") ;
			else if (userID.substring(5).compareTo("M2") == 0 )
				reason = M.stou("ปฏิเสธการรับประกัน");
			
			changePerson = M.stou("ยกเลิกจาก MCA เนื่องจาก ") + reason;
		}
		// Caps the text at 72 characters so the branch suffix the caller appends fits in the
		// 80-character changePerson field. An ID matching neither case returns an empty string.
		if (changePerson.trim().length() > 72)
			changePerson = changePerson.substring(0,72);

		return changePerson;
	}

	/**
	 * @return name of people who change receipt status
	 **/
	private String getChangePerson(String userID) {

	    String reasonName = "";
	    String []name  = null;
	    // get branchCode and fullName who change status
	    name = emp.searchEmployeeInfo( userID, false);
	    edit_branch = name[3];
	    reasonName = name[5] + name[6]+ "  " + name[7];
		
	    return reasonName;
	}

	
	public TempMasicFile startSearch(String rpNo, String policyNo, String branch, String reqtype, String quantyMonth) throws Exception {
		
		String key [] = {"reqDate"};
		int len [] = {8,80,80};
		
	   	// create file to save data by month of receipt
	    String  [] field = {"reqDate", "reqName", "ownerCase"};
		TempMasicFile temp = new TempMasicFile("rptinsure", field, len);
		temp.keyField(true, true, key);
		temp.buildTemp();
		
		// A zero or negative count skips the monthly loop entirely.
		int quantyMonths = M.ctoi(quantyMonth);
	    
	    String filePrefix = null;
	    
	 	String sysDate = DateInfo.sysDate();
		Mrecord ask     = null;
		Mrecord checkNr = null;
		Mrecord hisNr = null;
		
		checkNr = CFile.opens("newrpaskfor@receipt");
		hisNr   = CFile.opens("hisnewrpaskfor@receipt");
		System.out.println("typePol---" + reqtype);
		String flagSearch = null;
		if (reqtype.charAt(0) == 'I')
			flagSearch = "IX";
		else if (reqtype.charAt(0) == 'U')
			flagSearch = "AB";
		else if (reqtype.charAt(0) == 'T')
			flagSearch = "TZ";
		else 
			flagSearch = "OYWU";
		
		// sysDate is read as yyyymmdd. On day 17 or later the scan starts at next month's file, so
		// day 20 starts one month ahead while day 10 starts at the current month.
		if ((M.ctoi(sysDate.substring(6))) >= 17)  
				filePrefix = DateInfo.nextMonth(sysDate).substring(0,6);
		else
				filePrefix = sysDate.substring(0,6);
				
		System.out.println("ask.........file......." + filePrefix + "  " +flagSearch);
		while(quantyMonths>0) {
			// A month whose file cannot be opened is skipped but still uses up one of the
			// requested months.
			try{
				ask = CFile.opens("ask"+filePrefix+"@cbranch"); 
			} catch(Exception ex) {
				quantyMonths-- ; 
				filePrefix = DateInfo.previousMonth(filePrefix+"01").substring(0,6) ;
				continue;
			}
			ask.start(2);
			// Index 2 is keyed on branch+rpNo, and the loop ends once either value changes.
			for(boolean b = ask.equal(branch + rpNo); b && (branch+rpNo).compareTo(ask.get("branch")+ask.get("rpNo"))==0;b = ask.next()) {
			
				if (flagSearch.indexOf(ask.get("receiptFlag")) >=0) {
					
					temp.set("reqDate", ask.get("requestDate"));
					temp.set("ownerCase", getSaleName(ask.get("ownerSaleID")));
					temp.set("reqName",   getSaleName(ask.get("askSaleID")));
					// When the requester differs from the owner and checkAskFor confirms the
					// request, "***" is appended to the trimmed requester name.
					if (ask.get("askSaleID").compareTo(ask.get("ownerSaleID")) != 0 ) {
						if (checkAskFor(ask.get("receiptFlag"), ask.get("rpNo"), ask.get("requestDate"), ask.get("askSaleID"), checkNr, hisNr))
						   temp.set("reqName", temp.get("reqName").trim() + "***");
					}
					temp.insert();
				}
			}
			quantyMonths-- ; 
			ask.close();

			filePrefix = DateInfo.previousMonth(filePrefix+"01").substring(0,6) ;
		}

		//search on save file
		if (flagSearch.compareTo("TZ") == 0) {
			
			// For type T, walks the half-month accounting files from the current period back to
			// the oldest one. It opens only files whose fileStatus is at least 2, and these rows
			// get no "***" marking.
			String accDate = getAccDate(DateInfo.sysDate());
			while(accDate.trim().length() != 0) {
				
				System.out.println("accDate == " + accDate);
				if(Masic.fileStatus("ask"+accDate+"@cbranch") >=2) {
					
					System.out.println( "open file == " + accDate);
					ask = CFile.opens("ask"+accDate+"@cbranch"); 
					ask.start(2);
					for(boolean b = ask.equal(branch + rpNo); b && (branch+rpNo).compareTo(ask.get("branch")+ask.get("rpNo"))==0;b = ask.next()) {

						System.out.println("ask==" + new String(ask.getBytes()));
						if (flagSearch.indexOf(ask.get("receiptFlag")) >=0) {
							temp.set("reqDate", ask.get("requestDate"));
							temp.set("ownerCase", getSaleName(ask.get("ownerSaleID")));
							temp.set("reqName",   getSaleName(ask.get("askSaleID")));
							
							temp.insert();
						}
					}
				}
				accDate = prevAccDate(accDate);
			}
		}
		
		CFile.close(checkNr, hisNr);
		return temp;
	}
	
	/**
	 * @return previous Accounting Date (YYMMDD), or empty when past the oldest one
	 */
	private String prevAccDate(String accDate) {

		// An accounting date at or before "600130" ends the walk by returning empty.
		if (accDate.compareTo("600130") <= 0)
			return "";
		String nextMonth = "";
		// A "30" period steps back to the same month's "15". A "15" period steps to the previous
		// month's "30": "650115" becomes "25650115", and substring(2,6) of the previous month
		// keeps its YYMM before "30" is appended.
		if (accDate.substring(4,6).compareTo("30") == 0)
		   nextMonth = accDate.substring(0,4)+"15";
		else {
			nextMonth = DateInfo.previousMonth("25"+accDate);
			nextMonth = nextMonth.substring(2,6)+"30";
		}
		return nextMonth;
		
	}

	/**
	 * @return Accounting Date (YYMMDD)
	 **/
	private String getAccDate(String date) {
		
	  // Takes a yyyymmdd date to YYMM15 for days 01–15 and to YYMM30 for day 16 onwards.
	  String nextMonth = date.substring(2,6)+"15";
	  if ((date.substring(6)).compareTo("16") >= 0)
		  nextMonth = date.substring(2,6)+"30";
	  return nextMonth;
	}

	private boolean checkAskFor(String flag, String rpNo, String requestDate, String askSaleID, Mrecord checkNr, Mrecord hisNr) throws Exception { 

		// Folds the flag into its group letter: I/X to I, O/Y to O, W/U to W, and A/B to U. 'U' is
		// matched by "WU" before "AB" is tried, and other flags stay unchanged.
		if ("IX".indexOf(flag) >= 0)
			flag = "I";
		else if ("OY".indexOf(flag) >= 0)
			flag = "O";
		else if ("WU".indexOf(flag) >= 0)
			flag = "W";
		else if ("AB".indexOf(flag) >= 0)
			flag = "U";
		
		// Index 0 must be reselected on every call because a previous call may have left checkNr
		// on index 1.
		checkNr.start(0);
		for(boolean b = checkNr.equalGreat(flag + rpNo); b && (flag+rpNo).compareTo(checkNr.get("typeOfPol")+checkNr.get("rpNo"))==0;b = checkNr.next()) {
			if (requestDate.compareTo(checkNr.get("requestDate")) == 0 &&  askSaleID.compareTo(checkNr.get("askSaleID")) == 0
					&& checkNr.get("ownerSaleID").compareTo(checkNr.get("askSaleID")) != 0) 
				return true;
		}

		for(boolean b = hisNr.equalGreat(flag + rpNo); b && (flag+rpNo).compareTo(hisNr.get("typeOfPol")+hisNr.get("rpNo"))==0;b = hisNr.next()) {
			if (requestDate.compareTo(hisNr.get("requestDate")) == 0 &&  askSaleID.compareTo(hisNr.get("askSaleID")) == 0
					&& hisNr.get("ownerSaleID").compareTo(hisNr.get("askSaleID")) != 0) 
				return true;
		}
		
		// With no matching rows, the receipt's control file is consulted. A flag outside I, O, W
		// and U, or a missing universal file, returns false.
		Mrecord ctrlR = null;
		if (flag.charAt(0) == 'I')
			ctrlR = CFile.opens("irctrl@receipt");
		else if (flag.charAt(0) == 'O')
			ctrlR = CFile.opens("orctrl@receipt");
		else if (flag.charAt(0) == 'W')
			ctrlR = CFile.opens("wrctrl@receipt");
		else if (flag.charAt(0) == 'U' && Masic.fileStatus("ulrctrl@universal") > 0)
			ctrlR = CFile.opens("ulrctrl@universal");
		if (ctrlR == null)
			return false;

		try {
			if (ctrlR.equal(rpNo)) {
				checkNr.start(1);
				// Looks up the control record's policyNo+payPeriod on index 1 and confirms only
				// when the request date matches as well.
				if (checkNr.equal(ctrlR.get("policyNo")+ctrlR.get("payPeriod")) && requestDate.compareTo(checkNr.get("requestDate"))==0)
					return true;
			}
		} finally {
			// The control file is opened per call and closed here even after an early return of
			// true.
			CFile.close(ctrlR);
		}
		return false;
	}

	private String getSaleName(String saleID) { 

		// Any lookup failure falls back to returning the raw saleID.
		try {
			bs.getBySalesID(saleID);
			return bs.getSnRec("preName").trim()+bs.getSnRec("firstName").trim() + " "+ bs.getSnRec("lastName").trim();
		} catch(Exception e) {
		}
		 
		return saleID;
	}	
}
