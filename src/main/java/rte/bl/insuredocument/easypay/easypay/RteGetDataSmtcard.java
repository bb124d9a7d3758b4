/*
 * Builds the data behind a payment card for one policy, or a message saying why it cannot be
 * issued. execute splits its input into a policy number and a running id and finds the matching
 * record in the smart-card history file. That record gives the policy type, which picks the master
 * file; the takaful flag is also set there. The fields filled in this way are then read by
 * getGeneral and getPayment, in that order, because getGeneral sets dueDate, which getPayment
 * returns. Any failure, including a business rule in extraCondition, comes back as a Result with a
 * nonzero status, and both files are closed on every path.
 */
package rte.bl.insuredocument.easypay.easypay;

import insure.PlanSpec;
import insure.PlanType;
import insure.TLPlan;

import java.util.Vector;

import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Msg;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.service.renew.CheckPayPremium;
import rte.bl.universal.service.renew.CheckUlPayPremium;

import service.service.MasterInfo;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;
import utility.underwrite.DMUtility;

/**
 * Keeps per-call state in fields, so the helper methods assume execute has already opened mastFile
 * and set policyType, name and isTakaful.
 */
public class RteGetDataSmtcard implements Task
{
	/**
	 * Read once when the object is built, not on each execute call; it is both the date in the
	 * general array and the as-of date passed to the premium check.
	 */
	String		date = DateInfo.sysDate() ;
	/**
	 * isTakaful holds the text "YES" or "NO" rather than a boolean and is returned as the last
	 * element of the general array; checkTakaful can only change it to "YES".
	 */
	String 	    name , dueDate , policyType ,isTakaful = "NO" ;
	Mrecord		hissFile , mastFile ;
	Vector 	    data ;
	/**
	 * Both arrays are indexed by the code from extraCondition, so they must keep the same length
	 * and order as its return values 0 to 5.
	 */
	String  exceptionText[] , takafulException[] ;
	{
		// Index 0 is empty because code 0 means the card may be produced. Entry 3 is reused by
		// getPayment when the premium check fails, and entry 4 is returned for type-U policies.
		exceptionText=new String[]{ "" , 
		M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a2\u00cd\u00a7\u00b7\u00e8\u00d2\u00b9 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00e4\u00b4\u00e9") , 
		M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a2\u00cd\u00a7\u00b7\u00e8\u00d2\u00b9\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00e4\u00b4\u00e9\u00b7\u00d5\u00e8\u00b7\u00d3\u00a1\u00d2\u00c3\u00ca\u00d2\u00a2\u00d2\u00b7\u00d1\u00e8\u00c7\u00bb\u00c3\u00d0\u00e0\u00b7\u00c8 \u00e1\u00c5\u00d0\u00ca\u00cd\u00ba\u00b6\u00d2\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00be\u00d4\u00e8\u00c1\u00e0\u00b5\u00d4\u00c1\u00e4\u00b4\u00e9\u00b7\u00d5\u00e8 Call Center \u00e2\u00b7\u00c3 1124") , 
		M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a2\u00cd\u00a7\u00b7\u00e8\u00d2\u00b9 \u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00a4\u00c3\u00ba\u00e1\u00c5\u00e9\u00c7") ,
		M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00c3\u00d2\u00c2\u00c5\u00d0\u00e0\u00cd\u00d5\u00c2\u00b4\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00e4\u00b4\u00e9") ,
		M.stou("\u00e0\u00a7\u00d7\u00e8\u00cd\u00b9\u00e4\u00a2\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00e4\u00c1\u00e8\u00b5\u00c3\u00a7\u00b5\u00d2\u00c1\u00b7\u00d5\u00e8\u00a1\u00d3\u00cb\u00b9\u00b4") } ;
	}
	{
		// Same slots as exceptionText, used in its place by getGeneral when the policy is flagged
		// as takaful.
		takafulException = new String[] {
			"",
			M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00ca\u00d1\u00ad\u00ad\u00d2\u00b5\u00d0\u00a1\u00d2\u00bf\u00d8\u00c5\u00a2\u00cd\u00a7\u00b7\u00e8\u00d2\u00b9\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00aa\u00d3\u00c3\u00d0\u00e0\u00a7\u00d4\u00b9\u00ca\u00c1\u00b7\u00ba\u00b5\u00d0\u00a1\u00d2\u00bf\u00d8\u00c5\u00e4\u00b4\u00e9"),
			M.stou("\u00ca\u00d1\u00ad\u00ad\u00d2\u00b5\u00d0\u00a1\u00d2\u00bf\u00d8\u00c5\u00a2\u00cd\u00a7\u00b7\u00e8\u00d2\u00b9\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00aa\u00d3\u00c3\u00d0\u00e0\u00a7\u00d4\u00b9\u00ca\u00c1\u00b7\u00ba\u00b5\u00d0\u00a1\u00d2\u00bf\u00d8\u00c5\u00e4\u00b4\u00e9\u00b7\u00d5\u00e8\u00b7\u00d3\u00a1\u00d2\u00c3\u00ca\u00d2\u00a2\u00d2\u00b7\u00d1\u00e8\u00c7\u00bb\u00c3\u00d0\u00e0\u00b7\u00c8 \u00e1\u00c5\u00d0\u00ca\u00cd\u00ba\u00b6\u00d2\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00be\u00d4\u00e8\u00c1\u00e0\u00b5\u00d4\u00c1\u00e4\u00b4\u00e9\u00b7\u00d5\u00e8 Call Center \u00e2\u00b7\u00c3 1124"),
			M.stou("\u00ca\u00d1\u00ad\u00ad\u00d2\u00b5\u00d0\u00a1\u00d2\u00bf\u00d8\u00c5\u00a2\u00cd\u00a7\u00b7\u00e8\u00d2\u00b9 \u00aa\u00d3\u00c3\u00d0\u00e0\u00a7\u00d4\u00b9\u00ca\u00c1\u00b7\u00ba\u00b5\u00d0\u00a1\u00d2\u00bf\u00d8\u00c5\u00a4\u00c3\u00ba\u00e1\u00c5\u00e9\u00c7"), 
			M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00c3\u00d2\u00c2\u00c5\u00d0\u00e0\u00cd\u00d5\u00c2\u00b4\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00e4\u00b4\u00e9"),
			M.stou("\u00e0\u00a7\u00d7\u00e8\u00cd\u00b9\u00e4\u00a2\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00e4\u00c1\u00e8\u00b5\u00c3\u00a7\u00b5\u00d2\u00c1\u00b7\u00d5\u00e8\u00a1\u00d3\u00cb\u00b9\u00b4") } ;
	}
	   
	/**
	 * Status codes: 0 with the data vector, 1 with a message text, 2 when the history file is
	 * missing, and 3 when no history record matches.
	 */
	public Result execute( Object input)
	{
		try
		{
			String 	str   = (String) input ;
			// The first 8 characters are the policy number and the rest is the running id. For
			// example, "12345678A01" gives policyNo "12345678" and qrid "A01". Input shorter than
			// 8 characters throws, which the catch turns into status 1.
			String policyNo = str.substring(0,8) ;
			String qrid     = str.substring(8) ;
			
		    System.out.println("policyNo : " + policyNo + ", running : " + qrid) ;
		    
		    if ( !CFile.isFileExist("hissmrtcard@newservice") ) return new Result ("can't open file \"hissmrtcard@newservice\" !!!" , 2) ;
		    else hissFile = CFile.opens("hissmrtcard@newservice") ;
		    
	 	    hissFile.start(1) ;
		    boolean ok = false ;
		    
		    // Positions at the first key not below policyNo and walks forward while the policy
		    // number still matches, moving on until a record with the same qrid appears.
		    boolean match = hissFile.equalGreat( policyNo ) ;
			while ( match && hissFile.get("policyNo").equals(policyNo) )
			{
				System.out.println("policyNo : " + policyNo ) ;
				if ( !hissFile.get("qrid").equals(qrid) ) match = hissFile.next() ;
				else
			    {	ok = true ;
			    	policyType = hissFile.get("typeOfPolicy").toUpperCase() ;
			    	// Type P is folded into O here, so openMaster and the premium check both see
			    	// "O".
			    	if (policyType.equals("P")) policyType="O";
			    	
			    	System.out.println("---------------before getName"); 
			    	// The name comes from DMUtility, not from this class's getName.
			    	name       = DMUtility.getMasterName(policyNo);
			    	
			    	System.out.println("---------------after getName : " + name) ;
			    	break ;
			    }
			}
			if ( !ok ) return new Result ("Don't have DATA !!!" , 3) ;
			
			System.out.println("-----------------------------openMaster"); 
			// checkTakaful and getGeneral both read mastFile, so the master file must be opened
			// first.
			openMaster(policyType) ;
			
			checkTakaful(policyNo);
					
			data = new Vector() ;
			
			// Type-U policies stop here with message 4. The master file was opened above, but the
			// finally block still closes it.
			if (policyType.charAt(0)=='U') return new Result(exceptionText[4] , 1) ;

			System.out.println("-----------------------------add general"); 
			// General data must be built before payment data: getGeneral sets dueDate and runs
			// extraCondition, whose exception ends the call before any premium is computed.
			data.add( getGeneral(policyNo) ) ;
			
			System.out.println("-----------------------------add payment"); 
			data.add( getPayment(policyNo) ) ;
		}
		catch (Exception e)
		{
			// This is how the message texts thrown by the helpers reach the caller, as a status-1
			// Result carrying the exception message.
			return new Result( e.getMessage() , 1 ) ;
		}
		finally
		{
			// Runs before any of the returns above, including the early status 1 and 3 returns.
			CFile.close( hissFile , mastFile ) ;
		}
		
		// data holds two elements: the String[] from getGeneral at 0 and the Object[] from
		// getPayment at 1.
		return  new Result(data , 0 ) ;
	}
	
	String getName (String policyNo , String qrid) throws Exception
	{
		 String  name = "" ;
		 String  policyType = MasterInfo.findPolicyType(policyNo) ;
		 System.out.println("policyType ========> " + policyType) ;
		 
		 if ( policyType.length() > 1)
		 {
				new RteGetName() ;
				Result  result = execute(new String[]{policyNo,qrid}) ;
				
				if	(result.status() != 0) throw new Exception((String)result.value()) ;
				
				name  = (String)result.value() ;
		 }
		 else 
		 {
	 		// For a single-letter type, element 2 of the master records is taken as the insured
	 		// person, and the name is the prename abbreviation, first name, a space and the last
	 		// name.
	 		Record[] masts = MasterInfo.searchMasterInfo(policyType , policyNo ) ;
	 		Record insure = masts[2] ;
		 	name  = Prename.getAbb(insure.get("preName")) + insure.get("firstName") + " " + insure.get("lastName") ;
		 }
		 return name ;
	}
	
	/**
	 * Returns name, policy number, plan name, sum, the object's date and the takaful flag, in that
	 * order. It throws the fixed message if the policy is not in the opened master file, or the
	 * extraCondition message when that code is nonzero.
	 */
	String[] getGeneral( String policyNo ) throws Exception
	{
		if ( !mastFile.equal(policyNo) ) throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9\u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5")) ;
		
		if ( policyType.equals("I") ) dueDate = DateInfo.nextMonth(mastFile.get("payPeriod") + "01") ;
		else dueDate  = mastFile.get("dueDate") ;
		
		System.out.println("b4 extra " + extraCondition()) ;
		// extraCondition is evaluated again for the check and for the message index, each time
		// rereading the master record, and for status I/B reopening the rider file.
		if ( extraCondition() != 0 ) 	
		{
			if(isTakaful.equals("YES"))
				throw new Exception(takafulException[extraCondition()]) ;
			else
				throw new Exception(exceptionText[extraCondition()]) ;
		}
		TLPlan plan = PlanSpec.getPlan(mastFile.get("planCode")) ;

		
		System.out.println(" --------- : " + mastFile.get("planCode")) ;
		 
		String planType = plan.name() ;
		String sum = mastFile.get("sum") ;
		
		System.out.println("-------------- policyType : " + policyType);
		System.out.println("-------------- isTakaful  : " + isTakaful);
		
		return new String[]{name , policyNo , planType , sum , date , isTakaful} ;
	}
	
	/**
	 * Asks CheckPayPremium for the premium data. Element 1 of its result is the premium rows, 2 is
	 * the rider rows and 4 is the document rows.
	 */
	Object[] getPayment( String policyNo ) throws Exception
	{
		CheckPayPremium check = new CheckPayPremium() ;
		String param[] = new String[]{policyType , policyNo , date , "N" , "P"} ;
		Result result = check.execute(param) ;
		
		if	(result.status() != 0) throw new Exception(exceptionText[3]) ;
		
		Vector data = (Vector) result.value() ;
		
		System.out.println("get payment data size : " + data.size()) ;
		
		Vector premiumList = (Vector) data.elementAt(1) ;
		Vector riderList   = (Vector) data.elementAt(2) ;
		
		Vector detail = new Vector() ;
		String total  = "0" ;
		for (int i = 0 ; i < premiumList.size() ; i++ )
		{
			// Premium row columns used: 0 due date, 1 pay period, 3 and 4 combined into the total,
			// and 4 as the interest.
			String separate[] = (String[]) premiumList.elementAt(i) ;
			System.out.println("RteGetDataSmrtCard----dueDate : " + separate[0] + ", payPeriod : " + separate[1]) ;
			String tmpDue     = separate[0] ;
			String tmpPeriod  = separate[1] ;
			String tmpInterest = separate[4] ;
			String tmpTotal   = M.addnum(separate[3],separate[4]) ;
			
			String tmpExtra   = getExtraPremium(riderList , tmpPeriod) ;
			// The premium is the total with the rider extra for the same period and the interest
			// each taken off through M.subnum.
			String tmpPremium = M.subnum(M.subnum(tmpTotal,tmpExtra),tmpInterest) ;
			
			// Detail row order is due date, period, extra, premium, interest, total; main reads
			// rows in this order.
			detail.add(new String[]{tmpDue , tmpPeriod , tmpExtra , tmpPremium , tmpInterest , tmpTotal}) ;
			total = M.addnum(total , tmpTotal) ;
		}
			
		Vector documentList = (Vector) data.elementAt(4) ;
		System.out.println("document vector : " + documentList.size() ) ;
		String document = "" ;
		
		for ( int i = 0 ; i < documentList.size() ; i++ )
		{
			String separate[] = (String[])documentList.elementAt(i) ;
			System.out.println("documentCode : " + separate[0] ) ;
			
			// Code "3" rows add one of two fixed texts when column 2 is "1" or "2". Any other row
			// adds its column 1 and a space only when column 2 is "Y".
			if ( separate[0].equals("3") ) //taxCode
			{
				if ( separate[2].equals("1") ) document += M.stou("\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00bb\u00aa 50") ;
				else if ( separate[2].equals("2") ) document += M.stou("\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00bb\u00aa 50 X 2") ;
			}
			else if ( separate[2].equals("Y") ) document += separate[1] + " " ;
	 	}
		
		// dueDate is the field set by getGeneral, not a value from the premium check.
		return new Object[] {dueDate , total , document , detail } ;
	}

	// Universal life counterpart of getPayment
	Object[] getPaymentUL( String policyNo ) throws Exception
	{
		CheckUlPayPremium check = new CheckUlPayPremium() ;
		String param[] = new String[]{policyType , policyNo , date , "N" , "P"} ;
		Result result = check.execute(param) ;
		
		if	(result.status() != 0) throw new Exception("Error IN CheckPayPremiumUL !!!") ;
		
		Vector data = (Vector) result.value() ;
		
		
		System.out.println("get payment data size : " + data.size()) ;
		
		Vector premiumList = (Vector) data.elementAt(1) ;
		Vector riderList   = (Vector) data.elementAt(2) ;
		
		Vector detail = new Vector() ;
		
		String total  = "0" ;
		for (int i = 0 ; i < premiumList.size() ; i++ )
		{
			String separate[] = (String[]) premiumList.elementAt(i) ;
			String tmpDue 	 = separate[0] ;
			String tmpPeriod  = separate[1] ;
			String tmpInstallment = "0" ;
			// Here the total combines columns 3 to 7 and the premium combines columns 6 and 7. The
			// interest slot is a fixed "0", and the document rows are read from element 3 instead
			// of 4.
			String tmpTotal   = M.addnum(M.addnum(M.addnum(M.addnum(separate[3],separate[4]),separate[5]),separate[6]),separate[7]) ;
			String tmpExtra 	 = getExtraPremium(riderList , tmpPeriod) ;
			String tmpPremium = M.addnum(separate[6] , separate[7]) ;
			
			detail.add(new String[]{tmpDue , tmpPeriod , tmpExtra , tmpPremium , tmpInstallment , tmpTotal}) ;
			total = M.addnum(total , tmpTotal) ;
		}
			
		Vector documentList = (Vector) data.elementAt(3) ;
		System.out.println("document vector : " + documentList.size() ) ;
		String document = "" ;
		
		for ( int i = 0 ; i < documentList.size() ; i++ )
		{
			String separate[] = (String[])documentList.elementAt(i) ;
			System.out.println("documentCode : " + separate[0] ) ;
			
			if ( separate[0].equals("3") ) //taxCode
			{
				if ( separate[2].equals("1") ) document += M.stou("\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00bb\u00aa 50") ;
				else if ( separate[2].equals("2") ) document += M.stou("\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00bb\u00aa 50 X 2") ;
			}
			else if ( separate[2].equals("Y") ) document += separate[1] + " " ;
	 	}
		
		return new Object[] {dueDate , total , document , detail } ;
	}
	
	/**
	 * Returns the message index used by getGeneral: 0 means no blocking condition, and 1 to 5
	 * select a message. Checks run in a fixed order and the first one that returns wins. Because
	 * Java's indexOf finds an empty string at position 0, an empty status field passes every
	 * "list".indexOf(status) test below.
	 */
	int extraCondition() throws Exception
	{
		System.out.println("dueDate : " + dueDate) ;
		System.out.println(" policyNo ---------------------- " + mastFile.get("policyNo") + ", "  + mastFile.get("policyStatus1")) ;
		
		// Islamic NC or ND plans are decided here alone. Status L or O gives 1 when more than 90
		// days have passed since the due date, otherwise 2. Any other status is judged on its
		// status date plus five years.
		if ( PlanType.isIslamPlan(mastFile.get("planCode") )	&&
			 ( mastFile.get("planCode").equals("NC") || 
			   mastFile.get("planCode").equals("ND") ) )
		{
			if ( "LO".indexOf(mastFile.get("policyStatus1")) >= 0 )
			{
				if ( DateInfo.calDay(dueDate , DateInfo.sysDate()) > 90 ) return 1 ;
				else return 2 ;
			}
			else 
			{
				String td = DateInfo.sysDate() ;
				String px = mastFile.get("policyStatusDate1") ;
				// px is the status date. Its first four characters are passed with "5" to
				// M.addnum, the rest is appended again, and a positive M.cmps against today gives
				// 1.
				if ( M.cmps(M.addnum(px.substring(0,4),"5") + px.substring(4) , td ) > 0) return 1 ;
				else return 2 ;
			}
		}
		
		if ( PlanType.isPAPlan(mastFile.get("planCode") ) &&
				"I".indexOf(mastFile.get("policyStatus1")) >= 0 ) return 1 ;		
		
		if ( "PDX".indexOf(mastFile.get("policyStatus2")) >= 0 ) return 1 ;		
		
		// Every status in this list gives 1, except K on a PA plan, which gives 0 while today is
		// no later than 60 days after its status date.
		if ( "DEGKMNSTUVWXZ*#".indexOf(mastFile.get("policyStatus1")) >= 0 ) 
		{
			System.out.println("------- policyStatus : " +  mastFile.get("policyStatus1") ) ;
			System.out.println("------- PAPlan ?  : " + PlanType.isPAPlan(mastFile.get("planCode") )) ;
			
			if ( mastFile.get("policyStatus1").equals("K") &&
				 PlanType.isPAPlan(mastFile.get("planCode") ) ) 
			{
				String statusDate = mastFile.get("policyStatusDate1") ;
				String calDay = DateInfo.nextDay(statusDate , 60) ;
				System.out.println("--------- statusDate : " + statusDate + ", calDay : "  + calDay ) ;
				
				if ( M.cmps(calDay , DateInfo.sysDate()) >= 0 ) return 0 ;
			}
			return 1 ;
		}
			
		if ( "ACLR".indexOf(mastFile.get("policyStatus1")) >= 0 ) return 2 ;		
		
		// Single-premium plans get code 3 only after all the status lists above have been passed.
		if ( PlanType.isSinglePremiumPlan(mastFile.get("planCode") )) return 3 ;
		
		if ( mastFile.get("policyStatus1").equals("B") ) 
		{
			// B and F give 0 while the due date plus 31 days is still after today. After that, B
			// gives 1 and F gives 3.
			if ( M.cmps(DateInfo.nextDay(dueDate , 31) , DateInfo.sysDate() ) > 0 ) return 0 ;
			return 1 ;
		}
		
		if ( mastFile.get("policyStatus1").equals("F") ) 
		{
			if ( M.cmps(DateInfo.nextDay(dueDate , 31) , DateInfo.sysDate() ) > 0 ) return 0 ;
			return 3 ;
		}

		if ( mastFile.get("policyStatus1").equals("I") ) 
		{
			System.out.println("-------------------- I ") ;
			
			// A blank or Q secondary status clears status I. Secondary B is allowed only if a
			// rider of the listed types has a status date earlier than checkYear. Any other
			// secondary status falls through to the later checks.
			if ( " Q".indexOf(mastFile.get("policyStatus2") ) >= 0 ) return 0 ;

			if ( mastFile.get("policyStatus2").equals("B") ) 
			{
				TLPlan spec = PlanSpec.getPlan(mastFile.get("planCode")) ;
				String payYear = spec.payYear(mastFile.get("insuredAge")) ;
				
				String effectiveDate = mastFile.get("effectiveDate") ;
				// checkYear is the effective date with payYear (from the plan spec at the insured
				// age) passed to M.addnum with its first four characters, keeping the rest of the
				// date.
				String checkYear = M.addnum(effectiveDate.substring(0,4),payYear) + 
												effectiveDate.substring(4) ;
				
				// The rider file is opened and closed inside this branch; an exception in the loop
				// skips the close on this path.
				Mrecord rider = CFile.opens("rider@mstpolicy") ;
				String policyNo = mastFile.get("policyNo") ;
				
				boolean isExist = false ;
				boolean ok = rider.great(policyNo) ;
				while ( ok && rider.get("policyNo").equals(policyNo) )
				{
					if ( M.stou("\u00a4\u00ba").indexOf(M.stou(rider.get("riderType").trim())) >= 0 )
					{
						System.out.println(" check year : " + checkYear + ", : "  + rider.get("riderStatusDate") ) ;
						if ( M.cmps(rider.get("riderStatusDate") , checkYear) < 0 ) isExist = true ;
					}
					ok = rider.next() ;
				}
				rider.close() ;
			
				if (isExist) return 0 ;
				 
				return 1 ;
			}
		}

		// J with secondary F gives 2. J with secondary J gives 2 after more than 90 days past due,
		// else 0. Other J cases fall through.
		if ( mastFile.get("policyStatus1").equals("J") )
		{
			if ( mastFile.get("policyStatus2").equals("F") ) return 2 ;
	   		
			if ( mastFile.get("policyStatus2").equals("J") )
			{
				if ( DateInfo.calDay(dueDate , DateInfo.sysDate()) > 90 ) return 2 ;
				else return 0 ;
			}
		}
		
		if ( "OY".indexOf(mastFile.get("policyStatus1")) >= 0 )
		{
			String td = DateInfo.sysDate() ;
			String px = mastFile.get("policyStatusDate1") ;
			// The same five-year test as the Islamic branch, but a later date gives 2 here and an
			// earlier one gives 1.
			if ( M.cmps(M.addnum(px.substring(0,4),"5") + px.substring(4) , td ) > 0) return 2 ;
			else return 1 ;
		}
		
		// Any status not matched above ends here with message 5.
		return 5 ;
	}
	
	/**
	 * Uses only the first rider row whose column 0 equals the period, and returns "0" if none
	 * does. Column 3 holds two fixed-width fields, characters 0-8 and 9-14; for example
	 * "000012000000500" splits into "000012000" and "000500". A shorter text makes substring
	 * throw.
	 */
	String getExtraPremium( Vector riderList , String tmpPeriod ) 
	{
		String sub[] = new String[2] ;
		String extra = "0" ;
		for ( int i = 0 ; i < riderList.size() ; i++ )
		{
			String rider[] = (String[]) riderList.elementAt(i) ;
			if ( !rider[0].equals(tmpPeriod)) continue ;
			
			String tmpRider = rider[3] ;
			System.out.println("riderText : " + tmpRider) ;
			
			sub[0] = tmpRider.substring(0,9) ;
			sub[1] = tmpRider.substring(9,15) ;
			
			System.out.println("extra 1 : " + sub[0] + " extra 2 : " + sub[1]) ;
			extra = M.addnum(extra , M.addnum(sub[0],sub[1])) ;
			break ;
		}
		
		System.out.println("total extra : " + extra) ;
		
		return extra ;
	}
	
	/**
	 * Maps the first letter of the type to a master file; P shares the O file. Any other letter
	 * leaves mastFile as it was.
	 */
	void openMaster(String policyType) throws Exception
	{
		switch ( policyType.charAt(0) )
		{
		case 'I' :
			mastFile = CFile.opens("indmast@mstpolicy") ;
			break ;
		case 'W' :
			mastFile = CFile.opens("whlmast@mstpolicy") ;
			break ;
		case 'O' :
			mastFile = CFile.opens("ordmast@mstpolicy") ;
			break ;
		case 'P' : 
			mastFile = CFile.opens("ordmast@mstpolicy") ;
			break ;
		case 'U' :  
			mastFile = CFile.opens("universallife@universal") ;
			break ;
		}
	}
	
	/**
	 * Test entry point: args[0] is the same policy-number-plus-qrid string as execute's input. It
	 * shows a message dialog on failure and otherwise prints the general and payment arrays.
	 */
	public static void main(String args[])
	{
		RteGetDataSmtcard get = new RteGetDataSmtcard() ;
		Result result = get.execute(args[0]) ;
		System.out.println("result status : " + result.status() ) ;
		
		if ( result.status() != 0 )
		{
			Msg.msg(new Mframe() , (String) result.value() ) ;
			return ;
		}
		
		Vector data = (Vector) result.value() ;
		System.out.println("vector receive data size : " + data.size()) ;
		
		String general[] = (String[]) data.elementAt(0) ;
		System.out.println("name \t : " + general[0]) ;
		System.out.println("policyNo : " + general[1]) ;
		System.out.println("planType : " + general[2]) ;
		System.out.println("sum \t : " + general[3]) ;
		System.out.println("date  \t : " + general[4]) ;
		System.out.println("isTakaful: " + general[5]) ;
		
		Object payment[] = (Object[]) data.elementAt(1) ;
		
		System.out.println("dueDate\t : " + (String)payment[0]) ;
		System.out.println("sum\t\t : " + (String)payment[1]) ;
		System.out.println("document : " + (String)payment[2]) ;
		
		Vector detail = (Vector) payment[3] ;
		System.out.println("detail premium size : " + detail.size()) ;
		
		for (int i = 0 ; i < detail.size() ; i++ )
		{
			String separate[] = (String[])detail.elementAt(i) ;
			System.out.println("dueDate \t \t: " + separate[0]) ;
			System.out.println("payPeriod \t \t: " + separate[1]) ;
			System.out.println("premium \t\t: " + separate[2]) ;
			System.out.println("riderPremium\t: " + separate[3]) ;
			System.out.println("interest \t \t: " + separate[4]) ;
			System.out.println("total \t\t \t: " + separate[5]) ;
		}
	}
	
	/**
	 * Reads the plan code from the master record and sets the flag to "YES" for an Islamic plan.
	 * If the policy is not found, or the plan is not Islamic, the flag keeps its current value.
	 */
	private void checkTakaful(String policyNo) throws Exception{
		System.out.println("**xxx** isTakaful( "+ policyNo +" )");
		if ( mastFile.equal(policyNo)){
			String planCode = mastFile.get("planCode") ;
			System.out.println("**xxx** planCode : "+ planCode);
			if(PlanType.isIslamPlan( planCode)) isTakaful = "YES";
			System.out.println("PlanType.isIslamPlan( planCode ) ==>"+PlanType.isIslamPlan( planCode));
			System.out.println("**xxx** isTakaful : "+ isTakaful);
		}
	}
}
