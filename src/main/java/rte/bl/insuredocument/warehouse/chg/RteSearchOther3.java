/*
 * Builds a keyed temporary file of change-document rows from yearly warehouse files and returns
 * its name to the task caller. execute unpacks eight string parameters into fields and, by the
 * flag, runs either the single-period search or the date-range search. Both overloads rebuild the
 * shared tmp file, expand the department through DocsInfo and scan each department in turn. They
 * keep only records whose "cert" is blank and that pass the user filter, adding an endowment year
 * from pol and box and date data that getRec leaves in chgRec. A search must build tmp before
 * execute reads its name.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import service.service.MasterInfo;

import utility.cfile.CFile;
import utility.insuredocument.DocsInfo;
import utility.support.AccDateInfo;
import utility.support.DateInfo;

/**
 * The request values are kept in fields, while getRec and pol are created once per instance and
 * reused for every record, so getRec.chgRec always holds the result of the latest lookup.
 */
public class RteSearchOther3 implements Task {
    TempMasicFile tmp;
    String flag;
    String periodic;
    String from;
    String userID;
    String startDate;
    String lastDate;
    GetCHG getRec = new GetCHG();
    CalculateChgEndownment pol = new CalculateChgEndownment();
    String blife;

    public Result execute(Object data) {
        // A non-array argument returns code -1 before any file is built.
        if (!(data instanceof String[])) return new Result("Invalid Parameter  : String [] ", -1);

        try {
            // Elements are read by position as flag, periodic, startDate, lastDate, from, userID,
            // change type and change sequence. With fewer than eight elements an
            // ArrayIndexOutOfBoundsException is thrown, which the catch returns with code 2.
            String[] param = (String[]) data;

            flag = param[0];
            periodic = param[1];
            startDate = param[2];
            lastDate = param[3];
            from = param[4];
            userID = param[5];
            String chgType = param[6];
            String chgSeq = param[7];

            System.out.println("periodic : " + periodic +
                               " startDate : " + startDate +
                               " lastDate : " + lastDate +
                               " from : " + from +
                               " userID : " + userID);

            // Only "1" and "2" start a search. With any other flag nothing is built, and if tmp
            // was never set, tmp.name() throws and the catch answers with code 2.
            if (flag.equals("1")) {
                System.out.println("periodic :" + periodic + " from :" + from + " userID :" + userID);
                doSearch(periodic, from, userID, chgType, chgSeq);
            } else if (flag.equals("2"))
                {
                System.out.println(" startDate : " + startDate +
                                   " lastDate : " + lastDate +
                                   " from : " + from +
                                   " userID : " + userID);
                doSearch(startDate, lastDate, from, userID, chgType, chgSeq);
            }

            // Success returns code 0 with the temp file's name, and any exception from either
            // search returns its message with code 2.
            return new Result(tmp.name(), 0);
        } catch (Exception e) {
            return new Result(e.getMessage(), 2);
        }
    }

    /**
     * Runs the single-period search. periodic needs at least 8 characters: the first four name the
     * yearly file, and characters 6–7 followed by 4–5 form the period key.
     */
    public void doSearch(String periodic, String from, String userID, String ChgType, String ChgSeq) throws Exception
    {
        // Names and widths pair by position, so both arrays must keep the same length and order.
        // userID's width of 7 matches the seven-character "0000000" wildcard.
        String[] field = {
                "userID", "from", "policyNo", "bookNo", "bookDate", "periodic", "blife", "curBox", "putOnDate", "his", "cert"};
        int[] size = {
                7, 4, 8, 6, 8, 4, 2, 7, 8, 1, 4};

        tmp = new TempMasicFile("insureapp", field, size);
        // Rows are keyed by userID followed by policyNo.
        tmp.keyField(true, false, new String[] {"userID", "policyNo"});
        // The file must be built after its key is declared and before any set or insert.
        tmp.buildTemp();
        System.out.println(" ---- >> build TempFile success ");

        System.out.println("docschg" + periodic.substring(0, 4) + "@warehouse");
        Mrecord grec = CFile.opens("docschg" + periodic.substring(0, 4) + "@warehouse");
        try {
        // For periodic "12345678" the file opened is docschg1234@warehouse and the period key is
        // "7856".
        String year = periodic.substring(6, 8) + periodic.substring(4, 6);
        // Each department code returned for from is scanned separately, and all of them go into
        // the same temp file.
        String[] deptList = DocsInfo.getAllNewDept(from);
        for (String dept : deptList) {
            // Positions at the first key at or after department plus period. The loop stops at the
            // first record whose from or periodic differs, so it reads one contiguous run of keys
            // per department.
            boolean chk = grec.equalGreat(dept + year);
            while (chk && grec.get("from").equals(dept) && grec.get("periodic").equals(year))
            {
                // "0000000" selects records of every user
                if (userID.equals("0000000")) {
                    // Records with a non-blank cert write nothing, but the cursor still advances
                    // at the end of the loop.
                    if (grec.get("cert").trim().equals("")) {
                        String newPolicy = MasterInfo.findPolicyType(grec.get("policyNo"));
                        tmp.set("userID", grec.get("userId"));
                        tmp.set("from", grec.get("from"));
                        tmp.set("policyNo", grec.get("policyNo"));
                        tmp.set("bookNo", grec.get("bookNo"));
                        tmp.set("bookDate", grec.get("bookDate"));
                        tmp.set("periodic", grec.get("periodic"));

                        // The endowment year is measured against today's system date, not against
                        // periodic. A "*" result is stored as "0".
                        blife = pol.getEndowYear(grec.get("policyNo"), DateInfo.sysDate());
                        if (blife.equals("*")) {
                            blife = "0";
                        }
                        tmp.set("blife", blife);

                        // findRecord2 is given the full periodic, the fixed code "A7" and the
                        // caller's change type and sequence. On success its record is read from
                        // getRec.chgRec straight after.
                        if (getRec.findRecord2(grec.get("policyNo"), periodic, newPolicy, "A7", ChgType, ChgSeq)) {
                            // A "-" status is copied into curBox in place of the box value.
                            if (getRec.chgRec.get("status").equals("-"))
                                tmp.set("curBox", getRec.chgRec.get("status"));
                            else
                                tmp.set("curBox", getRec.chgRec.get("curBox"));

                            tmp.set("putOnDate", getRec.chgRec.get("putOnDate"));
                            tmp.set("his", "1");
                        } else {
                            // With no change record found, curBox and putOnDate are sized to their
                            // 7- and 8-wide fields. his is "0" here and "1" when a record was
                            // found.
                            tmp.set("curBox", M.setlen("0", 7));
                            tmp.set("putOnDate", M.setlen("0", 8));
                            tmp.set("his", "0");
                        }

                        if (grec.get("cert").trim().equals(""))
                            tmp.set("cert", "");
                        else
                            tmp.set("cert", grec.get("cert"));

                        // All eleven fields are set before each insert, so no value carries over
                        // from the previous row.
                        tmp.insert();
                        System.out.println("userID :" + tmp.get("userID"));
                        System.out.println("blife :" + blife);
                    }
                }
                // only records of the given user
                else if (grec.get("userId").equals(userID)) {
                    if (grec.get("cert").trim().equals("")) {
                        String newPolicy = MasterInfo.findPolicyType(grec.get("policyNo"));
                        tmp.set("userID", grec.get("userId"));
                        tmp.set("from", grec.get("from"));
                        tmp.set("policyNo", grec.get("policyNo"));
                        tmp.set("bookNo", grec.get("bookNo"));
                        tmp.set("bookDate", grec.get("bookDate"));
                        tmp.set("periodic", grec.get("periodic"));
                        blife = pol.getEndowYear(grec.get("policyNo"), DateInfo.sysDate());
                        if (blife.equals("*")) {
                            blife = "0";
                        }
                        tmp.set("blife", blife);


                        if (getRec.findRecord2(grec.get("policyNo"), periodic, newPolicy, "A7", ChgType, ChgSeq)) {
                            if (getRec.chgRec.get("status").equals("-"))
                                tmp.set("curBox", getRec.chgRec.get("status"));
                            else
                                tmp.set("curBox", getRec.chgRec.get("curBox"));

                            tmp.set("putOnDate", getRec.chgRec.get("putOnDate"));
                            tmp.set("his", "1");
                        } else {
                            tmp.set("curBox", M.setlen("0", 7));
                            tmp.set("putOnDate", M.setlen("0", 8));
                            tmp.set("his", "0");
                        }

                        if (grec.get("cert").trim().equals("")) {
                            tmp.set("cert", "");
                        } else {
                            tmp.set("cert", grec.get("cert"));
                        }

                        tmp.insert();
                    }
                }

                // next returns false at the end of the file, which ends the loop even before the
                // key checks fail.
                chk = grec.next();
            }
            System.out.println("end from : " + dept);
        }

        System.out.println(" tmp.fileSize() = " + tmp.fileSize());
        } finally {
        // Closing in finally releases the yearly file even when a lookup or insert throws.
        if (grec != null)
            grec.close();
        }
    }

    /**
     * Runs the range search. from and to are compared with record dates as strings, myDept is
     * expanded into departments, and userID filters as in the period search.
     */
    public void doSearch(String from, String to, String myDept, String userID, String chgType, String seqNo) throws Exception {
        // field name for tempfile
        String[] field = {
                "userID", "from", "policyNo", "bookNo", "bookDate", "periodic", "blife", "curBox", "putOnDate", "his", "cert"};
        int[] size = {
                7, 4, 8, 6, 8, 4, 2, 7, 8, 1, 4};

        tmp = new TempMasicFile("insureapp", field, size);
        tmp.keyField(true, false, new String[] {"userID", "policyNo"});
        tmp.buildTemp();

        System.out.println(" ---- >> build TempFile success ");

        // Each year's file from the start year to the last year is read; a later year without a
        // file ends the walk.
        String year = from.substring(0, 4);
        // The start year's file is always opened. After each file the year is incremented, and the
        // loop goes on only while it does not pass to's year and its file exists. For years "1234"
        // to "1235" it reads docschg1234 and then docschg1235 if that file is present.
        do {
        Mrecord grec = CFile.opens("docschg" + year + "@warehouse");
        try {

        String sysDate = "";
        String accDate = "";
        String newPolicy = "";
        String[] deptlst = DocsInfo.getAllNewDept(myDept);
        for (String dept : deptlst) {
            // The scan starts from the department code and runs while from equals dept, across
            // every period. The date test below does the selecting.
            boolean chk = grec.great(dept);
            while (chk && grec.get("from").equals(dept))
            {
                // the date compared against the range depends on the department
                if (myDept.equals("1110") || myDept.equals("1120") || myDept.equals("1130") || myDept.equals("1140") || myDept.equals("1160") || myDept.equals("1180") || myDept.equals("1710")) {
                    sysDate = grec.get("printDate");
                } else if (myDept.equals("1610") || myDept.equals("1310") || myDept.equals("1330") || myDept.equals("1620") || myDept.equals("1317") || myDept.equals("1311") || myDept.equals("1312") || myDept.equals("1313") || myDept.equals("1314") || myDept.equals("1315")) {
                    sysDate = grec.get("bookDate");
                } else {
                    sysDate = grec.get("sysDate");
                }

                System.out.println("FROM :" + grec.get("from"));
                System.out.println("DATE :" + sysDate);

                accDate = AccDateInfo.checkAccDate(sysDate);

                System.out.println("accDate>>" + accDate);
                // Both ends of the range are included. This works because the chosen date field
                // and the from and to values compare as strings of the same layout.
                if (M.cmps(sysDate, from) >= 0 && M.cmps(sysDate, to) <= 0) {
                    if (userID.equals("0000000")) {
                        if (grec.get("cert").trim().equals(""))
                        {
                            newPolicy = MasterInfo.findPolicyType(grec.get("policyNo"));
                            tmp.set("userID", grec.get("userId"));
                            tmp.set("from", grec.get("from"));
                            tmp.set("policyNo", grec.get("policyNo"));
                            tmp.set("bookNo", grec.get("bookNo"));
                            tmp.set("bookDate", grec.get("bookDate"));
                            tmp.set("periodic", grec.get("periodic"));
                            String endowYear = pol.getEndowYear(grec.get("policyNo"), DateInfo.sysDate());

                            if (endowYear.equals("*")) {
                                endowYear = "0";
                            }

                            tmp.set("blife", endowYear);


                            // The change lookup is given the range start from, not the record's
                            // own date.
                            if (getRec.findRecord2(grec.get("policyNo"), from, newPolicy, "A7", chgType, seqNo)) {
                                if (getRec.chgRec.get("status").equals("-"))
                                    tmp.set("curBox", getRec.chgRec.get("status"));
                                else
                                    tmp.set("curBox", getRec.chgRec.get("curBox"));

                                tmp.set("putOnDate", getRec.chgRec.get("putOnDate"));
                                tmp.set("his", "1");
                            } else {
                                tmp.set("curBox", M.setlen("0", 7));
                                tmp.set("putOnDate", M.setlen("0", 8));
                                tmp.set("his", "0");
                            }


                            if (grec.get("cert").trim().equals(""))
                                tmp.set("cert", "");
                            else
                                tmp.set("cert", grec.get("cert"));


                            tmp.insert();
                        }
                    } else if (grec.get("userId").equals(userID)) {
                        if (grec.get("cert").trim().equals(""))
                        {
                            newPolicy = MasterInfo.findPolicyType(grec.get("policyNo"));
                            tmp.set("userID", grec.get("userId"));
                            tmp.set("from", grec.get("from"));
                            tmp.set("policyNo", grec.get("policyNo"));
                            tmp.set("bookNo", grec.get("bookNo"));
                            tmp.set("bookDate", grec.get("bookDate"));
                            tmp.set("periodic", grec.get("periodic"));
                            String endowYear = pol.getEndowYear(grec.get("policyNo"), DateInfo.sysDate());
                            if (endowYear.equals("*")) {
                                endowYear = "0";
                            }
                            tmp.set("blife", endowYear);

                            if (getRec.findRecord2(grec.get("policyNo"), from, newPolicy, "A7", chgType, seqNo))
                            {
                                if (getRec.chgRec.get("status").equals("-"))
                                    tmp.set("curBox", getRec.chgRec.get("status"));
                                else
                                    tmp.set("curBox", getRec.chgRec.get("curBox"));

                                tmp.set("putOnDate", getRec.chgRec.get("putOnDate"));
                                tmp.set("his", "1");
                            } else {
                                tmp.set("curBox", M.setlen("0", 7));
                                tmp.set("putOnDate", M.setlen("0", 8));
                                tmp.set("his", "0");
                            }


                            if (grec.get("cert").trim().equals(""))
                                tmp.set("cert", "");
                            else
                                tmp.set("cert", grec.get("cert"));


                            tmp.insert();
                        }
                    }
                }
                chk = grec.next();
            }
            System.out.println("enf from : " + dept);
        }

        } finally {
        if (grec != null)
            grec.close();
        }
        // Closing happens before the year advances, so at most one yearly file is open at a time.
        year = M.inc(year);
        } while (M.cmps(year, to.substring(0, 4)) <= 0 && CFile.isFileExist("docschg" + year + "@warehouse"));

        // Reports the total rows gathered across all years and departments.
        System.out.println(" tmp.fileSize() = " + tmp.fileSize());

    }
}
