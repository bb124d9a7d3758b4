/*
 * Sets the box of chg rows from manually entered data. Each byte array in the Vector is laid into
 * an eight-field fixed-width record. insertData opens that record's year file and updates the
 * curBox and putOnDate of every row with the same policyNo, from, printDate and hcode. The first
 * failed update throws, which returns the message with -1. Rows updated before that keep their
 * changes.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.support.DateInfo;

public class RteSaveInsertManual  implements Task{
	Mrecord chgF;
	public Result execute(Object parameter) {
		try {
			Vector vecLD = (Vector)parameter;
			String[] fieldName = {"from","printDate","hcode","policyNo","periodic","curBox","blife","year"};
			// Widths pair with fieldName by position, for example from is 4 wide and curBox is 7
			// wide, for a total of 43.
			int[] fieldLength = {4,8,2,8,8,7,2,4};

			Rtemp r = new Rtemp(fieldName,fieldLength);
			for(int i=0;i<vecLD.size();i++) {
				Record rLD = r.copy();
				rLD.putBytes((byte[])vecLD.elementAt(i));
				insertData(rLD );
			}

			return new Result("SUCCESS",0);

		}catch(Exception e){
			return new Result(e.getMessage(),-1);	
		}
	}
	void insertData(Record r) throws Exception{
		String year = r.get("year");
		this.chgF = CFile.opens("chg" + year + "@warehouse"); 
		chgF.start(4);
		String policyNo = r.get("policyNo");
		int countFound = 0;
		boolean find = chgF.equal(policyNo);
		// The scan starts at the first policyNo match on key 4 and stops at the first row whose
		// policyNo differs. This relies on key 4 keeping rows of one policy together.
		while(find && chgF.get("policyNo").equals(policyNo)) {
			//compare from, printDate , hcode
			if(M.cmps(r.get("from").trim(),chgF.get("from").trim())==0 && 
			   M.cmps(r.get("printDate").trim(),chgF.get("printDate").trim())==0 && 
			   M.cmps(r.get("hcode").trim(),chgF.get("hcode").trim())==0) {
				countFound++;
				chgF.set("curBox", r.get("curBox"));
				chgF.set("putOnDate", DateInfo.sysDate());
				if(!chgF.update())
					throw new Exception("can't update boxNo " + policyNo + ", " + chgF.lastError());
			}
			find = chgF.next();
		}
		
		
	}
}
