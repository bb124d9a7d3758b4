/*
 * Builds a report of warehouse app policies in a policy-number range for one periodic and region,
 * each tagged with a banded endowment year and a box number. makeReport maps the type code in
 * args[7] to a letter and passes the periodic, region and range to loadPolicyNo. That method scans
 * the yearly app file by policy number and fills a temp file from buildTempMasicFile. It takes the
 * status from the record or from isBorrow, and gets the band from getEndowYear, which reads the
 * policy master, the person's birth date and the plan, then reduces the result through getRangAge.
 * The filled file is written out, status 1 is recorded and the file is closed.
 */
package rte.bl.insuredocument.warehouse.app;

import branch.bucket.TempMasicFile;

import insure.Insure;
import insure.PlanSpec;
import insure.TLPlan;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class LoadPolicy implements InterfaceRpt {

    public LoadPolicy() throws Exception {

        System.out.println(" ----------------- LoadPolicy -------------- ");
    }

    public void makeReport(String[] args) throws Exception {

        System.out.println(" ----------------- LoadPolicy -------------- " + "Start Time :" + DateInfo.sysTime(6));

        System.out.println("args === " + args.length);
        String reportCode = args[0];
        String appesrv = args[1];
        System.out.println("appesrv = " + appesrv);
        String filename = args[2];
        System.out.println("filename = " + filename);
        for (int i = 3; i < args.length; i++) {
            System.out.println(" args[" + i + "] = " + args[i]);
        }

        String dti = "IOWPMLX";
        String typeOfpolicy = "";
        // The type code maps "1" to "I", "2" to "O", "3" to "W" and "4" to "U"; any other value
        // becomes "M". For example, args[7] "3" gives "W".
        if (args[7].equals("1")) {
            typeOfpolicy = "I";
        } else if (args[7].equals("2")) {
            typeOfpolicy = "O";
        } else if (args[7].equals("3")) {
            typeOfpolicy = "W";
        } else if (args[7].equals("4")) {
            typeOfpolicy = "U";
        } else {
            typeOfpolicy = "M";
        }
        System.out.println("typeOfpolicy = " + typeOfpolicy);
        // args[3] to args[6] are the periodic, the region, and the first and last policy numbers
        // of the range, so at least eight arguments are needed.
        TempMasicFile tmpMaster = loadPolicyNo(args[3], args[4], args[5],args[6],typeOfpolicy);

        System.out.println("End startSearch process!  " + tmpMaster.fileSize());
        RteRpt.recToTemp(tmpMaster, filename);
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appesrv, filename, 1);
        System.out.println("write status report --> complete" + " Finished Time : " + DateInfo.sysTime(6));

        tmpMaster.close();

    }

    /**
     * Column names and widths are paired by position, and two keys are declared: periodic with
     * policyNo, and pEndowYear with policyNo.
     */
    public TempMasicFile buildTempMasicFile() throws Exception {

        String[] tfields = {"periodic", "policyNo", "region", "branch", "sysDate", "printDate", "status", "pEndowYear", "boxNo"};
        int[] tlens = {6, 8, 3, 4, 8, 8, 1, 3, 10};

        TempMasicFile tmp = new TempMasicFile("insureapp", tfields, tlens);
        tmp.keyField(true, false, new String[]{"periodic", "policyNo"});
        tmp.keyField(true, false, new String[]{"pEndowYear", "policyNo"});

        tmp.buildTemp();

        return tmp;

    }
    /**
     * Returns "*" when policyNo has a record in borrow@warehouse and an empty string otherwise.
     */
    public String isBorrow(String policyNo) throws Exception {
        Mrecord borrow = CFile.opens("borrow@warehouse");
        if (borrow.equal(policyNo)){
            return "*";
        } else {
            return "";
        }

    }

    /**
     * Only the first four characters of periodic open the file, but the full periodic must equal a
     * record's periodic for that record to be kept.
     */
    public TempMasicFile loadPolicyNo(String periodic, String region, String startPolicyno, String endpolicyNo, String typeOfpolicy) throws Exception {

        String year = periodic.substring(0,4);
        String month = periodic.substring(4);
        System.out.println(" year : " + year);

        TempMasicFile tmpMaster = buildTempMasicFile();

        Mrecord app = CFile.opens("app" + year + "@warehouse");
        String zpolicyNo = "";
        String zregionCode = "";
        String zperiodic = "";
        // The app file is switched to its key 4 before equalGreat positions on the first record at
        // or after startPolicyno; the loop condition then treats the records as ordered by policy
        // number.
        app.start(4);
        boolean pass = app.equalGreat(startPolicyno);

        // The scan ends when next fails or when policyNo falls outside startPolicyno..endpolicyNo
        // by M.cmps; records failing the region or periodic test are skipped without ending it.
        while (pass && M.cmps(app.get("policyNo"), startPolicyno)>=0 && M.cmps(app.get("policyNo"), endpolicyNo)<=0) {

            zpolicyNo = app.get("policyNo");  // policy no
            zregionCode = app.get("regionCode");
            zperiodic = app.get("periodic");
            System.out.println(" policyNo " + zpolicyNo + " - " + zregionCode );
            // region "001" or "000" takes every region
            if(region.equals(zregionCode) || region.equals("001") || region.equals("000")){
                if(periodic.equals(zperiodic)){
                        tmpMaster.set("periodic", app.get("periodic"));
                        tmpMaster.set("policyNo", app.get("policyNo"));
                        tmpMaster.set("region", app.get("regionCode"));
                        tmpMaster.set("branch", app.get("branch"));
                        tmpMaster.set("sysDate", app.get("sysDate"));
                        tmpMaster.set("printDate", app.get("printDate"));
                        // A non-blank status from the app record is kept; a blank one is replaced
                        // by the borrow mark, either "*" or empty, which fits the one-character
                        // status column.
                        if (app.get("status").trim().length()>0) {
                            tmpMaster.set("status", app.get("status"));
                        } else {
                            tmpMaster.set("status", isBorrow(app.get("policyNo")));
                        }
                        System.out.println(" >>>>  --- " + isBorrow(app.get("policyNo")));
                        
                        // The master file used inside getEndowYear is picked by the first
                        // character of this record's policyType.
                        String eYear = this.getEndowYear(app.get("policyType"), app.get("policyNo"), app.get("sysDate"));
                        tmpMaster.set("pEndowYear", eYear);

                        // boxNo is "APP" followed by the record's curBox, stored in a
                        // ten-character column.
                        tmpMaster.set("boxNo", "APP" + app.get("curBox"));

                        tmpMaster.insert();

                }

            }

        pass = app.next();
        }
        return tmpMaster;
    }

    /**
     * Finds the plan code and name ID in the master file chosen by the first letter of
     * typeOfPolicy. I, O, W and U each have their own file, while R and P both read ordmast, and a
     * miss leaves both values empty. The plan then gives an endowment year for the insured's age
     * at sysDate; that year passes through M.addnum with "10" and M.setlen to 3 and is banded by
     * getRangAge. typeOfPolicy must not be empty, since charAt(0) is read.
     */
    public String getEndowYear(String typeOfPolicy, String policyNo, String sysDate) throws Exception {

        String planCode = "";
        String nameID = "";
        char ch = ' ';
        ch = typeOfPolicy.charAt(0);
        System.out.println(" -- >> ch : " + ch);

        switch (ch) {
            case 'I': {
                Mrecord mstpolicy = CFile.opens("indmast@mstpolicy");
                if (mstpolicy.equal(policyNo)) {
                    planCode = mstpolicy.get("planCode");
                    nameID = mstpolicy.get("nameID");
                }


            }
            break;
            case 'O': {
                Mrecord mstpolicy = CFile.opens("ordmast@mstpolicy");
                if (mstpolicy.equal(policyNo)) {
                    planCode = mstpolicy.get("planCode");
                    nameID = mstpolicy.get("nameID");
                }
            }
            break;
            case 'W': {
                Mrecord mstpolicy = CFile.opens("whlmast@mstpolicy");
                if (mstpolicy.equal(policyNo)) {
                    planCode = mstpolicy.get("planCode");
                    nameID = mstpolicy.get("nameID");
                }
            }
            break;
            // Type M returns early with insureYear passed through M.addnum with "10" and M.setlen
            // to 3, banded by getRangAge. If either lookup misses, it falls through with an empty
            // nameID.
            case 'M': {
                Mrecord mstpolicy = CFile.opens("nbapplication@cbranch");
                mstpolicy.start(3);
                if (mstpolicy.equal(policyNo)) {
                    planCode = mstpolicy.get("planCode");
                    String yymm = mstpolicy.get("yymm");

                    Mrecord appln = CFile.opens("appln" + yymm + "@cunderwrite");
                    appln.start(1);
                    if (appln.equal(policyNo)) {
                        String f = appln.get("insureYear");
                        f = M.addnum(f, "10");
                        f = M.setlen(f, 3);
                        return this.getRangAge(f);

                    }
                }
            }
            break;
            case 'U': {
                Mrecord mstpolicy = CFile.opens("universallife@universal");
                System.out.println(" con un :");
                if (mstpolicy.equal(policyNo)) {
                    planCode = mstpolicy.get("planCode");
                    nameID = mstpolicy.get("nameID");
                    System.out.println(" ---- >>>. dddd ");
                }
            }
            break;
            case 'R': {
                Mrecord mstpolicy = CFile.opens("ordmast@mstpolicy");
                if (mstpolicy.equal(policyNo)) {
                    planCode = mstpolicy.get("planCode");
                    nameID = mstpolicy.get("nameID");
                }
            }
            break;
            case 'P': {
                Mrecord mstpolicy = CFile.opens("ordmast@mstpolicy");
                if (mstpolicy.equal(policyNo)) {
                    planCode = mstpolicy.get("planCode");
                    nameID = mstpolicy.get("nameID");
                }
            }
            break;
        }

        System.out.println(" planCode = " + planCode);
        // PlanSpec.getPlan resolves the plan from planCode, which is still empty when the master
        // lookup missed.
        TLPlan plan = PlanSpec.getPlan(planCode);
        String y = plan.pEndowmentYear();

        // get person id from name
        String personID = "";
        // Name ID leads to person ID, then person ID to birth date; each miss keeps the default,
        // an empty person ID or "00000000".
        Mrecord name = CFile.opens("name@mstperson");
        if (name.equal(nameID)) {
            personID = name.get("personID");
        }
        System.out.println(" -- >> personID : " + personID);

        // get birth date from person
        Mrecord person = CFile.opens("person@mstperson");
        String birthDate = "00000000";
        if (person.equal(personID)) {
            birthDate = person.get("birthDate");

        }
        System.out.println(" birthDate : " + birthDate);

        // get age from birth date
        String age = Insure.getAge(birthDate, sysDate);
        System.out.println(" -- >> age : " + age);

        // get age endowment
        String x = plan.endowmentYear(age);
        System.out.println(" policyNo - " + policyNo + " endowYear = " + y + " ss " + x);

        // Return result
        String y1 = M.addnum(x, "10");
        y1 = M.setlen(y1, 3);
        System.out.println(" result = " + y1);
        return this.getRangAge(y1);
    }

    /**
     * Maps the value to the upper bound of its ten-wide band, from "11".."20" up to "81".."90",
     * comparing with M.cmps. A value between "31" and "40" returns "40"; anything below "11" or
     * above "90" by that comparison returns "99".
     */
    public String getRangAge(String endowYear) throws Exception {

        if (M.cmps(endowYear, "11") >= 0 && M.cmps(endowYear, "20") <= 0) {
            return "20";
        } else if (M.cmps(endowYear, "21") >= 0 && M.cmps(endowYear, "30") <= 0) {
            return "30";
        } else if (M.cmps(endowYear, "31") >= 0 && M.cmps(endowYear, "40") <= 0) {
            return "40";
        } else if (M.cmps(endowYear, "41") >= 0 && M.cmps(endowYear, "50") <= 0) {
            return "50";
        } else if (M.cmps(endowYear, "51") >= 0 && M.cmps(endowYear, "60") <= 0) {
            return "60";
        } else if (M.cmps(endowYear, "61") >= 0 && M.cmps(endowYear, "70") <= 0) {
            return "70";
        } else if (M.cmps(endowYear, "71") >= 0 && M.cmps(endowYear, "80") <= 0) {
            return "80";
        } else if (M.cmps(endowYear, "81") >= 0 && M.cmps(endowYear, "90") <= 0) {
            return "90";
        } else {
            return "99";
        }
    }
}
