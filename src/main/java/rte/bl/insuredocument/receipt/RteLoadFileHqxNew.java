/*
 * Builds a half-month extract of trpctrl receipt records across all branches, with insured names,
 * and returns it as an indexed temporary file. A 'Y' build flag builds the dated hqxtrp file and
 * fills it day by day for each status character: loadFile walks trpctrl on key 4, and writeToFile
 * stores each match with its branch, the name from getName and book confirmation data. Rows with a
 * blank alreadyCheck are then copied into a temp file indexed by branch + rpNo and by rpNo. The
 * temp name returns with code 0; an exception returns its message with code 2.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadFileHqxNew implements Task {

	TempMasicFile tmp;
	Mrecord trp; //from trpctrl
	Mrecord fee;
	Mrecord book; //from confirm_bookforlosetrp@insuredocument
	Mrecord hqxtrp; 
	String yyyymmdd ;
	String strBuild ;
	String status;

	public Result execute(Object obj) {

		if (!(obj instanceof Object[])) {
			return new Result("Invalid Parameter  : Object [] {branch}", -1);
		}

		Object[] arg = (Object []) obj;
		// Three strings are expected: build flag, period end date as yyyymmdd, and a string of
		// one-character status codes.
		strBuild = (String)arg[0]; 
		yyyymmdd = (String)arg[1];
		status =(String)arg[2];
		try {	
			if(strBuild.charAt(0)=='Y')
			{
				System.out.println("Y***"+strBuild);
				// No branch appears in the name, only hqxtrp plus the date without its first two
				// characters.
				CFile.build("hqxtrp"+yyyymmdd.substring(2)+"@insuredocument");
			}
			hqxtrp = CFile.opens("hqxtrp"+yyyymmdd.substring(2)+"@insuredocument");
			System.out.println("size check"+hqxtrp.fileSize()+"");
			trp = CFile.opens("trpctrl@receipt");
			book = CFile.opens("confirm_bookforlosetrp@insuredocument");	
			// first day of the half-month period
			String tdate ="";
			// An end day of 15 starts the period on day 01; any other end day starts it on day 16
			// of that month.
			if(yyyymmdd.substring(6).compareTo("15")==0)
				tdate = yyyymmdd.substring(0,6)+"01";
			else
				tdate = yyyymmdd.substring(0,6)+"16";
			// Each status character is loaded for every day from the period start through the end
			// date inclusive.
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
			System.out.println("size check***"+hqxtrp.fileSize()+"");
			tmp = new TempMasicFile("insureapp", hqxtrp.layout());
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
	 * Copies rows whose alreadyCheck starts with a blank into the temp file as raw bytes.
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
	 * Searches ordmast, whlmast and indmast in that order and takes the first master holding the
	 * policy. Its nameID is looked up in name@mstperson, which gives the trimmed preName,
	 * firstName and lastName. Returns three empty strings when the policy or the name is missing.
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
	 * Adds one extract row for the current trpctrl record, with name and book data; there is no
	 * fee column here.
	 */
	private void writeToFile() throws Exception
	{
		//preNameCode,firstName,lastName
		String name[] = getName(trp.get("policyNo"));
		System.out.println("----METHOD--WRITE------------------");
	
		// Branch is stored per row because this extract spans all branches and feeds the temp
		// file's branch index.
		hqxtrp.set("branch", trp.get("branch"));
		hqxtrp.set("rpNo", trp.get("rpNo"));
		hqxtrp.set("policyNo",trp.get("policyNo"));
		hqxtrp.set("currentStatus",trp.get("currentStatus"));
		hqxtrp.set("statusDate",trp.get("statusDate"));
		hqxtrp.set("premium", trp.get("premium"));
		hqxtrp.set("preNameCode", name[0]);
		hqxtrp.set("firstName", name[1]);
		hqxtrp.set("lastName", name[2]);
		// The book lookup key is rpNo + policyNo + branch; a miss writes zero-filled placeholders.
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
		hqxtrp.set("alreadyCheck", " ");
		hqxtrp.set("reserved", "0");
		hqxtrp.insert();

	}

	/**
	 * Scans key 4 from status + date and stops at the first record whose currentStatus +
	 * statusDate differ, covering every branch for that day.
	 */
	private void loadFile(String status,String currentDate) throws Exception
	{

		System.out.println("LOADFILE");
		trp.start(4);
		int count = 0;
		for (boolean b = trp.equalGreat(status+currentDate);b;b=trp.next()){
			if((status+currentDate).compareTo(trp.get("currentStatus")+trp.get("statusDate"))!=0)
				break;
			// Only matching records are counted; every 1500th sleeps 100 ms before its write, so
			// 3000 matches pause twice.
			count++;
			// pause briefly every 1500 records
			if(count%1500==0)
				Thread.sleep(100);		
			writeToFile();

		}

	}
}
