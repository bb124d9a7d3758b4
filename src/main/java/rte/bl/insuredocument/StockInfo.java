/*
 * Static helpers that count form numbers held in stock ranges for a branch and document. Most
 * helpers open the stock record file and position at a key made of a status letter, a 4-character
 * branch code and a document code. They then sum per-record balances while the status, branch and
 * document still match, using calBalanceSheet for the balance of one numbered range.
 * checkUnReceive also adds specSheet quantities from the current distribution file.
 * checkBreakEvenDoc compares the R-status balance from getBalanceAmount with the minimum stored in
 * the department statistics file.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * @see เก็บ Method เกี่ยกับ stock 
 *
 */
 
public class StockInfo{	
	
	/**
	* @see ตรวจสอบปริมาณแบบฟอร์ม
	* @param startNo start Number
	* @param currentNo currentNumber
	* @param lastNo last Number
	*/
	public static String calBalanceSheet(String startNo,String currentNo,String lastNo) throws Exception{
		String balance = "0";
		// When startNo and lastNo are both zero, a positive currentNo is returned as the balance,
		// since none of the later range cases match it.
		if(M.cmps(startNo,"0")==0 && M.cmps(lastNo,"0")==0)
			balance = currentNo;
			
		// For startNo 101 and lastNo 150: currentNo 101 gives 50, currentNo 120 gives 31, and
		// currentNo 150 gives 0. For a nonzero range, a currentNo below startNo or above lastNo
		// leaves the balance at 0.
		if(M.cmps(currentNo,startNo)==0)
			balance = M.addnum(M.subnum(lastNo,startNo),"1");
		else if(M.cmps(currentNo,startNo)>0 && M.cmps(currentNo,lastNo)<0)
			balance = M.addnum(M.subnum(lastNo,currentNo),"1");
		else if(M.cmps(currentNo,lastNo)==0)
			balance = "0";
		// The result is set to 12 characters with M.setlen before it is returned.
		balance = M.setlen(balance,12);
		return balance;	
	}	
	
	/**
	* @see ตรวจสอบว่ามีแบบฟอร์มค้างอยู่กับสาขาหรือไม่
	* @param branchCode รหัสสาขา
	* @param docCode รหัสแบบฟอร์ม 
	*/
	public static String checkNumBeOutStanding(String branchCode,String docCode)throws Exception{
		String total ="0";

		// A 3-character branch code gets a trailing space to match the 4-character width of the
		// stored key.
		if(branchCode.length()==3) branchCode = branchCode+" ";
		Mrecord stockfile	= CFile.opens("stockdepart@insuredocument");
		// The key is S, the padded branch code and the document code. The loop sums
		// calBalanceSheet over consecutive S records for this branch and document, stopping at the
		// first record that differs in any of the three; it returns "0" when none match. Branch
		// codes are compared trimmed, so the padding does not affect the match.
		boolean okStock = stockfile.equalGreat("S"+branchCode+docCode);
		System.out.println(" INNNER heckNumBeOutStanding : branchCode : "+branchCode+"is : "+okStock);
		System.out.println(" ------------>> branchCode : "+branchCode+" len = "+branchCode.length());
		System.out.println(" ------------>> deptCode   : "+stockfile.get("deptCode")+" len = "+stockfile.get("deptCode").length());
		System.out.println(" ------------>> deptCode   : "+(branchCode.trim().compareTo(stockfile.get("deptCode").trim())==0 && docCode.compareTo(stockfile.get("docCode"))==0));
		while(okStock && branchCode.trim().compareTo(stockfile.get("deptCode").trim())==0 && 
			docCode.compareTo(stockfile.get("docCode"))==0 && "S".compareTo(stockfile.get("statusStock").trim())==0){
			total = M.addnum(total,calBalanceSheet(stockfile.get("startNo"),stockfile.get("currentNo"),stockfile.get("lastNo")));
			okStock	= stockfile.next();
		}
		return total;
	}
	
	/**
	* @see ตรวจสอบว่ามีแบบฟอร์มค้างอยู่ที่สาขา
	* @param branchCode รหัสสาขา
	* @param docCode รหัสแบบฟอร์ม 
	*/
	public static String checkUnReceive(String branchCode,String docCode)throws Exception{
		String total ="0";
		String status = "DPW";
		if(branchCode.length()==3) branchCode = branchCode+" ";	
		boolean okStock;
		Mrecord stockfile	= CFile.opens("stockdepart@insuredocument");
		// The D, P and W passes over the stock file work like the S pass in checkNumBeOutStanding
		// and add into one running total.
		okStock = stockfile.equalGreat("D"+branchCode+docCode);
		System.out.println(" INNNER checkUnReceive : branchCode : "+branchCode+"is : "+okStock);
		while(okStock && branchCode.trim().compareTo(stockfile.get("deptCode").trim())==0 &&
			docCode.compareTo(stockfile.get("docCode"))==0 && "D".compareTo(stockfile.get("statusStock").trim())==0){
			total = M.addnum(total,calBalanceSheet(stockfile.get("startNo"),stockfile.get("currentNo"),stockfile.get("lastNo")));
			okStock	= stockfile.next();
		}
		okStock = stockfile.equalGreat("P"+branchCode+docCode);
		while(okStock && branchCode.trim().compareTo(stockfile.get("deptCode").trim())==0 &&
			docCode.compareTo(stockfile.get("docCode"))==0 && "P".compareTo(stockfile.get("statusStock").trim())==0){
			total = M.addnum(total,calBalanceSheet(stockfile.get("startNo"),stockfile.get("currentNo"),stockfile.get("lastNo")));
			okStock	= stockfile.next();
		}
		okStock = stockfile.equalGreat("W"+branchCode+docCode);
		while(okStock && branchCode.trim().compareTo(stockfile.get("deptCode").trim())==0 &&
			docCode.compareTo(stockfile.get("docCode"))==0 && "W".compareTo(stockfile.get("statusStock").trim())==0){
			total = M.addnum(total,calBalanceSheet(stockfile.get("startNo"),stockfile.get("currentNo"),stockfile.get("lastNo")));
			okStock	= stockfile.next();
		}
		
		Mrecord distributeDoc;
		// The distribution file name ends in the first four characters of the system date, so only
		// that file's entries are added.
		distributeDoc = CFile.opens("distributedoc"+DateInfo.sysDate().substring(0,4)+"@insuredocument");
		distributeDoc.start(1);
		// Keys here are built as status letter, docCode and the trimmed branch code. Unlike the
		// equalGreat positioning above, equal needs an exact key match before any specSheet is
		// added. Each pass then adds specSheet over consecutive records with that status, document
		// and branch.
		okStock = distributeDoc.equal("D"+docCode+branchCode.trim());
		while(okStock && "D".compareTo(distributeDoc.get("status"))==0 &&
			docCode.compareTo(distributeDoc.get("docCode"))==0 && branchCode.trim().compareTo(distributeDoc.get("branchCode").trim())==0){
			total = M.addnum(total,distributeDoc.get("specSheet"));
			okStock	= distributeDoc.next();
		}
		okStock = distributeDoc.equal("P"+docCode+branchCode.trim());
		while(okStock && "P".compareTo(distributeDoc.get("status"))==0 &&
			docCode.compareTo(distributeDoc.get("docCode"))==0 && branchCode.trim().compareTo(distributeDoc.get("branchCode").trim())==0){
			total = M.addnum(total,distributeDoc.get("specSheet"));
			okStock	= distributeDoc.next();
		}
		okStock = distributeDoc.equal("W"+docCode+branchCode.trim());
		while(okStock && "W".compareTo(distributeDoc.get("status"))==0 &&
			docCode.compareTo(distributeDoc.get("docCode"))==0 && branchCode.trim().compareTo(distributeDoc.get("branchCode").trim())==0){
			total = M.addnum(total,distributeDoc.get("specSheet"));
			okStock	= distributeDoc.next();
		}
		return total;
	}	
	
	/**
	* @see ตรวจสอบ จน.แบบฟอร์มที่ใช้ไปแล้วทั้งหมด
	* @param deptCode รหัสสาขา 
	*/
	public static String getDocAllUsed(String deptCode) throws Exception{
		int NU	=	0;
		Mrecord depDoc = CFile.opens("departstatistic@insuredocument");
		// Here the deptCode is used as given, without padding. The loop counts status N records
		// among consecutive records whose trimmed deptCode matches, and returns the count as a
		// decimal string, "0" when there are none.
		boolean okfind	= depDoc.equalGreat(deptCode);
		System.out.println(" getUserAllDoc okfind : "+okfind);
		
		// Both the argument and the stored deptCode are trimmed before comparing.
		while(okfind && deptCode.trim().compareTo(depDoc.get("deptCode").trim())==0){
			System.out.println(" docCode : "+depDoc.get("docCode")+" status : "+depDoc.get("status"));
			if(depDoc.get("status").trim().compareTo("N")==0) NU++;
        	okfind = depDoc.next();
		}
		return NU+"";
	}
	
	/**
	* @see มูลค่าขั้นต่ำของแบบฟอร์ม ที่ต้องจำหน่าย
	* @param branchCode รหัสสาขา 
	* @param docCode รหัสแบบฟอร์ม 
	*/
	public static String getMininumAmountOfDoc(String branchCode,String docCode) throws Exception{
		Mrecord depDoc = CFile.opens("departstatistic@insuredocument");
		if(branchCode.length()==3) branchCode = branchCode+" ";
		boolean okfind;
		// Returns minimumAmount of the record for this branch and document. It returns "0000000000"
		// when no such record exists.
		okfind = depDoc.equalGreat(branchCode+docCode);
		// Only the first record at or after the key is checked, and both codes are compared
		// trimmed.
		if(okfind && branchCode.trim().compareTo(depDoc.get("deptCode").trim())==0 && docCode.trim().compareTo(depDoc.get("docCode").trim())==0) return depDoc.get("minimumAmount").trim();
		else return "0000000000";
	}
	
	/* คืนค่าจำนวนคงเหลือรวมของแบบฟอร์มที่มีสถานะ R ตาม branchCode และ docCode
	 */	 
	public static String getBalanceAmount( String branchCode, String docCode) throws Exception{
		System.out.println(" ------------------ >>> getBalanceAmount : "+docCode);
		String balanceAmount="0000000000";
		Mrecord f_stock = CFile.opens("stockdepart@insuredocument");
		if(branchCode.length()==3) branchCode = branchCode+" ";
		// Sums only consecutive R records for this branch and document, starting from a total of
		// ten zeros.
		boolean okfind = f_stock.equalGreat("R"+branchCode+docCode);
		System.out.println(" ....okfind : "+okfind);
		
		while(okfind && "R".compareTo(f_stock.get("statusStock").trim())==0 && branchCode.trim().compareTo(f_stock.get("deptCode").trim())==0 && docCode.trim().compareTo(f_stock.get("docCode").trim())==0){
			String bal = "0000000000";
			// Each record adds currentNo when startNo and lastNo are zero, otherwise lastNo minus
			// currentNo set to 10 characters. Unlike calBalanceSheet no 1 is added, so startNo 1,
			// currentNo 40 and lastNo 100 give 60.
			if(M.cmps(f_stock.get("startNo"),"0")==0 && M.cmps(f_stock.get("lastNo"),"0")==0)
				bal = f_stock.get("currentNo");
			else bal = M.setlen(M.subnum(f_stock.get("lastNo"),f_stock.get("currentNo")),10);
			System.out.println(" balance : "+bal);
			balanceAmount	= M.addnum(balanceAmount, bal );
			okfind = f_stock.next();
		}
		System.out.println(" befor exit getBalanceAmount : "+balanceAmount);
		return balanceAmount;
	}
	
	/** 
	 * คืนค่า "1" เมื่อจำนวนคงเหลือไม่เกินจำนวนขั้นต่ำ มิฉะนั้นคืนค่า "0"
	 * @param branchCode รหัส สาขา
	 * @param docCode รหัส แบบฟอร์ม
	 */	
	public static String  checkBreakEvenDoc(String branchCode,String docCode) throws Exception {  
		int NU	=	0;
		System.out.println(" ------------------------------ >>> docCode : "+docCode);
		// With no statistics record the minimum is "0000000000", so the result is "1" only when
		// the balance compares at or below that value.
		String minimumAmount = getMininumAmountOfDoc(branchCode,docCode );
		System.out.println(" minimumAmount is : "+minimumAmount);
		String balanceAmount = getBalanceAmount(branchCode,docCode );
		System.out.println(" inner checkBreakEvenDoc :  "+(M.cmps( balanceAmount,minimumAmount)<=0));
		if(M.cmps( balanceAmount,minimumAmount)<=0) NU=1;	
		
		return NU+"";
	}
	
	/**
	 * Returns startNo, currentNo and lastNo, each set to 12 characters, when currentNo equals
	 * startNo. When currentNo lies strictly between startNo and lastNo it returns currentNo,
	 * currentNo and lastNo; for example 101, 120, 150 gives 120, 120, 150. Any other case,
	 * including currentNo equal to lastNo, returns three strings of twelve zeros.
	 */
	public static String[] getRpNoCurrent(String startNo,String currentNo,String lastNo) throws Exception{
		System.out.println(" startNo _ "+startNo+" currentNo _ "+currentNo+" lastNo _ "+lastNo);
		String[] arRp = {"000000000000","000000000000","000000000000"};
		
		if(M.cmps(currentNo,startNo)==0){
			arRp[0] = M.setlen(startNo,12);
			arRp[1] = M.setlen(currentNo,12);
			arRp[2] = M.setlen(lastNo,12);
		}else if(M.cmps(currentNo,startNo)>0 && M.cmps(currentNo,lastNo)<0){
			arRp[0] = M.setlen(currentNo,12);
			arRp[1] = M.setlen(currentNo,12);
			arRp[2] = M.setlen(lastNo,12);
		}

		System.out.println(" Exit _  arRp[0] : "+arRp[0]+" arRp[1] : "+arRp[1]+" arRp[2] : "+arRp[2]);
		return arRp;
	}
}
