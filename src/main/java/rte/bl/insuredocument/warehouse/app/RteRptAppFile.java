/*
 * Copies the application records filed under one box from the oldapp file of a year into the app
 * file of the same year. It also lists each copy that the insert accepts in a new temporary report
 * file. result closes that file and returns its name so the caller can open the report. Records
 * are scanned from the first key-1 match on the box number until the box changes or the file ends.
 */
package rte.bl.insuredocument.warehouse.app;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.insuredocument.rpttemp.TmpRptApp;

public class RteRptAppFile extends Mrte{

	@Override
	public boolean paramOK(Object param) {
		// Expects three strings: year, appType and boxNo.
		return CheckParam.checkStringArray(param, 3);
	}

	@Override
	public Object result(Object param) throws Exception {
		
		Mrecord ftmp = null;
		
		String sa[] = (String[])param;
		
		ftmp = insertFile(sa[0], sa[1], sa[2]);
		// The name is read before close and is the only value handed back to the caller.
		String name = ftmp.name();
		System.out.println("ftmp.fileSize() = "+ftmp.fileSize());
		ftmp.close();
		//=== Return File Name
		return name;
	}
	
	public Mrecord insertFile(String year,String appType,String boxNo) throws Exception{
		Mrecord ftmp = getTempFile();

		System.out.println(" year :"+year);
		System.out.println("  boxNo :"+boxNo);
		
		Mrecord app = CFile.opens("app"+year+"@warehouse");
		Mrecord oldapp = CFile.opens("oldapp"+year+"@warehouse");
		
		oldapp.start(1);
		// The scan starts at the first key-1 record equal to boxNo and ends at the first record
		// whose curBox differs, so it sees only a contiguous run of that box.
		boolean fd = oldapp.equal(boxNo);
		
		System.out.println(" st :"+app.get("curBox"));
		
		while(fd && M.cmps(boxNo, oldapp.get("curBox"))==0){
			if(M.cmps("0000000", oldapp.get("curBox"))!=0){
				try {
					System.out.println(" ----- >>. boxNo :"+boxNo);
					
					if(M.cmps(boxNo, oldapp.get("curBox"))==0){
						System.out.println(" --- >>> CHAI Yow ");
						// A report row is written only when the insert into the app file succeeds,
						// so the report lists exactly the records copied in this run.
						if(app.insert(oldapp)){
							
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
