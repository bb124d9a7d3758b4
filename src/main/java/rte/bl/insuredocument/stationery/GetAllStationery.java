/*
 * Copies every stationery master record whose type character appears in args[3] into a temp file
 * keyed by code. It then hands the file to RteRpt under the report file name and records status 1.
 * As in the other reports, args[0] equal to "false" selects local mode and anything else selects
 * remote.
 */
package rte.bl.insuredocument.stationery;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class GetAllStationery implements InterfaceRpt   {

	public void makeReport(String[] args) throws Exception {

		System.out.println(" ========== GetAllStationery  ================ ");
		
		boolean remote;
		
		if(args[0].compareTo("false") == 0) remote = false;
		else remote = true;
		
		PublicRte.setRemote(remote);
		
		String appServer = args[1];
		System.out.println(" appserv = " + args[1]);
		
		String fileName = args[2];
		System.out.println(" filename = " + args[2]);
		
		System.out.println(" args = " + args.length);
		
			
		TempMasicFile temp = startSearch(args[3]);
		System.out.println("End startSearch process! ");
		
		//Target
		RteRpt.recToTemp(temp, fileName);
		System.out.println("write temp --> complete");
			
		RteRpt.insertReportStatus(appServer, fileName, 1);
		
		
	}
	
	public TempMasicFile startSearch(String typeG) throws Exception {

		Mrecord stt = CFile.opens("stationery@insuredocument");
		try {
		
		TempMasicFile temp = new TempMasicFile("rptservice", stt.layout());
		temp.keyField(false, false, new String[]{"code"});
		
		temp.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");
		
		for(boolean have = stt.first(); have; have = stt.next()) {
			
			if(typeG.indexOf(stt.get("type")) >= 0) {
		
				// The record bytes are copied whole, which works because the temp file was built
				// from the master's own layout.
				temp.putBytes(stt.getBytes());
				
				temp.insert();
			}
		}//for
				
		return temp;
		} finally {
			stt.close();
		}
	}
	
	
}
