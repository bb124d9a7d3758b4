/*
 * Loads the transport rate rows for one agent and one province from the ratetransfer file into a
 * temporary report file and hands it to the report runtime. makeReport reads the usual remote
 * flag, server and file name from arg[0..2], then the agent code from arg[3] and the province code
 * from arg[4]. startLoadAgentRate reads index 2 from the exact agent plus province key onward and
 * copies each matching row's rate, area, size, maximum weight, price and status. The temp file is
 * written before status 1 is recorded.
 */
package rte.bl.insuredocument.packing;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class BlLoadRateAgent implements InterfaceRpt{

  public void makeReport(String arg[]) throws Exception{
    String appSev = null, fileName = null;
    System.out.println(" ========== Packing systemp - Start BlLoadRateAgent ================ ");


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
   
    // At least five arguments are needed; fewer throws before any file is opened.
    String agentCode=arg[3];
    String provinceCode=arg[4];
    
  
    TempMasicFile temp = startLoadAgentRate(agentCode,provinceCode);

    System.out.println("End startSearch process! ");
    RteRpt.recToTemp(temp,fileName);
    System.out.println("write temp --> complete");

    // update status
    RteRpt.insertReportStatus(appSev,fileName,1);

  }




  public TempMasicFile startLoadAgentRate(String agentCode,String provinceCode)throws Exception{
    String fName[] = {
                      "agentCode","provinceCode","rateCode","areaCode","sizeCode","maximumweight","price","status"
                    };
    // Widths by position: agent 2, province 2, rate 1, area 2, size 2, maximumweight and price 14
    // each, status 1.
    int fSize[] = {2,2,1,2,2,14,14,1};
    String syskey = "insureapp";
    TempMasicFile tmf = new TempMasicFile(syskey,fName,fSize);
    // The key is areaCode plus provinceCode; since every kept row has the same province, the area
    // code is what tells the rows apart.
    tmf.keyField(true,false,new String[]{"areaCode","provinceCode"});
    tmf.buildTemp();

    System.out.println(" Can bulid TempMasicFile Success !!");
   
 		Mrecord ratetransfer = CFile.opens("ratetransfer@insuredocument");
 		ratetransfer.start(2);
 		// Index 2 is searched with agent plus province; when equal fails, the loop does not run
 		// and the temp file stays empty.
 		boolean trate = ratetransfer.equal(agentCode+provinceCode);
    // After the first match, next() keeps reading while agentCode still matches, so the walk
    // covers the rest of this agent's rows in index order.
    for(;trate && agentCode.compareTo(ratetransfer.get("agentCode"))==0;trate = ratetransfer.next()){
    	// Rows of the same agent in another province are skipped without being inserted.
    	if(provinceCode.compareTo(ratetransfer.get("provinceCode"))==0){

 			tmf.set("agentCode",ratetransfer.get("agentCode"));
 			tmf.set("provinceCode",ratetransfer.get("provinceCode"));
 			tmf.set("rateCode",ratetransfer.get("rateCode"));
 			tmf.set("areaCode",ratetransfer.get("areaCode"));
 			tmf.set("sizeCode",ratetransfer.get("sizeCode"));
 			tmf.set("maximumweight",ratetransfer.get("maximumweight"));
 			tmf.set("price",ratetransfer.get("price"));
 			tmf.set("status",ratetransfer.get("status"));
 	
            tmf.insert();
        }
	  }
    return tmf;
  }

}
