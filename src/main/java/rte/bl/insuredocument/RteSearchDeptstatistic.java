/*
 * Lists the documents configured for one department. execute takes the department code as a String
 * and returns the Vector from startSearch with code 0, or the error message with code 1. A null
 * argument fails the instanceof test and gives -1.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

//ข้อมูลรายการเอกสาร และ เงื่อนไข รายละเอียดของสาขา
public class RteSearchDeptstatistic implements Task{
	Mrecord stdRec;
	Mrecord docRec;
	String deptCode = "";
	public Result execute(Object o){
		System.out.println(" ======== RteSearchDepartstatistic ========");
		if (!(o instanceof Object) )
			return new Result("Invalid Parameter  : Object ",-1);
		System.out.println("---------> stup 1");
		deptCode = (String)o;
		System.out.println("---------> stup 3 deptCode = "+deptCode);
		try{
			docRec=CFile.opens("document@insuredocument");
			stdRec=CFile.opens("departstatistic@insuredocument");
			Vector v= startSearch();
			System.out.println(" ======== Finished  ========");
			return new Result (v,0);
		}
		catch(Exception e){
			return new Result(e.getMessage(),1);
		}
	}
	public Vector startSearch()throws Exception{
		Vector vector= new Vector();
		// Starts at the first key not below deptCode and stops at the first row whose trimmed
		// deptCode differs. Each row becomes {docCode, docName, minimumAmount, lotAmount, status}.
		for(boolean more=stdRec.equalGreat(deptCode);
			more && stdRec.get("deptCode").trim().compareTo(deptCode)==0;
			more =stdRec.next() ){

			String[] st = new String[5];
			st[0] = stdRec.get("docCode");
			// st[1] stays null when docCode has no record in document@insuredocument.
			if (docRec.equal(stdRec.get("docCode")))
				st[1] = docRec.get("docName");
			st[2] = stdRec.get("minimumAmount").trim();
			st[3] = stdRec.get("lotAmount").trim();
			st[4] = stdRec.get("status").trim();
			vector.addElement(st);
		}
		System.out.println(" startSearch result vector filesize = "+vector.size());
		return vector;
	}
}
