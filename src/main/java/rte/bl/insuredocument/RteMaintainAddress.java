/*
 * Saves or looks up one branch address record in branchaddress@insuredocument for a remote caller.
 * execute takes an Object array whose first string's first character selects the action: 'S'
 * passes the Vector in element 1 to saveProcess, and 'F' passes the branch code in element 1 to
 * findProcess. The result goes in slot 0 of a two-slot array returned with code 0; any other
 * character leaves it null, and an exception returns its message with code 1.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import layout.insuredocument.Raddress;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteMaintainAddress implements Task {

	public RteMaintainAddress() {

	}

	public Result execute(Object obj) {
		System.out.println(" ========= RteMaintainAddress ========");
		if ( !(obj instanceof Object[]) ) return new Result("Invalid Parameter  : Object [] ", -1);
		Object[] paramObj = new Object[2];
		try {
			Object[] obPar = (Object[])obj;
			char c;
			Vector v = new Vector();
			String branchcode = "000";
			c = ((String)obPar[0]).charAt(0);
			if (c == 'S') v = (Vector)obPar[1];
			else if (c == 'F') branchcode = (String)obPar[1];
			System.out.println(" ch = "+c);
			switch (c) {
				case 'S' : paramObj[0]  = saveProcess(v);
									 break;
				case 'F' : paramObj[0]  = findProcess(branchcode);
									 break;
			}
		} catch (Exception ex) {
			return new Result(ex.getMessage(), 1);
		}
		return new Result(paramObj, 0);
	}
	/**
	 * Decodes element 0 of vTmp as an Raddress record, then updates the branch row with that code
	 * or inserts a new one, trimming each text field. The write's success is only printed; the
	 * returned Vector holds the bytes of the record buffer as it stands after the write.
	 */
	public Vector saveProcess(Vector vTmp) throws Exception{
		System.out.println(" saveProcess ...... innnnn"+vTmp.size());
		Vector returnVec = new Vector();
		Mrecord branchAddress = CFile.openbuild("branchaddress@insuredocument");
		Record myRec = (new Raddress()).copy();
		myRec.putBytes((byte[]) vTmp.elementAt(0));
		if (branchAddress.equal(myRec.get("branchCode"))) {
			branchAddress.set("branchName",myRec.get("branchName").trim());
			branchAddress.set("at",myRec.get("at").trim());
			branchAddress.set("street",myRec.get("street").trim());
			branchAddress.set("building",myRec.get("building").trim());
			branchAddress.set("region",myRec.get("region").trim());
			branchAddress.set("amphur",myRec.get("amphur").trim());
			branchAddress.set("district",myRec.get("district").trim());
			branchAddress.set("township",myRec.get("township").trim());
			branchAddress.set("province",myRec.get("province").trim());
			branchAddress.set("postcode",myRec.get("postcode").trim());
			boolean updateOk = branchAddress.update();
			System.out.println(" updateOk = "+updateOk);
		}
		else {
			branchAddress.set("branchCode",myRec.get("branchCode"));
			branchAddress.set("branchName",myRec.get("branchName").trim());
			branchAddress.set("at",myRec.get("at").trim());
			branchAddress.set("building",myRec.get("building").trim());
			branchAddress.set("street",myRec.get("street").trim());
			branchAddress.set("region",myRec.get("region").trim());
			branchAddress.set("amphur",myRec.get("amphur").trim());
			branchAddress.set("district",myRec.get("district").trim());
			branchAddress.set("township",myRec.get("township").trim());
			branchAddress.set("province",myRec.get("province").trim());
			branchAddress.set("postcode",myRec.get("postcode").trim());
			boolean ok =  branchAddress.insert();
			System.out.println(" ok : "+ok);
		}
		returnVec.addElement(branchAddress.copy().getBytes()); //------ sent Rec back to transient Rec
		return returnVec;
	}


	/**
	 * Returns a Vector with the bytes of the branch row for bc, or an empty Vector when no row has
	 * that key.
	 */
	public Vector findProcess(String bc) throws Exception{
		Vector returnVec = new Vector();
		Mrecord branchTmp = CFile.openbuild("branchaddress@insuredocument");
		if (branchTmp.equal(bc)) {
			returnVec.addElement(branchTmp.copy().getBytes());
		}
		return returnVec;
	}
}
