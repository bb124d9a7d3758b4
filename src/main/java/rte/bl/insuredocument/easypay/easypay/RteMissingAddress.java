/*
 * Looks up one hissmrtcard@newservice record for a policy number and returns its return date,
 * name, two address lines, return code and seqNo. execute checks the parameter, calls searchData
 * and turns the outcome into a Result code: 0 with the rows, 2 with a fixed message when nothing
 * matches, 1 with the exception message, -1 for a non-String parameter. searchData also stores
 * each value it reads in instance fields.
 */
package rte.bl.insuredocument.easypay.easypay;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.prename.Prename;

public class RteMissingAddress implements Task {
	boolean first = true;
	Vector vResult;
	String policyNo;
	
	String returnDate;
	String name;
	String address1;
	String address2;
	String returnCode;
	String seqNo;
	
	
	public Result execute(Object param){
		try{
			System.out.println("  ============= RteMissingAddress =============== ");
			if(param instanceof String){
				policyNo = (String)param;
			}else{
				return new Result("Invalid Parameter  : String ", -1);
			}
			System.out.println("RTE Pol >>> " + policyNo);
			// Create Object Vresult
			 vResult = searchData();
			 System.out.println("vResult.size ="+vResult.size());
			 // vResult holds at most one row, because searchData adds a single element at most.
			 if (vResult.size() == 0)
				   return new Result(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),2);
			 else
			     return new Result(vResult,0);
		}catch(Exception ex){
			return new Result(ex.getMessage(),1);
		} 
	}
 
	public Vector searchData() throws Exception{

		Vector vector = new Vector();
		 
		Mrecord m = Masic.opens("hissmrtcard@newservice"); 
		m.start(1);		
		// The key given to equalLess is policyNo followed by "99". The record it lands on is used
		// only if its policyNo field equals policyNo, and && keeps get from running when equalLess
		// fails.
		if(m.equalLess(policyNo + "99") 
				&& m.get("policyNo").equals(policyNo)){
				
				returnDate = m.get("returnDate");
				// The name is the value Prename.getAbb gives for preName, joined directly to
				// firstName, then two spaces, then lastName; parts "A", "B" and "C" give "AB  C".
				name =   new StringBuffer().append( Prename.getAbb( m.get("preName")) ).append( m.get("firstName") ).append("  ").append( m.get("lastName") ).toString();
				address1 = m.get("address1");
				address2 = m.get("address2");
				returnCode = m.get("returnCode");
				seqNo = m.get("seqNo");
												
				vector.addElement( new String[] {returnDate,name, address1, address2, returnCode, seqNo});			
		}
		return vector;	
	}
}
