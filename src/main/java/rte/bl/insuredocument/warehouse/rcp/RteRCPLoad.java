/*
 * Fills a temporary Masic file with receipt records from the yearly warehouse files named "rcp"
 * plus a year, and returns that temp file's name. The first parameter element picks the filter
 * mode. execute first builds the temp file, which sets the shared tmp field, and then calls one
 * load method that appends into it. Modes 1 and 2 copy whole records into an Rcrp-layout file.
 * Modes 3 to 7 copy named fields into an Rtmprcp-layout file and add each record's admin box,
 * looked up in box@warehouse.
 */
package rte.bl.insuredocument.warehouse.rcp;

import layout.insuredocument.warehouse.Rcrp;
import layout.insuredocument.warehouse.Rtmprcp;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteRCPLoad implements Task {

	/**
	 * Temp file created by the most recent buildMsTemp or buildMstmprcp call. Every load method
	 * writes into it and execute returns its name, so a build must come before any load.
	 */
	TempMasicFile tmp;
	
	/**
	 * Result codes are -1 when param is not an array, and 0 with the temp file name on success.
	 * They are 2 with the exception message when anything throws, including a wrong element type
	 * or a short array.
	 */
	@Override
	public Result execute(Object param) {
		if (!(param instanceof Object[])){
			return new Result ("Invalid Parameter  : Object [] {searhc, year, txtKey, branch, userID}" , -1);
		}
		
		try{
			Object[] p = (Object[])param;
			// p[0] must be an Integer mode, and the meaning and count of the later elements depend
			// on it, as each case shows.
			int isearch = ((Integer)p[0]).intValue();
			System.out.println(" ---> RteRCPLoad start () serach : "+isearch+"");
			
			String year = "", periodic="", curBox ="", branch = "", userID = "";
			
			switch (isearch){
				// Mode 1 reads p[1] as the year that selects the yearly file, p[2] as a
				// six-character periodic, p[3] as the branch and p[4] as the user ID, and copies
				// raw records.
				case 1: year = (String)p[1];      														System.out.println(year);
						periodic = (String)p[2]; 													System.out.println(periodic);
						branch = (String)p[3];      												System.out.println(branch);
						userID = (String)p[4];      												System.out.println(userID);
						
						
						/** build Temp File */
						buildMsTemp();
					
						loadByPeriodic (year, periodic, branch, userID);
						break;
						
				// Mode 2 reads p[1] as the year, p[2] as the box number and p[3] as the user ID.
				case 2: year = (String)p[1];
						curBox = (String)p[2];
						userID = (String)p[3];
						
						buildMsTemp();
						loadByCurBoxNo (year, curBox, userID); 
						break;
						
				// Mode 3 passes p[1] as the periodic, whose first four characters pick the
				// starting yearly file, then p[2] as the branch and p[3] as the user ID.
				case 3: year = (String)p[1]; 
						branch = (String)p[2];
						userID = (String)p[3];
						
						buildMstmprcp();
						loadByPeriodicOfBranch (year, branch, userID);
						break;
				
				// Mode 4 passes p[1] to loadByPolicyNo as the policy number to match; p[2] is only
				// stored in a local.
				case 4: year = (String)p[1];
						periodic = (String)p[2];
						
						buildMstmprcp();
						loadByPolicyNo(year);
						break;
						
				// Modes 5, 6 and 7 read only p[1] and p[2], passing p[1] as the box number, admin
				// number or receipt number respectively.
				case 5:	year = (String)p[1];
						userID = (String)p[2];
						
						buildMstmprcp();
						loadByBoxNo (year, userID);
						break;
				case 6:	year = (String)p[1];
						userID = (String)p[2];
						
						buildMstmprcp();
						loadByAdminBox (year, userID);
					    break;	
				case 7: year = (String)p[1];
						userID = (String)p[2];
					
						buildMstmprcp();
						loadByRpNo (year, userID);
			            break;
				// Any other mode builds nothing, so the returned name is that of a temp file built
				// by an earlier call on this instance. If none was built, tmp is null and the call
				// ends with the code-2 result.
				default:
			}
			
			System.out.println("tmpName"+tmp.name());
			
			return new Result (tmp.name(), 0);
		} catch(Exception e){
			return new Result (e.getMessage(), 2);
		}
	} 
	
	/**
	 * Creates the Rcrp-layout temp for modes 1 and 2, keyed on branch, cancelDate, typeOfPolicy,
	 * policyNo and rpNo, and makes it the current tmp.
	 */
	public void buildMsTemp() throws Exception{
		Rcrp rcrp = new Rcrp(); 
		tmp = new TempMasicFile("insureapp", rcrp.layout());
		tmp.keyField(false, false, new String[]{"branch", "cancelDate", "typeOfPolicy", "policyNo", "rpNo"} );
		tmp.buildTemp();
		
		System.out.println(" -- build Temp --");
	}
	
	/**
	 * Creates the Rtmprcp-layout temp used by modes 3 to 7, keyed on byWho, typeOfPolicy,
	 * cancelDate and rpNo. It also differs from buildMsTemp in the first keyField flag.
	 */
	public void buildMstmprcp () throws Exception {
		Rtmprcp rtmprcp = new Rtmprcp();
		tmp = new TempMasicFile("insureapp", rtmprcp.layout());
		tmp.keyField(true, false, new String[]{"byWho", "typeOfPolicy", "cancelDate", "rpNo"});
		tmp.buildTemp();
		
		System.out.println(" -- build Temp --");
	}
	
	
	/**
	 * Positions on the default index at the first key at or after branch+periodic. It then copies
	 * records while the branch matches and the first six characters of the record's periodic equal
	 * the argument. For branch "01" and periodic "255401", the scan starts at key "01255401" and
	 * stops at the first record of another branch or periodic. A record periodic shorter than six
	 * characters throws.
	 */
	private void loadByPeriodic (String year, String periodic, String branch, String userID) throws Exception{
		System.out.println(" 1. LoadByPeriodid :"+year+" "+periodic+" "+branch+" "+userID);
		Mrecord mr = CFile.opens("rcp"+year+"@warehouse");
		
		boolean f = mr.equalGreat(branch+periodic);
		while (f
				&& mr.get("branch").equals(branch)
				&& mr.get("periodic").substring(0,6).compareTo(periodic)==0) {
			// "9999999" selects every user
			if (mr.get("userID").compareTo(userID)==0 || userID.compareTo("9999999")==0){
				// Copies the record's raw bytes, so the temp layout has to match the source record
				// layout byte for byte.
				tmp.putBytes(mr.getBytes());
				tmp.insert();
			}
			f = mr.next();
		}
		System.out.println(" --- >>. tmp.fileSize() = "+tmp.fileSize());
	}
	
	
	
	/**
	 * Uses index 5 with an exact key of userID+curBox. It keeps copying while curBox matches and
	 * the record's user is either the requested one or "9999999".
	 */
	private void loadByCurBoxNo (String year, String curBox, String userID) throws Exception{
		System.out.println(" 2_loadByCurBoxNo :"+curBox+" userID :"+userID);
		Mrecord mr = CFile.opens("rcp"+year+"@warehouse");
		mr.start(5);
		boolean isFound = mr.equal(userID+curBox);
		System.out.println(" --->> isfound :"+isFound);
		while (isFound 
				&& (mr.get("userID").compareTo(userID)==0 || mr.get("userID").compareTo("9999999")==0)
				&& mr.get("curBox").compareTo(curBox)==0) {
			
				tmp.putBytes(mr.getBytes());
				tmp.insert();
			
			isFound = mr.next();
		}
		System.out.println(" --- >>. tmp.fileSize() = "+tmp.fileSize());
	}
	
	/**
	 * Scans index 1 of each yearly file for an exact curBox match and copies named fields plus the
	 * admin box into the Rtmprcp temp. It starts at the first four characters of
	 * DateInfo.sysDate() and stops at the first year whose file does not exist, so a missing year
	 * ends the search.
	 */
	public void loadByBoxNo (String curBox, String userID) throws Exception{
		System.out.println(" innser loadByBoxNo curBox : "+curBox+" userID : "+userID);
		Mrecord mr = null;
		
		// walk back year by year from the current year while the yearly file exists
		String yr = DateInfo.sysDate().substring(0,4);
		while (CFile.isFileExist("rcp"+yr+"@warehouse")){
			mr = CFile.opens("rcp"+yr+"@warehouse");
			mr.start(1);
			
			boolean isFound = mr.equal(curBox);
			while (isFound
					&& mr.get("curBox").compareTo(curBox)==0) {
					
					// getAdminBox reopens box@warehouse for every record copied; each field-copy
					// loop below does the same.
					String adminBox = getAdminBox(mr.get("curBox"));
					
					tmp.set("periodic", mr.get("periodic"));
					tmp.set("branch", mr.get("branch"));
					tmp.set("rpNo", mr.get("rpNo"));
					
					tmp.set("policyNo", mr.get("policyNo"));
					tmp.set("typeOfPolicy", mr.get("typeOfPolicy"));
					tmp.set("currentStatus", mr.get("currentStatus"));
					tmp.set("cancelDate", mr.get("cancelDate"));
					tmp.set("orginalStatus", mr.get("orginalStatus"));
					tmp.set("statusRpDate", mr.get("statusRpDate"));
					tmp.set("payPeriod", mr.get("payPeriod"));
					tmp.set("flagForBook", mr.get("flagForBook"));
					tmp.set("byWho", mr.get("byWho"));
					
					tmp.set("sysDate", mr.get("sysDate"));
					tmp.set("curBox", mr.get("curBox"));
					tmp.set("oldBox", mr.get("oldBox"));
					tmp.set("putOnDate", mr.get("putOnDate"));					
					tmp.set("adminBox", adminBox);
					
					tmp.set("status", mr.get("status"));
					tmp.set("statusDate", mr.get("statusDate"));
					tmp.set("userID", mr.get("userID"));
					
					tmp.insert();
				
				
				isFound = mr.next();
			}
			
			yr = M.subnum(yr, "1");
		} 
	}
	
	/**
	 * Finds every box@warehouse record on index 2 whose adminNo equals adminNo. It takes each
	 * record's runNo as a box number and runs the all-years loadByBoxNo search for it, so one
	 * admin number can add records from several boxes and years.
	 */
	public void loadByAdminBox (String adminNo, String userID) throws Exception{
		String _adminBox = "0000000";
		Mrecord mrAdminBox = CFile.opens("box@warehouse");
		mrAdminBox.start(2);
		
		boolean isFound = mrAdminBox.equal(adminNo);
		while (isFound 
		       && mrAdminBox.get("adminNo").compareTo(adminNo)==0) {
			_adminBox = mrAdminBox.get("runNo");
			System.out.println(" curBox :"+_adminBox);
            
			loadByBoxNo (_adminBox, userID);
			isFound = mrAdminBox.next();
		}
	}
	
	/**
	 * Starts at the yearly file named by the first four characters of periodic and moves on year
	 * by year while the files exist. In each file it applies the branch+periodic key and the
	 * six-character periodic match used by loadByPeriodic. periodic needs at least four
	 * characters, and only a six-character value can equal the six-character prefix.
	 */
	public void loadByPeriodicOfBranch (String periodic, String branch, String userID) throws Exception{
		Mrecord mr = null;
		
		String yr = periodic.substring(0,4);
		while (CFile.isFileExist("rcp"+yr+"@warehouse")){
			mr = CFile.opens("rcp"+yr+"@warehouse");
			boolean f = mr.equalGreat(branch+periodic);
			while (f
					&& mr.get("branch").compareTo(branch)==0
					&& periodic.compareTo(mr.get("periodic").substring(0,6))==0) {
						String adminBox = getAdminBox(mr.get("curBox"));
						tmp.set("periodic", mr.get("periodic"));
						tmp.set("branch", mr.get("branch"));
						tmp.set("rpNo", mr.get("rpNo"));
						
						tmp.set("policyNo", mr.get("policyNo"));
						tmp.set("typeOfPolicy", mr.get("typeOfPolicy"));
						tmp.set("currentStatus", mr.get("currentStatus"));
						tmp.set("cancelDate", mr.get("cancelDate"));
						tmp.set("orginalStatus", mr.get("orginalStatus"));
						tmp.set("statusRpDate", mr.get("statusRpDate"));
						tmp.set("payPeriod", mr.get("payPeriod"));
						tmp.set("flagForBook", mr.get("flagForBook"));
						tmp.set("byWho", mr.get("byWho"));
						
						tmp.set("sysDate", mr.get("sysDate"));
						tmp.set("curBox", mr.get("curBox"));
						tmp.set("oldBox", mr.get("oldBox"));
						tmp.set("putOnDate", mr.get("putOnDate"));					
						tmp.set("adminBox", adminBox);
						
						tmp.set("status", mr.get("status"));
						tmp.set("statusDate", mr.get("statusDate"));
						tmp.set("userID", mr.get("userID"));
						
						tmp.insert();

				f = mr.next();
			}
			
			yr = M.addnum(yr,"1");
		}  
	}
	
	/**
	 * Looks up "RCP"+box exactly on the default index of box@warehouse and returns its adminNo. It
	 * returns "0000000000" when no record matches.
	 */
	public String getAdminBox (String box) throws Exception{
		String _adminBox = "0000000000";
		Mrecord mrAdminBox = CFile.opens("box@warehouse");
		if (mrAdminBox.equal("RCP"+box))
			_adminBox = mrAdminBox.get("adminNo");
		return _adminBox;
	}
	
	/**
	 * Checks every yearly file from "2553" onward while the files exist, finding records on index
	 * 4 whose policyNo equals policy. equalGreat lands on the first key at or after policy, and
	 * the loop stops at the first different policyNo.
	 */
	public void loadByPolicyNo (String policy) throws Exception{
		Mrecord mr = null;
		
		String yr = "2553";
		while (CFile.isFileExist("rcp"+yr+"@warehouse")){
			mr = CFile.opens("rcp"+yr+"@warehouse");
			mr.start(4);
			
			boolean f = mr.equalGreat(policy);
			while (f
					&& mr.get("policyNo").compareTo(policy)==0) {
				
					String adminBox = getAdminBox(mr.get("curBox"));
					
					tmp.set("periodic", mr.get("periodic"));
					tmp.set("branch", mr.get("branch"));
					tmp.set("rpNo", mr.get("rpNo"));
					
					tmp.set("policyNo", mr.get("policyNo"));
					tmp.set("typeOfPolicy", mr.get("typeOfPolicy"));
					tmp.set("currentStatus", mr.get("currentStatus"));
					tmp.set("cancelDate", mr.get("cancelDate"));
					tmp.set("orginalStatus", mr.get("orginalStatus"));
					tmp.set("statusRpDate", mr.get("statusRpDate"));
					tmp.set("payPeriod", mr.get("payPeriod"));
					tmp.set("flagForBook", mr.get("flagForBook"));
					tmp.set("byWho", mr.get("byWho"));
					
					tmp.set("sysDate", mr.get("sysDate"));
					tmp.set("curBox", mr.get("curBox"));
					tmp.set("oldBox", mr.get("oldBox"));
					tmp.set("putOnDate", mr.get("putOnDate"));					
					tmp.set("adminBox", adminBox);
					
					tmp.set("status", mr.get("status"));
					tmp.set("statusDate", mr.get("statusDate"));
					tmp.set("userID", mr.get("userID"));
					
					tmp.insert();
				
				f = mr.next();
			}
			
			yr = M.addnum(yr,"1");
		}
	}
	
	/**
	 * Works like loadByPolicyNo but on index 6 with an exact rpNo match, collecting that receipt
	 * number's records from every yearly file from "2553" onward.
	 */
	public void loadByRpNo (String rpNo, String userID) throws Exception{
		Mrecord mr = null;
		
		String yr = "2553"; 
		while (CFile.isFileExist("rcp"+yr+"@warehouse")){
			mr = CFile.opens("rcp"+yr+"@warehouse");
			mr.start(6);
			
			boolean f = mr.equal(rpNo);
			while (f
					&& mr.get("rpNo").compareTo(rpNo)==0) {
				
					String adminBox = getAdminBox(mr.get("curBox"));
					
					tmp.set("periodic", mr.get("periodic"));
					tmp.set("branch", mr.get("branch"));
					tmp.set("rpNo", mr.get("rpNo"));
					
					tmp.set("policyNo", mr.get("policyNo"));
					tmp.set("typeOfPolicy", mr.get("typeOfPolicy"));
					tmp.set("currentStatus", mr.get("currentStatus"));
					tmp.set("cancelDate", mr.get("cancelDate"));
					tmp.set("orginalStatus", mr.get("orginalStatus"));
					tmp.set("statusRpDate", mr.get("statusRpDate"));
					tmp.set("payPeriod", mr.get("payPeriod"));
					tmp.set("flagForBook", mr.get("flagForBook"));
					tmp.set("byWho", mr.get("byWho"));
					
					tmp.set("sysDate", mr.get("sysDate"));
					tmp.set("curBox", mr.get("curBox"));
					tmp.set("oldBox", mr.get("oldBox"));
					tmp.set("putOnDate", mr.get("putOnDate"));					
					tmp.set("adminBox", adminBox);
					
					tmp.set("status", mr.get("status"));
					tmp.set("statusDate", mr.get("statusDate"));
					tmp.set("userID", mr.get("userID"));
					
					tmp.insert();
				
				f = mr.next();
			}
			
			yr = M.addnum(yr,"1");
		}
	}
}
