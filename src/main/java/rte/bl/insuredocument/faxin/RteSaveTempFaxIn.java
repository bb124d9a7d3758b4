/*
 * Inserts one received-fax row into tempfaxin from a String array, with receiveStatus always set
 * to "2". execute rejects input that is not a String[] with code 2, reports a failed insert or any
 * other exception with code 1 and its message, and returns code 0 on success.
 */
package rte.bl.insuredocument.faxin;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

public class RteSaveTempFaxIn implements Task {

	static final long serialVersionUID = 25550720001L;

	public Result execute(Object parms) {
		if (!(parms instanceof String[]))
			return new Result("Invalid Parameter!!", 2);
		
		String fvec[] = (String[])parms;

		try {
			saveData(fvec);
		} catch(Exception ex) {
			ex.printStackTrace(System.out);			
			return new Result(ex.getMessage(), 1);
		}

		return new Result("", 0);
	}
	
	
	/**
	 * The array is read in this order: faxNo, receiveDate, receiveTime, fromFaxNo, pageCount,
	 * fileName; fewer than six elements throws, which execute turns into code 1.
	 */
	public void saveData(String[] param) throws Exception{
		Mrecord tempfaxin= Masic.opens("tempfaxin@insuredocument");
		// Fills the record buffer with blanks first, so fields not set below carry no values from
		// earlier use.
		tempfaxin.set(' ');
		tempfaxin.set("faxNo",param[0]);	
		tempfaxin.set("receiveDate",param[1]);
		tempfaxin.set("receiveTime",param[2]);
		tempfaxin.set("fromFaxNo",param[3]);
		tempfaxin.set("pageCount",param[4]);
		tempfaxin.set("fileName",param[5]);
		tempfaxin.set("receiveStatus","2");
		if(tempfaxin.insert())
			System.out.println("RteSaveTempFaxIn: Insert success..." + tempfaxin.get("faxNo")+ " " + tempfaxin.get("receiveDate")+ " " + tempfaxin.get("receiveTime"));
		else
			throw new Exception("RteSaveTempFaxIn: Insert fail..." + tempfaxin.lastError()+ " :" + tempfaxin.get("faxNo")+ " " + tempfaxin.get("receiveDate")+ " " + tempfaxin.get("receiveTime"));

	}


}
