/*
 * Validates an inclusive range of policy numbers against the expected policy type. opensfile finds
 * each number and stores its type letter in typeOfPolicy, which execute reads right after. The
 * first failure returns code -1 when the number is not found and -2 when its type differs. An
 * exception returns code 1, and a fully passed range returns "ALL SUCCESS!!!" with code 0.
 */
package rte.bl.insuredocument.warehouse.app;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCheckPolicy implements Task {

	Mrecord policy =null;
	String typeOfPolicy= "O"  ;

	public RteCheckPolicy() {

	}
	
	public Result execute(Object db)  {
		try {
			String[] str       = (String []) db;
			String   curPol    = str[0];
			String   endPol    = str[1];
			String   polType    = str[2];
			
			System.out.println("curPol : "+curPol+", endPol : "+endPol+", polType : "+polType);

			// Numbers are compared as strings and stepped with M.addnum, for example "00001234" to
			// "00001235", so endPol itself is checked.
			while(M.cmps(curPol,endPol) < 1){
				System.out.println("policyNo in check : " + curPol);
				policy = opensfile(curPol);
				// The found check compares the returned record's policyNo with curPol. The message
				// converts its text with M.stou and pads the number to eight characters with
				// M.setlen.
				if(!curPol.equals(policy.get("policyNo")))
					return new Result(M.stou(
					"\u00e4\u00c1\u00e8\u00c1\u00d5\u00e0\u00c5\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9 ") + M.setlen(curPol, 8) + M.stou(" \u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), -1);

				System.out.println("policyNo_in_check : " + curPol);
					
				// polType is compared with the letter opensfile set: O, I, W or U.
				if(!polType.equals(typeOfPolicy))
					return new Result(M.stou(
					"\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8\u00e4\u00c1\u00e8\u00b5\u00c3\u00a7\u00a1\u00d1\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1 ")+M.setlen(curPol, 8), -2);
					
				
				curPol=M.addnum(curPol,"1");
			}    
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
		return new Result("ALL SUCCESS!!!", 0) ;
	}
	
	/**
	 * Files are tried in the order ordmast, indmast, whlmast, universallife. When none matches,
	 * the universallife record is returned and typeOfPolicy keeps its earlier value.
	 */
	private Mrecord opensfile(String policyNo) throws Exception {
		Mrecord  ord =  CFile.opens("ordmast@mstpolicy");
		if (ord.equal(policyNo)){
			typeOfPolicy ="O";
			return ord;
		}
		
		Mrecord  ind =  CFile.opens("indmast@mstpolicy");
		if (ind.equal(policyNo)){
			typeOfPolicy ="I";
			return ind;
		}

		Mrecord  whl =  CFile.opens("whlmast@mstpolicy");
		if (whl.equal(policyNo)){
			typeOfPolicy ="W";
			return whl;
		}
			
		Mrecord universal = CFile.opens("universallife@universal");
		if (universal.equal(policyNo)){
			typeOfPolicy = "U";
			return universal;
		}
		
		return universal;
	}

}
