/*
 * Reads every row of branchfaxno in file order and returns the branch and fax-number pairs as a
 * Vector of two-element String arrays with code 0.
 */
package rte.bl.insuredocument.faxin;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

public class RteDataBranchFaxIn implements Task{
	
	/**
	 * Opened when the instance is built, so execute depends on that open having worked.
	 */
	Mrecord faxFile = Masic.opens("branchfaxno@insuredocument");
	/**
	 * An instance field that is never cleared, so a second execute on the same object adds every
	 * pair again after the first set.
	 */
	Vector fax = new Vector();
	
	public Result execute(Object pInput){
				
				try{

					boolean check = faxFile.first();
					while(check){
					System.out.println("branch in file === "+faxFile.get("branch"));
					System.out.println("faxNo in file === "+faxFile.get("faxNo"));
						String b = faxFile.get("branch");
						String f = faxFile.get("faxNo");
						
						fax.addElement(new String []{b , f});
						System.out.println("faxNo in file ===3 " + fax.size());
						check = faxFile.next();			 
					}
				
							
					return new Result(fax,0);
				}catch(Exception e){
					System.out.println("Error Exception RteFindChequeDetail : " + e.getMessage());
					e.printStackTrace(System.out);
					return new Result(e.getMessage(),-1);
				}
			 		
	}
}
