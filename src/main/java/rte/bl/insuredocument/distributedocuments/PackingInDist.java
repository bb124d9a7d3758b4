/*
 * Read-only lookup helpers for the insuredocument files. Apart from isInBranchOfPart, which only
 * scans an array, each method opens a named file through CFile, positions on a key built from its
 * arguments, and returns fields of the matching record, or a fixed default when nothing matches.
 * The transport lookups pick a yearly transportdoc file from the first two characters of the
 * document code. The stockdepart and packing lookups position on a compound key and then step
 * forward with next() while a leading key part still matches. The class has no fields, so calls
 * share no state, and no method writes to a file.
 */
package rte.bl.insuredocument.distributedocuments;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class PackingInDist
{

    /**
     * Returns the agentCode read back from transferagent, not a lot field, and only when the
     * transportdoc record for doccode exists and its trimmed agentCode is a key in transferagent;
     * otherwise it returns "". doccode needs at least two characters or substring throws.
     */
    public static String getLotNoByAgent( String doccode ) throws Exception
    {
        String transport = "";
        // The first two characters of doccode choose the yearly file: a doccode starting "67"
        // opens transportdoc2567@insuredocument.
        String year      = "25"+doccode.substring(0,2);

        Mrecord cfile = CFile.opens("transportdoc"+year+"@insuredocument");

        if (cfile.equal(doccode)){

            Mrecord agent = CFile.opens("transferagent@insuredocument");

            if (agent.equal(cfile.get("agentCode").trim()))
            {
                transport =  agent.get("agentCode").trim();

            }
        }

        return transport;
    }

    /**
     * Uses the same yearly file choice as getLotNoByAgent. The remark is trimmed, while
     * getTransportDate and getExpenses return their fields untrimmed.
     */
    public static String getRemarkTrans( String doccode ) throws Exception  // เอา Remarkออกมา
    {
        String remark    = "";
        String year      = "25"+doccode.substring(0,2);

        Mrecord cfile = CFile.opens("transportdoc"+year+"@insuredocument");

        if (cfile.equal(doccode)){
            remark = cfile.get("remark").trim();
        }

        return remark;
    }

    public static String getTransportDate( String doccode ) throws Exception  // เอา TransportDate ออกมา
    {
        // Returned unchanged when doccode has no record in the yearly transportdoc file.
        String transportDate    = "00000000";
        String year      = "25"+doccode.substring(0,2);

        Mrecord cfile = CFile.opens("transportdoc"+year+"@insuredocument");

        if (cfile.equal(doccode)){

            transportDate = cfile.get("transportDate");
        }

        return transportDate;
    }

    public static String getExpenses( String doccode ) throws Exception   //เอา expenses ออกมา
    {
        String expenses = "0.00";
        String year      = "25"+doccode.substring(0,2);

        Mrecord cfile = CFile.opens("transportdoc"+year+"@insuredocument");

        if (cfile.equal(doccode)){

            expenses = cfile.get("expenses");
        }

        return expenses;
    }



    /**
     * The key is branch and unit joined with no separator, so both must already carry the padding
     * the stored key uses; unitRem comes back untrimmed.
     */
    public static String getRemDoucument( String branch , String unit  ) throws Exception
    {
        String remark   = "";

        Mrecord cfile = CFile.opens("publisherdetail@insuredocument");

        if ( cfile.equal(branch+unit)){

            remark = cfile.get("unitRem");
        }


        return remark;
    }

    /**
     * Unlike the other lookups this method is not static, so callers need an instance. The name is
     * trimmed, and "" means docCode is not a key.
     */
    public String getDocumentName( String  docCode ) throws Exception
    {
        String doccName = "";

        Mrecord  doc = CFile.opens("document@insuredocument");

        if (doc.equal(docCode))
        {
            doccName =  doc.get("docName").trim();
        }

        return doccName;
    }


    public static String getTypeOfDoc( String  docCode ) throws Exception
    {
        String typeOfDoc = "";

        Mrecord  doc = CFile.opens("document@insuredocument");

        if (doc.equal(docCode)){
            typeOfDoc =  doc.get("typeOfdoc").trim();
        }

        return typeOfDoc;
    }



    public static String getStatusStockDepart( String deptCode,String  docCode, String startNo ) throws Exception // StockDepart
    {
        String statusStock = "";


        Mrecord  stock = CFile.opens("stockdepart@insuredocument");
        // start(2) is called before positioning. The loop relies on the records for one docCode
        // following each other from the positioned record, and it stops at the first record with
        // another docCode or at the end of the file.
        stock.start(2);

        boolean okfind = stock.equalGreat(docCode+deptCode);
        System.out.println(" ----->>.getStatusStockDepart okfind : "+okfind);

        // docCode is compared untrimmed, so it must equal the stored field exactly, padding
        // included; deptCode is compared trimmed and startNo through M.cmps.
        while (okfind && docCode.compareTo(stock.get("docCode")) ==0 )
        {

            if (deptCode.compareTo(stock.get("deptCode").trim()) ==0  && M.cmps(startNo, stock.get("startNo")) ==0)
            {
                // The first match wins. When no record for docCode has this deptCode and startNo,
                // "" stays the result.
                statusStock = stock.get("statusStock").trim();

                break;
            }
            okfind = stock.next();

        } // end while(okfind)

        System.out.println(" --- >>> getStatusStock Depart = "+statusStock);
        return statusStock;
    }//end func getStatusStock Depart

    public static String getDistributeDate( String  branch, String deptCode, String docCode, String startNo, String lastNo  ) throws Exception
    {
        String distributeDate = "";

        Mrecord  pack = CFile.opens("packing@insuredocument");

        // equal needs an exact hit on branch+deptCode. When that record is missing the loop never
        // runs, even if later records of the branch would match.
        boolean okfind =pack.equal(branch+deptCode);

        boolean loop = true;
        // Scanning goes on with next() until a record matches deptCode, docCode, startNo and
        // lastNo, the branch changes or the file ends. "" means no match.
        while (okfind && branch.compareTo(pack.get("branchCode")) ==0 && loop )
        {


            if (deptCode.trim().compareTo(pack.get("deptCode").trim()) ==0 && docCode.compareTo(pack.get("docCode").trim())==0 && M.cmps(startNo, pack.get("startNo")) ==0 && M.cmps(lastNo, pack.get("lastNo")) ==0 )
            {
                distributeDate = pack.get("distributeDate");
                loop = false;
            }

            okfind = pack.next();
        }

        return distributeDate;
    }

    /**
     * Only column 0 of each row is compared with branch. An empty part returns false, and a row
     * with no columns throws ArrayIndexOutOfBoundsException.
     */
    public static boolean isInBranchOfPart(String[][] part , String branch ) throws Exception
    {
        for ( int i=0;i<part.length;i++)
        {
            if ( M.cmps(part[i][0], branch) ==0)  return true;


        } // end for( ...

        return false;
    }


    public static String getDepartRecivedDate( String typeOfDoc,String deptCode, String docCode , String statNo) throws Exception // StockDepart
    {


        String depRecDate = "00000000";

        // Types W and S return eight zeros at once, without opening stockdepart.
        if ( "W".compareTo(typeOfDoc) == 0  ||
                "S".compareTo(typeOfDoc) == 0  ) return depRecDate;

        Mrecord  stock = CFile.opens("stockdepart@insuredocument");
        stock.start(2);

        boolean okfind = stock.equalGreat(docCode+deptCode);
        System.out.println(" -------------- >>>.. okfind : "+okfind);

        while (okfind && docCode.compareTo(stock.get("docCode")) ==0 )
        {

            // statNo is matched with String.compareTo against the untrimmed field, unlike
            // getStatusStockDepart, which matches startNo through M.cmps.
            if (deptCode.compareTo(stock.get("deptCode").trim()) ==0  && statNo.compareTo(stock.get("statNo")) ==0)
            {
                depRecDate = stock.get("receiveDate");

                break;
            }
            okfind = stock.next();

        } // end while(okfind)


        return depRecDate;
    }

    /**
     * Runs the same search as getDepartRecivedDate but returns receiveDate, userID and currentNo
     * in that order. Types W or S, or no match, give zero-filled defaults of eight, seven and
     * twelve characters.
     */
    public static String[] getDepartRecivedDateBy( String typeOfDoc,String deptCode, String docCode , String statNo) throws Exception // StockDepart
    {

        System.out.println(" ..... >>> innser getDepartRecivedDeateBy : ");
        String depRecDate = "00000000";
        String userID = "0000000";
        String currentNo = "000000000000";

        if ( "W".compareTo(typeOfDoc) == 0  ||
                "S".compareTo(typeOfDoc) == 0  ) return new String[]{depRecDate,userID, currentNo};

        Mrecord  stock = CFile.opens("stockdepart@insuredocument");
        stock.start(2);

        boolean okfind = stock.equalGreat(docCode+deptCode);
        System.out.println(" -------------- >>>.. okfind : "+okfind);

        while (okfind && docCode.compareTo(stock.get("docCode")) ==0 )
        {

            if (deptCode.compareTo(stock.get("deptCode").trim()) ==0  && statNo.compareTo(stock.get("statNo")) ==0)
            {
                depRecDate = stock.get("receiveDate");
                userID     = stock.get("userID");
                currentNo  = stock.get("currentNo");

                break;
            }
            okfind = stock.next();

        } // end while(okfind)


        return new String[]{depRecDate,userID, currentNo};
    }

}
