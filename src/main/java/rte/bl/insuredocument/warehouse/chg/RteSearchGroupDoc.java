/*
 * Copies document-change records of one from code into a temporary insureapp file and returns the
 * file's name, either for one period or for a sysDate range across yearly docschg files. execute
 * chooses the mode from a marker whose position differs by mode. Each doSearch rebuilds tmp with
 * two key orders before scanning, by date and by user then date.
 */
package rte.bl.insuredocument.warehouse.chg;

import insuredocument.bucket.TempMasicFile;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchGroupDoc implements Task{

	TempMasicFile tmp;
	String periodic,from,startDate,lastDate,userID;

	/**
	 * Mode 1 expects periodic, from, userID and "1" at index 3. Mode 2 expects startDate,
	 * lastDate, from, userID and "2" at index 4. When index 3 is not 1, index 4 is read, so a
	 * four-element array whose index 3 is not 1 throws and returns code 2.
	 */
	public Result execute(Object obj){

		if(!(obj instanceof String[]))
			return new Result("Invalid Parameter  : String [] "
					, -1);

		try {
			String[] params = (String[]) obj;

			if(params[3].equals("1")) {
				periodic 		= params[0];
				from		= params[1];
				userID		= params[2];

				System.out.println("date ---->>"+periodic+" from ---->>"+from+" userID ---->> "+userID);
				doSearch(periodic,from,userID);

			}
			else if(params[4].equals("2")) {
				
				startDate		= params[0];
				lastDate		= params[1];
				from		= params[2];
				userID		= params[3];
				
				System.out.println("startDate ---->>"+startDate+" lastDate ---->> "+lastDate+" from ---->>"+from+" userID ---->>"+userID);
				doSearch(startDate,lastDate,from,userID);
			}

			return new Result(tmp.name(),0);

		} catch(Exception e) {
			return new Result(e.getMessage()
					, 2);
		}
	}


	public void doSearch(String periodic, String fm, String userID) throws Exception {
		String[] fName = {"sysDate","from","policyNo","bookNo","bookDate","periodic","userID"};
		int wid[] = {8,4,8,6,8,4,7};

		tmp = new TempMasicFile("insureapp", fName, wid);
		tmp.keyField(true, false, new String[]{"sysDate","policyNo"});
		tmp.keyField(true, false, new String[]{"userID","sysDate","policyNo"});
		tmp.buildTemp();
		System.out.println(" ---- >> build TempFile success ");


		Mrecord f = CFile.opens("docschg"+periodic.substring(0,4)+"@warehouse");
		try {
		// Characters 6–8 then 4–6 of periodic: 20241231 gives 3112, and the scan starts where
		// great positions for fm+3112, ending when from or periodic changes.
		String date = periodic.substring(6,8)+periodic.substring(4,6);
		for(boolean ok = f.great(fm+date); ok; ok = f.next()){
			if(!f.get("from").equals(fm))
				break;
			if(!f.get("periodic").equals(date))
				break;

			// Every record of the period is copied, whatever its userId.
			tmp.set("sysDate", f.get("sysDate"));
			tmp.set("from", f.get("from"));
			tmp.set("policyNo", f.get("policyNo"));
			tmp.set("bookNo", f.get("bookNo"));
			tmp.set("bookDate", f.get("bookDate"));
			tmp.set("periodic", f.get("periodic"));
			tmp.set("userID", f.get("userId"));
			tmp.insert();
		}
		} finally {
	if(f != null)
		f.close();
		}

		System.out.println(" tmp.fileSize() = "+tmp.fileSize());

	}

	public void doSearch(String s,String e,String fm,String userID) throws Exception {
		String[] fName = {"sysDate","from","policyNo","bookNo","bookDate","periodic","userID"};
		int wid[] = {8,4,8,6,8,4,7};

		tmp = new TempMasicFile("insureapp", fName, wid);
		tmp.keyField(true, false, new String[]{"sysDate","policyNo"});
		tmp.keyField(true, false, new String[]{"userID","sysDate","policyNo"});
		tmp.buildTemp();
		System.out.println(" ---- >> build TempFile success ");

		// Each year's file from the start year to the last year is read; a later year without a
		// file ends the walk.
		String year = s.substring(0,4);
		do {
		Mrecord f = CFile.opens("docschg"+year+"@warehouse");
		try {

		// All records of fm in the year file are visited, and only those with sysDate from s to e
		// inclusive are copied; the scan ends at the first record of another from.
		for(boolean ok = f.great(fm); ok; ok = f.next()){
			if(!f.get("from").equals(fm))
				break;
			if(M.cmps(f.get("sysDate"),s) >= 0 && M.cmps(f.get("sysDate"),e) <= 0) {
			
				tmp.set("sysDate", f.get("sysDate"));
			tmp.set("from", f.get("from"));
			tmp.set("policyNo", f.get("policyNo"));
			tmp.set("bookNo", f.get("bookNo"));
			tmp.set("bookDate", f.get("bookDate"));
			tmp.set("periodic", f.get("periodic"));
			tmp.set("userID", f.get("userId"));
			tmp.insert();
		}
		}
		} finally {
		if(f != null)
			f.close();
		}
		// Advance one year; the walk stops after e's year or at the first year with no file.
		year = M.inc(year);
		} while(M.cmps(year,e.substring(0,4)) <= 0 && CFile.isFileExist("docschg"+year+"@warehouse"));

		System.out.println(" tmp.fileSize() = "+tmp.fileSize());

	}

}
