/*
 * Builds a temporary report file listing document number ranges for every requested department and
 * document-code pair, taken from stock records and from printer receipt-form records. execute
 * reads the parameter array, and startSearch builds the temp table and opens both source files
 * into shared fields. For each pair it scans the stock file and then the receipt file once for
 * each of four printer codes, inserting one row per matching range. execute then copies the temp
 * table to a generated file name and returns that name, and finally closes all three files.
 */
package rte.bl.insuredocument.stockrp;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class GetBranchStockDocByFile implements  Task {

    TempMasicFile tmpFile;
    Mrecord stockdepartF, receiptF;

    public Result execute(Object parm) {
        Object[] parmObj = (Object[]) parm;
        try {
            String outFile = RteRpt.getTempName("rptbranch");
            System.out.println(" fileName="+outFile);
            System.out.println(" ==========  GetBranchStockDocByFile  ================ ");
            String userID = (String) parmObj[0];
            // The parameter array holds a user id string, then a Vector of department strings,
            // then a Vector of document-code strings.
            startSearch((Vector) parmObj[1], (Vector) parmObj[2]);
            System.out.println("End startSearch process! ");
            RteRpt.recToTemp(tmpFile, outFile);
            System.out.println("write temp --> complete");

            // Code 0 carries the output file name; any exception gives code 1 with its message
            // instead.
            return new Result(outFile,0);
        }
        catch (Exception e) {
            return new Result("Error : " + e.getMessage(),1);
        }
        finally {
            CFile.close(tmpFile, stockdepartF, receiptF);
        }
    }

    public void buildTempMasicFile() throws Exception {
        String[] fieldname = {"deptCode","docCode","sstartNo","slastNo",
        "startNo", "lastNo","location"};
        int[] fieldtype = {4,2,12,12,12,12,1};
        tmpFile = new TempMasicFile("rptinsure", fieldname, fieldtype);
        tmpFile.keyField(false, false, new String[] {"deptCode","docCode","sstartNo"});
        tmpFile.buildTemp();
    }

    public void startSearch(Vector dept, Vector doc) throws Exception {
        buildTempMasicFile();
        String key, key2;
        boolean found = false;
        stockdepartF = CFile.opens("stockdepart@insuredocument");
        receiptF = CFile.opens("receiptform@cbranch");

        for(int disID1=0; disID1<dept.size();disID1++){
            // Only the first three characters are used, so a shorter string throws; a full
            // three-character code is padded to four to match the record key layout, e.g. "ABC"
            // becomes "ABC ".
            String tmpDept = ((String)dept.elementAt(disID1)).substring(0,3);
            if(tmpDept.trim().length()==3)
                tmpDept = tmpDept + " ";

            for(int disID2=0;disID2<doc.size();disID2++){
                String tmpDoc = ((String)doc.elementAt(disID2)).substring(0,2);
                // equalGreat positions on the first record whose key is at or after "R"+dept+doc;
                // the loop below keeps only records whose rebuilt key equals that prefix, so the
                // first record of another department or document ends the scan.
                found = stockdepartF.equalGreat("R"+tmpDept+tmpDoc);
                while (found) {
                    key = "R";

                    String tmpDept2 = stockdepartF.get("deptCode");
                    if(tmpDept2.length()==3)
                        tmpDept2 = tmpDept2 + " ";
                    // The record's department is padded the same way so the rebuilt key can be
                    // compared character for character with the search key.
                    key = key + tmpDept2 + stockdepartF.get("docCode");
                    System.out.println("bb ==== R"+tmpDept+tmpDoc + "   " +key);

                    if (key.compareTo("R"+tmpDept+tmpDoc) == 0) {
                        tmpFile.set("deptCode", tmpDept);
                        tmpFile.set("docCode", tmpDoc);
                        tmpFile.set("startNo", stockdepartF.get("startNo"));
                        tmpFile.set("lastNo", stockdepartF.get("lastNo"));

                        // Codes 04 and 05 report from currentNo to lastNo; codes 09 to 13 report
                        // from startNo to currentNo; others keep the full range. E.g. startNo 100,
                        // lastNo 200, currentNo 150 gives 150..200 for "04" and 100..150 for "12".
                        if(tmpDoc.compareTo("04") == 0 || tmpDoc.compareTo("05") == 0)
                            tmpFile.set("startNo", stockdepartF.get("currentNo"));
                        else if(tmpDoc.compareTo("12") == 0 || tmpDoc.compareTo("09") == 0 ||
                            tmpDoc.compareTo("10") == 0 || tmpDoc.compareTo("11") == 0 ||
                            tmpDoc.compareTo("13") == 0 )
                            tmpFile.set("lastNo", stockdepartF.get("currentNo"));
                        else    tmpFile.set("startNo", stockdepartF.get("startNo"));

                        // sstartNo and slastNo always keep the record's full original range,
                        // whatever the shown range is.
                        tmpFile.set("sstartNo", stockdepartF.get("startNo"));
                        tmpFile.set("slastNo", stockdepartF.get("lastNo"));
                        // Location "S" marks a stock row; RteDestroyDoc routes rows whose location
                        // starts with 'S' to the stock file.
                        tmpFile.set("location","S");
                         tmpFile.insert();
                        found = stockdepartF.next();
                    }
                    else {
                        found = false;
                    }
                }
                System.out.println("temp size====="+tmpFile.fileSize());
                // Each printer code is both the leading key part of the receipt search and the
                // location written to the row.
                String[] sModuleCode = {"1","2","3","4"};
                for(int disID3=0;disID3<sModuleCode.length;disID3++){

                    key = sModuleCode[disID3]+tmpDept+tmpDoc;
                    found = receiptF.equalGreat(key);
                    while (found) {
                        key2="";
                        String tmpDept3 = receiptF.get("deptCode");
                        if(tmpDept3.length()==3)
                           tmpDept3 = tmpDept3 + " ";
                        key2 = receiptF.get("printer") +  tmpDept3 + receiptF.get("docCode");

                        if (key2.compareTo(key) == 0) {
                            // The string comparison only works for equal-width numbers; ranges
                            // where startPrintNo is past lastPrintNo are skipped, which includes
                            // ranges RteDestroyDoc has set to twelve nines.
                            if(receiptF.get("startPrintNo").compareTo(receiptF.get("lastPrintNo")) <= 0){
                                 tmpFile.set("deptCode", tmpDept);
                                 tmpFile.set("docCode", tmpDoc);
                                 tmpFile.set("startNo", receiptF.get("startPrintNo"));
                                 tmpFile.set("lastNo", receiptF.get("lastPrintNo"));
                                 tmpFile.set("sstartNo", receiptF.get("startNo"));
                                 tmpFile.set("slastNo", receiptF.get("lastNo"));
                                 tmpFile.set("location",sModuleCode[disID3]);
                                 tmpFile.insert();
                            }
                            // The cursor advances only on a match; a mismatch ends this printer's
                            // scan.
                            found = receiptF.next();
                        }
                        else found = false;
                    }
                }
            }
        }
    }
}
