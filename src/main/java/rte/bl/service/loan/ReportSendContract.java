/*
 * Lists the loan requests of one accounting date and policy type whose submitting branch lies
 * within a range. makeReport needs seven entries in param, stores the date, policy type and branch
 * bounds in fields, and calls prepareData. prepareData scans the whole lnrqst file and writes the
 * policy number, register number and branch of each match to a temporary file named from the
 * current time. The rows are then sent to the stream with status 1, or with status 2 when none
 * matched; any exception gives status 9. Once the temporary file has been created, it is closed,
 * purged and removed at the end of the run.
 */
package rte.bl.service.loan;

import java.util.Calendar;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;

public class ReportSendContract implements InterfaceRpt{
    private String       accDate;
    private String       policyType;
    private String       startBranch;
    private String       endBranch;
    Mrecord              tempFile  = null;
    String               tempName  = "";                       
    String               appserv   = "";                       
    String               streamName= "";                 
    
    public void makeReport(String param[])throws Exception{
        try{                    
            appserv    = param[1];				// param appreg
            streamName = param[2];
			// param[1] and param[2] are taken before this check, so fewer than three entries throw
			// and end in status 9, not 8.
			if(param.length!=7){
				RteRpt.insertReportStatus(appserv,streamName,8);			
	            return;
            }else{   
                System.out.println(new StringBuffer().append("ReportSendContract -> ").append(appserv).append(" ").append(streamName).append("    args.length = ").append(param.length).toString());
                System.out.println("ReportSendContract -> args = ");
                for(int i=0;i<param.length;i++)
                    System.out.print(new StringBuffer().append("i = ").append(i).append(" -> ").append(param[i]).append(" ").toString());
                System.out.println();                
                accDate     = param[3];
                policyType  = param[4]; 
                startBranch = param[5];
                endBranch   = param[6];
            }            
            tempFile          	= prepareData();   
            System.out.println(new StringBuffer().append("ReportSendContract tempFile.fileSize = ").append(tempFile.fileSize()).toString());
            if(tempFile.fileSize()>0){
                RteRpt.recToTemp(tempFile,streamName);   
				System.out.println("write record ----complete");
				RteRpt.insertReportStatus(appserv,streamName,1);
				System.out.println("write status report ----complete");
            }else{
				RteRpt.insertReportStatus(appserv,streamName,2);				
            }	
		}catch(Exception e){
			// The exception is neither printed nor passed on, so status 9 is its only trace.
			RteRpt.insertReportStatus(appserv,streamName,9);			
		}finally{
			if(tempFile!=null){
			    tempFile.close();
				Masic.purge(tempName);    													
				Masic.remove(tempName);
			}
		}
    }

    private Mrecord prepareData()throws Exception{
		Mrecord tmpLnrqst = null;
        try{
			long mil = Calendar.getInstance().getTimeInMillis();
			tempName  = new StringBuffer().append("rptcontract").append(Long.toString(mil)).append("@rptservice").toString(); 
			System.out.println(new StringBuffer().append("tempName      = ").append(tempName).toString());
			tempFile   = CFile.openbuild(tempName);
			System.out.println(new StringBuffer().append("tempFile name = ").append(tempFile.name()).toString());			
            // Policy type and date are joined without a separator, so policyType "A" and accDate
            // "X1" give "lnrqstAX1@srvservice".
            String rqstFile = new StringBuffer().append("lnrqst").append(policyType).append(accDate).append("@srvservice").toString();
			if(Masic.fileStatus(rqstFile)<2)
				throw new Exception(new StringBuffer().append(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")).append(rqstFile).toString());
			tmpLnrqst = CFile.opens(rqstFile);
            System.out.println(new StringBuffer().append("open file ").append(rqstFile).append(" OK...........").toString());
			for (boolean status = tmpLnrqst.first(); status; status = tmpLnrqst.next()) {
                // Both bounds are inclusive as judged by M.cmps: a row is kept when M.cmps against
                // startBranch is not negative and M.cmps against endBranch is not positive.
                if((M.cmps(tmpLnrqst.get("submitBranch"),startBranch)>=0)&&(M.cmps(tmpLnrqst.get("submitBranch"),endBranch)<=0)){
                    tempFile.set("policyNo"     ,tmpLnrqst.get("policyNo"));   
                    tempFile.set("registerNo"   ,tmpLnrqst.get("registerNo"));
                    tempFile.set("branch"       ,tmpLnrqst.get("submitBranch"));
                    // name is always written empty.
                    tempFile.set("name"         ,"");
                    tempFile.insert(); 
                }
            }
        }catch(Exception e){
            // Only the message survives, and makeReport then records status 9 without showing it.
            throw new Exception(e.getMessage());
		}finally{
			if(tmpLnrqst != null)
				tmpLnrqst.close();
		}
        return tempFile;
    }
}
