/*
 * Moves chg rows to a new box. Each String[] in the Vector is {year, from, printDate, hcode,
 * policyNo, curBox}. The two-digit year picks one of five year files opened in execute. The row is
 * found by its full key and gets the new curBox and putOnDate. A row that is not found throws,
 * which returns "ERROR RTE :" with -1. Rows updated before that keep their changes.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSaveMoveBoxChg implements Task{
	Vector data;
	/**
	 * These fields are shared between execute and updateNewBox. chgFile points at whichever year
	 * file setChgBox chose last.
	 */
	Mrecord chgFile, chg52,chg53,chg54,chg55,chg56;
	public Result execute(Object parameter) {
		try {
			data = (Vector)parameter;
			chg52 = CFile.opens("chg2552@warehouse");
			chg53 = CFile.opens("chg2553@warehouse");
			chg54 = CFile.opens("chg2554@warehouse");
			chg55 = CFile.opens("chg2555@warehouse");
			chg56 = CFile.opens("chg2556@warehouse");
			updateNewBox();
			return new Result("",0);
		}catch(Exception e) {
			return new Result("ERROR RTE : " + e.getMessage(), -1);	
		}
	}
	
	void updateNewBox() throws Exception {
		for(int i=0;i<data.size();i++){
			String[] ar = (String[])data.elementAt(i);
			String year = ar[0]; String from = ar[1]; String printDate = ar[2];
			String hcode = ar[3]; String policyNo = ar[4]; String curBox = ar[5];

			// setChgBox must run before the lookup. A year outside 52 to 56 leaves chgFile null,
			// so equal then throws a NullPointerException.
			setChgBox(year);
			from = setFrom(from);
			System.out.println(" key to update : " + from + printDate + hcode + policyNo);
			if(chgFile.equal(from + printDate + hcode + policyNo)){
				System.out.println("U Got It !!!!" + policyNo);
				chgFile.set("curBox",curBox);
				chgFile.set("putOnDate", DateInfo.sysDate());
				chgFile.update();
			} else {System.out.println("Booooooooooh U Wrong!!!");throw new Exception("Don't find data : " + from + printDate +hcode+policyNo+ " in year : " + year);}
		}
	}
	
	String setFrom(String from) {
		// For example, "A" becomes "A   ", which matches the four-character from at the start of
		// the key.
		while(from.length()<4){
			from = from + " ";
		}
		return from;
	}
	
	void setChgBox(String year) throws Exception{
		year=year.trim();
		System.out.println(" YEAR : " + year);
		if(year.equals("52")){
			chgFile = chg52;
		} else if(year.equals("53")){
			chgFile = chg53;
		} else if(year.equals("54")){
			chgFile = chg54;
		} else if(year.equals("55")){
			chgFile = chg55;
		} else if(year.equals("56")){
			chgFile = chg56;
		} else {
			chgFile = null;
		}
	}
}
