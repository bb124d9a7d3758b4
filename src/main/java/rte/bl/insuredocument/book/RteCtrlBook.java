/*
 * Issues sequence numbers kept per transaction type in yearly files opened with CFile.openbuild.
 * Each method looks up the type's row, adds one to referenceNo and writes it back, or inserts the
 * type at a first value when it has no row. getLinkNumber and getLinkNumberPrem differ only in
 * their file prefix. getRunning returns only the 6-character counter.
 */
package rte.bl.insuredocument.book;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteCtrlBook  
{
	public static String getLinkNumber ( String transactionType, String year ) throws Exception
	{
		    String linkNumber = M.setlen ( "0", 10 );
		    String  year2 = "";
			// year needs at least four characters; its 3rd and 4th give the two-digit part. For
			// example, "1234" gives "34", and type AB then gets AB340000001 on its first issue.
			year2 = year.substring ( 2, 4 );
			Mrecord brec = CFile.openbuild ("bookref" + year + "@insuredocument"   );
		    if ( brec.equal ( transactionType ) )
		    {
		        // The reference is raised with M.addnum and fitted by M.setlen to 7 characters.
		        // The composed number is returned only if update succeeds; otherwise the default
		        // is returned.
		        brec.set ( "referenceNo",  M.setlen ( M.addnum ( brec.get ( "referenceNo" ), "1" ), 7 ) );
		    	if ( brec.update ( ) )
		    		 linkNumber = transactionType + year2 + brec.get ( "referenceNo" );
		    }
		    else
		    { 
		    	brec.set( "transactionType", transactionType );
			    // A type not seen this year starts at 0000001; the default is returned when
			    // the insert fails.
			    brec.set( "referenceNo", "0000001");
			    if ( brec.insert ( ) )
			    	linkNumber = transactionType + year2 + brec.get ( "referenceNo" );
		    }
		    System.out.println ( " -- >>> linkNumber : " + linkNumber );
		    return linkNumber;
	}
	
	public static String getLinkNumberPrem ( String transactionType, String year ) throws Exception
	{
		    String linkNumber = M.setlen ( "0", 10 );
		    String  year2 = "";
			year2 = year.substring ( 2, 4 );
			Mrecord brec = CFile.openbuild ("premref" + year + "@insuredocument"   );
		    if ( brec.equal ( transactionType ) )
		    {
		        brec.set ( "referenceNo",  M.setlen ( M.addnum ( brec.get ( "referenceNo" ), "1" ), 7 ) );
		    	if ( brec.update ( ) )
		    		 linkNumber = transactionType + year2 + brec.get ( "referenceNo" );
		    }
		    else
		    { 
		    	brec.set( "transactionType", transactionType );
			    brec.set( "referenceNo", "0000001");
			    if ( brec.insert ( ) )
			    	linkNumber = transactionType + year2 + brec.get ( "referenceNo" );
		    }
		    System.out.println ( " -- >>> linkNumber : " + linkNumber );
		    return linkNumber;
	}
	
	public static String getRunning ( String transactionType, String year2, boolean update ) throws Exception
	{
		    String linkNumber = M.setlen ( "0", 6 );
		    
			Mrecord brec = CFile.openbuild ("running" + year2 + "@insuredocument"   );
		    if ( brec.equal ( transactionType ) )
		    {
		        brec.set ( "referenceNo",  M.setlen ( M.addnum ( brec.get ( "referenceNo" ), "1" ), 6 ) );
		    	// linkNumber takes the raised value before any write, so with update false the
		    	// next number is returned but not stored, and repeated calls return the same
		    	// value.
		    	linkNumber = brec.get  ( "referenceNo" ) ;
		    	if ( update )
			    {
		    		if ( brec.update ( ) )
		    			linkNumber = brec.get ( "referenceNo" );
		        }
		    }
		    else
		    { 
		    	// A type with no row is inserted at 000001 whatever the update flag says.
		    	brec.set( "transactionType", transactionType );
			    brec.set( "referenceNo", "000001");
			    if ( brec.insert ( ) )
				    linkNumber = brec.get ( "referenceNo" );
		    }
		    
		    return linkNumber;
	}
}
