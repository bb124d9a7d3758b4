/*
 * Sets a new status, date and submitting branch on one receipt control record and, when a box
 * number is given, files the receipt in the yearly rcp warehouse file. execute takes nine strings
 * in order: type, policyNo, payPeriod, rpNo, status, date, branch, boxNo and userId. The first
 * letter of type picks a main control file, its c-prefixed counterpart and the policyType. The key
 * policyNo+payPeriod+rpNo is sought in the main file first and then in the counterpart. The first
 * record found is changed, and the warehouse step runs only if that write succeeded. The Result
 * holds whether it succeeded, or the exception message with code 2.
 */
package rte.bl.insuredocument.receipt;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteUpdateEditReceipt implements Task{
	Mrecord rp ,crp ;
	String type ,policyNo ,payPeriod ,rpNo ,status ,date ,branch ;
	public Result execute(Object o) {
		if(!(o instanceof Object [])) return new Result("Invalid Parameter : Object []",-1);
		Object [] obj = (Object [])o;
		type = (String)obj[0];
		policyNo = (String)obj[1];
		payPeriod = (String)obj[2];
		rpNo = (String)obj[3];
		status = (String)obj[4];
		date = (String)obj[5]; 
		branch = (String)obj[6];
		String boxNo = (String)obj[7] , policyType = "O" , userId = (String)obj[8];
		System.out.println(" boxNo : "+boxNo);
		boolean recup = false ;
		try{
		  	switch(type.charAt(0)){
		  		case 'O' :  
		  			System.out.println("-----------case O------>");
		  			rp 	   = CFile.opens("orctrl@receipt");
		  			crp    = CFile.opens("corctrl@receipt"); policyType = "O";
		  		break;
		  		case 'I' : 
		  			System.out.println("----------case I------>");
		  			rp	   = CFile.opens("irctrl@receipt");
		  			crp    = CFile.opens("circtrl@receipt");policyType = "I";
		  		break;
		  		case 'U' : 
		  			System.out.println("-----------case U------>");
		  			rp     = CFile.opens("ulrctrl@universal");
		  			crp    = CFile.opens("culrctrl@universal"); policyType = "U";
		  		break;
		  		case 'W' : 
		  			System.out.println("-----------case W------>");
		  			rp     = CFile.opens("wrctrl@receipt");
		  			// Type W pairs wrctrl with the same counterpart file, corctrl, that type O
		  			// uses.
		  			crp    = CFile.opens("corctrl@receipt"); 		policyType = "W";
		  		break;
		  	}
			// Both files are switched to index 1 before the combined key is looked up.
			rp.start(1); crp.start(1);
			String key = policyNo+payPeriod+rpNo ;
			System.out.println("----------------->L1"+key);
		  	if(rp.equal(key)){
		  		System.out.println("----------------->L2");
		  		rp.set("sysDate",date);
				rp.set("currentStatus",status);  
				rp.set("submitBranch",branch);
				recup = rp.update();
			
				// A boxNo of 0000000 skips the warehouse step.
				if(recup == true && boxNo.compareTo("0000000") != 0){
	  		    	 insertRCPByCtrl(policyType, rp, boxNo, userId);
	  		  	 }
	  		  }else if(crp.equal(key)) {
	  			crp.set("sysDate",date);
	  			crp.set("currentStatus",status);
			    crp.set("submitBranch",branch);
			    // The fields are set before copy, so the copied bytes carry them; the counterpart
			    // record is then deleted and re-inserted from those bytes rather than updated in
			    // place.
			    Record re = crp.copy();
						crp.delete();
						crp.putBytes(re.getBytes());
				recup = crp.insert();
				if(recup == true && boxNo.compareTo("0000000") != 0){
	                   insertRCPByCheckrp(policyType, crp, boxNo, userId);
				}
			
		  	}
		  // recup stays false when the key is in neither file, so the caller gets false with code
		  // 0.
		  return new Result(new Boolean(recup),0);
		
		} catch(Exception err1) {
			return new Result(err1.getMessage(),2);
	     }
	}
	
	/**
	 * Picks the warehouse file from the first four characters of the control record's sysDate:
	 * sysDate "12345678" opens rcp1234@warehouse. It then looks up policyNo+rpNo on index 4. An
	 * existing row gets new status, dates, payPeriod, box and user; otherwise a full new row is
	 * inserted.
	 */
	public void insertRCPByCtrl(String typeOfPolicy , Record r , String boxNo , String userId) throws Exception{
		String year = r.get("sysDate").substring(0,4);
		Mrecord rcp = CFile.openbuild("rcp"+year+"@warehouse"); 
		rcp.start(4);
		if(rcp.equal(r.get("policyNo")+r.get("rpNo"))){
			rcp.set("policyNo",r.get("policyNo"));
			rcp.set("currentStatus",r.get("currentStatus"));
			// In this variant cancelDate is taken from the control record's sysDate.
			rcp.set("cancelDate",r.get("sysDate"));
			rcp.set("orginalStatus",r.get("originalStatus"));
			rcp.set("statusRpDate",r.get("sysDate"));
			rcp.set("payPeriod",r.get("payPeriod"));
			rcp.set("flagForBook","");
				// sysDate, putOnDate and statusDate get the current system date from DateInfo, not
				// the date passed to execute.
				rcp.set("sysDate",DateInfo.sysDate());
				// The receipt is recorded as moved from box 0000000 into boxNo.
				rcp.set("oldBox","0000000");
				rcp.set("curBox",boxNo);
				rcp.set("putOnDate",DateInfo.sysDate());
				rcp.set("status","");
				rcp.set("statusDate",DateInfo.sysDate());
				rcp.set("userID",userId);
			rcp.update();
		}else{
			rcp.set("periodic",r.get("sysDate"));
			rcp.set("branch",r.get("submitBranch"));
			rcp.set("rpNo",r.get("rpNo"));
			rcp.set("policyNo",r.get("policyNo"));
			rcp.set("typeOfPolicy",typeOfPolicy);
			rcp.set("currentStatus",r.get("currentStatus"));
			rcp.set("cancelDate",r.get("sysDate"));
			rcp.set("orginalStatus",r.get("originalStatus"));
			rcp.set("statusRpDate",r.get("sysDate"));
			rcp.set("payPeriod",r.get("payPeriod"));
			rcp.set("flagForBook","");
			// byWho comes from the control record's userID, while userID holds the caller's
			// userId.
			rcp.set("byWho",r.get("userID"));
				rcp.set("sysDate",DateInfo.sysDate());
				rcp.set("oldBox","0000000");
				rcp.set("curBox",boxNo);
				rcp.set("putOnDate",DateInfo.sysDate());
				rcp.set("status","");
				rcp.set("statusDate",DateInfo.sysDate());
				rcp.set("userID",userId);
			rcp.insert();
		}
	}
	/**
	 * Same as insertRCPByCtrl, except that an existing warehouse row takes cancelDate from the
	 * record's own cancelDate; a new row still uses sysDate.
	 */
	public void insertRCPByCheckrp(String typeOfPolicy , Record r , String boxNo , String userId) throws Exception{
		String year = r.get("sysDate").substring(0,4);
		Mrecord rcp = CFile.openbuild("rcp"+year+"@warehouse");
		rcp.start(4);
		if(rcp.equal(r.get("policyNo")+r.get("rpNo"))){
			rcp.set("policyNo",r.get("policyNo"));
			rcp.set("currentStatus",r.get("currentStatus"));
			rcp.set("cancelDate",r.get("cancelDate"));
			rcp.set("orginalStatus",r.get("originalStatus"));
			rcp.set("statusRpDate",r.get("sysDate"));
			rcp.set("payPeriod",r.get("payPeriod"));
			rcp.set("flagForBook","");
				rcp.set("sysDate",DateInfo.sysDate());
				rcp.set("oldBox","0000000");
				rcp.set("curBox",boxNo);
				rcp.set("putOnDate",DateInfo.sysDate());
				rcp.set("status","");
				rcp.set("statusDate",DateInfo.sysDate());
				rcp.set("userID",userId);
			rcp.update();
		}else{
			rcp.set("periodic",r.get("sysDate"));
			rcp.set("branch",r.get("submitBranch"));
			rcp.set("rpNo",r.get("rpNo"));
			rcp.set("policyNo",r.get("policyNo"));
			rcp.set("typeOfPolicy",typeOfPolicy);
			rcp.set("currentStatus",r.get("currentStatus"));
			rcp.set("cancelDate",r.get("sysDate"));
			rcp.set("orginalStatus",r.get("originalStatus"));
			rcp.set("statusRpDate",r.get("sysDate"));
			rcp.set("payPeriod",r.get("payPeriod"));
			rcp.set("flagForBook","");
			rcp.set("byWho",r.get("userID"));
				rcp.set("sysDate",DateInfo.sysDate());
				rcp.set("oldBox","0000000");
				rcp.set("curBox",boxNo);
				rcp.set("putOnDate",DateInfo.sysDate());
				rcp.set("status","");
				rcp.set("statusDate",DateInfo.sysDate());
				rcp.set("userID",userId);
			rcp.insert();
		}
	}
}
