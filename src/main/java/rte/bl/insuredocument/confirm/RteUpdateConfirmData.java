/*
 * Applies a delete, edit or complaint action to insurance confirmation records for one policy,
 * report number and book. execute unpacks an Object array and derives a lookup key from the book
 * number. It then opens the confirm, repname and returnletter files for the given type and year
 * into the shared fields, and dispatches on the first character of the action. deleteData and
 * updateData both scan the policy's confirm rows and act only on rows whose bookNo1 and rpNo
 * match, so they depend on execute having opened the fields first. Result code 0 means done, 2
 * carries an exception message and -1 marks a non-array parameter.
 */
package rte.bl.insuredocument.confirm;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteUpdateConfirmData implements Task{

	Mrecord confirm;
	Mrecord repname;
	Mrecord tabian;
	Record trec;


	public Result execute( Object param ){
		if ( !( param instanceof Object[ ] ) )
			return new Result("Invalid Parameter  : Object [] {typePol,year,rpNo,policyNo,bookNo,Vector  buffer,action}", -1 );
		int keyIdx = 0;
		Object[ ] req = (Object[ ]) param;
		// Elements are read by position in the order listed in the error message above; these
		// casts run before the try block, so a short array or a wrong element type throws out of
		// execute instead of returning a Result.
		String typePol = (String)req [ keyIdx++];
    String year = (String)req [ keyIdx++];
    String rpNo = (String)req [ keyIdx++] ;
		String policyNo = (String)req [ keyIdx++];
		String bookNo = (String)req [ keyIdx++];
		Vector buffer = (Vector)req [ keyIdx++ ];
    String action = (String)req [ keyIdx++];
    String key = "";
    
    // lookup key is bookNo with its middle part cut out
    if(bookNo.length() == 11){
    	// An 11-character bookNo loses its characters at positions 6 to 8, so "ABCDEFGHIJK"
    	// becomes "ABCDEFJK".
    	key = bookNo.substring(0,6)+bookNo.substring(9);
    }else{
    	// Any other length loses only the character at position 5, so "ABCDEFGHIJ" gives
    	// "ABCDEGHIJ"; a bookNo shorter than six characters throws here, outside the try.
    	key = bookNo.substring(0,5)+bookNo.substring(6);
    }
		try{
      System.out.println("rpno --------->"+rpNo+"  "+policyNo+"  "+key);
      confirm = CFile.opens( "nconfirm_"+typePol.toLowerCase()+"confirm"+year
                               +  "@insuredocument");
      repname = CFile.opens( "confirm_repname"+year
                               +  "@insuredocument");
      tabian = CFile.opens( "confirm_returnletter"+year
                               +  "@insuredocument");
      // An action starting with any other letter changes nothing and still returns code 0, while
      // an empty action throws inside the try and returns code 2.
      if(action.charAt(0) == 'D'){ //delete
        deleteData(rpNo,policyNo,key);
      }else if(action.charAt(0) == 'E'){ //edit
        updateData(rpNo,policyNo,key,buffer);
      }else if (action.charAt(0) == 'L'){
        updateData(rpNo,policyNo,key,buffer);
        System.out.println("update confirm success");
        // The complaint is built from the same first buffer element that updateData has just
        // written.
        insertComplain((byte[])buffer.elementAt(0));
        System.out.println("insert complain  success");
      }
		} catch ( Exception e ){
			return new Result ( e.getMessage( ),2 );
		}
		return new Result("",0);
	}

	private void insertComplain(byte[] buffer)
	{
		// The bytes are loaded into the confirm record only so its fields can be read; nothing is
		// written back to the confirm file here.
		confirm.putBytes(buffer);
		Mrecord complain = Masic.opens("beforecomplain@insuredocument");
		complain.set(' ');
		complain.set("policyNo",confirm.get("policyNo"));
		complain.set("name",confirm.get("name"));
		complain.set("complainDate",DateInfo.sysDate());
		complain.set("payPeriod",confirm.get("payPeriod"));
		complain.set("rpNo",confirm.get("rpNo"));
		complain.set("premium",confirm.get("premium"));
		complain.set("insuredPayDate", "00000000");
		complain.set("status","1");
		// branch takes the first three characters of bookNo2, so a shorter bookNo2 throws.
		complain.set("branch",confirm.get("bookNo2").substring(0,3));
    complain.set("typeRp",confirm.get("typeOfpolicy"));
    complain.set("remark","3");
    complain.set("reserve",confirm.get("typeOfpolicy"));

		complain.insert();
	}

	private void updateData(String rpNo,String policyNo,String key,Vector buffer)
	throws Exception
	{
		confirm.start(2);
		// The scan starts at the first row at or after policyNo and stops at the first row with
		// another policyNo, so it sees all of that policy's rows only if the index chosen by
		// start(2) keeps them together.
		boolean eof = confirm.equalGreat(policyNo);
		while(eof && policyNo.compareTo(confirm.get("policyNo"))==0)
		{

			if(confirm.get("bookNo1").compareTo(key)==0 && rpNo.compareTo(confirm.get("rpNo")) == 0)
			{
				confirm.putBytes((byte[])buffer.elementAt(0));
				confirm.update();
				// A second buffer element, when present, is inserted as a new returnletter row
				// once for every matching confirm row.
				if(buffer.size() > 1)
        {
					tabian.putBytes((byte[])buffer.elementAt(1));
					tabian.insert();
				}
			}
			eof = confirm.next();
		}
  }

	private void deleteData(String rpNo,String policyNo,String key)
	throws Exception
	{
		confirm.start(2);
    System.out.println("rpno --------->"+rpNo+"  "+policyNo+"  "+key);
		boolean eof = confirm.equalGreat(policyNo);
		while(eof && policyNo.compareTo(confirm.get("policyNo"))==0)
		{
			if(confirm.get("bookNo1").compareTo(key)==0 && rpNo.compareTo(confirm.get("rpNo")) == 0)
			{
				confirm.delete();
				// The repname and returnletter rows are found by the same derived key and are
				// removed only when an exact match exists.
				if(repname.equal(key))
				{
					repname.delete();
				}
				if(tabian.equal(key))
				{
					tabian.delete();
				}
			}
			eof = confirm.next();
		}
	}


}
