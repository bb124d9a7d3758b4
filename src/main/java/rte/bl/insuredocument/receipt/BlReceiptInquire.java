/*
 * Collects cancelled-form and receipt-control rows into a temporary file and hands it to RteRpt as
 * a report. makeReport picks a mode from arguments[3]: modes 1 and 2 build the shared tmp inside
 * startLoadReceipt or startLoadReceiptByStatus, while mode 3 builds it itself and calls
 * startLoadReceiptAll once per docCode. Each loader positions a keyed file with equalGreat and
 * reads forward with next until a leading key field changes, inserting matching rows into tmp.
 * Receipt loading also scans one older control file when the month lies in an earlier year, and
 * fills missing request dates by searching monthly ask files through getLastRequestDate. After
 * loading, makeReport copies tmp to the named report file, records status 1 and closes tmp.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlReceiptInquire
implements InterfaceRpt
{
	/**
	 * Shared output file; the loaders insert into whichever tmp was built last, so one must be
	 * built before any loader runs.
	 */
	TempMasicFile tmp;
	
	public BlReceiptInquire() throws Exception
	{
		System.out.println(" ------------------ BlReceiptInquire -------------- ");
	}

	public void makeReport( String [] arguments ) throws Exception
	{
		System.out.println("args === "+arguments.length);
		// arguments[0] to [2] are the app code, server and output file name; the mode and its
		// parameters follow from arguments[3].
		String appCode = arguments[0];
		String appServer = arguments[1];
		System.out.println("appesrv = "+appServer);
		String fileName = arguments[2];
		System.out.println("filename = "+fileName);
		for(int i=3;i<arguments.length;i++)
		{
			System.out.println(" args["+i+"] = "+arguments[i]);
		}
		if(arguments[3].trim().compareTo("1") == 0 )
		{
			// cancelled forms of one branch and docCode
			startLoadReceipt(arguments[4], arguments[5], arguments[6]);
		}
		else if(arguments[3].compareTo("2") == 0)
		{
			// by status or ALL
			startLoadReceiptByStatus(arguments[4], arguments[5], arguments[6], arguments[7]);
		}
		if(arguments[3].trim().compareTo("3") == 0)
		{
			// Mode 3 keeps a docCode column because several docCodes are loaded into the same
			// file, which mode 1 does not need.
			String f [] = { "branch", "rps", "rpl", "status", "statusDate", "docCode" };
			int s [] = { 3, 12, 12, 1, 8, 2 };
			tmp = new TempMasicFile("rptinsure",f,s);
			tmp.keyField(false,  false, new String[] { "rps" });
			tmp.buildTemp();
			String branch = arguments[4];
			System.out.println(" branch :"+branch);
			// For the branch codes listed, all four docCodes 03, 17, 18 and 22 are loaded for the
			// month given in arguments[5].
			if (branch.equals("002") || branch.equals("931") || branch.equals("932") ||
				branch.equals("937") || branch.equals("932") || branch.equals("933") ||	
				branch.equals("934") || branch.equals("935") || branch.equals("936") ||	
				branch.equals("937") || branch.equals("000")   )
			{
				// สำนักงานใหญ่ ออก ทุก docCode
				startLoadReceiptAll(branch, arguments[5], "03");
				startLoadReceiptAll(branch, arguments[5], "17");
				startLoadReceiptAll(branch, arguments[5], "18");
				startLoadReceiptAll(branch, arguments[5], "22");
			}
			else
			{
				// Other branches always get docCode 03 plus the requested docCode; this check
				// keeps 03 from being loaded twice when it is the one requested.
				if( arguments[6].compareTo("03") != 0 )
				{
					// ใส่เองเป็น 03 เสมอ
					startLoadReceiptAll(branch, arguments[5], "03");
				}
				startLoadReceiptAll(arguments[4], arguments[5], arguments[6]);
			}
		}
		System.out.println("End startSearch process!  "+tmp.fileSize());
		// Runs only after all loading, because recToTemp copies tmp's rows into fileName before
		// the status entry is written with 1.
		RteRpt.recToTemp( tmp, fileName );
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus( appServer, fileName, 1 );
		System.out.println("write status report --> complete");
		tmp.close();
	}
	
	public void startLoadReceiptAll(String branch, String dateYYYYMM, String docCode) throws Exception
	{
		System.out.println(" df ---- ");
		System.out.println(" After build tmp branch: "+
							branch+" year: " + dateYYYYMM + " docCode: "+docCode);
		Mrecord cnt = CFile.opens("cancelform@insuredocument");
		// The scan starts at the first cancelform key not below branch, a space and docCode, and
		// ends at the first row whose deptCode or docCode differs; rows of other months are
		// skipped without ending it.
		boolean isfind = cnt.equalGreat(branch + " " + docCode);
		System.out.println(" isfind : "+isfind);
		while(isfind)
		{
			if(branch.compareTo(cnt.get("deptCode").trim()) == 0 )
			{
				if( docCode.compareTo(cnt.get("docCode").trim()) == 0 )
				{
					// The first six characters of cancelDate are compared with the YYYYMM
					// argument.
					if( dateYYYYMM.compareTo(cnt.get("cancelDate").substring(0,6) ) == 0 )
					{
						tmp.set("branch", cnt.get("deptCode"));
						tmp.set("rps", cnt.get("startNo"));
						tmp.set("rpl", cnt.get("lastNo"));
						tmp.set("status", cnt.get("status"));
						tmp.set("statusDate", cnt.get("cancelDate"));
						tmp.set("docCode", cnt.get("docCode"));
						tmp.insert();
					}
				}
				else
				{
					break;
				}
			}
			else
			{
				break;
			}
			isfind = cnt.next();
		}
	}
	
	/**
	 * Same scan as startLoadReceiptAll, but it builds its own tmp without a docCode column,
	 * replacing any tmp built before.
	 */
	public void startLoadReceipt(String branch, String year, String docCode) throws Exception
	{
		String f [] = { "branch", "rps", "rpl", "status", "statusDate" };
		int s [] = { 3, 12, 12, 1, 8 };
		tmp = new TempMasicFile("insureapp",f,s);
		tmp.keyField(false,  false, new String[] { "rps" });
		tmp.buildTemp();

		System.out.println(" After build tmp branch: "+
							branch+" year: " + year + " docCode: "+docCode);
		Mrecord cnt = CFile.opens("cancelform@insuredocument");
		boolean isfind = cnt.equalGreat(branch + " " + docCode);
		System.out.println(" isfind : "+isfind);
		while(isfind)
		{
			if(branch.compareTo(cnt.get("deptCode").trim()) == 0 )
			{
				if( docCode.compareTo(cnt.get("docCode").trim()) == 0 )
				{
					if( year.compareTo(cnt.get("cancelDate").substring(0,6) ) == 0 )
					{
						tmp.set("branch", cnt.get("deptCode"));
						tmp.set("rps", cnt.get("startNo"));
						tmp.set("rpl", cnt.get("lastNo"));
						tmp.set("status", cnt.get("status"));
						tmp.set("statusDate", cnt.get("cancelDate"));
						tmp.insert();
					}
				}
				else
				{
					break;
				}
			}
			else
			{
				break;
			}
			isfind = cnt.next();
		}
	}
	
	public void startLoadReceiptByStatus(String branch, String status, String yearMM, String rpType)
		throws Exception
	{
		String f [] = { "branch", "rpNo", "policyNo", "payPeriod", "premium", "currentStatus",
						"statusDate", "oldStatus", "printDate", "lastRequestDate" };
		int s [] = { 3, 12, 8, 6, 9, 1, 8, 1, 8, 8 };
		tmp = new TempMasicFile("insureapp",f,s);
		tmp.keyField(false,  false, new String[] { "rpNo" });
		tmp.buildTemp();

		System.out.println(" -- After build tmp branch: "+
							branch+" yyyymm : " + yearMM + " typeOfPolicy : "+rpType+"status: "+status);
		String strStatus = status;		
		// ALL expands to N, W and S. For ALL the loop scans N and W with status false, then for S
		// scans N and W again with status true, so each control file is read four times.
		if(status.compareTo("ALL") == 0)
		{
			strStatus = "NWS";// -- default
		}
		System.out.println(" strStatus : "+strStatus);
		for (int k = 0; k < strStatus.length(); k++)
		{
			if(strStatus.charAt(k) == 'S')
			{
				// S has no rows of its own: it reads rows still in N or W whose request date is
				// set and writes them as S.
				loadNWReceipt(true, "N",yearMM, branch, rpType);
				loadNWReceipt(true, "W",yearMM, branch, rpType);
			}
			else
			{
				loadNWReceipt(false, strStatus.charAt(k)+"", yearMM, branch, rpType);
			}
			System.out.println(" finished status: "+strStatus.charAt(k));
		}
	}
	
	/**
	 * status true keeps rows whose requestDate M.cmps finds unequal to "0" and writes them as S;
	 * status false keeps rows whose requestDate compares equal to "0", keeps their own
	 * currentStatus, and fills lastRequestDate from the ask files.
	 */
	public void loadNWReceipt(boolean status, String cstat, String yearMM, String branch, String rpType)
		throws Exception
	{
		String optionType = "";
		String optionFile = "receipt";
		int resultx = 0;
		Mrecord rc = null;		
		if(rpType.compareTo("O") == 0)
		{
			optionType = "o";
			rc = CFile.opens("orctrl@receipt");
			rc.start(4);// 4 key = currentStatus + sysDate
		}
		else if(rpType.compareTo("W") == 0)
		{
			optionType = "w";
			rc = CFile.opens("wrctrl@receipt");
			rc.start(4);// 4 key = currentStatus + sysDate
		}
		else if(rpType.compareTo("I") == 0)
		{
			optionType = "i";
			rc = CFile.opens("irctrl@receipt");
			rc.start(4);// 4 key = currentStatus + sysDate
		}
		else if(rpType.compareTo("U") == 0)
		{
			optionType = "ul";
			optionFile = "universal";
			rc = CFile.opens("ulrctrl@universal");
			rc.start(4);// 4 key = currentStatus + sysDate
		}
		// -- rcontrol --
		boolean isfind = rc.equalGreat(cstat + yearMM);
		System.out.println(" isfind : "+isfind);
		while(isfind)
		{
			if(cstat.compareTo(rc.get("currentStatus")) == 0 )
			{
				if( yearMM.compareTo(rc.get("sysDate").substring(0,6) ) == 0 )
				{
					if ( branch.compareTo(rc.get("submitBranch")) == 0 )
					{
						if(status == true)
						{
							// -- all submitted branch --
							if (M.cmps(rc.get("requestDate"), "0") != 0)
							{
								tmp.set("currentStatus", "S");
								tmp.set("branch", rc.get("submitBranch"));
								tmp.set("rpNo", rc.get("rpNo"));
								tmp.set("policyNo", rc.get("policyNo"));
								tmp.set("payPeriod", rc.get("payPeriod"));
								tmp.set("premium", rc.get("premium"));
								tmp.set("statusDate", rc.get("sysDate"));
								tmp.set("oldStatus", rc.get("originalStatus"));
								tmp.set("printDate", rc.get("printedDate"));
								tmp.set("lastRequestDate", rc.get("requestDate"));
								tmp.insert();
							}
						}
						else
						{
							
							System.out.println(" Bug rpNo = "+rc.get("rpNo") +
												" requestDate : "+rc.get("requestDate"));
							// -- buged of data in receipt file
							if (M.cmps(rc.get("requestDate"), "0") == 0)
							{
								tmp.set("currentStatus", rc.get("currentStatus"));
								tmp.set("branch", rc.get("submitBranch"));
								tmp.set("rpNo", rc.get("rpNo"));
								tmp.set("policyNo", rc.get("policyNo"));
								tmp.set("payPeriod", rc.get("payPeriod"));
								tmp.set("premium", rc.get("premium"));
								tmp.set("statusDate", rc.get("sysDate"));
								tmp.set("oldStatus", rc.get("originalStatus"));
								tmp.set("printDate", rc.get("printedDate"));
								tmp.set("lastRequestDate", 
										getLastRequestDate(rc.get("submitBranch"), rc.get("rpNo"),
											rc.get("sysDate"), 
											rc.get("printedDate")));
								tmp.insert();
							}
						}
					}
				}
				else
				{
					break;
				}
			}
			else
			{
				break;
			}
			isfind = rc.next();
		}
		System.out.println(" ...LLL tmp.fileSize() = "+tmp.fileSize());
		rc.close();// -- close handle receipt file --
		
		String year = yearMM.substring(0,4);
		// When yearMM lies in the current year only the main control file is read; for an earlier
		// year the per-year file, such as orctrl followed by that year for type O, is scanned with
		// the same rules.
		if(year.compareTo( DateInfo.sysDate().substring(0,4) ) == 0 )
		{
			return;// -- stoped --> current year return;
		}
		int i = 0;
		// -- other year
		while(true)
		{
			if(!CFile.isFileExist(optionType+"rctrl"+year+"@"+optionFile) )
				break;// -- break
			System.out.println(" opensfile : "+year);
			rc = CFile.opens(optionType+"rctrl"+year+"@"+optionFile);
			// Unlike the main file, a failed start on key 4 here throws with the file's last
			// error.
			if(!rc.start(4))// 4 key = currentStatus + sysDate
				throw new Exception("rc.start key4 failed error = " +
													 rc.lastError());
			isfind = rc.equalGreat(cstat + yearMM);
			while(isfind)
			{
				if(cstat.compareTo(rc.get("currentStatus")) == 0 )
				{
					if( yearMM.compareTo(rc.get("sysDate").substring(0,6) ) == 0 )
					{
						if ( branch.compareTo(rc.get("submitBranch")) == 0 )
						{
							if(status == true)
							{
								// -- all submitted branch --
								if (M.cmps(rc.get("requestDate"), "0") != 0)
								{
									tmp.set("currentStatus", "S");
									tmp.set("branch", rc.get("submitBranch"));
									tmp.set("rpNo", rc.get("rpNo"));
									tmp.set("policyNo", rc.get("policyNo"));
									tmp.set("payPeriod", rc.get("payPeriod"));
									tmp.set("premium", rc.get("premium"));
									tmp.set("statusDate", rc.get("sysDate"));
									tmp.set("oldStatus", rc.get("originalStatus"));
									tmp.set("printDate", rc.get("printedDate"));
									tmp.set("lastRequestDate", rc.get("requestDate"));
									tmp.insert();
								}
							}
							else
							{
								if (M.cmps(rc.get("requestDate"), "0") == 0)
								{
									tmp.set("currentStatus", rc.get("currentStatus"));
									tmp.set("branch", rc.get("submitBranch"));
									tmp.set("rpNo", rc.get("rpNo"));
									tmp.set("policyNo", rc.get("policyNo"));
									tmp.set("payPeriod", rc.get("payPeriod"));
									tmp.set("premium", rc.get("premium"));
									tmp.set("statusDate", rc.get("sysDate"));
									tmp.set("oldStatus", rc.get("originalStatus"));
									tmp.set("printDate", rc.get("printedDate"));
									tmp.set("lastRequestDate", 
											getLastRequestDate(rc.get("submitBranch"), 
											rc.get("rpNo"), rc.get("sysDate"), rc.get("printedDate")));
									tmp.insert();
								}
							}
						}
					}
					else
					{
						break;
					}
				}
				else
				{
					break;
				}
				isfind = rc.next();
			}
			// The loop makes at most one pass, and ends at once when the year file is missing.
			break;// -- the year file is read once
		}
		rc.close();// -- close handle receipt file --
		System.out.println(" ..EE  tmp.fileSize() = "+tmp.fileSize());
	}
	// returns 00000000 when no request date is found
	String getLastRequestDate(String branch, String rpNo, String sysDate, String printedDate) throws Exception
	{
		// Returned unchanged when no month yields a request date.
		String xdate = "00000000";
		String dateYYMM = DateInfo.sysDate().substring(0, 6);// current Date YYYYMM
		// The day part of the row's sysDate picks the first month: a day before 17 starts one
		// month after the current month, otherwise the search starts at the current month.
		if ( sysDate.substring(6).compareTo("17") < 0 )
		{
			dateYYMM = DateInfo.nextMonth(DateInfo.sysDate().substring(0,6));
		}
		Mrecord akf = null;
		boolean isfind = false;
		// Months are walked backward while the ask file for the month exists and the month is not
		// earlier than the row's sysDate month; a missing month file ends the search.
		while( CFile.isFileExist("ask"+dateYYMM+"@cbranch") && 
				dateYYMM.compareTo(sysDate.substring(0,6)) >= 0 )
		{
			akf = CFile.opens("ask"+dateYYMM+"@cbranch");
			if ( !akf.start(2) )
				throw new Exception("akf.start key2 (branch rpNo)  failed error = " + akf.lastError());
			// Key 2 is branch plus rpNo; every row for the pair is read and the greatest
			// requestDate among them is kept.
			isfind = akf.equal(branch + rpNo);
			while(isfind)
			{ 
				if ( branch.compareTo(akf.get("branch")) ==  0 && 
					 rpNo.compareTo(akf.get("rpNo")) ==  0 )
				{
					if ( akf.get("requestDate").compareTo(xdate) >= 0 )
						xdate = akf.get("requestDate");
				}
				else
				{
					break;
				}
				isfind = akf.next();
			}
			// Stops at the newest month that yields a date, so older months are never consulted
			// after a hit.
			if ( M.cmps(xdate,"0") != 0 )
			{
				break;
			}
			dateYYMM = DateInfo.previousMonth(dateYYMM);
		}
		return xdate;
	}
}
