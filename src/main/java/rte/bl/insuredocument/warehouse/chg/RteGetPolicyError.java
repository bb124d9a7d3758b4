/*
 * Lists policies from one policy master file whose first status matches L or O and whose first
 * status date compares greater than today's date. The policy type letter picks the file. Each
 * match is written as one line to policyNo_<type>.txt in the working directory. The constructor
 * runs execute straight away, so creating the object does the whole job and main only passes the
 * type through.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetPolicyError implements Task {

    String polFile ;
    String type ;
    Mrecord mastF ;

    public RteGetPolicyError (String pType ) {
        System.out.println ("input type :"+pType);
        
        // Upper-casing lets "i", "o", "w" and "u" select the same files as their capitals.
        type = pType.toUpperCase() ;
        
        // Any letter other than I, O, W or U leaves an empty file name, which execute then checks
        // for existence before opening anything.
        polFile = ((type.equals("I")?"indmast@mstpolicy" :
                   (type.equals("O")?"ordmast@mstpolicy" :
                   (type.equals("W")?"whlmast@mstpolicy" :
                   (type.equals("U")?"universallife@universal":"" ))))) ;
                   
        System.out.println ("policy file open : "+polFile);
        // The Result from this run is discarded, so a caller of the constructor or main sees
        // failures only through the printed output.
        execute("");
    }
	public Result execute(Object param) {
        RandomAccessFile fs = null ;

        try {
            System.out.println ("------------------------------------------------------0");
            // Code 2 is kept for a missing master file; code 1 is used for any exception and code
            // 0 for success.
            if (!CFile.isFileExist (polFile)) 
                return new Result("can't open file !!!",2) ; 
            
            System.out.println(" file : "+polFile);
            mastF = CFile.opens (polFile) ;
            System.out.println ("------------------------------------------------------1");
            // Mode "rw" starts writing at offset 0; the length is reset so that no lines of an
            // earlier run are kept.
            fs = new RandomAccessFile ("policyNo_"+type+".txt","rw");
            fs.setLength(0);
            
            String status = "" ;
            String err = "" ;
            String date = "" ;
            String today = DateInfo.sysDate() ;
            String mastStr = "" ;
            
            System.out.println ("------------------------------------------------------2");
            for ( boolean found = mastF.first(); found ; found = mastF.next() ) {
            	// Because indexOf also matches substrings, a status of "L", "O", "LO" or an empty
            	// string all pass this test.
            	if ( "LO".indexOf (mastF.get ("policyStatus1")) >=0 && M.cmps (mastF.get ("policyStatusDate1"),today) > 0 ) {
            		System.out.println ("------------------------------------------------------3");
            		status = mastF.get ("policyStatus1") ;
            		err    = mastF.get ("policyNo") ;
            		date   = mastF.get ("policyStatusDate1")  ;
            		mastStr = "policyNo : "+err+", status : "+status+", statusDate : "+date+"\n" ;
            		fs.write( M.utos (mastStr) );
            	}
            }
            // The file is closed here only on the success path; the catch block closes it through
            // CFile.close instead.
            fs.close();
            
            return new Result ("",0) ;
        } catch (Exception e) {
             e.printStackTrace (System.out);
             CFile.close(fs);
             return new Result(e.getMessage(),1) ;
        }
		
	}
	
	public static void main (String [] s) {
		new RteGetPolicyError (s[0]);
	}
		
}
