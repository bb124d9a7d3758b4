/*
 * Maintains the olducrp master file and the olductrp detail file, both keyed by month plus saleID,
 * choosing the action from a mode letter. N saves a new master and detail set, U replaces the
 * master while keeping its ucAmount and reconciles the details, and B zeroes the balance of listed
 * masters of one branch. Old detail rows are flagged with status N instead of being deleted, and
 * in mode U the rows that are sent again are flagged U. Result codes: 0 for a true outcome, 2 for
 * false or an unknown mode, 1 with the exception message, and -1 for a non-Object[] argument.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
**  Support r8 old with master , detail
*/
public class RteClearOldUCRP implements Task 
{

	Vector  result;
	TempMasicFile 	tmp;

	
	String 		deptCode = "0000" ;

	public Result execute(Object obj)
	{
		boolean ok = false;
		int pos = 0 ; 

		if (!(obj instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] ",-1);
		
		Object[] obs;
		
		try
		{
			System.out.println(" ========= RteClearOldUCRP ========");
			obs  =  (Object[])obj ;

			String 		mode ; 
			String 		branch;
			String 		month;
			String    saleID;
			Vector		vMaster;
			Vector		vDetail;
			String oldMonth;


			// All seven positions are read before the mode is checked, so even mode B needs a full
			// array. A short array throws and returns code 1.
			mode    = (String)obs[pos++];
			branch  = (String)obs[pos++];							
			month   = (String)obs[pos++];
			saleID  = (String)obs[pos++];
			vMaster = (Vector)obs[pos++];
			System.out.println(" vMaster.size() : " + vMaster.size());
			vDetail = (Vector)obs[pos++];
			System.out.println(" vDetail.size() : " + vDetail.size());
            oldMonth=(String)obs[pos++];
	
			// Any mode other than N, U or B leaves ok false and yields code 2.
			if (mode.compareTo("N") == 0)
			{
				ok = saveProcess(branch, month, saleID, vMaster, vDetail,oldMonth);
			}
			else if (mode.compareTo("U") == 0) 
			{
					ok = updateProcess(branch, month, saleID, vMaster, vDetail,oldMonth);
				
			}
			else if (mode.compareTo("B") == 0) 
			{
					ok = updateAllBranch(branch, vMaster);
			}
			
			System.out.println(" ======= End RteClearOldUCRP ======");
			
		}
		catch(Exception e)
		{
			return new Result(e.getMessage(),1);
		}

		return (ok) ? new Result(result, 0) : new Result(result,2) ;

	}


	/**
	 * The old master found under oldMonth plus saleID is kept, but its balanceAmount is zeroed.
	 * The new master from vMaster's first element is then inserted, with its key taken from those
	 * bytes. ok ends as the last insert result and stays false when both vectors are empty.
	 */
	private boolean   saveProcess(String branch, String month ,String saleID, Vector vMaster, Vector vDetail ,String oldMonth )
	throws Exception
	{ 
			System.out.println(" ---------- >> saveProcess () : " + " saleID "+saleID);
			boolean ok = false;
			Mrecord rmmaster	= null;
			Mrecord rmdetail	= null;

			rmmaster    = CFile.openbuild("olducrp@insuredocument");
			rmdetail    = CFile.openbuild("olductrp@insuredocument");

			if (vMaster.size() > 0)
			{
					rmmaster.start(1);   // key month + saleID
				if (rmmaster.equal(oldMonth+saleID))
				{
					rmmaster.set("balanceAmount","000000000");							
					rmmaster.set("sysDate",DateInfo.sysDate());
					rmmaster.update();
				}
				rmmaster.putBytes((byte[])vMaster.elementAt(0));
				ok  = rmmaster.insert();
			}
			

			// Existing detail rows for month plus saleID are only flagged N, and then every
			// vDetail record is inserted.
			if (vDetail.size() > 0 )
			{ 
				boolean okfind  = rmdetail.equalGreat(month+saleID);
				while ( (okfind) && (month.compareTo(rmdetail.get("month")) == 0) &&  (saleID.compareTo(rmdetail.get("saleID")) == 0)   )
				{
					rmdetail.set("status","N");
					rmdetail.update();
					okfind  = rmdetail.next();
				}
				
				for (int i=0;i<vDetail.size();i++)
				{
					rmdetail.putBytes((byte[])vDetail.elementAt(i));
					ok  = rmdetail.insert();
				}
			}
			System.out.println(" ---------- >> exitProcess () : okInsert " + ok);
			return ok;
	}

	/**
	 * ok is set only inside the master branch, so when no master exists under oldMonth plus saleID
	 * the call returns false even though the details below are still processed.
	 */
	private boolean    updateProcess(String branch,String month ,String saleID, Vector vMaster, Vector vDetail,String oldMonth)
	throws Exception
	{
		boolean ok = false;
		Mrecord 	rmmaster	= null;
		Mrecord 	rmdetail	= null;
		
		System.out.println(" ---------- >> updateProcess () : oldMonth "+oldMonth);
		System.out.println(" ---------- >> updateProcess () : saleID   "+saleID);

		rmmaster    = CFile.openbuild("olducrp@insuredocument");	
		rmdetail    = CFile.openbuild("olductrp@insuredocument");


		rmmaster.start(1);   // key month + saleID
		if (rmmaster.equal(oldMonth+saleID))
		{
	        // keep the stored ucAmount across the record replacement
            String balAmount= rmmaster.get("ucAmount");

			// Delete then insert swaps in vMaster's first record, whose key may carry the new
			// month. The follow-up update writes the earlier ucAmount onto that new record.
			rmmaster.delete();
			rmmaster.putBytes((byte[])vMaster.elementAt(0));
			rmmaster.insert();
            
            rmmaster.set("ucAmount",balAmount);
			ok  = rmmaster.update();
		}

		boolean okfind = rmdetail.equalGreat(month+saleID);					
		System.out.println(" ---------- >> okfind : " + okfind);


		// Every current detail of the pair is first flagged N. The loop below then flags U those
		// that are sent again, so rows absent from vDetail finish as N.
		while ( (okfind) && (month.compareTo(rmdetail.get("month")) == 0) &&  (saleID.compareTo(rmdetail.get("saleID")) == 0)   )
		{
			rmdetail.set("status","N");
			rmdetail.update();
			okfind  = rmdetail.next();
		}

		for (int i=0;i<vDetail.size();i++)
		{
			rmdetail.putBytes((byte[])vDetail.elementAt(i));

			/* an existing detail is marked "U", a new one is inserted */
 
 		    Record rtemp=rmdetail.copy();
            // The lookup key is month, saleID and trp taken from the incoming bytes. rtemp keeps
            // those bytes, and they are put back before the insert when no match is found. On a
            // match, only status is set before the update.
            okfind = rmdetail.equal(rtemp.get("month")+rtemp.get("saleID")+rtemp.get("trp"));
			if(okfind)
			{
				rmdetail.set("status","U");
				rmdetail.update();
			}
			else
			{
				rmdetail.putBytes(rtemp.getBytes());
				rmdetail.insert();
			};
		}
		return ok;
	}

	
	
	
	/**
	 * For each {month, saleID} pair in vMaster, the matching master of this branch gets
	 * balanceAmount zeroed, with ucAmount untouched, and sysDate stamped. Its detail rows are
	 * flagged N rather than deleted. The return is the last update result, or false when no pair
	 * matched.
	 */
	public  boolean    updateAllBranch(String branch,Vector vMaster)
	throws Exception
	{		
		System.out.println(" .... innerupdateAllBranch branch : "+ branch);
		System.out.println(" .... innerupdateAllBranch vMaster.size() : "+ vMaster.size());
		boolean ok = false;
		Mrecord rmmaster	= null;
		Mrecord rmdetail	= null;
	
		rmmaster    = CFile.openbuild("olducrp@insuredocument");	
		rmdetail    = CFile.openbuild("olductrp@insuredocument");
	
		rmmaster.start(1);   // key month + saleID
		

		for (int i=0;i<vMaster.size();i++)
		{ 
			String arMaster[] = (String[])vMaster.elementAt(i);
			System.out.println(" arMaster [0] = "+arMaster[0]);
			System.out.println(" arMaster [1] = "+arMaster[1]);

			if ( (rmmaster.equal(arMaster[0]+arMaster[1])) && (branch.compareTo(rmmaster.get("branch")) == 0) )
			{								
				rmmaster.set("balanceAmount","000000000");     			// update balance 
				rmmaster.set("sysDate",DateInfo.sysDate());
				ok = rmmaster.update(); 
				System.out.println(" okUpdate : " + ok);

				if (ok)
				{
					boolean okfind = rmdetail.equalGreat(arMaster[0]+arMaster[1]);					
					while ( (okfind) && (arMaster[0].compareTo(rmdetail.get("month")) == 0) &&  (arMaster[1].compareTo(rmdetail.get("saleID")) == 0)   )
					{
						rmdetail.set("status","N");
						// ok takes each detail update, so the last row's result decides the return
						// value.
						ok = rmdetail.update();
						okfind  = rmdetail.next();
					}
				}
			}

		}
		System.out.println(" ....... exit updateAllBranch : "+ok);
		return ok;
	}
	
}
