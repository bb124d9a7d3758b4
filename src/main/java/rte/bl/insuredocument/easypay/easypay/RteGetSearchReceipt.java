/*
 * Lists a branch's charged cards that still await a receipt. execute opens the card file and the
 * card history file, builds a temp file keyed by print date, user, policy and sequence, and
 * searchData fills it. The temp file's name is returned with status 0, or the exception message
 * with -1.
 */
package rte.bl.insuredocument.easypay.easypay;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteGetSearchReceipt implements Task{

	Mrecord card,hiss;
	TempMasicFile tmp;
	@Override
	public Result execute(Object data) 
	{
		
		try{
			System.out.println("------------------- RteGetSearchReceipt -------------------");
			String branch = (String) data;
			System.out.println(" search by : "+ branch);
			card = CFile.opens("insuredcard@newservice");
			hiss = CFile.opens("hissmrtcard@newservice");
			hiss.start(1);
			card.start(2);
			buildfile();
			searchData(branch);
			return new Result(tmp.name(), 0);
		}catch(Exception e){
			return new Result(e.getMessage(), -1);
		}
	}
	
	void buildfile() throws Exception
	{
		String []field = {"policyNo", "name", "seqNo", "prtCardDate", "userID"} ;
		int []size = {8,150,2,8,7};
		tmp = new TempMasicFile("rptbranch", field, size);
		tmp.keyField(true, false, new String[] {"prtCardDate", "userID","policyNo", "seqNo"});
		tmp.buildTemp();
		
		System.out.println("bl buildtemp");
		
	}
	
	void searchData(String branch) throws Exception
	{
		// The walk ends at the first card of another branch.
		for(boolean b = card.great(branch); b && card.get("branch").equals(branch); b= card.next()){
			
			// A row needs an all-zero receipt print date, charge C and a history record for policy
			// plus sequence, which supplies the name and the printing user.
			if(	card.get("printRpDate").equals("00000000") && card.get("charge").equals("C") && hiss.equal(card.get("policyNo")+card.get("seqNo"))){
				tmp.set("policyNo", card.get("policyNo"));
				tmp.set("name", Prename.getAbb(hiss.get("preName")) +hiss.get("firstName") +" "+ hiss.get("lastName"));
				tmp.set("seqNo", card.get("seqNo"));
				tmp.set("prtCardDate", card.get("printCardDate"));
				tmp.set("userID", hiss.get("usrIDPrintCard"));
				tmp.insert();
			}
		}
		System.out.println("data bl size : "+ tmp.fileSize());
	}
	
}
