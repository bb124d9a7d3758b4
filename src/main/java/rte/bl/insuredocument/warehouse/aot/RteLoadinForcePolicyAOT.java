/*
 * Reports a range of policy numbers from "forcepolicy@insuredocument". For each distinct policy
 * from startPol through endPol, a temp row gets the policy type, the endowment year from
 * CalculateChgEndownment and the search date. The row also records whether the AOT file for that
 * date's year holds the policy with branch "1230" and the same sysDate. The fields tempMas,
 * tempFile and tempName let the finally block purge and remove the temp, and year and appFile
 * cache the open AOT file through openAot. Status codes are 8 for a wrong argument count, 1 when
 * rows are written, 2 when none are, and 9 on an exception.
 */
package rte.bl.insuredocument.warehouse.aot;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.warehouse.chg.CalculateChgEndownment;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class RteLoadinForcePolicyAOT implements InterfaceRpt {

    TempMasic tempMas = null;
    String tempName = "";
    String appserv = "";
    String streamName = "";

    Mrecord tempFile = null;
    Mrecord forceFile;
    Mrecord appFile;

    String year = "";
    CalculateChgEndownment pol = new CalculateChgEndownment();

    public void makeReport(String args[]) throws Exception {

        try {
            // Remote mode is on only when args[0] equals "true".
            PublicRte.setRemote(!(args[0].compareTo("true")!=0));
            appserv    = args[1];
            streamName = args[2];

            System.out.println("length =====>" + args.length);
            System.out.println("------RteLoadinForcePolicyAOT------");

            // Exactly five arguments are needed: remote flag, app server, stream name, start
            // policy and end policy.
            if ( args.length != 5) {
                RteRpt.insertReportStatus(appserv, streamName, 8);
                return;
            }

            System.out.println("RptUlStatement -> args = ");
            for(int i = 0; i < args.length;i++)
                System.out.print("i = " + i + " -> " + args[i] + " ");

            System.out.println();

            String startPol = args[3];
            String endPol   = args[4];

            tempMas = createTemp();
            System.out.println("first tempMas size : " + tempMas.fileSize());

            forceFile = CFile.opens("forcepolicy@insuredocument");

            System.out.println("start.................search  " + startPol + "  " + endPol);
            boolean rec;


            int i = 0;

                tempFile = tempMas.file();
                tempName = tempMas.name();

                System.out.println("tempName = " + tempName);
                System.out.println("RptPayc tempFile.fileSize = " + tempFile.fileSize());

            String policyNo = "";
            String prePolicy = "";

            // equalGreat positions at the first key at or after startPol. Further records with the
            // same policyNo are skipped, so only the first record of each policy is used.
            for(rec = forceFile.equalGreat(startPol);rec;rec = forceFile.next()){
                System.out.println("policyNo : " +forceFile.get("policyNo"));

                if(forceFile.get("policyNo").equals(policyNo))
                    continue;
                else
                    policyNo = forceFile.get("policyNo");

                // The loop stops only once the policy number sorts after endPol under M.cmps, so
                // endPol itself is included.
                if(M.cmps(policyNo,endPol) > 0) break;

                // The year comes from the first four characters of searchDate, and openAot reopens
                // the file only when that year changes.
                openAot(forceFile.get("searchDate").substring(0,4));

                i++;
                // Every 5000 distinct policies the loop pauses for 50 ms.
                if(i % 5000 == 0){
                    System.out.println("i am sleeping");
                    Thread.sleep(50);
                }

                if(appFile.equal(policyNo)){

                    // A match needs branch "1230" and a sysDate equal to searchDate, and then his
                    // is "1" with the record's curBox. Otherwise, including when no AOT record
                    // exists, his is "0" and curBox is "0000000", seven characters to fit the
                    // field.
                    if(appFile.get("branch").equals("1230") && appFile.get("sysDate").equals(forceFile.get("searchDate"))){
                        tempMas.set("his","1");
                        tempMas.set("curBox",appFile.get("curBox"));
                    }else{
                        tempMas.set("his","0");
                        tempMas.set("curBox","0000000");
                    }
                }else{
                    tempMas.set("his","0");
                    tempMas.set("curBox","0000000");
                }
                String life = pol.getEndowYear(forceFile.get("policyNo"),DateInfo.sysDate());
                tempMas.set("policyNo",forceFile.get("policyNo"));
                tempMas.set("policyType",forceFile.get("policyType"));
                tempMas.set("life",life);
                tempMas.set("date",forceFile.get("searchDate"));

                tempMas.insert();
            }

            System.out.println("tempMas size : " + tempMas.fileSize());

            System.out.println("end.................search");

            // An empty temp records status 2 and copies nothing to the stream.
            if (tempFile.fileSize() > 0) {
                System.out.println("streamName = " + streamName + ", appserv = " + appserv);
                System.out.println("tempFile name = " + tempFile.name());
                RteRpt.recToTemp(tempFile, streamName);
               System.out.println("write record ----complete");

                RteRpt.insertReportStatus(appserv, streamName, 1);
                System.out.println("write status report ----complete");
            }
            else {
                RteRpt.insertReportStatus(appserv, streamName, 2);
            }

        } catch (Exception e) {
            // The exception is not rethrown; status 9 is its only trace.
            RteRpt.insertReportStatus(appserv, streamName, 9);
        }finally {
            // tempFile is set only after createTemp has succeeded, so the cleanup runs only for a
            // temp that exists.
            if (tempFile != null) {
                Masic.purge(tempName);
                Masic.remove(tempName);
            }
        }
    }

    public TempMasic createTemp() {

        TempMasic tempMas = null;
        String[] key = null;
        String[] field = null;
        int[] fieldSize = null;
        char[] dataType = null;

        field =   new String[] { "policyNo","policyType","life","his","curBox","date"};
        // Widths pair with field by position, and every field is typed 'T'.
        fieldSize = new int[] { 8, 1, 3, 1,7,8};
        key =     new String[] { "policyNo"};
        dataType = new char[] { 'T', 'T', 'T', 'T', 'T','T' };

        tempMas = new TempMasic(field, dataType, fieldSize);
        tempMas.setNoOfKey(1);
        tempMas.setKey(0, key);
        tempMas.buildTemp("rptservice");

        System.out.println("CREATE TEMP COMPLETE !!!");
        return tempMas;
    }

    /**
     * The cached year starts as an empty string, so the first call opens a file. A missing year
     * file throws, and makeReport turns that into status 9. Index 4 is selected so that
     * appFile.equal can search by policy number.
     */
    void openAot(String year) throws Exception {

        if(this.year.equals(year))
            return;
        else
            this.year = year;

        System.out.println("Bigin to open file aot" + this.year + "@warehouse");

        if(!CFile.isFileExist("aot"+this.year + "@warehouse")) throw new Exception("cant open aot"+this.year + "@warehouse !!!");

        appFile = CFile.opens("aot"+this.year+"@warehouse");
        appFile.start(4);
    }
}
