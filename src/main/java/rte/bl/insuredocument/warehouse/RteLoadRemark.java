/*
 * Builds a temporary report of the remarks stored for one policy and one job, writes it to the
 * named file and records status 1 for it. makeReport takes the user code, server and file name
 * from the first three arguments. When the fourth argument is "B" it passes the fifth and sixth,
 * as policy and job, to loadBorrowRemark.
 */
package rte.bl.insuredocument.warehouse;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadRemark implements InterfaceRpt{

	TempMasicFile tmpFile;
	
	public RteLoadRemark() throws Exception {
		System.out.println(" ------------------ RteLoadRemark -------------- ");	
	}

	public void makeReport(String[] arg) throws Exception {
		System.out.println("args === "+arg.length);
		String userCode = arg[0];
		String appesrv = arg[1];
		System.out.println("appesrv = "+appesrv);
		String filename = arg[2];
		System.out.println("filename = "+filename);
		
		for(int i=3;i<arg.length;i++){
			System.out.println(" args["+i+"] = "+arg[i]);	
		}
	
		if(arg[3].trim().compareTo("B") == 0 ){
			tmpFile = loadBorrowRemark(arg[4],arg[5]);
		}
		System.out.println("End startSearch process!  "+tmpFile.fileSize());
		RteRpt.recToTemp(tmpFile,filename);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appesrv,filename,1);
		System.out.println("write status report --> complete");
		tmpFile.close();
	}
    /**
     * Temp rows are keyed on jobCode plus seqNo, so each remark of the job keeps its own row;
     * remarks are trimmed into a 200-character field.
     */
    TempMasicFile loadBorrowRemark(String policyNo,String jobCode) throws Exception {
		System.out.println(" -- policyNo "+policyNo+" jobCode = "+jobCode);
    	String keyFld[] = {"jobCode","seqNo","remark","sysDate"};
		int sizeFld[] = {3,2,200,8};
		TempMasicFile temp = new TempMasicFile("insureapp",keyFld,sizeFld);
		temp.keyField(false,false,new String[]{"jobCode","seqNo"});
		temp.buildTemp();
		Mrecord remark = CFile.opens("remark@warehouse");
		boolean lock = remark.equalGreat(policyNo);
		// Ends at the first record for another policy; records of other jobs are skipped.
		// If the record found by equalGreat already differs, the temp stays empty.
		while( lock && policyNo.compareTo(remark.get("policyNo")) == 0 ){
			if( jobCode.compareTo(remark.get("jobCode")) == 0 ){
				// --- INSERT ---
				temp.set("jobCode",remark.get("jobCode"));
				temp.set("seqNo",remark.get("seqNo"));
				temp.set("remark",remark.get("remark").trim());
				temp.set("sysDate",remark.get("sysDate"));
				temp.insert();
			}
				// Advances for every record of the policy, matching job or not, so the loop only
				// ends on a new policy or the end of the file.
				lock = remark.next();
			
		}// end while
    	return temp;
    }
}
