/*
 * Marks document ranges as destroyed, one row at a time, from a Vector of String arrays holding
 * department, document code, start number and location. Rows whose location starts with 'S' change
 * the stock file, where the record is reinserted with status D; any other location is treated as a
 * printer code, and the receipt-form range is changed so its start print number becomes twelve
 * nines. execute opens both files into shared fields before either helper runs. The first failing
 * row stops processing and returns its message with code 1, leaving the rows already handled
 * changed.
 */
package rte.bl.insuredocument.stockrp;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteDestroyDoc implements Task {

    Mrecord stockdept, stockprint;

//0.DEPT_CODE
//1.DOC_CODE
//2.START_NO
//3.LOCATION

    public Result execute(Object parm) {

        // A parameter that is not an Object array gets code -1 and nothing is opened.
        if (!(parm instanceof Object[])) {
            return new Result("Invalid Parameter  : Object [] ", -1);
        }

        try {
            Vector v = (Vector) ((Object[]) parm)[0];
            stockdept = CFile.opens("stockdepart@insuredocument");
            stockprint = CFile.opens("receiptform@cbranch");
            for (int i = 0; i < v.size(); i++) {
                // Each element must hold at least four strings, and the location must not be
                // empty, or charAt throws.
                String [] s = (String [])v.elementAt(i);
                if(s[3].charAt(0)=='S')
                    destroyInStock(s[0],s[1],s[2]);
                else
                    destroyInPrinter(s[0],s[1],s[2],s[3]);
            }
        } catch (Exception e) {
            return new Result(e.getMessage(), 1);
        }
        return new Result("", 0);
    }

    private void destroyInStock(String deptCode, String docCode, String startNo) throws Exception {

        String key;
        // tmpDept is the trimmed code used for comparisons, while deptCode is padded to four
        // characters for building the key.
        String tmpDept = deptCode.trim();
        if(tmpDept.length()==3)
            deptCode = deptCode + " ";
        // Including startNo means equalGreat lands on the exact range or the next one, so the
        // check below needs status R and an exact match on department, document and start number;
        // if no record lies at or after the key, nothing changes and no error is raised.
        key = "R" + deptCode + docCode + startNo;
        System.out.println("key ==" + key);
        if(  stockdept.equalGreat(key)) {
            if(!( stockdept.get("statusStock").charAt(0)=='R' &&
                tmpDept.compareTo(stockdept.get("deptCode").trim())==0 &&
                docCode.compareTo(stockdept.get("docCode"))==0 &&
                startNo.compareTo(stockdept.get("startNo"))==0
                ))
                    throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3 "+docCode+" \u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 "+startNo+ " \u00b7\u00d5\u00e8\u00ca\u00e8\u00c7\u00b9\u00a7\u00d2\u00b9 "+deptCode));
                // r receives the new values, while orig keeps the untouched bytes so the record
                // can be put back if the insert fails.
                Record r = stockdept.copy();
                Record orig = stockdept.copy();
                // The status is changed by delete and insert rather than update, and the search
                // key starts with the same 'R' that statusStock must hold.
                if( !stockdept.delete())
                    throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3 "+docCode+" \u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 "+startNo+ " \u00b7\u00d5\u00e8\u00ca\u00e8\u00c7\u00b9\u00a7\u00d2\u00b9 "+deptCode));
                r.set("statusStock","D");
                r.set("userID","0001230");
                r.set("currentDate",DateInfo.sysDate());
                stockdept.putBytes(r.getBytes());
                if( !stockdept.insert()) {
                    Exception ex = new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6 Insert  ")+new String(stockdept.getBytes())+"  iserror ="+M.itoc(stockdept.lastError()));
                    // On a failed insert the original record is reinserted before the error is
                    // thrown, so the stock record is not lost.
                    stockdept.putBytes(orig.getBytes());
                    stockdept.insert();
                    throw ex;
                }
        }
    }

    private void destroyInPrinter(String deptCode, String docCode, String startNo,String printer ) throws Exception {
        boolean found;
        found = false;
        String tmpDept = deptCode.trim();
        boolean fDis = false;
        if(tmpDept.length()==3)
            deptCode = deptCode + " ";
        String key = printer + deptCode + docCode;
        // Starting at printer+dept+doc, the loop visits ranges in key order and stops at the first
        // record for another printer, department or document.
        for (found = stockprint.equalGreat(key);found; found = stockprint.next()){
            System.out.println("data : "+new String (stockprint.getBytes()));
            if( printer.compareTo(stockprint.get("printer"))==0 &&
                tmpDept.compareTo(stockprint.get("deptCode").trim())==0 &&
                docCode.compareTo(stockprint.get("docCode"))==0   ) {
                    // Setting startPrintNo to twelve nines places it past lastPrintNo, so
                    // GetBranchStockDocByFile no longer lists this range.
                    if( startNo.compareTo(stockprint.get("startPrintNo"))==0) {
                        stockprint.set("startPrintNo","999999999999");
                       stockprint.update();
                        fDis = true;
                        break;
                    }
            } else {
                found = false;
                break;
            }
        }
        // Reaching here without a matching start number, including when the scan finds nothing at
        // all, is reported as an error for this row.
        if( !fDis) {
            throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3 "+docCode+" \u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 "+startNo+ " \u00b7\u00d5\u00e8\u00ca\u00e8\u00c7\u00b9\u00a7\u00d2\u00b9 "+deptCode) + "  printer : "+printer);
        }
    }
}
