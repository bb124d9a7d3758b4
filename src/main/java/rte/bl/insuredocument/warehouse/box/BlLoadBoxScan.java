/*
 * Produces report temp files from warehouse box data. makeReport uses arg[3] to pick a loader: "1"
 * copies one job's boxes from box@warehouse into the five-field temp that build declares, and "2"
 * copies the rows of a scan file into an RtmpScanBox temp. The temp is written to report file
 * arg[2] and its status is recorded for arg[1]. getHCode stands apart from that path: it searches
 * the yearly chg files and caches the matching year in two instance fields.
 */
package rte.bl.insuredocument.warehouse.box;

import branch.bucket.TempMasicFile;

import java.util.Vector;

import layout.insuredocument.warehouse.RtmpScanBox;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.insuredocument.Warehouse;
import utility.support.DateInfo;

public class  BlLoadBoxScan implements InterfaceRpt {

	public BlLoadBoxScan()  throws Exception{
		System.out.println(" ------------------ BlLoadBoxScan -------------- ");
	}

	/**
	 * Needs at least five arguments, because arg[3] and arg[4] are read without a check. arg[4] is
	 * the job code for option "1" and the scan prefix for option "2".
	 */
	public void makeReport(String[] arg) throws Exception{

		System.out.println("args === " +  arg.length  );
		String appname   = arg [0] ;
		String appEsrv   = arg [1] ;

		System.out.println("appesrv = " +appEsrv);

		String filename  = arg [2] ;

		System.out.println("filename = " +filename);
		for(int i=3;i<arg.length;i++)
			System.out.println(" args[" + i + "] = " + arg[i]);
		String  option = arg[3];
		TempMasicFile selectedTemp =null;

		if(option.equals("1")){
			selectedTemp = loadBoxJob(arg[4]) ;
		}else if(option.equals("2")) {
			selectedTemp = loadDetailScaned(arg[4]) ;

		}
   		System.out.println("End startSearch process!  " + selectedTemp.fileSize());

		// The records are copied into the report file before its status is set to 1. After
		// that, or if either step throws, the temp is closed, removed and purged.
		try {
		RteRpt.recToTemp(selectedTemp,filename);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appEsrv,filename,1);
		System.out.println("write status report --> complete");
		} finally {
		selectedTemp.close();
		Masic.remove(selectedTemp.name());
		Masic.purge(selectedTemp.name());
		}
	}

	/**
	 * Fixed-width fields of 3+7+2+8+7 characters, keyed on jobCode then boxNo.
	 */
	TempMasicFile build()throws  Exception{

		String[]  tempField = {"jobCode"  ,"boxNo"   ,"life",  "closeDate", "adminBox"} ;
		int[ ] tempLength   = {3          ,7          ,2     , 8,          7  } ;
		TempMasicFile newTempFile = new TempMasicFile("insureapp",tempField,tempLength);
		newTempFile.keyField(false,false,new String[]{"jobCode"  , "boxNo"});
		newTempFile.buildTemp();
		return newTempFile;

	}

	TempMasicFile  loadBoxJob(String jobCode)throws  Exception{

		TempMasicFile  newTempBox = build() ;

		Mrecord boxf = CFile.opens("box@warehouse");

		boxf.start(1);//start by JOB_CODE
		// Seeks key 1 at the job code followed by "X". The loop then walks forward with next()
		// until jobCode differs.
		boolean  found = boxf.equal(jobCode + "X" );
		System.out.println(" found :" + found + " " + jobCode );

		while(found && boxf.get("jobCode").equals(jobCode) ){
			System.out.println(" boxf.status :" + boxf.get("status") +" " + (boxf.get("status").indexOf("MXS") >= 0) );
			// Keeps a box when its status occurs within "MXS", such as "M", "XS" or an empty
			// status. The log line above tests the reverse containment, so it can print a
			// different result.
			if( "MXS".indexOf( boxf.get("status") )>=0    ){


				newTempBox.set("jobCode" , boxf.get("jobCode")  ) ;
				newTempBox.set("boxNo"   , boxf.get("runNo")  ) ;
				String diffLife = "00" ;
				// life is elife fitted to two characters when elife and slife compare equal.
				// Otherwise it is the M.subnum result of elife and slife, fitted the same way.
				if ( M.cmps(boxf.get("elife"),boxf.get("slife") ) == 0 )//same life
					diffLife = M.setlen(boxf.get("elife"),2) ;
				else{// diff life
			 		diffLife = M.setlen(M.subnum(boxf.get("elife"),boxf.get("slife")),2);
				}
				newTempBox.set("life"    , diffLife ) ;
				newTempBox.set("closeDate" ,boxf.get("closeDate")  ) ;
				newTempBox.set("adminBox"  ,boxf.get("adminNo")  ) ;
				newTempBox.insert() ;

			}

			found = boxf.next() ;
		}

		return newTempBox ;

	}

	//iteration on file
	TempMasicFile loadDetailScaned(String jobCodePrefix)  throws  Exception {
		// Returns an empty temp when scan<prefix>@warehouse is absent. A prefix shorter than three
		// characters makes substring throw. The first three characters become the jobCode stamped
		// on every row, and the rest is the box, which is only logged.
		TempMasicFile newTempBox = new TempMasicFile("insureapp", new RtmpScanBox().layout());
		newTempBox.keyField(true, false, new String[]{"jobCode", "policyNo"});
		newTempBox.buildTemp();
		//start loop file scan

		System.out.println(" BlLoadBoxScan -> loadDetailScaned :" + jobCodePrefix) ;
		String scanFileFull = "scan"+jobCodePrefix+"@warehouse" ;
		if( CFile.isFileExist(scanFileFull) ) {

			Mrecord scanBoxFile = CFile.opens(scanFileFull);
			String jobCode = Warehouse.getCoverstJobCodeCAP(jobCodePrefix.substring(0,3));
			String boxNo   = jobCodePrefix.substring(3) ;
			
			System.out.println(" jobCode :" + jobCode + "-" + boxNo) ;
//scan file
	
			boolean readFound = scanBoxFile.first() ;
	
			while ( readFound ) {
				newTempBox.set("jobCode", jobCode );
				newTempBox.set("policyNo", scanBoxFile.get("policyNo")  ) ;
				newTempBox.set("typeOfpolicy", scanBoxFile.get("typeOfpolicy")  ) ;
				newTempBox.set("policyStatus", scanBoxFile.get("policyStatus")  ) ;
				newTempBox.set("policyStatusDate", scanBoxFile.get("policyStatusDate")  ) ;
				newTempBox.set("transactionDate", scanBoxFile.get("transactionDate")  ) ;
				newTempBox.insert() ;
				readFound = scanBoxFile.next() ;
	
			}
		}

		return newTempBox ;
	}

	boolean foundYear = false ;
	String  Year      = "0000" ;
	/**
	 * A first call only searches and returns an empty vector. It uses key 1 on boxNo in each
	 * existing yearly file and notes the year of a row with this policyNo. The break exits only
	 * the inner loop, so a match in an older year overwrites Year. Once a year is cached, key 4 on
	 * policyNo collects curBox values equal to boxNo.
	 */
	Vector  getHCode(String policyNo ,String boxNo)throws Exception {
		Vector vHCode   = new Vector() ;

		boolean	 found   = false ;
		if(foundYear){
			Mrecord chgFile = CFile.opens("chg" + Year + "@warehouse");
			chgFile.start(4);
			found = chgFile.equal(policyNo);
			while( found && policyNo.equals(chgFile.get("policyNo")) ){
				if(boxNo.equals(chgFile.get("curBox")) )
					vHCode.add(chgFile.get("curBox"));
				found = chgFile.next() ;
			}
		}else{
			String YYYY = DateInfo.sysDate().substring(0,4) ;
			System.out.println(" --- YYYY : " + YYYY) ;
			while(CFile.isFileExist("chg" + YYYY + "@warehouse")){
				System.out.println(" --- >>> 1 " );
				Mrecord chgFile = CFile.opens("chg" + YYYY + "@warehouse");
				System.out.println(" --- >>> 2 " );
				chgFile.start(1);
				System.out.println(" --- >>> 3 " + boxNo );
				found = chgFile.equal(boxNo);
				while( found && boxNo.equals(chgFile.get("curBox")) ){
					if(policyNo.equals(chgFile.get("policyNo")) ){
						foundYear = true ;
						Year = YYYY ;
						break ;
					}
					found = chgFile.next() ;
				}
				System.out.println(" --- >>> 4 " );
				// Steps back one year. The walk ends at the first year without a chg file.
				YYYY = M.setlen(M.subnum(YYYY,"1"),4);
				System.out.println(" YYYY :" + YYYY) ;
			}

		}
		System.out.println(" vHCode.size() : " + vHCode.size() ) ;
		return vHCode ;
	}

}
