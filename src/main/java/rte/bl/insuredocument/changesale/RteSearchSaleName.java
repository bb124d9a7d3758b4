/*
 * Looks up a sales agent's display name and mobile phone through a chain of indexed files. execute
 * first calls checkFile and then openFile, both with the current two-digit file year, so the five
 * Mrecord fields are reassigned on every call. It finds the sales-income record by year plus sale
 * number. It follows its salesID into the current person file, or else into the old one, then
 * follows nameID into the matching name file. Success returns a Vector holding at most one
 * String[]{name, phone} with code 0; any exception returns its message with code -1.
 */
package rte.bl.insuredocument.changesale;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class RteSearchSaleName implements Task {
	Mrecord saleFile;  		// ตาราง sales file cbranch
	Mrecord nameFile;	    // file name ของ sales ใหม่
	Mrecord oldNameFile;	// file name ของ sales เดิม
	Mrecord person;			// file person ของ sales ใหม่
	Mrecord oldPerson;		// file person ของ sales เดิม
		
   Vector data;
	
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
			// The file year comes from characters 2–3 of the system date, not from args[0], so the
			// current year's file is searched even when the key year differs.
			String fileYear = DateInfo.sysDate().substring(2,4); 
			String cbranch = "";
			String lineid = "";					
			if (!checkFile(fileYear)) {
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9"));
		 	}
		 	openFile(fileYear);
			data = new Vector();		    
			// Key is year followed directly by saleNo with no separator, e.g. "67" and "00123"
			// give "6700123".
			if (saleFile.equal(year+saleNo)) {								
				// The current person file wins; the old person file is tried only when salesID has
				// no current record.
				if (person.equal(saleFile.get("salesID"))) {
					// If the name record is missing, nothing is added and no exception is raised,
					// so the caller gets an empty Vector with code 0.
					if (nameFile.equal(person.get("nameID"))) {
						// Name is the prefix abbreviation joined to the first name, then a space
						// and the last name.
						String newBranchNm = Prename.getAbb(nameFile.get("preName"))+nameFile.get("firstName")+" "+nameFile.get("lastName");
						String newLineId = person.get("mobilePhone");
						data.add(new String[] {newBranchNm,newLineId});
					}
				} else if (oldPerson.equal(saleFile.get("salesID"))) {
					if (oldNameFile.equal(oldPerson.get("nameID"))) {
						String oldBranchNm = Prename.getAbb(oldNameFile.get("preName"))+oldNameFile.get("firstName")+" "+oldNameFile.get("lastName");
						String oldLineID = oldPerson.get("mobilePhone");
						data.add(new String[] {oldBranchNm,oldLineID});
					}					 
				} else {
					throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00e0\u00a8\u00cd\u00c3\u00d2\u00c2\u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00a2\u00d2\u00c2"));
				}
			} else {
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00bd\u00d2\u00a1\u00a4\u00e9\u00d3\u00b9\u00d5\u00e9"));
			}
		 	return new Result(data,0);		
		}catch (Exception e){
			System.out.println("ERROR !!! "+e.getMessage());		
			return new Result(e.getMessage(),-1);
		}		
	}  
  
}
