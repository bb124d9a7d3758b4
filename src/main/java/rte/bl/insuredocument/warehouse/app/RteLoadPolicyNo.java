/*
 * Looks up one policy number in the yearly warehouse files, newest year first, and builds a
 * one-row report of its warehouse, box and holder details. makeReport passes args[3] to
 * loadPolicyNo, which fills a temporary file from the first year that holds the policy. getBoxNo
 * supplies the box status and RteBoxInfo the admin box. The temp file is then copied to the named
 * report, status 1 is recorded for the given server, and the file is closed. If no year holds the
 * policy, the report has no rows.
 */
package rte.bl.insuredocument.warehouse.app;

import branch.bucket.TempMasicFile;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.warehouse.RteBoxInfo;
import rte.bl.insuredocument.warehouse.RtePolicyInfo;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadPolicyNo implements InterfaceRpt{

	public RteLoadPolicyNo() throws Exception{
		System.out.println(" ----------------- /c/rte/bl/insuredocument/warheouse/app/RteLoadPolicyNo -------------- ");
	}
	/**
	 * args0 = jobcode
	 * args1 = appesrv
	 * args2 = report name
	 * args3 = policy no
	 */
	public void makeReport(String args[]) throws Exception {
		System.out.println(" ----------------- /c/rte/bl/insuredocument/warheouse/app/RteLoadPolicyNo -------------- ");
		TempMasicFile filetemp = null;
		System.out.println("args === " + args.length );
		//StartMakeReport
		String jobCode = args[0];
		String appesrv = args[1];
		System.out.println("appesrv = " + appesrv);
		String filename = args[2];
		System.out.println("filename = " + filename);
			
		for (int i=3;i<args.length;i++){
			System.out.println(" args["+i+"] = " + args[i]);
		}
		
		// loadPolicyNo closes the temp file itself when it throws, so only a normal return reaches
		// the try below, whose finally closes it.
		filetemp  = loadPolicyNo(args[3]);
		try {
			System.out.println("End startSearch process!  " + filetemp.fileSize());
			RteRpt.recToTemp(filetemp,filename);
			System.out.println("write temp --> complete");
			RteRpt.insertReportStatus(appesrv , filename , 1);
			System.out.println("write status report --> complete");
		} finally {
			filetemp.close();
		}
	}
	
	/**
	 * Defines seventeen fixed-width fields whose widths pair by position with namefield, with the
	 * names at 100 characters each, keyed on policyNo.
	 */
	public TempMasicFile buildTempMasicFile() throws Exception{
		String keyname[] = new String[]{"policyNo"};
		
		String namefield[] ={
				"policyNo"
				,"firstName"
				,"lastName"
				,"policyType"
				,"planCode"
				,"pEndownYear"
				,"policyStatus"
				,"regionCode"
				,"branch"
				,"sysDate"
				,"status"
				,"statusDate"
				,"curBox"
				,"adminBox"
				,"statusBox"
				,"flagReceive"
				,"flagBorrow"
				};

		int sizefield[] ={
				8 		//policyNo
				,100	//firstName
				,100	//lastName
				,1		//policyType
				,4		//planCode
				,3		//pEndownYear
				,1		//policyStatus
				,3		//regionCode
				,4		//branch
				,8		//sysDate
				,1		//status
				,8		//statusDate
				,10 	//curBox
				,7		//adminBox
				,1		//statusBox
				,1		//flagReceive
				,1		//flagBorrow
				};
		TempMasicFile filetemp =null;
		filetemp =  new TempMasicFile("insureapp",namefield,sizefield);

		filetemp.keyField(false,false,keyname);   
		filetemp.buildTemp();

		return filetemp;
	}

	public TempMasicFile loadPolicyNo(String policyNo) throws Exception{
		System.out.println(" ----------------- start run ");
		TempMasicFile file  = buildTempMasicFile() ;
		try {
		// The search starts at the year of the system date. Each year without the policy steps the
		// year down by one, and a missing yearly file ends the loop with the temp file empty.
		String payear = DateInfo.sysDate().substring(0,4); //year of now
		while(CFile.isFileExist("app"+payear+"@warehouse")){
			Mrecord appf = CFile.opens("app"+payear+"@warehouse");
			appf.start(4); //use policyNo key field
			// Key index 4 matches the record on the policy number alone.
			if(!appf.equal(policyNo)){
	        	payear = M.subnum(payear,"1");	
	        	continue;
	        }
			file.set("policyNo", appf.get("policyNo"));
			file.set("policyType", appf.get("policyType"));
			file.set("regionCode", appf.get("regionCode"));
			file.set("branch", appf.get("branch"));
			file.set("sysDate", appf.get("sysDate"));
			file.set("status", appf.get("status"));
			file.set("statusDate", appf.get("statusDate"));
			file.set("curBox", appf.get("curBox"));
			// statusBox holds the box file's status for this current box, or an empty string when
			// the box has no record.
			file.set("statusBox", getBoxNo(appf.get("curBox")));
			
			String adminBox = RteBoxInfo.getAdminBox("APP", appf.get("curBox"));
			file.set("adminBox", adminBox);
			System.out.println(" ---- >>> STUP MORGT <<< : " + appf.get("policyNo") +" :"+appf.get("policyType")+" "+adminBox);
			// Both branches take the first and last name from detail fields 3 and 4. Only the
			// mortgage branch also takes the policy status from field 5; the other reads
			// policyStatus1 from the master record.
			if(appf.get("policyType").equals("M")){
				System.out.println(" ---- >>. 1 ");
				String[] obj = RtePolicyInfo.getMortgageDetail(appf.get("policyNo"));
				file.set("firstName", obj[3]);
				file.set("lastName", obj[4]);
				file.set("planCode", obj[1]);
				file.set("pEndownYear", obj[2]);	
				file.set("policyStatus", obj[5]);
			}else{
				String[] obj = RtePolicyInfo.getDetail(appf.get("policyNo"));
				file.set("firstName", obj[3]);
				file.set("lastName", obj[4]);
				file.set("planCode", obj[1]);
				file.set("pEndownYear", obj[2]);	
				file.set("policyStatus", RtePolicyInfo.opensfile(appf.get("policyNo")).get("policyStatus1"));
			}
			// Status "-", which the loaders write when field 8 is "1", sets flagReceive. Status
			// "1" sets flagBorrow. Any other status leaves both flags unset.
			if(file.get("status").equals("-")){
				file.set("flagReceive", "1");
			}else if(file.get("status").equals("1")){
				file.set("flagBorrow", "1");
			}
			file.insert();
			// Only the newest year that holds the policy is reported; older yearly files are never
			// read.
			break;
		}
		} catch (Exception e) {
			file.close();
			throw e;
		}
		return file;
	}
	
	/**
	 * Matches the box file on "APP" followed by curBox; for example, curBox "0000000" looks up
	 * "APP0000000".
	 */
	public String getBoxNo(String curBox) throws Exception{
		Mrecord box = CFile.opens("box@warehouse");
		if(box.equal("APP"+curBox)){
			return box.get("status");
		}
		return "";
	}
}
