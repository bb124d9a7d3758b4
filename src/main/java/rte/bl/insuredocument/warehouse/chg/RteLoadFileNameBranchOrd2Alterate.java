/*
 * Builds a temporary indexed report of policy alteration transactions for one month and one policy
 * type, either limited to one submitting branch or covering every record of that type. execute
 * creates the temp file in the shared tmp field through buildTempORD, and loadAlterateReport2 then
 * fills it. Each kept transaction becomes one row whose one-character columns hold "X" where an
 * old and a new value differ. Rider changes come from a second monthly file, matched on policy
 * number plus input date.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;
import rte.bl.insuredocument.warehouse.RtePolicyInfo;

import utility.cfile.CFile;

public class		RteLoadFileNameBranchOrd2Alterate  implements Task {

 /**
  * Shared temp file. loadAlterateReport2 writes into this field instead of taking the file as a
  * parameter, so execute must assign it first.
  */
 TempMasicFile tmp;


/**
 * Expects an Object[] holding monthYear, policyType, submitType and branchCode, in that order. A
 * non-array returns code -1. Any exception, including a short array or a non-String element, is
 * caught and returned as its message with code 2. Success returns the temp file name with code 0.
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
		System.out.println(" --- >> RteLoadFileNameAlterate policyType  is. "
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
 * Names and lengths are paired by position, so both arrays must stay at 15 entries in the same
 * order: policyNo 8, printDate 8, registerNo 6, nine one-character flags from effectiveDate
 * through status, curBox 7, blife 2 and bind 2. Rows are keyed on policyNo alone.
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
		//15. ว.ด.ป. วันเข้ากล่อง
		"blife",		//o 16. อายุที่เหลือ
		"bind"}, ld	=
			null;
	String [] key	= {"policyNo"};
	int[]	len		={8,	8,	6,	1,	1,	1,	1,	1,		1,	1,	1,	1,	7,	2,	2};
	TempMasicFile	tmp	= new TempMasicFile("insureapp",filed, len);
	tmp.keyField(true, false, key);
	tmp.buildTemp();
System.out.println(" ---- >> build TempFile success ");
	return	tmp;

}

public void		loadAlterateReport2(String policyType, String monthYear, String submitType,String branchCode )
		throws Exception {
	// An empty policyType makes charAt(0) throw, which execute reports with code 2.
	String thisPolicyType = policyType.toLowerCase();
	System.out.println("policyType = "+thisPolicyType);
	// policy types starting with 'o' or 'w' use the "o" transaction file, all others the "i" file
	String	thisfile	= "",
		ipo	= (thisPolicyType.charAt(0) == 'o' || thisPolicyType.charAt(0) == 'w') ?
				"o" : "i";
	String pt = thisPolicyType.toUpperCase();
	// A file status below 2 aborts before the file is opened, with an exception naming the file
	// prefix. For example, policyType "ord" checks a name beginning "alotrn".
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

// Branch mode switches trn to key 1 and positions from branchCode. It walks while the trimmed
// submitBranch still equals branchCode, so the scan ends at the first record of another branch.
if (submitType.charAt(0) == 'B'){
 trn.start((short)1);
 boolean next = trn.great(branchCode);
	while	(next
		&& branchCode.equals( ((String)trn.get("submitBranch")).trim())) {

		// The empty branches skip cancelled records, type 'M' transactions and records of another
		// policy type; next is still advanced at the bottom of the loop.
		if (trn.get("cancelFlag").charAt(0) == 'C'){ }
		else if (trn.get("transactionType").charAt(0) == 'M'){ }
		else if (! (pt.equals(trn.get("policyType"))))
		{ }
		else {
			// Blanks the whole row first, so a flag not set below stays blank instead of keeping
			// the previous row's value.
			tmp.set(' ');
			tmp.set("policyNo", trn.get("policyNo"));
			tmp.set("printDate", trn.get("printDate"));
			tmp.set("registerNo", trn.get("registerNo"));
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
			// Set only when M.cmps ranks oldSum above newSum, not on any difference.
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

				// For each rider, only the first test that holds applies: cancel, then decrease by
				// String.compareTo on the sum text, then increase when oldSum equals the
				// nine-character M.clears value. Several riders can set different flags on the
				// same row.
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
			// A remaining life that M.cmps ranks at or below "0" is stored as "1".
			String	blife = RtePolicyInfo.remainLife(trn.get("policyNo"));
			if (M.cmps(blife, "0") <= 0)
				tmp.set("blife", "1");
			else tmp.set("blife", blife);

			//status  box no
			tmp.set("status","");
			// Seven zeros fill the 7-wide curBox column.
			tmp.set("curBox", "0000000");
			tmp.set("bind",""); // bind field
			tmp.insert();

		}
		next = trn.next();
   }
} else {
	// Other submit types use the default key, position from pt and stop at the first record whose
	// policyType differs, so no type check is needed inside the loop.
	boolean next = trn.great(pt);
	while	(next
		&& trn.get("policyType").equals(pt)) {

		// Only cancelled records and those whose transactionType is not found inside "FH", such as
		// "F" or "H", are skipped.
		if (trn.get("cancelFlag").charAt(0) == 'C'
			|| "FH".indexOf(trn.get("transactionType")) == -1){ }
		else {
			tmp.set(' ');
			tmp.set("policyNo", trn.get("policyNo"));
			tmp.set("printDate", trn.get("printDate"));
			tmp.set("registerNo", trn.get("registerNo"));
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

			String	blife = RtePolicyInfo.remainLife(trn.get("policyNo"));
			if (M.cmps(blife, "0") <= 0)
				tmp.set("blife", "1");
			else tmp.set("blife", blife);

			//status  box no
			tmp.set("status","");

			tmp.set("curBox", "0000000");
			// In this mode bind keeps the blank left by set(' ').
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
