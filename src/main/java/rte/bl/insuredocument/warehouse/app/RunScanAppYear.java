/*
 * Deletes application records of one year whose curBox is 0000000 and whose region code disagrees
 * with the branch resolved for that policy. main walks app<year>@warehouse on key 4 from a start
 * policy number, and for each such record calls checkDup. checkDup in turn calls getRegionCode,
 * which resolves a branch through the daily underwriting files and the portbook table. Each
 * deleted record is printed first as its field values joined by |.
 */
package rte.bl.insuredocument.warehouse.app;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class RunScanAppYear {
    public static String fieldName[];

    public static void main(String atr[]) throws Exception {
        String year = atr[0];
        String startPolicyNo = atr[1];
        String lastPolicyNo = "99999999";

        System.out.println(" ------ Start Scan in File year : " + year + " startPolicyNo : " + startPolicyNo + " LastPolicyNo = " + lastPolicyNo + " Time : " + DateInfo.sysTime(6) + "------ ");

        Mrecord f = CFile.opens("app" + year + "@warehouse");
        f.start(4);
        boolean fde = f.equalGreat(startPolicyNo);
        // fieldName is filled from the file layout before the loop, so every field of a deleted
        // record can be printed.
        fieldName = f.layout().fieldName();
        while (fde && M.cmps(f.get("policyNo"), lastPolicyNo) <= 0) {

            if (f.get("curBox").equals("0000000") && !checkDup(year, f.get("policyNo"), f.get("periodic"), f.get("regionCode"))) {

                for (int i = 0; i < fieldName.length; i++) {

                    System.out.print(f.get(fieldName[i]) + "|");
                }
                System.out.println();
                f.delete();
            }
            fde = f.next();

        }

        System.out.println(" ----- EndFile : " + startPolicyNo + " End PolicyNo." + lastPolicyNo + " ------ " + DateInfo.sysTime(6));
    }

    public String policyNo = "";
    public String rCode = "";

    public static boolean checkDup(String year, String policyNo, String periodic, String rCode) throws Exception {
        boolean flag = false;
        String month = "";

        // The year argument is replaced by the first four characters of periodic, and month takes
        // the rest, e.g. 202312 gives 2023 and 12.
        year = periodic.substring(0, 4);
        month = periodic.substring(4);

        String appRCd = getRegionCode(year, month, policyNo, rCode);
        // When getRegionCode falls back to defaultRCode this comparison is true, so records
        // without a resolvable branch are kept.
        flag = M.cmps(rCode, appRCd) == 0 ? true : false;
        return flag;
    }

    public static String getRegionCode(String year, String month, String policyNo, String defaultRCode) throws Exception {
        String nM = "";
        String pM = "";
        String rCode = "";
        // nM / pM are the following and preceding periods of year + month
        if (M.cmps(month, "12") == 0) {
            nM = M.addnum(year, "1") + "01";
            pM = year + M.setlen(M.subnum(month, "1"), 2);
            month = year + month;

        } else if (M.cmps(month, "01") == 0) {
            nM = year + M.setlen(M.addnum(month, "1"), 2);
            pM = M.subnum(year, "1") + "12";
            month = year + month;
        } else {
            nM = year + M.setlen(M.addnum(month, "01"), 2);
            pM = year + M.setlen(M.subnum(month, "1"), 2);
            month = year + month;

        }

        Mrecord regFile = CFile.opens("daily" + month + "@cunderwrite");
        regFile.start(1);
        // The policy is searched in the month's own daily file first, then in the preceding
        // period, then in the following one, and the first hit supplies regionCode.
        if (regFile.equal(policyNo)) {
            rCode = regFile.get("regionCode");
        } else {
            Mrecord regFile2 = CFile.opens("daily" + pM + "@cunderwrite");
            if (regFile2.equal(policyNo)) {
                rCode = regFile2.get("regionCode");
            } else {
                Mrecord regFile3 = CFile.opens("daily" + nM + "@cunderwrite");
                if (regFile3.equal(policyNo)) {
                    rCode = regFile3.get("regionCode");
                }
            }
        }

        Mrecord brMas = CFile.opens("cunderwrite", "portbook");
        brMas.start(1);
        if (brMas.equal(rCode)) {
            rCode = brMas.get("branch");// return branch
        } else {

            rCode = defaultRCode;
        }
        return rCode;
    }



}
