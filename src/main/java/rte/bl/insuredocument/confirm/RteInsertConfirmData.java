/*
 * Saves one confirmation entry for a policy into the year's confirm file for its type, along with
 * a repname record and, for types other than I, a tabianletter record. execute opens the three
 * year-specific files and unpacks the caller's byte buffer into a copy of the confirm layout. It
 * then deletes every row with the same bookNo1 before inserting one row per receipt number. With
 * exactly six parameters, a receipt already on file for the same policy stops the save with code
 * 1.
 */
package rte.bl.insuredocument.confirm;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteInsertConfirmData implements Task
{
    Mrecord confirm;
    Record trec;
    Mrecord repname;
    Mrecord tabian;
    
    public RteInsertConfirmData()
    {
    }

    public Result execute(Object obj)
    {
       if(!(obj instanceof Object[]))
	{ 
	  return new Result("Invalid Parameter  : Object [] {byte [] buffer ,String typePol,String [] rpno,year,repName,premium}", -1);
	}
       Object[] os = (Object[])obj;
      byte[] buffer = (byte[])os[0];
      String typePol = (String)os[1];
      String[] rpNos = (String[])os[2];
      String year = (String)os[3];
      String repName = (String)os[4];
      String premium = (String)os[5];
      try
      {   	
	  confirm = CFile.opens("nconfirm_"+typePol.toLowerCase()+"confirm"+year+"@insuredocument");
	  trec = confirm.copy();
	  trec.putBytes(buffer); 
	  repname = CFile.opens("confirm_repname"+year+"@insuredocument");
	  tabian = CFile.opens("confirm_tabianletter"+year+"@insuredocument");
	  // Passing more than six parameters skips this duplicate check, so the existing entry is
	  // replaced.
	  if(os.length == 6 && checkHaveRpNo(rpNos, trec.get("policyNo")))
	      return new Result("", 1);
	  // Deleting by bookNo1 first makes a resave replace all of the book's receipt rows instead of
	  // adding to them.
	  deleteDataConfirm(trec.get("bookNo1"));
	  insertDataConfirm(rpNos, premium);
	  if(typePol.charAt(0) != 'I')
	    insertTabianLetter(trec,premium);
	  insertRepName(repName);
      }
      catch(Exception e)
      {
	 return new Result(e.getMessage(), 2);
      }
      return new Result("", 0);
    }
    
    
    private void insertTabianLetter(Record rec,String premium)
    {
	premium = M.setlen(premium, 9);
	
	// Premiums are compared as 9-character strings after M.setlen: with a status starting with C,
	// 000012000 writes no letter while 000015000 does.
	if(rec.get("status").charAt(0) == 'C'  && ("000015000".compareTo(premium) > 0))
	    return;
	
	
	 tabian.set("sdate",DateInfo.sysDate());
	 tabian.set("bookNo1", rec.get("bookNo1"));
	 // The tabian value is the record status followed by four zeros.
	 String tabianStatus = rec.get("status")+"0000";
	 tabian.set("tabian",tabianStatus );
	 tabian.insert();
	 
    }
    
    private void insertRepName(String repName)
    {
        repname.set("bookNo1",trec.get("bookNo1"));
        repname.set("name",repName);
        repname.set("sdate","00000000");
        repname.insert();
       
    }
    
    private void insertDataConfirm(String[] rpNos,String premium)
    {
	    // Every inserted row carries the same buffer contents and differs only in rpNo.
	    confirm.putBytes(trec.getBytes());
	    for(int i=0;i<rpNos.length;i++)
	    {			
		confirm.set("rpNo",rpNos[i]);
		confirm.insert();
	    }
    }
    
    private void deleteDataConfirm(String bookNo)
    {
	boolean more;
	// Index 1 locates the book; the loop stops at the first row with another bookNo1 or at the end
	// of the file.
	confirm.start(1);
	if((more = confirm.equal(bookNo)) == true)
	{
	    while(more && confirm.get("bookNo1").compareTo(bookNo) == 0)
	    {
		confirm.delete();
		more = confirm.next();		    
	    }		    
	}
    }
    
    private boolean checkHaveRpNo(String[] rpNos,String policyNo)
    {  	     
	 int len;
	 confirm.start(0);
	 for(int i=0;i<rpNos.length;i++)
	 {
	     // Each receipt is looked up at or after its key on index 0. Stored rpNo values shorter
	     // than 8 characters are skipped, and the prefix compared is 8 characters, or 12 when the
	     // trimmed request is longer than 11.
	     if(confirm.equalGreat(rpNos[i]))
	     {	   
		if(confirm.get("rpNo").length() < 8)
		    continue;
		len = 8;
		if(rpNos[i].trim().length() > 11)
		   len = 12;
		if((rpNos[i].substring(0,len).compareTo(confirm.get("rpNo").substring(0,len)) == 0) && policyNo.compareTo(confirm.get("policyNo")) == 0)
		    return true;
	     }	     
	 }
	 return false;
    } 
}
