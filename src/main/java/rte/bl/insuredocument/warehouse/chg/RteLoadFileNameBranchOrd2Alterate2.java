/*
 * Builds a temporary indexed report of policy alteration transactions for one month and one policy
 * type, either for one submitting branch or across the whole type, keyed on submitting branch then
 * policy number. execute fills the shared tmp field through buildTempORD, and loadAlterateReport2
 * walks the monthly transaction file, marks changed values with "X" and scans the matching riders
 * in a second monthly file. For each row, a GetCHG lookup for an existing "A3" record supplies the
 * box, the put-on date and a history marker. Remaining life comes from
 * CalculateChgEndownment.getEndowYear.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class		RteLoadFileNameBranchOrd2Alterate2  implements Task {

 /**
  * Written by loadAlterateReport2, so execute must assign it from buildTempORD first.
  */
 TempMasicFile tmp;


/**
 * Takes an Object[] of monthYear, policyType, submitType and branchCode. It returns -1 for a
 * non-array, 2 with the exception message on any failure, and 0 with the temp file name on
 * success.
 */
public Result	execute(Object o) {
  if (!(o instanceof Object[]))
	return new Result("Invalid Parameter  : Object [] ", -1);
	Object[] lst = (Object[]) o;
  try {


	    //1. monthYear [in]
	    String		monthYear	= (String) lst[0];
	    //2. policyType [in] Insurance Type
	    String		policyType	= (String) lst[1];
		System.out.println(" --- >> RteLoadFileNameAlterate2 policyType  is. "
			+policyType);
		//3. SubmitType (B: by submit branch)
		//4. Branch code
		String submitType = (String) lst[2];
		String branchCode = (String) lst[3];
	    tmp = buildTempORD();

		loadAlterateReport2(policyType, monthYear, submitType,branchCode);
		return new Result(tmp.name(),0);

	} catch (Exception e) {
		return new Result(e.getMessage(), 2);
	}

}

/**
 * The 18 names and 18 lengths are paired by position; the three trailing columns are submitBranch
 * 4, putOnDate 8 and his 1. The composite key puts submitBranch before policyNo, so rows group by
 * branch.
 */
public TempMasicFile	buildTempORD()	throws Exception {
	String[]	filed	={
		"policyNo",	//o 1. เลขที่กรมธรรม์
		"printDate",	//  2. วันบันทึก
		"registerNo",	//  3. เลขที่รับแบบคำขอ
		"effectiveDate",//o 4. วันที่มีผลบังคับ
		"mode",			//o 5. ระยะชำระ
		"birthDate",	//o 6. วันเดือนปีเกิด
		"lifPremium",	//o 7. เบี้ยชีวิต
		"occupationType",//o 8. ประเภทอาชีพ
		//9. เลขที่รับข้อมูล

		"cancel",		//o 10. ยกเลิก
		"decrease",		//o 11. ลด
		"increase",		//o 12. เพิ่ม
		"status",		//o 13. สถานะปัจจุบัน
		"curBox",		//o 14. กล่อง
		//15. ว.ด.ป.
		"blife",		//o 16. อายุที่เหลือ
		"bind",
		"submitBranch",
		"putOnDate",
		"his"
		}, ld	=
			null;
	String [] key	= {"submitBranch","policyNo"};
	int[]	len		={8,	8,	6,	1,	1,	1,	1,	1,		1,	1,	1,	1,	7,	2,	2,4,8,1};
	TempMasicFile	tmp	= new TempMasicFile("insureapp",filed, len);
	tmp.keyField(true, false, key);
	tmp.buildTemp();
System.out.println(" ---- >> build TempFile success ");
	return	tmp;

}

public void		loadAlterateReport2(String policyType, String monthYear, String submitType,String branchCode )
		throws Exception {
	// Both helpers are created fresh for each load. chg keeps the record found by findRecordA1 in
	// chgRec, and chgRec is read right after each successful lookup.
	GetCHG 		chg = new GetCHG ();
	CalculateChgEndownment ge = new CalculateChgEndownment();

	String thisPolicyType = policyType.toLowerCase();
	System.out.println("policyType = "+thisPolicyType);
	// policy types starting with 'o' or 'w' use the "o" transaction file, all others the "i" file
	String	thisfile	= "",
		ipo	= (thisPolicyType.charAt(0) == 'o' || thisPolicyType.charAt(0) == 'w') ?
				"o" : "i";
	String pt = thisPolicyType.toUpperCase();
	// A file status below 2 aborts before the file is opened, with an exception naming the file
	// prefix.
	if (Masic.fileStatus("al"+ipo+"trn"+monthYear+"@srvservice") < 2)
		throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"al"+ipo+"trn");
	Mrecord trn		= CFile.opens("al"+ipo+"trn"+monthYear+"@srvservice");
	// The nested try/finally blocks close rid before trn, and still close trn when the rider file
	// check throws.
	try {
	if (Masic.fileStatus("alrider"+monthYear+"@srvservice") < 2)
		throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"alrider");
	Mrecord rid		= CFile.opens("alrider"+monthYear+"@srvservice");
	try {

// Branch mode selects key 1 and positions from branchCode. It stops at the first record whose
// trimmed submitBranch differs.
if (submitType.charAt(0) == 'B'){
 trn.start((short)1);
 boolean next = trn.great(branchCode);
	while	(next
		&& branchCode.equals( ((String)trn.get("submitBranch")).trim())) {

		// The empty branches skip cancelled records, type 'M' transactions and records of another
		// policy type.
		if (trn.get("cancelFlag").charAt(0) == 'C'){ }
		else if (trn.get("transactionType").charAt(0) == 'M'){ }
		else if (! (pt.equals(trn.get("policyType"))))
		{ }
		else {
			// Blanks the row so that flags not set below stay blank rather than inheriting the
			// previous row.
			tmp.set(' ');
			tmp.set("policyNo", trn.get("policyNo"));
			tmp.set("printDate", trn.get("printDate"));
			tmp.set("registerNo", trn.get("registerNo"));
			// submitBranch is copied in both modes because it leads the temp file key.
			tmp.set("submitBranch", trn.get("submitBranch"));
			if (! trn.get("oldEffectiveDate").equals(trn.get("newEffectiveDate")))
			{
				tmp.set("effectiveDate", "X");
			}
			if (! trn.get("oldMode").equals(trn.get("newMode")))
			{
				tmp.set("mode", "X");
			}
			if (! trn.get("oldBirthDate").equals(trn.get("newBirthDate")))
			{
				tmp.set("birthDate", "X");
			}
			// Set only when M.cmps ranks oldSum above newSum.
			if (M.cmps(trn.get("oldSum"), trn.get("newSum"))  > 0 )
			{
				tmp.set("lifPremium", "X");
			}
			if (! trn.get("oldOccupationType").equals(trn.get("newOccupationType")))
			{
				tmp.set("occupationType", "X");
			}
			// set rider value
			boolean nr = rid.great(trn.get("policyNo")+trn.get("inputDate"));
			while(nr
				&& (rid.get("policyNo")+rid.get("inputDate")).equals(trn.get("policyNo")+trn.get("inputDate"))) {

				// For each rider, only the first test that holds applies: cancel, decrease by
				// String.compareTo on the sum text, or increase when oldSum equals the
				// nine-character M.clears value. Riders sharing policyNo plus inputDate can each
				// set a different flag.
				if (M.itis(rid.get("newSum"),'0')
					&& ! M.itis(rid.get("oldSum"),'0'))  tmp.set("cancel", "X");
				else if (rid.get("newSum").compareTo(rid.get("oldSum")) < 0)
				{
					tmp.set("decrease", "X");}
				else if (rid.get("oldSum").equals(M.clears((char) '0', 9)) &&
							! M.itis(rid.get("newSum"),'0'))
				{
					tmp.set("increase", "X");
				}
				nr = rid.next();
			}

System.out.println("9");
			// A "*" from getEndowYear is stored as "0". Other values go in unchanged, with no
			// floor at "1" as the remainLife variant has.
			String	blife = ge.getEndowYear(trn.get("policyNo"), monthYear);
			if(blife.equals("*")){
				blife = "0";
			}
			tmp.set("blife", blife);

			tmp.set("status","");

			// box and history taken from the existing A3 record, if any
			if (chg.findRecordA1(trn.get("policyNo"),monthYear,thisPolicyType,"A3")){
				if (chg.chgRec.get("status").equals("-")){
					tmp.set("curBox", chg.chgRec.get("status"));
				}else {
					tmp.set("curBox", chg.chgRec.get("curBox"));
				}
				tmp.set("putOnDate",chg.chgRec.get("putOnDate"));
				tmp.set("his","1");
			}else {
				tmp.set("curBox", M.setlen("0", 7));
				tmp.set("putOnDate", M.setlen("0",8));
				tmp.set("his","0");
			}
			tmp.set("bind",""); // bind field
			tmp.insert();

		}
		next = trn.next();
   }
} else {
	// Other submit types use the default key, position from pt and stop at the first record of
	// another policy type.
	boolean next = trn.great(pt);
	while	(next
		&& trn.get("policyType").equals(pt)) {

		// Skips cancelled records and those whose transactionType is not found inside "FH".
		if (trn.get("cancelFlag").charAt(0) == 'C'
			|| "FH".indexOf(trn.get("transactionType")) == -1){ }
		else {
			tmp.set(' ');
			tmp.set("policyNo", trn.get("policyNo"));
			tmp.set("printDate", trn.get("printDate"));
			tmp.set("registerNo", trn.get("registerNo"));
			tmp.set("submitBranch", trn.get("submitBranch"));
			if (! trn.get("oldEffectiveDate").equals(trn.get("newEffectiveDate")))
			{
				tmp.set("effectiveDate", "X");
			}
			if (! trn.get("oldMode").equals(trn.get("newMode")))
			{
				tmp.set("mode", "X");
			}
			if (! trn.get("oldBirthDate").equals(trn.get("newBirthDate")))
			{
				tmp.set("birthDate", "X");
			}
			if (M.cmps(trn.get("oldSum"), trn.get("newSum"))  > 0 )
			{
				tmp.set("lifPremium", "X");
			}
			if (! trn.get("oldOccupationType").equals(trn.get("newOccupationType")))
			{
				tmp.set("occupationType", "X");
			}
			// set rider value
			boolean nr = rid.great(trn.get("policyNo")+trn.get("inputDate"));
			while(nr && (rid.get("policyNo")+rid.get("inputDate")).equals(trn.get("policyNo")+trn.get("inputDate"))) {

				if (M.itis(rid.get("newSum"),'0')
					&& ! M.itis(rid.get("oldSum"),'0'))  tmp.set("cancel", "X");
				else if (rid.get("newSum").compareTo(rid.get("oldSum")) < 0)
				{
					tmp.set("decrease", "X");}
				else if (! M.itis(rid.get("newSum"),'0')
					&& M.itis(rid.get("oldSum"),'0'))
				{
					tmp.set("increase", "X");
				}
				nr = rid.next();
			}

			String	blife = ge.getEndowYear(trn.get("policyNo"), monthYear);
			if(blife.equals("*")){
				blife = "0";
			}
			tmp.set("blife", blife);

			//status  box no
			tmp.set("status","");

			if (chg.findRecordA1(trn.get("policyNo"),monthYear,thisPolicyType,"A3")){
				if (chg.chgRec.get("status").equals("-")){
					tmp.set("curBox", chg.chgRec.get("status"));
				}else {
					tmp.set("curBox", chg.chgRec.get("curBox"));
				}
				tmp.set("putOnDate",chg.chgRec.get("putOnDate"));
				tmp.set("his","1");
			}else {
				tmp.set("curBox", M.setlen("0", 7));
				tmp.set("putOnDate", M.setlen("0",8));
				tmp.set("his","0");
			}
			// bind keeps the blank from set(' ') in this mode.
			tmp.insert();

		}
		next = trn.next();

	}

 }
	} finally {
		rid.close();
	}
	} finally {
		trn.close();
	}
}


}//class
