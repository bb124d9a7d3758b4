/*
 * Builds a half-month extract of trpctrl receipt records for one branch and returns it as an
 * indexed temporary file. When the first argument starts with 'Y', the dated czrtrp file is built
 * and filled: for each status character and each day of the period, loadFile walks trpctrl on key
 * 4 and writeToFile adds one row, enriched from the book and fee confirmation files. Rows with a
 * blank alreadyCheck in the extract are then copied into a temp file keyed on rpNo. The temp
 * file's name is returned with code 0, and any exception returns its message with code 2.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadFileCzr implements Task {

	TempMasicFile tmp;
	Mrecord trp; //from trpctrl
	Mrecord fee; // from confirm_feeforlosetrp@insuredocument
	Mrecord book; //from confirm_bookforlosetrp@insuredocument
	Mrecord czrtrp; 

	String yyyymmdd ;
	String branch ;
	String strBuild ;
	String status;

	public Result execute(Object obj) {

		// Expects four strings in order: build flag, period end date as yyyymmdd, branch code, and
		// a status string whose characters are each one status code.
		if (!(obj instanceof Object[])) {
			return new Result("Invalid Parameter  : Object [] {branch}", -1);
		}

		Object[] arg = (Object []) obj;
		strBuild = (String)arg[0]; 
		yyyymmdd = (String)arg[1];
		branch =(String)arg[2];
		status =(String)arg[3];
		try {	
			
			// Only a 'Y' flag builds the extract file; any other flag opens the existing file and
			// also skips the loading loop below.
			if(strBuild.charAt(0)=='Y')
			{
				System.out.println("Y***"+strBuild);
				// The file name is czrtrp, then the date without its first two characters, then
				// the branch code.
				CFile.build("czrtrp"+yyyymmdd.substring(2)+branch+"@insuredocument");
			}
			czrtrp = CFile.opens("czrtrp"+yyyymmdd.substring(2)+branch+"@insuredocument");
			System.out.println("size check"+czrtrp.fileSize()+"");
			trp = CFile.opens("trpctrl@receipt");
			fee = CFile.opens("confirm_feeforlosetrp@insuredocument");
			book = CFile.opens("confirm_bookforlosetrp@insuredocument");	

			// first day of the half-month period
			String tdate ="";
			// An end day of 15 starts the period on day 01 of that month; any other end day, such
			// as a month end, starts it on day 16.
			if(yyyymmdd.substring(6).compareTo("15")==0)
				tdate = yyyymmdd.substring(0,6)+"01";
			else
				tdate = yyyymmdd.substring(0,6)+"16";

			// String comparison works as date order because yyyymmdd sorts like the calendar; a
			// 16-day period with a two-character status string gives 32 loadFile calls.
			if(strBuild.charAt(0)=='Y')
				for(int i=0 ;i<status.length() ;i++)
				{
					String tstatus = status.substring(i,i+1);
					System.out.println("tstatus---->"+tstatus);
					String currentDate = tdate;
					while(currentDate.compareTo(yyyymmdd)<=0)
					{
						loadFile(tstatus,currentDate,branch);
						currentDate = M.nextdate(currentDate,1);
					}

				}
			System.out.println("size check***"+czrtrp.fileSize()+"");
			// The temp file takes the extract's layout, so loadFileToTemp can copy raw record
			// bytes across unchanged.
			tmp = new TempMasicFile("insureapp", czrtrp.layout());
			// Add index to temp
			tmp.keyField(false, false, new String[] {"rpNo"		});
			tmp.buildTemp();	

			loadFileToTemp();
			System.out.println("tmpName"+tmp.name());
			return new Result(tmp.name(),0);
		
		} catch (Exception e) {
			return new Result(e.getMessage(),2);
		}

	}
	/**
	 * Copies each extract row whose alreadyCheck starts with a blank, byte for byte, into the temp
	 * file; rows with any other first character are left out.
	 */
	private void loadFileToTemp() throws Exception 
	{
		for (boolean b = czrtrp.first();b;b=czrtrp.next())
		{
			if(czrtrp.get("alreadyCheck").charAt(0)==' '){
				tmp.putBytes(czrtrp.getBytes());
				tmp.insert();
			}
		}
	}


	/**
	 * Turns the trpctrl record that loadFile has positioned into one new extract row.
	 */
	private void writeToFile() throws Exception
	{
		System.out.println("----METHOD--WRITE------------------");
	
		czrtrp.set("rpNo", trp.get("rpNo"));
		czrtrp.set("policyNo",trp.get("policyNo"));
		czrtrp.set("currentStatus",trp.get("currentStatus"));
		czrtrp.set("statusDate",trp.get("statusDate"));
		czrtrp.set("premium", trp.get("premium"));
		
		// Book and fee lookups use rpNo + policyNo + the full branch field of trp; a miss writes
		// zero-filled placeholders.
		String key = trp.get("rpNo")+trp.get("policyNo")+trp.get("branch");
		if(book.equal(key))
		{
			czrtrp.set("requestID", book.get("requestID"));
			czrtrp.set("requestPosition", book.get("requestPosition"));

			czrtrp.set("bookToInsured", book.get("bookToInsured"));
		}
		else
		{
			czrtrp.set("requestID", "0000000000");
			czrtrp.set("requestPosition", "0000000000");
			czrtrp.set("bookToInsured", "00000000000000000000");
		}
		if(fee.equal(key))
		{
			czrtrp.set("feeRp", fee.get("rpFee"));
		}
		else
		{
			czrtrp.set("feeRp", "000000000000");
		}
		// A blank alreadyCheck is what loadFileToTemp selects on.
		czrtrp.set("alreadyCheck", " ");
		czrtrp.set("reserved", "0");
		czrtrp.insert();

	}

	/**
	 * Starts at the first key-4 record at or after status + date + branch and writes rows until a
	 * record's currentStatus + statusDate + first three branch characters no longer match.
	 */
	private void loadFile(String status,String currentDate,String branch) throws Exception
	{

		System.out.println("LOADFILE");
		trp.start(4);
		for (boolean b = trp.equalGreat(status+currentDate+branch);b;b=trp.next()){
			// Only three branch characters are compared, so a branch argument of any other length
			// never matches and nothing is written for that day.
			if((status+currentDate+branch).compareTo(trp.get("currentStatus")+trp.get("statusDate")+trp.get("branch").substring(0,3))!=0)
				break;
			writeToFile();

		}

	}
}
