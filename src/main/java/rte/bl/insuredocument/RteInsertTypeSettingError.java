/*
 * Takes a batch of raw records and inserts them into the typesettingerror@insuredocument file.
 * execute unpacks a job number, a user id and a payload array, and only job 1 calls
 * insertFileError. Any other job returns false with code 0, a thrown exception returns its message
 * with code 1, and a non-array argument returns code -1. insertFileError reads a Vector of byte
 * arrays from the payload's first element, loads each one into a fresh Rtyerr record copy and
 * inserts it in order.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import layout.insuredocument.Rtyerr;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteInsertTypeSettingError implements Task {
	public Result execute(Object o) {
		System.out.println(" ========= RteInsertTypeSettingError ========");	
		boolean result = false;
		
		if(!(o instanceof Object[])){
			return new Result("Invalid Parameter  : Object [] ", -1);
		}
		
		Object[] ret = new Object[1];
		
		try{
			// The expected layout is objs[0] an Integer job number, objs[1] anything with a usable
			// toString, and objs[2] an Object[] payload; a wrong type or a short array throws and
			// leaves through the code-1 path.
			Object[] objs = (Object[])o;
			int job = (int)((Integer)objs[0]).intValue();
			String userId = (String)objs[1].toString();
			Object[] obj = (Object[])objs[2];
			
			if(job == 1){
				result = insertFileError(userId, obj);
			}
		}catch(Exception e){
			return new Result(e.getMessage(), 1);
		}
		
		return new Result(new Boolean(result), 0);
	}		
	
	public boolean insertFileError(String userId, Object[] objs) throws Exception{
		Mrecord errorFld = CFile.openbuild("typesettingerror@insuredocument");
		
		Vector vec = (Vector) objs[0];
		
		for (int i = 0; i < vec.size(); i++) {
			Rtyerr layErrFld = new Rtyerr();
			Record rd = (layErrFld.copy());
			rd.putBytes((byte[]) vec.elementAt(i));
			
			// The first failed insert throws, which ends the loop, so the byte arrays after it are
			// never attempted and the caller gets code 1.
			if (!errorFld.insert(rd)) {
				throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 \u00a2\u00e9\u00cd\u00bc\u00d4\u00b4\u00be\u00c5\u00d2\u00b4\u00a8\u00d2\u00a1\u00e2\u00c3\u00a7\u00be\u00d4\u00c1\u00be\u00ec\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : typesettingerror@insuredocument"));
			}
		}
		
		return true;
	}	
}
