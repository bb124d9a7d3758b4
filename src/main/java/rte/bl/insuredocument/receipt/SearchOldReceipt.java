/*
 * Copies records from an old receipt file into a temp file with the same layout, keyed by branch
 * and rpNo, and hands it to RteRpt with status 1. sArgs[4] starting with 'I' selects oldindrp, and
 * anything else selects oldordrp. A search type of 'R' reads a receipt range with branch, start
 * and last at sArgs[5] to sArgs[7]. Any other type reads the policy number in sArgs[5].
 */
package rte.bl.insuredocument.receipt;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.RteRpt;
import rte.bl.insuredocument.TempMasicFile;

import utility.cfile.CFile;

public class SearchOldReceipt implements InterfaceRpt
{	
	boolean remote = false;
	TempMasicFile temp;
	Mrecord trc;

	public SearchOldReceipt() throws Exception
	{
	}

	public void makeReport (String sArgs[]) throws Exception
	{
		String sessionid 	 = sArgs[0];
	    String appservname	 = sArgs[1]; 
		System.out.println(" appserv = "+sArgs[1]) ;
		String fileName		 = sArgs[2];
		System.out.println(" filename = "+sArgs[2]);
		String searchType	  = sArgs[3];
		if(sArgs[4].charAt(0) == 'I')
			trc = CFile.opens("oldindrp@insuredocument");
		else trc = CFile.opens("oldordrp@insuredocument");
		if(searchType.charAt(0) == 'R')
		{
			searchByReceipt(sArgs[5],sArgs[6],sArgs[7]);
		}
		else
		{
			searchByPolicy(sArgs[5]);
		}

		RteRpt.recToTemp(temp,fileName);
		System.out.println("write temp --> complete");

		RteRpt.insertReportStatus(appservname,fileName,1);
		System.out.println("write status report --> complete");

		temp.close();
	}

	private void searchByReceipt(String branch,String startkey,String lastkey) throws Exception
	{
		temp = new TempMasicFile("rptinsure",trc.layout());
		temp.keyField(true,true,new String[]{"branch","rpNo"});
		temp.buildTemp();

		// Branch "000" searches index 0 by rpNo alone across all branches. The range includes
		// lastkey itself because the test is >= 0.
		if(branch.compareTo("000") == 0)
		{
			trc.start(0);
			// The loop starts at the first record at or after startkey.
			for(boolean has = trc.equalGreat(startkey);has && lastkey.compareTo(trc.get("rpNo")) >= 0;has = trc.next())
			{
				temp.putBytes(trc.getBytes());
				temp.insert();
			}
		}
		else
		{
			trc.start(2);
			// Other branches use index 2, branch plus rpNo. The walk stops once that pair passes
			// branch plus lastkey.
			for(boolean has = trc.equalGreat(branch+startkey);has 
					&&   (branch+lastkey).compareTo(trc.get("branch")+trc.get("rpNo")) >= 0;
					has = trc.next())
			{
				temp.putBytes(trc.getBytes());
				temp.insert();
			}
		}
	}
	
	private void searchByPolicy(String policyNo) throws Exception
	{
		temp = new TempMasicFile("rptinsure",trc.layout());
		temp.keyField(true,true,new String[]{"branch","rpNo"});
		temp.buildTemp();

		// Index 1 is keyed by policyNo, and only records whose policyNo equals the argument
		// exactly are copied.
		trc.start(1);
		for(boolean has = trc.equal(policyNo);has 
				&&  (policyNo).compareTo(trc.get("policyNo")) == 0;
				has = trc.next())
		{
			temp.putBytes(trc.getBytes());
			temp.insert();
		}
	}
}
