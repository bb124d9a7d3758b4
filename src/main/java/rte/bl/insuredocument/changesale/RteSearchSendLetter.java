/*
 * Collects every change-letter record for one policy number as rows of thirteen string fields and
 * returns them in a Vector with code 0. Any exception is returned as its message with code -1.
 */
package rte.bl.insuredocument.changesale;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchSendLetter implements Task{
	Mrecord lettFile;
	
	Vector data;
	
	public Result execute(Object parameter) {
   try {
			String policyNo = (String)parameter;			
			System.out.println("data search ??? : "+policyNo);
		 lettFile = CFile.opens("agentchangeletter@insuredocument");					
			data = new Vector();			
			// great positions the file by policyNo and reports whether a record was found; the
			// loop then keeps reading until next() fails or a record's policyNo differs.
			boolean found = lettFile.great(policyNo);
			while (found && (lettFile.get("policyNo")).equals(policyNo)) {
   // Column order of each row: policyNo, policyName, address, branch, userID, deptDate, sendType,
   // oldDeptName, newDeptName, cause, remark, sendDate, bookNo.
   data.addElement(new String[] {lettFile.get("policyNo"),
   										                          lettFile.get("policyName"),
   											                         lettFile.get("address"),
   											                         lettFile.get("branch"),
   											                         lettFile.get("userID"),
   											                         lettFile.get("deptDate"),
   											                         lettFile.get("sendType"),
   											                         lettFile.get("oldDeptName"),
   											                         lettFile.get("newDeptName"),
   											                         lettFile.get("cause"),
   											                         lettFile.get("remark"),
   											                         lettFile.get("sendDate"),
   															                 lettFile.get("bookNo")    												                          
   									                        });	   	   								
			 	found = lettFile.next();        
			}			
			// With no matching policy the Vector is empty and the code is still 0.
			return new Result(data, 0); 		 
		}catch (Exception e){
			return new Result(e.getMessage(),-1);
		}
	}
}
