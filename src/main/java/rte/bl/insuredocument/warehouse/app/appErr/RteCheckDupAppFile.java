/*
 * Scans the yearly app warehouse file from startPolicy up to endPolicy, in the policyNo order the
 * loop relies on, and writes each policyNo found on more than one record to DUP<year>.txt, one per
 * line. Nothing is written unless a record matches startPolicy exactly.
 */
package rte.bl.insuredocument.warehouse.app.appErr;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class RteCheckDupAppFile{

	public static RandomAccessFile dupf = null;

	RteCheckDupAppFile (String year, String startPolicy, String endPolicy){

		String timeKey = DateInfo.sysTime(6);

		try{

			if (CFile.isFileExist("app"+ year +"@warehouse")) {

				dupf = new RandomAccessFile ("DUP"+year+".txt", "rw");
				dupf.setLength(0);
				String oldPolicy = "", newPolicy = "";
				Mrecord appF = CFile.opens ("app"+ year +"@warehouse");
				appF.start(4);
				int count = 0;								

				// Consecutive equal policyNo values form a group, and count is flushed when the
				// value changes: for A, A, B, A is written when B is reached, and the count for B
				// restarts at 1.
				if (appF.equal(startPolicy)){
					do{

						if (M.cmps (appF.get ("policyNo"), endPolicy) <= 0){
							newPolicy = appF.get("policyNo");
							if(!newPolicy.equals(oldPolicy)){
								if (count > 1){
									dupf.write(M.utos(oldPolicy + "\r\n"));	
								}
								oldPolicy = appF.get("policyNo");
								count = 0;
							}
							count++;
						}else {
							break;
						}

					}while (appF.next ());

					// the last policy group is not followed by another policy
					if (count > 1){
						dupf.write(M.utos(oldPolicy + "\r\n"));
					}

				}	
				appF.close();
				dupf.close();

			}else {
				System.out.println(" ---- >>> Error : Not found ");
				return;
			}

		}catch (Exception e) {
			System.out.println ("Err : "+ e.getMessage ());
		}

		System.out.println(" -------------- End RteCheckDupAppFile :"+timeKey + " - " + DateInfo.sysTime (6)); 	

	}	

	public static void main (String[] arg)throws Exception{
		String year = arg[0];
		String startPolicy = arg[1];
		String endPolicy = arg[2];
		new RteCheckDupAppFile(year, startPolicy, endPolicy);
	}
}
