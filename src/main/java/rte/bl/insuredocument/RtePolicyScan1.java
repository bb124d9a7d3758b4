/*
 * Builds the same policyNo-range report as the image-policy scan, with a fallback when no
 * image-policy row falls in the range. The fallback reads the policy master picked by a type
 * letter and skips rows whose policyStatus1 is in a fixed letter set. Each kept row goes both to
 * the temp file and back into the image-policy file with today's runDate. Names for the fallback
 * come from getName, which needs the name file that makeReport opens. The finally block closes all
 * three files and drops the temp file.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class RtePolicyScan1 implements InterfaceRpt {

    TempMasic tempMas = null;
    String tempName = "";
    String appserv = "";
    String streamName = "";
    Mrecord tempFile = null;
    Mrecord nameFile;

    @Override
    public void makeReport(String[] args) throws Exception {
        Mrecord imagepol = null;
        Mrecord policyMas = null;
        try {
            PublicRte.setRemote((args[0].compareTo("true") == 0));
            appserv = args[1];
            streamName = args[2];
            System.out.println("length =====>" + args.length);
            // Six arguments are required: the three shared ones, a policy type letter and the two
            // policyNo bounds; any other count writes status 8.
            if (args.length != 6) {
                RteRpt.insertReportStatus(appserv, streamName, 8);
                return;
            }
            System.out.println("RptUlStatement -> args = ");

            for (int i = 0; i < args.length; i++) {
                System.out.print("i = " + i + " -> " + args[i] + " ");
            }
            System.out.println();
            String wtypepolicy = args[3];
            String whdate1 = args[4];
            String whdate2 = args[5];

            tempMas = createTemp();
            // tempFile is assigned right after the temp is built, so the finally block drops the
            // temp file even if opening a file or a scan throws.
            tempFile = tempMas.file();
            tempName = tempMas.name();
            nameFile = CFile.opens("name@mstperson");
            imagepol = CFile.opens("imagepolicy@insuredocument");
            String styp = "indmast@mstpolicy";
            // Only the first letter counts: 'O' and 'W' pick their own masters and any other
            // letter falls back to indmast; an empty type string throws and ends with status 9.
            if (wtypepolicy.charAt(0) == 'O') {
                styp = "ordmast@mstpolicy";
            } else if (wtypepolicy.charAt(0) == 'W') {
                styp = "whlmast@mstpolicy";
            }

            policyMas = CFile.opens(styp);

            // Read once, so every image row written in this run carries the same runDate.
            String rundate = DateInfo.sysDate();
            System.out.println("start.................search" + "  " + whdate1
                    + "  " + whdate2);
            int cnt = 0;
            System.out.println("tempName = " + tempName);
            System.out.println("RptPayc tempFile.fileSize = "
                    + tempFile.fileSize());

            boolean okfind = imagepol.equalGreat(whdate1);
            while (okfind) {
                if ((M.cmps(imagepol.get("policyNo"), whdate2) <= 0)) {
                    cnt = cnt + 1;
                    // A 50 ms pause follows every 5000th row, so 12000 rows give two pauses.
                    if (cnt % 5000 == 0) {
                        System.out.println("i am sleeping");
                        Thread.sleep(50);
                    }
                    tempMas.set("policyNo", imagepol.get("policyNo"));
                    tempMas.set("name", imagepol.get("name"));
                    tempMas.set("policyStatus", imagepol.get("policyStatus1"));
                    tempMas.insert();

                    okfind = imagepol.next();
                } else {
                    break;
                }
            }
            // nothing in the image file: read the policy master and fill the image file too
            if (cnt == 0) {
                okfind = policyMas.equalGreat(whdate1);
                while (okfind) {
                    if ((M.cmps(policyMas.get("policyNo"), whdate2) <= 0)) {
                        // cnt counts every master row in range, including rows later skipped by
                        // status, so pauses follow rows read rather than rows written.
                        cnt = cnt + 1;
                        if (cnt % 5000 == 0) {
                            System.out.println("i am sleeping");
                            Thread.sleep(50);
                        }
                        // A row is kept only when its policyStatus1 is not found in this letter
                        // string.
                        if (("DSXMZG").indexOf(policyMas.get("policyStatus1")) < 0) {
                            tempMas.set("policyNo", policyMas.get("policyNo"));
                            tempMas.set("name",
                                    getName(policyMas.get("nameID")));
                            tempMas.set("policyStatus",
                                    policyMas.get("policyStatus1"));
                            tempMas.insert();
                            System.out
                                    .println("bingo........insert..........temp");

                            imagepol.set("policyNo", policyMas.get("policyNo"));
                            // The name is read back from the temp record just filled, so both
                            // files hold the same getName result.
                            imagepol.set("name", tempMas.get("name"));
                            imagepol.set("policyStatus1",
                                    policyMas.get("policyStatus1"));
                            imagepol.set("runDate", rundate);
                            imagepol.insert();
                            System.out
                                    .println("bingo........insert..........image..pol");

                        }
                        okfind = policyMas.next();
                    } else {
                        break;
                    }
                }
            }

            System.out.println("end.................search");

            // Status 2 also covers a fallback whose rows in range were all skipped by status,
            // since none reached the temp file.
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
            if (tempFile != null) {
                Masic.purge(tempName);
                Masic.remove(tempName);
            }
            // CFile.close receives all three files even when an exception left some of them null.
            CFile.close(policyMas, imagepol, nameFile);
        }
    }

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

    /**
     * Finds nameID in the name file opened by makeReport and joins Prename.getAbb of preName,
     * firstName, two spaces and lastName; an id not found yields a single space.
     */
    public String getName(String wnameid) {

        String output = " ";
        if (nameFile.equal(wnameid)) {
            output = Prename.getAbb(nameFile.get("preName"))
                    + nameFile.get("firstName") + "  "
                    + nameFile.get("lastName");
        }

        return output;

    }
}
