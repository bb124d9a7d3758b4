/*
 * Clears the stored amounts of chosen master records for one branch and drops their detail rows.
 * execute unpacks an Object[] holding a branch and a Vector of String[] pairs (month, saleID), and
 * hands them to updateAllBranch. updateAllBranch works on the olducrp master file and the olductrp
 * detail file, both keyed by month plus saleID. The result code is 0 when the last write succeeded
 * and 2 when it failed or nothing matched. Any exception gives code 1 with its message, and an
 * argument that is not an Object[] gives -1.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteClearBranchNotUpdate implements Task 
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
			System.out.println(" ========= RteClearBranchNotUpdate ========");
			obs  =  (Object[])obj ;

			String 		branch;
			Vector		vMaster;


			// Arguments are read by position. A missing element or a wrong type throws inside the
			// try and comes back as result code 1.
			branch  = (String)obs[pos++];							
      vMaster = (Vector)obs[pos++];
			System.out.println(" vMaster.size() : " + vMaster.size());

				ok = updateAllBranch(branch, vMaster);
			
			System.out.println(" ======= End RteClearOldUCRP ======");
			
		}
		catch(Exception e)
		{
			return new Result(e.getMessage(),1);
		}

		return (ok) ? new Result(result, 0) : new Result(result,2) ;

	}


	/**
	 * Deletes the master under oldMonth plus saleID if present and inserts vMaster's first byte
	 * record. It then deletes every detail row for month plus saleID and inserts each vDetail
	 * record. ok holds the last insert result, so it stays false when both vectors are empty.
	 */
	private boolean   saveProcess(String branch, String month ,String saleID, Vector vMaster, Vector vDetail , String oldMonth)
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
					rmmaster.delete();
				rmmaster.putBytes((byte[])vMaster.elementAt(0));
				ok  = rmmaster.insert();
			}
			

			if (vDetail.size() > 0 )
			{ 
				// equalGreat positions on the first detail key not below month plus saleID. The
				// loop stops once the month or saleID field changes, so only that pair's rows are
				// deleted.
				boolean okfind  = rmdetail.equalGreat(month+saleID);
				while ( (okfind) && (month.compareTo(rmdetail.get("month")) == 0) &&  (saleID.compareTo(rmdetail.get("saleID")) == 0)   )
				{
					rmdetail.delete();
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
	 * The new master is written only when one for month plus saleID already exists. Detail rows
	 * for the pair are always deleted and vDetail rewritten, and ok ends as the result of the last
	 * insert made.
	 */
	private boolean    updateProcess(String branch,String month ,String saleID, Vector vMaster, Vector vDetail)
	throws Exception
	{
		boolean ok = false;
		Mrecord 	rmmaster	= null;
		Mrecord 	rmdetail	= null;
		
		System.out.println(" ---------- >> updateProcess () :");

		rmmaster    = CFile.openbuild("olducrp@insuredocument");	
		rmdetail    = CFile.openbuild("olductrp@insuredocument");


		rmmaster.start(1);   // key month + saleID
		if (rmmaster.equal(month+saleID))
		{
			rmmaster.delete();
			rmmaster.putBytes((byte[])vMaster.elementAt(0));
			ok  = rmmaster.insert();
		}

		boolean okfind = rmdetail.equalGreat(month+saleID);					
		System.out.println(" ---------- >> okfind : " + okfind);


		while ( (okfind) && (month.compareTo(rmdetail.get("month")) == 0) &&  (saleID.compareTo(rmdetail.get("saleID")) == 0)   )
		{
			rmdetail.delete();
			okfind  = rmdetail.next();
		}

		for (int i=0;i<vDetail.size();i++)
		{
			rmdetail.putBytes((byte[])vDetail.elementAt(i));
			ok  = rmdetail.insert();
		}
		return ok;
	}

	
	
	
	/**
	 * For each pair, looks up month plus saleID and acts only when the master's branch field
	 * equals branch. A master of another branch, or no master at all, is skipped and its details
	 * are left untouched. ok is overwritten per pair, so the return is the last write made, or
	 * false if no pair matched. Example: pair {"M1","S9"} looks up key "M1S9".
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
				rmmaster.set("ucAmount","0");							
				rmmaster.set("balanceAmount","0");     			// update balance 
				rmmaster.set("sysDate",DateInfo.sysDate());
				ok = rmmaster.update(); 
				System.out.println(" okUpdate : " + ok);

				// Details are removed only after the master update succeeds, so a failed update
				// leaves the pair's detail rows in place.
				if (ok)
				{
					boolean okfind = rmdetail.equalGreat(arMaster[0]+arMaster[1]);					
					while ( (okfind) && (arMaster[0].compareTo(rmdetail.get("month")) == 0) &&  (arMaster[1].compareTo(rmdetail.get("saleID")) == 0)   )
					{
						// Each delete overwrites ok, so a failed delete in the last matching pair
						// makes the whole call return false.
						ok = rmdetail.delete();
						okfind  = rmdetail.next();
					}
				}
			}

		}
		System.out.println(" ....... exit updateAllBranch : "+ok);
		return ok;
	}
	
}
