/*
 * Replaces the whole contents of branchfaxno with the branch and fax-number pairs passed in. It
 * first deletes the existing rows and then inserts each pair. Code 0 means every insert worked,
 * and -1 lists the branches that failed or carries an exception message.
 */
package rte.bl.insuredocument.faxin;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

public class RteInsertBranchFaxIn implements Task {

	Mrecord faxFile = Masic.opens("branchfaxno@insuredocument");

	
	
	public Result execute(Object pInput) {
			
			try {
				// Each element has to be a String array whose first two entries are the branch and
				// the fax number.
				Vector data = (Vector)pInput;
				
				// Walks the file from the first row and deletes as it goes, so that the new list
				// does not merge with the old one.
				boolean check = faxFile.first();
				while(check){
					faxFile.delete();
						 			
					check = faxFile.next();
				}		
				
				String failed = "";
				for(int i=0;i<data.size();i++){
					String[] element = (String [])data.elementAt(i);
					
					String b = element[0];
					String fax = element[1];
					
					faxFile.set("branch" , b);
					faxFile.set("faxNo" , fax);
					
					 // A row whose insert fails gives result code -1; the other rows are still inserted.
					 if(faxFile.insert()) System.out.println(M.stou("Insert Data Success !!!!")); 
					 else failed += " " + b;
				}
				
				// The failed branches are joined with spaces, so failures for branches "0012" and
				// "0015" give "… for branch 0012 0015".
				if(failed.length() > 0) return new Result("Insert branchfaxno failed for branch" + failed, -1);
				return new Result("",0);
			}catch(Exception e){
				System.out.println("Error Exception RteFindChequeDetail : " + e.getMessage());
				e.printStackTrace(System.out);
				return new Result(e.getMessage(),-1);
			}
	}
		
		
}
