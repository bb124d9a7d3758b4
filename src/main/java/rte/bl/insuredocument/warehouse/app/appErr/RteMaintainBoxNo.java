/*
 * For one region, collects every oldapp record whose curBox is neither empty nor 0000000, from the
 * yearly oldapp files of 2553 through the current year, into oldappF<region>.txt. For each such
 * record, every app record with the same policyNo from the app files of that year range goes into
 * newappF<region>.txt. Years are strings advanced with M.addnum and compared with M.cmps, and a
 * year whose file is missing is skipped. Both outputs share the colon-separated line layout built
 * by writeFile.
 */
package rte.bl.insuredocument.warehouse.app.appErr;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class RteMaintainBoxNo{

	public static RandomAccessFile oldappF = null;
	public static RandomAccessFile newappF = null;
	public static Mrecord oldapp;
	public static Mrecord newapp;

	RteMaintainBoxNo(String region){

		String timeKey = DateInfo.sysTime(6);
		try{
			String startYear = "2553";
			String sysYear = DateInfo.sysDate().substring(0,4);

			//===================== File Generated Old data and New data =================

			oldappF = new RandomAccessFile("oldappF"+region+".txt", "rw");
			newappF = new RandomAccessFile("newappF"+region+".txt", "rw");
			oldappF.setLength(0);
			newappF.setLength(0);

			while(true){

				// M.cmps(...) < 1 keeps every year up to and including sysYear, the first four
				// characters of DateInfo.sysDate().
				if (M.cmps(startYear, sysYear) < 1){

					if(openFile("oldapp", startYear)){

						oldapp = CFile.opens("oldapp"+startYear+"@warehouse");
						// The loop relies on records from equalGreat(region) coming grouped by
						// regionCode, and it stops at the first record of another region.
						boolean flag = oldapp.equalGreat(region);

						while(flag){	
							// num restarts at 1 for each oldapp record. Its oldappF line carries
							// 1, the first matching app line also carries 1, and later matches
							// carry 2, 3 and so on across years.
							int num = 0;
							num++;
							if (M.cmps(oldapp.get("regionCode"), region) == 0){

								if (!oldapp.get("curBox").equals("0000000") && !oldapp.get("curBox").trim().equals("")){

									writeFile(oldappF, startYear, region, oldapp, num);	

									String oldappYear = "2553";
									while(M.cmps(oldappYear, sysYear) < 1){

										System.out.println("sysYear : "+oldappYear);
										if(openFile("app", oldappYear)){
											System.out.println("year in newapp : "+oldappYear);
											System.out.println(openFile("app", oldappYear));
											newapp = CFile.opens("app"+oldappYear+"@warehouse");
											newapp.start(4);
											System.out.println(oldapp.get("policyNo"));
											boolean newflag = newapp.equal(oldapp.get("policyNo"));
											while(newflag){
												if(newapp.get("policyNo").equals(oldapp.get("policyNo"))){
													System.out.println(newapp.get("policyNo"));
													writeFile(newappF, oldappYear, region, newapp, num);	

												}else {
													break;
												}
												num++;
												newflag = newapp.next();
											}

										}
										oldappYear = M.addnum (oldappYear, "1");
									}

								}	

							}else{
								break;
							}

							flag = oldapp.next();
						}

					}
					

				}else {
					break;
				}

				startYear = M.addnum (startYear, "1");

			}

		}catch (Exception e) {
			System.out.println("ERROR!!!");
			e.printStackTrace();
			return;
		}finally{
			CFile.close(oldappF, newappF);
		}

		System.out.println(" ======================= Finished : "+region+" : "+timeKey + "-" + DateInfo.sysTime (6));
	}

	private void writeFile(RandomAccessFile randomFile, String year, String region, Mrecord data, int num)throws Exception{

		String sysDate = "";

		// Line layout is year, hq, periodic, region, branch, policyType, printDate, sysDate,
		// policyNo, oldBox, curBox, putOnDate, status, statusDate, num.
		randomFile.write(M.utos (year + ":" + data.get ("hq") + ":" + data.get ("periodic") + ":" + region + ":" + data.get ("branch") + ":" + data.get ("policyType") + ":" + data.get ("printDate") + ":" + data.get ("sysDate") + ":" + data.get ("policyNo") + ":" + data.get ("oldBox") + ":" + data.get ("curBox") + ":" + data.get ("putOnDate") + ":" + data.get ("status") + ":" + data.get ("statusDate") + ":" + num + "\r\n"));

	}

	private boolean openFile(String fileName, String year)throws Exception{

		System.out.println(" --------------------------- >>> :  fileName : "+ fileName);
		if (CFile.isFileExist(fileName + year + "@warehouse")){
			return true;
		}else{
			return false;
		}
	}

	public static void main(String[] args)throws Exception{

		new RteMaintainBoxNo(args[0]);

	}
}
