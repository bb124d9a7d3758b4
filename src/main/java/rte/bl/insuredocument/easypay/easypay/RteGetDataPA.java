/*
 * Reads the plan code and due date of a policy from ordmast and the sum of its "ME" rider,
 * returning them as {accSum, dueDate} with code 0, or the exception message with code -1.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetDataPA implements Task{
    public Result execute(Object parameter){
        try{
            String policyNo = (String)parameter;
            Mrecord fMast = CFile.opens("ordmast@mstpolicy");
            Mrecord fRider = CFile.opens("rider@mstpolicy");
            String planCode="";
            String accSum="0";
            String dueDate = "00000000";
            if(fMast.equal(policyNo)){
                planCode = fMast.get("planCode").trim();
                dueDate = fMast.get("dueDate");
            } 
            // Plan TX always gets a sum of "0"; otherwise a missing ME rider also leaves "0", and
            // a missing policy leaves the due date "00000000".
            if(planCode.equals("TX")){
                accSum = "0";
            }else{
                if(fRider.equal(policyNo+"ME")){
                   accSum  = fRider.get("riderSum");
               }
            }
            return new Result(new String[]{accSum,dueDate},0);
        }catch(Exception e){
            return new Result(e.getMessage(),-1);
        }
    }
}
