/*
 * Looks up a policy number in three master policy files in turn and returns either a detail row or
 * a short name row. execute picks the row by argument count: one element yields getDetail's eight
 * strings, and more yields getInsuredName's three. Both methods search indmast, ordmast and
 * whlmast in the same order, and the first file holding the key sets the type letter. Both resolve
 * the owner through the mstperson name file. getDetail also reads the plan's endowment year and
 * passes it with the effective date to calbYear.
 */
package rte.bl.insuredocument.warehouse;

import insure.PlanSpec;
import insure.TLPlan;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class RteGetPolicyNo implements Task {

	/**
	 * @return Result Parameter : String [] `{policyNo} , {ตามที่ต้องการ}' หากมีข้อมูลมาเฉพาะ
	 *  {policyNo} Return String [] Branch,Mode,PlanCode,PolicyStatus,FirstName,LastName,EndowmentYear,RemainYear
	 *  หากมี {policyNo} + {ตามที่ต้องการ} ให้ตรวจสอบ policyNo
	 *  ในไฟล์ mstpolicy ถ้าพบชื่อ return String [] BranchCode,Mode,InsuredName
	 */
	public Result execute(Object param) {
		// Any argument that is not a String[] gets status -1, and success is status 0. Any
		// exception, including an empty array failing at element 0, becomes status 2 carrying the
		// exception message.
		if (!(param instanceof String[]))
			return new Result("Invalid Parameter  : String []", -1);
		try {
			System.out.println("  ============= RteGetPolicyNo =============== ");
			String[] arParam = (String[]) param;
			String policyNo = arParam[0];
			// Only the array length decides the branch; elements after the first are never read.
			if (arParam.length == 1) {
				System.out.println("  policyNo : " + policyNo);
				return new Result(getDetail(policyNo), 0);
			} else
				return new Result(getInsuredName(policyNo), 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}

	}

	// ----------------------------------------------------
	// get Detail
	// ----------------------------------------------------
	public String[] getDetail(String policyNo) throws Exception {

		Mrecord mrPolicy;
		String branch = "";
		// Type stays "O" when none of the three files holds the policy, and the other fields stay
		// empty.
		String type = "O";
		String planCode = "";
		String pEndownYear = "";
		String policyStatus = "";
		String nameID = "";
		String effectiveDate = "";

		mrPolicy = CFile.opens("indmast@mstpolicy");
		System.out.println(" 111 ");
		if (mrPolicy.equal(policyNo)) {
			type = "I";
			branch = mrPolicy.get("branch");
			planCode = mrPolicy.get("planCode");
			policyStatus = mrPolicy.get("policyStatus1");
			nameID = mrPolicy.get("nameID");
			effectiveDate = mrPolicy.get("effectiveDate");
		} else {
			mrPolicy = CFile.opens("ordmast@mstpolicy");
			System.out.println(" -- >> 1 ");
			if (mrPolicy.equal(policyNo)) {
				type = "O";
				branch = mrPolicy.get("branch");
				planCode = mrPolicy.get("planCode");
				policyStatus = mrPolicy.get("policyStatus1");
				nameID = mrPolicy.get("nameID");
				effectiveDate = mrPolicy.get("effectiveDate");
			} else {
				mrPolicy = CFile.opens("whlmast@mstpolicy");
				System.out.println(" -- >> 2 ");
				if (mrPolicy.equal(policyNo)) {
					type = "W";
					branch = mrPolicy.get("branch");
					planCode = mrPolicy.get("planCode");
					policyStatus = mrPolicy.get("policyStatus1");
					nameID = mrPolicy.get("nameID");
					effectiveDate = mrPolicy.get("effectiveDate");
				}
			}
		}

		System.out.println(" -- >> 1 ");
		String[] arName = getName(nameID);

		System.out.println(" -- >> 2 ");
		TLPlan objPlan = PlanSpec.getPlan(planCode);

		System.out.println(" -- >> 3 ");
		String endowmentYear = objPlan.pEndowmentYear();

		System.out.println(" -- >> 4 pEndownYear : " + pEndownYear);
		String pYear = calbYear(policyNo, endowmentYear, effectiveDate);
		System.out.println(" -- >> 4 ");
		// Slot order is branch, type, plan code, status, prefix with first name, last name,
		// endowment year and remaining years.
		String[] resultPolicy = new String[8];
		resultPolicy[0] = branch;
		resultPolicy[1] = type;
		resultPolicy[2] = planCode;
		resultPolicy[3] = policyStatus;
		resultPolicy[4] = arName[0];
		resultPolicy[5] = arName[1];
		resultPolicy[6] = endowmentYear;
		resultPolicy[7] = pYear;
		return resultPolicy;
	}

	// ------------------------------------------------------
	// แสดงชื่อ เจ้าของ Polcy
	// ------------------------------------------------------
	public static String[] getInsuredName(String policyNo) throws Exception {

		Mrecord mrPolicy;
		String type = "O";
		String branch = "";
		String insuredName = "";
		String nameID = "";

		// Same search order and type letters as getDetail, but only branch and name ID are read.
		mrPolicy = CFile.opens("indmast@mstpolicy");
		if (mrPolicy.equal(policyNo)) {
			type = "I";
			branch = mrPolicy.get("branch");
			nameID = mrPolicy.get("nameID");
		} else {
			mrPolicy = CFile.opens("ordmast@mstpolicy");
			if (mrPolicy.equal(policyNo)) {
				type = "O";
				branch = mrPolicy.get("branch");
				nameID = mrPolicy.get("nameID");
			} else {
				mrPolicy = CFile.opens("whlmast@mstpolicy");
				if (mrPolicy.equal(policyNo)) {
					type = "W";
					branch = mrPolicy.get("branch");
					nameID = mrPolicy.get("nameID");
				}
			}
		}

		// A blank name ID skips the person lookup and leaves the name empty. When the person is
		// found, the name joins Prename.getAbb of the trimmed prefix, the first name and the
		// trimmed last name with single spaces.
		if (nameID.trim().length() > 0) {
			Mrecord mrName = CFile.opens("name@mstperson");
			if (mrName.equal(nameID)) {
				insuredName = Prename.getAbb(mrName.get("preName").trim()) + " " + mrName.get("firstName") + " "
						+ mrName.get("lastName").trim();
			}
		}
		String[] strResult = new String[3];
		strResult[0] = branch;
		strResult[1] = type;
		strResult[2] = insuredName;

		return strResult;
	}

	// --------------------------------------------------
	// get name
	// --------------------------------------------------
	public String[] getName(String nameID) throws Exception {
		// Both slots start empty, so an unmatched ID still returns two usable strings. Slot 0
		// holds the abbreviated prefix plus the first name, and slot 1 the trimmed last name.
		String[] arReturn = new String[2];
		arReturn[0] = "";
		arReturn[1] = "";

		Mrecord mrName = CFile.opens("name@mstperson");
		if (mrName.equal(nameID)) {
			arReturn[0] = Prename.getAbb(mrName.get("preName").trim()) + " " + mrName.get("firstName");
			arReturn[1] = mrName.get("lastName").trim();
		}
		return arReturn;
	}

	/**
	 * @return remaining years of the endowment period (endowment year - policy year + 1), set to length 2
	 */
	public String calbYear(String policyNo, String pEndownYear, String effectiveDate) throws Exception {

		System.out.println(" policyNo = " + policyNo);
		// Policy year is the difference between the first four characters of today's date and of
		// the effective date, both taken as years. Example: today in 2024, effective in 2019 and
		// endowment year 10 give 2024 - 2019 = 5, then 10 - 5 + 1 = 6, before M.setlen fixes the
		// result to two characters.
		String pYear = M.subnum(DateInfo.sysDate().substring(0, 4), effectiveDate.substring(0, 4));
		System.out.println(" pEndownYear = " + pEndownYear);
		System.out.println(" pYear = " + pYear);

		String year = M.addnum(M.subnum(pEndownYear, pYear), "1");
		year = M.setlen(year, 2);

		return year;
	}
}
