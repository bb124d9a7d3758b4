/*
 * Lists cancelled forms from one year that have no matching damaged-document record. They go to a
 * temp file that makeReport copies to the named output before recording status 1. startSearch
 * takes the year from the first four characters of its date argument and positions cancelform on
 * key 1 at that year. It reads forward while the cancelDate year still matches. For each form with
 * status D it builds a damaged-document key and adds a row only when that key is absent, filling
 * in the department and document names.
 */
package rte.bl.insuredocument;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.TextUtility;

public class SearchForCancelFormByFile implements InterfaceRpt{

    public void makeReport(String[] args) throws Exception{
        System.out.println(" ========== SearchForCancelFormByFile ================ ");
        if (args[0].compareTo("false") == 0){
            PublicRte.setRemote(false);
        }else{
            PublicRte.setRemote(true);
        }
        String appName = args[1];
        System.out.println(" appserv = "+args[1]);
        String fileName = args[2];
        System.out.println(" filename = "+args[2]);
        System.out.println(" args = "+args.length);
        // Echoes every argument; args[3] is the date whose year drives the search.
        for (int i = 0 ; i < args.length ; i++){
            System.out.println(" --->>> args["+i+"]= "+args[i]);
        }
       TempMasicFile tmpFile = startSearch(args[3]);

        System.out.println("End startSearch process! ");
        RteRpt.recToTemp(tmpFile,fileName);
        System.out.println("write temp --> complete tmpFile.fileSize() "+tmpFile.fileSize());
        System.out.println(" ========== Exit SearchForCancelFormByFile ================ ");
        RteRpt.insertReportStatus(appName,fileName,1);
    }

    public TempMasicFile startSearch(String date) throws Exception{
        String[] fieldNames = {"deptCode","deptName","cancelDate","docCode","docName","startNo","lastNo","userID","approvedDate","approvedUser","typeOfDoc","flag"};
        // Lengths pair with fieldNames by position; startNo and lastNo hold up to 12 characters.
        int[] length = {4,50,8,3,50,12,12,7,8,8,1,1};
        TempMasicFile tmp = new TempMasicFile("insureapp",fieldNames,length);
        // Rows are keyed by cancelDate, then deptCode.
        tmp.keyField(true,true,new String[]{"cancelDate","deptCode"});
        tmp.buildTemp();
        System.out.println(" Can bulid TempMasicFile Success !!");
        Mrecord fileForm = CFile.opens("cancelform@insuredocument");
        Mrecord fileDmgDoc = CFile.opens("damageddocument@insuredocument");
        Mrecord fileDoc = CFile.opens("document@insuredocument");
        Mrecord fileDept = CFile.opens("depart@insuredocument");

        // A date shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException before any record is read.
        String yyyy = date.substring(0,4);
        System.out.println(" date : "+date);
        System.out.println(" yyyy : "+yyyy);
        // The loop ends at the first record whose cancelDate year differs from yyyy, so it relies
        // on key 1 keeping one year's records together, starting at yyyy+"0000".
        fileForm.start(1);
        for (boolean yes = fileForm.equalGreat(yyyy+"0000");yes && fileForm.get("cancelDate").substring(0,4).compareTo(yyyy) == 0 ; yes = fileForm.next()){
            // Only forms whose trimmed status is D are considered.
            if (fileForm.get("status").trim().compareTo("D") == 0){
                // The key is the department code widened to four by TextUtility.fillString, then
                // docCode, cancelDate and startNo as stored.
                String key = TextUtility.fillString(fileForm.get("deptCode"),4,false)+fileForm.get("docCode")+fileForm.get("cancelDate")+fileForm.get("startNo");
                System.out.println(" key :  "+key);
                // A form already recorded as damaged is left out of the report.
                if (!fileDmgDoc.equal(key)){
                    tmp.set("deptCode",fileForm.get("deptCode"));
                    if (fileDept.equal(fileForm.get("deptCode"))){
                        tmp.set("deptName",fileDept.get("deptName").trim());
                    }else{
                        tmp.set("deptName","");
                    }
                    tmp.set("cancelDate",fileForm.get("cancelDate"));
                    tmp.set("docCode",fileForm.get("docCode"));
                    if (fileDoc.equal(fileForm.get("docCode"))){
                        tmp.set("docName",fileDoc.get("docName").trim());
                        tmp.set("typeOfDoc",fileDoc.get("typeOfdoc").trim());
                    }else{
                        tmp.set("docName","");
                        tmp.set("typeOfDoc","");
                    }
                    tmp.set("startNo",fileForm.get("startNo").trim());
                    tmp.set("lastNo",fileForm.get("lastNo").trim());
                    tmp.set("userID",fileForm.get("userID"));
                    tmp.set("approvedDate",fileForm.get("approvedDate"));
                    tmp.set("approvedUser",fileForm.get("approvedUser"));
                    // flag is always blank for these rows.
                    tmp.set("flag","");
                    tmp.insert();

                }
            }
        }

        return tmp;
    }
}
