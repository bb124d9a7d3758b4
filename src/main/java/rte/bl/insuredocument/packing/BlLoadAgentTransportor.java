/*
 * Copies each record of the transferagent file into a temporary report file of agent code, name,
 * address and status, and hands that file to the report runtime. makeReport reads arg[0] as the
 * remote flag, arg[1] as the application server and arg[2] as the output file name, then calls
 * startLoadAgentTransport to build the temp file. It writes the result with RteRpt.recToTemp and
 * only afterwards records status 1 through insertReportStatus, so the status never reports a file
 * that has not been written.
 */
package rte.bl.insuredocument.packing;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

 public class BlLoadAgentTransportor implements InterfaceRpt{

  public void makeReport(String arg[]) throws Exception{
    String appSev = null, fileName = null;
    System.out.println(" ========== Packing systemp - Start BlLoadAgentTransportor ================ ");


    // Only the exact string "false" turns remote mode off; any other value, such as "False" or
    // "no", turns it on, and fewer than three arguments throws before any work starts.
    if(arg[0].compareTo("false")==0){
      PublicRte.setRemote(false);
    } else {
      PublicRte.setRemote(true);
    }

    appSev = arg[1];
    System.out.println(" appserv = "+arg[1]);

    fileName = arg[2];
    System.out.println(" filename = "+arg[2]);
    System.out.println(" args = "+arg.length);

    for(int i=0;i<arg.length;i++){
      System.out.println(" --->>> args["+i+"]= "+arg[i]);
    }

    TempMasicFile temp = startLoadAgentTransport();

    System.out.println("End startSearch process! ");
    RteRpt.recToTemp(temp,fileName);
    System.out.println("write temp --> complete");

    // update status
    RteRpt.insertReportStatus(appSev,fileName,1);

  }




  public TempMasicFile startLoadAgentTransport()throws Exception{
    String fName[] = {
                      "agentCode","agentName","address","status"
                    };
    // Widths line up with fName by position: agentCode 2, agentName 80, address 200, status 1.
    int fSize[] = {2,80,200,1};
    String syskey = "insureapp";
    TempMasicFile tmf = new TempMasicFile(syskey,fName,fSize);
    // agentCode is the only key field; this loader passes false as the first flag, where the
    // branch and document loaders pass true.
    tmf.keyField(false,false,new String[]{"agentCode"});
    tmf.buildTemp();

    System.out.println(" Can bulid TempMasicFile Success !!");
   
 		Mrecord transferagent = CFile.opens("transferagent@insuredocument");
    // first() and next() walk the whole file in its current order, so an empty transferagent file
    // yields an empty temp file.
    for(boolean trans = transferagent.first(); trans; trans = transferagent.next()){
 			tmf.set("agentCode",transferagent.get("agentCode"));
 			// Name and address are trimmed before storing, while code and status are copied
 			// exactly as read.
 			tmf.set("agentName",transferagent.get("agentName").trim());
 			tmf.set("address",transferagent.get("address").trim());
 			tmf.set("status",transferagent.get("status"));
 	
             // One temp row is inserted per source record, after all four fields have been set.
             tmf.insert();
	  }
    return tmf;
  }

}
