/*
 * Handles a three-string command to undo an app borrow. For "DEL", it clears the status of app
 * records with status "1" that match the policy and date. It then deletes the policy's borrow
 * records with job APP and fRemark "1", together with the policy's APP remark records. Any other
 * command returns false.
 */
package rte.bl.insuredocument.warehouse.app;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteBorrowAPP extends Mrte {

	public RteBorrowAPP() {
	}

	public boolean paramOK (Object param) {
		System.out.println(" -- >> R> 1 ");
		return  CheckParam.checkStringArray (param,3);
	}

    public Object result (Object param) throws Exception {
    	boolean ret = false;
    	System.out.println(" -- >> R> 1 ");
		String[] str = (String []) param;
		System.out.println(" -- >> R> 2 ");
		if(str[0].compareTo("DEL") == 0) {
			// str[1] is the policy number and str[2] is the date, whose first four characters
			// choose the app file's year.
			ret = borrowDelete(str[1], str[2]);
    	}

        return new Boolean(ret);
    }

    private boolean borrowDelete(String policyNo, String sysDate) throws Exception{

	System.out.println(" policyNo = "+ policyNo + " submitDate = " + sysDate);
	Mrecord app = CFile.opens("app"+sysDate.substring(0,4)+"@warehouse");
	app.start(4);
	boolean isfind = app.equal(policyNo);

	while(isfind && policyNo.compareTo(app.get("policyNo")) == 0) {
		if(sysDate.compareTo(app.get("sysDate")) == 0 && app.get("status").trim().compareTo("1") == 0) {
			app.set("status", "");
			app.set("statusDate", DateInfo.sysDate());
			// A failed update returns false at once; updates already made stay in place.
			if (!app.update())
				return false;
		}
		isfind = app.next();
    }

	System.out.println(" ---- >>> 1 ");
	boolean del = true;
	Mrecord borr = CFile.opens("borrow@warehouse");
	Mrecord remm = CFile.opens("remark@warehouse");
	isfind = borr.equalGreat(policyNo);
	while(isfind && policyNo.compareTo(borr.get("policyNo")) == 0) {
		if("APP".compareTo(borr.get("jobCode")) == 0 && borr.get("fRemark").trim().compareTo("1") == 0) {
			isfind = remm.equalGreat(policyNo);
			while(isfind && policyNo.compareTo(remm.get("policyNo")) == 0) {
				if("APP".compareTo(remm.get("jobCode")) == 0) {
					del = remm.delete();
				}
				isfind = remm.next();
			}
		// A borrow record is deleted only when del is true. del holds the result of the last
		// remark deletion and stays true if no APP remark was found.
		if(del) {borr.delete();}}
		isfind = borr.next();
	}
	return true;
	}
}
