/*
 * Returns the unreceived remarks for one job code and policy number from "unreceive@warehouse".
 * execute expects an Object[] holding the job code and then the policy number, and returns the
 * Vector with code 0, with -1 for non-array input and 2 on an exception. For each matching row,
 * getWho adds an identifier. For job "AOT" that identifier is the regionCode found in the year
 * file named by the row's periodic.
 */
package rte.bl.insuredocument.warehouse.aot;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetRemarkUnReceived implements Task  {

    public Result execute(Object param) {
         Vector remark = null;
         try {
             if (!(param instanceof Object[]))
                 return new Result("Invalid Parameter  :  Object []",-1);

           Object[] code = (Object[])param;

           remark = getRemarkUnReceived(code[0].toString(),code[1].toString());
         }
         catch(Exception ex) {
           return new Result(ex.getMessage(),2);
         }
         return new Result(remark,0);
    }

    private Vector getRemarkUnReceived(String jobCode,String policyNo) throws Exception  {
        Vector remark = new Vector();

        System.out.println(" jobCode = " + jobCode+ " " + " policyNo = " + policyNo);

        Mrecord unrec = CFile.opens("unreceive@warehouse");

        boolean flag = unrec.equal(policyNo+jobCode);

        // The loop continues while the policy number matches, so rows with other job codes are
        // skipped instead of ending the scan.
        while(flag && policyNo.compareTo(unrec.get("policyNo")) == 0) {

            if(jobCode.compareTo(unrec.get("jobCode")) == 0) {
                String id = getWho(jobCode,policyNo,unrec.get("periodic"));
                // Each entry is {"1", sysDate, who, trimmed remark}, and who is empty for a job
                // other than AOT or when no AOT row matches.
                remark.add(new String[]{"1",unrec.get("sysDate"),id,unrec.get("remark").trim()});
            }
            flag = unrec.next();
        }
        unrec.close();

        return remark;
    }

    public String getWho(String jobCode,String policyNo,String periodic) throws Exception {

        String who = "";
        if(jobCode.compareTo("AOT") == 0) {
            who = getApplicationFile(policyNo,periodic);
        }

        return who;
    }

    private String getApplicationFile(String policyNo,String periodic) throws Exception {
        System.out.println(" periodic = " + periodic);
        String who = "";
        // The first four characters of the row's periodic name the year file to search.
        Mrecord file = CFile.opens("aot"+periodic.substring(0,4)+"@warehouse");

        file.start(4);

        boolean flag = file.equal(policyNo);

        // When several rows share this policy and periodic, the regionCode of the last one scanned
        // is kept.
        while(flag && policyNo.compareTo(file.get("policyNo")) == 0) {

            if(periodic.compareTo(file.get("periodic")) == 0) {

                who = file.get("regionCode");
            }
            flag = file.next();
        }
        file.close();

        return who;
    }
}
