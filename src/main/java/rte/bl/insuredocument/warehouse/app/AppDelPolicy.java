/*
 * Command-line tool that deletes records from a yearly app warehouse file when the daily
 * underwriting file does not list the record's regionCode as the branch. main reads year,
 * regionCode, periodic, policyType and a policy-number range, then scans that key range. For each
 * policy, checkDup re-reads every record with that number and deletes the ones that fail, printing
 * each record's fields first.
 */
package rte.bl.insuredocument.warehouse.app;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class AppDelPolicy {

	/**
	 * Filled by main from the file layout; checkDup reads it, so main must set it first.
	 */
	static public String [] fieldName;
	
	public static void main(String[] arg) throws Exception {
		String year 		= arg[0];
		String regionCode 		= arg[1];
		String periodic 		= arg[2];
		String policyType 		= arg[3];
		String startPolicyNo 		= arg[4];
		String endPolicyNo 		= arg[5];
		String key = regionCode+periodic+policyType;
		System.out.println(key);
		System.out.println(" ----- StartFile : "+key+" At PolicyNo."+startPolicyNo+" ------ "+DateInfo.sysTime(6));

		Mrecord inMast = CFile.opens("app"+year+"@warehouse");
		fieldName = inMast.layout().fieldName();
		// Starts at the first key at or above key+startPolicyNo. It stops when the composite key
		// changes or when policyNo passes endPolicyNo.
		for (boolean nx=inMast.equalGreat(key+startPolicyNo);nx&&key.equals(inMast.get("regionCode")+inMast.get("periodic")+inMast.get("policyType"))&&M.cmps(inMast.get("policyNo"),endPolicyNo)<=0;nx=inMast.next()) {

			checkDup(inMast.get("policyNo"),year);
		}
		
		
		System.out.println(" ----- EndFile : "+key+" End PolicyNo."+endPolicyNo+" ------ "+DateInfo.sysTime(6));
	}
	
	public static void checkDup(String policyNo, String year) throws Exception{
		boolean nx;
		Mrecord inMast = CFile.opens("app"+year+"@warehouse");
		inMast.start(4);
		for(nx=inMast.equal(policyNo);nx&&policyNo.equals(inMast.get("policyNo"));nx=inMast.next()){
			// A record is kept only if inThisRegionCode finds the policy and its branch equals
			// this record's regionCode.
			if (!inThisRegionCode(inMast.get("policyNo"),inMast.get("periodic"),inMast.get("regionCode") )) {
					for(int f=0;f<fieldName.length;f++)
						System.out.print(inMast.get( fieldName[f])+"|");
					System.out.println();
					inMast.delete();
			}
		}
		
	}
	public static boolean inThisRegionCode(String policyNo, String periodic,String regionCode) throws Exception {
		boolean   f=false;
		// The daily file is chosen by the record's own periodic.
		Mrecord inMast = CFile.opens("cunderwrite","daily"+periodic);
		inMast.start(1);
		if (inMast.equal(policyNo)&&inMast.get("branch").equals(regionCode)) {
			f = true;
		}
		return f;
	}
}
