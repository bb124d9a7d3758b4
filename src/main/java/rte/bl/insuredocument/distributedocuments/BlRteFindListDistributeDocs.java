/*
 * Builds a per-branch summary of insured-document stock in a temporary file and passes it to the
 * report writer. makeReport reads the arguments, startSearch chooses a group of branches from a
 * choice code, and insertTemp looks up each branch and writes one row of counts. Two fields carry
 * state between methods: branchCode, which limits regional searches, and vDocOfBranch, which
 * getDocAllUsed fills and the break-even and unpacking counts then read. Because of that shared
 * list, getDocAllUsed must run first for each branch.
 */
package rte.bl.insuredocument.distributedocuments;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.insuredocument.Data;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class BlRteFindListDistributeDocs implements InterfaceRpt {
	/**
	 * Stays "ALL" unless makeReport replaces it with arg[4]; only searchREG reads it, and "ALL"
	 * there means every regional department.
	 */
	String branchCode="ALL";

	public BlRteFindListDistributeDocs() {

	}

	/**
	 * Expects at least five arguments: remote flag, application server, output file name, choice
	 * code and branch code. Fewer than five throws ArrayIndexOutOfBoundsException before any
	 * search runs.
	 */
	public void makeReport(String[] arg) throws Exception {
		System.out.println(" ========== Start BlRteFindListDistributeDocs ================ ");

		// Remote mode is turned off only for the exact string "false"; any other value, including
		// "FALSE", turns it on.
		if (arg[0].compareTo("false") == 0) {
			PublicRte.setRemote(false);
		}
		else {
			PublicRte.setRemote(true);
		}
		String appServ = arg[1];
		System.out.println(" appserv = " + arg[1]);
		String fileDot = arg[2];
		System.out.println(" filename = " + arg[2]);

		System.out.println(" args = " + arg.length);
		for (int i = 0; i < arg.length; i++) {
			System.out.println(" --->>> args["+i+"]= " + arg[i]);
		}
		branchCode = arg[4];

		TempMasicFile tmp = startSearch(arg[3]);
		System.out.println("End startSearch process!  tmp.fileSize () " + tmp.fileSize());

		// The status record is written only after the temp rows reach the output file, so status 1
		// follows a finished write.
		RteRpt.recToTemp(tmp, fileDot);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appServ, fileDot, 1);

	}

	/**
	 * Rows carry branch code (4), name (50), status (1) and four two-character counts; the key is
	 * built from numBreakEvenDoc and branchCode. A choice code that matches none of the branches
	 * leaves the temp file empty, and it is still returned.
	 */
	public TempMasicFile startSearch(String pChoice) throws Exception{
		String key[] = {"branchCode" , "branchName", "status", "numUseDoc", "numBeOutStanding", "numBreakEvenDoc","numUnPacking"};
		int keysize[] = {4,50,1,2,2,2,2};
		TempMasicFile tmp = new TempMasicFile("insureapp", key, keysize);
		tmp.keyField(true , false , new String[] { "numBreakEvenDoc", "branchCode"  });
		tmp.buildTemp();
		System.out.println(" Can bulid TempMasicFile Success !!");
		Mrecord depart = CFile.opens("depart@insuredocument");

		String dNumUseDoc = "0";
		String dNumBeOutStanding = "0";
		String dBreakEvenDoc = "0";

		if(pChoice.compareTo("HOF")==0){// HOF
			searchHOF(pChoice,tmp);
		} else if(pChoice.compareTo("CPT")==0){// CPT
			searchCPT(pChoice,tmp);
		} else if( pChoice.compareTo("REG")==0){// REG
			searchREG(pChoice,tmp);
		} else if( pChoice.compareTo("EST")==0){
			searchREG(pChoice,tmp);
		} else if( pChoice.compareTo("NOR")==0){
			searchREG(pChoice,tmp);
		} else if( pChoice.compareTo("ESN")==0){
			searchREG(pChoice,tmp);
		} else if( pChoice.compareTo("SOU")==0){
			searchREG(pChoice,tmp);
		} else if( pChoice.compareTo("MID")==0){
			searchREG(pChoice,tmp);
		}

		return tmp;
	}

	public void searchHOF(String pChoice, TempMasicFile tmp)
		throws Exception {
			String aCodeHOF []= Data.getHOfficeBranch();

			for( int i=0;i<aCodeHOF.length;i++ ){
				System.out.println(" aCodeHOF ["+i+"]= " + aCodeHOF[i]);
				insertTemp(aCodeHOF[i],tmp);
			}
			System.out.println(" ---------- Finished searchHOF ------------ ");
	}

	public void searchCPT(String pChoice, TempMasicFile tmp)
		throws Exception {
			String aCodeHOF []= Data.getCapitalBranch();

			for( int i=0;i<aCodeHOF.length;i++ ){

				insertTemp(aCodeHOF[i],tmp);
			}
			System.out.println(" ---------- Finished searchCPT ------------ ");
	}

	/**
	 * Returns true for capital or head-office branches, so a false result is what puts a
	 * department into the regional list.
	 */
	public boolean isNotREG(String pBranchCode) throws Exception {
		if( Data.isCapitalBranch(pBranchCode) ){
			return true;
		}
		else if( Data.isHeadOffic(pBranchCode) ){
			return true;
		}
		return false;
	}

	public void searchREG(String pChoice, TempMasicFile tmp)
		throws Exception {
		Mrecord depart;

		// With "ALL", every department record is visited and only those that isNotREG rejects are
		// added; otherwise just the one configured branch is added.
		if(M.cmps(branchCode, "ALL") == 0){

			depart = CFile.opens("depart@insuredocument");
			for (boolean f = depart.first(); f; f = depart.next()) {
				boolean fNotCPT = isNotREG(depart.get("deptCode").trim());
				System.out.println(" ------------------>>> f : "+fNotCPT +" depart.get(deptCode) : "+depart.get("deptCode").trim());
	
				if( !fNotCPT ){
					insertTemp(depart.get("deptCode").trim(),tmp);
				}
			}
		}
		else {
			insertTemp(branchCode,tmp);
		}
	}

	/**
	 * Adds no row when the department lookup fails, so an unknown branch code is skipped quietly
	 * and reported only by the printed okfind.
	 */
	public void insertTemp(String pBranchCode , TempMasicFile tmp)throws Exception {
		String dBranchName = "";
		String dStatus = "";
		String dNumUseDoc = "0";
		String dNumBeOutStanding = "0";
		String dBreakEvenDoc = "0";
		String dNumUnPacking = "0";
		Mrecord depart = CFile.opens("depart@insuredocument");


		// Department keys are four characters, so a three-character code gets a trailing space;
		// for example "A01" becomes "A01 " before the lookup.
		if(pBranchCode.length()==3){
			pBranchCode = pBranchCode+" ";
		}
		boolean okfind = depart.equal(pBranchCode);
		System.out.println("_okfind : "+okfind);
		if( okfind ){

				dBranchName = depart.get("deptName").trim();
				dStatus = depart.get("deptStatus").trim();
				// This call must come before checkBreakEvenDoc and checkUnPacking, because it
				// rebuilds the vDocOfBranch list that both of them iterate.
				dNumUseDoc = getDocAllUsed(pBranchCode);
				dNumBeOutStanding = checkNumBeOutStanding(pBranchCode);
				dBreakEvenDoc = checkBreakEvenDoc(pBranchCode);
				dNumUnPacking = checkUnPacking(pBranchCode);

				tmp.set("branchCode",pBranchCode);
				tmp.set("branchName",dBranchName);
				tmp.set("status",dStatus);

				tmp.set("numUseDoc",dNumUseDoc);
				tmp.set("numBeOutStanding",dNumBeOutStanding);

				tmp.set("numBreakEvenDoc",dBreakEvenDoc);
				tmp.set("numUnPacking",dNumUnPacking);
				tmp.insert();
		}
		System.out.println(" ----------------- >>> insertTemp : "+ tmp.fileSize());

	}

	/**
	 * Stays null until getDocAllUsed first runs, and it is replaced on every call, so it always
	 * holds the documents of the branch processed last.
	 */
	Vector vDocOfBranch = null;

	private String getDocAllUsed(String pBranchCode) throws Exception{
		int countDoc = 0 ;
		vDocOfBranch = new Vector();
		Mrecord departstatistic = CFile.opens("departstatistic@insuredocument");
		// Positions at the first key at or after the branch code and scans while deptCode still
		// matches. This relies on the file's records being grouped by department.
		boolean okfind = departstatistic.equalGreat(pBranchCode);
		System.out.println(" getUserAllDoc okfind : "+ okfind);
		while(okfind && pBranchCode.trim().compareTo(departstatistic.get("deptCode").trim())==0){
 			System.out.println(" docCode : "+departstatistic.get("docCode")+" status : "+departstatistic.get("status"));
			// Only records with status "N" are counted and kept; each kept docCode is later
			// checked for break-even and unpacking.
			if( departstatistic.get("status").trim().compareTo("N") == 0 ){
				countDoc ++ ;
				vDocOfBranch.add(departstatistic.get("docCode").trim());
			}
			okfind = departstatistic.next();
		}
		System.out.println(" countDoc : "+ countDoc);
		System.out.println(" vDocOfBranch.size() = "+ vDocOfBranch.size());

		return countDoc+"";
	}

	private String checkNumBeOutStanding(String pBranchCode) throws Exception{
		int countDoc = 0 ;
		String checkCurrento = "";
		Mrecord stockdepart = CFile.opens("stockdepart@insuredocument");
		// Stock keys begin with the stock status letter, so the scan starts at "S" plus the branch
		// code and stops at the first record whose status or department differs.
		boolean okfind = stockdepart.equalGreat("S"+pBranchCode);
		System.out.println("_okfind checkNumBeOutStanding : "+okfind);

		while(okfind &&  "S".compareTo(stockdepart.get("statusStock").trim())==0 && pBranchCode.trim().compareTo(stockdepart.get("deptCode").trim())==0){
			// Counts a document only when its code differs from the previous record's code. For
			// the sequence A, A, B this gives 2, because repeats are skipped only when they sit
			// next to each other.
			if( checkCurrento.length()==0 || checkCurrento.compareTo(stockdepart.get("docCode").trim())!=0){
				countDoc++ ;
				checkCurrento = stockdepart.get("docCode").trim();
			}
			okfind = stockdepart.next();
		}
		return countDoc+"";
	}

	private String getMininumAmountOfDoc(String pBranchCode, String pDocCode) throws Exception {
		Mrecord departstatistic = CFile.opens("departstatistic@insuredocument");
		if( pBranchCode.length()==3 ){
			pBranchCode = pBranchCode +" ";
		}
		// Returns minimumAmount from the first record whose key is at or after the branch plus
		// document code, or ten zeros when no such record exists.
		boolean okfind = departstatistic.equalGreat(pBranchCode+pDocCode);
		if(okfind){
			return departstatistic.get("minimumAmount").trim();
		}

		return "0000000000";
	}

	private String getBalanceAmount(String pBranchCode , String pDocCode) throws Exception{
		System.out.println(" ------------------ >>> getBalanceAmount : "+pDocCode);
		String balanceAmount = "0000000000";
		Mrecord stockdepart = CFile.opens("stockdepart@insuredocument");
		if(pBranchCode.length()==3){
			pBranchCode = pBranchCode+" ";
		}
		// Sums the balances of every "R" stock record for this branch and document, and the total
		// starts from ten zeros.
		boolean okfind = stockdepart.equalGreat("R"+pBranchCode+pDocCode);
		System.out.println(" ....okfind : "+okfind);

		while(okfind && "R".compareTo(stockdepart.get("statusStock").trim())==0 && pBranchCode.trim().compareTo(stockdepart.get("deptCode").trim())==0 && pDocCode.trim().compareTo(stockdepart.get("docCode").trim())==0){
			String balance = "0000000000";
			// When startNo and lastNo are both "0", currentNo is taken as the balance directly;
			// otherwise the balance is derived from lastNo and currentNo through M.subnum and set
			// to length 10.
			if(M.cmps(stockdepart.get("startNo"), "0")==0 && M.cmps(stockdepart.get("lastNo"), "0")==0)
				balance = stockdepart.get("currentNo");
			else{
				balance = M.subnum(stockdepart.get("lastNo"), stockdepart.get("currentNo"));
				balance = M.setlen(balance, 10);
			}
			System.out.println(" balance : "+balance);
			balanceAmount = M.addnum(balanceAmount, balance);
			okfind = stockdepart.next();
		}
		System.out.println(" befor exit getBalanceAmount : "+balanceAmount);

		return balanceAmount;
	}

	private String checkBreakEvenDoc(String pBranchCode) throws Exception{
		int countBreakEven = 0;
		//
		//	ตรวจสอบจ้านวน docCode ที่ len <= minimum
		//
		for(int i=0; i<vDocOfBranch.size(); i++){
			String docCode = (String) vDocOfBranch.elementAt(i);
			System.out.println(" ------------------------------ >>> docCode : " + docCode);
			String minimumAmount = getMininumAmountOfDoc(pBranchCode, docCode);
			System.out.println(" minimumAmount is : "+minimumAmount);
			String balanceAmount = getBalanceAmount(pBranchCode, docCode);
			System.out.println(" inner checkBreakEvenDoc :  "+(M.cmps(balanceAmount,minimumAmount) <= 0));
			if(M.cmps(balanceAmount,minimumAmount) <= 0){
				countBreakEven++;
			}
		}
		return countBreakEven+"";
	}

	private boolean itsHaveUnPacking(String pBranchCode, String pDocCode) throws Exception {
		boolean unPacking = false;
		// The distribution file name includes the first four characters of DateInfo.sysDate(), so
		// only the current file is checked. If that file does not exist, the result is false.
		if(CFile.isFileExist("distributedoc"+DateInfo.sysDate().substring(0, 4)+"@insuredocument")){
			Mrecord dYear = CFile.opens("distributedoc"+DateInfo.sysDate().substring(0, 4)+"@insuredocument");

			System.out.println(" ---- >> canStartKey : "+dYear.start(1));
			// The lookup key is "D", then the document code, then the trimmed branch code.
			boolean okfind = dYear.equal("D"+pDocCode+pBranchCode.trim());
			System.out.println(" +++++++++++++++++++++++++++++++++++++++++ okfind : " + okfind
					+ " = " + "D"+pDocCode+pBranchCode);
			System.out.println(" **************************************** branchCode.compareTo(dYear.get(branchCode) = " + pBranchCode.compareTo(dYear.get("branchCode")));
			System.out.println(" branchCode = " + pBranchCode + " length = " + pBranchCode.length());
			System.out.println(" dYear.get(branchCode) = " + dYear.get("branchCode"));

			// The stored branchCode, without its padding, must equal the passed trimmed code
			// exactly, not just match the key lookup.
			if(okfind && dYear.get("branchCode").trim().compareTo(pBranchCode.trim()) == 0){
				System.out.println(" Tester bug Key 1 : branchCode = " + dYear.get("branchCode"));
				unPacking = true;
			}
		}
		return unPacking;
	}

	private String checkUnPacking(String transData) throws Exception {
		System.out.println(" ........... checkUnPacking : "+ transData);
		int countUnPacking = 0;

		// Counts each document of the current branch that has a matching distribution record in
		// the current file.
		for(int i=0; i<vDocOfBranch.size(); i++){
			//
			//	ตรวจสอบ unpacking ดูในไฟล์ distribute;
			//
			String docCode = (String) vDocOfBranch.elementAt(i);
			System.out.println(" ------------------------------ >>> docCode : " + docCode);
			if(itsHaveUnPacking(transData.trim(),docCode)){
				countUnPacking++;
			}
		}

		System.out.println(" ------------------------------ >>> countUnpacking : " + countUnPacking);
		return countUnPacking+"";
	} 

}
