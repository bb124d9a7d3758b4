/*
 * Builds a list of policies moved under one deposit, each row holding policyNo, a name and two
 * address lines. With typeCheck "0" it walks the allmove file of branchNo from branch plus
 * depositNo and looks each moved policy up in the master file that polType selects. With "1" it
 * first confirms, on move key 1, that policyNo was moved under depositNo. A policy qualifies when
 * policyStatus1 is in ABFIJLORT, and when it is L or O, only while lapseThanThree holds. The
 * Vector returns with code 0; a status failure or exception gives -1, and a policy absent from the
 * moves gives -2.
 */
package rte.bl.insuredocument.changesale;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteCheckAllMove implements Task {

	Mrecord name, addr, polFile, saleFile;
	String polType;
	Mrecord fmove;

	@SuppressWarnings("rawtypes")
	public Result execute(Object args) {
		try {
			String[] sales = (String[]) args;

			String typeCheck = sales[0]; // 0 - all policies moved by the deposit, 1 - single policyNo
			String branch = sales[1];
			polType = sales[2];
			String depositNo = sales[3];
			String policyNo = sales[4];
			String branchNo = sales[5];

			String salesID = "";
			Mrecord file = null;
			Vector vt = new Vector();
			name = CFile.opens("name@mstperson");
			fmove = CFile.opens("allmove"+branchNo+"@cbranch");
			addr = CFile.opens("address@mstperson");

			// The sales file name takes characters 2–3 of sysDate. A date beginning "2567" opens
			// salesincome2567@cbranch.
			String year = DateInfo.sysDate().substring(2, 4);
			saleFile = CFile.opens("salesincome25" + year + "@cbranch");
			polFile = openFileType();

			System.out.println("Rte --------------- typeCheck : " + typeCheck);

			if (typeCheck.equals("0")) {

				// salesID is read here only for the log line. The loop below filters by the move
				// file, not by salesID.
				if (saleFile.equal(branch + depositNo)) {
					salesID = saleFile.get("salesID");
				}
				System.out.println("Rte --------------- salesID : " + salesID);
				// The scan starts at the first move key at or after branch+depositNo and stops
				// once senderBranch+senderDepositNo differs. Moved policies missing from the
				// master file are skipped without a row.
				for (boolean find = fmove.equalGreat(branch + depositNo); find
						&& (branch + depositNo).compareTo(fmove
								.get("senderBranch")
								+ fmove.get("senderDepositNo")) == 0; find = fmove
						.next()) {
					if (polFile.equal(fmove.get("policyNo"))) {
						System.out.println("policyNo : " + polFile.get("policyNo") + ", policyStatus1 : " + polFile.get("policyStatus1"));
						boolean chk1 = true, chk3 = true;

						// indexOf tests membership in the code list. An empty policyStatus1 gives
						// index 0 and also passes.
						if ("ABFIJLORT".indexOf(polFile.get("policyStatus1")) >= 0) {

							if("LO".indexOf(polFile.get("policyStatus1")) >= 0) {
								System.out.println("LO------------------------------------");
								chk3 = lapseThanThree(polFile.get("policyStatusDate1")) ;
							}
							
							System.out.println("check1&3year : " + chk1 + " , " + chk3);
							if (chk1 && chk3) {
								String policyNo1 = polFile.get("policyNo");
								String name1 = getName(polFile.get("nameID"));
								String[] adds = getAddress(policyNo1);
								vt.addElement(new String[] { policyNo1, name1,
										adds[0], adds[1] });
							}
						}
					}
				}
				polFile.start(0);
			}

			else if (typeCheck.equals("1")) {

				// Key 1 of the move file leads with policyNo, so the loop visits each move of this
				// policy and stops at the first whose senderDepositNo equals depositNo.
				fmove.start(1);
				boolean chk = false;
				for (boolean find = fmove.equal(policyNo); find
						&& fmove.get("policyNo").equals(policyNo); find = fmove
						.next()) {
					if (fmove.get("senderDepositNo").equals(depositNo)) {
						chk = true;
						break;
					} 
				}
				
				// When a move is found but the policy is absent from the master file, no row is
				// added and an empty Vector returns with code 0.
				if (polFile.equal(policyNo) && chk) {
					boolean chk1 = true, chk3 = true;
					System.out.println(" policyStatus1 : " + polFile.get("policyStatus1"));
					
					if ("ABFIJLORT".indexOf(polFile.get("policyStatus1")) >= 0) {
						
					} else {
						System.out.println("Fail In Check ABFIJLORT !!!");
						return new Result(
								M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00e4\u00c1\u00e8\u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00e0\u00a7\u00d7\u00e8\u00cd\u00b9\u00e4\u00a2\u00a1\u00d2\u00c3\u00be\u00d4\u00c1\u00be\u00ec\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00e1\u00a8\u00e9\u00a7\u00cf !!!"),
								-1);
					}
					
					if("LO".indexOf(polFile.get("policyStatus1")) >= 0) chk3 = lapseThanThree(polFile.get("policyStatusDate1")) ;
					
					System.out.println("check1&3year : " + chk1 + " , " + chk3);
					if (chk1 && chk3) {
						String name1 = getName(polFile.get("nameID"));
						String[] adds = getAddress(policyNo);
						vt.addElement(new String[] { policyNo, name1,
								adds[0], adds[1] });
					}
				}
				// Code -2 separates "not moved under this deposit" from the -1 errors.
				if (!chk) {
					return new Result(M.stou("\u00e0\u00c5\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00a2\u00cd\u00a7\u00bc\u00d9\u00e9\u00bd\u00d2\u00a1\u00a4\u00e9\u00d3\u00b9\u00d5\u00e9"), -2);
				}				
			}

			return new Result(vt, 0);
		}

		catch (Exception e) {
			System.out.println("ERROR !!! " + e.getMessage());
			return new Result(e.getMessage(), -1);
		}

	}

	/**
	 * Defaults to ordmast; polType I, W or U, in either case, switches to indmast, whlmast or
	 * universallife.
	 */
	Mrecord openFileType() throws Exception {
		Mrecord fl = CFile.opens("ordmast@mstpolicy");
		if (polType.toUpperCase().equals("I")) {
			fl = CFile.opens("indmast@mstpolicy");
		} else if (polType.toUpperCase().equals("W")) {
			fl = CFile.opens("whlmast@mstpolicy");
		} else if (polType.toUpperCase().equals("U")) {
			fl = CFile.opens("universallife@universal");
		}

		return fl;
	}

	public boolean checkInMove(String branchNo, String branch,
			String depositNo, String policyNo) throws Exception {

		// Looks up branch+depositNo+policyNo in fmove under its current key, and returns false
		// while execute has not yet opened fmove.
		if (fmove != null && fmove.equal(branch + depositNo + policyNo)) {
			return true;
		}

		return false;
	}

	/**
	 * Returns "" when nameID is not found; otherwise a fixed prefix, the first name, a space and
	 * the last name.
	 */
	String getName(String nameID) {
		String rst = "";
		if (name.equal(nameID)) {
			rst = M.stou("\u00a4\u00d8\u00b3") + name.get("firstName") + " "
					+ name.get("lastName");
		}

		return rst;
	}

	/**
	 * Reads contactAddressID from a master record opened by polType and formats address and tumbon
	 * into two lines, with zipCode appended to the second. If either lookup fails, both entries
	 * stay null.
	 */
	String[] getAddress(String policyNo) throws Exception {
		Mrecord file = openFileType();
		String[] adds = new String[2];
		if (file.equal(policyNo) && addr.equal(file.get("contactAddressID"))) {
			adds = AddressFnc.format2LineAddress(true, addr.get("address"),
					addr.get("tumbon"));
			adds[1] = adds[1] + " " + addr.get("zipCode");
	
		}

		return adds;
	}

	boolean payMoreOneInd(String today, String inceptionDate) throws Exception {
		// today gets "01" appended, so it is expected as a year-month. The result is true once the
		// day count reaches 365, counted in whole years by integer division.
		int ca = DateInfo.calDay(inceptionDate, today + "01");
		System.out.println("cal pay premium year : " + ca / 365);
		if ((ca / 365) >= 1) {
			return true;
		}

		return false;
	}

	boolean payMoreOneOWU(String payUpPeriod, String payMode) throws Exception {
		System.out.println( "payPeriod : " + payUpPeriod + ", mode : " + payMode);
		String payPeriod = payUpPeriod.substring(0, 2);
		String payUpTo = payUpPeriod.substring(2, 4);

		// A period other than "1" passes at once. Otherwise modes 1, 2 and 4 need payUpTo of at
		// least 12, 2 and 3 by M.cmps.
		if (M.cmps(payPeriod, "1") != 0) {
			return true;
		}
		
		else if((payMode.equals("1") && M.cmps(payUpTo, "12") < 0) 
				||(payMode.equals("2") && M.cmps(payUpTo, "2") < 0) 
				||(payMode.equals("4") && M.cmps(payUpTo, "3") < 0)){
			System.out.println("this policyNo was pay premium less than 1 year!!!");
			return false;
		}

		return true;
	}

	boolean lapseThanThree(String policyStatusDate) throws Exception {

		int ca = DateInfo.calDay(policyStatusDate, DateInfo.sysDate());
		System.out.println("cal lapse year : " + ca / 365);
		// Whole years come from integer division: 1,094 days gives 2 and returns true; 1,095 gives
		// 3 and returns false.
		if ((ca / 365) < 3) {
			return true;
		}

		return false;
	}
}
