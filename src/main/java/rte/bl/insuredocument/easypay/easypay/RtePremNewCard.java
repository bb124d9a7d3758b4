/*
 * Reads and reissues card records in hissmrtcard@newservice, chosen by the first character of a
 * flag in an Object[] parameter. 'F' returns the raw bytes of the policy's record found by search.
 * 'S' hands a record's bytes to print, which marks every existing record of that policy with
 * actionCode "C" and the system date, then inserts the given record under a seqNo derived from the
 * last one seen. Any other flag answers code 0 with null data; an exception answers -1 with its
 * message.
 */
package rte.bl.insuredocument.easypay.easypay;

import layout.insuredocument.Rhissmrtcard;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.support.DateInfo;

public class RtePremNewCard implements Task {

	public Result execute(Object param){
		try{
			System.out.println(" ======== RtePremNewCard ===========");
			
			Object parameter[]=(Object[])param;
			byte data[] = null;
			String flag= (String)parameter[0];
			System.out.println("parameter ,,," + flag);
			// An empty flag makes charAt(0) throw, and the catch turns that into code -1.
			switch(flag.charAt(0)){
			
				case 'F' :{
	  				data = search((String)parameter[1]);
	  				break;
	  			}
	  			case 'S' :{
	  				data = print((byte [])parameter[1],(String )parameter[2]);
	  				break;
	  			}
	  			
			}
	  		return new Result(data,0);  			
		}catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
	} 
	 private byte[] search(String policyNo)throws Exception{
		System.out.println("search **************");
	 	Mrecord mrmain=Masic.opens("hissmrtcard@newservice");
	 	mrmain.start(1);
	 	// search throws the same fixed message whether equalLess fails or lands on a record of
	 	// another policy.
	 	if(!mrmain.equalLess(policyNo+"99")) 
		    throw new Exception (M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
		if(!mrmain.get("policyNo").equals(policyNo)) 
		   throw new Exception (M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5")); 
		 System.out.println("befor return");
		return mrmain.record().getBytes(); 
 	}
 	private byte[] print(byte[] rc,String id)throws Exception{
 		Mrecord mrmain=Masic.opens("hissmrtcard@newservice");
	 	mrmain.start(1);
	 	boolean pass;
	 	Rhissmrtcard mr=new Rhissmrtcard();
	 	mr.setRecord(rc);
	 
	 	int seq	= 1;
	 	String lastSeqNo = "00";
	 	
	 	pass = mrmain.great(mr.get("policyNo"));
	 	// The loop runs only while each record read has the policyNo of the incoming record, so
	 	// only that policy's records are touched.
	 	while((pass) && (mrmain.get("policyNo").equals(mr.get("policyNo")))){
	 		// lastSeqNo follows every record of the policy, cancelled or not; it stays "00" only
	 		// when the policy has none.
	 		lastSeqNo = mrmain.get("seqNo");
	 		// Records already at "C" are not written again; the others get the code and the system
	 		// date.
	 		if(!mrmain.get("actionCode").equals("C")){
	 			mrmain.set("actionCode","C");
	 			mrmain.set("actionDate",DateInfo.sysDate());
	 			mrmain.update();
	 		}
	 		pass = mrmain.next();
	 	}
	 	String newSeqNo = M.inc(lastSeqNo);
	 	// The incoming record's own seqNo is replaced before it is written.
	 	mr.set("seqNo",newSeqNo);
	 	mrmain.putBytes(mr.getBytes());
	 	mrmain.insert();
	 	
 		// The bytes returned are those of mrmain's record after the insert.
 		return mrmain.record().getBytes(); 
 	}
}
