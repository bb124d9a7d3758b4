/*
 * Decodes each byte array in o[1] as an RRTmpTrp record and classifies its typeOfPolicy. It then
 * inserts the record into the year's trp warehouse file unless a record with the same policyNo and
 * tempRpNo already exists. updateRp must run before insertFile so the stored record carries its
 * type. The returned Boolean is the outcome of the last record, or false for an empty vector.
 */
package rte.bl.insuredocument.warehouse.trp;

import insure.PlanType;

import java.util.Vector;

import layout.insuredocument.warehouse.RRTmpTrp;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteInsertUnReceiveTrp implements Task {	


	public Result execute(Object p) {
		
		if (!(p instanceof Object[])) {
			return new Result("Invalid Parameter  : Object [] { yyyymmdd, Vector vTrp}", -1);
		}
		try {
			Object[] o = (Object[]) p;
			System.out.println(" --- >>.  1 ");
			String yyyymmdd = (String)o[0];
			System.out.println(" --- >>.  2 ");
			Vector vTrp = (Vector) o[1];			
			System.out.println(" --- >>.  3 ");	
			boolean isOk = false ;

			for(int i=0 ; i < vTrp.size() ; i++){
				Record rp = new RRTmpTrp().copy();				
				rp.putBytes((byte[]) vTrp.elementAt(i));
				System.out.println(" before update ");
				updateRp(rp);
				System.out.println(" After update rp.get(typeOfPolicy) : "+ rp.get("typeOfPolicy"));
				isOk = insertFile(yyyymmdd,rp);
				System.out.println(" isOk :" +isOk + " tempRpNo. "+rp.get("tempRpNo"));
			}
			
			return new Result(new Boolean(isOk), 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	}

	public boolean insertFile(String period, Record  rp ) throws Exception{
	
		boolean isOk = false ;
		boolean found = false;		
		System.out.println(" period :" + period + " policyNo. "+ rp.get("policyNo") +" tempRpNo : "+rp.get("tempRpNo"));
		
		Mrecord trp = CFile.openbuild("trp" + period.substring(0,4)+ "@warehouse");
		trp.start(4);
		// Index 4 is searched by the concatenation policyNo+tempRpNo. A record is skipped only
		// when both parts match an existing one.
		found = trp.equal(rp.get("policyNo") + rp.get("tempRpNo"));		
				 
		if(!found){
			System.out.println(" -- >>> BuA insert rp.get(tempRpNo) :"+ rp.get("tempRpNo"));
			isOk = trp.insert(rp);
			System.out.println(" inner isok : " + isOk);
		}
		trp.close();
		
		return isOk ;
	}
	
	/**
	 *  set the Vaulue to the Field
	 * @param rp
	 * @throws Exception
	 */
	public void updateRp(Record rp) throws Exception{
		
		System.out.println(" --- >>. updateRp ");
		String typeOfPolicyNo = "";
		// A numeric policyNo is looked up in the masters and gets "0", "I", "W" or "U", or an
		// empty string when none matches. Any other value is treated as an application key, and
		// typeOfPolicy keeps its decoded bytes when no application is found.
		if(M.numeric(rp.get("policyNo"))){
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
			rp.set("typeOfPolicy",typeOfPolicyNo);
			chkMst.close();
			
		}else{			
			// Not a policy number yet: take the type from the application's plan code.
			Mrecord nbapp = CFile.opens("nbapplication@cbranch");
			
			if(nbapp.equal(rp.get("policyNo"))){
				// The plan type comes back as a single char and is stored as a one-character
				// string.
				char plType = PlanType.planType(nbapp.get("planCode"));
				rp.set("typeOfPolicy",plType+"");
			}
		}
		
	}
}
