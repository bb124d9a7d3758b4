/*
 * Marks each listed receipt record with status "R" and the current system date, in the yearly file
 * given by the first four characters of p[0]. p[1] holds String[] rows {policy, rpNo, type} and
 * p[2] a user ID.
 */
package rte.bl.insuredocument.warehouse.rcp;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteRCPReceivedMarkR implements Task {

	@Override
	public Result execute(Object param) {
		if (!(param instanceof Object[])){
			return new Result ("Invalid Parameter : Object [] " , -1);
		}
		
		try {
			System.out.println("  ============= /c/rte/bl/insuredocument/warehouse/rcp/RteRCPReceivedMarkR =============== ");
			Object[] p = (Object[]) param;
			String yyyymm = p[0].toString();
			System.out.println(" yyyymm : "+yyyymm);
			Vector vrp = (Vector)(p[1]);
			String userID = p[2].toString();
			

			System.out.println(" vrp.size() = "+vrp.size() );
			boolean isok = false;
			for (int i=0; i < vrp.size(); i++) {
				// The row update is evaluated first, so no row is skipped. The flag ends true only
				// when every row returned true, and an empty Vector yields false.
				isok = updateRp(yyyymm, userID, (String[])vrp.elementAt(i)) && (i == 0 || isok);
			}
			System.out.println(" isok :"+isok);
			
			return new Result (new Boolean(isok), 0);
		}catch(Exception e) {
			return new Result (e.getMessage(), 2);
		}
		
		

	}

	/**
	 * Finds the record by the exact key policy+rpNo on index 4. A missing record leaves isok true,
	 * so it is not reported as a failure; typePolicy and userID are only logged.
	 */
	public boolean updateRp (String yyyymm, String userID, String [] row) throws Exception{
		boolean isok = true;
		
		String policy = row[0], rpNo = row[1], typePolicy = row[2];
		System.out.println(" -- >. policyNo : "+policy+" rpNo :"+rpNo+" typeOfPolicy :"+typePolicy);
		
		Mrecord mr = CFile.opens("rcp"+yyyymm.substring(0,4)+"@warehouse");
		System.out.println(" +--- > 2 ");
		mr.start(4);
		System.out.println(" sss :");
		if (mr.equal(policy+rpNo)) { 
			mr.set("status", "R");
			mr.set("statusDate", DateInfo.sysDate());
			
			isok = mr.update(); 
			System.out.println(" sss isok : "+isok);
		}
		
		return isok;
	}
}
