/*
 * Checks whether a policy number exists in any of five master files. The Result code is always 0,
 * so a failure is also reported as false after its stack trace is printed.
 */
package rte.bl.insuredocument.warehouse.app;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/** เช็ค policyNo  เมื่อ Receive ว่ามีประเภทกรมธรรม์ในระบบหรือไม่
 *  input : (String) policyNo
 *  output : (boolean) true = เจอ, false = ไม่เจอ
 */
public class RteCheckMaster implements Task{

	public RteCheckMaster(){
	}

	public Result execute(Object obj){

            try {
                System.out.println(" ---------------------------------- >>>  1 ");
                String[] param = (String[]) obj;
                System.out.println(" ---------------------------------- >>>  2 ");
                // The caller's String array must carry the policy number as its first element.
                String policyNo= param[0];
                System.out.println("policyNo :" + policyNo);
                return new Result(new Boolean(checkMaster(policyNo)), 0);

            } catch (Exception ex) {
                ex.printStackTrace();
                return new Result(new Boolean(false), 0);
            }
	}

	/**
	 * All five files are opened before any lookup. The else-if chain tries ordmast, indmast,
	 * whlmast, universallife and unitlink in that order and stops at the first hit.
	 */
	private boolean checkMaster(String policyNo) throws Exception{
		Mrecord ord = CFile.opens("ordmast@mstpolicy");
		Mrecord ind = CFile.opens("indmast@mstpolicy");
		Mrecord whl = CFile.opens("whlmast@mstpolicy");
		Mrecord universal = CFile.opens("universallife@universal");
		Mrecord unitlink = CFile.opens("unitlink@unitlink");

		boolean found = false;
		if (ord.equal(policyNo))
			found = true;
		else if (ind.equal(policyNo))
			found = true;
		else if (whl.equal(policyNo))
			found = true;
		else if (universal.equal(policyNo))
			found = true;
		else if (unitlink.equal(policyNo))
			found = true;

		System.out.println("------- found ------"+found);

		return found;
	}
}
