/*
 * Produces the alteration report for one accounting date. makeReport checks that param has six
 * entries, stores the date, transaction type and branch in fields, and calls prepareData.
 * prepareData builds a temporary file named from the current time and fills it with one flagged
 * row per non-cancelled transaction from the alitrn file for that date. makeReport then copies the
 * rows to the stream and records status 1, or status 2 when no row was written; any exception is
 * printed and recorded as status 9. Once the temporary file exists, it is purged and removed at
 * the end of the run.
 */
package rte.bl.service.alterate;

import java.util.Calendar;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;

public class Report1 implements InterfaceRpt{
    private String       accDate;
    private String       transactionType;                        //  'B' = branch
    private String       submitBranch;
    Mrecord              tempFile  = null;
    /**
     * Set by prepareData and read again in makeReport's finally block to delete the file.
     */
    String               tempName  = "";                       
    String               appserv   = "";                       
    String               streamName= "";                 
    
    public void makeReport(String param[])throws Exception{
        try{
            System.out.println(new StringBuffer().append("Make Report1 ======> ").append(param.length).toString());                      
            appserv    = param[1];				// param appreg
            streamName = param[2];
	
			// param[1] and param[2] are read before this check, so an array shorter than three
			// entries throws and ends in status 9 instead of 8.
			if(param.length!=6){
				RteRpt.insertReportStatus(appserv,streamName,8);			
	            return;
            }else{   
                System.out.println(new StringBuffer().append("Report1 -> ").append(appserv).append(" ").append(streamName).append("    args.length = ").append(param.length).toString());
                for(int i=0;i<param.length;i++)
                    System.out.print(new StringBuffer().append("i = ").append(i).append(" -> ").append(param[i]).append(" ").toString());
                System.out.println();
                accDate         = param[3];
                transactionType = param[4]; 
                submitBranch    = param[5];  
            }
            
            tempFile          	= prepareData();   
            System.out.println(new StringBuffer().append("Report1 tempFile.fileSize = ").append(tempFile.fileSize()).toString());
            if(tempFile.fileSize()>0){
                RteRpt.recToTemp(tempFile,streamName);   
				System.out.println("write record ----complete");
				RteRpt.insertReportStatus(appserv,streamName,1);
				System.out.println("write status report ----complete");
            }else{
				//report no data
				RteRpt.insertReportStatus(appserv,streamName,2);				
            }	
		}catch(Exception e){
			e.printStackTrace(System.out);            		
			RteRpt.insertReportStatus(appserv,streamName,9);			
		}finally{

			// tempFile is still null when the run returned early or failed before openbuild, and
			// then nothing is removed.
			if(tempFile!=null){
				Masic.purge(tempName);    													
				Masic.remove(tempName);
			}
		}
    }
    
    private Mrecord prepareData()throws Exception{
		Mrecord tmpSystrn = null;
        try{
			long mil = Calendar.getInstance().getTimeInMillis();
			// The millisecond suffix gives each run its own file, named
			// "rpt1alterate<millis>@rptservice".
			tempName  = new StringBuffer().append("rpt1alterate").append(Long.toString(mil)).append("@rptservice").toString(); 
			System.out.println(new StringBuffer().append("tempName      = ").append(tempName).toString());
			tempFile   = CFile.openbuild(tempName);
			System.out.println(new StringBuffer().append("tempFile name = ").append(tempFile.name()).toString());			

			// When fileStatus of the day's source file is below 2, the run aborts with an
			// exception whose message ends with "alitrn".
			if(Masic.fileStatus(new StringBuffer().append("alitrn").append(accDate).append("@srvservice").toString())<2)
				throw new Exception(new StringBuffer().append(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")).append("alitrn").toString());
			tmpSystrn = CFile.opens(new StringBuffer().append("alitrn").append(accDate).append("@srvservice").toString());
			System.out.println(new StringBuffer().append("submitBranch = ").append(submitBranch).append(" ,transatactionTuyp = ").append(transactionType).toString());
			 	// transactionType must not be empty, since charAt(0) on an empty string throws and
			 	// the report then ends with status 9.
			 	if (transactionType.charAt(0) == 'B') {
					tmpSystrn.start(1);
					// Branch mode reads by key 1 from the position found for submitBranch and
					// stops at the first record whose trimmed submitBranch differs, so only that
					// contiguous run is reported.
					boolean status = tmpSystrn.great(submitBranch);					
					while (status) {
						if (submitBranch.equals(tmpSystrn.get("submitBranch").trim())) {
							if(tmpSystrn.get("cancelFlag").charAt(0) != 'C'){
								System.out.println(new StringBuffer().append("submitBranch = ").append(submitBranch).append(" , ").append(tmpSystrn.get("submitBranch")).toString());								
								// Each row begins with set(' ') because the X columns below are
								// filled only when their condition holds.
								tempFile.set(' ');								
								tempFile.set("policyNo" , tmpSystrn.get("policyNo"));
								System.out.println(new StringBuffer().append("policyNo ===  ").append(tmpSystrn.get("policyNo")).toString());
								tempFile.set("printDate" , tmpSystrn.get("printDate"));
								tempFile.set("registerNo" , tmpSystrn.get("registerNo"));
								// effPrem, effectiveDate and lifPremium exclude each other. A
								// changed effective date together with a positive M.cmps of old
								// against new life premium marks only effPrem. A changed date
								// alone marks effectiveDate, and a positive M.cmps alone marks
								// lifPremium.
								if (!(tmpSystrn.get("oldEffectiveDate").equals(tmpSystrn.get("newEffectiveDate")))&&(M.cmps(tmpSystrn.get("oldLifePremium"), tmpSystrn.get("newLifePremium")) > 0)){
									tempFile.set("effPrem" , "X");
								}else{
									if (!(tmpSystrn.get("oldEffectiveDate").equals(tmpSystrn.get("newEffectiveDate")))){
										tempFile.set("effectiveDate" , "X");
									}else if(M.cmps(tmpSystrn.get("oldLifePremium"), tmpSystrn.get("newLifePremium")) > 0){
										tempFile.set("lifPremium" , "X");
									}
								}			
								// incPremium, sex and birthDate are checked independently, so one
								// row can carry several marks.
								if(M.cmps(tmpSystrn.get("oldLifePremium"), tmpSystrn.get("newLifePremium")) < 0){
									tempFile.set("incPremium" ,"X");
								}
								if(!(tmpSystrn.get("oldSex").equals(tmpSystrn.get("newSex")))){
									tempFile.set("sex" ,"X");
								}
								if(!(tmpSystrn.get("oldBirthDate").equals(tmpSystrn.get("newBirthDate")))){
									tempFile.set("birthDate" ,"X");									
								}
								tempFile.insert();
							}
						}else{
							break;
						}
						status = tmpSystrn.next();
					}//end while					
				} else {
					// Any other type scans the whole file and keeps rows that are not cancelled
					// and whose own transactionType does not start with 'B'. The block below sets
					// the same columns as branch mode.
					for(boolean status = tmpSystrn.first();status;status = tmpSystrn.next()){
					System.out.println(new StringBuffer().append("transactionType = ").append(transactionType).toString());	
						if((tmpSystrn.get("cancelFlag").charAt(0) != 'C')&&(tmpSystrn.get("transactionType").charAt(0) != 'B')){
							tempFile.set(' ');																				
							tempFile.set("policyNo" , tmpSystrn.get("policyNo"));
							tempFile.set("printDate" , tmpSystrn.get("printDate"));
							tempFile.set("registerNo" , tmpSystrn.get("registerNo"));
							if (!(tmpSystrn.get("oldEffectiveDate").equals(tmpSystrn.get("newEffectiveDate")))&&(M.cmps(tmpSystrn.get("oldLifePremium"), tmpSystrn.get("newLifePremium")) > 0)){
								tempFile.set("effPrem" , "X");
							}else{
								if (!(tmpSystrn.get("oldEffectiveDate").equals(tmpSystrn.get("newEffectiveDate")))){
									tempFile.set("effectiveDate" , "X");
								}else if(M.cmps(tmpSystrn.get("oldLifePremium"), tmpSystrn.get("newLifePremium")) > 0){
									tempFile.set("lifPremium" , "X");
								}
							}			
							if(M.cmps(tmpSystrn.get("oldLifePremium"), tmpSystrn.get("newLifePremium")) < 0){
								tempFile.set("incPremium" ,"X");
							}
							if(!(tmpSystrn.get("oldSex").equals(tmpSystrn.get("newSex")))){
								tempFile.set("sex" ,"X");
							}
							if(!(tmpSystrn.get("oldBirthDate").equals(tmpSystrn.get("newBirthDate")))){
								tempFile.set("birthDate" ,"X");									
							}
							tempFile.insert();
						}		
					}
				}//end else
        }catch(Exception e){
            e.printStackTrace(System.out);
            // Only the message is passed on, so makeReport receives a new exception after the
            // stack trace has been printed here.
            throw new Exception(e.getMessage());
		}finally{
			// The source file is closed whether the scan finished or failed, while tempFile stays
			// open and is returned to the caller.
			if(tmpSystrn != null)
				tmpSystrn.close();
		}
        return tempFile;
    }
}
