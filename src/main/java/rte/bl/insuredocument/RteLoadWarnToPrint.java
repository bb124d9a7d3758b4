/*
 * Moves one month's pending premium-warning records into the print work files, or reports counts
 * for that month's warning file. execute picks the warning file from the first character of the
 * type argument and opens the work and master files. It then calls loadToPrint, or loadBankToPrint
 * when a bank name follows that character. Each loaded record is classified by premium, bank or
 * credit payment and master policy status. Records that pass get a running number per warning type
 * and go to the temporary print file; records that fail go to the error and yearly master files.
 * Name, address, payer, transfer and letter records are rebuilt along the way, and flagSendTo is
 * changed on the source record so it is not loaded again.
 */
package rte.bl.insuredocument;

import insure.PlanType;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.service.UtilityPayBank;
import utility.support.DateInfo;
import utility.underwrite.BankAssure;

/**
 * Runs as a manit Task; the open record handles, running counters and last policy status are kept
 * in fields shared by the helper methods.
 */
public class RteLoadWarnToPrint implements Task{
    /**
     * Record handles opened by execute; for types D, B and Q only warn is opened, and the rest
     * stay null unless the type is L, G or P.
     */
    Mrecord warn ;
    Mrecord address ;
    Mrecord name ;
    Mrecord pwarn ;
    Mrecord mastwarn ;
    Mrecord policyerr ;
    Mrecord paybankpol;
    Mrecord viaaccount ;
    Mrecord viacredit ;
    Mrecord pname;
    Mrecord paddress;
    Mrecord ordmast;
    Mrecord whlmast ;

    Mrecord creditpol;
    Mrecord paycreditpol;
    Mrecord warn_payer ;
    Mrecord payer;
    Mrecord bankpol;

    Mrecord policyremark ;   //paybanktype@fnapaybank
    Mrecord bankinfo;
    Mrecord psletter;

    Mrecord bttransfer;
    Mrecord pbttransfer;

    /**
     * Month taken from the first parameter; it is appended to file names, and its first four
     * characters name the master warning file.
     */
    String month ;
    /**
     * Taken once when the instance is built; stamped on error rows and letters, and compared as a
     * string in bankPolicy.
     */
    String tsysDate = DateInfo.sysDate();
    /**
     * Stays "ALL" unless the type argument is longer than one character, which routes loading to
     * loadBankToPrint.
     */
    String selectBank= "ALL";

    /**
     * Read only by isIServicePolicy.
     */
    Mrecord mailpolicy ;

	public Result execute(Object param) {
        if (!(param instanceof Object[])) {
            return new Result("Invalid Parameter  : Object [] {String rpNo}", -1);
        }
        Object[] array = (Object[]) param;

        // Parameters are positional: month, type (optionally followed by a bank name), then the
        // load limit.
        month = (String) array[0];

		String selectType = (String) array[1];
        // For example "LCIMB" becomes type "L" and bank "CIMB"; a one-character type leaves
        // selectBank at "ALL".
        if (selectType.trim().length() > 1) {
            selectBank= selectType.substring(1);
            selectType = selectType.substring(0,1);
        }
        String[] retValue = new String[2];
        try {
            System.out.println("month---------------------------------"+month);
			// B and G read the warnbpol file, P and Q read warnppol, and every other type reads
			// warnopol.
			if ("BG".indexOf(selectType) >= 0) {
                warn = CFile.opens("warn_warnbpol"+this.month+"@receipt");
            } else if ("PQ".indexOf(selectType) >= 0) {
				warn = CFile.opens("warn_warnppol"+this.month+"@receipt");
			} else {
                warn = CFile.opens("warn_warnopol"+this.month+"@receipt");
			}
			if (selectType.charAt(0) == 'L' || selectType.charAt(0) == 'G' ||  selectType.charAt(0) == 'P') {
                bttransfer =  CFile.opens("bttransferperm@srvservice");
                pbttransfer = CFile.openbuild("warn_paycondautotransfer@newwarn");

                // The limit is read only for load types, so count types need just two parameters.
                String limit = (String) array[2];
                ordmast = CFile.opens("ordmast@mstpolicy");
                whlmast = CFile.opens("whlmast@mstpolicy");

                address = CFile.opens("warn_address"+this.month+"@receipt");
                name = CFile.opens("warn_nameord"+this.month+"@receipt");
                pwarn = CFile.opens("warn_warnpoltemp@newwarn");
                paddress = CFile.opens("warn_paddress@newwarn");
                pname = CFile.opens("warn_pnameord@newwarn");
                policyerr = CFile.opens("warn_npolicyerr@newwarn");
                paybankpol = CFile.opens("warn_paybankpolicy@newwarn");
                warn_payer = CFile.opens("warn_payer@newwarn");
                mastwarn = CFile.opens("warn_warnpolmast"+this.month.substring(0,4)+"@newwarn");
                policyremark = CFile.opens("paybanktype@fnapaybank") ;
                viaaccount = CFile.opens("viaaccount@fnapaybank") ;
                // viacredit is opened only when its file status is above 2; otherwise it stays
                // null and bankPolicy skips the credit-card check.
                if (Masic.fileStatus("viacreditA@fnapaybank") > 2) {
                    viacredit = CFile.opens("viacreditA@fnapaybank") ;
                }
                bankpol = CFile.opens("bankpolicy@fnapaybank") ;
                bankinfo = CFile.opens("bankinfo@fnapaybank") ;

                creditpol = CFile.opens("creditpolicy@fnapaybank") ;
                paycreditpol = CFile.opens("warn_paycreditpolicy@newwarn") ;
                payer = CFile.opens("payer@mstperson") ;
                psletter = CFile.opens("pswarn_letter"+this.month+"@srvservice");
                mailpolicy = CFile.opens("mailpolicy@insuredocument");
                if (selectBank.compareTo("ALL") == 0)
                    loadToPrint(limit);
                else
                    loadBankToPrint(limit);
            } else if (selectType.charAt(0) == 'D' || selectType.charAt(0) == 'B' || selectType.charAt(0) == 'Q') {
                // Count types return the total record count and the count of records keyed from
                // "1" onward; load types leave both entries null.
                retValue[0]= M.ltoc(warn.fileSize());
				retValue[1]= countAlreadyPrint();
            }
		} catch (Exception ex) {
            ex.printStackTrace(System.out);
			return new Result (ex.getMessage(), 2) ;
		}
        return new Result(retValue, 0) ;
	}

    /**
     * Scans the mailpolicy records that share this policy number and stops at the first different
     * key; it is true only when one of them has mailStatus 'I' and useMail 'Y'.
     */
    private boolean isIServicePolicy(String policyNo) {
        for (boolean r = mailpolicy.equal(policyNo); r; r = mailpolicy.next()) {
            if (!policyNo.equals(mailpolicy.get("policyNo"))) {
                return false;
            }
            if ((mailpolicy.get("mailStatus").charAt(0) == 'I') && (mailpolicy.get("useMail").charAt(0) == 'Y')) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the payer relation when a payer record exists and its relation appears in "13", such
     * as "1" or "3"; otherwise it returns a blank that callers treat as no payer.
     */
    private String getPayer(String policyNo) {
        if (payer.equal(policyNo) && ("13").indexOf(payer.get("relation")) >= 0)
            return payer.get("relation");
        else
            return " ";
    }

	 /**
	  * Counts every record from key "1" to the end of the warn file under its current key.
	  */
	 private String countAlreadyPrint() {
		int iSum = 0 ;
		for (boolean r = warn.equalGreat("1") ;r ;r = warn.next())
			iSum ++ ;
		return M.itoc(iSum) ;
	 }

	/**
	 * One five-digit running counter per warning type "1" to "8", seeded by genOldWarnRec.
	 */
	String[] start = {"00000","00000","00000","00000","00000","00000","00000","00000" };
	/**
	 * Increments the counter for a numeric type and pads it to five characters; for example, if
	 * start[2] is "00041", type "3" returns "00042".
	 */
	private String getRunning(String type) {
		start [M.ctoi(type) -1] = M.setlen(M.inc(start [M.ctoi(type) -1]),5);
		return start [M.ctoi(type) -1];
	}

    /**
     * Field names of the temporary print layout, filled by the load methods before copying.
     */
    String fieldname[] ;
    /**
     * Plan codes for the selected bank, loaded once on first use in loadBankToPrint.
     */
    String[] bankPlan = null;

    /**
     * Compares trimmed codes; with no list loaded, every plan is rejected.
     */
    private boolean checkThisBankPlan(String planCode) {
        if (bankPlan == null)
            return false;
        for (int i = 0; i < bankPlan.length; i++) {
            if (bankPlan[i].trim().compareTo(planCode.trim()) == 0)
                return true;
        }
        return false;
    }

    /**
     * Loads all pending records for a named bank, without a quantity limit and without
     * bank-transfer records; for "CIMB", only plans in that bank's list are taken.
     */
    private void loadBankToPrint(String warnQty) throws Exception {
        fieldname = pwarn.layout().fieldName() ;
        int countWarn = M.ctoi(warnQty);
        int crapp = 0;
        int noched = 0;
        // result of bankPolicy; kept from one record to the next
        int bankP = 0;

        boolean r ;
        System.out.println("RteLoadWarnToPrint befor ............................"+countWarn);
        boolean errOccur = false;
        // Seeds the running counters from existing temporary records so new numbers continue after
        // them.
        genOldWarnRec();
        // Walks the whole file under key 1 with next(), so records are filtered by flagSendTo here
        // rather than by the key.
        warn.start(1);
        for (r = warn.first(); r ;r = warn.next()) {
            // Pending iService policies are marked "5" and skipped, so they never reach the print
            // files.
            if (warn.get("flagSendTo").charAt(0) == '0' && isIServicePolicy(warn.get("policyNo"))){
                warn.set("flagSendTo","5");
                warn.update();
                continue;
            }
            if (warn.get("flagSendTo").charAt(0) != '0')
                continue;
            if (selectBank.compareTo("CIMB") == 0) {
                if (bankPlan == null) {
                    // The list is fetched once and reused for every later record in the run.
                    bankPlan = BankAssure.planCode("804", BankAssure.CIMB);
                }
                System.out.println("before check plan..............."+warn.get("policyNo")+"  "+warn.get("plan"));
                if (!checkThisBankPlan(warn.get("plan").substring(0,4)))
                    continue;
            }

            // Clears the print record so fields from the previous record cannot carry over.
            pwarn.set('0');
            errOccur = false;
            // Copies every field except index 1, which receives the running number, and the last
            // field, which stays at the cleared value.
            for (int i=0;i<fieldname.length;i++) {
                if (i != 1 && i != fieldname.length - 1)
                    pwarn.set(fieldname[i],warn.get(fieldname[i]));
                else if (i == 1) {
                    // A zero premium maps types in "1357a" to "c" and all others to "d"; getType
                    // later turns these into "7" and "8".
                    if (M.cmps(warn.get("premium"),"0") == 0) {
                        if ("1357a".indexOf(warn.get("typeOfPol")) >= 0)
                            pwarn.set("typeOfPol","c");
                        else
                            pwarn.set("typeOfPol","d");
                    }else if (M.cmps(warn.get("premium"),"1000") < 0) {
                        // A premium below 1000 moves types 7 and 8 down to 3 and 4 without
                        // checking bank payment.
                        if (pwarn.get("typeOfPol").charAt(0) == '7')
                            pwarn.set("typeOfPol","3");
                        else if (pwarn.get("typeOfPol").charAt(0) == '8')
                            pwarn.set("typeOfPol","4");
                    } else {
                        // Only premiums of 1000 or more query bank or credit payment; for other
                        // premiums bankP keeps its earlier value.
                        bankP = bankPolicy(warn.get("policyNo"),warn.get("dueDate"),
                            M.ctoi(warn.get("mode")), warn.get("payPeriod"), warn.get("plan").substring(0,4).trim());
                        if (bankP > 0) {
                            // A result of 2 with money or dividend money present is reclassified
                            // to c or d and then handled as a normal bank result of 1.
                            if (bankP == 2) {
                                if (M.cmps(warn.get("money"),"0") > 0 ||
                                    M.cmps(warn.get("divMoney"),"0") > 0) {
                                    if ("1357a".indexOf(pwarn.get("typeOfPol")) >= 0)
                                        pwarn.set("typeOfPol","c");
                                    else if ("2468b".indexOf(pwarn.get("typeOfPol")) >= 0)
                                        pwarn.set("typeOfPol","d");
                                    bankP = 1;
                                }
                            } else if ("1357".indexOf(pwarn.get("typeOfPol")) >= 0)
                                    pwarn.set("typeOfPol","3");
                            else if ("2468".indexOf(pwarn.get("typeOfPol")) >= 0)
                                    pwarn.set("typeOfPol","4");
                        }
                    }
                    // Converts the interim type into the final print type "1" to "8"; for example,
                    // "c" becomes "7".
                    pwarn.set("typeOfPol",getType(pwarn.get("typeOfPol"),warn.get("plan").substring(0,4).trim(),
                                pwarn.get("effectiveDate"),warn.get("payPeriod")));
                    // A policy rejected by chkMaster is logged with its master status and gets no
                    // running number; the print record then goes to the master file instead.
                    if (chkMaster(warn.get("policyNo"))) {
                        errOccur = true;
                        policyerr.set("printDate",tsysDate);
                        policyerr.set("branch",warn.get("branch"));
                        policyerr.set("policyNo",warn.get("policyNo"));
                        policyerr.set("status",polstatus);
                        policyerr.set("statusDate",polstatusDate);
                        policyerr.insert();
                    } else if (bankP != 2)
                        pwarn.set(fieldname[i],getRunning(pwarn.get("typeOfPol")));
                }
            }
            // Missing name or address data is only logged, and the record is still written.
            if (!moveName(pwarn.get("policyNo")))
                System.out.println("Move Name Error-------------"+pwarn.get("policyNo"));

            if (!moveAddress(pwarn.get("policyNo")))
                System.out.println("Move Address Error-------------"+pwarn.get("policyNo"));

            pwarn.set("zipCode", "25"+warn.get("month"));
            // Good records go to the temporary print file with an all-zero print date, and a
            // failed insert aborts the run.
            if (!errOccur && bankP != 2) {
                pwarn.set("printDate","00000000");
                if (!pwarn.insert()) throw new Exception("Write warntemppol Failed  iserror ="+pwarn.lastError());
            } else {
                // Rejected records are written to the yearly master file, stamped with the month
                // and "00" as the print date.
                pwarn.set("printDate",this.month+"00") ;
                for (int i=0;i<fieldname.length;i++) {
                    if (i != 1)
                        mastwarn.set(fieldname[i],pwarn.get(fieldname[i]));
                }
                if (bankP == 2) {
                    policyerr.set("printDate",tsysDate);
                    policyerr.set("branch",pwarn.get("branch"));
                    policyerr.set("policyNo",pwarn.get("policyNo"));
                    policyerr.set("status","1");
                    policyerr.set("statusDate",polstatusDate);
                    policyerr.insert();
                }
                mastwarn.insert();
            }
            // An existing payer row for the same policy and due date is deleted first, so a rerun
            // replaces it instead of duplicating it.
            String policyYear = getPayer(warn.get("policyNo"));
            if (policyYear.trim().length() > 0) {
                if (warn_payer.equal(warn.get("policyNo") + warn.get("dueDate"))) {
                    warn_payer.delete();
                }
                warn_payer.set("policyNo",warn.get("policyNo"));
                warn_payer.set("printDate",warn.get("dueDate"));
                warn_payer.set("payer",policyYear);
                warn_payer.insert();
            }

            // For flag 'M', the existing service letter record is stamped with today's date.
            if (warn.get("flag").charAt(0) == 'M' && psletter.equal(warn.get("policyNo"))) {
                psletter.set("letterDate",tsysDate);
                psletter.update();
            }
            // Marks the source record as loaded so it is not picked up by a later load.
            warn.set("flagSendTo","1") ;
            warn.update() ;
        }
    }


	/**
	 * Loads up to the given quantity of pending records across all banks; this path also builds
	 * bank-transfer records.
	 */
	private void loadToPrint(String warnQty) throws Exception {
        fieldname = pwarn.layout().fieldName() ;
		int countWarn = M.ctoi(warnQty);
        int crapp = 0;
        int noched = 0;
        // result of bankPolicy; kept from one record to the next
        int bankP = 0;

        boolean r ;
        System.out.println("RteLoadWarnToPrint befor ............................"+countWarn);
        boolean errOccur = false;
        genOldWarnRec();
        // Re-seeks from key "0" after each record and stops at the first record whose flagSendTo
        // is not '0', so each processed record must have its flag changed to "1" or "5". The quota
        // is checked with a post-decrement: a limit of 3 admits three records, and the fourth test
        // sees 0. While bankP is 2, the decrement is skipped.
        for (r = warn.equalGreat("0");r && warn.get("flagSendTo").charAt(0) == '0' &&
                (((bankP == 2) || (countWarn -- >=1))) ;r = warn.equalGreat("0")) {
            // iService policies are marked "5"; the count is restored, so they do not use up the
            // quota.
            if (isIServicePolicy(warn.get("policyNo"))) {
                warn.set("flagSendTo", "5");
                warn.update();
                if (bankP != 2)
                    countWarn++;
                continue;
            }
            pwarn.set('0');
            errOccur = false;
			for (int i=0;i<fieldname.length;i++) {
				if (i != 1 && i != fieldname.length - 1)
					pwarn.set(fieldname[i],warn.get(fieldname[i]));
				else if (i == 1) {
                    if (M.cmps(warn.get("premium"),"0") == 0) {
                        if ("1357a".indexOf(warn.get("typeOfPol")) >= 0)
                            pwarn.set("typeOfPol","c");
                        else
                            pwarn.set("typeOfPol","d");
                    }else if (M.cmps(warn.get("premium"),"1000") < 0) {
                        if (pwarn.get("typeOfPol").charAt(0) == '7')
                            pwarn.set("typeOfPol","3");
                        else if (pwarn.get("typeOfPol").charAt(0) == '8')
                            pwarn.set("typeOfPol","4");
                    } else {
                        bankP = bankPolicy(warn.get("policyNo"),warn.get("dueDate"),
                               M.ctoi(warn.get("mode")), warn.get("payPeriod") ,warn.get("plan").substring(0,4).trim());
                        if (bankP > 0) {
                            if (bankP == 2) {
                                if (M.cmps(warn.get("money"),"0") > 0 ||
                                    M.cmps(warn.get("divMoney"),"0") > 0) {
                                    if ("1357a".indexOf(pwarn.get("typeOfPol")) >= 0)
                                        pwarn.set("typeOfPol","c");
                                    else if ("2468b".indexOf(pwarn.get("typeOfPol")) >= 0)
                                        pwarn.set("typeOfPol","d");
                                    bankP = 1;
                                }
                            } else if ("1357".indexOf(pwarn.get("typeOfPol")) >= 0)
                                    pwarn.set("typeOfPol","3");
                            else if ("2468".indexOf(pwarn.get("typeOfPol")) >= 0)
                                    pwarn.set("typeOfPol","4");
                        }
                    }
                    pwarn.set("typeOfPol",getType(pwarn.get("typeOfPol"),warn.get("plan").substring(0,4).trim(),
                            pwarn.get("effectiveDate"), warn.get("payPeriod")));
                    if (chkMaster(warn.get("policyNo"))) {
                        errOccur = true;
                        policyerr.set("printDate",tsysDate);
                        policyerr.set("branch",warn.get("branch"));
                        policyerr.set("policyNo",warn.get("policyNo"));
                        policyerr.set("status",polstatus);
                        policyerr.set("statusDate",polstatusDate);
                        policyerr.insert();
                    } else if (bankP != 2)
                        pwarn.set(fieldname[i],getRunning(pwarn.get("typeOfPol")));

				}
			}
            if (!moveName(pwarn.get("policyNo")))
                System.out.println("Move Name Error-------------"+pwarn.get("policyNo"));

			if (!moveAddress(pwarn.get("policyNo")))
				System.out.println("Move Address Error-------------"+pwarn.get("policyNo"));

			// Transfer records are built only for the listed flags, and only when total money or
			// dividend total is above zero.
			if ("APDMmN".indexOf(warn.get("flag")) >= 0 && (M.cmps(warn.get("tot_money"),"0") > 0 || M.cmps(warn.get("divTot"),"0") > 0))
				inBTTransfer(warn.get("policyNo"),warn.get("dueDate"),warn.get("year"),warn.get("divYear"),warn.get("branch"));


			pwarn.set("zipCode", "25"+warn.get("month"));
			if (!errOccur && bankP != 2) {
                pwarn.set("printDate","00000000");
				if (!pwarn.insert()) throw new Exception("Write warntemppol Failed  iserror ="+pwarn.lastError());
			} else {
				pwarn.set("printDate",this.month+"00") ;
				for (int i=0;i<fieldname.length;i++) {
					if (i != 1)
						mastwarn.set(fieldname[i],pwarn.get(fieldname[i]));
				}
                if (bankP == 2) {
                    policyerr.set("printDate",tsysDate);
                    policyerr.set("branch",pwarn.get("branch"));
                    policyerr.set("policyNo",pwarn.get("policyNo"));
                    policyerr.set("status","1");
                    policyerr.set("statusDate",polstatusDate);
                    policyerr.insert();
                }
                mastwarn.insert();
			}
            String cYear = getPayer(warn.get("policyNo"));
            if (cYear.trim().length() > 0) {
                if (warn_payer.equal(warn.get("policyNo") + warn.get("dueDate")))
                    warn_payer.delete();

                warn_payer.set("policyNo",warn.get("policyNo"));
                warn_payer.set("printDate",warn.get("dueDate"));
                warn_payer.set("payer",cYear);
                warn_payer.insert();
            }

            if (warn.get("flag").charAt(0) == 'M' && psletter.equal(warn.get("policyNo"))) {
                psletter.set("letterDate",tsysDate);
                psletter.update();
            }

			warn.set("flagSendTo","1") ;
			warn.update() ;
		}
    }


    public static void main(String[] args) {
        RteLoadWarnToPrint rp = new RteLoadWarnToPrint();
        rp.execute(new String[]{args[0],args[1],args[2]});
  }

    String polstatus = " ";
    String polstatusDate = "00000000";

	/**
	 * Returns true when the policy must not be printed and records its status in polstatus and
	 * polstatusDate. It checks ordmast first, then whlmast; a policy found in neither is rejected
	 * with a blank status.
	 */
	private boolean chkMaster(String policyNo) {
        polstatus = " ";
        polstatusDate = "00000000";

		if (ordmast.equal(policyNo)) {
            // An invalid master record is rejected with status "?" and an empty date.
            if (ordmast.get("invalid").charAt(0) == 'Y') {
                polstatus = "?";
                polstatusDate = "";
                return true;
            }
			// Statuses in this set pass, except 'N' with a second status of blank or '1', which is
			// rejected while polstatus stays blank.
			if (("IBFAOJQN").indexOf(ordmast.get("policyStatus1")) >= 0) {
                if (ordmast.get("policyStatus1").charAt(0) == 'N' &&
                    ordmast.get("policyStatus2").charAt(0) == ' ')
                    return true;
                else if (ordmast.get("policyStatus1").charAt(0) == 'N' &&
                    ordmast.get("policyStatus2").charAt(0) == '1')
                    return true;
                else
                    return false ;
			}
            // Any other status is rejected, and the status and its date are reported.
            polstatus = ordmast.get("policyStatus1");
            polstatusDate = ordmast.get("policyStatusDate1");
		} else if (whlmast.equal(policyNo)) {
            if (whlmast.get("invalid").charAt(0) == 'Y') {
                polstatus = "?";
                polstatusDate = "";
                return true;
            }
            // The whlmast pass set is the same except for 'N', which is rejected here.
            if (("IBFAOJQ").indexOf(whlmast.get("policyStatus1")) >= 0) {
				return false ;
			}
            polstatus = whlmast.get("policyStatus1");
            polstatusDate = whlmast.get("policyStatusDate1");
		}
		return true ;
	}

	/**
	 * Replaces any previous name row with one built from title, first name and last name; returns
	 * false when the policy has no name record.
	 */
	public boolean moveName(String policyNo) {
		if (name.equal(policyNo)) {
			if (pname.equal(policyNo))
				pname.delete();
			pname.set("policyNo",policyNo) ;
			pname.set("name", name.get("preName")+name.get("firstName")+" "+name.get("lastName")) ;
			pname.insert() ;
			return true ;
		}
		return false ;
	}

	/**
	 * Replaces any previous address row with the two lines produced by AddressFnc; returns false
	 * when no address record exists.
	 */
	public boolean moveAddress(String policyNo) {
		if (address.equal(policyNo)) {
			if (paddress.equal(policyNo))
				paddress.delete();
			paddress.set("policyNo",policyNo) ;
			String [] line2  = AddressFnc.format2LineAddress(false, address.get("address"),
					address.get("tumbon"), address.get("zipCode")) ;
			paddress.set("address1",line2[0]) ;
			paddress.set("address2",line2[1]) ;
			paddress.insert() ;
			return true ;
		}
		return false ;
	}

	/**
	 * Types 1, 5 and 7 become "1" when credit card applies, else "3"; types 2, 6 and 8 become "2"
	 * or "4"; a to d become "5" to "8"; anything else, such as "3", is returned unchanged.
	 */
	String getType(String typeOfPol,String plan,String effectiveDate,String payPeriod) {
		if ("157".indexOf(typeOfPol) >= 0) {
            if (!useCreditCard(plan,payPeriod))
                return "3" ;
            else
                return "1" ;
		} else if ("268".indexOf(typeOfPol) >= 0) {
            if (!useCreditCard(plan,payPeriod))
                return "4" ;
            else
                return "2" ;
        } else if ("a".indexOf(typeOfPol) >= 0) {
			return "5" ;
		} else if ("b".indexOf(typeOfPol) >= 0) {
			return "6" ;
		} else if ("c".indexOf(typeOfPol) >= 0) {
			return "7" ;
		} else if ("d".indexOf(typeOfPol) >= 0) {
			return "8" ;
		}
		return typeOfPol ;
	}

    /**
     * A pay period starting "01" qualifies for a first-year credit plan or for any plan that is
     * not a short-pay credit plan. A later period qualifies only for plans that are not short-pay.
     * For example, "05" with a non-short-pay plan returns true, and "00" returns false.
     */
    boolean useCreditCard(String plan,String payPeriod) {
        if (payPeriod.substring(0,2).compareTo("01") == 0) {
            if (PlanType.isCreditFirstYearPlan(plan))
                return true;
            else if (!PlanType.isCreditShortPayPlan(plan))
                return true;
        } else if (payPeriod.substring(0,2).compareTo("01") > 0) {
            if (!PlanType.isCreditShortPayPlan(plan))
                return true;
        }
        return false;
    }

    /**
     * Returns 1 when the policy pays by an active bank account or a waiting credit card, else 0.
     * Rows for this policy and due date are cleared first, so a rerun rebuilds them.
     */
    int bankPolicy(String policyNo,String dueDate,int payMode,String payPeriod,String planCode) throws Exception {
        if (paybankpol.equal(policyNo + dueDate)) {
            paybankpol.delete() ;
        }
        if (paycreditpol.equal(policyNo + dueDate)) {
            paycreditpol.delete() ;
        }
        // An active account writes a bank row with the bank code and its standard name.
        if (viaaccount.equal(policyNo) && viaaccount.get("status").charAt(0) == 'Y') {
            if (paybankpol.equal(policyNo + dueDate)) {
                paybankpol.delete() ;
            }
            paybankpol.set("policyNo",policyNo) ;
            paybankpol.set("dueDate",dueDate) ;
            paybankpol.set("bankCode",viaaccount.get("bankCode")) ;
            paybankpol.set("bankName",UtilityPayBank.getStdBankName(viaaccount.get("bankCode"))) ;
            paybankpol.insert() ;
            return 1 ;
        } else if (viacredit != null && "25580612".compareTo(tsysDate) <= 0 &&  viacredit.equal(policyNo) && viacredit.get("status").charAt(0) == 'W') {
            if (useCreditCard(planCode,payPeriod)) {
                paycreditpol.set("policyNo",policyNo) ;
                paycreditpol.set("dueDate",dueDate) ;
                paycreditpol.set("payCreditDate",dueDate) ;
                paycreditpol.insert() ;
            }
            return 1 ;
        }
        return 0 ;
    }

    /**
     * Rebuilds the transfer instruction for one policy and due date from the permanent transfer
     * file; term, divTerm and branch only take part through the branch check.
     */
    private void inBTTransfer(String policyNo,String dueDate,String term,String divTerm,String branch) {

        if (bttransfer != null) {

            if (pbttransfer.equal(policyNo + dueDate))
                pbttransfer.delete();

            // equalGreat can land on a later key, so the operation type and policy number are
            // compared to confirm an exact "0" plus policy match. Records whose fromSystem is 'U'
            // are skipped.
            if (bttransfer.equalGreat("0" + policyNo) && ("0" + policyNo).compareTo(bttransfer.get("operationType") + bttransfer.get("policyNo")) == 0 &&
                  "U".indexOf(bttransfer.get("fromSystem")) < 0) {

                // fromSystem 'A' records are skipped for branches 804, 805, 806 and 799.
                if ("A".indexOf(bttransfer.get("fromSystem")) >= 0 &&
                     (branch.compareTo("804") == 0 || branch.compareTo("805") == 0 || branch.compareTo("806") == 0 || branch.compareTo("799") == 0 ))
                    return;

                pbttransfer.set(' ');
                pbttransfer.set("policyNo",policyNo);
                pbttransfer.set("dueDate",dueDate);
                // Transfer types 1 and 4 map to T with the bank and account, 2 maps to A or C by
                // source system, 3 to P and 5 to D; any other type writes nothing.
                if (bttransfer.get("transferType").charAt(0) == '4' || bttransfer.get("transferType").charAt(0) == '1') {
                    pbttransfer.set("typeTransfer","T");
                    pbttransfer.set("toBankCode",bttransfer.get("bankCode")) ;
                    pbttransfer.set("toAccount",bttransfer.get("bankAccount")) ;
                } else if (bttransfer.get("transferType").charAt(0) == '2') {
                    if ("A".indexOf(bttransfer.get("fromSystem")) >= 0) {
                        pbttransfer.set("typeTransfer","A");
                    } else {
                        pbttransfer.set("typeTransfer","C");
                    }
                } else if (bttransfer.get("transferType").charAt(0) == '3') {
                    pbttransfer.set("typeTransfer","P") ;
                } else if (bttransfer.get("transferType").charAt(0) == '5') {
                    pbttransfer.set("typeTransfer","D") ;
                } else
                    return;
                System.out.println("681::inBTTransfer() = " +policyNo);
                pbttransfer.insert();
            }
        }
    }

    /**
     * For each type, finds the last temporary record keyed below type plus "99999" and takes its
     * running number when the type matches. For example, if type 3 records reach 00017, the next
     * number issued is 00018.
     */
    private void genOldWarnRec() {
        String[] warnType = new String[]{"1","2","3","4","5","6","7","8"};
        for (int i = 0; i < warnType.length; i++) {
            if (pwarn.less(warnType[i]+ "99999") && pwarn.get("typeOfPol").compareTo(warnType[i]) == 0) {
                start[i] = pwarn.get("running");
            }
        }
    }
}
