/*
 * Reads or replaces records in receiptdetail. With three parameters, it replaces one record's
 * bytes in place. Otherwise it returns raw record bytes for a key, either every exact match or a
 * page of up to 9 moving forward or backward, depending on the one-letter sttype. The receiptNo
 * index is used for R, r and T; the policyNo index is used for the other letters.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteTempReceiptDetail implements Task {
    Mrecord receiptdet;

    Vector vdata;

    public Result execute(Object o) {
        if (!(o instanceof Object[])) {
            return new Result("Invalid Parameter  : Object [] {yyyymm,branch}", -1);
        }
        Object[] parameters = (Object[]) o;
        // In update mode, parameters[0] is the new record bytes and parameters[1] the current
        // record bytes used to locate it.
        if (parameters.length == 3) {
            try {
                receiptdet = CFile.opens("receiptdetail@insuredocument");
                updateDataRec((byte[]) parameters[0], (byte[]) parameters[1]);
            } catch (Exception e) {
                return new Result(e.getMessage(), 1);
            }
            return new Result("", 0);
        }

        String abc = (String) parameters[0];
        String sttype = (String) parameters[1];

        try {
            vdata = new Vector();

            receiptdet = CFile.opens("receiptdetail@insuredocument");
            boolean rst;
            String s2 = "";

            String id = "";

            // An empty sttype matches indexOf at position 0, so it takes the receiptNo index and
            // the exact-match branch.
            if ("RrT".indexOf(sttype) >= 0) {
                receiptdet.start(0);
                id = "receiptNo";
            } else {
                receiptdet.start(1);
                id = "policyNo";
            }

            System.out.println("receiptdet---------------------------" + id + "  " + abc);

            if ("RP".indexOf(sttype) >= 0) {
                receiptdet.equal(abc);
                rst = true;
                while (rst && abc.compareTo(receiptdet.get(id)) == 0) {
                    vdata.addElement(receiptdet.copy().getBytes());
                    rst = receiptdet.next();
                }
            } else if ("rp".indexOf(sttype) >= 0) {
                rst = receiptdet.equalGreat(abc);
                // Unless M.itis(abc, '0') holds, the positioned record is skipped before
                // collecting. The break caps the page at 9 records.
                if (!M.itis(abc, '0')) rst = receiptdet.next();
                while (rst) {
                    vdata.addElement(receiptdet.copy().getBytes());
                    if (vdata.size() == 9) break;
                    rst = receiptdet.next();
                }
            } else if ("ST".indexOf(sttype) >= 0) {
                rst = receiptdet.equal(abc);
                // This is the same 9-record page, walked backwards with previous from the exact
                // match on abc.
                if (!M.itis(abc, '0')) rst = receiptdet.previous();
                while (rst) {
                    vdata.addElement(receiptdet.copy().getBytes());
                    if (vdata.size() == 9) break;
                    rst = receiptdet.previous();
                }
            }
        } catch (Exception e) {
            return new Result(e.getMessage(), 1);
        }

        return new Result(vdata, 0);
    }

    private void updateDataRec(byte[] dat, byte[] key) throws Exception {
        // The first 12 characters of the old bytes are the receiptNo. Among records with that
        // receiptNo, only the one whose full bytes equal the old bytes is replaced. If none
        // matches, "Record not found" is thrown.
        String vkey = (new String(key)).substring(0, 12);
        boolean stt = receiptdet.equal(vkey);
        while (stt && vkey.compareTo(receiptdet.get("receiptNo")) == 0) {
            System.out.println("bino......................in rte.............." + vkey);
            if ((new String(key)).equals(new String(receiptdet.getBytes()))) {
                System.out.println("bino......................in equal.............." + vkey);
                receiptdet.putBytes(dat);
                receiptdet.update();
                return;
            }
            stt = receiptdet.next();
        }
        throw new Exception("Record not found : " + vkey);
    }

}
