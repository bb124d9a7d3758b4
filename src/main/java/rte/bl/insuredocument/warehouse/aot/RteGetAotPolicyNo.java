/*
 * Looks up one policy number across the yearly AOT warehouse files and returns a 14-slot Object
 * array of policy, box and status details. execute accepts only an Object[], takes element 0 as
 * the policy number and wraps getPolicyAot's array in a Result with code 0. An exception becomes
 * code 2 with its message, and a non-array input becomes code -1. getPolicyAot fills the array
 * from the AOT record, RtePolicyInfo and RteBoxInfo. For status "-" it also calls unReceive to
 * collect the unreceived entries.
 */
package rte.bl.insuredocument.warehouse.aot;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.warehouse.RteBoxInfo;
import rte.bl.insuredocument.warehouse.RtePolicyInfo;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetAotPolicyNo implements Task {

    public Result execute(Object input) {
        if (!(input instanceof Object[]))
            return new Result("Invalid Parameter  :  Object []",-1);

        try {
            System.out.println("  ============= RteGetAotPolicyNo  =============== ");
            String policyNo = (String)((Object[])input)[0];
            System.out.println(" policyNo = " + policyNo);
            return new Result(getPolicyAot(policyNo),0);
        }
        catch(Exception ex) {
            return new Result(ex.getMessage(),2);
        }
    }

    public Object[] getPolicyAot(String policyNo) throws Exception {

        // Each slot starts out holding its own field name, so if no year file matches, the caller
        // gets these labels back. A slot that is not filled, such as slot 13 when status is
        // neither "1" nor "-", keeps its label.
        Object[] rec = {"policyNo","planCode","pEndowYear","firstName","lastName","submitDate","boxNo","adminBox",
                                "periodic","branch","regionCode","status","statusDate","remark"};
                                
        // The search starts with the current year's file and moves to the year given by M.dec
        // until no file exists for that year. The search stops at the first (newest) year that
        // holds a match.
        String year = DateInfo.sysDate().substring(0,4);
        
        boolean flag = false;
        
        Mrecord aot = null;
        
        while(CFile.isFileExist("aot"+year+"@warehouse")){
        
            aot = CFile.opens("aot"+year+"@warehouse");
            // start(4) selects the key that the following equal call searches with the policy
            // number.
            aot.start(4);
            System.out.println(" AAAAAAAAA 1 ");
            flag = aot.equal(policyNo);
            System.out.println(" AAAAAAAAA 2  " + flag);            
            if(flag) {
                // The stored policyNo is compared again, and only an exact match fills the array;
                // the break then ends the year loop.
                if(policyNo.compareTo(aot.get("policyNo")) == 0) {
                
                    rec[0] = aot.get("policyNo");
                    
                    System.out.println("  -- 0");
     
                    // Slots 1 to 4 take positions 1 to 4 of RtePolicyInfo.getDetail, while the
                    // date, box, periodic, branch, region and status slots come from the AOT
                    // record itself.
                    String [] policy = RtePolicyInfo.getDetail(aot.get("policyNo"));
                    System.out.println("  -- 1");
                
                    rec[1] = policy[1];
                    rec[2] = policy[2];
                    rec[3] = policy[3];
                    rec[4] = policy[4];
                    rec[5] = aot.get("sysDate");
                    rec[6] = aot.get("curBox");
                    System.out.println("  -- 2");
                    rec[7] = RteBoxInfo.getAdminBox("AOT",aot.get("curBox"));
                    System.out.println("  -- 4");
                    rec[8] = aot.get("periodic");
                    rec[9] = aot.get("branch");
                    rec[10] = aot.get("regionCode");
                    System.out.println(" Borrow = " + aot.get("status").trim());
                    rec[11] = aot.get("status").trim();
                    rec[12] = aot.get("statusDate").trim();
                    // The status is compared untrimmed here. "1" attaches borrow details from
                    // RteBoxInfo, and "-" attaches the Vector built by unReceive.
                    if(aot.get("status").compareTo("1") == 0) {
                        rec[13] = RteBoxInfo.getBorrowDetail(aot.get("policyNo"),"AOT");
                    }
                    else if (aot.get("status").compareTo("-")==0) {
                        rec[13] =unReceive(aot.get("policyNo"),"AOT");
                    }
                    break;
                }
            }
            
            year = M.dec(year);
        }

        return rec;
    }

    /**
     * Positions on policyNo+"AOT" in the unreceive file and collects rows while both policyNo and
     * jobCode match. Each element is a three-string array of printDate, trimmed remark and
     * sysDate, and the Vector stays empty when nothing matches.
     */
    public Vector unReceive(String policyNo,String jobCode) throws Exception {

        Vector unRec = new Vector();
        Mrecord aot = null;

        String periodic = "0";

        aot = CFile.opens("unreceive@warehouse");

        boolean flag = aot.equal(policyNo+"AOT");

        while(flag && aot.get("policyNo").compareTo(policyNo)==0 && aot.get("jobCode").compareTo("AOT")==0){

            unRec.add(new String[]{aot.get("printDate"),aot.get("remark").trim(),aot.get("sysDate")});

            flag = aot.next();
        }
        return unRec;
    }
}
