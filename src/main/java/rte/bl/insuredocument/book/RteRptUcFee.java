/*
 * Builds a report of one branch's clearing fees. result reads the branch and period id from a
 * String array, and getFileformUCFee copies the matching ucfeeclearing records into a temp file
 * built from TmpRptUcfee, adding each salesperson's name. result then closes that file and returns
 * its name so the caller can open it.
 */
package rte.bl.insuredocument.book;

import manit.Mrecord;

import rte.Mrte;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.insuredocument.rpttemp.TmpRptUcfee;

public class RteRptUcFee extends Mrte {
    public RteRptUcFee() {
    }

    public boolean paramOK(Object cargo) {
        return true;
    }

    public Object result(Object cargo) throws Exception {
        Mrecord tmpFile = null;
        Object o = null;
        String strArgs[] = (String[]) cargo;
        String ucBranchStr = strArgs[0];
        String filePPID = strArgs[1];
        // The argument order differs here: cargo[0] is the branch and cargo[1] the period id,
        // while the method takes the period id first.
        tmpFile = getFileformUCFee(filePPID, ucBranchStr);
        String retStr = tmpFile.name();
        // The temp file is closed before returning, so callers receive only its name, not an open
        // record.
        tmpFile.close();
        tmpFile = null;
        return retStr;
    }

    Mrecord getFileformUCFee(String filePPID, String ucBranchStr) throws Exception {
             Mrecord tempFile = getTempFile();
             Mrecord ucpremFile = CFile.opens(new StringBuffer().append("ucfeeclearing").append(filePPID).append("@cbranch").toString());
            boolean found = ucpremFile.equalGreat(ucBranchStr);
            while (found && ucpremFile.get("branch").equals(ucBranchStr)) {
                tempFile.set(' ');
                tempFile.set("branch", ucpremFile.get("branch"));
                tempFile.set("salesID", ucpremFile.get("salesID"));
                tempFile.set("sName", getSalesName(ucpremFile.get("salesID")));
                tempFile.set("strID", ucpremFile.get("strID"));
                tempFile.set("clearingDate", ucpremFile.get("clearingDate"));
                tempFile.set("rpNo", ucpremFile.get("rpNo"));
                tempFile.set("clearingFee", ucpremFile.get("clearingFee"));               
                CFile.insert(tempFile);
                found=ucpremFile.next();
            }
            
            return tempFile;
   }
   private String getSalesName(String salesID)throws Exception{
       
       BraSales sales=new BraSales();
       sales.getBySalesID(salesID);
       
      // The name is preName, one space, firstName, two spaces, then lastName; only lastName is
      // trimmed.
      return new StringBuffer().append(sales.getSnRec("preName")).append(" ").append(sales.getSnRec("firstName")).append("  ").append(sales.getSnRec("lastName").trim()).toString();
       
   }
  
    String[] field={"branch","salesID","sName","strID","clearingDate","rpNo","clearingFee"};
  private Mrecord getTempFile()
    {
        Mrecord file = CFile.createTemp("rptinsure", new TmpRptUcfee());
        return file;
        
    }
}
