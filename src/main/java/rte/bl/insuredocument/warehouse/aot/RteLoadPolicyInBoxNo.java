/*
 * Builds a report of every policy stored in one AOT box, gathered from every yearly AOT file back
 * from the current year. makeReport takes the box number from args[3], and loadPolicyNo creates
 * the temp through buildTempMasicFile and fills it. The filled temp goes to RteRpt.recToTemp and
 * status 1 is recorded. The finally block closes the temp once loading has succeeded.
 */
package rte.bl.insuredocument.warehouse.aot;

import branch.bucket.TempMasicFile;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.warehouse.RtePolicyInfo;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadPolicyInBoxNo implements InterfaceRpt {

    public RteLoadPolicyInBoxNo() throws Exception {
        System.out.println(" ----------------- RteLoadPolicyInBoxNo AOT-------------- ");
    }
    public void makeReport(String args[]) throws Exception {

        System.out.println(" ----------------- RteLoadPolicyInBoxNo -------------- ");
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

        // The temp is closed in finally, so it is released even if recToTemp or insertReportStatus
        // throws.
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
        String[] fn = { "policyNo","planCode","pEndownYear","policyStatus","sysDate","status","statusDate","periodic","branch"};
        // Widths pair with fn by position; for example, periodic holds 6 characters and branch 4.
        int[] fs = {8,4,3,1,8,1,8,6,4};
        TempMasicFile tmp = new TempMasicFile("insureapp",fn,fs);

        tmp.keyField(
            false,
            false,
                new String[] { "policyNo" });
        tmp.buildTemp();

        return tmp;
    }

    public TempMasicFile loadPolicyNo(String curBox) throws Exception {

        TempMasicFile tmp = buildTempMasicFile();

        Mrecord aotFile = null;

        // Starts at the current year's file and steps back one year with M.subnum after each file
        // until a year file is missing. Unlike the single-policy lookup, it does not stop at the
        // first year with a match, so rows from all those years are combined.
        String year = DateInfo.sysDate().substring(0,4);

        while(CFile.isFileExist("aot"+year+"@warehouse")){

            aotFile = CFile.opens("aot"+year+"@warehouse");

            // start(1) selects the key that the following equal call searches with the box number.
            aotFile.start(1);

            boolean flag = aotFile.equal(curBox);
            // A year with no row for this box moves straight to the previous year.
            if(!flag){
                year = M.subnum(year,"1");
                continue;
            }
            while (flag && curBox.compareTo(aotFile.get("curBox")) == 0) {

                tmp.set("policyNo",aotFile.get("policyNo"));
                tmp.set("periodic",aotFile.get("periodic"));
                tmp.set("branch",aotFile.get("branch"));
                tmp.set("sysDate",aotFile.get("sysDate"));
                tmp.set("status",aotFile.get("status"));
                tmp.set("statusDate",aotFile.get("statusDate"));

                // Type "M" takes plan, endowment year and status from positions 1, 2 and 5 of
                // getMortgageDetail. Other types take plan and year from getDetail, and the status
                // from policyStatus1 of the record that RtePolicyInfo.opensfile returns.
                if(aotFile.get("policyType").equals("M")){
                    String[] policy = RtePolicyInfo.getMortgageDetail(aotFile.get("policyNo"));

                    tmp.set("planCode",policy[1]);
                    tmp.set("pEndownYear",policy[2]);
                    tmp.set("policyStatus",policy[5]);
                }else{
                    String[] policy = RtePolicyInfo.getDetail(aotFile.get("policyNo"));

                    tmp.set("planCode",policy[1]);
                    tmp.set("pEndownYear",policy[2]);

                    tmp.set("policyStatus",RtePolicyInfo.opensfile(aotFile.get("policyNo")).get("policyStatus1"));
                }

                tmp.insert();
                flag = aotFile.next();
            }
            year = M.subnum(year,"1");
        }
        return tmp;
    }

}
