/*
 * Decodes each byte array in o[2] as an RRTrp record and inserts it into the year's trp warehouse
 * file, named from the first four characters of o[0]. The file is built if needed and closed in
 * finally. The Boolean result reflects only the last insert, and it is false when the vector is
 * empty.
 */
package rte.bl.insuredocument.warehouse.trp;

import java.util.Vector;

import layout.insuredocument.warehouse.RRTrp;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteInsertAddMoreTrpFile implements Task {
	
	public Result execute(Object p) {
		
		if (!(p instanceof Object[])) {
			return new Result("Invalid Parameter  : Object [] {yyyymmdd, branch , Vector}", -1);
		}
		try {
			boolean isOk = false;
			Object[] o = (Object[]) p;
			
			String yyyymmdd = (String)o[0];
			String branch = (String)o[1];
			Vector v = (Vector) o[2];
			
			Mrecord trp = CFile.openbuild("trp" + yyyymmdd.substring(0,4) + "@warehouse");
			try {

			for(int i=0 ; i < v.size() ; i++){
				Record rp = new RRTrp().copy();
				rp.putBytes((byte[])v.elementAt(i));
				
				isOk = trp.insert(rp);
				
				System.out.println(" isOk :" +isOk+ " " + trp.get("tempRpNo"));
			}
			
			return new Result(new Boolean(isOk), 0);
			} finally {
				trp.close();
			}

		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}
	

}
