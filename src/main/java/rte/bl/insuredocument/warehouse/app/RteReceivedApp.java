/*
 * Handles a task that updates the warehouse list of not-yet-received applications. The parameter
 * is an Object[] whose first element is a Vector of {policyNo, remark} String arrays and whose
 * second is a Vector of received policy numbers. Remarks are written first onto the
 * unreceive@warehouse record keyed by policyNo plus "APP". Each received policy then has its
 * matching app-file records reset and its unreceive record deleted.
 */
package rte.bl.insuredocument.warehouse.app;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteReceivedApp implements Task{

	/**
	 * Result codes: -1 for a parameter that is not an Object[], 0 carrying Boolean true on
	 * success, and 2 carrying the exception message for any failure, including a bad cast of
	 * either Vector.
	 */
	public Result execute(Object param) {
		if(!(param instanceof Object[]))
		{
			return new Result("Invalid Parameter  :  Object []",-1);
		}
		
		try {
			
			
			System.out.println("  ============= RteReceivedApp  =============== ");
			
			Object[] o = (Object []) param;
			
			Vector vRemark = (Vector) o[0];
			Vector vReceive = (Vector) o[1];
			
			System.out.println(" vRemark.size() = "+vRemark.size()+" vReceive.size() ="+vReceive.size());
			
			return new Result(new Boolean(updateUnReceiveFile(vRemark, vReceive)),0);
		} catch (Exception e) {
			return new Result(e.getMessage(),2);
		}
		
	}
	
	/**
	 * Remarks run before receipts, so a policy in both vectors gets its remark written and then
	 * has its record deleted.
	 */
	public boolean updateUnReceiveFile(Vector vRemark,Vector vReceive) throws Exception{
		//----- update remarks
		for(int i=0;i<vRemark.size();i++) 
		{
			String ar[] = (String[])vRemark.elementAt(i);
			System.out.println(" -- >> ar[0] = "+ar[0]+" ar[1] = "+ar[1]);
			updateUnReceiveFile(ar[0],ar[1]);		
		}
		
		//----- clear received policies
		for(int i=0;i<vReceive.size();i++) 
		{
			String policyNo= (String)vReceive.elementAt(i);
			System.out.println(" --- >>  policyNo = "+policyNo);
			clearUnReceive(policyNo);
		}
		
		return true;
	}
	
	public void updateUnReceiveFile(String policyNo,String remark) throws Exception{
		//----- UPDATE remark
		Mrecord unrc_file = CFile.opens("unreceive@warehouse");
		
		// Unreceive records for applications are keyed by policy number with "APP" appended; a
		// policy with no such record is left alone.
		policyNo = policyNo + "APP";
		
		if (unrc_file.equal(policyNo)) {
			unrc_file.set("remark", remark);
			unrc_file.update();
		}
		unrc_file.close();
	}
	
	public void clearUnReceive(String policyNo) throws Exception {

		boolean fde = true;
		
		Mrecord unrc_file = CFile.opens("unreceive@warehouse");
		// The record is deleted only after updateStatusApp returns, and that method always returns
		// true, so any found record is deleted; fde stays true when none is found.
		if (unrc_file.equal(policyNo + "APP")) {
			if (updateStatusApp(policyNo, unrc_file.get("periodic")))
				fde = unrc_file.delete();
		}
		System.out.println(" fde = "+fde);

	}
	
	public boolean updateStatusApp(String policyNo,String periodic) throws Exception{
		// The app file is chosen by the first four characters of the record's periodic; a periodic
		// shorter than four characters makes substring throw.
		Mrecord app11 = CFile.opens("app" + periodic.substring(0, 4) + "@warehouse");
		app11.start(4);
		boolean fd = true;

		fd = app11.equal(policyNo);
		// Walks every key-4 record with this policy number, and among them clears status and
		// stamps the system date only where the periodic matches and the status is "-".
		while (fd && policyNo.compareTo(app11.get("policyNo")) == 0) {
			if (periodic.compareTo(app11.get("periodic")) == 0) {
				if (app11.get("status").compareTo("-") == 0) {
					app11.set("status", "");
					app11.set("statusDate", DateInfo.sysDate());
					app11.update();
				}
			}
			fd = app11.next();
		}

		return true;
	}




}
