/*
 * Fetches the charge flag and reason of one insured card, keyed by policy number followed by
 * sequence number, and returns them as a single String[] inside a Vector; a missing card raises an
 * exception whose message becomes the -1 result.
 */
package rte.bl.insuredocument.easypay.easypay;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetPrintedDetail implements Task{

	/**
	 * Set only when the card is found; a miss throws before execute reads it.
	 */
	Vector vec;
	@Override
	public Result execute(Object data) 
	{
		try{
			String[] st = (String[])(String[])data;
			String policy = st[0];
			String seqNo = st[1];
			getData(policy, seqNo);
			return new Result(vec, 0);
		}catch(Exception e){
			return new Result(e.getMessage(), -1);
		}
	}
	
	void getData(String policy, String seqNo) throws Exception
	{
		Mrecord cardF = CFile.opens("insuredcard@newservice");
		if(cardF.equal(policy+seqNo)){
			vec = new Vector();
			vec.add(new String[]{ cardF.get("charge"),cardF.get("reason")});
			
		}else{
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00d2\u00c3\u00be\u00d4\u00c1\u00be\u00ec\u00ba\u00d1\u00b5\u00c3\u00b9\u00d5\u00e9\u00a8\u00d2\u00a1\u00ca\u00d2\u00a2\u00d2"));
		}
	}

}
