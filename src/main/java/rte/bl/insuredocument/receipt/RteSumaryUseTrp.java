/*
 * Counts, for each status letter passed in, how many records in trpctrl and histrpctrl have that
 * currentStatus and a statusDate within the given yyyymm. It returns a Vector of {letter, count}
 * String pairs. findData shares the two open files set up by execute.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSumaryUseTrp implements Task {
    Mrecord trp, htrp;
    String yyyymm, status;

    public Result execute(Object o) {
        if (!(o instanceof Object[])) {
            return new Result("Invalid Parameter  : Object [] {yyyymm status}", -1);
        }
        Object[] parameters = (Object[]) o;
        yyyymm = (String) parameters[0];
        status = (String) parameters[1];
        try {
            trp = CFile.opens("trpctrl@receipt");
            htrp = CFile.opens("histrpctrl@receipt");
            Vector data = new Vector();
            // One pair is added per character of status, in order. Status "AB" gives two pairs,
            // and an empty status gives an empty Vector.
            for (int i = 0; i < status.length(); i++) {
                String tstr = status.substring(i, i + 1);
                System.out.println("tstr=======================" + tstr);
                data.addElement(new String[]{tstr, M.itoc(findData(tstr, yyyymm))});
                Thread.sleep(100);
            }
            return new Result(data, 0);
        } catch (Exception e) {
            return new Result(e.getMessage(), 2);
        }
    }

    private int findData(String status, String yyyymm) throws Exception {
        trp.start(4);
        htrp.start(4);
        int number = 0;
        boolean last = trp.equalGreat(status + yyyymm);
        // The match is on currentStatus followed by the first six statusDate characters, so status
        // must be one character for the concatenation to line up with status + yyyymm. Counts from
        // both files are added into one total.
        while (last && (status + yyyymm).compareTo(trp.get("currentStatus") + trp.get("statusDate").substring(0, 6)) == 0) {
            number++;
            last = trp.next();
        }
        last = htrp.equalGreat(status + yyyymm);
        while (last && (status + yyyymm).compareTo(htrp.get("currentStatus") + htrp.get("statusDate").substring(0, 6)) == 0) {
            number++;
            last = htrp.next();
        }
        System.out.println("count------------------------------------------>" + number);
        return number;
    }


}
