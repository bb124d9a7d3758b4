/*
 * Builds a half-month extract of trpctrl receipt records across all branches and returns it as an
 * indexed temporary file. A 'Y' build flag builds the dated czrtrp file and fills it: each status
 * character is scanned day by day through trpctrl on key 4, and writeToFile adds one row per
 * match, including its branch and enriched from the book and fee confirmation files. Extract rows
 * with a blank alreadyCheck are then copied into a temp file indexed by branch + rpNo and by rpNo.
 * The temp name comes back with code 0; an exception returns its message with code 2.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadFileCzrNew implements Task {

	TempMasicFile tmp;
	Mrecord trp; //from trpctrl
	Mrecord fee; // from confirm_feeforlosetrp@insuredocument
	Mrecord book; //from confirm_bookforlosetrp@insuredocument
	Mrecord czrtrp; 

	String yyyymmdd ;
	String strBuild ;
	String status;

	public Result execute(Object obj) {

		if (!(obj instanceof Object[])) {
			return new Result("Invalid Parameter  : Object [] {branch}", -1);
		}

		Object[] arg = (Object []) obj;
		// Three strings are expected: build flag, period end date as yyyymmdd, and a status string
		// read one character at a time.
		strBuild = (String)arg[0]; 
		yyyymmdd = (String)arg[1];
		status =(String)arg[2];
		try {	
			
			if(strBuild.charAt(0)=='Y')
			{
				System.out.println("Y***"+strBuild);
				// Unlike the per-branch loader, the file name carries only the date without its
				// first two characters.
				CFile.build("czrtrp"+yyyymmdd.substring(2)+"@insuredocument");
			}
			czrtrp = CFile.opens("czrtrp"+yyyymmdd.substring(2)+"@insuredocument");
			System.out.println("size check"+czrtrp.fileSize()+"");
			trp = CFile.opens("trpctrl@receipt");
			fee = CFile.opens("confirm_feeforlosetrp@insuredocument");
			book = CFile.opens("confirm_bookforlosetrp@insuredocument");	

			// first day of the half-month period
			String tdate ="";
			// End day 15 gives a period starting on day 01; any other end day starts it on day 16
			// of the same month.
			if(yyyymmdd.substring(6).compareTo("15")==0)
				tdate = yyyymmdd.substring(0,6)+"01";
			else
				tdate = yyyymmdd.substring(0,6)+"16";

			// Every status character gets one loadFile call per day from the period start through
			// the end date inclusive.
			if(strBuild.charAt(0)=='Y')
				for(int i=0 ;i<status.length() ;i++)
				{
					String tstatus = status.substring(i,i+1);
					System.out.println("tstatus---->"+tstatus);
					String currentDate = tdate;
					while(currentDate.compareTo(yyyymmdd)<=0)
					{
						loadFile(tstatus,currentDate);
						currentDate = M.nextdate(currentDate,1);
					}

				}
			System.out.println("size check***"+czrtrp.fileSize()+"");
			tmp = new TempMasicFile("insureapp", czrtrp.layout());
			// Add index to temp
			tmp.keyField(false, false, new String[] {"branch", "rpNo"	});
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
	 * Copies extract rows whose alreadyCheck starts with a blank into the temp file as raw bytes.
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


	private void writeToFile() throws Exception
	{
		System.out.println("----METHOD--WRITE------------------");
		// Branch is stored per row because this extract mixes all branches, and the temp file's
		// first index reads it.
		czrtrp.set("branch", trp.get("branch"));
		czrtrp.set("rpNo", trp.get("rpNo"));
		czrtrp.set("policyNo",trp.get("policyNo"));
		czrtrp.set("currentStatus",trp.get("currentStatus"));
		czrtrp.set("statusDate",trp.get("statusDate"));
		czrtrp.set("premium", trp.get("premium"));
		
		// The lookup key for the book and fee files is rpNo + policyNo + branch from trp; on a
		// miss the columns get zero-filled placeholders.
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
		// writeToFile sets alreadyCheck blank, so every row loaded by a build qualifies for the
		// temp copy.
		czrtrp.set("alreadyCheck", " ");
		czrtrp.set("reserved", "0");
		czrtrp.insert();

	}

	/**
	 * Walks key 4 from the first record at or after status + date and stops when currentStatus +
	 * statusDate differ, so all branches for that day are written.
	 */
	private void loadFile(String status,String currentDate) throws Exception
	{

		System.out.println("LOADFILE");
		trp.start(4);
		int count =0;
		for (boolean b = trp.equalGreat(status+currentDate);b;b=trp.next()){
			if((status+currentDate).compareTo(trp.get("currentStatus")+trp.get("statusDate"))!=0)
				break;
			// The count includes only matching records; each 1500th one sleeps 200 ms before
			// writing, so 4500 matches pause three times.
			count++;
			// pause briefly every 1500 records
			if(count%1500==0)
				Thread.sleep(200);
			writeToFile();

		}

	}
}
