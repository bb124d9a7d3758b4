/*
 * Builds a report listing the duplicated-policy entries printed on a given date, then hands the
 * rows to the report framework. The constructor opens the print-date, duplicate-policy and letter
 * files. makeReport runs getTotalDupsPolicy only when args[3] starts with 'S', then copies tmpFile
 * into the report temp file and records status 1. tmpFile is assigned only inside
 * getTotalDupsPolicy, so the copy step relies on that call having happened first.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class GetDupForSendToInsureDocument implements InterfaceRpt{
   Mrecord dppol ;
   Mrecord dppolletter ;
   Mrecord dpprintdate ;
   TempMasicFile tmpFile ;

   public GetDupForSendToInsureDocument( ) throws Exception{
      dppol             = CFile.opens("duppolicy@unwduplicatedpolicy");      
      dppolletter       = CFile.opens("duppolicyletter@unwduplicatedpolicy");
      dpprintdate       = CFile.opens("duppolicyprintdate@srvservice");
      System.out.println( "Can Open All File" ) ;
   }

   public void makeReport( String[ ] args ) throws Exception{
	   	System.out.println( "args size length = "+args.length ) ; 
	   	for( int i = 0 ; i<args.length ; i++ ){
	   		System.out.println( "args [ "+i+"] = "+ args[i] ) ; 
	   	}
	    String jobNo    = args[ 0 ]  ;
	    String reportid = args[ 1 ] ;
	    String tempfid  = args[ 2 ] ;

	   	// args[4], args[5] and args[6] are the user id, print date and accepted policy types. An
	   	// empty args[3] makes charAt throw.
	   	if( args[ 3 ].trim( ).charAt( 0 ) == 'S' ){ 
	   		System.out.println( " Hey ! ");
	        getTotalDupsPolicy( args[ 4 ] , args[ 5 ] ,args[ 6 ]  );
	   	}

	    System.out.println( "End startSearch process! " ) ;

	    RteRpt.recToTemp( tmpFile , tempfid) ;
	    System.out.println( "write temp --> complete" ) ;

	    RteRpt.insertReportStatus( reportid , tempfid , 1 ) ;
	    System.out.println( "write status report --> complete" ) ;
   }

	/**
	 * Column names and their widths for the temp file: registerNo is 9 characters, policyNo 8 and
	 * name 80.
	 */
	String[] tf = { "registerNo" ,  "policyNo"  ,    "name"     } ; 
	int[]    tl = { 9            ,   8          ,    80 } ;  

   public void getTotalDupsPolicy( String pUserid , String date , String typeofpolicies ) throws Exception {
      tmpFile  = new TempMasicFile( "insureapp", tf,tl);
      String[] keys = { "policyNo"   }  ;
      tmpFile.keyField(true,true,keys) ;
      tmpFile.buildTemp() ;
      System.out.println( " >> dfdf -- >>> " ) ;
      dpprintdate.start( 1 ) ;
      // equalGreat lands on the first key at or after date. The loop then stops at the first row
      // whose printDate differs, so only rows printed on exactly that date are read.
      boolean found_flag = dpprintdate.equalGreat( date ) ;  
      while ( found_flag == true ){
    	  String printDate = dpprintdate.get("printDate");
    	  if( date.compareTo( printDate ) != 0 ){
    		  break ;
    	  } 
          //////////// ------- get record from dppol
          String tabian = dpprintdate.get("tabian") ;
           
          // A print-date row whose tabian has no duplicate-policy record is skipped.
          boolean fl = dppol.equal( tabian ) ;
          if ( !fl ){
              found_flag = dpprintdate.next() ;
              continue ;
          }
          else {
              // When a letter record exists, its dupPolicyStatus must start with '9' or the entry
              // is skipped. Entries with no letter record are kept.
              fl =  dppolletter.equal( tabian ) ;  
              if ( fl && 
                   "9".indexOf( dppolletter.get("dupPolicyStatus").charAt( 0 )  )  < 0  ){
                  found_flag = dpprintdate.next() ;
                  continue ;
              }
          }

          System.out.println( "dppol.get(userNo) = "+dppol.get("userNo" )) ;
          // A user id of "0000000" accepts every user. Any other id must equal the record's
          // userNo.
          if( pUserid.compareTo("0000000") == 0 || dppol.get("userNo" ).compareTo(pUserid)  == 0 ){
	          // typeofpolicies holds the accepted type codes, and a type is accepted if it appears
	          // anywhere in that string. An empty typeOfPolicy is always accepted, because
	          // indexOf("") returns 0.
	          if( typeofpolicies.indexOf(dppol.get("typeOfPolicy") ) >= 0 ){
	            tmpFile.set("registerNo",  dppol.get("registerNo")  ) ;
	            tmpFile.set("policyNo",dppol.get("policyNo") ) ;
	            // preName and firstName are joined with no space between them, and a single space
	            // goes before lastName.
	            tmpFile.set("name",   dppol.get("preName") + 
                                         dppol.get("firstName") + " " +
                                         dppol.get("lastName") ) ;
	            tmpFile.insert() ;
	          }
          }

          found_flag = dpprintdate.next() ;
    }
    System.out.println( "tmpFile.size = "+ tmpFile.fileSize() ) ;         
   }
}
