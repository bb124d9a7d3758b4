/*
 * Serves two commands on the current receipt-control file, picked by obj[0]. SEARCH returns a
 * receipt's policy, premium, branch, status and status date. UPDATE rewrites those fields and
 * appends a numbered entry to an edit log. An unknown command returns an empty result with code 0,
 * and any exception returns its message with code 1.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteEditReceiptRpNo implements Task 
{
	public manit.rte.Result execute (Object pinput){
		try {
				Object [] obj = (Object[])pinput;
				String task = (String)obj[0];
				if (task.equals("SEARCH")) {
					System.out.println("**-----------------Rte---------SEARCH**");
					return new Result(searchRpNo((String)obj[1]), 0);//obj[1] --- rpNo			
				} else if (task.equals("UPDATE")) {
					System.out.println("**-----------------Rte---------UPDATE**");
					// UPDATE expects, in order, rpNo, branch, status, statusDate, message, user
					// and policyNo.
					updateRpNo((String)obj[1],(String)obj[2],(String)obj[3],(String)obj[4],(String)obj[5],(String)obj[6],(String)obj[7]);
				}
				
				
			}
			catch (Exception e)
			{
				return new Result (e.getMessage(), 1);
			}
		
		return new Result("", 0);
	}//end execute
	Vector searchRpNo(String rpNo) throws Exception {
		Vector v = new Vector();
		Mrecord mrec = null;
		try{
			mrec = CFile.opens("trpctrl@receipt");
			System.out.println("**----------------------------rte search :"+rpNo);
			// A missing receipt number ends the search with an exception, which execute turns into
			// a code 1 result.
			if (!mrec.equal(rpNo))
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
			
			String fields[] = new String[5];
			fields[0] = mrec.get("policyNo");
			fields[1] = mrec.get("premium");
			fields[2] = mrec.get("branch");
			fields[3] = mrec.get("currentStatus");
			fields[4] = mrec.get("statusDate");
			v.add(fields);
		 	return v;
		 }catch (Exception e){
		 	throw new Exception(e.getMessage());
		 } finally {
		 	CFile.close(mrec);
		 }
	}
	/**
	 * The control record is updated only if it exists, but the log entry is written either way.
	 */
	void updateRpNo(String rpNo, String branch, String status, String statusDate, String message, String user, String policyNo) throws Exception{
		Mrecord mrec = null;
		Mrecord mrec1 = null;
		try {
			mrec = CFile.opens("trpctrl@receipt");
			mrec1 = CFile.openbuild("edittrpctrl@receipt");
			System.out.println("**----------------------------rte save :"+rpNo);
			if (mrec.equal(rpNo)) {
				mrec.set("branch", branch);
				mrec.set("statusDate",statusDate);
				mrec.set("currentStatus",status);
				mrec.set("policyNo",policyNo);
				if (!mrec.update()) 
					throw new Exception(M.stou("trp:update")+mrec.lastError());
			}
			
			// An empty log file gets sequence "01" directly, without a search.
			if (mrec1.fileSize() == 0) {
				mrec1.set("rpNo",rpNo);
				mrec1.set("seq","01");
				mrec1.set("message",message);
				mrec1.set("editDate",date);
				mrec1.set("userID",user);
				if (!mrec1.insert()) 
					throw new Exception(M.stou("edittrp:insert")+mrec1.lastError()); 
				
			} else if ( mrec1.equalLess(rpNo+"99") &&  (rpNo.equals(mrec1.get("rpNo"))) ) {
				mrec1.set("rpNo",rpNo);
				String seq = mrec1.get("seq");
				mrec1.set("seq",M.setlen(M.addnum(seq,"1"),2));
				mrec1.set("message",message);
				mrec1.set("editDate",this.date);
				mrec1.set("userID",user);
				if (!mrec1.insert()) 
					throw new Exception(M.stou("edittrp:insert")+mrec1.lastError()); 
			} else {
				// No earlier entry for this receipt, so its log starts at sequence "01".
				mrec1.set("rpNo",rpNo);
				mrec1.set("seq","01");
				mrec1.set("message",message);
				mrec1.set("editDate",date);
				mrec1.set("userID",user);
				if (!mrec1.insert()) 
					throw new Exception(M.stou("edittrp:insert")+mrec1.lastError()); 
			}
		} catch(Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			CFile.close(mrec1, mrec);
		}		
	}
	/**
	 * Taken once when the task object is created, so every log entry made by this instance carries
	 * that date.
	 */
	String date = DateInfo.sysDate();	
}
