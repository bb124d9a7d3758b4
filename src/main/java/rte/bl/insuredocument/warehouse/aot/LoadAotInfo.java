/*
 * Builds a report of AOT warehouse rows for one region and one periodic value, copying matching
 * rows from a yearly "aot<year>@warehouse" file into a temp file keyed on policyNo. makeReport
 * reads the app server, stream name and selector from args, then calls loadPeriodicRegion, which
 * first creates the empty temp through buildTempMasicFile and then fills it. The filled temp goes
 * to RteRpt.recToTemp, status 1 is recorded with RteRpt.insertReportStatus, and the temp is closed
 * only after both report calls return.
 */
package rte.bl.insuredocument.warehouse.aot;

import insuredocument.bucket.TempMasicFile;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;

public class LoadAotInfo implements InterfaceRpt {

    public LoadAotInfo() throws Exception {
        System.out.println(" ----------------- LoadAotInfo -------------- ");
    }
    public void makeReport(String args[]) throws Exception {

        System.out.println(" ----------------- LoadAotInfo -------------- ");
        System.out.println("args === " + args.length);

        String spec = args[0];
        String appserv = args[1];
        System.out.println("appesrv = " + appserv);
        String streamName = args[2];
        System.out.println("filename = " + streamName);

        int i = 3;
        for(;i < args.length; i++)
            System.out.println(" args[" + i + "] = " + args[i]);

        TempMasicFile tmp = null;
        // Only selector "0" in args[3] triggers a load, and then args[4] is taken as the region
        // code and args[5] as the periodic value.
        if (args[3].trim().compareTo("0") == 0)
            tmp = loadPeriodicRegion(args[4].toString(),args[5].toString());

        System.out.println("End startSearch process!  " + tmp.fileSize());

        RteRpt.recToTemp(tmp, streamName);
        System.out.println("write temp --> complete");

        RteRpt.insertReportStatus(appserv, streamName, 1);
        System.out.println("write status report --> complete");

        tmp.close();
    }

    public TempMasicFile buildTempMasicFile() throws Exception {

//--- Build storage file -----------------------------------------------------
        String[] fn = { "policyNo","regionCode","branch","sysDate","status","statusDate","putOnDate","policyType","putOnDate","curBox"};
        // Widths pair with fn by position, so policyNo holds 8 characters, regionCode 3 and curBox
        // 7.
        int[] fs = {8,3,3,8,1,8,8,1,8,7};
        TempMasicFile tmp = new TempMasicFile("insureapp",fn,fs);

        tmp.keyField(
            false,
            false,
                new String[] { "policyNo" });
        tmp.buildTemp();

        return tmp;
    }

    public TempMasicFile loadPeriodicRegion(String regionCode,String periodic) throws Exception {

        TempMasicFile tmp = buildTempMasicFile();

        Mrecord aotFile = null;

        // The first four characters of periodic choose the year file; for example, periodic
        // "123456" opens "aot1234@warehouse".
        aotFile = CFile.opens("aot" + periodic.substring(0,4) + "@warehouse");

        boolean flag;

        // The search key is the region code followed by periodic, and a region shorter than three
        // characters gets one space as padding; for example, "12" with "123456" searches "12
        // 123456".
        if (regionCode.trim().length() == 3)
            flag = aotFile.equalGreat(regionCode + periodic);
        else
            flag = aotFile.equalGreat(regionCode+ " " + periodic);

        // The scan starts at the first key at or after the composite and ends when the record's
        // trimmed regionCode no longer equals the untrimmed argument, or when next reports the
        // end.
        while (flag && regionCode.compareTo(aotFile.get("regionCode").trim()) == 0) {

            // Rows of the same region with another periodic are skipped rather than ending the
            // scan, because the loop condition checks only the region.
            if(M.cmps(periodic,aotFile.get("periodic")) == 0) {
                tmp.set("policyNo",aotFile.get("policyNo"));
                tmp.set("regionCode",aotFile.get("regionCode"));
                tmp.set("branch",aotFile.get("branch"));
                tmp.set("sysDate",aotFile.get("sysDate"));
                tmp.set("status",aotFile.get("status"));
                tmp.set("statusDate",aotFile.get("statusDate"));
                tmp.set("putOnDate",aotFile.get("putOnDate"));
                tmp.set("policyType",aotFile.get("policyType"));
                tmp.set("curBox",aotFile.get("curBox"));
                tmp.insert();
            }
            flag = aotFile.next();
        }

        System.out.println(" tmp.fileSize() = " + tmp.fileSize());

        return tmp;
    }

}
