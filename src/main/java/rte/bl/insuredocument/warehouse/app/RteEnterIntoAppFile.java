package rte.bl.insuredocument.warehouse.app;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Task that writes one period's policy rows into that year's app file and their remark rows into
 * unreceive@warehouse.
 */
public class RteEnterIntoAppFile implements Task {

	/**
	 * Expects Object[] {periodic, Vector of String[] policy rows, Vector of String[] remark rows}.
	 * Any other argument returns code -1, and an exception returns its message with code 2.
	 */
	public Result execute(Object obj) {
		if (!(obj instanceof Object[]))
			return (new Result("Invalid Parameter  :  Object []", -1));
		try {
			System.out.println("  ============= RteEnterIntoAppFile =============== ");
			Object[] v = (Object[]) obj;
			String periodic = (String) v[0];
			Vector vPolicy = (Vector) v[1];
			Vector vRemark = (Vector) v[2];

			System.out.println(" vPolicy.size() = " + vPolicy.size() + " vRemark.size() =" + vRemark.size());

			return (new Result(new Boolean(insertIntoFile(periodic, vPolicy, vRemark)), 0));

		} catch (Exception e) {
			return (new Result(e.getMessage(), 2));
		}
	} // execute

	public boolean insertIntoFile(String periodic, Vector vPolicy, Vector vRemark) throws Exception {

		// The first four characters of periodic pick the yearly file, so periodic needs at least
		// four characters. For example, "200806" opens app2008@warehouse.
		String year = periodic.substring(0, 4);
		Mrecord appf = CFile.openbuild("app" + year + "@warehouse");
		System.out.println(" -- >> before insert appf.fileSize() = " + appf.fileSize());
		for (int i = 0; vPolicy.size() > i; i++) {
			String[] tmp = (String[]) vPolicy.elementAt(i);
			boolean have = false;

			// When tmp[2] does not trim to three characters, a space follows it in the lookup key;
			// otherwise it is used as it stands.
			if (tmp[2].trim().length() != 3)
				have = appf.equal(tmp[2] + " " + tmp[1] + tmp[4] + tmp[7]);
			else
				have = appf.equal(tmp[2] + tmp[1] + tmp[4] + tmp[7]);
			// A row that already exists only gets status and statusDate refreshed; its boxes and
			// dates stay as they are.
			if (have) {
				// update status = - , statusDate
				if (tmp[8].equals("-"))
					appf.set("status", "-");
				else
					appf.set("status", "");
				appf.set("statusDate", DateInfo.sysDate());
				appf.update();
			} // if
			else {
				// insert record
				appf.set("hq", "Y");
				appf.set("periodic", tmp[1]); // periodic
				// Branch "2212" is filed under region 801 and every other branch under 001.
				if (tmp[3].compareTo("2212") == 0)
					appf.set("regionCode", "801");
				else
					appf.set("regionCode", "001"); // regionCode   				
				appf.set("branch", tmp[3]); // branch  
				appf.set("printDate", tmp[5]); // printDate
				appf.set("sysDate", DateInfo.sysDate());
				appf.set("policyNo", tmp[7]); // policyNo 
				System.out.println(" ddddddddddddddd  : " + appf.get("policyNo")); // policyNo
				// A new row is written only when checkPolicy finds the policy in a master file;
				// otherwise nothing is stored for it.
				if (checkPolicy(appf.get("policyNo"))) {
					appf.set("policyType", getPolicyType(appf.get("policyNo"))); // policyType
					// New rows start with no box: zeroed box numbers and putOnDate.
					appf.set("oldBox", "0000000");
					appf.set("curBox", "0000000"); // curBox
					appf.set("putOnDate", "00000000"); // putOnDate
					System.out.println(" ------- >>> S S S S <<< ------- ");
					if (tmp[8].equals("-")) {
						appf.set("status", "-");
					}
					else
						appf.set("status", ""); // status
					appf.set("statusDate", DateInfo.sysDate());
					// The insert result is only logged, so a failed insert neither stops the loop
					// nor changes the returned value.
					boolean bb = appf.insert();
					System.out.println(" AAAAAAAaAAAa  is : " + bb);
				}
			} // else
		} // for
		System.out.println(" -- >> after insert appf.fileSize() = " + appf.fileSize());

		// remark into unreceive@warehouse
		Mrecord unreceive = CFile.openbuild("unreceive@warehouse");
		for (int i = 0; vRemark.size() > i; i++) {
			String[] tmp = (String[]) vRemark.elementAt(i);
			System.out.println(": insert record policyNo = " + tmp[0] + " - " + tmp[1]);
			// A remark already keyed in unreceive is left unchanged. tmp[0] is the policy number,
			// tmp[1] the remark and tmp[2] the region code.
			if (!unreceive.equal(tmp[0] + "APP")) {
				unreceive.set("policyNo", tmp[0]); // policyNo
				unreceive.set("jobCode", "APP"); // jobCode 
				unreceive.set("periodic", periodic); // periodic
				unreceive.set("printDate", "00000000");
				unreceive.set("sysDate", DateInfo.sysDate()); // sysDate
				unreceive.set("remark", tmp[1].trim()); // remark
				unreceive.set("regionCode", tmp[2]);
				unreceive.set("reserve", "");
				unreceive.insert();
			}
		}
		// Returns true whenever no exception is thrown.
		return true;
	} // insertIntoFile

	/**
	 * ตรวจสอบว่า policyNo มีอยู่ในไฟล์ ordmast, whlmast, indmast
	 * หรือ universallife หรือไม่
	 */
	public boolean checkPolicy(String policyNo) throws Exception {
		// check file ordmast@mstpolicy , whlmast@mstpolicy , indmast@mstpolicy , universallife@universal
		System.out.println(" policyNo L * :" + policyNo);
		boolean have = false;

		// Files are tried in this order and the first match wins.
		if (CFile.opens("ordmast@mstpolicy").equal(policyNo)) { // check ordmast for order policy 
			have = true;
		}
		else {
			System.out.println(" ---- >> o o o o :" + policyNo);
			if (CFile.opens("whlmast@mstpolicy").equal(policyNo)) { // check whlmast for whlord policy 
				have = true;
			}
			else if (CFile.opens("indmast@mstpolicy").equal(policyNo)) { // check indmast for indord policy 
				have = true;
			}
			else if (CFile.opens("universallife@universal").equal(policyNo)) { // check universallife for universal policy 
				have = true;
			}
		}
		System.out.println(" found : " + have);
		return have;
	} // checkPolicy

	/**
	 * คืนค่า type of Policy เป็น O : ordmast , W : whlmast , I : indmast
	 * หรือ "" ถ้าไม่พบ
	 */
	public String getPolicyType(String policyNo) throws Exception {

		System.out.print(" policyNo gettypeOfpoicy = " + policyNo);
		// check file ordmast@mstpolicy , whlmast@mstpolicy , indmast@mstpolicy
		String type = "";
		// Only three files are checked here, so a policy found only in universallife@universal
		// gets type "".
		if (CFile.opens("ordmast@mstpolicy").equal(policyNo)) { // check ordmast for order policy 
			type = "O";
		}
		else {
			Mrecord File = null;
			System.out.println(" ---- >>> getPolicyType <<< ---- ");
			File = CFile.opens("whlmast@mstpolicy");

			System.out.println(" >>> W <<< ");
			if (File.equal(policyNo)) { // check whlmast for whlord policy
				type = "W";
			}
			else {
				System.out.println(" >>> I <<< ");
				if (CFile.opens("indmast@mstpolicy").equal(policyNo)) { // check indmast for indord policy 
					type = "I";
				}

			}
			System.out.println(" >>> End <<< ");
		}
		System.out.println(" typeOfPolicy = " + type);
		return type;
	} // getTypeOfPolicy
} // class
