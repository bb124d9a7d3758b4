/*
 * Builds a one-row report for a single policy, taken from the newest yearly AOT file that holds
 * it. The row carries names, plan, endowment year, policy status, box details and receive or
 * borrow flags. makeReport takes the policy number from args[3], and loadPolicyNo creates the temp
 * through buildTempMasicFile and fills it. The temp then goes to RteRpt.recToTemp, status 1 is
 * recorded, and the temp is closed in finally. getBoxNo supplies the box's status from
 * "box@warehouse", and RteBoxInfo supplies the admin box.
 */
package rte.bl.insuredocument.warehouse.aot;

import branch.bucket.TempMasicFile;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.warehouse.RteBoxInfo;
import rte.bl.insuredocument.warehouse.RtePolicyInfo;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadPolicyNo implements InterfaceRpt {

    public RteLoadPolicyNo() throws Exception {
        System.out.println(" ----------------- /c/rte/bl/insuredocument/warheouse/aot/RteLoadPolicyNo -------------- ");
    }
    public void makeReport(String args[]) throws Exception {
        System.out.println(" ----------------- /c/rte/bl/insuredocument/warheouse/aot/RteLoadPolicyNo -------------- ");
        System.out.println("args === " + args.length);

        String spec = args[0];
        String appserv = args[1];
        System.out.println("appesrv = " + appserv);
        String streamName = args[2];
        System.out.println("filename = " + streamName);

        int i = 3;
        for(;i < args.length; i++)
            System.out.println(" args[" + i + "] = " + args[i]);

        TempMasicFile tmp = loadPolicyNo(args[3]);

        try {
        System.out.println("End startSearch process!  " + tmp.fileSize());

        RteRpt.recToTemp(tmp, streamName);
        System.out.println("write temp --> complete");

        RteRpt.insertReportStatus(appserv, streamName, 1);
        System.out.println("write status report --> complete");
        } finally {
        tmp.close();
        }
    }

    public TempMasicFile buildTempMasicFile() throws Exception {

//--- Build storage file -----------------------------------------------------
        String[] fn = { "policyNo","firstName","lastName","policyType","planCode","pEndownYear","policyStatus",
                                   "regionCode","branch","sysDate","status","statusDate","curBox","adminBox",
                                   "statusBox","flagReceive","flagBorrow"};
        // Widths pair with fn by position; for example, each name field holds 100 characters,
        // curBox 10 and adminBox 7.
        int[] fs = {8,100,100,1,4,3,1,3,4,8,1,8,10,7,1,1,1};
        TempMasicFile tmp = new TempMasicFile("insureapp",fn,fs);

        tmp.keyField(
            false,
            false,
                new String[] { "policyNo" });
        tmp.buildTemp();

        return tmp;
    }

    public TempMasicFile loadPolicyNo(String policyNo) throws Exception {

        System.out.println(" ----------------- start run ");

        TempMasicFile tmp = buildTempMasicFile();

        Mrecord aotFile = null;

        // Starts at the current year and steps back one year after each miss. The break after the
        // insert stops at the first year that holds the policy, so the temp gets at most one row.
        // If no year matches before a file is missing, the temp stays empty.
        String year = DateInfo.sysDate().substring(0,4);

        while(CFile.isFileExist("aot"+year+"@warehouse")){

            aotFile = CFile.opens("aot"+year+"@warehouse");

            // start(4) selects the key that the equal call searches with the policy number.
            aotFile.start(4);
            
            boolean flag = aotFile.equal(policyNo);

            if(!flag){
                year = M.subnum(year,"1");
                continue;
            }
            tmp.set("policyNo",aotFile.get("policyNo"));
            tmp.set("policyType",aotFile.get("policyType"));
            tmp.set("regionCode",aotFile.get("regionCode"));
            tmp.set("branch",aotFile.get("branch"));
            tmp.set("sysDate",aotFile.get("sysDate"));
            tmp.set("status",aotFile.get("status"));
            tmp.set("statusDate",aotFile.get("statusDate"));
            tmp.set("curBox",aotFile.get("curBox"));
            
            // statusBox holds the box's status, not a box number, and it is an empty string when
            // "box@warehouse" has no "AOT"+curBox record.
            tmp.set("statusBox",getBoxNo(aotFile.get("curBox")));
            String boxno = RteBoxInfo.getAdminBox("AOT",aotFile.get("curBox"));

            tmp.set("adminBox",boxno);
            
            System.out.println(" ---- >>> STUP MORGT <<< : " + aotFile.get("policyNo") +
                " :" + aotFile.get("policyType") + " " + boxno);
            
            // Type "M" takes names, plan, year and status from getMortgageDetail positions 3, 4,
            // 1, 2 and 5. Other types take the same fields from getDetail, except the status,
            // which comes from policyStatus1 in RtePolicyInfo.opensfile.
            if(aotFile.get("policyType").equals("M")){
                System.out.println(" ---- >>. 1 ");
                String[] policy = RtePolicyInfo.getMortgageDetail(aotFile.get("policyNo"));

                tmp.set("firstName",policy[3]);
                tmp.set("lastName",policy[4]);    
                tmp.set("planCode",policy[1]);
                tmp.set("pEndownYear",policy[2]);
                tmp.set("policyStatus",policy[5]);
            }else{
                String[] policy = RtePolicyInfo.getDetail(aotFile.get("policyNo"));

                tmp.set("firstName",policy[3]);
                tmp.set("lastName",policy[4]);    
                tmp.set("planCode",policy[1]);
                tmp.set("pEndownYear",policy[2]);

                tmp.set("policyStatus",RtePolicyInfo.opensfile(aotFile.get("policyNo")).get("policyStatus1"));
            }

            // Reads back the status just copied into the temp. "-" sets flagReceive to "1", "1"
            // sets flagBorrow to "1", and any other value leaves both flags unset.
            if(tmp.get("status").equals("-")){
                
                tmp.set("flagReceive","1");
            
            }else if (tmp.get("status").equals("1")){
                
                tmp.set("flagBorrow","1");
            }
            
            tmp.insert();
            
            break;
        }
        
        return tmp;
    }

    public String getBoxNo(String boxNo) throws Exception  {

        Mrecord box = CFile.opens("box@warehouse");

        // The box file key is the job code "AOT" followed by the box number.
        boolean fl = box.equal("AOT"+boxNo);

        if(fl)
            return box.get("status");
        else
            return "";
    }
}
