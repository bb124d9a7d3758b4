/*
 * Builds per-branch work files of receipt-control rows for a half-month window taken from
 * searchDate, then merges their unchecked rows into one temporary file and returns its name,
 * counts by policy type, and the field layout. execute reads four parameters, opens the shared
 * cursors, calls getDate to fix sdate/edate, and only then calls checkHave, insertP per branch and
 * loadToCheck, which all rely on those bounds. insertP copies qualifying rows from trpctrl and
 * histrpctrl into the file named by the shared fname, using checkHead, checkDate and getType to
 * filter and tag them. The braFile cursor is reused by every branch loop, and each loop re-seeks
 * it from startBranch.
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

public class RteSearchStatusP3 implements Task{
	//---Parameter
		String searchDate ;
		String startBranch;
		String endBranch;
		/**
		 * "C" returns early when a work file already exists. "Y" forces the files to be rebuilt.
		 */
		String confirm;
	//--- Data
		Mrecord ptrp;
		Mrecord trp;//trpctrl.mrec
		Mrecord dsub;
		Mrecord nb;
		Mrecord appln;
		Mrecord uldsub;
		Mrecord histrp;//histrpctrl.mrec
		Mrecord dsubyy;
		Mrecord braFile;
		
	//--- Result
		Vector vec;
		
	//--- Support Data
		String sdate;
		/**
		 * Inclusive window for statusDate and payDate checks, set by getDate before any other
		 * method uses it.
		 */
		String edate;
		/**
		 * Name of the work file insertP builds, set by execute just before each call.
		 */
		String fname;

	TempMasicFile temp;
	TempMasicFile tempPBE;


	/**
	 * Status 1 means work files already exist and confirm was "C". Status 0 carries vec. Status 2
	 * carries the exception message, and the finally block closes the shared cursors either way.
	 */
	public Result execute(Object parm){
try{
	System.out.println("----------- RteSearchStatusP2 -----------");
	String[] parms=(String[])(String[])parm;
	this.searchDate=parms[0];
	this.startBranch=parms[1];
	this.endBranch=parms[2];
	this.confirm=parms[3];
	this.trp = CFile.opens("trpctrl@receipt");
	this.histrp = CFile.opens("histrpctrl@receipt");
	this.braFile = CFile.opens("brafile@commontable");
	this.nb = CFile.opens("nbapplication@cbranch");
	this.dsub = CFile.opens("dsubmit@cbranch");
	this.uldsub = CFile.opens("uldsubmit@universal");
	// For a searchDate of "12345615" this takes "34" and opens "dsubmit34@cbranch".
	String y=searchDate.substring(2,4);//07
	this.dsubyy = CFile.opens("dsubmit"+y+"@cbranch");

	
	//check P1-------------------------------------
	getDate();
	String currentYM=searchDate.substring(0,6);
	System.out.println("check ------------- > "+checkHave(currentYM));
	// checkHave is true as soon as any qualifying branch in the range already has its work file.
	if (checkHave(currentYM)&&confirm.equals("C")){
		return new Result("",1);
	}
	System.out.println("sdate : "+sdate+", edate : "+edate);
	// With files present and confirm neither "C" nor "Y", the build is skipped and loadToCheck
	// reads the existing files.
	if (confirm.equals("Y")||checkHave(currentYM)==false){
		// equalGreat positions the cursor at the first key not below startBranch, and the loop
		// stops at the first branch above endBranch.
		boolean ok = braFile.equalGreat(startBranch);
		while (ok){
			String branch = braFile.get("branch");
			if (M.cmps(endBranch,branch)<0) break;
			// A branch qualifies if it is open, or closed on or after 25580531, and opened on or
			// before sdate. checkHave, loadToCheck and firstBranch repeat this test, so all four must
			// stay the same.
			if ((braFile.get("opened").equals("Y")||M.cmps(braFile.get("closedDate"),"25580531")>=0)&&M.cmps(sdate,braFile.get("openDate"))>=0){
				fname = "ptrp"+currentYM+branch+"@insuredocument";
				this.insertP(branch);
			}
			ok = braFile.next();
		}
	}
	System.out.println("-------------- B4 LoadToCheck --------------");
	this.loadToCheck(currentYM);//ดึงสาขา
	System.out.println("-------------- After LoadToCheck --------------");
	return new Result(vec,0);
}catch(Exception e){
	return new Result(e.getMessage(),2);
}finally{
	CFile.close(trp, histrp, braFile, nb, dsub, uldsub, dsubyy);
}
	}
	
	
	/*-----------------
InsertP
------------------*/
	void insertP(String branch) throws Exception{
	System.out.println("InsertP -------------------branch : "+branch);
	System.out.println("InsertP -------------------fname  : "+fname);
	
		// Builds and opens the work file named by fname, which execute set for this branch.
		CFile.build(fname);
		ptrp = CFile.opens(fname);
		// from trpctrl
		trp.start(1);
		boolean ok = trp.equalGreat(sdate);
		while (ok&&M.cmps(trp.get("statusDate"),edate)<=0){
			String currentStatus = trp.get("currentStatus");
			// Keeps rows whose currentStatus occurs within "PBE" and whose submitNo starts with
			// this branch's code.
			if ("PBE".indexOf(currentStatus)>=0&&trp.get("submitNo").substring(0,3).equals(branch)){
			System.out.println("------------------------ : "+trp.get("rpNo"));
				// By operator precedence a row is skipped when it is dated 25570611 to 25570630
				// and checkHead is true, or when checkDate finds a payDate outside the window.
				if (M.cmps(trp.get("statusDate"),"25570611")>=0
				&&M.cmps(trp.get("statusDate"),"25570630")<=0
				&&checkHead(trp.get("policyNo"),trp.get("rpNo"))
				||checkDate(trp.get("submitNo"),trp.get("rpNo"))==false){
				}else{
				System.out.println(" result rpNo : "+trp.get("rpNo"));
					// Clears the record first so fields not set below do not keep values from the
					// previous row.
					ptrp.set(' ');
					ptrp.set("regionCode",branch);
					ptrp.set("rpNo",trp.get("rpNo"));
					ptrp.set("typePol",this.getType(trp.get("submitNo"),trp.get("rpNo")));
					ptrp.set("policyNo",trp.get("policyNo"));
					ptrp.set("premium",trp.get("premium"));
					ptrp.set("policyDate",trp.get("statusDate"));
					// "0" marks the row as not yet checked, which loadToCheck selects.
					ptrp.set("alreadyCheck","0");
					ptrp.set("reserved",trp.get("currentStatus"));
					ptrp.insert();
				}
			}
			ok = trp.next();
		}
		
		// from histrpctrl
		System.out.println("In histrpctrl");
		histrp.start(1);
		ok = histrp.equalGreat(sdate);
		while (ok&&M.cmps(histrp.get("statusDate"),edate)<=0){
			String currentStatus1 = histrp.get("currentStatus");
			if ("PBE".indexOf(currentStatus1)>=0){
				String agent = histrp.get("submitNo").substring(0,3);
				// Unlike trpctrl, history rows from a non-agent submit code are accepted too, but
				// only when their own branch field equals this branch.
				if (agent.equals(branch)||Branch.isNonAgent(agent)){
				System.out.println("------------------------ : "+histrp.get("rpNo")+Branch.isNonAgent(agent));
					if (Branch.isNonAgent(agent)&&histrp.get("branch").equals(branch)==false){
						ok = histrp.next();
						continue;
					}
				System.out.println("------------------------ : "+histrp.get("rpNo"));
					if (M.cmps(histrp.get("statusDate"),"25570611")>=0
					&&M.cmps(histrp.get("statusDate"),"25570630")<=0
					&&checkHead(histrp.get("policyNo"),histrp.get("rpNo"))
					||checkDate(histrp.get("submitNo"),histrp.get("rpNo"))==false){
					}else{
					System.out.println(" result rpNo : "+histrp.get("rpNo"));
						ptrp.set(' ');
						ptrp.set("regionCode",branch);
						ptrp.set("rpNo",histrp.get("rpNo"));
						ptrp.set("typePol",this.getType(histrp.get("submitNo"),histrp.get("rpNo")));
						ptrp.set("policyNo",histrp.get("policyNo"));
						ptrp.set("premium",histrp.get("premium"));
						ptrp.set("policyDate",histrp.get("statusDate"));
						ptrp.set("alreadyCheck","0");
						ptrp.set("reserved",histrp.get("currentStatus"));
						ptrp.insert();
					}
				}
			}
			ok = histrp.next();
		}
		ptrp.close();
	}
	
	
		/*-----------------
LoadToCheck
------------------*/
	void loadToCheck(String yearMonth) throws Exception{
		vec = new Vector();
		System.out.println("-----------------------------------------1");
		// The first qualifying branch's file is opened only to copy its layout and must exist, or
		// this throws.
		ptrp = CFile.opens("ptrp"+yearMonth+firstBranch()+"@insuredocument");
		// The temp file copies the work file's layout and is keyed on regionCode plus rpNo.
		temp = new TempMasicFile("insureapp",ptrp.layout());
		ptrp.close();
		System.out.println("-----------------------------------------2");
		String[] keyFields={"regionCode","rpNo"};
		temp.keyField(false, false, keyFields);
		System.out.println("-----------------------------------------3");
		temp.buildTemp();
		System.out.println("-----------------------------------------4");
		int countIns=0;
		int countP=0;
		int countUl9=0;
		int countAddP=0;
		int countULAddP=0;
		
		System.out.println("start write temp................");
		boolean ok = braFile.equalGreat(startBranch);
		while (ok){
			String branch = braFile.get("branch");
			if (M.cmps(endBranch,branch)<0) break;
			if ((braFile.get("opened").equals("Y")||M.cmps(braFile.get("closedDate"),"25580531")>=0)
			&&M.cmps(sdate,braFile.get("openDate"))>=0){
				ptrp = CFile.opens("ptrp"+yearMonth+branch+"@insuredocument");
				boolean ok1 =ptrp.first();
				while (ok1){
					String alreadyCheck = ptrp.get("alreadyCheck");
					// Only rows with alreadyCheck '0' or blank are counted and copied.
					if (alreadyCheck.charAt(0)=='0'||alreadyCheck.charAt(0)==' '){
						// Counts by the first typePol character: 'I' to countP, 'P' to countAddP,
						// 'U' to countULAddP. Otherwise a '9' in rpNo's fifth character goes to
						// countUl9, and anything else to countIns.
						if (ptrp.get("typePol").charAt(0)=='I') countP++;
						else if (ptrp.get("typePol").charAt(0)=='P') countAddP++;
						else if (ptrp.get("typePol").charAt(0)=='U') countULAddP++;
						else if (ptrp.get("rpNo").charAt(4)=='9') countUl9++;
						else countIns++;
						temp.putBytes(ptrp.getBytes());
						temp.insert();
					}
					ok1 = ptrp.next();
				}
				ptrp.close();
			}
			ok = braFile.next();
		}
		System.out.println("write temp................success");
		// The vector order is fixed: temp name, countP, countIns, countUl9, field names, field
		// lengths, countAddP, countULAddP.
		vec.addElement(temp.name());

		vec.addElement(M.itoc(countP));
		vec.addElement(M.itoc(countIns));
		vec.addElement(M.itoc(countUl9));
		// Takes field names and lengths from the layout of the last work file opened in the loop.
		Layout ca = ptrp.layout();
		String[] field = ca.fieldName();
		int[] len = new int[field.length];
		for (int i=0;i<field.length;i++)
			len[i] = ca.length(field[i]);
		vec.addElement(field);
		vec.addElement(len);
		vec.addElement(M.itoc(countAddP));
		vec.addElement(M.itoc(countULAddP));
	}
	
	/**
	 * Looks in dsub, dsubyy and uldsub in that order, and a later match overwrites an earlier one.
	 * Returns "" when none matches both submitNo and rpNo.
	 */
	String getType(String submitNo, String rpNo) throws Exception{
		String type = "";
			//From App Insure
			if (dsub.equalGreat(submitNo+rpNo)){
				if (dsub.get("submitNo").equals(submitNo)
				&&dsub.get("rpNo").equals(rpNo)){ 
					type=dsub.get("typeOfPolicy");
				}
			}			
			if (dsubyy.great(submitNo+rpNo)){
				if (dsubyy.get("submitNo").equals(submitNo)
				&&dsubyy.get("rpNo").equals(rpNo)){ 
					type=dsubyy.get("typeOfPolicy");
				}
			}	
			if (uldsub.equalGreat(submitNo+rpNo)){
				if (uldsub.get("submitNo").equals(submitNo)
				&&uldsub.get("rpNo").equals(rpNo)){ 
					type=uldsub.get("typeOfPolicy");
				}
			}							

		return type;
	}
	
	/**
	 * Joins preName and firstName, a space, and lastName from the third master record, and returns
	 * them as a one-element array.
	 */
	String[] getName(String policyNo) throws Exception{
		String[] vecToName={""};
		Record mr[] = MasterInfo.searchMasterInfo(MasterInfo.findPolicyType(policyNo),policyNo);
		vecToName[0] = mr[2].get("preName")+mr[2].get("firstName")+" "+mr[2].get("lastName");
		return vecToName;
	}
	
	/**
	 * Reads every dsub and uldsub row for this submitNo and rpNo. Returns false if any payDate
	 * falls outside sdate..edate, and true when there are none.
	 */
	boolean checkDate(String submitNo, String rpNo) throws Exception{
		boolean ok1 = dsub.equalGreat(submitNo+rpNo);
		boolean check = true;
		while (ok1&&dsub.get("submitNo").equals(submitNo)&&dsub.get("rpNo").equals(rpNo)){
			String payDate = dsub.get("payDate");
			if (M.cmps(payDate,sdate)<0||M.cmps(payDate,edate)>0)
				check = false;
				ok1 = dsub.next();
		}
	 	ok1 = uldsub.equalGreat(submitNo+rpNo);
		while (ok1&&uldsub.get("submitNo").equals(submitNo)&&uldsub.get("rpNo").equals(rpNo)){
			String payDate = uldsub.get("payDate");
			if (M.cmps(payDate,sdate)<0||M.cmps(payDate,edate)>0)
				check = false;
				ok1 = uldsub.next();
		}
		return check;
	}
	
		/**
		 * Numeric policy numbers are looked up on index 3 and others on index 0. On a miss the
		 * lookup falls back to index 1 keyed by rpNo.
		 */
		boolean checkHead(String policyNo, String rpNo) throws Exception{
	System.out.println("checkHead---------------------1");		
		String key = policyNo;
		if (M.numeric(policyNo)){
			nb.start(3);
		}else{
			nb.start(0);
		}
		boolean check = false;
		if (nb.equal(policyNo)){
		//this is ก.ก.ย.	
		}else{
			nb.start(1);
			key = rpNo;
		}
		System.out.println("key : "+key+" policyNo : "+policyNo+"  rpNo : "+rpNo);
		if (nb.equal(key)){
	System.out.println("key : "+key+" nb :"+nb.get("yymm")+" approveLocation : "+nb.get("approveLocation"));
			// The application file is chosen by the matched row's yymm. The result is true for
			// approveLocation "H", or when the application is found with a non-blank attachment.
			appln = CFile.opens("appln"+nb.get("yymm")+"@cunderwrite");
			if (nb.get("approveLocation").equals("H")){
				check = true;
			} else{
				if (appln.equal(nb.get("applicationNo"))
				&&appln.get("attachment").trim().length()>0){
					check = true;
				}
			}
			appln.close();
		}
	System.out.println("checkHead---------------------2");		
		return check;
	}
	
	/**
	 * The literal 25570715 gets the fixed window 25570611 to 25570715. "12345615" gives 12345601
	 * to 12345615. "12345620" gives 12345616 to 123456 plus the month's day count.
	 */
	void getDate(){
		if (searchDate.equals("25570715")){
			sdate = "25570611";
			edate = "25570715";
		}else if (searchDate.substring(6).equals("15")){
			sdate = searchDate.substring(0,6)+"01";
			edate = searchDate;
		}else{
			sdate = searchDate.substring(0,6)+"16";
			edate = searchDate.substring(0,6)+DateInfo.daysInMonth(searchDate);
		}
	}
	
	boolean checkHave(String currentYM) throws Exception{
		boolean ok = braFile.equalGreat(startBranch);
		while (ok){
			String branch = braFile.get("branch");
			if (M.cmps(endBranch,branch)<0) break;
			if ((braFile.get("opened").equals("Y")||M.cmps(braFile.get("closedDate"),"25580531")>=0)&&M.cmps(sdate,braFile.get("openDate"))>=0){
				if (CFile.isFileExist("ptrp"+currentYM+branch+"@insuredocument")){
					return true;
				}
			}
			ok = braFile.next();
		}
		return false;
	}

	/**
	 * Returns the first branch in range that passes the same test as execute. It falls back to
	 * startBranch when none qualifies.
	 */
	String firstBranch() throws Exception{
		boolean ok = braFile.equalGreat(startBranch);
		while (ok){
			String branch = braFile.get("branch");
			if (M.cmps(endBranch,branch)<0) break;
			if ((braFile.get("opened").equals("Y")||M.cmps(braFile.get("closedDate"),"25580531")>=0)&&M.cmps(sdate,braFile.get("openDate"))>=0) return branch;
			ok = braFile.next();
		}
		return startBranch;
	}
	


	/**
	 * Expects four arguments in the order searchDate, startBranch, endBranch, confirm, and prints
	 * only the result status.
	 */
	public static void main(String[] args){
		String[] in = new String[4];
		in[0] = args[0];
		in[1] = args[1];
		in[2] = args[2];
		in[3] = args[3];
		Result re = new RteSearchStatusP3().execute(in);
		System.out.println("################################ RESULT : "+re.status());
	}

}
