/*
 * Builds a temporary file of application records whose policy numbers fall in a given range of the
 * app file for one periodic. For each record it adds a pEndowYear value: the plan's endowment
 * figure at the insured's current age, plus 10. The figure is computed by looking up the policy's
 * master file by policy type, then the plan and the birth date. result closes the temp file and
 * returns its name.
 */
package rte.bl.insuredocument.warehouse.app;

import insure.Insure;
import insure.PlanSpec;
import insure.TLPlan;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Takes a 3-string array: the year of the app file, and the first and last policy number of the range.
 */
public class RteRptGetPolicy extends Mrte {

	@Override
	public boolean paramOK(Object param) {
		return CheckParam.checkStringArray(param, 3);
	}

	@Override
	public Object result(Object param) throws Exception {
		
		Mrecord ftmp = null;
		
		String sa[] = (String[])param;
		
		ftmp = getPolicy(sa[0], sa[1],sa[2]);
		
		String name = ftmp.name();
		
		ftmp.close();
		//=== Return File Name
		return name;
	}
	
	private Mrecord getPolicy(String periodic,String firstPolicyNo,String lastPolicyNo) throws Exception{
		
		Mrecord app = CFile.opens("app"+ periodic +"@warehouse");
		// Key 4 orders the app file by policy number, which the range scan below depends on.
		app.start(4);
		
		TempMasicFile tmp = getTempFile();
		
		// equalGreat places the cursor on the first policy number not below firstPolicyNo; the
		// loop stops once a number exceeds lastPolicyNo or the file ends.
		boolean pass = app.equalGreat(firstPolicyNo);
		while(pass && M.cmps(app.get("policyNo"), lastPolicyNo)<=0){
			tmp.set("policyNo", app.get("policyNo"));
			tmp.set("region", app.get("regionCode"));
			tmp.set("branch", app.get("branch"));
			tmp.set("sysDate", app.get("sysDate"));
			tmp.set("printDate", app.get("printDate"));
			tmp.set("status", app.get("status"));
			
			//== Get PEndowYear
			tmp.set("pEndowYear", getEndowYear(app.get("policyType"), app.get("policyNo")));
			
			tmp.insert();
			pass = app.next();
		}
		
		return tmp;
	}
	

	
	private String getEndowYear(String policyType,String policyNo) throws Exception {
		
		String planCode = "";
		String nameID = "";
		Mrecord polFile = null;
		
		// 'I' reads indmast, 'O', 'P' and 'R' read ordmast, 'W' reads whlmast; any other type
		// leaves planCode and nameID empty.
		char ch =  policyType.charAt(0);
		
		switch (ch) {
			case 'I' : //=== Individual Life
				polFile = CFile.opens("indmast@mstpolicy");
				if (polFile.equal(policyNo)) {
					planCode = polFile.get("planCode");
					nameID = polFile.get("nameID");
				}
				break;
			case 'O' :
				polFile = CFile.opens("ordmast@mstpolicy");
				if (polFile.equal(policyNo)) {
					planCode = polFile.get("planCode");
					nameID = polFile.get("nameID");
				}
				break;
			case 'P' :
				
				polFile = CFile.opens("ordmast@mstpolicy");
				if (polFile.equal(policyNo)) {
					planCode = polFile.get("planCode");
					nameID = polFile.get("nameID");
				}
				break;
	
			case 'W' : //= Whole Life
				polFile = CFile.opens("whlmast@mstpolicy");
				if (polFile.equal(policyNo)) {
					planCode = polFile.get("planCode");
					nameID = polFile.get("nameID");
				}
				break;
			case 'R' :
				polFile = CFile.opens("ordmast@mstpolicy");
				if (polFile.equal(policyNo)) {
					planCode = polFile.get("planCode");
					nameID = polFile.get("nameID");
				}
				break;
				
			default :
		}
		
		System.out.println(" planCode = "+ planCode);
		
		TLPlan plan = PlanSpec.getPlan(planCode);
		String endowYear = plan.pEndowmentYear();

		// Unlike RtePolicyInfoV2, nameID is looked up directly in person@mstperson on key 1; on a
		// miss birthDate stays "00000000", and age is taken at the system date.
		Mrecord personName = CFile.opens("person@mstperson");
		personName.start(1);
		String birthDate = "00000000";
		if(personName.equal(nameID)) {
			birthDate = personName.get("birthDate");
		}
		
		String age = Insure.getAge(birthDate,DateInfo.sysDate());
		
		String ageEndow = plan.endowmentYear(age);
		System.out.println(" policyNo - "+policyNo+" endowYear = "+endowYear+" ss : "+ageEndow);
		
		// Returned without banding; for example, a figure of 25 is stored as 35 in the
		// two-character pEndowYear field.
		return M.addnum(ageEndow, "10");
	}
	
	public TempMasicFile getTempFile() throws Exception{
		String[] fieldName = {	"policyNo","region","branch","sysDate","printDate","status","pEndowYear"};
		int[]    fieldSize = {8,				3,		3,		8,			8,		1,		2};
		TempMasicFile temp = new TempMasicFile("insureapp",fieldName,fieldSize);
		
		// Two keys are built: one on policyNo alone and one on pEndowYear then policyNo, which
		// groups rows by endowment value.
		temp.keyField(true, false, new String[]{"policyNo"});
		temp.keyField(true, false, new String[]{"pEndowYear","policyNo"});
		
		temp.buildTemp();
		
		return temp;
	}
	
	/**
	 * Runs the report with sample arguments: periodic "2553" and a policy-number range.
	 */
	public static void main(String[] args) {
		
		String[] sa = {"2553","33382331","33395165"};
		
		new RteRptGetPolicy().execute(sa);
		
	}

}
