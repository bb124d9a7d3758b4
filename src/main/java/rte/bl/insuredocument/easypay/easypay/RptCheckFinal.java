package rte.bl.insuredocument.easypay.easypay;

import insure.Insure;
import insure.PlanSpec;
import insure.TLPlan;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import service.service.MasterInfo;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

/**
 * Task that builds a temporary report of card records needing attention and returns its file name.
 */
public class RptCheckFinal implements Task {
	TempMasicFile temp;
	/**
	 * Set when the object is created, not on each run.
	 */
	String date = DateInfo.sysDate();
	Mrecord smart, history;
	/**
	 * Expects an Object[] with the type first; only "EASYBAY" runs the report. Exceptions return
	 * code -1.
	 */
	public Result execute(Object obj) {
		try {

			Object[] arr = (Object[]) obj;
			String type = (String) arr[0];

			smart = CFile.opens("smrtcard@newwarn");
			history = CFile.opens("hissmrtcard@newservice");

			if (type.equals("EASYBAY"))
				return new Result(searchRptSmartCard(), 0);
			else {
				return new Result("DO Not Qualify Invalid : " + type, 1);
			}
		} catch (Exception e) {
			return new Result(e.getMessage(), -1); 
		}
	}

	/**
	 * Writes one temp row for a card whose status1 is not "I", whose status2 is not blank or "Q",
	 * which already has a history entry, or whose maturity falls within six months. Other cards
	 * get no row.
	 */
	String searchRptSmartCard() throws Exception {
		temp = null;
		buildTemp();

		String masterpolicyNo = "";
		String statuspolicy1 = "";
		String statuspolicy2 = "";
		String comment = "";
		TLPlan plan = null;
		String dueDate = "", dayCheck = "";

		boolean found = smart.first();
		while (found) {
			masterpolicyNo = smart.get("policyNo");

			// Only master[0] is read; an empty result throws and ends the whole report.
			Record[] master = MasterInfo.searchMasterInfo(MasterInfo.findPolicyType(masterpolicyNo), masterpolicyNo);
			statuspolicy1 = master[0].get("policyStatus1");
			statuspolicy2 = master[0].get("policyStatus2");
			comment = "";

			System.out.println("-----> masterpolicyNo : " + masterpolicyNo);

			if (!statuspolicy1.equals("I")) {

				System.out.println("---------- if I");

				comment = M.stou("\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9 status \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00a8\u00e8\u00d2\u00c2\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00b4\u00e9 \u00c1\u00d5status 1 \u00e0\u00bb\u00e7\u00b9 " + statuspolicy1);

				temp.set("running", smart.get("grunning"));
				temp.set("policyNo", smart.get("policyNo"));
				temp.set("name", "" + Prename.getAbb(smart.get("preName")) + smart.get("firstName") + " "
						+ smart.get("lastName"));
				temp.set("comment", comment);
				temp.set("area", smart.get("area"));
				temp.insert();

			} else if (" Q".indexOf(statuspolicy2) < 0) {

				System.out.println("---------- if Q");

				comment = M.stou("\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9 status \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00a8\u00e8\u00d2\u00c2\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00b4\u00e9 \u00c1\u00d5status 2 \u00e0\u00bb\u00e7\u00b9 " + statuspolicy2);

				temp.set("running", smart.get("grunning"));
				temp.set("policyNo", smart.get("policyNo"));
				temp.set("name", "" + Prename.getAbb(smart.get("preName")) + smart.get("firstName") + " "
						+ smart.get("lastName"));
				temp.set("comment", comment);
				temp.set("area", smart.get("area"));
				temp.insert();

			} else {

				System.out.println("---------- pass 2 : check history");

				// Reselects key 1 on every card before the lookup, and the policyNo check confirms
				// the match.
				history.start(1);
				if (history.equalGreat(masterpolicyNo) && masterpolicyNo.equals(history.get("policyNo"))) {

					System.out.println("---------- if History");

					comment = M.stou("\u00be\u00d4\u00c1\u00be\u00ec\u00b7\u00d5\u00e8\u00ca\u00d2\u00a2\u00d2\u00e1\u00c5\u00e9\u00c7");

					temp.set("running", smart.get("grunning"));
					temp.set("policyNo", smart.get("policyNo"));
					temp.set("name", "" + Prename.getAbb(smart.get("preName")) + smart.get("firstName") + " "
							+ smart.get("lastName"));
					temp.set("comment", comment);
					temp.set("area", smart.get("area"));
					temp.insert();

				} else { // check dueDate

					System.out.println("---------- pass 3 : duedate");

					plan = PlanSpec.getPlan(master[0].get("planCode"));
					dueDate = Insure.matureDate(master[0].get("effectiveDate"),
							plan.endowmentYear(master[0].get("insuredAge")), master[0].get("planCode"),
							getBirthDate(master[0].get("nameID")));
					// Maturity earlier than six months from date is flagged. The string compareTo
					// orders correctly only when both dates use the same fixed-width, year-first
					// form.
					dayCheck = DateInfo.nextMonth(date, 6);
					System.out.println("-----> dueDate : " + dueDate);
					System.out.println("-----> dayCheck : " + dayCheck);

					if (dayCheck.compareTo(dueDate) > 0) {

						comment = M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cd\u00d2\u00c2\u00d8\u00ca\u00d1\u00ad\u00ad\u00d2\u00e0\u00cb\u00c5\u00d7\u00cd\u00b9\u00e9\u00cd\u00c2\u00a1\u00c7\u00e8\u00d2 6 \u00e0\u00b4\u00d7\u00cd\u00b9");

						temp.set("running", smart.get("grunning"));
						temp.set("policyNo", smart.get("policyNo"));
						temp.set("name", "" + Prename.getAbb(smart.get("preName")) + smart.get("firstName") + " "
								+ smart.get("lastName"));
						temp.set("comment", comment);
						temp.set("area", smart.get("area"));
						temp.insert();
					}

				}
			}

			found = smart.next();
		}

		return temp.name();

	}

	void buildTemp() throws Exception {
		String[] field = new String[] { "running", "policyNo", "name", "comment", "area" };
		// Widths match the fields above one for one. area is one character and is the key field.
		int[] len = new int[] { 6, 8, 200, 200, 1 };

		temp = new TempMasicFile("insureapp", field, len);
		temp.keyField(false , false, new String[] { "area" });
		temp.buildTemp();
		System.out.println("BL  --- >> can build Temp ");
	}

	/**
	 * Returns "" when the name or person record is not found. The files are opened on every call.
	 */
	String getBirthDate(String nameId) throws Exception {
		String birthDate = "";
		try {
			Mrecord name = CFile.opens("name@mstperson");
			Mrecord prsn = CFile.opens("person@mstperson");

			if (name.equal(nameId) && prsn.equal(name.get("personID"))) {
				birthDate = prsn.get("birthDate");
			}
			return birthDate;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
}
