/*
 * Builds monthly statistics of premium receipts for a task runner: execute picks one of two
 * reports from its String[] arguments and wraps the resulting Vector of String[] rows in a Result.
 * searchStat walks print-control records from startDate, matches each to verify records by policy
 * and pay period, and tallies service, card and other payments per printed month. searchDetail
 * walks verify records by submit date and filters them by reference, status and payment channel.
 * It then looks up each receipt's mode in the print-control file or its year file and tallies
 * counts and premiums per mode per submit month. Counters and dates are instance fields that both
 * searches read and reset as they go.
 */
package rte.bl.insuredocument.easypay.easypay;

import java.util.Vector;

public class RteStatUsedCard implements manit.rte.Task{
    /**
     * Running tallies for searchStat, kept as decimal strings and added with manit.M.addnum; each
     * is reset to "0" whenever the printed month changes.
     */
    String countService = "0";
    String countCard = "0";
    String countOther = "0";
    String premiumService = "0";
    String premiumCard = "0";
    String premiumOther = "0";    
    /**
     * Per-mode count and premium tallies for searchDetail (modes 0, 1, 2 and 4), reset at each new
     * submit month.
     */
    String sumO = "0";
    String premiumO = "0";
    String sumO1 = "0";
    String premiumO1 = "0";
    String sumO2 = "0";
    String premiumO2 = "0";
    String sumO4 = "0";
    String premiumO4 = "0";
    String sum = "0";
    String premium = "0";
    String sumI = "0";
    String premiumI = "0";
    
    /**
     * Arguments and cursor values shared between execute and the searches; date holds the submit
     * month of the row being built in searchDetail and starts empty.
     */
    String startDate, lastDate, payment = "", bankCode = "", payPeriod, policyNo, ref2, bank = "", lastPol, lastPay, mode, status
    , flag, data, date = "", a1 = "0", a2 = "0", a3 = "0", a4 = "0", a5 = "0", a6 = "0", a7 = "0", a8 = "0"
    , ar0 = "0", ar1 = "0", ar2 = "0";
    String date1, sumI1, premiumI1;
    Vector vResult;

    public manit.rte.Result execute(Object prms){
	try{
	System.out.println("  ============= RteStatUsedCard =============== ");
	    
	// Exactly two arguments (start, last) select searchStat; any other length selects
	// searchDetail, which also reads indexes 2 and 3, so fewer than four arguments raise an
	// exception that becomes code 1.
	if(prms instanceof String[]){
	    String pars[] = (String[])prms;
	    if(pars.length == 2){
		startDate = pars[0];
		lastDate = pars[1];
		vResult = searchStat();
	    }
	    else{
		startDate = pars[0];
		lastDate = pars[1];
		payment = pars[2];
		bankCode = pars[3];
		vResult = searchDetail();
	    }
	    System.out.println("size searchStat "+vResult.size());
	    // An empty result returns code 2 with a fixed message instead of the rows.
	    if(vResult.size()==0) return new manit.rte.Result(manit.M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),2);
	    return new manit.rte.Result(vResult,    0);
	}
	else
	    return new manit.rte.Result("Invalid Parameter  : String[] "    ,-1);
	}catch(Exception e){
	    // Any failure, such as a file that cannot be opened or a short argument array, returns its
	    // message with code 1.
	    return new manit.rte.Result(e.getMessage(),1);
	}    
    }

    // one row per printed month: service and card counts/premiums, their totals, then other payments
    public Vector searchStat() throws Exception {
	Vector vResult = new Vector();
        
	System.out.println("*********** searchStat ************");
        manit.Mrecord mrPrint= manit.Masic.opens("orctrl@receipt");
	manit.Mrecord mrListAll = manit.Masic.opens("tlverify@receipt");
	boolean brk = true;
	String printDate = startDate;
	// Index 2 is searched from startDate, and the loop ends once the first six characters of
	// printedDate compare greater than lastDate.
	mrPrint.start(2);
	if(mrPrint.great(startDate)){do{
	    if(manit.M.cmps(mrPrint.get("printedDate").substring(0,6), lastDate) > 0) break;
	    System.out.println("printDate >>>> "+mrPrint.get("printedDate").substring(0,6));
	    // Only statuses P, B or E are counted; an empty status also passes because indexOf of an
	    // empty string is 0.
	    if("PBE".indexOf(mrPrint.get("currentStatus")) >=0){
		policyNo = mrPrint.get("policyNo");		
		payPeriod = mrPrint.get("payPeriod");
		
		// A new month closes the previous one by appending its row and resetting the tallies;
		// printDate starts as startDate, so a first counted month that differs from it emits a row
		// labelled startDate first.
		if(!mrPrint.get("printedDate").substring(0,6).equals(printDate)){
		    // Row layout: month, service count and premium, card count and premium, their sums
		    // (counts 3 and 2 give 5), then other count and premium.
		    vResult.addElement(
		    new String[]{printDate
              		, countService, premiumService, countCard, premiumCard 
			, manit.M.addnum(countService,countCard)
			, manit.M.addnum(premiumService,premiumCard),
			countOther, premiumOther});
		    printDate = mrPrint.get("printedDate").substring(0,6);
		    countService = "0";
		    countCard = "0";
		    countOther = "0";
		    premiumService = "0";
		    premiumCard = "0";
		    premiumOther = "0";		    
		}
		// brk stays true until a record has been tallied; a different-policy record met while it
		// is true is counted as other, and one met afterwards ends the inner scan.
		brk = true;
		if(mrListAll.great(policyNo+payPeriod))do{
		    ref2 = mrListAll.get("reference2"); bank = mrListAll.get("bankCode");
		    if(!mrListAll.get("policyNo").equals(policyNo)){ if(!brk) break;
			countOther = manit.M.addnum(countOther,"1");
			premiumOther = manit.M.addnum(premiumOther,mrListAll.get("premium"));
			brk = false;
		    }else if(mrListAll.get("payPeriod").equals(payPeriod)){
			// A reference of payPeriod followed by 00009999 is split by bank: 000 is tallied as
			// service and any other bank as card, while any other reference counts as other.
			if(ref2.equals(payPeriod+"00009999")){
			    System.out.println("ref2 >"+ref2+" payPeriod >"+payPeriod);
			    if(bank.equals("000")){
				countService = manit.M.addnum(countService,"1");
				premiumService = manit.M.addnum(premiumService,mrListAll.get("premium"));
			    }
			    else{
				countCard = manit.M.addnum(countCard,"1");            
				premiumCard = manit.M.addnum(premiumCard,mrListAll.get("premium"));
			    }
			}
			else{
			    countOther = manit.M.addnum(countOther,"1");
			    premiumOther = manit.M.addnum(premiumOther,mrListAll.get("premium"));			    
			}
			brk = false;
		    }
		}while(mrListAll.next());
	    }
	}while(mrPrint.next());}
	
	// last moves to the final record of the whole print file; an empty file returns the rows as
	// they stand, otherwise the row for the still-open month is appended.
	if(mrPrint.last()){
	    lastPol = mrPrint.get("policyNo");
	    lastPay = mrPrint.get("payPeriod");
	    status = mrPrint.get("currentStatus");
	}
	else return vResult;
	
	if(lastPol.equals(policyNo) && lastPay.equals(payPeriod) && "PBE".indexOf(mrPrint.get("currentStatus"))<0){
	    System.out.println("222222222222");
	    vResult.addElement(
	    new String[]{printDate
              	, countService, premiumService, countCard, premiumCard
		, manit.M.addnum(countService,countCard)
		, manit.M.addnum(premiumService,premiumCard),
		countOther, premiumOther});
	}
	else{
	    System.out.println("3333333333333");
	    vResult.addElement(
	    new String[]{printDate
              	, countService, premiumService, countCard, premiumCard
		, manit.M.addnum(countService,countCard)
		, manit.M.addnum(premiumService,premiumCard),
		countOther, premiumOther});
	}	
	return vResult;
    }

    // one row per submit month with count and premium for modes 0, 1, 2 and 4
    public Vector searchDetail() throws Exception {
	Vector vResult = new Vector();
	System.out.println("******** searchDetail *************");
        manit.Mrecord mrListAll= manit.Masic.opens("tlverify@receipt");
	manit.Mrecord mrPrint = manit.Masic.opens("orctrl@receipt");
	// The year file is named from the first four characters of startDate and is searched when a
	// receipt is not in the current print-control file.
	manit.Mrecord mrPrintYrBack = manit.Masic.opens("orctrl"+startDate.substring(0,4)+"@receipt");

	boolean firstPrint = true;
	mrListAll.start(1);
	// Index 1 is searched from startDate, and the loop stops once the submit month passes
	// lastDate.
	if(mrListAll.great(startDate))do{
	    if(manit.M.cmps(mrListAll.get("submitDate").substring(0,6),lastDate) > 0) break;
	    bank = mrListAll.get("bankCode");
	    // Example: payment "counter" keeps only bank CTS; payment "bank" with numeric bankCode
	    // "002" keeps only bank 002; a non-numeric bankCode or any other payment value keeps every
	    // bank.
	    if( mrListAll.get("reference2").equals(mrListAll.get("payPeriod")+"00009999") &&
		mrListAll.get("status").equals("N")                              &&
		(payment.equals("counter")? bank.equals("CTS"):
		!payment.equals("bank") || !manit.M.numeric(bankCode)||bank.equals(bankCode)))
	    {
		// A receipt found in neither print file is skipped; in a do-while, continue still runs
		// next(), so the scan moves on.
		if(mrPrint.equal(mrListAll.get("rpNo")))mode = mrPrint.get("mode");	
		else if(mrPrintYrBack.equal(mrListAll.get("rpNo")))mode = mrPrintYrBack.get("mode");
		else continue;
		
		System.out.println("33333 "+mrListAll.get("rpNo") + " date >>> "+date+" "+mode);
	    // The first accepted record sets the month without emitting a row; each later month change
	    // appends the finished row (11 fields, the last two always "0") and resets the tallies.
	    if(firstPrint){firstPrint = false; date = mrListAll.get("submitDate").substring(0,6);}
		    else if(!date.equals(mrListAll.get("submitDate").substring(0,6))){
			vResult.addElement(new String[]{
			    date,sumO,premiumO, sumO1,premiumO1, sumO2,premiumO2, sumO4,premiumO4,
			    "0","0"});
			date = mrListAll.get("submitDate").substring(0,6);
			sumO = "0"; premiumO = "0"; sumO1 = "0"; premiumO1 = "0";
			sumO2 = "0"; premiumO2 = "0"; sumO4 = "0"; premiumO4 = "0";
		    }
					    
		    // Modes other than 0, 1, 2 and 4 are not tallied, though they still start or change
		    // the month.
		    if(mode.equals("0")){
			sumO = manit.M.addnum(sumO,"1");        
			premiumO = manit.M.addnum(mrListAll.get("premium"),premiumO);
		    }
		    else if(mode.equals("1")){
			sumO1 = manit.M.addnum(sumO1,"1");
			premiumO1 = manit.M.addnum(mrListAll.get("premium"),premiumO1);
		    }
		    else if(mode.equals("2")){
			sumO2 = manit.M.addnum(sumO2,"1");
		    	premiumO2 = manit.M.addnum(mrListAll.get("premium"),premiumO2);
		    }
		    else if(mode.equals("4")){
			sumO4 = manit.M.addnum(sumO4,"1");
		    	premiumO4 = manit.M.addnum(mrListAll.get("premium"),premiumO4);		    		    
		    }	    
	    }
	}while(mrListAll.next());

	    // The open month is appended even when nothing was accepted, so this report always returns
	    // at least one row and never reaches the empty-result code.
	    vResult.addElement(new String[]{
	    date,sumO,premiumO, sumO1,premiumO1, sumO2,premiumO2, sumO4,premiumO4,
	    "0","0"});	

	System.out.println("vData.size >>>>>>> "+vResult.size());	
	return vResult;

    }    
}
