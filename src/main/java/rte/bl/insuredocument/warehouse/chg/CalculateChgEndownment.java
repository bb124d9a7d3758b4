/*
 * Works out a ten-year band code ("10", "20" … "90", "99") for how long a policy has until its
 * endowment, and returns "*" when the policy cannot be found. The two getEndowYear overloads find
 * the plan code and insured person from a policy master file, read the plan's endowment term from
 * PlanSpec and the birth date through the name and person files, then pass a year count through
 * getRangAge. The two-argument form tries each master file in turn, while the three-argument form
 * picks one file from the first letter of accMode. getMortgageEndowYear takes its year count from
 * a mortgage loan term instead. The class has no fields, and each method opens the files it reads
 * itself.
 */
package rte.bl.insuredocument.warehouse.chg;

import insure.Insure;
import insure.PlanSpec;
import insure.TLPlan;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.AccDateInfo;

public class CalculateChgEndownment{ 
	
	/**
	 * Runs the two-argument getEndowYear with the policy number and accounting date from the
	 * command line; the result is not kept, so only the console trace shows it.
	 */
	public static void main(String args[]) throws Exception {
		new CalculateChgEndownment().getEndowYear(args[0],args[1]) ;	
	}
		  
    /**
     * Reads loan_term for the key CERT followed by accountNo, adds "10" and sets the length to 2
     * before banding. A loan term of 15 gives "25", which maps to "30". When no mortgage row
     * matches, pTerm stays "00", which becomes "10" and maps to "10".
     */
    public String getMortgageEndowYear( String CERT,String accountNo) throws Exception {
    	String pTerm = "00" ;
        Mrecord f_cmort = CFile.opens("cert@mortgage") ;
        if( f_cmort.equal( CERT + accountNo ) ) {
        	pTerm = f_cmort.get( "loan_term" ) ;
    }
    System.out.println( " ---- >>>> getMortGateEndownYear :"+pTerm ) ;
    return getRangAge( M.setlen(M.addnum( pTerm , "10"),2 ) );
    }
    
    
    /**
     * Looks for the policy in universallife, ordmast, indmast, whlmast and then nbapplication,
     * stopping at the first match. That record supplies planCode, nameID, effectiveDate and
     * insuredAge. The band returned comes from the years left between the accounting year and the
     * maturity year.
     */
    public String getEndowYear(String policyNo,   
                               String accDate) throws Exception {      
           // accDate is normalised first, and periodic takes the normalised value, so both later
           // yearly calculations use the same date.
           accDate = AccDateInfo.checkAccDate(accDate) ;
           String periodic = accDate ;                   
           String planCode       = "" ;
           String endownmentCode = "" ;
           String birthDate      = "" ;
           String nameID         = "" ;
           boolean gotPolicy_fg = true ;
           String effectiveDate  = "00000000" ;
           String insuredAge    = "00" ; 
                                                                                 
           Mrecord universal  = CFile.opens("universallife@universal"); 
           System.out.println(" con un :" ) ;    
           if( universal.equal( policyNo ) ){
	           planCode      = universal.get("planCode") ;
	           nameID        = universal.get("nameID") ;
	           effectiveDate = universal.get("effectiveDate") ;
	           insuredAge    = universal.get( "insuredAge" ) ;     
	           System.out.println( " ---- >>>. dddd " ) ;
           }else{                                     	   
			   Mrecord ordmast   = CFile.opens("ordmast@mstpolicy") ;  
			   if( ordmast.equal( policyNo ) ){
			           planCode      = ordmast.get("planCode") ;
			           nameID        = ordmast.get("nameID") ;
			           effectiveDate = ordmast.get("effectiveDate") ;
			           insuredAge    = ordmast.get( "insuredAge" ) ;                                   
			   }else{ 
				   	   Mrecord indmast   = CFile.opens("indmast@mstpolicy") ;
					   if( indmast.equal( policyNo ) ){
						   planCode      = indmast.get("planCode") ;
						   nameID        = indmast.get("nameID") ;
						   effectiveDate = indmast.get("effectiveDate") ;
						   insuredAge    = indmast.get("insuredAge") ;
					   }else{ 
						   Mrecord whlmast   = CFile.opens("whlmast@mstpolicy") ;
						   if( whlmast.equal( policyNo ) ){
							   planCode      = whlmast.get("planCode") ;
							   nameID        = whlmast.get("nameID") ;
							   effectiveDate = whlmast.get("effectiveDate") ;
							   insuredAge    = whlmast.get("insuredAge") ;
						   }else{ 
							 // get uw plan code   
							 Mrecord nbapplication   = CFile.opens("nbapplication@cbranch") ;        
						     // If nbapplication matches but the monthly appln file has no row,
						     // gotPolicy_fg is cleared as well.
						     nbapplication.start( 3 ) ;                           // policyNo key 
						     if( nbapplication.equal( policyNo ) ){ 
						        planCode    = nbapplication.get( "planCode" ) ;
					            String yymm = nbapplication.get( "yymm" ) ;
					            // The underwriting application file is chosen per month, and its
					            // name is built from the yymm field of the nbapplication row.
					            Mrecord appln  = CFile.opens("appln"+yymm+"@cunderwrite");
					            appln.start( 1 ) ;                            //  policyNo key 
					            if( appln.equal( policyNo ) ) {
								   effectiveDate =  whlmast.get("effectiveDate") ;
								   insuredAge    =  whlmast.get("insuredAge") ;
								   // Returns the range code of insureYear with "10" added and set
								   // to length 2.
								   return getRangAge( M.setlen( M.addnum( appln.get( "insureYear" ) , "10"),2 ) ) ;                   
					            }else{ gotPolicy_fg = false ; }
						     }else{ gotPolicy_fg = false ; }  
						   }
					   }
			   }
           }                        
           // Only a miss in nbapplication or in the monthly appln file clears the flag, so "*"
           // means no file held a usable record for the policy.
           if( gotPolicy_fg ==false ){
	           return "*" ;
           } 
           System.out.println( " planCode = " + planCode );      
           // The plan looked up by planCode drives both endowmentYear and the maturity date below.
           // endownmentCode is only echoed in the trace output.
           TLPlan p = PlanSpec.getPlan(planCode) ;                                 
           
           endownmentCode = p.pEndowmentYear() ;                                                      
           String personID = "" ;
           // The birth date is reached in two steps, nameID to personID and then personID to
           // birthDate. If either lookup misses, birthDate stays "00000000".
           Mrecord name = CFile.opens("name@mstperson") ;
           if( name.equal( nameID ) ){
        	 	  personID = name.get("personID") ;               
           }   
           System.out.println( " -- >> personID : " + personID ) ;
           Mrecord person = CFile.opens("person@mstperson") ;                  
           birthDate = "00000000" ;
           if( person.equal( personID ) ){
               birthDate = person.get("birthDate") ;               
           }                                                                               
           // Both effectiveDate and periodic must begin with a four-digit year, because only those
           // first four characters are compared.
           String yearOfEff    = effectiveDate.substring( 0, 4 ) ; 
           String yearOfPeriod = periodic.substring( 0, 4 ) ;
           System.out.println(" *yerOfEff     :"+yearOfEff );
    	   System.out.println(" *yearOfPeriod :"+yearOfPeriod );
           // The number of policy years elapsed is counted in whole calendar years at length 2.
           // For example, an effective year four years before the accounting year gives 4.
           String numYearPol = M.setlen( M.subnum( yearOfPeriod , yearOfEff ) , 2 ) ;
           System.out.println( " numYearPol : " + numYearPol   ) ;
           
           System.out.println( " birthDate : " + birthDate ) ;     
           // This age is computed from the birth date but is only traced. The endowment term below
           // uses insuredAge from the master record.
           String age = Insure.getAge( birthDate  , accDate ) ;
           System.out.println( " -- >> age : " + age ) ;
           
           String endowYear = p.endowmentYear(insuredAge) ;           
           System.out.println( " *policyNo - " + policyNo + " endowYear = " + endownmentCode  + " ss " +endowYear  ) ;
           
           // Remaining years are endowYear minus elapsed years, clamped at "0" when the result is
           // zero or negative. With a term of 20 and 13 years elapsed this gives 7, then 17, then
           // "20". That band is only printed; the value returned comes from the maturity path
           // below.
           String blifeEndowYear =  M.subnum(endowYear, numYearPol);
           System.out.println( " *blifeEndownmentYear = " + blifeEndowYear  ) ;
           if( M.cmps(blifeEndowYear, "0") <=0) blifeEndowYear = "0" ;          
           System.out.println( " result = "+ M.setlen( M.addnum( blifeEndowYear , "10"),2 ) ) ;
           String result = getRangAge( M.setlen( M.addnum( blifeEndowYear , "10"),2 ) ) ;
           System.out.println( " ANS = " + result ) ;
           
           System.out.println( " ----------------------- EEEEE ---------------------------- " ) ;
           System.out.println( " effectiveDate :"+effectiveDate) ;
           System.out.println( " pendow : " +endownmentCode );
           System.out.println( " planCode :"+planCode );
           System.out.println( " birtDate : "+birthDate );
           // The maturity date is derived from the effective date, term, plan and birth date. Its
           // first four characters are read as the maturity year.
           String maturedate = Insure.matureDate( effectiveDate,  
                                                  endowYear,                                                                                                  
                                                  planCode,
                                                  birthDate ) ;          
           System.out.println( " MATUREDATE   : "+ maturedate  ) ;      
           System.out.println( " yearOfPeriod : "+yearOfPeriod );
           // balance is the maturity year minus the accounting year, and 10 is added before
           // banding. A balance of 7 gives "17", which maps to "20". Anything at or above "100" is
           // capped to "99", so it lands in the top band.
           String balance = M.subnum( maturedate.substring(0,4) , yearOfPeriod ) ;
           System.out.println( " BALANCE : "+ balance  ) ;
           String agetmp = M.addnum( balance ,"10"  );
           System.out.println( " agetmp : "+agetmp ) ;
           if( M.cmps(agetmp, "100") >= 0 )   agetmp = "99" ;
           String ageRange = getRangAge(  agetmp );
           System.out.println( " ageRange :"+ageRange) ;
           return ageRange ;
    }

    /**
     * Picks the master file from the first letter of accMode: 'U' universallife, 'O', 'P' and 'R'
     * ordmast, 'I' indmast, 'W' whlmast, and 'M' nbapplication with the monthly appln file. Any
     * other letter, or a miss in the chosen file, returns "*". Unlike the other overload, the term
     * is looked up by the age at accDate, and the band is taken from endowYear plus 10 at length 3
     * rather than from years remaining.
     */
    public String getEndowYear(String accMode , String policyNo , String accDate ) throws Exception{
	    String endowmentCode      = "";
	    String nameID="";
	    String planCode="";
	    boolean gotPolicy_fg = true ;
	
	    // An empty accMode makes substring throw StringIndexOutOfBoundsException before any file
	    // is opened.
	    String ch = accMode.substring(0, 1);
	    System.out.println( " -- >> ch : " +ch ) ;
	    Mrecord ordmast   = null ;
	
	    switch( ch.charAt( 0 ) )                                                          
	          {
	      case 'U': //f_universallife            
	                               Mrecord f_universallife = CFile.opens("universallife@universal") ;
	                               System.out.println( " con un :" ) ;
	                               if( f_universallife.equal( policyNo ) ){
	                                  planCode      = f_universallife.get("planCode") ;
	                                  nameID        = f_universallife.get("nameID") ;
	                                  System.out.println( " ---- >>>. dddd " ) ;
	                               }else{
	                              	gotPolicy_fg = false ;
	                               }    
	                               break;  
	      case 'O': 
    	
    	             //f_ordmast
	                              ordmast   = CFile.opens("ordmast@mstpolicy") ;          
	                              if( ordmast.equal( policyNo ) ){
	                                 planCode      = ordmast.get("planCode") ;
	                                 nameID        = ordmast.get("nameID") ;                          
	                              }else{
	                              	gotPolicy_fg = false ;
	                              } 
	                              break;
    
	      case 'I': //f_indmast
	                                   Mrecord f_indmast   = CFile.opens("indmast@mstpolicy") ;
	                                   if( f_indmast.equal( policyNo ) ){
	                                     planCode     = f_indmast.get("planCode") ;
	                                     nameID       = f_indmast.get("nameID") ;          
	                                   }else{
	                                    	gotPolicy_fg = false ;                              	 
	                                 } 
	                                   break;
	
	      case 'W': //f_whlmast
	                                   Mrecord f_whlmast   = CFile.opens("whlmast@mstpolicy") ;
	                                   if( f_whlmast.equal( policyNo ) ){
	                                           planCode      = f_whlmast.get("planCode") ;
	                                           nameID        = f_whlmast.get("nameID") ;                                                            
	                                   }else{
 		                                   gotPolicy_fg = false ; 
	                                   }
	                                   break;
	
	      case 'P': //f_ordmast
	                               Mrecord f_ordmast   = CFile.opens("ordmast@mstpolicy") ;
	                               if( f_ordmast.equal( policyNo ) ){
	                                      planCode      = f_ordmast.get("planCode") ;
	                                      nameID        = f_ordmast.get("nameID") ;                                                           
	                               }else{
		                                  gotPolicy_fg = false ; 
	                               }
	                               break;  
	
	      case 'R': //f_ordmast
	                               Mrecord f_ordmast_R   = CFile.opens("ordmast@mstpolicy") ;
	                               if( f_ordmast_R.equal( policyNo ) ){
	                              	planCode      = f_ordmast_R.get("planCode") ;
	                              	nameID        = f_ordmast_R.get("nameID") ;                                                           
	                               }else{
	                              	gotPolicy_fg = false ; 
	                              }
	                               break;
	
	      case 'M': //f_nbapplication
	                               Mrecord f_nbapplication   = CFile.opens("nbapplication@cbranch") ;        
	                               f_nbapplication.start( 3 ) ;                           // policyNo key 
	                               if( f_nbapplication.equal( policyNo ) ){
	                                 planCode    = f_nbapplication.get( "planCode" ) ;
	                                 String yymm = f_nbapplication.get( "yymm" ) ;                                  
	                                 Mrecord f_appln          = CFile.opens("appln"+yymm+"@cunderwrite");
	                                 f_appln.start( 1 ) ;                            //  policyNo key 
	                                 if( f_appln.equal( policyNo ) ){                   
	                                         // The 'M' path returns the range code of insureYear
	                                         // with "10" added and set to length 3.
	                                         return getRangAge( M.setlen( M.addnum( f_appln.get( "insureYear" ) , "10"),3 ) ) ;
	                                 }else{ gotPolicy_fg = false ; }
	                               }else{   
	                            	   gotPolicy_fg = false ;  
	                               } 
	                               break;  
	
	      default: gotPolicy_fg = false ;
	    }
	
	    // gotPolicy_fg is cleared by every lookup miss and by the default case, so reaching the
	    // plan lookup means the chosen file matched.
	    if( gotPolicy_fg == false ){
	       return "*" ;
	    }        
	
	    System.out.println( " planCode = " + planCode );      
	    TLPlan p = PlanSpec.getPlan(planCode) ;
	    endowmentCode = p.pEndowmentYear() ;                                                      
	    String personID = "" ;
	    Mrecord name = CFile.opens("name@mstperson") ;
	    if( name.equal( nameID ) ){
	   	 personID = name.get("personID") ;               
	    }           
	    System.out.println( " -- >> personID : " + personID ) ;
	    Mrecord person = CFile.opens("person@mstperson") ;                  
	    // If nameID or personID does not match, birthdate stays "00000000", and that value is what
	    // Insure.getAge receives.
	    String birthdate = "00000000" ;
	    if( person.equal( personID ) ){
	      birthdate = person.get("birthDate") ;               
	    }                                  
	    System.out.println( " birthDate : " + birthdate ) ;     
	    String age = Insure.getAge( birthdate  , accDate ) ;
	    System.out.println( " -- >> age : " + age ) ;
	      
	    
	    // The endowment term here depends on the insured's current age from the line above, not on
	    // the insuredAge stored in a master record.
	    String endowYear = p.endowmentYear(age) ;           
	    System.out.println( " policyNo - " + policyNo + " endowYear = " + endowmentCode + " ss " +endowYear ) ;
	    System.out.println( " result = "+ M.setlen( M.addnum( endowYear , "10"),3 ) ) ;
	    return getRangAge( M.setlen( M.addnum( endowYear , "10"),3 ) ) ;
	    }
	
    /**
     * Returns the upper bound of the ten-wide band that holds age: "11"–"20" gives "20", and so on
     * up to "81"–"90" giving "90". Any value above "10" that falls in none of those ranges gives
     * "99", and anything at or below "10" gives "10". For example, "25" gives "30", "10" gives
     * "10" and "95" gives "99". Callers add 10 first, so zero remaining years land in "10".
     */
    public String getRangAge(String age) throws Exception {
        if( M.cmps(age,"00") > 0 && M.cmps(age, "10") > 0 ){
                if( M.cmps(age,"11") >=0  && M.cmps(age,"20") <=0 ){
                   return "20" ;
                }else if( M.cmps(age,"21") >= 0 && M.cmps(age,"30") <=0 ){
                   return "30" ;
                }else if( M.cmps(age,"31") >= 0 && M.cmps(age,"40") <=0 ){
                   return "40" ;

                }else if( M.cmps(age,"41") >= 0 && M.cmps(age,"50") <=0 ){
                   return "50" ;

                }else if( M.cmps(age,"51") >= 0 && M.cmps(age,"60") <=0 ){
                   return "60" ;

                }else if( M.cmps(age,"61") >= 0 && M.cmps(age,"70") <=0 ){
                   return "70" ;

                }else if( M.cmps(age,"71") >= 0 && M.cmps(age,"80") <=0 ){
                   return "80" ;

                }else if( M.cmps(age,"81") >= 0 && M.cmps(age,"90") <=0 ){
                   return "90" ;
                }else{
                   return "99" ;
                }    
        }else {
                return "10" ;
        }
    }        
}
