/*
 * Runs as a Task that merges incoming chg records into a year's chg file. Each byte array from
 * params[1] becomes an Rchg record whose key is from padded to four characters, followed by
 * printDate, hcode and policyNo. A record with no stored match is inserted as it came, while for a
 * stored match only curBox is replaced. A failure while replacing throws, so the Result then
 * carries code 1 and later elements are not processed.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import layout.insuredocument.warehouse.Rchg;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSaveChg2 implements Task {
    public RteSaveChg2() {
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
                rch.putBytes((byte[]) vPolicy.elementAt(i));
                // fillString pads from with spaces, so from "BK" builds "BK  " followed by
                // printDate, hcode and policyNo.
                String key4 = fillString(rch.get("from")) + rch.get("printDate") + rch.get("hcode")
                        + rch.get("policyNo");
                System.out.println(" key 4 ==== " + rch.get("policyNo"));
                if (chgFile.equal(key4)) {
                    // replace the stored record only when curBox changed and the new status is not "-"
                    if (!(chgFile.get("curBox").equals(rch.get("curBox")))) {
                        if (!rch.get("status").equals("-")) {
                            // Only curBox comes from the incoming record; every other field keeps
                            // its stored value, and olddata holds the untouched copy for a
                            // restore.
                            Record savedata = chgFile.copy();
                            Record olddata = chgFile.copy();
                            savedata.set("curBox", rch.get("curBox"));
                            if (!chgFile.delete()) {
                                throw new Exception("can't delete old record");
                            }
                            if (!chgFile.insert(savedata)) {
                                // The error is read before the restore insert, so the message
                                // reports the failed update rather than the restore.
                                int err = chgFile.lastError();
                                chgFile.insert(olddata);
                                throw new Exception("can't insert updated record : " + err);
                            }
                        }
                    } else {
                        System.out.println(chgFile.get("policyNo") + " : this record is latest version.");
                    }
                } else {
                    // ----------------------------- กำหนดค่าเตรียมให้กับ Fie Chg
                    boolean inserted = chgFile.insert(rch);
                    System.out.println(" finsert :  " + inserted);
                    if (!inserted) {
                        System.out.println(" ---- >>> EROR :" + chgFile.lastError());
                    }
                    fint = inserted && fint;
                }
            }
            // fint is false once any new-record insert has failed; updates of existing records
            // leave it unchanged.
            return new Result(new Boolean(fint), 0);
        } catch (Exception ex) {
            return new Result(ex.getMessage(), 1);
        }
    }
    /**
     * Strings shorter than four characters get trailing spaces up to four; longer ones are
     * returned unchanged.
     */
    String fillString(String src) {
        String ret = src;
        for (int i = src.length(); i < 4; i++)
            ret += " ";
        return ret;
    }
}
