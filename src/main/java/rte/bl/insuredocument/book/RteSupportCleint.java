/*
 * Looks up client details for a book. Mode 1 returns the insured names of a policy through
 * BookPolicyNo, and mode 2 returns whatever BookPolicyNo.openReceiptFile gives for a receipt
 * number; each result is wrapped in a one-element array.
 */
package rte.bl.insuredocument.book;

import rte.CheckParam;
import rte.Mrte;

public class RteSupportCleint  extends  Mrte {
    public RteSupportCleint() {
    }

    public boolean paramOK(Object cargo) {
        return CheckParam.checkObjectArray(cargo,0);
    }

    public Object result(Object cargo) throws Exception {
        System.out.println("  --->> Start RteSupportClient ... ");
        Object[] o= (Object[])cargo;
        Object[] retObject=null;
        // o[0] must be an Integer; any value other than 1 or 2 returns null.
        if(((Integer)o[0]).intValue()==1){
    	retObject=getPolicyDetail(o[1].toString());
        }else if(((Integer)o[0]).intValue()==2){
        	retObject=getRpNoDetail(o[1].toString());
        }
        System.out.println("  --->> Exit RteSupportClient  ... ");
        return retObject;
    }
    public Object[] getPolicyDetail(String policyNo) throws Exception{
        Object[] retObj=new Object[1];
    	BookPolicyNo policyClient=new BookPolicyNo(policyNo);
    	// The names are looked up by the nameID held in the policy's master record and printed
    	// before they are returned.
    	String[] insuredName=policyClient.getInsuredName(policyClient.mster.get("nameID"));
        for (int i = 0; i < insuredName.length; i++) {
            System.out.println(insuredName[i]);
        }
        retObj[0]=insuredName;
    	return retObj;
    }
    public Object[] getRpNoDetail(String rpNo)throws Exception{
        Object[] retObj=new Object[1];
    	BookPolicyNo policyClient=new BookPolicyNo();
        retObj[0]=policyClient.openReceiptFile(rpNo);
    	return retObj;
    }
}
