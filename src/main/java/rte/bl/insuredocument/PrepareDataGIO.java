/*
 * Calls WarnOrdPolicy once for each record of gio_market_rideroffer plus the running number in
 * args[0], in the receipt area, passing that running number and the record's policyNo as both
 * policy arguments, with start and end times logged.
 */
package rte.bl.insuredocument;

import manit.Masic;
import manit.Mrecord;

import rte.bl.receipt.WarnOrdPolicy;

import utility.support.DateInfo;

public class PrepareDataGIO {
public PrepareDataGIO() {
	super();
}
   //args[0]=running

 public static void main(String[] args) throws Exception {
	System.out.println("PrepareDataGIO ... START, " + DateInfo.sysTime(6));

		Mrecord fin = Masic.opens("gio_market_rideroffer"+args[0]+"@receipt");
		boolean ok = fin.first();
		while(ok){
			new WarnOrdPolicy(args[0],fin.get("policyNo"),fin.get("policyNo"));
			ok = fin.next();
		}//end while
		System.out.println("prepare data GIO Cancer "+args[0]+" FINSHED, " + DateInfo.sysTime(6));
}
}
