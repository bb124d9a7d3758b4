/*
 * Builds a temporary report of uncancelled transactions that carry a refund, for one month and one
 * policy type. execute creates the file in the shared tmp field through buildTempIND, and
 * loadAlterateReport10 then scans the whole transaction file once. Each qualifying record becomes
 * one row with its pay period, refund, owner branch and remaining life.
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

public class		RteLoadFileNameBranchOrdAlterate  implements Task {

 TempMasicFile tmp;


/**
 * Returns -1 for a non-array, 2 with the exception message on any failure, and 0 with the temp
 * file name on success.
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
		//3. SubmitType
		String submitType = (String) lst[2];

	    tmp = buildTempIND();
		loadAlterateReport10(policyType, monthYear, submitType);
		return new Result(tmp.name(),0);

	} catch (Exception e) {
		return new Result(e.getMessage(), 2);
	}

}

/**
 * The nine names and lengths pair by position: policyNo 8, opayPeriod 4, ipayPeriod 6, refund 9,
 * ownerBranch 3, status 1, curBox 7, blife 2 and bind 2. Rows are keyed on policyNo.
 */
public TempMasicFile	buildTempIND()	throws Exception {
	String[]	filed	={
		"policyNo",	//o 1. เลขที่กรมธรรม์
		"opayPeriod",//o 2. ระยะชำระเดิม
		"ipayPeriod",//o 2. ระยะชำระเดิม
		"refund",	//  3. เงินค่าเบี้ยประกันภัยที่ต้องคืน	D9.2
		"ownerBranch",	//  สาขาเจ้าของกรมธรรม์
		"status",		//o 13. สถานะปัจจุบัน
		"curBox",		//o 14. กล่อง
		"blife",		//o 16. อายุที่เหลือ
		"bind"}, ld	=
			null;
	String [] key	= {"policyNo"};
	int[]	len		={8,4,	6,	9,	3,1,	7,	2,	2};
	TempMasicFile	tmp	= new TempMasicFile("insureapp",filed, len);
	tmp.keyField(true, false, key);
	tmp.buildTemp();
System.out.println(" ---- >> build TempFile success ");
	return	tmp;

}

public void		loadAlterateReport10(String policyType, String monthYear, String submitType)
		throws Exception {

	String thisPolicyType = policyType.toLowerCase();
	System.out.println("policyType = "+thisPolicyType);
	String	thisfile	= "",
		ipo	= (thisPolicyType.charAt(0) == 'o' || thisPolicyType.charAt(0) == 'w') ?
				"o" : "i";
	// The file name embeds the whole lower-case policy type. For example, "ind" gives "alindtrn"
	// followed by monthYear.
	if (Masic.fileStatus("al"+thisPolicyType+"trn"+monthYear+"@srvservice") < 2)
		throw new Exception(M.stou("?????????????????????? : ")+"alterate");
	Mrecord trn		= CFile.opens("al"+thisPolicyType+"trn"+monthYear+"@srvservice");

	// collect uncancelled C/B transactions that carry a refund
	for (boolean nr = trn.first(); nr; nr = trn.next()) {
		// Drops cancelled records and those whose refund passes M.itis with '0'. Of the rest, only
		// transaction types C and B are written.
		if (trn.get("cancelFlag").charAt(0) == 'C'){ }
		else if (M.itis(trn.get("refund"), '0')){ }
		else if (("C".equals(trn.get("transactionType").trim()) || "B".equals(trn.get("transactionType"))) )
		{

			tmp.set(' ');
			tmp.set("policyNo", trn.get("policyNo"));
			// The old pay period goes to ipayPeriod for types beginning with 'i' and to opayPeriod
			// otherwise. The other column stays blank from set(' ').
			if ((thisPolicyType.toLowerCase()).charAt(0) == 'i'){
				tmp.set("ipayPeriod", trn.get("oldPayPeriod"));
			} else {
				tmp.set("opayPeriod", trn.get("oldPayPeriod"));
			}
			tmp.set("refund", trn.get("refund"));
			tmp.set("ownerBranch", trn.get("ownerBranch"));
			// A remaining life that M.cmps ranks at or below "0" is stored as "1".
			String	blife = RtePolicyInfo.remainLife(trn.get("policyNo"));
			if (M.cmps(blife, "0") <= 0)
				tmp.set("blife", "1");
			else tmp.set("blife", blife);

			tmp.set("status","");
			tmp.set("curBox", "0000000");
			tmp.set("bind",""); // bind field

			tmp.insert();

		}

   }
	if (trn != null) trn.close();
	System.out.println(" tmp.fileSize() = "+ tmp.fileSize());

}


}//class
