/*
 * Records which user checked a set of policies: execute takes an Object[] of user ID and two
 * Vectors of String[] rows, and updateUser writes that ID to usrIDCheck on every history record of
 * each row's policy number, read from index 1. A failed update throws, and execute returns its
 * message with code 1.
 */
package rte.bl.insuredocument.easypay.easypay;

import java.util.Vector;

public class RteUpdateUserMatching implements manit.rte.Task{
    String userID;
    manit.Mrecord hisFile;

    public manit.rte.Result execute(Object prm){
	try{
	    Object vhis[] = (Object[])prm;

	    userID = (String)vhis[0];    
	    Vector vctrl = (Vector)vhis[1];
	    Vector vmtc = (Vector)vhis[2];
	    updateUser(vctrl);
	    updateUser(vmtc);
	    return new manit.rte.Result("",0);
	}catch(Exception e){
	    return new manit.rte.Result(e.getMessage(),1);
	}    
    }
    
    void updateUser(Vector v) throws Exception{
	hisFile = utility.cfile.CFile.opens("hissmrtcard@newservice");
	hisFile.start(1);
	for(int i=0;i<v.size();i++){
	    String poldata[] = (String[])v.elementAt(i);
	    String policyNo = poldata[1];
	    // great positions at the first key from the policy number, and updates continue while
	    // policyNo still matches, so a policy with no history is passed over.
	    for(boolean c = hisFile.great(policyNo); c && hisFile.get("policyNo").equals(policyNo); c = hisFile.next()){
		hisFile.set("usrIDCheck",userID);
		if(!hisFile.update()) throw new Exception
		    (manit.M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00cd\u00d1\u00be\u00e0\u00b4\u00b5\u00bc\u00d9\u00e9\u00b7\u00d3\u00a1\u00d2\u00c3\u00a8\u00d1\u00ba\u00a4\u00d9\u00e8\u00e4\u00b4\u00e9"));
	    }
	}
    }
}
