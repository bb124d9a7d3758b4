/*
 * Looks up the branch of a policy in the master file chosen by policy type and returns it as the
 * result string.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

public class RteFindBranch implements Task{
    String typeOfPolicy,policyNo,branch="";
    public Result execute(Object parameter){
        Object ret = null;
        try{
            System.out.println("  ============= RteFindBranch =============== ");
            // Anything other than a String array is rejected with code -1; element 0 is the type
            // and element 1 the policy number.
            if(!(parameter instanceof String [] )){
                return new Result("Invalid Parameter  : String [] ",-1);
            }
                    String[] aryParam = (String[])parameter;
            typeOfPolicy = aryParam[0];
            policyNo = aryParam[1];
            String strObj = getBranch();
            return new Result(strObj,0);
        }catch(Exception e){
            return new Result(e.getMessage(),1);
        }
    }
    public String getBranch() throws Exception {
        Mrecord prt;
        // Type "O" or "I" in either case picks its own master file, and any other value falls back
        // to whlmast; a null type throws and comes back as code 1.
        if(typeOfPolicy.equals("O")||typeOfPolicy.equals("o")){
            prt = Masic.opens("ordmast@mstpolicy");
        }else if(typeOfPolicy.equals("I")||typeOfPolicy.equals("i")){
            prt = Masic.opens("indmast@mstpolicy");
        }else{
            prt = Masic.opens("whlmast@mstpolicy");
        }
        // If no record passes the policy check, branch stays "", which is returned with code 0.
        boolean flag = prt.equal(this.policyNo);
        while(flag){
              if(prt.get("policyNo").equals(this.policyNo)){
                  this.branch = prt.get("branch");
                  break;
              }
              flag = prt.next();
          }
            return this.branch;
   }
 
}
