/*
 * Builds a temp report of card submissions and returns it by file name. The input is {type,
 * value}: type "0" scans a branch for submissions not yet printed, type "1" lists every submission
 * of one policy, and any other type returns an empty temp file. Each row gets the insured name,
 * resolved through the ordinary or universal life master and then the person name file. A policy
 * found in neither master, or a failed insert, aborts with the message and status -1.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteGetSmrtCardSubmit implements Task{

	Mrecord submitF, cardF, ordF, ulF, nameF;
	TempMasicFile tmp;
	@Override
	public Result execute(Object data) 
	{
		try{
			System.out.println("----------- RteGetSmrtCardSubmit -----------");
			submitF = CFile.opens("submitcard@newservice");
			cardF = CFile.opens("insuredcard@newservice");
			ordF = CFile.opens("ordmast@mstpolicy");
			ulF = CFile.opens("universallife@universal");
			nameF = CFile.opens("name@mstperson");
			
			
			
			String [] st = (String []) (String [])data;
			String type = st[0];
			
			buildSubmitTmp();
			
			if(type.equals("0"))
				searchAllData(st[1]);
			else if(type.equals("1"))
				searchByPolicy(st[1]);
			
			
			System.out.println("RteGetSmrtCardSubmit : file size = "+ tmp.fileSize());
			return new Result(tmp.name(), 0);
		}catch(Exception e){
			return new Result(e.getMessage(), -1);
		}
	}
	
	void searchByPolicy(String policyNo) throws Exception
	{
		System.out.println("RteGetSmrtCardSubmit search by policy : "+ policyNo);
		
		// The name is resolved once before the loop, so a policy missing from both masters fails
		// even when it has no submissions, and every submission is listed whatever its submit
		// print state.
		submitF.start(0);
		String name = getName(policyNo);
		for(boolean b= submitF.great(policyNo); b && submitF.get("policyNo").equals(policyNo); b= submitF.next()){
			insertTemp(submitF.get("policyNo"), submitF.get("seqNo"), submitF.get("userID"), name, submitF.get("printCardDate"));
		}
		
	}
	
	void searchAllData(String branch) throws Exception
	{
		System.out.println("RteGetSmrtCardSubmit search all branch : "+branch);
		submitF.start(1);
		// Positions on the branch followed by a zero date; the loop runs only when equal reports a
		// match, and the break ends it at the first record of another branch.
		for(boolean b = submitF.equal(branch+"00000000"); b; b = submitF.next()){
			System.out.println("---------------- : "+ submitF.get("policyNo"));
			if(!submitF.get("branch").equals(branch)){
				break;
			}
			
			// Only submissions whose submit print date is still all zeros go into the report.
			if(M.cmps(submitF.get("printSubmitDate"), "00000000")==0){
				String name = getName(submitF.get("policyNo"));
				insertTemp(submitF.get("policyNo"), submitF.get("seqNo"), submitF.get("userID"), name, submitF.get("printCardDate"));
			}
		}
	}
	void insertTemp(String policy, String seq, String user, String name, String printCard) throws Exception
	{
		tmp.set("policyNo", policy);
		tmp.set("seqNo", seq);
		tmp.set("userID", user);
		tmp.set("name", name);
		tmp.set("printDate", printCard);
		
		if(!tmp.insert()){
			throw new Exception("can't insert tmp : "+ policy);
		}
	}
	
	String getName(String policyNo) throws Exception
	{
		String name = "";
		String nameId = "";
		
		if(ordF.equal(policyNo)){
			nameId = ordF.get("nameID");
		}else{
			if(ulF.equal(policyNo)){
				nameId = ulF.get("nameID");
			}else{
				throw new Exception("not found in ordmast : "+policyNo + ", "+ordF.lastError());
			}
		}
		
		if(nameF.equal(nameId)){
			name = Prename.getAbb(nameF.get("preName")) +nameF.get("firstName") +" "+nameF.get("lastName");
			return name;
		}
		return name;
	}
	
	void buildSubmitTmp() throws Exception
	{
		String []field = {"policyNo", "seqNo", "userID", "name", "printDate"};
		int []size = {8, 2, 7, 150, 8};
		tmp = new TempMasicFile("rptservice",field, size);
		tmp.keyField(true, false, new String[]{"printDate", "userID","policyNo"});
		tmp.buildTemp();
		System.out.println("build tmpSubmit success !!!");
		
	}
}
