/*
 * Static lookups that assemble policy details (plan, endowment year, insured name, status,
 * remaining years) from the branch, underwriting, mortgage, policy master and person files.
 * opensfile finds the policy record, and getDetail, calbYear and remainLife build on it. The
 * shared static typeOfPolicy is written by opensfile and getMortgageDetail, so its value depends
 * on which lookup ran last.
 */
package rte.bl.insuredocument.warehouse;

import insure.Insure;
import insure.PlanSpec;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

// Module that can get information about the policy.

public class RtePolicyInfo {

	/**
	 * Starts as "O" and is changed to "M", "I", "W" or "U" by lookups that find a match; an
	 * ordmast hit leaves it unchanged.
	 */
	public static String typeOfPolicy = "O";

	/**
	 * Finds the new-business application on index 3 by policy number, then looks in that month's
	 * mortgage file for planCode + "000" + applicationNo; result is filled and typeOfPolicy set to
	 * "M" only when both are found.
	 */
	public static String[] getMortgageDetail(String policyNo) throws Exception {
		String preName = "";
		String endYear = "0";
		String pFirstName = "";
		String pLastName = "";
		// Placeholder names stay in the array when the lookups miss, so callers receive "planCode"
		// and the like as values.
		String[] result = { policyNo, "planCode", "policyEndowYear", "firstName", "lastName", "policyStatus" };
		Mrecord nba = CFile.opens("nbapplication@cbranch");
		nba.start(3);
		boolean lock = nba.equal(policyNo);
		if (lock) {
			String sol = nba.get("planCode");
			endYear = getEndownYearMortgage(nba.get("yymm"), policyNo);
			Mrecord mortgage = CFile.opens("app25" + nba.get("yymm") + "@mortgage");
			if (mortgage.equal(sol + "000" + nba.get("applicationNo"))) {
				typeOfPolicy = "M";
				result[0] = policyNo;
				result[1] = sol;
				result[2] = endYear;
				result[3] = mortgage.get("preName").trim() + " " + mortgage.get("firstName").trim();
				result[4] = mortgage.get("lastName").trim();
				result[5] = getStatusMorgage(sol + policyNo);
			}
		} // end if
		return result;
	}

	/**
	 * Returns insureYear plus 10 sized to three characters, or "0" when the policy is not in that
	 * month's application file.
	 */
	public static String getEndownYearMortgage(String qdb, String policyNo) throws Exception {

		Mrecord appln = CFile.opens("appln" + qdb + "@cunderwrite");
		appln.start(1);

		if (appln.equal(policyNo)) {
			return M.setlen(M.addnum(appln.get("insureYear"), "10"), 3);
		} else
			return "0";
	}

	/**
	 * Key is plan code followed by policy number; a missing certificate gives status "I".
	 */
	public static String getStatusMorgage(String solPolicyNo) throws Exception {
		Mrecord cert = CFile.opens("cert@mortgage");
		if (cert.equal(solPolicyNo)) {
			return cert.get("statCer").trim();
		} else {
			return "I";
		}

	}

	/**
	 * Returns policy number, plan code, endowment year, "prename firstname" and last name, read
	 * from whichever master record opensfile finds.
	 */
	public static String[] getDetail(String policyNo) throws Exception {

		String[] result = { policyNo, "planCode", "policyEndowYear", "firstName", "lastName" };

		Mrecord application = opensfile(policyNo);
		// planCode

		// policyEndowYear
		String policyEndowYear = "";
		String planCode = application.get("planCode");
		policyEndowYear = getPolicyEndowYear(application.get("planCode"));
		// firstName & lastName
		String preName = "";
		String firstName = "";
		String lastName = "";
		// An unknown nameID yields three empty strings, so result[3] becomes a single space.
		String[] getNameFullInfo = getFullName(application.get("nameID"));
		preName = getNameFullInfo[0];
		firstName = getNameFullInfo[1];
		lastName = getNameFullInfo[2];

		result[0] = policyNo;
		result[1] = planCode;
		result[2] = policyEndowYear;
		result[3] = preName + " " + firstName;
		result[4] = lastName;

		return result;
	}

	/**
	 * Returns prename abbreviation, first name and last name, all empty when nameID is not found.
	 */
	public static String[] getFullName(String nameID) throws Exception {
		String preName = "";
		String firstName = "";
		String lastName = "";

		Mrecord mrecord = CFile.opens("name@mstperson");
		System.out.println(" nameID = " + nameID);
		if (mrecord.equal(nameID)) {
			preName = Prename.getAbb(mrecord.get("preName"));
			firstName = mrecord.get("firstName");
			lastName = mrecord.get("lastName");
		}
		String name[] = { preName, firstName, lastName };
		return name;

	}

	/**
	 * Tries ordmast, indmast, whlmast and universallife in that order and returns the first record
	 * whose key equals policyNo; the universallife record is returned even when it did not match.
	 */
	public static Mrecord opensfile(String policyNo) throws Exception {
		Mrecord ordmast = CFile.opens("ordmast@mstpolicy");
		if (ordmast.equal(policyNo)) {
			return ordmast;
		}

		Mrecord indmast = CFile.opens("indmast@mstpolicy");
		if (indmast.equal(policyNo)) {
			typeOfPolicy = "I";
			return indmast;
		}

		Mrecord whlmast = CFile.opens("whlmast@mstpolicy");
		if (whlmast.equal(policyNo)) {
			typeOfPolicy = "W";
			return whlmast;
		}

		Mrecord universallife = CFile.opens("universallife@universal");
		if (universallife.equal(policyNo)) {
			typeOfPolicy = "U";
			return universallife;
		}

		return universallife;
	}

	public static String getPolicyEndowYear(String sol) throws Exception {
		return PlanSpec.getPlan(sol).pEndowmentYear();
	}

	/**
	 * Remaining years are endowment years minus years since the effective year, plus one, sized to
	 * two characters; endowment 20 with years 2550 and 2555 gives 20 - 5 + 1 = 16.
	 */
	public static String calbYear(String policyNo) throws Exception {
		System.out.println(" policyNo = " + policyNo);
		Mrecord application = opensfile(policyNo);
		String policyEndowYear = getPolicyEndowYear(application.get("planCode"));
		String pYear = M.subnum(DateInfo.sysDate().substring(0, 4), application.get("effectiveDate").substring(0, 4));
		System.out.println(" pEndownYear = " + policyEndowYear);
		System.out.println(" pYear = " + pYear);
		policyEndowYear = M.addnum(M.subnum(policyEndowYear, pYear), "1");

		return M.setlen(policyEndowYear, 2);
	}

	/**
	 * Takes today's age from the insured's birth date and passes it to the plan's endowmentYear.
	 */
	public static String remainLife(String policyNo) throws Exception {
		Mrecord application = opensfile(policyNo);
		String bDate = getBirthDate(application.get("nameID"));
		System.out.println(" --- > bdate :" + bDate + " " + Insure.getAge(bDate, DateInfo.sysDate()));
		return PlanSpec.getPlan(application.get("planCode")).endowmentYear(Insure.getAge(bDate, DateInfo.sysDate()));
	}

	/**
	 * Follows nameID to personID to the person record; if either lookup misses, it returns
	 * "00000000".
	 */
	public static String getBirthDate(String nameID) throws Exception {
		Mrecord name = CFile.opens("name@mstperson");
		Mrecord person = CFile.opens("person@mstperson");
		if (name.equal(nameID) && person.equal(name.get("personID")))
			return person.get("birthDate");
		else
			return "00000000";
	}

	/**
	 * Prints the remaining life for the policy number given as the first argument.
	 */
	public static void main(String args[]) throws Exception {
		RtePolicyInfo cc = new RtePolicyInfo();
		System.out.println(" ---- Sol :" + args[0] + " blife :" + remainLife(args[0]));
	}

};
