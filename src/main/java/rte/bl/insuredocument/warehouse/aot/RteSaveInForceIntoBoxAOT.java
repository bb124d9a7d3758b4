/*
 * Records in-force policies into boxes in a yearly aot warehouse file. execute expects an Object[]
 * whose first element is a Vector of String arrays (policyNo, box, putonDate, policyType) and
 * passes it to saveIntoAppFile. A non-array argument returns code -1, a completed batch returns 0,
 * and any exception returns 2 with its message. The appFile and year fields are shared: openAot
 * picks the file from the first four characters of each putonDate and keeps it open while that
 * year repeats.
 */
package rte.bl.insuredocument.warehouse.aot;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSaveInForceIntoBoxAOT implements Task   {
	 
		
		/**
		 * Handle opened by openAot and set to index 4; it stays null until the first openAot call.
		 */
		Mrecord 	appFile;
	/**
	 * Year of the file held in appFile, compared by openAot to skip reopening.
	 */
	String year 		= "";
	

	
	
	public RteSaveInForceIntoBoxAOT  () {	}
   
   public Result execute( Object args ) {
	   // Rejects anything that is not an Object[] before any file is touched; only element 0 is
	   // read.
	   if (!( args instanceof Object[] )) return new Result( "Invalid Parameter  :  Object []",-1);
	   try {
		   System.out.println("  ============= RteSaveInForceIntoBoxAOT  =============");
		   // Each update or insert is written at once, so entries handled before a later failure
		   // stay saved even though code 2 is returned.
		   saveIntoAppFile( (Vector)((Object [])args)[0] );
		    return new Result( "SAVE SUCCESS",0);
	   }catch (Exception e ) {
		   return new Result( e.getMessage(),2);
	   }
   }		
   
   public void saveIntoAppFile( Vector records ) throws Exception {
	   for (int i=0;i<records.size();i++) {
		   String [] policyInfo 	= (String [])records.elementAt(i);
		   String 	policyNo 	= policyInfo[0];
		   String 	box	 	= policyInfo[1];
		   String 	putonDate 	= policyInfo[2];
		   String 	policyType 	= policyInfo[3];
		   // For an eight-character yyyymmdd date, the first six characters become periodic and
		   // the first four choose the aot file.
		   String 	periodic 	= putonDate.substring(0,6);
		   openAot(putonDate.substring( 0, 4 ));
		   boolean isBook = false;
		   // Starts at the first record whose key equals policyNo and steps forward until the
		   // policyNo field changes.
		   for (boolean nx = appFile.equal(policyNo); nx && appFile.get("policyNo").equals(policyNo); nx = appFile.next()) {

 		   // A record counts only if both the branch and the sysDate match; other records of the
 		   // same policy do not stop a new insert.
 		   if ( appFile.get("branch").equals( "1230" ) && appFile.get("sysDate").equals(putonDate)){
			   //BOOK
			   isBook = true;
			   // If the box already matches, the record is left alone, but isBook stays true so
			   // nothing is inserted.
			   if ( !appFile.get("curBox").equals(box )){
				   //move box
				   appFile.set( "oldBox" , appFile.get( "curBox") );
				   appFile.set( "curBox" , box);
				   appFile.set( "putOnDate" ,DateInfo.sysDate());
				   // A failed update ends the whole batch through the exception handler in
				   // execute.
				   if ( !appFile.update() ) throw new Exception(" can't update policyNo : "+policyNo);
			   }			   
		   }
		   }
		  
		   // Each field set here overwrites what the record buffer held from the last scanned
		   // record before the insert.
		   if ( !isBook )	{			//write new record
			   appFile.set( "hq", "Y" );
   			   appFile.set( "periodic", periodic);
   			   appFile.set( "regionCode", "" );
   			   appFile.set( "branch", "1230" );
   			   appFile.set( "policyType", policyType );
   			   appFile.set( "printDate", "00000000" );
   			   appFile.set( "sysDate", putonDate );
   			   appFile.set( "policyNo", policyNo );
   			   appFile.set( "oldBox", "0000000" );
   			   appFile.set( "curBox", box );
   			   appFile.set( "putOnDate", DateInfo.sysDate() );
   			   appFile.set( "status", "" );
   			   appFile.set( "statusDate", DateInfo.sysDate() );
   			   if ( !appFile.insert() )  throw new Exception("can't insert policyNo : "+policyNo);
   			   }
	   }
	  }
   
   void openAot( String year ) throws Exception {
	   if ( this.year.equals( year ) ) return;		// already open file
	   this.year = year;
	   System.out.println("Bigin to open file aot"+this.year+"@warehouse");
	   if ( !CFile.isFileExist( "aot"+this.year+"@warehouse" ) ) {
		   throw new Exception( "cant open "+"aot"+this.year+"@warehouse !!!" );
	   }
	   appFile = CFile.opens( "aot"+this.year+"@warehouse" );
	   appFile.start ( 4 );
   }
}
