/*
 * Moves receipt records into a new box within one year's rcp file. For each policy and receipt
 * pair, it copies curBox into oldBox, sets curBox to the target box and stamps putOnDate with the
 * system date. Only records whose userID equals the caller's are changed. The result is true only
 * if every attempted update succeeded; other users' records are skipped and do not affect it.
 */
package rte.bl.insuredocument.warehouse.rcp;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteMoveBox implements Task{
	
	public Result execute(Object input){
		if( !(input instanceof Object[]) )
			return new Result("Invalid Parameter  :  Object []",-1);
		try {
			System.out.println("  ============= /c/rte/bl/insuredocument/warehouse/rcp/RteMoveBox  =============== ");			
			boolean isTrue = true;
			Object []arg = (Object [])input;
			
			String year = (String)arg[0];
			System.out.println(" year = "+year);

			String boxNo = (String)arg[1];
			System.out.println(" boxNo = "+boxNo);

			Vector vCRP = (Vector)arg[2];
			System.out.println(" vCRP.size() = "+vCRP.size());

			String userID = (String)arg[3];
			System.out.println(" userID = "+userID);

			isTrue = saveProcess(year,boxNo,vCRP,userID);
			
			return new Result(new Boolean(isTrue),0);	

		} catch( Exception e) {
			return new Result(e.getMessage(),2);
		}
	}
	public boolean saveProcess(String year, String boxNo,Vector vCRP, String userID) throws Exception {		
		boolean isTrue = true;
		Mrecord frp = CFile.opens("rcp"+year+"@warehouse");
		frp.start(4);
		for(int i = 0; i < vCRP.size(); i++) {
			// Each element is a String[] of {policyNo, rpNo}.
			String rd[] =(String[])vCRP.elementAt(i);
			String policyNo = rd[0];
			String rpNo = rd[1];
			// Key 4 is looked up with policyNo and rpNo joined into one string.
			boolean found = frp.equal(policyNo+rpNo);
			while (found && policyNo.compareTo(frp.get("policyNo"))==0 && rpNo.compareTo(frp.get("rpNo"))==0) {
				if(userID.compareTo(frp.get("userID"))==0) {			
					frp.set("oldBox",frp.get("curBox"));
					frp.set("curBox",boxNo);
					frp.set("putOnDate",DateInfo.sysDate());
					// frp.update() is evaluated before isTrue, so a single failure does not stop
					// the later updates; it only makes the final result false.
					isTrue = frp.update() && isTrue;
					System.out.println(" --- >> policyNo. :"+policyNo+" rpNo. : "+rpNo+" isOk : "+isTrue);
				}
				found = frp.next();
			}
		}
		return isTrue;
	}

}
