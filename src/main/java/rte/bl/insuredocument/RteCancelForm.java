/*
 * Applies damaged-document records sent by a client to damageddocument@insuredocument. execute
 * expects an Object[] whose first element is a Vector of byte arrays, each laid out as an Rdamaged
 * record. saveProcess decodes each one, builds its key, then updates, deletes or inserts, and
 * execute wraps the outcome in a Result carrying a Boolean.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import layout.insuredocument.Rdamaged;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.TextUtility;

/** ตรวจสอบ หมายเลข เอกสาร ที่ยกเลิก
 */
public class RteCancelForm implements Task {
	    Object result	= null;
public RteCancelForm() {
	super();
}

/**
 * Result code 0 carries the Boolean outcome; -1 means the parameter is not an Object[]; 1 carries
 * the message of any exception.
 */
public	Result	execute(Object param)  {
	Vector vData;
	System.out.println(" =========  RteCancelForm ========");
	if(!(param instanceof Object[])) return  new Result("Invalid Parameter  : Object [] ",-1);
	int  call_i=1;
	try{ 
		vData	=   (Vector) ((Object[])param)[0];
		 if(saveProcess(vData)){ result =  new Boolean(true);  }
			else result = new Boolean(false);
		 
	    System.out.println(" =========  Exit RteCancelForm ======== result "+result);
	}catch(Exception e) {return new Result(e.getMessage(),call_i);}
     
	
	return new Result(result,0);			
}
 /**
 * Saves, updates or deletes the damaged document records packed in vData.
 */
public boolean saveProcess(Vector vData)throws Exception{
	Record	record;
	
	byte[]	details;
	Mrecord damaged = CFile.opens("damageddocument@insuredocument");
	boolean ok=false ;
	boolean failed=false ;
	try {
    for(int i=0;i<vData.size();i++){
  	System.out.println(" ---->>> vData.elementAt"+i);
  	// A fresh Rdamaged copy per element, so no field values carry over from the previous element.
  	record  = (new Rdamaged()).copy();
  
  	details = (byte[]) vData.elementAt(i);
	record.putBytes(details);
	// Key is deptCode padded to 4 characters, then docCode, cancelDate and startNo, concatenated
	// in that order.
	String id = TextUtility.fillString(record.get("deptCode"),4,false)+record.get("docCode")
	+record.get("cancelDate")+record.get("startNo");
	System.out.println(" key : "+id);
	// Existing record: status D refreshes last number, status, user and date fields; any other
	// status deletes the record.
	if(damaged.equal(id)) {
	   if(record.get("status").trim().compareTo("D")==0) {
			 damaged.set("lastNo",record.get("lastNo"));
			 damaged.set("status",record.get("status"));
			 damaged.set("canceluserID",record.get("canceluserID"));
			 damaged.set("statusDate",record.get("statusDate"));
		     damaged.set("approvedUser",record.get("approvedUser"));
			  ok = damaged.update();
		}else ok = damaged.delete();
		if(!ok) failed = true;
		System.out.println( " ... canputBytes insert success !");
	}else if(record.get("status").trim().length()>0 && record.get("status").compareTo("D")==0) {
		   damaged.set("deptCode",record.get("deptCode"));
		   damaged.set("docCode",record.get("docCode"));
		   damaged.set("cancelDate",record.get("cancelDate"));
		   damaged.set("startNo",record.get("startNo"));
		   damaged.set("lastNo",record.get("lastNo"));
		   damaged.set("status",record.get("status"));
		   damaged.set("canceluserID",record.get("canceluserID"));
		   damaged.set("statusDate",record.get("statusDate"));
		   damaged.set("approvedUser",record.get("approvedUser"));
		   ok = damaged.insert();
		   if(!ok) failed = true;
		    System.out.println( " ... canputBytes insert success !");
		   
	}
		
   }// end for
	System.out.println( " ok = "+ok);
    System.out.println( " ---------------------------------->>> After Insert () ok "+ok);
	// ok holds only the last write while failed records any failure, so both are needed; an empty
	// Vector or a batch with no writes returns false.
	return ok && !failed;
	} finally {
		// Closes the file even when decoding or a write throws.
		damaged.close();
	}
} 
}
