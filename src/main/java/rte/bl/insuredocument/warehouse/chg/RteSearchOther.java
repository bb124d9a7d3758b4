/*
 * Builds a keyed temporary file from rows of the yearly docschg warehouse files for one "from"
 * code and returns the file's name in the task Result. execute reads six strings and, by the flag
 * in the first, runs either the one-period search or the date-range search. Both searches rebuild
 * the shared tmp field from nothing, scan the warehouse file by key and copy matching rows. Each
 * copied row is extended with a value from pol.getEndowYear and, when getRec finds an A7 record
 * for the policy, that record's box, put-on date and a history mark of 1.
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

public class RteSearchOther implements Task {
    /**
     * Result file of the latest search. Each doSearch replaces it and execute returns its name, so
     * one instance holds the output of one search at a time.
     */
    TempMasicFile tmp;
    /**
     * Copies of the last execute parameters. The doSearch methods take these values as arguments,
     * which shadow the fields, and do not read the fields.
     */
    String flag;
    String periodic;
    String from;
    String startDate;
    String lastDate;
    String userID;
    /**
     * Written only by the period search, as scratch for each row. The range search uses a local
     * variable instead.
     */
    String blife;
    /**
     * After a successful findRecordA1, its chgRec holds the record found, and the search reads it
     * at once before the next lookup replaces it.
     */
    GetCHG getRec = new GetCHG();
    CalculateChgEndownment pol = new CalculateChgEndownment();


    /**
     * Expects at least six strings: flag, period, start date, last date, from code and user ID.
     * Flag 1 searches one period and flag 2 searches a date range. A non-array returns code -1,
     * any exception (a shorter array, for example) returns its message with code 2, and success
     * returns tmp's name with code 0.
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

            System.out.println("periodic : " + periodic + " startDate : " + startDate + " lastDate : " + lastDate + " from : " + from + " userID : " + userID);

            if (flag.equals("1")) {
                System.out.println("periodic :" + periodic + " from :" + from + " userID :" + userID);
                doSearch(periodic, from, userID);
            } else if (flag.equals("2")) {
                System.out.println(" startDate : " + startDate + " lastDate : " + lastDate + " from : " + from + " userID : " + userID);
                doSearch(startDate, lastDate, from, userID);
            }

            return new Result(tmp.name(), 0);
        } catch (Exception e) {
            return new Result(e.getMessage(), 2);
        }

    }

    /**
     * Scans one year's file from the first key at or after from + periodKey. The year is the first
     * four characters of period, so period "12345678" opens docschg1234@warehouse and positions on
     * from + "7856".
     */
    public void doSearch(String period, String from, String userID) throws Exception {
        String[] fields = {"userID", "from", "policyNo", "bookNo", "bookDate", "periodic", "blife", "curBox", "putOnDate", "his"};
        // Widths pair by position with the names (userID 7, from 4, policyNo 8 and so on). curBox
        // 7 and putOnDate 8 match the zero fillers written when no A7 record is found.
        int[] size = {7, 4, 8, 6, 8, 4, 2, 7, 8, 1};

        tmp = new TempMasicFile("insureapp", fields, size);
        tmp.keyField(true, false, new String[]{"userID", "policyNo"});
        tmp.buildTemp();
        System.out.println(" ---- >> build TempFile success ");
        System.out.println("docschg" + period.substring(0, 4) + "@warehouse");
        // Opened before the try, so nothing is closed if opening fails. Once the file is open, the
        // finally closes it on every exit, including an exception from a lookup.
        Mrecord chgrecords = CFile.opens("docschg" + period.substring(0, 4) + "@warehouse");
        try {
        // periodic key: characters 6-8 followed by characters 4-6 of the date
        String periodKey = period.substring(6, 8) + period.substring(4, 6);
        // This printed call also positions the cursor. The call below repeats it with the same
        // key, and the loop starts from that second call.
        System.out.println(chgrecords.equalGreat(from + periodKey));
        System.out.println("period is . " + periodKey);
        boolean eof = chgrecords.equalGreat(from + periodKey);
        // Stops at the first row whose from or periodic differs, so only the contiguous run after
        // the start key is read.
        while (eof && chgrecords.get("from").equals(from) && chgrecords.get("periodic").equals(periodKey)) {
            // User ID 0000000 copies every row of the run. Any other value copies only rows whose
            // userId equals it. Both branches build the row the same way.
            if (userID.equals("0000000")) {
                String planName = MasterInfo.findPolicyType(chgrecords.get("policyNo"));
                tmp.set("userID", chgrecords.get("userId"));
                tmp.set("from", chgrecords.get("from"));
                tmp.set("policyNo", chgrecords.get("policyNo"));
                tmp.set("bookNo", chgrecords.get("bookNo"));
                tmp.set("bookDate", chgrecords.get("bookDate"));
                tmp.set("periodic", chgrecords.get("periodic"));
                // A "*" result from getEndowYear is stored as "0" in the 2-wide blife column.
                blife = pol.getEndowYear(chgrecords.get("policyNo"), period);
                if (blife.equals("*")) {
                    blife = "0";
                }
                tmp.set("blife", blife);
                // When an A7 record exists for this policy and period, a status of "-" is stored
                // in curBox in place of the box, otherwise the record's curBox is stored.
                // putOnDate is copied and his is 1. With no record, both columns get zero fillers
                // and his is 0.
                if (getRec.findRecordA1(chgrecords.get("policyNo"), period, planName, "A7")) {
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
                // All ten columns are set before each insert, so no value carries over from the
                // previous row.
                tmp.insert();
                System.out.println("userID :" + tmp.get("userID"));
                System.out.println("blife :" + blife);
            } else if (chgrecords.get("userId").equals(userID)) {
                String planName = MasterInfo.findPolicyType(chgrecords.get("policyNo"));
                tmp.set("userID", chgrecords.get("userId"));
                tmp.set("from", chgrecords.get("from"));
                tmp.set("policyNo", chgrecords.get("policyNo"));
                tmp.set("bookNo", chgrecords.get("bookNo"));
                tmp.set("bookDate", chgrecords.get("bookDate"));
                tmp.set("periodic", chgrecords.get("periodic"));
                blife = pol.getEndowYear(chgrecords.get("policyNo"), period);
                if (blife.equals("*")) {
                    blife = "0";
                }
                tmp.set("blife", blife);
                if (getRec.findRecordA1(chgrecords.get("policyNo"), period, planName, "A7")) {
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
                tmp.insert();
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
     * Fills tmp with every row of one from whose chosen date falls in startDate..lastDate. Each
     * year's file from startDate's year to lastDate's year is opened, until a year has no file.
     */
    public void doSearch(String startDate, String lastDate, String from, String userID) throws Exception {
        String dateKey = "";
        String fromKey = "";
        String[] fields = {"userID", "from", "policyNo", "bookNo", "bookDate", "periodic", "blife", "curBox", "putOnDate", "his"};
        int[] size = {7, 4, 8, 6, 8, 4, 2, 7, 8, 1};

        tmp = new TempMasicFile("insureapp", fields, size);
        tmp.keyField(true, false, new String[]{"userID", "policyNo"});
        tmp.buildTemp();
        System.out.println(" ---- >> build TempFile success ");

        // startDate's year picks the first file. The do-while opens it without the existence check
        // that guards each later year.
        String year = startDate.substring(0, 4);
        do {
        Mrecord chgrecords = CFile.opens("docschg" + year + "@warehouse");
        try {
        dateKey = "";
        fromKey = "";
        // Starts at the first key at or after from and reads every periodic of that from. Each row
        // is then filtered by its own date below.
        boolean eof = chgrecords.equalGreat(from);
        while (eof && chgrecords.get("from").equals(from)) {
            System.out.println("FROM :" + chgrecords.get("from"));
            // Which column counts as the row's date depends on from: printDate for the seven codes
            // listed here, bookDate for 1610, and sysDate for every other code.
            if (from.equals("1110") || from.equals("1120") || from.equals("1130") || from.equals("1140") ||
                    from.equals("1160") || from.equals("1180") || from.equals("1710")) {
                dateKey = chgrecords.get("printDate");
            } else if (from.equals("1610")) {
                dateKey = chgrecords.get("bookDate");
            } else {
                dateKey = chgrecords.get("sysDate");
            }
            System.out.println("DATE :" + dateKey);
            // accDate, derived from the row's date, is what getEndowYear receives in this search.
            // The period search passes the period instead.
            String accDate = AccDateInfo.checkAccDate(dateKey);
            System.out.println("accDate>>" + accDate);
            // Inclusive string comparison against both bounds. dateKey, startDate and lastDate
            // must share one fixed-width format for the order to hold.
            if ((M.cmps(dateKey, startDate) >= 0) && (M.cmps(dateKey, lastDate) <= 0)) {
                if (userID.equals("0000000")) {
                    String planName = MasterInfo.findPolicyType(chgrecords.get("policyNo"));
                    tmp.set("userID", chgrecords.get("userId"));
                    tmp.set("from", chgrecords.get("from"));
                    tmp.set("policyNo", chgrecords.get("policyNo"));
                    tmp.set("bookNo", chgrecords.get("bookNo"));
                    tmp.set("bookDate", chgrecords.get("bookDate"));
                    tmp.set("periodic", chgrecords.get("periodic"));
                    String val = pol.getEndowYear(chgrecords.get("policyNo"),accDate);
                    if (val.equals("*")) {
                        val = "0";
                    }
                    tmp.set("blife", val);
                    // The A7 lookup uses startDate for every row, not the row's own date.
                    if (getRec.findRecordA1(chgrecords.get("policyNo"), startDate, planName, "A7")) {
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
                    tmp.insert();
                } else if (chgrecords.get("userId").equals(userID)) {
                    System.out.println("1111111111");
                    String planName = MasterInfo.findPolicyType(chgrecords.get("policyNo"));
                    tmp.set("userID", chgrecords.get("userId"));
                    tmp.set("from", chgrecords.get("from"));
                    tmp.set("policyNo", chgrecords.get("policyNo"));
                    tmp.set("bookNo", chgrecords.get("bookNo"));
                    tmp.set("bookDate", chgrecords.get("bookDate"));
                    tmp.set("periodic", chgrecords.get("periodic"));
                    String val = pol.getEndowYear(chgrecords.get("policyNo"), accDate);
                    if (val.equals("*")) {
                        val = "0";
                    }
                    tmp.set("blife", val);
                    if (getRec.findRecordA1(chgrecords.get("policyNo"), startDate, planName, "A7")) {
                        System.out.println("333333333333");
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
                    System.out.println("444444444444");
                    tmp.insert();
                }
            }
            eof = chgrecords.next();
        }
        } finally {
        if (chgrecords != null) {
            chgrecords.close();
        }
        }
        // M.inc advances the year text. With start year Y and last year Y+2, the files for Y, Y+1
        // and Y+2 are read when all three exist.
        year = M.inc(year);
        } while (M.cmps(year, lastDate.substring(0, 4)) <= 0 && CFile.isFileExist("docschg" + year + "@warehouse"));
        System.out.println(" tmp.fileSize() = " + tmp.fileSize());
    }
}
