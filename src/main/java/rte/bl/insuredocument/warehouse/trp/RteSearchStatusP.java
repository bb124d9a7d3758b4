/*
 * Builds a half-month file per branch of the policies in the daily underwriting file, each joined
 * to its receipts. It then copies the rows not yet checked, with their receipt status, into one
 * temp file and returns that file's name, its field layout and counts per policy type. execute
 * drives the run: openLoadCheck must come first so temp exists. Then, for each branch, buildFile
 * fills a ptrp file through searchAllData and searchDataByDate, and loadToCheck reads it back. The
 * trp, histrp, ptrp and daily cursors are fields shared by these methods, and each method selects
 * the key it needs with start before searching.
 */
package rte.bl.insuredocument.warehouse.trp;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSearchStatusP implements Task {

	String searchDate, startBranch, endBranch, confirm;
	Mrecord ptrp, trp, histrp, refuse, braFile;
	Vector results;
	TempMasicFile temp;
	/**
	 * Running counts over every branch and file, filled by loadToCheck: ind for typePol I, pa for
	 * P and ul for U. Any other type adds to takaful when the fifth character of rpNo is 9, else
	 * to ord.
	 */
	int ind = 0;
	int ord = 0;
	int takaful = 0;
	int pa = 0;
	int ul = 0;
	/**
	 * Field names and byte lengths of temp, paired by index and returned to the caller by
	 * insertVector.
	 */
	String[] field;
	int[] len;
	Mrecord daily;
	Mrecord appln;

public RteSearchStatusP() {
	super();
}

/**
 * Expects a String array of search date (yyyymmdd), start branch, end branch and confirm flag.
 * Returns status 0 with the result vector, 1 with no data when confirm is C and a branch file
 * already exists, or 2 with the exception message.
 */
public Result execute(Object ob) {
	try{
		System.out.println("IN RTESEARCHSTATUSP"); 
		String[] str = (String[]) ob;
		searchDate = str[0];
		startBranch = str[1];
		endBranch = str[2];
		confirm = str[3];
		trp = CFile.opens("trpctrl@receipt");
		histrp = CFile.opens("histrpctrl@receipt");
		braFile = CFile.opens("brafile@commontable");
		
		System.out.println("searchDate  : "+searchDate);
		System.out.println("startBranch : "+startBranch);
		System.out.println("endBranch   : "+endBranch);
		System.out.println("confirm     : "+confirm);
		System.out.println("----------"+braFile.equalGreat(startBranch));
		results = new Vector();
		openLoadCheck();
		String yymm;
		String pdate;
		
		for(boolean flag = braFile.equalGreat(startBranch);flag;flag = braFile.next()){
			String branch = braFile.get("branch");
			// Branches are walked upward from startBranch and the loop ends at the first code past
			// endBranch, so both ends of the range are included.
			if(M.cmps(endBranch, branch)<0)break;
			System.out.println("BRANCH : "+branch);
			yymm = searchDate.substring(0,6);
			String fname = "ptrp" + yymm + branch + "@insuredocument" ;
			// With confirm other than Y an existing branch file is kept: C stops the whole run
			// with status 1, and any other flag skips the branch without loading it. A missing
			// file, or confirm Y, builds it.
			if(confirm.charAt(0)!='Y' && CFile.isFileExist(fname)){
				if(confirm.charAt(0) == 'C' && CFile.isFileExist(fname)){
					return new Result("",1);
				}
			}else{
				String pfrom = "";
				String pto = "";
				// A day of 15 selects the first half of the month and any other day the second
				// half, e.g. 25570731 gives 25570716 to 255707 followed by the day count from
				// DateInfo.daysInMonth.
				if(searchDate.substring(6).equals("15")){
					pdate = searchDate.substring(0,6)+"01";
					pfrom = pdate;
					pto = searchDate;
				}else{
					pdate = searchDate.substring(0,6)+"16";
					System.out.println("--------------------------------------------------1.1 : "+pdate);
					pfrom = pdate;
					pto = searchDate.substring(0,6)+DateInfo.daysInMonth(searchDate);
					System.out.println("--------------------------------------------------1.2 : "+pto);
				}
				buildFile(fname,yymm,pfrom,pto,branch);
				loadToCheck(fname);
				// the 25570715 run also covers 25570611 - 25570630
				if(searchDate.equals("25570715")){
					fname = "ptrp"+"255706" + branch + "@insuredocument";
					buildFile(fname,"255706","25570611","25570630",branch);
					loadToCheck(fname);
				}
			}
		}
		System.out.println("All tmp size : "+temp.fileSize());
		System.out.println("IND 	: "+ind);
		System.out.println("ORD 	: "+ord);
		System.out.println("takaful	: "+takaful);
		System.out.println("pa 		: "+pa);
		System.out.println("UL 		: "+ul);
		insertVector();
		return new Result(results,0);
	}catch(Exception ex){ return new Result(ex.getMessage(),2); }
	finally{
		// ptrp and daily are included so that a handle left open by an exception inside buildFile
		// is closed too.
		CFile.close(trp, histrp, braFile, ptrp, daily);
	}
}

void buildFile(String fname,String yymm,String pfrom,String pto,String branch) throws Exception{
	// Key 1 is selected on both receipt files here; searchDataByDate switches them to key 3
	// itself.
	trp.start(1);
	histrp.start(1);
	CFile.build(fname);
	ptrp = CFile.opens(fname);
	searchAllData(yymm,pfrom,pto,branch);
	ptrp.close();
	// Cleared so the finally block in execute only meets ptrp when a build was interrupted.
	ptrp = null;
}
void searchAllData(String yymm,String pfrom,String pto,String branch) throws Exception{
	String pdate,att,btype;
	// Each character of btype is one attachment code searched in daily: a single space for
	// ordinary branches, and N, P and H in turn for branch 000.
	btype = " ";
	if(branch.compareTo("000")==0){
		btype = "NPH";
	}
	daily = CFile.opens("daily" + yymm + "@cunderwrite");
	daily.start(3);
	pdate = pfrom;
	for(int j = 0 ; j < btype.length(); j++){
		att =  btype.substring(j,j+1);
		for(pdate = pfrom;pdate.compareTo(pto)<=0;pdate = M.nextdate(pdate,1)){
			searchDataByDate(att,pdate,yymm,branch);
			// Pauses half a second per date, so branch 000 over 16 days spends 3 × 16 × 0.5 = 24
			// seconds sleeping.
			Thread.sleep(500);
		}
	}
	daily.close();
	daily = null;
}

public void searchDataByDate(String att,String polDate,String yymm,String branch) throws Exception{
	System.out.println(branch+"   att"+"----------------------"+att+"---------------poldate------------------"+polDate);
	// daily key 3 holds the attachment followed by a two-digit day; the loop stops once that pair
	// no longer equals att plus the day of polDate, such as a space followed by 16.
	String pdate = polDate.substring(6);
	for(boolean flag=daily.equalGreat(att+pdate);flag&&(att+pdate).compareTo(daily.get("attachment")+daily.get("policyDate"))==0;flag=daily.next()){
		System.out.println("-----in daily----------  "+ptrp.get("policyNo")+"  -------------------");
		// For branches other than 000, rows from another region are skipped for this
		// date.
		if(branch.compareTo("000")!=0 && branch.compareTo(daily.get("regionCode"))!=0)continue;
		// Policies of type R are skipped. Each kept policy is written once per matching receipt in
		// trp and again per match in histrp, so a policy with no receipt adds no row.
		if(daily.get("policyType").charAt(0) != 'R'){
			ptrp.set(' ');
			ptrp.set("policyNo",daily.get("policyNo"));
			ptrp.set("regionCode",daily.get("branch"));
			ptrp.set("typePol",daily.get("policyType"));
			ptrp.set("premium",daily.get("totalPremium"));
			// daily holds only the day, so yymm is prefixed to form a full yyyymmdd date.
			ptrp.set("policyDate",yymm+daily.get("policyDate"));
			// The name is looked up only when daily's yymm is four characters, since it forms the
			// appln file name; otherwise the row is logged and kept without a name.
			if(daily.get("yymm").trim().length() != 4) System.out.println(daily.get("yymm") + "   " + daily.get("policyNo") + "   " + daily.get("applicationNo"));
			else{
				appln = CFile.opens("appln" + daily.get("yymm") + "@cunderwrite");
				if(appln.equal(daily.get("applicationNo"))){
					ptrp.set("preNameCode",appln.get("preName"));
					ptrp.set("firstName",appln.get("firstName"));
					ptrp.set("lastName",appln.get("lastName"));
				}
				appln.close();
			}
			ptrp.set("alreadyCheck","0");
			System.out.println("-----<<<<<<<<----------  "+ptrp.get("policyNo")+"  ------>>>>>>>-------------");
			trp.start(3);
			for(boolean flag2 = trp.equal(ptrp.get("policyNo"));(flag2 && ptrp.get("policyNo").compareTo(trp.get("policyNo"))==0);flag2 = trp.next()){
				ptrp.set("rpNo",trp.get("rpNo"));
				System.out.println("trp............................"+trp.get("rpNo"));
				ptrp.insert();
			}
			histrp.start(3);
			for(boolean flag2 = histrp.equal(ptrp.get("policyNo"));(flag2 && ptrp.get("policyNo").compareTo(histrp.get("policyNo"))==0);flag2 = histrp.next()){
				ptrp.set("rpNo",histrp.get("rpNo"));
				System.out.println("his trp............................"+histrp.get("rpNo"));
				ptrp.insert();
			}
		}
	}
}


void openLoadCheck() throws Exception{
	field = new String[]{"regionCode","rpNo","typePol","policyNo","preNameCode","firstName",
									"lastName","premium","policyDate","alreadyCheck","reserved","rpStatus","rpStatusDate"};
	// Lengths pair with field by index, giving 142 bytes per record; the key is regionCode, rpNo,
	// rpStatus and rpStatusDate.
	len = new int[]{3,12,1,8,30,30,30,9,8,1,1,1,8};
	temp = new TempMasicFile("insureapp",field,len);
	temp.keyField(false, false, new String[]{"regionCode","rpNo","rpStatus","rpStatusDate"});
	temp.buildTemp();
}

void loadToCheck(String fname) throws Exception{
	ptrp = CFile.opens(fname);
	// rpNo is looked up on key 0, which must be reselected because searchDataByDate leaves both
	// files on key 3.
	trp.start(0);
	histrp.start(0);
	System.out.println("start write temp................");
	for(boolean flag = ptrp.first();flag;flag = ptrp.next()){
		// Only rows with alreadyCheck 0 or blank are taken, and each is counted even when neither
		// receipt file has its rpNo and nothing goes to temp.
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
				// trpctrl is tried first, so the histrpctrl status is used only for receipts
				// missing from it.
				if(trp.equal(ptrp.get("rpNo"))){
					insertTmpCopy(ptrp.copy(),trp.copy());
				}else if(histrp.equal(ptrp.get("rpNo"))){
					insertTmpCopy(ptrp.copy(),histrp.copy());
				}
		}
	}
	System.out.println("write temp................success");
	ptrp.close();
	ptrp = null;
}	

/**
 * The element order is what the caller reads: temp name, then ind, ord and takaful as strings,
 * field names, field lengths, then pa and ul.
 */
void insertVector(){
	results.addElement(temp.name());
	results.addElement(M.itoc(ind));
	results.addElement(M.itoc(ord));
	results.addElement(M.itoc(takaful));
	results.addElement(field);
	results.addElement(len);
	results.addElement(M.itoc(pa));
	results.addElement(M.itoc(ul));
}

/**
 * Copies the policy fields from the ptrp row p, and takes rpStatus and rpStatusDate from
 * currentStatus and statusDate of the receipt row r.
 */
void insertTmpCopy(Record p, Record r){
	temp.set(' ');
	
	temp.set("regionCode",p.get("regionCode"));
	temp.set("rpNo",p.get("rpNo"));
	temp.set("typePol",p.get("typePol"));
	temp.set("policyNo",p.get("policyNo"));
	temp.set("preNameCode",p.get("preNameCode"));
	temp.set("firstName",p.get("firstName"));
	temp.set("lastName",p.get("lastName"));
	temp.set("premium",p.get("premium"));
	temp.set("policyDate",p.get("policyDate"));
	temp.set("alreadyCheck",p.get("alreadyCheck"));
	temp.set("reserved",p.get("reserved"));
	temp.set("rpStatus",r.get("currentStatus"));
	temp.set("rpStatusDate",r.get("statusDate"));
	
	
	temp.insert();
}
public static void main(String args[]){
	Task job = new RteSearchStatusP();
	job.execute(new String[]{args[0],args[1],args[2],args[3]});
}
}
