/*
 * Lists every policy filed under one warehouse box number into a temporary report file and
 * registers that report's status. makeReport takes the box number from args[3], lets loadPolicyNo
 * build and fill the temp file, copies it to the named report file, records status 1 and closes
 * the temp file. loadPolicyNo reads the yearly "chg" warehouse files from the current year
 * backwards and adds policy details from RtePolicyInfo and a subtitle text per record.
 */
package rte.bl.insuredocument.warehouse.chg;

import insuredocument.bucket.TempMasicFile;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.warehouse.RtePolicyInfo;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteLoadPolicyInBoxNo implements InterfaceRpt
{
	public RteLoadPolicyInBoxNo() throws Exception
	{
		System.out.println(" ----------------- RteLoadPolicyInBoxNo -------------- ");
	}
	
	/**
	 * Needs at least four arguments: program id, application server, output file name and box
	 * number. Fewer than four throw.
	 */
	public void makeReport(String [] args) throws  Exception
	{			
		System.out.println(" ----------------- RteLoadPolicyInBoxNo -------------- ");
		
		System.out.println("args === "+args.length);
		
		String programId = args[0];
		String appesrv = args[1];
		System.out.println("appesrv = "+appesrv);
		String filename = args[2];
		System.out.println("filename = "+filename);
		
		for(int i=3;i<args.length;i++)
		System.out.println(" args["+i+"] = "+args[i]);
		
		TempMasicFile file  = loadPolicyNo(args[3]);
				
		System.out.println("End startSearch process!  "+file.fileSize());
		
		// The status is written only after the copy, so a failed copy leaves no status record.
		RteRpt.recToTemp(file,filename);
		
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appesrv,filename, 1);
		System.out.println("write status report --> complete");
		file.close();
	}
	
	/**
	 * Rows are keyed by policyNo alone; the widths follow fname by position, with hText allowing
	 * 150 characters.
	 */
	public TempMasicFile buildTempMasicFile() throws Exception
	{
		String []fname={"policyNo","planCode","pEndownYear","policyStatus","sysDate","status","statusDate","periodic","branch","hcode","hText","bYear","bind"};
		int []size ={8,4,2,1,8,1,8,8,3,2,150,2,2};
		TempMasicFile file = new TempMasicFile("insureapp",fname,size);
		file.keyField(true,false, new String [] {"policyNo"});
		file.buildTemp();
		return file;
	}
	
	/**
	 * Starts from the year in the first four characters of DateInfo.sysDate() and stops at the
	 * first year with no change file, so files older than a missing year are not read.
	 */
	public TempMasicFile loadPolicyNo(String boxno) throws Exception
	{
			TempMasicFile file =  buildTempMasicFile();		
			
			boolean got =false; 
			
			String currentYear = DateInfo.sysDate().substring(0,4);
			
			// walk back year by year through the existing change files
			while (CFile.isFileExist("chg"+currentYear+"@warehouse"))
			{
				Mrecord aot = CFile.opens("chg"+currentYear+"@warehouse");
				
				aot.start(1);
				
				// Seeks the box number on key index 1 and reads while curBox still equals it.
				got=aot.equal(boxno);
				
				while (got && (boxno.compareTo(aot.get("curBox"))==0))
				{
							file.set("policyNo",aot.get("policyNo"));
							file.set("periodic",aot.get("periodic"));
							file.set("branch",aot.get("branch"));
							file.set("sysDate",aot.get("printDate"));
							file.set("status",aot.get("status"));
							file.set("statusDate",aot.get("statusDate"));
							// Index 1 of the detail array gives the plan code and index 2 the
							// endowment year.
							String planecode[] = RtePolicyInfo.getDetail(aot.get("policyNo"));
							file.set("planCode",planecode[1]);
							file.set("pEndownYear",planecode[2]);
							file.set("bYear",RtePolicyInfo.calbYear(aot.get("policyNo")));
							file.set("policyStatus",RtePolicyInfo.opensfile(aot.get("policyNo")).get("policyStatus1"));
					 		// The subtitle lookup opens and closes its file once per record in the
					 		// box.
					 		file.set("hText",getSubtitle(aot.get("hcode")));
					 		file.set("hcode",aot.get("hcode"));
					 		file.set("bind",aot.get("bind"));
							
							file.insert();
					
					got=aot.next();
				};

				aot.close();	
	
				currentYear = M.subnum(currentYear,"1");
			} // while file exist	
			return file;
	}
				
	/**
	 * Only the first four characters of sysDate are read, so a shorter string throws. The result
	 * is passed through M.setlen with 2, matching the two-character bYear width.
	 */
	public String calbYear(String policyno,String endowyear,String sysDate) throws Exception
	{				
		String aa="";
				
		System.out.println(" policyNo = "+policyno);
				
		String currentYear = DateInfo.sysDate().substring(0,4);
		String sd = sysDate.substring(0,4);
		
		String pYear = M.subnum(currentYear,sd);
				
		System.out.println(" pEndownYear = "+endowyear);
		System.out.println(" pYear = "+pYear);
		
		aa = M.subnum(endowyear,pYear);
		aa =M.addnum(aa,"1");				
		aa =M.setlen(aa,2);
				
		return aa;
	}
	
	/**
	 * Returns the trimmed description for an exact hcode match and an empty string otherwise; the
	 * finally block closes the file on both paths and on errors.
	 */
	public String getSubtitle(String hcode) throws Exception
		{
			Mrecord alprefile;
			alprefile = CFile.opens("subtitle@warehouse");
			try
			{
				if (alprefile.equal(hcode))
					return alprefile.get("description").trim();
				else
					return "";
			}
			finally
			{
				alprefile.close();
			}
		}
}// class
