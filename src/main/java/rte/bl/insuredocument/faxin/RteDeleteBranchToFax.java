/*
 * Deletes one entry from the given year's branchtofax file, chosen by status N, header, branch and
 * reference number. A missing entry still gives code 0, while a failed delete gives -1 with its
 * message.
 */
package rte.bl.insuredocument.faxin;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.TextUtility;

public class RteDeleteBranchToFax implements Task {

	Mrecord faxFile;
	
	private void openFile(String pYear)throws Exception{
		faxFile = CFile.openbuild("branchtofax"+pYear+"@insuredocument");
	}
	
	public Result execute(Object pInput) {
				
		try {
			
				String[] inputs = (String[])pInput;
				// The input is a String array of year, header, branch and reference number, and
				// the year picks which branchtofax file is opened.
				openFile(inputs[0]);
				String header = inputs[1];
				String branch = inputs[2]; 
				branch = TextUtility.fillString(branch,4,false);
				String faxNo = inputs[3];
				faxNo = TextUtility.fillString(faxNo,30,false);
				
				// The branch is fitted to 4 characters and the reference to 30, matching the
				// fixed-width key. With the leading "N" only entries still marked not received can
				// be found.
				String srchCode = "N"+header+branch+faxNo;
				System.out.println("search code =========" + srchCode);
				System.out.println("boolean check =========" + faxFile.equal(srchCode));
				// When no entry matches the key, nothing is deleted and the result still reports
				// success.
				if(faxFile.equal(srchCode)){
					if(faxFile.delete()) System.out.println("delete success!!!");
					else throw new Exception ("DELETE FAIL !!!");
					
				}				
				
				return new Result("",0);
			}catch(Exception e){
				System.out.println("Error Exception RteFindChequeDetail : " + e.getMessage());
				e.printStackTrace(System.out);
				return new Result(e.getMessage(),-1);
			}
	}
}
