/*
 * Looks up a policy holder's name and branch, either directly by an 8-character policy key or
 * through a 12-character receipt key that leads to the policy. The first character of typePol
 * picks which master or receipt control file is searched, and O and T move on to further files
 * when the key is not in the first. getByRpNo reuses getByPolicy, which leaves the master and name
 * records positioned in fields that getByRpNo then reads.
 */
package rte.bl.insuredocument.confirm;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteDataToComplain implements Task
{
    Mrecord master;
    Mrecord name;
    Mrecord rec;
    
    public RteDataToComplain()
    {
    }

    public Result execute(Object obj)
    {
       if(!(obj instanceof Object[]))
	{ 
	  return new Result("Invalid Parameter  : Object [] ", -1);
	}
      
	Object[] objs = (Object[])obj;
	try
	{
	    String typePol = (String)objs[0];
	    String key = (String)objs[1];
	    // The trimmed key length selects the lookup: 8 for a policy number, 12 for a receipt
	    // number; any other length reaches the -1 result at the end.
	    if(key.trim().length() == 8)
		return new Result(getByPolicy(typePol,key), 0);
	    else if(key.trim().length() == 12)
		return new Result(getByRpNo(typePol,key), 0);
	}
	catch(Exception e)
	{
	    return new Result(e.getMessage(), 1);
	}
	return new Result("Invalid Parameter  : Object [3] \u00cb\u00c3\u00d7\u00cd Object[4] ", -1);
    }
    
    public String[] getByPolicy(String typePol,String key) throws Exception
    {
	name = CFile.opens("name@mstperson");
	String wType = "";
	String iType = "";
	if(typePol.charAt(0) == 'I')
	{
	    master = CFile.opens("indmast@mstpolicy");
	}
	else if(typePol.charAt(0) == 'O')
	{
	    master = CFile.opens("ordmast@mstpolicy");
	    if(!master.equal(key))
	    {
		wType = "W";
		master = CFile.opens("whlmast@mstpolicy");
	    }	    
	}
	else if(typePol.charAt(0) == 'W')
	    master = CFile.opens("whlmast@mstpolicy");
	else if(typePol.charAt(0) == 'T')
	{
	    master = CFile.opens("ordmast@mstpolicy");
	    if(!master.equal(key))
	    {
		wType = "W";
		master = CFile.opens("whlmast@mstpolicy");
		if(!master.equal(key))
		{
		    iType = "I";
		    master = CFile.opens("indmast@mstpolicy");
		}
	    }    
	}
	// The check runs again on whichever file was opened last, so a key found in none of them ends
	// in the exception below.
	if(master.equal(key))
	    return new String[]{getName(master.get("nameID")),master.get("branch")};
	throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
    }
    
    public String[] getByRpNo(String typePol,String rpNo) throws Exception
    {
	String[] result = new String[8];
	if(typePol.charAt(0) == 'I')
	    rec = CFile.opens("irctrl@receipt");
	else if(typePol.charAt(0) == 'O')
	{
	    rec = CFile.opens("orctrl@receipt");
	    if(!rec.equal(rpNo))
		rec = CFile.opens("wrctrl@receipt");
	}
	else if(typePol.charAt(0) == 'W')
	    rec = CFile.opens("wrctrl@receipt");	   
	else if(typePol.charAt(0) == 'T')
	{
	    rec = CFile.opens("orctrl@receipt");
	    if(!rec.equal(rpNo))
	    {
		rec = CFile.opens("wrctrl@receipt");
		if(!rec.equal(rpNo))
		    rec = CFile.opens("irctrl@receipt");
	    }
	}
	if(rec.equal(rpNo))
	{
	   // The receipt's policyNo goes back through getByPolicy with the same typePol, which also
	   // positions master so that result[7] can read its branch.
	   String[] mast = getByPolicy(typePol, rec.get("policyNo"));
	   result[0] = rec.get("policyNo");
	   result[1] = mast[0];
	   result[2] = rec.get("payPeriod");
	   result[3] = rec.get("premium");
	   // Slots 4 to 6 are always returned as empty strings.
	   result[4] = "";
	   result[5] = "";
	   result[6] = "";
	   result[7] = master.get("branch");
	   return result;
	}
	throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
    }
    
    private String getName(String nameId)
    {
	// Returns an empty string when the name ID is not on file; otherwise the Prename abbreviation
	// of preName, the first name, a space and the last name.
	if(name.equal(nameId))
	    return Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName");
	return "";
    }
}
