/*
 * Produces a report of duplicated policies printed on a given date. The constructor opens the
 * three duplicate-policy files. makeReport reads the request id, status number, report number and
 * a mode flag. A mode starting with 'S' runs getTotalDupsPolicy with arguments 4 to 8. The temp
 * rows are then copied into the report through RteRpt.recToTemp, and the report status is recorded
 * as 1. getTotalDupsPolicy scans the print-date file for the date, filters by letter status, user
 * and policy type, and writes one row per policy with its box location from GetCHG.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetPolicyCompensate implements InterfaceRpt{
	
	Mrecord dppol,dppolletter,dpprintdate;

	TempMasicFile tmpFile;
	public static String typeOfPolicy = "O"; 
	String[] fieldName  = { "registerNo","policyNo","name","inputDate","department","blife","curBox","putOnDate","his"};
	int[] fieldlen ={9,8,80,8,4,2,7,8,1};

	
	public RteGetPolicyCompensate()  throws Exception {
		dppol = CFile.opens("duppolicy@unwduplicatedpolicy");
		dppolletter = CFile.opens("duppolicyletter@unwduplicatedpolicy");
		dpprintdate = CFile.opens("duppolicyprintdate@srvservice");
		System.out.println("Can Open All File");
	}

	@Override
	public void makeReport(String[] args) throws Exception {
		System.out.println("args size length = "+args.length);
		for(int i=0 ; i < args.length ;i++)
		System.out.println("args [ "+i+"] = "+args[i]);
		
		String requestId = args[0];
		String requestStatusNo = args[1];
		String requestStatusReportNo = args[2];
		
		// The temp file is built only inside getTotalDupsPolicy, so with any other mode tmpFile is
		// still unset when recToTemp runs. An empty args[3] makes charAt(0) throw.
		if( args[3].trim().charAt(0) == 'S' ){
			System.out.println(" Hey ! ");
			this.getTotalDupsPolicy(args[4],args[5],args[6],args[7],args[8]);
		}

		System.out.println("End startSearch process! ");
		RteRpt.recToTemp(tmpFile,requestStatusReportNo);
		System.out.println("write temp --> complete");
		
		RteRpt.insertReportStatus(requestStatusNo,requestStatusReportNo,1);
		System.out.println("write status report --> complete");
		
	}

	public void getTotalDupsPolicy(String userNo,String printDate,String policyTypes,String nabhok,String sth) throws Exception {
		
		CalculateChgEndownment pol = new CalculateChgEndownment();
		GetCHG getRec = new GetCHG();
		
		tmpFile = new TempMasicFile("insureapp",fieldName,fieldlen);
		tmpFile.keyField(true,true,new String[]{"policyNo"});
		tmpFile.buildTemp();
		
		System.out.println(" >> dfdf -- >>> ");
		dpprintdate.start(1);
		// equalGreat positions at the first record at or after printDate, and the loop stops once
		// printDate no longer equals the record's date, so exactly that date's records are read.
		boolean have = dpprintdate.equalGreat(printDate);
		while( have &&
			   printDate.compareTo(dpprintdate.get("printDate")) == 0 ){
			// skip when the policy is missing, or its letter exists with a status other than 9
			if( !dppol.equal(dpprintdate.get("tabian")) || ( dppolletter.equal(dpprintdate.get("tabian")) && "9".indexOf(dppolletter.get("dupPolicyStatus").charAt(0)) < 0 ) ){
				have = dpprintdate.next();
				continue;
			}
			
			System.out.println("dppol.get(userNo) = "+dppol.get("userNo"));
			System.out.println("policyPrintDate >>>>>>>>>>>>>>>> "+printDate);
			
			// check qucik search 
			if( (userNo.compareTo("0000000") == 0 || dppol.get("userNo").compareTo(userNo) == 0) &&
					policyTypes.indexOf(dppol.get("typeOfPolicy")) >= 0 		
			  ) {
				
				System.out.println("policyNo  : "+dppol.get("policyNo")+" policyType : "+dppol.get("typeOfPolicy"));
				
				// findRecord2 is given the policy, the print date, the type, "A2", nabhok and sth.
				// When it returns true, its chgRec supplies the box, or "-" when the status is
				// "-", and the put-on date.
				if( getRec.findRecord2(dppol.get("policyNo"),printDate,dppol.get("typeOfPolicy"),"A2",nabhok,sth) ){
					if( getRec.chgRec.get("status").equals("-") ){
						tmpFile.set("curBox",getRec.chgRec.get("status"));
					}
					else{
						tmpFile.set("curBox",getRec.chgRec.get("curBox"));
					}
					tmpFile.set("putOnDate",getRec.chgRec.get("putOnDate"));
					tmpFile.set("his","1");
				}
				else{
					// A policy with no chg record gets zero-filled box and date and his "0".
					tmpFile.set("curBox",M.setlen("0",7));
					tmpFile.set("putOnDate",M.setlen("0",8));
					tmpFile.set("his","0");
				}
				
				tmpFile.set("registerNo",dppol.get("registerNo"));
				tmpFile.set("policyNo",dppol.get("policyNo"));
				tmpFile.set("name",dppol.get("preName")+dppol.get("firstName")+" "+dppol.get("lastName"));
				// Every row gets a zero input date and the fixed department "1210", unlike the
				// branch-based rows built by RteGetDepositPaycmast.
				tmpFile.set("inputDate","00000000");
				tmpFile.set("department","1210");
				
				// The endowment year is stored as returned, including "*".
				tmpFile.set("blife",pol.getEndowYear(dppol.get("policyNo"),DateInfo.sysDate()));
				tmpFile.insert();
			}
			have = dpprintdate.next();
		}
		
		System.out.println("tmpFile.size = "+tmpFile.fileSize());
		
	}
}
