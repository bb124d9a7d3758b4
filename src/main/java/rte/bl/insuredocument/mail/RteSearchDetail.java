/*
 * Looks up one insured person by ID number in two insuredocument files and returns their warning
 * record plus the policy rows filed under that ID. execute checks the argument and wraps the
 * two-element array from searchDetail in a Result: status 0 on success, and -1 with a message on a
 * bad argument or any exception. main calls searchDetail directly with the first command-line
 * argument and prints what it finds.
 */
package rte.bl.insuredocument.mail;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchDetail implements Task{

	Object[] data;
	String idNo;
	
	public RteSearchDetail() {}
 
	/**
	 * Only a String argument is accepted; anything else, including null, returns status -1 without
	 * opening any file.
	 */
	public Result execute(Object arg0) {
		
		try{	
			System.out.println("  ============= RteSearchDetail =============== ");
				
			if(arg0 instanceof String)
				idNo = (String)arg0;
			else
				return new Result("Invalid Parameter  : String ", -1);		
			data = searchDetail(idNo);
			return new Result(  data, 0 );	
		}
		catch(Exception e){
			return new Result(  e.getMessage(), -1 );	
		}
	}
	
	/**
	 * Returns {warnPolDetail, allPolDetail}. The first holds at most one String[8] (ID, name
	 * parts, register date, email, phone, rightReward). The second holds one String[4] per policy
	 * (number, status, paperless date, cancel date).
	 */
	public Object[] searchDetail(String idNo) throws Exception{
		
		Vector allPolDetail = new Vector();
		Vector warnPolDetail = new Vector();
		Mrecord iserviceWarnDetail  = CFile.opens("iservicewarn@insuredocument");
		Mrecord iserviceDetailDetail = CFile.opens("iservicedetail@insuredocument");	
		// Policies are collected only when a warning record exists for the ID; otherwise both
		// vectors come back empty.
		if(iserviceWarnDetail.equal(idNo)){
			warnPolDetail.add(new String[]{	
													iserviceWarnDetail.get("idNo"),
													iserviceWarnDetail.get("preName"),
													iserviceWarnDetail.get("firstName"),
													iserviceWarnDetail.get("lastName"),
													iserviceWarnDetail.get("registerDate"),
													iserviceWarnDetail.get("email"),
													iserviceWarnDetail.get("phone"),													
													iserviceWarnDetail.get("rightReward")}); 		
						
			
			boolean got = false;
			got = iserviceDetailDetail.equalGreat(idNo);
			// Reads forward from the record equalGreat lands on and stops at the first record
			// whose idNo differs, or when next returns false.
			while(got && iserviceDetailDetail.get("idNo").equals(idNo)){
				allPolDetail.add(new String[]{iserviceDetailDetail.get("policyNo"),
										  iserviceDetailDetail.get("policyStatus1"),
										  iserviceDetailDetail.get("paperlessDate"),	
										  iserviceDetailDetail.get("cancelPaperlessDate")});	
										  									
				got  = iserviceDetailDetail.next();
			}					
		}	
			
			return new Object[]{warnPolDetail,allPolDetail};
	}



	public static void main(String[] args){
		try{
			
						
			Object[] obj = new RteSearchDetail().searchDetail(args[0]);
			Vector tbl =(Vector)obj[0];
			Vector detail = (Vector)obj[1];
			
			System.out.println("size >>> "+tbl.size()+"  "+detail.size());
			
			// An ID with no warning record is reported as "No Data" through the catch block.
			if(tbl.size()==0)
				throw new Exception("No Data");
			for(int i=0;i<tbl.size();i++)
				{
				String[] ss = (String[])tbl.elementAt(i);
				System.out.println(ss[0]+" "+ss[1]+" "+ss[2]+" "+ss[3]+" "+ss[4]+" "+ss[5]+" "+ss[6]);
				}
			for(int i=0;i<detail.size();i++)
				{
				String[] ss = (String[])detail.elementAt(i);
				System.out.println(ss[0]+" "+ss[1]+" "+ss[2]+" "+ss[3]);
				
				
				}
			
		}
		catch(Exception e){
			e.printStackTrace(System.out);
		}
	}

}
