/*
 * Finds one receipt by type and number, checking the live control file first and the cancelled one
 * second. It returns its policy, pay period, premium, status, system date and submitting branch as
 * a single six-element array in a Vector. The Vector is empty when neither file has the number.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteEditReceipt implements Task {
	public manit.rte.Result execute(Object pinput)
	{
	
		// Expects String[] {rpType, rpno}. Only the first character of rpType selects the pair of
		// files.
		if (!(pinput instanceof String[])) {
			return new Result(M.stou("Invalid Parameter :"), -1);
		}
		String [] param = (String[]) pinput;
		String rpType = param[0];
		String rpno = param[1];
		String [] res = new String[6];
		Vector vec = new Vector();
		try
		{
			
			switch(rpType.charAt(0))
			{
				case 'I' :
					System.out.println("----------case I------>");
					rp = CFile.opens ("irctrl@receipt");
					crp = CFile.opens ("circtrl@receipt");
					break;
			
								
				case 'O' :
					System.out.println("-----------case O------>");
					rp = CFile.opens ("orctrl@receipt");
					crp = CFile.opens ("corctrl@receipt");
					break;
				
								
				case 'U' :
					System.out.println("-----------case U------>");
					rp = CFile.opens ("ulrctrl@universal");
					crp = CFile.opens ("culrctrl@universal");
					break;
				
									
				// Type 'W' pairs its own control file with the same cancelled file that type 'O'
				// uses.
				case 'W' :
					System.out.println("-----------case W------>");
					rp = CFile.opens ("wrctrl@receipt");
					crp = CFile.opens ("corctrl@receipt");
					break;
								
				
			}
		
	
		// The live record wins. The cancelled file is read only when the live file has no such
		// number.
		if (rp.equal (rpno)) 
		{
			res[0] = this.rp.get("policyNo");
			res[1] = this.rp.get("payPeriod");
			res[2] = this.rp.get("premium");
			res[3] = this.rp.get("currentStatus");
			res[4] = this.rp.get("sysDate");
			res[5] = this.rp.get("submitBranch");
			vec.addElement(res);
		}
		else if (crp.equal (rpno)) 
		{
			System.out.println("--------crp------>");
			res[0] = this.crp.get("policyNo");
			res[1] = this.crp.get("payPeriod");
			res[2] = this.crp.get("premium");
			res[3] = this.crp.get("currentStatus");
			res[4] = this.crp.get("sysDate");
			res[5] = this.crp.get("submitBranch");
			vec.addElement(res);
		}
		
		return new Result(vec, 0);
		}
		catch (Exception e)
		{
			return new Result(e.getMessage (), 2);
		}
		finally
		{
			CFile.close(rp, crp);
		}
	}
	
	Mrecord rp,crp;
}
