/*
 * Builds a keyed temporary file from blank-cert rows of the yearly docschg warehouse files for one
 * "from" code and returns the file's name in the task Result. execute reads eight strings: the
 * flag chooses a one-period search or a date-range search, and the last two strings, chgKey and
 * chgType, are passed only to getRec.findRecord2. Both searches rebuild the shared tmp field from
 * nothing, scan by key, skip any row whose cert is non-blank and copy the rest. Each copied row
 * gets a pol.getEndowYear value taken against the system date and, when findRecord2 finds an A7
 * record, that record's box, put-on date and a history mark.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import service.service.MasterInfo;

import utility.cfile.CFile;
import utility.support.AccDateInfo;
import utility.support.DateInfo;

public class RteSearchOther2 implements Task {
    /**
     * Result file of the latest search. Each doSearch replaces it and execute returns its name, so
     * one instance holds one search's output at a time.
     */
    TempMasicFile tmp;
    /**
     * Copies of the last execute parameters. The doSearch arguments shadow these fields, and the
     * searches do not read them.
     */
    String flag;
    String periodic;
    String from;
    String startDate;
    String lastDate;
    String userID;
    /**
     * Scratch for each row in the period search only. The range search uses a local variable
     * instead.
     */
    String blife;
    /**
     * After findRecord2 returns true, its chgRec holds the found record, which is read at once
     * before the next lookup replaces it.
     */
    GetCHG getRec = new GetCHG();
    CalculateChgEndownment pol = new CalculateChgEndownment();


    /**
     * Expects at least eight strings: flag, period, start date, last date, from code, user ID,
     * chgKey and chgType. Flag 1 runs the period search and flag 2 the range search. A non-array
     * returns code -1, any exception (such as a shorter array) returns its message with code 2,
     * and success returns tmp's name with code 0.
     */
    public Result execute(Object parameter) {
        if (!(parameter instanceof String[])) {
            return new Result("Invalid Parameter  : String [] ", -1);
        }
        try {
            String[] s = (String[]) parameter;

            flag = s[0];
            periodic = s[1];
            startDate = s[2];
            lastDate = s[3];
            from = s[4];
            userID = s[5];
            // chgKey and chgType do not filter rows here. They only go to findRecord2 and shape
            // its lookup.
            String chgKey = s[6];
            String chgType = s[7];

            System.out.println("periodic : " + periodic + " startDate : " + startDate + " lastDate : " + lastDate + " from : " + from + " userID : " + userID);

            if (flag.equals("1")) {
                System.out.println("periodic :" + periodic + " from :" + from + " userID :" + userID);
                doSearch(periodic, from, userID,chgKey,chgType);
            } else if (flag.equals("2")) {
                System.out.println(" startDate : " + startDate + " lastDate : " + lastDate + " from : " + from + " userID : " + userID);
                doSearch(startDate, lastDate, from, userID,chgKey,chgType);
            }

            return new Result(tmp.name(), 0);
        } catch (Exception e) {
            return new Result(e.getMessage(), 2);
        }

    }

    /**
     * Reads the file whose year is the first four characters of period, positioned at from +
     * periodKey. Period "12345678" opens docschg1234@warehouse and starts at from + "7856".
     */
    public void doSearch(String period, String from, String userID,String chgKey,String chgType) throws Exception {
        String[] fields = {"userID", "from", "policyNo", "bookNo", "bookDate", "periodic", "blife", "curBox", "putOnDate", "his","cert"};
        // Same column layout as before, plus cert at width 4. Widths pair with names by position,
        // and curBox 7 and putOnDate 8 match the zero fillers.
        int[] size = {7, 4, 8, 6, 8, 4, 2, 7, 8, 1,4};

        tmp = new TempMasicFile("insureapp", fields, size);
        tmp.keyField(true, false, new String[]{"userID", "policyNo"});
        tmp.buildTemp();
        System.out.println(" ---- >> build TempFile success ");
        System.out.println("docschg" + period.substring(0, 4) + "@warehouse");
        // Opened before the try, so a failed open leaves nothing to close. After that, the finally
        // closes the file on every exit.
        Mrecord chgrecords = CFile.opens("docschg" + period.substring(0, 4) + "@warehouse");
        try {
        // periodic key: characters 6-8 followed by characters 4-6 of the date
        String periodKey = period.substring(6, 8) + period.substring(4, 6);
        // This printed call also positions the cursor. The next line repeats it with the same key,
        // and the loop begins from that second call.
        System.out.println(chgrecords.equalGreat(from + periodKey));
        System.out.println("period is . " + periodKey);
        boolean eof = chgrecords.equalGreat(from + periodKey);
        // Reading stops at the first row whose from or periodic differs from the start key's, so
        // only that contiguous run is seen.
        while (eof && chgrecords.get("from").equals(from) && chgrecords.get("periodic").equals(periodKey)) {
            // User ID 0000000 takes rows of every user. Any other value takes only rows whose
            // userId matches. Both branches build the row identically.
            if (userID.equals("0000000")) {
                // Rows with any non-blank cert, after trimming, are skipped entirely and never
                // reach tmp.
                if (chgrecords.get("cert").trim().equals("")) {
                    String planName = MasterInfo.findPolicyType(chgrecords.get("policyNo"));
                    tmp.set("userID", chgrecords.get("userId"));
                    tmp.set("from", chgrecords.get("from"));
                    tmp.set("policyNo", chgrecords.get("policyNo"));
                    tmp.set("bookNo", chgrecords.get("bookNo"));
                    tmp.set("bookDate", chgrecords.get("bookDate"));
                    tmp.set("periodic", chgrecords.get("periodic"));
                    // getEndowYear runs against today's system date, not the searched period, so
                    // the same row can give a different blife on another day. A "*" result becomes
                    // "0".
                    blife = pol.getEndowYear(chgrecords.get("policyNo"),DateInfo.sysDate());
                    if (blife.equals("*")) {
                        blife = "0";
                    }
                    tmp.set("blife", blife);
                    // findRecord2 receives the period plus chgKey and chgType. On success, a
                    // status of "-" goes into curBox in place of the box, putOnDate is copied and
                    // his is 1. On failure, curBox and putOnDate get zero fillers and his is 0.
                    if (getRec.findRecord2(chgrecords.get("policyNo"), period, planName, "A7",chgKey,chgType)) {

                        if (getRec.chgRec.get("status").equals("-")) {
                            tmp.set("curBox", getRec.chgRec.get("status"));
                        } else {
                            tmp.set("curBox", getRec.chgRec.get("curBox"));
                        }
                        tmp.set("putOnDate", getRec.chgRec.get("putOnDate"));
                        tmp.set("his", "1");
                    } else {
                        tmp.set("curBox", M.setlen("0", 7));
                        tmp.set("putOnDate", M.setlen("0", 8));
                        tmp.set("his", "0");
                    }
                    // Only blank-cert rows reach this point, so cert is stored empty for every
                    // inserted row.
                    if(chgrecords.get("cert").trim().equals("")){
                     tmp.set("cert","");
                     }else{
                      tmp.set("cert",chgrecords.get("cert"));
                     }
                    // All eleven columns are set before each insert, so nothing carries over from
                    // the previous row.
                    tmp.insert();
                    System.out.println("userID :" + tmp.get("userID"));
                    System.out.println("blife :" + blife);
                }
            } else if (chgrecords.get("userId").equals(userID)) {
                if (chgrecords.get("cert").trim().equals("")) {

                    String planName = MasterInfo.findPolicyType(chgrecords.get("policyNo"));
                    tmp.set("userID", chgrecords.get("userId"));
                    tmp.set("from", chgrecords.get("from"));
                    tmp.set("policyNo", chgrecords.get("policyNo"));
                    tmp.set("bookNo", chgrecords.get("bookNo"));
                    tmp.set("bookDate", chgrecords.get("bookDate"));
                    tmp.set("periodic", chgrecords.get("periodic"));
                    blife = pol.getEndowYear(chgrecords.get("policyNo"),DateInfo.sysDate());
                    if (blife.equals("*")) {
                        blife = "0";
                    }
                    tmp.set("blife", blife);
                    if (getRec.findRecord2(chgrecords.get("policyNo"), period, planName, "A7",chgKey,chgType)) {

                        if (getRec.chgRec.get("status").equals("-")) {
                            tmp.set("curBox", getRec.chgRec.get("status"));
                        } else {
                            tmp.set("curBox", getRec.chgRec.get("curBox"));
                        }
                        tmp.set("putOnDate", getRec.chgRec.get("putOnDate"));
                        tmp.set("his", "1");
                    } else {
                        tmp.set("curBox", M.setlen("0", 7));
                        tmp.set("putOnDate", M.setlen("0", 8));
                        tmp.set("his", "0");
                    }
                    if(chgrecords.get("cert").trim().equals("")){
                     tmp.set("cert","");
                     }else{
                      tmp.set("cert",chgrecords.get("cert"));
                     }

                        tmp.insert();

                }
            }
            // next returns false at end of file, which also ends the loop.
            eof = chgrecords.next();
        }
        System.out.println(" tmp.fileSize() = " + tmp.fileSize());
        } finally {
        if (chgrecords != null) {
            chgrecords.close();
        }
        }
    }

    /**
     * Each year's file from startDate's year to lastDate's year is read, until a year has no
     * file; lastDate also bounds the comparison.
     */
    public void doSearch(String startDate, String lastDate, String from, String userID,String chgKey,String chgType) throws Exception {
        String dateKey = "";
        String fromKey = "";
        String[] fields = {"userID", "from", "policyNo", "bookNo", "bookDate", "periodic", "blife", "curBox", "putOnDate", "his","cert"};
        int[] size = {7, 4, 8, 6, 8, 4, 2, 7, 8, 1,4};

        tmp = new TempMasicFile("insureapp", fields, size);
        tmp.keyField(true, false, new String[]{"userID", "policyNo"});
        tmp.buildTemp();
        System.out.println(" ---- >> build TempFile success ");

        // startDate's year picks the first file, which the do-while opens without checking that it
        // exists.
        String year = startDate.substring(0, 4);
        do {
        Mrecord chgrecords = CFile.opens("docschg" + year + "@warehouse");
        try {
        dateKey = "";
        fromKey = "";
        // Reads every periodic of this from, starting at the first key at or after it. Each row's
        // date is tested below.
        boolean eof = chgrecords.equalGreat(from);
        while (eof && chgrecords.get("from").equals(from)) {
            System.out.println("FROM :" + chgrecords.get("from"));
            // The date column depends on from: printDate for the seven codes here, bookDate for
            // the ten codes in the next condition, and sysDate for all other codes.
            if (from.equals("1110") || from.equals("1120") || from.equals("1130") || from.equals("1140") ||
                    from.equals("1160") || from.equals("1180") || from.equals("1710")) {
                dateKey = chgrecords.get("printDate");
            } else if (from.equals("1610") || from.equals("1310") || from.equals("1330") || from.equals("1620")||
                       from.equals("1317") || from.equals("1311") ||from.equals("1312") ||
                       from.equals("1313") || from.equals("1314") ||from.equals("1315")) {
                dateKey = chgrecords.get("bookDate");
            } else {
                dateKey = chgrecords.get("sysDate");
            }
            System.out.println("DATE :" + dateKey);
            String accDate = AccDateInfo.checkAccDate(dateKey);
            System.out.println("accDate>>" + accDate);
            // Both bounds are inclusive string comparisons. dateKey, startDate and lastDate must
            // share one fixed-width format for this ordering to be correct.
            if ((M.cmps(dateKey, startDate) >= 0) && (M.cmps(dateKey, lastDate) <= 0)) {
                if (userID.equals("0000000")) {
                    // A non-blank cert excludes the row even when its date is in range.
                    if (chgrecords.get("cert").trim().equals("")) {
                        String planName = MasterInfo.findPolicyType(chgrecords.get("policyNo"));
                        tmp.set("userID", chgrecords.get("userId"));
                        tmp.set("from", chgrecords.get("from"));
                        tmp.set("policyNo", chgrecords.get("policyNo"));
                        tmp.set("bookNo", chgrecords.get("bookNo"));
                        tmp.set("bookDate", chgrecords.get("bookDate"));
                        tmp.set("periodic", chgrecords.get("periodic"));
                        // Like the period search, blife comes from the system date, not from the
                        // row's date or the range.
                        String val = pol.getEndowYear(chgrecords.get("policyNo"),DateInfo.sysDate());
                        if (val.equals("*")) {
                            val = "0";
                        }
                        tmp.set("blife", val);
                        // The lookup passes startDate for every row, not the row's own date,
                        // together with chgKey and chgType.
                        if (getRec.findRecord2(chgrecords.get("policyNo"), startDate, planName, "A7",chgKey,chgType)) {
                            if (getRec.chgRec.get("status").equals("-")) {
                                tmp.set("curBox", getRec.chgRec.get("status"));
                            } else {
                                tmp.set("curBox", getRec.chgRec.get("curBox"));
                            }
                            tmp.set("putOnDate", getRec.chgRec.get("putOnDate"));
                            tmp.set("his", "1");
                        } else {
                            tmp.set("curBox", M.setlen("0", 7));
                            tmp.set("putOnDate", M.setlen("0", 8));
                            tmp.set("his", "0");
                        }
                        // Only blank-cert rows get here, so cert is written empty.
                        if(chgrecords.get("cert").trim().equals("")){
                          tmp.set("cert","");
                        }else{
                          tmp.set("cert",chgrecords.get("cert"));
                        }

                        tmp.insert();
                    }
                } else if (chgrecords.get("userId").equals(userID)) {
                    if (chgrecords.get("cert").trim().equals("")) {

                        String planName = MasterInfo.findPolicyType(chgrecords.get("policyNo"));
                        tmp.set("userID", chgrecords.get("userId"));
                        tmp.set("from", chgrecords.get("from"));
                        tmp.set("policyNo", chgrecords.get("policyNo"));
                        tmp.set("bookNo", chgrecords.get("bookNo"));
                        tmp.set("bookDate", chgrecords.get("bookDate"));
                        tmp.set("periodic", chgrecords.get("periodic"));
                        String val = pol.getEndowYear(chgrecords.get("policyNo"),DateInfo.sysDate());
                        if (val.equals("*")) {
                            val = "0";
                        }
                        tmp.set("blife", val);
                        if (getRec.findRecord2(chgrecords.get("policyNo"), startDate, planName, "A7",chgKey,chgType)) {
                            if (getRec.chgRec.get("status").equals("-")) {
                                tmp.set("curBox", getRec.chgRec.get("status"));
                            } else {
                                tmp.set("curBox", getRec.chgRec.get("curBox"));
                            }
                            tmp.set("putOnDate", getRec.chgRec.get("putOnDate"));
                            tmp.set("his", "1");
                        } else {
                            tmp.set("curBox", M.setlen("0", 7));
                            tmp.set("putOnDate", M.setlen("0", 8));
                            tmp.set("his", "0");
                        }
                         if(chgrecords.get("cert").trim().equals("")){
                          tmp.set("cert","");
                         }else{
                          tmp.set("cert",chgrecords.get("cert"));
                         }
                        tmp.insert();
                    }
                }
            }
            eof = chgrecords.next();
        }
        } finally {
        if (chgrecords != null) {
            chgrecords.close();
        }
        }
        // M.inc advances the year text. With start year Y and last year Y+2, the loop opens Y, Y+1
        // and Y+2 when each of those files exists.
        year = M.inc(year);
        } while (M.cmps(year, lastDate.substring(0, 4)) <= 0 && CFile.isFileExist("docschg" + year + "@warehouse"));
        System.out.println(" tmp.fileSize() = " + tmp.fileSize());
    }
}
