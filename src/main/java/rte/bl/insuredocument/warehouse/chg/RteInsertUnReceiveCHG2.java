/*
 * For each packed record, looks up rows of chg<yyyy>@warehouse with the same policy number and
 * sets status "-" with today's statusDate on those that match both hcode and periodic. When no row
 * matches, the record is inserted as a new row. execute unpacks each byte array into a copy of the
 * RRChg layout and hands it to insertFile, which opens the file on index 4 and returns whether its
 * last update or insert succeeded. A matching row already holding a box makes insertFile throw a
 * localized message. Results are code 0 with the combined Boolean, -1 for a non-array parameter,
 * or 2 with an exception message.
 */
package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import layout.insuredocument.warehouse.RRChg;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteInsertUnReceiveCHG2 implements Task
{
	public Result execute(Object obj)
	{
		if (!(obj instanceof Object[]))
			return new Result("Invalid Parameter : Object [] ", -1);

		String yyyy ;
		Vector vChg;
		
		try
		{
			System.out.println("  ============= /c/rte/bl/insuredocument/warehouse/chg/RteInsertUnReceiveCHG2 =============== ");
			
			Object[] param = (Object[])obj;
			// param[0] is read through toString, so any object whose text is the year works. For
			// example, "2556" opens chg2556@warehouse.
			yyyy = param[0].toString();  //yyyy
			vChg = (Vector)param[1];       //vector chg
			
			System.out.println(" vChg.size() = "+vChg.size() );
			boolean isOk = false; 
			RRChg rrchg;
			Record r;
			for(int i=0;i<vChg.size();i++)
			{
				rrchg = new RRChg();
				System.out.println(" ----- ?? 1");
				r = rrchg.copy();
				System.out.println(" *** 2 ");
				r.putBytes((byte[])vChg.elementAt(i));
				System.out.println(" ---- ??? 3");
				// An exception from insertFile stops the remaining records. Updates and inserts
				// made for earlier records stay in place, and the call returns code 2. isOk stays
				// true only while every record so far has succeeded.
				isOk =  insertFile(yyyy,r) && (i == 0 || isOk);
				System.out.println(" ---- ??? 4");
			}
			
			System.out.println(" isok :"+isOk);
			return new Result(new Boolean(isOk),0);
		}catch(Exception e){
			 return new Result(e.getMessage(),2);
		}
	}
	
	
	public boolean insertFile(String yyyy,Record r) throws Exception
	{
		boolean isOk = false;
		boolean found = false;
		System.out.println(" year :"+yyyy+" policyNo. "+r.get("policyNo"));
		Mrecord mre = CFile.openbuild("chg"+yyyy+"@warehouse");
		mre.start(4);
		
		// equal positions on the first row whose index-4 key equals the policy number. The while
		// condition also ends the walk once next() lands on another policy.
		boolean ok = mre.equal(r.get("policyNo"));
		System.out.println(" --- ?? found :"+ok);
		System.out.println(" --- ?? policyNo :"+r.get("policyNo"));
		while(ok && (mre.get("policyNo").compareTo(r.get("policyNo")) == 0))
		{
			System.out.println(" --- xxx policyNo :"+mre.get("policyNo"));
			System.out.println("---"+(mre.get("hcode").compareTo(r.get("hcode"))));
			System.out.println("---"+(mre.get("periodic").compareTo(r.get("periodic"))));
			// A row that differs in exactly one of hcode and periodic is left untouched, just like
			// one that differs in both. Only a row equal on both reaches the update branch.
			if( (mre.get("hcode").compareTo(r.get("hcode")) != 0) &&
				 (mre.get("periodic").compareTo(r.get("periodic")) != 0) )
			{
				;
			}
			else if( (mre.get("hcode").compareTo(r.get("hcode")) == 0) &&
				  (mre.get("periodic").compareTo(r.get("periodic")) == 0) )
			{				
				// an entry already placed in a box cannot be marked as not received
				if(mre.get("curBox").equals("0000000")||mre.get("curBox").trim().equals(""))
				{
					// A box counts as empty when it is "0000000" or blank. With several matching
					// rows, isOk keeps only the last update's result. A throw from a later row
					// leaves updates already made to earlier rows of the policy in place.
					found = true;
					mre.set("status","-");
					mre.set("statusDate",DateInfo.sysDate());
					isOk =  mre.update();				
				}
				else
					throw new Exception(M.stou("\u00cb\u00c1\u00d2\u00c2\u00e0\u00c5\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec "+
							mre.get("policyNo") +" \u00e0\u00a4\u00c2\u00b6\u00d9\u00a1\u00b9\u00d3\u00c5\u00a7\u00a1\u00c5\u00e8\u00cd\u00a7 "+mre.get("curBox")+"\u00e1\u00c5\u00e9\u00c7"));
			}
		
			ok = mre.next();			
		}	
		System.out.println("found !!!! : "+ok);
		// Inserts only when no row of the policy matched both hcode and periodic.
		if(!found)
		{
			System.out.println(" -- >> 1 ");
			// The buffer still holds the last row the lookup read, so each field the insert needs
			// is copied from r and bind is set blank.
			mre.set("from",r.get("from"));			
			System.out.println(" -- >> 2 ");
			mre.set("branch",r.get("branch"));
			System.out.println(" -- >> 3 ");
			mre.set("printDate",r.get("printDate"));
			System.out.println(" -- >> 4 ");
			mre.set("hcode",r.get("hcode"));
			System.out.println(" -- >> 5 ");
			mre.set("bookNo",r.get("bookNo"));
			System.out.println(" -- >> 6 ");
			mre.set("bookDate",r.get("bookDate"));
			System.out.println(" -- >> 7 ");
			mre.set("periodic",r.get("periodic"));
			System.out.println(" -- >> 8 ");
			mre.set("policyNo",r.get("policyNo"));
			System.out.println(" -- >> 9 ");
			mre.set("oldBox",r.get("oldBox"));
			System.out.println(" -- >> 10 ");
			mre.set("curBox",r.get("curBox"));
			System.out.println(" -- >> 11 ");
			mre.set("putOnDate",r.get("putOnDate"));
			System.out.println(" -- >> 12 ");
			mre.set("status",r.get("status"));
			System.out.println(" -- >> 13 ");
			mre.set("statusDate",r.get("statusDate"));
			System.out.println(" -- >> 14 ");
			mre.set("bind", "");
			
			// On this path isOk reports the insert alone.
			isOk = mre.insert();
			System.out.println(" -- >> 2 isok "+isOk);
		}
		System.out.println(" inner isok : "+isOk);
		return isOk;
	}


}
