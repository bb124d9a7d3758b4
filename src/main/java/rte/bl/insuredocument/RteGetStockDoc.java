/*
 * Selects document number ranges for a department. execute reads a department code and a list of
 * document code and amount pairs. For each code it collects ranges from reserved stock and from
 * stock document records, skipping any block whose numbers overlap ranges already held in
 * department stock. Every chosen range is written as one row into a temporary keyed file, and
 * those rows are returned as byte arrays. The fields deptCode and tmp carry state between calls,
 * so execute must set both before startSearch runs, and loadIntoVector reads only what startSearch
 * inserted.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class  RteGetStockDoc implements Task {


    /**
     * Holds the row bytes built by loadIntoVector; a successful execute returns it.
     */
    Vector result;
    /**
     * Shared between calls: startSearch writes rows into it and loadIntoVector reads them back, so
     * both rely on execute having built it first.
     */
    TempMasicFile tmp;
    /**
     * Used only until execute overwrites it from the parameter; checkDupNo receives it through
     * getInReservedStock and getStockDocument.
     */
    String deptCode = "0000";


    /**
     * Expects p as an Object array with the department code at index 0 and a Vector of String
     * arrays at index 1, each holding a document code and a requested amount. A non-array gives
     * code -1, any exception gives code 1 with its message, and success gives code 0 with the
     * Vector of row bytes. A wrong element type inside the array raises a ClassCastException and
     * so also returns code 1.
     */
    public Result execute(Object p) {

        if (!(p instanceof Object [])){
            return new Result("Invalid Parameter  : Object [] ", -1);
        }

        try {

            System.out.println(" ========= RteLoadStockDocumentByFile ========");

            Object [] o = (Object [])p;

            deptCode = (String)o[0];
            System.out.println(" deptCode : " +deptCode);

            Vector docCodes = (Vector)o[1];
            System.out.println(" vDoc.size() : "+docCodes.size());

            tmp = buildStockFile();

            startSearch(docCodes);

            result = loadIntoVector();


        } catch (Exception e) {
            return new Result(e.getMessage(), 1);
        }



        return new Result(result, 0);
    }

    /**
     * The two arrays are parallel: each name in fs gets the width at the same index in len, so
     * adding a field means adding to both. Rows are keyed on docCode followed by reciveDate.
     */
    public TempMasicFile buildStockFile() throws Exception {
        String[] fs = {"docCode", "reciveDate", "startNo", "lastNo", "currentNo", "file", "orderDate", "typeOfdoc", "originstartNo"};
        int[] len = {2, 8, 12, 12, 12, 1, 8, 1, 12};

        TempMasicFile tmp = new TempMasicFile("insureapp", fs, len);
        tmp.keyField(true, true, new String[]{"docCode", "reciveDate"});
        tmp.buildTemp();
        return tmp;
    }

    /**
     * Returns the trimmed typeOfdoc of the document record matching docCode, or an empty string
     * when no record matches.
     */
    String getTypeOfDoc(String docCode)throws Exception{
        String t = "";
        Mrecord d = CFile.opens("document@insuredocument");
        if(d.equal(docCode)){

                t = d.get("typeOfdoc").trim();
        }
        return t;
    }

    /**
     * Reads unitRem from the publisher record keyed by "01" plus the document code, or returns "0"
     * when there is no such record; startSearch uses the value as the block size rem.
     */
    String getDocRem(String docCode)throws Exception{
        String r = "0";
        Mrecord u = CFile.opens("publisherdetail@insuredocument");
        if (u.equal("01"+docCode)){
            r = u.get("unitRem");
        }
        return r;
    }

    // Returns true when the range overlaps a range already given to the department; overlapping ranges are recorded in reservedstock.
    boolean checkDupNo(String deptCode, String docCode, String startNo, String lastNo) throws Exception{
        System.out.println(" ..... INNER checkDupNo ...deptCode : "+deptCode);
        System.out.println("...... docCode : " +docCode);
        System.out.println("...... startNo : " +startNo);
        System.out.println("...... lastNo : " +lastNo);

        // Opened with openbuild because an overlap inserts a row into it below.
        Mrecord stk2 = CFile.openbuild("reservedstock@insuredocument");

        Mrecord stkd = CFile.opens("stockdepart@insuredocument");
        stkd.start(2);

        // A code shorter than four characters gets one trailing space, so a three-character code
        // matches a key padded to four; a shorter code still gets only one space.
        if (deptCode.length()< 4){
            deptCode += " ";
        }

        String search = docCode + deptCode;

        boolean yes = false;
        boolean flagDup = false;

        String kk =  search;

        yes = stkd.equal(kk);

        System.out.println(" yes : "+yes);

        // The scan ends at the first row whose trimmed deptCode differs, and trimming lets the
        // padded deptCode match.
        while (yes && ((stkd.get("deptCode").trim()).compareTo(deptCode.trim()) ) == 0) {
            System.out.println( " dfddddddddddddddddd  :" + stkd.get("startNo"));

            // Rows of another document code under the same department are passed over without
            // ending the scan.
            if (stkd.get("docCode").compareTo(docCode) == 0) {

                // With an existing range 000000000100 to 000000000199, a request of 000000000150
                // to 000000000249 overlaps because its start lies between both ends, while
                // 000000000200 to 000000000299 does not.
                System.out.println(" *** stkd.get(startNo) : "+stkd.get("startNo"));
                System.out.println(" *** stkd.get(lastNo) : "+stkd.get("lastNo"));

                // Numbers are compared as strings, so the test relies on both ranges being
                // zero-padded to the same width; a match on either end, either end falling
                // inside the existing range, or the new range enclosing it, counts as overlap.
                if ( (startNo.compareTo(stkd.get("startNo")) == 0) ||
                     (lastNo.compareTo(stkd.get("lastNo")) == 0) ||
                     ((startNo.compareTo(stkd.get("startNo")) >= 0) &&
                     ((startNo.compareTo(stkd.get("lastNo"))) <= 0)) ||
                     ((lastNo.compareTo(stkd.get("startNo")) >= 0) &&
                     ((lastNo.compareTo(stkd.get("lastNo"))) <= 0)) ||
                     ((startNo.compareTo(stkd.get("startNo")) <= 0) &&
                     ((lastNo.compareTo(stkd.get("lastNo"))) >= 0)) ) {

                    //Insert into Reserve Stock

                    if(!(stk2.equal(docCode+startNo))){
                        // The insert is skipped when reservedstock already has a row keyed docCode
                        // plus startNo, so repeating the same check adds no second row; the date
                        // copied is the department row's receiveDate.
                        stk2.set("docCode", docCode);
                        stk2.set("startNo", startNo);
                        stk2.set("lastNo", lastNo);
                        stk2.set("reservedDate",stkd.get("receiveDate"));
                        boolean ok = stk2.insert();
                        System.out.println(" ok :"+ok);
                    }

                    flagDup = true;
                }
                System.out.println(" flagDup : "+flagDup );
                // The first overlap ends the scan, so at most one reservedstock row is written per
                // call.
                if (flagDup){
                    break;
                }
            }

            yes = stkd.next();
        }

        System.out.println(" flagDup : "+flagDup );

        return flagDup;
    }



    /**
     * Walks the reservedstock rows of docCode while total compares below needs. A range is
     * accepted only if checkDupNo finds no department overlap and its count, built from lastNo,
     * startNo and "1" through M.subnum and M.addnum, compares equal to rem. Returns the accepted
     * rows and needs less total as a string.
     */
    public Object [] getInReservedStock(String docCode, String needs, String rem)throws Exception{

        System.out.println(" ...... innner getInReservedStock docCode : " +docCode);

        Vector vr = new Vector();

        Mrecord stk = CFile.opens("reservedstock@insuredocument");

        boolean yes = false;
        String total = "0";
        yes = stk.equalGreat(docCode);
        while (yes && ((stk.get("docCode").compareTo(docCode) ) == 0) &&
                       ((M.cmps(total, needs)) < 0)) {

            if (!checkDupNo(deptCode, docCode, stk.get("startNo"),stk.get("lastNo"))) {
                String ap = M.subnum(stk.get("lastNo"), stk.get("startNo"));
                ap = M.addnum(ap, "1");

                if (M.cmps(rem, ap) == 0) {
                    getTypeOfDoc(docCode);

                    // Rows from both sources share this seven-slot layout: receive date, start,
                    // last, current number, order date, original start and a source marker.
                    // Reserved rows carry "r", zeroed current and order values and no original
                    // start.
                    String [] jj = new String [7];
                    jj[0] = stk.get("reservedDate");
                    jj[1] = stk.get("startNo");
                    jj[2] = stk.get("lastNo");
                    jj[3] = "000000000000";
                    jj[4] = "00000000";
                    jj[5] = "";
                    jj[6] = "r";

                    vr.add(jj);
                    total = M.addnum(total, ap);
                }
            }
            yes = stk.next();
        }

        // This remainder is what startSearch passes on to getStockDocument.
        String result = M.subnum(needs, total);

        Object [] o = new Object[]{vr, result};
        return o;
    }


    /**
     * Types R and T hand out number ranges in blocks of rem from stock rows with status N or R.
     * Other types hand out quantities only, with zeroed start and last numbers and rem placed in
     * the current-number slot.
     */
    public  Vector getStockDocument(String docCode, String needs, String rem, String typeOfDoc)throws Exception{
        System.out.println(" ....INNER getStockDocument docCode : "+docCode);
        System.out.println(" ....balance  : "+needs);
        System.out.println(" ....rem      : "+rem);
        System.out.println(" ....typeOfDoc: "+typeOfDoc);

        Vector vr = new Vector();

        Mrecord stk = CFile.opens("stockdocument@insuredocument");

        String kk = "N"+docCode;

        if (typeOfDoc.compareTo("R") == 0 || typeOfDoc.compareTo("T") == 0){
            String num = "0";

            stk.equalGreat(kk);
            while(docCode.compareTo(stk.get("docCode")) == 0 &&
                     (("N".compareTo(stk.get("status")) == 0)
                 ||  ("R".compareTo(stk.get("status")) == 0))){

                boolean flagDup = false;
                String startNo = "0";
                String numRec = "0";
                String typeStart = "";

                // A currentNo comparing equal to "0" means numbering starts at startNo; otherwise
                // it resumes at currentNo, and numRec is computed from lastNo and that start, with
                // 1 added through M.addnum.
                if (M.cmps(stk.get("currentNo"), "0") == 0){
                    startNo = stk.get("startNo");
                    numRec = M.subnum(stk.get("lastNo"), stk.get("startNo"));
                    numRec = M.addnum(numRec, "1");
                }
                else{
                    startNo = stk.get("currentNo");
                    numRec = M.subnum(stk.get("lastNo"), stk.get("currentNo"));
                    numRec = M.addnum(numRec, "1");
                }

                System.out.println(" numRec : "+numRec);
                System.out.println(" num    : "+num);
                System.out.println(" rem    : "+rem);
                System.out.println(" balance: "+needs);


                // Blocks of exactly rem numbers are carved off in turn; a block overlapping
                // department stock is skipped by moving startNo forward by rem and removing rem
                // from numRec without counting it, while a taken block adds rem to num and
                // removes rem from numRec.
                while ((M.cmps(numRec, "0") > 0 && M.cmps(numRec, rem) >= 0 )
                    && (M.cmps(num,needs) < 0)){
                    String s = M.addnum(startNo, rem);

                    s = M.subnum(s, "1");
                    // curEnd is built from startNo plus rem minus "1" through the M calls, and
                    // checkDupNo tests the block from startNo to curEnd.
                    String curEnd =  M.setlen(s, 12);
                    System.out.println(" startNo : "+startNo);
                    System.out.println(" lastNo  : "+curEnd);
                    flagDup = checkDupNo(deptCode, docCode, startNo, curEnd);
                    if (flagDup){
                        s  = M.addnum(startNo, rem) ;
                        startNo = M.setlen(s, 12);
                        numRec = M.subnum(numRec, rem);
                    }
                    else{
                        System.out.println(" find startNo : "+startNo);
                        String [] jj = new String [7];

                        jj[0] = stk.get("reciveDate");
                        jj[1] = M.setlen(startNo, 12);

                        s = M.addnum(startNo, rem);
                        s = M.subnum(s, "1");
                        s = M.setlen(s, 12);

                        jj[2] = s;
                        jj[3] = "000000000000";
                        jj[4] = stk.get("orderDate");
                        // Holds the stock row's own startNo rather than the block start.
                        jj[5] = stk.get("startNo");
                        jj[6] = "s";

                        vr.addElement(jj);
                        s = M.addnum(startNo, rem) ;
                        startNo =  M.setlen(s, 12);
                        num = M.addnum(num, rem);
                        numRec = M.subnum(numRec, rem);
                        System.out.println(" balance = "+needs);
                        System.out.println(" num  = "+num);
                        System.out.println(" numRec = "+numRec);
                    }
                }
                System.out.println(" balance = "+needs);
                // The early return is taken only when num and needs both compare equal to "0".
                // Otherwise the scan moves to the next row, and once num has reached needs the
                // inner loop adds nothing more.
                if (M.cmps(num,needs) == 0 && M.cmps(needs, "0") == 0){
                    return vr;
                }
                stk.next();
            }
        }
        else{
            // Only rows with status R or N are used; others are skipped without ending the scan,
            // which runs until the docCode field changes.
            System.out.println(" ------------------ get Doc is type W, G ");
            String total = "0";

            stk.equalGreat(kk);
            while(docCode.compareTo(stk.get("docCode")) == 0){

                if (("R".compareTo(stk.get("status")) == 0)|| ("N".compareTo(stk.get("status")) == 0)){
                    System.out.println(" status : "+ stk.get("status"));
                    // Here currentNo is read as the available count, and entries of rem are taken
                    // while numRec is at least rem and total is below needs.
                    String numRec = stk.get("currentNo");
                    System.out.println(" num Rec  : "+numRec);
                    while ((M.cmps(numRec,rem) >= 0 ) && (M.cmps(total, needs )< 0)){
                        String [] jj = new String [7];
                        jj[0]= stk.get("reciveDate");
                        jj[1]= "000000000000";
                        jj[2]= "000000000000";
                        jj[3]= M.setlen(rem, 12);
                        jj[4]= stk.get("orderDate");
                        jj[5]= stk.get("startNo");
                        jj[6]= "s";
                        vr.addElement(jj);
                        total = M.addnum(total, rem);
                        numRec = M.subnum(numRec, rem);
                    }
                    // Reaching needs exactly ends the scan; otherwise later rows of the same
                    // docCode are still read.
                    if (M.cmps(total, needs) == 0){
                        break;
                    }
                }
                stk.next();
            }
        }
        return vr;
    }

    /**
     * Handles each requested document code in turn and writes its selected rows into tmp. conv[0]
     * is the document code and conv[1] the requested amount.
     */
    public void startSearch(Vector docCodes)throws Exception {

        Mrecord f = CFile.opens("document@insuredocument");

        CFile.opens("stockdocument@insuredocument");


        for (int i = 0; i < docCodes.size(); i++) {
            String[] conv = (String[]) docCodes.elementAt(i);
            String docCode = conv[0];

            String docRem = getDocRem(docCode);

            String lotAmount = M.addnum(conv[1], "0");
            String rem = docRem;

            System.out.println(" ======================= i = "+i);
            System.out.println(" docCode  : "+docCode);
            System.out.println(" lotAmount: "+lotAmount);
            System.out.println(" rem      : "+rem);
            // The amount is raised to rem when rem compares greater, so at least one full block is
            // requested.
            if (M.cmps(rem, lotAmount) > 0){
                lotAmount = rem;
            }
            System.out.println(" New lotAmount : "+lotAmount);

            String typeOfDoc="";
            if(f.equal(docCode)){
                typeOfDoc = f.get("typeOfdoc").trim();
            }
            System.out.println(" typeOfDoc :"+typeOfDoc);
            Vector listStock = new Vector();
            Vector listReserveStock;
            Object [] fillStock;
            // Types T and R take reserved ranges first and go to stock only for the remainder, and
            // only when it compares above "0". Reserved rows are inserted into tmp before stock
            // rows.
            if (typeOfDoc.compareTo("T") == 0 || typeOfDoc.compareTo("R") == 0){
                fillStock = getInReservedStock(docCode, lotAmount, rem);
                listReserveStock = (Vector)fillStock[0];
                System.out.println(" ******** ddddddd vr.size() "+listReserveStock.size());
                lotAmount = (String)fillStock[1];
                if (M.cmps(lotAmount, "0") > 0){
                    listStock = getStockDocument(docCode, lotAmount, rem, typeOfDoc);
                }
                System.out.println(" Vr.size() = " + listReserveStock.size());
                for (int k = 0; k < listReserveStock.size(); k++) {
                    String[] cs = (String[]) listReserveStock.elementAt(k);
                    System.out.println(
                        " j = " + k + " docCode : " + docCode + " = " 
                        + cs[1] + " - " + cs[2] + " original : " + cs[5]);

                    // Each String[7] slot maps to one temp field; cs[6] fills the one-character
                    // file field with the "r" or "s" source marker.
                    tmp.set("docCode", docCode);
                    tmp.set("typeOfdoc", typeOfDoc);
                    tmp.set("reciveDate", cs[0]);
                    tmp.set("startNo", cs[1]);
                    tmp.set("lastNo", cs[2]);
                    tmp.set("currentNo", cs[3]);
                    tmp.set("orderDate", cs[4]);
                    tmp.set("originstartNo", cs[5]);                                
                    tmp.set("file", cs[6]);
                    tmp.insert();
                }
            } else {
                // Other types skip reserved stock and use the raised amount directly.
                listStock = getStockDocument(docCode, lotAmount, rem, typeOfDoc);
            }
            System.out.println(" VVVVVVVVStock.size() = " + listStock.size());
            for (int k = 0; k < listStock.size(); k++) {
                String[] cs = (String[]) listStock.elementAt(k);
                System.out.println(
                    " j = " + k + " docCode : " + docCode + " = " + cs[1] + " - "
                    + cs[2] + " original : " + cs[5]);
                
                tmp.set("docCode", docCode);
                tmp.set("typeOfdoc", typeOfDoc);
                tmp.set("reciveDate", cs[0]);
                tmp.set("startNo", cs[1]);
                tmp.set("lastNo", cs[2]);
                tmp.set("currentNo", cs[3]);
                tmp.set("orderDate", cs[4]);
                tmp.set("originstartNo", cs[5]);                                
                tmp.set("file", cs[6]);
                tmp.insert();
            }
            System.out.println(" -----------.>>> finished tmp.fileSize() = "+tmp.fileSize());

        }

    }


    /**
     * Walks tmp from its first record and returns a copy of each record as bytes; an empty tmp
     * yields an empty Vector. The first record is added before the loop because next moves past
     * it.
     */
    public Vector loadIntoVector() throws Exception{
        Vector vectTemp = new Vector();

        if(!tmp.first())
            return vectTemp;

        System.out.println(" range : "+tmp.get("docCode")
                           +" - "+tmp.get("startNo")+" - "+tmp.get("lastNo"));
        vectTemp.add(tmp.copy().getBytes());
        while(tmp.next()){
            System.out.println(" range : "+tmp.get("docCode")
                               +" - "+tmp.get("startNo")+" - "+tmp.get("lastNo"));
            vectTemp.addElement(tmp.copy().getBytes());
        }
        return vectTemp;
    }

}
