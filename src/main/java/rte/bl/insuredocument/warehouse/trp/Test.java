/*
 * Console helpers for checking policy data. done looks up a change number through
 * NewTransactionClient, using the order search for "O" and the individual search otherwise, and
 * prints the branch of the second result. tmprp lists the application records of a policy with an
 * attachment. main prints two prefix comparisons on a fixed string.
 */
package rte.bl.insuredocument.warehouse.trp;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;
import utility.underwrite.AppFnc;
import utility.underwrite.NewTransactionClient;

public class Test{
    public static void done(String chgNo,String po) {

        CFile ind = null;
        CFile ord = null;
        
        try {
            System.out.println("before search" + chgNo);
            Vector rdd ;
            if(po.compareTo("O")==0)        
                rdd = NewTransactionClient.searchOrdByPolicy("TempRP Report", chgNo);
            else
                rdd = NewTransactionClient.searchIndByPolicy("TempInd Report", chgNo);
            
            System.out.println("after search");
            // Index 1 is read, so fewer than two results throw, and the empty catch swallows that
            // silently.
            Record rd = (Record)rdd.elementAt(1);
            System.out.println(" rd.get(branch) : " + rd.get("branch"));
          }
         catch(Exception ex) {
        }       
       
    }
public static void tmprp(String pno,String pDate) throws Exception{
		// Characters 2 to 5 of the policy number pick the appln file, for example "AB2560XY" gives
		// appln2560@cunderwrite.
		String ye = pno.substring(2,6);

        Mrecord rcdOrd;
		rcdOrd = CFile.opens("ordmast@mstpolicy");
		rcdOrd = CFile.opens("appln"+ye+"@cunderwrite");
        
		// Key index 4 lets equal(pno) position on the policy number.
		rcdOrd.start(4);
		boolean status = rcdOrd.equal(pno);

	    // Prints records while the policy number matches and policyDate is not after pDate, and
	    // only those with a non-blank attachment that AppFnc.hqPolicyNo accepts.
	    while (status && (pno.compareTo(rcdOrd.get("policyNo")) == 0) && (pDate.compareTo(rcdOrd.get("policyDate")) >= 0)){
	    	if(rcdOrd.get("attachment").trim().length() != 0 &&
	    	   AppFnc.hqPolicyNo(rcdOrd.get("policyNo"))){
		    	System.out.println("policyNo. : "+rcdOrd.get("policyNo")+" tmpRpNo. "+rcdOrd.get("tempRpNo")+
		    										" attach : "+rcdOrd.get("attachment") + " policyDate : "+rcdOrd.get("policyDate"));
	    	}	    	
	        status = rcdOrd.next();  // next to repeat
	    }
	}


    public static void main(String[] _args) throws Exception{
		Test test = new Test();

	    String data = "\u00b9\u00d2\u00a7\u00a4\u00d3\u00c0\u00d2";
	    System.out.println(" Ans : "+(data.substring(0,3).equals("\u00b9\u00d2\u00c2"))+" :"+M.stou(data.substring(3))+":");
	    System.out.println(" Ans : "+(data.substring(0,3).equals("\u00b9\u00d2\u00a7"))+" :"+M.stou(data.substring(3))+":");
	}

}
