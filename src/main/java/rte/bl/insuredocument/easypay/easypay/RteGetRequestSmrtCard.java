/*
 * Builds a temporary report file of cards printed on a given date at a given branch. execute opens
 * the card, history, policy master and name files and creates the temp file. getData then walks
 * the cards with that print date, keeps those of the branch and writes one row per card with the
 * printing user, policy number and insured name. The temp file's name is returned so the caller
 * can read the rows; any failure aborts with the message and status -1.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteGetRequestSmrtCard implements Task{
	TempMasicFile tmp;
	/**
	 * Opened in execute and shared by getData and getName, so execute must run before either.
	 */
	Mrecord cardF, hissF, ordF, ulF, nameF;
	
	@Override
	public Result execute(Object data) 
	{
		try{
			String []st = (String []) data;
			String date = st[0];
			String branch = st[1];
			
			System.out.println("-------------- RteGetRequestSmrtCard --------------");
			System.out.println("date : "+date + ", branch : "+branch);
			
			cardF = CFile.opens("insuredcard@newservice");
			hissF= CFile.opens("hissmrtcard@newservice");
			ordF = CFile.opens("ordmast@mstpolicy");
			ulF = CFile.opens("universallife@universal");
			nameF = CFile.opens("name@mstperson");
			cardF.start(1);
			hissF.start(1);
			buildRequestTmp();
			getData(date, branch);
			return new Result (tmp.name(), 0);
		}catch(Exception e){
			return new Result(e.getMessage(), -1);
		}
	}
	
	void buildRequestTmp() throws Exception
	{
		String []field = {"user","policyNo", "name"};
		// Widths pair by position with the field names: user 7, policyNo 8, name 150.
		int []size = {7, 8, 150};
		tmp = new TempMasicFile("rptservice",field, size);
		tmp.keyField(true, false, new String[]{"user", "policyNo"});
		tmp.buildTemp();
		System.out.println(" -------------- build Tmp Success -------------- ");
	}
	
	void getData(String date, String branch) throws Exception
	{
		for(boolean b = cardF.equal(date); b && M.cmps(cardF.get("printCardDate"), date)==0; b= cardF.next()){
			if(cardF.get("branch").equals(branch)){
				String policyNo = cardF.get("policyNo");
				String seqNo = cardF.get("seqNo");
				String user = "";
				String name = getName(policyNo);
				
				// The printing user comes from the history record keyed by policy plus sequence
				// number; without one the row gets a blank user.
				if(hissF.equal(policyNo+seqNo))
					user = hissF.get("usrIDPrintCard");
				
				tmp.set(' ');
				tmp.set("user", user);
				tmp.set("policyNo", policyNo);
				tmp.set("name", name);
				
				if(!tmp.insert()){
					throw new Exception("can't insert tmp : "+policyNo + ", "+tmp.lastError());
				}
				
			}
		}
		System.out.println("RteGetRequestSmrtCard ---> Get Data size : "+ tmp.fileSize());
	}
	
	String getName(String policyNo) throws Exception
	{
		String nameID = "";
		String name = "";
		
		// policy ordmast
    	if(ordF.equal(policyNo))
    		nameID = ordF.get("nameID");
    	else{
    		
    		if(ulF.equal(policyNo)){
    			nameID = ulF.get("nameID");
    		}
    		
    		// policy is neither in ordmast nor in universal 
    		else{
    			// A policy found in neither the ordinary nor the universal life master aborts the
    			// whole report.
    			throw new Exception("not found in ordmast : "+policyNo + ", "+ordF.lastError());
    		}
    	}
    	
    	if(nameF.equal(nameID)){
    		name = Prename.getAbb(nameF.get("preName")) + nameF.get("firstName") + " " + nameF.get("lastName");
    	}
		
		return name;
	}

}
