/*
 * Counts the receipt-control records whose status is B, P or E in a given month, in both the
 * current and history files. Each one is classified by its receipt number or its application's
 * plan type. execute runs searchData for each status letter on one file, then reopens trp as the
 * history file and repeats. The result is count[0..2] as strings: individual, ordinary, takaful.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.underwrite.AppFnc;

public class RteCountTrpForNewCase implements Task
{	
	Mrecord trp,receiptdet,nbapp,nbins;
	String period="";
	/**
	 * Tallies shared by findNBApp: index 0 is individual plan type, 1 is other plan types, and 2
	 * is receipt numbers starting with '9'.
	 */
	int count[] = {0,0,0};
	public Result execute (Object pinput)
	{
			

			if (!(pinput instanceof Object[]))
			{
				return new Result ("Invalid Parameter  : Object [] {branch}", -1);
			}
			Object [] obj = (Object[]) pinput;
			// Expects Object[] {period}, where period is a yyyymm prefix extended with days 01 to
			// 31.
			period= (String)obj[0]; 
	
			try
			{
				trp = CFile.opens("trpctrl@receipt");
				receiptdet=CFile.opens("receiptdetail@insuredocument");
				
				nbapp=CFile.opens("nbapplication@cbranch");
				nbins=CFile.opens("nbinsured@cbranch");
				//==THE NEXT SEGMENT READS FORWARD THROUGH TRPCTRL==
			
				//---------Read in TRPCTRL-------------------
				trp.start (4);
			
				String status="BPE";
				for(int i=0;i<status.length();i++){
					searchData(status.substring(i,i+1));
				}
				trp.close();
				// trp is cleared after its explicit close, so the finally block does not get the
				// already closed current file.
				trp = null;
				//-----------Read in histrpctrl-----------------
				trp=CFile.opens ("histrpctrl@receipt");
				trp.start(4);
				for(int i=0;i<status.length();i++)
				searchData(status.substring(i,i+1));
				
				trp.close();
				
				Vector data = new Vector();
			
				data.addElement(M.itoc(count[0]));
				data.addElement(M.itoc(count[1]));
				data.addElement(M.itoc(count[2]));
				
				
				trp = null;
				return new Result(data,0);
				
			}catch (Exception e)
			{
				return new Result(e.getMessage(),2);
			}
			finally
			{
				CFile.close(trp, receiptdet, nbapp, nbins);
			}
	}
	public void searchData(String status) throws Exception{
		
		String startDate=period+"01";
		String endDate=period+"31";
		
		System.out.println("start search status "+status+"  "+startDate+"   "+endDate);
		
		while (startDate.compareTo(endDate)<=0){
			System.out.println("startDate -----"+startDate+"  "+status);
			searchByDate(startDate,status);
			// Pauses half a second after each day, and searchByDate pauses every 3000 records,
			// which slows a month's scan on purpose.
			Thread.sleep(500);
			startDate=M.nextdate(startDate,1);
		}
		
	}
	public void searchByDate(String date,String status) throws Exception{
	
			int count=0;
			// Index 4 is searched with status+date. The loop stops at the first record whose
			// currentStatus plus statusDate differs.
			boolean morepin=trp.equalGreat (status+date);
			
			while (morepin
					&&(status+date).compareTo(trp.get("currentStatus")+trp.get("statusDate")) == 0) 
			{
				count++;
				if(count%3000 ==0) Thread.sleep(500);
				
						getTypePol(trp.get ("policyNo"),trp.get("rpNo"));
				
					morepin = trp.next ();
			}
			
	}

	// looks the policy up by one key and falls back to the other
	private void getTypePol(String pol,String rpNo){
				
			// A numeric policy number is tried on application index 3 first and otherwise on index
			// 0. If the first lookup finds nothing, the other index is tried, so each record is
			// counted at most once.
			int polformService=0;
			String ff=pol;
			if (M.numeric(ff))
				{
					nbapp.start(3);
					polformService=3;
				}
				else {nbapp.start(0);
					polformService=0;
				}
				if(findNBApp(pol,rpNo)) return;
				if (polformService==3) {nbapp.start(0);}
				else {nbapp.start(3);}
				findNBApp(pol,rpNo);
			}
	
	private boolean findNBApp(String pol,String rpNo){
				// Counts only when the application is found. A receipt number starting with '9' is
				// counted as takaful before the plan type is checked.
				if(nbapp.equal(pol)){
					
					if(rpNo.charAt(0)=='9'){
						count[2]++;
					}else{
						if (AppFnc.whichPlanType(nbapp.get("planCode")) == 'I') {
							count[0]++;
						}else
							count[1]++;
					}	
					return true;
				}
				
				return false;
				
			}
	}
