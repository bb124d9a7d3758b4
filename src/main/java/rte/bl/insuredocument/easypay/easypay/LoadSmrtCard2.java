/*
 * Turns pending smart-card source records into card and letter records, up to a requested count.
 * execute takes type, mode and a load limit, opens every lookup file, and then runs loadData over
 * the new-card file followed by the temporary card file. For each pending record, loadData takes
 * one of four paths. It stamps the record with today's date when the policy is already in history.
 * It marks the record excluded with "99999999" in both loaded dates. It leaves the record pending
 * when its type, mode or master record doesn't match. Otherwise it writes one card record and one
 * letter record and stamps the record with the pass date. cardCount and the lookup handles are
 * fields shared by both passes, so execute must open them before loadData runs.
 */
package rte.bl.insuredocument.easypay.easypay;

import insure.PlanType;

import java.util.Random;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class LoadSmrtCard2 implements Task {
	/**
	 * type, mode and load come from the execute argument. pol, flag and policyNo are rewritten for
	 * each record. last gets the policy number of the file's last record at the start of each
	 * pass.
	 */
	String type, mode, load, policyNo, flag, pol, last;

	/**
	 * cardCount starts at 1 and is not reset between the two passes, so the load limit caps both
	 * files together. With load "3", cards are written while it is 1, 2 and 3; the next pending
	 * record sees 4 > 3 and ends the pass, and the second pass ends on its first pending record.
	 */
	int payPremiumByBank, cardCount = 1;
	String cardRunning = "000000", letterRunning = "000000";
	Random generator;

	/**
	 * These handles are opened in execute and read by loadData. The equal lookups on master, addr
	 * and name also leave the found records in place for the fields copied into the card and
	 * letter.
	 */
	Mrecord smrtWarn = null, hisFile = null, smrtLetter = null, exclusive = null,
			policyremark = null, bankpol = null, creditpol = null, bankinfo = null, master = null, addr = null, name = null;

	public Result execute(Object obj) {
		try {
			System.out.println("  ============= LoadSmrtCard 2 =============== ");

			// The argument must be a String array of at least three entries: type, mode and the
			// load limit. A wrong type or a short array ends in the catch, which returns the
			// message with code 1.
			if (!(obj instanceof String[])) {
				throw new Exception("Invalid Parameter!!");
			}
			String[] arr = (String[]) obj;
			type = arr[0];
			mode = arr[1];
			load = arr[2];
			generator = new Random();

			System.out.println("LOAD -----> " + load);

			Mrecord newcard = CFile.opens("newsmrtcard@newservice");
			Mrecord tmpcard = CFile.opens("smrtcardtmp@newservice");
			smrtWarn = CFile.opens("smrtcard@newwarn");
			hisFile = CFile.opens("hissmrtcard@newservice");
			// start(1) is called on the history file once here, so every hisFile.great in loadData
			// uses that setting.
			hisFile.start(1);
			smrtLetter = CFile.opens("submitletter@newwarn");
			exclusive = CFile.opens("exclusive@mstpolicy");
			policyremark = CFile.opens("paybanktype@fnapaybank");
			bankpol = CFile.opens("bankpolicy@fnapaybank");
			creditpol = CFile.opens("creditpolicy@fnapaybank");
			bankinfo = CFile.opens("bankinfo@fnapaybank");
			master = CFile.opens("ordmast@mstpolicy");
			addr = CFile.opens("address@mstperson");
			name = CFile.opens("name@mstperson");

			System.out.println("++++++++++++++++++++++++1");
			// The new-card file is processed first, so it takes the earlier running numbers and
			// the load limit before the temporary file does.
			loadData(newcard);
			System.out.println("++++++++++++++++++++++++2");
			loadData(tmpcard);

			System.out.println("++++++++++++++++++++++++3");

			return new Result("Load Success", 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}

	/**
	 * A pass that rewrote the record's loadedCardDate seeks again from the first key above
	 * "00000000"; one that left it pending steps next. The loop ends when no such key exists, when
	 * that record's loadedCardDate is no longer "00000000", or when the limit is passed.
	 */
	public void loadData(Mrecord file) throws Exception {

		file.start(1);
		// The date is read once per pass, so every card loaded in the pass carries the same
		// loadedCardDate and loadedPaperDate even if the system date changes during the run.
		String lastdate = DateInfo.sysDate();
		if (file.last()) {
			last = file.get("policyNo");
		}
		boolean i = file.great("00000000");
		while (i && file.get("loadedCardDate").equals("00000000")) {

			if (file.get("loadedCardDate").equals("00000000")) {

				System.out.println("i " + cardCount);

				pol = file.get("policyNo");
				// The limit is checked on each pending record before any eligibility test. load is
				// parsed here, so a non-numeric load fails only when a pending record exists.
				if (cardCount > Integer.parseInt(load))
					return;
				flag = "B";
				// A policy counts as already issued when the first history key above its policy
				// number carries the same policy number. Such a record is stamped with the current
				// date, gets no card, and does not move cardCount.
				if (hisFile.great(file.get("policyNo"))) {

					if (hisFile.get("policyNo").equals(file.get("policyNo"))) {

						System.out.println("policyNo AAAAAAAAAAAAA : " + pol);
						flag = "A";

					} else {

						System.out.println("policyNo BBBBBBBBBBBBB : " + pol);
						flag = "B";

					}

				}

				if (flag.equals("A")) {

					file.set("loadedCardDate", DateInfo.sysDate());
					file.update();

				} else {

					// A record whose mode or type differs from the request, or whose policy is not
					// in ordmast, is left at "00000000" and stays pending for a later run.
					if (file.get("mode").equals(mode) && file.get("typeOfPolicy").equals(type)) {

						if (master.equal(file.get("policyNo"))) {

							// Each exclusion branch writes "99999999" to both loaded dates. The
							// branches are tested in order, so the first match wins and later
							// lookups such as addr and name are not reached.
							if (master.get("policyStatus1").equals("I")
									&& master.get("policyStatus2").equals("B")) {
								file.set("loadedCardDate", "99999999");
								file.set("loadedPaperDate", "99999999");
								file.update();	

							} else if ("I".indexOf(master.get("policyStatus1")) < 0) {

								file.set("loadedCardDate", "99999999");
								file.set("loadedPaperDate", "99999999");
								file.update();	

							} else if (PlanType.isIslamPlan(master.get("planCode")) || PlanType.isDMPlan(master.get("planCode"))) { // EXCLUDE

								file.set("loadedCardDate", "99999999");
								file.set("loadedPaperDate", "99999999");
								file.update();	
							} else if (PlanType.isPAPlan(master.get("planCode")) || PlanType.isDMPlan(master.get("planCode"))) { // EXCLUDE

								file.set("loadedCardDate", "99999999");
								file.set("loadedPaperDate", "99999999");
								file.update();	

							} else if (PlanType.isPensionPlan(master.get("planCode"))
									&& "PS".indexOf(master.get("policyStatus2")) >= 0) { // EXCLUDE

								file.set("loadedCardDate", "99999999");
								file.set("loadedPaperDate", "99999999");
								file.update();	

							} else if (exclusive.great(master.get("policyNo")) && exclusive.get("policyNo").equals(master.get("policyNo"))) { // EXCLUDE

								file.set("loadedCardDate", "99999999");
								file.set("loadedPaperDate", "99999999");
								file.update();	

							} else if (!addr.equal(master.get("contactAddressID"))) { // ADDRESS NOT FOUND

								file.set("loadedCardDate", "99999999");
								file.set("loadedPaperDate", "99999999");
								file.update();	

							} else if (!name.equal(master.get("nameID"))) { // NAME NOT FOUND

								file.set("loadedCardDate", "99999999");
								file.set("loadedPaperDate", "99999999");
								file.update();	

							} else {

								// payPremiumByBank becomes 1 in two cases, and such policies are
								// excluded. The first is when paybanktype holds the policy number
								// plus "A" and creditpolicy holds the policy. The second is when
								// paybanktype holds the policy number plus "Y" and a bankpolicy
								// row exists whose bankCode is found in bankinfo.
								payPremiumByBank = 0;
								if (policyremark.equal(master.get("policyNo") + "A")) {

									if (creditpol.equal(master.get("policyNo"))) {
										payPremiumByBank = 1;
									}
								} else if (policyremark.equal(master.get("policyNo") + "Y")) {

									if (bankpol.equal(master.get("policyNo"))
											&& bankinfo.equal(bankpol.get("bankCode"))) {
										payPremiumByBank = 1;
									}
								}
								if (payPremiumByBank == 1) {

									file.set("loadedCardDate", "99999999");
									file.set("loadedPaperDate", "99999999");
									file.update();	

								} else {

									// The card and letter running numbers are taken separately,
									// each from the last record of the same type, mode and area in
									// its own output file.
									cardRunning = findRunning(smrtWarn, file.get("typeOfPolicy"), file.get("mode"),
											file.get("area"));
									letterRunning = findRunning(smrtLetter, file.get("typeOfPolicy"),
											file.get("mode"), file.get("area"));

									
									String fullname = Prename.getAbb(name.get("preName")) + name.get("firstName")
											+ " " + name.get("lastName");
									// The first two lines returned here fill address1 and address2
									// of the letter.
									String[] addr1 = AddressFnc.format2LineAddress(true,
											addr.get("address"), addr.get("tumbon"));

									// The second character is replaced by its numeric character
									// code, so "A1234567" becomes "A" + "49" + "234567", giving
									// "A49234567". The policy number needs at least eight
									// characters or substring throws. ref1 then puts the master's
									// branch in front of it.
									policyNo = file.get("policyNo").substring(0, 1)
											+ ((int) file.get("policyNo").charAt(1))
											+ file.get("policyNo").substring(2, 8);

									smrtWarn.set("sysDate", file.get("sysDate"));
									smrtWarn.set("typeOfPolicy", file.get("typeOfPolicy"));
									smrtWarn.set("mode", file.get("mode"));
									smrtWarn.set("area", file.get("area"));
									smrtWarn.set("policyNo", file.get("policyNo"));
									smrtWarn.set("preName", name.get("preName"));
									smrtWarn.set("firstName", name.get("firstName"));
									smrtWarn.set("lastName", name.get("lastName"));
									smrtWarn.set("grunning", cardRunning);
									smrtWarn.set("grid", find_QR_Code());
									smrtWarn.set("ref1", master.get("branch") + policyNo);
									smrtWarn.set("ref2", "9999.amt.000");
									smrtWarn.set("printedCardDate", "00000000");
									smrtWarn.set("userIDPrintCard", "");

									smrtLetter.set("typeOfPolicy", file.get("typeOfPolicy"));
									smrtLetter.set("mode", file.get("mode"));
									smrtLetter.set("area", file.get("area"));
									smrtLetter.set("policyNo", file.get("policyNo"));
									smrtLetter.set("grunning", letterRunning);
									smrtLetter.set("preName", name.get("preName"));
									smrtLetter.set("firstName", name.get("firstName"));
									smrtLetter.set("lastName", name.get("lastName"));
									smrtLetter.set("address1", addr1[0]);
									smrtLetter.set("address2", addr1[1]);
									smrtLetter.set("zipCode", addr.get("zipCode"));
									smrtLetter.set("printedPaperDate", "00000000");
									smrtLetter.set("userIDPrintPaper", "");
									smrtLetter.set("sysDate", file.get("sysDate"));
									smrtLetter.set("branch", master.get("branch"));

									// Both dates are set on the source record before the inserts,
									// but they are saved only by file.update after them.
									file.set("loadedCardDate", lastdate);
									file.set("loadedPaperDate", lastdate);

									// The card is inserted first, then the letter, then the source
									// record is updated. Any failure throws, and the whole load
									// returns the lastError text with code 1.
									if (!smrtWarn.insert()) {
										throw new Exception("Error :" + smrtWarn.lastError());
									}
									if (!smrtLetter.insert()) {
										throw new Exception("Error :" + smrtLetter.lastError());
									}

									if (!file.update()) {
										throw new Exception("Error :" + file.lastError());
									}

									// Only a completed insert advances cardCount, so excluded,
									// skipped and history records don't count toward the load
									// limit.
									cardCount++;
									System.out.println("insert >>>>>>>>>>>>>>>>>> complete : " + pol);
								}

							}

						}

					}
				}

			}

			i = file.get("loadedCardDate").equals("00000000") ? file.next() : file.great("00000000");

		}
	}

	/**
	 * Builds the next running number for a type, mode and area group. equalLess finds the highest
	 * key at or below type+mode+area+"999999". If that record belongs to the same group, its
	 * grunning is passed to M.inc. An empty group, or a neighbouring record from another group,
	 * gives "000001".
	 */
	private String findRunning(Mrecord file, String type, String mode, String area) throws Exception {
		System.out.println("find running");
		String running = "000001";
		if (file.equalLess(type + mode + area + "999999")) {
			System.out.println("11111");

			if (file.get("typeOfPolicy").equals(type) && file.get("mode").equals(mode)
					&& file.get("area").equals(area)) {
				running = M.inc(file.get("grunning"));
			}
		}
		System.out.println("create running = " + running);
		return running;
	}

	/**
	 * Gives the grid value: a random integer from 0 to 999998, sized to six characters by
	 * M.setlen. Any exception yields "000000".
	 */
	private String find_QR_Code() {
		try {
			int ran = generator.nextInt(999999);
			return M.setlen(ran + "", 6);
		} catch (Exception e) {
			return "000000";
		}

	}

}
