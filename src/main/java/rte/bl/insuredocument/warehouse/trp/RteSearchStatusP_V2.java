/*
 * Builds one file per branch holding the receipts whose current status is P, B or E within a
 * half-month period, then gathers the unchecked rows of all those files into one temp file and
 * returns its name, type counts and record layout. execute reads the parameters, opens the shared
 * master files and derives the period via getPeriodicDate and getDate. It then calls insertP per
 * filtered branch, which scans trpctrl and then histrpctrl by status date, filtering with
 * checkHead and checkDate and typing rows with getType. The braFile, dsub, uldsub and nb cursors
 * are shared fields, so every scan repositions them with equalGreat first. getDate must run before
 * checkHave, insertP and loadToCheck, since they read sdate and edate.
 */
package rte.bl.insuredocument.warehouse.trp;

import java.util.Vector;

import manit.Layout;
import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import service.service.MasterInfo;

import utility.cfile.CFile;
import utility.support.Branch;
import utility.support.DateInfo;

public class RteSearchStatusP_V2 implements Task{
	// Parameter
	String searchDate,startBranch,endBranch,confirm;
	// Master
	Mrecord ptrp,trp,dsub,nb,appln,uldsub,histrp,dsubyy,braFile;
	/**
	 * Result vector filled by loadToCheck; callers read its elements by position.
	 */
	Vector vec;
	// Variable
	String sdate,edate,fname;
	// File
	TempMasicFile temp,tempPBE;

	/**
	 * @param parameter		0 : searchDate<br>
	 * 						1 : startBranch<br>
	 * 						2 : endBranch<br>
	 * 						3 : confirm
	 */
	public Result execute(Object parameter){
		try {
			System.out.println("----------- RteSearchStatusP_Version2-----------");
			// At least four strings are needed; a shorter or non-String[] parameter throws and
			// comes back from the catch as status 2.
			String[] param=(String[]) parameter;
			searchDate=param[0];
			startBranch=param[1];
			endBranch=param[2];
			confirm=param[3];

			trp=CFile.opens("trpctrl@receipt");
			histrp=CFile.opens("histrpctrl@receipt");
			braFile=CFile.opens("brafile@commontable");
			nb=CFile.opens("nbapplication@cbranch");
			dsub=CFile.opens("dsubmit@cbranch");
			uldsub=CFile.opens("uldsubmit@universal");
			// For example, searchDate 25570610 has day "10" <= "15", so getPeriodicDate returns
			// "5706" + "15" = "570615", which becomes part of each ptrp file name.
			String yymm=getPeriodicDate(searchDate);
			// The two-digit year picks the year-specific dsubmit file that getType also consults.
			String yy=searchDate.substring(2,4);
			dsubyy=CFile.opens("dsubmit"+yy+"@cbranch");

			getDate();
			System.out.println("check ------------- > "+checkHave(yymm)+" : "+yymm);
			// With confirm C and at least one existing branch file, nothing is rebuilt and status
			// 1 is returned with an empty message.
			if(checkHave(yymm) && confirm.equals("C")) return new Result("",1);
			System.out.println("sdate : "+sdate+", edate : "+edate);
			// Files are rebuilt when confirm is Y or when no filtered branch has a file; any other
			// case goes straight to loadToCheck on the existing files.
			if(confirm.equals("Y")||!checkHave(yymm)){
				boolean he=braFile.equalGreat(startBranch);
				while(he){
					String branch=braFile.get("branch");
					// braFile is read in key order, so the scan stops at the first branch past
					// endBranch.
					if(M.cmps(endBranch,branch)<0) break;
					// Branch filter: open, or closed on or after 25580531, and opened by edate.
					// checkHave, loadToCheck and firstBranch use the same filter and must stay in
					// step.
					if(braFile.get("opened").equals("Y") || M.cmps(braFile.get("closedDate"),"25580531")>=0){
						if(M.cmps(edate,braFile.get("openDate"))>=0){
							fname="ptrp"+yymm+branch+"@insuredocument";
							System.out.println("yymmdd : "+yymm+" ---> "+fname);
							insertP(branch);
						}
					}
					he=braFile.next();
				}
			}
			System.out.println("-------------- B4 LoadToCheck --------------");
			// Already have ptrp file
			loadToCheck(yymm);
			System.out.println("-------------- After LoadToCheck --------------");
			// Status 0 carries the vector built by loadToCheck.
			return new Result(vec, 0);
		}catch(Exception e){
			return new Result(e.getMessage(),2);
		}finally{
			// Only the shared masters are closed here; ptrp and appln are opened and closed inside
			// their own methods.
			CFile.close(trp,histrp,braFile,nb,dsub,uldsub,dsubyy);
		}
	}

	// Get end date (yyMMdd) of the half-month period
	String getPeriodicDate(String yymmdd) {
		String yymm="000000";
		// The day part starts at index 6; days up to 15 end the period on day 15, later days end
		// it on the month's last day with its first two characters dropped.
		if(M.cmps(yymmdd.substring(6),"15")<=0) yymm=yymmdd.substring(2,6)+"15";
		else yymm=DateInfo.lastDayOfMonth(yymmdd).substring(2);
		return yymm;
	}

	// Insert P, B, E status receipts of the branch from TRP and history TRP
	void insertP(String branch) throws Exception{
		System.out.println("InsertP -------------------branch : "+branch);
		System.out.println("InsertP -------------------fname  : "+fname);
		CFile.build(fname);
		ptrp=CFile.opens(fname);
		// Key 1 is the one that equalGreat(sdate) and the statusDate break below rely on to walk
		// receipts in status-date order.
		trp.start(1);
		boolean ht=trp.equalGreat(sdate);
		while (ht){
			// Rows past edate end the scan, because the key keeps them ordered by status date.
			if (M.cmps(trp.get("statusDate"),edate)>0) break;
			if ("PBE".indexOf(trp.get("currentStatus"))>=0){
				// The first three characters of submitNo are compared with the branch code.
				if(trp.get("submitNo").substring(0, 3).equals(branch)){
					System.out.println("------------------------ : "+trp.get("rpNo"));
					// Status dates from 25570611 to 25570630 inclusive are kept only when
					// checkHead returns false; all other dates skip checkHead.
					if(M.cmps(trp.get("statusDate"),"25570611")<0||
							M.cmps(trp.get("statusDate"),"25570630")>0||
							!checkHead(trp.get("policyNo"),trp.get("rpNo"))
					){
						// checkDate requires every matching dsubmit and uldsubmit payDate to lie
						// between sdate and edate.
						if (checkDate(trp.get("submitNo"),trp.get("rpNo"))){
							System.out.println(" result rpNo : "+trp.get("rpNo"));
							// Clears the record to spaces so fields left unset hold no values from
							// the previous insert.
							ptrp.set(' ');
							ptrp.set("regionCode",branch);
							ptrp.set("rpNo",trp.get("rpNo"));
							ptrp.set("typePol", getType(trp.get("submitNo"),trp.get("rpNo")));
							ptrp.set("policyNo", trp.get("policyNo"));
							ptrp.set("premium", trp.get("premium"));
							ptrp.set("policyDate",trp.get("statusDate"));
							ptrp.set("alreadyCheck","0");
							ptrp.set("reserved", trp.get("currentStatus"));
							ptrp.insert();
						}
					}
				}
			}
			ht=trp.next();
		}
		System.out.println("In histrpctrl");
		histrp.start(1);
		ht=histrp.equalGreat(sdate);
		while (ht){
			if (M.cmps(histrp.get("statusDate"),edate)>0) break;
			if ("PBE".indexOf(histrp.get("currentStatus"))>=0){
				String rpBranch=histrp.get("submitNo").substring(0, 3);
				// History receipts also pass for non-agent submit branches, but the next test then
				// requires their own branch field to equal the current branch.
				if(rpBranch.equals(branch) || Branch.isNonAgent(rpBranch)){
					System.out.println("------------------------ : "+histrp.get("rpNo") + Branch.isNonAgent(rpBranch));
					if(!Branch.isNonAgent(rpBranch) || histrp.get("branch").equals(branch)){
						System.out.println("------------------------ : "+histrp.get("rpNo"));
						if(M.cmps(histrp.get("statusDate"),"25570611")<0||
								M.cmps(histrp.get("statusDate"),"25570630")>0||
								!checkHead(histrp.get("policyNo"),histrp.get("rpNo"))
						){
							if (checkDate(histrp.get("submitNo"),histrp.get("rpNo"))){
								System.out.println(" result rpNo : "+histrp.get("rpNo"));
								ptrp.set(' ');
								ptrp.set("regionCode",branch);
								ptrp.set("rpNo",histrp.get("rpNo"));
								ptrp.set("typePol",
										getType(histrp.get("submitNo"),histrp.get("rpNo")));
								ptrp.set("policyNo", histrp.get("policyNo"));
								ptrp.set("premium", histrp.get("premium"));
								ptrp.set("policyDate",histrp.get("statusDate"));
								ptrp.set("alreadyCheck","0");
								ptrp.set("reserved", histrp.get("currentStatus"));
								ptrp.insert();
							}
						}
					}
				}
			}
			ht=histrp.next();
		}
		// Closed per branch because fname changes with each branch.
		ptrp.close();
	}

	// Load unchecked ptrp records of all branches into the temp file
	void loadToCheck(String yymm) throws Exception{
		// A fresh vector on each call, so results never accumulate across runs.
		vec=new Vector();
		boolean ht;
		System.out.println("-----------------------------------------1");
		// The temp layout is taken from the first filtered branch's file and used for the records
		// of every branch.
		ptrp=CFile.opens("ptrp"+yymm+firstBranch()+"@insuredocument");
		temp=new TempMasicFile("insureapp",ptrp.layout());
		ptrp.close();
		System.out.println("-----------------------------------------2");
		// Rows are keyed by region code and receipt number across all branches.
		temp.keyField(false, false, new String[]{"regionCode","rpNo"});
		System.out.println("-----------------------------------------3");
		temp.buildTemp();
		System.out.println("-----------------------------------------4");
		int countI=0,countOther=0,count9=0,countP=0,countU=0;
		System.out.println("start write temp................");
		ht=braFile.equalGreat(startBranch);
		while(ht){
			String branch=braFile.get("branch");
			if(M.cmps(endBranch,branch)<0) break;
			if(braFile.get("opened").equals("Y") || M.cmps(braFile.get("closedDate"),"25580531")>=0){
				if(M.cmps(edate,braFile.get("openDate"))>=0){
					ptrp=CFile.opens("ptrp"+yymm+branch+"@insuredocument");
					ht=ptrp.first();
					while(ht){
						// A row counts as unchecked when alreadyCheck is '0' or blank.
						if(ptrp.get("alreadyCheck").charAt(0)=='0' ||
								ptrp.get("alreadyCheck").charAt(0)==' ') {
							// Each row lands in exactly one counter: I, P and U by typePol first,
							// then a '9' as the fifth character of rpNo, otherwise other.
							if (ptrp.get("typePol").charAt(0)=='I'){
								countI++;
							}else if(ptrp.get("typePol").charAt(0)=='P'){
								countP++;
							}else if(ptrp.get("typePol").charAt(0)=='U'){
								countU++;
							}else if(ptrp.get("rpNo").charAt(4)=='9'){
								count9++;
							}else{
								countOther++;
							}
							// Raw bytes are copied, so every branch file must share the layout
							// taken from firstBranch's file.
							temp.putBytes(ptrp.getBytes());
							temp.insert();
						}
						ht=ptrp.next();
					}
					ptrp.close();
				}
			}
			ht=braFile.next();
		}
		System.out.println("write temp................success");
		// Order is fixed: temp name, countI, countOther, count9, field names, field lengths,
		// countP, countU.
		vec.addElement(temp.name());
		vec.addElement(M.itoc(countI));
		vec.addElement(M.itoc(countOther));
		vec.addElement(M.itoc(count9));
		// Field names and lengths come from the last opened ptrp.
		Layout layout=ptrp.layout();
		String[] fname=layout.fieldName();
		int[] flength=new int[fname.length];
		for(int k=0;k<fname.length;k++){
			flength[k]=layout.length(fname[k]);
		}
		vec.addElement(fname);
		vec.addElement(flength);
		vec.addElement(M.itoc(countP));
		vec.addElement(M.itoc(countU));
	}

	// Get Type
	String getType(String subNo,String rpNo)throws Exception{
		String type="";
		// The key is submitNo followed by rpNo; equalGreat lands on the first key at or above it,
		// so the field checks confirm an exact match.
		boolean ht=dsub.equalGreat(subNo+rpNo);
		if(ht && dsub.get("submitNo").equals(subNo) && dsub.get("rpNo").equals(rpNo)){
			type=dsub.get("typeOfPolicy");
		}
		// Each later source that matches overrides the earlier one, so uldsubmit wins over the
		// yearly dsubmit, which wins over dsubmit; no match leaves an empty type.
		ht=dsubyy.great(subNo+rpNo);
		if(ht && dsubyy.get("submitNo").equals(subNo) && dsubyy.get("rpNo").equals(rpNo)){
			type=dsubyy.get("typeOfPolicy");
		}
		ht=uldsub.equalGreat(subNo+rpNo);
		if(ht && uldsub.get("submitNo").equals(subNo) && uldsub.get("rpNo").equals(rpNo)){
			type=uldsub.get("typeOfPolicy");
		}
		return type;
	}

	// Get Name
	String[] getName(String policyNo)throws Exception{
		Record rc=MasterInfo.searchMasterInfo(MasterInfo.findPolicyType(policyNo),policyNo)[2];
		// Builds a one-element array of prefix, first name, a space and last name from element 2
		// of the master search.
		String[] name={rc.get("preName")+rc.get("firstName")+" "+rc.get("lastName")};
		return name;
	}

	// Check Date RP
	boolean checkDate(String subNo,String rpNo)throws Exception{
		// Starts true and turns false if any matching row has a payDate outside sdate..edate; a
		// receipt with no rows stays true.
		boolean result=true;
		boolean ht=dsub.equalGreat(subNo+rpNo);
		while(ht && dsub.get("submitNo").equals(subNo) && dsub.get("rpNo").equals(rpNo)){
			String pDate=dsub.get("payDate");
			if(M.cmps(pDate,sdate)<0||M.cmps(pDate,edate)>0) result=false;
			ht=dsub.next();
		}
		ht=uldsub.equalGreat(subNo+rpNo);
		while(ht && uldsub.get("submitNo").equals(subNo) && uldsub.get("rpNo").equals(rpNo)){
			String pDate=uldsub.get("payDate");
			if(M.cmps(pDate,sdate)<0||M.cmps(pDate,edate)>0) result=false;
			ht=uldsub.next();
		}
		return result;
	}

	// Underwrite has head
	boolean checkHead(String policyNo,String rpNo)throws Exception{
		System.out.println("checkHead---------------------1");
		String searchID=policyNo;
		// Numeric policy numbers are looked up on key 3 and others on key 0; if the policy is not
		// found, key 1 is tried with the receipt number.
		if(M.numeric(policyNo)) nb.start(3);
		else nb.start(0);
		boolean result=false;
		if(!nb.equal(policyNo)){
			nb.start(1);
			searchID=rpNo;
		}
		System.out.println("key : "+searchID+" policyNo : "+policyNo+"  rpNo : "+rpNo);
		if(nb.equal(searchID)){
			System.out.println("key : "+searchID+" nb :"+nb.get("yymm")+" approveLocation : "+nb.get("approveLocation"));
			// The application file is month-specific, named from the nbapplication yymm field.
			appln=CFile.opens("appln"+nb.get("yymm")+"@cunderwrite");
			// Approval location H returns true without reading the application; otherwise an
			// application with a non-blank attachment is needed.
			if(nb.get("approveLocation").equals("H")){
				result=true;
			}else if(appln.equal(nb.get("applicationNo"))){
				if(appln.get("attachment").trim().length()>0) result=true;
			}
			appln.close();
		}
		System.out.println("checkHead---------------------2");
		return result;
	}

	// Get sdate,edate
	void getDate(){
		// Special case: searchDate 25570715 covers 25570611 to 25570715.
		if(searchDate.equals("25570715")){
			sdate="25570611";
			edate="25570715";
		}else if(searchDate.substring(6).equals("15")){
			sdate=searchDate.substring(0, 6)+"01";
			edate=searchDate;
		}else{
			sdate=searchDate.substring(0, 6)+"16";
			edate=searchDate.substring(0, 6)+DateInfo.daysInMonth(searchDate);
		}
	}

	// Check Have file
	boolean checkHave(String yymm)throws Exception{
		// Returns true at the first filtered branch whose file exists, false if none exists.
		boolean ht=braFile.equalGreat(startBranch);
		while(ht){
			String branch=braFile.get("branch");
			if(M.cmps(endBranch,branch)<0) break;
			if(braFile.get("opened").equals("Y") || M.cmps(braFile.get("closedDate"),"25580531")>=0){
				if(M.cmps(edate,braFile.get("openDate"))>=0){
					if(CFile.isFileExist("ptrp"+yymm+branch+"@insuredocument")) return true;
				}
			}
			ht=braFile.next();
		}
		return false;
	}

	// First branch of the range that passes the branch filter
	String firstBranch()throws Exception{
		boolean ht=braFile.equalGreat(startBranch);
		while(ht){
			String branch=braFile.get("branch");
			if(M.cmps(endBranch,branch)<0) break;
			if((braFile.get("opened").equals("Y") || M.cmps(braFile.get("closedDate"),"25580531")>=0) && M.cmps(edate,braFile.get("openDate"))>=0) return branch;
			ht=braFile.next();
		}
		// Falls back to startBranch when no branch in the range passes the filter.
		return startBranch;
	}

	public static void main(String[] args){
		RteSearchStatusP_V2 dr=new RteSearchStatusP_V2();
		// Needs four command-line arguments in the same order as execute's parameters.
		Result result=dr.execute(new String[]{args[0],args[1],args[2],args[3]});
		System.out.println("################################ RESULT : "+result.status());
	}
}
