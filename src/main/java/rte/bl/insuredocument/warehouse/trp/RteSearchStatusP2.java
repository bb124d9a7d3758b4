/*
 * Selects from trpctrl and histrpctrl the receipts whose status date lies in a half-month window
 * and whose status is P, B or E. It writes them to a ptrp file for each eligible branch in a
 * range, then merges the unchecked rows of all those files into one temp file and returns its
 * name, layout and counts per policy type. execute sets the window through getDate, uses checkHave
 * and confirm to decide whether to rebuild, calls insertP per branch, and always ends with
 * loadToCheck. insertP filters each receipt through checkHead and checkDate and types it with
 * getType, all of which move the shared nb, dsub and uldsub cursors. sdate, edate and fname are
 * set by execute and getDate and read by the other methods, so getDate must run before any of
 * them.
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

public class RteSearchStatusP2 implements Task {

	String searchDate, startBranch, endBranch, confirm;
	Mrecord ptrp, trp, dsub, nb, appln, uldsub,histrp, braFile;
	Vector vec;
	/**
	 * sdate and edate bound the window as fixed-width yyyymmdd strings, so M.cmps orders them as
	 * dates; fname must be set before insertP is called.
	 */
	String sdate,edate,fname;
	TempMasicFile temp,tempPBE; 	

public RteSearchStatusP2() {
	super();
}

/**
 * Takes search date, start branch, end branch and confirm flag. Returns status 0 with the vector
 * from loadToCheck, 1 with no data when confirm is C and any eligible branch file already exists,
 * or 2 with the exception message.
 */
public Result execute(Object ob) {
	try{
			System.out.println("----------- RteSearchStatusP2 -----------");
		String[] str = (String[]) ob;
		searchDate = str[0];
		startBranch = str[1];
		endBranch = str[2];
		confirm = str[3];
		trp = CFile.opens("trpctrl@receipt");
		histrp = CFile.opens("histrpctrl@receipt");
		braFile = CFile.opens("brafile@commontable");
		nb = CFile.opens("nbapplication@cbranch");
		dsub = CFile.opens("dsubmit@cbranch");
		uldsub = CFile.opens("uldsubmit@universal");
		String yymm;
		yymm = searchDate.substring(0,6);
		getDate();
		System.out.println("check ------------- > "+checkHave(yymm));
		if( checkHave(yymm) ){
			if(confirm.equals("C")){
				return new Result("",1);
			}
		}
		System.out.println("sdate : "+sdate+", edate : "+edate);
		// Files are built when confirm is Y or none exists yet; with any other flag and existing
		// files, they are loaded as they stand.
		if( confirm.equals("Y") || !checkHave(yymm)){
			for(boolean flag = braFile.equalGreat(startBranch);flag;flag = braFile.next()){
				String branch = braFile.get("branch");
				if(M.cmps(endBranch, branch)<0)break;
				// Eligible means open, or closed on or after 25580531, and opened on or before
				// sdate. The same rule is repeated in loadToCheck, checkHave and firstBranch and must
				// stay in step.
				if(braFile.get("opened").equals("Y") || M.cmps(braFile.get("closedDate"), "25580531") >= 0){
					if(M.cmps(sdate,braFile.get("openDate")) >= 0){
						fname = "ptrp" + yymm + branch + "@insuredocument" ;
						insertP(branch);
					}
				}
			}
		}
		System.out.println("-------------- B4 LoadToCheck --------------");
		loadToCheck(yymm);
		System.out.println("-------------- After LoadToCheck --------------");
		return new Result(vec,0);
	}catch(Exception ex){ return new Result(ex.getMessage(),2); }
	finally{
		CFile.close(trp, histrp, braFile, nb, dsub, uldsub);
	}
}
void insertP(String branch) throws Exception{
	System.out.println("InsertP -------------------branch : "+branch);
	System.out.println("InsertP -------------------fname  : "+fname);
	CFile.build(fname);
	ptrp = CFile.opens(fname);
	trp.start(1);
	// Key 1 orders trpctrl by status date, so the scan starts at sdate and stops at the first
	// record after edate.
	for(boolean flag = trp.equalGreat(sdate);flag&&M.cmps(trp.get("statusDate"),edate)<=0;flag = trp.next()){
		// A status passes only if PBE contains it; an empty status also passes, since indexOf of
		// an empty string is 0.
		if("PBE".indexOf(trp.get("currentStatus")) < 0) continue;
		String submitBranch = trp.get("submitNo").substring(0,3);
		if( !(submitBranch.equals(branch) || Branch.isNonAgent(submitBranch) )) {
			continue; 
		}else{
			System.out.println("------------------------ : "+trp.get("rpNo")+Branch.isNonAgent(submitBranch));
			// A receipt whose submit branch Branch.isNonAgent accepts belongs to the branch in its
			// own branch field; any other receipt belongs to the first three characters of
			// submitNo.
			if( !(!Branch.isNonAgent(submitBranch) || trp.get("branch").equals(branch)) )continue;
		}				
		System.out.println("------------------------ : "+trp.get("rpNo"));
		// Receipts are dropped when their status date is from 25570611 to 25570630 and checkHead
		// is true, or when checkDate finds a pay date outside the window.
		if( (M.cmps(trp.get("statusDate"),"25570611") >= 0 && M.cmps(trp.get("statusDate"),"25570630") <= 0 
				&& checkHead(trp.get("policyNo") ,trp.get("rpNo")))	|| !checkDate(trp.get("submitNo"),trp.get("rpNo"))) continue;
		System.out.println(" result rpNo : "+trp.get("rpNo"));
		ptrp.set(' ');
		ptrp.set("regionCode",branch);
		ptrp.set("rpNo",trp.get("rpNo"));
		ptrp.set("typePol",getType(trp.get("submitNo"),trp.get("rpNo"))); 	
		ptrp.set("policyNo",trp.get("policyNo"));
		ptrp.set("premium",trp.get("premium"));
		// policyDate receives the status date, and reserved keeps the status itself.
		ptrp.set("policyDate",trp.get("statusDate"));
		ptrp.set("alreadyCheck","0");
		ptrp.set("reserved",trp.get("currentStatus"));
		ptrp.insert();
	}
	System.out.println("In histrpctrl");
	histrp.start(1);
	for(boolean flag = histrp.equalGreat(sdate);flag&&M.cmps(histrp.get("statusDate"),edate)<=0;flag = histrp.next()){
		if("PBE".indexOf(histrp.get("currentStatus")) < 0) continue;
		String submitBranch = histrp.get("submitNo").substring(0,3);
		if( !(submitBranch.equals(branch) || Branch.isNonAgent(submitBranch) )) {
			continue; 
		}else{
			System.out.println("------------------------ : "+histrp.get("rpNo")+Branch.isNonAgent(submitBranch));
			if( !(!Branch.isNonAgent(submitBranch) || histrp.get("branch").equals(branch)) )continue;
		}				
		System.out.println("------------------------ : "+histrp.get("rpNo"));
		if( (M.cmps(histrp.get("statusDate"),"25570611") >= 0 && M.cmps(histrp.get("statusDate"),"25570630") <= 0 
				&& checkHead(histrp.get("policyNo") ,histrp.get("rpNo")))	|| !checkDate(histrp.get("submitNo"),histrp.get("rpNo"))) continue;
		System.out.println(" result rpNo : "+histrp.get("rpNo"));
		ptrp.set(' ');
		ptrp.set("regionCode",branch);
		ptrp.set("rpNo",histrp.get("rpNo"));
		ptrp.set("typePol",getType(histrp.get("submitNo"),histrp.get("rpNo"))); 	
		ptrp.set("policyNo",histrp.get("policyNo"));
		ptrp.set("premium",histrp.get("premium"));
		ptrp.set("policyDate",histrp.get("statusDate"));
		ptrp.set("alreadyCheck","0");
		ptrp.set("reserved",histrp.get("currentStatus"));
		ptrp.insert();
	}
	ptrp.close();
}
void loadToCheck(String yymm) throws Exception{
	vec = new Vector();
	System.out.println("-----------------------------------------1");
	// The first eligible branch's file must exist, because its layout defines the temp file.
	ptrp = CFile.opens("ptrp" + yymm + firstBranch() + "@insuredocument");
	// temp copies this file's layout, and the raw byte copy below relies on every branch file
	// having the same layout.
	temp = new TempMasicFile("insureapp",ptrp.layout());
	ptrp.close();
	System.out.println("-----------------------------------------2");
	// The temp key is only regionCode and rpNo.
	temp.keyField(false, false, new String[]{"regionCode","rpNo"});
	System.out.println("-----------------------------------------3");
	temp.buildTemp();
	System.out.println("-----------------------------------------4");
	int ind = 0,ord = 0,takaful=0, pa=0,ul=0; 
	System.out.println("start write temp................");
	for(boolean flag = braFile.equalGreat(startBranch);flag;flag = braFile.next()){
		String branch = braFile.get("branch");
		if(M.cmps(endBranch, branch)<0)break;
		if(braFile.get("opened").equals("Y") || M.cmps(braFile.get("closedDate"), "25580531") >= 0){
			if(M.cmps(sdate,braFile.get("openDate")) >= 0){
				ptrp = CFile.opens("ptrp" + yymm + branch + "@insuredocument");
				for(boolean flag2 = ptrp.first();flag2;flag2 = ptrp.next()){
					// Counted as in RteSearchStatusP: I, P and U by type, and any other type as
					// takaful when the fifth character of rpNo is 9, else as ord.
					if(ptrp.get("alreadyCheck").charAt(0)=='0' || ptrp.get("alreadyCheck").charAt(0)==' '){
				    	if(ptrp.get("typePol").charAt(0)=='I'){
							ind+=1;
						}else if(ptrp.get("typePol").charAt(0)=='P'){
							pa+=1;
						}else if(ptrp.get("typePol").charAt(0)=='U'){
							ul+=1;
						}else{
						    if(ptrp.get("rpNo").charAt(4)=='9'){
								takaful+=1;
							}else{
								ord+=1;
							}
						}
						temp.putBytes(ptrp.getBytes());
						temp.insert();
					}
				}
				ptrp.close();
			}
		}
	}
	System.out.println("write temp................success");
	vec.addElement(temp.name());
	vec.addElement(M.itoc(ind));
	vec.addElement(M.itoc(ord));
	vec.addElement(M.itoc(takaful));
	// Names and lengths come from the layout of ptrp, the last branch file opened. They join the
	// vector in the same order as RteSearchStatusP: name, ind, ord, takaful, fields, lengths, pa,
	// ul.
	Layout l = ptrp.layout();
	String[] f = l.fieldName();
	int[] lenf = new int[f.length];
	for(int i=0;i<f.length;i++){
		lenf[i] = l.length(f[i]);
	}
	vec.addElement(f);
	vec.addElement(lenf);
	vec.addElement(M.itoc(pa));
	vec.addElement(M.itoc(ul));
}
/**
 * Looks for the exact submitNo and rpNo pair in dsubmit, then in uldsubmit. A match in uldsubmit
 * overrides one in dsubmit, and with no match the type is an empty string.
 */
String getType(String submitNo, String rpNo) throws Exception{
	String result = "";
	if(dsub.equalGreat(submitNo+rpNo)&&dsub.get("submitNo").equals(submitNo)&&dsub.get("rpNo").equals(rpNo)){
		result = dsub.get("typeOfPolicy");
	}
	if(uldsub.equalGreat(submitNo+rpNo)&&uldsub.get("submitNo").equals(submitNo)&&uldsub.get("rpNo").equals(rpNo)){
		result = uldsub.get("typeOfPolicy");
	}
	return result;
}
/**
 * Reads the application as the third record from MasterInfo.searchMasterInfo. It joins prefix and
 * first name with no space, then a space and the last name, in a one-element array.
 */
String[] getName(String policyNo) throws Exception{
	String policyType = MasterInfo.findPolicyType(policyNo);
	Record[] recAll = MasterInfo.searchMasterInfo(policyType,policyNo);
	Record app = recAll[2];
	String fullName = app.get("preName")+app.get("firstName")+" "+app.get("lastName"); 
	return new String[]{ fullName };
}
/**
 * Returns false if any dsubmit or uldsubmit row for the pair has a pay date outside sdate to
 * edate, and true when there are no rows. Example: for window 25570716 to 25570731, a pay date of
 * 25570801 gives false.
 */
boolean checkDate(String submitNo, String rpNo) throws Exception{
	String payDate = "";
	boolean mflag = true;
	for(boolean flag = dsub.equalGreat(submitNo+rpNo);flag&&dsub.get("submitNo").equals(submitNo)&&dsub.get("rpNo").equals(rpNo);flag = dsub.next()){
		payDate = dsub.get("payDate");
		if(M.cmps(payDate, sdate)<0 || M.cmps(payDate, edate)>0 )mflag = false;
	}
	for(boolean flag = uldsub.equalGreat(submitNo+rpNo);flag&&uldsub.get("submitNo").equals(submitNo)&&uldsub.get("rpNo").equals(rpNo);flag = uldsub.next()){
		payDate = uldsub.get("payDate");
		if(M.cmps(payDate, sdate)<0 || M.cmps(payDate, edate)>0 )mflag = false;
	}
	return mflag;
}
/**
 * Finds the nb application by policy number, on key 3 when it is numeric and key 0 otherwise, and
 * falls back to key 1 with rpNo. Returns true when approveLocation is H, or when the matching
 * appln record for nb's yymm has a non-blank attachment; false when nothing is found.
 */
boolean checkHead(String policyNo, String rpNo) throws Exception{
	System.out.println("checkHead---------------------1");
	boolean tmp = false;
	String key = policyNo;	
	if(M.numeric(policyNo)) nb.start(3);
	else nb.start(0);
	if(!nb.equal(policyNo)){ nb.start(1); key = rpNo;}
	System.out.println("key : "+key+" policyNo : "+policyNo+"  rpNo : "+rpNo);
	if(nb.equal(key)) {
		System.out.println("key : "+key+" nb :"+nb.get("yymm")+" approveLocation : "+nb.get("approveLocation"));
		
		appln = CFile.opens("appln"+nb.get("yymm")+"@cunderwrite");
			if(nb.get("approveLocation").equals("H")){
				tmp = true;
			}
			else if(appln.equal(nb.get("applicationNo"))){
				if(appln.get("attachment").trim().length()>0)tmp = true;
			}
		appln.close();
	}	
	System.out.println("checkHead---------------------2");
	return tmp;
}
/**
 * 25570715 widens the window to start at 25570611. Otherwise day 15 gives the 1st to the 15th, and
 * any other day gives the 16th to the month's last day.
 */
void getDate(){
	if(searchDate.equals("25570715")){
		sdate = "25570611";
		edate = "25570715";
	}else if(searchDate.substring(6).equals("15")){
		sdate = searchDate.substring(0,6)+"01";
		edate = searchDate;
	}else{
		sdate = searchDate.substring(0,6)+"16";
			edate = searchDate.substring(0,6)+DateInfo.daysInMonth(searchDate);
	}
}
/**
 * True as soon as any eligible branch in the range already has its ptrp file for yymm; each call
 * repositions braFile with equalGreat, so it can be called repeatedly.
 */
boolean checkHave(String yymm)throws Exception{
	for(boolean flag = braFile.equalGreat(startBranch);flag;flag = braFile.next()){
		String branch = braFile.get("branch");
		if(M.cmps(endBranch, branch)<0)break;
		if((braFile.get("opened").equals("Y") || M.cmps(braFile.get("closedDate"), "25580531") >= 0) && M.cmps(sdate,braFile.get("openDate")) >= 0 && CFile.isFileExist("ptrp" + yymm + branch + "@insuredocument"))return true;
	}
	return false;
}
/**
 * Returns the first eligible branch in the range, or startBranch when none is eligible, in which
 * case loadToCheck opens startBranch's file.
 */
private String firstBranch() throws Exception{
	for(boolean flag = braFile.equalGreat(startBranch);flag;flag = braFile.next()){
		String branch = braFile.get("branch");
		if(M.cmps(endBranch, branch)<0)break;
		if((braFile.get("opened").equals("Y") || M.cmps(braFile.get("closedDate"), "25580531") >= 0) && M.cmps(sdate,braFile.get("openDate")) >= 0)return branch;
	}
	return startBranch;
}
public static void main(String args[]){
	Result rs = new RteSearchStatusP2().execute(new String[]{args[0],args[1],args[2],args[3]});
	// Prints only the status code of the result.
	System.out.println("################################ RESULT : "+rs.status());
}
}
