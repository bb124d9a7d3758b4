/*
 * Marks change-letter records as sent type "C" for one branch. The parameter is Object[]{branch,
 * Vector of String[]}; item[1] completes the key after the padded branch, and item[0] appears only
 * in the error message. openFile must run before the loop. Each record is rewritten by delete then
 * insert. The first missing record or failed write ends the call with code -1, and records already
 * rewritten for earlier items stay changed.
 */
package rte.bl.insuredocument.changesale;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteUpdateChange implements Task{
	Mrecord agentFile;
	
	public Result execute(Object param) {
		try {			
			Object []obj = (Object[])param;
			String branch = (String)obj[0];
			// Padding the branch to four characters aligns the concatenated key, e.g. "12" becomes
			// "12  " before item[1] is appended.
			branch = fillString(branch);
			Vector changes = (Vector)obj[1];
			
			openFile();
			for (int i=0; i < changes.size(); i++) {
				String item[] = (String[])changes.elementAt(i);				
				
				if (agentFile.equal(branch+item[1])) {
				  // The copy is taken before delete so the updated bytes survive removal of the
				  // current record and can be reinserted.
				  Record rec = agentFile.copy();
				  rec.set("sendType" , "C");
				  if (!agentFile.delete())
				  	throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00e8\u00cd\u00b9\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e3\u00cb\u00c1\u00e8\u00e4\u00b4\u00e9"));
				  	
					// Loads the modified bytes into the file buffer so that insert writes the
					// record with sendType "C".
					agentFile.putBytes(rec.getBytes());
					if (!agentFile.insert())
						throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00c5\u00a7\u00e1\u00bf\u00e9\u00c1\u00e3\u00cb\u00c1\u00e8\u00e4\u00b4\u00e9"));
				} else 
					throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e0\u00c5\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec "+item[0]+" \u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd "+item[1]));				
			}
			return new Result("Update success",0);
		} catch (Exception e) {
			return new Result("Error in update change : "+e.getMessage(),-1);
		}
	}	
	
	void openFile() throws Exception {
		if (CFile.isFileExist("agentchangeletter@insuredocument")) {
			agentFile = CFile.opens("agentchangeletter@insuredocument");
			// start(2) is called before any lookup, so every equal() in execute searches through
			// the access path it selects.
			agentFile.start(2);			
		} else
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1 agentchangeletter@insuredocument \u00e4\u00b4\u00e9"));
	}
	
	/**
	 * Right-pads with spaces up to four characters; longer strings are returned unchanged, and a
	 * null argument throws at length().
	 */
	String fillString(String bra) {	
		System.out.println("B4 bra length : "+bra.length());
		int i = bra.length();
		while (i < 4) {
			bra = bra + " ";
			i++;
		}		
		return bra;
	}
}
