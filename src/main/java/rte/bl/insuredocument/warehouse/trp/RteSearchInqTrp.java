/*
 * Builds a temporary file of trp records taken from the yearly trp<year>@warehouse files, chosen
 * by one of eight search modes, and returns that temp file's name to the caller. execute reads the
 * mode from the parameter array and calls a build method to create the temp file in the shared tmp
 * field. It then calls the matching load method, which scans a year file by one of its keys and
 * copies each matching record into tmp, adding an admin box number looked up in box@warehouse.
 * Searches by number, current box, policy and "-" status start at the current year's file and step
 * back a year at a time until a year file is missing; branch-and-period searches read only the
 * year given by the period's first four characters. The build step must run before the load step,
 * because every load method writes into tmp.
 */
package rte.bl.insuredocument.warehouse.trp;

import layout.insuredocument.warehouse.RRTmpTrp;
import layout.insuredocument.warehouse.Rtmptrp;
import layout.insuredocument.warehouse.Rtrp;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSearchInqTrp implements Task
{
	/**
	 * Temp file shared by the build and load methods: each build call replaces it with a fresh
	 * temp, each load method inserts rows into it, and execute returns its name.
	 */
	TempMasicFile tmp;

	/**
	 * param[0] is an Integer mode from 1 to 8 and param[1] a user ID; from param[2] on come the
	 * mode's search values (temp number; branch and period; box number; admin number; policy
	 * number; nothing for mode 8). Returns code -1 for a non-array parameter, 0 with the temp file
	 * name on success, and 2 with the exception message on any failure, including a
	 * ClassCastException or ArrayIndexOutOfBoundsException from a short or mistyped array.
	 */
	public Result execute(Object parameter)
	{
		if (!(parameter instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] {periodic, userID}", -1);
		try
		{
			Object param[] = (Object[]) parameter;
			int op = ((Integer) param[0]).intValue();
			String userID = (String) param[1] ;
			// A mode outside 1 to 8 builds nothing, so the result names whatever tmp already held;
			// on a fresh instance tmp is null, the name call throws, and the catch returns code 2.
			switch (op)
			{
			case 1:
				String tempRpNo = (String) param[2];
				// Mode 1 alone uses the Rtmptrp layout; modes 2 through 8 use RRTmpTrp, so the
				// caller sees different columns depending on the mode.
				buildMsTTemp();
				loadTempTrpByNo(userID, tempRpNo);
				break;
			case 2:
				String branch = (String) param[2];
				String monthlyP = (String) param[3];
				System.out.println(" branch :"+branch +" "+ monthlyP);
				buildMsTemp();
				loadTempTrpByCZR(branch, monthlyP);
				break;
			case 3:
				branch = (String) param[2];
				monthlyP = (String) param[3];
				buildMsTemp();
				loadTempTrpByHQX(branch, monthlyP);
				break;
			case 4:
				branch = (String) param[2];
				monthlyP = (String) param[3];
				buildMsTemp();
				loadTempTrpByP(branch, monthlyP);
				break;
			case 5:
				String curBox = (String) param[2];
				buildMsTemp();
				loadTempTrpByCurBox(curBox);
				break;
			case 6:
				String adminBox = (String) param[2];
				buildMsTemp();
				loadTempTrpByAdminBox(adminBox);
				break;
			case 7:
				String policyNo = (String) param[2];
				buildMsTemp();
				loadTempTrpByPolicyNo(policyNo);
				break;
			case 8:
				buildMsTemp();
				loadTempTrpUnReceive();
				break;
			}
			return new Result(tmp.name(), 0);
		}
		catch (Exception e)
		{
			return new Result(e.getMessage(), 2);
		}
	}
	
	

	/**
	 * Creates tmp from the Rtmptrp layout keyed on tempRpNo; execute calls it only before
	 * loadTempTrpByNo.
	 */
	public void buildMsTTemp() throws Exception
	{
		Rtmptrp rtmptrp = new Rtmptrp();
		
		tmp = new TempMasicFile("insureapp", rtmptrp.layout());
		tmp.keyField(true, false, new String[]
		{ "tempRpNo" });
		tmp.buildTemp();
	}
	
	public void buildMsTemp() throws Exception
	{
		RRTmpTrp trp = new RRTmpTrp();
		tmp = new TempMasicFile("insureapp", trp.layout());
		tmp.keyField(true, false, new String[] { "tempRpNo" });
		tmp.buildTemp();
	}
	
	/**
	 * Creates tmp from the Rtrp layout keyed on periodic then tempRpNo; the first keyField flag is
	 * false here, unlike the other two build methods.
	 */
	public void buildMsTrpTemp() throws Exception
	{
		Rtrp rtrp = new Rtrp();
		tmp = new TempMasicFile("insureapp", rtrp.layout() );
		tmp.keyField(false, false, new String[] { "periodic", "tempRpNo" } );
		tmp.buildTemp();
		System.out.println(" build MsTemp ");
	}
	

	/**
	 * Copies every record whose tempRpNo equals the argument from each consecutive year file,
	 * going back from the current year. Key 6 keeps equal tempRpNo values together, so the inner
	 * loop can stop at the first mismatch. Unlike the other loaders, it normalizes periodic
	 * through getPeriodic and pads zero statusRpDate values.
	 */
	public void loadTempTrpByNo(String userID, String tempRpNo) throws Exception
	{
		System.out.println(" ----- >. loadTempRpByNo. need : "+ tempRpNo);
		Mrecord inp = null;

		// walk back one year at a time while a yearly trp file exists
		String thisyear=DateInfo.sysDate().substring(0,4);
		String tempYear = thisyear;
		boolean found=false;
		boolean alive=false;
		// The walk ends at the first missing year, so a gap hides every earlier year file even if
		// it exists.
		while(CFile.isFileExist("trp"+tempYear+"@warehouse")){
			System.out.println(" --- DDD ");
			inp = CFile.opens("trp" + tempYear + "@warehouse");

			inp.start(6);
			// equal positions on the first record with exactly this key; when it returns false the
			// inner loop is skipped and the year still steps back.
			found=inp.equal(tempRpNo);
			System.out.println(" year :"+thisyear+" found : "+found);
			alive=found;
			while(alive && tempRpNo.compareTo(inp.get("tempRpNo"))==0){
				String adminBox = getAdminBox(inp.get("curBox"));

				tmp.set("periodic", this.getPeriodic( inp.get("periodic") ) );
				
				tmp.set("regionCode", inp.get("regionCode"));
				tmp.set("branch", inp.get("branch"));
				tmp.set("tempRpNo", inp.get("tempRpNo"));
				tmp.set("policyNo", inp.get("policyNo"));
				tmp.set("typeOfPolicy", inp.get("typeOfPolicy"));
				tmp.set("statusRp", inp.get("statusRp"));

				String statusRpDate =inp.get("statusRpDate");
				
				
				// pad a zero date out to 8 characters
				if( statusRpDate.length()!=8 ){
					// Only a value that M.cmps finds equal to "0" is padded, e.g. "0" becomes
					// "00000000"; any other date with a length other than 8 is stored as read.
					if( M.cmps( statusRpDate,"0") ==0 )
						statusRpDate= setLength( statusRpDate, 8 );
				}
				
				tmp.set("statusRpDate", statusRpDate);
				
				
				tmp.set("feeRpNo", inp.get("feeRpNo"));
				tmp.set("bookToInsured", inp.get("bookToInsured"));
				tmp.set("requestPosition", inp.get("requestPosition"));
				tmp.set("sysDate", inp.get("sysDate"));
				tmp.set("oldBox", inp.get("oldBox"));
				tmp.set("curBox", inp.get("curBox"));
				tmp.set("putOnDate", inp.get("putOnDate"));
				tmp.set("status", inp.get("status"));
				tmp.set("statusDate", inp.get("statusDate"));
				tmp.set("userID", inp.get("userID"));
				tmp.set("form", inp.get("form"));
				tmp.set("adminBox", adminBox);
				System.out.println(" --- >>>> adminBox: "+tmp.get("adminBox") );
				tmp.insert();

				alive = inp.next();
			}
			
			// The year steps back from thisyear, so both variables are kept equal; M.setlen holds
			// the result at four characters so the next file name is trp plus a four-character
			// year.
			tempYear = M.subnum(thisyear, "1");
			tempYear = M.setlen(tempYear, 4);
			thisyear=tempYear;
			
			System.out.println(" -- >> year : " + thisyear);
		}
	}
	
	/**
	 * Appends "0" on the right until the string reaches size; a string already at or over size
	 * comes back unchanged, e.g. "0" with size 8 gives "00000000".
	 */
	String setLength( String value, int size ){
		while( value.length()<size )
			value = value +"0";
		return value;
	}
	
	/**
	 * An eight-character value passes through; any other length gets "01" appended to form a
	 * first-of-month date and is replaced by DateInfo.lastDayOfMonth of it, so a six-character
	 * year-month becomes that month's last day.
	 */
	String getPeriodic( String value ){
	
		if( value.length()==8 )   
			return value;
	
		return DateInfo.lastDayOfMonth( value + "01" );	
	}

	/**
	 * Opens the year file named by the first four characters of monthlyP and, on its current key,
	 * positions at the first key at or after branch followed by monthlyP. The scan continues while
	 * branch and periodic both equal the arguments exactly, and it copies only records whose
	 * statusRp is C, Z or R. periodic is copied as stored, without getPeriodic.
	 */
	public void loadTempTrpByCZR(String branch, String monthlyP) throws Exception
	{
		System.out.println(" --- >>. loadTempTrpByCZR :" + branch + ", " + monthlyP);
		Mrecord inp = CFile.opens("trp" + monthlyP.substring(0, 4) + "@warehouse");
		boolean found = inp.equalGreat(branch + monthlyP);
		boolean alive = found;
		System.out.println(" --- found : " + found);
		// The && short-circuits, so once next() reports the end of the file no further field is
		// read.
		while (alive && branch.compareTo(inp.get("branch")) == 0 && monthlyP.compareTo(inp.get("periodic")) == 0)
		{
			if (inp.get("statusRp").compareTo("C") == 0 || inp.get("statusRp").compareTo("Z") == 0 || inp.get("statusRp").compareTo("R") == 0)
			{
				String adminBox = getAdminBox(inp.get("curBox"));

				tmp.set("periodic", inp.get("periodic"));
				tmp.set("regionCode", inp.get("regionCode"));
				tmp.set("branch", inp.get("branch"));
				tmp.set("tempRpNo", inp.get("tempRpNo"));
				tmp.set("policyNo", inp.get("policyNo"));
				tmp.set("typeOfPolicy", inp.get("typeOfPolicy"));
				tmp.set("statusRp", inp.get("statusRp"));
				tmp.set("statusRpDate", inp.get("statusRpDate"));
				tmp.set("feeRpNo", inp.get("feeRpNo"));
				tmp.set("bookToInsured", inp.get("bookToInsured"));
				tmp.set("requestPosition", inp.get("requestPosition"));
				tmp.set("sysDate", inp.get("sysDate"));
				tmp.set("oldBox", inp.get("oldBox"));
				tmp.set("curBox", inp.get("curBox"));
				tmp.set("putOnDate", inp.get("putOnDate"));
				tmp.set("status", inp.get("status"));
				tmp.set("statusDate", inp.get("statusDate"));
				tmp.set("userID", inp.get("userID"));
				tmp.set("form", inp.get("form"));
				tmp.set("adminBox", adminBox);

				tmp.insert();
			}
			alive = inp.next();
		}
	}

	/**
	 * Same scan as loadTempTrpByCZR, but keeps records whose statusRp is H, Q or X.
	 */
	public void loadTempTrpByHQX(String branch, String monthlyP) throws Exception
	{
		System.out.println(" --- >>. loadTempTrpByHQX :" + branch + ", " + monthlyP);
		Mrecord inp = CFile.opens("trp" + monthlyP.substring(0, 4) + "@warehouse");
		boolean found = inp.equalGreat(branch + monthlyP);
		boolean alive = found;
		System.out.println(" --- found : " + found);
		while (alive && branch.compareTo(inp.get("branch")) == 0 && monthlyP.compareTo(inp.get("periodic")) == 0)
		{
			if (inp.get("statusRp").compareTo("H") == 0 || inp.get("statusRp").compareTo("Q") == 0 || inp.get("statusRp").compareTo("X") == 0)
			{
				String adminBox = getAdminBox(inp.get("curBox"));

				tmp.set("periodic", inp.get("periodic"));
				tmp.set("regionCode", inp.get("regionCode"));
				tmp.set("branch", inp.get("branch"));
				tmp.set("tempRpNo", inp.get("tempRpNo"));
				tmp.set("policyNo", inp.get("policyNo"));
				tmp.set("typeOfPolicy", inp.get("typeOfPolicy"));
				tmp.set("statusRp", inp.get("statusRp"));
				tmp.set("statusRpDate", inp.get("statusRpDate"));
				tmp.set("feeRpNo", inp.get("feeRpNo"));
				tmp.set("bookToInsured", inp.get("bookToInsured"));
				tmp.set("requestPosition", inp.get("requestPosition"));
				tmp.set("sysDate", inp.get("sysDate"));
				tmp.set("oldBox", inp.get("oldBox"));
				tmp.set("curBox", inp.get("curBox"));
				tmp.set("putOnDate", inp.get("putOnDate"));
				tmp.set("status", inp.get("status"));
				tmp.set("statusDate", inp.get("statusDate"));
				tmp.set("userID", inp.get("userID"));
				tmp.set("form", inp.get("form"));
				tmp.set("adminBox", adminBox);

				tmp.insert();
			}
			alive = inp.next();
		}
	}

	/**
	 * Checks that the year file exists and leaves the temp empty otherwise. Only the first six
	 * characters of periodic are compared, so records whose period differs from monthlyP after the
	 * sixth character still match; only statusRp P is kept. A monthlyP shorter than six characters
	 * throws StringIndexOutOfBoundsException, which execute turns into code 2.
	 */
	public void loadTempTrpByP(String branch, String monthlyP) throws Exception
	{
		System.out.println(" --- >> loadTempTrpByP : " + branch + " " + monthlyP);
		Mrecord inp = null;
		String yearTrp = monthlyP.substring(0, 4);
		boolean exist = CFile.isFileExist("trp" + yearTrp + "@warehouse");
		if (exist)
		{
			inp = CFile.opens("trp" + yearTrp + "@warehouse");
			boolean found = inp.equalGreat(branch + monthlyP);
			boolean alive = found;
			System.out.println(" --- >> found :" + found);
			while (alive && branch.compareTo(inp.get("branch")) == 0 && monthlyP.substring(0, 6).compareTo((inp.get("periodic")).substring(0, 6)) == 0)
			{
				if (inp.get("statusRp").compareTo("P") == 0)
				{
					String adminBox = getAdminBox(inp.get("curBox"));

					tmp.set("periodic", inp.get("periodic"));
					tmp.set("regionCode", inp.get("regionCode"));
					tmp.set("branch", inp.get("branch"));
					tmp.set("tempRpNo", inp.get("tempRpNo"));
					tmp.set("policyNo", inp.get("policyNo"));
					tmp.set("typeOfPolicy", inp.get("typeOfPolicy"));
					tmp.set("statusRp", inp.get("statusRp"));
					tmp.set("statusRpDate", inp.get("statusRpDate"));
					tmp.set("feeRpNo", inp.get("feeRpNo"));
					tmp.set("bookToInsured", inp.get("bookToInsured"));
					tmp.set("requestPosition", inp.get("requestPosition"));
					tmp.set("sysDate", inp.get("sysDate"));
					tmp.set("oldBox", inp.get("oldBox"));
					tmp.set("curBox", inp.get("curBox"));
					tmp.set("putOnDate", inp.get("putOnDate"));
					tmp.set("status", inp.get("status"));
					tmp.set("statusDate", inp.get("statusDate"));
					tmp.set("userID", inp.get("userID"));
					tmp.set("form", inp.get("form"));
					tmp.set("adminBox", adminBox);

					tmp.insert();
				}
				alive = inp.next();
			}
		}
	}

	/**
	 * Key 1 groups records by curBox; year files are walked back from the current year as in
	 * loadTempTrpByNo, so getAdminBox is given the same box for every copied row.
	 */
	public void loadTempTrpByCurBox(String curBox) throws Exception
	{
		Mrecord inp = null;
		
		String thisyear=DateInfo.sysDate().substring(0,4);
		String tempYear = thisyear;
		boolean found=false;
		boolean alive=false;
		while(CFile.isFileExist("trp"+tempYear+"@warehouse")){
			inp = CFile.opens("trp" + tempYear + "@warehouse");

			inp.start(1);
			found=inp.equal(curBox);
			System.out.println(" year :"+thisyear+" found : "+found);
			alive=found;
			while(alive && curBox.compareTo(inp.get("curBox"))==0){
				String adminBox = getAdminBox(inp.get("curBox"));

				tmp.set("periodic", inp.get("periodic"));
				tmp.set("regionCode", inp.get("regionCode"));
				tmp.set("branch", inp.get("branch"));
				tmp.set("tempRpNo", inp.get("tempRpNo"));
				tmp.set("policyNo", inp.get("policyNo"));
				tmp.set("typeOfPolicy", inp.get("typeOfPolicy"));
				tmp.set("statusRp", inp.get("statusRp"));
				tmp.set("statusRpDate", inp.get("statusRpDate"));
				tmp.set("feeRpNo", inp.get("feeRpNo"));
				tmp.set("bookToInsured", inp.get("bookToInsured"));
				tmp.set("requestPosition", inp.get("requestPosition"));
				tmp.set("sysDate", inp.get("sysDate"));
				tmp.set("oldBox", inp.get("oldBox"));
				tmp.set("curBox", inp.get("curBox"));
				tmp.set("putOnDate", inp.get("putOnDate"));
				tmp.set("status", inp.get("status"));
				tmp.set("statusDate", inp.get("statusDate"));
				tmp.set("userID", inp.get("userID"));
				tmp.set("form", inp.get("form"));
				tmp.set("adminBox", adminBox);

				tmp.insert();

				alive = inp.next();
			}
			
			tempYear = M.subnum(thisyear, "1");
			tempYear = M.setlen(tempYear, 4);
			thisyear=tempYear;
		}

	}

	/**
	 * Resolves an admin number to a trp box by reading box@warehouse on key 2, then loads that
	 * box's records through loadTempTrpByCurBox.
	 */
	public void loadTempTrpByAdminBox(String adminNo) throws Exception
	{
		System.out.println(" --- >> loadTempTrpByAdminBox :" + adminNo);
		// With no box file the temp stays empty, and execute still returns its name with code 0.
		if (!CFile.isFileExist("box" + "@warehouse"))
			return;

		Mrecord inbox = CFile.opens("box" + "@warehouse");
		inbox.start(2);

		// "0000000" is the not-found value, the same default that getAdminBox returns.
		String curBoxNo = "0000000";
		boolean found = inbox.equal(adminNo);
		boolean alive = found;
		// Every record with this adminNo is walked and those whose jobCode is not TRP are skipped;
		// curBoxNo keeps the runNo of the last TRP record seen, so with several TRP boxes only the
		// last in key order is loaded.
		while (alive && adminNo.compareTo(inbox.get("adminNo")) == 0)
		{
			if ("TRP".compareTo(inbox.get("jobCode")) != 0)
			{
				alive = inbox.next();
				continue;
			}
			curBoxNo = inbox.get("runNo");
			alive = inbox.next();
		}
		System.out.println(" curBoxNo :" + curBoxNo);

		// No TRP box for the admin number leaves the temp empty.
		if (M.cmps(curBoxNo, "0000000") != 0)
			this.loadTempTrpByCurBox(curBoxNo);
	}

	/**
	 * Key 4 with equalGreat starts at the first key at or after policyNo, and the loop then
	 * demands an exact policyNo match, so a year file with no equal policy contributes nothing.
	 * Year files are walked back from the current year as in loadTempTrpByNo.
	 */
	public void loadTempTrpByPolicyNo(String policyNo) throws Exception
	{
		Mrecord inp = null;
		
		String thisyear=DateInfo.sysDate().substring(0,4);
		String tempYear = thisyear;
		boolean found=false;
		boolean alive=false;
		while(CFile.isFileExist("trp"+tempYear+"@warehouse")){
			inp = CFile.opens("trp" + tempYear + "@warehouse");

			inp.start(4);
			found=inp.equalGreat(policyNo);
			System.out.println(" year :"+thisyear+" found : "+found);
			alive=found;
			while(alive && policyNo.compareTo(inp.get("policyNo"))==0){
				String adminBox = getAdminBox(inp.get("curBox"));

				tmp.set("periodic", inp.get("periodic"));
				tmp.set("regionCode", inp.get("regionCode"));
				tmp.set("branch", inp.get("branch"));
				tmp.set("tempRpNo", inp.get("tempRpNo"));
				tmp.set("policyNo", inp.get("policyNo"));
				tmp.set("typeOfPolicy", inp.get("typeOfPolicy"));
				tmp.set("statusRp", inp.get("statusRp"));
				tmp.set("statusRpDate", inp.get("statusRpDate"));
				tmp.set("feeRpNo", inp.get("feeRpNo"));
				tmp.set("bookToInsured", inp.get("bookToInsured"));
				tmp.set("requestPosition", inp.get("requestPosition"));
				tmp.set("sysDate", inp.get("sysDate"));
				tmp.set("oldBox", inp.get("oldBox"));
				tmp.set("curBox", inp.get("curBox"));
				tmp.set("putOnDate", inp.get("putOnDate"));
				tmp.set("status", inp.get("status"));
				tmp.set("statusDate", inp.get("statusDate"));
				tmp.set("userID", inp.get("userID"));
				tmp.set("form", inp.get("form"));
				tmp.set("adminBox", adminBox);

				tmp.insert();

				alive = inp.next();
			}
			
			tempYear = M.subnum(thisyear, "1");
			tempYear = M.setlen(tempYear, 4);
			thisyear=tempYear;
		}
	}

	/**
	 * Copies records whose status is "-" from each year file going back from the current year; key
	 * 3 with equalGreat("-") starts at the first key not less than "-", and the loop stops at the
	 * first record whose status differs.
	 */
	public void loadTempTrpUnReceive() throws Exception
	{
		Mrecord inp = null;
		
		String thisyear=DateInfo.sysDate().substring(0,4);
		String tempYear = thisyear;
		boolean found=false;
		boolean alive=false;
		while(CFile.isFileExist("trp"+tempYear+"@warehouse")){
			inp = CFile.opens("trp" + tempYear + "@warehouse");

			inp.start(3);
			found=inp.equalGreat("-");
			System.out.println(" year :"+thisyear+" found : "+found);
			alive=found;
			while(alive && inp.get("status").compareTo("-")==0){
				String adminBox = getAdminBox(inp.get("curBox"));

				tmp.set("periodic", inp.get("periodic"));
				tmp.set("regionCode", inp.get("regionCode"));
				tmp.set("branch", inp.get("branch"));
				tmp.set("tempRpNo", inp.get("tempRpNo"));
				tmp.set("policyNo", inp.get("policyNo"));
				tmp.set("typeOfPolicy", inp.get("typeOfPolicy"));
				tmp.set("statusRp", inp.get("statusRp"));
				tmp.set("statusRpDate", inp.get("statusRpDate"));
				tmp.set("feeRpNo", inp.get("feeRpNo"));
				tmp.set("bookToInsured", inp.get("bookToInsured"));
				tmp.set("requestPosition", inp.get("requestPosition"));
				tmp.set("sysDate", inp.get("sysDate"));
				tmp.set("oldBox", inp.get("oldBox"));
				tmp.set("curBox", inp.get("curBox"));
				tmp.set("putOnDate", inp.get("putOnDate"));
				tmp.set("status", inp.get("status"));
				tmp.set("statusDate", inp.get("statusDate"));
				tmp.set("userID", inp.get("userID"));
				tmp.set("form", inp.get("form"));
				tmp.set("adminBox", adminBox);

				tmp.insert();

				alive = inp.next();
			}
			
			tempYear = M.subnum(thisyear, "1");
			tempYear = M.setlen(tempYear, 4);
			thisyear=tempYear;
		}
		
	}

	/**
	 * Looks up box@warehouse on its current key with "TRP" followed by curBox, the reverse of the
	 * jobCode and runNo pairing read in loadTempTrpByAdminBox, and returns adminNo when found,
	 * else "0000000". The box file is opened on every call, which means once per copied record.
	 */
	public String getAdminBox(String curBox) throws Exception
	{
		String adminBox = "0000000";
		Mrecord bx = CFile.opens("box" + "@warehouse");
		if (bx.equal("TRP" + curBox))
			adminBox = bx.get("adminNo");

		return adminBox;
	}

}
