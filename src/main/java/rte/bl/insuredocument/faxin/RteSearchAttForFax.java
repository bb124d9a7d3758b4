/*
 * Finds attachments for a fax request and returns them as a MyVector of two-string pairs. Only
 * requests whose first parameter starts with 'L' are searched. A 12-character policy number with
 * language "02" is checked in trpctrl; any other request is scanned in confirm_bookforloserp by a
 * "language/policyNo/searchDate" key. Results are held in the fvec field, so a request not
 * starting with 'L' returns whatever fvec already holds, which is empty for a new instance.
 */
package rte.bl.insuredocument.faxin;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.MyVector;

public class RteSearchAttForFax implements Task {
	MyVector fvec = new MyVector();

	public RteSearchAttForFax(){
	}

	public Result execute(Object parms) {

		try{
			String[] data = (String[]) parms;
			// An empty first parameter throws here and is reported with code -1.
			if(data[0].charAt(0) == 'L') {
				String language = data[1];
				String policyNo = data[2];
				String searchDate = data[3];
				if(policyNo.length() == 12 &&
						language.compareTo("02") == 0 ) { // 12-character policy number: look up trpctrl
					fvec = searchTrpctrl(policyNo);
				} else {
					fvec = searchRpFromFax(language, policyNo, searchDate);
				}
			}
		}catch(Exception e) {
			System.out.println("Error Exception RteSearchAttForFax : " + e.getMessage());
			e.printStackTrace(System.out);
			return new Result(e.getMessage(), -1);
		}
		return new Result(fvec,0);
	}

	/**
	 * Search trpctrl by policy number.
	 */
	private MyVector searchTrpctrl(String policyNo) throws Exception{
		MyVector data = new MyVector();
		Mrecord trp = CFile.opens("trpctrl@receipt");
		boolean flag = trp.equal(policyNo);
		if(flag == true) {
			// The pair is the requested policy number and the policyNo stored in the matched
			// trpctrl record.
			data.addElement(new String[]{policyNo,trp.get("policyNo")});
		}
		return data;
	}

	/**
	 * Search confirm_bookforloserp by "language/policyNo/searchDate" on key 1.
	 */
	private MyVector searchRpFromFax(String language, String policyNo, String searchDate) throws Exception{
		Mrecord rp = CFile.opens("confirm_bookforloserp@insuredocument");
		rp.start(1);
		String key = language + "/" + policyNo + "/" + searchDate;
		MyVector data = new MyVector();
		System.out.println("search rp form fax -----"+key);
		// The scan starts at the first key not less than the built key and stops at the first
		// record whose bookToInsured differs, so only consecutive exact matches are collected.
		boolean flag = rp.equalGreat(key);
		while(flag){
			if(key.compareTo(rp.get("bookToInsured"))== 0){
				data.addElement(new String[]{rp.get("rpNo"), rp.get("policyNo")});
				flag = rp.next();
			}else{
				break;
			}
		}
		return data;
	}
}
