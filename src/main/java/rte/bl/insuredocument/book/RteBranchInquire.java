/*
 * Builds report temp files from book-control rows held in yearly files named bookctrl plus a year
 * plus @insuredocument. result takes a String array, uses its first character to pick one of four
 * queries, runs it, closes the temp record it gets back and returns that record's name. Each query
 * opens a yearly file, selects an index with start, seeks with equalGreat and walks forward with
 * next until a key field stops matching. Each accepted row is copied field by field into a temp
 * record with the TmpRptBook layout. getBeDate, getBeUserID and getBeStatus repeat the scan on
 * earlier years' files until one is missing, adding all rows to one temp record.
 */
package rte.bl.insuredocument.book;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.insuredocument.rpttemp.TmpRptBook;
import utility.support.DateInfo;

public class RteBranchInquire extends Mrte
{
	/**
	 * Accepts any argument, so a bad parameter array only shows up inside result, where cast and
	 * index errors are caught and printed.
	 */
	@Override
	public boolean paramOK (Object obj)
	{
			return true;
	}
	
	@Override
	public Object result ( Object obj ) throws Exception
	{
		// Stays empty unless a case finishes its query and reads the name, so an unknown choice,
		// or a failure before that point, gives the caller an empty string.
		String name = "";
			try
			{
					System.out.println ( " ---- RteBranchInqire ----- " );
					
					Mrecord mrecord = null;
					
					// Index 1 always holds the section. Cases 1 and 2 read year, start date, last
					// date and transaction type from 2 to 5. Case 3 reads year, book number and
					// statuses from 2 to 4. Case 4 reads the user ID from 2, the year from 3 and
					// the statuses from 6.
					String [] param = ( String [] ) obj;
					String transactionType = "";
					String formSection     = "";
					String userID          = "";
					String year            = "";
					String startDate     = "";
					String lastDate      = "";
					String bookNumber      = "";
					String recordStatus       = "";
					
				  mrecord = null;
					// Only the first character of param[0] is read, so "1x" acts as '1'. An empty
					// param[0] throws, and the exception is caught below.
					char   choice = param [0].toString ().charAt ( 0 );
					System.out.println ( " choice :" + choice  );
				  switch ( choice )
					{
					 case '1':
						 //พิมพ์สมุด รับเข้า - จ่ายออก ใน Branch          
							 year        = param [ 2 ].toString ();
							 startDate	= param [ 3 ].toString ();
							 lastDate    = param [ 4 ].toString ();
							 transactionType = param[5].toString();
							 mrecord = getIncommingBranch (M.setlen ( param [ 1 ].toString (), 4 ) , year, startDate, lastDate, transactionType) ;
							 name = mrecord.name ( ) ;
							 System.out.println ( " name : " + name + mrecord.fileSize ( ) );
						   // The temp record is closed here, so only its file name leaves result.
						   mrecord.close ( ) ;
						   break ;
						 case '2':
							//พิมพ์สมุด รับเข้า - จ่ายออก ของ Branch          
							 year  = param [ 2 ].toString ();
							 startDate = param [ 3 ].toString ();
							 lastDate    = param [ 4 ].toString ();
							 transactionType = param[5].toString();
							 mrecord = getOutOfBranch (M.setlen ( param [ 1 ].toString (), 4 ), year, startDate, lastDate, transactionType) ;
							 name = mrecord.name ( ) ;
							 System.out.println ( " name : " + name + mrecord.fileSize ( ) );
						   mrecord.close ( ) ;
						   break ;
						 case '3':
							// Records of one book number, filtered by status
							 year        = param [ 2 ].toString ();
							 bookNumber  = param [ 3 ].toString ();
							 recordStatus       = param [ 4 ].toString ();
							 mrecord = getBookNumber (M.setlen ( param [ 1 ].toString (), 4 ), year, bookNumber, recordStatus) ;
							 name = mrecord.name ( ) ;
							 System.out.println ( " name : " + name + mrecord.fileSize ( ) );
						   mrecord.close ( ) ;
						   break ;
						 case '4':
							// Records of one user, filtered by status
							 formSection =  setCodeBranch  (   param [ 1 ].toString () );
							 userID      = param [ 2 ].toString ();
							 year        = param [ 3 ].toString ();
						  // Only printed by getBeUserID, which positions the status-plus-user index
						  // at each accepted status in turn.
						  String status = "N";
							  recordStatus       = param [ 6 ].toString ();
							  System.out.println ( " ------ Rte 1 " );
							  mrecord = getBeUserID (formSection, userID,recordStatus, year, status) ;
							  System.out.println ( " ------ Rte 2 " );
							 name = mrecord.name ( ) ;
							 System.out.println ( " ------ Rte 3 " );
							 System.out.println ( " name : " + name + mrecord.fileSize ( ) );
						   mrecord.close ( ) ;
						   break ;
					}
			}
			catch ( Exception e )
			{
				// Any failure, including a wrongly shaped parameter array, is only printed; name
				// keeps the value it had when the exception was thrown.
				System.out.println ( " e.getMessage () = " + e.getMessage () );
			}
			return name;
	} 
	
	/**
	 * Only a 3-character section is put through M.setlen to length 4. Any other length, empty
	 * included, is returned as given.
	 */
	String setCodeBranch  (  String  formSection ) throws Exception
	{
		if ( formSection.length () == 3 )
			 return M.setlen ( formSection, 4 );
		else
		   return  formSection;
	}
	 //พิมพ์สมุด รับเข้า - จ่ายออก ใน Branch
	Mrecord getIncommingBranch ( 
		String   toSection         ,
		String   year              ,
		String   startDate         ,
		String   lastDate          ,
		String   transactionType   )  throws Exception
	{
		    System.out.println ( " ---- IncommingBranch ---- " );
		    System.out.println ( " toSection :" + toSection  );
			System.out.println ( " year : " + year );
			System.out.println ( " startDate : " + startDate );
			System.out.println ( " lastDate : " + lastDate );
			
			// There is one control file per year: year Y opens bookctrlY@insuredocument, so the
			// date range is searched only in that year's file.
			String fileName ="bookctrl"    + 
	                              year        +
	                              "@insuredocument"  ; 
			// The temp record is created before the existence check, so a missing yearly file
			// gives an empty temp record, not null.
			Mrecord tmp   =  CFile.createTemp ( "rptinsure", new TmpRptBook ()  );
			Mrecord brec  =   null;
			
			if ( CFile.isFileExist ( fileName ) )
			{
			    brec   = CFile.opens ( fileName );
			    // Index 5 is sought with toSection followed by a date. Seeking toSection+startDate
			    // therefore lands on the first row at or after that key, and next moves through
			    // that section's rows in key order.
			    brec.start ( 5 );
			    boolean isFound = brec.equalGreat ( toSection +  startDate );
			    System.out.println ( " isFound : " + isFound + " " + brec.get ( "toSection" ) );
			    // The walk stops at the first row that has another toSection or a transactionDate
			    // after lastDate by M.cmps. Rows dated exactly lastDate are still taken.
			    while ( isFound && brec.get ( "toSection" ).equals ( toSection ) && M.cmps ( brec.get ( "transactionDate" ), lastDate ) <= 0 )
			   {
			       System.out.println ( " bookNo :" + brec.get ( "bookNo" ) );
			       if ( M.cmps ( brec.get ( "transactionDate" ), lastDate ) <= 0 )
			         {
			    	   // Only rows whose fileName begins with IN or OUT are copied; other rows in
			    	   // range are skipped, but the walk goes on.
			    	   if (  ( brec.get("fileName").substring ( 0, 2 ).equals ( "IN" ) || brec.get("fileName").substring ( 0, 3 ).equals ( "OUT" ) )   )
					   {
				            tmp.set    ( ' ' );
				            tmp.set    ( "refNo"                 , brec.get ( "refNo" )                   );
				            tmp.set    ( "fileName"              , brec.get ( "fileName" )                   );
				            tmp.set    ( "transactionType"       , brec.get ( "transactionType" )         );
				     	    tmp.set    ( "transactionDate"       , brec.get ( "transactionDate" )         );
				   	        tmp.set    ( "userType"              , brec.get ( "userType" )                );
				   	        tmp.set    ( "bookNo"                , brec.get ( "bookNo" )                  );
				   	        tmp.set    ( "toSection"             , brec.get ( "toSection" )               );
				   	        tmp.set    ( "formSection"           , brec.get( "formSection" )             );
				     	    tmp.set    ( "userID"                , brec.get ( "userID" )                  );
				     	    tmp.set    ( "sysDate"               , brec.get ( "sysDate" )                 );
				     	    tmp.set    ( "recordStatus"          , brec.get ( "recordStatus" )         );
				     	    tmp.set    ( "linker"                , brec.get ( "linker" )         );
				            // Each accepted row becomes one new temp row. Every query in this
				            // class copies the same twelve fields.
				            CFile.insert ( tmp );
					   }
			  	    }
			       isFound = brec.next ( );
			    }	
			    brec.close ( );
		   }
			// tmp is returned still open; the source file was closed above when it existed.
			return tmp;
	}
	//พิมพ์สมุด รับเข้า - จ่ายออก ของ Branch
	Mrecord getOutOfBranch ( 
		String   formSection    ,
	    String   year           ,
		String   startDate      ,
		String   lastDate       ,
		String   transactionType ) throws Exception
	{
			System.out.println ( " ---- FormSection  ---- " );
		    System.out.println ( " formSection :" + formSection  );
			System.out.println ( " year : " + year );
			System.out.println ( " startDate : " + startDate );
			System.out.println ( " lastDate : " + lastDate );
			
			String fileName ="bookctrl"    + 
                              year        +
                              "@insuredocument"  ; 
		    Mrecord tmp   =  CFile.createTemp ( "rptinsure", new TmpRptBook ()  );
		    Mrecord brec  =   null;
		
		   if ( CFile.isFileExist ( fileName ) )
		   {
		       brec   = CFile.opens ( fileName );
		       // Index 1 is sought with formSection followed by a date, so this walk covers one
		       // formSection's rows from startDate on, with no fileName filter.
		       brec.start ( 1 );
		       boolean isFound = brec.equalGreat ( formSection +  startDate );
		       System.out.println ( " isFound : " + isFound + " " + brec.get ( "toSection" ) );
		       System.out.println ( " con :" + brec.get ( "formSection" ) + " " + formSection );
		       System.out.println ( " transactionDate = " + brec.get ( "transactionDate" ) );
		       // The stop rule matches the incoming query, but on formSection: the walk ends at
		       // another section or a date after lastDate.
		       while ( isFound && brec.get ( "formSection").equals ( formSection ) && M.cmps ( brec.get ( "transactionDate" ), lastDate ) <= 0 )
		       {
			       System.out.println ( " bookNo :" + brec.get ( "bookNo" ) );
			       if ( M.cmps ( brec.get ( "transactionDate" ), lastDate ) <= 0 )
			       {
				           tmp.set    ( ' ' );
				           tmp.set    ( "refNo"                 , brec.get ( "refNo" )                   );
				           tmp.set    ( "fileName"                 , brec.get ( "fileName" )                   );
				           tmp.set    ( "transactionType"       , brec.get ( "transactionType" )         );
				     	   tmp.set    ( "transactionDate"       , brec.get ( "transactionDate" )         );
				   	       tmp.set    ( "userType"              , brec.get ( "userType" )                );
				   	       tmp.set    ( "bookNo"                , brec.get ( "bookNo" )                  );
				   	       tmp.set    ( "toSection"             , brec.get ( "toSection" )               );
				   	       tmp.set    ( "formSection"           , brec.get( "formSection" )             );
				     	   tmp.set    ( "userID"                , brec.get ( "userID" )                  );
				     	   tmp.set    ( "sysDate"               , brec.get ( "sysDate" )                 );
				     	   tmp.set    ( "recordStatus"          , brec.get ( "recordStatus" )         );
				     	   tmp.set    ( "linker"                , brec.get ( "linker" )         );
				           CFile.insert ( tmp );
		  	     }
	    	     isFound = brec.next ( );
		      }	
		      brec.close ( );
	     }
		return tmp;
	}
	/*
	 * Records of one book number whose status contains any of the given
	 * status characters; searched by formSection first, then by toSection.
	 */
	Mrecord  getBookNumber  ( 
	    String   formSection   , 	
		String   year          ,
		String   bookNumber    ,
		String   strStatus     )  throws Exception 
	{
			System.out.println ( " ------------- getBookNumber -------------- ");
			System.out.println ( " formSection :" + formSection  );
			System.out.println ( " bookNumber  :" + bookNumber  );
			System.out.println ( " strStatus   :" + strStatus  );
			System.out.println ( " year : " + year );
			
			String fileName ="bookctrl"    + 
                             year        +
                             "@insuredocument"  ; 
			Mrecord tmp   =  CFile.createTemp ( "rptinsure", new TmpRptBook()  );
			Mrecord brec  =   null;
			System.out.println ( " --- >>>. SS :" + formSection );
			if ( CFile.isFileExist ( fileName ) )
			{
			   brec   = CFile.opens ( fileName );
			   brec.start ( 1 );
			   // The seek key appends the year, not a date, to the section. The loop then runs to
			   // the end of that section and tests bookNo on each row, because bookNo is not part
			   // of the key.
			   boolean isFound = brec.equalGreat ( formSection + year );
			   System.out.println ( " isFound : " + isFound + " " + brec.get ( "bookNo" ) );
			   // The stored and the given formSection are both trimmed before comparing, so
			   // trailing spaces do not end the scan.
			   while ( isFound && brec.get ( "formSection" ).trim ( ).equals ( formSection.trim ( ) ) )
			   {
				   System.out.println  ( " -- >> HA :" + brec.get ( "bookNo" ) + " - " + bookNumber +  " - status " + brec.get ( "recordStatus" ) ); 
				   if ( brec.get ( "bookNo" ).equals ( bookNumber ) )
			       {
					   System.out.println  ( "strStatus.length() >>>> " + strStatus.length (  ) );
					   // A row is copied once when its status contains any accepted character; an
					   // empty strStatus copies nothing.
					   for ( int i = 0; i < strStatus.length () ; i ++ ) 
					   {
						    // With strStatus "NC", a row with status "C" fails for "N", matches
						    // for "C" and is copied. A row with status "NC" is copied at "N", and
						    // the break stops a second copy.
						    String status = strStatus.substring ( i, i + 1  );
						    System.out.println  ( "status >>> " + status );
						    System.out.println  ( " con brec.get = " + ( brec.get ( "recordStatus" ).indexOf (  status ) >= 0 ) ); 
							if ( brec.get ( "recordStatus" ).indexOf (  status ) >= 0 )
						   {
								System.out.println  ( " bookNo :" + brec.get ( "bookNo" ) );
					            tmp.set    ( ' ' );
					            tmp.set    ( "refNo"                 , brec.get ( "refNo" )                   );
					            tmp.set    ( "fileName"              , brec.get ( "fileName" )                   );
					            tmp.set    ( "transactionType"       , brec.get ( "transactionType" )         );
					     	    tmp.set    ( "transactionDate"       , brec.get ( "transactionDate" )         );
					   	        tmp.set    ( "userType"              , brec.get ( "userType" )                );
					   	        tmp.set    ( "bookNo"                , brec.get ( "bookNo" )                  );
					   	        tmp.set    ( "toSection"             , brec.get ( "toSection" )               );
					   	        tmp.set    ( "formSection"           , brec.get( "formSection" )             );
					     	    tmp.set    ( "userID"                , brec.get ( "userID" )                  );
					     	    tmp.set    ( "sysDate"               , brec.get ( "sysDate" )                 );
					     	    tmp.set    ( "recordStatus"          , brec.get ( "recordStatus" )         );
					     	    tmp.set    ( "linker"                , brec.get ( "linker" )         );
					            CFile.insert ( tmp );
					            break;
						   }  
					   }
					   System.out.println  ( " -- >>. ftmp.fileSize() = " + tmp.fileSize() );
			       }
				   isFound = brec.next ( );
			    }	
				//====================== IN =====================
				if ( tmp.fileSize() > 0  )
				{
				     // The toSection pass runs only when the formSection pass copied nothing. A
				     // hit in the first pass returns at once, with the source file closed.
				     brec.close ( );
                     return tmp;
				}
				
			   // Index 5 is sought with the same formSection+year key, now matched against
			   // toSection. This scan compares toSection without trimming, so a stored value with
			   // trailing spaces ends it, which does not happen in the first pass.
			   brec.start ( 5 );
			   boolean isFound1 = brec.equalGreat ( formSection + year );
			   System.out.println ( " IN isFound : " + isFound1 + " " + brec.get ( "bookNo" ) );
			   System.out.println  ( " formSection= " + formSection );
			   System.out.println  ( " toSection = " + brec.get ( "toSection" ) );
			   while ( isFound1 && brec.get ( "toSection" ).equals ( formSection ) )
			   {
			    	 {
				    // Rows are filtered by bookNo and by status exactly as in the first pass, and
				    // each row is copied at most once.
				    if ( brec.get ( "bookNo" ).equals ( bookNumber ) )
				    {
					  
					  for ( int i = 0; i < strStatus.length () ; i ++ ) 
					  {
						String status = strStatus.substring ( i, i + 1  );
						if ( brec.get ( "recordStatus" ).indexOf (  status ) >= 0 )
					    {
						   System.out.println  ( " bookNo : " + brec.get ( "bookNo" ) );
					       tmp.set    ( ' ' );
					       tmp.set    ( "refNo"                 , brec.get ( "refNo" )                   );
					       tmp.set    ( "fileName"                 , brec.get ( "fileName" )                   );
					       tmp.set    ( "transactionType"       , brec.get ( "transactionType" )         );
					     	tmp.set    ( "transactionDate"       , brec.get ( "transactionDate" )         );
					   	   tmp.set    ( "userType"              , brec.get ( "userType" )                );
					   	   tmp.set    ( "bookNo"                , brec.get ( "bookNo" )                  );
					   	   tmp.set    ( "toSection"             , brec.get ( "toSection" )               );
					   	   tmp.set    ( "formSection"           , brec.get( "formSection" )             );
					     	    tmp.set    ( "userID"                , brec.get ( "userID" )                  );
					     	    tmp.set    ( "sysDate"               , brec.get ( "sysDate" )                 );
					     	    tmp.set    ( "recordStatus"          , brec.get ( "recordStatus" )         );
					     	    tmp.set    ( "linker"                , brec.get ( "linker" )         );
					            CFile.insert ( tmp );
					            break;
						}
					   }
				   }
			            
			     }
				   
			    isFound1 = brec.next ( );
			    }
			    brec.close ( );
			}
    // When the yearly file is missing, the empty temp record is returned.
    return tmp;
 }
 /*
  * Records of one formSection within a date range, searched from the
  * current year's file backwards while the yearly files exist.
  */
  public Mrecord getBeDate (
	String      formSection,
	String      startDate,
	String      lastDate ) throws Exception
	{
		    System.out.println ( " formSection :" + formSection  );
		    System.out.println ( " startDate   :" + startDate  );
			System.out.println ( " lastDate    :" + lastDate );
			
		    // The first year searched is taken from the first four characters of
		    // DateInfo.sysDate().
		    String  year     = DateInfo.sysDate (  ).substring ( 0, 4 );
			String fileName = "bookctrl"    + 
                             year          +
                             "@insuredocument"  ; 
			Mrecord tmp   =  CFile.createTemp ( "rptinsure", new TmpRptBook ( )  );
			Mrecord brec  =   null;
			// Each pass reads one year's file, then M.subnum lowers the year by one. The loop
			// stops at the first missing file, so a gap in the yearly files hides every older
			// year.
			while ( CFile.isFileExist ( fileName ) )
			{
			    brec   = CFile.opens ( fileName );
				brec.start ( 1 );
				// The same startDate to lastDate range is applied to every year's file, and rows
				// are appended newest year first.
				boolean isFound = brec.equalGreat ( formSection + startDate );
				System.out.println ( " isFound : " + isFound + " " + brec.get ( "formSection" )  + brec.get  ( "bookNo" ) );
				// Every row that passes the loop test is copied; there is no inner filter.
				while ( isFound && brec.get ( "formSection").equals ( formSection ) && M.cmps (  brec.get ( "transactionDate" ), lastDate ) <= 0 )
				{
				    System.out.println ( " bookNo :" + brec.get ( "bookNo" ) );
				    {
				        tmp.set    ( ' ' );
				        tmp.set    ( "refNo"                 , brec.get ( "refNo" )                   );
				        tmp.set    ( "fileName"              , brec.get ( "fileName" )                   );
				        tmp.set    ( "transactionType"       , brec.get ( "transactionType" )         );
				 	    tmp.set    ( "transactionDate"       , brec.get ( "transactionDate" )         );
				 	    tmp.set    ( "userType"              , brec.get ( "userType" )                );
				 	    tmp.set    ( "bookNo"                , brec.get ( "bookNo" )                  );
				 	    tmp.set    ( "toSection"             , brec.get ( "toSection" )               );
				 	    tmp.set    ( "formSection"           , brec.get( "formSection" )             );
				 	    tmp.set    ( "userID"                , brec.get ( "userID" )                  );
				 	    tmp.set    ( "sysDate"               , brec.get ( "sysDate" )                 );
				 	    tmp.set    ( "recordStatus"          , brec.get ( "recordStatus" )         );
				 	    tmp.set    ( "linker"                , brec.get ( "linker" )         );
				         CFile.insert ( tmp );
					}
					isFound = brec.next ( );
				}	
				brec.close ( );
				year = M.subnum ( year, "1"  );
				fileName = "bookctrl"    + 
		                    year          +
		                    "@insuredocument"  ; 
				System.out.println ( " fileName = " + fileName );
			}
		return tmp;
		
	}
   /**
	* Records of one user whose status is one of recordStatus,
	* searched from the current year's file backwards.
	*/ 
	public Mrecord getBeUserID ( 
		String      formSection  ,
		String      userID       ,
		String      recordStatus ,
		String      year         ,
		String      strStatus   ) throws Exception
	{
			       System.out.println ( " ------ gegBeUserID --------- " );
			       System.out.println ( " formSection :" + formSection  );
			       System.out.println ( " userID      : " + userID  );
			       System.out.println ( " recordStatu : " + recordStatus );
			       System.out.println ( " flagBook \t : " + year );
			       System.out.println ( " strStatus   : " + strStatus );
				   // The first file searched is the one for the year from DateInfo.sysDate();
				   // earlier years follow while their files exist.
				   String  sysyear = DateInfo.sysDate (  ).substring ( 0, 4 );
				   String fileName = "bookctrl"    + 
				                      sysyear        +
				                      "@insuredocument"  ; 
				   Mrecord tmp   =  CFile.createTemp ( "rptinsure", new TmpRptBook ( )  );
				   Mrecord brec  =   null;
				   while ( CFile.isFileExist ( fileName ) )
				   {
				       brec   = CFile.opens ( fileName );
					   // Index 2 is sought with a status character followed by userID, so one seek
					   // reaches a single user's rows for one status.
					   brec.start ( 2 );
					   
					   // One pass per accepted status, each positioned at that status followed by the
					   // user ID; an empty recordStatus copies nothing.
					   for ( int i = 0; i < recordStatus.length () ; i ++ )
					   {
					   // With recordStatus "NC", each year adds all of the user's N rows, then all
					   // of the user's C rows, and years run newest first.
					   boolean isFound = brec.equalGreat ( recordStatus.charAt ( i )  + "" + userID  );
					   System.out.println ( " isFound : " + isFound + " " + brec.get ( "recordStatus" ) + brec.get ( "userID" ) );
					   // A pass ends at the first row with another status or userID.
					   while ( isFound && brec.get ( "recordStatus" ).equals ( recordStatus.substring ( i, i + 1 ) ) && brec.get ( "userID" ).equals ( userID ) )
					   {
						   if ( recordStatus.indexOf ( brec.get ( "recordStatus" ) ) >= 0 )
						   {
						        System.out.println ( " bookNo :" + brec.get ( "bookNo" )  + " : " + strStatus  + " : " +  brec.get  ( "recordStatus" ));
	            	            tmp.set    ( ' ' );
	            	            tmp.set    ( "refNo"                 , brec.get ( "refNo" )                   );
	            	            tmp.set    ( "fileName"                 , brec.get ( "fileName" )                   );
	            	            tmp.set    ( "transactionType"       , brec.get ( "transactionType" )         );
	            	     	    tmp.set    ( "transactionDate"       , brec.get ( "transactionDate" )         );
	            	   	        tmp.set    ( "userType"              , brec.get ( "userType" )                );
	            	   	        tmp.set    ( "bookNo"                , brec.get ( "bookNo" )                  );
	            	   	        tmp.set    ( "toSection"             , brec.get ( "toSection" )               );
	            	   	        tmp.set    ( "formSection"           , brec.get( "formSection" )             );
	            	     	    tmp.set    ( "userID"                , brec.get ( "userID" )                  );
	            	     	    tmp.set    ( "sysDate"               , brec.get ( "sysDate" )                 );
	            	     	    tmp.set    ( "recordStatus"          , brec.get ( "recordStatus" )         );
	            	     	    tmp.set    ( "linker"                , brec.get ( "linker" )         );
	            	            CFile.insert ( tmp );
						   }
						   isFound = brec.next ( );
					    }	
					   }
					brec.close ( );
					// The year steps back by one, as in getBeDate, and the outer loop stops at the
					// first missing file.
					sysyear = M.subnum ( sysyear, "1"  );
					fileName = "bookctrl"    + 
			                    sysyear      +
			                     "@insuredocument"  ; 
					System.out.println ( " fileName = " + fileName );
				  }
			return tmp;
	}
	
    /**
	* Records with the given status, searched from the current year's
	* file backwards.
	*/ 
	public Mrecord getBeStatus ( 
		String      formSection ,
		String      recordStatus ) throws Exception
	{
			       System.out.println ( " formSection  : " + formSection  );
			       System.out.println ( " recordStatus : " + recordStatus );
				   String  year = DateInfo.sysDate (  ).substring ( 0, 4 );
				   String fileName = "bookctrl"    + 
				                      year          +
				                      "@insuredocument"  ; 
				   Mrecord tmp   =  CFile.createTemp ( "rptinsure", new TmpRptBook ( )  );
				   Mrecord brec  =   null;
				   while ( CFile.isFileExist ( fileName ) )
				   {
				       brec   = CFile.opens ( fileName );
					   brec.start ( 2 );
					   
					   // Seeking index 2 with the status alone starts at that status's first row
					   // across all users. The loop then takes every row whose status equals
					   // recordStatus exactly, so a multi-character value matches only rows stored
					   // with that whole value.
					   boolean isFound = brec.equalGreat ( recordStatus );
					   System.out.println ( " isFound : " + isFound + " " + brec.get ( "recordStatus" ) );
					   while ( isFound &&  brec.get ( "recordStatus" ).equals ( recordStatus ) )
					   {
	            	        System.out.println ( " bookNo :" + brec.get ( "bookNo" ) );
            		        tmp.set    ( ' ' );
            		        tmp.set    ( "refNo"                 , brec.get ( "refNo" )                   );
            		        tmp.set    ( "fileName"              , brec.get ( "fileName" )                   );
            		        tmp.set    ( "transactionType"       , brec.get ( "transactionType" )         );
            		 	    tmp.set    ( "transactionDate"       , brec.get ( "transactionDate" )         );
            		 	    tmp.set    ( "userType"              , brec.get ( "userType" )                );
            		 	    tmp.set    ( "bookNo"                , brec.get ( "bookNo" )                  );
            		 	    tmp.set    ( "toSection"             , brec.get ( "toSection" )               );
            		 	    tmp.set    ( "formSection"           , brec.get( "formSection" )             );
            		 	    tmp.set    ( "userID"                , brec.get ( "userID" )                  );
            		 	    tmp.set    ( "sysDate"               , brec.get ( "sysDate" )                 );
            		 	    tmp.set    ( "recordStatus"          , brec.get ( "recordStatus" )         );
            		 	    tmp.set    ( "linker"                , brec.get ( "linker" )         );
            		        CFile.insert ( tmp );
						   isFound = brec.next ( );
					    }	
					brec.close ( );
					// The year steps back by one; rows from every year found are appended to the
					// same temp record.
					year = M.subnum ( year, "1"  );
					fileName = "bookctrl"    + 
			                    year          +
			                     "@insuredocument"  ; 
					System.out.println ( " fileName = " + fileName );
				  }
		return tmp;
	}

   /**
    * Prints the row count, then the name and value of every field for each row from first to last;
    * an empty record prints only the count.
    */
   public void display ( Mrecord rec ) throws Exception
   {
	   System.out.println ( " tmp.fileSize() = " + rec.fileSize() );
	   // Field names come from the record's own layout, so any Mrecord can be shown, not only
	   // TmpRptBook temps.
	   String [] fieldName =  rec.layout ().fieldName ( );
	   if ( rec.first () )
	   
		  do
			 {
			     
			     for ( int i = 0; i < fieldName.length ; i ++ )
				    System.out.println ( fieldName [ i ] + " " + rec.get ( fieldName [ i ] ) );
			     System.out.println ( " ------------------------------------------------------------ " );
		      }
			  
			 while (  rec.next ( ) );
	}
}
