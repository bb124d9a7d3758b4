/*
 * Writes two text listings for one region, doing all the work in the constructor; main passes the
 * region code. The scan covers each year from 2553 to the current system year that has an oldapp
 * file. Every old record of the region with a box number goes to oldappF<region>.txt. Every app
 * record with the same policy number, from each year's app file that exists, goes to
 * newappF<region>.txt. The static fields hold the open files shared by the loops and writeFile.
 */
package rte.bl.insuredocument.warehouse.app;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class MaintainBoxNo {

	public static RandomAccessFile oldappF=null;
	public static RandomAccessFile newappF=null;
	public static Mrecord		oldapp = null;
	public static Mrecord		newapp = null;

	
	public MaintainBoxNo(String regionCode) {
		try {
			String st = "2553";
			String sysYear = DateInfo.sysDate().substring(0, 4);
			// Mode "rw" does not truncate an existing file, so each file is cut to zero length
			// after opening.
			oldappF = new RandomAccessFile("oldappF" + regionCode + ".txt" , "rw");
			newappF = new RandomAccessFile("newappF" + regionCode + ".txt" , "rw");
			oldappF.setLength(0);
			newappF.setLength(0);
			
			int counter = 0;
			// Years are compared as strings with M.cmps and stepped with M.addnum, so the loop
			// covers "2553", "2554", and so on through sysYear.
			while(M.cmps(st, sysYear) < 1) {
					if (openFile("oldapp", st)) {

						oldapp = CFile.opens("oldapp" + st + "@warehouse");
						// The scan starts at the first key above regionCode and stops at the first
						// record from another region.
						boolean isfind = oldapp.great(regionCode);

						while (isfind) {
							// numbering restarts for every old record
							counter = 0;
							counter++;
							if (M.cmps(oldapp.get("regionCode"), regionCode) != 0) 
								break;
							// Old records whose curBox is "0000000" or blank are left out of both
							// files.
							if (!(oldapp.get("curBox").equals("0000000") || oldapp.get("curBox").trim().equals(""))) {
								writeFile(oldappF, st, regionCode, oldapp, counter);

								String sysYear2 = "2553";
								while (M.cmps(sysYear2, sysYear) < 1) {
									System.out.println("sysYear : " + sysYear2);
										if (openFile("app", sysYear2)) {
											System.out.println("year in newapp : " + sysYear2);
											System.out.println(openFile("app", sysYear2));
											newapp = CFile.opens("app" + sysYear2 + "@warehouse");
											newapp.start(4);
											System.out.println(oldapp.get("policyNo"));
											boolean isfind2 = newapp.equal(oldapp.get("policyNo"));
											while (isfind2 && newapp.get("policyNo").equals(oldapp.get("policyNo"))) {
												System.out.println(newapp.get("policyNo"));
												// The old record is written with count 1, and its
												// first new record is also written with 1; later new
												// records get 2, 3 and so on, carried across the
												// years.
												writeFile(newappF, sysYear2, regionCode, newapp, counter);
												counter++;
												isfind2 = newapp.next();
											}
											sysYear2 = M.addnum(sysYear2, "1");
										} else
											sysYear2 = M.addnum(sysYear2, "1");
								}
							}
							isfind =oldapp.next();
						}
					}
					st = M.addnum(st, "1");
			}

		} catch (Exception e) {
			System.out.println("ERROR!!!");
			throw new RuntimeException(e);
		} finally {
			// Both text files are closed whether the scan succeeds or throws.
			CFile.close(oldappF, newappF);
		}
	}

	private void writeFile(RandomAccessFile fId, String fyear, String rll, Mrecord reff, int count) throws Exception {
		String str = "";
		// Each line holds these fields, separated by colons: year, region, branch, periodic,
		// policyType, policyNo, curBox, putOnDate and count. It ends with CRLF and is converted by
		// M.utos before writing.
		str = fyear + ":" + rll + ":" + reff.get("branch") + ":" + reff.get("periodic") + ":" + reff.get("policyType") + ":"  + reff.get("policyNo")+ ":" + reff.get("curBox") + ":" + reff.get("putOnDate") + ":" + count +"\r\n";
		fId.write(M.utos(str));
	}
	
	private boolean openFile(String nameLike, String sysYear) throws Exception {
		if (CFile.isFileExist(nameLike + sysYear + "@warehouse")) {
			return true;
		}
		return false;
	}
	 
	public static void main(String[] args) throws Exception {
		new MaintainBoxNo(args[0]);
	}
}
