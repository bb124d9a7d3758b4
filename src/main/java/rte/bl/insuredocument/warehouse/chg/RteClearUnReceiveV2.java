/*
 * Task that finds each given record in chg<year>@warehouse by a composite key and clears its
 * status and curBox. execute takes Object[]{year, Vector of String[]} and stores the year in a
 * field that clearUnreceive reads to choose the file. A record that is not found or not updated
 * throws, which ends the loop and yields status 1 with the message.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteClearUnReceiveV2 implements Task{
	String year="";
	public Result execute( Object o ){
		if( !( o instanceof Object[] ) ){
			return new Result("Invalid Parameter  : Object[] ", -1);
		}
		try {
			System.out.println(" --- This RteClearUnReceive  --- ");
			boolean success = true;
			Object arr[] = ( Object[] )o;
			System.out.println("year to clear unreceive !!! : "+year );
			year =  (String)arr[0];
			Vector records = (Vector)arr[1];
			for(int i=0; i<records.size(); i++){
				// Each failure throws inside clearUnreceive, so a loop that finishes returns true,
				// and an empty Vector also returns true.
				success = clearUnreceive((String[])records.elementAt(i));
			}

			return new Result(new Boolean(success),0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}

	public boolean clearUnreceive( String rec[] ) throws Exception{
		// find the record in chg<year>@warehouse, clear status and reset curBox
		int i=0;
		boolean s = false;
		Mrecord chg=CFile.opens("chg"+year+"@warehouse");
		// The key is the policy number padded to at least four characters, then rec[2], rec[3] and
		// rec[1]; e.g. "12" becomes "12" followed by two spaces before the other parts.
		String polNo = fillString(rec[0]);
		System.out.println("length --------- "+polNo.length());
		System.out.println("data search to update : "+(polNo+rec[2]+rec[3]+rec[1]));
		System.out.println("data search to update boolean  : "+chg.equal(polNo+rec[2]+rec[3]+rec[1]));
		if(chg.equal(polNo+rec[2]+rec[3]+rec[1])){
			chg.set("status", "");
			// curBox is reset to seven zeros, the same width the report uses for curBox.
			chg.set("curBox", "0000000");
			s = chg.update();
			if(!s){
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00cd\u00d1\u00be\u00e0\u00b4\u00b5\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e4\u00b4\u00e9"));
			}
		}else{
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00cd\u00d1\u00be\u00e0\u00b4\u00b5"));
		}
		return s;
	}
	// pad with spaces to at least 4 characters
	String fillString(String value){
		String s = value;
		int j = value.length();
		for(int i = j; i < 4; i++)
			s += " ";
		return s;
	}
}
