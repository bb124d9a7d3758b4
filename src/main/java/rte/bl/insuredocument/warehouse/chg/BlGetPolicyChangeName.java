/*
 * Builds a report temp file of policy alteration records for one accounting month and hands it to
 * the report framework. makeReport chooses one of two loaders by args[4]. Both loaders scan the
 * monthly alnmbn file and keep uncancelled rows of the requested policy type and transaction type.
 * They look up the insured's name through the policy master and name files, derive the endowment
 * year and a change-flag remark, and attach box status from GetCHG. The loaded temp is copied to
 * the report file named in args[2], a status of 1 is recorded for the application server, and the
 * temp is then closed.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class BlGetPolicyChangeName implements InterfaceRpt{

	public BlGetPolicyChangeName() throws Exception{
		
		System.out.println(" ------------------ BlLoadServiceDocsV2 -------------- ");
	}	
	
	/**
	 * Needs at least ten arguments: args[5] to args[9] are the month, policy type, transaction
	 * type and submit branch range, and args[3] is only logged. Fewer arguments fail with an index
	 * error before any file is opened.
	 */
	public void makeReport(String[] args) throws Exception{
		System.out.println("args === "+args.length);
		String appCode  = args[0];
		String appserv  = args[1];
		System.out.println("appesrv = "+appserv);
		String filename = args[2];
		System.out.println("filename = "+filename);
		for(int i = 3;i<args.length;i++){
			System.out.println(" args["+i+"] = "+args[i]);
		}
		TempMasicFile file = null;
		// "1210" selects the whole-month scan; any other code is passed to loadReportChg4 as the
		// single submit branch to read.
		if(args[4].equals("1210")){
			file = loadReportChg4H(args[5],args[6],args[7],args[8], args[9]);
		}else if (args[4].equals("000")){
			System.out.println(" rte : "+args[4]);
			file = loadReportChg4(args[4],args[5],args[6],args[7],args[8], args[9]);
		}else{
			System.out.println(" rte : "+args[4]);
			file = loadReportChg4(args[4],args[5],args[6],args[7],args[8], args[9]);
		}
		// If a loader throws, file is never assigned and this block is not reached, so nothing is
		// closed here.
		try{
			RteRpt.recToTemp(file,filename);
			System.out.println("write temp --> complete");
			RteRpt.insertReportStatus(appserv,filename,1);
			System.out.println("write status report --> complete");
		}finally{
			// Runs even when writing the report or recording its status fails, so the temp is
			// always released once loaded.
			file.close();
		}
	}	
	
	/**
	 * Scans every record of the month, unlike loadReportChg4, which reads one submit branch;
	 * submitFrom and submitTo bound only the GetCHG lookup.
	 */
	public TempMasicFile loadReportChg4H(String accYYYYMM,String insTyp,String tranChg,String submitFrom, String submitTo) throws Exception{
		System.out.println(" inner method : loadReportChg4H : accDate = "+accYYYYMM + " policyType = "+insTyp + " transactionType = "+tranChg );
		String[] tmpField = {"policyNo","preName","firstName","lastName","registerNo","personType","remark","printDate","submitBranch","blife","curBox","putOnDate","his"};	
		int[] lenField = {8,30,30,30,6,1,7,8,3,2,7,8,1};
		TempMasicFile tmpFile = new TempMasicFile("insureapp",tmpField,lenField);
		tmpFile.keyField(true,false,new String[]{"policyNo"});
		tmpFile.buildTemp();
		System.out.println("  --- >> can build Temp ");
		Mrecord alnmbnRec = null;
		Mrecord ordRec = null;
		Mrecord nameRec = null;
		String masterFileChg = "";
		String nameID = "";
		String preName = "";
		String firstName = "";
		String lastName = "";
		String spare = "";
		try{
			if (insTyp.trim().equalsIgnoreCase("O")) {
				masterFileChg = "ord";
			} else if (insTyp.trim().equalsIgnoreCase("I")) {
				masterFileChg = "ind";
			} else {
				masterFileChg = "whl";
			}
			String type = insTyp.toUpperCase();
			CalculateChgEndownment calChgEnd = new CalculateChgEndownment();
			GetCHG getChg = new GetCHG();
			// Each input file is checked with Masic.fileStatus before opening; a status below 2
			// aborts with a message naming that file.
			if(Masic.fileStatus("alnmbn"+accYYYYMM+"@srvservice")<2){
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"alnmbn"); 
			}
			alnmbnRec = CFile.opens("alnmbn"+accYYYYMM+"@srvservice");
			alnmbnRec.start(1);
System.out.println("1");
			if(Masic.fileStatus(masterFileChg+"mast@mstpolicy")<2) {
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"master");
			}
			ordRec = CFile.opens(masterFileChg+"mast@mstpolicy");
System.out.println("2");
			if(Masic.fileStatus("name@mstperson")<2){
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"name");
			}
			nameRec = CFile.opens("name@mstperson");
System.out.println("3");
			boolean flag = alnmbnRec.first();
			while(flag){
System.out.println("3.1 = "+type);
				// Row filter: policyType must equal the upper-cased type, cancelFlag must not be
				// C, and transactionType must equal tranChg.
				if(type.trim().equals(alnmbnRec.get("policyType"))){
System.out.println("3.2");
					// Name fields are reset for each matching record, so a policy missing from the
					// master or name file is written with blank names rather than the previous
					// row's.
					nameID = ""; preName = ""; firstName = ""; lastName = "";
					if (!"C".equals(alnmbnRec.get("cancelFlag"))) {	
System.out.println("4");
						if(tranChg.trim().equals(alnmbnRec.get("transactionType"))){
							if(ordRec.equal(alnmbnRec.get("policyNo"))){
								nameID = ordRec.get("nameID");
							}
System.out.println("5");
							// An empty nameID means the master lookup found nothing, so the name
							// file is not searched.
							if(!nameID.equals("") && nameRec.equal(nameID)){ 
System.out.println("6");
								preName = Prename.getAbb(nameRec.get("preName"));	
								if (preName == null) {
									preName = "";
								}		
								firstName = nameRec.get("firstName");	
								lastName = nameRec.get("lastName");										
							}
							// Blanks the whole record buffer so values from the previous insert
							// are not carried into fields this row leaves unset.
							tmpFile.set(' ');
System.out.println("7");							
							tmpFile.set("policyNo",alnmbnRec.get("policyNo"));
							tmpFile.set("preName",preName);
							tmpFile.set("firstName",firstName);
							tmpFile.set("lastName",lastName);
							tmpFile.set("registerNo",alnmbnRec.get("registerNo"));
							tmpFile.set("personType",alnmbnRec.get("personType"));
							tmpFile.set("printDate",alnmbnRec.get("printDate"));	
							tmpFile.set("submitBranch",alnmbnRec.get("submitBranch"));	
							// Endowment year is computed as of the current system date; the marker
							// * is stored as 0.
							String endwoYr = calChgEnd.getEndowYear(alnmbnRec.get("policyNo"),DateInfo.sysDate());	
							if (endwoYr.equals("*")) {
								endwoYr = "0";			
							}
							tmpFile.set("blife",endwoYr);
							String chgName = "N";
							String chgSign = "N";
							String chgBenf = "N";
							String chgPerc = "N";
							// Each change flag defaults to N when blank; with one-character flags,
							// a value X in changeName alone gives X,N,N,N, exactly filling the
							// 7-character remark field.
							if(!(alnmbnRec.get("changeName").trim().equals(""))){
								chgName = alnmbnRec.get("changeName");
							}
							if(!(alnmbnRec.get("changeSign").trim().equals(""))){
								chgSign = alnmbnRec.get("changeSign");
							}
							if(!(alnmbnRec.get("changeBenefit").trim().equals(""))){
								chgBenf = alnmbnRec.get("changeBenefit");
							}
							if(!(alnmbnRec.get("changePercent").trim().equals(""))){
								chgPerc = alnmbnRec.get("changePercent");	
							}
							tmpFile.set("remark",chgName+","+chgSign+","+chgBenf+","+chgPerc);
							// Looks up the policy's A5 change record for this month and type
							// within the submit branch range; on success getChg.chgRec holds the
							// match.
							boolean h = getChg.findRecord2(alnmbnRec.get("policyNo"),accYYYYMM, type,"A5",submitFrom, submitTo);
							if(h){
								// A status of - is stored in curBox in place of the box value.
								if(getChg.chgRec.get("status").equals("-")){
									tmpFile.set("curBox",getChg.chgRec.get("status"));
								}else{
									tmpFile.set("curBox",getChg.chgRec.get("curBox"));
								}
								tmpFile.set("putOnDate",getChg.chgRec.get("putOnDate"));
								tmpFile.set("his","1");
							}else{
								// Without a change record, curBox and putOnDate get placeholders
								// built from "0" by M.setlen to their field widths, and his is 0,
								// so each row shows whether history was found.
								tmpFile.set("curBox",M.setlen("0",7));
								tmpFile.set("putOnDate",M.setlen("0",8));
								tmpFile.set("his","0");
							}
							tmpFile.insert();
System.out.println("8");
						}
					}
				}
				flag = alnmbnRec.next();
			}
		}catch(Exception e){
			// Errors are rethrown as a plain Exception carrying only the message; the finally
			// block still closes whichever of the three files were opened.
			throw new Exception(e.getMessage());
		}finally{
			if(alnmbnRec!=null){
				alnmbnRec.close();
			}
			if(ordRec!=null){
				ordRec.close();
			}
			if(nameRec!=null){
				nameRec.close();
			}
		} 
		return tmpFile;
	}

	/**
	 * Applies the same filtering and row building as loadReportChg4H, but only to records whose
	 * submitBranch equals agentCode. Its temp layout places blife and submitBranch before
	 * printDate.
	 */
	public TempMasicFile loadReportChg4(String agentCode,String accYYYYMM,String insTyp,String tranChg,String submitFrom, String submitTo) throws Exception {
		System.out.println(" inner method : loadReportChg4 : accDate = "+accYYYYMM + " policyType = "+insTyp + " transactionType = "+tranChg);
		String[] tmpField = {"policyNo","preName","firstName","lastName","registerNo","personType","remark","blife","submitBranch","printDate","curBox","putOnDate","his"};	//temp File Field	
		int[] lenField = {8,30,30,30,6,1,7,2,3,8,7,8,1}; //length of temp File
		TempMasicFile tmpFile = new TempMasicFile("insureapp",tmpField,lenField);
		tmpFile.keyField(true,false,new String[]{"policyNo"});
		tmpFile.buildTemp();
		System.out.println("  --- >> can build Temp ");
		Mrecord alnmbnRec = null;
		Mrecord ordRec = null;
		Mrecord nameRec = null;
		String spare = "";
		String masterFileChg = "";
		String nameID = "";
		String preName = "";
		String firstName = "";
		String lastName = "";
		try{
			if (insTyp.trim().equalsIgnoreCase("O")) {
				masterFileChg = "ord";
			} else if (insTyp.trim().equalsIgnoreCase("I")) {
				masterFileChg = "ind";
			} else {
				masterFileChg = "whl";
			}
			String type = insTyp.toUpperCase();
			CalculateChgEndownment calChgEnd = new CalculateChgEndownment();
			GetCHG getChg = new GetCHG();
			if(Masic.fileStatus("alnmbn"+accYYYYMM+"@srvservice")<2){
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"alnmbn"); 
			}
			alnmbnRec = CFile.opens("alnmbn"+accYYYYMM+"@srvservice");
			alnmbnRec.start(1);
System.out.println("1");
			if(Masic.fileStatus(masterFileChg+"mast@mstpolicy")<2){
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"master");
			}
			ordRec = CFile.opens(masterFileChg+"mast@mstpolicy");
System.out.println("2");
			if(Masic.fileStatus("name@mstperson")<2) {
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"name");
			}
			nameRec = CFile.opens("name@mstperson");
System.out.println("3");
			// Positions the scan with great(agentCode) and stops at the first record whose trimmed
			// submitBranch differs, so only one contiguous run of that branch, in the order set by
			// start(1), is read.
			boolean flag = alnmbnRec.great(agentCode);
			while(flag && alnmbnRec.get("submitBranch").trim().equals(agentCode)){
				// Reset here on every scanned record, before any filter, so skipped rows cannot
				// leave names behind.
				nameID = ""; preName = ""; firstName = ""; lastName = "";
				if(type.equals(alnmbnRec.get("policyType"))){
					if (!"C".equals(alnmbnRec.get("cancelFlag"))) {	
System.out.println("4");
						if(tranChg.trim().equals(alnmbnRec.get("transactionType"))){
							if(ordRec.equal(alnmbnRec.get("policyNo"))){
								nameID = ordRec.get("nameID");
							}
System.out.println("5");
							if(!nameID.equals("") && nameRec.equal(nameID)){ 
System.out.println("6");
								preName = Prename.getAbb(nameRec.get("preName"));									
								if (preName == null) {
									preName = "";
								}
								firstName = nameRec.get("firstName");	
								lastName = nameRec.get("lastName");										
							}
							tmpFile.set(' ');
System.out.println("7");							
							tmpFile.set("policyNo",alnmbnRec.get("policyNo"));
							tmpFile.set("preName",preName);
							tmpFile.set("firstName",firstName);
							tmpFile.set("lastName",lastName);
							tmpFile.set("registerNo",alnmbnRec.get("registerNo"));
							tmpFile.set("personType",alnmbnRec.get("personType"));
							tmpFile.set("printDate",alnmbnRec.get("printDate"));	
							tmpFile.set("submitBranch",alnmbnRec.get("submitBranch"));	
							String endwoYr = calChgEnd.getEndowYear(alnmbnRec.get("policyNo"),DateInfo.sysDate());		
							if (endwoYr.equals("*")) {
								endwoYr = "0";			
							}
							tmpFile.set("blife",endwoYr);
							String chgName = "N";
							String chgSign = "N";
							String chgBenf = "N";
							String chgPerc = "N";
							if(!(alnmbnRec.get("changeName").trim().equals(""))){
								chgName = alnmbnRec.get("changeName");
							}
							if(!(alnmbnRec.get("changeSign").trim().equals(""))){
								chgSign = alnmbnRec.get("changeSign");
							}
							if(!(alnmbnRec.get("changeBenefit").trim().equals(""))){
								chgBenf = alnmbnRec.get("changeBenefit");
							}
							if(!(alnmbnRec.get("changePercent").trim().equals(""))){
								chgPerc = alnmbnRec.get("changePercent");	
							}
							tmpFile.set("remark",chgName+","+chgSign+","+chgBenf+","+chgPerc);
							// Uses the same A5 lookup as the whole-month loader; a found record
							// supplies curBox and putOnDate and sets his to 1.
							boolean h = getChg.findRecord2(alnmbnRec.get("policyNo"),accYYYYMM, type,"A5",submitFrom, submitTo);
							if(h){
								if(getChg.chgRec.get("status").equals("-")){
									tmpFile.set("curBox",getChg.chgRec.get("status"));
								}else{
									tmpFile.set("curBox",getChg.chgRec.get("curBox"));
								}
								tmpFile.set("putOnDate",getChg.chgRec.get("putOnDate"));
								tmpFile.set("his","1");
							}else{
								tmpFile.set("curBox",M.setlen("0",7));
								tmpFile.set("putOnDate",M.setlen("0",8));
								tmpFile.set("his","0");
							}
							tmpFile.insert();
System.out.println("8");
						}
					}
				}
				flag = alnmbnRec.next();
			}
		}catch(Exception e){
			throw new Exception(e.getMessage());
		}finally{
			if(alnmbnRec!=null){
				alnmbnRec.close();
			}
			if(ordRec!=null){
				ordRec.close();
			}
			if(nameRec!=null){
				nameRec.close();
			}
		}
		// Returns the still-open temp; makeReport closes it after copying it to the report file.
		return tmpFile;
	}

}
