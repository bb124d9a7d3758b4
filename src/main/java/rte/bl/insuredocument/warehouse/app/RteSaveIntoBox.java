/*
 * Moves application records into storage boxes and clears pending unreceived entries in the
 * warehouse files. execute unpacks a Vector of String[] rows and hands each row to
 * updateCurBoxFile. updateCurBoxFile scans the yearly app file by policy number and rewrites the
 * box fields of the rows that match both periodic and region code. clearUnReceive looks an
 * application up in the unreceive file, has updateStatusApp clear the "-" status on its app rows,
 * and then deletes the entry.
 */
package rte.bl.insuredocument.warehouse.app;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSaveIntoBox implements Task {
    // input : Object[] {Vector of String[] {rCode, periodic, policyNo, boxCode}}
    public Result execute(Object argument) {
        if (argument instanceof Object[]) {
            try {



                System.out.println("  ============= RteSaveIntoBox =============== start Date :" + DateInfo.sysDate() + " " + DateInfo.sysTime(6));
                // Only element 0 of the array is read; status 0 carries the Boolean, status 2
                // carries an exception message, and status -1 means the argument was not an array.
                Vector v = (Vector)((Object[])argument)[0];

                boolean fde = updateCurBoxAppFile(v);


                return new Result(new Boolean(fde), 0);
            } catch (Exception err) {
                // for unknow error
                return new Result( err.getMessage(), 2);
            }
        }
        return new Result("Invalid Parameter  :  Object []", -1);
    }


    public boolean updateCurBoxAppFile (Vector v) throws Exception {
        boolean fde = true;
        for (int i = 0; i < v.size(); i++) {
            String ar[] = (String[]) v.elementAt(i);
            System.out.println(" -- >> ar[0] = " + ar[0] + " ar[1] = " + ar[1]);
            // Rows are stored as {rCode, periodic, policyNo, boxCode}, but the callee takes
            // boxCode first, hence the reordering; fde is overwritten on each pass, so the result
            // reflects only the last row and is true for an empty Vector.
            fde = updateCurBoxFile(ar[3], ar[0], ar[1], ar[2]);
        }
        System.out.println("  ============= End RteSaveIntoBox =============== start Date :" + DateInfo.sysDate() + " " + DateInfo.sysTime(6));
        return fde;
    }

    public boolean updateCurBoxFile (String boxCode, String rCode, String periodic, String policyNo) throws Exception {
        boolean fde = true;
        // The first four characters of periodic pick the yearly file, e.g. periodic 202305 opens
        // app2023@warehouse.
        Mrecord f = CFile.opens("app" + periodic.substring(0, 4) + "@warehouse");
        f.start(4);
        boolean flag = f.equal(policyNo);

        while (flag && policyNo.compareTo(f.get("policyNo")) == 0) {
            if (f.get("periodic").compareTo(periodic) == 0 && rCode.compareTo(f.get("regionCode")) == 0) {
                // A curBox of 0000000 is not copied into oldBox, so oldBox keeps its earlier
                // value.
                if (!f.get("curBox").equals("0000000"))
                    f.set("oldBox", f.get("curBox"));
                // Only the characters from index 3 on are stored, e.g. boxCode ABC0001234 gives
                // 0001234.
                f.set("curBox", boxCode.substring(3));
                f.set("putOnDate",DateInfo.sysDate());
                fde = f.update();
            }
            flag = f.next();
        }

        return fde;
    }

    public void updateUnReceiveFile (String appNo, String remark) throws Exception {
        Mrecord f = CFile.opens("unreceive@warehouse");
        if (f.equal(appNo + "app")) {
            f.set("remark", remark);
            f.update();
        }
        f.close();
    }

    public void clearUnReceive(String appNo) throws Exception {
        boolean fde = true;
        Mrecord f = CFile.opens("unreceive@warehouse");
        if (f.equal(appNo + "app")) {
            // updateStatusApp returns true once its scan ends, so the entry is deleted whenever it
            // is found.
            if (updateStatusApp(appNo, f.get("periodic")))
                fde = f.delete();
        }

        System.out.println(" fde = " + fde);
    }

    public boolean updateStatusApp(String appNo, String periodic) throws Exception {
        Mrecord app = CFile.opens("app" + periodic.substring(0, 4) + "@warehouse");
        app.start(4);

        boolean flag = app.equalGreat(appNo);

        while (flag && appNo.compareTo(app.get("policyNo")) == 0) {
            if (periodic.compareTo(app.get("periodic")) == 0 && app.get("status").compareTo("-") == 0) {
                app.set("status", "");
                app.set("statusDate", DateInfo.sysDate());
                app.update();
            }
            flag = app.next();
        }
        return true ;
    }
}
