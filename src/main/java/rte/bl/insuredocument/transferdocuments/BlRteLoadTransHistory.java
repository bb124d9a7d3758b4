/*
 * Builds a transfer-history report of insurance documents. makeReport reads the remote flag, app
 * server and output file name from args, then startSearchTransferHistory creates a 15-field temp
 * file and picks one of four searches, depending on whether branchCode is "ALL" and docCode is
 * "AL". Each search appends rows to that one shared TempMasicFile, from transferdocs records and
 * from T-status stockdepart records. Stock rows take their destination branch, user and receive
 * date from getTransferForBranch and their sheet count from calSpecSheet. The filled temp file is
 * written out by RteRpt.recToTemp, and only then is the report status recorded for the app server.
 */
package rte.bl.insuredocument.transferdocuments;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.insuredocument.Data;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * Runs as a report through InterfaceRpt.makeReport. Rows are never returned one by one; every
 * search method writes straight into the TempMasicFile it receives, so part-wide searches simply
 * accumulate the rows of each branch in turn.
 */
public class BlRteLoadTransHistory implements InterfaceRpt {

	/**
	 * Instance field; each search method takes its own docCode parameter, which hides this field
	 * inside that method.
	 */
	String  docCode    = "";
	String  typeOfdoc  = "";
	
	/**
	 * No setup is done here; all per-run data travels through the args array and the temp file.
	 */
	public  BlRteLoadTransHistory() {}
	
	/**
	 * Expects at least eight arguments: args[0] the remote flag, args[1] the app server, args[2]
	 * the output file name, and args[3] to args[7] the part code, branch code, document code,
	 * start date and end date. Fewer raise ArrayIndexOutOfBoundsException before any search runs.
	 */
	public void makeReport( String[] args ) throws Exception {
		
		System.out.println( " ========== Start BlRteLoadTransHistory ================ " );
		
		String filename = "";
		String appServ  = "";
		
		// Only the exact text "false" turns remote mode off; any other value, such as "False",
		// turns it on.
		if( args[0].compareTo("false") == 0 ){			
			PublicRte.setRemote(false);
		}
		else {
			PublicRte.setRemote(true);
		}   
		
		appServ  = args[1];
		System.out.println(" appserv = " + args[1] );
		filename = args[2];
		System.out.println(" filename = " + args[2] );
		
		System.out.println(" args = " + args.length );
		for(int i=0;i<args.length; i++ ){
			System.out.println(" --->>> args["+i+"]= " + args[i]);
		}
		
		
		// The search must complete before the write, because recToTemp copies whatever tmp holds
		// at this point into the named file.
		TempMasicFile tmp = startSearchTransferHistory( args[3], args[4], args[5], args[6], args[7] );
		System.out.println( "End startSearch process!  tmp.fileSize () "  + tmp.fileSize() );
		RteRpt.recToTemp( tmp, filename );
		System.out.println("write temp --> complete");
		// Runs last, so an exception from the search or from recToTemp leaves no status row for
		// this run.
		RteRpt.insertReportStatus( appServ, filename, 1 );
	}// end makeReport

	/**
	 * Creates the temp file, then routes to exactly one search. An empty result is still a built
	 * temp file with no inserted rows, not null.
	 */
	public TempMasicFile startSearchTransferHistory( String partCode, String branchCode, String docCode, 
												String startDate, String endDate) throws Exception {
		
		// fields and size are paired by position: size[i] is the width given for fields[i], and
		// both arrays hold 15 entries. Adding a column means inserting its name and width at the
		// same index in both arrays.
		String[]  fields   = {"docCode", "ownerBranch", "forBranch", "transferDate", "receiveDate", "specSheet", 
							  "startNo"	, "currentNo", "lastNo", "huserID", "ouserID","fuserID", "sysDate",
							  "currentStatus", "typeOfDoc"};
		int[] size 		   = { 2, 		  3			,  3		  , 		8		 ,       8		,	7	,	
							   12	   , 		12	 ,12	  , 7, 7,   7	  ,	8	,      1	 ,		1	                       };
		
		TempMasicFile tmp  = new TempMasicFile("insureapp", fields, size);
		// Two keys are declared before buildTemp is called. One is on transferDate, docCode and
		// startNo; the other is on receiveDate, forBranch and ownerBranch.
		tmp.keyField(true,false, new String[]{"transferDate", "docCode", "startNo"} );
		tmp.keyField(true,false, new String[]{"receiveDate" , "forBranch", "ownerBranch"} );
		tmp.buildTemp();
		
		System.out.println(" ----------args ------------- ");
		System.out.println(" - args[0] = " + partCode );
		System.out.println(" - args[1] = " + branchCode );
		System.out.println(" - args[2] = " + docCode );
		System.out.println(" - args[3] = " + startDate );
		System.out.println(" - args[4] = " + endDate );
		System.out.println(" ---------------------------- ");
		
		int  rowReport = 0;
		
		// The wildcards are exact strings: "ALL" for the branch and "AL" for the document. For
		// example, branchCode "ALL" with a concrete docCode goes to the part-wide single-document
		// search, while a real branch with "AL" goes to startSearchAllDocsOfBranch, which only
		// prints docCode. partCode is used only when branchCode is "ALL".
		if(branchCode.compareTo("ALL") == 0 && docCode.compareTo("AL") == 0 ){
			startSearchAllDoccsAllBranch( partCode , startDate, endDate, tmp );
		}
		else if( branchCode.compareTo("ALL") != 0 && docCode.compareTo("AL") == 0 ) { 
			startSearchAllDocsOfBranch( branchCode, docCode, startDate, endDate, tmp );
		}
		else if( branchCode.compareTo("ALL") == 0 && docCode.compareTo("AL") != 0) { 
			startSearchAllPartSpecDoc( partCode, docCode, startDate, endDate, tmp );
		}
		else {
			startSearchSpecDocForBranch( branchCode, docCode, startDate, endDate, tmp );
		}
		
		return tmp;
	}


	
	/**
	 * Appends rows for one document code across all branches: first transfers read through key 4,
	 * then T-status stock records that match docCode and the date window. Nothing is added when
	 * docCode is "AL", and partCode is not read.
	 */
	public void startSearchAllBranch( String partCode, String docCode, String startDate, String endDate, TempMasicFile tmp ) throws Exception {
		Mrecord stockFile = CFile.opens( "stockdepart@insuredocument" );
		Mrecord  transfer = CFile.opens( "transferdocs@insuredocument" );
		
		if( docCode.compareTo("AL") != 0){
			transfer.start( 4 );
			
			// The cursor is positioned at docCode+startDate, and the loop ends at the first record
			// whose docCode differs or whose transferDate fails the endDate check. Only the run of
			// records after the start position is read.
			for( boolean ok = transfer.equalGreat(docCode+startDate); 
					ok && docCode.compareTo(transfer.get("docCode")) == 0 && M.cmps(endDate,transfer.get("transferDate"))>=0; 
					ok = transfer.next()) 
				{
					tmp.set("docCode", transfer.get("docCode"));
					tmp.set("ownerBranch", transfer.get("branchCode"));
					tmp.set("forBranch",transfer.get("forBranch"));
					tmp.set("transferDate", transfer.get("transferDate"));
					tmp.set("receiveDate", transfer.get("receiveDate"));
					tmp.set("specSheet",transfer.get("specSheet"));
					tmp.set("startNo",transfer.get("startNo"));
					tmp.set("currentNo",transfer.get("currentNo"));
					tmp.set("lastNo",transfer.get("lastNo"));
					tmp.set("huserID",transfer.get("huserID"));
					// Transfer columns are renamed on the way in: buserID goes to ouserID, userID
					// to fuserID and status to currentStatus. The other transfer loops copy them
					// the same way.
					tmp.set("ouserID",transfer.get("buserID"));
					tmp.set("fuserID",transfer.get("userID"));
					tmp.set("sysDate",transfer.get("sysDate"));
					tmp.set("currentStatus", transfer.get("status"));
					tmp.set("typeOfDoc",getTypeOfDoc(transfer.get("docCode")));
					tmp.insert();
				}

			
			// Starts at "T" and stops at the first record whose statusStock is not "T". It
			// therefore reads every T-status record and filters docCode and currentDate in the
			// body, not in the loop condition.
			for(boolean ok  = stockFile.equalGreat("T");
					ok && "T".compareTo( stockFile.get("statusStock") ) == 0 ;
					ok = stockFile.next() 
						) 
				{
				
					if( docCode.compareTo( stockFile.get("docCode")) == 0
						&& M.cmps(startDate,  stockFile.get("currentDate")) <= 0
						&& M.cmps(endDate,  stockFile.get("currentDate")) >= 0
						) 
					{
						tmp.set("docCode", stockFile.get("docCode"));
						tmp.set("ownerBranch", stockFile.get("deptCode"));
												
						// getTransferForBranch looks for an S, R, C or W stock record with the
						// same docCode, startNo and lastNo. If one exists, the row shows that
						// record's branch, user and receive date as the destination. Otherwise the
						// row points back at its own deptCode and user, with receiveDate
						// "00000000" filling the 8-character date field.
						String[] chkBranch   = getTransferForBranch(stockFile.get("docCode"), stockFile.get("startNo"), stockFile.get("currentNo"), stockFile.get("lastNo") );
						if( M.cmps(chkBranch[0],"true") == 0 ){
							tmp.set("forBranch",chkBranch[1]);
							tmp.set("transferDate", stockFile.get("currentDate"));
							tmp.set("fuserID", chkBranch[2]);
							tmp.set("receiveDate", chkBranch[3]);
						} else {
							tmp.set("forBranch",stockFile.get("deptCode"));
							tmp.set("transferDate", stockFile.get("currentDate"));
							tmp.set("fuserID", stockFile.get("userID"));
							tmp.set("receiveDate", "00000000");
						}
						tmp.set("specSheet",calSpecSheet(stockFile.get("startNo"),stockFile.get("currentNo"),stockFile.get("lastNo") ) );
						tmp.set("startNo",stockFile.get("startNo"));
						tmp.set("currentNo",stockFile.get("currentNo"));
						tmp.set("lastNo",stockFile.get("lastNo"));
						// Every stock-derived row gets this fixed huserID in each search, while
						// transfer rows copy huserID from the transfer record.
						tmp.set("huserID","9009999");
						tmp.set("ouserID",stockFile.get("userID"));
						tmp.set("sysDate",stockFile.get("currentDate"));
						tmp.set("currentStatus",stockFile.get("currentStatus"));
						tmp.set("typeOfDoc",getTypeOfDoc(stockFile.get("docCode")));
						tmp.insert();
						
					}
				}
			
		} // end if
		

	}
	
	/**
	 * Appends rows for one branch, for all documents when docCode is "AL" or for one document
	 * otherwise, reading stockdepart first and then transferdocs. The stock searches use equal, so
	 * when no record matches the exact search value the stock loop adds nothing.
	 */
	public void startSearchForBranch( String partCode, String branchCode, String docCode, String startDate, String endDate, TempMasicFile tmp ) throws Exception {
		
		Mrecord stockFile = CFile.opens( "stockdepart@insuredocument" );
		
		if( docCode.compareTo("AL") == 0 ){ 
			
			// The search value is "T" plus the trimmed branch. The loop then requires the record's
			// branchCode and status to match, so it ends at the first record of another branch or
			// status.
			boolean okStock  = stockFile.equal("T"+branchCode.trim());
			System.out.println(" ------------- >>> condition okfind = " + okStock );
			for(  ;
	 					okStock && branchCode.compareTo( stockFile.get("branchCode") ) == 0
	 							&& "T".compareTo(stockFile.get("status")) == 0 ;
	 					okStock = stockFile.next() 
						) 
	 		{
				if( 
					  M.cmps(startDate,  stockFile.get("currentDate")) <= 0
					&& M.cmps(endDate,  stockFile.get("currentDate")) >= 0
				) 
				{
					tmp.set("docCode", stockFile.get("docCode"));
					tmp.set("ownerBranch", stockFile.get("deptCode").trim());
					
					
					String[] chkBranch   = getTransferForBranch(stockFile.get("docCode"), stockFile.get("startNo"), stockFile.get("currentNo"), stockFile.get("lastNo") );
					if( M.cmps(chkBranch[0],"true") == 0 ){
						tmp.set("forBranch",chkBranch[1]);
						tmp.set("transferDate", stockFile.get("currentDate"));
						tmp.set("fuserID", chkBranch[2]);
						tmp.set("receiveDate", chkBranch[3]);
					} else {
						tmp.set("forBranch",stockFile.get("deptCode"));
						tmp.set("transferDate", stockFile.get("currentDate"));
						tmp.set("fuserID", stockFile.get("userID"));
						tmp.set("receiveDate", "00000000");
					}
					tmp.set("specSheet",calSpecSheet(stockFile.get("startNo"),stockFile.get("currentNo"),stockFile.get("lastNo") ) );
					tmp.set("startNo",stockFile.get("startNo"));
					tmp.set("currentNo",stockFile.get("currentNo"));
					tmp.set("lastNo",stockFile.get("lastNo"));
					tmp.set("huserID","9009999");
					tmp.set("ouserID",stockFile.get("userID"));
					tmp.set("sysDate",stockFile.get("currentDate"));
					tmp.set("currentStatus",stockFile.get("currentStatus"));
					tmp.set("typeOfDoc",getTypeOfDoc(stockFile.get("docCode")));
					tmp.insert();
					
				}
			}
		
			Mrecord docTransfer = CFile.opens( "transferdocs@insuredocument" );  
			// Key 1 is positioned at "T", and the loop runs while status is "T". Branch and date
			// are tested per record, so every T-status transfer is read to collect one branch's
			// rows.
			docTransfer.start( 1 );
			
			for(boolean ok = docTransfer.equalGreat( "T" ); 
					ok && "T".compareTo(docTransfer.get("status")) == 0; 
					ok = docTransfer.next()) 
				{
						if( branchCode.trim().compareTo(docTransfer.get("branchCode")) == 0 
							&& M.cmps(startDate,docTransfer.get("transferDate")) <= 0
							&& M.cmps(endDate,docTransfer.get("transferDate")) >= 0 ) 
						{
							tmp.set("docCode", docTransfer.get("docCode"));
							tmp.set("ownerBranch", docTransfer.get("branchCode"));
							tmp.set("forBranch",docTransfer.get("forBranch"));
							tmp.set("transferDate", docTransfer.get("transferDate"));
							tmp.set("fuserID", docTransfer.get("userID"));
							tmp.set("receiveDate", docTransfer.get("receiveDate"));
							tmp.set("specSheet",docTransfer.get("specSheet"));
							tmp.set("startNo",docTransfer.get("startNo"));
							tmp.set("currentNo",docTransfer.get("currentNo"));
							tmp.set("lastNo",docTransfer.get("lastNo"));
							tmp.set("huserID",docTransfer.get("huserID"));
							tmp.set("ouserID",docTransfer.get("buserID"));
							tmp.set("sysDate",docTransfer.get("sysDate"));
							tmp.set("currentStatus", docTransfer.get("status"));
							tmp.set("typeOfDoc",getTypeOfDoc(docTransfer.get("docCode")));
							tmp.insert();
				
						}
				}
			
			
		}// end if docCode == AL
		else{
			
			// Same as the all-documents case, but the search value and the loop condition also
			// carry docCode. The scan ends at the first record with another docCode, even if the
			// branch and status still match.
			boolean okStock  = stockFile.equal("T"+branchCode.trim()+docCode);
			System.out.println(" ------------- >>> condition okfind = " + okStock );
			for(  ;
					okStock && branchCode.trim().compareTo( stockFile.get("branchCode").trim() ) == 0
							&& "T".compareTo(stockFile.get("status")) == 0
							&& docCode.compareTo(stockFile.get("docCode")) == 0;
							okStock = stockFile.next() ) 
			{
				
				if( 
					M.cmps(startDate,  stockFile.get("currentDate")) <= 0
					&& M.cmps(endDate,  stockFile.get("currentDate")) >= 0
				) 
				{   
					tmp.set("docCode", stockFile.get("docCode"));
					tmp.set("ownerBranch", stockFile.get("deptCode").trim());
					
					String[] chkBranch   = getTransferForBranch(stockFile.get("docCode"), stockFile.get("startNo"), stockFile.get("currentNo"), stockFile.get("lastNo") );
					if( M.cmps(chkBranch[0],"true") == 0 ){
						tmp.set("forBranch",chkBranch[1]);
						tmp.set("transferDate", stockFile.get("currentDate"));
						tmp.set("fuserID", chkBranch[2]);
						tmp.set("receiveDate", chkBranch[3]);
					} else {
						tmp.set("forBranch",stockFile.get("deptCode"));
						tmp.set("transferDate", stockFile.get("currentDate"));
						tmp.set("fuserID", stockFile.get("userID"));
						tmp.set("receiveDate", "00000000");
					}
					
					tmp.set("specSheet",calSpecSheet(stockFile.get("startNo"),stockFile.get("currentNo"),stockFile.get("lastNo") ) );
					tmp.set("startNo",stockFile.get("startNo"));
					tmp.set("currentNo",stockFile.get("currentNo"));
					tmp.set("lastNo",stockFile.get("lastNo"));
					tmp.set("huserID","9009999");
					tmp.set("ouserID",stockFile.get("userID"));
					tmp.set("sysDate",stockFile.get("currentDate"));
					tmp.set("currentStatus",stockFile.get("currentStatus"));
					tmp.set("typeOfDoc",getTypeOfDoc(stockFile.get("docCode")));
					tmp.insert();
				}
			}
			
			Mrecord docTransfer = CFile.opens( "transferdocs@insuredocument" );
			// Key 2 is positioned at startDate, and the loop ends once transferDate fails either
			// date check. Branch and docCode are therefore filtered per record inside that date
			// range.
			docTransfer.start( 2 );
			
			for(boolean ok = docTransfer.equalGreat(startDate); 
						ok && M.cmps(startDate,docTransfer.get("transferDate")) <= 0
						&& M.cmps(endDate,docTransfer.get("transferDate")) >= 0;
						ok = docTransfer.next()) 
				{
					
					
					if( branchCode.compareTo(docTransfer.get("branchCode")) == 0
								&& docCode.compareTo(docTransfer.get( "docCode" )) ==0) 
					{
						tmp.set("docCode", docTransfer.get("docCode"));
						tmp.set("ownerBranch", docTransfer.get("branchCode"));
						tmp.set("forBranch", docTransfer.get("forBranch"));
						tmp.set("transferDate", docTransfer.get("transferDate"));
						tmp.set("huserID", docTransfer.get("huserID"));
						tmp.set("ouserID", docTransfer.get("buserID"));
						tmp.set("sysDate", docTransfer.get("sysDate"));
						tmp.set("currentStatus", docTransfer.get("status"));
						tmp.set("fuserID", docTransfer.get("userID") );
						tmp.set("receiveDate", docTransfer.get("receiveDate"));
						tmp.set("specSheet",docTransfer.get("specSheet"));
						tmp.set("startNo",docTransfer.get("startNo"));
						tmp.set("currentNo",docTransfer.get("currentNo"));
						tmp.set("lastNo",docTransfer.get("lastNo"));
						// sysDate and currentStatus are set a second time here, and the later set
						// wins. currentStatus ends up holding the transfer's currentStatus field,
						// not the status field set a few lines above.
						tmp.set("sysDate",docTransfer.get("sysDate"));
						tmp.set("currentStatus", docTransfer.get("currentStatus"));
						tmp.set("typeOfDoc",getTypeOfDoc(docTransfer.get("docCode")));
						tmp.insert();
					}	
							
				}

		}
		
		
	}
	
	/**
	 * Serves a single branch with docCode "AL" and, through startSearchAllDoccsAllBranch, every
	 * branch of a part; docCode is only printed. Transfers are read first, then the branch's
	 * T-status stock records. Both are kept only when their date passes the M.cmps checks against
	 * startDate and endDate.
	 */
	public void startSearchAllDocsOfBranch( String branchCode, String docCode, String startDate, String endDate, TempMasicFile tmp ) throws Exception {
		Mrecord docTransfer = CFile.opens( "transferdocs@insuredocument" );
		
		docTransfer.start( 0 );
		// Key 0 is positioned at branchCode, and the loop ends at the first record of another
		// branch. Every transfer of the branch is visited once, and dates are filtered in the
		// body.
		boolean okfind = docTransfer.equalGreat( branchCode );
		System.out.println(" -------------------- >> startSearchAllDocsOfBranch "
				+ "docCode = " + docCode + " isFind = " + okfind );
		for(  ; okfind 
				&& branchCode.compareTo( docTransfer.get("branchCode") ) == 0; 
				okfind = docTransfer.next() ) 
		{
			if( M.cmps(docTransfer.get("transferDate"), startDate)>=0 
					&& M.cmps(docTransfer.get("transferDate"), endDate)<= 0 ) 
			{
				tmp.set("docCode", docTransfer.get("docCode"));
				tmp.set("ownerBranch", docTransfer.get("branchCode"));
				tmp.set("forBranch",docTransfer.get("forBranch"));
				tmp.set("transferDate", docTransfer.get("transferDate"));
				tmp.set("receiveDate", docTransfer.get("receiveDate"));
				tmp.set("specSheet",docTransfer.get("specSheet"));
				tmp.set("startNo",docTransfer.get("startNo"));
				tmp.set("currentNo",docTransfer.get("currentNo"));
				tmp.set("lastNo",docTransfer.get("lastNo"));
				tmp.set("huserID",docTransfer.get("huserID"));
				tmp.set("ouserID",docTransfer.get("buserID"));
				tmp.set("fuserID",docTransfer.get("userID"));
				tmp.set("sysDate",docTransfer.get("sysDate"));
				tmp.set("currentStatus",docTransfer.get("status"));
				tmp.set("typeOfDoc",getTypeOfDoc(docTransfer.get("docCode")));
				
				tmp.insert();
				
			}

		}
			Mrecord stockFile = CFile.opens( "stockdepart@insuredocument" );
			stockFile.start( 0 );
			
			// The search value is "T" followed by the untrimmed branch. The loop compares trimmed
			// deptCode with trimmed branchCode and ends at the first record that is not T-status
			// or belongs to another branch.
			okfind = stockFile.equalGreat( "T"+branchCode );
			
			System.out.println( " ----------- >>> step 2... currentDate =  "+stockFile.get("currentDate") );
			for(; okfind
						&& "T".compareTo(stockFile.get("statusStock")) == 0 
							&& branchCode.trim().compareTo(stockFile.get("deptCode").trim()) == 0;
							okfind = stockFile.next()  ) 
			{
					
					if(M.cmps(stockFile.get("currentDate"),startDate) >=0 && M.cmps(stockFile.get("currentDate"),endDate) <= 0){
						tmp.set("docCode", stockFile.get("docCode"));
						tmp.set("ownerBranch", stockFile.get("deptCode").trim());
						String[]  chkBranch  = getTransferForBranch(stockFile.get("docCode"), stockFile.get("startNo"), stockFile.get("currentNo"), stockFile.get("lastNo") );
						
						
						if( M.cmps(chkBranch[0],"true") == 0 ){
							tmp.set("forBranch",chkBranch[1]);
							tmp.set("transferDate", stockFile.get("currentDate"));
							tmp.set("fuserID", chkBranch[2]);
							tmp.set("receiveDate", chkBranch[3]);
						} else {
							// Unlike startSearchForBranch, an unmatched stock row here shows " - "
							// for forBranch and fuserID instead of its own branch and user.
							tmp.set("forBranch", " - " );
							tmp.set("transferDate", stockFile.get("currentDate"));
							tmp.set("fuserID", " - ");
							tmp.set("receiveDate", "00000000");
						}
						tmp.set("specSheet",calSpecSheet(stockFile.get("startNo"),stockFile.get("currentNo"),stockFile.get("lastNo") ));
						tmp.set("startNo",stockFile.get("startNo"));
						tmp.set("currentNo",stockFile.get("currentNo"));
						tmp.set("lastNo",stockFile.get("lastNo"));
						tmp.set("huserID", "9009999");
						tmp.set("ouserID",stockFile.get("userID"));
						tmp.set("sysDate",stockFile.get("currentDate"));
						// currentStatus comes from statusStock, which the loop condition has fixed
						// at "T", so every stock row from this method carries "T".
						// startSearchForBranch reads the currentStatus field instead.
						tmp.set("currentStatus",stockFile.get("statusStock"));
						tmp.set("typeOfDoc",getTypeOfDoc(stockFile.get("docCode")));
						
						tmp.insert();
						
					}  

			}
		
	}

	/**
	 * Appends one branch's rows for one document code. Transfers are found through the exact key
	 * branchCode+docCode, then the T-status stock records of that branch and code are read,
	 * excluding stock records dated today.
	 */
	public void startSearchSpecDocForBranch( String branchCode, String docCode, String startDate, String endDate, TempMasicFile tmp ) throws Exception {
		
		Mrecord docTransfer = CFile.opens( "transferdocs@insuredocument" );
		docTransfer.start( 0 );
		
		// Uses equal, not equalGreat. If no transfer record matches branchCode+docCode exactly,
		// okfind is false and the transfer loop adds nothing.
		boolean okfind = docTransfer.equal( branchCode+docCode );
		System.out.println(" ---------------------------- "
				+ ">> startSearchSpecDocForBranch : isFind = "+okfind);
		
		for(boolean ok = okfind; ok 
				&& branchCode.compareTo(docTransfer.get("branchCode")) == 0
				&& docCode.compareTo(docTransfer.get("docCode")) == 0;
				ok = docTransfer.next()) 
		{
			System.out.println(" ------------------ >>>con 1 : "  + (M.cmps(startDate, docTransfer.get("transferDate")) >= 0) );
			System.out.println(" ------------------ >>>con 2 : "  + (M.cmps(endDate, docTransfer.get("transferDate"))<= 0) );
			
			
			if(M.cmps(docTransfer.get("transferDate"),startDate)>=0 && M.cmps(docTransfer.get("transferDate"),endDate)<=0){
				tmp.set("docCode", docTransfer.get("docCode"));
				tmp.set("ownerBranch", docTransfer.get("branchCode"));
				tmp.set("forBranch",docTransfer.get("forBranch"));
				tmp.set("transferDate", docTransfer.get("transferDate"));
				tmp.set("receiveDate", docTransfer.get("receiveDate"));
				tmp.set("specSheet",docTransfer.get("specSheet"));
				tmp.set("startNo",docTransfer.get("startNo"));
				tmp.set("currentNo",docTransfer.get("currentNo"));
				tmp.set("lastNo",docTransfer.get("lastNo"));
				tmp.set("huserID",docTransfer.get("huserID"));
				tmp.set("ouserID",docTransfer.get("buserID"));
				tmp.set("fuserID",docTransfer.get("userID"));
				tmp.set("sysDate",docTransfer.get("sysDate"));
				tmp.set("currentStatus",docTransfer.get("status"));
				tmp.set("typeOfDoc",getTypeOfDoc(docTransfer.get("docCode")));
				
				tmp.insert();
				
			}
		}
		
		
		Mrecord stockFile = CFile.opens( "stockdepart@insuredocument" );
		stockFile.start( 0 );
		
		// The search value is "T", the branch, one blank, then docCode. The loop checks
		// statusStock, trimmed deptCode and docCode, and ends at the first record that differs in
		// any of them.
		okfind = stockFile.equalGreat( "T"+branchCode+" "+docCode);
		
		System.out.println( " ----------- >>> step 2... okfind : " + okfind );
		for(boolean ok = okfind;
					ok && "T".compareTo(stockFile.get("statusStock")) == 0 
						&& branchCode.trim().compareTo(stockFile.get("deptCode").trim()) == 0
						&& docCode.compareTo(stockFile.get("docCode")) == 0;
						ok = stockFile.next()  ) 
		{
			
			// The deptCode test already holds from the loop condition, so only the date decides
			// here. A record whose M.cmps against DateInfo.sysDate() is zero is dropped even when
			// that date lies inside the requested window.
			if( M.cmps(stockFile.get("currentDate"),DateInfo.sysDate()) == 0 && branchCode.trim().compareTo(stockFile.get("deptCode").trim()) == 0){

				// records of this branch dated today are skipped
				
			}
			else{
				
				System.out.println( " ----------- >>> step 3... currentDate =  "+stockFile.get("currentDate") );
				System.out.println( " condition 1 : "+(M.cmps(stockFile.get("currentDate"),startDate) >=0) );
				System.out.println( " condition 2 : "+(M.cmps(stockFile.get("currentDate"),endDate) <= 0) );
				
				if( M.cmps(stockFile.get("currentDate"),startDate) >=0 && M.cmps(stockFile.get("currentDate"),endDate) <= 0 ){
					
					tmp.set("docCode", stockFile.get("docCode"));
					tmp.set("ownerBranch", stockFile.get("deptCode").trim());
					String[] chkBranch   = getTransferForBranch(stockFile.get("docCode"), stockFile.get("startNo"), stockFile.get("currentNo"), stockFile.get("lastNo") );
					if( M.cmps(chkBranch[0],"true") == 0 ){
						tmp.set("forBranch",chkBranch[1]);
						tmp.set("transferDate", stockFile.get("currentDate"));
						tmp.set("fuserID", chkBranch[2]);
						tmp.set("receiveDate", chkBranch[3]);
					} else {
						tmp.set("forBranch", " - " );
						tmp.set("transferDate", stockFile.get("currentDate"));
						tmp.set("fuserID", " - ");
						tmp.set("receiveDate", "00000000");
					}
					
					tmp.set("specSheet",calSpecSheet(stockFile.get("startNo"),stockFile.get("currentNo"),stockFile.get("lastNo") ));
					tmp.set("startNo",stockFile.get("startNo"));
					tmp.set("currentNo",stockFile.get("currentNo"));
					tmp.set("lastNo",stockFile.get("lastNo"));
					tmp.set("huserID", "9009999");
					tmp.set("ouserID",stockFile.get("userID"));
					tmp.set("sysDate",stockFile.get("currentDate"));
					tmp.set("currentStatus",stockFile.get("statusStock"));
					tmp.set("typeOfDoc",getTypeOfDoc(stockFile.get("docCode")));
					
					tmp.insert();
					
					
				}

			}
		}
		
	}
	
	/**
	 * Expands partCode through Data.isPartCode and passes column 0 of each row as the branch code
	 * to the all-documents search. Each branch's rows accumulate in the same tmp, and an empty
	 * array adds nothing.
	 */
	public void startSearchAllDoccsAllBranch( String partCode, String startDate, String endDate, TempMasicFile tmp ) throws Exception {

		String brcode[][] = Data.isPartCode(partCode);
		
		for(int i = 0; i < brcode.length; i++ ){
			System.out.println( "["+i+"]" + brcode[i][0]+ " " + brcode[i][1] );
		}
		
		for(int i = 0; i < brcode.length; i++ ){
			startSearchAllDocsOfBranch( brcode[i][0], "AL", startDate, endDate, tmp );
		}
	}

	/**
	 * Uses the same expansion as startSearchAllDoccsAllBranch, but searches each branch for
	 * docCode alone. Today's stock records are therefore left out for every branch of the part.
	 */
	public void startSearchAllPartSpecDoc( String partCode, String docCode, String startDate, String endDate, TempMasicFile tmp ) throws Exception {
		
		System.out.println(" -------------- >>>>>  part    : " +partCode );
		System.out.println(" -------------- >>>>>  docCode : " +docCode  );
		
		String brcode[][] = Data.isPartCode(partCode);
		
		for(int i = 0; i < brcode.length; i++ ){
			System.out.println( "["+i+"]" + brcode[i][0]+ " " + brcode[i][1] );
		}
		
		for(int i = 0; i < brcode.length; i++ ){
			startSearchSpecDocForBranch( brcode[i][0], docCode, startDate, endDate, tmp );
		}
		
		System.out.println(" -------------- >>>>>  startSearchAllPartSpecDoc " + tmp.fileSize() );
		
	}
	
	/**
	 * Returns the sheet count as a string, chosen by M.cmps results. When M.cmps(currentNo,
	 * startNo) is zero, the value is M.addnum(M.subnum(lastNo, currentNo), "1"). When it is
	 * positive, the value is M.subnum(currentNo, startNo). Every other case returns "0", whether
	 * or not currentNo matches lastNo.
	 */
	public String calSpecSheet (String startNo, String currentNo, String lastNo ) throws Exception {
		
		System.out.println(" ------- calSpecSheet : startNo   = " + startNo );
		System.out.println(" ------- calSpecSheet : currentNo = " + currentNo );
		System.out.println(" ------- calSpecSheet : lastNo    = " + lastNo );
		
		// This default covers every case the first two branches do not.
		String numSheet = "0";
		
		if( M.cmps(currentNo,startNo) == 0 ){
			numSheet = M.addnum(M.subnum(lastNo, currentNo), "1");
			
		} else if( M.cmps(currentNo,startNo) > 0 ){
			numSheet = M.subnum(currentNo, startNo);
		} else if( M.cmps(currentNo, lastNo) == 0 ){
			numSheet = "0";
		}
		System.out.println(" ------- calSpecSheeta Exit  : numSheet   = " + numSheet );
		
		return numSheet;
	}
	
	/**
	 * Returns a four-element array: "true" or "false", then deptCode, userID and receiveDate, all
	 * trimmed, from the first stock record matching docCode, startNo and lastNo. currentNo is only
	 * printed, so ranges are matched by their start and last numbers alone. When nothing matches,
	 * the last three entries are empty strings; callers test entry 0 against "true".
	 */
	public String[] getTransferForBranch ( String docCode, String startNo, String currentNo, String lastNo ) throws Exception {
			
			System.out.println(" TraceBug : docCode : "+docCode + " startNo : "+startNo + " currentNo = " +currentNo + " lastNo = "+lastNo );
			
			boolean isFind = false; 
			String itype   = "";
			String branch  = "";
			String userId  = "";
			String recvDoc = "";
			
			
			
			Mrecord stockFile = CFile.opens( "stockdepart@insuredocument" );
			stockFile.start( 0 );
			
			// Statuses are tried in the fixed order S, R, C, W. Each later group is scanned only
			// when the earlier ones found nothing, so an S record wins over an R record for the
			// same range. Each group is read from its first position until statusStock changes.
			boolean okfind =  stockFile.equalGreat( "S" );
			System.out.println( " ---------- >>> okfind S : "+okfind);
			
		while( okfind && "S".compareTo(stockFile.get("statusStock").trim()) == 0 ) {
			
				if( docCode.compareTo(stockFile.get("docCode")) == 0 
					&& M.cmps(startNo,stockFile.get("startNo")) == 0 
					&& M.cmps(lastNo,stockFile.get("lastNo")) == 0 ) 
					{
						branch     = stockFile.get("deptCode").trim();
						userId     = stockFile.get("userID").trim();
						recvDoc    = stockFile.get("receiveDate").trim();
						isFind = true;
						// break keeps the first match in the group and skips the rest of it.
						break;
				}
			okfind = stockFile.next();
			}
			System.out.println( " ------- >>> isfind Afeter R : "+isFind );
			// Both the C and W searches sit inside this block, so they run only after the S and R
			// groups have both failed.
			if( !isFind ){
				okfind = stockFile.equalGreat( "R" );
				System.out.println( " ---------- >>> okfind R : "+okfind);
				while( okfind && "R".compareTo(stockFile.get("statusStock").trim()) == 0 ) {
					
						if( docCode.compareTo(stockFile.get("docCode")) == 0 
							&& M.cmps(startNo,stockFile.get("startNo")) == 0 
							&& M.cmps(lastNo,stockFile.get("lastNo") ) == 0 ) 
							{
								branch     = stockFile.get("deptCode").trim();
								userId     = stockFile.get("userID").trim();
								recvDoc    = stockFile.get("receiveDate").trim();
								isFind = true;
								break;
						}
						
				okfind = stockFile.next();
				}
				
				System.out.println( " ------- >>> isfind Afeter R : "+isFind );
				if( !isFind ){
					okfind = stockFile.equalGreat( "C" );
					System.out.println( " ---------- >>> isOk C : "+okfind);
					while( okfind && "C".compareTo(stockFile.get("statusStock").trim()) == 0 ) {
						if( docCode.compareTo(stockFile.get("docCode")) == 0 
							&& M.cmps(startNo,stockFile.get("startNo")) == 0 
							&& M.cmps(lastNo,stockFile.get("lastNo") ) == 0 )
							{
									branch     = stockFile.get("deptCode").trim();
									userId     = stockFile.get("userID").trim();
									recvDoc    = stockFile.get("receiveDate").trim();
									isFind = true;
									break;
							}
					okfind = stockFile.next();
					}
				}
					
					
				System.out.println( " ------- >>> isfind Afeter C : "+isFind );
				if( !isFind ){
					okfind = stockFile.equalGreat("W");
					System.out.println( " ---------- >>> okfind W : "+okfind);
					while( okfind && "W".compareTo(stockFile.get("statusStock").trim()) == 0 ) {
						if( docCode.compareTo(stockFile.get("docCode")) == 0 
							&& M.cmps(startNo,stockFile.get("startNo")) == 0 
							&& M.cmps(lastNo,stockFile.get("lastNo") ) == 0 )
							{
									branch     = stockFile.get("deptCode").trim();
									userId     = stockFile.get("userID").trim();
									recvDoc    = stockFile.get("receiveDate").trim();
									isFind = true;
									break;
							
						}
					okfind = stockFile.next();
					}
					
					
				}
				
			
			}
			
			System.out.println( " ------- >>> isfind : "+isFind );
			// isFind is reduced to the string "true" or "false", because the array returned holds
			// only strings.
			if( isFind ){
				itype = "true";
			} else { itype = "false";	}
			
			return new String[]{itype,branch,userId, recvDoc};
	}// end function
	
	 /**
	  * Opens the document file on every call. Returns the trimmed typeOfdoc when equal finds
	  * docCode, or an empty string when it does not. Every row inserted by any search calls this
	  * once.
	  */
	 private String getTypeOfDoc ( String docCode ) throws Exception {
			
			Mrecord docFile = CFile.opens( "document@insuredocument");
			String type = "";
			
			if(docFile.equal(docCode)){
				type = docFile.get("typeOfdoc").trim();
			}
			
			return type;
	}
	
}
