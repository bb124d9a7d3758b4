/*
 * Refreshes receiptdetail from trp records with status B, P or E whose statusDate falls in the
 * half-month ending at the period passed as o[0]. It reads trpctrl first and then histrpctrl. A
 * receiptdetail row with the same receipt number, owner branch and policy is updated; otherwise a
 * new row is inserted. Insured names come from nbapplication and nbinsured. count tallies found
 * applications in three slots and is returned with code 0, or the message with code 2.
 */
package rte.bl.insuredocument.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.underwrite.AppFnc;

public class RteUseTrpForNewCase implements Task 
{	
	String period = "";
	Mrecord trp ;
	Mrecord nbapp,nbins;
	int count[]={0,0,0}; //[0]ind [1]group [2]rider
	Mrecord receiptdet;


	public RteUseTrpForNewCase ()
	{
	}

	public Result execute (Object obj)
	{
        Object o[];
		if(!(obj instanceof Object[])) 
        return new Result("Invalid Parameter  : Object [] {branch}",-1);

		o = (Object[])obj;

		period = (String)o[0];

		try
		{
			trp = CFile.opens("trpctrl@receipt");
			receiptdet = CFile.opens("receiptdetail@insuredocument");
			nbapp = CFile.opens("nbapplication@cbranch");
			nbins = CFile.opens("nbinsured@cbranch");

		//	ไตแrp ปัจจุบัน
			trp.start(4);
			// Each letter of "BPE" is searched separately as a currentStatus over the whole date
			// range, using index 4 set above.
			String code = "BPE";
			for(int i=0;i<code.length();i++)
			{
				searchData(code.substring(i,i+1));
			}
			// trp is closed and nulled so the same field can hold the history file and finally
			// does not close it twice.
			trp.close();
			trp = null;

		//	ไตแrp ประวัติ
			trp = CFile.opens("histrpctrl@receipt");
			// The same index number is used on the history file, so its key must also start with
			// currentStatus and statusDate.
			trp.start(4);
			for(int i=0;i<code.length();i++)
			{
				searchData(code.substring(i,i+1));
			}	
			trp.close();
			trp = null;

		}catch(Exception e)
		{
			return new Result(e.getMessage(),2);
		}finally
		{
			CFile.close(trp, receiptdet, nbapp, nbins);
		}
		// count accumulates over both passes and all three status letters.
		return new Result(count,0);
	}

	public void searchData(String code)
	{
		String stadate = "";
		// A period whose day is 15 covers days 01 to 15 of its month; any other day starts the
		// range at 16. For example, a period ending in 30 covers days 16 to 30.
		if(period.substring(6).compareTo("15") == 0)
			stadate = period.substring(0,6) + "01"; 
		else stadate = period.substring(0,6) + "16"; 

		// M.nextdate steps one day at a time. String comparison orders the dates only because both
		// have the same fixed-width digit form.
		for(;stadate.compareTo(period) <= 0;stadate = M.nextdate(stadate,1))
		{
			
			System.out.println("startDate -----"+stadate+"  "+code);
			searchByDate(stadate,code);
		}
	}
	
	public void searchByDate(String date,String code)
	{
		// The key is the status letter followed by the date. The loop stops at the first record
		// whose currentStatus plus statusDate differ from it.
		for(boolean hastrp = trp.equalGreat(code+date);
					hastrp && (code+date).compareTo(trp.get("currentStatus")+trp.get("statusDate")) == 0;
					hastrp = trp.next())
		{			
			// 1 หา เล่ม trp นี้ ในcheck receip detail
			if(inReceiptDetail(trp.get("rpNo"),trp.get("branch"),trp.get("policyNo")))
			{
				System.out.println("trp-------update ------"+trp.get("rpNo"));
				// inReceiptDetail returned true while receiptdet sat on the matching row, so these
				// sets and the update act on that row.
				receiptdet.set("receiptNo",trp.get("rpNo"));
				receiptdet.set("policyNo",trp.get("policyNo"));
				receiptdet.set("ownerBranch",trp.get("branch"));
				receiptdet.set("submitBranch",trp.get("submitNo").substring(0,3));
				receiptdet.set("premium",trp.get("premium"));
				receiptdet.set("payDate",trp.get("statusDate"));
				receiptdet.set("receiptStatus","P");
				receiptdet.set("statusDate",trp.get("statusDate"));
				receiptdet.set("bookNo","000000");
				receiptdet.set("transfer",trp.get("branchFlag"));
				// getName fills the name fields only when an application and insured are found;
				// otherwise the row's existing names stay.
				getName(trp.get("policyNo"),trp.get("rpNo"));
				receiptdet.update();
			}
			else
			{
				System.out.println("trp------new -------"+trp.get("rpNo"));
				// ถ้าไม่ ทำ update  ทำ  insert เลย
				receiptdet.set(' ');
				receiptdet.set("receiptNo",trp.get("rpNo"));
				receiptdet.set("policyNo",trp.get("policyNo"));
				receiptdet.set("ownerBranch",trp.get("branch"));
				receiptdet.set("submitBranch",trp.get("submitNo").substring(0,3));
				receiptdet.set("premium",trp.get("premium"));
				receiptdet.set("payDate",trp.get("statusDate"));
				receiptdet.set("receiptStatus","P");
				receiptdet.set("statusDate",trp.get("statusDate"));
				receiptdet.set("bookNo","000000");
				receiptdet.set("transfer",trp.get("branchFlag"));
				getName(trp.get("policyNo"),trp.get("rpNo"));
				receiptdet.insert();
			}
		}
	}

	private void getName(String policyNo,String rpno)
	{
		// A numeric policyNo is tried on index 3 first, otherwise on index 0. The other index is
		// tried only if the first fails, so count grows at most once per call.
		int findType = 0;
		if(M.numeric(policyNo)) {nbapp.start(3);findType = 3;}
		else {nbapp.start(0);findType = 0;}

		if(findNBApp(policyNo,rpno)) return ;

		if(findType == 3)  nbapp.start(0);
		else  nbapp.start(3);

		findNBApp(policyNo,rpno);
	}

	private boolean findNBApp(String policyNo,String rpno)
	{
		if ( nbapp.equal(policyNo))
		{
			moveName();
			// An rpno starting with '9' counts in slot 2 whatever the plan type. Otherwise a plan
			// type of 'I' from AppFnc.whichPlanType counts in slot 0 and any other in slot 1.
			if(rpno.charAt(0) == '9')
				count[2]++;
			else
			{
				if(AppFnc.whichPlanType(nbapp.get("planCode")) == 'I')
					count[0]++;
				else count[1]++;
			}

			return true;
		}
		else return false;
	}

	private void moveName()
	{
		// nbinsured is looked up by the application's tempPolicyNo. If it is absent, the name
		// fields are left as they are.
		if(nbins.equal(nbapp.get("tempPolicyNo")))
		{
			// When the trimmed preName is longer than six characters, the first six characters of
			// the untrimmed value are stored. For example, a trimmed length of 8 keeps
			// substring(0,6).
			if(nbins.get("preName").trim().length() > 6)
				receiptdet.set("preNameCode",nbins.get("preName").substring(0,6));
			else receiptdet.set("preNameCode",nbins.get("preName"));
			
			receiptdet.set("firstName",nbins.get("firstName"));
			receiptdet.set("lastName",nbins.get("lastName"));
		}
	}

	private boolean inReceiptDetail(String receiptno, String branch, String policyNo)
	{
		// All rows sharing the receipt number are checked. The method returns true while
		// positioned on the row whose owner branch and policy also match.
		for(boolean has = receiptdet.equal(receiptno);
					has && receiptno.compareTo(receiptdet.get("receiptNo")) == 0;
					has = receiptdet.next())
		{
			if(branch.compareTo(receiptdet.get("ownerBranch")) == 0 &&
				policyNo.compareTo(receiptdet.get("policyNo")) == 0)
				return true;
		}
		return false;
	}
}
