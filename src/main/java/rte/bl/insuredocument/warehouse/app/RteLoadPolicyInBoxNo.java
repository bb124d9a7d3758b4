/*
 * Builds a report of every policy filed under one box number, searching the yearly warehouse files
 * from the current year backwards. makeReport takes the box number from args[3] and calls
 * loadPolicyNo, which fills a keyed temporary file from buildTempMasicFile. RteRpt then copies the
 * temp file to the named report and records status 1 for the given server. The loop stops at the
 * first year whose yearly file does not exist, and the temp file is closed in finally.
 */
package rte.bl.insuredocument.warehouse.app;

import branch.bucket.TempMasicFile;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.warehouse.RtePolicyInfo;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadPolicyInBoxNo implements InterfaceRpt{

	public RteLoadPolicyInBoxNo() throws Exception{
		System.out.println(" ----------------- RteLoadPolicyInBoxNo -------------- ");
	}
	/**
	 * args0 = jobcode
	 * args1 = appesrv
	 * args2 = report name
	 * args3 = box no
	 */
	public void makeReport(String args[]) throws Exception {
		System.out.println(" ----------------- RteLoadPolicyInBoxNo -------------- ");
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
		
		try {
		filetemp  = loadPolicyNo(args[3]);
			
		System.out.println("End startSearch process!  " + filetemp.fileSize());
		RteRpt.recToTemp(filetemp,filename);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appesrv , filename , 1);
		System.out.println("write status report --> complete");
		} finally {
			if (filetemp != null) filetemp.close();
		}
	}
	
	/**
	 * Defines nine fixed-width fields whose widths pair by position with namefield, keyed on
	 * policyNo. keyField is set before buildTemp creates the file.
	 */
	public TempMasicFile buildTempMasicFile() throws Exception{
		String keyname[] = new String[]{"policyNo"};
		String namefield[] ={
				"policyNo"
				,"planCode"
				,"pEndownYear"
				,"policyStatus"
				,"sysDate"
				,"status"
				,"statusDate"
				,"periodic"
				,"branch"
				};

		int sizefield[] ={
				8	//policyNo
				,4	//planCode
				,3	//pEndownYear
				,1	//policyStatus
				,8	//sysDate
				,1	//status
				,8	//statusDate
				,6	//periodic
				,4	//branch
				};
		TempMasicFile filetemp =null;
		filetemp =  new TempMasicFile("insureapp",namefield,sizefield);

		filetemp.keyField(false,false,keyname);   
		filetemp.buildTemp();

		return filetemp;
	}
	
	
	public TempMasicFile loadPolicyNo(String boxNo) throws Exception{
		boolean eof=true;

		TempMasicFile file  = buildTempMasicFile() ;
		String payear = DateInfo.sysDate().substring(0,4); //year of now
		
		while(CFile.isFileExist("app"+payear+"@warehouse")){
			Mrecord appf = CFile.opens("app"+payear+"@warehouse");
			appf.start(1); //use curBox key field
	        // Despite its name, eof is true when the box was found. A year with no record for the
	        // box moves straight on to the previous year.
	        eof = appf.equal(boxNo);
	        if(!eof){
	        	payear = M.subnum(payear,"1");	
	        	continue;
	        }else{
	        	// Copies consecutive records while their curBox still equals boxNo. The run ends
	        	// when a record holds another box or next() returns false.
	        	while(eof && (boxNo.compareTo(appf.get("curBox")) == 0)){
        			file.set("policyNo", appf.get("policyNo"));
        			file.set("periodic", appf.get("periodic"));
        			file.set("branch", appf.get("branch"));
        			file.set("sysDate", appf.get("sysDate"));
        			file.set("status", appf.get("status"));
        			file.set("statusDate", appf.get("statusDate"));
        			// Type "M" takes plan, endowment year and status from mortgage detail fields
        			// 1, 2 and 5. Other types take plan and endowment year from the general
        			// detail, and status from the master record's policyStatus1.
        			if(appf.get("policyType").equals("M")){
        				String[] obj = RtePolicyInfo.getMortgageDetail(appf.get("policyNo"));
        				file.set("planCode", obj[1]);
        				file.set("pEndownYear", obj[2]);	
        				file.set("policyStatus", obj[5]);
        			}else{
        				String[] obj = RtePolicyInfo.getDetail(appf.get("policyNo"));
        				file.set("planCode", obj[1]);
        				file.set("pEndownYear", obj[2]);	
        				file.set("policyStatus", RtePolicyInfo.opensfile(appf.get("policyNo")).get("policyStatus1"));
        			}
        			file.insert();
        			eof = appf.next();
        		}
        		// After a run, the search still continues into older years, so one box can collect
        		// rows from several yearly files.
        		payear = M.subnum(payear,"1");
	        }
			
			
		}

		
		// The temp file is returned open; makeReport closes it.
		return file;
	}
}
