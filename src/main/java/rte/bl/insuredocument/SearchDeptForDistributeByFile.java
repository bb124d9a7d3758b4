/*
 * Produces a distribution report of department stock per document into a temp file, which
 * makeReport copies to the requested output. With fewer than five args it scans the department
 * statistics and keeps pairs whose stock balance is at or below the minimum. With a department and
 * document code it builds a single row for that pair. Both paths fill the eleven-field layout from
 * buildTempMasicForDistribute. They use an RteStockRpMIS helper for the stock balance, the last
 * send and receive dates and the S or W stock status.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchDeptForDistributeByFile implements InterfaceRpt{

    public void makeReport(String[] args)throws Exception{
        System.out.println(" ========== SearchDeptForDistributeByFile =============== ");
        if (0 == (args[0].compareTo("false"))){
            PublicRte.setRemote(false);
        }else{
            PublicRte.setRemote(true);
        }
        String appName = args[1];
        System.out.println(" appserv = "+args[1]);
        String fileName = args[2];
        System.out.println(" filename = "+args[2]);
        System.out.println(" args = "+args.length);
        TempMasicFile tmpFile;
        // args[3] and args[4] are read only when both are present; with exactly four args the
        // extra value is ignored and the full scan runs.
        if (args.length < 5){
            tmpFile = startSearch();
        }else{
            tmpFile = startSearch(args[3],args[4]);
        }
        System.out.println("End startSearch process! ");
        RteRpt.recToTemp(tmpFile,fileName);
        System.out.println("write temp --> complete");
        System.out.println(" ========== Exit SearchDeptForDistributeByFile =============== ");
        RteRpt.insertReportStatus(appName,fileName,1);
    }

    public TempMasicFile buildTempMasicForDistribute() throws Exception{
        String[] fieldNames = {"deptCode","docCode","docName","deptName","minimumAmount","balanceAmount"
                ,"lotAmount","typeOfDoc","lastSendDate","reciveLastDate","statusStock"};
        // Lengths match fieldNames by position; the two date fields are eight characters, the
        // width of the "00000000" fallback.
        int[] fieldLength = {4,2,50,50,10,10,10,1,8,8,1};
        TempMasicFile tmp = new TempMasicFile("insureapp",fieldNames,fieldLength);
        // Rows are keyed by department code plus document code.
        tmp.keyField(true,true,new String[]{"deptCode","docCode"});
        tmp.buildTemp();
        return tmp;
    }

    public TempMasicFile startSearch(String deptCode,String docCode) throws Exception{
        TempMasicFile tmp = buildTempMasicForDistribute();
        RteStockRpMIS mis = new RteStockRpMIS();
        Mrecord fileDoc = CFile.opens("document@insuredocument");
        Mrecord fileDept = CFile.opens("depart@insuredocument");
        Mrecord fileDeptStat = CFile.opens("departstatistic@insuredocument");
        CFile.opens("stockdepart@insuredocument");
        tmp.set("deptCode",deptCode);
        String key0 = deptCode;
        // Pads a three-character code to four so the statistic key and helper calls see the 4-wide
        // form, e.g. "123" becomes "123 " and, with document "05", key "123 05".
        if (deptCode.length() < 4){
            key0 = deptCode+" ";
        }
        // The depart lookup uses the trimmed code, unlike the statistic lookup below, which needs
        // the padded width.
        if (fileDept.equal(key0.trim())){
            tmp.set("deptName",fileDept.get("deptName").trim());
        }else{
            tmp.set("deptName","");
        }
        tmp.set("docCode",docCode);
        if (fileDoc.equal(docCode)){
            tmp.set("docName",fileDoc.get("docName").trim());
            tmp.set("typeOfDoc",fileDoc.get("typeOfdoc").trim());
        }else{
            tmp.set("docName","");
            tmp.set("typeOfDoc","");
        }
        // When no statistic record matches, lotAmount and minimumAmount are not set in this
        // method.
        if (fileDeptStat.equal(key0+docCode)){
            tmp.set("lotAmount",fileDeptStat.get("lotAmount"));
            tmp.set("minimumAmount",fileDeptStat.get("minimumAmount"));
        }
        tmp.set("balanceAmount",mis.checkStockDepartByDocCode(key0,docCode));

        boolean okR = mis.getOrderReciveDate(key0,docCode);
        System.out.println(" okR = "+okR);
        // If the helper finds no order dates, both date fields get the eight-zero fallback.
        if (okR){
            tmp.set("lastSendDate",mis.lastSendDate);
            tmp.set("reciveLastDate",mis.lastRecivedDate);
        }else{
            tmp.set("lastSendDate","00000000");
            tmp.set("reciveLastDate","00000000");
        }
        // S is tested first, so a pair that passes both tests is reported as S; an empty status
        // means neither test passed.
        if (mis.isRemainDocInStockDepart(key0,docCode,"S")){
            tmp.set("statusStock","S");
        }else if (mis.isRemainDocInStockDepart(key0,docCode,"W")){
            tmp.set("statusStock","W");
        }else{
            tmp.set("statusStock","");
        }
        // Exactly one row is inserted whatever the lookups found.
        tmp.insert();
        System.out.println(" ...........byby doc tmp.fileSize() : "+tmp.fileSize());
        return tmp;
    }

    public TempMasicFile startSearch() throws Exception{
        System.out.println(" ..............innser SearchAll Depart   ");
        TempMasicFile tmp = buildTempMasicForDistribute();
        RteStockRpMIS mis = new RteStockRpMIS();
        CFile.opens("agentpublisher@insuredocument");
        Mrecord fileDepart = CFile.opens("depart@insuredocument");
        Mrecord fileDept = CFile.opens("departstatistic@insuredocument");
        CFile.opens("stockdepart@insuredocument");
        String balanc = "0";
        // Walks every departstatistic record; balanc is recomputed for each record that passes the
        // status check.
        for (boolean yes = fileDept.first() ; yes ; yes = fileDept.next()){
            System.out.println();
            System.out.println(" departStat : "+fileDept.get("deptCode")+" - "+fileDept.get("docCode"));
            // Records whose trimmed status is C are skipped.
            if (0 != ("C".compareTo(fileDept.get("status").trim()))){
                balanc = mis.checkStockDepartByDocCode(fileDept.get("deptCode"),fileDept.get("docCode").trim());
                System.out.println(" --->> 1 balancAmount = "+balanc+" minimumAmount = "+fileDept.get("minimumAmount"));
                // Keeps the pair only when M.cmps of the balance against the minimum, passed
                // through M.addnum with "0", returns zero or less.
                if (M.cmps(balanc,M.addnum(fileDept.get("minimumAmount"),"0"))<=0){
                    tmp.set("deptCode",fileDept.get("deptCode"));
                    tmp.set("docCode",fileDept.get("docCode"));
                    // openDocumentFile sets mis.okDoc, which decides whether name and type come
                    // from the document or are left blank.
                    mis.openDocumentFile(fileDept.get("docCode"));
                    if (mis.okDoc){
                        tmp.set("docName",mis.getDocName().trim());
                        tmp.set("typeOfDoc",mis.getTypeOfDoc().trim());
                    }else{
                        tmp.set("docName","");
                        tmp.set("typeOfDoc","");
                    }
                    // Here the untrimmed department code is the depart key, and the name is stored
                    // untrimmed.
                    if (fileDepart.equal(fileDept.get("deptCode"))){
                        tmp.set("deptName",fileDepart.get("deptName"));
                    }else{
                        tmp.set("deptName","");
                    }
                    tmp.set("minimumAmount",fileDept.get("minimumAmount"));
                    tmp.set("balanceAmount",balanc);
                    tmp.set("lotAmount",fileDept.get("lotAmount"));
                    boolean okR = mis.getOrderReciveDate(fileDept.get("deptCode"),fileDept.get("docCode"));
                    System.out.println(" okR = "+okR);
                    if (okR){
                        tmp.set("lastSendDate",mis.lastSendDate);
                        tmp.set("reciveLastDate",mis.lastRecivedDate);
                    }else{
                        tmp.set("lastSendDate","00000000");
                        tmp.set("reciveLastDate","00000000");
                    }
                    if (mis.isRemainDocInStockDepart(fileDept.get("deptCode"),fileDept.get("docCode"),"S")){
                        tmp.set("statusStock","S");
                    }else if (mis.isRemainDocInStockDepart(fileDept.get("deptCode"),fileDept.get("docCode"),"W")){
                        tmp.set("statusStock","W");
                    }else{
                        tmp.set("statusStock","");
                    }
                    tmp.insert();
                }
            }
        }
        System.out.println(" -------------- >>>>> tmp.fileSie() = "+tmp.fileSize());
        // Prints every temp row to standard output before returning.
        display(tmp);
        return tmp;
    }

    public void display(TempMasicFile tmp){
        System.out.println(" display ");
        for (boolean yes = tmp.first();yes;yes=tmp.next()){
            System.out.println("deptCode = "+tmp.get("deptCode")+" docCode = "+tmp.get("docCode")+" minimumAmount = "
                    +tmp.get("minimumAmount")+"  banlanceAmount = "+tmp.get("balanceAmount")+"   statusStock = "
                    +tmp.get("statusStock")+"  recivedLastDate = "+tmp.get("reciveLastDate"));
        }
    }
}
