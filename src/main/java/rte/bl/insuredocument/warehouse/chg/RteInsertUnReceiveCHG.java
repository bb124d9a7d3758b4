package rte.bl.insuredocument.warehouse.chg;

import java.util.Vector;

import layout.insuredocument.warehouse.RRChg;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * For each packed record, marks matching rows in chg<yyyy> as not received, or inserts the record
 * when no row of the policy has its hcode and periodic.
 */
public class RteInsertUnReceiveCHG implements Task
{
	public Result execute(Object obj)
	{
		if (!(obj instanceof Object[]))
			return new Result("Invalid Parameter : Object [] ", -1);

		String yyyy ;
		Vector vChg;
		
		try
		{
			System.out.println("  ============= /c/rte/bl/insuredocument/warehouse/chg/RteInsertUnReceiveCHG =============== ");
			
			Object[] param = (Object[])obj;
			// param[0] is the year and param[1] is a vector of byte arrays, each one RRChg record.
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
				// isOk stays true only while every record so far has succeeded.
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
		boolean matched = false;
		System.out.println(" year :"+yyyy+" policyNo. "+r.get("policyNo"));
		Mrecord mre = CFile.openbuild("chg"+yyyy+"@warehouse");
		mre.start(4);
		
		// Key 4 is searched with the policy number alone.
		boolean ok = mre.equal(r.get("policyNo"));
		System.out.println(" --- ?? found :"+ok);
		// Walks every row with this policy number. Only rows where both hcode and periodic match
		// get status "-"; rows matching on just one field are left alone.
		while(ok && (mre.get("policyNo").compareTo(r.get("policyNo")) == 0))
		{
			if( (mre.get("hcode").compareTo(r.get("hcode")) != 0) &&
				 (mre.get("periodic").compareTo(r.get("periodic")) != 0) )
			{
				;
			}
			else if( (mre.get("hcode").compareTo(r.get("hcode")) == 0) &&
				  (mre.get("periodic").compareTo(r.get("periodic")) == 0) )
			{
				mre.set("status","-");
				mre.set("statusDate",DateInfo.sysDate());
				isOk =  mre.update();
				matched = true;
				
			}
		
			ok = mre.next();			
		}	
		// Inserts only when no row matched this policy, hcode and periodic.
		if(!matched)
		{
			System.out.println(" -- >> 1 ");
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
			
			isOk = mre.insert();
			System.out.println(" -- >> 2 isok "+isOk);
		}
		System.out.println(" inner isok : "+isOk);
		return isOk;
	}


}
