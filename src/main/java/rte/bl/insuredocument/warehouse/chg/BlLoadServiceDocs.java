/*
 * Builds report data for change-of-document reports on insurance policies. makeReport reads
 * positional arguments and picks one loader by the report code in args[3]. Each loader scans one
 * or more Masic files opened through CFile, filters and joins their records, and fills a keyed
 * TempMasicFile that it returns open. makeReport then copies that temp file to the named output
 * with RteRpt.recToTemp, records a status of 1 for the app server id, and closes the temp file.
 * Every loader closes the source files it opened in a finally block, while the temp file belongs
 * to the caller.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Calendar;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;

/**
 * Report entry point used through InterfaceRpt; it holds no fields, so each call to makeReport or
 * a loader is independent.
 */
public class BlLoadServiceDocs implements InterfaceRpt {

	public BlLoadServiceDocs() throws Exception {
		System.out.println(" ------------------ BlLoadServiceDocs -------------- ");
	}

	/**
	 * Argument layout: args[1] is the app server id used for the status row, args[2] is the output
	 * file name, args[3] is the report code, and args[4] onward depend on the code. At least four
	 * arguments are needed, or args[3] throws.
	 */
	public void makeReport(String[] args) throws Exception {
		System.out.println("args === " + args.length);
		String rteid = args[0];
		String appesrv = args[1];
		System.out.println("appesrv = " + appesrv);
		String filename = args[2];
		System.out.println("filename = " + filename);
		for (int i = 3; i < args.length; i++)
			System.out.println(" args[" + i + "] = " + args[i]);
		TempMasicFile tmp = null;
		// Code "12" passes args[5] as the branch suffix of the uetran file and args[6] as the
		// submit branch to match; args[4] is passed on as args1.
		if (args[3].trim().compareTo("12") == 0) {
			tmp = loadPolicyClose(args[4], args[5], args[6]);
		} else if (args[3].trim().compareTo("A1") == 0) {
			// Code "A1" passes args[4] as the account date whose day part picks a half-month
			// window, and args[5] as the policy type.
			tmp = loadPolicyDeAndIrDetail(args[4], args[5]);
		} else if (args[3].trim().equals("A2")) {
			// With code "A2" and args[4] equal to "1210", the whole alnmbn file is read without a
			// branch limit. Any other args[4] is treated as a submit branch and limits the scan to
			// that branch.
			if (args[4].equals("1210")) {
				tmp = loadReportChg4H(args[5], args[6], args[7]);
			} else {
				if (args[4].equals("000")) {
					System.out.println(" rte : " + args[4]);
					tmp = loadReportChg4(args[4], args[5], args[6], args[7]);
				} else {
					System.out.println(" rte : " + args[4]);
					tmp = loadReportChg4(args[4], args[5], args[6], args[7]);
				}

			}

		} else if (args[3].trim().equals("A3")) {
			// For code "A3", args[4] is the submit branch, args[5] the account date suffix of the
			// transaction files, args[6] the policy type and args[7] the transaction type.
			System.out.println("  --- A3 policyType = " + args[6]);
			if (args[6].equals("I")) { // alitrn
				tmp = loadReportMasterI(args[5], args[7], args[4]);
			} else if (args[6].equals("O") || args[6].equals("W")) { // alotrn, alrider
				tmp = loadReportMasterOrd(args[5], args[7], args[4], args[6]);
			}
		}

		// Reports how many rows the chosen loader produced before they are written out.
		System.out.println("End startSearch process!  " + tmp.fileSize());
		try {
			// Writing comes before the status insert, so a status of 1 is recorded only after
			// recToTemp returns without throwing. The finally block closes the temp file whether
			// or not either step fails.
			RteRpt.recToTemp(tmp, filename); // save records to the temp file
			System.out.println("write temp --> complete");
			RteRpt.insertReportStatus(appesrv, filename, 1);
			System.out.println("write status report --> complete");
		} finally {
			tmp.close();
		}
	}

	/**
	 * Lists the non-cancelled uetran records of one submit branch. The file name is "uetran" plus
	 * the branch argument. The registerNo parameter serves both as the starting key and as the
	 * value that submitBranch must equal. Each kept record copies four fields into a temp file
	 * keyed on policyNo.
	 */
	public TempMasicFile loadPolicyClose(String args1, String branch, String registerNo) throws Exception {
		String[] field = new String[] { "policyNo", "ownerBranch", "registerNo", "inputDate" };
		int[] length = new int[] { 8, 3, 6, 8 };
		TempMasicFile tmp = new TempMasicFile("insureapp", field, length);
		String[] key = new String[] { "policyNo" };
		tmp.keyField(false, false, key);
		tmp.buildTemp();
		System.out.println(" --- >>> tmp = " + tmp.fileSize());
		Mrecord p = null;
		try {
			System.out.println("PrepareData========================");
			long timeNowMax = Calendar.getInstance().getTimeInMillis();

			// A file status below 2 is treated as unavailable, and the loader stops with a fixed
			// message followed by the file name.
			if (Masic.fileStatus("uetran" + branch + "@srvservice") < 2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "uetran");
			p = CFile.opens("uetran" + branch + "@srvservice");
			System.out.println("open uetran file " + branch + " OK...........");
			System.out.println("file.fileSize() " + p.fileSize());
			// The range scan below depends on key 1. If the key cannot be switched, the loader
			// throws with the file name and the library's last error.
			if (!p.start(1)) {
				throw new Exception(p.name() + " can't change key1 error=" + p.lastError());
			}
			// great positions at the first key at or above registerNo, and the loop stops at the
			// first record whose submitBranch differs. For example, registerNo "001" reads the
			// block of records whose submitBranch is "001".
			for (boolean t = p.great(registerNo); t && p.get("submitBranch").compareTo(registerNo) == 0; t = p
					.next()) {
				if (p.get("cancelFlag").compareTo("C") != 0) { // ไม่ต้องการ
															   // record ที่ถูก
															   // cancel
					tmp.set("policyNo", p.get("policyNo"));
					tmp.set("ownerBranch", p.get("ownerBranch"));
					tmp.set("registerNo", p.get("registerNo"));
					tmp.set("inputDate", p.get("inputDate"));
					tmp.insert();
				}
			}
		} catch (Exception e) {
			tmp.close();
			throw new Exception(e.getMessage());
		} finally {
			if (p != null)
				p.close();
		}
		return tmp;
	}

	/**
	 * Builds one row per policy of the given type that has a delegate or irrevocable registration
	 * printed in a half-month window. The first pass walks delegatemast and attaches any
	 * irrevocable registration of the same policy. The second pass adds policies that appear only
	 * in irrevocablemast. The owner's name comes from the policy master joined to name@mstperson.
	 */
	TempMasicFile loadPolicyDeAndIrDetail(String accountDate, String policyType) throws Exception {
		System.out.println(" in loadPolicyDE ()  ");
		String[] field = new String[] { "policyNo", "name", "delegate", "deNo", "irrevocable", "irNo" };
		int[] length = new int[] { 8, 50, 1, 6, 1, 6 };
		TempMasicFile tmp = new TempMasicFile("insureapp", field, length);
		String[] key = new String[] { "policyNo" };
		tmp.keyField(true, false, key);
		tmp.buildTemp();
		/* SEARCH BY DATE */
		System.out.println(" rte canbuild ()  ");
		Mrecord dele = null, irr = null, name = null, pol = null;
		try {
		if (Masic.fileStatus("delegatemast@srvservice") < 2)
			throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "delegatemast");
		dele = CFile.opens("delegatemast@srvservice");
		System.out.println("open delegatemast file  OK...........");
		if (Masic.fileStatus("irrevocablemast@srvservice") < 2)
			throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "irrevocablemast");
		irr = CFile.opens("irrevocablemast@srvservice");
		System.out.println("open irrevocablemast file  OK...........");
		String namefile = "name@mstperson";
		if (Masic.fileStatus(namefile) < 2)
			throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + namefile);
		name = CFile.opens(namefile);
		System.out.println("open " + namefile + " file  OK...........");
		// Only the first character of policyType selects the master: 'I' gives indmast, 'O' gives
		// ordmast, and any other character gives whlmast.
		if (policyType.charAt(0) == 'I') {
			String indfile = "indmast@mstpolicy";
			if (Masic.fileStatus(indfile) < 2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + indfile);
			pol = CFile.opens(indfile);
			System.out.println("open " + indfile + " file  OK...........");

		} else if (policyType.charAt(0) == 'O') {
			String ordfile = "ordmast@mstpolicy";
			if (Masic.fileStatus(ordfile) < 2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + ordfile);
			pol = CFile.opens(ordfile);
			System.out.println("open " + ordfile + " file  OK...........");

		} else {
			String whlfile = "whlmast@mstpolicy";
			if (Masic.fileStatus(whlfile) < 2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + whlfile);
			pol = CFile.opens(whlfile);
			System.out.println("open " + whlfile + " file  OK...........");

		}
		String daycurrent = "";
		String from, to;
		// accountDate is split after six characters, and the rest decides the half. "xxxxxx15"
		// gives the window "xxxxxx01" to "xxxxxx15". Any other ending, such as "xxxxxx30", gives
		// "xxxxxx16" to "xxxxxx31". A date shorter than six characters throws.
		if (accountDate.substring(6).equals("15")) {
			from = accountDate.substring(0, 6) + "01";
			to = accountDate.substring(0, 6) + "15";
		} else {
			from = accountDate.substring(0, 6) + "16";
			to = accountDate.substring(0, 6) + "31";
		}
		System.out.println("policyType  " + policyType);
		// The scan starts at the first key at or above policyType and runs while the record's
		// policyType begins with the same character. The printDate bounds are inclusive at both
		// ends.
		for (boolean t = dele.great(policyType + ""); t && dele.get("policyType").charAt(0) == policyType
				.charAt(0); t = dele.next()) {
			if (M.cmps(dele.get("printDate"), to) <= 0 && M.cmps(dele.get("printDate"), from) >= 0) {
				System.out.println("sssssss " + dele.get("policyNo") + dele.get("printDate") + " " + from + " " + to);
				tmp.set("policyNo", dele.get("policyNo"));
				String firstname = "";
				// The name stays empty when either the policy or its nameID is not found. A blank
				// prename, or one that M.itis matches against '0', is left out; otherwise its
				// abbreviation is placed before the first name, followed by two spaces and the
				// last name.
				if (pol.equal(dele.get("policyNo"))) {
					if (name.equal(pol.get("nameID"))) {
						if (!name.get("preName").trim().equals("") && !M.itis(name.get("preName"), '0')) {
							firstname = Prename.getAbb(name.get("preName"));
						}
						firstname += name.get("firstName") + "  " + name.get("lastName");
					}
				}
				tmp.set("name", firstname);
				tmp.set("delegate", "/");
				tmp.set("deNo", dele.get("registerNo"));
				// irrevocablemast is looked up by policyType followed by policyNo. A match is
				// attached whatever its own printDate is. Without a match, the irrevocable mark is
				// blank and irNo is filled by M.clears('0', 6).
				if (irr.equal(dele.get("policyType") + dele.get("policyNo"))) {
					tmp.set("irrevocable", "/");
					tmp.set("irNo", irr.get("registerNo"));
				} else {
					tmp.set("irrevocable", "");
					tmp.set("irNo", M.clears('0', 6));
				}
				tmp.insert();
			}
		}
		// tmp.equal checks whether the delegate pass already stored this policy. This keeps one
		// row per policy: a policy that has both registrations is not added a second time as
		// irrevocable-only.
		for (boolean t = irr.great(policyType + ""); t && irr.get("policyType").charAt(0) == policyType
				.charAt(0); t = irr.next()) {
			if (!tmp.equal(irr.get("policyNo"))) {
				System.out.println("sssssss " + irr.get("policyNo") + irr.get("printDate") + " " + from + " " + to);
				// The date window is checked only after the log line, so policies outside the
				// window are still printed but not stored.
				if (M.cmps(irr.get("printDate"), to) <= 0 && M.cmps(irr.get("printDate"), from) >= 0) {
					tmp.set("policyNo", irr.get("policyNo"));
					String firstname = "";
					if (pol.equal(irr.get("policyNo"))) {
						if (name.equal(pol.get("nameID"))) {
							if (!name.get("preName").trim().equals("") && !M.itis(name.get("preName"), '0')) {
								firstname = Prename.getAbb(name.get("preName"));
							}
							firstname += name.get("firstName") + "  " + name.get("lastName");
						}
					}
					tmp.set("name", firstname);
					tmp.set("delegate", "");
					tmp.set("deNo", M.clears('0', 6));
					tmp.set("irrevocable", "/");
					tmp.set("irNo", irr.get("registerNo"));
					System.out.println("irrevocable = " + tmp.get("irrevocable") + ", irNo = " + tmp.get("irNo"));
					tmp.insert();
				}
			}
		}

		} finally {
			if (dele != null)
				dele.close();
			if (irr != null)
				irr.close();
			if (name != null)
				name.close();
			if (pol != null)
				pol.close();
		}
		return tmp;
	}

	/**
	 * Reads the alnmbn file for accDate from its first record, with no branch limit. It keeps
	 * records whose policyType and transactionType match the arguments and that are not cancelled.
	 * Each row is joined to the policy master for nameID and then to the name file for the
	 * person's name.
	 */
	public TempMasicFile loadReportChg4H(String accDate, String policyType, String transactionType) throws Exception {
		System.out.println(" inner method : loadReportChg4H : " + "accDate = " + accDate
				+ " policyType = " + policyType + " transactionType = " + transactionType);
		// CONSTRUCT TEMP
		String[] column = new String[] { "policyNo", "preName", "firstName", "lastName", "registerNo", "personType",
				"remark" };
		int[] length = new int[] { 8, 30, 30, 30, 6, 1, 7 };

		TempMasicFile tmp = new TempMasicFile("insureapp", column, length);
		String[] key = new String[] { "policyNo" };
		tmp.keyField(true, false, key);
		tmp.buildTemp();
		System.out.println("  --- >> can build Temp ");

		Mrecord alnmbn = null, master = null, person = null;
		String ext = "", nameID = "", preName = "", firstName = "", lastName = "";
		try {
			// The master file prefix is chosen from the trimmed, case-insensitive value: "o" gives
			// ordmast, "i" gives indmast, and anything else gives whlmast.
			if (policyType.trim().equalsIgnoreCase("O"))
				ext = "ord";
			else if (policyType.trim().equalsIgnoreCase("I"))
				ext = "ind";
			else
				ext = "whl";
			// ext is chosen from the trimmed value ignoring case, so "O" or "I" in either case
			// selects ordmast or indmast. The record filter below compares against the
			// upper-cased policyType.
			policyType = policyType.toUpperCase();

			// alnmbn
			if (Masic.fileStatus("alnmbn" + accDate + "@srvservice") < 2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "alnmbn");
			alnmbn = CFile.opens("alnmbn" + accDate + "@srvservice");
			alnmbn.start(1);
			System.out.println("1");

			// mast
			if (Masic.fileStatus(ext + "mast@mstpolicy") < 2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "master");
			master = CFile.opens(ext + "mast@mstpolicy");
			System.out.println("2");

			// name
			if (Masic.fileStatus("name@mstperson") < 2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "name");
			person = CFile.opens("name@mstperson");
			System.out.println("3");

			// read alnmbn join master join name
			for (boolean t = alnmbn.first(); t; t = alnmbn.next()) {
				System.out.println("3.1 = " + policyType);

				if (policyType.trim().equals(alnmbn.get("policyType"))) {
					System.out.println("3.2");
					if ("C".equals(alnmbn.get("cancelFlag")))
						continue;
					System.out.println("4");
					if (transactionType.trim().equals(alnmbn.get("transactionType"))) {
						// The name parts are reset for every record, so a policy whose master or
						// name is missing gets blank names instead of the previous record's names.
						nameID = "";
						preName = "";
						firstName = "";
						lastName = "";
						if (master.equal(alnmbn.get("policyNo")))
							nameID = master.get("nameID");
						System.out.println("5");
						if (!nameID.equals("") && person.equal(nameID)) {
							System.out.println("6");
							// Prename.getAbb can return null, which is replaced by an empty string
							// so tmp.set receives text.
							preName = Prename.getAbb(person.get("preName"));
							if (preName == null)
								preName = "";
							firstName = person.get("firstName");
							lastName = person.get("lastName");
						}

						tmp.set(' ');
						System.out.println("7");
						tmp.set("policyNo", alnmbn.get("policyNo"));
						tmp.set("preName", preName);
						tmp.set("firstName", firstName);
						tmp.set("lastName", lastName);
						tmp.set("registerNo", alnmbn.get("registerNo"));
						tmp.set("personType", alnmbn.get("personType"));
						// Each change flag defaults to "N" when its source field is blank. With
						// changeName "Y" and the other three blank, remark becomes "Y,N,N,N",
						// which is seven characters and fits the remark width of 7.
						String changeName = "N", changeSign = "N", changeBen = "N", changePercent = "N";
						if (!alnmbn.get("changeName").trim().equals(""))
							changeName = alnmbn.get("changeName");
						if (!alnmbn.get("changeSign").trim().equals(""))
							changeSign = alnmbn.get("changeSign");
						if (!alnmbn.get("changeBenefit").trim().equals(""))
							changeBen = alnmbn.get("changeBenefit");
						if (!alnmbn.get("changePercent").trim().equals(""))
							changePercent = alnmbn.get("changePercent");

						tmp.set("remark", changeName + "," + changeSign + "," + changeBen + "," + changePercent);
						tmp.insert();
						System.out.println("8");
					}
				}
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			if (alnmbn != null)
				alnmbn.close();
			if (master != null)
				master.close();
			if (person != null)
				person.close();
		}

		return tmp;
	}

	/**
	 * Does the same join as loadReportChg4H but reads only the key-1 block whose trimmed
	 * submitBranch equals args1. The policyType, cancel and transactionType filters are applied
	 * inside that block.
	 */
	public TempMasicFile loadReportChg4(String args1, String accDate, String policyType, String transactionType)
			throws Exception {
		System.out.println(" inner method : loadReportChg4 : " + "accDate = " + accDate
				+ " policyType = " + policyType + " transactionType = " + transactionType);
		// CONSTRUCT TEMP
		String[] column = new String[] { "policyNo", "preName", "firstName", "lastName", "registerNo", "personType",
				"remark" };
		int[] length = new int[] { 8, 30, 30, 30, 6, 1, 7 };

		TempMasicFile tmp = new TempMasicFile("insureapp", column, length);
		String[] key = new String[] { "policyNo" };
		tmp.keyField(true, false, key);
		tmp.buildTemp();
		System.out.println("  --- >> can build Temp ");

		Mrecord alnmbn = null, master = null, person = null;
		String ext = "", nameID = "", preName = "", firstName = "", lastName = "";
		try {
			if (policyType.trim().equalsIgnoreCase("O"))
				ext = "ord";
			else if (policyType.trim().equalsIgnoreCase("I"))
				ext = "ind";
			else
				ext = "whl";
			policyType = policyType.toUpperCase();

			if (Masic.fileStatus("alnmbn" + accDate + "@srvservice") < 2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "alnmbn");
			alnmbn = CFile.opens("alnmbn" + accDate + "@srvservice");
			alnmbn.start(1);
			System.out.println("1");

			if (Masic.fileStatus(ext + "mast@mstpolicy") < 2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "master");
			master = CFile.opens(ext + "mast@mstpolicy");
			System.out.println("2");

			if (Masic.fileStatus("name@mstperson") < 2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "name");
			person = CFile.opens("name@mstperson");
			System.out.println("3");

			// read alnmbn of the submit branch, join master join name
			for (boolean t = alnmbn.great(args1); t && alnmbn.get("submitBranch").trim()
					.equals(args1); t = alnmbn.next()) {
				if (!policyType.equals(alnmbn.get("policyType")))
					continue;
				if ("C".equals(alnmbn.get("cancelFlag")))
					continue;
				System.out.println("4");
				if (transactionType.trim().equals(alnmbn.get("transactionType"))) {
					nameID = "";
					preName = "";
					firstName = "";
					lastName = "";
					if (master.equal(alnmbn.get("policyNo")))
						nameID = master.get("nameID");
					System.out.println("5");
					if (!nameID.equals("") && person.equal(nameID)) {
						System.out.println("6");
						preName = Prename.getAbb(person.get("preName"));
						if (preName == null)
							preName = "";
						firstName = person.get("firstName");
						lastName = person.get("lastName");
					}

					tmp.set(' ');
					System.out.println("7");
					tmp.set("policyNo", alnmbn.get("policyNo"));
					tmp.set("preName", preName);
					tmp.set("firstName", firstName);
					tmp.set("lastName", lastName);
					tmp.set("registerNo", alnmbn.get("registerNo"));
					tmp.set("personType", alnmbn.get("personType"));
					String changeName = "N", changeSign = "N", changeBen = "N", changePercent = "N";
					if (!alnmbn.get("changeName").trim().equals(""))
						changeName = alnmbn.get("changeName");
					if (!alnmbn.get("changeSign").trim().equals(""))
						changeSign = alnmbn.get("changeSign");
					if (!alnmbn.get("changeBenefit").trim().equals(""))
						changeBen = alnmbn.get("changeBenefit");
					if (!alnmbn.get("changePercent").trim().equals(""))
						changePercent = alnmbn.get("changePercent");

					tmp.set("remark", changeName + "," + changeSign + "," + changeBen + "," + changePercent);
					tmp.insert();
					System.out.println("8");
				} else
					continue;

			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			if (alnmbn != null)
				alnmbn.close();
			if (master != null)
				master.close();
			if (person != null)
				person.close();
		}

		return tmp;
	}

	/**
	 * Lists policy-owner records (personType "P") of one policy type whose changeName or
	 * changeBenefit is "Y". Unlike the other loaders, it opens its files without a fileStatus
	 * check. It stores the raw prename code rather than its abbreviation.
	 */
	public TempMasicFile loadReportChangName(String args1, String accDate, String policyType, String transactionType)
			throws Exception {
		System.out.println(" inner method : loadReportChangName : " + "accDate = " + accDate
				+ " policyType = " + policyType + " transactionType = " + transactionType);
		// CONSTRUCT TEMP
		String[] column = new String[] { "policyNo", "preName", "firstName", "lastName", "changName", "changBenefit" };
		int[] length = new int[] { 8, 30, 30, 30, 1, 1 };

		TempMasicFile tmp = new TempMasicFile("insureapp", column, length);
		String[] key = new String[] { "policyNo" };
		tmp.keyField(true, false, key);
		tmp.buildTemp();
		System.out.println("  --- >> can build Temp ");

		Mrecord alnmbn = null, person = null, master = null;
		String ext = "";
		try {
			alnmbn = CFile.opens("alnmbn" + accDate + "@srvservice");

			person = CFile.opens("name@mstperson");

			if (policyType.charAt(0) == 'I')
				master = CFile.opens("indmast@mstpolicy");
			else if (policyType.charAt(0) == 'O')
				master = CFile.opens("ordmast@mstpolicy");
			else
				master = CFile.opens("whlmast@mstpolicy");

			// read alnmbn join master join name
			for (boolean t = alnmbn.great(policyType); t && alnmbn.get("policyType")
					.compareTo(policyType) == 0; t = alnmbn.next()) {

				if (alnmbn.get("cancelFlag").compareTo("C") == 0)
					continue;

				// A record passes when changeName is "Y" or, failing that, changeBenefit is "Y";
				// records where neither is "Y" are skipped.
				if (!"P".equals(alnmbn.get("personType")))
					continue;
				// only when the name or the beneficiary was changed
				if (!"Y".equals(alnmbn.get("changeName")))
					if (!"Y".equals(alnmbn.get("changeBenefit")))
						continue;
				// A row is written only when both the policy and its owner's name are found, so
				// unmatched policies are left out instead of appearing with blank names.
				if (master.equal(alnmbn.get("policyNo")) && person.equal(master.get("nameID"))) {
					tmp.set(' ');
					tmp.set("policyNo", alnmbn.get("policyNo"));
					tmp.set("preName", person.get("preName"));
					tmp.set("firstName", person.get("firstName"));
					tmp.set("lastName", person.get("lastName"));
					tmp.set("changName", alnmbn.get("changeName"));
					tmp.set("changBenefit", alnmbn.get("changeBenefit"));
					tmp.insert();
				}

			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			if (alnmbn != null)
				alnmbn.close();
			if (person != null)
				person.close();
			if (master != null)
				master.close();
		}

		return tmp;
	}

	/**
	 * Marks which fields of each individual-policy transaction in alitrn changed, using a
	 * single-character "X" flag per change. Transaction type 'B' limits the read to one submit
	 * branch through key 1. Any other type reads the whole file and drops 'B' transactions.
	 */
	public TempMasicFile loadReportMasterI(String accDate, String transactionType, String args1) throws Exception {
		System.out.println("Make Report1 ======> I " + args1);
		TempMasicFile tmp = null;
		String[] field = new String[] { "policyNo", "printDate", "registerNo", "effectiveDate", "birthDate",
				"lifPremium", "effPrem", "sex", "incPremium" };
		int[] length = new int[] { 8, 8, 6, 1, 1, 1, 1, 1, 1 };
		String[] key = new String[] { "policyNo" };
		tmp = new TempMasicFile("insureapp", field, length);
		tmp.keyField(true, false, key);
		tmp.buildTemp();
		System.out.println(" rte.build file Master I ");
		Mrecord p = null;
		try {
			if (Masic.fileStatus("alitrn" + accDate + "@srvservice") < 2) {
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "alitrn");
			} else {
				p = CFile.opens("alitrn" + accDate + "@srvservice");
				System.out
						.println("submitBranch = " + args1 + " ,transatactionTuyp = " + transactionType);
				if (transactionType.charAt(0) == 'B') {
					p.start(1);
					for (boolean t = p
							.great(args1); t && args1.equals(p.get("submitBranch").trim()); t = p.next()) {
						if (p.get("cancelFlag").charAt(0) != 'C') {
							System.out.println("submitBranch = " + args1 + " , " + p.get("submitBranch"));
							// Filling the record with ' ' first keeps flags from the previous row
							// from carrying into this one, so flags not set below stay blank.
							tmp.set(' ');
							tmp.set("policyNo", p.get("policyNo"));
							System.out.println("policyNo ===  " + p.get("policyNo"));
							tmp.set("printDate", p.get("printDate"));
							tmp.set("registerNo", p.get("registerNo"));
							// The effective-date and premium-decrease flags are exclusive. When
							// both changed, only effPrem is set; otherwise effectiveDate or
							// lifPremium alone is set. For example, with equal dates and M.cmps
							// ranking oldLifePremium above newLifePremium, only lifPremium gets
							// "X".
							if ((!p.get("oldEffectiveDate").equals(p.get("newEffectiveDate")))
									&& M.cmps(p.get("oldLifePremium"), p.get("newLifePremium")) > 0)
								tmp.set("effPrem", "X");
							else if (!p.get("oldEffectiveDate").equals(p.get("newEffectiveDate")))
								tmp.set("effectiveDate", "X");
							else if (M.cmps(p.get("oldLifePremium"), p.get("newLifePremium")) > 0)
								tmp.set("lifPremium", "X");
							// incPremium is checked separately from the chain above. It cannot
							// coincide with lifPremium or effPrem, because those need old above
							// new.
							if (M.cmps(p.get("oldLifePremium"), p.get("newLifePremium")) < 0)
								tmp.set("incPremium", "X");

							if (!p.get("oldSex").equals(p.get("newSex")))
								tmp.set("sex", "X");
							if (!p.get("oldBirthDate").equals(p.get("newBirthDate")))
								tmp.set("birthDate", "X");
							tmp.insert();
						}
					}
				} else {
					// This path ignores the branch argument and covers every non-cancelled record
					// whose transactionType is not 'B'.
					for (boolean t = p.first(); t; t = p.next()) {
						System.out.println("transactionType = " + transactionType);
						if (p.get("cancelFlag").charAt(0) != 'C' && p.get("transactionType").charAt(0) != 'B') {
							tmp.set(' ');
							tmp.set("policyNo", p.get("policyNo"));
							tmp.set("printDate", p.get("printDate"));
							tmp.set("registerNo", p.get("registerNo"));
							if ((!p.get("oldEffectiveDate").equals(p.get("newEffectiveDate")))
									&& M.cmps(p.get("oldLifePremium"), p.get("newLifePremium")) > 0)
								tmp.set("effPrem", "X");
							else if (!p.get("oldEffectiveDate").equals(p.get("newEffectiveDate")))
								tmp.set("effectiveDate", "X");
							else if (M.cmps(p.get("oldLifePremium"), p.get("newLifePremium")) > 0)
								tmp.set("lifPremium", "X");
							if (M.cmps(p.get("oldLifePremium"), p.get("newLifePremium")) < 0)
								tmp.set("incPremium", "X");

							if (!p.get("oldSex").equals(p.get("newSex")))
								tmp.set("sex", "X");
							if (!p.get("oldBirthDate").equals(p.get("newBirthDate")))
								tmp.set("birthDate", "X");

							tmp.insert();
						}
					}
				}
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			if (p != null)
				p.close();
		}
		return tmp;
	}

	/**
	 * Marks changes in the transaction records and their riders for policy type q, keying the temp
	 * file on policyNo plus printDate so one policy can have several rows. Transaction type 'B'
	 * reads only one submit branch through key 1 and skips 'M' transactions. Other types read the
	 * block of policy type q and keep transactions F or H.
	 */
	public TempMasicFile loadReportMasterOrd(String accDate, String transactionType, String args1, String q) throws Exception {
		System.out.println("Make Report1 ======> O " + args1);
		TempMasicFile tmp = null;
		String[] field = new String[] { "policyNo", "printDate", "registerNo", "effectiveDate", "mode", "birthDate",
				"lifPremium", "occupationType", "cancel", "decrease", "increase" };
		int[] length = new int[] { 8, 8, 6, 1, 1, 1, 1, 1, 1, 1, 1 };
		String[] key = new String[] { "policyNo", "printDate" };
		tmp = new TempMasicFile("insureapp", field, length);
		tmp.keyField(true, false, key);
		tmp.buildTemp();
		System.out.println(" rte.build file Master O ");
		Mrecord p = null, rid = null;
		String s = "";
		try {
			// q is the requested policy type, O or W; both read alotrn and keep records of type q.
			s = q.charAt(0) == 'O' || q.charAt(0) == 'W' ? "o" : "i";
			System.out.println(" -- .>> transactionType = " + transactionType.charAt(0));
			// The transaction file name is "al", the letter from s, "trn" and the account date.
			// The rider file alrider uses the same date, and both must have status 2 or above.
			if (Masic.fileStatus("al" + s + "trn" + accDate + "@srvservice") < 2) {
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "al" + s + "trn");
			} else {
				p = CFile.opens("al" + s + "trn" + accDate + "@srvservice");
				if (Masic.fileStatus("alrider" + accDate + "@srvservice") < 2) {
					throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + "alrider");
				} else {
					rid = CFile.opens("alrider" + accDate + "@srvservice");
					if (transactionType.charAt(0) == 'B') {
						p.start(1);
						for (boolean t = p
								.great(args1); t && args1.equals(p.get("submitBranch").trim()); t = p.next()) {
							// In the branch-limited read, every non-cancelled record of type q is kept
							// except transaction type 'M'.
							if (p.get("cancelFlag").charAt(0) != 'C' && p.get("transactionType").charAt(0) != 'M'
									&& p.get("policyType").equals(q)) { // filter records by policy type
								tmp.set(' ');
								tmp.set("policyNo", p.get("policyNo"));
								tmp.set("printDate", p.get("printDate"));
								tmp.set("registerNo", p.get("registerNo"));
								if (!p.get("oldEffectiveDate").equals(p.get("newEffectiveDate")))
									tmp.set("effectiveDate", "X");
								if (!p.get("oldMode").equals(p.get("newMode")))
									tmp.set("mode", "X");
								if (!p.get("oldBirthDate").equals(p.get("newBirthDate")))
									tmp.set("birthDate", "X");
								if (M.cmps(p.get("oldSum"), p.get("newSum")) > 0)
									tmp.set("lifPremium", "X");
								if (!p.get("oldOccupationType").equals(p.get("newOccupationType")))
									tmp.set("occupationType", "X");

								// Riders are matched by policyNo followed by inputDate. Several
								// riders can set several of cancel, decrease and increase on the
								// same row.
								for (boolean l = rid.great(p.get("policyNo") + p.get("inputDate")); l && (rid
										.get("policyNo") + rid.get("inputDate"))
												.equals(p.get("policyNo") + p.get("inputDate")); l = rid
														.next()) { // riders with the same policyNo and inputDate
									// A rider counts as cancelled when M.itis matches newSum
									// against '0' and not oldSum. Otherwise it counts as decreased
									// when newSum sorts below oldSum as a string. It counts as
									// increased when oldSum equals nine '0' characters and newSum
									// does not match '0'.
									if (M.itis(rid.get("newSum"), '0') && !M.itis(rid.get("oldSum"), '0'))
										tmp.set("cancel", "X");
									else if (rid.get("newSum").compareTo(rid.get("oldSum")) < 0)
										tmp.set("decrease", "X");
									else if (rid.get("oldSum").equals(M.clears('0', 9))
											&& !M.itis(rid.get("newSum"), '0'))
										tmp.set("increase", "X");
								}
								System.out.println("9");
								tmp.insert();
							}
						}
					} else {
						// This scan uses the current key from great(q) with no start call, and
						// keeps a record when its transactionType occurs within "FH", so F and H
						// pass.
						for (boolean t = p.great(q); t && p.get("policyType").equals(q); t = p.next()) {
							if (p.get("cancelFlag").charAt(0) != 'C' && "FH".indexOf(p.get("transactionType")) != -1) {
								tmp.set(' ');
								tmp.set("policyNo", p.get("policyNo"));
								tmp.set("printDate", p.get("printDate"));
								tmp.set("registerNo", p.get("registerNo"));
								if (!p.get("oldEffectiveDate").equals(p.get("newEffectiveDate")))
									tmp.set("effectiveDate", "X");
								if (!p.get("oldMode").equals(p.get("newMode")))
									tmp.set("mode", "X");
								if (!p.get("oldBirthDate").equals(p.get("newBirthDate")))
									tmp.set("birthDate", "X");
								if (M.cmps(p.get("oldSum"), p.get("newSum")) > 0)
									tmp.set("lifPremium", "X");
								if (!p.get("oldOccupationType").equals(p.get("newOccupationType")))
									tmp.set("occupationType", "X");

								for (boolean l = rid.great(p.get("policyNo") + p.get("inputDate")); l && (rid
										.get("policyNo") + rid.get("inputDate"))
												.equals(p.get("policyNo") + p.get("inputDate")); l = rid
														.next()) { // riders with the same policyNo and inputDate
									if (M.itis(rid.get("newSum"), '0') && !M.itis(rid.get("oldSum"), '0'))
										tmp.set("cancel", "X");
									else if (rid.get("newSum").compareTo(rid.get("oldSum")) < 0)
										tmp.set("decrease", "X");
									else if (!M.itis(rid.get("newSum"), '0') && M.itis(rid.get("oldSum"), '0'))
										tmp.set("increase", "X");
								}
								tmp.insert();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			if (p != null)
				p.close();
			if (rid != null)
				rid.close();
		}
		return tmp;
	}

}
