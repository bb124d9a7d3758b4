/*
 * Moves stationery purchase requests through approval and receipt. For 'C' and 'S', execute passes
 * the approver in data[1] and the rows in data[2] to approveToBuy. approveToBuy copies the
 * matching tobuystationerytemp rows into the current year's tobuystationery file and deletes them
 * from the temp file. For 'R', execute passes the rows in data[1] to receiveToBuy, which marks
 * those yearly rows received and adds to the stationery balance.
 */
package rte.bl.insuredocument.stationery;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.MyVector;

public class ForApproveToBuy implements Task  
{
	String sysDate = DateInfo.sysDate();
	
	public ForApproveToBuy() { }
	
	public Result execute(Object pvData) {
		try {
			Object[] data = (Object[])pvData;
			
			String command = (String)data[0];
			
			// A command with any other first letter does nothing but still returns code 0. An
			// empty command throws inside the try and comes back as code -1.
			switch(command.charAt(0)) {
				case 'C':
				case 'S':
					approveToBuy((String)data[1], (MyVector)data[2], command);
					break;			

				case 'R':
					receiveToBuy((MyVector)data[1]);
					break;
			}

			return new Result("process..ok", 0);

		}
		catch(Exception e)  {
			return new Result(e.getMessage(), -1);
		}
	}

	void approveToBuy(String approvedBy, MyVector v, String command) throws Exception {
		
		Mrecord tmp = CFile.opens("tobuystationerytemp@insuredocument");

		Mrecord yyy = CFile.openbuild("tobuystationery"+sysDate.substring(0,4)+"@insuredocument");
		try {
		
		for(int m = 0, size = v.size(); m < size; m++) {
			// Each row is {code, toBuyDate}, and every temp row with that code and date is moved.
			String[] vv = (String[])v.elementAt(m);
			
			System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
			System.out.println("tkey   " + vv[0]+ "  " + vv[1]);
			System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
			boolean have = tmp.great(vv[0]);
			
			while(have && vv[0].compareTo(tmp.get("code")) == 0) {
				
				if(vv[1].compareTo(tmp.get("toBuyDate")) == 0) {
					yyy.set("code", tmp.get("code"));
					yyy.set("toBuy", tmp.get("toBuy"));
					yyy.set("userID", tmp.get("userID"));
					yyy.set("toBuyDate", tmp.get("toBuyDate"));
					yyy.set("approveDate", sysDate);
					yyy.set("approveUserID", approvedBy);
					
					// 'C' stamps the receive fields with X's, which receiveToBuy and
					// CheckAllStationery never count as pending. 'S' stamps zeros, which mark the
					// order as awaiting receipt.
					if(command.charAt(0) == 'C') {
						yyy.set("receiveDate", "XXXXXXXX");
						yyy.set("receiveUserID", "XXXXXXX");
					}else {
						yyy.set("receiveDate", "00000000");
						yyy.set("receiveUserID", "0000000");
					}
					
					// The insert comes before the delete, so a failed insert leaves that temp row
					// in place. Rows moved earlier in the same call are not put back.
					if(!yyy.insert())
						throw new Exception("insert tobuystationery"+sysDate.substring(0,4)+" error : " + yyy.lastError());
					
					tmp.delete();
				}
				
				have = tmp.next();
					
			}
			
		}
		
		} finally {
		tmp.close();
		yyy.close();
		}
		
	}

	/**
	 * vv[0] is the code, vv[1] the received quantity, vv[2] the receiving user and vv[3] the
	 * toBuyDate. The first yearly record matching code and date that is approved and not yet
	 * received ("00000000") is marked received and adds vv[1] to the balance.
	 */
	void receiveToBuy(MyVector v) throws Exception {
		
		Mrecord stt = CFile.opens("stationery@insuredocument");
		// Only the current year's file is searched, so orders approved in an earlier year are not
		// found here.
		Mrecord yyy = CFile.openbuild("tobuystationery"+sysDate.substring(0,4)+"@insuredocument");
		try {
		
		for(int m = 0, size = v.size(); m < size; m++) {
			String[] vv = (String[])v.elementAt(m);
			
			System.out.println("data[3] == " + vv[3]+ "  " + vv[1]+ "  " + vv[0]);
			boolean have = yyy.great(vv[0]);
			
			while(have && vv[0].compareTo(yyy.get("code")) == 0) {
				
				if((yyy.get("toBuyDate")).compareTo(vv[3]) == 0 && yyy.get("receiveDate").compareTo("00000000") == 0) {
					
					yyy.set("receiveDate", sysDate);
					yyy.set("receiveUserID", vv[2]);
					
					// The yearly row is updated before the balance. A failed stationery update, or
					// a code missing from the master, therefore leaves the order marked received
					// without adding to the balance.
					if(!yyy.update()) throw new Exception("update tobuystationery"+sysDate.substring(0,4)+" error : " + yyy.lastError());
					
					if(stt.equal(vv[0])) {
						
						stt.set("balance", M.addnum(stt.get("balance"), vv[1], 0));
						
						if(!stt.update()) throw new Exception("update stationery error : " + stt.lastError());
					}
					break;
				}
				have = yyy.next();
					
			}
			
		}
		
		} finally {
		stt.close();
		yyy.close();
		}
	}
	
	
}
