/*
 * Decodes each byte array in o[1] into an Rtrp record and passes it to insertFile. insertFile
 * opens the year's trp file named from the first four characters of o[0] and adds the record only
 * when no stored record has the same tempRpNo. Before each insert, updateTrp sets typeOfPolicy by
 * looking the policy up in master files. The file is opened and closed once per record, and the
 * returned Boolean is the outcome of the last record, or false for an empty vector.
 */
package rte.bl.insuredocument.warehouse.trp;

import java.util.Vector;

import layout.insuredocument.warehouse.Rtrp;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteInsertTRPFile implements Task {
	
	public Result execute(Object p) {
		if (!(p instanceof Object[])) {
			return new Result("Invalid Parameter : Object [] ", -1);
		}
		try {			
			System.out.println("  ============= /c/rte/bl/insuredocument/warehouse/rcp/RteInsertTRP =============== ");
			Object[] o = (Object[]) p;
			String period = o[0].toString();
			
			Vector vrp = (Vector)o[1]; 
			System.out.println(" vrp.size() = " + vrp.size());
			
			boolean isok = false;
			// Each element must be a byte array laid out as Rtrp, because putBytes overwrites the
			// copied record's whole buffer.
			for (int i = 0; i < vrp.size(); i++){
				Rtrp r = new Rtrp();
				System.out.println(" ----- ?? 1");
				Record rp = r.copy();
				System.out.println(" *** 2 ");
				rp.putBytes((byte[]) vrp.elementAt(i));
				
				System.out.println(" ---- ??? 3");
				isok = insertFile(period, rp);
				System.out.println(" ---- ??? 4");
			}
			
			System.out.println(" isok :" +isok);
			
			return new Result(new Boolean(isok), 0);
			
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}
	
	
	public boolean insertFile(String period, Record  rp ) throws Exception{
		
		boolean isOk = false;
		boolean found = false;
		
		System.out.println(" period :" + period + " policyNo. "+ rp.get("policyNo") +" temprpNo : "+rp.get("tempRpNo"));
		
		Mrecord trp = CFile.openbuild("trp" + period.substring(0,4)+ "@warehouse");
		// Index 6 is the tempRpNo index used by both equal lookups below.
		trp.start(6);
		
		// Index 6 is searched by tempRpNo alone, and the loop walks every record sharing it. An
		// insert happens only when no record holds that tempRpNo.
		found = trp.equal(rp.get("tempRpNo"));
		
		System.out.println(" --- ?? found :" + found);	
		while(found 
				&& trp.get("tempRpNo").compareTo(rp.get("tempRpNo"))==0){				
			if(trp.get("policyNo").compareTo(rp.get("policyNo"))!=0){
				int otherPolicy = 0;
			}			
			found = trp.next();
		}		
		if(!trp.equal(rp.get("tempRpNo"))){
			updateTrp(rp);
			// The insert runs only after updateTrp, so the stored record already carries its
			// typeOfPolicy code.
			isOk = trp.insert(rp);
		}
		
		System.out.println(" inner isok : " + isOk);
		trp.close();
		
		
		return isOk ; 
	} 
	
	/**
	 *  set the Vaulue to the Field
	 * @param rp
	 * @throws Exception
	 */
	public void updateTrp(Record rp) throws Exception{
		// The masters are probed in a fixed order: ordmast gives "0", indmast "I", whlmast "W" and
		// universallife "U", and the first match wins. When no master matches, typeOfPolicy is set
		// to an empty string. Each miss closes the current handle before the next file is opened,
		// and the final close releases whichever file is still open.
		String typeOfPolicyNo = "";
		/*  NOTE :: 
		 	ordmast 	=  0,
	      	indmast 	=  I,	
	      	whlmast 	=  W,	
	      	universall  =  U	
		 */
		
		Mrecord chkMst = CFile.opens("ordmast@mstpolicy");				
		if(chkMst.equal(rp.get("policyNo"))){
			typeOfPolicyNo = "0";
		}else{
			chkMst.close();
			chkMst = CFile.opens("indmast@mstpolicy");
			if(chkMst.equal(rp.get("policyNo"))){
				typeOfPolicyNo = "I";
			}else{
				chkMst.close();
				chkMst = CFile.opens("whlmast@mstpolicy");
				if(chkMst.equal(rp.get("policyNo"))){
					typeOfPolicyNo = "W";
				}else{
					chkMst.close();
					chkMst = CFile.opens("universallife@universal");
					if(chkMst.equal(rp.get("policyNo"))){
						typeOfPolicyNo = "U";						
					}
				}
			}			
		}
		chkMst.close();
		rp.set("typeOfPolicy",typeOfPolicyNo);
	}
}
