/*
 * Lists the receipts whose cancel cases fall between startDate and endDate. Each cancel case is
 * matched in trpctrl on rpNo and policyNo, and a matched receipt whose current status is not C, Z
 * or R is written as branch, rpNo and cancelBook to a temp file whose name is returned. The branch
 * argument is only logged and does not filter the rows.
 */
package rte.bl.insuredocument.receipt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

 public class RteSearchTrpCancel  implements Task{
 	
 	/*
	 * input Object [] {startDate,endDate,branch}
	 * output temp file name with branch, rpNo, cancelBook of cancelled cases
	*/
	Mrecord  	trp,cancel;
	/**
	 * Holds branch (3), rpNo (12) and cancelBook (20), keyed on branch+rpNo.
	 */
	TempMasicFile 		tmp;
	String startDate,endDate,branch;
	
	public Result execute(Object obj)
	{
		 	Object [] args0;
		 
		 	// Input that is not an Object array gives code -1, and any exception gives code 2.
		 	if(!(obj instanceof Object [])) return new Result("Invalid Parameter  : Object [] {branch}",-1);
		 	args0=(Object [])obj;
			 startDate=(String)args0[0];
			 endDate=(String)args0[1];
			 branch=(String)args0[2];
		 	try{
				 trp=CFile.opens("trpctrl@receipt");	
				cancel=CFile.opens("trpcancelcase@insuredocument");	
				String [] fname={"branch","rpNo","cancelBook"};
				int [] fl={3,12,20};
				tmp=new TempMasicFile("insureapp",fname,fl);
				tmp.keyField(false,false,new String []{"branch","rpNo"});
				tmp.buildTemp();
		 		startSearch(startDate,endDate,branch);
				System.out.println("tmpName"+tmp.name());
				return new Result(tmp.name(), 0);		 	
		 	}
		 	catch (Exception e){return new Result(e.getMessage(), 2); }
	}
	
//--------------- startSearch ----------------------------------------
	 public void startSearch(String s,String e,String branch)	throws Exception
	 {
	System.out.println("startDate---->"+s+"endDate----->"+e+"branch--->"+branch);  
	// Reading starts at the first key at or above the start date and ends at the first cancelDate
	// that sorts after the end date.
	boolean found=cancel.equalGreat(s);
	while(found&&cancel.get("cancelDate").compareTo(e)<=0)
	{
		System.out.println("startDate --->"+s+"  endDate--->"+e+"------------- "+cancel.get("cancelDate"));
		// Every trp record with this receipt number is checked, and only the one whose policy also
		// matches is used.
		boolean found2=trp.equal(cancel.get("receiptNo"));
	while(found2&&trp.get("rpNo").compareTo(cancel.get("receiptNo"))==0)
	{
		System.out.println("FOR2");
	if(cancel.get("policyNo").compareTo(trp.get("policyNo"))==0){//---this policy
		System.out.println("cancel.policy--->"+cancel.get("policyNo"));
		System.out.println("trp.policy--->"+trp.get("policyNo"));
		
		System.out.println("trp.currentStatus--->"+trp.get("currentStatus"));
		if("CZR".indexOf(trp.get("currentStatus"))<0)
		{
		System.out.println("IF.currentStatus--->"+trp.get("currentStatus"));
		tmp.set("branch",trp.get("branch"));
		tmp.set("rpNo",trp.get("rpNo"));
		tmp.set("cancelBook",cancel.get("cancelBook"));
		tmp.insert();}}						
		found2=trp.next();}
		 found=cancel.next();}		
	}

}
