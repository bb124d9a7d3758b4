/*
 * Marks received temporary receipts by clearing their status in a warehouse trp table. execute
 * takes a Vector of String rows {dt, policyNo, tempRpNo, statusRp, tableNo} and a user id, and
 * runs updateTRP on each row. It returns a Boolean that is true only when every row succeeded.
 * Exceptions give code 2, and a non-array parameter gives code -1.
 */
package rte.bl.insuredocument.warehouse.trp;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteTRPReceived implements Task {
	public Result execute(Object obj) {
		if (!(obj instanceof Object[])) {
            return new Result( "Invalid Parameter : Object [] ", -1);
        }
        try {
        	System.out.println ("  ============= "  + "/c/rte/bl/insuredocument/warehouse/trp/RteTRPReceived" + " =============== ");
        	Object [] arObj = (Object[])obj;
        	Vector vrp = (Vector)arObj[0];
        	String userID = arObj[1].toString();
        	System.out.println (" vrp.size() = " + vrp.size());
        	boolean isok = false;
        	for (int i=0;i < vrp.size();i++) {
        		// Each element must be a String array with at least five entries. Otherwise the
        		// cast or the index throws and the result is code 2.
        		String [] ar = (String[])vrp.elementAt(i);
        		// isok is false when any row fails. An empty Vector gives false.
        		isok = updateTRP(ar[0].toString(),ar[1].toString(),ar[2].toString(),ar[3].toString(),ar[4].toString()) && (i == 0 || isok);
        	}
        	System.out.println (" isok :" + isok);
			return new Result(new Boolean(isok),0);
        }
        catch (Exception e) {
        	return new Result(e.getMessage(),2);
        }
	}
	
	/**
	 * The first four characters of tableNo pick the file, for example "ABCD12" opens
	 * "trpABCD@warehouse". Every record under tempRpNo whose policyNo and statusRp both match gets
	 * an empty status and today's statusDate. The returned value is the result of the last such
	 * update, and it is false when no record matches.
	 */
	public boolean updateTRP(String dt,String policyNo,String tempRpNo,String statusRp, String tableNo) throws Exception {
		System.out.println (" tempRpNo : " + tempRpNo + " " + policyNo + " " + statusRp);
		boolean isok = false;
		Mrecord bf = CFile.opens("trp" + tableNo.substring(0,4) +  "@warehouse");
		// Key 6 orders records by tempRpNo, so the loop stays within one temporary receipt number.
		bf.start(6);
		boolean isfind = bf.equal(tempRpNo);
		System.out.println (" found :" + isfind  + " tmpRpNo : " + bf.get("tempRpNo") + " " + bf.get("policyNo") + " " + bf.get("statusRp"));
		while (isfind && tempRpNo.compareTo(bf.get("tempRpNo"))==0) {
			if (policyNo.compareTo(bf.get("policyNo")) == 0 && statusRp.compareTo(bf.get("statusRp")) == 0) {
				bf.set("status", "");
				bf.set("statusDate", DateInfo.sysDate());
				isok = bf.update();
			}
			isfind = bf.next();
		}
		System.out.println (" tempRpNo :" + tempRpNo + " = " + isok);
		return isok;
	}
	
}
