/*
 * Maps a key string to its region code in the cunderwrite portbook file: paramOK accepts only a
 * String, and result passes its text to getRegionCode.
 */
package rte.bl.insuredocument.warehouse;

import manit.Mrecord;

import rte.Mrte;
import rte.RteException;

import utility.cfile.CFile;

public class RteGetRegionCode extends Mrte {

	public static String NOT_IN_PORTBOOK = "ไม่พบข้อมูลสาขาในแฟ้ม portbook";
	
	public boolean paramOK(Object inputPara){
		return (inputPara instanceof String ? true : false);
	}

	public Object result(Object inputPara) throws Exception{
		return getRegionCode(inputPara.toString()) ;
	}

	public String getRegionCode(String policyNo) throws Exception{

		System.out.println("- GetRegionCode for "+policyNo);
		Mrecord portBook = CFile.opens("cunderwrite", "portbook");
		// The file is closed on both paths. A missing key raises RteException with NOT_IN_PORTBOOK
		// and code 2 instead of returning an empty value.
		if (portBook.equal(policyNo)){
			String regionCode = portBook.get("regionCode");
			System.out.println("- GetRegionCode for "+policyNo+" ==> "+regionCode);
			portBook.close();
			return regionCode;
		}else{
			System.out.println("- GetRegionCode not found iserrno = "+portBook.lastError());
			portBook.close();
			throw new RteException(NOT_IN_PORTBOOK,2);
		}
	}
}
