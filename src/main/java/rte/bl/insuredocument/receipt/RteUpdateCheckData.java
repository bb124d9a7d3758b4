/*
 * Copies checked results from a period check file onto matching receipt detail records, with the
 * check file and update rule chosen by the first letter of status. execute opens receiptdetail,
 * then opens a check file named from a prefix, the period and the branch, and calls updatedataC,
 * updatedataH or updatedataP. These methods share the opened records and the counter cupdate
 * through fields. Each walks the check file, skips rows not marked as checked, and rewrites every
 * detail record whose receiptNo equals the row's rpNo. A checked row with no detail record stops
 * the run with an exception.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.underwrite.UNW;

public class RteUpdateCheckData implements Task{
	String status , period , branch ;
	Mrecord trpdetail , check ;
	public Result execute(Object o){
		// Anything but an Object array is rejected with code -1; the array must hold the strings
		// status, period and branch in that order.
		if( !(o instanceof Object[]) ) return new Result("Invalid Parameter  : Object [] {status,period,branch}",-1);
		Object[] obj = (Object[])o;
		status = (String)obj[0];
		period = (String)obj[1];
		branch = (String)obj[2];
		try{
		trpdetail	= CFile.opens("receiptdetail@insuredocument");
		if(status.charAt(0) == 'C'){
			// For C and H the first two characters of the period are dropped: period "123456" with
			// branch "010" opens czrtrp3456010@insuredocument.
			check 		= CFile.opens("czrtrp"+period.substring(2)+ branch +"@insuredocument");
			updatedataC() ;
		}else if(status.charAt(0) == 'H'){
			check 		= CFile.opens("hqxtrp"+period.substring(2)+ branch +"@insuredocument");
			updatedataH() ;
		}else if(status.charAt(0) == 'P'){
			// For P the branch field is overwritten with UNW.getMainBranch's result, and the full
			// period is used in the file name.
			branch		= UNW.getMainBranch(branch); 
			check 		= CFile.opens("ptrp"+period+ branch+"@insuredocument") ; 
			updatedataP() ;
		}
		}catch(Exception err1){
			// Any failure, including a checked row with no detail record, returns its message with
			// code 1; this code does not undo updates already written.
			return new Result(err1.getMessage() ,1);
		}
		// On success the Result carries the number of detail records rewritten, as text.
		return new Result(M.itoc(cupdate),0);
	}
	/**
	 * Incremented once for each detail record updated by any of the three update methods.
	 */
	int cupdate = 0 ;
	public void updatedataC() throws Exception {
		for(boolean f1 =check.first() ; f1 ; f1=check.next()){
			// Only rows whose alreadyCheck is non-blank after trimming are applied.
			if(check.get("alreadyCheck").trim().length() >0){
				boolean dupli = false; 
			 	// equal positions on the first detail record for the rpNo key, and next continues
			 	// while receiptNo still matches, so duplicate detail rows for one receipt are all
			 	// updated.
			 	for(boolean f2 = trpdetail.equal(check.get("rpNo")) ;(f2 && trpdetail.get("receiptNo").compareTo(check.get("rpNo")) == 0) ; f2 = trpdetail.next()){
				 	// A branch parameter of exactly three characters after trimming becomes
				 	// submitBranch; otherwise the check row's own branch field is used, and the
				 	// other four fields are copied the same way.
				 	if(branch.trim().length() == 3){	
				 		trpdetail.set("policyNo",check.get("policyNo"));
					 	trpdetail.set("receiptStatus",check.get("currentStatus"));
				 	    trpdetail.set("premium",check.get("premium"));
					 	trpdetail.set("statusDate",check.get("statusDate"));
					 	trpdetail.set("submitBranch",branch);
					 	trpdetail.update();
					 	cupdate++;
					 	dupli = true;
				 	}else{
				 		trpdetail.set("policyNo",check.get("policyNo"));
					 	trpdetail.set("receiptStatus",check.get("currentStatus"));
				 	    trpdetail.set("premium",check.get("premium"));
					 	trpdetail.set("statusDate",check.get("statusDate"));
				 		trpdetail.set("submitBranch",check.get("branch"));
				 		trpdetail.update();
				 	    cupdate++;
				 	    dupli = true;
				 	}
			 	}
			 	// dupli is still false only when no detail record matched this checked row; the
			 	// message joins an encoded text, the rpNo and the branch.
			 	if(!dupli){
			 		throw(new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7  ")+check.get("rpNo")+M.stou(" \u00b7\u00d5\u00e8\u00ca\u00d2\u00a2\u00d2  ")+branch )); 
				}
			}
	}
}
	
	
	/**
	 * Works like updatedataC, but also copies the name fields, sets payDate from the row's
	 * statusDate, and stamps submitBranch from the branch parameter on every matched record. The
	 * ownerBranch comparison is only printed and does not change what is written.
	 */
	public void updatedataH() throws Exception {
		System.out.println(" -- >>. updateH ");
		for(boolean f1=check.first() ; f1; f1=check.next()){
			System.out.println(" udpateData H : "+check.get("rpNo"));
			if(check.get("alreadyCheck").trim().length() > 0){
				boolean dupli = false ;
				for(boolean f2 =trpdetail.equal(check.get("rpNo")) ;(f2 && trpdetail.get("receiptNo").compareTo(check.get("rpNo")) == 0 ) ; f2 = trpdetail.next()){
					 System.out.println(" con : "+(branch.compareTo(trpdetail.get("ownerBranch")) == 0)); 
					 	trpdetail.set("policyNo",	check.get("policyNo"));
						trpdetail.set("receiptStatus",	check.get("currentStatus"));
					 	trpdetail.set("premium",	check.get("premium"));
						trpdetail.set("statusDate",	check.get("statusDate"));
						trpdetail.set("submitBranch",branch);
						trpdetail.set("payDate",	check.get("statusDate"));
					 	trpdetail.set("preNameCode",check.get("preNameCode"));
						trpdetail.set("firstName",	check.get("firstName"));
						trpdetail.set("lastName",	check.get("lastName"));
					 	trpdetail.update();
					 	cupdate++;
					 	dupli = true ;
				}
				if(!dupli){
			 		throw(new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7  ")+check.get("rpNo")+M.stou(" \u00b7\u00d5\u00e8\u00ca\u00d2\u00a2\u00d2  ")+branch)); 
				}
					
			}
		}
	}
	
	
	/**
	 * P rows apply only when alreadyCheck starts with '1'. statusDate is taken from the row's
	 * policyDate, receiptStatus is left unchanged, and the error message carries no branch.
	 */
	public void updatedataP() throws Exception {
			for(boolean f1=check.first() ; f1 ; f1 = check.next()){
				System.out.println("rpo============="+check.get("rpNo")+"              "+check.get("alreadyCheck") );
				if(check.get("alreadyCheck").charAt(0)  == '1'){
					boolean dupli = false ;
					for(boolean f2 = trpdetail.equal(check.get("rpNo")) ;( f2 && trpdetail.get("receiptNo").compareTo(check.get("rpNo")) == 0 ) ; f2=trpdetail.next() ) {
					 	trpdetail.set("policyNo",check.get("policyNo"));
					 	trpdetail.set("premium",check.get("premium"));
						trpdetail.set("statusDate",check.get("policyDate"));
						trpdetail.set("submitBranch",check.get("branch"));
						trpdetail.update();
						cupdate++;
						dupli = true;
					}
					if(!dupli){
						throw(new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7  ")+check.get("rpNo"))); 
					}
					
				}
			}
		}
}
