/*
 * Builds a half-month extract of trpctrl receipt records for one branch, with insured names added,
 * and returns it as an indexed temporary file. With a 'Y' build flag the dated hqxtrp file is
 * built and filled by loadFile, which walks trpctrl on key 4 for each status character and day.
 * For each match, writeToFile resolves the policy holder's name through getName and copies book
 * confirmation data. Extract rows with a blank alreadyCheck are then copied into a temp file keyed
 * on rpNo, whose name is returned with code 0; any exception returns its message with code 2.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadFileHqx implements Task {

	TempMasicFile tmp;
	Mrecord trp; //from trpctrl
	Mrecord fee;
	Mrecord book; //from confirm_bookforlosetrp@insuredocument
	Mrecord hqxtrp; 
	String yyyymmdd ;
	String branch ;
	String strBuild ;
	String status;

	public Result execute(Object obj) {

		if (!(obj instanceof Object[])) {
			return new Result("Invalid Parameter  : Object [] {branch}", -1);
		}

		Object[] arg = (Object []) obj;
		// Arguments in order: build flag, period end date as yyyymmdd, branch code, and a string
		// of one-character status codes.
		strBuild = (String)arg[0]; 
		yyyymmdd = (String)arg[1];
		branch =(String)arg[2];
		status =(String)arg[3];
		try {	
			// Only a flag starting with 'Y' builds and loads the file; otherwise the current
			// contents are used as they are.
			if(strBuild.charAt(0)=='Y')
			{
				System.out.println("Y***"+strBuild);
				// The name is hqxtrp, then the date minus its first two characters, then the
				// branch.
				CFile.build("hqxtrp"+yyyymmdd.substring(2)+branch+"@insuredocument");
			}
			hqxtrp = CFile.opens("hqxtrp"+yyyymmdd.substring(2)+branch+"@insuredocument");
			System.out.println("size check"+hqxtrp.fileSize()+"");
			trp = CFile.opens("trpctrl@receipt");
			book = CFile.opens("confirm_bookforlosetrp@insuredocument");	
			// first day of the half-month period
			String tdate ="";
			// A period ending on day 15 starts on day 01; any other end day starts it on day 16.
			if(yyyymmdd.substring(6).compareTo("15")==0)
				tdate = yyyymmdd.substring(0,6)+"01";
			else
				tdate = yyyymmdd.substring(0,6)+"16";
			// For each status character, loadFile runs once per day from the period start to the
			// end date inclusive, compared as yyyymmdd strings.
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
			System.out.println("size check***"+hqxtrp.fileSize()+"");
			// Using the extract's layout lets loadFileToTemp copy raw record bytes without field
			// mapping.
			tmp = new TempMasicFile("insureapp", hqxtrp.layout());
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
	 * Copies only rows whose alreadyCheck starts with a blank into the temp file.
	 */
	private void loadFileToTemp() throws Exception 
	{
		for (boolean b = hqxtrp.first();b;b=hqxtrp.next())
		{
			if(hqxtrp.get("alreadyCheck").charAt(0)==' '){
				tmp.putBytes(hqxtrp.getBytes());
				tmp.insert();
			}
		}
	}
	/**
	 * Searches ordmast, then whlmast, then indmast for the policy, and uses the first master that
	 * has it. It reads that master's nameID in name@mstperson and returns preName, firstName and
	 * lastName, trimmed, in that order. If the policy or the name record is not found, it returns
	 * three empty strings.
	 */
	private String[] getName(String policyNo) throws Exception
	{
		Mrecord rec = null;
		String[] name ={"","",""};
			Mrecord master = CFile.opens("ordmast@mstpolicy");
			if(!master.equal(policyNo))
			{
				master = CFile.opens("whlmast@mstpolicy");
				if(!master.equal(policyNo))
				{
					master = CFile.opens("indmast@mstpolicy");
					if(!master.equal(policyNo))
						master = null;
				}
			}
			// policy not found in any master file
			if(master==null) return name;
			Mrecord nameMrec= CFile.opens("name@mstperson");
			if(nameMrec.equal(master.get("nameID")))
			{
				name[0] =nameMrec.get("preName").trim();
				name[1] =nameMrec.get("firstName").trim();
				name[2] =nameMrec.get("lastName").trim();
				return name;
			}
		
		return name;
	
	}


	/**
	 * Writes one extract row from the current trpctrl record, adding the name from getName and
	 * book confirmation data; this extract has no fee column.
	 */
	private void writeToFile() throws Exception
	{
		//preNameCode,firstName,lastName
		String name[] = getName(trp.get("policyNo"));
		System.out.println("----METHOD--WRITE------------------");
	
		hqxtrp.set("rpNo", trp.get("rpNo"));
		hqxtrp.set("policyNo",trp.get("policyNo"));
		hqxtrp.set("currentStatus",trp.get("currentStatus"));
		hqxtrp.set("statusDate",trp.get("statusDate"));
		hqxtrp.set("premium", trp.get("premium"));
		hqxtrp.set("preNameCode", name[0]);
		hqxtrp.set("firstName", name[1]);
		hqxtrp.set("lastName", name[2]);		
		// The book key is rpNo + policyNo + trp's full branch field; a miss writes zero-filled
		// placeholders.
		String key = trp.get("rpNo")+trp.get("policyNo")+trp.get("branch");
		if(book.equal(key))
		{
			hqxtrp.set("requestID", book.get("requestID"));
			hqxtrp.set("requestPosition", book.get("requestPosition"));

			hqxtrp.set("bookToInsured", book.get("bookToInsured"));
		}
		else
		{
			hqxtrp.set("requestID", "0000000000");
			hqxtrp.set("requestPosition", "0000000000");
			hqxtrp.set("bookToInsured", "00000000000000000000");
		}
		// A blank alreadyCheck makes the row eligible for loadFileToTemp.
		hqxtrp.set("alreadyCheck", " ");
		hqxtrp.set("reserved", "0");
		hqxtrp.insert();

	}

	/**
	 * Positions on key 4 at status + date + branch and writes rows while currentStatus +
	 * statusDate + the first three branch characters still match.
	 */
	private void loadFile(String status,String currentDate,String branch) throws Exception
	{

		System.out.println("LOADFILE");
		trp.start(4);
		for (boolean b = trp.equalGreat(status+currentDate+branch);b;b=trp.next()){
			// The comparison uses three branch characters, so the branch argument must be three
			// characters long for any record to match.
			if((status+currentDate+branch).compareTo(trp.get("currentStatus")+trp.get("statusDate")+trp.get("branch").substring(0,3))!=0)
				break;
			writeToFile();

		}

	}
}
