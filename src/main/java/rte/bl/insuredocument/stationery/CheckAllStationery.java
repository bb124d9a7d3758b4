/*
 * Lists stationery that needs restocking for the types named in args[3]. startSearch walks the
 * stationery master and, for each item, totals the quantity still requested (getReserved) and the
 * quantity still on order (getToBuy). It keeps the item when its balance minus the reserved total
 * is at or below its minimum. getReserved and getToBuy read the ask and buy fields, which
 * startSearch opens before its loop and closes after it.
 */
package rte.bl.insuredocument.stationery;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class CheckAllStationery implements InterfaceRpt   {

	
	String sysDate = DateInfo.sysDate();
	
	Mrecord ask, buy, askyyyy, buyyyyy; 
	
	public void makeReport(String[] args) throws Exception {

		System.out.println(" ========== GetAllStationery  ================ ");
		
		boolean remote;
		
		// Only the exact string "false" selects local mode; any other value selects remote.
		if(args[0].compareTo("false") == 0) remote = false;
		else remote = true;
		
		PublicRte.setRemote(remote);
		
		String appServer = args[1];
		System.out.println(" appserv = " + args[1]);
		
		String fileName = args[2];
		System.out.println(" filename = " + args[2]);
		
		System.out.println(" args = " + args.length);
		
			
		TempMasicFile temp = startSearch(args[3]);
		System.out.println("End startSearch process! ");
		
		//Target
		RteRpt.recToTemp(temp, fileName);
		System.out.println("write temp --> complete");
			
		RteRpt.insertReportStatus(appServer, fileName, 1);
		
		
	}
	
	public TempMasicFile startSearch(String typeG) throws Exception {

		String[] fields = {"code", "type", "detail", "minimum", "balance", "reserved", "toBuy"};
		int[] lengths = {30, 1, 200, 5, 5, 5, 5}; 
		
		ask = CFile.opens("askstationerytemp@insuredocument");
		buy = CFile.opens("tobuystationerytemp@insuredocument");
		askyyyy = CFile.openbuild("askstationery"+sysDate.substring(0,4)+"@insuredocument");
		buyyyyy = CFile.openbuild("tobuystationery"+sysDate.substring(0,4)+"@insuredocument");
		Mrecord stt = CFile.opens("stationery@insuredocument");
		TempMasicFile temp = new TempMasicFile("rptservice", fields, lengths);
		temp.keyField(false, false, new String[]{"code"});
		
		temp.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");
		
		for(boolean have = stt.first(); have; have = stt.next()) {
			
			// typeG works as a set of type characters, so "AB" accepts items of type A or type B.
			if(typeG.indexOf(stt.get("type")) >= 0) {
		
				
				temp.set("code", stt.get("code"));
				temp.set("type", stt.get("type"));
				temp.set("detail", stt.get("detail"));
				temp.set("minimum", stt.get("minimum"));
				temp.set("balance", stt.get("balance"));
				temp.set("reserved", getReserved(stt.get("code")));
				temp.set("toBuy", getToBuy(stt.get("code")));
				
				// Example: balance 10, reserved 4 and minimum 6 give 6, which is not above 6, so
				// the item is listed.
				if(M.cmps(M.subnum(stt.get("balance"), temp.get("reserved")), stt.get("minimum")) <= 0)
					temp.insert();
			}
		}//for
		
		stt.close();
		ask.close();
		buy.close();
		askyyyy.close();
		buyyyyy.close();
				
		return temp;
	}
	
	//search ask
	public String getReserved(String code) {
		String balance = "0";
		// Sums toAsk over the consecutive records whose code equals the argument; with no such
		// record it returns "0".
		boolean have = ask.great(code);
		
		while(have && code.compareTo(ask.get("code")) == 0) {
			
			balance = M.addnum(ask.get("toAsk"), balance);
			have = ask.next();
		}
		
		return balance;
	}
	
	public String getToBuy(String code) {
		
		String balance = "0";
		
		boolean have = buy.great(code);
		
		//tobuystationerytemp
		while(have && code.compareTo(buy.get("code")) == 0) {
			
			balance = M.addnum(buy.get("toBuy"), balance);
			have = buy.next();
		}
		
		//tobuystationeryyyyy
		have = buyyyyy.great(code);
		while(have && code.compareTo(buyyyyy.get("code")) == 0) {
			// Yearly rows still holding "00000000" were approved with ForApproveToBuy's 'S'
			// command and are awaiting receipt. Cancelled ("XXXXXXXX") and already received rows
			// are left out, so only outstanding orders count.
			if(buyyyyy.get("receiveDate").compareTo("00000000") == 0) {
				balance = M.addnum(buyyyyy.get("toBuy"), balance);
			}
			have = buyyyyy.next();
		}
		
		return balance;
	}
}
