/*
 * Builds, for one rpNo, seven-field rows from the current and history receipt control files:
 * branch, rpNo, policyNo, insured name, two address lines and a running number. Names and contact
 * addresses come from the policy master files when found there, otherwise from nbinsured and
 * nbaddress in cbranch. getName must run before getAddress for the same policy, since it sets the
 * addressID field that getAddress reads. Every row takes a new running number, so each call writes
 * to the running file.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class RteGetTrpDetail implements Task{
	Mrecord trp,htrp,ord,ind,whl,name,address,nname,naddress,running;
	String addressID;
	public RteGetTrpDetail(){
	}
	public Result execute(Object obj){
		if(!(obj instanceof Object[])) 
			return new Result("Invalid Parameter  : Object [] {String rpNo}",-1);
		String rpNo = (String) ((Object[])obj)[0];
		Vector vector = new Vector();
		try{
			trp=CFile.opens("trpctrl@receipt");
			htrp=CFile.opens("histrpctrl@receipt");
			ord=CFile.opens("ordmast@mstpolicy");
			ind=CFile.opens("indmast@mstpolicy");
			whl=CFile.opens("whlmast@mstpolicy");
			name=CFile.opens("name@mstperson");
			address = CFile.opens("address@mstperson");
			nname=CFile.opens("nbinsured@cbranch");
			naddress = CFile.opens("nbaddress@cbranch");
			running=CFile.opens("trpbookruning@insuredocument");
 			boolean found = trp.equal(rpNo);
 			while(found&&rpNo.compareTo(trp.get("rpNo"))==0){
				String[] data = new String[7];
				data[0] = trp.get("branch");
				data[1] = trp.get("rpNo");
				data[2] = trp.get("policyNo");
				data[3] = getName(data[2]);
				String[] res = getAddress(data[2]);
				data[4] = res[0];
				data[5] = res[1];
				data[6] = getRunning();
				vector.addElement(data);
				found = trp.next();
			}
			found = htrp.equal(rpNo);
 			while(found&&rpNo.compareTo(htrp.get("rpNo"))==0){
				String[] data = new String[7];
				data[0] = htrp.get("branch");
				data[1] = htrp.get("rpNo");
				data[2] = htrp.get("policyNo");
				data[3] = getName(data[2]);
				String[] res = getAddress(data[2]);
				data[4] = res[0];
				data[5] = res[1];
				data[6] = getRunning();
				vector.addElement(data);
				found = htrp.next();
			}
		}catch(Exception e ){		
			return new Result(e.getMessage(),2);
		}
		return new Result(vector,0);
	}
	private String getRunning(){
		// When there is no record for the year (first four characters of DateInfo.sysDate()), one
		// is inserted with "0001". Otherwise the stored value is passed through M.inc and
		// M.setlen(...,4), written back and returned.
		String result = "0001";
		String sysDate = DateInfo.sysDate();
		if(running.equal(sysDate.substring(0,4))){
			result = M.inc(running.get("running"));
			result = M.setlen(result,4);
			running.set("running",result);
			running.update();
		}else{
			running.set("year",sysDate.substring(0,4));
			running.set("running",result);
			running.insert();
		}
		return result;
	}
	private String getName(String policyNo){
		String nameID = "";
		addressID = "";
		// Master files are tried only when M.numeric(policyNo) holds, in the order ord, whl, ind;
		// the first match supplies both nameID and addressID.
		if(M.numeric(policyNo)){
			if(ord.equal(policyNo)){
				nameID = ord.get("nameID");
				addressID = ord.get("contactAddressID");
			}else if(whl.equal(policyNo)){
				nameID = whl.get("nameID");
				addressID = whl.get("contactAddressID");
			}else if(ind.equal(policyNo)){
				nameID = ind.get("nameID");
				addressID = ind.get("contactAddressID");
			}	
			System.out.println("addressID----------------------"+addressID);
			if(nameID.trim().length()>0&&name.equal(nameID)){
				return Prename.getAbb(name.get("preName").trim())+
			 	name.get("firstName").trim()+" "+name.get("lastName").trim();
			}
		}	 	
 		// Reached when the policy is not numeric or no master name was found. The name is the
 		// prename abbreviation, first name, a space and last name, or "" when nbinsured has no
 		// match.
 		if(nname.equal(policyNo)){
 			return Prename.getAbb(nname.get("preName").trim())+
 		 	nname.get("firstName").trim()+" "+nname.get("lastName").trim();
 		}
	 	return "";
	}
	private  String[] getAddress( String policyNo){
		System.out.println("addressID----------------------"+addressID);
		// A blank addressID skips the person address file. The fallback takes the first nbaddress
		// record at or after policyNo+"I1" only if its tempPolicyNo is the same policy; otherwise
		// both lines are empty.
		if(addressID.trim().length()>0&&address.equal(addressID)){ 
			return AddressFnc.format2LineAddress(false,address.get("address"),address.get("tumbon"),address.get("zipCode"));
		}else if(naddress.equalGreat(policyNo+"I1")&&
				policyNo.compareTo(naddress.get("tempPolicyNo"))==0){
 			return AddressFnc.format2LineAddress(false,naddress.get("address"),naddress.get("tumbon"),naddress.get("zipCode"));
		}
			return new String[]{"",""};
	}

}
