/*
 * Finds a policy's plan and the insured's birth date, works out an endowment figure from them,
 * adds 10 and maps the result to a ten-year band with getRangAge. The two-argument getEndowYear
 * searches several policy master files in a fixed order and falls back to new-business
 * applications. The three-argument version reads only the one file chosen by the first character
 * of type. Both return "*" when no source has the policy, and an application found in its month
 * file skips the plan and person lookups entirely.
 */
package rte.bl.insuredocument.warehouse.app;

import insure.Insure;
import insure.PlanSpec;
import insure.TLPlan;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.AccDateInfo;

public class RtePolicyInfoV2 {
	
	/**
	 * Runs the two-argument lookup with args[0] as policy number and args[1] as check date; the
	 * returned band is discarded.
	 */
	public static void main(String[] args) throws Exception {
		
		RtePolicyInfoV2 rte = new RtePolicyInfoV2();
		
		rte.getEndowYear(args[0],args[1]);
	}
	
	
	public RtePolicyInfoV2()
	{
		
	}
	
	/**
	 * Returns the band of the years still left to endowment at checkDate, for a policy searched
	 * across all master files.
	 */
	public String getEndowYear(String policyNo,String checkDate) throws Exception
	{
		// The check date is passed through AccDateInfo.checkAccDate first, so the age below is
		// computed from that returned value rather than the raw argument.
		checkDate = AccDateInfo.checkAccDate(checkDate);
		
		String planCode = "";
		String nameID = "";
		boolean f = false;
		
		Mrecord receipt = null;
		
		Mrecord polFile;
		polFile = CFile.opens("universallife@universal");
		System.out.println(" con un :");
		// Search order is universal life, ordinary, individual, whole life, then applications; the
		// first file holding the key supplies planCode and nameID, and later files are not opened.
		if (polFile.equal(policyNo)) {
			planCode = polFile.get("planCode");
			nameID = polFile.get("nameID");
			System.out.println(" ---- >>>. dddd ");
		} else {
			polFile = CFile.opens("ordmast@mstpolicy");
			if (polFile.equal(policyNo)) {
				planCode = polFile.get("planCode");
				nameID = polFile.get("nameID");
			} else { // Individual Life
				polFile = CFile.opens("indmast@mstpolicy");
				if (polFile.equal(policyNo)) {
					planCode = polFile.get("planCode");
					nameID = polFile.get("nameID");
				} else {
					polFile = CFile.opens("whlmast@mstpolicy");
					if (polFile.equal(policyNo)) {
						planCode = polFile.get("planCode");
						nameID = polFile.get("nameID");
					} else {
						
						// Not a policy yet: look it up among new-business applications
						Mrecord CL_nbapplication = CFile.opens("nbapplication@cbranch");
						// Key 3 must be selected before equal, so the lookup matches on policy
						// number.
						CL_nbapplication.start(3); //=== Policy No >>
						if(CL_nbapplication.equal(policyNo))
						{
							planCode = CL_nbapplication.get("planCode");
							String yymm = CL_nbapplication.get("yymm");
							Mrecord CL_appln = null;
							// Each application sits in a file named after the yymm stored on its
							// nbapplication record, so the month has to be read before that file
							// can be opened.
							CL_appln	= CFile.opens("appln"+yymm+"@cunderwrite");
							CL_appln.start(1);
							// A matching application returns the band of insureYear + 10, set to
							// length 3; without one the policy counts as not found.
							if(CL_appln.equal(policyNo))
								return getRangAge(M.setlen(M.addnum(CL_appln.get("insureYear"), "10"),3));
							f = true;
						}
						else
							f = true;

					}
				}
			}
		}
		
		// Set only when every source missed, or the application was in nbapplication but not in
		// its month file.
		if(f)
			return "*";

		System.out.println(" planCode = "+ planCode);
		// The plan's pEndowmentYear value is the minuend for the remaining-years sum below.
		TLPlan plan = PlanSpec.getPlan(planCode);
		String endowYear = plan.pEndowmentYear();

		String personId="";
		// The insured is reached in two hops, nameID to personID through name@mstperson, then
		// personID to birthDate through person@mstperson; if either lookup misses, birthDate keeps
		// "00000000".
		Mrecord ms = CFile.opens("name@mstperson");
		if(ms.equal(nameID)) {
			personId = ms.get("personID");
		}
		
		System.out.println(" -- >> personID : "+personId);
		
		ms = CFile.opens("person@mstperson");
		String birthDate = "00000000";
		if(ms.equal(personId)) {
			birthDate = ms.get("birthDate");
		}
		
		System.out.println(" birthDate : "+birthDate);
		
		String age = Insure.getAge(birthDate,checkDate);
		
		System.out.println(" -- >> age : "+age);
		
		String ageEndow = plan.endowmentYear(age);
		System.out.println(" policyNo - "+policyNo+" endowYear = "+endowYear+" ss "+ageEndow);
		
		// The plan's endowment year minus the plan's endowment figure for the current age; a
		// result not above "0" by M.cmps is replaced by "0" before banding.
		String blifeEndownmentYear = M.subnum(endowYear, ageEndow);
		System.out.println(" blifeEndownmentYear = "+blifeEndownmentYear);
		
		if (M.cmps(blifeEndownmentYear,"0") <= 0)
			blifeEndownmentYear = "0";
		System.out.println(" result = "+M.setlen(M.addnum(blifeEndownmentYear, "10"), 3));
		
		// For example, 25 remaining years become 35, which getRangAge puts in band "40"; a clamped
		// 0 becomes 10, which is below "11" and so falls through to "99".
		return getRangAge(M.setlen(M.addnum(blifeEndownmentYear, "10"), 3));
	}
	
	/**
	 * Picks the master file from the first character of type and uses checkDate as given, without
	 * checkAccDate; an empty type makes charAt throw StringIndexOutOfBoundsException.
	 */
	public String getEndowYear(String type,String policyNo,String checkDate) throws Exception
	{
		
		String planCode = "";
		String nameID = "";
		boolean f = false;
		Mrecord polFile = null;
		Mrecord receipt = null;
		
		
		char ch =  type.charAt(0);
		System.out.println(" -- >> ch : "+ch);
		// 'O', 'P' and 'R' all read ordmast, 'W' whlmast, 'I' indmast, 'U' the universal-life file
		// and 'M' the application files; any other letter ends in "*".
		switch (ch) {
			case 'O' :
				polFile = CFile.opens("ordmast@mstpolicy");
				if (polFile.equal(policyNo)) {
					planCode = polFile.get("planCode");
					nameID = polFile.get("nameID");
				} else {
					f = true;
				}
				break;
			case 'P' :
				
				polFile = CFile.opens("ordmast@mstpolicy");
				if (polFile.equal(policyNo)) {
					planCode = polFile.get("planCode");
					nameID = polFile.get("nameID");
				} else {
					f = true;
				}
				break;
				
			case 'W' : //= Whole Life
				polFile = CFile.opens("whlmast@mstpolicy");
				if (polFile.equal(policyNo)) {
					planCode = polFile.get("planCode");
					nameID = polFile.get("nameID");
				} else {
					f = true;
				}
				break;
			case 'R' :
				polFile = CFile.opens("ordmast@mstpolicy");
				if (polFile.equal(policyNo)) {
					planCode = polFile.get("planCode");
					nameID = polFile.get("nameID");
				} else {
					f = true;
				}
				break;
				
			case 'I' : //=== Individual Life
				polFile = CFile.opens("indmast@mstpolicy");
				if (polFile.equal(policyNo)) {
					planCode = polFile.get("planCode");
					nameID = polFile.get("nameID");
				} else {
					f = true;
				}
				break;
			case 'U' : //=== Universal Life
				polFile = CFile.opens("universallife@universal");
				System.out.println(" con un :");
				if (polFile.equal(policyNo)) {
					planCode = polFile.get("planCode");
					nameID = polFile.get("nameID");
					System.out.println(" ---- >>>. dddd ");
				} else {
					f = true;
				}
				break;
			case 'M' :
				Mrecord CL_nbapplication = CFile.opens("nbapplication@cbranch");
				CL_nbapplication.start(3); //=== Policy No >>
				if (CL_nbapplication.equal(policyNo)) {
					planCode = CL_nbapplication.get("planCode");
					String yymm = CL_nbapplication.get("yymm");
					Mrecord CL_appln = null;
					CL_appln	= CFile.opens("appln"+yymm+"@cunderwrite");
					CL_appln.start(1);
					if(CL_appln.equal(policyNo))
						return getRangAge(M.setlen(M.addnum(CL_appln.get("insureYear"), "10"),3));
					f = true;
				} else {
					f = true;
				}
				break;
			default :
				f = true;
		}
		
		if(f)
			return "*";

		System.out.println(" planCode = "+ planCode);
		TLPlan plan = PlanSpec.getPlan(planCode);
		String endowYear = plan.pEndowmentYear();

		String personId="";
		Mrecord ms = CFile.opens("name@mstperson");
		if(ms.equal(nameID)) {
			personId = ms.get("personID");
		}
		
		System.out.println(" -- >> personID : "+personId);
		
		ms = CFile.opens("person@mstperson");
		String birthDate = "00000000";
		if(ms.equal(personId)) {
			birthDate = ms.get("birthDate");
		}
		
		System.out.println(" birthDate : "+birthDate);
		
		String age = Insure.getAge(birthDate,checkDate);
		
		System.out.println(" -- >> age : "+age);
		
		// Unlike the two-argument version, the band comes from the plan's endowment figure at this
		// age itself, not from endowYear minus it; endowYear is only printed here.
		String ageEndow = plan.endowmentYear(age);
		System.out.println(" policyNo - "+policyNo+" endowYear = "+endowYear+" ss "+ageEndow);
		System.out.println(" result = "+M.setlen(M.addnum(ageEndow, "10"), 3));
		
		return getRangAge(M.setlen(M.addnum(ageEndow, "10"), 3));
	}
	
	
	/**
	 * Maps a string to the upper bound of its ten-wide range by M.cmps: "11" to "20" gives "20"
	 * and so on up to "81" to "90" giving "90"; anything else, including values below "11", gives
	 * "99". For example, "35" lies between "31" and "40" and returns "40".
	 */
	public String getRangAge(String age) throws Exception{
		if(M.cmps(age,"11")>=0 && M.cmps(age, "20")<= 0 ){
			return "20";
		}else if(M.cmps(age,"21")>=0 && M.cmps(age, "30")<= 0 ){
			return "30";
		}else if(M.cmps(age,"31")>=0 && M.cmps(age, "40")<= 0 ){
			return "40";
		}else if(M.cmps(age,"41")>=0 && M.cmps(age, "50")<= 0 ){
			return "50";
		}else if(M.cmps(age,"51")>=0 && M.cmps(age, "60")<= 0 ){
			return "60";
		}else if(M.cmps(age,"61")>=0 && M.cmps(age, "70")<= 0 ){
			return "70";
		}else if(M.cmps(age,"71")>=0 && M.cmps(age, "80")<= 0 ){
			return "80";
		}else if(M.cmps(age,"81")>=0 && M.cmps(age, "90")<= 0 ){
			return "90";
		}
		
		return "99";
		
	}
}
