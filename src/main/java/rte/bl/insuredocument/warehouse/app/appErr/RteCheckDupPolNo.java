/*
 * Reads policy numbers, one per line, from a file whose name carries the year at characters 3 to
 * 6, and examines every app record for each number. All such records are copied to
 * allData<year>.txt, and getData decides which report the group goes to. Groups spread over
 * different hq, periodic, regionCode, branch or policyType values go to dup<year>user.txt, groups
 * holding a curBox other than empty or 0000000 go to delNoCur<year>.txt, and the rest go to
 * delPol<year>.txt. Each helper repositions the shared appF cursor with equal, so they can run one
 * after another on the same policy.
 */
package rte.bl.insuredocument.warehouse.app.appErr;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteCheckDupPolNo{

	public static RandomAccessFile dupFile = null;
	public static RandomAccessFile dupWrite = null;
	public static RandomAccessFile allData = null;
	public static RandomAccessFile delPol = null;
	public static RandomAccessFile delNoCur = null;
	public static Mrecord appF;

	private boolean openFile(String year)throws Exception{
		if (CFile.isFileExist("app"+year+"@warehouse")){
			return true;
		}else{
			return false;
		}
	}

	public RteCheckDupPolNo(String dupfile){
		try{

			dupFile = new RandomAccessFile(dupfile, "r");
			// For the name DUP2553.txt that RteCheckDupAppFile produces, substring(3,7) yields
			// 2553, which is used in every output and input name.
			dupWrite = new RandomAccessFile("dup"+dupfile.substring(3,7)+"user.txt", "rw");
			allData = new RandomAccessFile("allData"+dupfile.substring(3,7)+".txt", "rw");
			delPol = new RandomAccessFile("delPol"+dupfile.substring(3,7)+".txt", "rw");
			delNoCur = new RandomAccessFile("delNoCur"+dupfile.substring(3,7)+".txt", "rw");
			dupWrite.setLength(0);
			allData.setLength(0);
			delPol.setLength(0);
			delNoCur.setLength(0);

			if(openFile(dupfile.substring(3,7))){
				appF = CFile.opens("app"+dupfile.substring(3,7)+"@warehouse");
				appF.start(4);
				String polKey  = "";	
				String dupPolNo = "";			
				while (true){
					String dup = dupFile.readLine();
					if (dup == null) break;					
					if(appF.equal(dup)){
						// polKey is built from the first record found for this policyNo, so
						// getData compares every other record of the group against it.
						String[] obj = getData(dup, appF.get("hq")+appF.get("periodic")+appF.get("regionCode")+appF.get("branch")+appF.get("policyType"));	

							if (obj[0].equals("F")){
								writeData(dup, dupWrite);
							}else{

								if (obj[1].equals("T")){
									deleteNoCurBox(dup);
								}else{
									deletePolNo(dup, obj[2]);
								}
							}							

					}
				}
			}
		}catch (Exception e) {
			System.out.println("ERROR !!! "+e.getMessage());		
		}finally{
			CFile.close(dupFile, dupWrite, allData, delPol, delNoCur);
		}

	}	

	/**
	 * Walks all records of dupNo and returns three values. The first is T if every record shares
	 * polKey, else F. The second is T if any record has a curBox other than empty or 0000000. The
	 * third is the largest sysDate by M.cmps, starting from 00000000.
	 */
	String[] getData(String dupNo, String polKey)throws Exception{
		String val = "T";
		String curBox = "F";
		String sysDate = "00000000";
		boolean flag = appF.equal(dupNo);
		while(flag){
			if (!dupNo.equals (appF.get("policyNo"))) break;
			allData.write(M.utos(appF.get ("hq") + ":" + appF.get ("periodic") + ":" + appF.get ("regionCode") + ":" + appF.get ("branch") + ":" + appF.get ("policyType") + ":" + appF.get ("printDate") + ":" + appF.get ("sysDate") + ":" + appF.get ("policyNo") + ":" + appF.get ("oldBox") + ":" + appF.get ("curBox") + ":" + appF.get ("putOnDate") + ":" + appF.get ("status") + ":" + appF.get ("statusDate")+"\r\n"));
			if (!polKey.equals(appF.get("hq")+appF.get("periodic")+appF.get("regionCode")+appF.get("branch")+appF.get("policyType"))){
				val = "F";
			}
			if(appF.get("curBox").equals("0000000") || appF.get("curBox").equals("")){
			}else {
				curBox = "T";
			}
			sysDate = M.cmps(appF.get("sysDate"), sysDate) > 0 ? appF.get("sysDate") : sysDate;
			flag = appF.next();
		}
		return new String[]{val, curBox, sysDate};
	}

	void writeData(String dupNo, RandomAccessFile dupf)throws Exception {
		String nullCurBox = "";
		boolean  flag = appF.equal(dupNo);
		while(flag){
			if (!dupNo.equals (appF.get("policyNo"))) break;
			dupf.write(M.utos(appF.get ("hq") + ":" + appF.get ("periodic") + ":" + appF.get ("regionCode") + ":" + appF.get ("branch") + ":" + appF.get ("policyType") + ":" + appF.get ("printDate") + ":" + appF.get ("sysDate") + ":" + appF.get ("policyNo") + ":" + appF.get ("oldBox") + ":" + appF.get ("curBox") + ":" + appF.get ("putOnDate") + ":" + appF.get ("status") + ":" + appF.get ("statusDate")+"\r\n"));
			flag = appF.next();
		}

	}

	/**
	 * Writes one delPol line per record of dupNo. The message depends on whether the record's
	 * sysDate differs from or equals the latest date passed in.
	 */
	void deletePolNo(String dupNo, String sysDate)throws Exception{
		boolean flag = appF.equal(dupNo);
		while(flag){
			if (!dupNo.equals (appF.get("policyNo"))) break;
			System.out.println("check policyNo : "+dupNo);
			if(!appF.get("sysDate").equals(sysDate)){
				delPol.write(M.utos("policyNo " + dupNo + " was delete except lastDate !!!\r\n"));	
			}else {
				delPol.write(M.utos("policyNo " + dupNo + " not delete in except lastDate !!!\r\n"));	
			}
			flag = appF.next();
		}
	}

	/**
	 * Writes one delNoCur line per record of dupNo, choosing the message by whether its curBox is
	 * empty or 0000000.
	 */
	void deleteNoCurBox(String dupNo)throws Exception{
		boolean flag = appF.equal(dupNo);
		while(flag){
			if (!dupNo.equals (appF.get("policyNo"))) break;
			if(appF.get("curBox").equals("0000000") || appF.get("curBox").equals("")){
				delNoCur.write(M.utos("policyNo " + dupNo + " was delete in no curBox !!\r\n"));
			}else {
				delNoCur.write(M.utos("policyNo " + dupNo + " not delete in no curBox !!!\r\n"));
			}
			flag = appF.next();
		}
	}

	public static void main(String[] args){
		new RteCheckDupPolNo(args[0]);
	}
}
