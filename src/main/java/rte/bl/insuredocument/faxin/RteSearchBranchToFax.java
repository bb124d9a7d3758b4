/*
 * Lists records from a branchtofax file, chosen by a suffix and read on key 1, whose status plus
 * branch equals "N" followed by the search key. The result is a Vector of {header, referenceNo,
 * faxDate, faxUser}. Any exception returns code -1 with its message.
 */
package rte.bl.insuredocument.faxin;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchBranchToFax implements Task {

	Mrecord faxFile;
	/**
	 * Rows build up across execute calls on the same instance.
	 */
	Vector fax = new Vector();

	public RteSearchBranchToFax() {
	}
	private void openFile(String suffix) throws Exception{
		faxFile = CFile.openbuild("branchtofax" + suffix + "@insuredocument");
		faxFile.start(1);
	}

	public Result execute(Object parms) {

		try{
			String[] code = (String[])parms;
			String suffix = code[0];
			String searchKey = code[1];
			
			
			String seachCode =  "N" + searchKey;
			
			openFile(suffix);

			System.out.println("search code ==========>" +seachCode);
			// This needs an exact key match to start, so no rows are returned unless some record's
			// key equals "N" plus the search key. The loop ends at the first record whose status
			// plus branch differs.
			boolean flag = faxFile.equal(seachCode);
			while(flag){		
				String key = faxFile.get("status") + faxFile.get("branch");

				if(key.equals(seachCode)){
					String header 	 		 = faxFile.get("header");
					String referenceNo 		 = faxFile.get("referenceNo");
					String faxDate 			 = faxFile.get("faxDate");
					String faxUser = faxFile.get("faxUser");

					System.out.println("in temp ==" + header + " : " +  referenceNo + " : " + faxDate + " : " + faxUser);
					fax.addElement(new String[]{ header, referenceNo , faxDate, faxUser});
					flag = faxFile.next();
				}else {
					flag = false;
				}
			}

		}catch(Exception e) {
			System.out.println("Error Exception RteFindChequeDetail : " + e.getMessage());
			e.printStackTrace(System.out);
			return new Result(e.getMessage(), -1);
		}
		return new Result(fax,0);
	}
}
