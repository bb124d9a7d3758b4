/*
 * Lists the application records filed under one box in the oldapp file of a year into a new
 * temporary report file, without writing to any other file. It returns the temp file's name after
 * closing it. Records are scanned from the first key-1 match on the box number until the box
 * changes or the file ends.
 */
package rte.bl.insuredocument.warehouse.app;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.insuredocument.rpttemp.TmpRptApp;

public class RteRptAppOldFile extends Mrte{

	@Override
	public boolean paramOK(Object param) {
		// Expects two strings: year and boxNo.
		return CheckParam.checkStringArray(param, 2);
	}

	@Override
	public Object result(Object param) throws Exception {
		
		Mrecord ftmp = null;
		
		String sa[] = (String[])param;
		
		ftmp = insertFile(sa[0], sa[1]);
		String name = ftmp.name();
		System.out.println("ftmp.fileSize() = "+ftmp.fileSize());
		ftmp.close();
		//=== Return File Name
		return name;
	}
	
	public Mrecord insertFile(String year,String boxNo) throws Exception{
		Mrecord ftmp = getTempFile();

		System.out.println(" year :"+year);
		System.out.println("  boxNo :"+boxNo);
		
		Mrecord oldapp = CFile.opens("oldapp"+year+"@warehouse");
		
		oldapp.start(1);
		// Only the contiguous run of key-1 records whose curBox equals boxNo is read; the scan
		// stops at the first differing box.
		boolean fd = oldapp.equal(boxNo);
		
		while(fd && M.cmps(boxNo, oldapp.get("curBox"))==0){
			if(M.cmps("0000000", oldapp.get("curBox"))!=0){
				try {
					System.out.println(" ----- >>. boxNo :"+boxNo);
					
					if(M.cmps(boxNo, oldapp.get("curBox"))==0){
						System.out.println(" --- >>> CHAI Yow ");
						
						// Every record in the box that passes the curBox checks is copied field by
						// field into a report row, so the report mirrors the oldapp contents for
						// that box.
						ftmp.set(' ');
						ftmp.set("hq", oldapp.get("hq"));
						ftmp.set("periodic", oldapp.get("periodic"));
						ftmp.set("regionCode", oldapp.get("regionCode"));
						ftmp.set("branch", oldapp.get("branch"));
						ftmp.set("policyType", oldapp.get("policyType"));
						ftmp.set("printDate", oldapp.get("printDate"));
						ftmp.set("sysDate", oldapp.get("sysDate"));
						
						ftmp.set("policyNo", oldapp.get("policyNo"));
						ftmp.set("oldBox", oldapp.get("oldBox"));
						ftmp.set("curBox", oldapp.get("curBox"));
						ftmp.set("putOnDate", oldapp.get("putOnDate"));
						ftmp.set("status", oldapp.get("status"));
						ftmp.set("statusDate", oldapp.get("statusDate"));
						CFile.insert(ftmp);
					}
					
				} catch (Exception e) {
					
				}				
			}
			fd = oldapp.next();
		}
		System.out.println(" ftmp.fileSize() = "+ftmp.fileSize());
		return ftmp;
		
	}
	
	/**
	 * Creates the temporary report file with the TmpRptApp layout under the name "rptcunw".
	 */
	private Mrecord getTempFile(){
		System.out.println(" (+) getTempFile ");
		Mrecord temp = null;
		
		TmpRptApp tmp = new TmpRptApp();	
		temp = CFile.createTemp("rptcunw", tmp);
		
		return  temp;
	}

}
