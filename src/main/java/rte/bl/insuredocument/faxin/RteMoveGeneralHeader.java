/*
 * Replaces the header field of one record in a branchtofax file chosen by a suffix, found by the
 * key "N06" plus the reference number passed through TextUtility.fillString with width 4, plus an
 * index. The record is changed by deleting it and inserting an edited copy, and the old bytes are
 * put back if that insert fails. Any exception gives a Result with code -1, otherwise code 0 with
 * an empty message.
 */
package rte.bl.insuredocument.faxin;

import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.support.TextUtility;

public class RteMoveGeneralHeader implements Task {

	Mrecord braFile;

	private void openFile(String suffix) throws Exception {
		braFile = Masic.opens("branchtofax" + suffix + "@insuredocument");
	}

	public Result execute(Object params) {
		try {
			String[] code = (String[])params;
			String suffix  = code[0];
			String header = code[1];
			String referenceNo = TextUtility.fillString(code[2],4, false);
			String strIndex = code[3];

			openFile(suffix);
			
			String key = "N06" + referenceNo + strIndex;
			System.out.println("header : " + header);
			
			// If no record has exactly this key, nothing is changed and success is still returned.
			if(braFile.equal(key)){
				Record rec  = braFile.copy();
				// A second copy keeps the unchanged bytes so the original record can be inserted
				// again if inserting the edited one fails.
				Record old  = braFile.copy();
				rec.set("header",header);

				// If delete returns false, the edit is skipped and the method still reports
				// success.
				if(braFile.delete()){
					braFile.putBytes(rec.getBytes());
					if(!braFile.insert()){
						braFile.putBytes(old.getBytes());
						braFile.insert();
						throw new Exception("change header fail !!! key" + key);
					}
				}
			}
			return new Result("",0);
		}catch(Exception e) {
			System.out.println("Error Exception RteFindChequeDetail : " + e.getMessage());
			e.printStackTrace(System.out);
			return new Result(e.getMessage(), -1);
		}
	}
		
}
