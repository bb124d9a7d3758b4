/*
 * Keeps purchase-order rows in a per-prefix table named "orderdocument" plus the first four
 * characters of a PO number plus "@insuredocument". The rest of the PO number is the row key.
 * execute reads a mode letter and sends the document code and a Vector to one of five operations.
 * Insert, cancel and print each finish by calling findPO, so the caller always gets back the
 * stored row as the layout's bytes. remainRecivedPO instead walks every row for one document code
 * that has status "P".
 */
package rte.bl.insuredocument;

import java.util.Vector;

import layout.insuredocument.Rorderdocument;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteMaintainPO implements Task {
	/**
	 * The param must be an Object[] of at least three items: a mode string, a document code, and a
	 * Vector whose contents depend on the mode.
	 */
	public Result execute(Object param) {
		System.out.println(" ========= RteMaintainPO ========");
		if (!(param instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] ",-1);
		Object[] ret = new Object[2];
		try {
			Object[] xx = (Object[]) param;
			String mode = (String) xx[0];
			String docCode = (String) xx[1];
			Vector poVt = (Vector) xx[2];

			// Only the first character of mode is read. An unmatched letter leaves ret as a
			// two-slot array of nulls, and that is still returned with code 0.
			char ch = mode.charAt(0);
			System.out.println(" ch = "+ch);		
			switch(ch) {
			case 'S' 	: ret = insertPO	     (docCode,poVt); break;
			case 'D' 	: ret = cancelPO	     (docCode,poVt); break;
			case 'F'   	: ret = findPO		 (docCode,poVt); break;
			case 'P'   : ret = printedPO     (docCode,poVt); break;
			case 'R'   : ret = remainRecivedPO     (docCode,poVt); break;
			}
		} catch (Exception e) { return new Result(e.getMessage(),1); }

		return new Result(ret,0);
	} 
	/**
	 * Instance field set by insertPO; it keeps the last order number decoded from the input
	 * Vector.
	 */
	String orderNo = "";
	public Object[] insertPO(String docCode,Vector v) throws Exception {
		boolean ok = false;
		Vector retV = new Vector();
		// The first four characters of docCode choose which orderdocument table is opened. For
		// example, "XXXX" opens orderdocumentXXXX@insuredocument.
		String poNo = docCode.substring(0,4);
		Mrecord orderdocument = CFile.openbuild("orderdocument"+docCode.substring(0,4)+"@insuredocument");
		for(int i = 0; i < v.size(); i++) {
			System.out.println(" ---->>> canopen ");
			Record rec = new Rorderdocument().copy();
			// Each Vector element is the raw bytes of one Rorderdocument record.
			rec.putBytes((byte[])v.elementAt(i));
			// The incoming orderNo holds the four-character prefix followed by the key, so
			// substring(4) leaves the key on its own. For example, "XXXX0007" gives "0007".
			orderNo = rec.get("orderNo").substring(4);
			// poNo is rebuilt on every pass, so it is the prefix plus the latest order number.
			poNo = docCode.substring(0,4) + orderNo;
			System.out.println(" ------poNo  = "+poNo);
			System.out.println(" ------or = "+orderNo);
			String st  = rec.get("docCode");
			String eff = rec.get("status");
			String nn = rec.get("orderAmount");
			// Upsert by order key: insert when no row has this key, otherwise overwrite every
			// field of the existing row.
			if (!orderdocument.equal(orderNo)) {
				orderdocument.set("orderNo"   , orderNo);
				orderdocument.set("docCode"   , rec.get("docCode"));
				orderdocument.set("agentCode" , rec.get("agentCode"));
				orderdocument.set("orderDate" , rec.get("orderDate"));
				orderdocument.set("orderAmount" , rec.get("orderAmount"));
				orderdocument.set("dueDate"   , rec.get("dueDate"));
				orderdocument.set("reciveDate", rec.get("reciveDate"));
				orderdocument.set("status"    , rec.get("status"));
				orderdocument.set("weigth"    , rec.get("weigth"));
				orderdocument.set("price"     , rec.get("price"));
				orderdocument.set("vat"       , rec.get("vat"));
				orderdocument.set("vatAmount" , rec.get("vatAmount"));
				orderdocument.set("totalPay"  , rec.get("totalPay"));
				orderdocument.set("sysDate"   , rec.get("sysDate"));
				orderdocument.set("userID"    , rec.get("userID"));
				ok = orderdocument.insert();
			} else {
				orderdocument.set("docCode"   , rec.get("docCode"));
				orderdocument.set("agentCode" , rec.get("agentCode"));
				orderdocument.set("orderDate" , rec.get("orderDate"));
				orderdocument.set("orderAmount" , rec.get("orderAmount"));
				orderdocument.set("dueDate"   , rec.get("dueDate"));
				orderdocument.set("reciveDate", rec.get("reciveDate"));
				orderdocument.set("status"    , rec.get("status"));
				orderdocument.set("weigth"    , rec.get("weigth"));
				orderdocument.set("price"     , rec.get("price"));
				orderdocument.set("vat"       , rec.get("vat"));
				orderdocument.set("vatAmount" , rec.get("vatAmount"));
				orderdocument.set("totalPay"  , rec.get("totalPay"));
				orderdocument.set("sysDate"   , rec.get("sysDate"));
				orderdocument.set("userID"    , rec.get("userID"));
				ok = orderdocument.update();
			}
		}
		// ok holds only the result of the last insert or update in the loop.
		System.out.println(" ok = "+ok);				
		// Only the last order in the Vector is looked up and returned. If the Vector is empty,
		// poNo is just the prefix and the lookup uses an empty key.
		retV.addElement(poNo);
		Object[] xx =  findPO(docCode,retV);
		System.out.println(" ---------------------------------->>> Before Return ");
		return xx;
	}


	public Object[] cancelPO(String docCode,Vector v) throws Exception {
		Vector retV = new Vector();
		// v holds a single PO number; its first four characters pick the table and the remainder
		// is the row key.
		String poNo = (String)v.elementAt(0);
		String orderNo = poNo.substring(4);
		String yyyy = poNo.substring(0,4);

		System.out.println(" ------or = "+orderNo);
		Mrecord orderdocument = CFile.openbuild("orderdocument"+yyyy+"@insuredocument");
		// Cancelling is skipped when the row is missing or its trimmed status is "R".
		if (orderdocument.equal(orderNo) && orderdocument.get("status").trim().compareTo("R") != 0 ) {
			// The docCode argument is stored as the row's sysDate; in this mode it carries a date
			// value, not a document code.
			orderdocument.set("sysDate",docCode);
			orderdocument.set("status","C");
			if (orderdocument.update()) {
				// The matching rprunning row is keyed by the order's stored docCode followed by
				// the full PO number. It is touched only when the order update succeeded.
				Mrecord rprunning = CFile.openbuild("rprunning"+yyyy+"@insuredocument");
				if (rprunning.equal(orderdocument.get("docCode")+poNo)) {
					rprunning.set("status","C");
					rprunning.set("statusDate",DateInfo.sysDate());
					rprunning.update();
				}
			}
		}
		// findPO re-reads the row, so the caller sees the new status, or the old one if nothing
		// changed.
		return   findPO(docCode,v);
	}

	public Object[] printedPO(String docCode,Vector v) throws Exception {
		Vector retV = new Vector();
		String poNo = (String)v.elementAt(0);
		String orderNo = poNo.substring(4);
		String yyyy = poNo.substring(0,4);

		System.out.println(" ------or = "+orderNo);
		System.out.println(" -----yyy = "+yyyy);

		Mrecord orderdocument = CFile.openbuild("orderdocument"+yyyy+"@insuredocument");
		// Unlike cancelPO, any existing row is marked printed, whatever its current status.
		if (orderdocument.equal(orderNo)) {
			orderdocument.set("sysDate",docCode);
			orderdocument.set("status","P");
			if (orderdocument.update()) {
				Mrecord rprunning = CFile.openbuild("rprunning"+yyyy+"@insuredocument");
				if (rprunning.equal(orderdocument.get("docCode")+poNo)) {
					// Printing sets the running row to "N" while the order itself becomes "P".
					rprunning.set("status","N");
					rprunning.set("statusDate",DateInfo.sysDate());
					rprunning.update();
				}
			}
		}
		return   findPO(docCode,v);
	}

	public Object[] findPO(String docCode,Vector v) throws Exception {
		Vector retV = new Vector();
		// docCode is not used for the lookup; only the PO number in v[0] is.
		String poNo = (String)v.elementAt(0);
		String orderNo = poNo.substring(4);
		String yyyy = poNo.substring(0,4);

		System.out.println(" ------or = "+orderNo);
		Mrecord orderdocument = CFile.openbuild("orderdocument"+yyyy+"@insuredocument");
		Mrecord document 	  = CFile.opens("document@insuredocument");
		Mrecord ap			  = CFile.opens("agentpublisher@insuredocument");
		boolean ok = orderdocument.equal(orderNo);
		System.out.println("ok = "+ok); 
		if (ok) {
			System.out.println(" --------- dfdf ");
			Record rec = new Rorderdocument().copy();
			// The stored key is prefixed again, so the returned orderNo has the same form as the
			// PO number passed in.
			rec.set("orderNo", poNo.substring(0,4)+orderdocument.get("orderNo"));
			rec.set("docCode",orderdocument.get("docCode"));
			String typeOfDoc = "";
			// docName and typeOfDoc stay empty when the document code has no entry in the document
			// table.
			if (document.equal(orderdocument.get("docCode"))) {
				rec.set("docName",document.get("docName"));	
				typeOfDoc = document.get("typeOfdoc").trim();
			}
			else rec.set("docName","");
			rec.set("agentCode",orderdocument.get("agentCode"));
			System.out.println(" agentCode = "+orderdocument.get("agentCode"));
			boolean st = ap.equal(orderdocument.get("agentCode"));
			System.out.println(" st = "+st);
			if (st) rec.set("agentName",ap.get("agentName"));
			else rec.set("agentName",ap.get(""));
			rec.set("orderDate" , orderdocument.get("orderDate"));
			rec.set("orderAmount" , orderdocument.get("orderAmount"));
			rec.set("dueDate"   , orderdocument.get("dueDate"));
			rec.set("reciveDate", orderdocument.get("reciveDate"));
			rec.set("status"    , orderdocument.get("status"));
			rec.set("weigth"    , orderdocument.get("weigth"));
			rec.set("price"     , orderdocument.get("price"));
			rec.set("vat"       , orderdocument.get("vat"));
			rec.set("vatAmount" , orderdocument.get("vatAmount"));
			rec.set("totalPay"  , orderdocument.get("totalPay"));
			rec.set("sysDate"   , orderdocument.get("sysDate"));
			rec.set("userID"    , orderdocument.get("userID"));
			rec.set("typeOfDoc"    , typeOfDoc);
			retV.add(rec.getBytes());
		}
		// Returns {found flag, Vector holding zero or one record as bytes}.
		return new Object[] {new Boolean(ok)
		,retV};
	}

	public Object[] remainRecivedPO(String docCode,Vector v) throws Exception {
		System.out.println(" docCode = "+docCode);
		// Only the four-character prefix of v[0] is used, to choose the table.
		String poNo = (String)v.elementAt(0);
		System.out.println(" ....innnner remin poNo = "+poNo);
		String yyyy = poNo.substring(0,4);
		System.out.println(" ....yyyy = "+yyyy);
		Mrecord orderdocument = CFile.openbuild("orderdocument"+yyyy+"@insuredocument");
		Mrecord document 	  = CFile.opens("document@insuredocument");
		Mrecord ap			  = CFile.opens("agentpublisher@insuredocument");

		// Switches the order table to key 1 before the range search below.
		boolean startKey = orderdocument.start(1);
		System.out.println(" startKey = "+startKey);
		Vector retV = new Vector();
		// Positions at the first key at or after "P" followed by docCode.
		boolean ok = orderdocument.equalGreat("P"+docCode);
		System.out.println(" okR = "+ok);
		System.out.println(" okR = "+docCode);			
		System.out.println(" okR = "+orderdocument.get("docCode").trim());		
		System.out.println(" okR = "+(docCode.compareTo(orderdocument.get("docCode").trim()) == 0));
		// The scan stops when the row's untrimmed docCode no longer equals docCode exactly, or
		// when next() runs past the end.
		while(ok && docCode.compareTo(orderdocument.get("docCode")) == 0 ) {
			System.out.println(" -------- >>> docCode = "+orderdocument.get("docCode"));
			
			// Only rows whose trimmed status is "P" are collected; other rows in the range are
			// skipped.
			if ("P".compareTo(orderdocument.get("status").trim()) == 0) { 	
				Record rec = new Rorderdocument().copy();
				rec.set("orderNo", yyyy+orderdocument.get("orderNo"));
				rec.set("docCode",orderdocument.get("docCode"));
				// docName comes from the docCode argument, and typeOfDoc is not filled in this
				// mode.
				if (document.equal(docCode)) rec.set("docName",document.get("docName"));
				else rec.set("docName","");
				rec.set("agentCode",orderdocument.get("agentCode"));
				System.out.println(" agentCode = "+orderdocument.get("agentCode"));
				boolean st = ap.equal(orderdocument.get("agentCode"));
				System.out.println(" st = "+st);
				if (st) rec.set("agentName",ap.get("agentName"));
				else rec.set("agentName",ap.get(""));
				rec.set("orderDate" , orderdocument.get("orderDate"));
				rec.set("orderAmount" , orderdocument.get("orderAmount"));
				rec.set("dueDate"   , orderdocument.get("dueDate"));
				rec.set("reciveDate", orderdocument.get("reciveDate"));
				rec.set("status"    , orderdocument.get("status"));
				rec.set("weigth"    , orderdocument.get("weigth"));
				rec.set("price"     , orderdocument.get("price"));
				rec.set("vat"       , orderdocument.get("vat"));
				rec.set("vatAmount" , orderdocument.get("vatAmount"));
				rec.set("totalPay"  , orderdocument.get("totalPay"));
				rec.set("sysDate"   , orderdocument.get("sysDate"));
				rec.set("userID"    , orderdocument.get("userID"));
				retV.add(rec.getBytes());
			}
			ok = orderdocument.next();
		}
		System.out.println(" v.sizesss () = "+retV.size());

		// The flag is the cursor state when the loop ended, not whether any row was collected. It
		// is false when the table ran out and true when a different docCode stopped the scan.
		return new Object[] {new Boolean(ok)
		,retV};
	}
}
