/*
 * For one branch, gathers its registered fax numbers from branchfaxno and adds one fixed extra
 * pair with fax number "000000000". It then scans all of tempfaxin and returns the current-year
 * rows whose sender matches any of those numbers. Each result is a seven-element String array in a
 * Vector with code 0.
 */
package rte.bl.insuredocument.faxin;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.support.DateInfo;

public class RteMatchPictureFaxIn implements Task {


	/**
	 * Used on its default key, where equal(pBranch) has to position on the first row of the
	 * requested branch.
	 */
	Mrecord branchFile = Masic.opens("branchfaxno@insuredocument");
	Mrecord tempFile = Masic.opens("tempfaxin@insuredocument");
	
	
	/**
	 * Both vectors are instance fields that are never cleared, so a reused instance returns
	 * earlier results as well.
	 */
	Vector file = new Vector();
	Vector bFile = new Vector();
	
	String year = DateInfo.sysDate().substring(0,4);
	
	public RteMatchPictureFaxIn(){};
	
	public Result execute(Object pinput) {
			
			try {
				String[] input = (String[])pinput;
				// Only the first four characters of the branch are used, after trimming. Input
				// shorter than four characters throws and gives -1.
				String pBranch = input[0].substring(0,4).trim(); 
				System.out.println("branch search = " + pBranch);
				String key = "";
				String noBranch = "xxx";
				String yMove = "";
				String fName = "";
				String refe = "00000000";
				String page = "";
				String time = "";
				String toFaxNo = "";
				
				boolean check = branchFile.equal(pBranch); 	   
				// Collects the consecutive rows with this branch. If the branch has none, only the
				// fixed extra pair is left in bFile.
				while(check &&(branchFile.get("branch").equals(pBranch))){  
					bFile.addElement(new String [] {branchFile.get("branch") , branchFile.get("faxNo")});
					check = branchFile.next();	 			
					 		 				
				}
				// A fixed label paired with fax number "000000000", so tempfaxin rows from that
				// number are matched as well.
				bFile.addElement(new String [] {M.stou("\u00e4\u00c1\u00e8\u00c3\u00d0\u00ba\u00d8") , "000000000"});
					
				System.out.println("bFile size  ============= " + bFile.size());				
				check = tempFile.first();
				while(check){
					// Each tempfaxin row is checked against every pair, so a fax number listed
					// twice adds the same row twice.
					for(int j=0;j<bFile.size();j++){
						String[] el = (String[])bFile.elementAt(j);
					if(tempFile.get("fromFaxNo").equals(el[1])){
						
						//keep only faxes received in the current year
						String y = tempFile.get("receiveDate").substring(0,4);
						if(year.equals(y)){							
							yMove    = el[0];
							fName 	 = tempFile.get("fileName");
							refe  	 = tempFile.get("receiveDate");
							page 	 = tempFile.get("pageCount");
							time	 = tempFile.get("receiveTime");
							toFaxNo  = tempFile.get("faxNo");
							// Each element is {branch, fileName, receiveDate, pageCount,
							// receiveTime, sender fax number, faxNo}.
							file.addElement(new String [] {yMove , fName , refe, page , time , el[1] , toFaxNo});
						}
											
					}
				}
					 check = tempFile.next();
								 
				}
				
				for(int j=0;j<bFile.size();j++){
						String[] el = (String[])bFile.elementAt(j);
						System.out.println("branch in return data : "+el[0]);
				}
								
			return new Result(file,0);
			}catch(Exception e){
				System.out.println("Error Exception RteFindChequeDetail : " + e.getMessage());
				e.printStackTrace(System.out);
				return new Result(e.getMessage(),-1);
			}	
			
		
	}
}
