/*
 * Counts, for one month, the receipt-control records of each policy written that month, split into
 * individual, ordinary and takaful tallies. execute opens the current and history receipt-control
 * files, and startCountData walks every day via searchAllData and searchDataByDate. It then
 * returns the three counts as strings in the order ind, ord, takaful.
 */
package rte.bl.insuredocument.receipt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCountTRPByStatus implements Task
{
	Mrecord trp,histrp,refuse,daily;
	
	public Result execute (Object pinput)
	{
		if (! (pinput instanceof Object[]))
			return new Result ("Invalid Parameter  : Object [] {status,region,yyyymm}", -1);

		Object [] obj = (Object[]) pinput;
		// Expects Object[] {yyyymm, status}. Only yyyymm is used to pick the days and the daily
		// file.
		yyyymm = (String) obj[0];
		status = (String) obj[1];
		

		try
		{	
			trp = CFile.opens ("trpctrl@receipt");
			histrp = CFile.opens ("histrpctrl@receipt");
			
			return startCountData();
		}
		catch (Exception e)
		{
			return new Result (e.getMessage (), 2);
		}
	}
	
	public Result startCountData() throws Exception
	{
		trp.start(1);
		histrp.start(1);
		
		Vector data = new Vector();
			
		// Days are built as yyyymm01 through yyyymm31 and advanced with M.nextdate, so every
		// calendar day of the month is visited.
		String from = yyyymm+"01";		 
		String to = yyyymm+"31";
		
		searchAllData(yyyymm, from, to);

		data.addElement(M.itoc(ind));
		data.addElement(M.itoc(ord));		
		data.addElement(M.itoc(takaful));		
	
		return new Result(data, 0);
	}
	
	/**
	 * These tallies are fields that are never reset, so they add up across every day of the scan.
	 */
	int ind=0,ord=0,takaful=0;	
	
	public void searchAllData(String month, String from, String to) throws Exception
	{
		// The daily policy file is chosen per month by its name, and index 2 is searched by the
		// day part of the date.
		daily = CFile.opens ("daily"+yyyymm+"@cunderwrite");
		daily.start(2);
		
		while (from.compareTo(to) <= 0)
		{
			searchDataByDate(from);
			from = M.nextdate(from, 1);				 
		}
	}
	
	// counts the receipts of the non-'R' policies dated on the given day by type
	public void searchDataByDate(String date) throws Exception{
		// Keeps the characters after position 6, which for an eight-character yyyymmdd date are
		// the two-digit day matched against policyDate.
		String poldate = date.substring(6);
		System.out.println("poldate=========================="+poldate);
		boolean more = daily.equalGreat (poldate);
		while (more && poldate.compareTo(daily.get("policyDate")) == 0)
		{ 					
			if (daily.get("policyType").charAt(0) != 'R') 							
			{
				trp.start(3);
				boolean atrp_more = trp.equal(daily.get("policyNo"));
				while (atrp_more && daily.get("policyNo").compareTo(trp.get("policyNo")) == 0)
				{
					// Type 'I' policies count as individual whatever their receipt number.
					// Otherwise an rpNo starting with '9' counts as takaful and any other counts
					// as ordinary. The same rules apply to history records below.
					if (daily.get("policyType").charAt(0) == 'I') ind++;
					else if (trp.get("rpNo").charAt(0) == '9') takaful++;
					else ord++;
					
					atrp_more = trp.next ();
				}
		
				histrp.start(3);
				atrp_more = histrp.equal(daily.get("policyNo"));
				while (atrp_more && daily.get("policyNo").compareTo(histrp.get("policyNo")) == 0)
				{
					if (daily.get("policyType").charAt(0) == 'I') ind++;
					else if (histrp.get("rpNo").charAt(0) == '9') takaful++;
					else ord++;
					
					atrp_more = histrp.next ();
				}	
			}
			
			more = daily.next();
		}	
		System.out.println("=================" + ind + "   " + ord +"    "+ takaful + "==================");
	}
	
	String status, yyyymm;
}
