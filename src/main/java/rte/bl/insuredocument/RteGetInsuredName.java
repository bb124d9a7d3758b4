/*
 * Turns a policy number into the insured person's formatted name. The number is tried in ordmast,
 * then whlmast, then indmast, and the nameID of the first hit is resolved in name@mstperson. A
 * non-array parameter gives code -1 and a failure to open a file gives code 2. An unknown policy
 * or name gives an empty string with code 0.
 */
package rte.bl.insuredocument;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteGetInsuredName implements Task	{

	Mrecord ord;
	Mrecord ind;
	Mrecord whl;
	Mrecord name;
	
	public Result execute(Object par)	{
		if (!(par instanceof Object[]))	{
			return new Result("Invalid Parameter  : Object [] {String rpNo}" ,-1);
		}	
		
		Object param[] = (Object [])par;
		String rpNo = (String) param[0];
		
		try { 
			ord = (Mrecord) CFile.opens("ordmast@mstpolicy");
			ind = (Mrecord) CFile.opens("indmast@mstpolicy");
			whl = (Mrecord) CFile.opens("whlmast@mstpolicy");
				
			
			name = (Mrecord) CFile.opens("name@mstperson");
			
		}
		catch (Exception e) {
			return new Result(e.getMessage() , 2);
		}
		
		return new Result(getName(rpNo),0);
	}
	
	private String getName(String rpNo)	{
		String nameID="";
		// The order matters: the first file that holds rpNo supplies the nameID.
		if (ord.equal(rpNo))	{
			nameID = (String) ord.get("nameID");
		}
		else if (whl.equal(rpNo))	{
			nameID = (String) whl.get("nameID");
		}
		else if (ind.equal(rpNo))	{
			nameID = (String) ind.get("nameID");
		}

		if (nameID.trim().length() > 0 && name.equal(nameID))	{
			return Prename.getAbb(name.get("preName").trim()) + (String) name.get("firstName").trim() + " "
							+ (String) name.get("lastName").trim(); 
		}
		else	{
			return "";
		}
	}
}
