/*
 * Builds a per-department report of the settings for one document code and writes it to a named
 * temp output. makeReport reads the remote flag, application name, output file name and document
 * code from args. It runs startSearch, copies the temp file out with RteRpt.recToTemp, then
 * records status 1 for the report. startSearch walks the departments in depart@insuredocument and
 * emits one row per department. A row is filled from departstatistic when a matching record exists
 * and from defaults otherwise.
 */
package rte.bl.insuredocument;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchDepartSpectDocByFile implements InterfaceRpt{

    public void makeReport(String[] args) throws Exception{
        System.out.println(" ========== Start SearchDepartSpectDocByFile ==================== ");
        // Only the exact string "false" turns remote mode off; any other value, including "FALSE",
        // turns it on.
        if (0 == args[0].compareTo("false")){
            PublicRte.setRemote(false);
        }else{
            PublicRte.setRemote(true);
        }
        String appName = args[1];
        System.out.println(" appserv = "+args[1]);
        String fileName = args[2];
        System.out.println(" filename = "+args[2]);
        System.out.println(" docCoe = "+args[3]);
        TempMasicFile tmp = startSearch(args[3]);
        System.out.println("End startSearch process! ");
        RteRpt.recToTemp(tmp,fileName);
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appName,fileName,1);

    }

    public TempMasicFile startSearch(String docCode) throws Exception{
        String[] fieldNames = {"deptCode","deptName","minimumAmount","lotAmount","docStatus","flag"};
        // Widths line up with fieldNames by position, so both arrays must change together.
        int[] length = {4,50,10,10,1,1};
        TempMasicFile tmp = new TempMasicFile("insureapp",fieldNames,length);
        tmp.keyField(false,false,new String[]{"deptCode"});
        tmp.buildTemp();
        System.out.println(" Can bulid TempMasicFile Success !!");
        Mrecord fileDept = CFile.opens("depart@insuredocument");
        Mrecord fileDeptSt = CFile.opens("departstatistic@insuredocument");
        for (boolean yes = fileDept.first(); yes ; yes = fileDept.next()){
            // Department code "0000" is never reported.
            if (0 != fileDept.get("deptCode").trim().compareTo("0000")){
                String key0 = "";
                // The statistic key is a 4-wide department code followed by the document code:
                // code "123" with document "05" gives "123 05", while "1234" gives "123405".
                if (fileDept.get("deptCode").trim().length()>3){
                    key0 = fileDept.get("deptCode").trim()+docCode;
                }else{
                    key0 = fileDept.get("deptCode").trim()+" "+docCode;
                }
                System.out.println(" key0 = "+key0);
                if (fileDeptSt.equal(key0)){
                    tmp.set("deptCode",fileDept.get("deptCode").trim());
                    tmp.set("deptName",fileDept.get("deptName").trim());
                    tmp.set("minimumAmount",fileDeptSt.get("minimumAmount").trim());
                    tmp.set("lotAmount",fileDeptSt.get("lotAmount").trim());
                    tmp.set("docStatus",fileDeptSt.get("status").trim());
                    // flag 1 marks a department with its own statistic record; flag 0 below marks
                    // a default row of 0, 0 and status N.
                    tmp.set("flag","1");
                    tmp.insert();
                }else{
                    tmp.set("deptCode",fileDept.get("deptCode").trim());
                    tmp.set("deptName",fileDept.get("deptName").trim());
                    tmp.set("minimumAmount","0");
                    tmp.set("lotAmount","0");
                    tmp.set("docStatus","N");
                    tmp.set("flag","0");
                    tmp.insert();
                }
            }
        }
        return tmp;
    }
}
