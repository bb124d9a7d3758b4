/*
 * Copies every clearing-fee record of one branch from the ucfeeclearing file for a given period id
 * into a fresh temporary file, adds each salesperson's name, and then prints every stored field of
 * each temp record to standard output. The constructor does all the work, so creating the object
 * runs the whole extract, and main passes the command-line arguments straight through. getTempFile
 * builds the temp file before the copy loop starts, and getSalesName is called once per source
 * record.
 */
package rte.bl.insuredocument.book;

import manit.Mrecord;

import rte.bl.insuredocument.TempMasicFile;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;

class RteDemo {
    RteDemo(String filePPID, String ucBranchStr) throws Exception {
       getFileformUCFee(filePPID, ucBranchStr);
    }
    void getFileformUCFee(String filePPID, String ucBranchStr) throws Exception {
             Mrecord tempFile = getTempFile();
             Mrecord ucpremFile = CFile.opens(new StringBuffer().append("ucfeeclearing").append(filePPID).append("@cbranch").toString());
            // equalGreat positions on the first key at or after the branch, and the loop stops at
            // the first record of another branch, so only that branch's contiguous run is copied,
            // and nothing is copied if no record matches.
            boolean found = ucpremFile.equalGreat(ucBranchStr);
            while (found && ucpremFile.get("branch").equals(ucBranchStr)) {
                // Fills the record buffer with spaces before each row, so every inserted record
                // starts from a fresh buffer.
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
            found = tempFile.first();
           
            while (found) {
                for(int i=0;i<this.field.length;i++){
                    System.out.println(tempFile.get(field[i]));
                }
                found = tempFile.next();
            }
   }
   private String getSalesName(String salesID)throws Exception{
       
       BraSales sales=new BraSales();
       sales.getBySalesID(salesID);
       
      return new StringBuffer().append(sales.getSnRec("preName")).append(" ").append(sales.getSnRec("firstName")).append("  ").append(sales.getSnRec("lastName").trim()).toString();
       
   }
  
    String[] field={"branch","salesID","sName","strID","clearingDate","rpNo","clearingFee"};
       private TempMasicFile getTempFile()throws Exception  {
            String[] field={"branch","salesID","sName","strID","clearingDate","rpNo","clearingFee"};
            
            // Widths pair by position with the names above: branch 3, salesID 10, sName 100, strID
            // 10, clearingDate 8, rpNo 12, clearingFee 4.
            int[] size={3,10,100,10,8,12,4};
            
            TempMasicFile tempFile=new  TempMasicFile("rptinsure",field,size);
            tempFile.keyField(false,false,new String[]{"salesID"});
            tempFile.buildTemp();
            return tempFile;
            
       
       }
        public static void main(String[] args) throws Exception{
            // args[0] is the period id used in the source file name and args[1] is the branch;
            // fewer than two arguments throws ArrayIndexOutOfBoundsException.
            new RteDemo(args[0], args[1]);
        }
       
}
