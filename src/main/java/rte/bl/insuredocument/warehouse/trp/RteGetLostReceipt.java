/*
 * Builds a monthly list of receipts in status "R" for a range of branches and returns the name of
 * a temporary Masic file that holds them. For each opened branch it can rebuild a per-branch,
 * per-month checkrrp file from three receipt control files, adding book and fee confirmations to
 * each row. It then copies the rows whose flag is blank into the temporary file, with the
 * requester's sales name. The record handles and parameters are held in fields that execute sets
 * before buildFile runs, and createTmp must run before any rows are copied.
 */
package rte.bl.insuredocument.warehouse.trp;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteGetLostReceipt implements Task {
	
	TempMasicFile tmp ;
	Mrecord orc;
	Mrecord irc;
	Mrecord wrc;
	Mrecord fbook;
	Mrecord ffee;
	Mrecord checkrrp;
	Mrecord fname;	
	Mrecord fperson;
	Mrecord braF;
	
	String yyyymm;	
	String branch1;
	String branch2;
	String strBuild;
	String name;
	String nameID;
	
	
	/**
	 * The width at each index belongs to the name at the same index in field, so branch is 3 wide
	 * and name is 60. Both arrays hold 16 entries, and they must keep the same length and order
	 * when a column is added.
	 */
	int[] len = {3,12,8,1,1,8,1,9,6,6,1,10,10,20,12,60} ;
	
	String[] field = {"branch","rpNo","policyNo","typeOfPol","currentStatus","cancelDate",
			"originalStatus","premium","statusDate","payPeriod","flagForBook","requestID",
			"requestPosition","bookToInsured","feeRp","name"};
	
	/**
	 * o[0] is a build flag, and only a first character 'Y' rebuilds and reloads. o[1] is the
	 * yyyymm month, and o[2] and o[3] bound the branch range inclusively. The result code is 0
	 * with the temporary file name, 2 with the exception message, or -1 when the parameter is not
	 * an array.
	 */
	public Result execute(Object p){
		if(!(p instanceof Object[])){
			return new Result("Invalid Parameter  : Object [] {branch}",-1) ;
		}
		Object[] o = (Object[]) p;
		strBuild = (String)o[0];
		yyyymm = (String)o[1];
		branch1 = (String)o[2];
		branch2 = (String)o[3];		
		try{
			irc = CFile.opens("irctrl@receipt") ;
			orc = CFile.opens("orctrl@receipt") ;
			wrc = CFile.opens("wrctrl@receipt") ;
			
			fbook = CFile.opens("confirm_bookforloserp@insuredocument");
			ffee = CFile.opens("confirm_feeforloserp@insuredocument");
			
			braF = CFile.opens("brafile@commontable");
			
			fname = CFile.opens("name@sales");

			
			// The temporary file must exist before buildFile, because loadFileToTemp inserts into
			// tmp for every branch.
			createTmp() ;
			
			buildFile();   // Build the file.
			
			System.out.println("BL tmp fileSize : " + tmp.fileSize()) ;	
			
			return new Result(tmp.name(),0) ;
		}catch(Exception e){
			return new Result(e.getMessage(),2) ;
		}
	}
	
	void buildFile() throws Exception{
					
		String thisBranch;		
		// equalGreat starts at the first branch at or after branch1. The loop ends at the first
		// branch that sorts after branch2, and branches whose opened flag is not "Y" are passed
		// over.
		boolean found = braF.equalGreat(branch1);
		while(found && M.cmps(braF.get("branch"), branch2)<=0 ){
			if(braF.get("opened").equals("Y")){
				thisBranch = braF.get("branch");
				
				// Without the 'Y' flag, the branch's checkrrp file for this month is only opened
				// and read, and no receipts are loaded into it.
				if(strBuild.charAt(0)=='Y'){
					CFile.build("checkrrp"+thisBranch+yyyymm+"@insuredocument");    //ถ้าไม่เคย Process ไม่มี  file น้เให้ build ด้วย
				}				
				System.out.println("process in branch : " + thisBranch);
				checkrrp = CFile.opens("checkrrp"+thisBranch+yyyymm+"@insuredocument");
				System.out.println("-------------------------- build 001");

				if(strBuild.charAt(0)=='Y'){
					
					// Load the receipts into checkrrp.
					System.out.println(" ---------------------- loadFile ");					
					// Each call walks one control file for status "R" receipts of this branch and
					// tags its rows with typeOfPol "I", "O" or "W".
					loadFile(irc,"R",thisBranch,"I",yyyymm);
					loadFile(orc,"R",thisBranch,"O",yyyymm);
					loadFile(wrc,"R",thisBranch,"W",yyyymm);
				}				
				// LOAD THE DATA FROM THE FILE TO MASICFILE.	
				loadFileToTemp(thisBranch);
				// checkrrp is reopened for the next branch, so each branch's handle is closed here
				// before the field is replaced.
				checkrrp.close();
			}
			found = braF.next();	
		}
	}	
	
	void createTmp () throws Exception{
		tmp = new TempMasicFile("insureapp",field,len) ;
		
		tmp.keyField(false, false, new String[]{"branch","rpNo","typeOfPol"});
		
		tmp.buildTemp() ;
		
		System.out.println("Create tmp success !!!") ;
	}
	
	/**
	 * Returns the abbreviated prefix followed by the first and last names, each trimmed. When no
	 * name record matches, it returns the requestId unchanged, which includes the "0000000000"
	 * default written by loadFile.
	 */
	private String getSaleName(String requestId){
		if(fname.equal(requestId)){
			String preName = Prename.getAbb(fname.get("preName").trim());
			return preName + fname.get("firstName").trim() + " " +fname.get("lastName").trim();
		}
		return requestId;
	}
	

	
	private void loadFileToTemp(String thisBranch) throws Exception{
		boolean found = checkrrp.first();
		
		while(found){
			// Only rows with a blank flagForBook are copied. loadFile writes a blank, so every
			// freshly loaded row qualifies.
			if (checkrrp.get("flagForBook").charAt(0) == ' ')
			{
				System.out.println("---------- loadFileToTemp : " + checkrrp.get("rpNo"));
				tmp.set("branch",thisBranch);
				tmp.set("rpNo",checkrrp.get("rpNo"));
				tmp.set("policyNo",checkrrp.get("policyNo"));
				tmp.set("typeOfPol",checkrrp.get("typeOfPol"));
				tmp.set("currentStatus",checkrrp.get("currentStatus"));
				tmp.set("cancelDate",checkrrp.get("cancelDate"));
				tmp.set("originalStatus",checkrrp.get("originalStatus"));
				tmp.set("premium",checkrrp.get("premium"));
				tmp.set("statusDate",checkrrp.get("statusDate"));
				tmp.set("payPeriod",checkrrp.get("payPeriod"));
				tmp.set("flagForBook",checkrrp.get("flagForBook"));
				tmp.set("requestID",checkrrp.get("requestID"));
				tmp.set("requestPosition",checkrrp.get("requestPosition"));
				tmp.set("bookToInsured",checkrrp.get("bookToInsured"));
				tmp.set("feeRp",checkrrp.get("feeRp"));
				tmp.set("name",getSaleName(checkrrp.get("requestID")));
								
				tmp.insert() ;
			}
			
			found = checkrrp.next();
		}
	}
	
	/**
	 * The orc parameter shadows the field of the same name, and the callers pass irc, orc or wrc
	 * in turn.
	 */
	private void loadFile(Mrecord orc,String strCondition,String thisBranch,String typeOfPol,String yyyymm) throws Exception {		
		// The walk depends on index 3 ordering records by currentStatus and then by submitBranch.
		// great positions after the key "R"+branch, and the loop stops at the first record where
		// either field differs.
		orc.start(3);
		boolean found = orc.great(strCondition+thisBranch);
		
		while(found && orc.get("currentStatus").compareTo(strCondition)==0
				&& orc.get("submitBranch").compareTo(thisBranch)==0){
			System.out.println("----- loadFile : " + orc.get("rpNo"));
			// Only records whose sysDate begins with the requested yyyymm are written. Records
			// from other months are skipped but do not end the walk.
			if(orc.get("sysDate").substring(0,6).compareTo(yyyymm)==0){
				checkrrp.set("rpNo",orc.get("rpNo"));
				checkrrp.set("policyNo",orc.get("policyNo"));
				checkrrp.set("typeOfPol",typeOfPol); //IR ,OR,
				checkrrp.set("currentStatus",orc.get("currentStatus"));
				checkrrp.set("cancelDate",orc.get("sysDate"));
				checkrrp.set("originalStatus",orc.get("originalStatus"));
				checkrrp.set("premium",orc.get("premium"));
				checkrrp.set("statusDate","000000");
				checkrrp.set("payPeriod",orc.get("payPeriod")); 
				checkrrp.set("flagForBook"," ");
				
				// Both parts are read back from checkrrp, so the lookup uses that file's field
				// widths. The same rpNo+policyNo key is used for both the book and the fee
				// confirmations.
				String key = checkrrp.get("rpNo")+checkrrp.get("policyNo");
				System.out.println("-----------before-fbook---");
				if(fbook.equal(key)){
					
					checkrrp.set("requestID",fbook.get("requestID"));
					checkrrp.set("requestPosition",fbook.get("requestPosition"));
					checkrrp.set("bookToInsured",fbook.get("bookToInsured"));
				}else{
					// When no book confirmation matches, the row gets zero-filled defaults sized
					// to the field widths, such as ten zeros for requestID.
					checkrrp.set("requestID","0000000000"); 
					checkrrp.set("requestPosition"," ");
					checkrrp.set("bookToInsured","00000000000000000000");
				}
				System.out.println("--------after-----fbook---");
				if(ffee.equal(key)){
					checkrrp.set("feeRp",ffee.get("rpFee"));
				}else{
					checkrrp.set("feeRp","000000000000");
				}
				checkrrp.insert();
				
			}
			found = orc.next();			
		}
		
	}

	
}
