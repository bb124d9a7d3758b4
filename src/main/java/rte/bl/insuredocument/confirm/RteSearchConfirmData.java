/*
 * Returns one confirmation record and its repname record for browsing the year's confirm file of a
 * policy type. The first character of mode chooses the first record, the last record or a key
 * search. N and P fall back to the next greater or lesser key when the search finds nothing. When
 * pkey is not 000000000 the cursor then moves from the matching record to its neighbour within the
 * same key group. The result Vector holds the record bytes, then the repname bytes when a record
 * exists for its bookNo1.
 */
package rte.bl.insuredocument.confirm;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchConfirmData implements Task
{
    Mrecord tconfirm;
    Mrecord repname;
    Mrecord tabian;
    public RteSearchConfirmData()
    {
    }

    public Result execute(Object obj)
    {
	if(!(obj instanceof Object[]))
	{ 
	    return new Result("Invalid Parameter  : Object [] {String typePol,year,currkey,tkey}", -1);
	}
	Object[] os = (Object[])obj;
	String typePol = (String)os[0];
	String year = (String)os[1];
	// os[2] selects the search: 1 for a receipt number, 0 for a policy number.
	int searchType = M.ctoi((String)os[2]);
	String tkey = (String)os[3];
	String pkey = (String)os[4];
	String mode = (String)os[5];
	// The characters after the mode letter form the secondary key that the neighbour walk compares
	// with the neg field.
	String key = mode.substring(1);
	
	try
	{
	    tconfirm = CFile.opens("nconfirm_"+typePol.toLowerCase()+"confirm"+year+"@insuredocument");
	    repname = CFile.opens("confirm_repname"+year+"@insuredocument");
	    tabian = CFile.opens("confirm_tabianletter"+year+"@insuredocument");
	    boolean found = false;
	    Vector data = new Vector();	
	    Record rec = null;
	    if(mode.charAt(0) == 'F')
	    {
		 if(tconfirm.first())
		     rec = tconfirm.copy();
	    }
	    else if(mode.charAt(0) == 'L')
	    {
		 if(tconfirm.last())
		     rec = tconfirm.copy();
	    }
	    else
	    {
		 System.out.println("tkey---------------------------"+tkey+"   "+searchType);
		 rec = searchData(searchType,tkey);
	    }
	    if(rec == null)
	    {
		// This fallback applies only to N and P and uses the index that searchData selected.
		if(mode.charAt(0) == 'N')
		{
		   if(tconfirm.great(tkey))
			rec = tconfirm.copy();
		}
		else if(mode.charAt(0) == 'P')
		{
		   if(tconfirm.less(tkey))
			rec = tconfirm.copy();
		}
		if(rec == null)
		 throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
	    }
	    if(pkey.compareTo("000000000") != 0)
	    {
		  String keySearch = "";
		  // An 11-character pkey drops characters 6 to 8 and any other length drops character 5 to
		  // build the bookNo1 sought; for example 12345678901 gives 12345601.
		  if(pkey.length() == 11)
		    keySearch = pkey.substring(0,6)+pkey.substring(9);
		  else
		    keySearch = pkey.substring(0,5)+pkey.substring(6);
		  String pos = "rpNo";
		  String neg = "policyNo";
		  // A policy search groups on policyNo and matches rpNo as the secondary key; a receipt
		  // search swaps the two.
		  if(searchType == 0)
		  {
		      pos = "policyNo";
		      neg = "rpNo";
		  }
		  System.out.println("....................."+pos+" =========="+tkey+"    "+keySearch+" "+tconfirm.get("bookNo1"));
		  // This walks the records sharing tkey in field pos until it reaches the one with the
		  // same book and secondary key. It then steps once past it, forward for N or back for P.
		  // It starts from where searchData left the cursor. A walk that leaves the group without
		  // reaching that record returns nothing.
		  found = (tkey.compareTo(tconfirm.get(pos)) == 0);
		  // When the cursor is already outside the tkey group, matched starts true and the final
		  // step runs from that position.
		  boolean matched = !found;
		  if(mode.charAt(0) == 'N')
		  {		     
		     while(found && tkey.compareTo(tconfirm.get(pos)) == 0)
		     {
			System.out.println("....................."+pos+" =========="+tkey+"    "+keySearch+" "+tconfirm.get("bookNo1"));
			if(keySearch.compareTo(tconfirm.get("bookNo1")) == 0 && key.compareTo(tconfirm.get(neg)) == 0)
			{
			    matched = true;
			    break;
			}
			found = tconfirm.next();
		     }
		     found = matched && tconfirm.next();
		  }
		  else if(mode.charAt(0) == 'P')
		  {
		     while(found && tkey.compareTo(tconfirm.get(pos)) == 0)
		     {
			System.out.println("....................."+pos+" =========="+tkey+"    "+keySearch+" "+tconfirm.get("bookNo1"));
			if(keySearch.compareTo(tconfirm.get("bookNo1")) == 0 && key.compareTo(tconfirm.get(neg)) == 0)
			{
			    matched = true;
			    break;
			}
			found = tconfirm.next();
		     }
		     // Both modes walk forward to find the record; only the last step differs, so P
		     // returns the record just before the match.
		     found = matched && tconfirm.previous();
		  }
		  if(!found)
		     throw new Exception(M.stou("\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00ca\u00d8\u00b4\u00b7\u00e9\u00d2\u00c2"));  
		// rec is replaced by the record at the new cursor position.
		rec = tconfirm.copy();			  
	    }		
	    data.addElement(rec.getBytes());
	    // Without a repname record for the book, the Vector holds only the confirm record.
	    if(repname.equal(rec.get("bookNo1")))
		data.addElement(repname.getBytes());
	    return new Result(data,0);
	 }
	 catch(Exception e)
	 { 
	    return new Result(e.getMessage(), 2);
	 }
    }
    
    private Record searchData(int searchType,String tkey)
    {
	// Index 0 serves receipt searches and index 2 the rest; the choice stays in effect for the
	// fallback and the neighbour walk in execute.
	if(searchType == 1)
	    tconfirm.start(0);
	else
	    tconfirm.start(2);
	if(tconfirm.equalGreat(tkey))
	{
	     if(searchType == 1)
	     {
		 // A receipt matches on its first 12 characters, then its first 8, then the whole rpNo,
		 // each only when the stored value is long enough.
		 if(tconfirm.get("rpNo").trim().length() >= 12 && tkey.compareTo(tconfirm.get("rpNo").substring(0,12)) == 0)
		     return tconfirm.copy();
		 else if(tconfirm.get("rpNo").trim().length() >= 8 && tkey.compareTo(tconfirm.get("rpNo").substring(0,8)) == 0)		     
		     return tconfirm.copy();
		 else if(tkey.compareTo(tconfirm.get("rpNo")) == 0)		     
		     return tconfirm.copy();
		
	     }
	     else if(searchType == 0)
	     {
		 if(tkey.compareTo(tconfirm.get("policyNo")) == 0)
		     return tconfirm.copy();
	     }
	}
	 // Without an exact match, a receipt key can still fall inside the range stored in the record
	 // at or before it.
	 if(tconfirm.equalLess(tkey) && searchType == 1)
	 {
	     if(equalLessRpno(tkey, tconfirm.get("rpNo")))
		 return tconfirm.copy();
	 }
	return null;
    }
    
    // checks whether tkey falls inside a receipt range written as "start-endSuffix"
    private boolean equalLessRpno(String tkey,String rpNo)
    {
	int index = rpNo.indexOf("-");
	if(index < 0)
	    return false;
	// Up to 11 characters the range holds 8-character receipts, otherwise 12, and the end replaces
	// the start's tail with the text after the dash; for example 12345670-99 spans 12345670 to
	// 12345699, so 12345685 matches.
	if(rpNo.length() <= 11)
	{    
	   String t = rpNo.substring(index+1);
	   int len = t.length();
	   String t1 = rpNo.substring(0,8-len)+t;
	   if(tkey.compareTo(rpNo.substring(0,8)) >= 0 && tkey.compareTo(t1) <= 0)
		return true;
	}
	else 
	{
	   String t = rpNo.substring(index+1);
	   int len = t.length();
	   String t1 = rpNo.substring(0,12-len)+t;
	   if(tkey.compareTo(rpNo.substring(0,12)) >= 0 && tkey.compareTo(t1) <= 0)
		   return true;
	}
	return false;
    }
    
}
