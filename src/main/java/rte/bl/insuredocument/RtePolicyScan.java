/*
 * Reports image-policy rows whose policyNo lies in a range: it copies policyNo, name and
 * policyStatus1 into a temp file keyed on policyNo, sends that file to the report stream when it
 * holds rows, and records a numeric status for the run. A finally block purges and removes the
 * temp file.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class RtePolicyScan implements InterfaceRpt {

    TempMasic tempMas = null;
    String tempName = "";
    String appserv = "";
    String streamName = "";
    Mrecord tempFile = null;

    @Override
    public void makeReport(String[] args) throws Exception {
        try {
            // args[1] and args[2] name the app server and stream used by every status write, so
            // they are read before the count check; a run without exactly five arguments writes
            // status 8 and stops.
            PublicRte.setRemote((args[0].compareTo("true") == 0));
            appserv = args[1];
            streamName = args[2];
            System.out.println("length =====>" + args.length);
            if (args.length != 5) {
                RteRpt.insertReportStatus(appserv, streamName, 8);
                return;
            }
            System.out.println("RptUlStatement -> args = ");

            for (int i = 0; i < args.length; i++) {
                System.out.print("i = " + i + " -> " + args[i] + " ");
            }
            System.out.println();
            // Both bounds are policy numbers: args[3] is the start given to equalGreat, and a row
            // is kept while M.cmps of its policyNo against args[4] is zero or less; the first row
            // past that ends the scan.
            String whdate1 = args[3];
            String whdate2 = args[4];

            tempMas = createTemp();
            tempFile = tempMas.file();
            tempName = tempMas.name();
            Mrecord imagepol = CFile.opens("imagepolicy@insuredocument");

            boolean okfind = imagepol.equalGreat(whdate1);
            while (okfind) {
                if ((M.cmps(imagepol.get("policyNo"), whdate2) <= 0)) {
                    tempMas.set("policyNo", imagepol.get("policyNo"));
                    tempMas.set("name", imagepol.get("name"));
                    tempMas.set("policyStatus", imagepol.get("policyStatus1"));
                    tempMas.insert();

                    okfind = imagepol.next();
                } else {
                    break;
                }
            }
            imagepol.close();

            System.out.println("tempName = " + tempName);
            System.out.println("RptPayc tempFile.fileSize = "
                    + tempFile.fileSize());
            // An empty temp file writes status 2 instead of streaming; any exception in the try
            // block writes status 9.
            if (tempFile.fileSize() > 0) {

                System.out.println("streamName = " + streamName
                        + ", appserv = " + appserv);
                System.out.println("tempFile name = " + tempFile.name());
                RteRpt.recToTemp(tempFile, streamName);
                System.out.println("write record ----complete");
                RteRpt.insertReportStatus(appserv, streamName, 1);
                System.out.println("write status report ----complete");
            } else {
                RteRpt.insertReportStatus(appserv, streamName, 2);
            }
        } catch (Exception e) {
            RteRpt.insertReportStatus(appserv, streamName, 9);
        } finally {
            // Cleanup runs only once tempFile has been assigned, which here happens right after
            // the temp is built.
            if (tempFile != null) {
                Masic.purge(tempName);
                Masic.remove(tempName);
            }
        }
    }

    /**
     * The three text fields, of widths 8, 100 and 1, must match the names makeReport sets, and
     * policyNo is the single key.
     */
    public TempMasic createTemp() {



        TempMasic t = null;
        String[] tempFieldSe = { "policyNo", "name", "policyStatus" };

        int[] tempFieldSi = { 8, 100, 1 };
        String[] tempKey = { "policyNo" };

        char[] tmpFieldTyp = { 'T', 'T', 'T' };

        t = new TempMasic(tempFieldSe, tmpFieldTyp, tempFieldSi);

        t.setNoOfKey(1);
        t.setKey(0, tempKey);
        t.buildTemp("rptservice");

        return t;
    }
}
