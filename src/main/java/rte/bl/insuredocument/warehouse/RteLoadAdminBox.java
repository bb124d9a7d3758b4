/*
 * Builds a temporary report of warehouse boxes for one admin number and registers it as a finished
 * report. makeReport reads the user code, server and output file name from the first three
 * arguments, and when the fourth is "1" fills the temp through loadAdminBox with the fifth. It
 * then copies the temp into the named file, records status 1 for it, and closes the temp.
 */
package rte.bl.insuredocument.warehouse;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadAdminBox implements InterfaceRpt{

	TempMasicFile tmp;
	public RteLoadAdminBox() throws Exception{
		System.out.println(" ------------------ RteLoadAdminBox -------------- ");
	}
	public void makeReport(String[] arg) throws Exception {
		System.out.println("args === "+arg.length);
		String userCode = arg[0];
		String appesrv = arg[1];
		System.out.println("appesrv = "+appesrv);
		String filename = arg[2];
		System.out.println("filename = "+filename);
		
		for(int i=3;i<arg.length;i++){
			System.out.println(" args["+i+"] = "+arg[i]);	
		}
	
		if(arg[3].trim().compareTo("1") == 0 ){
			tmp = loadAdminBox(arg[4]);
		}
		System.out.println("End startSearch process!  "+tmp.fileSize());
		RteRpt.recToTemp(tmp,filename);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appesrv,filename,1);
		System.out.println("write status report --> complete");
		tmp.close();
		
	}
	/**
	 * Reads the box file on index 2 from the first record for adminNo and stops at the first
	 * record for another admin number, adding one temp row per box keyed on boxNo, which is
	 * jobCode followed by runNo.
	 */
	TempMasicFile loadAdminBox(String adminNo) throws Exception {
		String keyFld[] = {"boxNo","life","slife","elife","openDate","closeDate","moveDate","status","statusDate"};
		int sizeFld[] = {10,2,2,2,8,8,8,1,8};
		TempMasicFile temp = new TempMasicFile("insureapp",keyFld,sizeFld);
		temp.keyField(false,false,new String[]{"boxNo"});
		temp.buildTemp();
		System.out.println(" --- build -- ");
		Mrecord box = CFile.opens("box@warehouse");
		box.start(2);
		boolean lock = box.equal(adminNo);
		while( lock && adminNo.compareTo(box.get("adminNo")) == 0){
			temp.set("boxNo",box.get("jobCode")+box.get("runNo"));
			// life is slife itself when elife and slife are equal, otherwise the M.subnum result
			// of elife and slife, sized to two characters to fit the field.
			if(M.cmps(box.get("elife"), box.get("slife")) == 0){
				temp.set("life",box.get("slife"));
			}else{
				temp.set("life",M.setlen(M.subnum(box.get("elife"), box.get("slife")),2));
			}
			temp.set("slife",box.get("slife"));
			temp.set("elife",box.get("elife"));
			temp.set("openDate",box.get("boxDate"));
			temp.set("closeDate",box.get("closeDate"));
			temp.set("moveDate",box.get("moveDate"));
			temp.set("status",box.get("status"));
			temp.set("statusDate",box.get("statusDate"));
			temp.insert();
			lock = box.next();
			
		}//end  while
		box.close();
		return temp;
	}
}
