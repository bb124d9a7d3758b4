/*
 * Finds a policy by number by trying the masters indmast, ordmast and whlmast in that order, and
 * tags it with I, O or W. The tag shows which file held it. execute chooses the reply from the
 * length of the String array. With exactly two elements it returns the detailed array from
 * getDetail. With any other length it returns the short array from getInsuredName. Both lookups
 * read the person file name@mstperson through the policy's nameID.
 */
package rte.bl.insuredocument.warehouse.chg;

import insure.PlanSpec;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class RteGetPolicyNo implements Task {
	
	public Result execute (Object param) {
		if ( !(param instanceof String []) ) 
	    	return new Result ("Invalid Parameter  : String []",-1) ;
	 
	    try  {
	    	System.out.println("  ============= RteGetPolicyNo =============== ");
	        String [] info = (String [])param ;
	        
	        String policyNo  = info[0] ;
	        // The year is read whenever a second element exists, but it is used only by the
	        // two-element branch.
	        String year  = info.length > 1 ? info[1] : "" ;
	        
	        // A one-element array, or one with three or more elements, goes to getInsuredName and
	        // the year is ignored.
	        if ( info.length == 2) {
		        System.out.println ("  policyNo : "+policyNo);
		        return new Result (getDetail(policyNo,year),0) ;
	        }
	        else
		        return new Result (getInsuredName(policyNo),0) ;
	    } 
	    catch ( Exception e ) {
	    	// Lookup errors return code 2, while a parameter that is not a String array returns -1
	    	// before anything is opened.
	    	return new Result (e.getMessage(), 2) ;
	    }
	    
	}
	
	public String [] getDetail(String policyNo,String year) throws Exception {
        String bS     = "" ;
        String pcS    = "" ;
        String poStS = "" ;
        String nameId = "";
        String peS = "";
        // The type defaults to "O", so a policy that is in none of the three files is reported as
        // O with empty branch, plan and status.
        String ptyS = "O";
        
        Mrecord  polF = CFile.opens ("indmast@mstpolicy") ;
		System.out.println(" 111 ");
		if ( polF.equal(policyNo) ){
			ptyS = "I" ;
	        bS       = polF.get("branch");
	        pcS      = polF.get("planCode");
	        poStS    = polF.get("policyStatus1");
	        nameId   = polF.get("nameID");
	        peS = polF.get("effectiveDate");
		}
		else {
	        polF = CFile.opens ("ordmast@mstpolicy") ;
System.out.println(" -- >> 1 ");    
            if ( polF.equal(policyNo) ){
            	ptyS = "O" ;
		        bS       = polF.get("branch");
		        pcS      = polF.get("planCode");
		        poStS    = polF.get("policyStatus1");
		        nameId   = polF.get("nameID");
		        peS = polF.get("effectiveDate");
            }
            else {
	        polF = CFile.opens ("whlmast@mstpolicy") ;
System.out.println(" -- >> 2 ");   
	            if ( polF.equal(policyNo) ){
	            	ptyS = "W" ;
	            	bS       = polF.get("branch");
			        pcS      = polF.get("planCode");
			        poStS    = polF.get("policyStatus1");
			        nameId   = polF.get("nameID");
			        peS = polF.get("effectiveDate");
	            }
            }
		}
		System.out.println(" -- >> 1 ");	
		
		// When the policy was not found, nameId is still empty and getName returns two empty
		// strings.
		String [] name = getName (nameId) ; 
		System.out.println(" -- >> 2 ");	
		PlanSpec plan = PlanSpec.getPlan(pcS) ;
		System.out.println(" -- >> 3 ");	
		System.out.println(" -- >> 4 ");	
		// The endowment year comes from CalculateChgEndownment, using the policy number and the
		// caller's year; it becomes the seventh and last element.
		String pEndownYear = new CalculateChgEndownment().getEndowYear(policyNo,year);
System.out.println(" pEndownYear :"+pEndownYear);
		// The order is branch, type, plan code, status, title abbreviation with first name, last
		// name, endowment year, and callers index into it by position.
		String [] values = new String[] {bS,ptyS,pcS,poStS,name[0],name[1],pEndownYear};
	
		return values;	
	
	}
	
	
	/**
	 * Returns branch, type letter and one full-name string built as title abbreviation, first name
	 * and trimmed last name. It is static, so it can be called without an instance.
	 */
	public static  String [] getInsuredName (String policyNo) throws Exception {
		String ptyS = "O" ;
		String bS       = "" ;
        String pnS = "" ;
        String nameId = "";
        
        Mrecord  polF = CFile.opens ("indmast@mstpolicy") ;

		if ( polF.equal(policyNo) ){
			ptyS = "I" ;
	        bS       = polF.get("branch");
	        nameId   = polF.get("nameID");
		}
		else {
	        polF = CFile.opens ("ordmast@mstpolicy") ;

            if ( polF.equal(policyNo) ){
            	ptyS = "O" ;
		        bS       = polF.get("branch");
		        nameId   = polF.get("nameID");
            }
            else {
	        polF = CFile.opens ("whlmast@mstpolicy") ;

	            if ( polF.equal(policyNo) ){
	            	ptyS = "W" ;
	            	bS       = polF.get("branch");
			        nameId   = polF.get("nameID");
	            }
            }
		}
		// The person lookup is skipped when no nameID was found, which leaves the name empty.
		if ( nameId.trim().length() > 0 ) {
			Mrecord nameF = CFile.opens ("name@mstperson") ;
			if ( nameF.equal (nameId) ) 
				pnS = Prename.getAbb(nameF.get("preName").trim())+" "+nameF.get("firstName")+" "+nameF.get("lastName").trim();
		}
		String [] values = new String[] {bS,ptyS,pnS};
	
		return values;	
	}

	/**
	 * Splits the name into two parts, the title abbreviation with the first name and the trimmed
	 * last name; both stay empty when nameId is not in the person file.
	 */
	public String [] getName (String nameId) throws Exception {
		String [] names = new String[] {"",""} ;
		Mrecord nameF = CFile.opens ("name@mstperson") ;
	
		if ( nameF.equal (nameId) ) {
			names[0] =  Prename.getAbb(nameF.get("preName").trim())+" "+nameF.get("firstName");
			names[1] =  nameF.get("lastName").trim();
		}
		return names ;
	}
	
    public String calbYear (String policyNo,String pEndownYear,String peS) throws Exception  {
         // Calculate the no of year
    	 System.out.println(" policyNo = "+policyNo);
         // Both this substring and the one on peS need at least four characters, or a
         // StringIndexOutOfBoundsException is thrown to the caller.
         String pRealYear = DateInfo.sysDate().substring(0,4) ;
         String pPS = peS.substring(0,4) ;
         String pY = M.subnum (pRealYear,pPS) ; 
System.out.println(" pEndownYear = "+pEndownYear);
System.out.println(" pY = "+pY);
         return M.setlen(M.addnum(M.subnum (pEndownYear,pY),"1"),2) ;
    }
}
