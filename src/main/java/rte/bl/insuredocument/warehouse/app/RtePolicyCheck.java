/*
 * Checks that each policy number from a start number to an end number exists in one of five policy
 * master files and has the expected type. execute steps the number with M.addnum, and opensfile
 * finds the record and sets typeOfPolicy as a side effect. The first missing number returns code
 * -1 and the first type mismatch code -2. An exception returns code 1, and a full pass returns
 * "ALL SUCCESS!!!" with code 0.
 */
package rte.bl.insuredocument.warehouse.app;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RtePolicyCheck implements Task {
	Mrecord policy = null;
	/**
	 * opensfile writes this field and execute reads it right after the same call, so the two steps
	 * must stay in that order.
	 */
	String typeOfPolicy = "O";

	public RtePolicyCheck() {
		
	}
	
	public Result execute(Object obj) {
		try {
			String[] param = (String[])obj;
			String startPol = param[0];
			String endPol =  param[1];
			String polType =  param[2];
			
			String curPol = startPol;
			System.out.println("curPol : " + curPol +", endPol : " + endPol + ", polType : " + polType);
			while(M.cmps(curPol, endPol) < 1 ) {
				System.out.println("policyNo in check : " + curPol);
				policy = opensfile(curPol);
				// When no master file matches, opensfile still returns the last file it tried.
				// This comparison against the record's policyNo is what catches an absent number.
				if (!curPol.equals( policy.get("policyNo"))) {
					return ( new Result(M.stou("\u0e44\u0e21\u0e48\u0e21\u0e35\u0e40\u0e25\u0e02\u0e01\u0e23\u0e21\u0e18\u0e23\u0e23\u0e21\u0e4c\u0e19\u0e35\u0e49 ")+M.setlen(curPol, 8)+M.stou(" \u0e43\u0e19\u0e41\u0e1f\u0e49\u0e21\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25"),-1));
				}
				System.out.println("policyNo_in_check : " + curPol);
				// param[2] must match the one-letter type of the file that held the policy: O, I,
				// W, U or L.
				if (!polType.equals(typeOfPolicy)) {
					return ( new Result(M.stou("\u0e1b\u0e23\u0e30\u0e40\u0e20\u0e17\u0e01\u0e23\u0e21\u0e18\u0e23\u0e23\u0e21\u0e4c\u0e17\u0e35\u0e48\u0e23\u0e30\u0e1a\u0e38\u0e44\u0e21\u0e48\u0e15\u0e23\u0e07\u0e01\u0e31\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e19\u0e41\u0e1f\u0e49\u0e21 ")+M.setlen(curPol, 8),-2));
				}
				curPol = M.addnum(curPol,"1");
			}
			
		} catch (Exception e) {
			return (new Result(e.getMessage(),1));
		}		
		return (new Result("ALL SUCCESS!!!",0));
	}
	
	/**
	 * Tries the master files in a fixed order and returns the first match, so a number present in
	 * two files takes the type of the earlier one.
	 */
	private Mrecord opensfile(String polnumber) throws Exception {
		// each policy starts out as ordinary until found in another master file
		typeOfPolicy = "O";
		Mrecord pol = CFile.opens("ordmast@mstpolicy");
		if(pol.equal(polnumber)){
			return pol;
		}
		pol = CFile.opens("indmast@mstpolicy");
		if(pol.equal(polnumber)){
			typeOfPolicy = "I";
			return pol;
		}
		pol = CFile.opens("whlmast@mstpolicy");
		if(pol.equal(polnumber)){
			typeOfPolicy = "W";
			return pol;
		}
		pol = CFile.opens("universallife@universal");
		if(pol.equal(polnumber)){
			typeOfPolicy = "U";
			return pol;
		}
		pol = CFile.opens("unitlink@unitlink");
		if(pol.equal(polnumber)){
			typeOfPolicy = "L";
			return pol;
		}
		return pol;
	}
}
