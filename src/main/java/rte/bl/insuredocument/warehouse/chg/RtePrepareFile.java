/*
 * Runs as a Task that writes new rows into the current year's chg file. execute accepts an
 * Object[] of done, job, form and rows, and writes only when done is 0 and job is "CHG". Each row
 * is a String[] whose fields fill a record with zeroed box and date values. The Result carries a
 * Boolean with code 0, the exception message with code 1, or code -1 for a non-array argument.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RtePrepareFile implements Task {
    /**
     * Kept between calls, so when done is not 0, execute returns the value left by the last write
     * run, or true on a new instance.
     */
    boolean fsuccess = true;
    public RtePrepareFile() {
    }
    /** execute 
 * done = 0 >> insert data to File Chg
 
*/
    public Result execute(Object args) {
        if (!(args instanceof Object[]))
            return new Result("Invalid Parameter  : Object [] ", -1);
        try {
            System.out.println(" --- This RtePrepareFile ()  --- ");
            Object[] params = (Object[]) args;
            int done = ((Integer) params[0]).intValue();
            System.out.println(" done :  " + done);
            if (done == 0)
                fsuccess = insertFile(params);
            System.out.println(" fsuccess : " + fsuccess);
        } catch (Exception ex) {
            return new Result(ex.getMessage(), 1);
        }
        return new Result(new Boolean(fsuccess), 0);
    }
    public boolean insertFile(Object[] params) throws Exception {
        boolean ret = true;
        int done = ((Integer) params[0]).intValue();
        System.out.println(" done :  " + done);
        String job = (String) params[1];
        String form = (String) params[2];
        Vector vData = (Vector) params[3];
        System.out.println(" RrteprepareFile.insertFile : jobType = " + job + " form :" + form
                + " vData.size() = " + vData.size());
        // Any other job leaves ret true and writes nothing; the match is exact and case-sensitive.
        if (job.compareTo("CHG") == 0) // for chg 
        {
            ret = insertCHGfile(form, vData);
        }
        return ret;
    }
    public boolean insertCHGfile(String From, Vector vData) throws Exception {
        boolean fint = true;
        // The file name is chg plus the first four characters of DateInfo.sysDate().
        Mrecord chqf = CFile.openbuild("chg" + DateInfo.sysDate().substring(0, 4) + "@warehouse");
        System.out.println(" chqf.first() - " + chqf.first());
        for (int li = 0; li < vData.size(); li++) {
            System.out.println(" i : " + li);
            // Each element must be a String[] with at least eight entries; a short or wrong-typed
            // element throws out of the loop, and rows before it stay inserted.
            String[] cline = (String[]) vData.elementAt(li);
            System.out.println(" --- 1 ");
            chqf.set("periodic", cline[0]); //periodic
            chqf.set("policyNo", cline[1]); // policyNo
            chqf.set("hcode", cline[2]); // hcode 
            chqf.set("from", cline[3]); //  from
            chqf.set("branch", cline[4]); //branch
            chqf.set("printDate", cline[5]); //printDate
            chqf.set("bookNo", cline[6]); //bookNo 
            chqf.set("bookDate", cline[7]); //bookDate
            // The box numbers, putOnDate and statusDate start as all-zero strings of seven and
            // eight characters, and status and bind start empty.
            chqf.set("oldBox", "0000000"); //oldbox
            chqf.set("curBox", "0000000"); //curbox
            chqf.set("putOnDate", "00000000"); // putondate
            chqf.set("status", "");
            chqf.set("statusDate", "00000000"); //statdate
            chqf.set("bind", ""); //bind
            // fint becomes false once any insert fails, and the remaining rows are still inserted.
            fint = chqf.insert() && fint;
        }
        System.out.println(" fint = " + fint);
        return fint;
    }
}
