/*
 * Replaces existing app records for the periodic's year with fresh copies built from a batch of
 * policy rows, then records remarks in unreceive@warehouse. Each row is matched by policy number
 * alone. A match is deleted and reinserted with boxes and putOnDate reset, and rows with no
 * existing record are skipped. execute returns the last insert result as a Boolean with code 0, or
 * the exception message with code 2.
 */
package rte.bl.insuredocument.warehouse.app;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadDupIntoAppFile implements Task {

	public Result execute(Object obj) {
		if (!(obj instanceof Object[]))
			return (new Result("Invalid Parameter  :  Object []", -1));
		try {
			System.out.println("  ============= RteLoadDupIntoAppFile =============== ");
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

		boolean isOk = false;
		String year = periodic.substring(0, 4);
		Mrecord appf = CFile.openbuild("app" + year + "@warehouse");
		// start(4) is set before the loop so that tmp[7], the policy number, is the lookup value,
		// rather than the composite key that RteInsertAppFile builds.
		appf.start(4);
		System.out.println(" -- >> before insert appf.fileSize() = " + appf.fileSize());
		for (int i = 0; vPolicy.size() > i; i++) {
			String[] tmp = (String[]) vPolicy.elementAt(i);
			if (appf.equal(tmp[7])) {
				// The insert follows only a successful delete, so a failed delete leaves the old
				// record and the row is skipped. The new record takes today's date for sysDate and
				// statusDate.
				if (appf.delete()) {
					// insert record
					appf.set("hq", tmp[0]); // hq
					appf.set("periodic", tmp[1]); // periodic
					appf.set("regionCode", tmp[2]); // regionCode
					appf.set("branch", tmp[3]); // branch
					appf.set("policyType", tmp[4]);
					appf.set("printDate", tmp[5]); // printDate
					appf.set("sysDate", DateInfo.sysDate());
					appf.set("policyNo", tmp[7]); // policyNo 
					appf.set("oldBox", "0000000");
					appf.set("curBox", "0000000"); // curBox
					appf.set("putOnDate", "00000000"); // putOnDate
					if (tmp[8].equals("1")) {
						appf.set("status", "-");
					}
					else
						appf.set("status", ""); // status
					appf.set("statusDate", DateInfo.sysDate());
					isOk = appf.insert();
					System.out.println(" isOK :  " + isOk);
				} // if
			}
		} // for 
		System.out.println(" -- >> after insert appf.fileSize() = " + appf.fileSize());

		// remark into unreceive@warehouse
		Mrecord unreceive = CFile.openbuild("unreceive@warehouse");

		for (int i = 0; vRemark.size() > i; i++) {
			String[] tmp = (String[]) vRemark.elementAt(i);
			System.out.println(": insert record policyNo = " + tmp[0] + " - " + tmp[1]);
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
			} // if
		} // for
		System.out.println(" iSOK :  " + isOk);
		// isOk is false when no row was replaced, and otherwise reflects only the last insert.
		return isOk;
	} // insertIntoFile



} // class
