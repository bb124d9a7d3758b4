/*
 * Runs as a Task that appends chg records for a given year. params[0] is the year that names the
 * chg file, and params[1] is a Vector of byte arrays, each loaded into its own Rchg record,
 * stamped and inserted. The Result holds a Boolean that is false once any insert has failed, with
 * code 0, or the exception message with code 1.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import layout.insuredocument.warehouse.Rchg;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSaveChg implements Task {
    public RteSaveChg() {
    }
    public Result execute(Object args) {
        if (!(args instanceof Object[]))
            return new Result("Invalid Parameter  : Object [] ", -1);
        try {
            System.out.println(" --- This RteSaveChg --- ");
            Object[] params = (Object[]) args;
            String year = (String) params[0];
            Vector vPolicy = (Vector) params[1];
            System.out.println(" year = " + year);
            System.out.println(" vPolicy.size() = " + vPolicy.size());
            Mrecord chgFile = CFile.openbuild("chg" + year + "@warehouse");
            boolean fint = true;
            for (int i = 0; i < vPolicy.size(); i++) {
                System.out.println(" -- elementAt(i) = " + i);
                Record rch = new Rchg().copy();
                // Each element must be a byte[]; any other type throws and ends the run, leaving
                // the rows before it inserted.
                rch.putBytes((byte[]) vPolicy.elementAt(i));
                // ----------------------------- กำหนดค่าเตรียมให้กับ Fie Chg
                System.out.println(" key 5 " + rch.get("from") + rch.get("printDate")
                        + rch.get("hcode") + rch.get("policyNo"));
                // periodic is always replaced with the system date, whatever the incoming bytes
                // held.
                rch.set("periodic", DateInfo.sysDate());
                System.out.println(" #### bind :" + rch.get("bind"));
                System.out.println(" rchg.bind = " + rch.get("bind"));
                // A failed insert is logged and the loop continues; the result is false once any
                // insert has failed.
                boolean inserted = chgFile.insert(rch);
                System.out.println(" finsert :  " + inserted);
                if (!inserted)
                    System.out.println(" ---- >>> EROR :" + chgFile.lastError());
                fint = inserted && fint;
            }
            return new Result(new Boolean(fint), 0);
        } catch (Exception ex) {
            return new Result(ex.getMessage(), 1);
        }
    }
}
