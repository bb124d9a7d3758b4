/*
 * Copies policy data from checked entries into receipt detail records, branch by branch. execute
 * walks "brafile@commontable" from sBranch to eBranch, and for each branch marked opened "Y" it
 * opens that branch's "ptrp" period file into the shared field check. It then runs updatedataP,
 * which updates "receiptdetail@insuredocument" through the shared field trpdetail. Each detail
 * record updated increments cupdate, and the count is returned as a string with code 0. Any
 * exception returns code 1 with its message.
 */
package rte.bl.insuredocument.warehouse.trp;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteUpdateDataStatusP implements Task {
	String sBranch;
	String eBranch;
	String period;
	Mrecord check,trpdetail;
	Mrecord brafile;
	String branch;
	/**
	 * cupdate is never reset in execute, so running execute again on the same instance continues
	 * the earlier count.
	 */
	int cupdate = 0;
	public Result execute (Object obj) {
		
		try {
			System.out.println ("----------------RteUpdateDataStatusP----------------");
			String [] args = (String [])obj;
			sBranch 	= args [0];
			eBranch 	= args [1];
			period 		= args [2];
			branch    	= sBranch;
			
			brafile     	= CFile.opens("brafile@commontable");
			trpdetail 	= CFile.opens("receiptdetail@insuredocument");	
			boolean isfound = brafile.equalGreat(sBranch);
			while(isfound){
				branch = brafile.get("branch");
				// The walk stops at the first branch that eBranch compares below, so eBranch is
				// inclusive.
				if(M.cmps(eBranch,branch) < 0) break;
					
				if (brafile.get("opened").equals("Y")){
					// An exception here or in updatedataP ends the run and keeps the updates
					// already written.
					check = CFile.opens("ptrp" + period + branch + "@insuredocument");
					try {
						updatedataP(branch);
					} finally {
						check.close();
					}
				}	
				isfound = brafile.next();
			
			}
		}
		catch (Exception e) {
			return new Result(e.getMessage(),1);
		}
		finally {
			CFile.close(trpdetail, brafile);
		}
		return new Result(M.itoc(cupdate),0);
	}
	
	/**
	 * Requires check and trpdetail to be open. Only entries whose alreadyCheck starts with '1' are
	 * copied, and an empty alreadyCheck throws.
	 */
	public void updatedataP(String submitBranch) throws Exception{
		boolean isok;
		boolean found=check.first(); 
		while(found){
				System.out.println("rpo============="+check.get("rpNo")+"              "+check.get("alreadyCheck"));
				if (check.get("alreadyCheck").charAt(0)=='1'){	
					isok=false;
					// Every detail record whose receiptNo equals the entry's rpNo receives its
					// policyNo, its premium, its policyDate as statusDate, and the submitting
					// branch.
					for(boolean chk = trpdetail.equal(check.get("rpNo"));chk && trpdetail.get("receiptNo").compareTo(check.get("rpNo"))==0;chk = trpdetail.next()){
						trpdetail.set("policyNo",check.get("policyNo"));
					 	trpdetail.set("premium",check.get("premium"));
						trpdetail.set("statusDate",check.get("policyDate"));
						trpdetail.set("submitBranch",submitBranch);
						trpdetail.update();
						cupdate++;
						isok=true;
					}
					// An entry that is marked checked but has no detail record throws with a
					// message ending in its rpNo. That ends the whole run with code 1.
					if (!isok)throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7  ")+ check.get("rpNo"));
				}
			found=check.next();
		}
	}	
}
