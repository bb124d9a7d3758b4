/*
 * Resolves a sales agent's display name from the sales-income record keyed by year and sale
 * number, returning just the name string instead of a name/phone pair. execute checks and opens
 * the same five files, named from the current system-date year. It then walks salesID to the
 * current person file, or else to the old one, and walks nameID to the matching name file. The
 * result is the name with code 0, or the exception message with code -1.
 */
package rte.bl.insuredocument.changesale;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class RteSearchSaleName2 implements Task {
	Mrecord saleFile;  		// ตาราง sales file cbranch
	Mrecord nameFile;	    // file name ของ sales ใหม่
	Mrecord oldNameFile;	// file name ของ sales เดิม
	Mrecord person;			// file person ของ sales ใหม่
	Mrecord oldPerson;		// file person ของ sales เดิม
	
	/**
	 * Returns false at the first missing file after printing its marker; the sales file name
	 * embeds the given two-digit year after "salesincome25".
	 */
	boolean checkFile(String year) throws Exception {
		if (!CFile.isFileExist("salesincome25"+year+"@cbranch")) {
			System.out.println("00000000000 : salesincome25"+year+"@cbranch");
			return false;
		}
		if (!CFile.isFileExist("name@sales")) {
			System.out.println("11111111111 : name@sales");
			return false;
		}
		if (!CFile.isFileExist("oldname@sales")) {
			System.out.println("2222222222 : oldname@sales");
			return false;
		}
		if (!CFile.isFileExist("person@sales")) {
			System.out.println("3333333333 : person@sales");
			return false;
		}
		if (!CFile.isFileExist("oldperson@sales")) {
			System.out.println("4444444444 : oldperson@sales");
			return false;
		}
	
		return true;
	}

 // ระบุไฟล์ที่ใช้ ให้ pointer ไฟล์

 void openFile(String year) throws Exception {

  saleFile = CFile.opens("salesincome25"+year+"@cbranch");
	person = CFile.opens("person@sales");
	nameFile = CFile.opens("name@sales");
	oldPerson = CFile.opens("oldperson@sales");
	oldNameFile = CFile.opens("oldname@sales");
		
 }
 		
	public Result execute(Object parameter) {
		try {			
			String []args = (String [])parameter;
			String year = args[0];
			String saleNo = args[1];
			// Characters 2–3 of the system date choose the file, while args[0] only forms the
			// lookup key.
			String fileYear = DateInfo.sysDate().substring(2,4);  			
			String cbranch = "";			
			if (!checkFile(fileYear)) {
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9"));
		 	}
		 	openFile(fileYear);					
			// Key is year concatenated with saleNo, e.g. "67" + "00123" → "6700123".
			if (saleFile.equal(year+saleNo)) {								
				// The old person file is consulted only when salesID is absent from the current
				// person file.
				if (person.equal(saleFile.get("salesID"))) {
					if (nameFile.equal(person.get("nameID"))) {
						// Built as prefix abbreviation + first name + " " + last name; if the name
						// record is not found, cbranch stays "" and the call still succeeds.
						cbranch = Prename.getAbb(nameFile.get("preName"))+nameFile.get("firstName")+" "+nameFile.get("lastName");						
					}
				} else if (oldPerson.equal(saleFile.get("salesID"))) {
					if (oldNameFile.equal(oldPerson.get("nameID"))) {
						cbranch = Prename.getAbb(oldNameFile.get("preName"))+oldNameFile.get("firstName")+" "+oldNameFile.get("lastName");					}					 
				} else {
					// Reached only when salesID is in neither person file, turning the miss into a
					// -1 result.
					throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00e0\u00a8\u00cd\u00c3\u00d2\u00c2\u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00a2\u00d2\u00c2"));
				}
			} else {
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00bd\u00d2\u00a1\u00a4\u00e9\u00d3\u00b9\u00d5\u00e9"));
			}
		 	// An empty string here means the person was found but their name record was not.
		 	return new Result(cbranch,0);		
		}catch (Exception e){
			System.out.println("ERROR !!! "+e.getMessage());		
			return new Result(e.getMessage(),-1);
		}		
	}  
  
}
