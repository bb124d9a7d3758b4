package rte.bl.receipt;

import insure.PlanSpec;
import insure.TLPlan;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Prepares the warning letters of ordinary policies for one running (the month, e.g. "256008"):
 * for every policy of ordmast@mstpolicy from fromPolicy to toPolicy it writes the letter to
 * warn_warnopol<running>@receipt, not yet sent (flagSendTo "0"), with the insured's name to
 * warn_nameord<running>@receipt and the contact address to warn_address<running>@receipt, the
 * files the warning loaders and the mail jobs read. A policy already there for the same due date
 * is written again. Amounts of benefits, dividends and loans are not held in the master and stay
 * zero.
 */
public class WarnOrdPolicy {

	Mrecord ordmast;
	Mrecord name;
	Mrecord address;
	Mrecord warn;
	Mrecord nameord;
	Mrecord warnAddress;

	public WarnOrdPolicy(String running, String fromPolicy, String toPolicy) throws Exception {
		ordmast = CFile.opens("ordmast@mstpolicy");
		name = CFile.opens("name@mstperson");
		address = CFile.opens("address@mstperson");
		warn = CFile.openbuild("warn_warnopol" + running + "@receipt");
		nameord = CFile.openbuild("warn_nameord" + running + "@receipt");
		warnAddress = CFile.openbuild("warn_address" + running + "@receipt");
		for (boolean ok = ordmast.equalGreat(fromPolicy); ok && ordmast.get("policyNo").compareTo(toPolicy) <= 0; ok = ordmast.next()) {
			System.out.println("WarnOrdPolicy ... " + running + " " + ordmast.get("policyNo"));
			writeWarn();
			writeName();
			writeAddress();
		}
	}

	private void writeWarn() throws Exception {
		String policyNo = ordmast.get("policyNo");
		String dueDate = ordmast.get("dueDate");
		warn.start(1);
		if (warn.equal(policyNo + dueDate))
			warn.delete();
		warn.start(0);
		warn.set('0');
		warn.set("policyNo", policyNo);
		warn.set("dueDate", dueDate);
		warn.set("plan", ordmast.get("planCode"));
		warn.set("branch", ordmast.get("branch"));
		warn.set("typeOfPol", "1");
		warn.set("mode", ordmast.get("mode"));
		warn.set("payPeriod", ordmast.get("payPeriod"));
		warn.set("premium", M.setlen(ordmast.get("lifePremium"), 9));
		warn.set("month", dueDate.substring(4, 6));
		warn.set("flag", "");
		warn.set("zipCode", "");
		warn.set("unitCode", "");
		TLPlan plan = PlanSpec.getPlan(ordmast.get("planCode"));
		warn.set("insureYear", M.setlen(plan.endowmentYear(ordmast.get("insuredAge")), 2));
		warn.set("payYear", M.setlen(plan.payYear(ordmast.get("insuredAge")), 2));
		warn.set("expandVIP", "");
		warn.set("hpmChange", "");
		warn.set("effectiveDate", ordmast.get("effectiveDate"));
		CFile.insert(warn);
	}

	private void writeName() throws Exception {
		if (!name.equal(ordmast.get("nameID")))
			return;
		if (nameord.equal(ordmast.get("policyNo")))
			nameord.delete();
		nameord.set(' ');
		nameord.set("policyNo", ordmast.get("policyNo"));
		nameord.set("preName", name.get("preName"));
		nameord.set("firstName", name.get("firstName"));
		nameord.set("lastName", name.get("lastName"));
		CFile.insert(nameord);
	}

	private void writeAddress() throws Exception {
		if (!address.equal(ordmast.get("contactAddressID")))
			return;
		if (warnAddress.equal(ordmast.get("policyNo")))
			warnAddress.delete();
		warnAddress.set(' ');
		warnAddress.set("policyNo", ordmast.get("policyNo"));
		warnAddress.set("address", address.get("address"));
		warnAddress.set("tumbon", address.get("tumbon"));
		warnAddress.set("zipCode", address.get("zipCode"));
		CFile.insert(warnAddress);
	}
}
