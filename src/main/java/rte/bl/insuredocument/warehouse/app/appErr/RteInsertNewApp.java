/*
 * Rebuilds app warehouse records from a colon-separated text file. For each line, the year file's
 * existing record for that policyNo is deleted if its curBox is empty or 0000000, then the line's
 * thirteen fields are inserted as a new record.
 */
package rte.bl.insuredocument.warehouse.app.appErr;

import java.io.RandomAccessFile;

import manit.Mrecord;

import utility.cfile.CFile;

public class RteInsertNewApp{

	public static RandomAccessFile oldappF = null;
	public static Mrecord app;

	private boolean openFile(String year)throws Exception{
		if (CFile.isFileExist("app"+year+"@warehouse")){
			return true;
		}else{
			return false;
		}
	}

	public RteInsertNewApp(String olddata){
		try{
			oldappF = new RandomAccessFile(olddata, "r");
			String sysDate = "";
			while(true){
				String str = oldappF.readLine();
				if (str == null) break;
				// Fields are the year, then hq through statusDate at indexes 1 to 13, the layout
				// RteMaintainBoxNo.writeFile produces, and a trailing num is ignored. A line with
				// fewer fields throws, which ends the whole run.
				String[] get = str.split(":");
				if(openFile(get[0])){
					app = CFile.opens("app"+get[0]+"@warehouse");
					app.start(4);
						if(app.equal(get[8]) && (app.get("curBox").equals("0000000") || (app.get("curBox").trim().equals ("")))){
							System.out.println("B4 DELETE DATA IN APP");
							app.delete();
						}
					app.set("hq", get[1]);
					app.set("periodic", get[2]);
					app.set("regionCode", get[3]);
					app.set("branch", get[4]);
					app.set("policyType", get[5]);
					app.set("printDate", get[6]);
					app.set("sysDate", get[7]);
					app.set("policyNo", get[8]);
					app.set("oldBox", get[9]);
					app.set("curBox", get[10]);
					app.set("putOnDate", get[11]);
					app.set("status", get[12]);
					app.set("statusDate", get[13]);
					app.insert();
				}
			}
		}catch(Exception e){
			System.out.println("ERROR "+e.getMessage());
		}finally{
			CFile.close(oldappF);
		}
	}

	public static void main(String[] args){
		new RteInsertNewApp(args[0]);
	}
}
