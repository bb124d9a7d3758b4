/*
 * Loads a batch of policy rows into the app file for the periodic's year, registers each new
 * policy in scanimages@warehouse and records remarks in unreceive@warehouse. insertIntoFile keeps
 * the scan file in imgF for insertImg, so insertImg works only after insertIntoFile has set it.
 * Policies already in the year's file are not written; checkDup copies them into a duplicate list,
 * which is returned with the insert flag as an Object[] of Boolean and Vector.
 */
package rte.bl.insuredocument.warehouse.app;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteInsertAppFile implements Task {
	Mrecord imgF;
	public Result execute(Object obj) {
		if (!(obj instanceof Object[]))
			return (new Result("Invalid Parameter  :  Object []", -1));
		try {
			System.out.println("  ============= RteInsertAppFile =============== ");
			Object[] v = (Object[]) obj;
			String periodic = (String) v[0];
			Vector vPolicy = (Vector) v[1];
			Vector vRemark = (Vector) v[2];
			System.out.println(" vPolicy.size() = " + vPolicy.size() + " vRemark.size() =" + vRemark.size());
			return (new Result(insertIntoFile(periodic, vPolicy, vRemark), 0));
		} catch (Exception e) {
			return (new Result(e.getMessage(), 2));
		}
	} // execute
	
	/**
	 * Looks the policy number up after start(4). On a hit it appends a seven-field snapshot
	 * (policyNo, branch, regionCode, sysDate, printDate, curBox, putOnDate) to vdup and returns
	 * true.
	 */
	public boolean checkDup(Vector vdup,String policyNo, String filename) throws Exception{
		Mrecord file = CFile.opens(filename);
		file.start(4);
		if(file.equal(policyNo)){
			String[] array	= new String[7];
			array[0]	= file.get("policyNo");
			array[1]	= file.get("branch");
			array[2]	= file.get("regionCode");
			array[3]	= file.get("sysDate");
			array[4]	= file.get("printDate");
			array[5]	= file.get("curBox");
			array[6]	= file.get("putOnDate");
			vdup.add(array);
			return true;
		}
			return false;	
	}
	
	public Object[] insertIntoFile(String periodic, Vector vPolicy, Vector vRemark) throws Exception {
		Vector vdup = new Vector();
		boolean isOk = false;
		String year = periodic.substring(0, 4);
		Mrecord appf = CFile.openbuild("app" + year + "@warehouse");

		String fileName;
		fileName="scanimages@warehouse";
		if(!CFile.isFileExist(fileName)){
			CFile.build(fileName);
		}
		imgF	= CFile.opens(fileName);
		System.out.println(" -- >> before insert appf.fileSize() = " + appf.fileSize());
		for (int i = 0; vPolicy.size() > i; i++) {
			String[] tmp = (String[]) vPolicy.elementAt(i);
			boolean have = false;
			// A policy found by checkDup is skipped. Once the first row for a policy number is
			// inserted, later rows with that number in the same batch also land in vdup.
			if(checkDup(vdup,tmp[7],"app" + year + "@warehouse")){}
			else{
				// A region code that does not trim to three characters is followed by a space in
				// the composite key.
				if (tmp[2].trim().length() != 3)
					have = appf.equal(tmp[2] + " " + tmp[1] + tmp[4] + tmp[7]);
				else
					have = appf.equal(tmp[2] + tmp[1] + tmp[4] + tmp[7]);
				if (have) {
					// update status = - , statusDate
					if (tmp[8].equals("1"))
						appf.set("status", "-");
					else
						appf.set("status", "");
					appf.set("statusDate", DateInfo.sysDate());
					appf.update();
				} // if
				else {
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
					// isOk keeps only the result of the last insert, so it is false when no row
					// was inserted. insertImg runs even when this insert returns false.
					isOk = appf.insert();
					insertImg(tmp[1],tmp[7]);
				} // else
			}
		} // for 
		System.out.println(" -- >> after insert appf.fileSize() = " + appf.fileSize());

		// remark into unreceive@warehouse
		Mrecord unreceive = CFile.openbuild("unreceive@warehouse");
		for (int i = 0; vRemark.size() > i; i++) {
			String[] tmp = (String[]) vRemark.elementAt(i);
			System.out.println(": insert record policyNo = " + tmp[0] + " - " + tmp[1]);
			// Only the first remark for each policy is stored; a row whose policyNo plus "APP" key
			// already exists is skipped.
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
		System.out.println(" vdup.size() = " + vdup.size());
		return new Object[]{new Boolean(isOk),vdup};
	} // insertIntoFile
	
	/**
	 * Writes a scanimages row with jobCode APP and scanDate 00000000, the value RteGetScanImage
	 * treats as not yet scanned. A failed insert is only logged and never raised.
	 */
	void insertImg(String periodic, String policyNo) throws Exception
	{
		imgF.set(' ');
		imgF.set("jobCode","APP");
		imgF.set("periodic",periodic);
		imgF.set("policyNo",policyNo);
		imgF.set("sysDate",DateInfo.sysDate());
		imgF.set("scanStatus","");
		imgF.set("scanDate","00000000");
		
		if(!imgF.insert())
		{
			System.out.println("HAVE THIS POLICYNO : "+policyNo+"IN JOB CODE : "+"APP");
		}
	}

} // class
