/*
 * Looks up department records in the depart@unwtable file for a task request and returns them as
 * three-element string arrays of code, departName and reserve. execute converts the String request
 * with M.ctoi. When the value is 7 it calls the no-argument getDepart, and otherwise it calls the
 * length-filtered one. The Vector comes back in a Result with status 0 when rows were found, 1
 * when none were, and -1 with the exception message on failure. Both lookups open the file into
 * the shared fileDepart field and close it after scanning.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchDepart implements Task{
    /**
     * Handle shared by both getDepart variants; each call reassigns it from CFile.opens, so it
     * holds a file only during one lookup.
     */
    Mrecord fileDepart;

    public Result execute(Object obj){
        Object data = null;
        Vector vData = null;
        try{
            // Any request that is not a String, including null, ends up as a -1 Result with this
            // message.
            if (!(obj instanceof String)){
                throw new Exception(M.stou("\u00be\u00d2\u00c3\u00d2\u00c1\u00d4\u00e0\u00b5\u00cd\u00c3\u00ec\u00b7\u00d5\u00e8\u00ca\u00e8\u00a7\u00c1\u00d2\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
            }
            String str = (String)obj;
            System.out.println(" str = "+str);
            int deptLength = M.ctoi(str);
            // The value 7 selects the combined listing of 4- and 3-character codes, not a filter
            // on codes of length 7.
            if (deptLength == 7 ){
                vData = getDepart();
            }else{
                vData = getDepart(deptLength);
            }
        }catch(Exception ex){
            return new Result(ex.getMessage(),-1);
        }
        Result rslt;
        // vData cannot be null here because both lookups either return a Vector or throw into the
        // catch above.
        if (vData.size() != 0){
            rslt = new Result(vData,0);
        }else{
            rslt = new Result(vData,1);
        }

        return rslt;
    }

    Vector getDepart(int deptLength) throws Exception{
        Vector vtmp = new Vector();
        fileDepart = CFile.opens("depart@unwtable");
        if (fileDepart != null){
            if (fileDepart.lastError() == 0){
                // Keeps a row only when its trimmed code length equals deptLength, so 0 matches
                // blank codes and a negative length matches nothing.
                for (boolean yes = fileDepart.first() ; yes ;yes = fileDepart.next()){
                    if (fileDepart.get("code").trim().length() == deptLength){
                        vtmp.addElement(LoadDepart(fileDepart.copy()));
                    }
                }
                fileDepart.close();
                return vtmp;
            }
        }
        // Reached when CFile.opens returns null or the opened file reports a nonzero lastError.
        throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00bb\u00d4\u00b4\u00e4\u00bf\u00c5\u00ec\u00e4\u00b4\u00e9\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));
    }


    Vector getDepart() throws Exception{
        Vector vtmp = new Vector();
        fileDepart = CFile.opens("depart@unwtable");
        System.out.println(" can openfile sucess !!! ");
        if (fileDepart != null){
            if (fileDepart.lastError() == 0){
                // Two passes over the file put every 4-character code ahead of every 3-character
                // code; codes of any other trimmed length are left out.
                for (boolean yes = fileDepart.first() ; yes ; yes = fileDepart.next()){
                    if (fileDepart.get("code").trim().length() == 4 ){
                        vtmp.addElement(LoadDepart(fileDepart.copy()));
                    }
                }
                for (boolean yes = fileDepart.first() ; yes ; yes = fileDepart.next()){
                    if (fileDepart.get("code").trim().length() == 3 ){
                        vtmp.addElement(LoadDepart(fileDepart.copy()));
                    }
                }
                fileDepart.close();
                System.out.println(" vData.size() = "+vtmp.size());
                return vtmp;
            }
        }
        throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00bb\u00d4\u00b4\u00e4\u00bf\u00c5\u00ec\u00e4\u00b4\u00e9\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));
    }

    /**
     * The parameter shadows the fileDepart field; the array holds the untrimmed code, departName
     * and reserve values, and a null code aborts the whole lookup.
     */
    String[] LoadDepart(Record fileDepart) throws Exception{
        String[] sDept = new String[3];
        sDept[0] = fileDepart.get("code");
        sDept[1] = fileDepart.get("departName");
        sDept[2] = fileDepart.get("reserve");
        if (sDept[0] == null){
            throw new Exception("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00b9\u00e0\u00c3\u00a4\u00cd\u00c3\u00ec\u00b4\u00b9\u00d5\u00e9");
        }
        return sDept;
    }
}
