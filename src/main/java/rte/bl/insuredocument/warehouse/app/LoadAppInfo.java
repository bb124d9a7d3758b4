/*
 * Copies the warehouse app records for one region and periodic into a temporary file and hands
 * that file to the report framework. makeReport reads the argument list and, when args[3] is "0",
 * calls loadPeriodicRegion. That method builds the empty temp file through buildTempMasicFile,
 * positions on the yearly app file by region and periodic, and inserts each matching record.
 * makeReport then writes the temp file under the given filename with RteRpt.recToTemp, records
 * status 1 for the server with RteRpt.insertReportStatus, and closes the temp file last.
 */
package rte.bl.insuredocument.warehouse.app;

import insuredocument.bucket.TempMasicFile;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;

public class LoadAppInfo implements InterfaceRpt {

    public LoadAppInfo() throws Exception {

        System.out.println(" ----------------- LoadAppInfo -------------- ");
    }

    public void makeReport(String[] args) throws Exception {

        System.out.println(" ----------------- LoadAppInfo -------------- ");

        System.out.println("args === " + args.length);
        String reportCode = args[0];
        String appesrv = args[1];
        System.out.println("appesrv = " + appesrv);
        String filename = args[2];
        System.out.println("filename = " + filename);
        for (int i = 3; i < args.length; i++) {
            System.out.println(" args[" + i + "] = " + args[i]);
        }
        TempMasicFile tmpMaster = null;
        // Argument layout: args[1] is the server passed to the status record, args[2] the output
        // filename and args[3] the load mode; for mode "0", args[4] is the region and args[5] the
        // periodic.
        if (args[3].trim().compareTo("0") == 0) {
            tmpMaster = loadPeriodicRegion(args[4].toString(), args[5].toString());
        }

        System.out.println("End startSearch process!  " + tmpMaster.fileSize());
        RteRpt.recToTemp(tmpMaster, filename);
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appesrv, filename, 1);
        System.out.println("write status report --> complete");

        // Closing comes after recToTemp and the status insert, so the records are copied while the
        // temp file is still open.
        tmpMaster.close();

    }

    /**
     * Column names and widths are paired by position in the two arrays, and the file is keyed on
     * policyNo.
     */
    public TempMasicFile buildTempMasicFile() throws Exception{

        String[] tfields = {"policyNo", "regionCode", "branch", "sysDate", "status", "statusDate", "putOnDate", "policyType", "putOnDate", "curBox"};
        int[] tlens = {8, 3,3, 8, 1, 8, 8,1, 8, 7};

        TempMasicFile tmp = new TempMasicFile("insureapp", tfields, tlens);
        tmp.keyField(false, false, new String[]{"policyNo"});

        tmp.buildTemp();

        return tmp;

    }

    public TempMasicFile loadPeriodicRegion(String region, String periodic) throws Exception{

        TempMasicFile tmpMaster = buildTempMasicFile();
        // The first four characters of periodic pick the yearly app file, so periodic needs at
        // least four characters.
        Mrecord app = CFile.opens("app" + periodic.substring(0,4) + "@warehouse");
        boolean pass = true;
        // the key pads a short region code with a blank
        if (region.trim().length() == 3){
            pass = app.equalGreat(region + periodic);
        } else {
            pass = app.equalGreat(region + " " + periodic);
        }

        // The scan starts at the positioned record and ends at the first record whose trimmed
        // regionCode differs from region, or when next fails; records of that region with another
        // periodic are skipped without ending it.
        while (pass && region.compareTo(app.get("regionCode").trim())==0) {

            if(M.cmps(periodic, app.get("periodic"))==0){
                tmpMaster.set("policyNo", app.get("policyNo"));
                tmpMaster.set("regionCode", app.get("regionCode"));
                tmpMaster.set("branch", app.get("branch"));
                tmpMaster.set("sysDate", app.get("sysDate"));
                tmpMaster.set("status", app.get("status"));
                tmpMaster.set("statusDate", app.get("statusDate"));
                tmpMaster.set("putOnDate", app.get("putOnDate"));
                tmpMaster.set("policyType", app.get("policyType"));
                tmpMaster.set("curBox", app.get("curBox"));
                tmpMaster.insert();

            }

            pass = app.next();
        }

        System.out.println(" tmp.fileSize() = " + tmpMaster.fileSize());
        return tmpMaster;
    }
}
