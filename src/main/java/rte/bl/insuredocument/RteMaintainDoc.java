/*
 * Maintains a document master row and, once that change succeeds, the per-department statistic
 * rows and stock-range rows for the same document. execute unpacks an Object[] whose first element
 * is a Vector holding an action letter and six strings, opens the document table and runs
 * startMaintain. Only when that returns true does it hand the second and third elements to
 * insertDepart and insertStock. execute stores docCode in a field before those calls, and
 * insertDepart builds its keys from it. The reply Vector holds the success flag, then either the
 * document record's bytes or strMsg.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import layout.insuredocument.Rstockdocument;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.support.TextUtility;

public class RteMaintainDoc implements Task {
	Mrecord mtDocRec;
	String strMsg = "";
	/**
	 * Reply built in execute: element 0 is the Boolean outcome, element 1 is the record bytes or
	 * the failure message.
	 */
	Vector vec;
	/**
	 * Set from data[0] in execute and read by insertDepart, so insertDepart needs execute to have
	 * run first.
	 */
	String docCode = "";

	@SuppressWarnings("unchecked")
	@Override
	public Result execute(Object param) {
		System.out.println(" ========= MainTainDocument ========");
		// Result codes used here: -1 for a non-array parameter, 1 for any exception, 0 otherwise,
		// even when ok is false.
		if (!(param instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] ", -1);

		try {
			Object o[] = (Object[]) param;
			System.out.println("---------> stup 3");
			Vector v = (Vector) o[0];
			// Only the first character counts; S, D, U and L are handled, and any other letter
			// leaves ok false.
			char c = ((String) v.elementAt(0)).charAt(0);
			System.out.println("---------> stup 4 c = " + c);
			// Vector elements 1 to 6 become data[0] to data[5]; data[0] is the document key and
			// data[5] is lotAmount.
			String[] data = { (String) v.elementAt(1), (String) v.elementAt(2),
					(String) v.elementAt(3), (String) v.elementAt(4),
					(String) v.elementAt(5), (String) v.elementAt(6) };
			docCode = data[0];
			System.out.println("---------> stup 5  docCode = " + docCode);

			mtDocRec = CFile.opens("document@insuredocument");
			System.out.println("rte c = " + c);

			vec = new Vector();
			boolean ok = startMaintain(c, data);
			System.out.println(" BUG1113 ");
			vec.addElement(new Boolean(ok));
			if (ok) {
				// The record bytes are captured before any department or stock row is written.
				vec.addElement(mtDocRec.copy().getBytes());
				Vector departv = (Vector) o[1];
				System.out.println(" departv.size() = " + departv.size());
				insertDepart(departv);
				Vector stockv = (Vector) o[2];
				System.out.println(" stockv .size() = " + stockv.size());
				if (stockv.size() > 0)
					insertStock(stockv);
			} else {
				System.out.println("strMsg = " + strMsg);
				vec.addElement(strMsg);
			}
			System.out.println("Befor RTE RETURN STARTMAINTAIN");
			return new Result(vec, 0);

		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}

	/**
	 * equal(key) tells whether a row with key ddata[0] exists, and the action letter picks the
	 * write; the insert, update or delete result becomes the return value.
	 */
	public boolean startMaintain(char c, String[] ddata) throws Exception {
		boolean result = false;
		String key = ddata[0];
	System.out.println("key in startMaintain = "+key);	
		switch (c) {
		// S inserts when the key is absent and otherwise rewrites the same five fields; lotAmount
		// is not touched in either branch.
		case 'S':
			if ( !mtDocRec.equal(key) ) {
				mtDocRec.set("docCode", ddata[0]);
				mtDocRec.set("docName", ddata[1]);
				mtDocRec.set("minimumAmount", ddata[2]);
				mtDocRec.set("docStatus", ddata[3]);
				mtDocRec.set("typeOfdoc", ddata[4]);
				result = mtDocRec.insert();
			}else{
				mtDocRec.set("docCode", ddata[0]);
				mtDocRec.set("docName", ddata[1]);
				mtDocRec.set("minimumAmount", ddata[2]);
				mtDocRec.set("docStatus", ddata[3]);
				mtDocRec.set("typeOfdoc", ddata[4]);
				result = mtDocRec.update();
			}
			break;
		case 'D':
			if (mtDocRec.equal(key)) {
				result = mtDocRec.delete();
			} else
				strMsg = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Delete");
			break;
		case 'U':
			if (mtDocRec.equal(key)) {
				mtDocRec.set("docName", ddata[1]);
				mtDocRec.set("minimumAmount", ddata[2]);
				mtDocRec.set("docStatus", ddata[3]);
				mtDocRec.set("typeOfdoc", ddata[4]);
				mtDocRec.set("lotAmount", ddata[5]);
				result = mtDocRec.update();
			} else
				strMsg = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Update");
			break;
		// L changes only minimumAmount and lotAmount; a missing key returns false without setting
		// strMsg.
		case 'L':
			if (mtDocRec.equal(key)) {
				System.out.println(" data[ 2 ] =  " + ddata[2]);
				mtDocRec.set("minimumAmount", ddata[2]);
				mtDocRec.set("lotAmount", ddata[5]);
				System.out.println(" data[ 5 ] =  " + ddata[5]);
				result = mtDocRec.update();
			}
			break;
		}
		System.out.println("result lasttime = " + result);
		return result;
	}

	/**
	 * Each byte array in the department Vector is read with this layout. The widths 4+50+10+10+1+1
	 * total 76 bytes, and deptCode is the only key.
	 */
	public TempFile buildTempFile() throws Exception {
		String[] name = { "deptCode", "deptName", "minimumAmount",
				"lotAmount", "docStatus", "flag" };
		int[] size = { 4, 50, 10, 10, 1, 1 };
		TempFile tmp = new TempFile(name, size);
		String[] idx = { "deptCode" };
		tmp.setNoOfKey(1);
		tmp.setKey(0, idx);
		return tmp;
	}

	/**
	 * Each entry is decoded into a temp record and matched by padded deptCode plus docCode. A
	 * match updates the amounts and status, otherwise a new row is inserted for this document.
	 */
	public void insertDepart(Vector departv) throws Exception {
		System.out.println(" ..... inner insertDepart " + departv.size());
		TempFile tmp = buildTempFile();
		Mrecord deptRec = CFile.opens("departstatistic@insuredocument");
		for (int i = 0; i < departv.size(); i++) {
			System.out.println(" i = " + i);
			Record rst = tmp.tempRecord();
			System.out.println(" -------- LL 1 " + i);
			rst.putBytes((byte[]) departv.elementAt(i));
			System.out.println(" -------- LL 2 " + i);
			// A short code is padded with spaces so its part of the key is 4 wide, matching
			// deptCode's width. For example, "ABC" with docCode "X1" gives "ABC X1".
			String key = TextUtility.fillString(rst.get("deptCode"), 4, false) + docCode;
			System.out.println(" key  = " + key);
			boolean ok = deptRec.equal(key);
			System.out.println(" ok = " + ok);
			if (ok) {
				System.out.println(" **** status = " + rst.get("docStatus"));
				deptRec.set("minimumAmount", rst.get("minimumAmount"));
				deptRec.set("lotAmount", rst.get("lotAmount"));
				// The entry's docStatus field is stored in the table's status column.
				deptRec.set("status", rst.get("docStatus"));
				deptRec.update();
			} else {
				deptRec.set("deptCode", rst.get("deptCode"));
				deptRec.set("docCode", docCode);
				deptRec.set("minimumAmount", rst.get("minimumAmount"));
				deptRec.set("lotAmount", rst.get("lotAmount"));
				deptRec.set("status", rst.get("docStatus"));
				deptRec.insert();
			}
		}
	}

	//looks up by docCode + reciveDate
	public void updateStock(Vector stockv) throws Exception {
		// For each record, equal positions on the first docCode+reciveDate match. next() then
		// walks forward while reciveDate is unchanged, and every row whose startNo and lastNo both
		// equal the entry's gets the entry's status.
		Mrecord stockRec = CFile.openbuild("stockdocument@insuredocument");
		stockRec.start(1);
		for (int i = 0; i < stockv.size(); i++) {
			Record rst = (Record) stockv.elementAt(i);
			// docCode is trimmed but reciveDate is not: docCode "AB " with reciveDate "0105" gives
			// "AB0105".
			String key =rst.get("docCode").trim()+rst.get("reciveDate");
			boolean ok = stockRec.equal(key);
			while (ok
					&& stockRec.get("reciveDate").compareTo(
							rst.get("reciveDate")) == 0) {
				if (rst.get("startNo").compareTo(stockRec.get("startNo")) == 0
						&& rst.get("lastNo").compareTo(
								stockRec.get("lastNo")) == 0) {
					stockRec.set("status", rst.get("status"));
					stockRec.update();
				}
				ok = stockRec.next();
			}
		}
	}
	//looks up by docCode + reciveDate
	public void insertStock(Vector stockv) throws Exception {
		System.out.println(" ... insertStock stockv.size() = "
				+ stockv.size());
		Mrecord stockRec = CFile.opens("stockdocument@insuredocument");
		stockRec.start(1);
		for (int i = 0; i < stockv.size(); i++) {
			Record rst = new Rstockdocument().copy();
			rst.putBytes((byte[]) stockv.elementAt(i));
			String key =rst.get("docCode").trim()+rst.get("reciveDate");
			boolean ok = stockRec.equal(key);
			boolean success = false;
			// A row whose startNo and lastNo both match counts as already present. With flag D,
			// that matching row is deleted.
			while (ok
					&& stockRec.get("reciveDate").compareTo(
							rst.get("reciveDate")) == 0) {
				if (rst.get("startNo").compareTo(stockRec.get("startNo")) == 0
						&& rst.get("lastNo").compareTo(
								stockRec.get("lastNo")) == 0) {
					success = true;
				}
				System.out.println(" rst.get(flag) = " + rst.get("flag"));
				if (success && rst.get("flag").trim().compareTo("D") == 0) {
					// success now reflects the delete itself, so a failed delete leaves it false,
					// but the D flag still blocks the insert below.
					success = stockRec.delete();
					break;
				}
				if (success)
					break;
				ok = stockRec.next();
			}
			System.out.println(" success : " + success);
			// Reached when nothing was matched and the entry is not flagged D.
			if (!success && rst.get("flag").trim().compareTo("D") != 0) {
				System.out.println("i = " + i + " success = " + success);
				System.out.println(" startNo = " + rst.get("startNo"));
				System.out.println(" lastNo = " + rst.get("lastNo"));
				System.out.println(" currentNo = " + rst.get("currentNo"));
				// The listed fields are copied across one at a time, so a layout field left out of
				// this list is not stored.
				stockRec.set("docCode", rst.get("docCode"));
				stockRec.set("agentcode", rst.get("agentcode"));
				stockRec.set("orderDate", rst.get("orderDate"));
				stockRec.set("reciveDate", rst.get("reciveDate"));
				stockRec.set("startNo", rst.get("startNo"));
				stockRec.set("lastNo", rst.get("lastNo"));
				stockRec.set("currentNo", rst.get("currentNo"));
				stockRec.set("currentDate", rst.get("currentDate"));
				stockRec.set("status", rst.get("status"));
				stockRec.set("userID", rst.get("userID"));
				ok = stockRec.insert();
				System.out.println(" ****** ok = " + ok);
			}
		}
	}
}
