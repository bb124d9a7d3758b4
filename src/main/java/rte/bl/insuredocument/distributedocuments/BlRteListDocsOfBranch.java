/*
 * Builds a document stock report for one department, one temp-file row per document, from records
 * read through CFile. makeReport reads the remote flag, application server and report name from
 * args. It then runs the department-wide search (startSearch) when given exactly four args, or the
 * single-document search (startSearchAtDocs) otherwise. It writes the temp file under the report
 * name and records status 1. Each row joins department statistics with the central stock balance,
 * the department's own balance, an outstanding quantity and per-unit counts. The outstanding
 * quantity travels through the beOutStanding field, so checkDocHaveBeOutStanding must run before
 * that field is read for each row.
 */
package rte.bl.insuredocument.distributedocuments;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class BlRteListDocsOfBranch implements InterfaceRpt {
  public BlRteListDocsOfBranch() {
  }

  /**
   * Expects args as remote flag, app server, report name and deptCode, with docCode as a fifth
   * entry. Any length other than four takes the single-document path, which reads args[4].
   */
  public void makeReport(String[] args) throws Exception {
    System.out.println(" ========== Start BlRteListDocsOfBranch ================ ");


      // Only the exact string "false" turns remote mode off; any other value, such as "False" or
      // "no", turns it on.
      if (args[0].compareTo("false") == 0 )
        PublicRte.setRemote(false);
      else
        PublicRte.setRemote(true);
      String appserv = args[1];
      System.out.println(" appserv = " + args [1]);
      String reportName = args[2];
      System.out.println(" filename = " + args [2]);
      System.out.println(" args = " + args.length);

      for (int i = 0; i < args.length; ++i) {
        System.out.println(" --->>> args[" + i + "]= " + args[i]);
      }

    TempMasicFile tmp = null;


    if (args.length == 4) {
      tmp = startSearch(args[3]);
    }
    else {
      tmp = startSearchAtDocs(args[3], args[4]);
    }

    System.out.println("End startSearch process!  tmp.fileSize () " + tmp.fileSize ());
    // Rows are copied under reportName first, and the status is written only after that returns,
    // so a failing search or write throws before status 1 is recorded.
    RteRpt.recToTemp(tmp, reportName);

    System.out.println("write temp --> complete");
    RteRpt.insertReportStatus(appserv, reportName, 1);
  }

  /**
   * Walks departstatistic from the first key not below deptCode and emits a row for each of that
   * department's documents whose status is not "C". The loop ends at the first record of another
   * department or at the end of the file.
   */
  public TempMasicFile startSearch(String deptCode) throws Exception {
        String [] fieldName = {
          "docCode"
          ,"docName"
          ,"stockDocsBalance"
          ,"stockBranchBalance"
          ,"minimumAmountBranch"
          ,"lotAmount"
          ,"numBeOutStanding"
          ,"typeOfdoc"
          ,"numDiff"
          ,"unitRem"
          ,"unitAmount"
        };
        int[] fieldSize = {
          2
          ,50
          ,10
          ,10
          ,10
          ,10
          ,10
          ,1
          ,10
          ,4
          ,4
        };

        TempMasicFile tmp = new TempMasicFile("insureapp", fieldName, fieldSize);
        // numDiff is listed ahead of docCode in the key, so a document's key is led by the gap
        // between its department balance and its minimum.
        tmp.keyField(true, false, new String[] {"numDiff","docCode"});
        tmp.buildTemp();
        System.out.println(" Can bulid TempMasicFile Success !!");


        int countRecord = 0;
        String balanceStockLax = "0";

        Mrecord departst = null;
        boolean okfind = true;

        departst = CFile.opens("departstatistic@insuredocument");
        okfind = departst.equalGreat(deptCode);

        while (okfind && deptCode.compareTo(departst.get("deptCode").trim()) == 0) {
          // skip documents with status "C"
          if ("C".compareTo(departst.get("status").trim()) == 0) {
                ;
          } else {
            tmp.set("docCode", departst.get("docCode"));
            tmp.set("docName", getDocName(departst.get("docCode").trim()));
            tmp.set("typeOfdoc", getTypeOfdoc(departst.get("docCode").trim()));
            tmp.set("stockDocsBalance", getStockDocsBalance(departst.get("docCode").trim()));

            // The department balance is kept in a local because it is written to the row and also
            // used to compute numDiff below.
            String balanceDoc = getStockBranchBalance(deptCode, departst.get("docCode").trim());
            tmp.set("stockBranchBalance", balanceDoc);

            tmp.set("minimumAmountBranch", departst.get("minimumAmount")) ;
            tmp.set("lotAmount", departst.get("lotAmount"));

            // This call returns whether any outstanding rows exist and leaves their sum in
            // beOutStanding. The true branch reads that field, so the call must stay first.
            boolean bedelv = checkDocHaveBeOutStanding (deptCode, departst.get("docCode"));
            if (bedelv) {
              tmp.set("numBeOutStanding", beOutStanding);
            }
            else {
              tmp.set("numBeOutStanding", "0000000000");
            }

            // numDiff is department balance minus minimum; for example a balance of 120 and a
            // minimum of 100 give 20, fitted to 10 characters.
            tmp.set("numDiff", compareMinimumAndBalanceAmount (departst.get("minimumAmount"), balanceDoc));
            // Both unit lookups always use branch type "01".
            tmp.set("unitRem", getRem(departst.get("docCode") , "01"));
            tmp.set("unitAmount", getRemPerBox(departst.get("docCode") , "01"));
            tmp.insert();
            ++countRecord;
          }
          okfind = departst.next();
        }
    return tmp;
  }

  /**
   * Produces at most one row: the document's name and type come straight from the document master,
   * while the department balance, minimum, lot amount and numDiff are fixed at "0". If docCode has
   * no master record, the temp file is returned empty.
   */
  private TempMasicFile startSearchAtDocs(String deptCode, String docCode) throws Exception {
    String [] fieldName = {
        "docCode"
        ,"docName"
        ,"stockDocsBalance"
        ,"stockBranchBalance"
        ,"minimumAmountBranch"
        ,"lotAmount"
        ,"numBeOutStanding"
        ,"typeOfdoc"
        ,"numDiff"
        ,"unitRem"
        ,"unitAmount"
      };
      int[] fieldSize = {
        2
        ,50
        ,10
        ,10
        ,10
        ,10
        ,10
        ,1
        ,10
        ,4
        ,4
      };

   TempMasicFile tmp = new TempMasicFile("insureapp", fieldName, fieldSize);
   tmp.keyField(true, false, new String[] {"numDiff","docCode"});
   tmp.buildTemp();
   System.out.println(" Can bulid TempMasicFile Success !!");
   Mrecord findDoc = CFile.opens("document@insuredocument");
   if (findDoc.equal(docCode)) {
     tmp.set("docCode",  findDoc.get("docCode"));
     tmp.set("docName", findDoc.get("docName").trim());
     tmp.set("typeOfdoc", findDoc.get("typeOfdoc").trim());

     String spStockDocsbalance = getStockDocsBalance(docCode);
     tmp.set("stockDocsBalance", spStockDocsbalance);
     System.out.println(" stockDocsBalance : " + tmp.get("stockDocsBalance"));

     tmp.set("stockBranchBalance", "0");
     tmp.set("minimumAmountBranch", "0") ;
     tmp.set("lotAmount", "0");

     boolean bedelv = checkDocHaveBeOutStanding (deptCode, docCode);
     if (bedelv) {
       tmp.set("numBeOutStanding", beOutStanding);
     }
     else {
       tmp.set("numBeOutStanding", "0000000000");
     }
     tmp.set("numDiff", "0");
     tmp.set("unitRem", getRem(docCode , "01"));
     tmp.set("unitAmount", getRemPerBox(docCode , "01"));
     tmp.insert();
   }
      return tmp;
  }

  /**
   * Returns the trimmed name from the document master, or "" when docCode has no record;
   * getTypeOfdoc below works the same way for the type.
   */
  private String getDocName(String docCode) throws Exception {
     Mrecord docMasterCode = null;
     docMasterCode = CFile.opens("document@insuredocument");
     if (docMasterCode.equal(docCode)) {
       return docMasterCode.get("docName").trim();
     }
     return "";
  }

  private String getTypeOfdoc(String docCode) throws Exception {
     Mrecord docMasterCode = null;
     docMasterCode = CFile.opens("document@insuredocument");
     if (docMasterCode.equal(docCode)) {
       return docMasterCode.get("typeOfdoc").trim();
     }
     return "";
  }

  /**
   * Total central stock for a document: the sum of the remaining counts of its "R" and "N" stock
   * rows plus the full size of every reserved range.
   */
  public String getStockDocsBalance(String docCode) throws Exception {
    String balance = "0";
    Mrecord stockDoc = CFile.opens("stockdocument@insuredocument");
    // Keys begin with a status letter, so the "R" rows and then the "N" rows for this document are
    // summed in two passes. Each pass stops at the first row of another status or document.
    boolean okfind = stockDoc.equalGreat("R"+docCode);
    while (okfind && "R".compareTo(stockDoc.get("status")) == 0 && (docCode.compareTo(stockDoc.get("docCode").trim()) == 0))  {
      String balanceDoc = "0";
      // A row with startNo and lastNo both zero holds a plain count in currentNo. Otherwise the
      // count remaining is lastNo - currentNo + 1; for example lastNo 1100 and currentNo 1051 give
      // 50. A currentNo of zero contributes nothing.
      if (M.cmps(stockDoc.get("startNo"), "0") == 0 && M.cmps(stockDoc.get("lastNo"), "0") == 0) {
          balanceDoc = stockDoc.get("currentNo");
      }
      else {
        if (M.cmps(stockDoc.get("currentNo"), "0") != 0) {
          balanceDoc = M.addnum(M.subnum(stockDoc.get("lastNo"), stockDoc.get("currentNo")), "1");
        }
      }
      balance = M.addnum(balance, balanceDoc);
      okfind = stockDoc.next();
    }

    okfind = stockDoc.equalGreat("N"+docCode);
    while (okfind && "N".compareTo(stockDoc.get("status")) == 0 && (docCode.compareTo(stockDoc.get("docCode").trim()) == 0))  {
      String balanceDoc = "0";
      if (M.cmps(stockDoc.get("startNo"), "0") == 0 && M.cmps(stockDoc.get("lastNo"), "0") == 0) {
          balanceDoc = stockDoc.get("currentNo");
      }
      else {
        if (M.cmps(stockDoc.get("currentNo"), "0") != 0) {
          balanceDoc = M.addnum(M.subnum(stockDoc.get("lastNo"), stockDoc.get("currentNo")), "1");
        }
      }
      balance = M.addnum(balance, balanceDoc);
      okfind = stockDoc.next();
    }
      Mrecord reserveStockDoc = CFile.opens("reservedstock@insuredocument");
      okfind =  reserveStockDoc.equalGreat(docCode);

      // Unlike the stock passes, this comparison uses docCode untrimmed, so the stored field must
      // match it exactly.
      while (okfind && (docCode.compareTo(reserveStockDoc.get("docCode")) == 0)) {



        // Each reserved range counts in full, from startNo to lastNo inclusive; for example 201 to
        // 250 adds 50.
        balance = M.addnum(balance, M.addnum(M.subnum(reserveStockDoc.get("lastNo"), reserveStockDoc.get("startNo")), "1"));

        okfind =  reserveStockDoc.next();
      }


    System.out.println(" getStockDocsBalance : " + balance);
    return balance;
  }

  /**
   * Sums the remaining counts of docCode in stockdepart, scanning from key "R"+deptCode until the
   * department code changes. Rows of other documents in that span are skipped, and the same count
   * rule as getStockDocsBalance applies.
   */
  public String getStockBranchBalance(String deptCode, String docCode) throws Exception {
    String balance = "0";

    Mrecord departStock = CFile.opens("stockdepart@insuredocument");
    boolean okfind = departStock.equalGreat("R"+deptCode);
    while (okfind && (deptCode.compareTo(departStock.get("deptCode").trim()) == 0))  {
        // The stored docCode is compared without trimming, so padded values will not match.
        if (docCode.compareTo(departStock.get("docCode")) == 0) {
          System.out.println(" docCode : " + docCode + " startNo : " + departStock.get("startNo") + " - lastNo : " + departStock.get("lastNo"));

          String balanceDoc = "0";
          if (M.cmps(departStock.get("startNo"), "0") == 0 && M.cmps(departStock.get("lastNo"), "0") == 0) {
              balanceDoc = M.addnum(balanceDoc, departStock.get("currentNo").trim());
          }
          else {
            if (M.cmps(departStock.get("currentNo"), "0") != 0) {
              balanceDoc = M.addnum(M.subnum(departStock.get("lastNo"), departStock.get("currentNo")), "1");
            }
          }

          balance = M.addnum(balance, balanceDoc);

          System.out.println(" ---------------------- >>. balanceDoc = " + balance);
        }
        okfind = departStock.next();
    }
    return balance;
  }

  /**
   * Holds the outstanding total from the most recent checkDocHaveBeOutStanding call; each call
   * resets it to "0000000000" first.
   */
  String beOutStanding = "0000000000";
  /**
   * Scans stockdepart from key "S" + padded department + docCode, summing the remaining counts of
   * rows for docCode into beOutStanding. Returns true if at least one such row was found, even
   * when their counts sum to zero.
   */
  private boolean checkDocHaveBeOutStanding(String deptCode, String docCode) throws Exception {
      boolean retValueOutStanding = false;
      beOutStanding = "0000000000";
      Mrecord stockDepart = null;
      String dCode  = deptCode;
      // the key holds the department code padded to four characters
      if (deptCode.length() == 3)
        dCode  = deptCode + " ";

      stockDepart = CFile.opens("stockdepart@insuredocument");
      boolean okfind = stockDepart.equalGreat("S"+dCode+docCode);

      System.out.println("-------------->>> checkDocHaveBeOutStanding  okfind : " + okfind);

      // The scan stops only when the trimmed department code changes; rows of other documents
      // within the department are passed over.
      while (okfind && (deptCode.trim().compareTo(stockDepart.get("deptCode").trim()) == 0)) {
        if (docCode.compareTo(stockDepart.get("docCode")) == 0) {
          retValueOutStanding = true;
          String sPbalance = "0000000000";

          if (M.cmps(stockDepart.get("startNo"), "0") == 0  && M.cmps(stockDepart.get("lastNo"), "0") == 0) {
            sPbalance = stockDepart.get("currentNo");
          }
          else
          if (M.cmps(stockDepart.get("currentNo"), "0") != 0) {
            sPbalance = M.addnum(M.subnum (stockDepart.get("lastNo"), stockDepart.get("currentNo")), "1");
          }
          beOutStanding = M.addnum(beOutStanding, sPbalance);
        }
        okfind = stockDepart.next();
      }
      return retValueOutStanding;
  }

  /**
   * Returns balance minus minimum, fitted to ten characters with M.setlen; the printed comparison
   * is diagnostic only and does not affect the result.
   */
  private String compareMinimumAndBalanceAmount(String minimum, String balance) throws Exception {
      String diffDoc = "0000000000";
      System.out.println(" ------------------------------------------------- ");
      System.out.println(" min : " + minimum);
      System.out.println(" balance : " + balance);
      System.out.println(" M.cmps(balanceAmount, minimumAmount) >  0 : " + (M.cmps(balance, minimum) >  0));

      diffDoc = M.subnum(balance, minimum);
      System.out.println(" ------- >>> diffAmount :  " + diffDoc);
      diffDoc = M.setlen(diffDoc, 10);
      return diffDoc;
  }

  /**
   * Looks up publisherdetail by branchType followed by docCode, for example "01" + docCode, and
   * returns unitRem, or "0" when no record exists. getRemPerBox below does the same for
   * unitAmount.
   */
  public String getRem(String docCode, String branchType) throws Exception {
    Mrecord countPerBook = null;
    countPerBook = CFile.opens("publisherdetail@insuredocument");
    if (countPerBook.equal(branchType+docCode)) {
        return countPerBook.get("unitRem");
    }
    return "0";
  }

  private String getRemPerBox(String docCode, String branchType) throws Exception {
    Mrecord countPerBook = null;
    countPerBook = CFile.opens("publisherdetail@insuredocument");
    if (countPerBook.equal(branchType+docCode)) {
        return countPerBook.get("unitAmount");
    }
    return "0";
  }

  private String getAgentCode(String docCode) throws Exception {
     return "";
  }
}
