/*
 * Builds a report of document distribution records for one date range and writes it to a named
 * report file. makeReport reads the remote flag, server and output file name from args, then
 * passes args[3] to args[7] (part, branch code, document code, start date, last date) to
 * startSearchTransferHistory. That method builds a keyed temp file and, depending on whether
 * branch and document are given as "ALL" and "AL", hands it to one of three search methods that
 * fill it. Each search walks one distributedoc file per year, from the start year to the last
 * year, and then may also scan the packing file, where calSpecSheet derives the sheet count. Dates
 * are compared as strings, and the year is taken as their first four characters.
 */
package rte.bl.insuredocument.distributedocuments;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.insuredocument.Data;
import utility.rteutility.PublicRte;

public class BlRteLoadDistributeHistory implements InterfaceRpt{
	
	Mrecord fdis ;
	String docCode = "" , typeOfdoc = "";

	/**
	 * args must hold at least eight elements, or an index exception is thrown before any search.
	 * args[0] equal to "false" selects local mode, and any other value selects remote mode.
	 */
	public void makeReport(String[] args) throws Exception {
		System.out.println(" ========== Start BlRteLoadDistributeHistory ================ ");
	    if(args[0].compareTo("false") == 0){
	      PublicRte.setRemote(false);
	    }else{
	      PublicRte.setRemote(true);
	    }
	    String serv = args[1];
	    System.out.println(" appserv = "+args[1]);
	    String filename = args[2];
	    System.out.println(" filename = "+args[2]);
	    System.out.println(" args = "+args.length);
	    for(int k=0 ; k < args.length ; k++)
	      System.out.println(" --->>> args["+k+"]= "+args[k]);
		   
	      // The returned temp file already holds every matching row, so the next steps only copy
	      // it out.
	      TempMasicFile tmp = startSearchTransferHistory(args[3],args[4],args[5] ,args[6],args[7]);//temp file Area

	          System.out.println("End startSearch process!  tmp.fileSize () "+ tmp.fileSize());
	          // Writing the file comes before the status insert, so if recToTemp throws, no status
	          // 1 is recorded for this server and file name.
	          RteRpt.recToTemp(tmp,filename);
	          System.out.println("write temp --> complete");
	          RteRpt.insertReportStatus(serv,filename,1); 
		
	}

	/**
	 * Creates the 14-column temp file and dispatches to one search method, which inserts rows into
	 * it; the same tmpTH instance is returned whether or not any row matched.
	 */
	public TempMasicFile startSearchTransferHistory(String part,String branchCode, String docCode, String startDate , String lastDate) throws Exception {

		
		
		// field and width are parallel arrays and must stay the same length and order; for example
		// distributeDate is 8 characters wide and startNo is 12.
		String[] field    = {"branchCode", "forBranch" ,"docCode", "typeOfDoc", "distributeDate" , "receiveDate","startNo","currentNo","lastNo", 
		                     "specSheet", "status","statusStock","lotNo" , "userID"}; 
		int[] width       = { 3          , 3          , 2        , 1          , 8                 , 8            ,12       ,12              ,12        , 
	                            7        , 1          , 1       , 12         , 7}; 					
		
		
		TempMasicFile tmpTH = new TempMasicFile ("insureapp",field, width);
		// Rows are keyed on distributeDate, docCode and startNo, so the report comes out ordered
		// by those three fields.
		tmpTH.keyField(false, false, new String[]{"distributeDate","docCode","startNo"});
		tmpTH.buildTemp();
		
		System.out.println(" ------------------------ args --------------------------- ");
		System.out.println(" - part       = "+part);
		System.out.println(" - branchCode = "+branchCode);
		System.out.println(" - docCode    = "+docCode);
		System.out.println(" - startDate  = "+startDate);
		System.out.println(" - lastDate   = "+lastDate);
		System.out.println(" ---------------- start searchTransferHistory -------------- ");
		
		String[][] codes = null ;
		
		// The part code chooses a table of branch codes, and any unmatched part falls back to
		// Data.getAllREG(); column 0 of each row is the branch code.
		if     (part.compareTo("HOF") == 0)	                      codes = Data.HeadOffice_CODE;
		else if(part.compareTo("CPT") == 0)                  codes = Data.Capital_CODE;
		else if(part.compareTo("MID") == 0)                  codes = Data.MID_Code;
		else if(part.compareTo("EST") == 0)                  codes =  Data.EST_Code;
		else if(part.compareTo("NOR") == 0)                  codes = Data.NOR_Code;
		else if(part.compareTo("ESN") == 0)                  codes = Data.ESN_Code;
		else if(part.compareTo("SOU") == 0)                  codes = Data.SOU_Code;
		
		else                                                     codes = Data.getAllREG();
		
		// With branch "ALL" and document "AL", each branch in the table is searched separately for
		// all documents, and every pass adds to the same tmpTH. A specific document with branch
		// "ALL" goes to startSearchAllPartSpecDoc, which does one pass and filters by membership
		// in codes. The remaining branches search only the branchCode that was given, so codes is
		// not used there.
		if(branchCode.compareTo("ALL") == 0  && docCode.compareTo("AL") == 0)
		  
		   for(int i =0 ; i < codes.length ; i++){
		     
		     String code = codes[i][0].trim();
		     System.out.println(" ------------- .>>> deptCode : "+ code);
		     startSearchSpecBranchCodeAllDocs(code,startDate,lastDate,tmpTH);	
		   }
		
		else if(branchCode.compareTo("ALL") == 0 && docCode.compareTo("AL") != 0)
		
		startSearchAllPartSpecDoc(codes, docCode, startDate, lastDate, tmpTH);
		
		else if(branchCode.compareTo("All") != 0 && docCode.compareTo("AL") == 0)
		
		 startSearchSpecBranchCodeAllDocs(branchCode,startDate,lastDate,tmpTH);
		
		
		else if(branchCode.compareTo("ALL") != 0 && docCode.compareTo("AL") != 0  )	 	
		
		 startSearchSpecBranchCodeSpecDocCode(branchCode, docCode, startDate, lastDate, tmpTH) ;

		return tmpTH;
		
      }

	/**
	 * Collects one document code for every branch in codes. Matching yearly distribution rows are
	 * copied as stored, and rows from the packing file then have their missing columns derived.
	 */
	public void startSearchAllPartSpecDoc(String[][] codes, String docCode, String startDate, String lastDate,TempMasicFile tmpTH) throws Exception {
	  
	  
	  // typeOfDoc is looked up once here because packing rows do not carry it, while yearly rows
	  // supply their own.
	  String typeOfDoc     = StockInfo.getTypeOfDoc(docCode),
	         startYearDis  =  startDate.substring(0, 4),
		     lastYearDis    =  lastDate.substring(0, 4)  ;
		Mrecord fDis  = null;
		
		// one distribution file per year
		while (M.cmps(startYearDis, lastYearDis) <= 0) {
		  // The loop opens one file for each year from the start year through the last year. A
		  // range spanning two years opens two files, and each one is searched with the full
		  // startDate and lastDate bounds.
		  String yearDis = startYearDis.substring(0, 4);
		  fDis = CFile.opens(("distributedoc" + yearDis + "@insuredocument"));
		  
		  // Key 5 is used, and equalGreat positions at the first record at or after startDate. The
		  // scan then stops at the first record whose distributeDate lies outside the range, so it
		  // depends on this key returning records in date order.
		  fDis.start(5);
		  boolean more = fDis.equalGreat(startDate);
		  
		  System.out.println(" -------------->>>startSearchAllPartSpecDoc opne fDis : " + more);
		  
		  while (more && M.cmps(fDis.get("distributeDate"), startDate) >= 0 && M.cmps(fDis.get("distributeDate"), lastDate) <= 0){
		    // A row is kept only if its docCode matches exactly and its branchCode is in the
		    // part's code table.
		    if (docCode.compareTo(fDis.get("docCode")) == 0 && StockInfo.isInBranchOfPart(codes,fDis.get("branchCode"))) {
		      tmpTH.set("branchCode", fDis.get("branchCode")) ;
		      tmpTH.set("forBranch", fDis.get("forBranch")) ;
		      tmpTH.set("docCode", fDis.get("docCode")) ;
		      tmpTH.set("typeOfDoc", fDis.get("typeOfDoc")) ;
		      tmpTH.set("distributeDate", fDis.get("distributeDate")) ;
		      tmpTH.set("receiveDate", fDis.get("receiveDate")) ;
		      tmpTH.set("startNo", fDis.get("startNo")) ;
		      tmpTH.set("currentNo", fDis.get("currentNo")) ;
		      tmpTH.set("lastNo", fDis.get("lastNo")) ;
		      tmpTH.set("specSheet", fDis.get("specSheet")) ;
		      tmpTH.set("status", fDis.get("status")) ;
		      // statusStock is not read from the distribution row; it comes from the department
		      // stock lookup for branch, document and start number.
		      tmpTH.set("statusStock", StockInfo.getStatusStockDepart(fDis.get("branchCode"), fDis.get("docCode"), fDis.get("startNo"))) ;
		      tmpTH.set("lotNo", fDis.get("lotNo")) ;
		      tmpTH.set("userID", fDis.get("userID")) ;
		      tmpTH.insert();
			   
			}
		    
			more = fDis.next();
		}
		  // M.addnum increments the year string, so the while test ends the loop after the last
		  // year's file has been scanned.
		  startYearDis = M.addnum(startYearDis, "1");
        }
		
		
		System.out.println(" -------------- >>>> PIM BUG ---------- >>>");
		
		// The packing file is scanned only when the start year compares at or below "2552"; a
		// later start year returns with only the yearly rows collected.
		if (M.cmps(startDate.substring(0, 4), "2552")  > 0 ) return;
		
		// Packing rows hold deptCode instead of branchCode and lack typeOfDoc, specSheet, lotNo,
		// receiveDate and userID, so those columns are filled in below.
		fDis = CFile.opens("packing@insuredocument");
		
		 // Key 1 is positioned at startDate, and the same date-range stop condition is used as for
		 // the yearly files.
		 fDis.start(1) ;
		 
		 boolean more = fDis.equalGreat(startDate);
		 System.out.println(" -------------->>>startSearchAllPartSpecDoc opne fpacking : " + fDis);
		 while(more && M.cmps(fDis.get("distributeDate"),startDate) >= 0 && M.cmps(fDis.get("distributeDate"),lastDate) <= 0){
		   
		   
		   if(docCode.compareTo(fDis.get("docCode")) == 0 ){
		     System.out.println(" ------------ >>>>>>>>PimBug deptCode : "+fDis.get("deptCode"));
		     
		     // deptCode is trimmed before the membership check and before it is stored, because
		     // the yearly branchCode values are compared untrimmed.
		     if(StockInfo.isInBranchOfPart(codes,fDis.get("deptCode").trim())){
		    	 
		       tmpTH.set("branchCode",fDis.get("deptCode").trim());
		       // Packing rows have no separate target branch, so forBranch repeats the department
		       // code.
		       tmpTH.set("forBranch",fDis.get("deptCode").trim());
		       tmpTH.set("docCode",fDis.get("docCode"));
		       tmpTH.set("typeOfDoc",typeOfDoc);
		       tmpTH.set("distributeDate",fDis.get("distributeDate"));
		       tmpTH.set("startNo",fDis.get("startNo"));
		       tmpTH.set("currentNo",fDis.get("currentNo"));
		       System.out.println(" ------>>>>Pimlada_currentNo : "+tmpTH.get("currentNo"));
		       tmpTH.set("lastNo",fDis.get("lastNo"));
		       // specSheet is computed from the three numbers instead of being read, for example
		       // start 100 and current 120 gives 21.
		       tmpTH.set("specSheet",calSpecSheet(fDis.get("startNo"),fDis.get("currentNo"),fDis.get("lastNo")));
		       tmpTH.set("status",fDis.get("status"));
		       // A fixed ten-zero lot number is stored for every packing row.
		       tmpTH.set("lotNo","0000000000");
		       tmpTH.set("statusStock",StockInfo.getStatusStockDepart(fDis.get("deptCode"),fDis.get("docCode"),
		           fDis.get("startNo")));
		       
		       // The lookup returns at least two elements: element 0 is stored as receiveDate and
		       // element 1 as userID.
		       String[] datamapRecivedDate = StockInfo.getDepartRecivedDateBy(  fDis.get("status"),
		                                                                        fDis.get("deptCode"),
                                                                                fDis.get("docCode"),
                                                                                fDis.get("startNo"));
		       tmpTH.set("receiveDate",datamapRecivedDate[0]);
		       tmpTH.set("userID",datamapRecivedDate[1]);
		       
		       
     	       tmpTH.insert();
		     }
		   }
		   more = fDis.next();
		 }
		
      }

	/**
	 * Follows the same two-stage scan as startSearchAllPartSpecDoc, but a row is kept when its
	 * branch equals branchCode, whatever its document. Each document's type is therefore looked up
	 * per packing row.
	 */
	public void startSearchSpecBranchCodeAllDocs(String branchCode, String startDate, String lastDate,TempMasicFile tmpTh) throws Exception {
	  
	 
	  String startYearDis  =  startDate.substring(0, 4),
		      lastYearDis  =  lastDate.substring(0, 4)  ;
		
		Mrecord fDis = null;
		
		while (M.cmps(startYearDis, lastYearDis) <= 0) {
			String yearDis = startYearDis.substring(0, 4);
			fDis = CFile.opens(("distributedoc" + yearDis + "@insuredocument"));
			
			fDis.start(5);
			boolean more = fDis.equalGreat(startDate);
			System.out.println(" -------------->>>startSearchSpecBranchCodeAllDocs opne fDis : " + more);
			
			while (more && M.cmps(fDis.get("distributeDate"), startDate) >= 0
					&& M.cmps(fDis.get("distributeDate"), lastDate) <= 0) {
				
				// The yearly branchCode is compared untrimmed, so the branchCode argument must
				// match the stored field exactly.
				if (branchCode.compareTo(fDis.get("branchCode")) == 0) {
					System.out.println(" ------------------>>> spec 1 ");
					tmpTh.set("branchCode", fDis.get("branchCode")) ;
					System.out.println(" ------------------>>> spec 2 ");
					tmpTh.set("forBranch", fDis.get("forBranch")) ;
					System.out.println(" ------------------>>> spec 3 ");
					tmpTh.set("docCode", fDis.get("docCode")) ;
					System.out.println(" ------------------>>> spec 4 ");
					tmpTh.set("typeOfDoc", fDis.get("typeOfDoc")) ;
					System.out.println(" ------------------>>> spec 5 ");
					tmpTh.set("distributeDate", fDis.get("distributeDate")) ;
					System.out.println(" ------------------>>> spec 6");
					tmpTh.set("receiveDate", fDis.get("receiveDate")) ;
					System.out.println(" ------------------>>> spec 7");
					tmpTh.set("startNo", fDis.get("startNo")) ;
					System.out.println(" ------------------>>> spec 8");
					tmpTh.set("currentNo", fDis.get("currentNo")) ;
					System.out.println(" ------------------>>> spec 9");
					tmpTh.set("lastNo", fDis.get("lastNo")) ;
					System.out.println(" ------------------>>> spec 10");
					tmpTh.set("specSheet", fDis.get("specSheet")) ;
					System.out.println(" ------------------>>> spec 11");
					tmpTh.set("status", fDis.get("status")) ;
					System.out.println(" ------------------>>> spec 12");
					tmpTh.set("statusStock", StockInfo.getStatusStockDepart(fDis.get("branchCode"), fDis.get("docCode"), fDis.get("startNo"))) ;
					System.out.println(" ------------------>>> spec 13");
					tmpTh.set("lotNo", fDis.get("lotNo")) ;
					System.out.println(" ------------------>>> spec 14");
					tmpTh.set("userID", fDis.get("duserID")) ;
					System.out.println(" ------------------>>> spec 15");
                     
					tmpTh.insert();
					System.out.println(" -------------------------------- >>> tmpTH.size() = "+ tmpTh.fileSize());
				}
				
				more = fDis.next();
			}
			
			  // The year string moves forward by one, so each yearly file is opened exactly once.
			  startYearDis = M.addnum(startYearDis, "1");
			
		}
		System.out.println(" -------------------------------- >>> Afeter open distributeyear ");
		
		// The same year cutoff as the other searches decides whether the packing file is read.
		if (M.cmps(startDate.substring(0, 4), "2552")  > 0 ) return;
		
		  fDis =   CFile.opens("packing@insuredocument");
		 
		 fDis.start(1);
		
		 
		 boolean more = fDis.equalGreat(startDate);
		 System.out.println(" -------------->>>startSearchAllPartSpecDoc opne fpacking : " + fDis);
	     
	     while(more && M.cmps(fDis.get("distributeDate"),startDate) >= 0 && M.cmps(fDis.get("distributeDate"),lastDate) <= 0){
	       
	       // deptCode is trimmed before the comparison, so padded packing values still match the
	       // given branch.
	       if(branchCode.compareTo(fDis.get("deptCode").trim()) == 0){
	         
	    	   tmpTh.set("branchCode",fDis.get("deptCode").trim());
	    	   tmpTh.set("forBranch",fDis.get("deptCode").trim());
	    	   tmpTh.set("docCode",fDis.get("docCode"));
	    	   // The document type is looked up for each row because this search spans every
	    	   // document code.
	    	   tmpTh.set("typeOfDoc",StockInfo.getTypeOfDoc(fDis.get("docCode"))); 
	    	   tmpTh.set("distributeDate",fDis.get("distributeDate"));
	    	   tmpTh.set("startNo",fDis.get("startNo"));
	    	   tmpTh.set("currentNo",fDis.get("currentNo"));
	    	   System.out.println(" ------>>>>Pimlada_currentNo : "+tmpTh.get("currentNo"));
	    	   tmpTh.set("lastNo",fDis.get("lastNo"));
	    	   tmpTh.set("specSheet",calSpecSheet(fDis.get("startNo"),fDis.get("currentNo"),fDis.get("lastNo")));
	    	   tmpTh.set("status",fDis.get("status"));
	    	   tmpTh.set("lotNo","0000000000");
	    	   tmpTh.set("statusStock",StockInfo.getStatusStockDepart(fDis.get("deptCode"),fDis.get("docCode"),fDis.get("startNo")));
	    	   
	    	   String[] datamapRecivedDate = StockInfo.getDepartRecivedDateBy(  fDis.get("status"),
                                                                                fDis.get("deptCode"),
                                                                                fDis.get("docCode"),
                                                                                fDis.get("startNo"));
	    	   tmpTh.set("receiveDate",datamapRecivedDate[0]);
	    	   tmpTh.set("userID",datamapRecivedDate[1]);
	    	   
	    	   tmpTh.insert();
	    	   
	       }
	       more = fDis.next();
	     }
		
		System.out.println("  *** > 3. startSearchSpecBranchCodeAllDocs tmpfileSize() = "+tmpTh.fileSize());
      }

	/**
	 * Narrowest search: a row is kept only when both branch and document match, first in the
	 * yearly files and then in the packing file. typeOfDoc is looked up once because the document
	 * is fixed.
	 */
	public void startSearchSpecBranchCodeSpecDocCode(String branchCode, String docCode, String startDate, String lastDate,TempMasicFile tmpTh ) throws Exception {
	  
		System.out.println(" ------- startSearchSpecBranchCodeSpecDocCode : tmpTH.fileSize() = "+ tmpTh.fileSize());		 
		String typeOfDoc = StockInfo.getTypeOfDoc(docCode), startYearDis = startDate.substring(0, 4), lastYearDis = lastDate
				.substring(0, 4);

		Mrecord fDis = null;

		while (M.cmps(startYearDis, lastYearDis) <= 0) {
			String yearDis = startYearDis.substring(0, 4);
			fDis = CFile.opens(("distributedoc" + yearDis + "@insuredocument"));
		

			fDis.start(5);
			// The seek key is startDate followed by branchCode, so the scan starts at or after
			// that combined key. The date bounds and the branch and document test still decide
			// whether each row is kept.
			boolean more = fDis.equalGreat(startDate + branchCode);
			System.out.println(" -------------->>>startSearchSpecBranchCodeSpecDocCode opne fDis : " + more);
			while (more && M.cmps(fDis.get("distributeDate"), startDate) >= 0
					&& M.cmps(fDis.get("distributeDate"), lastDate) <= 0) {
				if (branchCode.compareTo(fDis.get("branchCode")) == 0 && docCode.compareTo(fDis.get("docCode")) == 0) {
					System.out.println(" ------------------>>> spec 1 ");
					tmpTh.set("branchCode", fDis.get("branchCode")) ;
					System.out.println(" ------------------>>> spec 2 ");
					tmpTh.set("forBranch", fDis.get("forBranch")) ;
					System.out.println(" ------------------>>> spec 3 ");
					tmpTh.set("docCode", fDis.get("docCode")) ;
					System.out.println(" ------------------>>> spec 4 ");
					tmpTh.set("typeOfDoc", fDis.get("typeOfDoc")) ;
					System.out.println(" ------------------>>> spec 5 ");
					tmpTh.set("distributeDate", fDis.get("distributeDate")) ;
					System.out.println(" ------------------>>> spec 6 ");
					tmpTh.set("receiveDate", fDis.get("receiveDate")) ;
					System.out.println(" ------------------>>> spec 7 ");
					tmpTh.set("receiveDate", fDis.get("receiveDate")) ;
					System.out.println(" ------------------>>> spec 8 ");
					tmpTh.set("startNo", fDis.get("startNo")) ;
					System.out.println(" ------------------>>> spec 9 ");
					tmpTh.set("currentNo", fDis.get("currentNo")) ;
					System.out.println(" ------------------>>> spec 10 ");
					tmpTh.set("lastNo", fDis.get("lastNo")) ;
					System.out.println(" ------------------>>> spec 11 ");
					tmpTh.set("specSheet", fDis.get("specSheet")) ;
	
					System.out.println(" ------------------>>> spec 12 ");
					tmpTh.set("startNo", fDis.get("startNo")) ;
					System.out.println(" ------------------>>> spec 13 ");
					tmpTh.set("currentNo", fDis.get("currentNo")) ;
					System.out.println(" ------------------>>> spec 14 ");
					tmpTh.set("lastNo", fDis.get("lastNo")) ;
					System.out.println(" ------------------>>> spec 15 ");
					tmpTh.set("specSheet", fDis.get("specSheet")) ;
					System.out.println(" ------------------>>> spec 16 ");
					tmpTh.set("status", fDis.get("status")) ;
					System.out.println(" ------------------>>> spec 17 ");
					tmpTh.set("statusStock", StockInfo.getStatusStockDepart(fDis.get("branchCode"), fDis.get("docCode"), fDis.get("startNo"))) ;
					System.out.println(" ------------------>>> spec 18 ");
					tmpTh.set("lotNo", fDis.get("lotNo")) ;
					System.out.println(" ------------------>>> spec 19 ");
					tmpTh.set("userID", fDis.get("duserID")) ;
					System.out.println(" ------------------>>> spec 20 ");
																		
					tmpTh.insert() ;
					System.out.println(" ------------------>>> spec 21 ");
				}
				more = fDis.next();
			}
			 startYearDis = M.addnum(startYearDis, "1");
	       
		}
		
		// Start years above "2552" end the search here, so only yearly-file rows are returned.
		if (M.cmps(startDate.substring(0, 4), "2552")  > 0 ) return;
		
		fDis = CFile.opens("packing@insuredocument");
		 
		 fDis.start(1);
		 
		 boolean more = fDis.equalGreat(startDate);
		 System.out.println(" -------------->>>startSearchAllPartSpecDoc opne fpacking : " + fDis);
	     
	     while(more && M.cmps(fDis.get("distributeDate"),startDate) >= 0 && M.cmps(fDis.get("distributeDate"),lastDate) <= 0){
	       
	       // Both deptCode and docCode are trimmed here before they are compared with the
	       // arguments.
	       if( (branchCode.compareTo(fDis.get("deptCode").trim()) == 0) && (docCode.compareTo(fDis.get("docCode").trim()) ==0) ){
	         
	    	   tmpTh.set("branchCode",fDis.get("deptCode").trim());
	    	   tmpTh.set("forBranch",fDis.get("deptCode").trim());
	    	   tmpTh.set("docCode",fDis.get("docCode"));
	    	   tmpTh.set("typeOfDoc",typeOfDoc);
	    	   tmpTh.set("distributeDate",fDis.get("distributeDate"));
	    	   tmpTh.set("startNo",fDis.get("startNo"));
	    	   tmpTh.set("currentNo",fDis.get("currentNo"));
	    	   tmpTh.set("lastNo",fDis.get("lastNo"));
	    	   tmpTh.set("specSheet",calSpecSheet(fDis.get("startNo"),fDis.get("currentNo"),fDis.get("lastNo")));
	    	   tmpTh.set("status",fDis.get("status"));
	    	   tmpTh.set("lotNo","0000000000");
	    	   // The trimmed deptCode is passed to the stock lookup, the same value that was
	    	   // stored as branchCode.
	    	   tmpTh.set("statusStock",StockInfo.getStatusStockDepart(fDis.get("deptCode").trim(),fDis.get("docCode"),fDis.get("startNo")));
	    	   
	    	   System.out.println(" -------------- ???? Pim bug : ");	    	   
	    	   
	    	   String[] datamapRecivedDate 	
	    	   					= StockInfo.getDepartRecivedDateBy(  fDis.get("status"),
                                                                                fDis.get("deptCode"),
                                                                                fDis.get("docCode"),
                                                                                fDis.get("startNo"));
	    	   tmpTh.set("receiveDate",datamapRecivedDate[0]);
	    	   tmpTh.set("userID",datamapRecivedDate[1]);
	    	    	   
	    	   tmpTh.insert();
	    	 
	    	   
	       }
	       
	       more = fDis.next();
	     }
		
		
		
		
		
		System.out.println("  *** > 4. startSearchSpecBranchCodeSpecDocCode tmpfileSize() = "+tmpTh.fileSize());
		
      }

	/**
	 * Sheet count from three number strings. If currentNo equals startNo the result is lastNo
	 * minus currentNo plus 1, for example 100, 100, 149 gives 50. If currentNo is greater than
	 * startNo the result is currentNo minus startNo plus 1, for example 100, 120 gives 21. All
	 * other cases return "0".
	 */
	public String calSpecSheet(String startNo , String currentNo ,String lastNo ) throws Exception{
	  
	  String specSheet = "0" ;
	  
	  if(M.cmps(currentNo, startNo) == 0)
	    specSheet = M.addnum(M.subnum(lastNo, currentNo), "1");
	  
	  else if(M.cmps(currentNo, startNo) > 0)
	    specSheet = M.addnum(M.subnum(currentNo, startNo),"1");
	  
	  else if(M.cmps(currentNo, lastNo) == 0)
	    specSheet = "0";
	  
	  return specSheet;
    }

}
