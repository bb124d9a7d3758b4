/*
 * Finds a policy's branch by looking it up in ordmast, then indmast, then whlmast, then
 * universallife, taking the first file that holds it, and returns that branch's name from Brafile.
 * A policy found in none of them, or one with a blank branch, gives an empty name. An exception
 * returns its message with code -1.
 */
package rte.bl.insuredocument.warehouse.trp;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.Brafile;
import utility.cfile.CFile;

public class RteGetBranchName implements Task {

  public Result execute(Object obj)
  {
    try{
      // obj must be the policy number String, used as the key in every master lookup.
      String policyNo = (String)obj;
      String branch = "";
      
      Mrecord ordMast = CFile.opens("ordmast@mstpolicy");
      if (ordMast.equal(policyNo))
        branch = ordMast.get("branch");
      else {
        Mrecord indMast = CFile.opens("indmast@mstpolicy");
        if (indMast.equal(policyNo))
          branch = indMast.get("branch");
        else {
          Mrecord whlMast = CFile.opens("whlmast@mstpolicy");
          if (whlMast.equal(policyNo))
            branch = whlMast.get("branch");
          else {
            Mrecord uli = CFile.opens("universallife@universal");
            if (uli.equal(policyNo))
              branch = uli.get("branch");
          }
        }
      }
      String branchName = "";
      
     if (branch.trim().length() > 0){
      branchName = Brafile.getBranchName(branch);
     } 

      return new Result(branchName, 0);
    } 
    catch(Exception e){
      return  new Result(e.getMessage(), -1);
    }

  } 
}
