/*
 * Lists the tempfaxin rows received in the current year, each with the branch whose registered fax
 * number matches the sender. A sender that branchfaxno does not know gets "xxx". The rows come
 * back as a Vector of four-element String arrays with code 0.
 */
package rte.bl.insuredocument.faxin;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.support.DateInfo;

public class RteGetAllReference implements Task {

	
	Mrecord tempFile = Masic.opens("tempfaxin@insuredocument");
	Mrecord branchFile = Masic.opens("branchfaxno@insuredocument");
	/**
	 * Accumulates across calls because it is never reset, so running execute twice on one instance
	 * repeats the rows.
	 */
	Vector temp = new Vector();
	/**
	 * The year is fixed when the object is built, so a long-lived instance keeps filtering on that
	 * year.
	 */
	String year = DateInfo.sysDate().substring(0,4);
	
	public RteGetAllReference(){
		// Both files have to be on key 1 before execute, so that branchFile.equal(from) looks up
		// by fax number.
		tempFile.start(1);
		branchFile.start(1);
	}
	
	public Result execute(Object pInput) {
			
			try {
				String key = "";
				String noBranch = "xxx";
				String yMove = "";
				String refe = "00000000";
				String file = "";
				String page = "";
				
				boolean check = tempFile.first();
				while(check){							
					String from = tempFile.get("fromFaxNo");
					// When the lookup misses, yMove falls back to "xxx" so that unknown senders
					// still appear in the list.
					if(branchFile.equal(from)) yMove = branchFile.get("branch");
					else yMove = noBranch;	
					
					//keep only faxes received in the current year
					String y = tempFile.get("receiveDate").substring(0,4);
					// Compares the first four characters of receiveDate with the construction-time
					// year, so a row from another year is skipped.
					if(year.equals(y)){
						
						file = tempFile.get("fileName");
						page = tempFile.get("pageCount");
						refe = tempFile.get("receiveDate");
						
						// Each element is {branch, fileName, pageCount, receiveDate}.
						temp.addElement(new String [] {yMove , file , page, refe});
					}
					
					check = tempFile.next();
								 
				}
								
			return new Result(temp,0);
			}catch(Exception e){
				System.out.println("Error Exception RteFindChequeDetail : " + e.getMessage());
				e.printStackTrace(System.out);
				return new Result(e.getMessage(),-1);
			}	
			
		
	}
	
	
	
}
