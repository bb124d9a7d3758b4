/*
 * Reports stationery requests from askstationerytemp, with item details looked up in the
 * stationery master. A single character "T" in args[3] lists requests not yet approved, and any
 * other single character lists approved ones. A longer value is read as one type character
 * followed by a user ID, and lists that user's requests with a status flag. Requests whose code
 * has no master record are left out of every listing, and the resulting temp file goes to RteRpt
 * with status 1.
 */
package rte.bl.insuredocument.stationery;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class GetAskStationery implements InterfaceRpt   {

	
	public void makeReport(String[] args) throws Exception {

		System.out.println(" ========== GetAskStationery  ================ ");
		
		boolean remote;
		
		if(args[0].compareTo("false") == 0) remote = false;
		else remote = true;
		
		PublicRte.setRemote(remote);
		
		String appServer = args[1];
		System.out.println(" appserv = " + args[1]);
		
		String fileName = args[2];
		System.out.println(" filename = " + args[2]);
		
		System.out.println(" args = " + args.length);
		
		String io = args[3];
		
		TempMasicFile temp = null;
		
		// Check All
		if (io.trim().length() == 1) {
			
			if(io.charAt(0) == 'T'){
				temp = startSearch(io);
			}else{
				temp = startSearchNotReceive(io);
			}
			
			
		 // Specific
		}else {
			temp = startSearch(io.substring(0,1), io.substring(1));
		}

		System.out.println("End startSearch process! ");
		
		//Target
		RteRpt.recToTemp(temp, fileName);
		System.out.println("write temp --> complete");
			
		RteRpt.insertReportStatus(appServer, fileName, 1);
		
		
	}
	
	TempMasicFile startSearch(String userID) throws Exception {

		String[] fields = {"code", "detail", "userID", "toAskDate", "toAsk"};
		int[] lengths = {30, 200, 7, 8, 5}; 
		
		TempMasicFile temp = new TempMasicFile("rptservice", fields, lengths);
		temp.keyField(true, false, new String[]{"code"});
		temp.keyField(true, false, new String[]{"userID"});
		
		temp.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");
		
		Mrecord sttm = CFile.opens("stationery@insuredocument");
		
		Mrecord tmp = CFile.opens("askstationerytemp@insuredocument");
		
		for(boolean have = tmp.first(); have; have = tmp.next()) {
			
			// An approveDate of "00000000" marks a request not yet approved; startSearchNotReceive
			// keeps the opposite set.
			if(tmp.get("approveDate").equals("00000000") ){
				if(sttm.equal(tmp.get("code"))) {
					temp.set("code", tmp.get("code"));
					temp.set("detail", sttm.get("detail"));
					temp.set("userID", tmp.get("userID"));
					temp.set("toAskDate", tmp.get("toAskDate"));
					temp.set("toAsk", tmp.get("toAsk"));
					
					
					temp.insert();
				}
			}
		}
			
		System.out.println("TempMasicFile size = " + temp.fileSize());
		
		tmp.close();
		sttm.close();
		
		return temp;
	}
	
	TempMasicFile startSearchNotReceive(String userID) throws Exception {

		String[] fields = {"code", "detail", "userID", "toAskDate", "toAsk", "approveDate"};
		int[] lengths = {30, 200, 7, 8, 5, 8}; 
		
		TempMasicFile temp = new TempMasicFile("rptservice", fields, lengths);
		temp.keyField(true, false, new String[]{"code"});
		temp.keyField(true, false, new String[]{"userID"});
		
		temp.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");
		
		Mrecord sttm = CFile.opens("stationery@insuredocument");
		
		Mrecord tmp = CFile.opens("askstationerytemp@insuredocument");
		
		for(boolean have = tmp.first(); have; have = tmp.next()) {
			
			if(!tmp.get("approveDate").equals("00000000") ){
				if(sttm.equal(tmp.get("code"))) {
					temp.set("code", tmp.get("code"));
					temp.set("detail", sttm.get("detail"));
					temp.set("userID", tmp.get("userID"));
					temp.set("toAskDate", tmp.get("toAskDate"));
					temp.set("toAsk", tmp.get("toAsk"));
					temp.set("approveDate", tmp.get("approveDate"));
					
					temp.insert();
				}
			}
		}
			
		System.out.println("TempMasicFile size = " + temp.fileSize());
		
		tmp.close();
		sttm.close();
		
		return temp;
	}
	
	
	TempMasicFile startSearch(String type, String io) throws Exception {

		String[] fields = {"status", "code", "detail", "toAskDate", "toAsk"};
		int[] lengths = {1, 30, 200, 8, 5}; 
		
		TempMasicFile temp = new TempMasicFile("rptservice", fields, lengths);
		
		temp.keyField(true, false, new String[]{"status", "code"});
		
		temp.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");
		
		Mrecord sttm = CFile.opens("stationery@insuredocument");
		
		Mrecord tmp = CFile.opens("askstationerytemp@insuredocument");
		
		String sysDate = DateInfo.sysDate();
		
		Mrecord yyy = CFile.openbuild("askstationery"+sysDate.substring(0,4)+"@insuredocument");
		
		// start second
		tmp.start(1);
		
		String code = "";
		
		boolean have = tmp.great(io);
		while(have && tmp.get("userID").equals(io)) {
			
			code = checkCode(tmp.get("code"));
			if(sttm.equal(tmp.get("code"))) {
				
				// Status "0" marks a pending request and "1" an approved one; keying on status
				// then code keeps each status group together.
				if(tmp.get("approveDate").equals("00000000") ){
					temp.set("status", "0");
				}else{
					temp.set("status", "1");
				}
				
				temp.set("code", tmp.get("code"));
				temp.set("detail", sttm.get("detail"));
				temp.set("toAskDate", tmp.get("toAskDate"));
				temp.set("toAsk", tmp.get("toAsk"));
				
				temp.insert();
			}
			
			have = tmp.next();
		}
		
		
		tmp.close();
		yyy.close();
		sttm.close();
		
		return temp;
	}
	
	String checkCode(String code) throws Exception {
		
		// Pads to 30 characters but counts only the trimmed length. "AB" gets 28 spaces, yet "AB
		// " also gets 28 and ends at 32 characters; a code longer than 30 gets none.
		int n = 30 - code.trim().length();

		for(int i = 0; i < n; i++) {
			code += " ";
		}
		
		return code;
	}
}
