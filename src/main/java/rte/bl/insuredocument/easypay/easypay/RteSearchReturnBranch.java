/*
 * Handles returned smart cards in two modes, chosen by the first parameter. With "S" it checks one
 * policy's card-print history against its master record, writes a return record whose status code
 * gives the outcome, updates the history record, and returns the insured's name, branch and branch
 * name. With any other flag it walks unbooked return records from a start branch up to a last
 * branch, hands out book numbers from the counter in booksmrtcard (one per run of records in the
 * same branch) and returns the booked rows. The modes share state through fields: findPolicyType
 * sets mastFile, and searchBranch fills policyNo, status, branch and the name fields that
 * insertReturnFile writes out.
 */
package rte.bl.insuredocument.easypay.easypay;

import insure.Insure;
import insure.PlanSpec;
import insure.TLPlan;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import service.service.MasterInfo;

import utility.cfile.Brafile;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.service.EmployeeInfo;
import utility.support.DateInfo;

public class RteSearchReturnBranch implements Task {
						Vector	vData = new Vector(); 
						String	policyNo;
						String	startBranch;
						String	lastBranch;
						String	userID;
						String	mastName;
						String	hisName;
						String	flag;					
						String	policyType;
						String	branch = "";
						String	saleID;
						String	status;
						String	preName;
						String	firstName;
						String	lastName;
						String	printBranch[];

//			Mfile Object
						Mrecord	mastFile=null;
						Mrecord returnFile=null;
						Mrecord hisFile=null;
	//********************* execute **********************
	public Result execute(Object obj) {
	
	try {
		System.out.println("  ============= RteSearchReturnBranch =============== ");
		// Any input that is not a String array ends with code 1.
		if( !(obj instanceof String[]) )
			throw new Exception("Invalid Parameter!!");
			
		// Both modes read or write the return file, so it is opened before the flag is tested.
		returnFile=CFile.opens("returnbranchsmrtcard@newservice");
		
		String[] input = (String[])obj;

		// Any flag other than "S" selects booking mode. input[1] and input[2] are the policy
		// number and user ID in "S" mode, and the start and last branch otherwise.
		flag = input[0];
		
	if(flag.equals("S")) {

		policyNo = input[1];
		userID = input[2];
		
		String branchInfo[] = searchBranch();

		return new Result(branchInfo, 0);
		}

	else {

		startBranch = input[1];
		lastBranch = input[2];
		
		premBook();
		System.out.println("vData.size >>>> " + vData.size());
		// Code 2 tells the caller that no record was booked.
		if (vData.size() == 0) {
		return new Result("No Data", 2);
		}
		
		return new Result(vData, 0);
	}
	} catch (Exception e) {
		return new Result(e.getMessage(), 1);
	}
	}
	
	public void findPolicyType() throws Exception {
		// mastFile is a shared field that premBook and searchBranch read after this call. "I" and
		// "O" have their own master files, and every other type uses whlmast.
		policyType = MasterInfo.findPolicyType(policyNo);
		//ค้นหา master ที่ตรงกับ policy type
		if (policyType.equals("I"))
			mastFile = CFile.opens("indmast@mstpolicy");
		else if (policyType.equals("O"))
			mastFile = CFile.opens("ordmast@mstpolicy");
		else {
			mastFile = CFile.opens("whlmast@mstpolicy");
		}
	}//findPolicyType
	
	public Vector premBook() throws Exception {
		boolean frow=true;
		String bookNo = "";
		String name = "";
		String branch = "";
		
		Mrecord		nameFile	= CFile.opens( "name@sales" );
		Mrecord		bookF		= CFile.opens("booksmrtcard@newservice");
		Mrecord		hisFile		= CFile.opens("hissmrtcard@newservice");

		hisFile.start(1);
		nameFile.start(1);

		// Positions returnFile at the first key at or above startBranch. The stop test runs only
		// for records with an empty bookNo, so records that are already booked are passed over
		// whatever their branch.
		boolean cur1 = returnFile.equalGreat(startBranch);
		while(cur1) {
			System.out.println("bookNo >>> " + returnFile.get("bookNo"));
			if (returnFile.get("bookNo").trim().equals("")) {
				System.out.println("--------------------------------");
				policyNo = returnFile.get("policyNo");
				findPolicyType();
				
				
					if ((0 < M.cmps(returnFile.get("branch"),lastBranch)))
						break;

				else {
			//ถ้าค้นพบ record ให้ไปค้นหา master
				
				//ถ้าค้นพบข้อมูลใน master ให้ทำ booking number
					if (returnFile.get("status").equals("0")) {
			//ถ้าเป็น record แรกที่ทำ booking number ให้ค้นหารหัสสาขาครั้งแรก และ start book number
						if (mastFile.equal(returnFile.get("policyNo"))) {
							// On the first bookable record, the group branch becomes this record's
							// branch and the number is the stored counter plus one. For example,
							// counter "0041" gives "0042".
							if (frow) {

								branch = returnFile.get("branch");
								if (bookF.first()) {
									bookNo = M.inc(bookF.get("bookNo"));
								} // if
								frow = false;

							} // frow

			//ถ้าเป็น record ที่สอง ให้ทำ booking number ใหม่กรณีสาขาไม่ตรงกับ record ก่อนหน้า
							if (!returnFile.get("branch").equals(branch)) {
								// When the branch changes, the counter is saved as the number just
								// used and the new group takes the next one. For example, "0042"
								// is stored and the next group gets "0043".
								bookF.set("bookNo", bookNo);
								if (bookF.update() == false)
									throw new Exception(
											"Can not Update booksmrtcard@newservice :" 
											+ bookF.lastError());
								else {
									branch = returnFile.get("branch");
									bookNo = M.inc(bookNo);

								} // if1
							} // if

								// The agent name comes from name@sales by the master's salesID,
								// and is blank when there is none.
								if (nameFile.equal(mastFile.get("salesID")))
								{
									name = Prename.getAbb(nameFile.get("preName")) +
											nameFile.get("firstName") + " " + 
											nameFile.get("lastName");	
								}
								else
									name = "";
								
							// Each row holds the policy number, the insured's name from the return
							// record, the agent name, the group branch and the book number.
							vData.add(new String[]{
									returnFile.get("policyNo"),
									returnFile.get("preName")+returnFile.get("firstName") + " " +
									returnFile.get("lastName"),
									name,
									branch,
									bookNo								
							});

							//update historysmrtcard
							boolean cur7 = hisFile.equalGreat(policyNo);
							// Walks past every history record of the policy, then steps back to
							// update only its last one; if those records run to the end of the
							// file the record it stopped on is updated.
							while(cur7) {
								if ((hisFile.get("policyNo")).equals(policyNo)) {
								cur7 = hisFile.next();
								} 
								if (!cur7 || !(hisFile.get("policyNo")).equals(policyNo)) {
									if (!cur7 || hisFile.previous()) {
										if ((hisFile.get("policyNo")).equals(policyNo)) {
										hisFile.set("actionReferenceBook",bookNo);
										hisFile.set("actionCode","F");
										hisFile.set("actionBranch","000");
										hisFile.set("actionDate",DateInfo.sysDate());
							
										if(!hisFile.update())
										throw new Exception( "Can not update hissmrtcard@newservice :" + hisFile.lastError() );
									}
									}
							break;	
								}
							}   //while 3
						
						// Storing the book number makes the empty-bookNo test skip this record on
						// later runs. Only status-"0" records found in master get here.
						returnFile.set("bookNo",bookNo);
					
					if(!returnFile.update())
					throw new Exception( "Can not Update returnbranchsmrtcard@newservice :" + returnFile.lastError() );
						}
					} // if2
				}
					}
			cur1 = returnFile.next();
	} //while1 (READ FILE "RETURNBRANCHSMRTCARD")

			// Saves the last number handed out so the next run continues from it; a run that
			// handed out none leaves the counter alone.
			bookF.set("bookNo", bookNo);
			if (!frow && bookF.update() == false)
				throw new Exception(
						"Can not Update booksmrtcard@newservice :" 
						+ bookF.lastError());
		return vData;	
	}

	/**
	 * For each history record of the policy, the checks run in this order. A master policyStatus1
	 * other than "I" gives status 1. A maturity date before dayCheck gives status 2. A master name
	 * that differs from the history name gives status 3. A printing employee's branch code that is
	 * not four characters gives status 4. Each of these writes a return record and stops the loop
	 * with branch and branchName cleared. Otherwise the next history record is checked, and
	 * passing the policy's last one records status 0 with the master branch kept.
	 */
	public String[] searchBranch() throws Exception{
		String zeroDate = "00000000";
		String zeroDate1 = "00000000";
		String branchName = "";
// สร้าง mfile object
			Mrecord		perFile	= CFile.opens( "person@mstperson" );
			Mrecord		nameFile= CFile.opens( "name@mstperson" );
			// Assigned to the field so that insertReturnFile updates whichever history record this
			// loop stopped on.
			hisFile	  = CFile.opens("hissmrtcard@newservice");

			hisFile.start(1);
			returnFile.start(1);
			EmployeeInfo c = new EmployeeInfo();
	
			// mastFile must be set before the master lookup below.
			findPolicyType();
	
		boolean cur1 = hisFile.equalGreat(policyNo); //เปรียบเทียบ policy no
		if (!cur1)
			throw new Exception("No Data in history");
		while(cur1) { //while 1
		// Each pass starts as status 0, and a failing check overwrites it.
		status = "0";
		
			// If a return for this policy was already keyed under today's date, the loop stops
			// without writing anything. The answer is then built from the current history record
			// and whatever branch holds.
			if(returnFile.equal(DateInfo.sysDate() + policyNo)) {
			break;
			}
			else {
				
				//ถ้า policy no ไม่ตรงกับ คำขอพิมพ์บัตร
				if ( !(hisFile.get("policyNo")).equals(policyNo) ) { 
				// Past the policy's records: step back to its last one and record a status-0
				// return; if the policy has no history, nothing is inserted and the call ends
				// with code 1.
				if(hisFile.previous()) {
						if ((hisFile.get("policyNo")).equals(policyNo)) {
						insertReturnFile();
							}
						else
							throw new Exception("No Data in history");
						}
					else
						throw new Exception("No Data in history");
					break;
				}

					// ค้น master

					boolean cur2 = mastFile.equal(policyNo);
					if (cur2) {
			//ค้น name
						boolean cur3 = nameFile.equal(mastFile.get("nameID"));
						if (cur3) {
							boolean cur4 = perFile.equal(nameFile.get("personID"));
							if (cur4 ) {
								//Check status
								saleID = mastFile.get("salesID");
								mastName = nameFile.get("firstName").trim() + " " +
										nameFile.get("lastName").trim();

								hisName = hisFile.get("firstName").trim() + " " +
										hisFile.get("lastName").trim();
								
								preName = Prename.getAbb(hisFile.get("preName"));
								firstName = hisFile.get("firstName");
								lastName = hisFile.get("lastName");

								branch = mastFile.get("branch");
								
								branchName = Brafile.getBranchName(branch);
								
								System.out.println("branch >>> " + branch);
								System.out.println("policyStatus1 >>> " + mastFile.get("policyStatus1"));
								
								if (!mastFile.get("policyStatus1").equals ("I")) {
									status = "1";
									insertReturnFile();
									branch = "";
									branchName = "";
									break;
								}

								else {
							TLPlan plan;
							plan = PlanSpec.getPlan( mastFile.get("planCode") );
						//--------------------
							String matureDate = 
								Insure.matureDate( mastFile.get("effectiveDate"), 
												 plan.endowmentYear( mastFile.get("insuredAge") ),
										mastFile.get("planCode"), perFile.get( "birthDate" ) );
							// Status 2 applies when dayCheck sorts after matureDate as a string.
							// For example, dayCheck "20240715" and matureDate "20240601" give
							// status 2.
							String dayCheck = DateInfo.nextMonth(DateInfo.sysDate(), 6);
							System.out.println("dayCheck " + dayCheck + " dueDate " + matureDate);
							
							if( 0 < M.cmps( dayCheck, matureDate ) ) {
								status = "2";
								insertReturnFile();
								branch = "";
								branchName = "";
								break;
							}
										else {
											// Names are compared as trimmed first and last names
											// only, so a different prefix alone does not give
											// status 3.
											if (!mastName.equals(hisName)) {
												status = "3";											
												hisFile.set("returnCode","");
												hisFile.set("usrIDReturn", userID);
												hisFile.set("actionBranch","000");
												hisFile.set("returnDate",DateInfo.sysDate());
												
												
												if(!hisFile.update())
												throw new Exception( "Can not update hissmrtcard@newservice :" + hisFile.lastError() );
												

												insertReturnFile();
												branch = "";
												branchName = "";
												break;
										}
											else {
												
										// printBranch[3] is the branch field tested below, taken
										// for the employee who printed the card.
										printBranch = c.searchEmployeeInfo(hisFile.get("usrIDPrintCard"), true);
									System.out.println("printBranch " + printBranch[3]);
									// A four-character branch code passes, so the loop moves on to
									// the policy's next history record; at the end of the file the
									// status-0 return is recorded on the last one.
									if (printBranch[3].trim().length() == 4) {
									cur1 = hisFile.next();
									if (!cur1)
										insertReturnFile();
									}
									else {
										

								// A branch code of any length other than four gives status 4.
								status = "4";
								insertReturnFile();
								branch = "";
								branchName = "";

								
							break;
										}
									}
								}
							}
							}
							else
								throw new Exception("No Data in perFile");
						}
						else
							throw new Exception("No Data in nameFile");
					} // เช็ค master
					else {
						throw new Exception("No Data in master");
					}
			}
		}
		System.out.println("branch >>> " + branch);
		// For any non-zero status, the branch and branch name in the result are blank.
		return new String [] {Prename.getAbb(hisFile.get("preName")) + hisFile.get("firstName") + " " + hisFile.get("lastName"),branch,branchName};

	}
	
	/**
	 * Writes the return outcome to the current history record and inserts a matching return record
	 * built from the shared fields. Status "0" sets actionCode "R", and any other status clears
	 * returnCode instead. The history record is updated before the insert, so a failed insert
	 * leaves that update in place and ends the call with code 1.
	 */
	void insertReturnFile() throws Exception {
		
		if(!status.equals("0")) {
			hisFile.set("returnCode","");
					}
		else {
			hisFile.set("actionCode","R");
		}
		hisFile.set("usrIDReturn",userID);
		hisFile.set("actionBranch","000");
		hisFile.set("returnDate",DateInfo.sysDate());

			returnFile.set("branch",branch);
			returnFile.set("policyNo",policyNo);
			returnFile.set("saleID",saleID);
			returnFile.set("preName",preName);
			returnFile.set("firstName",firstName);
			returnFile.set("lastName",lastName);
			returnFile.set("status",status);
			// A blank book number lets booking mode pick the record up later, but only when its
			// status is "0".
			returnFile.set("bookNo","");
			returnFile.set("actionDate",DateInfo.sysDate());
			
			
			if(!hisFile.update())
			throw new Exception( "Can not update hissmrtcard@newservice :" + hisFile.lastError() );
					
			if (!returnFile.insert())
					throw new Exception("Can not Insert returnbranchsmrtcard@newservice :" + returnFile.lastError());

		}
}//class
