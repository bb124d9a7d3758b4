/*
 * Records the receipt of ordered document stock sent as raw record bytes. execute builds a temp
 * record layout and passes the byte Vector to loadIntoStock. For each entry, loadIntoStock marks
 * the matching yearly order as received and, if that update succeeds, inserts a stock row. After
 * each successful insert it updates the yearly running record for that document and order.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadStockDocument implements Task {

	/**
	 * Built in execute before loadIntoStock runs; loadIntoStock uses copies of it only as the
	 * field layout for decoding incoming bytes.
	 */
	TempMasicFile tmp;
	public RteLoadStockDocument() {}

	/**
	 * Expects Object[]{Vector of byte[]}; success is code 0 with a Boolean, and any exception
	 * gives code 1.
	 */
	public Result execute(Object o) {
		boolean ret;
		System.out.println(" ========= RteLoadStockDocument ========");
		if (!(o instanceof Object[])) {
			return new Result("Invalid Parameter  : Object [] ", -1);
		}
		try {
			Object[] par = (Object[]) o;
			System.out.println(" -- stup 1 ");
			tmp = buildResultTempMasicFile();
			Vector vStock = (Vector) par[0];
			System.out.println(" -- stup 2 ");

		
				ret =  loadIntoStock(vStock);
			 	System.out.println(" ========= End RteLoadStockDocument ========");
				return new Result(new Boolean(ret), 0);
			
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}

	public TempMasicFile buildResultTempMasicFile() throws Exception {
		String fname[] = { "orderNo", "docCode", "agentCode", "orderDate",
				"reciveDate", "startNo", "lastNo", "currentNo", "currentDate",
				"status", "userID", "flag", "amount" };
		int fsize[] = { 9, 2, 2, 8, 8, 12, 12, 12, 8,
				1, 7, 1, 12 };
		// Thirteen fields keyed on orderNo plus docCode; the incoming bytes must follow this
		// layout.
		TempMasicFile tmpFile = new TempMasicFile("insureapp", fname, fsize);
		tmpFile.keyField(true, true, new String[] { "orderNo", "docCode" });
		tmpFile.buildTemp();
		return tmpFile;
	}

	/**
	 * Returns the outcome of the last stock insert attempted; if no order was found and updated,
	 * it stays false.
	 */
	public boolean loadIntoStock(Vector vStock) throws Exception {
		boolean ok = false;
		Mrecord obj = CFile.opens("stockdocument@insuredocument");

		System.out.println(" -- BBBBBBBBBBBBBB vStock in loadIntoStock size = "+vStock.size());
		for (int i = 0; i < vStock.size(); i++) {
			
			System.out.println(" -------- innnloadIntoStock 1 ");
			Record rec = tmp.copy();
			rec.putBytes((byte[]) vStock.elementAt(i));
			String orderNo = rec.get("orderNo");
			// The first four characters of orderNo pick the yearly order file and the rest is that
			// file's key.
			String yy = orderNo.substring(0, 4);
			Mrecord order = CFile.opens("orderdocument" + yy + "@insuredocument");
			boolean okload = false;
			System.out.println(" orderNo "+orderNo.substring(4));
			// The order is stamped with status "R" and today's date; a missing order or a failed
			// update skips the stock insert.
			if (order.equal(orderNo.substring(4))) {
				order.set("status", "R");
				order.set("reciveDate", DateInfo.sysDate());
				okload = order.update();
			}
		
			System.out.println(" okload = "+okload);
			if (okload) {
				String flag = rec.get("status");

				System.out.println(" status = "+flag);
				obj.set("docCode", rec.get("docCode"));
				obj.set("agentcode", rec.get("agentCode"));
				obj.set("orderDate", rec.get("orderDate"));
				obj.set("reciveDate", rec.get("reciveDate"));
				obj.set("startNo", rec.get("startNo"));
				obj.set("lastNo", rec.get("lastNo"));
				obj.set("currentNo", rec.get("currentNo"));
				obj.set("currentDate", rec.get("currentDate"));
				obj.set("status", rec.get("status"));
				obj.set("userID", rec.get("userID"));
				// Only a successful insert updates the running record, so a failed insert leaves
				// it untouched.
				ok = obj.insert();
				if (ok) {
					updateRpRunning(rec.get("orderDate"), rec.get("docCode"),orderNo);
				}
			}
		}
		return ok;
	}

	
	/**
	 * The order date's first four characters pick the yearly running file; on key 0, a record
	 * keyed by docCode+orderNo gets status "N" and today's date.
	 */
	public void updateRpRunning(String orderDate, String docCode, String orderNo) throws Exception{
		int j = 0;
		String yy = orderDate.substring(0, 4);
	  Mrecord objRp = CFile.opens("rprunning"+yy+"@insuredocument");
	  objRp.start(0);
		if(objRp.equal(docCode+orderNo)){
			 objRp.set("statusDate",DateInfo.sysDate());
			 objRp.set("status","N");
			 objRp.update();
			 System.out.println(" .............uppdate success ");
		} 	
	}
	
}
