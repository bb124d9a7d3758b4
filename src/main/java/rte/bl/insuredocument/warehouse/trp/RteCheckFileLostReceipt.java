/*
 * Reports whether any branch marked opened Y, from branch1 through branch2 in brafile order,
 * already has a checkrrp file for the given month. It returns Boolean true at the first such
 * branch and false when none is found.
 */
package rte.bl.insuredocument.warehouse.trp;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCheckFileLostReceipt implements Task {

  Mrecord frrp;
  Mrecord braF;
  String yyyymm,branch1,branch2;

  public Result execute(Object p)
  {
    // p must be an Object[] holding yyyymm, the first branch and the last branch; anything else
    // returns code -1, and an exception returns its message with code 1.
    if (! (p instanceof Object [] ))
    {
      return new Result("Invalid Parameter  : Object [] {yyyymm,branch}", -1);   
    }
    Object[] obj = (Object[])p;
    yyyymm = (String)obj[0];
    branch1 = (String)obj[1];
    branch2 = (String)obj[2];
    
    try{
      braF = CFile.opens("brafile@commontable");
      String branch="";

      boolean b = braF.equalGreat(branch1);

      // equalGreat starts at branch1 or the next branch after it, and M.cmps keeps branch2 itself
      // in range.
      while (b && M.cmps(braF.get("branch"),branch2) <= 0){
        if(braF.get("opened").equals("Y")){
      
        branch = braF.get("branch");
        System.out.println("branch+yyyymm"+branch+"***"+yyyymm);
        boolean c = CFile.isFileExist("checkrrp"+branch+yyyymm+"@insuredocument");
        System.out.println(" STATUS="+ Masic.fileStatus("checkrrp"+branch+yyyymm+"@insuredocument"));
        System.out.println(" b = "+b);
        
        if (c){
          return new Result(new Boolean(true),0);
        }
        }
        b=braF.next();  
      }
      return new Result(new Boolean(false),0);      
    } catch(Exception e){
      return  new Result(e.getMessage(), 1);
    } 
  } 
}
