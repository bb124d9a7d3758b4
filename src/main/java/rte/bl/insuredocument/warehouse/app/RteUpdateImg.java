/*
 * Marks one application's image as scanned in scanimages@warehouse. execute takes String[] {app,
 * policyNo}, opens the file into imgF and calls updateData. updateData finds the record keyed by
 * the upper-cased app followed by policyNo and sets scanStatus to Y and scanDate to today. A
 * missing record or a failed update becomes an exception, returned as its message with status -1,
 * while success returns SUCCESS with status 0.
 */
package rte.bl.insuredocument.warehouse.app;

import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Msg;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteUpdateImg implements Task {

    Mrecord imgF;

    public Result execute(Object argument) {
        try {
            System.out.println("------- RteUpdateImg -------");
            String app = ((String[]) argument)[0];
            String policyNo = ((String[]) argument)[1];

            if (!CFile.isFileExist("scanimages@warehouse"))
                throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 scanimages@warehouse"));
            imgF = CFile.opens("scanimages@warehouse");

            updateData(app, policyNo);

            return new Result("SUCCESS", 0);
        }// End try
        catch (Exception err) {
            return new Result( err.getMessage(), -1);
        }
    }//execute

    void updateData(String app, String policyNo) throws Exception {
        app = app.toUpperCase();
        System.out.println("=== App : " + app + ", policyNo : " + policyNo);
        // Key example: app ab with policyNo 12345678 is looked up as AB12345678.
        if (imgF.equal(app + policyNo)) {
            imgF.set("scanStatus", "Y");
            imgF.set("scanDate", DateInfo.sysDate());
            if (!imgF.update())
                throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00cd\u00d1\u00be\u00e0\u00b4\u00b5\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00a1\u00b8. " + policyNo + " \u00ca\u00d2\u00c2\u00a7\u00d2\u00b9 " + app));
        } else {
            throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00a1\u00b8. " + policyNo + " \u00ca\u00d2\u00c2\u00a7\u00d2\u00b9 " + app));
        }
    }

    /**
     * Command-line check: arg[0] and arg[1] are app and policyNo, and the result text is shown in
     * a dialog.
     */
    public static void main(String arg[]) {
        RteUpdateImg r = new RteUpdateImg();
        Result res = r.execute(new String[] {arg[0], arg[1]});
        System.out.println(" Result status : " + res.status());
        Msg.msg(new Mframe(), (String)res.value(), 100, 4);
    }
}
