/*
 * Copies alreadyCheck flags from a temporary file into the monthly "ptrp" file of each open
 * branch. The temporary file fileName is opened with the layout of sBranch's ptrp file. Branches
 * from sBranch to eBranch in "brafile@commontable" with opened "Y" are then visited, and each
 * one's file is placed in the shared field ptr before updateCheck runs. Success returns an empty
 * string with code 0, and any exception returns code 2. A parameter that is not a String array
 * returns code -1.
 */
package rte.bl.insuredocument.warehouse.trp;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteUpdatePTrp implements Task {
	Mrecord tmp,ptr;
	Mrecord brafile;	
	
	public Result execute (Object obj) {
		System.out.println(" IN Update Ptrp");
		if ( !(obj instanceof String[]) ) {
			return new Result( "Invalid Parameter  : String [] {fileName, sBranch, eBranch, yyyymm}",-1);
		}
		
		String [] args = (String []) obj;
		String fileName 	= args[0];
		String sBranch		= args [1];
		String eBranch 		= args [2];
		String yyyymm		= args [3]; 
		String branch		= sBranch;
		tmp = null;
		brafile = null;
		try {
			// sBranch's ptrp file must exist even when that branch is not open, because its layout
			// defines how the temporary file is read.
			ptr = CFile.opens("ptrp" + yyyymm + branch + "@insuredocument");
			try {
				tmp = Masic.opent(fileName,ptr.layout());
			} finally {
				ptr.close();
			}
			brafile     = CFile.opens("brafile@commontable");
			boolean isfound = brafile.equalGreat(sBranch);
			while(isfound){
				branch = brafile.get("branch");
				// Branches that eBranch compares below end the walk, so eBranch itself is
				// included.
				if(M.cmps(eBranch,branch) < 0) break;
					
				if (brafile.get("opened").equals("Y")){
					ptr = CFile.opens("ptrp" + yyyymm + branch + "@insuredocument");
					try {
						updateCheck();
					} finally {
						ptr.close();
					}
				}	
				isfound = brafile.next();
			}
			System.out.println("Update P status Complete!!!!");
		}
		catch (Exception e) {
			return new Result(e.getMessage(),2);
		}
		finally {
			CFile.close(tmp, brafile);
		}
		
		return new Result("",0);
	}
	
	/**
	 * Rescans the whole temporary file for each branch. Rows whose alreadyCheck does not start
	 * with '0' are copied onto the ptr record with the same rpNo, and rows with no such record are
	 * skipped.
	 */
	void updateCheck() throws Exception{		
		boolean found = tmp.first();
		while (found){
			if (tmp.get("alreadyCheck").charAt(0)!='0'){
				System.out.println(" In update Ptrp , rpNo : "+tmp.get("rpNo")+", already : "+tmp.get("alreadyCheck"));
				if(ptr.equal(tmp.get("rpNo"))){
					System.out.println("rpNo update : "+tmp.get("rpNo"));
					ptr.set("alreadyCheck",tmp.get("alreadyCheck"));
					// A failed update stops the run, and execute reports code 2.
					if (!ptr.update())
						throw new Exception("Update ptrp failed, rpNo : " + tmp.get("rpNo"));
				}
			}
			found=tmp.next();
		}
	}
}
