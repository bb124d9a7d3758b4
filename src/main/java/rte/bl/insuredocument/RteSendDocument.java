/*
 * Takes a department code and a vector of packed stock-department rows. It writes each row into
 * the stockdepart file and, when that insert succeeds, deducts the same range from its source
 * stock through cutStock. execute unpacks the Object[] argument and hands the vector to
 * loadStockDepart, which calls cutStock once per inserted row. cutStock either deletes a
 * reserved-stock record or advances the matching stockdocument record.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import layout.insuredocument.Rstockdepart;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSendDocument implements Task {

	Vector result;
	TempMasicFile tmp;
	String deptCode = "0000"; 


	public Result execute(Object param) {
		// A non-array argument returns code -1 and any exception returns its message with code 1.
		// obj[0] must be a String and obj[1] a Vector of byte arrays, or the cast failure ends up
		// as code 1.
		if (! (param instanceof Object []))
			return new Result("Invalid Parameter  : Object [] ",-1);
		try {
			System.out.println(" ========= RteSendDocument ========");
			Object [] obj = (Object [])param;
			deptCode = (String)obj[0];
			loadStockDepart((Vector)obj[1]);
			System.out.println(" ======= End RteSendDocument ======");
		} catch (Exception e) {
			return new Result(e.getMessage(),1);
		}
		return new Result(result,0);
	}

	public void loadStockDepart(Vector v) throws Exception {
		// The three files are opened once per call and reused as cursors; stkPart's fields are
		// overwritten on every pass before insert.
		Mrecord depart = CFile.opens("depart@insuredocument");
		Mrecord stkPart = CFile.opens("stockdepart@insuredocument");
		Mrecord doc = CFile.opens("document@insuredocument"); 
		for (int i = 0; i<v.size(); i++) {
			Rstockdepart stkDepart = new Rstockdepart();
			Record rec = stkDepart.copy();
			// Each element is the byte image of an Rstockdepart layout, which putBytes decodes
			// into rec's fields.
			rec.putBytes((byte [])v.elementAt(i)); 
			stkPart.set("deptCode",rec.get("deptCode"));
			stkPart.set("docCode",rec.get("docCode"));
			stkPart.set("sendDate",rec.get("sendDate"));
			stkPart.set("receiveDate",rec.get("reciveDate"));
			stkPart.set("startNo",rec.get("startNo"));
			stkPart.set("lastNo",rec.get("lastNo"));
			// isType is only printed, and the type test below reads typeOfdoc from whatever record
			// the doc cursor holds.
			boolean isType = doc.equal(rec.get("docCode"));
			System.out.println(" currentNo : " + rec.get("currentNo"));
			System.out.println(" startNo   : " + rec.get("startNo"));
			System.out.println(" isType : " + isType + 
					" Type " + doc.get("typeOfdoc") ); 
			// Types G and W keep the sender's currentNo, while every other type restarts currentNo
			// at startNo.
			if ((doc.get("typeOfdoc").compareTo("G")==0) || (doc.get("typeOfdoc").compareTo("W")==0))
				stkPart.set("currentNo",rec.get("currentNo"));
			else
				stkPart.set("currentNo",rec.get("startNo"));
			stkPart.set("currentDate",rec.get("currentDate"));
			stkPart.set("userID",rec.get("userID"));
			// The row becomes S only when deptCode is found in depart and its trimmed deptStatus
			// is "O"; otherwise the incoming statusStock is kept.
			boolean okBranchFalg = false;
			if (depart.equal(rec.get("deptCode").trim()) &&
				depart.get("deptStatus").trim().compareTo("O")==0)
				okBranchFalg = true;
			if (okBranchFalg)
				stkPart.set("statusStock","S");
			else 	
				stkPart.set("statusStock",rec.get("statusStock"));	
			System.out.println(" ---------------------------- : at " + i);
			System.out.println(" file : " + rec.get("file")); 
			System.out.println(" rec.get(startNo)    : " + rec.get("startNo"));
			System.out.println(" rec.get(lastNo)     : " + rec.get("lastNo"));
			System.out.println(" rec.get(reciveDate) : " + rec.get("reciveDate"));
			// cutStock runs only after a successful insert, so a row whose insert returns false
			// leaves the source stock untouched.
			if (stkPart.insert()) {
				System.out.println(" .............. insert stkDepart success !!! "); 
				// originstartNo, not startNo, is what cutStock builds its lookup keys from.
				cutStock(rec.get("docCode"),
						     rec.get("file"),
						     rec.get("originstartNo"),
							 rec.get("lastNo"),
							 rec.get("currentNo"),
							 rec.get("orderDate")); 
			}
		}
	}

	public void cutStock(String docCode, String file, String startNo,
						 String lastNo,String currentNo,String orderDate) throws Exception {
		System.out.println(" .......inner cutStock file = " + file + " startNo = " + startNo + " orderDate = " + orderDate );
		String doc;
		String typeDoc;
		String statusDoc = "";
		// File "r" deletes the reserved record keyed docCode+startNo if it exists, and any other
		// value works on stockdocument instead.
		if (file.compareTo("r")==0) {
			Mrecord recordReser = CFile.opens("reservedstock@insuredocument");
			String keyReser = docCode + startNo;
			if (recordReser.equal(keyReser))
				recordReser.delete();
			System.out.println(" .... cutStock reservedstock@insuredocument");	
		}	
		else {
			Mrecord recordStkDoc = CFile.opens("stockdocument@insuredocument");
			doc = "document@insuredocument";
			Mrecord recordDoc = CFile.opens(doc);
			recordDoc.equal(docCode);
			typeDoc = recordDoc.get("typeOfdoc").trim();
			// The key is "N" followed by docCode, startNo and orderDate, so docCode "D1" with
			// startNo "100" gives "ND1100" plus the order date.
			String key = "N" + docCode + startNo + orderDate;
			System.out.println(" key 0 = " + key);
			if (recordStkDoc.equal(key)) {
				System.out.println(" ----------.>> ok : " + key);
				System.out.println(recordStkDoc.get("startNo") + " - " + recordStkDoc.get("lastNo"));;
				System.out.println("   ..stkDoc(currentNo) = " + recordStkDoc.get("currentNo") + " - " + lastNo); 
				if ((M.cmps(typeDoc,"G")==0)|| (M.cmps(typeDoc,"W")==0))
					recordStkDoc.set("currentNo",M.setlen(M.subnum(recordStkDoc.get("currentNo"),currentNo),12));
				else 
					if (M.cmps(recordStkDoc.get("lastNo"),lastNo)==0) {
						recordStkDoc.set("currentNo",lastNo);
						recordStkDoc.set("status","C");
					}
					else {
						recordStkDoc.set("currentNo",M.setlen(M.addnum(lastNo,"1"),12));
						recordStkDoc.set("status","N");
					}
				// If the key is not found, nothing is updated and no error is raised.
				recordStkDoc.update();
				System.out.println(" ....cutStock stockdocument@insuredocument");	
			}
		}
	}

}
