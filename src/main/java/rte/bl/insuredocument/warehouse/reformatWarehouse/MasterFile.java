/*
 * Copies each yearly warehouse change file (chg plus the year) into a newly built newchg file of
 * the same year, one record at a time. Thirteen named fields are carried across unchanged, and
 * "bind" is set to an empty string on every copy. For each year the loop opens both files, walks
 * the source from first to last with next and inserts one record per source record. It then prints
 * the new file's size and closes both files before moving to the next year.
 */
package rte.bl.insuredocument.warehouse.reformatWarehouse;

import manit.Mrecord;

import utility.cfile.CFile;

class MasterFile 
{
    public static void main(String[] args) 
    throws Exception
    {
      
      // Only these four years are processed; any other year's change file is left untouched.
      String[] aYear = {"2550","2551","2553","2554"};
      Mrecord ncf,cf;
      int i=0; 
      for(i=0;i< aYear.length;i++) {
           
            System.out.println(" aYear:"+aYear[i]); 
            
            cf = CFile.opens("chg"+aYear[i]+"@warehouse");
            
            ncf = CFile.openbuild("newchg"+aYear[i]+"@warehouse");
            
            boolean b = cf.first();
        
            while (b) {
                    ncf.set("from",cf.get("from")); 
                    ncf.set("branch",cf.get("branch")); 
                    ncf.set("printDate",cf.get("printDate")); 
                    ncf.set("hcode",cf.get("hcode"));
                    ncf.set("bookNo",cf.get("bookNo"));
                    ncf.set("bookDate",cf.get("bookDate"));
                    ncf.set("periodic",cf.get("periodic"));
                    ncf.set("policyNo",cf.get("policyNo"));
                    ncf.set("oldBox",cf.get("oldBox"));
                    ncf.set("curBox",cf.get("curBox"));           
                    ncf.set("putOnDate",cf.get("putOnDate"));
                    ncf.set("status",cf.get("status"));     
                    ncf.set("statusDate",cf.get("statusDate"));    
                    // "bind" is never read from the source, so every copied record starts with it
                    // empty.
                    ncf.set("bind","");  
                    ncf.insert();
                    b = cf.next(); 
            }  
         System.out.println(" ncf.fileSize() = "+ncf.fileSize());
   
         cf.close();  
         ncf.close();
   }         
   
      }
   
   
}
