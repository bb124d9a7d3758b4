/*
 * One-off program that walks every record of rcp2554@warehouse from the first, in default index
 * order. It rewrites curBox in place whenever its trimmed value has four characters, logging the
 * old value.
 */
package rte.bl.insuredocument.warehouse.rcp;

import manit.Mrecord;

import utility.cfile.CFile;

public class RunUpdateFile {
	public static void main (String [] args) throws Exception{
		Mrecord mr = CFile.opens("rcp2554@warehouse");
		boolean f = mr.first();
		while (f){
			// prefix four-character box numbers with "540"
			if ((mr.get("curBox").trim()).length() == 4){
				System.out.println(" -- curBox Before :"+mr.get("curBox"));
				mr.set("curBox", "540"+mr.get("curBox"));
				mr.update();
			}
			f = mr.next();
		}
	}
}
