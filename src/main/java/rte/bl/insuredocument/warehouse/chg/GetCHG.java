/*
 * Finds the chg warehouse record for a policy that has a given hcode and periodic value, and
 * leaves it in the public field chgRec. Both find methods open the file named from the first four
 * characters of periodic. They position on index 4 at the policy number, walk forward while the
 * policyNo field still matches, and return whether any row matched. chgRec is replaced by an empty
 * Rchg at the start of every call, so after a miss the caller sees an empty record rather than an
 * earlier hit.
 */
package rte.bl.insuredocument.warehouse.chg;

import layout.insuredocument.warehouse.Rchg;

import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

public class GetCHG {
   /**
    * Set by the find methods; when several rows match, a later match overwrites an earlier one, so
    * the last matching row in key order is kept.
    */
   public Record chgRec = null ;

/**
 * @param policyNo String
 * @param periodic String
 * @param pTab java.lang.String
 * @param hcode java.lang.String
 */
public boolean findRecordA1(String policyNo, String periodic , String pTab, String hcode) throws Exception {
  boolean  foundflag = false; 
  chgRec =  new Rchg(); 
  
  // Only the first four characters of periodic choose the file. The full periodic value still has
  // to match inside the loop.
  String yearMonthDay = periodic.substring( 0 , 4 ) ; 
  System.out.println(" --- >> GetCHG.findRecordA1 : "+yearMonthDay  + "periodic :" + periodic ) ;   
  System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");     
  System.out.println( " policyNo  : " + policyNo ) ;  
  System.out.println( " accDate   : " + periodic ) ;

  String FilePattern = "chg" + yearMonthDay + "@warehouse" ;
  Mrecord chg = CFile.opens( FilePattern );
  
  chg.start( 4 ) ; 
  boolean  punFoundFlag = chg.equal( policyNo ); 
  // equal puts the cursor on the first row for the policy, and next keeps moving past the policy's
  // rows. The policyNo check ends the scan at the first row of a different policy.
  while( punFoundFlag == true ){
	String pTabian = chg.get( "policyNo" ) ;
	if(  !  pTabian.equals(policyNo)  ){
		break ;
	}
	// A row counts only when both hcode and periodic match exactly, as Strings.
	if( chg.get( "hcode" ).equals(hcode) && chg.get( "periodic" ).equals( periodic ) ){ 
	   	 foundflag = true ;
	   	 chgRec = chg.copy(); 
	     display( ) ;
	}
	punFoundFlag = chg.next() ;
   }
   return ( foundflag ) ;
 }


/**
 * @param policyNo String
 * @param periodic String
 * @param pTab java.lang.String
 * @param hcode java.lang.String
 * @param branchType java.lang.String
 * @param branch java.lang.String
 */
public boolean findRecord2(String policyNo, String periodic , String pTab, String hcode, String branchType, String branch) throws Exception {
  boolean  foundflag = false; 
  chgRec =  new Rchg(); 

  String yearMonthDay = periodic.substring( 0 , 4 ) ; 
  System.out.println(" --- >> GetCHG.findRecord2 : "+yearMonthDay  + "periodic :" + periodic ) ;   
  System.out.println( " --- >> from : " + branchType + " branch : " + branch ) ;
  System.out.println( " policyNo  : " + policyNo ) ;  
  System.out.println( " accDate   : " + periodic ) ;
  System.out.println( " branch    : " + branch ) ;
  // "N" is rewritten to "  0-  0", so the substrings below read "  0" as the start and "0" as the
  // end. Any other branch value must be at least four characters long, or substring throws.
  if( branch.equals("N") ) branch = "  0-  0" ;

  String startbranch = branch.substring( 0 , 3 ) ;
  String endbranch = branch.substring( 4 ).trim() ;
  
  System.out.println( "start branch : " + startbranch + ", end branch : " + endbranch ) ;

  String FilePattern = "chg" + yearMonthDay + "@warehouse" ;
  Mrecord chg = CFile.opens( FilePattern );
  
  chg.start( 4 ) ; 
  boolean  punFoundFlag = chg.equal( policyNo ); 
  while( punFoundFlag == true ){
	String pTabian = chg.get( "policyNo" ) ;
	if(  !  pTabian.equals(policyNo)  ){
		break ;
	}
	if( chg.get( "hcode" ).equals(hcode) && chg.get( "periodic" ).equals( periodic ) ){
   	 foundflag = true ;
   	 chgRec = chg.copy(); 
     display( ) ;
	}
	punFoundFlag = chg.next() ;
   }
   return ( foundflag ) ;
 }

 public void display() throws Exception{
   System.out.println("------- Display ------- ") ;
   System.out.println("from   : " + chgRec.get( "from" )) ;
   System.out.println("branch : " + chgRec.get( "branch" )) ;
   System.out.println("printDate : " + chgRec.get( "printDate" )) ;
   System.out.println("hcode  : " + chgRec.get( "hcode" )) ;
   System.out.println("bookNo : " + chgRec.get( "bookNo" )) ;
   System.out.println("bookDate : " + chgRec.get( "bookDate" )) ;
   System.out.println("periodic : " + chgRec.get( "periodic" )) ;
   System.out.println("policyNo : " + chgRec.get( "policyNo" )) ;
   System.out.println("oldBox   : " + chgRec.get( "oldBox" )) ;
   System.out.println("curBox   : " + chgRec.get( "curBox" )) ;
   System.out.println("putOnDate : " + chgRec.get( "putOnDate" )) ;
   System.out.println("status   : " + chgRec.get( "status" )) ;
   System.out.println("statusDate : " + chgRec.get( "statusDate" )) ;
   System.out.println("bind     : " + chgRec.get( "bind" )) ;
 }
 
 /**
  * Takes policyNo, periodic, pTab and hcode from the command line and prints four fields of
  * chgRec. After a miss these fields come from the empty Rchg.
  */
 public static void main( String[ ] args ) throws Exception{
   GetCHG chg = new GetCHG( );
   chg.findRecordA1( args[ 0 ] , args[ 1 ] , args[ 2 ] , args[ 3 ] ) ;
   System.out.println( chg.chgRec.get( "policyNo" ) + " " + 
                       chg.chgRec.get( "hcode" ) + " " +
                       chg.chgRec.get( "periodic" ) + " " +
                       chg.chgRec.get( "curBox" ) 
   ) ;
   return ;   
 }

}
