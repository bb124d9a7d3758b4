/*
 * Reports a department's stockdepart rows with status "S". makeReport reads the remote flag, the
 * application server and the output file name from the first three arguments and passes the
 * remaining arguments to startSearch. startSearch copies the matching rows into a temporary file
 * keyed by docCode. That file is then written to the named output, and report status 1 is
 * recorded.
 */
package rte.bl.insuredocument.distributedocuments;

import java.util.Vector;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class BlRteFindBeOutStandingBranch implements InterfaceRpt{

    public void makeReport(String[] arg) throws Exception
    {
        System.out.println(" ========== Start BlRteFindBeOutStandingBranch ================ ");
        // Only the exact string "false" turns remote mode off; any other value turns it on.
        if(arg[0].compareTo("false") == 0)
            PublicRte.setRemote(false);
        else PublicRte.setRemote(true);

        String appServ = arg[1];
            System.out.println(" appserv = "+arg[1]);
        String fileName = arg[2];
            System.out.println(" filename = "+arg[2]);
        System.out.println(" args = "+arg.length);
        for(int a=0;a<arg.length;a++)
            System.out.println(" --->>> args["+a+"]= "+arg[a]);

        Vector key = new Vector();

        // Every argument from the fourth onward is collected, but startSearch uses only the first
        // of them as the department code.
        for(int ii=3;ii<arg.length;ii++)
        {
          key.add(arg[ii]);
        }

        TempMasicFile tmp = startSearch(key);
        System.out.println("End startSearch process!  tmp.fileSize () "+tmp.fileSize());

        RteRpt.recToTemp(tmp,fileName);
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appServ,fileName,1);
    }

    public TempMasicFile startSearch(Vector key) throws Exception
    {
        String[] tmpcol = {"docCode","deliveryDate","startNo",
                            "lastNo","currentNo","status"};
        int[]    tmplen = {2, 8,12,12,12,1};
        TempMasicFile tmp = new TempMasicFile("insureapp", tmpcol,tmplen);
        tmp.keyField(true,false,new String[]{"docCode"});
        tmp.buildTemp();
        System.out.println(" Can bulid TempMasicFile Success !!");
        boolean okfind = false;
        String deptCode = "";
        // With no fourth argument deptCode stays empty, and the scan below then continues only
        // while records have a blank deptCode.
        if (key.size() > 0 )deptCode = key.elementAt(0).toString();
        
        Mrecord stockdepart = CFile.opens("stockdepart@insuredocument");
        // The search key is the status letter followed by the department, so the scan begins at
        // that department's "S" rows.
        okfind = stockdepart.equalGreat("S" + deptCode);
        
        System.out.println(" ..............>>> okfind : "+ okfind);
        // The loop ends when the department changes, not when the status changes, so the check
        // below is what skips rows with other statuses for the same department.
        while (okfind == true && deptCode.compareTo(stockdepart.get("deptCode").trim()) == 0 ){
            if ("S".compareTo(stockdepart.get("statusStock").trim()) == 0)
            {                    
                tmp.set("docCode",stockdepart.get("docCode"));
                tmp.set("deliveryDate",stockdepart.get("sendDate"));
                tmp.set("startNo",stockdepart.get("startNo"));
                tmp.set("lastNo",stockdepart.get("lastNo"));
                tmp.set("currentNo",stockdepart.get("currentNo"));
                tmp.set("status",stockdepart.get("statusStock"));

                tmp.insert();

            }
            okfind = stockdepart.next() ;
        }
        return tmp;
    }
}
