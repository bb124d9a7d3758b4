/*
 * Builds a report of policies with one transaction type over a range of branches and hands it to
 * the report framework. makeReport reads the report key, application server and output file name
 * from args, and for report code A2 calls loadReportChg4 with args[4] to args[8]. The rows are
 * copied to the output file, a report status of 1 is written for it, and the temp is closed.
 * loadReportChg4 walks each branch code between the bounds that exists in brafile, scans
 * alnmbn<accDate> for that submitting branch, and joins master, name, endowment and CHG box data
 * into one row per matching policy.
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

public class RteBraGetPolicyChangeName implements InterfaceRpt{
	
	public RteBraGetPolicyChangeName()throws Exception{
		System.out.println(" ------------------ RteBraGetPolicyChangeName -------------- ");
	}

	public void makeReport(String args[])throws Exception{
		System.out.println("args === "+args.length);

		String reportKey=args[0];
		String appServer=args[1];
        System.out.println("appesrv = "+appServer);
		String fileName=args[2];
        System.out.println("filename = "+fileName);

		for(int p=3; p<args.length;p++){
		System.out.println( " args["+p+"] = "+args[p]);
 		}

		TempMasicFile rpt=null;
		// A2 maps args[4] to args[8] onto branchFrom, branchTo, accDate, policyType and
		// transactionType in that order.
		if(args[3].trim().equals("A2")){
			System.out.println(" rte : "+args[4]);
			rpt=loadReportChg4(args[4],args[5],args[6],args[7],args[8]);
		}

		System.out.println("End startSearch process!  "+rpt.fileSize());
		RteRpt.recToTemp(rpt,fileName);
		System.out.println("write temp --> complete");
		// The status is written after recToTemp, so the file already holds its rows when it is
		// flagged.
		RteRpt.insertReportStatus(appServer,fileName,1);
		System.out.println("write status report --> complete");
		rpt.close();
	}

	//-- -- set to make Rpt to Temp -- -- //
	public TempMasicFile loadReportChg4(String branchFrom,String branchTo,
							String accDate,String policyType,
							   String transactionType)throws Exception{
		System.out.println(" inner method : loadReportChg4 : accDate = "+accDate+
			" policyType = "+policyType+" transactionType = "+transactionType);
		//*****create Temp*****
		String [] field={"policyNo","preName","firstName","lastName",
					"registerNo","personType", "remark","blife",
					"branch","printDate","submitBranch","curBox", "putOnDate","his"};
		// Widths match field by position, e.g. policyNo 8, preName 30, remark 7, his 1.
		int [] wd={8,30,30,30,6,1,7,2,4,8,3,7,8,1};
		TempMasicFile rpt=new TempMasicFile("insureapp",field,wd);
		// Rows are keyed by branch, then policyNo.
		rpt.keyField(true,false,new String[]{"branch","policyNo"});
		rpt.buildTemp();
		System.out.println("  --- >> can build Temp ");

		Mrecord bra=CFile.opens("brafile@commontable");//branch table
		Mrecord aln=null;
		Mrecord master=null;
		Mrecord name=null;

		CalculateChgEndownment ec=new CalculateChgEndownment();
		GetCHG gc=new GetCHG();

		String branchCode="";
		String nameID="";
		String preName="";
		String firstName="";
		String lastName="";

		try {

			String dbName="";
			if(policyType.trim().equalsIgnoreCase("O")){
				dbName="ord";
			}else if(policyType.trim().equalsIgnoreCase("I")){
				dbName="ind";
			}else{
				dbName="whl";
			}
			
			String pType=policyType.toUpperCase();

			String fileName0="alnmbn"+accDate+"@srvservice";

			// A fileStatus below 2 throws before the file is opened; each of the three source
			// files is checked this way.
			if(Masic.fileStatus(fileName0)<2){
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"alnmbn");
			}
			aln=CFile.opens(fileName0);
			aln.start(1); System.out.println("1");
			
			String fileName1=dbName+"mast"+"@mstpolicy";
			if(Masic.fileStatus(fileName1)<2){
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"master");
			}			
			master=CFile.opens(fileName1);System.out.println("2");			

			String fileName2="name"+"@mstperson";
			if(Masic.fileStatus(fileName2)<2){
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+"name");
			}
			name=CFile.opens(fileName2);System.out.println("3");

			// Codes are generated by M.inc from branchFrom until they compare greater than
			// branchTo; codes absent from brafile are skipped.
			for(String brach=branchFrom;M.cmps(brach,branchTo)<=0;brach=M.inc(brach)){
				if(!bra.equal(brach)){
					continue;
				}
				
				// Records are read in key order from the position found by great; the first record
				// whose trimmed submitBranch differs ends this branch.
				for(boolean st=aln.great(brach);st;st=aln.next()){
					if(!aln.get("submitBranch").trim().equals(brach)){
						break;
					}
					// A row is kept only when policyType equals pType exactly, cancelFlag is not
					// C, and transactionType equals the trimmed argument.
					if((pType.equals(aln.get("policyType"))) && !("C".equals(aln.get("cancelFlag")))){
						System.out.println("4");
						if(transactionType.trim().equals(aln.get("transactionType"))){

							// Resetting per row gives a policy without master or name record blank
							// names instead of the previous policy's.
							nameID="";
							preName="";
							firstName="";
							lastName="";
							if(master.equal(aln.get("policyNo"))){
								nameID=master.get("nameID");
							}
							System.out.println("5");
								
							if(!nameID.equals("") && name.equal(nameID)){
								System.out.println("6");
								preName=Prename.getAbb(name.get("preName"));
								if(preName == null)	preName="";
								firstName=name.get("firstName");
								lastName=name.get("lastName");
							}

							String blife=ec.getEndowYear(aln.get("policyNo"),DateInfo.sysDate());
							// The asterisk result of getEndowYear is stored as 0.
							if(blife.equals("*")) blife="0";
							rpt.set(' ');
							System.out.println("7");

							rpt.set("policyNo",aln.get("policyNo"));
							rpt.set("blife",blife);
							rpt.set("branch",brach);
							rpt.set("preName",preName);
							rpt.set("firstName",firstName);
							rpt.set("lastName",lastName);

							rpt.set("registerNo",aln.get("registerNo"));
							rpt.set("personType",aln.get("personType"));
							rpt.set("printDate",aln.get("printDate"));
							rpt.set("submitBranch",aln.get("submitBranch"));

							// With an A5 CHG record, curBox is its status when that is "-" and
							// otherwise its curBox, and his is 1; without one, curBox and
							// putOnDate get M.setlen fills of 7 and 8, their widths, and his is 0.
							if(gc.findRecordA1(aln.get("policyNo"),accDate,pType,"A5") ){	// get curBox putOnDate
								
								if(gc.chgRec.get("status").equals("-")){
									rpt.set("curBox",gc.chgRec.get("status"));
								}else{
									rpt.set("curBox",gc.chgRec.get("curBox"));
								}
								rpt.set("putOnDate",gc.chgRec.get("putOnDate"));
								rpt.set("his","1");
							}else{
								rpt.set("curBox",M.setlen("0",7));
								rpt.set("putOnDate",M.setlen("0",8));
								rpt.set("his","0");
							}
	
							// remark joins four flags for name, sign, benefit and percent with
							// commas, each N when blank; changeName Y with the rest blank gives
							// "Y,N,N,N", seven characters, the field width.
							String chN="N";
							String chS="N";
							String chB="N";
							String chP="N";
						
							if(!aln.get("changeName").trim().equals("")){
								chN=aln.get("changeName");
							}
							if(!aln.get("changeSign").trim().equals("")){
								chS=aln.get("changeSign");
							}
							if(!aln.get("changeBenefit").trim().equals("")){
								chB=aln.get("changeBenefit");
							}
							if(!aln.get("changePercent").trim().equals("")){
								chP=aln.get("changePercent");
							}
							
							rpt.set("remark",chN+","+chS+","+chB+","+chP);
							rpt.insert();
							System.out.println("8");
						}
					}
				}

			}

		} catch(Exception e) {
			// The temp is closed and only the message is rethrown; the source files close in
			// finally either way.
			rpt.close();
			throw new Exception(e.getMessage());
		} finally {
			if(aln != null)   aln.close();
			if(master != null)  master.close();
			if(name != null)   name.close();
			if(bra != null)  bra.close();
		}
		return rpt;
	}

}
