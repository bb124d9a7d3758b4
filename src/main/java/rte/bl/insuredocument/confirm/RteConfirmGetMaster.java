/*
 * Looks up a policy in the master file chosen by type ('I', 'O' or 'W') and returns a Vector of
 * three byte arrays: the master record, the name record and the contact address record. A missing
 * name or address becomes null. For type 'O', the premium reported by the RteMasterPremium task
 * replaces lifePremium in the returned copy, unless that premium is all zeros. A missing policy
 * raises an exception, which comes back as status 2.
 */
package rte.bl.insuredocument.confirm;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

/**
* สำหรับตรวจสอบเลขกรมธรรม์
*/

public class RteConfirmGetMaster implements Task{
	/**
	 * The files are reopened on each execute, and master is chosen by the type code.
	 */
	Mrecord master, address, name;
	public Result execute(Object param)
	{
		if(!(param instanceof Object[]))
			return new Result ("Invalid Parameter  : Object [] {policyNo ,type}", -1);
		Object[] paramAt = (Object[])param;
	
		String policyNo = (String) paramAt[0];
		String type = (String) paramAt[1];
		Vector vt = new Vector();
		try
		{
			System.out.println("type---"+type+ " -----"+policyNo);
			if(type.charAt(0) == 'I')
					master = CFile.opens("indmast@mstpolicy");
			else if(type.charAt(0) == 'O')
					master = CFile.opens("ordmast@mstpolicy");
			else if(type.charAt(0) == 'W')
					master = CFile.opens("whlmast@mstpolicy");
			
			if(!master.equal(policyNo) )
				throw new Exception (M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
			
			
			name = CFile.opens("name@mstperson");
			address = CFile.opens("address@mstperson");
			if (type.charAt(0) == 'O')
			{
				String prem = getPremium(master.get("policyNo"), master.get("payPeriod"));
				System.out.println("premium-------------->"+prem);

				if (!M.itis(prem, '0'))
					master.set("lifePremium", M.setlen(prem,9));
					
			}
		
			// The master copy is taken after the lifePremium change, so that change is included.
			vt.addElement(master.copy().getBytes());
		
			System.out.println("found name.............."+ master.get("nameID"));
			if(name.equal(master.get("nameID")))
			{
					System.out.println("found name..............");
					vt.addElement(name.copy().getBytes());
			}
			else vt.addElement(null);
			
			System.out.println("found address.............."+ master.get("contactAddressID"));
			if(address.equal(master.get("contactAddressID")))
			{
					System.out.println("found address..............");
					vt.addElement(address.copy().getBytes());
			}
			else vt.addElement(null);
													
		}
		catch (Exception e)
		{
			return new Result(e.getMessage(), 2);
		}	
		return new Result(vt, 0);	
	}	
	
	/**
	 * Runs the RteMasterPremium task locally with policy and pay period. It returns the tenth
	 * element of the result vector, or "000000000" when the task's status is not 0.
	 */
	public String getPremium(String policyNo, String payPeriod) {

			PublicRte.setRemote(false);
			Result rt =	PublicRte.getResult("blmaster", "rte.bl.master.RteMasterPremium",
												new String[] {policyNo, payPeriod});
			System.out.println("result of RteMasterPremium -------" + rt.status());
											
			if (rt.status() != 0) return "000000000";
			else
			{
				Vector vprem = (Vector) rt.value();
				System.out.println("vprem.size()==="+vprem.size());
				return (String) vprem.elementAt(9);
			}
		}
}
