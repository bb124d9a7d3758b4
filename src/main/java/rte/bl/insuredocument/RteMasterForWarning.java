/*
 * Looks up a policy number in the ordinary, whole-life and universal-life master files, in that
 * order, and returns the first match's details. The result is a String[6]: holder name, payPeriod,
 * payDate, mode, effectiveDate, and "O", "W" or "U" naming the file that matched. The holder name
 * comes from the "name" file through the master's nameID, with Prename.getAbb supplying the title
 * abbreviation.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteMasterForWarning implements Task 
{
	/**
	 * These four handles are opened anew on every execute call and kept in these fields.
	 */
	Mrecord omaster;
	Mrecord wmaster;
	Mrecord umaster;
	Mrecord name;

	/** param  = policyNo
	 */
	public Result execute(Object arg) 
	{
		if(!(arg instanceof Object[]))
				return new Result("Invalid Parameter  : Object [] {policyNo }",-1);

		Object [] param = null;
		String policyNo =""; 

		String[] warningName = new String[6];
		try
		{
			param     = (Object[])arg;
			policyNo  = (String)param[0];
		
			omaster= CFile.opens("ordmast" + "@" + "mstpolicy");
			wmaster= CFile.opens("whlmast" + "@" + "mstpolicy");
			umaster= CFile.opens("universallife" + "@" + "universal");
			name       = CFile.opens("name" + "@" + "mstperson");
	
			if (omaster.equal(policyNo) )
			{
				// When the nameID has no name record, the name slot is an empty string rather than
				// null, and the other fields are still filled.
				if ( name.equal(omaster.get("nameID")) )
					warningName[0] = Prename.getAbb(name.get("preName")) + name.get("firstName") + " " +  name.get("lastName");
				else
					warningName[0] = "";
			 
				warningName[1] = omaster.get("payPeriod");
				warningName[2] = omaster.get("payDate");
				warningName[3] = omaster.get("mode");
				warningName[4] = omaster.get("effectiveDate");
				warningName[5] = "O";
			}
			else if (wmaster.equal(policyNo))
			{
				if (name.equal(wmaster.get(  "nameID")) )
					warningName[0] = Prename.getAbb(name.get("preName")) + name.get("firstName")+ " " + name.get("lastName");
				else
					warningName[0] = "";
			 
				warningName[1] = wmaster.get("payPeriod");
				warningName[2] = wmaster.get("payDate");
				warningName[3] = wmaster.get("mode");
				warningName[4] = wmaster.get("effectiveDate");
				warningName[5] = "W";
			}
			else if (umaster.equal(policyNo))
			{
				if (name.equal(umaster.get(  "nameID")) )
					warningName[0] = Prename.getAbb(name.get("preName")) + name.get("firstName") + " " + name.get("lastName");
				else
					warningName[0] = "";
			 
				warningName[1] = umaster.get("payPeriod");
				warningName[2] = umaster.get("payDate");
				warningName[3] = umaster.get("mode");
				warningName[4] = umaster.get("effectiveDate");
				warningName[5] = "U";
			}
			else 
				throw (new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8")));
		
         	}
         	catch(Exception e )
         		{	
         			return(new Result (e.getMessage(), 2));
         		}
         		return (new Result (warningName,0));
         	}
}
