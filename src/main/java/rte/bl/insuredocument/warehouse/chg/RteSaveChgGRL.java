/*
 * Stores change records in chggrl@warehouse. The parameter is Object[] {year, Vector of byte[]},
 * and year is only printed. Each byte array is laid into an Rchggrl record, which is looked up by
 * a key built from the record's own fields. A missing row is inserted. An existing row gets the
 * incoming curBox, unless the incoming status is "-". The Result carries a Boolean with code 0, or
 * an exception message with code 1.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import layout.insuredocument.warehouse.Rchggrl;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSaveChgGRL implements Task {

	public Result execute(Object param) {

		if (!(param instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] ", -1);

		try {
			System.out.println(" --- Start RteSaveChgGRL --- ");
			Object [] ox = (Object[])param;
			String year = (String)ox[0];
			Vector vPolicy = (Vector)ox[1];
			Mrecord chgGRL = CFile.openbuild("chggrl@warehouse");
			boolean success = true;
			System.out.println(" year = " + year);
			System.out.println(" vPolicy.size() = " + vPolicy.size());
			
			for (int i=0;i<vPolicy.size();i++) 
			{
				System.out.println(" -- elementAt(i) = " + i);
				Record r = (new Rchggrl()).copy();
				r.putBytes((byte [])vPolicy.elementAt(i));
				String from = fillString(r.get("from"));
				// The key is the from field padded to four characters, followed by printDate,
				// hcode, policyNo and cert. For example, "A" contributes "A   ".
				String key = from + r.get("printDate") + r.get("hcode") + r.get("policyNo") + r.get("cert");
					 
					 System.out.println(" key 4 ==== " + r.get("policyNo"));
					 if (chgGRL.equal(key))
					 {
						 	if(!chgGRL.get("curBox").equals(r.get("curBox"))) 
							{
								// a record with status "-" keeps its old box
								if(!r.get("status").equals("-"))
								{
									// rTemp carries the new box, and rOld keeps the row as it was
									// so it can be put back if the replacement insert fails.
									Record rTemp = chgGRL.copy();
									Record rOld = chgGRL.copy();
									rTemp.set("curBox",r.get("curBox"));
									// The row is replaced by a delete followed by an insert. A
									// failure throws, which abandons the rest of the vector and
									// returns code 1. Rows handled before the failure keep their
									// changes.
									if(!chgGRL.delete()) throw new Exception("can't delete old record");
									if(!chgGRL.insert(rTemp))
									{
										int err = chgGRL.lastError();
										chgGRL.insert(rOld);
										throw new Exception("can't insert new record : " + err);
									}
								}
							}
							else {System.out.println(chgGRL.get("policyNo") + " : this record is latest version.");}
					 }
					 else 
					 {
						boolean inserted = chgGRL.insert(r);
						System.out.println(" finsert :  " + inserted);
						if(!inserted)
							System.out.println(" ---- >>> EROR :" + chgGRL.lastError());
						success = inserted && success;
					 }				
			}
			// Success is false once any new insert has failed; rows that already exist do not
			// change it.
			return new Result(new Boolean(success),0);
			
		} catch (Exception e) {
			return new Result(e.getMessage(),1);
		}
	}
   // pads the "from" field with spaces to four characters
   String fillString(String from)
   {
	 String f = from;
	 // Padding starts at the current length, so a value of four or more characters is returned
	 // unchanged. A null argument throws.
	 for(int i=from.length();i<4;i++)
	 {
		f = f + " ";
	 }
	 return f;
   }
}
