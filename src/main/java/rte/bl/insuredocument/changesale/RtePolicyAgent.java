/*
 * Lists the policies of the sales agent tied to a branch and deposit, each row holding policyNo, a
 * name and two address lines. salesID comes first from the current year's salesincome file, keyed
 * by branch plus depositNo. typeCheck "0" then scans the master file on key 3 for every policy of
 * that salesID, while "1" checks one policyNo and rejects it with -2 when it belongs to another
 * salesID. Rows need policyStatus1 in ABFIJLORT, and L or O only while lapseThanThree holds. The
 * Vector returns with code 0, or a message with -1.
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

public class RtePolicyAgent implements Task {

	Mrecord name, addr, polFile, saleFile;
	String polType, salesID;
	Mrecord fmove;	

	@SuppressWarnings("rawtypes")
	public Result execute(Object args) {
		try {
			String[] sales = (String[]) args;

			String typeCheck = sales[0];
			String branch = sales[1];
			polType = sales[2];
			String depositNo = sales[3];
			String policyNo = sales[4];
			String branchNo = sales[5];

			Mrecord file = null;
			Vector vt = new Vector();
			name = CFile.opens("name@mstperson");
			addr = CFile.opens("address@mstperson");

			String year = DateInfo.sysDate().substring(2, 4);
			saleFile = CFile.opens("salesincome25" + year + "@cbranch");
			polFile = openFileType();
			
			System.out.println("Rte --------------- typeCheck : " + typeCheck);
			// With no sales record for branch+depositNo, salesID keeps its previous value, which
			// is null on a fresh instance.
			if (saleFile.equal(branch + depositNo)) {
				salesID = saleFile.get("salesID");
			}
			System.out.println("Rte --------------- salesID : " + salesID);
			
			if (typeCheck.equals("0")) {
				// Key 3 leads with salesID: great positions past salesID, and the loop ends when
				// the salesID field changes. Key 0 is set back afterwards.
				polFile.start(3);
				for (boolean find = polFile.great(salesID); find
						&& polFile.get("salesID").equals(salesID); find = polFile
						.next()) {
					System.out.println("policyNo : " + polFile.get("policyNo") + ", policyStatus1 : " + polFile.get("policyStatus1"));
					boolean chk1 = true, chk3 = true;
					if ("ABFIJLORT".indexOf(polFile.get("policyStatus1")) >= 0) {						
						if("LO".indexOf(polFile.get("policyStatus1")) >= 0) chk3 = lapseThanThree(polFile.get("policyStatusDate1")) ;
						System.out.println("check1&3year : " + chk1 + " , " + chk3);
						if (chk1 && chk3) {
							String policyNo1 = polFile.get("policyNo");
							String name1 = getName(polFile.get("nameID"));
							String[] adds = getAddress(policyNo1);
							vt.addElement(new String[] { policyNo1, name1, adds[0], adds[1] });
						}
					}
				}
				polFile.start(0);
			}			
			
			else if (typeCheck.equals("1")) {				
				// A policy absent from the master file adds no row and returns an empty Vector
				// with code 0.
				if (polFile.equal(policyNo)) {
					if (!polFile.get("salesID").equals(salesID))
						return new Result(M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00a2\u00cd\u00a7\u00bd\u00d2\u00a1\u00a4\u00d3\u00b9\u00d5\u00e9"), -2);
					
					boolean chk1 = true, chk3 = true;
					System.out.println(" policyStatus1 : " + polFile.get("policyStatus1"));
					// Membership is tested by indexOf, so an empty policyStatus1 also passes this
					// check.
					if ("ABFIJLORT".indexOf(polFile.get("policyStatus1")) >= 0) {
							
					} else {
						System.out.println("Fail In Check ABFIJLORT !!!");
						return new Result(
								M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00e4\u00c1\u00e8\u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00e0\u00a7\u00d7\u00e8\u00cd\u00b9\u00e4\u00a2\u00a1\u00d2\u00c3\u00be\u00d4\u00c1\u00be\u00ec\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00e1\u00a8\u00e9\u00a7\u00cf !!!"),
								-1);
					}
					
					if("LO".indexOf(polFile.get("policyStatus1")) >= 0) {
						System.out.println("LO------------------------------------");
						chk3 = lapseThanThree(polFile.get("policyStatusDate1")) ;						
					}
					
					System.out.println("check1&3year : " + chk1 + " , " + chk3);
					if (chk1 && chk3) {
						String name1 = getName(polFile.get("nameID"));
						String[] adds = getAddress(policyNo);
						vt.addElement(new String[] { policyNo, name1, adds[0], adds[1] });
					}
				}				
			}
			
			return new Result(vt, 0);
		}

		catch (Exception e) {
			System.out.println("ERROR !!! " + e.getMessage());
			return new Result(e.getMessage(), -1);
		}

	}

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

	boolean payMoreOneInd(String today, String inceptionDate) throws Exception {
		int ca = DateInfo.calDay(inceptionDate, today + "01");
		System.out.println("cal pay premium year : " + ca / 365);
		if ((ca / 365) >= 1) {
			return true;
		}

		return false;
	}

	/**
	 * The first two characters give the pay period and the next two give payUpTo. A period other
	 * than "1" passes; otherwise modes 1, 2 and 4 need payUpTo of at least 12, 2 and 3.
	 */
	boolean payMoreOneOWU(String payUpPeriod, String payMode) throws Exception {
		String payPeriod = payUpPeriod.substring(0, 2);
		String payUpTo = payUpPeriod.substring(2, 4);
		System.out.println("payPeiod : " + payUpPeriod + ", mode : " + payMode);
		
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
		String date = DateInfo.sysDate();
		System.out.println("policyStatusDate : " + policyStatusDate);
		System.out.println("date\t: " + date);
		// A status date after today by M.cmps counts as within the limit without computing days.
		if(M.cmps(policyStatusDate, date) > 0) return true;
		
		int ca = DateInfo.calDay(policyStatusDate, date);
		System.out.println("cal lapse year : " + ca / 365);
		// Integer years: 730 days gives 2 and returns true; 1,100 gives 3 and returns false.
		if ((ca / 365) < 3) {
			return true;
		}

		return false;
	}

	public boolean checkInMove(String branchNo, String branch, String depositNo, String policyNo) throws Exception {
	
		// fmove opens lazily on the first call and is kept, so later calls reuse that file
		// whatever branchNo they pass.
		if (fmove == null) {
			fmove = CFile.opens("allmove"+branchNo+"@cbranch");
		}
		if (fmove.equal(branch+depositNo+policyNo)) {
			return true;
		}

		return false;
	}

	String getName(String nameID) {
		String rst = "";
		if (name.equal(nameID)) {
			rst = M.stou("\u00a4\u00d8\u00b3") + name.get("firstName") + " " + name.get("lastName");
		}

		return rst;
	}

	/**
	 * Looks up contactAddressID through a master record opened by polType and returns address and
	 * tumbon as two lines, with zipCode added to the second. Both entries are null when either
	 * lookup fails.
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
}
